/*
 * Callback with no arguments that SettingListViewAdapter invokes once, as soon as it is
 * registered.
 */
package com.dalravex.smarthome.adapter;

public interface IBindingEventListener {
	public void onEvent();
}
