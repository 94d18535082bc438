/*
 * Plain value object for one event log entry, filled through setters and read by EventLogAdapter
 * and EventLogFilter.
 */
package com.drarodex.myhome;

public class EventLogItem {
    /**
     * type decides whether a row is described as a scheduler action, deviceType picks the icon and
     * is the text the filter matches, and timestamp is shown as stored. type and deviceType must
     * be set before the adapter shows the entry, since methods are called on them. Fields start as
     * null; nodeId and deviceId have only setters here.
     */
    String type,nodeId,deviceId,deviceType,timestamp,state,name,switchId;
    String ipAddress;
    String port;
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getState() {
        return state;
    }
    public void setState(String state) {
        this.state = state;
    }
    public String getSwitchId() {
        return switchId;
    }
    public void setSwitchId(String switchId) {
        this.switchId = switchId;
    }


    public String getType() {
        return type;
    }
    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }
    public String getDeviceType() {
        return deviceType;
    }
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
    public String getTimestamp() {
        return timestamp;
    }
    public void setType(String type) {
        this.type = type;
    }
    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }
    public void setPort(String port) {
        this.port = port;
    }
    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }


}
