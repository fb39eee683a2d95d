package com.dalravex.assistance.entity;

import java.util.ArrayList;

/**
 * Server reply listing the accounts bound to a gateway. Parsed by Gson, so the field names are
 * the JSON keys.
 */
public class UserListNameEntity {
	private int result = 0;
	private String msg = "";
	private ArrayList<Extdata> extdata = new ArrayList<Extdata>();

	public int getResult() {
		return result;
	}
	public String getMsg() {
		return msg;
	}
	public ArrayList<Extdata> getExtdata() {
		return extdata;
	}

	public static class Extdata {
		private String username = "";

		public String getUsername() {
			return username;
		}
	}
}
