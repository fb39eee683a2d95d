/*
 * Hosts the settings screen: a column of text items on the left and a shared center frame that
 * shows one settings fragment at a time. onClick may first check the gateway LAN IP, then calls
 * setTabSelection to show or create that item's fragment and switchBkg to highlight the item. Each
 * fragment gets a LocalClickListener whose clicks hide all fragments again. hideAllFragment keeps
 * most fragments for reuse but removes and nulls the cloud-account and password ones, so they are
 * built anew on each opening. The logout item asks for confirmation, then clears login data and
 * opens the login screen.
 */
package neat.smart.assistance.pad;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.videogo.openapi.EZOpenSDK;
import com.dalravex.assistance.entity.WorkConfig;
import com.dalravex.assistance.manager.ZytCore;
import com.dalravex.assistance.utils.ServiceUtil;
import com.ys7.ezvizsdk.DataManager;

public class SettingActivity extends FragmentActivity implements OnClickListener {
	
	/**
	 * Shared by switchBkg and setTabSelection for the gateway-manual item; the other items use 0
	 * to 6, where 6 is logout, which has no fragment.
	 */
	private static final int GW_INSTRUCTION_ID = 7;

	private TextView goBack,infoText,cloudText,changeText,adviceText,instructionText,aboutText,logoutText,gwInstructionTV;
	
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setting_layout);
		context = SettingActivity.this;
		
		// Registers this activity with the application instance, whose exit() the logout
		// confirmation later calls.
		MyApplication.getInstance().addActivity(this);
		
		infoText = (TextView) findViewById(R.id.set_info);
		infoText.setOnClickListener(this);
		
		cloudText = (TextView) findViewById(R.id.set_cloud);
		cloudText.setOnClickListener(this);

		changeText = (TextView) findViewById(R.id.set_password);
		changeText.setOnClickListener(this);
		
		adviceText = (TextView) findViewById(R.id.set_advice);
		adviceText.setOnClickListener(this);
		
		instructionText = (TextView) findViewById(R.id.set_instruction);
		instructionText.setOnClickListener(this);
		
		aboutText = (TextView) findViewById(R.id.set_about);
		aboutText.setOnClickListener(this);
		
		logoutText = (TextView) findViewById(R.id.set_logout);
		logoutText.setOnClickListener(this);
		
		gwInstructionTV = (TextView) findViewById(R.id.set_instruction_gw);
		// The gateway-manual item appears only for a non-blank product model, labelled with that
		// model; otherwise it and its divider are hidden and it gets no click listener, so index 7
		// cannot be reached by a click.
		String productModel = MyApplication.getInstance().getProductModel();
		if(productModel!=null&&productModel.trim().length()>0){
			gwInstructionTV.setOnClickListener(this);
			gwInstructionTV.setText("网关说明书("+productModel+")");
		}else{
			gwInstructionTV.setVisibility(View.GONE);
			findViewById(R.id.splite_line_instruction_gw).setVisibility(View.GONE);
		}
		
		goBack = (TextView)findViewById(R.id.setting_close);
		goBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * Resets all eight items to white, then greys the one for inde: 0 info, 1 cloud, 2 password, 3
	 * advice, 4 manual, 5 about, 6 logout, 7 gateway manual. Any other value leaves every item
	 * white.
	 */
	public void switchBkg(int inde){
		infoText.setBackgroundColor(Color.parseColor("#ffffff"));
		cloudText.setBackgroundColor(Color.parseColor("#ffffff"));
		changeText.setBackgroundColor(Color.parseColor("#ffffff"));
		adviceText.setBackgroundColor(Color.parseColor("#ffffff"));
		instructionText.setBackgroundColor(Color.parseColor("#ffffff"));
		aboutText.setBackgroundColor(Color.parseColor("#ffffff"));
		logoutText.setBackgroundColor(Color.parseColor("#ffffff"));
		gwInstructionTV.setBackgroundColor(Color.parseColor("#ffffff"));
		switch(inde){
		case 0:
			infoText.setBackgroundColor(Color.parseColor("#cccccc"));
			break;
		case 1:	
			cloudText.setBackgroundColor(Color.parseColor("#cccccc"));
			break;
		case 2:
			changeText.setBackgroundColor(Color.parseColor("#cccccc"));
			break;
		case 3:	
			adviceText.setBackgroundColor(Color.parseColor("#cccccc"));
			break;
		case 4:	
			instructionText.setBackgroundColor(Color.parseColor("#cccccc"));
			break;
		case 5:	
			aboutText.setBackgroundColor(Color.parseColor("#cccccc"));
			break;
		case 6:
			logoutText.setBackgroundColor(Color.parseColor("#cccccc"));
			break;
		case GW_INSTRUCTION_ID:
			gwInstructionTV.setBackgroundColor(Color.parseColor("#cccccc"));
			break;	
		
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.set_info:
			ZytCore zytCore = ServiceUtil.getService().getZytCore();
			String ip = zytCore.getAppInfo().getGwLocalhostIP();
			// With an empty gateway IP a toast asks the user to work on the LAN, and neither the
			// fragment nor the highlight changes.
			if(ip.isEmpty() || ip.length() == 0){
				Toast.makeText(context, "请在局域网操作", Toast.LENGTH_SHORT).show();
				break;
			}
			setTabSelection(0);
			switchBkg(0);
			break;
		case R.id.set_cloud:
			setTabSelection(1);
			switchBkg(1);
			break;
		case R.id.set_password:
			ZytCore core = ServiceUtil.getService().getZytCore();
			String lanIp = core.getAppInfo().getGwLocalhostIP();
			// Same LAN check as the info item, guarding the password page.
			if(lanIp.isEmpty() || lanIp.length() == 0){
				Toast.makeText(context, "请在局域网操作", Toast.LENGTH_SHORT).show();
				break;
			}
			setTabSelection(2);
			switchBkg(2);
			break;	
		case R.id.set_advice:
			setTabSelection(3);
			switchBkg(3);
			break;	
		case R.id.set_instruction:
			setTabSelection(4);
			switchBkg(4);
			break;	
		case R.id.set_instruction_gw:
			setTabSelection(GW_INSTRUCTION_ID);
			switchBkg(GW_INSTRUCTION_ID);
			break;	
		case R.id.set_about:
			setTabSelection(5);
			switchBkg(5);
			break;	
		case R.id.set_logout:
			// Logout highlights its item and empties the center frame before the dialog; declining
			// restores neither.
			switchBkg(6);
			hideAllFragment();
			//弹出dialog
			Builder builder = new AlertDialog.Builder(context);	
			builder.setTitle("确定退出登录吗");
			builder.setMessage("部分缓存将被清除,\n但不会将账号与网关解绑，\n也不会清除您保存在本机的账号密码");
			builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {  
                public void onClick(DialogInterface dialog, int whichButton) {
                	String gateway;
        			// Confirming clears the stored device verify code, the EZOpenSDK token and the
        			// LOGIN_INFO preferences, restarts the service, marks the UI not ready, then
        			// opens LoginActivity before asking the application to exit.
        			DataManager.removeDeviceVerifyCode(context);
        			EZOpenSDK.getInstance().setAccessToken(null);
        			
        			SharedPreferences sharedata = ServiceUtil.getService().getSharedPreferences(WorkConfig.LOGIN_INFO, 0);
        			sharedata.edit().clear().commit();// 清除数据
        			gateway = ServiceUtil.getService().getZytCore().getAppInfo().getGwid();
        			ServiceUtil.getService().reStart();
        			ServiceUtil.getService().getZytCore().getAppInfo().setIsUIReady(false);
        			Intent intentnetset = new Intent(context,LoginActivity.class);
        			startActivity(intentnetset);
        			MyApplication.getInstance().exit();
                }  
            });  
            builder.setNegativeButton("不退出", new DialogInterface.OnClickListener() {  
                  
                @Override  
                public void onClick(DialogInterface dialog, int whichButton) {  
                      
                }  
            });  
            builder.show();
			break;		
		}
	}

	/**
	 * hideAllFragment commits its own transaction first, so the cloud and password fields are
	 * already null here and always take the add branch, while the other fragments are shown again
	 * if they exist.
	 */
	@SuppressWarnings("deprecation")
	private void setTabSelection(int index) {
		hideAllFragment();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		switch (index) {
			case 0:
				// Each case either shows the existing fragment or creates it with this activity as
				// context and a new LocalClickListener, adding it to center_framelayout.
				if (gatewayFragment != null) {
					transaction.show(gatewayFragment);
				} else {
					gatewayFragment = new SettingFragmentGatewayInfo(context,
							new LocalClickListener());
					transaction.add(R.id.center_framelayout, gatewayFragment);
				}
				break;		
			case 1:
				if (cloudFragment != null) {
					transaction.show(cloudFragment);
				} else {
					cloudFragment = new SettingFragmentCloudAccount(context,
							new LocalClickListener());
					transaction.add(R.id.center_framelayout, cloudFragment);
				}
				break;
			case 2:
				if (passwordFragment != null) {
					transaction.show(passwordFragment);
				} else {
					passwordFragment = new SettingFragmentPassword(context,
							new LocalClickListener());
					transaction.add(R.id.center_framelayout, passwordFragment);
				}
				break;
			case 3:
				if (adviceFragment != null) {
					transaction.show(adviceFragment);
				} else {
					adviceFragment = new SettingFragmentAdvice(context,
							new LocalClickListener());
					transaction.add(R.id.center_framelayout, adviceFragment);
				}
				break;
			case 4:
				if (instructionFragment != null) {
					transaction.show(instructionFragment);
				} else {
					instructionFragment = new SettingFragmentInstrution(context,
							new LocalClickListener());
					transaction.add(R.id.center_framelayout, instructionFragment);
				}
				break;		
			case GW_INSTRUCTION_ID:
				if (instructionGWFragment != null) {
					transaction.show(instructionGWFragment);
					// The gateway manual is reused but reloads its data each time it is shown.
					instructionGWFragment.reloadData();
				} else {
					instructionGWFragment = new SettingFragmentInstrutionGW(context,
							new LocalClickListener());
					transaction.add(R.id.center_framelayout, instructionGWFragment);
				}
				break;
			case 5:
				if (aboutFragment != null) {
					transaction.show(aboutFragment);
				} else {
					aboutFragment = new SettingFragmentAbout(context,
							new LocalClickListener());
					transaction.add(R.id.center_framelayout, aboutFragment);
				}
				break;
		}
		// Index 6 or any unknown index commits an empty transaction, leaving the center frame
		// blank.
		transaction.commit();
	}
	
	/**
	 * Hidden fragments keep their state for the next show; the cloud-account and password
	 * fragments are removed, get onDestroy and have their fields nulled, so the next opening
	 * re-creates them and the cloud one fetches its account list again.
	 */
	public void hideAllFragment()
	{
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (gatewayFragment != null) 
		{
			transaction.hide(gatewayFragment);
		}
		if (cloudFragment != null) 
		{
			transaction.remove(cloudFragment);
			cloudFragment.onDestroy();
			cloudFragment = null;
		}
		if (passwordFragment != null) 
		{
			transaction.remove(passwordFragment);
			passwordFragment.onDestroy();
			passwordFragment = null;
		}
		if (adviceFragment != null) 
		{
			transaction.hide(adviceFragment);
		}
		if (instructionFragment != null)
		{
			transaction.hide(instructionFragment);
		}		
		if (aboutFragment != null)
		{
			transaction.hide(aboutFragment);
		}
		if(instructionGWFragment!=null){
			transaction.hide(instructionGWFragment);
		}
		transaction.commit();	
	}
	
	/**
	 * Each field stays null until its tab is first opened; only the cloud and password fields go
	 * back to null.
	 */
	private SettingFragmentGatewayInfo gatewayFragment;
	private SettingFragmentCloudAccount cloudFragment;
	private SettingFragmentPassword passwordFragment;
	private SettingFragmentAdvice adviceFragment;
	private SettingFragmentInstrution instructionFragment;
	private SettingFragmentInstrutionGW instructionGWFragment;
	private SettingFragmentAbout aboutFragment;
	
	
	/**
	 * Close-button listener for every fragment: any click hides all fragments, leaving the center
	 * empty while the left highlight stays. For the password close button it also nulls
	 * passwordFragment.
	 */
	public class LocalClickListener implements OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
			hideAllFragment();
			switch(v.getId())
			{
			case R.id.setting_password_close:
				if(passwordFragment != null)
				{
					passwordFragment.onDestroy();
					passwordFragment = null;
				}
				break;
			}
		}
	}

	@Override
	public void finish() 
	{
		// overridePendingTransition(0,0) right after super.finish turns off the closing animation,
		// including for the back item.
		super.finish();
		overridePendingTransition(0,0); 
	}
	
}
