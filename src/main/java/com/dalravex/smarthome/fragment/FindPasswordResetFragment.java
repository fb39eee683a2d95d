/*
 * Final step of password recovery. The username comes from the "username" argument. The two
 * password fields are checked locally: the first must be 6 to 20 characters and both must match.
 * ResetPasswordTask then sends the new password through LoginBusinessHelper.resetPassword off the
 * main thread, under a progress dialog the user cannot dismiss. Code 1 means success and finishes
 * the activity. A null result is reported as a server connection failure, and any other result
 * shows its error text. Cancel finishes the activity without a request.
 */
package com.dalravex.smarthome.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

public class FindPasswordResetFragment extends Fragment implements
		View.OnClickListener {

	private EditText mPasswordEditT1;
	private EditText mPasswordEditT2;
	private Button mOkBtn;
	private String mUserNsme;
	private TextView bing_gateway_cancel;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The fragment must be created with arguments that carry this key.
		mUserNsme = getArguments().getString("username");

		// One dialog is created here and reused by every reset attempt.
		waitingDialog = new ProgressDialog(getActivity());
		waitingDialog.setCanceledOnTouchOutside(false);
		waitingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Returning true for the back key consumes it, so back cannot dismiss the dialog.
				// Only onPostExecute closes it.
				return keyCode == KeyEvent.KEYCODE_BACK; // Consume the back key
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layoutEditText = inflater.inflate(
				R.layout.zyt_layout_find_password_reset, container, false);

		mPasswordEditT1 = (EditText) layoutEditText
				.findViewById(R.id.passwordEditT1);
		mPasswordEditT2 = (EditText) layoutEditText
				.findViewById(R.id.passwordEditT2);

		mOkBtn = (Button) layoutEditText.findViewById(R.id.btnOK);
		mOkBtn.setOnClickListener(this);
		bing_gateway_cancel = (TextView) layoutEditText.findViewById(R.id.bing_gateway_cancel);
		bing_gateway_cancel.setOnClickListener(this);
		return layoutEditText;
	}

	@Override
	public void onClick(View view) {
		int vId = view.getId();

		if (vId == R.id.btnOK) { // 重置密码
			final String password1 = mPasswordEditT1.getText().toString();
			String password2 = mPasswordEditT2.getText().toString();
			// Only the first field's length is checked; the equality test that follows then covers
			// the second. For example, "abc12" (5 characters) is rejected before the two fields
			// are compared.
			if (password1.length() < 6 || password1.length() > 20) {
				Toast.makeText(MyActyManager.getInstance().getCurrentActivity(), "密码长度必须在6至20位之间!",Toast.LENGTH_SHORT).show();
			} else if (!password1.equals(password2)) {
				Toast.makeText(MyActyManager.getInstance().getCurrentActivity(), "输入的密码不一致！",Toast.LENGTH_SHORT).show();
			} else {
				//加载显示
				new ResetPasswordTask(mUserNsme, password1).execute();
			}
		} else if (vId == R.id.bing_gateway_cancel) {
			getActivity().finish();
		}
	}
	private ProgressDialog waitingDialog;
	private class ResetPasswordTask extends AsyncTask<String, Void, UIErrorEntity> {

		private String username;
		private String password;

		public ResetPasswordTask(String username, String password) {
			this.username = username;
			this.password = password;
		}

		@Override
		protected void onPreExecute() {
			waitingDialog.setMessage("请稍后 ...");
			waitingDialog.show();
			waitingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					return keyCode == KeyEvent.KEYCODE_BACK; // Consume the back key
				}
			});
		}	
		
		@Override
		protected UIErrorEntity doInBackground(String... arg0) {
			// Runs on a worker thread. A null return is treated in onPostExecute as failing to
			// reach the server.
			return LoginBusinessHelper.resetPassword(username, password);
		}

		@Override
		protected void onPostExecute(UIErrorEntity errorInfo) {

			waitingDialog.cancel();
			// The dialog is cancelled first in every branch. Only code 1 closes the activity, so
			// on failure the user stays on this form and can try again.
			if (errorInfo !=null && errorInfo.getCode() == 1) { //重置成功
				Toast.makeText(MyActyManager.getInstance().getCurrentActivity(), "重置密码成功！", Toast.LENGTH_SHORT).show();
				getActivity().finish();
			} else if(errorInfo == null){
				Toast.makeText(MyActyManager.getInstance().getCurrentActivity(), "连接服务器失败, 请稍后再试!", Toast.LENGTH_SHORT).show();
			} else {
				Activity currentActivity  = MyActyManager.getInstance().getCurrentActivity();
				Toast.makeText(currentActivity, "" + errorInfo.getError(), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
