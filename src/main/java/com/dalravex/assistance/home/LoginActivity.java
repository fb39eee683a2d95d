/*
 * Login screen that reads a numeric username and a password and runs the login on the core task
 * handler. The result code then sends the user to the workspace, gateway binding, the app update
 * screen or an error message. Registration and gateway binding are started for a result, and an OK
 * result triggers another login. A result entity passed in the launching intent is routed the same
 * way at creation, and a saved ad image is shown if one is set. Touching outside the focused text
 * field hides the soft keyboard.
 */
package com.dalravex.assistance.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.dalravex.assistance.client.ADLoader;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.entity.UIErrorEntity;
import com.dalravex.assistance.manager.ZytCore;
import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.smarthome.business.LoginBusinessHelper;
import com.dalravex.smarthome.fragment.InSideGWListActivity;

public class LoginActivity extends Activity implements OnClickListener {

	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult.
	 */
	private final static int REGISTER_USER = 1;
	private final static int NO_BINDGW = 2;

	private EditText mUserNameEdit;
	private EditText mPassWordEdit;
	private Button mLoginButton;
	private Button mRegisterButton;
	private Button mFindPasswordBtn;
	private ToggleButton mRememberToggleButton;
	/**
	 * Set by the remember-me toggle listener and passed to LoginBusinessHelper.login on each
	 * attempt.
	 */
	private boolean isRemember = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zyt_login);
		mUserNameEdit = (EditText) findViewById(R.id.userName);
		// Limits the username field to numeric input.
		mUserNameEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		mPassWordEdit = (EditText) findViewById(R.id.password);
		mLoginButton = (Button) findViewById(R.id.loginButton);
		mRegisterButton = (Button) findViewById(R.id.registerButton);
		mFindPasswordBtn = (Button) findViewById(R.id.findPasswordBtn);

		mRememberToggleButton = (ToggleButton) findViewById(R.id.toggleButton_RememberMe);
		mRememberToggleButton
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {
						isRemember = isChecked;
					}
				});

		mLoginButton.setOnClickListener(this);
		mRegisterButton.setOnClickListener(this);
		mFindPasswordBtn.setOnClickListener(this);
		findViewById(R.id.lanGatewayBtn).setOnClickListener(this);


		// This must run before the intent extra is handled, because handleLoginResult() reads the
		// username and password that it fills in.
		LoginBusinessHelper.setInitUserInfo(mUserNameEdit, mPassWordEdit,
				mRememberToggleButton);

		//处理消息提示框
		Intent intent = this.getIntent();
		// A result entity handed in by the launching intent goes through handleLoginResult with
		// whatever credentials the fields now hold.
		if (intent.hasExtra("UIErrorEntity")) {
			UIErrorEntity uiErrorEntity = (UIErrorEntity) intent.getSerializableExtra("UIErrorEntity");
			handleLoginResult(uiErrorEntity, mUserNameEdit.getText().toString().trim(), mPassWordEdit.getText().toString());
		}
		//加载广告页面
		ImageView imageView = (ImageView) findViewById(R.id.imageView);
		ADLoader adLoader = ADLoader.getInstance(this);
		SharedPreferences mSharedPreferences = getSharedPreferences("AD", Context.MODE_PRIVATE);
		// The file name stored under AD_login in the AD preferences becomes a path through
		// ADLoader. An empty value leaves the layout's own image in place.
		String adFileName = mSharedPreferences.getString("AD_login", "");
		if (!TextUtils.isEmpty(adFileName)) {

			Drawable adDrawable = BitmapDrawable.createFromPath(adLoader.makeFilePath(adFileName));
			imageView.setImageDrawable(adDrawable);
		}
	}

	/**
	 * Routes a login result by its code. code1 connects the P2P camera module, opens the workspace
	 * and closes this screen. code4 opens the update screen and closes this one. code6 and code13
	 * end without any message. Any other code, and code7 with an empty username or password, falls
	 * through and shows the entity's error text.
	 */
	private void handleLoginResult(UIErrorEntity uiErrorEntity, String username, String password) {
		if (uiErrorEntity.getCode() == LoginBusinessHelper.UILoginCode.code1) {
			// 连接P2P摄像头模块
			ServiceUtil.getService().getZytCore().getModuleManager().getP2PCameraModule().connect();
			Intent intent = new Intent(LoginActivity.this, ActivityWorkspace.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			finish();
		} else if (uiErrorEntity.getCode() == LoginBusinessHelper.UILoginCode.code7) {
			// code7 with both credentials present opens gateway binding with them. An OK result
			// there logs in again through onActivityResult.
			if (!TextUtils.isEmpty(username)
					&& !TextUtils.isEmpty(password)) {
				Intent intent = new Intent(LoginActivity.this, BindGatewayActivity.class);
				intent.putExtra("username", username);
				intent.putExtra("password", password);
				startActivityForResult(intent, NO_BINDGW);
				return;
			}
		} else if (uiErrorEntity.getCode() == LoginBusinessHelper.UILoginCode.code6) {
			return;
		} else if (uiErrorEntity.getCode() == LoginBusinessHelper.UILoginCode.code4) {//需要升级应用
			Intent intent = new Intent(LoginActivity.this, UpdateAppActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			finish();
			return;
		} else if (uiErrorEntity.getCode() == LoginBusinessHelper.UILoginCode.code13) {
			return;
		}
		ServiceUtil.sendMessageState(LoginActivity.this, "info", uiErrorEntity.getError());
	}

	/**
	 * Checks the fields first, with the username trimmed and the password taken as typed; an empty
	 * field is reported and no login runs. Otherwise both buttons are disabled and the label
	 * changes, so another press can't start a second login until this one returns.
	 */
	private void Login() {
		final ZytCore zytCore = ServiceUtil.getService().getZytCore();
		final String username = mUserNameEdit.getText().toString().trim();
		final String password = mPassWordEdit.getText().toString();
		if (TextUtils.isEmpty(username)) {
			ServiceUtil.sendMessageState(LoginActivity.this, "info", "输入用户名为空，请检查！");
			return;
		} else if (TextUtils.isEmpty(password)) {
			ServiceUtil.sendMessageState(LoginActivity.this, "info", "输入密码为空，请检查！");
			return;
		}
		// Saved so the original label can be put back after the attempt.
		final String oldText = mLoginButton.getText().toString();
		mLoginButton.setEnabled(false);
		mRegisterButton.setEnabled(false);
		mLoginButton.setText("登录中...");
		// The login call runs on the core task handler, and handleLoginResult() is called on that
		// same thread.
		zytCore.getTaskHandler().post(new Runnable() {
			@Override
			public void run() {
				UIErrorEntity uiErrorEntity = LoginBusinessHelper.login(LoginActivity.this,
						username, password, isRemember);
				handleLoginResult(uiErrorEntity, username, password);
				// postDelayed runs the restore on the button's UI thread 500 ms after the result
				// is handled, whatever that result was.
				mLoginButton.postDelayed(new Runnable() {
					@Override
					public void run() {
						mLoginButton.setEnabled(true);
						mRegisterButton.setEnabled(true);
						mLoginButton.setText(oldText);
					}
				}, 500);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful registration returns the new username and password as extras, and they are
		// written into the fields for Login to read. After gateway binding the fields still hold
		// the earlier credentials, so Login simply retries.
		if (requestCode == REGISTER_USER) {
			if (resultCode == RESULT_OK) {
				mUserNameEdit.setText(data.getStringExtra("username"));
				mPassWordEdit.setText(data.getStringExtra("password"));
				Login();
			}
		} else if (requestCode == NO_BINDGW) {
			if (resultCode == RESULT_OK) {
				Login();
			}
		}
	}

	/**
	 * On ACTION_DOWN, hides the keyboard when a text field has focus and the touch is outside it,
	 * then dispatches as usual. Other actions go to the window first and reach onTouchEvent only
	 * if no view consumed them.
	 */
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	/**
	 * Compares the touch point with the focused view's rectangle in window coordinates, using
	 * strict bounds, so a touch exactly on an edge counts as outside. Example: a field at (40,
	 * 200) sized 300 by 60 spans x 40 to 340 and y 200 to 260. A touch at (100, 230) returns false
	 * and keeps the keyboard, while one at (100, 300) returns true. Returns false when nothing has
	 * focus or the focus is not an EditText.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = {0, 0};
			//获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		int vId = view.getId();
		if (vId == R.id.loginButton) {
			Login();
		} else if (vId == R.id.registerButton) {
			Intent intent = new Intent(
					LoginActivity.this,
					RegisterActivity.class);
			// A successful registration then logs in automatically.
			startActivityForResult(intent, REGISTER_USER);
		} else if (vId == R.id.findPasswordBtn) {
			Intent intent = new Intent(LoginActivity.this, FindPasswordActivity.class);
			startActivity(intent);
		} else if (vId == R.id.lanGatewayBtn) {
			// Opens the LAN gateway list with isRefresh set to true.
			startActivity(new Intent(this, InSideGWListActivity.class).putExtra("isRefresh", true));
		}
	}
}
