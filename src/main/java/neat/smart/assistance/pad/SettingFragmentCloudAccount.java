/*
 * Lists the user accounts bound to the current gateway in a swipe list and lets each be unbound
 * through its delete button. onCreateView fetches the list on a new thread and hands the result to
 * mHandler, which refills lists, the same object the adapter draws. A delete click sends the
 * request on another thread; sendDeleteResult passes result and user name to mHandler, which
 * removes that name and, when the logout flag is set, clears local data and opens the login
 * screen. Unbinding the current account first needs confirmation.
 */
package neat.smart.assistance.pad;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.fortysevendeg.android.swipelistview.SwipeListView;
import com.dalravex.assistance.entity.DeleteUserEntity;
import com.dalravex.assistance.entity.UserListNameEntity;
import com.dalravex.assistance.entity.UserListNameEntity.Extdata;
import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.smarthome.client.RequestManager;

import java.util.ArrayList;
import java.util.List;

import neat.smart.assistance.pad.SettingActivity.LocalClickListener;

public class SettingFragmentCloudAccount extends Fragment
{
	public SettingFragmentCloudAccount()
	{}
	
	private Context context;
	private TextView closeText;
	private LocalClickListener localClickListener;
	private SwipeListView swipeListView;
	/**
	 * Shared with cloudAdapter, so mHandler's edits are what the rows show; it is changed only in
	 * handleMessage.
	 */
	private List<String> lists = new ArrayList<String>();
	private cloudAdapter adapter;
	/**
	 * Assigned on the fetch thread before the list request, so it is set before any row exists;
	 * getView calls equals on it for each row.
	 */
	private String currentAccount;
	/**
	 * True only after the user confirms unbinding the account currently logged in; read when a
	 * delete result arrives.
	 */
	private Boolean logout = false;

