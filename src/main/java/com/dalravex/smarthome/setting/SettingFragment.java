/*
 * Gates the settings list behind a connection check and a numeric password. onStart picks one of
 * three panels. It shows a notice when the message manager reports no connection, and the list
 * when GlobalEntity.getCOMPILE() reads as "1" or the arguments contain "isInit"; otherwise it
 * shows the keypad. A keypad entry reaches handleMessages as a message, which starts
 * VerifyAsyncTask. The load methods swap fragments into the activity's container or into this
 * fragment's panes, with slide animations.
 */
package com.dalravex.smarthome.setting;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrono.assistance.GlobalEntity;
import com.dalravex.assistance.client.NkManager;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.smarthome.client.SystemAction;

import java.lang.reflect.Field;
import java.util.HashMap;

public class SettingFragment extends AbstractSettingFragment {

	private LinearLayout lockLayout;
	private LinearLayout contentLayout;
	private TextView zyt_empty;
	private SettingListFragment mSettingFragment;
	private VerifyAsyncTask verifyAsyncTask = null;
	private boolean isInit = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// Only the presence of the key matters; its value is never read.
		if(bundle!=null && bundle.containsKey("isInit")){
			isInit = true;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view_setting = inflater.inflate(
				R.layout.zyt_layout_setting_fragment2, container, false);
		zyt_empty = (TextView) view_setting.findViewById(R.id.zyt_empty);
		lockLayout = (LinearLayout) view_setting.findViewById(R.id.lockLayout);
		contentLayout = (LinearLayout) view_setting.findViewById(R.id.contentLayout);
		NkManager.getInstance().initView(getActivity(), view_setting,
				new NkManager.OnNumberClickListener() {
					@Override
					public void clickedNumber(String password) {
						// Hands the password to the UI handler, so verification starts from
						// handleMessages rather than inside the keypad callback.
						Message msg = mUIHander.obtainMessage();
						msg.what = 1;
						msg.obj = password;
						mUIHander.sendMessage(msg);
					}
				});
		return view_setting;
	}

	@Override
	public void onStart() {
		super.onStart();
		// init runs on every start, so returning to this fragment rechecks the connection and,
		// when the list is shown, loads a new list fragment.
		init();
	}
	
	private void init() {
		// 未连接显示无连接
		if (!ServiceUtil.getService().getZytCore().getMessageManager().isConnected(true)) {
			// The arguments are the empty notice, the keypad, then the content.
			showView(View.VISIBLE, View.GONE, View.GONE);
		}
		else if(String.valueOf(GlobalEntity.getCOMPILE()).equals("1")){
			//直接加载配置列表
			showView(View.GONE, View.GONE, View.VISIBLE);
			loadFragment();
		}
		else if(isInit){
			//跳过验证直接进入菜单
			showView(View.GONE, View.GONE, View.VISIBLE);
			loadFragment();
		}
		else {
			showView(View.GONE, View.VISIBLE, View.GONE);
		}
	}
	
	private void loadFragment(){
		// Replaces whatever occupies the list pane with a new SettingListFragment;
		// mSettingFragment refers only to the latest one.
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		mSettingFragment = (SettingListFragment) Fragment.instantiate(
				getActivity(), SettingListFragment.class.getName());
		ft.replace(R.id.zyt_fragment_list, mSettingFragment);
		ft.commit();
	}
	
	private void showView(int emptyVisible, int lockVisible, int contentVisible) {
		zyt_empty.setVisibility(emptyVisible);
		lockLayout.setVisibility(lockVisible);
		contentLayout.setVisibility(contentVisible);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Clears the child manager so the next getChildFragmentManager call builds a new one
			// instead of reusing this one. A missing field or denied access is rethrown, so the
			// Fragment class in use must declare that field.
			Field field = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			field.setAccessible(true);
			field.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Replaces the activity's content area without a back stack entry, so Back does not return to
	 * the replaced fragment; the class name serves as the tag.
	 */
	public void loadReplaceAllFragment(String className, Bundle bundle) {
		Fragment fragment = Fragment.instantiate(getActivity(), className,
				bundle);
		fragment.setArguments(bundle);
		FragmentManager fm = getActivity().getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out,
				R.anim.push_left_in, R.anim.push_left_out);
		ft.replace(R.id.fragmentContent, fragment, className);
		ft.commit();
	}

	/**
	 * Adds the new fragment over the current one and hides parentFg, or this fragment when
	 * parentFg is null. The back stack entry makes Back remove the new fragment and show the
	 * hidden one again.
	 */
	public void loadAllFragment(Fragment parentFg, String className,
			Bundle bundle) {
		Fragment fragment = Fragment.instantiate(getActivity(), className,
				bundle);
		fragment.setArguments(bundle);
		FragmentManager fm = getActivity().getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out,
				R.anim.push_left_in, R.anim.push_left_out);
		ft.addToBackStack(className);
		ft.add(R.id.fragmentContent, fragment, className);
		if (parentFg != null) {
			ft.hide(parentFg);
		} else {
			ft.hide(this);
		}

		ft.commit();
	}
	
	/**
	 * Differs from loadLeftFragment only in the slide direction; both replace the list pane.
	 */
	public void loadBackFragment(String className, Bundle bundle){
		Fragment fragment = Fragment.instantiate(getActivity(), className,
				bundle);
		FragmentManager fm = getChildFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out);
		ft.replace(R.id.zyt_fragment_list, fragment);
		ft.commit();
	}
	
	public void loadLeftFragment(String className, Bundle bundle) {
		Fragment fragment = Fragment.instantiate(getActivity(), className,
				bundle);
		FragmentManager fm = getChildFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out);
		ft.replace(R.id.zyt_fragment_list, fragment);
		ft.commit();
	}
	
	public void loadRightFragment(String className, Bundle bundle) {
		Fragment fragment = Fragment.instantiate(getActivity(), className, bundle);
		FragmentManager fm = getChildFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out);
		ft.replace(R.id.zyt_fragment_setting_right, fragment);
		// commitAllowingStateLoss lets this run after the activity saved its state, at the cost of
		// the change being lost if that state is restored.
		ft.commitAllowingStateLoss();
	}

	@Override
	public void onActive(boolean isUpdate) {

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Cancelling an unfinished verification means onPostExecute never runs against this
		// fragment's views after it is destroyed.
		if (verifyAsyncTask != null
				&& verifyAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
			verifyAsyncTask.cancel(true);
			verifyAsyncTask = null;
		}
		super.onDestroy();
	}

	@Override
	protected void handleMessages(Message msg) {
		// Only what 1, posted by the keypad listener, starts a check, always for the user "admin".
		if (msg.what == 1) {
			String password = (String) msg.obj;
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("user", "admin");
			map.put("pass", password);
			verifyAsyncTask = new VerifyAsyncTask();
			verifyAsyncTask.execute(map);
		}
	}

	class VerifyAsyncTask extends
			AsyncTask<HashMap<String, Object>, Boolean, Boolean> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(HashMap<String, Object>... params) {
			// Both values are trimmed, so stray spaces around the password do not cause a failed
			// check.
			return SystemAction.Instance.protocolVerify(
					params[0].get("user").toString().trim(), params[0]
							.get("pass").toString().trim());
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				showView(View.GONE, View.GONE, View.VISIBLE);
				loadFragment();
			} else {
				ServiceUtil.sendMessageState(getActivity(), "info", "用户密码不正确。");
			}
			// Runs for both outcomes, so the keypad is cleared and enabled for the next attempt.
			NkManager.getInstance().clearPassword();
			NkManager.getInstance().setNumberKeyboardEnabled(true);
		}
	}
}
