/*
 * Single callback that tells an implementer whether it is currently active.
 */
package com.dalravex.assistance.home;

public interface IHomeFragmentActive {

	/**
	 * 是否激活消息通知栏
	 */
	public void onActive(boolean isOnActive);

}
