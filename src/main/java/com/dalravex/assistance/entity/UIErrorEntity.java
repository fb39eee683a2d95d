package com.dalravex.assistance.entity;

import java.io.Serializable;

/**
 * Outcome of a login or account step handed to the UI: a LoginBusinessHelper.UILoginCode value
 * (1 is success) and the text to show. Serializable so it can travel as an Intent extra.
 */
public class UIErrorEntity implements Serializable {
	private int code;
	private String error = "";

	public static UIErrorEntity getUIErrorEntity(int code) {
		UIErrorEntity entity = new UIErrorEntity();
		entity.code = code;
		return entity;
	}

	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public String getError() {
		return error;
	}
	public void setError(String error) {
		this.error = error;
	}
}
