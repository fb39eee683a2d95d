package neat.smart.assistance.pad.cam;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import vstc2.nativecaller.NativeCaller;

/**
 * Callback sink of the IP-camera library. While it runs, NativeCaller reports search results and
 * connection states here, and they are handed on to the screen registered through the static
 * setters (one search screen and one camera screen at a time).
 */
public class BridgeService extends Service implements NativeCaller.CallbackContext {

	private static AddCameraInterface addCameraInterface;
	private static IpcamClientInterface ipcamClientInterface;

	@Override
	public void onCreate() {
		super.onCreate();
		NativeCaller.PPPPSetCallbackContext(this);
	}

	@Override
	public void onDestroy() {
		NativeCaller.PPPPSetCallbackContext(null);
		super.onDestroy();
	}

	/**
	 * Binding lets a screen wait until the service receives the library's reports before it
	 * connects.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return new Binder();
	}

	public static void setAddCameraInterface(AddCameraInterface addCameraInterface) {
		BridgeService.addCameraInterface = addCameraInterface;
	}

	public static void setIpcamClientInterface(IpcamClientInterface ipcamClientInterface) {
		BridgeService.ipcamClientInterface = ipcamClientInterface;
	}

	@Override
	public void SearchResult(int cameraType, String mac, String name, String did, String ip, int port) {
		AddCameraInterface to = addCameraInterface;
		if (to != null) {
			to.callBackSearchResultData(cameraType, mac, name, did, ip, port);
		}
	}

	@Override
	public void PPPPMsgNotify(String did, int type, int param) {
		IpcamClientInterface to = ipcamClientInterface;
		if (to != null) {
			to.BSMsgNotifyData(did, type, param);
		}
	}

	public interface AddCameraInterface {
		void callBackSearchResultData(int cameraType, String strMac, String strName, String strDeviceID,
				String strIpAddr, int port);
	}

	public interface IpcamClientInterface {
		void BSMsgNotifyData(String did, int type, int param);

		void BSSnapshotNotify(String did, byte[] bImage, int len);

		void callBackUserParams(String did, String user1, String pwd1, String user2, String pwd2, String user3,
				String pwd3);

		void CameraStatus(String did, int status);
	}
}
