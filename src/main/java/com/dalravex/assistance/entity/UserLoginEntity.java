package com.dalravex.assistance.entity;

/**
 * Server reply to a cloud login. Parsed by Gson, so the field names are the JSON keys. extdata
 * names the gateway bound to the account and the version of its configuration on the server.
 */
public class UserLoginEntity extends ResultEntity {
	private Extdata extdata = new Extdata();

	public void setResult(int result) {
		this.result = result;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public Extdata getExtdata() {
		return extdata;
	}

	public static class Extdata {
		private String gwId = "";
		private String gwName = "";
		private int xmlVersion = 0;

		public String getGwId() {
			return gwId;
		}
		public String getGwName() {
			return gwName;
		}
		public int getXmlVersion() {
			return xmlVersion;
		}
	}
}
