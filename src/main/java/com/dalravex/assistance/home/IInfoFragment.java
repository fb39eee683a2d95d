/*
 * Adds updateBadger to the active-state callback; the badge is refreshed from a title string.
 */
package com.dalravex.assistance.home;

public interface IInfoFragment extends IHomeFragmentActive {

	/**
	 * 更新消息提醒标签的数字
	 */
	public void updateBadger(String title);

}
