/*
 * Shows a dialog that starts a scene setting through SceneAction, counts down from 18 seconds,
 * then ends the setting under the given scene name and reports the outcome with a toast.
 * Background threads make the SceneAction calls and post to a handler that runs on the looper of
 * the thread that built the dialog and holds the dialog only weakly. Dismissing clears IsActivite
 * and the handler field, which stops the countdown and turns later posts into no-ops. Submit stops
 * the countdown and ends the setting at once, while cancel dismisses without ending it.
 */
package neat.smart.assistance.pad.neat.smart.assistance.pad.maintenance;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dalravex.smarthome.client.SceneAction;

import java.lang.ref.WeakReference;

import neat.smart.assistance.pad.R;

/**
 * Dialog that counts down while a scene is being set up
 * 
 */
public class AddShePinDialog extends Dialog implements View.OnClickListener {

	// UI
	private TextView btnCancel;
	private TextView btnSubmit;
	private TextView delayText;

	// data
	private int time = 18;
	/**
	 * Scene name passed to SceneAction.endSceneSetting when the setting is ended.
	 */
	private String name;
	//when dialog is dismiss ,it will be false
	private Boolean IsActivite = true;
	
	//message define
	private static final int MSG_COUNT_DOWN = 0x1003;
	private static final int MSG_FINISH = 0x1004;
	private static final int MSG_START_FAILED = 0x1005;
	private static final int MSG_END_FAILED = 0x1006;
	private static final int MSG_SUCCESS = 0x1007;
	
	//handler define
	private SceneSettingHandler mHandler = null;
	//handler
	private static class SceneSettingHandler extends Handler {
		/**
		 * A weak reference, so queued messages do not keep a dismissed dialog alive. Messages that
		 * arrive after the dialog is collected are dropped by the guard below.
		 */
		private WeakReference<AddShePinDialog> dialogWRef = null;
		public SceneSettingHandler(AddShePinDialog dialog){
			dialogWRef = new WeakReference<AddShePinDialog>(dialog);
		}
		
		public void handleMessage(Message msg){
			if(dialogWRef == null || dialogWRef.get() == null){
				return;
			}
			AddShePinDialog dialog = dialogWRef.get();
			switch(msg.what){
			// The worker thread has already decremented time, so this shows the seconds that
			// remain.
			case MSG_COUNT_DOWN:
				// update the timedelay text
				dialog.delayText.setText(String.valueOf(dialog.time));
				break;
			case MSG_FINISH:
				dialog.endSceneSetting();
				break;
			case MSG_START_FAILED:
				Toast.makeText(dialog.getContext(), "设置失败，请重试", Toast.LENGTH_SHORT).show();
				dialog.dismiss();
				break;
			case MSG_END_FAILED:
				Toast.makeText(dialog.getContext(), "设置失败，请重试", Toast.LENGTH_SHORT).show();
				dialog.dismiss();
				break;
			case MSG_SUCCESS:
				Toast.makeText(dialog.getContext(), "设置成功", Toast.LENGTH_SHORT).show();
				dialog.dismiss();
				break;
			}
		}
	}
	
	@SuppressWarnings("deprecation")

	public AddShePinDialog(Context context, String sceneName,int themeResId) {
		super(context, themeResId);
		name = sceneName;
		//initialize the handler
		mHandler = new SceneSettingHandler(this);
	}

	@Override
	public void dismiss() {
		// Clearing mHandler is what silences the worker threads, because each one reads the field
		// into a local and posts only when it is non-null.
		IsActivite = false;
		mHandler = null;
		super.dismiss();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_she_pin_dialog_layout);
		btnCancel = (TextView) findViewById(R.id.select_cancel);
		btnCancel.setOnClickListener(this);
		btnSubmit = (TextView) findViewById(R.id.select_submit);
		btnSubmit.setOnClickListener(this);
		delayText = (TextView) findViewById(R.id.delay_text);

		// init the timedelay text
		delayText.setText(String.valueOf(time));

		new Thread(new Runnable() {

			@Override
			public void run() {
				// get the response of the server when the set scene request is
				// send successfully
				if (SceneAction.Instance.begineSceneSetting()) {
					// count down
					while ((IsActivite == true ) && (time > 0)) {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						time--;
						
						// Read into a local once, so the null check and the send use the same
						// reference even if dismiss clears the field in between.
						SceneSettingHandler handler = mHandler;
						if (handler != null) {
							handler.obtainMessage(MSG_COUNT_DOWN).sendToTarget();
						}
					}
					SceneSettingHandler handler = mHandler;
					// Requiring IsActivite here keeps the countdown from ending the setting a
					// second time after submit has already called endSceneSetting, and from ending
					// it at all after cancel.
					if ((IsActivite == true) && (handler != null)) {
						handler.obtainMessage(MSG_FINISH).sendToTarget();
					}
				} else {
					// display tips information of setting failure
					SceneSettingHandler handler = mHandler;
					if (handler != null) {
						handler.obtainMessage(MSG_START_FAILED).sendToTarget();
					}
				}
			}
		}).start();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_cancel:
			IsActivite=false;
			dismiss();
			break;
		case R.id.select_submit:
			// This only stops the countdown; the dialog stays open until the success or failure
			// message dismisses it.
			IsActivite=false;
			
			endSceneSetting();
			break;
		}
	}
	
	/**
	 * ends the scene setting on a background thread and reports
	 * success or failure through the handler
	 */
	private void endSceneSetting() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean success = SceneAction.Instance.endSceneSetting(name);
				// the dialog may have been dismissed meanwhile
				SceneSettingHandler handler = mHandler;
				if (handler == null) {
					return;
				}
				if (success) {
					handler.obtainMessage(MSG_SUCCESS).sendToTarget();
				} else{
					handler.obtainMessage(MSG_END_FAILED).sendToTarget();
				}
			}
		}).start();
	}
}
