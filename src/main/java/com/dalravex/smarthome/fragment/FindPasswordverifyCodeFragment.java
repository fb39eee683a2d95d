/*
 * Drives the phone-verification step of password recovery: the user enters an 11-digit number,
 * requests an SMS code, types it in, and on success moves to the reset screen. Both network calls
 * run in AsyncTasks that share one progress dialog created in onCreate, and both read the number
 * stored in mUserName when the code was requested. A successful code request locks the number
 * field, enables code entry and starts a one-minute countdown that keeps the request button
 * disabled. A confirmed code replaces this fragment with FindPasswordResetFragment, passing the
 * number under "username".
 */
package com.dalravex.smarthome.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.hss01248.dialog.MyActyManager;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.entity.UIErrorEntity;
import com.dalravex.smarthome.business.LoginBusinessHelper;

public class FindPasswordverifyCodeFragment extends Fragment implements View.OnClickListener {
	private EditText mUserNameEditT;
	private EditText mVerifyCodeEditT;

	private Button mGetVerifyCodeBtn;
    private TextView bing_gateway_cancel;
	private Button mVerifyBtn;


	/**
	 * Set only when a code is requested, then sent again alongside the code during verification.
	 */
	private String mUserName;
	/**
	 * Start time of the countdown; onTick computes the remaining time from this wall-clock value
	 * rather than from the timer's own argument.
	 */
	private long mLastRegisterTime = 0;
	/**
	 * 60000 ms, also used as the countdown timer's total length.
	 */
	private final long VERIFY_TIME_INTERVAL = 1 * 60 * 1000; // 1 minute
	private ProgressDialog waitingDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created once here and shared by both tasks, which each set their own message before
		// showing it.
		waitingDialog = new ProgressDialog(getActivity());
		waitingDialog.setCanceledOnTouchOutside(false);
		// Consuming the back key, together with no outside-touch cancel, leaves the tasks'
		// onPostExecute as the only place the dialog closes.
		waitingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					return true;
				}
				return false;
			}
		});
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.zyt_layout_find_password_verify_code, container, false);
		this.mUserNameEditT = (EditText)view.findViewById(R.id.editTextUserName);
		this.mUserNameEditT.setInputType(InputType.TYPE_CLASS_NUMBER);
		this.mVerifyCodeEditT = (EditText)view.findViewById(R.id.editTextVerifyCode);
		this.mVerifyCodeEditT.setInputType(InputType.TYPE_CLASS_NUMBER);
		this.mGetVerifyCodeBtn = (Button)view.findViewById(R.id.getVerifyCodeBtn);
		this.mVerifyBtn = (Button)view.findViewById(R.id.verifyBtn);

		this.mGetVerifyCodeBtn.setOnClickListener(this);
		this.mVerifyBtn.setOnClickListener(this);
        bing_gateway_cancel = (TextView) view.findViewById(R.id.bing_gateway_cancel);
        bing_gateway_cancel.setOnClickListener(this);
		return view;
	}

	@Override
	public void onDestroyView() {
		// Stops pending ticks so onTick does not relabel a button whose view has been torn down.
		verifyCodeTimer.cancel();
		super.onDestroyView();
	}


	@Override
	public void onClick(View view) {
		int vId = view.getId();
		if (vId == R.id.getVerifyCodeBtn) {
			// Get user name for store.
			mUserName = this.mUserNameEditT.getText().toString();
			// Only the length is checked; the number input type limits the field to digits.
			if (mUserName.length() != 11) { // 11-digit mobile number
				Toast.makeText(MyActyManager.getInstance().getCurrentActivity(), "请输入正确的手机号!", Toast.LENGTH_SHORT).show();
			} else {
				// Get verify code from platform.
				new GetVerifyCodeTask().execute();
			}
		} else if (vId == R.id.verifyBtn) {
			 // Start verify code.
			String code = this.mVerifyCodeEditT.getText().toString();
			// Any non-empty code is sent; the server decides whether it matches.
			if (code.length() <= 0) {
				Toast.makeText(MyActyManager.getInstance().getCurrentActivity(), "请输入验证码!", Toast.LENGTH_SHORT).show();
			} else {
				new VerifyCodeTask(code).execute();
			}
		} else if (vId == R.id.bing_gateway_cancel) {
            // Cancel closes the whole host activity, not just this step.
            getActivity().finish();
        }
	}


	/**
	 * Passing true swaps the form from number entry to code entry; passing false only toggles the
	 * three fields back and leaves the request button and timer untouched.
	 */
	private void setWaitingForVerify(boolean waiting) {
		mUserNameEditT.setEnabled(!waiting);
		mVerifyBtn.setEnabled(waiting);
		mVerifyCodeEditT.setEnabled(waiting);
		if (waiting) {
			mGetVerifyCodeBtn.setEnabled(false);
			mVerifyCodeEditT.requestFocus();

			// Must be set before start() so the first tick measures from this moment.
			mLastRegisterTime = System.currentTimeMillis();
			verifyCodeTimer.start();
		} 
	}

	private class GetVerifyCodeTask extends AsyncTask<String, Void, UIErrorEntity> {

		@Override
		protected void onPreExecute() {
			waitingDialog.setMessage("请稍后 ...");
			waitingDialog.show();
			// Re-registers the same back-key blocking listener already set in onCreate.
			waitingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						return true;
					}
					return false;
				}
			});
		}

		@Override
		protected UIErrorEntity doInBackground(String... arg0) {
			return LoginBusinessHelper.getPhoneVerifyCode(mUserName);
		}

		@Override
		protected void onPostExecute(UIErrorEntity result) {
			waitingDialog.cancel();
			// Show dialog to notify user.
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			// A code of 1 means success; null means no response, and any other result shows the
			// entity's error text.
			if (result != null && result.getCode() == 1) {
				setWaitingForVerify(true);
				Dialog dialog = builder.setTitle("账号验证")
						.setMessage("您的手机将收到一条验证短信, 请将验证码输入下方的输入框中, 并点击确定.")
						.setPositiveButton("确定", null).create();
				dialog.show();
			} else {
				if (result == null) {
					Toast.makeText(MyActyManager.getInstance().getCurrentActivity(), "连接服务器失败, 请稍后再试!", Toast.LENGTH_SHORT).show();
				} else {
					Activity currentActivity = MyActyManager.getInstance().getCurrentActivity();
					Toast.makeText(currentActivity, result.getError() + "", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}


	private class VerifyCodeTask extends AsyncTask<String, Void, UIErrorEntity> {
		private String mCode;

		public VerifyCodeTask(String code) {
			this.mCode = code;
		}

		@Override
		protected void onPreExecute() {
			waitingDialog.setMessage("请稍后 ...");
			waitingDialog.show();
			waitingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						return true;
					}
					return false;
				}
			});
		}

		@Override
		protected UIErrorEntity doInBackground(String... arg0) {
			return LoginBusinessHelper.verifyPhoneCode(mUserName, mCode);
		}

		@Override
		protected void onPostExecute(UIErrorEntity result) {
			waitingDialog.cancel();
			if (result != null && result.getCode() == 1) {
				// Switch to input password page.
				Fragment mFragment = Fragment.instantiate(getActivity(), FindPasswordResetFragment.class.getName());
				Bundle bundle = new Bundle();
				bundle.putString("username",mUserName);
				mFragment.setArguments(bundle);
				FragmentManager fm = getActivity().getSupportFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				ft.setCustomAnimations(R.anim.push_left_in,
						R.anim.push_left_out, R.anim.push_left_in,
						R.anim.push_left_out);
				ft.replace(R.id.container, mFragment);
				// Allows the switch even if the activity has already saved its state when the
				// result arrives, at the risk of this transaction not being restored.
				ft.commitAllowingStateLoss();
			} else {
				if (result == null) {
					Toast.makeText(MyActyManager.getInstance().getCurrentActivity(), "连接服务器失败, 请稍后再试!", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(MyActyManager.getInstance().getCurrentActivity(), "验证失败!", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	/**
	 * Counts down 60 seconds in 1-second ticks, relabeling the request button on each tick.
	 */
	CountDownTimer verifyCodeTimer = new CountDownTimer(VERIFY_TIME_INTERVAL, 1000) {
		
		@Override
		public void onTick(long millisUntilFinished) {
			Long spanTime = System.currentTimeMillis() - mLastRegisterTime;
			// Example: 12.5 s after start, spanTime is 12500, so (60000 - 12500) / 1000 gives 47
			// by integer division and the label shows 47.
			mGetVerifyCodeBtn.setText((VERIFY_TIME_INTERVAL - spanTime) / 1000 + "秒后重发验证短信");
			// Once wall-clock time says the interval is over, calls onFinish directly to restore
			// the button without waiting for the timer's own finish.
			if (VERIFY_TIME_INTERVAL - spanTime <= 0) {
				verifyCodeTimer.onFinish();
			}
		}
		
		@Override
		public void onFinish() {
			// The only place the request button is re-enabled after a successful code request.
			mGetVerifyCodeBtn.setEnabled(true);
			mGetVerifyCodeBtn.setText("重新发送验证短信");
		}
	};
}
