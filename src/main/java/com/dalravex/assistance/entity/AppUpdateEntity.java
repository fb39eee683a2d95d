package com.dalravex.assistance.entity;

/**
 * Server reply to the app update check: result, msg and the latest version in extdata. Parsed by Gson, so the field
 * names are the JSON keys.
 */
public class AppUpdateEntity extends ResultEntity {
	private Extdata extdata = new Extdata();

	public Extdata getExtdata() {
		return extdata;
	}

	public static class Extdata {
		private String version = "";
		private String url = "";
		private String changeLog = "";

		public String getVersion() {
			return version;
		}
		public String getUrl() {
			return url;
		}
		public String getChangeLog() {
			return changeLog;
		}
	}
}
