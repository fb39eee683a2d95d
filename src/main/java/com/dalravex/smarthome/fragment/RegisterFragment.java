/*
 * Runs a two-step phone registration screen: the register button checks an 11-digit phone number
 * and a 6–20 character password, then RegisterTask asks the server to send an SMS code. On success
 * the name and password fields lock, the code field and verify button unlock, and a 60-second
 * timer keeps the register button disabled until a resend is allowed. The verify button runs
 * VerifyTask with the same stored username and password plus the typed code, and passes the
 * credentials to the listener when it succeeds. Both tasks share one progress dialog that the back
 * key cannot dismiss.
 */
package com.dalravex.smarthome.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.hss01248.dialog.MyActyManager;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.entity.UIErrorEntity;
import com.dalravex.smarthome.business.LoginBusinessHelper;

public class RegisterFragment extends Fragment {

	/**
	 * Created in onCreate and shared by both tasks, so onCreate must have run before either task
	 * starts.
	 */
	private ProgressDialog waitingDialog;
	private EditText userNameEditText;
	private String mPassword;
	private EditText passwordEditText;
	private Button registerBtn;

	private EditText verifyEditText;
	private Button verifyBtn;

	private String mUserName;

	/**
	 * Set when waiting for the code begins; the timer measures the remaining resend time from this
	 * wall-clock value.
	 */
	private long mLastRegisterTime = 0;
	private final long VERIFY_TIME_INTERVAL = 60 * 1000;

	/**
	 * May be null; VerifyTask checks it before calling, so a successful verification without a
	 * listener has no effect.
	 */
	private OnRegisterSuccessedListener listener;
	
	private TextView bing_gateway_cancel;

	public interface OnRegisterSuccessedListener {
		void onRegisterSuccessed(String username, String password);
	}

