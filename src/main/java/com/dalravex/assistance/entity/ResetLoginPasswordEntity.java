package com.dalravex.assistance.entity;

/**
 * Server reply to each password-reset step (send code, check code, set the new password): result 1 means success. Parsed by Gson, so the field names are the JSON keys.
 */
public class ResetLoginPasswordEntity {
	private int result = 0;
	private String msg = "";

	public int getResult() {
		return result;
	}
	public String getMsg() {
		return msg;
	}
}
