/*
 * Displays incoming security alarms as a list, starting with one passed in the launching intent's
 * extras and adding each later alarm broadcast at the top. Three buttons end the screen and report
 * the chosen operation and the current alarm count back to the caller through the result intent.
 * The screen consumes touch events and the back and home keys, so leaving it normally goes through
 * one of those buttons. The broadcast receiver is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.dalravex.smarthome.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.entity.ViewWorkConfig;
import com.dalravex.assistance.entity.WorkConfig;
import com.dalravex.smarthome.widget.BootstrapButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SecurityAlermActivity extends FragmentActivity  {

	/**
	 * Filled from the launching intent; only the title and content end up in the list.
	 */
	private String msgID = null;
	private String title = null;
	private String content = null;
	private String date = null;
	
	ListView mListView = null;
	SimpleAdapter adapter = null;
	/**
	 * Backing list for the adapter; the newest alarm sits at index 0.
	 */
	ArrayList<Map<String, Object> > mData = new ArrayList<Map<String, Object> >();

	/**
	 * The operation chosen by the user, returned to the caller as an extra.
	 */
	public enum SecurityAlermOper{
		close,
		view,
		clear
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.zyt_security_alerm_listview);
		mListView = (ListView)findViewById(R.id.security_alerm_listview);
		
		mListView.setClickable(false);
		mListView.setSelected(false);
		
		Intent intent = getIntent();
		// getExtras() must be non-null, so the launching intent has to carry these extras or this
		// line throws.
		msgID = intent.getExtras().getString(ViewWorkConfig.SECURITY_ALEAM_ID);
		title = intent.getExtras().getString(ViewWorkConfig.SECURITY_ALEAM_TITLE);
		content = intent.getExtras().getString(ViewWorkConfig.SECURITY_ALEAM_CONTENT);
		date = intent.getExtras().getString(ViewWorkConfig.SECURITY_ALEAM_DATE);
		
		adapter = new SimpleAdapter(this, mData,
				R.layout.zyt_security_alerm_listitem, 
				new String[] { "title", "content" },
				new int[] { R.id.item_title, R.id.item_content });
		
		mListView.setAdapter(adapter);
		
		setListViewHeightBasedOnChildren(mListView);
		
		regSecurityAleamReceiver(); //注册广播接收
		
		layoutEvent();
		
		updateSecurityMsg(msgID, title, content, date);
		
	}
	
	// 按屏幕宽度设置列表宽度, 平板上为屏幕宽度的80%
	private void setListViewHeightBasedOnChildren(ListView listView) {

		// 获取ListView对应的Adapter

		ListAdapter listAdapter = listView.getAdapter();

		if (listAdapter == null) {

			return;

		}else{
			int width;

			ViewGroup.LayoutParams params = listView.getLayoutParams();

			DisplayMetrics dm;
			dm = getResources().getDisplayMetrics();
			width = dm.widthPixels;

			// Example: on a 1080-pixel-wide screen a pad gets 864 pixels and a phone the full
			// 1080.
			if(WorkConfig.isPad){
				params.width = (int)(width * 0.8);

			}else{
				params.width = width;

			}

			listView.setLayoutParams(params);
		}

	}

	private void layoutEvent(){
		
		//查看报警
		BootstrapButton mBtnView = (BootstrapButton)findViewById(R.id.viewMsg);
		mBtnView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				delegateOper(SecurityAlermOper.view);
			}
		});
		
		//关闭报警
		BootstrapButton mBtnClose = (BootstrapButton)findViewById(R.id.closeMsg);
		mBtnClose.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				delegateOper(SecurityAlermOper.close);
			}
		});
		
		//清除报警
		BootstrapButton mBtnClear = (BootstrapButton)findViewById(R.id.clearMsg);
		mBtnClear.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				delegateOper(SecurityAlermOper.clear);
			}
		});

	}
	
	public void updateSecurityMsg(String msgID, String title, String content, String date) {
		Map<String, Object> mapAdd = new HashMap<String, Object>();
		mapAdd.put("title", title);
		mapAdd.put("content", content);
		// Inserting at index 0 puts the newest alarm first.
		mData.add(0, mapAdd);
		try{

			 adapter.notifyDataSetChanged();

			 setListViewHeightBasedOnChildren(mListView);

		 }catch(Exception e){

			 e.printStackTrace();

		 }
	}
	
	private void regSecurityAleamReceiver() {
		IntentFilter aleamFilter = new IntentFilter();
		// Senders must use exactly this action string for their alarm to reach this list.
		aleamFilter.addAction("dalravex.security.alerm.msg");
		// RECEIVER_NOT_EXPORTED (API 33 on) keeps alarms that other apps send out of this list.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(securityAlermReceiver, aleamFilter, Context.RECEIVER_NOT_EXPORTED); //把对象注册到Activity上
		} else {
			registerReceiver(securityAlermReceiver, aleamFilter);
		}

		Log.d("dalravex", "安防报警信息");

	}
	
	final BroadcastReceiver securityAlermReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			// The action is compared ignoring case; matching broadcasts are added through the same
			// path as the initial alarm.
			if(intent.getAction().equalsIgnoreCase("dalravex.security.alerm.msg")){
				String msgID = intent.getStringExtra(WorkConfig.ALEAM_MSG_ID);
				String title = intent.getStringExtra(WorkConfig.ALEAM_MSG_TITLE);
				String content = intent.getStringExtra(WorkConfig.ALEAM_MSG_CONTENT);
				String date = intent.getStringExtra(WorkConfig.ALEAM_MSG_DATE);
				
				updateSecurityMsg(msgID, title, content, date);
				
			}
		}
	};
	
	private void delegateOper(SecurityAlermOper operType){
		Intent intent = getIntent();
		// The launching intent is reused, so its original extras go back to the caller along with
		// the operation and count.
		intent.putExtra(ViewWorkConfig.SECURITY_ALERM_PARAMS, operType);
		intent.putExtra(ViewWorkConfig.SECURITY_ALERM_MSG_COUNT, mData.size());
		// The result code is the constant from ViewWorkConfig, not RESULT_OK, so callers must
		// check for that value.
		this.setResult(ViewWorkConfig.SECURITY_ALERT_ACTIVITY_CODE, intent);
		this.finish();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true consumes every touch that reaches the activity itself.
		return true;
	}
	
	public void onDestroy() {

		Log.e("info", "SecurityAlermFragment 释放");

		// unregisterReceiver throws IllegalArgumentException when the receiver is not registered;
		// the catch only logs it so onDestroy still completes.
		try{
			if(securityAlermReceiver != null){
				unregisterReceiver(securityAlermReceiver); //反注册对象
			}

		}catch(Exception e1){
			Log.e("DalraVex", "注册安防报警对象已经释放");
		}
		super.onDestroy();

	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back and home are consumed here, so the keys do not close the screen.
    	if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
    		return true;
    	}
    	return super.onKeyDown(keyCode, event);
    }
	
	
}
