package com.dalravex.assistance.entity;

import java.util.ArrayList;

/**
 * Server reply listing the advertisement images. Parsed by Gson, so the field names are the JSON
 * keys. An item's type is "1" for the splash screen and "2" for the login screen; md5 is the
 * file's checksum and path its download URL.
 */
public class ADInfoEntity {
	private int result = 0;
	private Extdata extdata = new Extdata();

	public int getResult() {
		return result;
	}
	public Extdata getExtdata() {
		return extdata;
	}

	public static class Extdata {
		private ArrayList<ADItemData> results = new ArrayList<ADItemData>();

		public ArrayList<ADItemData> getResults() {
			return results;
		}
	}

	public static class ADItemData {
		private String type = "";
		private String md5 = "";
		private String path = "";

		public String getType() {
			return type;
		}
		public String getMd5() {
			return md5;
		}
		public String getPath() {
			return path;
		}
	}
}
