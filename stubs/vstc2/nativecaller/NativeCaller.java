// Stand-in for the IP-camera library's NativeCaller (vstc2): there is no camera network here; the cameras it finds and reaches are those the system property vstc2.cameras names.
package vstc2.nativecaller;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * vstc2.cameras lists cameras as "did,password,ip,port" entries separated by ';'; each has the
 * user admin with that password until PPPPUserSetting changes it. Reports go to the callback
 * context: search results, and P2P states (message type 0) 0 connecting, 2 online, 5 invalid id,
 * 6 not on line, 8 wrong user or password.
 */
public class NativeCaller {

	/** What the library reports to (the app's BridgeService). */
	public interface CallbackContext {
		void SearchResult(int cameraType, String mac, String name, String did, String ip, int port);

		void PPPPMsgNotify(String did, int type, int param);
	}

	private static final int MSG_TYPE_P2P_STATUS = 0;
	private static final int STATUS_CONNECTING = 0;
	private static final int STATUS_ON_LINE = 2;
	private static final int STATUS_INVALID_ID = 5;
	private static final int STATUS_DEVICE_NOT_ON_LINE = 6;
	private static final int STATUS_ERR_USER = 8;
	private static final int CAMERA_TYPE = 0;

	private static CallbackContext callback;
	/**
	 * Cameras by id: {did, ip, port, user1, pwd1, user2, pwd2, user3, pwd3}; they keep their users while the app runs and
	 * the setting they were read from (setting) stays the same.
	 */
	private static Map<String, String[]> cameras;
	private static String setting;
	private static final Map<String, String[]> sessions = new LinkedHashMap<String, String[]>();
	private static boolean initialized;
	private static volatile boolean searching;

	public static synchronized void PPPPSetCallbackContext(CallbackContext context) {
		callback = context;
	}

	public static synchronized void Init() {
		if (cameras == null || !System.getProperty("vstc2.cameras", "").equals(setting)) {
			cameras = new LinkedHashMap<String, String[]>();
			setting = System.getProperty("vstc2.cameras", "");
			for (String entry : setting.split(";")) {
				String[] fields = entry.trim().split(",");
				if (fields.length == 4) {
					cameras.put(key(fields[0]), new String[] {fields[0], fields[2], fields[3], "", "", "", "", "admin", fields[1]});
				}
			}
		}
		initialized = true;
	}

	public static synchronized void Free() {
		searching = false;
		sessions.clear();
		initialized = false;
	}

	/** The P2P server string only matters on the real network; cameras named here need none. */
	public static void PPPPInitialOther(String server) {
	}

	/** Reports the cameras named in the setting, again every half second as they answer, until StopSearch. */
	public static void StartSearch() {
		searching = true;
		while (searching) {
			String[][] found;
			CallbackContext to;
			synchronized (NativeCaller.class) {
				found = initialized ? cameras.values().toArray(new String[0][]) : new String[0][];
				to = callback;
			}
			for (int i = 0; i < found.length && searching && to != null; i++) {
				String[] camera = found[i];
				to.SearchResult(CAMERA_TYPE, "", camera[0], camera[0], camera[1], Integer.parseInt(camera[2]));
			}
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	public static void StopSearch() {
		searching = false;
	}

	/** Connects to camera did as user/pwd; the outcome comes as P2P states. Returns -1 before Init. */
	public static synchronized int StartPPPP(String did, String user, String pwd, int lanSearch, String account) {
		if (!initialized) {
			return -1;
		}
		notifyStatus(did, STATUS_CONNECTING);
		String[] camera = cameras.get(key(did));
		if (did.length() == 0) {
			notifyStatus(did, STATUS_INVALID_ID);
		} else if (camera == null) {
			notifyStatus(did, STATUS_DEVICE_NOT_ON_LINE);
		} else if (!hasUser(camera, user, pwd)) {
			notifyStatus(did, STATUS_ERR_USER);
		} else {
			sessions.put(key(did), camera);
			notifyStatus(did, STATUS_ON_LINE);
		}
		return 0;
	}

	public static synchronized void StopPPPP(String did) {
		sessions.remove(key(did));
	}

	/** Sets the camera's three users; 1 when done, 0 when the camera is not connected. */
	public static synchronized int PPPPUserSetting(String did, String user1, String pwd1, String user2, String pwd2,
			String user3, String pwd3) {
		String[] camera = sessions.get(key(did));
		if (camera == null) {
			return 0;
		}
		String[] users = {user1, pwd1, user2, pwd2, user3, pwd3};
		System.arraycopy(users, 0, camera, 3, users.length);
		return 1;
	}

	/** The camera restarts, which ends the session with it. */
	public static synchronized void PPPPRebootDevice(String did) {
		sessions.remove(key(did));
	}

	private static boolean hasUser(String[] camera, String user, String pwd) {
		for (int i = 3; i < camera.length; i += 2) {
			if (camera[i].length() > 0 && camera[i].equals(user) && camera[i + 1].equals(pwd)) {
				return true;
			}
		}
		return false;
	}

	private static String key(String did) {
		return did.toUpperCase().replace("-", "");
	}

	private static void notifyStatus(String did, int status) {
		if (callback != null) {
			callback.PPPPMsgNotify(did, MSG_TYPE_P2P_STATUS, status);
		}
	}
}
