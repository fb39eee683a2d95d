/*
 * Activity for door-machine control that only sets its layout and context. Its click and report
 * callbacks do nothing. onDestroy wakes any thread that is waiting on mLockedObject.
 */
package neat.smart.assistance.pad;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.solrono.assistance.ProtocolMessage;
import com.dalravex.assistance.core.IMessageSendListener;

public class DeviceControlDoorMachineActivity extends Activity implements IMessageSendListener, View.OnClickListener
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_control_door_machine_layout);
		context = this;
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Waking waiters here lets a thread that is blocked on mLockedObject return once the
		// screen is gone.
		synchronized (mLockedObject)
		{
			mLockedObject.notifyAll();
		}
		Log.e("onDestroy", "onDestroy");
	}

	private Context context;
	private Object mLockedObject = new Object();

	@Override
	public void onClick(View v)
	{
	}

	@Override
	public void OnReportReceived(ProtocolMessage report)
	{
	}
}
