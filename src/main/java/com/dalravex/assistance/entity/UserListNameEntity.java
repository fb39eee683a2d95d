package com.dalravex.assistance.entity;

import java.util.ArrayList;

/**
 * Server reply listing the accounts bound to a gateway. Parsed by Gson, so the field names are
 * the JSON keys.
 */
public class UserListNameEntity extends ResultEntity {
	private ArrayList<Extdata> extdata = new ArrayList<Extdata>();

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
