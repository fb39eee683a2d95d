/*
 * Lets the user register a device with EZOpenSDK by serial and verification code, either typed in
 * or filled from a scanned QR code. The QR button starts CaptureActivity for a result, and
 * onActivityResult splits the returned text into the two fields. The add button reads both fields,
 * shows a modal progress dialog, and runs the probe and add calls on a new thread. Each outcome is
 * posted back through runOnUiThread. The dialog is shared state: every outcome dismisses it, and
 * back is ignored while it shows.
 */
package com.ys7.ezviz;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.zxing.client.android.CaptureActivity;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZProbeDeviceInfo;

import neat.smart.assistance.collections.Utils.LogUtil;
import neat.smart.assistance.pad.R;

public class AddDeviceActivity extends AppCompatActivity implements View.OnClickListener{
	/**
	 * Request code that onActivityResult matches to recognise the scanner's result.
	 */
	public static final int EZVIZ_ACTIVITY_ADDDEVICE_REQUESTCODE_BARCODE = 1;

	private ImageButton mQRBtn;
	private EditText mSerialField;
	private EditText mVerifyField;
	private Button mAddBtn;

	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ezviz_activity_add_device);
		setTitle("添加设备");

		mQRBtn = (ImageButton) findViewById(R.id.ezviz_add_device_qrbtn);
		mSerialField = (EditText) findViewById(R.id.ezviz_add_device_serialfield);
		mVerifyField = (EditText) findViewById(R.id.ezviz_add_device_verifyfield);
		mAddBtn = (Button) findViewById(R.id.ezviz_add_device_addbtn);

		mQRBtn.setOnClickListener(this);
		mAddBtn.setOnClickListener(this);

		// The dialog cannot be cancelled by touch or back, so it stays up until the worker thread
		// dismisses it or the screen is destroyed. Every result path below dismisses it, and
		// onBackPressed relies on isShowing().
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setCancelable(false);
	}

	@Override
	public void onBackPressed() {
		// 添加设备时不许返回
		if (!mProgressDialog.isShowing()) super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// A request may still be running when the screen goes away, so the dialog is dismissed
		// here before the activity is torn down.
		mProgressDialog.dismiss();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ezviz_add_device_qrbtn:
			{
				Intent intent = new Intent(this, CaptureActivity.class);
				startActivityForResult(intent, EZVIZ_ACTIVITY_ADDDEVICE_REQUESTCODE_BARCODE);
				break;
			}
			case R.id.ezviz_add_device_addbtn:
			{
				final String serial = mSerialField.getText().toString().trim();
				final String verify = mVerifyField.getText().toString().trim();
				// The values are trimmed first, so fields holding only spaces also stop here
				// silently, without the dialog appearing.
				if (serial.isEmpty() || verify.isEmpty()) break;

				mProgressDialog.setMessage("加载中");
				mProgressDialog.show();

				// The SDK calls run on a plain worker thread. Every branch, including the
				// exception path, posts its dismissal and toast through runOnUiThread, because
				// views may only be touched on the UI thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							EZProbeDeviceInfo probeDeviceInfo = EZOpenSDK.getInstance().probeDeviceInfo(serial);
							// A null probe result or a status other than exactly 1 ends the flow
							// with a toast, and addDevice is never attempted.
							if (probeDeviceInfo == null) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										mProgressDialog.dismiss();
										Toast.makeText(AddDeviceActivity.this, "错误的设备信息", Toast.LENGTH_SHORT).show();
									}
								});
							} else if (probeDeviceInfo.getStatus() != 1) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										mProgressDialog.dismiss();
										Toast.makeText(AddDeviceActivity.this, "设备不在线", Toast.LENGTH_SHORT).show();
									}
								});
							} else {
								// Held in a final so the UI runnable can read it. On true the
								// screen finishes; on false it stays open for another try.
								final boolean result = EZOpenSDK.getInstance().addDevice(serial, verify);
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										mProgressDialog.dismiss();
										Toast.makeText(AddDeviceActivity.this, result ? "添加成功" : "添加失败", Toast.LENGTH_SHORT).show();
										if (result) finish();
									}
								});
							}
						} catch (BaseException e) {
							e.printStackTrace();
							// Code and message are copied into finals for the UI runnable. The
							// switch maps known codes to fixed messages, two of them to the same
							// verification-code text. Any other code shows the SDK message with
							// the code appended, for example "msg(123456)".
							final int errorCode = e.getErrorCode();
							final String errorMsg = e.getMessage();
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									mProgressDialog.dismiss();
									String message;
									switch (errorCode){
										case 120002:
											message = "设备未注册，请检查设备网络";
											break;
										case 102003:
											message = "设备不在线";
											break;
										case 105002:
											message = "验证码错误";
											break;
										case 102009:
											message = "设备响应超时，请检查网络";
											break;
										case 120006:
											message = "添加失败，请检查网络";
											break;
										case 120010:
											message = "验证码错误";
											break;
										default:
											message = errorMsg + "(" + errorCode + ")";
											break;
									}
									Toast.makeText(AddDeviceActivity.this, message, Toast.LENGTH_LONG).show();
								}
							});
						}
					}
				}).start();

				break;
			}
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled scan leaves both fields untouched.
		if (requestCode == EZVIZ_ACTIVITY_ADDDEVICE_REQUESTCODE_BARCODE && resultCode == Activity.RESULT_OK) {
			String barcodeString = data.getStringExtra("result");
			String serial = "";
			String verify = "";

			LogUtil.getInstance().Log_Error("ezviz-barcode" + barcodeString);
			try {
				// Expects at least three CR-separated parts, for example "head\rSERIAL\rCODE"
				// gives serial SERIAL and verify CODE. Fewer parts, or a null extra, throw inside
				// this try and are caught.
				String[] strings = barcodeString.split("\r");
				serial = strings[1];
				verify = strings[2];
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, "未识别的格式:" + barcodeString, Toast.LENGTH_SHORT).show();
			}

			// The fields are written even after a parse failure. With only two parts, the serial
			// is filled and the verification field is set empty.
			mSerialField.setText(serial);
			mVerifyField.setText(verify);
		}
	}
}
