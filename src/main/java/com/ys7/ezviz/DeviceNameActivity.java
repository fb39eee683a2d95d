/*
 * Lets the user rename one camera device. The device arrives as the "deviceInfo" Parcelable extra,
 * and its current name becomes the hint of a text field. The confirm button sends the new name to
 * EZOpenSDK on a worker thread and shows a progress dialog while it waits. The outcome is posted
 * back with runOnUiThread. On success the new name goes back to the caller and the screen closes.
 * On failure a toast is shown and the screen stays open.
 */
package com.ys7.ezviz;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZDeviceInfo;

import neat.smart.assistance.collections.Utils.LogUtil;
import neat.smart.assistance.collections.Utils.ScreenUtil;
import neat.smart.assistance.pad.R;

public class DeviceNameActivity extends AppCompatActivity implements View.OnClickListener {

    private EZDeviceInfo  mDeviceInfo;
    private AppCompatEditText mInputField;
    private AppCompatButton mOKBtn;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ezviz_activity_devicename);

        // Reads the display's real pixel width, which the window uses when the screen is narrower
        // than 400dp.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = this.getWindowManager();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // Sets the window width. On a screen 360dp wide the window takes the full widthPixels. On
        // a screen 600dp wide it is limited to 400dp, which dip2px converts to pixels. Centring
        // the window then keeps it in the middle either way.
        if (ScreenUtil.getWidthDip(this) < 400) {
            params.width = displayMetrics.widthPixels;
        } else {
            params.width = ScreenUtil.dip2px(this, 400);
        }
        this.getWindow().setAttributes(params);
        this.getWindow().setGravity(Gravity.CENTER);

        setTitle("修改设备名称");

        Intent intent = getIntent();
        if (intent == null) {
            Toast.makeText(this, "错误的设备信息", Toast.LENGTH_SHORT).show();
        } else {
            mDeviceInfo = intent.getParcelableExtra("deviceInfo");
            // A missing extra only shows a toast. The button then never gets its click listener,
            // so onClick cannot run while mDeviceInfo, mInputField or mProgressDialog is null.
            if (mDeviceInfo == null) {
                Toast.makeText(this, "错误的设备信息", Toast.LENGTH_SHORT).show();
            } else {
                mProgressDialog = new ProgressDialog(this);
                mOKBtn = (AppCompatButton) findViewById(R.id.ezviz_devicename_change_btn);
                mInputField = (AppCompatEditText) findViewById(R.id.ezviz_devicename_input_field);
                mInputField.setHint(mDeviceInfo.getDeviceName());
                mOKBtn.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ezviz_devicename_change_btn:
                final String newName = mInputField.getText().toString();
                // trim rejects input that is only spaces. A name that passes is sent untrimmed.
                if (newName == null || newName.trim().isEmpty()) {
                    Toast.makeText(this, "请输入名称", Toast.LENGTH_SHORT).show();
                } else {
                    mProgressDialog.setMessage("正在修改");
                    // The dialog is shown before the worker starts, and one of the two posted
                    // runnables takes it away again.
                    mProgressDialog.show();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // setDeviceName runs on this worker thread and can throw
                                // BaseException. Its boolean result is stored in a final local so
                                // the UI runnable can read it.
                                final boolean result = EZOpenSDK.getInstance().setDeviceName(mDeviceInfo.getDeviceSerial(), newName);
                                // Dialog, toast and activity calls belong on the main thread, so
                                // they are posted there.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mProgressDialog.dismiss();
                                        Toast.makeText(DeviceNameActivity.this, "修改" + (result ? "成功" : "失败"), Toast.LENGTH_SHORT).show();
                                        if (result) {
                                            Intent intent = new Intent();
                                            intent.putExtra("newDeviceName", newName);
                                            // Gives the caller result code 2 with the new name
                                            // under "newDeviceName" before finishing. A false
                                            // result leaves the screen open so the user can try
                                            // again.
                                            setResult(2, intent);
                                            finish();
                                        }
                                    }
                                });
                            } catch (BaseException e) {
                                e.printStackTrace();
                                LogUtil.getInstance().Log_Error(e.getMessage() + ":" + e.getErrorCode());
                                // Copies the message into a final local so the inner Runnable can
                                // capture it.
                                final String msg = e.getMessage();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mProgressDialog.hide();
                                        // The toast adds the SDK's error message to the failure
                                        // text. The activity stays open for another attempt.
                                        Toast.makeText(DeviceNameActivity.this, "修改失败:" + msg, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    }).start();
                }
                break;
            default:
                break;
        }
    }
}
