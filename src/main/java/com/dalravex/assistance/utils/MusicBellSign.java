/*
 * Saves a ring name per key in a private preferences file. It reads the name back only when a raw
 * resource of that name exists. The Context is held through a WeakReference, so this object does
 * not keep it alive.
 */
package com.dalravex.assistance.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalravex.assistance.entity.WorkConfig;

import java.lang.ref.WeakReference;

public class MusicBellSign {
	private SharedPreferences preferences = null;
	private WeakReference<Context> context = null;

	

	/**
	 * 构造方法
	 * @param context 上下文
	 */
	public MusicBellSign(Context context) {
		this.context = new WeakReference<Context>(context);
		preferences = context.getSharedPreferences(WorkConfig.DOOR_BELL,
				Context.MODE_PRIVATE);
	}

	/**
	 * 获取铃声
	 * @param ringbellkey 铃声对应的标识
	 * @return 铃声key，默认ring_001
	 */
	public String getBell(String ringbellkey) {
		if (preferences != null) {
			String bellName = preferences.getString(ringbellkey,
					"ring_001");
			if (context != null) {
				Context con = context.get();
				if (con != null) {
					int id = con.getResources().getIdentifier(bellName, "raw",
							con.getPackageName());
					// getIdentifier returns 0 for an unknown name. That case, or a cleared
					// context, falls back to "ring_001".
					if (id != 0) {
						return bellName;
					}
				}
			}
		}
		return "ring_001";
	}

	
	/**
	 * 设置铃声
	 * @param ringbellkey 铃声对应的标识
	 * @param bell 铃声key
	 */
	public void setBell(String ringbellkey, String bell) {
		if (preferences != null) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(ringbellkey, bell);
			editor.commit();
		}
	}

}
