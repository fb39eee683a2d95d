package neat.smart.assistance.pad.cam;

/**
 * These static fields start as null, so anything read before assignment gets null.
 */
public class SystemValue {
	/*
	 * Intelligent gateway name
	 */
	public static String deviceName = null;

	/*
	 * Smart gateway password
	 */
	public static String devicePass = null;
	/* Smart gateway ID */
	public static String deviceId = null;
}
