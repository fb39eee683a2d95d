/*
 * Runs the home screen: a strip of tabs built from a menu index, with the selected tab's fragment
 * swapped into a content area. onCreate builds the tabs, registers a broadcast receiver and queues
 * handler message 0 for three seconds later, which marks the UI ready and starts
 * ApplicationStatusService. Outside gateway mode it also forwards push tags and checks the version
 * on a worker thread, which can queue message 5 to show an update dialog. Network-change and
 * security-alarm broadcasts open activities for a result, and those results drive tab switching
 * and the badge counts kept in mInfo. The back key exits through a two-press check that uses
 * handler messages 3 and 4.
 */
package com.dalravex.assistance.home;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrono.assistance.SCSystemIndex;
import com.dalravex.assistance.client.ApplicationStatusService;
import com.dalravex.assistance.client.ZytPushMsgManager;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.entity.UIErrorEntity;
import com.dalravex.assistance.entity.ViewWorkConfig;
import com.dalravex.assistance.entity.WorkConfig;
import com.dalravex.assistance.utils.BindingUtils;
import com.dalravex.assistance.utils.IconUtil;
import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.smarthome.fragment.InFoListViewFragment;
import com.dalravex.smarthome.fragment.SecurityAlermActivity;
import com.dalravex.smarthome.widget.DalraVexDialog2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements IHomeFragmentActive with an empty onActive. Tab state is shared between
 * mCurrentTabView, mSelectIndex and mInfo, and tabClickEvent is the only place that loads a tab's
 * fragment.
 */
