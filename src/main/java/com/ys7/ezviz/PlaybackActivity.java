/*
 * Lets the user pick a day, lists the recordings found on the device for one camera on that day,
 * and plays a chosen recording through an EZPlayer drawn on a SurfaceView. Playback supports
 * pause, seek, sound, snapshot and local recording. Player events arrive as messages on
 * mPlayerHandler and move mPlayerStatus between starting, playing, paused and stopped, and each
 * transition locks or unlocks the controls to match. A one-second Timer posts ticks to the same
 * handler, which reads the on-screen-display time to drive the title, the seek bar and the
 * recording clock. Record-file searches and snapshots run on worker threads and hand their results
 * back with runOnUiThread.
 */
package com.ys7.ezviz;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.videogo.errorlayer.ErrorInfo;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZDeviceRecordFile;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LocalInfo;
import com.videogo.util.SDCardUtil;
import com.videogo.util.Utils;
import com.videogo.widget.CustomRect;
import com.videogo.widget.CustomTouchListener;
import com.ys7.ezvizsdk.DataManager;
import com.ys7.ezvizsdk.SnapImageSaver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import neat.smart.assistance.collections.Utils.LogUtil;
import neat.smart.assistance.pad.R;

/**
 * Acts as its own listener for the seek bar, bottom buttons, surface, player handler and file
 * list, so these callbacks run on the main thread and share the fields below.
 */
