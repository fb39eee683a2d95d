/*
 * Adds one extra refresh call, activeRefresh, to the foreground and background callbacks.
 */
package com.dalravex.assistance.core;

public interface IZytApplication extends IZytStandbyApplication {
	public void activeRefresh();
}
