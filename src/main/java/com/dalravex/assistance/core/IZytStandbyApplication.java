package com.dalravex.assistance.core;

/**
 * 应用前后台状态切换
 * @ClassName: IZytStandbyApplication
 */
public interface IZytStandbyApplication {

	/**
	 * 变成前台应用程序
	 */
	void becomeActive();

	/**
	 * 进入后台运行
	 */
	void enterBackground();

	/**
	 * 离开后台运行
	 */
	void offline();

}
