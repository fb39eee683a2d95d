/*
 * Asks for the admin password and, when SystemAction.protocolVerify accepts it, replaces the
 * content area with SettingFragment. verifyPass checks the input and starts a VerifyAsyncTask,
 * which runs the check off the UI thread and then navigates or reports failure in onPostExecute.
 * Only one task runs at a time, and onDestroy cancels one still running.
 */
package com.dalravex.smarthome.setting;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.smarthome.client.SystemAction;
import com.dalravex.smarthome.widget.BootstrapButton;

import java.util.HashMap;

/**
 * @ClassName UserPassFragment
 * @Description 密码验证
 */
public class UserPassFragment extends Fragment {

	private EditText mPassEditText;

	/**
	 * Current verification task, or null; a task whose status is not FINISHED blocks a new
	 * attempt.
	 */
	private VerifyAsyncTask verifyAsyncTask = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.zyt_layout_verify, container, false);

		this.mPassEditText = (EditText) view.findViewById(R.id.userPass);

		BootstrapButton verifyButton = (BootstrapButton) view.findViewById(R.id.ButtonOK);
		verifyButton.setOnClickListener(verifyClickListener);
		verifyButton.setTag("ok");

		LinearLayout btnCancel = (LinearLayout) view.findViewById(R.id.btnCancel);
		// The row holding the cancel button is hidden, though the button keeps its listener, which
		// clears the password field.
		btnCancel.setVisibility(View.GONE);

		BootstrapButton cancelButton = (BootstrapButton) view.findViewById(R.id.ButtonCancel);
		cancelButton.setOnClickListener(verifyClickListener);
		cancelButton.setTag("cancel");

		return view;
	}

	/**
	 * The empty check uses the trimmed input, so a password made only of spaces is reported as
	 * empty and does not reach protocolVerify.
	 */
	private void verifyPass() {
		String pass = this.mPassEditText.getText().toString();

		if (pass.trim().length() <= 0) {
			ServiceUtil.sendMessageState(getActivity(), "info", "用户名密码不能为空。");
		} else if (verifyAsyncTask != null && verifyAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
			ServiceUtil.sendMessageState(getActivity(), "info", getString(R.string.app_action_running));
		} else {
			verifyAsyncTask = null;

			HashMap<String, Object> map = new HashMap<>();
			// The user name is fixed as admin; only the password comes from the screen.
			map.put("user", "admin");
			map.put("pass", pass);
			verifyAsyncTask = new VerifyAsyncTask();
			verifyAsyncTask.execute(map);
		}
	}

	View.OnClickListener verifyClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String tag = (String) v.getTag();
			if (tag.equalsIgnoreCase("ok")) {
				verifyPass();
			} else {
				mPassEditText.setText("");
			}
		}
	};

	/**
	 * 加载fragment
	 *
	 * @param className
	 *            fragment class name
	 */
	private void loadFragment(String className) {
		Fragment fragment = Fragment.instantiate(getActivity(), className);
		FragmentManager fm = getActivity().getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// The same push-left pair is used for enter, exit, pop-enter and pop-exit. The back-stack
		// entry is named after the class, so Back returns to this password page.
		ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_left_in, R.anim.push_left_out);
		ft.addToBackStack(className);
		ft.replace(R.id.fragmentContent, fragment, className);
		// commitAllowingStateLoss lets the commit go through even after the activity saved its
		// state, which can happen because this runs when the background check finishes; the change
		// may then be lost on restore.
		ft.commitAllowingStateLoss();
	}

	@Override
	public void onDestroy() {
		if (verifyAsyncTask != null && verifyAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
			// cancel(true) may interrupt the background call, and a cancelled AsyncTask does not
			// run onPostExecute, so no navigation follows a destroy.
			verifyAsyncTask.cancel(true);
			verifyAsyncTask = null;
		}
		super.onDestroy();
	}

	class VerifyAsyncTask extends AsyncTask<HashMap<String, Object>, Boolean, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(HashMap<String, Object>... params) {
			// Both values are trimmed again here, so a password typed as " abc " is checked as
			// "abc".
			return SystemAction.Instance.protocolVerify(params[0].get("user").toString().trim(), params[0].get("pass").toString().trim());
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				loadFragment(SettingFragment.class.getName());
			} else {
				ServiceUtil.sendMessageState(getActivity(), "info", "用户密码不正确。");
			}
		}
	}

}
