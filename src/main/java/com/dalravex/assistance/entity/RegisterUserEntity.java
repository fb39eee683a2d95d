package com.dalravex.assistance.entity;

/**
 * Server reply to a registration: result 1 means the verification SMS was sent, otherwise msg says why not. Parsed by Gson, so the field names are the JSON keys.
 */
public class RegisterUserEntity {
	private int result = 0;
	private String msg = "";

	public int getResult() {
		return result;
	}
	public String getMsg() {
		return msg;
	}
}
