/*
 * Drives one audio device from a tablet screen: buttons send power, audio-source, play-state and
 * track commands, and three seek bars send volume, bass and treble values. Each command is built
 * in action(), sent on a background thread, and the thread then waits on mLockedObject until
 * OnReportReceived signals a reply or WorkConfig.EquipmentTaskTime passes. Results come back
 * through mHandler on the main thread, which shows or dismisses the progress dialog and shows a
 * toast. On success it stores the confirmed seek-bar value; on failure it moves the seek bar back
 * to the last confirmed value.
 */
package neat.smart.assistance.pad;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solrono.assistance.ControlXML;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_ATTR_E;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.MSG_TYPE_E;
import com.solrono.assistance.ProtocolMessage;
import com.solrono.assistance.zyt;
import com.dalravex.assistance.core.IMessageSendListener;
import com.dalravex.assistance.entity.WorkConfig;
import com.dalravex.assistance.manager.MessageManager;
import com.dalravex.assistance.manager.ZytCore;
import com.dalravex.assistance.utils.ServiceUtil;

/**
 * @ClassName: DeviceControlMusicActivity
 * @Description: 音响音乐控制
 * 
 */
public class DeviceControlMusicActivity extends Activity implements
		View.OnClickListener, IMessageSendListener,SeekBar.OnSeekBarChangeListener {

	/*
	 * 滑块命令的id
	 */
	private static final int SEEKBAR_CMD_YINLIANG = 1, SEEKBAR_CMD_DIYIN = 2,
			SEEKBAR_CMD_GAOYIN = 3;
	/**
	 * Which seek bar sent the latest command; only onStopTrackingTouch sets it, so mHandler's
	 * success and failure branches act on the seek bar released most recently, even when a button
	 * sent the pending command.
	 */
	private int seekBarCmdId;

	/**
	 * Message codes that the sending thread posts to mHandler, so all dialog, toast and widget
	 * changes happen on the main thread.
	 */
	private static final int MSG_SEND_MESSAGE_START = 0x1000;
	private static final int MSG_SEND_MESSAGE_SUCCESS = 0x1001;
	private static final int MSG_SEND_MESSAGE_FAILED = 0x1002;
	private TextView Title, BtnYinLiangValue, BtnDiYinValue, BtnGaoYinValue;
	private ImageView BtnOpenAll, BtnCloseAll, BtnOpenCurrent,
			BtnCloseCurrent,BtnPreview,BtnPlay,BtnStop,BtnPause,BtnNext;
	private TextView text_MP3, text_CD, text_Radio, text_Aux,text_volume,text_volume_low,text_volume_high;
	private LinearLayout music_volume_layout,music_volume_low_layout,music_volume_high_layout;
	private SeekBar yinliangSeekBar, diyinSeekBar, gaoyinSeekBar;
	private String name, sub_type, id;
	private String line,title;
	/**
	 * Last values the device confirmed; a failed command restores the seek bars and labels from
	 * these. Bass and treble are kept in display units, -14 to 14.
	 */
	private int volume = 0, voiceHeight = 0, voiceLow = 0;

	private Context context;
	private ProgressDialog progressDialog;

	/**
	 * Monitor shared by the sending thread, OnReportReceived and onDestroy; the thread waits on it
	 * and the other two notify it.
	 */
	private Object mLockedObject = new Object();
	/**
	 * Set once a wait ends without a reply, so a report that arrives late is ignored instead of
	 * raising a second result; each new send clears it.
	 */
	private Boolean IsTimeOut = false;
	/**
	 * Lets the sending thread skip the wait when the reply comes before it reaches wait(), so it
	 * does not miss the notification and sit out the full timeout.
	 */
	private volatile boolean mReplied = false;

	private int mark = -1;

	/**
	 * Values sent by the pending seek-bar command; they are copied into volume, voiceLow or
	 * voiceHeight only when the command succeeds.
	 */
	private int toValueYinliang = 0, toValueDiyin = 0, toValueGaoyin = 0;

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// onDestroy nulls the dialog, so messages still queued after the activity is torn down
			// are dropped here.
			if (progressDialog == null) return;
			switch (msg.what) {
			case MSG_SEND_MESSAGE_START:
				progressDialog.setMessage(msg.obj.toString());
				progressDialog.show();
				break;
			case MSG_SEND_MESSAGE_SUCCESS:
				progressDialog.dismiss();
				// A confirmed change becomes the new value that any later failure restores to.
				if (seekBarCmdId == SEEKBAR_CMD_YINLIANG) setVolume(toValueYinliang);
				else if (seekBarCmdId == SEEKBAR_CMD_DIYIN) setVoiceLow(toValueDiyin);
				else if (seekBarCmdId == SEEKBAR_CMD_GAOYIN) setVoiceHeight(toValueGaoyin);
				Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT)
						.show();
				break;
			case MSG_SEND_MESSAGE_FAILED:
				progressDialog.dismiss();
				// Undo the optimistic label and seek-bar change made in onStopTrackingTouch.
				switch (seekBarCmdId) {
				case SEEKBAR_CMD_YINLIANG:
					BtnYinLiangValue.setText(String.valueOf(volume));
					yinliangSeekBar.setProgress(volume);
					break;
				case SEEKBAR_CMD_DIYIN:
					BtnDiYinValue.setText(String.valueOf(voiceLow));
					// Converts a display value back to a progress position. For example, voiceLow
					// 6 gives 6/2+7 = 10, and -14 gives position 0.
					diyinSeekBar.setProgress(voiceLow/2+7);
					break;
				case SEEKBAR_CMD_GAOYIN:
					BtnGaoYinValue.setText(String.valueOf(voiceHeight));
					gaoyinSeekBar.setProgress(voiceHeight/2+7);
					break;
				default:
					break;
				}
				Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT)
						.show();
				break;
			}
		}
	};
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops MessageManager from delivering reports for this device name to an activity that is
		// being destroyed.
		MessageManager.remove(name, this);
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		// Wakes any sending thread still waiting so it does not block after the screen is gone.
		// Its elapsed time is then under the timeout, so it posts nothing.
		synchronized (mLockedObject) {
			mLockedObject.notifyAll();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_control_music_layout);
		context = this;

		Title = (TextView) findViewById(R.id.music_title);
		text_volume = (TextView) findViewById(R.id.text_volume);
		text_volume_low = (TextView) findViewById(R.id.text_volume_low);
		text_volume_high = (TextView) findViewById(R.id.text_volume_high);
		text_volume.setOnClickListener(this);
		text_volume_low.setOnClickListener(this);
		text_volume_high.setOnClickListener(this);
		music_volume_layout = (LinearLayout) findViewById(R.id.music_volume_control);
		music_volume_low_layout = (LinearLayout) findViewById(R.id.music_volume_low);
		music_volume_high_layout = (LinearLayout) findViewById(R.id.music_volume_high);
		
		text_MP3 = (TextView) findViewById(R.id.music_text_MP3);
		text_CD = (TextView) findViewById(R.id.music_text_CD);
		text_Radio = (TextView) findViewById(R.id.music_text_Radio);
		text_Aux = (TextView) findViewById(R.id.music_text_Aux);
		text_MP3.setOnClickListener(this);
		text_CD.setOnClickListener(this);
		text_Radio.setOnClickListener(this);
		text_Aux.setOnClickListener(this);
		
		music_volume_layout.setVisibility(View.VISIBLE);
		music_volume_low_layout.setVisibility(View.GONE);
		music_volume_high_layout.setVisibility(View.GONE);
		

		BtnOpenAll = (ImageView) findViewById(R.id.music_open_all);
		BtnOpenAll.setOnClickListener(this);
		BtnCloseAll = (ImageView) findViewById(R.id.music_close_all);
		BtnCloseAll.setOnClickListener(this);
		BtnOpenCurrent = (ImageView) findViewById(R.id.music_open_current);
		BtnOpenCurrent.setOnClickListener(this);
		BtnCloseCurrent = (ImageView) findViewById(R.id.music_close_current);
		BtnCloseCurrent.setOnClickListener(this);

		BtnYinLiangValue = (TextView) findViewById(R.id.music_yinliang_value);
		yinliangSeekBar = (SeekBar) findViewById(R.id.music_yinliang_seekbar);
		yinliangSeekBar.setOnSeekBarChangeListener(this);
		// Volume positions run from 0 to 31, and that number is sent to the device as it is.
		yinliangSeekBar.setMax(31);
		
		BtnDiYinValue = (TextView) findViewById(R.id.music_diyin_value);
		diyinSeekBar = (SeekBar) findViewById(R.id.music_diyin_seekbar);
		diyinSeekBar.setOnSeekBarChangeListener(this);
		// Bass has 15 positions with centre 7, which is 0 in display units; each step is 2 units,
		// so the range is -14 to 14.
		diyinSeekBar.setMax(14);
		diyinSeekBar.setProgress(7);
		
		BtnGaoYinValue = (TextView) findViewById(R.id.music_gaoyin_value);
		gaoyinSeekBar = (SeekBar) findViewById(R.id.music_gaoyin_seekbar);
		gaoyinSeekBar.setOnSeekBarChangeListener(this);
		gaoyinSeekBar.setMax(14);
		gaoyinSeekBar.setProgress(7);
		
		
		// Starts on the volume tab, with the bass and treble panels hidden.
		SwitchSound(R.id.text_volume);
		
		BtnPreview = (ImageView) findViewById(R.id.music_control_preview);
		BtnPreview.setOnClickListener(this);
		BtnPlay = (ImageView) findViewById(R.id.music_control_play);
		BtnPlay.setOnClickListener(this);
		BtnStop = (ImageView) findViewById(R.id.music_control_stop);
		BtnStop.setOnClickListener(this);
		BtnPause = (ImageView) findViewById(R.id.music_control_pause);
		BtnPause.setOnClickListener(this);
		BtnNext = (ImageView) findViewById(R.id.music_control_next);
		BtnNext.setOnClickListener(this);
		

		// The extras must contain name, sub_type and line. sub_type must not be null, because
		// action() calls equals on it.
		Bundle bundle = this.getIntent().getExtras();
		name = bundle.getString("name");
		sub_type = bundle.getString("sub_type");
		id = String.valueOf(bundle.getInt("id"));
		line = bundle.getString("line");
		// The device name is the key that routes this device's reports to OnReportReceived.
		MessageManager.register(name, this);
		Title.setText(bundle.getString("label"));
		title = bundle.getString("label");
		BtnYinLiangValue.setText(String.valueOf(volume));
		BtnDiYinValue.setText(String.valueOf(voiceLow));
		BtnGaoYinValue.setText(String.valueOf(voiceHeight));

		// Reused for every command; mHandler changes its message and shows it for each send.
		progressDialog = new ProgressDialog(context);
		progressDialog.setIndeterminate(true);
		progressDialog.setMessage("加载中");
		progressDialog.setCancelable(true);

	}

	/**
	 * Buttons that change the device state call action(); the three tab labels only switch the
	 * visible slider panel locally. The button images change at once and do not wait for the
	 * device to confirm.
	 */
	@Override
	public void onClick(View v) {
		mark = 0;
		switch (v.getId()) {
		case R.id.music_open_all:
			BtnOpenAll
					.setImageResource(R.drawable.bgmusic_open_all_green);
			BtnCloseAll.setImageResource(R.drawable.bgmusic_close_all);
			// The two "all" buttons pass false, so no line attribute is added to the command.
			action(HA_CMDID_E.HA_CMDID_DEV_ON_OFF,
					HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,
					zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON), name,false);
			break;
		case R.id.music_close_all:
			BtnOpenAll.setImageResource(R.drawable.bgmusic_open_all);
			BtnCloseAll.setImageResource(R.drawable.bgmusic_close_all_green);
			action(HA_CMDID_E.HA_CMDID_DEV_ON_OFF,
					HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,
					zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF), name,false);
			break;
			
		case R.id.music_text_MP3:
			SwitchSound(R.id.music_text_MP3);
			action(HA_CMDID_E.HA_CMDID_DEV_AUDIO_SRC,
					HA_ATTRID_E.HA_ATTRID_AUDIO_SRC,
					zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_MP3), name,true);
			break;
		case R.id.music_text_CD:
			SwitchSound(R.id.music_text_CD);
			action(HA_CMDID_E.HA_CMDID_DEV_AUDIO_SRC,
					HA_ATTRID_E.HA_ATTRID_AUDIO_SRC,
					zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_DVD), name,true);
			break;
		case R.id.music_text_Radio:
			SwitchSound(R.id.music_text_Radio);
			action(HA_CMDID_E.HA_CMDID_DEV_AUDIO_SRC,
					HA_ATTRID_E.HA_ATTRID_AUDIO_SRC,
					zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_RADIO), name,true);
			break;
		case R.id.music_text_Aux:
			SwitchSound(R.id.music_text_Aux);
			action(HA_CMDID_E.HA_CMDID_DEV_AUDIO_SRC,
					HA_ATTRID_E.HA_ATTRID_AUDIO_SRC,
					zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_AUX1), name,true);
			break;
		case R.id.text_volume:
			SwitchSound(R.id.text_volume);
			break;
		case R.id.text_volume_low:
			SwitchSound(R.id.text_volume_low);
			break;
		case R.id.text_volume_high:
			SwitchSound(R.id.text_volume_high);
			break;
		case R.id.music_open_current:
			BtnOpenCurrent.setImageResource(R.drawable.music_open_current_green);
			BtnCloseCurrent.setImageResource(R.drawable.music_close_current);
			// The "current" buttons send the same power command as the "all" buttons but add the
			// line attribute.
			action(HA_CMDID_E.HA_CMDID_DEV_ON_OFF,HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,
					 zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON), name,true);
			break;
		case R.id.music_close_current:
			BtnOpenCurrent.setImageResource(R.drawable.music_open_current);
			BtnCloseCurrent.setImageResource(R.drawable.music_close_current_green);
			action(HA_CMDID_E.HA_CMDID_DEV_ON_OFF,HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,
					 zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF), name,true);
			break;
		case R.id.music_control_preview:
			action(HA_CMDID_E.HA_CMDID_DEV_MUSIC_TRACK,HA_ATTRID_E.HA_ATTRID_MUSIC_TRACK,
					 zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_PREVIOUS), name,true);
			break;
		case R.id.music_control_play:
			action(HA_CMDID_E.HA_CMDID_DEV_AUDIO_PLAY,HA_ATTRID_E.HA_ATTRID_PLAY_STATUS,
					zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_START), name,true);
			break;
		case R.id.music_control_stop:
			action(HA_CMDID_E.HA_CMDID_DEV_AUDIO_PLAY,HA_ATTRID_E.HA_ATTRID_PLAY_STATUS,
					 zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_STOP), name,true);
			break;
		case R.id.music_control_pause:
			action(HA_CMDID_E.HA_CMDID_DEV_AUDIO_PLAY,HA_ATTRID_E.HA_ATTRID_PLAY_STATUS,
					 zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_SUSPEND), name,true);
			break;
		case R.id.music_control_next:
			action(HA_CMDID_E.HA_CMDID_DEV_MUSIC_TRACK,HA_ATTRID_E.HA_ATTRID_MUSIC_TRACK,
					 zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_NEXT), name,true);
			break;
		default:
			break;
		}
	}

	// 发射指令
	private void action(HA_CMDID_E cmdid, HA_ATTRID_E attr, String value,
			String EqName, Boolean NeedLine) {
		// Builds a request carrying the command id, device name, the attribute value and, if set,
		// the subtype and line, then sends it off the main thread.
		final ProtocolMessage pm = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
		final ControlXML attributeMap = pm.getAttrEditable();
		attributeMap.setCmdId(cmdid);
		attributeMap.setEqName(EqName);
		final ZytCore zytCore = ServiceUtil.getService().getZytCore();
		// An empty sub_type adds nothing; otherwise it is attached as a text child under a fixed
		// id.
		if (!sub_type.equals("")) {
			String s_id = "X" + zyt.id2str(0xff01);
			attributeMap.set_txt_child(s_id, sub_type);
		}
		attributeMap.setValue(attr, value);
		// The line value comes from the launching intent and is sent as it was received.
		if (NeedLine)
		{
			attributeMap.setValue(HA_ATTRID_E.HA_ATTRID_LINE, line);
		}
		// The send and the wait block, so they run on a new thread each time; two quick commands
		// each get their own thread but share the same flags.
		new Thread(new Runnable() {
			@Override
			public void run() {
				mHandler.obtainMessage(MSG_SEND_MESSAGE_START, "开始发送命令")
						.sendToTarget();
				// Clear the flags before sending so a reply to this request is the one counted.
				mReplied = false;
				IsTimeOut = false;
				Boolean status = zytCore.getMessageManager()
						.sendMessage(pm);
				// The send call reported failure, so there is nothing to wait for; the failure
				// toast and seek-bar reset follow at once.
				if (!status) {
					mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED, "命令发送失败")
							.sendToTarget();
				} else {
					IsTimeOut = false;
					long start = System.currentTimeMillis();
					synchronized (mLockedObject) {
						try {
							// The wait ends on notifyAll from OnReportReceived or onDestroy, on
							// interrupt, or at EquipmentTaskTime.
							if (!mReplied) mLockedObject.wait(WorkConfig.EquipmentTaskTime);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					long now = System.currentTimeMillis();
					long waitTime = (now - start);
					// A timeout is judged by elapsed time, not by mReplied: a wait of 3000 ms
					// against a 3000 ms limit counts as a timeout, while an early wake-up posts
					// nothing here because OnReportReceived has already posted the result.
					if (waitTime >= WorkConfig.EquipmentTaskTime) {
						IsTimeOut = true;
						mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED,
								"命令发送超时").sendToTarget();
					}
				}
			}
		}).start();
	}

	/**
	 * Marks the selected audio-source label or slider tab with a half-transparent grey, and makes
	 * the other labels in the same group fully transparent.
	 */
	private void SwitchSound(int id) {
		switch(id){
		case R.id.music_text_MP3:
			// In #AARRGGBB form, 77 gives a partly see-through grey and 00 makes the background
			// invisible.
			text_MP3.setBackgroundColor(Color.parseColor("#77999999"));
			text_CD.setBackgroundColor(Color.parseColor("#00999999"));
			text_Radio.setBackgroundColor(Color.parseColor("#00999999"));
			text_Aux.setBackgroundColor(Color.parseColor("#00999999"));
			
			break;
		case R.id.music_text_CD:
			text_MP3.setBackgroundColor(Color.parseColor("#00999999"));
			text_CD.setBackgroundColor(Color.parseColor("#77999999"));
			text_Radio.setBackgroundColor(Color.parseColor("#00999999"));
			text_Aux.setBackgroundColor(Color.parseColor("#00999999"));
			break;
		case R.id.music_text_Radio:
			text_MP3.setBackgroundColor(Color.parseColor("#00999999"));
			text_CD.setBackgroundColor(Color.parseColor("#00999999"));
			text_Radio.setBackgroundColor(Color.parseColor("#77999999"));
			text_Aux.setBackgroundColor(Color.parseColor("#00999999"));
			break;
		case R.id.music_text_Aux:
			text_MP3.setBackgroundColor(Color.parseColor("#00999999"));
			text_CD.setBackgroundColor(Color.parseColor("#00999999"));
			text_Radio.setBackgroundColor(Color.parseColor("#00999999"));
			text_Aux.setBackgroundColor(Color.parseColor("#77999999"));
			break;
		// The three tab cases also show only the matching slider panel, so exactly one panel is
		// visible.
		case R.id.text_volume:
			text_volume.setBackgroundColor(Color.parseColor("#77999999"));
			text_volume_low.setBackgroundColor(Color.parseColor("#00999999"));
			text_volume_high.setBackgroundColor(Color.parseColor("#00999999"));
			music_volume_layout.setVisibility(View.VISIBLE);
			music_volume_low_layout.setVisibility(View.GONE);
			music_volume_high_layout.setVisibility(View.GONE);
			break;
		case R.id.text_volume_low:
			text_volume.setBackgroundColor(Color.parseColor("#00999999"));
			text_volume_low.setBackgroundColor(Color.parseColor("#77999999"));
			text_volume_high.setBackgroundColor(Color.parseColor("#00999999"));
			music_volume_layout.setVisibility(View.GONE);
			music_volume_low_layout.setVisibility(View.VISIBLE);
			music_volume_high_layout.setVisibility(View.GONE);
			break;
		case R.id.text_volume_high:
			text_volume.setBackgroundColor(Color.parseColor("#00999999"));
			text_volume_low.setBackgroundColor(Color.parseColor("#00999999"));
			text_volume_high.setBackgroundColor(Color.parseColor("#77999999"));
			music_volume_layout.setVisibility(View.GONE);
			music_volume_low_layout.setVisibility(View.GONE);
			music_volume_high_layout.setVisibility(View.VISIBLE);
			break;
		default:break;
		}
	}
	
	public TextView getText_volume() {
		return text_volume;
	}

	public void setText_volume(TextView text_volume) {
		this.text_volume = text_volume;
	}

	public int getVolume() {
		return volume;
	}

	/**
	 * mHandler calls this on success to store the confirmed volume; it does not move the seek bar.
	 */
	public void setVolume(int volume) {
		this.volume = volume;
	}

	public int getVoiceHeight() {
		return voiceHeight;
	}

	public void setVoiceHeight(int voiceHeight) {
		this.voiceHeight = voiceHeight;
	}

	public int getVoiceLow() {
		return voiceLow;
	}

	public void setVoiceLow(int voiceLow) {
		this.voiceLow = voiceLow;
	}

	/**
	 * Called for reports about this device name; it wakes the waiting sender and posts success
	 * when the report's error text is empty, otherwise posts that text as a failure.
	 */
	@Override
	public void OnReportReceived(ProtocolMessage report) {
		Log.e("OnReportReceived", report.toXml());
		// After a timeout this report is dropped, so the user sees only one result per command.
		if (IsTimeOut == false) {
			synchronized (mLockedObject) {
				mReplied = true;
				mLockedObject.notifyAll();
			}
			if (report.getError().isEmpty()) {
				mHandler.obtainMessage(MSG_SEND_MESSAGE_SUCCESS, "命令发送成功")
						.sendToTarget();
			} else {
				mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED,
						report.getError()).sendToTarget();
			}
		}
	}

	/**
	 * Updates the number beside the slider while it moves; nothing is sent until the finger lifts.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		switch (seekBar.getId()) {
		case R.id.music_yinliang_seekbar:
			BtnYinLiangValue.setText(String.valueOf(progress));
			break;
		case R.id.music_diyin_seekbar:
			// Position 10 shows (10-7)*2 = 6, and position 0 shows -14.
			BtnDiYinValue.setText(String.valueOf((progress-7)*2));
			break;
		case R.id.music_gaoyin_seekbar:
			BtnGaoYinValue.setText(String.valueOf((progress-7)*2));
			break;
		default:
			break;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	/**
	 * Records which slider changed and the value to send, updates the label before the reply
	 * arrives, and sends the matching volume, bass or treble command with the line attribute.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		switch (seekBar.getId()) {
		case R.id.music_yinliang_seekbar:
			seekBarCmdId = SEEKBAR_CMD_YINLIANG;
			toValueYinliang = seekBar.getProgress();
			BtnYinLiangValue.setText(String.valueOf(toValueYinliang));
			action(HA_CMDID_E.HA_CMDID_DEV_VOLUME,
					HA_ATTRID_E.HA_ATTRID_VOLUME,
					String.valueOf(toValueYinliang), name,true);
			break;
		case R.id.music_diyin_seekbar:
			seekBarCmdId = SEEKBAR_CMD_DIYIN;
			// Sends the signed display value, not the raw position; for example, position 4 sends
			// "-6".
			toValueDiyin = (seekBar.getProgress() - 7)*2;
			BtnDiYinValue.setText(String.valueOf(toValueDiyin));
			action(HA_CMDID_E.HA_CMDID_DEV_LOW_PITCH,
					HA_ATTRID_E.HA_ATTRID_LOW_PITCH, String.valueOf(toValueDiyin),name,true);
			break;
		case R.id.music_gaoyin_seekbar:
			seekBarCmdId = SEEKBAR_CMD_GAOYIN;
			toValueGaoyin = (seekBar.getProgress() - 7)*2;
			BtnGaoYinValue.setText(String.valueOf(toValueGaoyin));
			action(HA_CMDID_E.HA_CMDID_DEV_HIGH_PITCH,
					HA_ATTRID_E.HA_ATTRID_HIGH_PITCH,
					String.valueOf(toValueGaoyin),name,true);
			break;
		default:
			break;
		}
	}
	
}
