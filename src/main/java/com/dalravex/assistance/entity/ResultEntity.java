package com.dalravex.assistance.entity;

/**
 * What every cloud reply holds: its result code and message. Parsed by Gson, so the field names are the JSON keys.
 */
public class ResultEntity {
	protected int result = 0;
	protected String msg = "";

	public int getResult() {
		return result;
	}
	public String getMsg() {
		return msg;
	}
}
