/*
 * Builds the XML update-query document sent for an app version check, and compares the app's
 * version against a gateway's version string. getVersionInfo reads the installed version name and
 * the OS release, then fills a fixed set of tags and leaves most of them empty. checkGWVersion
 * reduces both versions to a major.minor double through doubleVersion and accepts a gap of up to
 * 0.2.
 */
package com.dalravex.smarthome.client;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.dalravex.assistance.entity.WorkConfig;

public class AppVersionAction {
	/**
	 * Eagerly created single instance; the private constructor keeps callers on this one.
	 */
	public static AppVersionAction instance = new AppVersionAction();

	private AppVersionAction() {
	}
	
	public String getVersionInfo(Context context, String lgwNetworkID,
			String lgwID) {
		// "4" marks a pad build, "5" any other.
		String packageType = "5";
		if (WorkConfig.isPad)
			packageType = "4";

		// Stays empty if the package lookup fails, so the currentversion tag is then sent empty.
		String appVersionCode = "";
		try {
			appVersionCode = context.getPackageManager().getPackageInfo(
					"dalravex.assistance", 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String androidVersion = Build.VERSION.RELEASE;
		// Releases shorter than five characters gain ".0", so "4.4" becomes "4.4.0" and "10"
		// becomes "10.0"; "4.4.2" passes unchanged.
		if (!(androidVersion.length() >= 5)) {
			androidVersion = androidVersion + ".0";
		}
		Log.e("androidSystemVersion", "androidSystemVersion:" + androidVersion
				+ "---appVersionCode:" + appVersionCode);
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>").append(
				"<update>");
		sb.append("<package>");
		sb.append("<updateflag>").append("").append("</updateflag>");
		sb.append("<equid>").append(lgwID).append("</equid>");
		sb.append("<name>").append("").append("</name>");
		sb.append("<packagetype>").append(packageType).append("</packagetype>");
		sb.append("<version>").append("").append("</version>");
		sb.append("<currentversion>").append(appVersionCode)
				.append("</currentversion>");
		sb.append("<operationsystem>").append("1").append("</operationsystem>");
		sb.append("<operationsystemversion>").append(androidVersion)
				.append("</operationsystemversion>");
		sb.append("<gwid>").append(lgwNetworkID).append("</gwid>");
		sb.append("<currentgatewayversion>").append("")
				.append("</currentgatewayversion>");
		sb.append("<gatewayversion>").append("").append("</gatewayversion>");
		sb.append("<md5>").append("").append("</md5>");
		sb.append("<url>").append("").append("</url>");
		sb.append("</package>");
		sb.append("</update>");
		String data_xml = sb.toString();
		Log.e("data_xml", data_xml);
		return data_xml;
	}

	private int getVersionCode(Context context) {
		// Returns 0 when the package lookup fails.
		int versionCode = 0;
		try {
			versionCode = context.getPackageManager().getPackageInfo(
					"dalravex.assistance", 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	public boolean checkGWVersion(Context context, String gwVersion) {
		boolean result = false;
		if (!TextUtils.isEmpty(gwVersion)) {
			try {
				// Unlike getVersionInfo, this reads the calling context's own package rather than
				// the fixed package name.
				String appVersion = context
						.getApplicationContext()
						.getPackageManager()
						.getPackageInfo(context.getPackageName(), 0).versionName;
				double appVer = doubleVersion(appVersion);
				// The gateway string must carry its version after the first "/"; without one,
				// index 1 is out of bounds and the result stays false.
				double gwVer = doubleVersion(gwVersion.split("/")[1]);
				// Example: app "2.4.0" gives 2.4 and gateway "x/2.1.0" gives 2.1; 2.4 is above 2.1
				// + 0.2, so the check fails, while app "2.2.0" would pass.
				if (appVer <= gwVer + 0.2) {
					result = true;
				} else {
					result = false;
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Keeps the major part and the first digit after the first dot, so "2.13.5" parses as 2.1 and
	 * "2.2.0" as 2.2. A version with fewer than two dots throws, and checkGWVersion returns false
	 * then.
	 */
	private double doubleVersion(String version) {
		return Double.parseDouble(version.substring(0,
				Math.min(version.indexOf(".") + 2, version.indexOf(".", version.indexOf(".") + 1))));
	}
}
