/*
 * Status page that watches the MessageManager's two connection states and then either closes
 * itself or finishes with an OK result. A one-minute check countdown runs while no usable
 * connection exists, and when it runs out the page finishes with RESULT_OK. A five-second exit
 * countdown runs once a connection is seen and ends with RESULT_CANCELED. Each tick of the active
 * timer recomputes the status, which may swap the timers. mIsRunDownTimer records which timer is
 * active, so the other timer's ticks do nothing. Back and Home are swallowed, so only the buttons
 * or a timer end the page.
 */
package com.dalravex.assistance.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.manager.MessageManager;
import com.dalravex.assistance.manager.ZytCore;
import com.dalravex.assistance.utils.ContextDependentUtils;
import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.smarthome.widget.BootstrapButton;
import com.dalravex.smarthome.widget.DalraVexProgressBar;

public class NetWorkManagerActivity extends FragmentActivity {

    private TextView mTopTxt;
    private TextView mTitleTxt;
    private TextView mTipTxt;
    private DalraVexProgressBar mRoundProgressBar;
    private BootstrapButton mBtnClose;
    private BootstrapButton mBtnExit;

    /**
     * Countdown lengths in milliseconds: 5 seconds once connected, 60 seconds while disconnected.
     */
    private static final int EXIT_START = 5 * 1000;
    private static final int CHECK_START = 1 * 60 * 1000;
    /**
     * Seconds left on the active countdown; the progress bar draws it and the tip text shows it.
     */
    private long mProgress = 0;

    private CheckDownTimer mCheckDownTimer;
    private ExitDownTimer mExitDownTimer;
    /**
     * True while the exit countdown is active and false while the check countdown is; each timer
     * acts on its ticks only when the flag matches it.
     */
    private boolean mIsRunDownTimer = false;

