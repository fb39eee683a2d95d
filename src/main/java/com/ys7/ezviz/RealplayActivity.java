package com.ys7.ezviz;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.videogo.errorlayer.ErrorInfo;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LocalInfo;
import com.videogo.util.SDCardUtil;
import com.videogo.util.Utils;
import com.videogo.widget.CustomRect;
import com.videogo.widget.CustomTouchListener;
import com.ys7.ezvizsdk.DataManager;
import com.ys7.ezvizsdk.SnapImageSaver;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import neat.smart.assistance.collections.Utils.LogUtil;
import neat.smart.assistance.pad.R;

/**
 * Live view of one camera, shaped like PlaybackActivity: the same "deviceInfo" and "cameraIndex"
 * extras, verify code, sound, snapshot and local record. Each successful start also saves the
 * camera's preview image shown by the device and camera lists.
 */
public class RealplayActivity extends AppCompatActivity implements View.OnClickListener, SurfaceHolder.Callback, Handler.Callback {

	/**
	 * Shares mPlayerHandler with the player's own message codes in the 200s.
	 */
	private static final int MSG_WHAT_UPDATE_TIMER_FIRED = 1;

	private int mCameraIndex = -1;
	private EZDeviceInfo mDeviceInfo;
	private EZCameraInfo mCameraInfo;
	/**
	 * Player state: 0 nothing started or player creation failed, 1 starting, 2 stopped, 3 playing.
	 */
	private int mPlayerStatus = 0;
	private EZPlayer mEZPlayer = null;
	private SurfaceHolder mPlayerSurfaceHolder = null;
	private Handler mPlayerHandler = null;
	private Timer mUpdateTimer = null;
	private TimerTask mUpdateTimerTask = null;
	private boolean mIsRecording = false;
	/**
	 * Counted by timer ticks, one per second.
	 */
	private int mRecordSeconds = 0;

