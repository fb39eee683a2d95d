/*
 * Downloads and installs a new app package through the version module. If the launching intent
 * carries a type extra, the download starts at once. Otherwise the version is checked in an
 * AsyncTask and the download starts only for result code 1; any other result shows a message and
 * returns to LoginActivity. The download runs on its own thread and reports through the handler,
 * which shows progress and installs the package when done. Stopping the activity sets the module's
 * cancel flag, and starting it clears the flag.
 */
package com.dalravex.assistance.home;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.entity.UIErrorEntity;
import com.dalravex.assistance.utils.ServiceUtil;

public class UpdateAppActivity extends Activity {

	public static int DOWNLOAD = 1;
	public static int DOWNLOAD_FINISH = 2;
	private ProgressBar mProgress;
	private TextView statusTextView;
	private TextView versionTextView;
	private TextView changeLogTextView;
	/**
	 * Launching extras; null when the intent has none, in which case the version check runs.
	 */
	Bundle bundle = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zyt_update_app_layout);
		bundle = getIntent().getExtras();

		mProgress = (ProgressBar) findViewById(R.id.progressBar);
		statusTextView = (TextView) findViewById(R.id.textView);
		versionTextView = (TextView) findViewById(R.id.textView2);
		changeLogTextView = (TextView) findViewById(R.id.textView3);
		versionTextView.setVisibility(View.GONE);
		changeLogTextView.setVisibility(View.GONE);
		statusTextView.setText("下载应用程序安装包...");
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Cleared on every start because onStop sets it; leaving the screen flags the download to
		// cancel.
		ServiceUtil.getService().getZytCore().getModuleManager().getVersionModule().setDownloadCancel(false);
		if (bundle != null && bundle.containsKey("type")) {
			new DownloadApkThread().start();
		} else {
			// 检查版本更新情况
			new AppUpdateAsyncTask().execute();
		}
	}

	@Override
	protected void onRestart() {
		ServiceUtil.getService().getZytCore().getModuleManager().getVersionModule().setDownloadCancel(false);
		super.onRestart();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		ServiceUtil.getService().getZytCore().getModuleManager().getVersionModule().setDownloadCancel(true);
		super.onStop();
	}

	/**
	 * Runs startDownload off the UI thread and passes it the handler for progress reports.
	 */
	private class DownloadApkThread extends Thread {
		@Override
		public void run() {
			ServiceUtil.getService().getZytCore().getModuleManager().getVersionModule().startDownload(handler);
		}
	}

	/**
	 * Created with the activity on the main thread, so messages from the download thread are
	 * handled there and can touch views. Every message refreshes the version and change-log
	 * labels. DOWNLOAD carries an Integer percentage in obj, so 42 shows as (42%). DOWNLOAD_FINISH
	 * installs the package and closes the screen.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			versionTextView.setVisibility(View.VISIBLE);
			versionTextView.setText("下载版本 " + ServiceUtil.getService().getZytCore().getModuleManager().getVersionModule().getmVersion());
			changeLogTextView.setVisibility(View.VISIBLE);
			changeLogTextView.setText("更新内容 "
					+ ServiceUtil.getService().getZytCore().getModuleManager().getVersionModule().getmChangeLog());
			if (msg.what == DOWNLOAD) {
				int val = (Integer) msg.obj;
				mProgress.setProgress(val);
				statusTextView.setText("正在下载安装包，下载进度(" + val + "%)");

			} else if (msg.what == DOWNLOAD_FINISH) {
				statusTextView.setText("下载安装包完成。");
				ServiceUtil.getService().getZytCore().getModuleManager().getVersionModule().installApk(UpdateAppActivity.this);
				finish();
			}
		}
	};

	class AppUpdateAsyncTask extends AsyncTask<String, Integer, UIErrorEntity> {
		@Override
		protected UIErrorEntity doInBackground(String... strings) {
			return ServiceUtil.getService().getZytCore().getModuleManager().getVersionModule()
					.checkVersion();

		}

		@Override
		protected void onPostExecute(UIErrorEntity uiErrorEntity) {
			// Only code 1 starts the download; a null result gets the server-failure message.
			if (uiErrorEntity != null && uiErrorEntity.getCode() == 1) {
				new DownloadApkThread().start();
			} else {
				if (uiErrorEntity == null) {
					ServiceUtil.sendMessageState(UpdateAppActivity.this, "info", "远程服务器出现故障，请联系服务人员！");
				} else {
					ServiceUtil.sendMessageState(UpdateAppActivity.this, "info", uiErrorEntity.getError());
				}
				// Every outcome that doesn't start a download returns to the login screen.
				Intent intent = new Intent(UpdateAppActivity.this, LoginActivity.class);
				startActivity(intent);
				finish();
			}
		}
	}
}
