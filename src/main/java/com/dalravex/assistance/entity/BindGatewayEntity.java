package com.dalravex.assistance.entity;

/**
 * Server reply to binding a gateway to an account. Parsed by Gson, so the field names are the
 * JSON keys. On result 1, extdata names the bound gateway.
 */
public class BindGatewayEntity extends ResultEntity {
	private Extdata extdata = new Extdata();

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