	private LinearLayout mLoadingLayout;
	private TextView mLoadingLabel;
	private LinearLayout mBottomLayout;
	private ImageView mBottomPlay;
	private ImageView mBottomSound;
	private TextView mBottomSnap;
	private TextView mBottomRecord;
	private LinearLayout mRecordTimeLayout;
	private View mRecordRedHot;
	private TextView mRecordTimeLabel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ezviz_activity_realplay);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setTitle("实时预览");

		Intent intent = getIntent();
		if (intent == null) {
			Toast.makeText(this, "错误的设备信息", Toast.LENGTH_SHORT).show();
			return;
		}
		mDeviceInfo = intent.getParcelableExtra("deviceInfo");
		if (mDeviceInfo == null) {
			Toast.makeText(this, "错误的设备信息", Toast.LENGTH_SHORT).show();
			return;
		}
		mCameraIndex = intent.getIntExtra("cameraIndex", -1);
		if (mCameraIndex >= mDeviceInfo.getCameraNum() || mCameraIndex < 0) {
			Toast.makeText(this, "无效的设备信息", Toast.LENGTH_SHORT).show();
			return;
		}
		mCameraInfo = mDeviceInfo.getCameraInfoList().get(mCameraIndex);
		if (mCameraInfo == null) {
			Toast.makeText(this, "无效的设备信息", Toast.LENGTH_SHORT).show();
			return;
		}
		setTitle("实时预览-" + mCameraInfo.getCameraName());

		mLoadingLayout = (LinearLayout) findViewById(R.id.ezviz_realplay_layout_loading);
		mLoadingLabel = (TextView) findViewById(R.id.ezviz_realplay_layout_loading_label);
		mBottomLayout = (LinearLayout) findViewById(R.id.ezviz_realplay_layout_bottom);
		mBottomPlay = (ImageView) findViewById(R.id.ezviz_realplay_layout_bottom_play);
		mBottomSound = (ImageView) findViewById(R.id.ezviz_realplay_layout_bottom_sound);
		mBottomSnap = (TextView) findViewById(R.id.ezviz_realplay_layout_bottom_snap);
		mBottomRecord = (TextView) findViewById(R.id.ezviz_realplay_layout_bottom_record);
		mRecordTimeLayout = (LinearLayout) findViewById(R.id.ezviz_realplay_layout_record_times);
		mRecordRedHot = findViewById(R.id.ezviz_realplay_layout_record_times_redhot);
		mRecordTimeLabel = (TextView) findViewById(R.id.ezviz_realplay_layout_record_times_label);
		mRecordTimeLayout.setVisibility(View.GONE);
		mLoadingLayout.setVisibility(View.INVISIBLE);

		mBottomPlay.setOnClickListener(this);
		mBottomSound.setOnClickListener(this);
		mBottomSnap.setOnClickListener(this);
		mBottomRecord.setOnClickListener(this);

		SurfaceView playerSurfaceView = (SurfaceView) findViewById(R.id.ezviz_realplay_video_sufaceview);
		playerSurfaceView.setOnTouchListener(new CustomTouchListener() {
			@Override
			public boolean canZoom(float scale) {
				return false;
			}

			@Override
			public boolean canDrag(int direction) {
				return false;
			}

			@Override
			public void onSingleClick() {
				// A tap shows or hides the bottom bar.
				mBottomLayout.setVisibility(mBottomLayout.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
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
		});
		playerSurfaceView.getHolder().addCallback(this);
		mPlayerHandler = new Handler(this);
		unlockControlUIJustForPlay();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Live view starts on entry and again on return, since onStop stops it.
		if (mCameraInfo != null && (mPlayerStatus == 0 || mPlayerStatus == 2)) {
			startRealPlay();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mPlayerStatus == 1 || mPlayerStatus == 3) {
			stopRealPlay();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mPlayerHandler != null) {
			stopUpdateTimer();
		}
		if (mEZPlayer != null) {
			mEZPlayer.release();
		}
	}

	// SurfaceHolder.Callback
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (mEZPlayer != null) {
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
			mEZPlayer.setSurfaceHold(null);
		}
		mPlayerSurfaceHolder = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ezviz_realplay_layout_bottom_play:
			if (mPlayerStatus == 0 || mPlayerStatus == 2) {
				startRealPlay();
			} else if (mPlayerStatus == 3) {
				stopRealPlay();
			}
			break;
		case R.id.ezviz_realplay_layout_bottom_sound:
			LocalInfo localInfo = LocalInfo.getInstance();
			localInfo.setSoundOpen(!localInfo.isSoundOpen());
			switchSoundAndUpdateUI();
			break;
		case R.id.ezviz_realplay_layout_bottom_snap:
			onUserClickBottomSnap();
			break;
		case R.id.ezviz_realplay_layout_bottom_record:
			onUserClickBottomRecord();
			break;
		default:
			break;
		}
	}

	// Handler.Callback
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_WHAT_UPDATE_TIMER_FIRED:
			handleUpdateTimerFired();
			break;
		case 205:
			handleEzvizPlaySuccess();
			break;
		case 206:
			handleEzvizPlayFail(msg.arg1, msg.obj);
			break;
		case 221:
			handleEzvizStopSuccess();
			break;
		case 208:
			Toast.makeText(this, "连接异常", Toast.LENGTH_SHORT).show();
			stopRealPlay();
			break;
		default:
			break;
		}
		return false;
	}

	private void handleEzvizPlaySuccess() {
		mPlayerStatus = 3;
		switchSoundAndUpdateUI();
		hideLoading();
		unlockControlUI();
		mBottomPlay.setImageResource(R.drawable.ezviz_pause);
		startUpdateTimer();
		savePreviewImage();
	}

	private void handleEzvizPlayFail(int errorCode, Object errorObject) {
		if (errorObject instanceof ErrorInfo) {
			ErrorInfo errorInfo = (ErrorInfo) errorObject;
			LogUtil.getInstance().Log_Error(errorInfo.errorCode + "-" + errorInfo.description);
		}
		stopRealPlay();
		String errorMsg = null;
		switch (errorCode) {
		case 380045:
		case 395410:
			errorMsg = "达到设备最大连接数，请停止其他连接后重试";
			break;
		case 380121:
		case 102003:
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
		case 102009:
			errorMsg = "连接设备异常";
			break;
		case 400003:
			errorMsg = "设备不存在或不在线";
			break;
		case 400035:
		case 400036:
			showVerifyCodeInputDialog();
			break;
		default:
			errorMsg = "播放失败(" + errorCode + ")";
			break;
		}
		if (errorMsg != null) {
			Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
		}
	}

	private void handleEzvizStopSuccess() {
		hideLoading();
		mPlayerStatus = 2;
		unlockControlUIJustForPlay();
		mBottomPlay.setImageResource(R.drawable.ezviz_play);
		stopUpdateTimer();
		stopLocalRecord();
		setTitle("实时预览-" + mCameraInfo.getCameraName());
	}

	private void startRealPlay() {
		if (!ConnectionDetector.isNetworkAvailable(this)) {
			Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
			return;
		}
		if (mPlayerStatus == 1 || mPlayerStatus == 3) {
			return;
		}
		mPlayerStatus = 1;
		lockControlUI();
		showLoading("加载中");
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
		if (mDeviceInfo.getIsEncrypt() == 1) {
			mEZPlayer.setPlayVerifyCode(DataManager.getManager().getDeviceVerifyCode(mDeviceInfo.getDeviceSerial()));
		}
		mEZPlayer.setHandler(mPlayerHandler);
		mEZPlayer.setSurfaceHold(mPlayerSurfaceHolder);
		mEZPlayer.startRealPlay();
	}

	private void stopRealPlay() {
		stopLocalRecord();
		lockControlUI();
		showLoading("正在停止");
		if (mEZPlayer != null) {
			mEZPlayer.stopRealPlay();
		}
	}

	/**
	 * Saves the first frame as the camera's preview, read back by the device and camera lists.
	 */
	private void savePreviewImage() {
		final String deviceSerial = mDeviceInfo.getDeviceSerial();
		final int cameraNo = mCameraInfo.getCameraNo();
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = mEZPlayer.capturePicture();
				if (bitmap == null) {
					return;
				}
				try {
					SnapImageSaver.saveSnapImageForPreview(RealplayActivity.this, bitmap, deviceSerial, cameraNo);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					bitmap.recycle();
				}
			}
		}).start();
	}

	private void onUserClickBottomSnap() {
		if (mEZPlayer == null) {
			return;
		}
		if (!SDCardUtil.isSDCardUseable()) {
			Utils.showToast(RealplayActivity.this, "存储卡不可用");
			return;
		}
		if (SDCardUtil.getSDCardRemainSize() < 10 * 1024 * 1024) {
			Utils.showToast(RealplayActivity.this, "抓图失败，存储空间已满");
			return;
		}
		final String deviceSerial = mDeviceInfo.getDeviceSerial();
		final int cameraNo = mCameraInfo.getCameraNo();
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = mEZPlayer.capturePicture();
				final Calendar time = mEZPlayer.getOSDTime();
				if (bitmap == null) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(RealplayActivity.this, "截图失败", Toast.LENGTH_SHORT).show();
						}
					});
					return;
				}
				try {
					SnapImageSaver.saveCaptureImage(RealplayActivity.this, bitmap, deviceSerial, cameraNo, time);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							String path = SnapImageSaver.cameraCaptureFilePath(deviceSerial, cameraNo, time);
							Toast.makeText(RealplayActivity.this, "已保存到" + path, Toast.LENGTH_LONG).show();
						}
					});
				} catch (final Exception e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(RealplayActivity.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
						}
					});
				} finally {
					bitmap.recycle();
				}
			}
		}).start();
	}

	private void onUserClickBottomRecord() {
		if (mEZPlayer == null || mPlayerStatus != 3) {
			Toast.makeText(RealplayActivity.this, "请先开始播放", Toast.LENGTH_SHORT).show();
			return;
		}
		if (mIsRecording) {
			stopLocalRecord();
			return;
		}
		String recordFilePath = SnapImageSaver.cameraRecordFilePath(mDeviceInfo.getDeviceSerial(), mCameraInfo.getCameraNo());
		if (!mEZPlayer.startLocalRecordWithFile(recordFilePath)) {
			Toast.makeText(RealplayActivity.this, "开启录像失败", Toast.LENGTH_SHORT).show();
			return;
		}
		mIsRecording = true;
		mRecordSeconds = 0;
		mRecordTimeLabel.setText("00:00");
		mRecordTimeLayout.setVisibility(View.VISIBLE);
		// Red while recording. stopLocalRecord sets it back to white.
		mBottomRecord.setTextColor(0xFFFF0000);
		Toast.makeText(this, "已开启录像", Toast.LENGTH_SHORT).show();
		LogUtil.getInstance().Log_Error(recordFilePath);
	}

	private void stopLocalRecord() {
		if (mEZPlayer != null && mIsRecording) {
			mEZPlayer.stopLocalRecord();
			mRecordSeconds = 0;
			mRecordTimeLayout.setVisibility(View.GONE);
			mIsRecording = false;
			mBottomRecord.setTextColor(0xFFFFFFFF);
			Toast.makeText(this, "录像已保存", Toast.LENGTH_SHORT).show();
		}
	}

	private void switchSoundAndUpdateUI() {
		if (mEZPlayer != null) {
			if (LocalInfo.getInstance().isSoundOpen()) {
				mEZPlayer.openSound();
				mBottomSound.setImageResource(R.drawable.ezviz_sound_on);
			} else {
				mEZPlayer.closeSound();
				mBottomSound.setImageResource(R.drawable.ezviz_sound_off);
			}
		}
	}

	private void showVerifyCodeInputDialog() {
		final EditText verifyCodeEditText = new EditText(this);
		verifyCodeEditText.setHint("验证码区分大小写");
		verifyCodeEditText.setLines(1);
		verifyCodeEditText.setMaxLines(1);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(mDeviceInfo.getCameraNum() > 1 ? "请输入录像机验证码" : "请输入摄像机验证码");
		builder.setView(verifyCodeEditText);
		builder.setNegativeButton("取消", null);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String verifyCode = verifyCodeEditText.getText().toString().trim();
				mEZPlayer.setPlayVerifyCode(verifyCode);
				DataManager.getManager().setDeviceVerifyCode(RealplayActivity.this, mDeviceInfo.getDeviceSerial(), verifyCode);
				startRealPlay();
			}
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
	}

	private void lockControlUI() {
		mBottomPlay.setEnabled(false);
		mBottomSound.setEnabled(false);
		mBottomSnap.setEnabled(false);
		mBottomRecord.setEnabled(false);
	}

	private void unlockControlUI() {
		mBottomPlay.setEnabled(true);
		mBottomSound.setEnabled(true);
		mBottomSnap.setEnabled(true);
		mBottomRecord.setEnabled(true);
	}

	private void unlockControlUIJustForPlay() {
		mBottomPlay.setEnabled(true);
		mBottomSound.setEnabled(false);
		mBottomSnap.setEnabled(false);
		mBottomRecord.setEnabled(false);
	}

	private void showLoading(String msg) {
		mLoadingLayout.setVisibility(View.VISIBLE);
		mLoadingLabel.setText(msg);
	}

	private void hideLoading() {
		mLoadingLayout.setVisibility(View.INVISIBLE);
	}

	private void startUpdateTimer() {
		stopUpdateTimer();
		mUpdateTimer = new Timer();
		mUpdateTimerTask = new TimerTask() {
			@Override
			public void run() {
				mPlayerHandler.sendEmptyMessage(MSG_WHAT_UPDATE_TIMER_FIRED);
			}
		};
		// The task runs on the timer thread, so it only posts a message to the main thread.
		mUpdateTimer.schedule(mUpdateTimerTask, 1000, 1000);
	}

	private void stopUpdateTimer() {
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

	private void handleUpdateTimerFired() {
		if (isFinishing() || mPlayerStatus != 3 || mEZPlayer == null) {
			return;
		}
		Calendar osdTime = mEZPlayer.getOSDTime();
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
		setTitle("实时预览-" + sdf.format(osdTime.getTime()));
		if (mIsRecording) {
			mRecordSeconds++;
			mRecordRedHot.setVisibility((mRecordRedHot.getVisibility() == View.VISIBLE) ? View.INVISIBLE : View.VISIBLE);
			// Minutes and seconds within the hour, like PlaybackActivity.
			int leftSecond = mRecordSeconds % 3600;
			mRecordTimeLabel.setText(String.format(Locale.getDefault(), "%02d:%02d", leftSecond / 60, leftSecond % 60));
		}
	}
}
