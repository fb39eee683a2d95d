package com.dalravex.assistance.entity;

/**
 * Server reply to adding an alarm phone number to a gateway: result 1 means success. Parsed by Gson, so the field names are the JSON keys.
 */
public class BindSecurityPhoneEntity {
	private int result = 0;
	private String msg = "";

	public int getResult() {
		return result;
	}
	public String getMsg() {
		return msg;
	}
}