@SuppressLint("NewApi") public class ActivityWorkspace extends AbstractActivity implements
        IHomeFragmentActive {
    /**
     * Static, so the double-press-to-exit window is shared by every instance. It is reset when
     * an instance is destroyed.
     */
    private static boolean isExit = false;
    /**
     * Child i is the tab for mMenuIndex entry i, so menu indexes double as child indexes. In
     * gateway mode one extra exit button follows the menu tabs.
     */
    private LinearLayout mTabsContent;
    private List<SCSystemIndex> mMenuIndex;
    /**
     * Badge counts keyed by a menu entry's name. A name missing from the map, or a count of zero
     * or less, shows an empty badge.
     */
    private HashMap<String, Integer> mInfo = new HashMap<String, Integer>();

    /**
     * Tab view most recently passed to tabClickEvent. Passing the same view again is ignored.
     */
    private View mCurrentTabView;
    /**
     * Stays -1 until the first tab is selected, and while it is -1 no back-stack pop happens.
     * After that it holds the selected menu index.
     */
    private int mSelectIndex = -1;
    /**
     * Non-null while the alarm screen is open, so further alarm broadcasts start no second copy.
     * onActivityResult and onDestroy clear it.
     */
    private Intent mSecurityAlarmIntent = null;
    /**
     * Non-null while the network prompt is open, so repeated network broadcasts open it only once.
     * onActivityResult clears it.
     */
    private Intent mNetworkChangeIntent = null;
    
    private MainUIHandler mMainUIHandler = null;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zyt_fragment_home_tabs_page);
        regReceiver();
        craterTabs();
        
        // The handler has to exist before the version-check thread below starts, because that
        // thread posts to it. Message 0 runs after three seconds, once the tabs are built.
        mMainUIHandler = new MainUIHandler(getMainLooper());
        mMainUIHandler.sendEmptyMessageDelayed(0, 3000);
        
        if (!WorkConfig.isGateway) {
        	// Passes the launch intent's "tags" list on as a broadcast under the "tag" extra.
        	// Nothing is sent when the extra is absent.
        	Intent tagsIntent = getIntent();
            if (tagsIntent.hasExtra("tags")){
            	ArrayList<String> tags = tagsIntent.getStringArrayListExtra("tags");
            	Intent intent = new Intent("com.dalravex.assistance.intent.SET_PUSHMESSAGE_TAG");
            	intent.putExtra("tag", tags);
            	this.sendBroadcast(intent);
            }
        }
        
		if (!WorkConfig.isGateway) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The version check runs off the main thread. A result code of 1 queues
					// message 5 two seconds later, so the dialog is built on the main looper.
					final UIErrorEntity uiErrorEntity = ServiceUtil.getService().getZytCore()
							.getModuleManager().getVersionModule().checkVersion();
					if (uiErrorEntity != null) {
						if (uiErrorEntity.getCode() == 1) {
	                        // 发送延迟更新对话框显示的事件
							mMainUIHandler.sendEmptyMessageDelayed(5, 2000);
						}
					}
				}
			}).start();
		}
    }

    /**
     * 延迟启动对象
     */
    private void delayListen(){
    	// Both the static context and the push manager context are set before startService.
    	ApplicationStatusService.appManagerContext = this;
		ZytPushMsgManager.getInstance().setContext(this);
    	Intent intent = new Intent(this, ApplicationStatusService.class );
		startService(intent);
    }
    
    /**
     * 动态扩展对应的tabs对象
     */
    private void craterTabs() {
        mTabsContent = (LinearLayout) findViewById(R.id.tabsContent);

        Integer defaultSelect = 0;

        // 创建Home页面显示内容
        mMenuIndex = new ArrayList<SCSystemIndex>();
        // builderIndex fills mMenuIndex and returns the default tab index, which is then used
        // directly as a child index of mTabsContent.
        defaultSelect = BindingUtils.builderIndex(mMenuIndex);
        
        for (int i = 0; i < mMenuIndex.size(); i++) {
            // 装载文件到内存
            RelativeLayout relativeLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.zyt_layout_item_home,
                    mTabsContent,
                    false);
            LinearLayout itemLayout = (LinearLayout) relativeLayout.findViewById(R.id.item);
            // On a pad the item wraps its height inside a full-width cell. Otherwise the item
            // fills the cell and the cell uses the toolbar layout params.
            if (WorkConfig.isPad) {
                itemLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT));
                relativeLayout.setLayoutParams(LP_FW);
            } else {
                itemLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT));
                relativeLayout.setLayoutParams(LP_TOOLBAR);
            }
            
            ImageView imageView = (ImageView) relativeLayout.findViewById(R.id.image);
            String icon = mMenuIndex.get(i).getIcon();
            // Normal icon resolved from the entry's icon name. tabClickEvent swaps in the name
            // plus "_click" for the selected tab.
            imageView.setImageResource(IconUtil.get_ImageRSID(ActivityWorkspace.this, icon));
            
            TextView textview = (TextView) relativeLayout.findViewById(R.id.label);
            textview.setText(mMenuIndex.get(i).getLabel());
            textview.setTextColor(getResources().getColorStateList(R.drawable.zyt_tab_mainselect_text_pad));
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    tabClickEvent(v);
                }
            });
            mTabsContent.addView(relativeLayout);
        }

        // The exit button comes after every menu tab, so tabClickEvent's loop over mMenuIndex
        // never touches it. Pressing it moves the task to the back without finishing.
        if (WorkConfig.isGateway) {
            RelativeLayout exitBtn = (RelativeLayout) getLayoutInflater().inflate(R.layout.zyt_layout_item_home,
                    mTabsContent,
                    false);
            LinearLayout itemLayout = (LinearLayout) exitBtn.findViewById(R.id.item);
            itemLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT));
            exitBtn.setLayoutParams(LP_FW);
            ImageView imageView = (ImageView) exitBtn.findViewById(R.id.image);
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.menu_exit));
            TextView textview = (TextView) exitBtn.findViewById(R.id.label);
            textview.setText("退出");
            textview.setTextColor(getResources().getColorStateList(R.drawable.zyt_tab_mainselect_text_pad));
            exitBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    moveTaskToBack(true);
                }
            });
            mTabsContent.addView(exitBtn);
        }
        
        // 处理选中后的内容
        tabClickEvent(mTabsContent.getChildAt(defaultSelect));
    }

    /**
     * 触发tabs的事件
     */
    private void tabClickEvent(View view) {
        if (mCurrentTabView == view) {
            return;
        }
        mCurrentTabView = view;
        // Class of the previously selected tab. It stays empty on the first call, so
        // clearTabsFragment leaves the back stack alone.
        String className = "";
        if (mSelectIndex > -1) {
            className = mMenuIndex.get(mSelectIndex).getActivity().trim();
        }
        
        String tag = "";
        // Resets every menu tab to its normal icon, unselected label and clickable state, then
        // marks the one matching view. If nothing matches, mSelectIndex keeps its old value and
        // that tab's fragment is reloaded.
        for (int i = 0; i < mMenuIndex.size(); i++) {
            ImageView imageView = (ImageView) mTabsContent.getChildAt(i).findViewById(R.id.image);
            String icon = mMenuIndex.get(i).getIcon();
            imageView.setImageResource(IconUtil.get_ImageRSID(ActivityWorkspace.this, icon));
            
            TextView textview = (TextView) mTabsContent.getChildAt(i).findViewById(R.id.label);
            textview.setSelected(false);
            mTabsContent.getChildAt(i).setClickable(true);
            if (mTabsContent.getChildAt(i) == view) {
                TextView badgeView = (TextView) view.findViewById(R.id.label2);
                mSelectIndex = i;
                imageView.setImageResource(IconUtil.get_ImageRSID(this, icon + "_click"));
                textview.setSelected(true);
                view.setSelected(true);
                // The selected tab is made unclickable, so it cannot be clicked again while it is
                // active.
                view.setClickable(false);
                tag = mMenuIndex.get(mSelectIndex).getName();

                // 已有角标计数则清零
                if (mInfo.containsKey(tag)) {
                    mInfo.put(tag, 0);
                }
                badgeView.setText("");
            }
        }

        // 清空Fragment所有的内容
        clearTabsFragment(className);

        // 开启事务
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Animations for enter, exit, pop-enter and pop-exit.
        ft.setCustomAnimations(R.anim.push_left_in,R.anim.push_left_out,R.anim.push_left_in,R.anim.push_left_out);    
        
        // 设置添加到RootView中
        className = mMenuIndex.get(mSelectIndex).getActivity().trim();
        // Fragment class comes from the entry's getActivity value. The tag joins class and name,
        // so class X with name Y gives "X_Y".
        Fragment fragment = Fragment.instantiate(this, className);
        ft.replace(R.id.fragmentContent, fragment, className + "_" + mMenuIndex.get(mSelectIndex).getName());
        
        // 提交事务
        ft.commit();

        // Runs the committed replace at once, so the new fragment is attached before this method
        // returns.
        getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * 清空所有的Fragment
     */
    private void clearTabsFragment(String className) {
        // Pops the whole back stack only when a tab was already selected. Any exception is printed
        // and ignored.
        if (!TextUtils.isEmpty(className)) {
            try {
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 注册屏幕事件广播对象
     */
    private void regReceiver() {
        // Four actions are registered, but onReceive acts only on the network-change and
        // security-alarm actions and just logs the others.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction("dalravex.refresh.main.tag");
        filter.addAction("dalravex.network.state.chanage");
        filter.addAction("dalravex.security.alerm.msg");
        // RECEIVER_NOT_EXPORTED (API 33 on) keeps alarms that other apps send from opening the alarm screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(actionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(actionReceiver, filter);
        }
    }

    final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals("dalravex.network.state.chanage")){
            	// The network prompt opens only when the screen is on, no prompt is already open,
            	// the activity is not finishing and the device is not a gateway.
            	if(ServiceUtil.getService().getZytCore().getScreenManager().isScreenOn()) {
            		Log.d("ActivityWorkspace","网络发生改变，弹出提示信息");
            		if (mNetworkChangeIntent == null && isFinishing() == false && !WorkConfig.isGateway) {
            			mNetworkChangeIntent = new Intent(ActivityWorkspace.this, NetWorkManagerActivity.class);    			
            			startActivityForResult(mNetworkChangeIntent, ViewWorkConfig.NETWORK_ALERT_ACTIVITY_CODE);  
                	}
            	}
            }else if (action.equals("dalravex.security.alerm.msg")) {
                if (mSecurityAlarmIntent == null) {               
                	// Copies the alarm's id, title, content and date from the broadcast into the
                	// extras the alarm screen reads.
                	String msgID = intent.getStringExtra(WorkConfig.ALEAM_MSG_ID);
                	String title = intent.getStringExtra(WorkConfig.ALEAM_MSG_TITLE);
                	String content = intent.getStringExtra(WorkConfig.ALEAM_MSG_CONTENT);
                	String date = intent.getStringExtra(WorkConfig.ALEAM_MSG_DATE);
                	mSecurityAlarmIntent = new Intent(ActivityWorkspace.this,
                            SecurityAlermActivity.class);
                	
                	mSecurityAlarmIntent.putExtra(ViewWorkConfig.SECURITY_ALEAM_ID, msgID);
                	mSecurityAlarmIntent.putExtra(ViewWorkConfig.SECURITY_ALEAM_TITLE, title);
                	mSecurityAlarmIntent.putExtra(ViewWorkConfig.SECURITY_ALEAM_CONTENT, content);
                	mSecurityAlarmIntent.putExtra(ViewWorkConfig.SECURITY_ALEAM_DATE, date);
                	
                	// FLAG_ACTIVITY_NO_HISTORY keeps the alarm screen out of the back stack once
                	// the user leaves it.
                	mSecurityAlarmIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                	startActivityForResult(mSecurityAlarmIntent, ViewWorkConfig.SECURITY_ALERT_ACTIVITY_CODE);
                }
            }
            Log.d("DalraVex", "执行Action事件："+action);
        }
    };

    /**
     * 通知后台服务应用处于活动状态
     */
    Runnable setRun = new Runnable() {
        @Override
        public void run() {
            if (ApplicationStatusService.getService() != null) {
            	ApplicationStatusService.getService().appActive();
            }
        }
    };

    /**
     * 更新TABS
     * 
     * @param tabIndex
     * @param tag
     */
    private void updateBadgerMessage(int tabIndex, String tag) {
        // Shows the count stored for the tag on the tab's badge. For example, mInfo {tag: 3} shows
        // "3", while 0, a negative value or a missing tag shows "".
        View widgetView = mTabsContent.getChildAt(tabIndex);
        if (widgetView != null) {
            TextView label2View = (TextView) widgetView.findViewById(R.id.label2);
            if (mInfo.containsKey(tag)) {
                int info = mInfo.get(tag).intValue();
                if (info <= 0) {
                    label2View.setText("");
                } else {
                    label2View.setText(String.valueOf(mInfo.get(tag)));
                }
            } else {
                label2View.setText("");
            }
        }
    }

    /**
     * Set by onPause and consumed by the next onConfigurationChanged, which then skips one tab
     * reload.
     */
    private boolean isResume = false;

    /**
     * 执行退出系统
     */
    private void exitSystem() {
        // The first press sets the static flag, shows a hint and queues message 3 to clear the
        // flag after two seconds. A second press within that window marks the UI not ready and
        // sends message 4 to exit.
        if (isExit == false) {
            isExit = true;
            ServiceUtil.sendMessageState(this, "info", "再按一次退出程序");
            mMainUIHandler.sendEmptyMessageDelayed(3, 2000);
        } else {
        	ServiceUtil.getService().getZytCore().getAppInfo().setIsUIReady(false);
        	mMainUIHandler.sendEmptyMessage(4);  
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // If the user confirms (RESULT_OK), the session restarts at the login screen. The intent
        // is cleared either way, so a later change can prompt again.
        if (requestCode == ViewWorkConfig.NETWORK_ALERT_ACTIVITY_CODE) {
        	// 用户确认后退出并返回登录页面
            if (resultCode == RESULT_OK) {
            	exitApp();
            }
            mNetworkChangeIntent = null;
        } else if (requestCode == ViewWorkConfig.SECURITY_ALERT_ACTIVITY_CODE) {
        	// Cleared first, so later alarms can open the screen even when no result data comes
        	// back.
        	mSecurityAlarmIntent = null;
        	if (data != null){
        		// The result extras carry the operation the user chose on the alarm screen and the
        		// alarm message count.
        		SecurityAlermActivity.SecurityAlermOper sca = (SecurityAlermActivity.SecurityAlermOper)data.getExtras().get(ViewWorkConfig.SECURITY_ALERM_PARAMS);
            	int sum = data.getExtras().getInt(ViewWorkConfig.SECURITY_ALERM_MSG_COUNT);
            	securityView(sca, sum);
        	}
        }
    }
    
    private void switchTabActive(final int tabNo){
    	// The index is set at once, but the tab is clicked 50 ms later on a Handler for the
    	// calling thread's looper. The runnable reads mSelectIndex when it runs.
    	mSelectIndex = tabNo;
    	new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				View view = mTabsContent.getChildAt(mSelectIndex);
				tabClickEvent(view);
			}
		}, 50);
    }
    
    /**
     * 执行管理器事件
     * @param sca
     */
    private void securityView(SecurityAlermActivity.SecurityAlermOper sca, int sum){
    	// close refreshes tab 0 if it is selected, and otherwise adds sum to tab 0's badge. view
    	// opens tab 0 and clear opens tab 3.
    	InFoListViewFragment.mIndex = 1;
    	int selectNum = -1;
    	if (sca == SecurityAlermActivity.SecurityAlermOper.close){
    		if (mSelectIndex == 0){
    			switchTabActive(mSelectIndex);
    		}else{
    			updateTabBadger(0, sum);
    		}
    	}else{
    		if (sca == SecurityAlermActivity.SecurityAlermOper.view){
    			selectNum = 0;
    		}else if (sca == SecurityAlermActivity.SecurityAlermOper.clear){
    			selectNum = 3;
    		}
    		switchTabActive(selectNum);
    	}
    }
    
    /**
     * 更新TAB
     * @param tabIndex
     * @param sum
     */
    private void updateTabBadger(int tabIndex, int sum){
    	// Adds to the existing count rather than replacing it. For example, a stored 2 plus sum 3
    	// stores 5, then the badge is redrawn.
    	String tag = mMenuIndex.get(tabIndex).getName();
        // 累加报警消息数
        if (mInfo.containsKey(tag)) {
            int info = mInfo.get(tag).intValue();
            info += sum;
            mInfo.put(tag, info);
        } else {
            mInfo.put(tag, sum);
        }
        updateBadgerMessage(tabIndex, tag);
    }
    
    /**
     * Runs on the looper passed in, which is the main looper in onCreate. Message 0 means UI
     * ready, 3 resets the exit flag, 4 exits and 5 shows the update dialog.
     */
    class MainUIHandler extends Handler {    	
    	public MainUIHandler(Looper looper){
    		super(looper);
    	}
    	@Override
    	@SuppressWarnings("deprecation")
		public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // 界面启动完成
                if (!ActivityWorkspace.this.isFinishing()) {
                	ServiceUtil.getService().getZytCore().getAppInfo().setIsUIReady(true);

                	// 执行后台Service对象，用于监听事件的新增
                	delayListen();
                }
            } else if (msg.what == 3) {
                // 重置退出标志
                isExit = false;
            } else if (msg.what == 4) {
                // 退出系统
            	AudioManager audioManager = (AudioManager)ActivityWorkspace.this.getSystemService(Context.AUDIO_SERVICE);
            	// Unmutes the music stream before handing off to ServiceUtil.exitSystem.
            	audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            	
            	ServiceUtil.exitSystem(ActivityWorkspace.this, WorkConfig.isAllExit);
            	ActivityWorkspace.this.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
                ActivityWorkspace.this.moveTaskToBack(true);
                ActivityWorkspace.this.finish();
            } else if (msg.what == 5 && !ActivityWorkspace.this.isFinishing()) {
                // 显示更新对话框
            	final DalraVexDialog2 alertDialog = new DalraVexDialog2(ActivityWorkspace.this);
    			alertDialog.show();
    			alertDialog.setTitle("更新");
    			alertDialog.setCancelable(false);
    			View view = LayoutInflater.from(ActivityWorkspace.this)
    					.inflate(R.layout.zyt_update_app_dialog_layout, null);
    			TextView updateVersion = (TextView) view
    					.findViewById(R.id.updateVersion);
    			TextView updateDetail = (TextView) view
    					.findViewById(R.id.updateDetail);
    			updateVersion.setText("可更新至"
    					+ ServiceUtil.getService().getZytCore()
    							.getModuleManager().getVersionModule()
    							.getmVersion());
    			updateDetail.setText(ServiceUtil.getService().getZytCore()
    					.getModuleManager().getVersionModule().getmChangeLog());
    			DisplayMetrics mDisplayMetrics = new DisplayMetrics();
    			getWindowManager().getDefaultDisplay().getMetrics(
    					mDisplayMetrics);
    			// The dialog content is half the screen width. For example, 1080 px gives 540 px.
    			int screenWidth = mDisplayMetrics.widthPixels;
    			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
    					screenWidth / 2, LinearLayout.LayoutParams.WRAP_CONTENT);
    			view.setLayoutParams(lp);
    			alertDialog.setView(view);
    			alertDialog.setButton("立即更新", onUpdateListener);   			
    			alertDialog.setButton2("下次再说", onCancelListener);
            }
        }
    }
    
    private void exitApp(){
    	// Restarts the service with true and marks the UI not ready before returning to
    	// LoginActivity and finishing.
    	ServiceUtil.getService().reStart(true);
    	ServiceUtil.getService().getZytCore().getAppInfo().setIsUIReady(false);
    	
		Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If neither connection check on the message manager reports connected, it re-sends the
        // network-change broadcast so the receiver can show the prompt.
        if(!ServiceUtil.getService().getZytCore().getMessageManager().isConnected(true) &&
        		!ServiceUtil.getService().getZytCore().getMessageManager().isConnected(false) &&
        		!isFinishing()) {
        	Intent intent = new Intent("dalravex.network.state.chanage");
			sendBroadcast(intent);			
			Log.e("ActivityWorkspace","恢复方式进入Workspace页面，检查网络出现异常");
        }
        Log.e("ActivityWorkspace","ActivityWorkspace  onResume");
    }
    
    @Override
	protected void onStart() {
		super.onStart();
		Log.d("ActivityWorkspace","OnStart");
		// Queues setRun on the main handler. onDestroy removes it if it is still pending.
		mMainUIHandler.postDelayed(setRun, 100);
	}

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("ActivityWorkspace","ActivityWorkspace  onPause");
        isResume  =true;
    }

    @Override
    protected void onDestroy() {        
    	// Clears UI readiness and every pending handler message, so delayed messages 0, 3 and 5
    	// cannot run after destroy. It also resets the static exit flag. A failed unregister is
    	// only logged.
    	ServiceUtil.getService().getZytCore().getAppInfo().setIsUIReady(false);
    	try {
    		mMainUIHandler.removeCallbacksAndMessages(null);
    		isExit = false;
    		if (actionReceiver != null) {
				unregisterReceiver(actionReceiver); // 释放广播
			}
    	}catch(Exception e){
    		Log.e("DalraVex","屏幕事件广播对象已经释放");
    	}
    	mSecurityAlarmIntent = null;
    	Log.e("ActivityHome","释放ActivityWorkspace对象");
    	super.onDestroy();
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Skips the reload once after onPause. Otherwise it passes the selected tab to
        // tabClickEvent when that tab is visible.
        if (isResume) {
            isResume=false;
        } else {
        	View view = mTabsContent.getChildAt(mSelectIndex);
        	if (view.getVisibility() == View.VISIBLE) {
        		tabClickEvent(view);
        	}
        }
    }

    /**
     * 重写按键事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Any key first wakes the screen. Only the first press (repeat count 0) is handled, and
    	// repeats return true, so they are consumed. Back starts the exit check, and Home is
    	// consumed with no action.
    	boolean keyFlage = true;
    	boolean isScrOn = ServiceUtil.getService().getZytCore().getScreenManager().isScreenOn();
    	if (isScrOn == false){
    		ServiceUtil.getService().getZytCore().getScreenManager().setKeyScreenON();
    	}
        if (event.getRepeatCount() == 0) {
            if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                	exitSystem();
                }
            } else if (keyCode == 138) { // F8
                switchTabActive(2);
            } else if (keyCode == 139) { // F9
            	sendOnKeyPressBroadcast("dalravex.key.answer");
            } else if (keyCode == 140) { // F10
            	sendOnKeyPressBroadcast("dalravex.key.open.lock");
            } else { 
                keyFlage = super.onKeyDown(keyCode, event);
            }
        }
        return keyFlage;
    }

    synchronized private void sendOnKeyPressBroadcast(String action){
    	// 判断界面是否加载完毕，如果没有加载完毕，则不允许上报
    	if (ServiceUtil.getService().getZytCore().getAppInfo().getIsUIReady()){
    		Intent intent = new Intent();
        	intent.setAction(action);
        	sendBroadcast(intent);
    	}
    }

	@Override
	public void onActive(boolean isUpdate) {
	}
	
	DialogInterface.OnClickListener onUpdateListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Disconnects the P2P camera, then opens UpdateAppActivity with type true and finishes
			// this screen.
			ServiceUtil.getService().getZytCore().getModuleManager()
					.getP2PCameraModule().disConnect();
			dialog.dismiss();
			Intent intent = new Intent(ActivityWorkspace.this,
					UpdateAppActivity.class);
			intent.putExtra("type", true);
			startActivity(intent);
			dialog.dismiss();
			ActivityWorkspace.this.finish();
		}
	};

	DialogInterface.OnClickListener onCancelListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	};
    
    /**
     * 触摸屏幕后，点击空白处，隐藏键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN the keyboard is hidden when the touch falls outside the focused EditText,
        // and the event then dispatches normally. Other actions go straight to the window and fall
        // back to onTouchEvent.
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
     * Compares touch coordinates with the EditText's bounds in the window. The comparisons are
     * strict, so edges count as outside. For example, left 100 and width 200 keep x between 100
     * and 300 exclusive.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = { 0, 0 };
            // 获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
}