    /**
     * Set by whichever of closeWindow or exitWindow runs first, so a button press and a finishing
     * timer can't both set a result and finish.
     */
    private boolean mIsClose = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.zyt_layout_networkmanager);

        mTopTxt = (TextView) findViewById(R.id.topTxt);
        mTopTxt.setText(R.string.network_change_status);

        mTitleTxt = (TextView) findViewById(R.id.titleTxt);
        mTipTxt = (TextView) findViewById(R.id.tipTxt);
        mBtnClose = (BootstrapButton) findViewById(R.id.btnClose);
        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeWindow();
            }
        });

        mBtnExit = (BootstrapButton) findViewById(R.id.btnExit);
        mBtnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitWindow();
            }
        });

        mRoundProgressBar = (DalraVexProgressBar) findViewById(R.id.roundProgressBar);

        mIsRunDownTimer = false;
        // Starts in the disconnected state. The second argument is the tick interval, one second.
        startCheckDownTimer(CHECK_START, 1000);
        Log.d("NetWorkManagerActivity", "创建NetWorkManagerFragment对象");
    }

    /**
     * Rescales the bar to the countdown in whole seconds and fills it: 60000 ms gives a maximum
     * and progress of 60, and 5000 ms gives 5.
     */
    private synchronized void setInit(int start) {
        mRoundProgressBar.setMaxValue(start / 1000);
        mRoundProgressBar.setMax(mRoundProgressBar.getMaxValue());
        mProgress = mRoundProgressBar.getMaxValue();
        mRoundProgressBar.setProgress(mProgress);
    }

    /**
     * Cancels the check countdown first so that only one timer ticks at a time.
     */
    private void startExitDownTimer(int start, int end) {
        if (mCheckDownTimer != null) {
            mCheckDownTimer.cancel();
            mCheckDownTimer = null;
        }
        Log.d("NetWorkManagerActivity", "startExitDownTimer");

        setInit(start);

        mExitDownTimer = new ExitDownTimer(start, end);
        mExitDownTimer.start();
    }

    /**
     * Works like startExitDownTimer in reverse: it cancels the exit countdown, then resets the bar
     * and starts the check countdown.
     */
    private void startCheckDownTimer(int start, int end) {
        if (mExitDownTimer != null) {
            mExitDownTimer.cancel();
            mExitDownTimer = null;
        }
        Log.d("NetWorkManagerActivity", "startCheckDownTimer");

        setInit(start);
        mCheckDownTimer = new CheckDownTimer(start, end);
        mCheckDownTimer.start();
    }

    /**
     * Picks the title, buttons and countdown from the two isConnected results. When neither is
     * true, the title shows offline or a network error depending on the device network type. Only
     * isConnected(true) counts as connected. Only isConnected(false) counts as connected just when
     * isRemoteDeviceState reports the app's gateway. Both true counts as connected. Connected
     * states show Close and run the exit countdown; all other states show Exit and run the check
     * countdown.
     */
    public synchronized void updateNetWorkStatus() {
        ZytCore zytCore = ServiceUtil.getService().getZytCore();
        MessageManager messageManager = zytCore.getMessageManager();

        if (!messageManager.isConnected(true)
                && !messageManager.isConnected(false)) {
            int networkState = ContextDependentUtils
                    .getNetWorkType(this);
            if (networkState == ContextDependentUtils.NETWORKTYPE_INVALID) {
                mTitleTxt.setText(R.string.network_offline);
                updateButtons(1);
                // A countdown restarts at full length only when the state flips. Losing the
                // connection two seconds into the exit countdown finds the flag true and starts a
                // fresh 60-second check. A repeated disconnected tick leaves the running check
                // alone.
                if (mIsRunDownTimer) {
                    startCheckDownTimer(CHECK_START, 1000);
                }
                // After a restart, setInit has reset mProgress, so the tip shows 60 rather than
                // the old exit count.
                mTipTxt.setText(getString(R.string.network_gw_exitsys,
                        "" + mProgress));
                mIsRunDownTimer = false;

            } else {
                mTitleTxt.setText(R.string.network_exception);
                updateButtons(1);
                if (mIsRunDownTimer) {
                    startCheckDownTimer(CHECK_START, 1000);
                }
                mTipTxt.setText(getString(R.string.network_gw_exitsys,
                        "" + mProgress));
                mIsRunDownTimer = false;
            }
        } else if (messageManager.isConnected(true)
                && !messageManager.isConnected(false)) {
            mTitleTxt.setText(R.string.network_gw_linewifi);
            updateButtons(0);
            if (!mIsRunDownTimer) {
                startExitDownTimer(EXIT_START, 1000);
            }
            mTipTxt.setText(getString(R.string.network_gw_closewin,
                    "" + mProgress));
            mIsRunDownTimer = true;
        } else if (!messageManager.isConnected(true)
                && messageManager.isConnected(false)) {
            if (messageManager.isRemoteDeviceState(zytCore.getAppInfo()
                    .getGwid())) {
                mTitleTxt.setText(R.string.network_gw_internet_online);
                updateButtons(0);
                if (!mIsRunDownTimer) {
                    startExitDownTimer(EXIT_START, 1000);
                }
                mTipTxt.setText(getString(R.string.network_gw_closewin,
                        "" + mProgress));
                mIsRunDownTimer = true;
            } else {
                mTitleTxt.setText(R.string.network_gw_offline);
                mBtnClose.setVisibility(View.VISIBLE);
                mBtnExit.setVisibility(View.GONE);
                updateButtons(1);
                if (mIsRunDownTimer) {
                    startCheckDownTimer(CHECK_START, 1000);
                }
                mTipTxt.setText(getString(R.string.network_gw_exitsys,
                        "" + mProgress));
                mIsRunDownTimer = false;
            }
        } else if (messageManager.isConnected(true)
                && messageManager.isConnected(false)) {
            mTitleTxt.setText("内外网同时在线");
            updateButtons(0);
            if (!mIsRunDownTimer) {
                startExitDownTimer(EXIT_START, 1000);
            }
            mTipTxt.setText(getString(R.string.network_gw_closewin,
                    "" + mProgress));
            mIsRunDownTimer = true;
        }
    }

    /**
     * Flag 0 leaves only Close visible and flag 1 leaves only Exit visible; any other value shows
     * both.
     */
    private void updateButtons(int flag) {
        mBtnClose.setVisibility(View.VISIBLE);
        mBtnExit.setVisibility(View.VISIBLE);
        if (flag == 0) {
            mBtnExit.setVisibility(View.GONE);
        } else if (flag == 1) {
            mBtnClose.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the launching intent with RESULT_CANCELED. Used by the Close button and when the
     * exit countdown ends.
     */
    private synchronized void closeWindow() {
        if (mIsClose) {
            return;
        }

        Intent intent = getIntent();
        setResult(RESULT_CANCELED, intent);

        mIsClose = true;
        finish();
        Log.d("NetWorkManagerActivity", "执行关闭当前窗口");
    }

    /**
     * Returns the launching intent with RESULT_OK. Used by the Exit button and when the check
     * countdown runs out.
     */
    private synchronized void exitWindow() {

        if (mIsClose) {
            return;
        }

        mIsClose = true;

        Intent intent = getIntent();
        setResult(RESULT_OK, intent);

        finish();
        Log.d("NetWorkManagerActivity", "执行关闭退出到Login窗口");
    }

    /**
     * Consumes every touch that no view handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public void onDestroy() {
        if (mCheckDownTimer != null) {
            mCheckDownTimer.cancel();
            mCheckDownTimer = null;
        }

        if (mExitDownTimer != null) {
            mExitDownTimer.cancel();
            mExitDownTimer = null;
        }

        super.onDestroy();
        Log.d("NetWorkManagerFragment", "释放NetWorkManagerFragment对象");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home are reported as handled and go no further, so this page ends only through
        // its buttons or timers.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    class CheckDownTimer extends CountDownTimer {

        public CheckDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {

            // No usable connection appeared within the minute, so the page finishes with
            // RESULT_OK.
            exitWindow();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Ticks that arrive while the exit countdown is active are ignored.
            if (!mIsRunDownTimer) {

                // Whole seconds minus one: 59990 ms left gives 59 - 1 = 58.
                mProgress = (millisUntilFinished / 1000) - 1;

                mRoundProgressBar.setProgress(mProgress);

                // Re-evaluates the connection every second, which can switch to the exit
                // countdown.
                updateNetWorkStatus();
            }
        }

    }

    /**
     * 定义一个倒计时的内部类
     */
    class ExitDownTimer extends CountDownTimer {

        public ExitDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (mIsRunDownTimer) {

                // Whole seconds left, so 4990 ms gives 4; unlike the check countdown, nothing is
                // subtracted.
                mProgress = millisUntilFinished / 1000;

                mRoundProgressBar.setProgress(mProgress);

                updateNetWorkStatus();
            }
        }

        @Override
        public void onFinish() {

            // Reached only if no disconnected state cancelled this timer during the five seconds,
            // so the page closes with RESULT_CANCELED.
            closeWindow();
        }
    }

}
