/*
 * Plain holder for a device's id, name, status and type, filled from gateway JSON by fromJson or
 * through setters. It does not override equals, so the adapter's remove and indexOf match by
 * object identity.
 */
package com.drarodex.myhome.device;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contains Device details
 */
public class Device {
    String deviceId;
    String name;
    String status;
    String type;

    public Device() {

    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void fromJson(JSONObject jsonObject) throws JSONException {
        // getString throws JSONException on a missing key. Fields assigned before that key keep
        // their new values, so the object can end up partly updated.
        this.deviceId = jsonObject.getString("DEVICEID");
        this.name = jsonObject.getString("DEVICENAME");
        this.status = jsonObject.getString("STATUS");
        this.type = jsonObject.getString("DEVICETYPE");
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
