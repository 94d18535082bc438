/*
 * Holds one schedule entry, filled either from a gateway JSON object by fromJson or through
 * setters. The schedule time is split into an integer hour and minute. The day list is replaced by
 * "All Days" when it names seven days. The getters feed display code, and getMinuteText pads the
 * minute for showing.
 */
package com.drarodex.myhome.cache;

import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

public class Schedule {

    /**
     * scheduleType is set only through its setter, and fromJson leaves it unchanged.
     */
    String periodicity, scheduleType, nodeId, switchId, actionType, actionDetail, status, description, days,
            scheduleId;
    int hour, minute;

    public String getDescription() {
        return description;
    }

    public void fromJson(JSONObject jsonObject) throws JSONException {
        periodicity = jsonObject.getString("PERIODICITY");
        // SCHEDULETIME is read by position: characters 0-1 give the hour and 3-4 give the minute,
        // so "07:05" becomes hour 7 and minute 5. The character at index 2 is not checked. A
        // shorter string throws StringIndexOutOfBoundsException, and non-digits throw
        // NumberFormatException rather than JSONException.
        hour = Integer.parseInt(jsonObject.getString("SCHEDULETIME").substring(0, 2));
        minute = Integer.parseInt(jsonObject.getString("SCHEDULETIME").substring(3, 5));
        nodeId = jsonObject.getString("NODEID");
        switchId = jsonObject.getString("SWITCHID");
        actionType = jsonObject.getString("ACTIONTYPE");
        // actionDetail is always set to empty here, whatever the JSON holds.
        actionDetail = "";
        status = jsonObject.getString("STATUS");
        description = jsonObject.getString("SCHEDULEDESCRIPTION");
        setDays(jsonObject.getString("DAYOFWEEK"));
        scheduleId =jsonObject.getString("SCHEDULEID");
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public String getScheduleId() {
        return scheduleId;
    }


    public void setDays(String days) {
        // StringTokenizer skips empty tokens, so "Mon::Tue" counts as 2. A string with seven
        // tokens, such as "Mon:Tue:Wed:Thu:Fri:Sat:Sun", is stored as "All Days". Any other count
        // is stored unchanged.
        int count = new StringTokenizer(days,":").countTokens();
        if (count==7) {
            this.days = "All Days";
        } else {
            this.days = days;
        }
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public String getDays() {
        return days;
    }

    public void setSwitchId(String switchId) {
        this.switchId = switchId;
    }

    public String getSwitchId() {
        return switchId;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getActionType() {
        return actionType;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getActionDetail() {
        return actionDetail;
    }

    public void setPeriodicity(String periodicity) {
        this.periodicity = periodicity;
    }

    public String getStatus() {
        return status;
    }

    public void setScheduleType(String scheduleType) {
        this.scheduleType = scheduleType;
    }

    public String getPeriodicity() {

        return periodicity;
    }

    public int getHour() {
        return hour;
    }

    public String getMinuteText() {
        // Pads the minute to two digits, so 5 becomes "05".
        return String.format("%02d", minute);
    }
}
