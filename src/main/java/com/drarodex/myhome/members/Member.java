/*
 * Holds one group member's name, email, phone number and id, filled through setters or from a JSON
 * object. It does not override equals, so lists such as MemberAdapter's find and remove members by
 * identity.
 */
package com.drarodex.myhome.members;

import org.json.JSONException;
import org.json.JSONObject;

public class Member  {

	String name;
	String email;
	String phoneNumber;
	String memberId;
	
	public String getMemberId() {
		return memberId;
	}
	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}
	
	/**
	 * Every key is required: a missing one throws JSONException, and fields assigned before it
	 * keep their new values.
	 */
	public void fromJson(JSONObject json) throws JSONException{
		this.name = json.getString("PERSON_NAME");
		this.email = json.getString("EMAIL_ID");
		this.phoneNumber = json.getString("PHONE_NUMBER");
		this.memberId = json.getString("MEMBERID");
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getPhoneNumber() {
		return phoneNumber;
	}
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	
}