	@SuppressLint("ValidFragment")
	public SettingFragmentCloudAccount(Context context, LocalClickListener localClickListener) 
	{
		super();
		this.context = context;
		this.localClickListener = localClickListener;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View v = inflater.inflate(R.layout.setting_cloud_account_layout, container, false);
		swipeListView = (SwipeListView) v.findViewById(R.id.cloud_swiplistview);
		if (context == null) {
			context = getActivity();
		}
		MyApplication application = (MyApplication)context.getApplicationContext();
		adapter = new cloudAdapter(context, new CloudClicklistener(), lists);
		swipeListView.setAdapter(adapter);
		swipeListView.setSwipeMode(3);
		swipeListView.setSwipeActionLeft(0);
		swipeListView.setSwipeActionRight(0);
		// Offset scales with screen width in integer pixels: width 1280 gives 1280*2/5-200 = 312.
		swipeListView.setOffsetLeft(context.getResources().getDisplayMetrics().widthPixels * 2 / 5 - 200);
		swipeListView.setAnimationTime(10);
		swipeListView.setSwipeOpenOnLongPress(false);
		
		closeText = (TextView) v.findViewById(R.id.setting_cloud_close);
		closeText.setOnClickListener(localClickListener);
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				currentAccount = MyApplication.getInstance().getUsername();
				UserListNameEntity result = RequestManager.userListName(ServiceUtil.getService().getZytCore().getAppInfo().getGwid());
				mHandler.obtainMessage(MSG_SEN, result).sendToTarget();				
			}
		}).start();
		return v;
	}
	
	private static final int MSG_SEN = 0x1003;
	private static final int MSG_DELETE = 0x1004;
	
	/**
	 * The user name travels in the message's Bundle so the handler removes the row by name, not by
	 * the shared position field, which another click may have changed by then.
	 */
	private void sendDeleteResult(DeleteUserEntity result, String user) {
		Message message = mHandler.obtainMessage(MSG_DELETE, result);
		Bundle data = new Bundle();
		data.putString("user", user);
		message.setData(data);
		message.sendToTarget();
	}
	
	/**
	 * Created with the fragment, so it runs on that thread's looper; both request threads report
	 * here.
	 */
	@SuppressWarnings("unchecked")
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case MSG_SEN:
				UserListNameEntity result = (UserListNameEntity) msg.obj;
				// Code 1 means success: the list is cleared and refilled with each entry's
				// username. Another code shows the server's message; a null result shows nothing.
				if(result != null && result.getResult() == 1){
					//获取账号列表
					lists.clear();
					ArrayList<Extdata> extdata = result.getExtdata();
					for(int i = 0; i<extdata.size(); i++){
						lists.add(extdata.get(i).getUsername());
						adapter.notifyDataSetChanged();
					}
				} else if(result != null) {
					Toast.makeText(context, result.getMsg(), Toast.LENGTH_SHORT).show();
				}
				break;
			case MSG_DELETE:
				DeleteUserEntity res = (DeleteUserEntity) msg.obj;
				// On success the name is removed and a success toast shown; a failure code shows
				// the server's message and leaves the list as it is.
				if(res != null && res.getResult() == 1){
					// The row removed is the one whose name was sent in the request.
					// remove(Object) drops the first equal entry.
					String user = msg.getData().getString("user");
					lists.remove(user);
					adapter.notifyDataSetChanged();
					Toast.makeText(context, "解绑成功", Toast.LENGTH_SHORT).show();
					
					// After the current account is unbound, the gateway's database is cleared, the
					// service restarted and the UI marked not ready before LoginActivity starts
					// and the application is asked to exit.
					if(logout){
					//清理数据，进入登陆页面
						String gateway;
						gateway = ServiceUtil.getService().getZytCore().getAppInfo().getGwid();
						MainActivity.dbmanager.clearDB(gateway);
						ServiceUtil.getService().reStart();
						ServiceUtil.getService().getZytCore().getAppInfo().setIsUIReady(false);
						
						Intent intentnetset = new Intent(context,LoginActivity.class);
						startActivity(intentnetset);
						MyApplication.getInstance().exit();
						
					}
				}else if(res != null){
					Toast.makeText(context, res.getMsg(), Toast.LENGTH_SHORT).show();
				}
				break;	
			}
		}
	};

	private int position = 0;
	/**
	 * The constructor replaces the list field with the caller's list, so the adapter reads the
	 * fragment's lists directly.
	 */
	public class cloudAdapter extends BaseAdapter{

		private Context context;
		private List<String> list = new ArrayList<String>();
		private CloudClicklistener cloudClicklistener;
		
		public cloudAdapter(Context context, CloudClicklistener cloudClicklistener, List<String> list){
			this.context = context;
			this.cloudClicklistener = cloudClicklistener;
			this.list = list;
		}
		
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView == null){
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.cloud_swiplistview_item, null);
				holder.tv = (TextView) convertView.findViewById(R.id.cloud_account_text);
				holder.del = (TextView) convertView.findViewById(R.id.cloud_account_delete);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// The row matching currentAccount gets a suffix marking it as current.
			if(currentAccount.equals(list.get(position))){
				Log.e(currentAccount, "111111111111111111111111111111111");
				holder.tv.setText(currentAccount+"(当前)");
			} else {
				holder.tv.setText(list.get(position));
			}
			
			// Reset on each bind because a recycled view may now stand for another position.
			holder.del.setTag(position);
			holder.del.setOnClickListener(cloudClicklistener);
			return convertView;
		}
		class ViewHolder{
			TextView tv;
			TextView del;
		}
	}
	
	public class CloudClicklistener implements OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
			// Index of the clicked row.
			position = (Integer) v.getTag();
			switch (v.getId()) {
			case R.id.cloud_account_delete:
				// The name is read at click time and captured for the request, so later list
				// changes don't alter which account is unbound.
				final String user = (String) adapter.getItem(position);
				if(user.equals(currentAccount)){
					
					Builder builder = new AlertDialog.Builder(context);	
					builder.setTitle("提示");
					builder.setMessage("确定要解绑此账号吗？这将会使您回到登录页面！");
					// logout is set before the request thread starts, so the handler sees it when
					// the result arrives; declining sends nothing.
					builder.setPositiveButton("解绑", new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int whichButton) {
		                	logout = true;
		                	new Thread(new Runnable() {
		            			@Override
		            			public void run() {
		            				DeleteUserEntity result = RequestManager.deleteUser(ServiceUtil.getService().getZytCore().getAppInfo().getGwid(), user);
		            				sendDeleteResult(result, user);
		            			}
		            		}).start();
		                }
		            });  
					builder.setNegativeButton("不解绑", new DialogInterface.OnClickListener() {  
		                  
		                @Override  
		                public void onClick(DialogInterface dialog, int whichButton) {
		                      
		                }  
		            });  
					builder.show();
				} else {
					// Cleared for other accounts so their unbinding never enters the logout
					// branch.
					logout = false;
					new Thread(new Runnable() {
		    			@Override
		    			public void run() {
		    				DeleteUserEntity result = RequestManager.deleteUser(ServiceUtil.getService().getZytCore().getAppInfo().getGwid(), user);
		    				sendDeleteResult(result, user);
		    			}
		    		}).start();
				}
				break;
			}
		}
	}
}
