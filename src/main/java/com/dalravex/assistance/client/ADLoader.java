/*
 * Downloads advertisement files and records them in the "AD" SharedPreferences. updateData asks
 * readyToUpdate, which enforces a two-hour gap since "AD_lastUpdateTime" (skipped when
 * GlobalEntity.getCOMPILE() returns 1) and refuses while isInUpdate is set. ADDownloadTask then
 * calls RequestManager.getADInfo with a terminal code and a screen-size code, downloads each item
 * whose MD5 differs from the stored one, and saves its file name and MD5 under splash keys (type
 * "1") or login keys (type "2"). getInstance replaces the shared context on every call, so it must
 * run before updateData.
 */
package com.dalravex.assistance.client;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.solrono.assistance.GlobalEntity;
import com.dalravex.assistance.entity.ADInfoEntity;
import com.dalravex.assistance.entity.WorkConfig;
import com.dalravex.smarthome.client.RequestManager;

import java.util.ArrayList;
import java.util.Calendar;

public class ADLoader {

	/**
	 * Created eagerly when the class loads, so getInstance never returns null, but mContext stays
	 * null until the first getInstance call.
	 */
	private static volatile ADLoader	mInstance		= new ADLoader();
	private Context						mContext;

	private boolean						isInUpdate		= false;

	private ADLoader() {

	}
 
	/**
	 * 获取ADLoader实例
	 * 
	 * @return
	 */
	public static ADLoader getInstance(Context context) {
		// Overwrites the context for everyone: a running task and readyToUpdate use whichever
		// context was passed last.
		mInstance.mContext = context;
		return mInstance;
	}
 
	/**
	 * 检查并启动广告更新
	 */
	public void updateData() {
		if (readyToUpdate()) {
			new ADDownloadTask().execute();
		}
	}

	/**
	 * 
	 * @return
	 */
	private boolean readyToUpdate() {
		boolean readyResult = false;

		// A stored 0 (the default) means no successful update yet, which skips the time check;
		// mode 0 is MODE_PRIVATE.
		long lastUpdateMillis = mContext.getSharedPreferences("AD", 0).getLong("AD_lastUpdateTime", 0);
		if ((GlobalEntity.getCOMPILE() != 1) && lastUpdateMillis != 0) {
			/* 距上次更新不足两小时则不更新 */
			Calendar calendarLast = Calendar.getInstance();
			calendarLast.setTimeInMillis(lastUpdateMillis);

			Calendar calendarUpdate = Calendar.getInstance();
			// Example: at 14:00 the cutoff is 12:00; a last update at 13:00 gives cutoff <= last,
			// so the update is refused, while a last update at 11:30 lets it proceed.
			calendarUpdate.add(Calendar.HOUR, -2);

			boolean disabled = calendarUpdate.compareTo(calendarLast) <= 0;
			if (disabled) {
				return readyResult;
			}
		}

		// isInUpdate is set in onPreExecute and cleared in onPostExecute, so a second updateData
		// during a download starts no new task.
		readyResult = !isInUpdate;

		return readyResult;
	}

	/**
	 * 生成文件路径
	 * 
	 * @param fileName
	 * @return
	 */
	public String makeFilePath(String fileName) {
		// Builds the same files-directory path that the download task passes to
		// RequestManager.getAdFile.
		return mContext.getFilesDir().getAbsolutePath() + "/" + fileName;
	}

	/**
	 * 获取URL中的文件名称
	 * 
	 * @param url
	 * @return
	 */
	private String getFileNameFromUrl(String url) {
		// Keeps the text after the last '/', e.g. "img/ads/splash.png" gives "splash.png"; with no
		// '/', lastIndexOf returns -1 and the whole string is returned.
		return url.substring(url.lastIndexOf('/') + 1);
	}

	/**
	 * 获取终端类型 1.手机 2.平板
	 * 
	 * @return
	 */
	private String getTerminalTypeCode() {
		return WorkConfig.isPad ? "2" : "1";
	}