public class PlaybackActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener,
		SurfaceHolder.Callback, Handler.Callback, AdapterView.OnItemClickListener {

	/**
	 * Tick code sent by the update timer; it does not overlap the SDK codes (201 and above)
	 * handled in handleMessage.
	 */
	private static final int MSG_WHAT_UPDATE_TIMER_FIRED = 1;
	/**
	 * Sent only to the separate seek-label handler, so it never reaches mPlayerHandler.
	 */
	private static final int MSG_WHAT_DELAY_HIDE_SEEKTIME_LABEL = 0;

	/**
	 * Index into the device's camera list; stays -1 until onCreate checks it against getCameraNum.
	 */
	private int mCameraIndex = -1;
	private EZDeviceInfo mDeviceInfo;
	private EZCameraInfo mCameraInfo;
	/**
	 * The recording currently selected; while null, playback and recording are refused.
	 */
	private EZDeviceRecordFile mRecordFile = null;
	/**
	 * Set when a new file is picked while playing or paused; the stop-success handler then starts
	 * the new file and clears the flag.
	 */
	private boolean mShouldRestartPlay = false;
	/**
	 * Playback state: 0 idle (nothing started, or player creation failed), 1 starting, 2 stopped,
	 * 3 playing, 4 paused. onResume, the play button, seeking and recording all branch on it.
	 */
	private int mPlayerStatus = 0;
	private EZPlayer mEZPlayer = null;
	private SurfaceView mPlayerSurfaceView = null;
	/**
	 * Latest holder from surfaceCreated, kept so that a player created later can be given the
	 * surface.
	 */
	private SurfaceHolder mPlayerSurfaceHolder = null;
	private Handler mPlayerHandler = null;
	private CustomTouchListener mPlayerTouchListener = null;
	/**
	 * Created lazily on the first seek and used only to hide mSeekTimeLabel after a delay.
	 */
	private Handler mDelayHideSeekTimeLabelHandler = null;
	private Timer mUpdateTimer = null;
	private TimerTask mUpdateTimerTask = null;
	/**
	 * Absolute time of the last seek target: the recording's start plus the seek bar's seconds.
	 */
	private Calendar mNowPlaybackTime = null;
	private boolean mIsRecording = false;
	/**
	 * Seconds since local recording began; handleUpdateTimerFired advances it, and starting or
	 * stopping recording or the timer resets it to 0.
	 */
	private int mRecordSeconds = 0;

	private String mRecordFilePath = null;

	private LinearLayout mLoadingLayout;
	private ProgressBar mLoadingProgressBar;
	private TextView mLoadingLabel;
	private RelativeLayout mRecordFilesLayout;
	private ListView mRecordFilesListView;
	private SeekBar mSeekbar;
	private LinearLayout mBottomLayout;
	private ImageView mBottomPlay;
	private ImageView mBottomSound;
	private ImageView mBottomSnap;
	private ImageView mBottomRecord;
	private LinearLayout mRecordTimeLayout;
	private ImageView mRecordRedHot;
	private TextView mRecordTimeLabel;
	private TextView mSeekTimeLabel;
	/**
	 * Backing list for the adapter; it is replaced only inside runOnUiThread, so the ListView sees
	 * changes on the main thread before notifyDataSetChanged.
	 */
	private List<EZDeviceRecordFile> mRecordFiles = new ArrayList<>();
	/**
	 * Shows each recording as its start and stop times; for example, a file from 10:00:00 to
	 * 10:30:00 reads "10:00:00-10:30:00".
	 */
	private BaseAdapter mRecordFilesAdapter = new BaseAdapter() {

		@Override
		public int getCount() {
			return mRecordFiles.size();
		}

		@Override
		public Object getItem(int position) {
			// Out-of-range positions give null, which getView shows as an empty row and
			// onItemClick rejects.
			if (position >= 0 && position < mRecordFiles.size()) {
				return mRecordFiles.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Rows are recycled: a new view stores a ViewHolder as its tag, and a reused view
			// returns it, which avoids calling findViewById for every row.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(PlaybackActivity.this).inflate(R.layout.ezviz_playback_recordfiles_item, null);
				viewHolder.label = (TextView) convertView.findViewById(R.id.ezviz_playback_recordfiles_item_label);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			EZDeviceRecordFile recordFile = (EZDeviceRecordFile) getItem(position);
			if (recordFile != null) {
				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
				Calendar startTime = recordFile.getStartTime();
				String startTimeStr = sdf.format(startTime.getTime());
				Calendar stopTime = recordFile.getStopTime();
				String stopTimeStr = sdf.format(stopTime.getTime());
				viewHolder.label.setText(startTimeStr + "-" + stopTimeStr);
			} else {
				viewHolder.label.setText("");
			}
			return convertView;
		}

		class ViewHolder {
			public TextView label;
		}
	};

	private MenuItem mMenuItemDate;
	private MenuItem mMenuItemFile;
	private int mYear;
	private int mMonth;
	private int mDay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ezviz_activity_playback);
		// Keeps the screen on while this activity is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setTitle("历史录像");

		Intent intent = getIntent();
		// Each early return closes the screen, since the views stay unbound.
		if (intent == null) {
			Toast.makeText(this, "错误的设备信息", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		mDeviceInfo = intent.getParcelableExtra("deviceInfo");
		if (mDeviceInfo == null) {
			Toast.makeText(this, "错误的设备信息", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		mCameraIndex = intent.getIntExtra("cameraIndex", -1);
		// Rejects indexes outside 0..getCameraNum()-1, including the -1 default used when the
		// extra is absent.
		if (mCameraIndex >= mDeviceInfo.getCameraNum() || mCameraIndex < 0) {
			Toast.makeText(this, "无效的设备信息", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		mCameraInfo = mDeviceInfo.getCameraInfoList().get(mCameraIndex);
		if (mCameraInfo == null) {
			Toast.makeText(this, "无效的设备信息", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		mLoadingLayout = (LinearLayout) findViewById(R.id.ezviz_playback_layout_loading);
		mLoadingProgressBar = (ProgressBar) findViewById(R.id.ezviz_playback_layout_loading_progress);
		mLoadingLabel = (TextView) findViewById(R.id.ezviz_playback_layout_loading_label);
		mRecordFilesLayout = (RelativeLayout) findViewById(R.id.ezviz_playback_recordfiles_layout);
		mRecordFilesListView = (ListView) findViewById(R.id.ezviz_playback_recordfiles_layout_listview);
		mSeekbar = (SeekBar) findViewById(R.id.ezviz_playback_seekbar);
		mBottomLayout = (LinearLayout) findViewById(R.id.ezviz_playback_layout_bottom);
		mBottomPlay = (ImageView) findViewById(R.id.ezviz_playback_layout_bottom_play);
		mBottomSound = (ImageView) findViewById(R.id.ezviz_playback_layout_bottom_sound);
		mBottomSnap = (ImageView) findViewById(R.id.ezviz_playback_layout_bottom_snap);
		mBottomRecord = (ImageView) findViewById(R.id.ezviz_playback_layout_bottom_record);
		mRecordTimeLayout = (LinearLayout) findViewById(R.id.ezviz_playback_layout_record_times);
		mRecordRedHot = (ImageView) findViewById(R.id.ezviz_playback_layout_record_times_redhot);
		mRecordTimeLabel = (TextView) findViewById(R.id.ezviz_playback_layout_record_times_label);
		mSeekTimeLabel = (TextView) findViewById(R.id.ezviz_playback_seektime_label);
		// The recording clock and the seek label start hidden; they show only while recording or
		// right after a seek.
		mRecordTimeLayout.setVisibility(View.GONE);

		// When no recordings are found, the list shows this empty view.
		mRecordFilesListView.setEmptyView(findViewById(R.id.ezviz_playback_recordfiles_layout_empty));

		// INVISIBLE rather than GONE, so the loading panel keeps its layout space while hidden.
		mLoadingLayout.setVisibility(View.INVISIBLE);

		// The seek bar stays disabled until playback succeeds and unlockControlUI enables it.
		mSeekbar.setEnabled(false);
		mSeekbar.setOnSeekBarChangeListener(this);

		mBottomPlay.setOnClickListener(this);
		mBottomSound.setOnClickListener(this);
		mBottomSnap.setOnClickListener(this);
		mBottomRecord.setOnClickListener(this);

		mSeekTimeLabel.setVisibility(View.GONE);

		// Starts on today's date, which onResume loads while the status is 0. Calendar.MONTH is
		// zero-based, so January is 0.
		Calendar today = Calendar.getInstance();
		mYear = today.get(Calendar.YEAR);
		mMonth = today.get(Calendar.MONTH);
		mDay = today.get(Calendar.DATE);

		mRecordFilesLayout.setVisibility(View.GONE);
		mRecordFilesListView.setAdapter(mRecordFilesAdapter);
		mRecordFilesListView.setOnItemClickListener(this);

		mPlayerSurfaceView = (SurfaceView) findViewById(R.id.ezviz_playback_video_sufaceview);
		// Zoom and drag are refused; only the single tap has an effect.
		mPlayerTouchListener = new CustomTouchListener() {
			@Override
			public boolean canZoom(float scale) {
				return false;
			}

			@Override
			public boolean canDrag(int direction) {
				return false;
			}

			// A single tap toggles the bottom bar and the seek bar separately and always hides the
			// file list.
			@Override
			public void onSingleClick() {
				if (mBottomLayout.getVisibility() == View.VISIBLE) {
					mBottomLayout.setVisibility(View.INVISIBLE);
				} else {
					mBottomLayout.setVisibility(View.VISIBLE);
				}
				if (mSeekbar.getVisibility() == View.VISIBLE) {
					mSeekbar.setVisibility(View.INVISIBLE);
				} else {
					mSeekbar.setVisibility(View.VISIBLE);
				}
				if (mRecordFilesLayout.getVisibility() == View.VISIBLE) {
					mRecordFilesLayout.setVisibility(View.GONE);
				}
			}

			@Override
			public void onDoubleClick(MotionEvent motionEvent) {
			}

			@Override
			public void onZoom(float scale) {
			}

			@Override
			public void onZoomChange(float scale, CustomRect oldRect, CustomRect newRect) {
			}

			@Override
			public void onDrag(int direction, float distanceX, float distanceY) {
			}

			@Override
			public void onEnd(int direction) {
			}
		};
		mPlayerSurfaceView.setOnTouchListener(mPlayerTouchListener);
		// Registers for surface callbacks so the holder can reach the player once the surface
		// exists.
		mPlayerSurfaceView.getHolder().addCallback(this);
		mPlayerHandler = new Handler(this);
		// Before any playback, only the play button and the menu items are usable.
		unlockControlUIJustForPlay();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Status 0 means nothing has played yet, so the day's list is loaded. Status 4 resumes
		// after onPause, and status 2 restarts after the stop from onStop has completed. Statuses
		// 1 and 3 do nothing here.
		if (mPlayerStatus == 0) {
			onDateSelected(mYear, mMonth, mDay);
		} else if (mPlayerStatus == 4) {
			resumeRemotePlayback();
		} else if (mPlayerStatus == 2) {
			startRemotePlayback();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses only while playing, so onResume can resume from the same place.
		pauseRemotePlayback();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The stop is asynchronous; the stop-success message later sets status 2, which onResume
		// uses to start again.
		stopRemotePlayback();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mEZPlayer != null) {
			// Frees the player's resources when the activity is destroyed.
			mEZPlayer.release();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Menu items exist only from this point on, which is why the lock and unlock helpers check
		// them for null.
		getMenuInflater().inflate(R.menu.ezviz_playback_bar_menu, menu);
		mMenuItemDate = menu.findItem(R.id.ezviz_playback_date_menu_item);
		mMenuItemFile = menu.findItem(R.id.ezviz_playback_files_menu_item);
		// Applies the date chosen before the menu existed.
		updateDateTitle();
		return super.onCreateOptionsMenu(menu);
	}

	// SurfaceHolder.Callback
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (mEZPlayer != null) {
			// A player created before the surface was ready gets it now; a player created
			// afterwards receives mPlayerSurfaceHolder in startRemotePlayback.
			mEZPlayer.setSurfaceHold(holder);
		}
		mPlayerSurfaceHolder = holder;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (mEZPlayer != null) {
			// Detaches the surface from the player as the surface goes away.
			mEZPlayer.setSurfaceHold(null);
			// The holder is cleared only when a player exists; without a player, the old reference
			// is kept.
			mPlayerSurfaceHolder = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ezviz_playback_layout_bottom_play:
			onUserClickBottomPlay();
			break;
		case R.id.ezviz_playback_layout_bottom_sound:
			onUserClickBottomSound();
			break;
		case R.id.ezviz_playback_layout_bottom_snap:
			onUserClickBottomSnap();
			break;
		case R.id.ezviz_playback_layout_bottom_record:
			onUserClickBottomRecord();
			break;
		default:
			break;
		}
	}

	private void showDatePicker() {
		DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// Acts only while the picker view is shown, so a callback arriving when it is
				// hidden does not start a new search.
				if (view.isShown()) {
					onDateSelected(year, monthOfYear, dayOfMonth);
				}
			}
		} , mYear, mMonth, mDay);
		Date nowDate = new Date();
		DatePicker datePicker = datePickerDialog.getDatePicker();
		// The picker's maximum is the current time, so future days cannot be chosen.
		datePicker.setMaxDate(nowDate.getTime());
		// Shows the picker without the calendar grid.
		datePicker.setCalendarViewShown(false);
		datePickerDialog.show();
	}

	// Handler.Callback
	@Override
	public boolean handleMessage(Message msg) {
		String showMessageDebug = "(DEBUG" + msg.what + ")";
		// Codes 201 and above are the SDK playback messages named in the strings below. Only the
		// timer case clears the debug prefix.
		switch (msg.what) {
		case MSG_WHAT_UPDATE_TIMER_FIRED: {
			handleUpdateTimerFired();
			showMessageDebug = "";
			break;
		}
		case 201: {
			showMessageDebug += "MSG_REMOTEPLAYBACK_PLAY_FINISH";
			handleEzvizPlaybackFinish();
			break;
		}
		case 205: {
			showMessageDebug += "MSG_REMOTEPLAYBACK_PLAY_SUCCUSS";
			handleEzvizPlaybackSuccess(msg);
			break;
		}
		case 206: {
			showMessageDebug += "MSG_REMOTEPLAYBACK_PLAY_FAIL";
			handleEzvizPlaybackFail(msg.arg1, msg.obj);
			break;
		}
		case 221: {
			showMessageDebug += "MSG_REMOTEPLAYBACK_STOP_SUCCESS";
			handleEzvizPlaybackStopSuccess();
			break;
		}
		case 208: {
			showMessageDebug += "MSG_REMOTEPLAYBACK_CONNECTION_EXCEPTION";
			handleEzvizConnectionException(msg.arg1);
			break;
		}
		case 212: {
			showMessageDebug += "MSG_START_RECORD_SUCCESS";
			handleEzvizStartRecordSuccess((String) msg.obj);
			break;
		}
		case 213: {
			showMessageDebug += "MSG_START_RECORD_FAIL";
			handleEzvizStartRecordFail();
			break;
		}
		default:
			showMessageDebug += msg.toString();
			break;
		}
		if (!showMessageDebug.trim().isEmpty()) {
		}
		// Returning false also passes the message to the Handler's own handleMessage, which does
		// nothing for a Handler built with a callback.
		return false;
	}

	private void handleEzvizPlaybackSuccess(Message msg) {
		// Playback has reached the playing state: sound follows the saved preference, all controls
		// open, the button shows pause and the one-second timer starts.
		mPlayerStatus = 3;
		switchSoundAndUpdateUI();
		hideLoading();
		unlockControlUI();
		mBottomPlay.setImageResource(R.drawable.ezviz_pause);
		Toast.makeText(this, "开始播放", Toast.LENGTH_SHORT).show();
		startUpdateTimer();
		mSeekbar.setVisibility(View.VISIBLE);
	}

	private void handleEzvizPlaybackFinish() {
		Toast.makeText(this, "播放完成", Toast.LENGTH_SHORT).show();
		// Stopping leads to the stop-success message, which sets status 2 and resets the controls.
		stopRemotePlayback();
	}

	/**
	 * msg.arg1 supplies the code used to pick the user message; the ErrorInfo object, when
	 * present, is only logged.
	 */
	private void handleEzvizPlaybackFail(int errorCode, Object errorObject) {
		if (errorObject instanceof ErrorInfo) {
			ErrorInfo errorInfo = (ErrorInfo) errorObject;
			LogUtil.getInstance().Log_Error(errorInfo.errorCode + "-" + errorInfo.description);
		}
		// Stops first, so the later stop-success message returns the UI to the stopped state
		// whatever the code.
		stopRemotePlayback();
		String errorMsg = null;
		// Several codes share one message. Codes not listed get the generic text with the number
		// appended; for example, 123 gives "播放失败(123)".
		switch (errorCode) {
		case 380045:
		case 395410:
			errorMsg = "达到设备最大连接数，请停止其他连接后重试";
			break;
		case 380121:
			errorMsg = "设备不在线";
			break;
		case 380209:
			errorMsg = "连接服务器失败";
			break;
		case 120004:
		case 380128:
		case 380253:
		case 110002:
		case 110003:
			errorMsg = "授权过期，请重新登录";
			break;
		case 102003: {
			errorMsg = "设备不在线";
			break;
		}
		case 102009: {
			errorMsg = "连接设备异常";
			break;
		}
		case 400003:
			errorMsg = "设备不存在或不在线";
			break;
		case 400035:
		case 400036:
			// The verify-code dialog replaces the toast: errorMsg stays null, so nothing is shown
			// below. Confirming the dialog retries playback.
			showVerifyCodeInputDialog("");
			break;
		default:
			errorMsg = "播放失败(" + errorCode + ")";
			break;
		}
		if (errorMsg != null && !errorMsg.trim().isEmpty()) {
			Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
		}
	}

	private void handleEzvizPlaybackStopSuccess() {
		hideLoading();
		// Status 2 lets the play button and onResume start the same file again.
		mPlayerStatus = 2;
		unlockControlUIJustForPlay();
		mBottomPlay.setImageResource(R.drawable.ezviz_play);
		Toast.makeText(this, "已停止播放", Toast.LENGTH_SHORT).show();
		// The restart happens before the flag is cleared and before the timer and recording
		// cleanup below.
		if (mShouldRestartPlay) {
			startRemotePlayback();
			mShouldRestartPlay = false;
		}
		// The timer stops only here, not on pause, so it keeps firing while paused;
		// handleUpdateTimerFired ignores every state except 3.
		stopUpdateTimer();
		stopLocalRecord();
		if (mRecordFile != null) {
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
			Calendar startTime = mRecordFile.getStartTime();
			String startTimeStr = sdf.format(startTime.getTime());
			Calendar stopTime = mRecordFile.getStopTime();
			String stopTimeStr = sdf.format(stopTime.getTime());
			// The cast applies to the millisecond difference, then integer division gives seconds:
			// 10:00:00 to 10:30:00 is 1,800,000 ms, so the maximum is 1800.
			int duration = (int) (stopTime.getTimeInMillis() - startTime.getTimeInMillis()) / 1000;
			mSeekbar.setMax(duration);
			setTitle("历史录像(" + startTimeStr + "-" + stopTimeStr + ")");
		}
	}

	private void handleEzvizConnectionException(int errorCode) {
		Toast.makeText(this, "连接异常", Toast.LENGTH_SHORT).show();
		stopRemotePlayback();
	}

	private void handleEzvizStartRecordSuccess(String filePath) {
		// Also called directly from onUserClickBottomRecord when starting the local file succeeds.
		mIsRecording = true;
		hideLoading();
		unlockControlUI();
		mRecordTimeLayout.setVisibility(View.VISIBLE);
		// The clock counts from zero, and each timer tick adds one.
		mRecordSeconds = 0;
		Toast.makeText(this, "已开启录像", Toast.LENGTH_SHORT).show();
		LogUtil.getInstance().Log_Error(filePath + "");
	}

	private void handleEzvizStartRecordFail() {
		mIsRecording = false;
		hideLoading();
		unlockControlUI();
		Toast.makeText(this, "开启录像失败", Toast.LENGTH_SHORT).show();
	}

	private void startRemotePlayback() {
		// Each guard returns without changing state, so the controls stay as they were.
		if (!ConnectionDetector.isNetworkAvailable(this)) {
			Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
			return;
		}
		if (mRecordFile == null) {
			Toast.makeText(this, "请选择录像文件", Toast.LENGTH_SHORT).show();
			return;
		}
		// The starting, playing and paused states are ignored, so repeated calls cannot start a
		// second playback.
		if (mPlayerStatus == 1 || mPlayerStatus == 3 || mPlayerStatus == 4) {
			return;
		}

		mPlayerStatus = 1;
		lockControlUI();
		showLoading("加载中");
		// The player is created once and reused for later files. If creation fails, the state
		// returns to 0 with only play and the menu enabled.
		if (mEZPlayer == null) {
			mEZPlayer = EZOpenSDK.getInstance().createPlayer(mDeviceInfo.getDeviceSerial(), mCameraInfo.getCameraNo());
			if (mEZPlayer == null) {
				Toast.makeText(this, "播放失败(创建播放组件失败)", Toast.LENGTH_SHORT).show();
				unlockControlUIJustForPlay();
				hideLoading();
				mPlayerStatus = 0;
				return;
			}
		}
		// For encrypted devices, the verify code stored for this serial is set before starting.
		if (mDeviceInfo.getIsEncrypt() == 1) {
			String verifyCode = DataManager.getManager().getDeviceVerifyCode(mDeviceInfo.getDeviceSerial());
			mEZPlayer.setPlayVerifyCode(verifyCode);
		}
		// Results of startPlayback (success, failure, finish) are delivered to handleMessage
		// through this handler.
		mEZPlayer.setHandler(mPlayerHandler);
		mEZPlayer.setSurfaceHold(mPlayerSurfaceHolder);
		mEZPlayer.startPlayback(mRecordFile);
	}

	private void pauseRemotePlayback() {
		// Only a playing file is paused; a stopped or finished one keeps its state for onResume.
		if (mEZPlayer != null && mPlayerStatus == 3) {
			// Any local recording ends before the pause.
			stopLocalRecord();
			mEZPlayer.pausePlayback();
			mPlayerStatus = 4;
			mBottomPlay.setImageResource(R.drawable.ezviz_play);
		}
	}

	private void resumeRemotePlayback() {
		// There is no status check here: onResume calls it only for status 4, and the play button
		// only when paused.
		if (mEZPlayer != null) {
			mEZPlayer.resumePlayback();
			mPlayerStatus = 3;
			mBottomPlay.setImageResource(R.drawable.ezviz_pause);
		}
	}

	private void stopRemotePlayback() {
		// Recording ends before the stop. The controls stay locked, with a loading label, until
		// the stop-success message unlocks them.
		stopLocalRecord();
		lockControlUI();
		showLoading("正在停止");
		if (mEZPlayer != null) {
			mEZPlayer.stopPlayback();
		}
	}

	private void stopLocalRecord() {
		// Does nothing when not recording, so callers can invoke it on every stop or pause.
		if (mEZPlayer != null && mIsRecording) {
			mEZPlayer.stopLocalRecord();
			mRecordSeconds = 0;
			mRecordTimeLayout.setVisibility(View.GONE);
			mIsRecording = false;
			// White is the idle tint; onUserClickBottomRecord sets red while recording.
			mBottomRecord.setColorFilter(0xFFFFFFFF);
			Toast.makeText(this, "录像已保存", Toast.LENGTH_SHORT).show();
		}
	}

	private void switchSoundAndUpdateUI() {
		if (mEZPlayer != null) {
			// The sound state is read from the shared LocalInfo preference, so the icon matches
			// what the player was told.
			boolean bSoundOpen = LocalInfo.getInstance().isSoundOpen();
			if (bSoundOpen) {
				mEZPlayer.openSound();
				mBottomSound.setImageResource(R.drawable.ezviz_sound_on);
			} else {
				mEZPlayer.closeSound();
				mBottomSound.setImageResource(R.drawable.ezviz_sound_off);
			}
		}
	}

	private void showVerifyCodeInputDialog(String oldCode) {
		final EditText verifyCodeEditText = new EditText(this);
		verifyCodeEditText.setHint("验证码区分大小写");
		verifyCodeEditText.setLines(1);
		verifyCodeEditText.setMaxLines(1);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Multi-camera devices get the recorder title; single-camera devices get the camera title.
		if (mDeviceInfo.getCameraNum() > 1) {
			builder.setTitle("请输入录像机验证码");
		} else {
			builder.setTitle("请输入摄像机验证码");
		}
		builder.setView(verifyCodeEditText);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String verifyCode = verifyCodeEditText.getText().toString().trim();
				// The typed code is set on the player and saved per serial through DataManager, so
				// later startRemotePlayback calls reuse it; then playback is retried.
				mEZPlayer.setPlayVerifyCode(verifyCode);
				DataManager.getManager().setDeviceVerifyCode(PlaybackActivity.this, mDeviceInfo.getDeviceSerial(), verifyCode);
				startRemotePlayback();
			}
		});
		AlertDialog alertDialog = builder.create();
		// Touching outside the dialog does not dismiss it; only the buttons do.
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
	}

	/**
	 * Disables every control while loading, stopping, seeking or starting a recording.
	 */
	private void lockControlUI() {
		mSeekbar.setEnabled(false);
		mBottomPlay.setEnabled(false);
		mBottomSound.setEnabled(false);
		mBottomSnap.setEnabled(false);
		mBottomRecord.setEnabled(false);
		if (mMenuItemDate != null) {
			mMenuItemDate.setEnabled(false);
		}
		if (mMenuItemFile != null) {
			mMenuItemFile.setEnabled(false);
		}
	}

	private void unlockControlUI() {
		mSeekbar.setEnabled(true);
		mBottomPlay.setEnabled(true);
		mBottomSound.setEnabled(true);
		mBottomSnap.setEnabled(true);
		mBottomSnap.setEnabled(true);
		mBottomRecord.setEnabled(true);
		if (mMenuItemDate != null) {
			mMenuItemDate.setEnabled(true);
		}
		if (mMenuItemFile != null) {
			mMenuItemFile.setEnabled(true);
		}
	}

	/**
	 * The pre-playback layout: only play and the menu items are enabled.
	 */
	private void unlockControlUIJustForPlay() {
		mSeekbar.setEnabled(false);
		mBottomPlay.setEnabled(true);
		mBottomSound.setEnabled(false);
		mBottomSnap.setEnabled(false);
		mBottomSnap.setEnabled(false);
		mBottomRecord.setEnabled(false);
		if (mMenuItemDate != null) {
			mMenuItemDate.setEnabled(true);
		}
		if (mMenuItemFile != null) {
			mMenuItemFile.setEnabled(true);
		}
	}

	private void showLoading(String msg) {
		// When the panel is already visible, only the label changes, so repeated calls just
		// replace the text.
		if (mLoadingLayout.getVisibility() != View.VISIBLE) {
			mLoadingLayout.setVisibility(View.VISIBLE);
		}
		mLoadingLabel.setText(msg);
	}

	private void hideLoading() {
		mLoadingLayout.setVisibility(View.INVISIBLE);
	}

	/**
	 * Builds the day's range from 00:00:00 to 23:59:59 local time; fields that are not set, such
	 * as milliseconds, keep their values from the current time.
	 */
	private void requestAndShowHistoryFor(final int year, final int month, final int day) {
		lockControlUI();
		showLoading("加载中");
		final Calendar startTime = Calendar.getInstance();
		startTime.set(Calendar.YEAR, year);
		startTime.set(Calendar.MONTH, month);
		startTime.set(Calendar.DATE, day);
		startTime.set(Calendar.HOUR_OF_DAY, 0);
		startTime.set(Calendar.MINUTE, 0);
		startTime.set(Calendar.SECOND, 0);
		final Calendar endTime = Calendar.getInstance();
		endTime.set(Calendar.YEAR, year);
		endTime.set(Calendar.MONTH, month);
		endTime.set(Calendar.DATE, day);
		endTime.set(Calendar.HOUR_OF_DAY, 23);
		endTime.set(Calendar.MINUTE, 59);
		endTime.set(Calendar.SECOND, 59);
		LogUtil.getInstance().Log_Error("startTime: " + startTime.getTime().toString());
		LogUtil.getInstance().Log_Error("stopTime: " + endTime.getTime().toString());
		// The device search runs off the main thread. Every outcome clears the list on the main
		// thread and calls updateHistoryUIAfterRequest.
		new Thread(new Runnable() {
			public void run() {
				try {
					final List<EZDeviceRecordFile> recordFiles = EZOpenSDK.getInstance()
							.searchRecordFileFromDevice(mDeviceInfo.getDeviceSerial(), mCameraInfo.getCameraNo(), startTime, endTime);
					// A null or empty result leaves the list empty, so the ListView shows its
					// empty view.
					if (recordFiles == null || recordFiles.size() == 0) {
						runOnUiThread(new Runnable() {
							public void run() {
								mRecordFiles.clear();
								updateHistoryUIAfterRequest();
							}
						});
					} else {
						runOnUiThread(new Runnable() {
							public void run() {
								mRecordFiles.clear();
								mRecordFiles.addAll(recordFiles);
								updateHistoryUIAfterRequest();
							}
						});
					}
				} catch (BaseException e) {
					e.printStackTrace();
					LogUtil.getInstance().Log_Error(e.getMessage() + ":" + e.getErrorCode());
					final String msg = e.getMessage();
					runOnUiThread(new Runnable() {
						public void run() {
							mRecordFiles.clear();
							updateHistoryUIAfterRequest();
							// "" + msg turns a null message into the text "null" instead of
							// failing.
							Toast.makeText(PlaybackActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Re-enables only the menu items; the bottom controls keep the state the lock helpers left
	 * them in.
	 */
	private void updateHistoryUIAfterRequest() {
		mRecordFilesLayout.setVisibility(View.VISIBLE);
		mRecordFilesAdapter.notifyDataSetChanged();
		hideLoading();
		if (mMenuItemDate != null) {
			mMenuItemDate.setEnabled(true);
		}
		if (mMenuItemFile != null) {
			mMenuItemFile.setEnabled(true);
		}
	}

	private void updateDateTitle() {
		if (mMenuItemDate != null) {
			// MONTH is zero-based, so an mMonth of 0 with day 5 shows as year.1.5.
			mMenuItemDate.setTitle(mYear + "." + (mMonth + 1) + "." + mDay);
		}
	}

	private void startUpdateTimer() {
		// Cancels any previous timer first, so a second playback success cannot leave two timers
		// running.
		stopUpdateTimer();
		mUpdateTimer = new Timer();
		mUpdateTimerTask = new TimerTask() {
			@Override
			public void run() {
				// Runs on the Timer thread; posting to the main-thread handler moves the UI work
				// into handleUpdateTimerFired.
				sendMessageToPlayerHandler(MSG_WHAT_UPDATE_TIMER_FIRED);
			}
		};
		// The first tick comes after one second, then one every second.
		mUpdateTimer.schedule(mUpdateTimerTask, 1000, 1000);
	}

	private void stopUpdateTimer() {
		mRecordSeconds = 0;
		// Drops ticks already queued, so none reach handleUpdateTimerFired after stopping.
		mPlayerHandler.removeMessages(MSG_WHAT_UPDATE_TIMER_FIRED);
		if (mUpdateTimer != null) {
			mUpdateTimer.cancel();
			mUpdateTimer = null;
		}
		if (mUpdateTimerTask != null) {
			mUpdateTimerTask.cancel();
			mUpdateTimerTask = null;
		}
	}

	private void sendMessageToPlayerHandler(int what) {
		if (mPlayerHandler != null) {
			mPlayerHandler.sendEmptyMessage(what);
		}
	}

	/**
	 * Ticks are dropped while finishing or outside status 3, so a paused or stopped player leaves
	 * the title and seek bar unchanged.
	 */
	private void handleUpdateTimerFired() {
		if (isFinishing()) {
			return;
		}
		if (mPlayerStatus != 3) {
			return;
		}
		if (mEZPlayer == null) {
			return;
		}
		Calendar osdTime = mEZPlayer.getOSDTime();
		if (osdTime != null && mRecordFile != null) {
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
			String osdTimeStr = sdf.format(osdTime.getTime());
			setTitle("录像回放-" + osdTimeStr);
			// Progress is the number of seconds from the file's start to the OSD time: a start of
			// 10:00:00 and an OSD time of 10:05:30 give 330.
			int progress = (int) ((osdTime.getTimeInMillis() - mRecordFile.getStartTime().getTimeInMillis()) / 1000);
			mSeekbar.setProgress(progress);
		}
		if (mIsRecording) {
			mRecordSeconds++;
			int visibility = mRecordRedHot.getVisibility();
			// Blinks the red dot once a second while recording.
			mRecordRedHot.setVisibility((visibility == View.VISIBLE) ? View.INVISIBLE : View.VISIBLE);
			// Only minutes and seconds are shown, so whole hours drop out: 3725 s leaves 125,
			// shown as "02:05".
			int leftSecond = mRecordSeconds % 3600;
			int minitue = leftSecond / 60;
			int second = leftSecond % 60;
			String recordTimeStr = String.format(Locale.getDefault(), "%02d:%02d", minitue, second);
			mRecordTimeLabel.setText(recordTimeStr);
		}
	}

	private void onUserClickBottomPlay() {
		// The player exists only after a first start from onItemClick, so before that the button
		// does nothing.
		if (mEZPlayer == null) {
			return;
		}
		// Starts from idle or stopped, resumes from paused and pauses from playing; status 1 is
		// ignored.
		if (mPlayerStatus == 0 || mPlayerStatus == 2) {
			startRemotePlayback();
		} else if (mPlayerStatus == 4) {
			resumeRemotePlayback();
		} else if (mPlayerStatus == 3) {
			pauseRemotePlayback();
		}
	}

	private void onUserClickBottomSound() {
		LocalInfo localInfo = LocalInfo.getInstance();
		boolean bSoundOpen = localInfo.isSoundOpen();
		// Flips the stored preference, then applies it to the player and the icon.
		localInfo.setSoundOpen(!bSoundOpen);
		switchSoundAndUpdateUI();
	}

	private void onUserClickBottomSnap() {
		if (mEZPlayer == null) {
			return;
		}
		if (!SDCardUtil.isSDCardUseable()) {
			Utils.showToast(PlaybackActivity.this, "存储卡不可用");
			return;
		}
		// Requires at least 10 * 1024 * 1024 = 10,485,760 bytes of free space.
		if (SDCardUtil.getSDCardRemainSize() < 10 * 1024 * 1024) {
			Utils.showToast(PlaybackActivity.this, "抓图失败，存储空间已满");
			return;
		}
		// Copied into finals for use on the worker thread.
		final String deviceSerial = mDeviceInfo.getDeviceSerial();
		final int cameraNo = mCameraInfo.getCameraNo();
		if (mEZPlayer != null) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					Bitmap bitmap = null;
					// The capture runs off the main thread; the OSD time read right after it is
					// used to name the file.
					bitmap = mEZPlayer.capturePicture();
					final Calendar time = mEZPlayer.getOSDTime();
					if (null == bitmap) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(PlaybackActivity.this, "截图失败", Toast.LENGTH_SHORT).show();
							}
						});
					} else {
						try {
							SnapImageSaver.saveCaptureImage(PlaybackActivity.this, bitmap, deviceSerial, cameraNo, time);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Uses the same serial, camera and time as the save, so the
									// path shown matches the file just written.
									String path = SnapImageSaver.cameraCaptureFilePath(deviceSerial, cameraNo, time);
									Toast.makeText(PlaybackActivity.this, "已保存到" + path, Toast.LENGTH_LONG).show();
								}
							});
						} catch (final Exception e) {
							e.printStackTrace();
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									String errorMsg = e.getMessage();
									Toast.makeText(PlaybackActivity.this, "" + errorMsg, Toast.LENGTH_SHORT).show();
								}
							});
						} finally {
							// The bitmap is recycled after the save in every outcome, so it must
							// not be used past this block.
							if (bitmap != null) {
								bitmap.recycle();
							}
						}
					}
				}
			}).start();
		}
	}

	private void onUserClickBottomRecord() {
		// Recording requires status 3; paused or stopped playback is refused.
		if (mEZPlayer == null || mPlayerStatus != 3) {
			Toast.makeText(PlaybackActivity.this, "请先开始播放", Toast.LENGTH_SHORT).show();
			return;
		}
		if (mIsRecording) {
			stopLocalRecord();
		} else {
			if (mRecordFile == null) {
				Toast.makeText(PlaybackActivity.this, "请先选择录像", Toast.LENGTH_SHORT).show();
				return;
			}
			lockControlUI();
			showLoading("开启录像");
			// The file path comes from the serial, the camera number and the recording's start
			// time.
			mRecordFilePath = SnapImageSaver.cameraRecordFilePath(mDeviceInfo.getDeviceSerial(), mCameraInfo.getCameraNo(),
					mRecordFile.getStartTime());
			// The result is returned at once, so success is handled here rather than through
			// message 212.
			boolean result = mEZPlayer.startLocalRecordWithFile(mRecordFilePath);
			if (!result) {
				Toast.makeText(PlaybackActivity.this, "开启录像失败", Toast.LENGTH_SHORT).show();
				hideLoading();
				unlockControlUI();
			} else {
				handleEzvizStartRecordSuccess(mRecordFilePath);
				mBottomRecord.setColorFilter(0xFFFF0000);
			}
		}
	}

	private void onDateSelected(int year, int month, int day) {
		mYear = year;
		mMonth = month;
		mDay = day;
		updateDateTitle();
		// The title is refreshed first, then the list is requested for the fields just set.
		requestAndShowHistoryFor(mYear, mMonth, mDay);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.ezviz_playback_date_menu_item: {
			showDatePicker();
			break;
		}
		case R.id.ezviz_playback_files_menu_item: {
			// Toggles the file list between VISIBLE and GONE.
			int newVisibility = (mRecordFilesLayout.getVisibility() == View.VISIBLE) ? View.GONE : View.VISIBLE;
			mRecordFilesLayout.setVisibility(newVisibility);
			break;
		}
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	// AdapterView.OnItemClickListener
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		mRecordFilesLayout.setVisibility(View.GONE);
		// A null item leaves mRecordFile null, so play and record stay refused.
		mRecordFile = (EZDeviceRecordFile) mRecordFilesAdapter.getItem(position);
		if (mRecordFile == null) {
			Toast.makeText(PlaybackActivity.this, "无效的录像文件", Toast.LENGTH_SHORT).show();
			return;
		}
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
		Calendar startTime = mRecordFile.getStartTime();
		String startTimeStr = sdf.format(startTime.getTime());
		Calendar stopTime = mRecordFile.getStopTime();
		String stopTimeStr = sdf.format(stopTime.getTime());
		// Uses the same seconds computation as after a stop: a 30-minute file gives a maximum of
		// 1800.
		int duration = (int) (stopTime.getTimeInMillis() - startTime.getTimeInMillis()) / 1000;
		mSeekbar.setMax(duration);
		mSeekbar.setProgress(0);
		setTitle("历史录像(" + startTimeStr + "-" + stopTimeStr + ")");
		// If a file is playing or paused, it is stopped first and the stop-success handler starts
		// the new one through mShouldRestartPlay; otherwise playback starts now.
		if (mPlayerStatus == 3 || mPlayerStatus == 4) {
			mShouldRestartPlay = true;
			stopRemotePlayback();
		} else {
			startRemotePlayback();
		}
	}

	// SeekBar.OnSeekBarChangeListener
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (mRecordFile == null) {
			return;
		}
		// Only user drags update the label; the timer's setProgress calls pass fromUser as false
		// and are skipped.
		if (fromUser) {
			if (mPlayerStatus == 3 || mPlayerStatus == 4) {
				mSeekTimeLabel.setVisibility(View.VISIBLE);
				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
				Calendar selectedTime = (Calendar) mRecordFile.getStartTime().clone();
				// The label shows the start plus the progress in seconds: a start of 10:00:00 with
				// progress 90 shows 10:01:30.
				selectedTime.add(Calendar.SECOND, seekBar.getProgress());
				String selectedTimeStr = sdf.format(selectedTime.getTime());
				mSeekTimeLabel.setText(selectedTimeStr);
			}
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		LogUtil.getInstance().Log_Error("onStopTrackingTouch: " + seekBar.getProgress());
		if (mRecordFile == null) {
			return;
		}
		// Seeking applies only while playing or paused. The controls stay locked until one of the
		// handlers calls unlockControlUI.
		if (mPlayerStatus == 3 || mPlayerStatus == 4) {
			mSeekTimeLabel.setVisibility(View.VISIBLE);
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
			mNowPlaybackTime = (Calendar) mRecordFile.getStartTime().clone();
			mNowPlaybackTime.add(Calendar.SECOND, seekBar.getProgress());
			if (mEZPlayer != null) {
				showLoading("加载中");
				lockControlUI();
				mEZPlayer.seekPlayback(mNowPlaybackTime);
			}
			String selectedTimeStr = sdf.format(mNowPlaybackTime.getTime());
			mSeekTimeLabel.setText(selectedTimeStr);
			if (mDelayHideSeekTimeLabelHandler == null) {
				mDelayHideSeekTimeLabelHandler = new Handler(new Handler.Callback() {
					@Override
					public boolean handleMessage(Message msg) {
						if (msg.what == MSG_WHAT_DELAY_HIDE_SEEKTIME_LABEL) {
							mSeekTimeLabel.setVisibility(View.GONE);
						}
						return false;
					}
				});
			}
			// The runnable sends the hide message 2000 ms after the seek, and the handler above
			// hides the label.
			mDelayHideSeekTimeLabelHandler.postDelayed(new Runnable() {
				public void run() {
					mDelayHideSeekTimeLabelHandler.sendEmptyMessage(MSG_WHAT_DELAY_HIDE_SEEKTIME_LABEL);
				}
			}, 2000);
		}
	}
}
