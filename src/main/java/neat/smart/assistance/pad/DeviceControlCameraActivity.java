/*
 * Activity for camera control that only shows its layout. onClick and OnReportReceived do nothing.
 * onDestroy removes this listener from MessageManager under name, closes any progress dialog and
 * wakes threads waiting on mLockedObject.
 */
package neat.smart.assistance.pad;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.solrono.assistance.ProtocolMessage;
import com.dalravex.assistance.core.IMessageSendListener;
import com.dalravex.assistance.manager.MessageManager;

public class DeviceControlCameraActivity extends Activity implements
		IMessageSendListener, View.OnClickListener
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_control_camera_layout);
		context = this;
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		MessageManager.remove(name, this);
		if (progressDialog != null)
		{
			progressDialog.dismiss();
			progressDialog = null;
		}
		// notifyAll releases any thread that is waiting on mLockedObject, so it does not wait out
		// its timeout after the screen closes.
		synchronized (mLockedObject)
		{
			mLockedObject.notifyAll();
		}
		Log.e("onDestroy", "onDestroy");
	}

	private Context context;
	private ProgressDialog progressDialog;
	private Object mLockedObject = new Object();
	private Boolean IsTimeOut = false;
	private TextView Title;
	private TextView btnOpen;
	private TextView btnClose;
	private String name;
	private String id;

	/**
	 * -1 is the state before any report has been handled.
	 */
	private int state = -1;

	@Override
	public void onClick(View v)
	{
	}

	@Override
	public void OnReportReceived(ProtocolMessage report)
	{
	}
}
