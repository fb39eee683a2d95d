// Stand-in for the EZVIZ cloud-camera SDK's stream player: decodes no video; it checks each start against the cloud store, reports play states to its Handler and paints a solid frame.
package com.videogo.openapi;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.videogo.errorlayer.ErrorInfo;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;

public class EZPlayer {
    /** Message codes sent to the Handler. */
    private static final int MSG_PLAYBACK_FINISH = 201;
    private static final int MSG_PLAY_SUCCESS = 205;
    private static final int MSG_PLAY_FAIL = 206;
    private static final int MSG_CONNECTION_EXCEPTION = 208;
    private static final int MSG_STOP_SUCCESS = 221;

    private final EZOpenSDK mSdk;
    private final String mSerial;
    private final int mCameraNo;
    private Handler mHandler;
    private SurfaceHolder mSurfaceHolder;
    private String mVerifyCode;
    private boolean mSoundOpen;
    private boolean mPlaying;
    /** The record file played back, null for live view. */
    private EZDeviceRecordFile mRecordFile;
    /** Playback position in ms, reached at wall-clock time mPositionSince; mPositionSince is -1 while the position stands still. */
    private long mPosition;
    private long mPositionSince = -1;
    private OutputStream mLocalRecord;

    EZPlayer(EZOpenSDK sdk, String serial, int cameraNo) {
        mSdk = sdk;
        mSerial = serial;
        mCameraNo = cameraNo;
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    public synchronized void setSurfaceHold(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        drawFrame();
    }

    public void setPlayVerifyCode(String verifyCode) {
        mVerifyCode = verifyCode;
    }

    public void startRealPlay() {
        start(null);
    }

    public void stopRealPlay() {
        stop();
    }

    public void startPlayback(EZDeviceRecordFile recordFile) {
        start(recordFile);
    }

    public void stopPlayback() {
        stop();
    }

    public synchronized void pausePlayback() {
        mPosition = position();
        mPositionSince = -1;
    }

    public synchronized void resumePlayback() {
        if (mPlaying && mPositionSince < 0) {
            mPositionSince = System.currentTimeMillis();
        }
    }

    /** Moves to the time and plays on from there. */
    public synchronized void seekPlayback(Calendar time) {
        if (mPlaying) {
            mPosition = time.getTimeInMillis();
            mPositionSince = System.currentTimeMillis();
            send(MSG_PLAY_SUCCESS, 0, null);
        }
    }

    /** Live view: now. Playback: the position in the record file; reaching its end finishes the playback. */
    public synchronized Calendar getOSDTime() {
        if (mPlaying && !mSdk.ownsDevice(mSerial)) {
            halt(MSG_CONNECTION_EXCEPTION, 400003);
        }
        Calendar time = Calendar.getInstance();
        if (mRecordFile != null) {
            long position = position();
            long end = mRecordFile.getStopTime().getTimeInMillis();
            if (mPlaying && position >= end) {
                halt(MSG_PLAYBACK_FINISH, 0);
                mPosition = end;
            }
            time.setTimeInMillis(Math.min(position, end));
        }
        return time;
    }

    public synchronized void openSound() {
        mSoundOpen = true;
        drawFrame();
    }

    public synchronized void closeSound() {
        mSoundOpen = false;
        drawFrame();
    }

    /** The current frame, null when nothing plays. */
    public synchronized Bitmap capturePicture() {
        return mPlaying ? frame() : null;
    }

    /** Writes the frames seen at start and at stop of the recording to the file. */
    public synchronized boolean startLocalRecordWithFile(String path) {
        if (!mPlaying || mLocalRecord != null) {
            return false;
        }
        File dir = new File(path).getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        try {
            mLocalRecord = new FileOutputStream(path);
        } catch (IOException e) {
            return false;
        }
        frame().compress(Bitmap.CompressFormat.JPEG, 80, mLocalRecord);
        return true;
    }

    public synchronized void stopLocalRecord() {
        if (mLocalRecord != null) {
            frame().compress(Bitmap.CompressFormat.JPEG, 80, mLocalRecord);
            closeLocalRecord();
        }
    }

    public synchronized void release() {
        closeLocalRecord();
        mPlaying = false;
        mHandler = null;
        mSurfaceHolder = null;
    }

    private synchronized void start(EZDeviceRecordFile recordFile) {
        ErrorInfo error = mSdk.checkPlay(mSerial, mCameraNo, mVerifyCode);
        if (error != null) {
            send(MSG_PLAY_FAIL, error.errorCode, error);
            return;
        }
        mRecordFile = recordFile;
        mPosition = recordFile == null ? 0 : recordFile.getStartTime().getTimeInMillis();
        mPositionSince = System.currentTimeMillis();
        mPlaying = true;
        drawFrame();
        send(MSG_PLAY_SUCCESS, 0, null);
    }

    private synchronized void stop() {
        halt(MSG_STOP_SUCCESS, 0);
    }

    private void halt(int what, int code) {
        closeLocalRecord();
        mPosition = position();
        mPositionSince = -1;
        mPlaying = false;
        drawFrame();
        send(what, code, null);
    }

    private long position() {
        return mPositionSince < 0 ? mPosition : mPosition + System.currentTimeMillis() - mPositionSince;
    }

    private void send(int what, int code, Object obj) {
        Handler handler = mHandler;
        if (handler != null) {
            handler.obtainMessage(what, code, 0, obj).sendToTarget();
        }
    }

    /** A solid colour of this device and camera; dark enough for white text. */
    private int frameColor() {
        return 0xFF202020 | ((mSerial.hashCode() * 31 + mCameraNo) & 0x5F5F5F);
    }

    private Bitmap frame() {
        Bitmap bitmap = Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(frameColor());
        return bitmap;
    }

    /** Fills the surface with the frame colour and names the camera, or black when nothing plays. */
    private void drawFrame() {
        SurfaceHolder holder = mSurfaceHolder;
        Canvas canvas = holder == null ? null : holder.lockCanvas();
        if (canvas == null) {
            return;
        }
        canvas.drawColor(mPlaying ? frameColor() : Color.BLACK);
        if (mPlaying) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            paint.setTextSize(32);
            canvas.drawText(mSerial + "-" + mCameraNo + (mSoundOpen ? "" : " (静音)"), 24, 48, paint);
        }
        holder.unlockCanvasAndPost(canvas);
    }

    private void closeLocalRecord() {
        if (mLocalRecord != null) {
            try {
                mLocalRecord.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mLocalRecord = null;
        }
    }
}