	/**
	 * The label is computed from mLastRegisterTime rather than from millisUntilFinished, so it
	 * follows real elapsed time since the last successful send.
	 */
	CountDownTimer verifyCodeTimer = new CountDownTimer(VERIFY_TIME_INTERVAL, 1000) {
		public void onTick(long millisUntilFinished) {
			long curTime = System.currentTimeMillis();
			long detlaTime = curTime - mLastRegisterTime;
			// Example: 15000 ms after sending, (60000 - 15000) / 1000 = 45, so the button reads 45
			// seconds until resend.
			registerBtn.setText((VERIFY_TIME_INTERVAL - detlaTime) / 1000 + "秒后重发验证短信");
			if ((VERIFY_TIME_INTERVAL - detlaTime) <= 0) {
				// Calling onFinish directly only re-enables the button and resets its label; the
				// timer itself keeps running until its own finish.
				verifyCodeTimer.onFinish();
			}
		}

		public void onFinish() {
			registerBtn.setEnabled(true);
			registerBtn.setText("重新发送验证短信");
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		waitingDialog = new ProgressDialog(getActivity());
		waitingDialog.setCanceledOnTouchOutside(false);
		// Returning true for the back key consumes it, so together with the outside-touch setting
		// the dialog can only be closed by code.
		waitingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				return keyCode == KeyEvent.KEYCODE_BACK;
			}
		});

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.zyt_layout_register, container, false);

		userNameEditText = (EditText) rootView.findViewById(R.id.editTextUserName);
		// Number-only input; the register handler also requires exactly 11 characters.
		userNameEditText.setInputType(InputType.TYPE_CLASS_NUMBER);

		passwordEditText = (EditText) rootView.findViewById(R.id.editTextPassword);
		registerBtn = (Button) rootView.findViewById(R.id.buttonResgister);
		
		bing_gateway_cancel = (TextView) rootView.findViewById(R.id.bing_gateway_cancel);

		bing_gateway_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				getActivity().finish();

			}
		});

		verifyEditText = (EditText) rootView.findViewById(R.id.editTextVerifyCode);
		verifyBtn = (Button) rootView.findViewById(R.id.buttonVerify);
		verifyEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
		registerBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mUserName = userNameEditText.getText().toString();
				mPassword = passwordEditText.getText().toString();

				// Checks run in order and stop at the first failure: a 10-digit number never
				// reaches the password check, and a 5- or 21-character password never starts the
				// task.
				if (mUserName.length() != 11) {
					Toast.makeText(MyActyManager.getInstance().getCurrentActivity(), "请输入正确的手机号!", Toast.LENGTH_SHORT).show();
				} else if (mPassword.length() < 6 || mPassword.length() > 20) {
					Toast.makeText(MyActyManager.getInstance().getCurrentActivity(), "密码长度必须在6至20位之间!", Toast.LENGTH_SHORT).show();
				} else {
					// The values captured above stay in mUserName and mPassword and are read again
					// by VerifyTask, so verification uses whatever was entered on the last
					// register click.
					new RegisterTask().execute();
				}
			}
		});

		verifyBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String activateCode = verifyEditText.getText().toString();
				if (activateCode.length() <= 0) {
					Toast.makeText(MyActyManager.getInstance().getCurrentActivity(), "请输入验证码!", Toast.LENGTH_SHORT).show();
				} else {
					new VerifyTask(activateCode).execute();
				}
			}
		});

		// Initial state: name and password editable, code input and verify button disabled; the
		// register button is left untouched.
		setWaitingForVerify(false);

		return rootView;
	}

	@Override
	public void onDestroyView() {
		// Stops the timer so its callbacks no longer update the button after the view is
		// destroyed.
		verifyCodeTimer.cancel();
		super.onDestroyView();
	}

	/**
	 * Passing true also disables the register button, records the send time and restarts the
	 * 60-second timer; passing false changes only the enabled states.
	 */
	private void setWaitingForVerify(boolean waiting) {
		userNameEditText.setEnabled(!waiting);
		passwordEditText.setEnabled(!waiting);

		verifyBtn.setEnabled(waiting);
		verifyEditText.setEnabled(waiting);

		if (waiting) {
			registerBtn.setEnabled(false);
			verifyEditText.requestFocus();
			mLastRegisterTime = System.currentTimeMillis();
			verifyCodeTimer.start();
		}
	}

	private class RegisterTask extends AsyncTask<String, Void, UIErrorEntity> {

		@Override
		protected void onPreExecute() {
			waitingDialog.setMessage("请稍后 ...");
			waitingDialog.show();

			// Installs the same back-key-consuming listener that onCreate already set.
			waitingDialog.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					return keyCode == KeyEvent.KEYCODE_BACK;
				}
			});
		}

		@Override
		protected UIErrorEntity doInBackground(String... params) {
			return LoginBusinessHelper.userRegister(mUserName, mPassword);
		}

		@Override
		protected void onPostExecute(UIErrorEntity result) {

			waitingDialog.cancel();
			AlertDialog.Builder builder = new Builder(getActivity());
			// A result code of 1 means success; anything else, including a null result, counts as
			// failure.
			if (result != null && result.getCode() == 1) {
				setWaitingForVerify(true);
				Dialog dialog = builder.setTitle("账号验证").setMessage("您的手机将收到一条验证短信, 请将验证码输入下方的输入框中, 并点击注册.")
						.setPositiveButton("确定", null).create();
				dialog.show();
			} else {
				if (result == null) {
					Toast.makeText(MyActyManager.getInstance().getCurrentActivity(), "连接服务器失败, 请稍后再试!", Toast.LENGTH_SHORT).show();
				} else {
					Activity currentActivity = MyActyManager.getInstance().getCurrentActivity();
					// Appending an empty string makes a null error show as the text null instead
					// of passing null to the toast.
					Toast.makeText(currentActivity, result.getError() + "", Toast.LENGTH_SHORT).show();
				}

			}
		}

	}

	private class VerifyTask extends AsyncTask<String, Void, UIErrorEntity> {

		private String mCode;

		public VerifyTask(String code) {
			mCode = code;
		}

		@Override
		protected void onPreExecute() {
			waitingDialog.setMessage("请稍后 ...");
			waitingDialog.show();
		}

		@Override
		protected UIErrorEntity doInBackground(String... params) {
			// Sends the stored username and password together with the code entered when the task
			// was created.
			return LoginBusinessHelper.activateUser(mUserName, mPassword, mCode);
		}

		@Override
		protected void onPostExecute(UIErrorEntity result) {
			waitingDialog.cancel();
			if (result != null && result.getCode() == 1) {
				if (listener != null) {
					listener.onRegisterSuccessed(mUserName, mPassword);
				}
			} else {
				if (result == null) {
					Toast.makeText(MyActyManager.getInstance().getCurrentActivity(), "连接服务器失败, 请稍后再试!", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(MyActyManager.getInstance().getCurrentActivity(), "验证失败!", Toast.LENGTH_SHORT).show();
				}
			}

		}
	}

	public void setOnRegisterSuccessedListener(OnRegisterSuccessedListener registerListener) {
		listener = registerListener;
	}

}