	/**
	 * 获取分辨率编码
	 * 
	 * @return
	 */
	private String getSizeCode() {
		SharedPreferences sp = mContext.getSharedPreferences("AD", 0);
		String code = sp.getString("AD_screenSize", "");
		if (TextUtils.isEmpty(code)) {
			DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
			int w_screen = dm.widthPixels;
			int h_screen = dm.heightPixels;
			// Example codes: 1024x768 = 786432 gives "1", 1280x800 = 1024000 gives "2", and
			// 1920x1080 gives "3". The product is computed in int before widening to long. The
			// code is cached, so it is computed only once per install.
			long sizeInPixel = w_screen * h_screen;

			if (sizeInPixel <= 786432L) {
				code = "1";
			}
			else if (sizeInPixel <= 1024000L) {
				code = "2";
			}
			else {
				code = "3";
			}

			sp.edit().putString("AD_screenSize", code).apply();
		}
		return code;
	}

	/**
	 * 下载广告数据
	 * 
	 */
	class ADDownloadTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			// Runs before doInBackground, so the flag is already set when readyToUpdate is next
			// asked.
			isInUpdate = true;
		}

		@Override
		protected Void doInBackground(Void... params) {

			ADInfoEntity bean = RequestManager.getADInfo(getTerminalTypeCode(), getSizeCode());
			if (bean != null) {
				try {
					if (bean.getResult() == 1) {
						ArrayList<ADInfoEntity.ADItemData> datas = bean.getExtdata().getResults();
						for (int i = 0; i < datas.size(); i++) {

							ADInfoEntity.ADItemData item = datas.get(i);
							SharedPreferences sp = mContext.getSharedPreferences("AD", 0);
							// Items of type "1" or "2" whose MD5 matches the stored value are
							// skipped without downloading; items of other types are always
							// downloaded but stored under no key.
							if (datas.get(i).getType().equalsIgnoreCase("1")) {
								/* 进行md5值效验 */
								String md5 = sp.getString("AD_splashMD5", "");
								if (item.getMd5().equalsIgnoreCase(md5)) {
									continue;
								}
							}
							else if (datas.get(i).getType().equalsIgnoreCase("2")) {
								/* 进行md5值效验 */
								String md5 = sp.getString("AD_loginMD5", "");
								if (item.getMd5().equalsIgnoreCase(md5)) {
									continue;
								}
							}

							// An empty or "0" MD5 clears the stored file name and MD5 for that
							// type; the download attempt below still runs with the item's path.
							if (TextUtils.isEmpty(item.getMd5()) || TextUtils.equals(item.getMd5(), "0")) {
								if (datas.get(i).getType().equalsIgnoreCase("1")) {
									sp.edit().putString("AD_splash", "").apply();
									sp.edit().putString("AD_splashMD5", "").apply();
								}
								else if (datas.get(i).getType().equalsIgnoreCase("2")) {
									sp.edit().putString("AD_login", "").apply();
									sp.edit().putString("AD_loginMD5", "").apply();
								}
							}

							String fileName = getFileNameFromUrl(item.getPath());
							if (RequestManager.getAdFile(item.getPath(), mContext.getFilesDir().getAbsolutePath(), fileName, item.getMd5())) {

								if (datas.get(i).getType().equalsIgnoreCase("1")) {
									sp.edit().putString("AD_splash", fileName).apply();
									sp.edit().putString("AD_splashMD5", item.getMd5()).apply();
								}
								else if (datas.get(i).getType().equalsIgnoreCase("2")) {
									sp.edit().putString("AD_login", fileName).apply();
									sp.edit().putString("AD_loginMD5", item.getMd5()).apply();
								}
							}
						}
						SharedPreferences sp = mContext.getSharedPreferences("AD", 0);
						// Written only when the result is 1, even if some downloads failed; an
						// exception before this line leaves the old timestamp, so the next call
						// may retry at once.
						sp.edit().putLong("AD_lastUpdateTime", Calendar.getInstance().getTimeInMillis()).apply();
					}

				}
				catch (Exception e) {
					// Any exception, such as a null type, MD5 or path, abandons the remaining
					// items.
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			isInUpdate = false;
		}
	}
}
