package neat.smart.assistance.pad.cam;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import neat.smart.assistance.pad.R;

import vstc2.nativecaller.NativeCaller;

/**
 * Camera screen for a VStarcam equipment item. It connects to the camera through NativeCaller with
 * the login saved on the equipment (extras deviceid, username, password; label is the title) and
 * shows the camera's connection state until the screen is left, which ends the connection.
 */
public class ControlCameraActivity extends Activity implements BridgeService.IpcamClientInterface {

	/** Texts of the P2P states 0 to 8, as CameraSetDialogActivity reads them. */
	private static final int[] STATUS_TEXTS = { R.string.pppp_status_connecting, R.string.pppp_status_initialing,
			R.string.pppp_status_online, R.string.pppp_status_connect_failed, R.string.pppp_status_disconnect,
			R.string.pppp_status_invalid_id, R.string.device_not_on_line, R.string.pppp_status_connect_timeout,
			R.string.pppp_status_pwd_error };

	private String did;
	private String username;
	private String password;
	private TextView status;

	private Handler statusHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int param = msg.arg1;
			status.setText(param >= 0 && param < STATUS_TEXTS.length ? STATUS_TEXTS[param] : R.string.pppp_status_unknown);
		}
	};

	/** Connects once BridgeService is up, so that no state report is lost. */
	private ServiceConnection bridge = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			BridgeService.setIpcamClientInterface(ControlCameraActivity.this);
			NativeCaller.Init();
			new Thread(new Runnable() {
				@Override
				public void run() {
					NativeCaller.StartPPPP(did, username, password, 1, "");
				}
			}).start();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			status.setText(R.string.pppp_status_disconnect);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Bundle bundle = getIntent().getExtras();
		// Camera ids are compared uppercased without dashes everywhere in the app.
		did = bundle.getString("deviceid").toUpperCase().replace("-", "");
		username = bundle.getString("username");
		password = bundle.getString("password");

		TextView title = new TextView(this);
		title.setText(bundle.getString("label"));
		status = new TextView(this);
		Button close = new Button(this);
		close.setText("关闭");
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(title);
		layout.addView(status);
		layout.addView(close);
		setContentView(layout);

		bindService(new Intent(this, BridgeService.class), bridge, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		NativeCaller.StopPPPP(did);
		BridgeService.setIpcamClientInterface(null);
		unbindService(bridge);
	}

	/** Called on the library's thread: only P2P states (type 0) are shown. */
	@Override
	public void BSMsgNotifyData(String did, int type, int param) {
		if (type == 0) {
			statusHandler.obtainMessage(0, param, 0).sendToTarget();
		}
	}

	/** No snapshot is asked for on this screen. */
	@Override
	public void BSSnapshotNotify(String did, byte[] bImage, int len) {
	}

	/** The users are not read on this screen. */
	@Override
	public void callBackUserParams(String did, String user1, String pwd1, String user2, String pwd2, String user3,
			String pwd3) {
	}

	/** The screen shows the P2P state only. */
	@Override
	public void CameraStatus(String did, int status) {
	}
}
