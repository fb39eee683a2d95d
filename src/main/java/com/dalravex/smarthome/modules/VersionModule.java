package com.dalravex.smarthome.modules;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.dalravex.assistance.entity.AppUpdateEntity;
import com.dalravex.assistance.entity.UIErrorEntity;
import com.dalravex.assistance.entity.WorkConfig;
import com.dalravex.assistance.home.UpdateAppActivity;
import com.dalravex.assistance.manager.ZytCore;
import com.dalravex.smarthome.client.RequestManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * App updates: asks the cloud (getUpdate) for the newest package of this app type, downloads it
 * with progress reports to a Handler and hands it to the system installer.
 */
public class VersionModule {

	/** The install session's status, which installApk receives itself. */
	private static final String ACTION_INSTALL_STATUS = "com.dalravex.smarthome.INSTALL_STATUS";

	private Context mContext;
	private String mVersion = "";
	private String mChangeLog = "";
	private String mUrl = "";
	private volatile boolean mDownloadCancel = false;

	public VersionModule(Context context, ZytCore zytCore) {
		mContext = context;
	}

	/**
	 * Version name of the running app, "" if the package manager does not know it.
	 */
	public String getVersionName() {
		try {
			return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Asks the cloud for the newest package ("4" pad, "5" phone). Returns null when the server gives
	 * no answer, code 1 when a newer version can be downloaded, otherwise code 0 with the reason.
	 */
	public UIErrorEntity checkVersion() {
		AppUpdateEntity update = RequestManager.getUpdate(WorkConfig.isPad ? "4" : "5");
		if (update == null) {
			return null;
		}
		UIErrorEntity result = UIErrorEntity.getUIErrorEntity(0);
		if (update.getResult() == 1 && update.getExtdata() != null
				&& compareVersion(update.getExtdata().getVersion(), getVersionName()) > 0) {
			mVersion = update.getExtdata().getVersion();
			mChangeLog = update.getExtdata().getChangeLog();
			mUrl = update.getExtdata().getUrl();
			result.setCode(1);
		} else {
			result.setError(update.getResult() == 1 ? "当前已是最新版本" : update.getMsg());
		}
		return result;
	}

	/**
	 * Compares dotted version names part by part as numbers: "5.12.1" is newer than "5.11.2316".
	 */
	private static int compareVersion(String a, String b) {
		String[] pa = (a == null ? "" : a).split("\\.");
		String[] pb = (b == null ? "" : b).split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			long va = i < pa.length ? parseLong(pa[i]) : 0;
			long vb = i < pb.length ? parseLong(pb[i]) : 0;
			if (va != vb) {
				return va > vb ? 1 : -1;
			}
		}
		return 0;
	}

	private static long parseLong(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public String getmVersion() {
		return mVersion;
	}

	public String getmChangeLog() {
		return mChangeLog;
	}

	public void setDownloadCancel(boolean cancel) {
		mDownloadCancel = cancel;
	}

	private File getApkFile() {
		return new File(mContext.getExternalFilesDir(null), "update.apk");
	}

	/**
	 * Downloads the package found by checkVersion on the calling thread. Posts
	 * UpdateAppActivity.DOWNLOAD with the percent whenever it grows and DOWNLOAD_FINISH once the
	 * file is complete; a cancel stops the download without a finish message.
	 */
	public void startDownload(Handler handler) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(mUrl).openConnection();
			connection.connect();
			long length = connection.getContentLength();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(getApkFile());
			try {
				byte[] buffer = new byte[8192];
				long count = 0;
				int percent = -1;
				int n;
				while (!mDownloadCancel && (n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					count += n;
					int now = length > 0 ? (int) (count * 100 / length) : 0;
					if (now != percent) {
						percent = now;
						handler.sendMessage(handler.obtainMessage(UpdateAppActivity.DOWNLOAD, Integer.valueOf(percent)));
					}
				}
			} finally {
				out.close();
				in.close();
			}
			if (!mDownloadCancel) {
				handler.sendEmptyMessage(UpdateAppActivity.DOWNLOAD_FINISH);
			}
		} catch (IOException e) {
			Log.e("VersionModule", "download " + mUrl + " failed", e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * Hands the downloaded package to the installer: as a file for the old package installer before
	 * Android 7, through a PackageInstaller session from Android 7 on (file URIs are refused there).
	 */
	public void installApk(Context context) {
		File apk = getApkFile();
		if (!apk.exists()) {
			return;
		}
		if (Build.VERSION.SDK_INT < 24) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			return;
		}
		try {
			PackageInstaller installer = context.getPackageManager().getPackageInstaller();
			int sessionId = installer.createSession(new PackageInstaller.SessionParams(
					PackageInstaller.SessionParams.MODE_FULL_INSTALL));
			PackageInstaller.Session session = installer.openSession(sessionId);
			try {
				OutputStream out = session.openWrite("update.apk", 0, apk.length());
				try {
					InputStream in = new FileInputStream(apk);
					try {
						byte[] buffer = new byte[8192];
						int n;
						while ((n = in.read(buffer)) != -1) {
							out.write(buffer, 0, n);
						}
					} finally {
						in.close();
					}
					session.fsync(out);
				} finally {
					out.close();
				}
			} catch (IOException e) {
				session.abandon();
				throw e;
			}
			// The installer reports the session's status here; when the user has to confirm, its
			// confirmation screen comes in EXTRA_INTENT and is shown.
			BroadcastReceiver status = new BroadcastReceiver() {
				@Override
				public void onReceive(Context c, Intent report) {
					if (report.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE)
							== PackageInstaller.STATUS_PENDING_USER_ACTION) {
						Intent confirm = report.getParcelableExtra(Intent.EXTRA_INTENT);
						c.startActivity(confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
					} else {
						c.unregisterReceiver(this);
					}
				}
			};
			Context app = context.getApplicationContext();
			if (Build.VERSION.SDK_INT >= 33) {
				app.registerReceiver(status, new IntentFilter(ACTION_INSTALL_STATUS), Context.RECEIVER_NOT_EXPORTED);
			} else {
				app.registerReceiver(status, new IntentFilter(ACTION_INSTALL_STATUS));
			}
			PendingIntent done = PendingIntent.getBroadcast(context, sessionId,
					new Intent(ACTION_INSTALL_STATUS).setPackage(context.getPackageName()), PendingIntent.FLAG_MUTABLE);
			session.commit(done.getIntentSender());
			session.close();
		} catch (IOException e) {
			Log.e("VersionModule", "install failed", e);
		}
	}
}
