/*
 * Plain holder for one switchable location's strings. Accessors do not always use the field with
 * the same name: getDescription and setDescription use gatewayId, getGatewayId and setGatewayId
 * use address, getAddress and setAddress use duration, and getDuration and setDuration use
 * duration2, which starts as an empty string. deviceName has only a setter.
 */
package com.drarodex.myhome;

public class LocationItem {
	public String getDuration() {
		return duration2;
	}
	public void setDuration(String duration) {
		this.duration2 = duration;
	}
	String duration2="";
	
	String gatewayId;
	String lastUpdated;
	String duration;
	String state;
	String address;
	String deviceName;
	String dimmable;
	public String getDimmable() {
		return dimmable;
	}
	public void setDimmable(String dimmable) {
		this.dimmable = dimmable;
	}
	/**
	 * @return the address
	 */
	public String getAddress() {
		return duration;
	}
	/**
	 * @param address the address to set
	 */
	public void setAddress(String address) {
		this.duration = address;
	}
	/**
	 * @return the gatewayId
	 */
	public String getGatewayId() {
		return address;
	}
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}
	/**
	 * @return the description
	 */
	public String getDescription() {
		return gatewayId;
	}
	public void setGatewayId(String gatewayId) {
		this.address = gatewayId;
	}
	/**
	 * @return the state
	 */
	public String getState() {
		return state;
	}
	public void setDescription(String description) {
		this.gatewayId = description;
	}
	/**
	 * @return the datetime
	 */
	public String getLastUpdated() {
		return lastUpdated;
	}
	public void setState(String state) {
		this.state = state;
	}
	/**
	 * LocationListAdapter parses this string with its yyyy-MM-dd HH:mm:ss format, so text in any
	 * other form leaves the elapsed time unchanged.
	 */
	public void setLastUpdated(String lastUpdated) {
		this.lastUpdated = lastUpdated;
		
	}
	

}
