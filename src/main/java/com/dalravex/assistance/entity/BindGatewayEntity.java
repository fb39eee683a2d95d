package com.dalravex.assistance.entity;

/**
 * Server reply to binding a gateway to an account. Parsed by Gson, so the field names are the
 * JSON keys. On result 1, extdata names the bound gateway.
 */
public class BindGatewayEntity {
	private int result = 0;
	private String msg = "";
	private Extdata extdata = new Extdata();

	public int getResult() {
		return result;
	}
	public String getMsg() {
		return msg;
	}
	public Extdata getExtdata() {
		return extdata;
	}

	public static class Extdata {
		private String gwId = "";
		private String gwName = "";

		public String getGwId() {
			return gwId;
		}
		public String getGwName() {
			return gwName;
		}
	}
}
