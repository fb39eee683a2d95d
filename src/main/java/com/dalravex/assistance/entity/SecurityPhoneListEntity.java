package com.dalravex.assistance.entity;

import java.util.ArrayList;

/**
 * Server reply listing a gateway's alarm phone numbers. Parsed by Gson, so the field names are
 * the JSON keys. isSend "1" means alarms are sent to that number.
 */
public class SecurityPhoneListEntity extends ResultEntity {
	private ArrayList<Extdata> extdata = new ArrayList<Extdata>();

	public ArrayList<Extdata> getExtdata() {
		return extdata;
	}

	public static class Extdata {
		private String phone = "";
		private String username = "";
		private String isSend = "";

		public String getPhone() {
			return phone;
		}
		public String getUsername() {
			return username;
		}
		public String getIsSend() {
			return isSend;
		}
	}
}
