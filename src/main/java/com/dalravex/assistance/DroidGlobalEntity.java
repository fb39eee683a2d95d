/*
 * Holds only compile-time constants and no logic: switches and levels for logging, action strings
 * for broadcasts and P2P events, tags for locked screens, pixel offsets, config file names, repeat
 * labels in the nested Equipment class, and a protocol name. The action strings are plain text, so
 * a sender and a receiver agree on an event only when they use the same value exactly as written
 * here.
 */
package com.dalravex.assistance;

public class DroidGlobalEntity {
	// ============== <<<<<< Switch of LOG methods >>>>>> ================
	public static final boolean	GD_ERROR_LOGS_ENABLED		= false;
	public static final boolean	GD_WARNING_LOGS_ENABLED		= false;
	public static final boolean	GD_INFO_LOGS_ENABLED		= false;

	// For Setting Log Vlevels
	private static final int		GD_LOG_LEVEL_NONE			= 0;
	private static final int		GD_LOG_LEVEL_ERROR			= 1;
	private static final int		GD_LOG_LEVEL_WARNING		= 2;
	private static final int		GD_LOG_LEVEL_INFO			= 3;
	/**
	 * Fixed at NONE, the lowest level, so a comparison such as "level >= ERROR" is false for every
	 * message level.
	 */
	private static final int	GD_LOG_LEVEL				= GD_LOG_LEVEL_NONE;
	public static final String	TEMP_DATA					= "temp_data";

	/**
	 * Each broadcast action below starts with "dalravex.", and all of the values are distinct, so
	 * an intent filter on one action never matches another.
	 */
	public static final String	BROADCAST_INCOMING_CALL_PHONE							= "dalravex.incoming.call";
	public static final String	BROADCAST_INFO_MESSAGE									= "dalravex.info.message";
	public static final String	BROADCAST_KEY_ANSWER									= "dalravex.key.answer";
	public static final String	BROADCAST_SECURITY_ALERM								= "dalravex.security.alerm.msg";
	public static final String	BROADCAST_NETWORK_IP_CHANAGE							= "dalravex.network.ip.chanage";
	public static final String	BROADCAST_NETWORK_STATE_CHANAGE							= "dalravex.network.state.chanage";
	public static final String	BROADCAST_EXT_CONFIG_CHANAGE							= "dalravex.config.extconfig.chanage";
	public static final String	BROADCAST_REFRESH_EQUIPMENT_STATUS						= "dalravex.controlindex.equipment.status";
	public static final String	BROADCAST_REFRESH_CLOCK_LIST_INFO						= "dalravex.setting.clock.info";
	public static final String	BROADCAST_REFRESH_EQUIPMENT_UNCLOCK_LIST					= "dalravex.setting.equipment.unclock.refresh";
	public static final String	BROADCAST_REFRESH_CLOCK_SCENE_OPTION_EQUIPMENT_LIST		= "dalravex.setting.scene.option.equipment.list";
	public static final String	BROADCAST_STARTED_SERVICE_ACTION						= "dalravex.started.service";
	public static final String	BROADCAST_INFO_PAGE_MENU								= "dalravex.info.page.menu";
	public static final String	BROADCAST_KEY_EXIT_SINGLE_EQUIPMENT						= "dalravex.key.exit.single.equipment";
	public static final String	BROADCAST_KEY_OPEN_LOCK									= "dalravex.key.open.lock";
	public static final String	BROADCAST_REFRESH_MAIN_TAG								= "dalravex.refresh.main.tag";
	public static final String	BROADCAST_REFRESH_LISTVIEW								= "dalravex.setting.listview";
	public static final String	BROADCAST_REFRESH_GRIDVIEW								= "dalravex.setting.gridview";
	public static final String	BROADCAST_REFRESH_MULTI_GRIDVIEW						= "dalravex.setting.multi.gridview";
	public static final String	BROADCAST_REFRESH_MULTI_CHILDREN_GRIDVIEW				= "dalravex.setting.multi.children.gridview";
	public static final String	BROADCAST_REFRESH_UNCLOCK_LIST_INFO						= "dalravex.setting.unclock.info";

	/**
	 * These tags use the same "dalravex." prefix as the broadcast actions but are distinct from
	 * all of them.
	 */
	public static final String	LOCKED_VIDEO_SCREEN										= "dalravex.video.screen.locked";
	public static final String	LOCKED_KEY_SCREEN										= "dalravex.main.key.locked";
	public static final String	LOCKED_LOCAL_SCREEN										= "dalravex.local.message.locked";


	/**
	 * X_OFFSET, Y_OFFSET and PIX_UNIT step by 10 (10, 20, 30).
	 */
	public static final int X_OFFSET = 10;
	public static final int Y_OFFSET = 20;
	public static final int PIX_UNIT = 30;
	public static final int MENU_CLOSE = -99;

	/**
	 * Ends with a dot so a class name can be appended directly, e.g. PACKAGE_NAME + "X" gives
	 * "com.dalravex.assistance.X".
	 */
	public static final String	PACKAGE_NAME								= "com.dalravex.assistance.";
	/**
	 * Bare file names with no directory, so the caller must join them to a directory before
	 * opening.
	 */
	public static final String	SYSTEM_XML_FILENAME							= "systemconfig.xml";
	public static final String	EXT_XML_FILENAME							= "ext.xml";

	/**
	 * A non-static inner class, but its compile-time String constants can still be read as
	 * Equipment.NOT_REPEAT without an enclosing instance.
	 */
	public class Equipment {
		public static final String	NOT_REPEAT			= "永不";
		public static final String	EVERY_DAY			= "每天";

	}
	
	/**
	 * 定义网络协议类型
	 */
	public static final String HTTP = "HTTP";

	// p2p.
	public final static String P2P_READY = "com.dalravex.assistance.P2P_READY";
	/**
	 * P2P actions carry the full package prefix, unlike the "dalravex." broadcasts above.
	 */
	public final static String P2P_REJECT = "com.dalravex.assistance.P2P_REJECT";
	public final static String P2P_ACCEPT = "com.dalravex.assistance.P2P_ACCEPT";
	public final static String P2P_RESOLUTION_CHANGE = "com.dalravex.assistance.P2P_RESOLUTION_CHANGE";
	public final static String P2P_MONITOR_NUMBER_CHANGE = "com.dalravex.assistance.P2P_MONITOR_NUMBER_CHANGE";

}
