/*
 * Shows the gateway's security alarm contacts in a list and lets the user add, edit, delete, or
 * switch alarm sending on and off for each contact. Each server call runs in its own AsyncTask
 * subclass held in a field, and any unfinished task of the same kind is cancelled before a new one
 * starts; onDestroy cancels all three. The gateway id read in onCreate is sent with every request.
 * The list is fetched in onStart and fetched again after a successful delete or toggle, and each
 * fetch rebuilds the adapter from maps keyed "phone", "username" and "isSend". Add and edit open
 * SecurityPhoneAddFragment, either in the parent settings panel on pads or as a back-stack
 * replacement on phones.
 */
package com.dalravex.smarthome.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.entity.BindSecurityPhoneEntity;
import com.dalravex.assistance.entity.DeleteSecurityPhoneEntity;
import com.dalravex.assistance.entity.SecurityPhoneListEntity;
import com.dalravex.assistance.entity.WorkConfig;
import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.smarthome.client.RequestManager;
import com.dalravex.smarthome.setting.SettingFragment;
import com.dalravex.smarthome.widget.BootstrapButton;
import com.dalravex.smarthome.widget.DalraVexDialog2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SecurityPhoneListFragment extends Fragment {

    
	private ListView mListView;
	private TextView mEmptyTextView;
	/**
	 * Each task field holds the latest request of its kind so it can be cancelled when a new one
	 * starts or when the fragment is destroyed; null means none was started or the last one was
	 * cancelled.
	 */
	private BindPhoneListAsyncTask mBindPhoneListAsyncTask = null;
	private DeletePhoneAsyncTask mDeletePhoneAsyncTask = null;
	private BindPhoneAsyncTask mBindPhoneAsyncTask = null;
	/**
	 * Replaced by a new adapter each time a list fetch completes, rather than updated in place.
	 */
	private SecurityUserAdapter mUserAdapter;
	/**
	 * Stays empty until onCreate reads it; onStart, which starts the first request, runs after
	 * onCreate, so requests carry the real id.
	 */
	private String mGwid = "";
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGwid =ServiceUtil.getService().getZytCore().getAppInfo().getGwid();
    }
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.zyt_bind_security_phone_code, container, false);

		TextView mTitleTextView = (TextView) view.findViewById(R.id.sub_title);
		mTitleTextView.setText("安防报警电话设置");

		BootstrapButton mBackButton = (BootstrapButton) view.findViewById(R.id.buttonBack);
		mBackButton.setLeftIcon("fa-chevron-left");
		mBackButton.setOnClickListener(buttonBackClickListener);
		// On pads the back button is hidden; adding and editing then go through the parent
		// SettingFragment instead of the activity back stack.
		if (WorkConfig.isPad) {
			mBackButton.setVisibility(View.GONE);
		} else {
			mBackButton.setVisibility(View.VISIBLE);
		}

		// The view with id buttonRefresh is reused here as the add button, with a plus icon.
		BootstrapButton mAddButton = (BootstrapButton) view.findViewById(R.id.buttonRefresh);
		mAddButton.setOnClickListener(addClickListener);
		mAddButton.setLeftIcon("fa-plus");
		mAddButton.setVisibility(View.VISIBLE);
		
		mListView = (ListView) view.findViewById(R.id.zyt_listview);
		mEmptyTextView = (TextView) view.findViewById(R.id.zyt_empty);
		// The loading text is shown until the first fetch completes, when BindPhoneListAsyncTask
		// swaps it for the no-contacts text.
		mEmptyTextView.setText("正在获取安防报警联系人...");
		mListView.setEmptyView(mEmptyTextView);
		mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		// A long press deletes a contact after confirmation; a plain click opens the editor for
		// that contact.
		mListView.setOnItemLongClickListener(mItemLongClickListener);
		mListView.setOnItemClickListener(mItemClickListener);
		return view;
	}


	@Override
	public void onStart() {
		super.onStart();
        // Fetching in onStart reloads the list each time the fragment becomes visible again, for
        // example after popping back from the add or edit screen.
        getSecurityUser();
	}
	
	
	View.OnClickListener buttonBackClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			FragmentManager fm = getActivity().getSupportFragmentManager();
			fm.popBackStackImmediate();
		}
	};
	
	View.OnClickListener addClickListener = new View.OnClickListener() {
		public void onClick(View v) {

			if (WorkConfig.isPad) {
				// The add screen is loaded into the parent SettingFragment with null arguments,
				// unlike the edit path, which passes a bundle; if the parent is not a
				// SettingFragment, the click does nothing.
				if (getParentFragment() != null && getParentFragment().getClass().getName() == SettingFragment.class.getName()) {
					SettingFragment sf = (SettingFragment) getParentFragment();
					sf.loadRightFragment(SecurityPhoneAddFragment.class.getName(), null);
				}
			} else {
				Fragment mFragment = Fragment.instantiate(getActivity(), SecurityPhoneAddFragment.class.getName());
				FragmentManager fm = getActivity().getSupportFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_left_in,R.anim.push_left_out);
				ft.replace(R.id.fragmentContent, mFragment);
				ft.addToBackStack(null);
				// commitAllowingStateLoss lets the transaction go through even after the activity
				// has saved its state; if that state is restored later, the transaction is lost.
				ft.commitAllowingStateLoss();
			}
		}
	};
	
	

    /**
     * Caches the row's views the first time a row is inflated, so recycled rows skip findViewById;
     * getView fills only user_label, phone_label and imageButtonStart.
     */
    static class ViewHolder {
        ImageView image;
        TextView user_label;
        TextView phone_label;
        ImageButton imageButtonDelete;
        ImageButton imageButtonStart;
    }

    
    
    /**
     * Each map in the list must hold non-null "username" and "phone" values and a Boolean
     * "isSend", or getView throws while binding the row.
     */
    class SecurityUserAdapter extends BaseAdapter {

        List<HashMap<String, Object>> list;
        Context context;

        SecurityUserAdapter(Context context, List<HashMap<String, Object>> dataHashMaps) {
            this.list = dataHashMaps;
            this.context = context;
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

            // The row id is just the position; the contact itself is identified by its phone
            // number.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (convertView == null) {
                // A null convertView means there is no recycled row, so a new one is inflated and
                // its holder attached as the tag.
                convertView = LayoutInflater.from(context).inflate(R.layout.zyt_layout_bind_security_phone_item, null);
                holder = new ViewHolder();
                holder.user_label = (TextView) convertView.findViewById(R.id.user_label);
                holder.phone_label = (TextView) convertView.findViewById(R.id.phone_label);
                holder.imageButtonStart = (ImageButton) convertView.findViewById(R.id.startImage);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.user_label.setText(list.get(position).get("username").toString());
            holder.phone_label.setText(list.get(position).get("phone").toString());
            boolean isopen = (Boolean) list.get(position).get("isSend");
            if (isopen){
                holder.imageButtonStart.setImageResource(R.drawable.guide_gw_list_checked);
            }else{
                holder.imageButtonStart.setImageResource(R.drawable.guide_gw_list_unchecked);
            }
            // The row position goes on the button's tag so the shared listener knows which contact
            // was tapped; it is set again on every bind because recycled views move between
            // positions.
            holder.imageButtonStart.setTag(R.id.tag_first, position);
            holder.imageButtonStart.setOnClickListener(sendClickListener);
            return convertView;
        }
        
        View.OnClickListener sendClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is read through mListView's current adapter, which at click time is the
                // adapter that bound this row.
                int position = Integer.parseInt(v.getTag(R.id.tag_first).toString());
                HashMap<String, Object> map = (HashMap<String, Object>) mListView
                        .getAdapter().getItem(position);
                String username = map.get("username").toString();
                String phone = map.get("phone").toString();
                boolean isSend  = (Boolean) map.get("isSend");
                // The request carries the opposite of the current flag, and the row is not changed
                // locally. For example, if isSend is true, false is sent, and the checkbox flips
                // only after a success response triggers getSecurityUser.
                bindPhone(username, phone, !isSend);
            }
        };
        
    }
    
    
    AdapterView.OnItemLongClickListener mItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view,
                int position, long id) {
            // Returning true consumes the long press, so the regular click listener does not also
            // fire for the same gesture.
            deleteItem(position);
            return true;
        }
    };
    
    /**
     * 打开安防报警联系人编辑页面
     */
    AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // The editor receives the row's current username, phone and flag in a bundle, and it
            // is opened the same two ways as the add screen.
            HashMap<String, Object> map = (HashMap<String, Object>) mListView
                    .getAdapter().getItem(position);
            String username = map.get("username").toString();
            String phone = map.get("phone").toString();
            boolean isSend  = (Boolean) map.get("isSend");
            Bundle bundle = new Bundle();
            bundle.putString("username", username);
            bundle.putString("phone", phone);
            bundle.putBoolean("isSend", isSend);
            if(WorkConfig.isPad){
                if(getParentFragment()!=null && getParentFragment().getClass().getName()==SettingFragment.class.getName()){
                    SettingFragment sf = (SettingFragment) getParentFragment();
                    sf.loadRightFragment(SecurityPhoneAddFragment.class.getName(), bundle);
                }
            }else{
                Fragment mFragment=Fragment.instantiate(getActivity(), SecurityPhoneAddFragment.class.getName());
                mFragment.setArguments(bundle);
                FragmentManager fm=getActivity().getSupportFragmentManager();
                FragmentTransaction ft=fm.beginTransaction();
                ft.setCustomAnimations(R.anim.push_left_in,R.anim.push_left_out, R.anim.push_left_in,R.anim.push_left_out);
                ft.replace(R.id.fragmentContent, mFragment);
                ft.addToBackStack(null);
                ft.commitAllowingStateLoss();
            }
            
        }

    };

	private void bindPhone(String username,String phone,boolean isSend) {

        // Only the latest toggle's response is handled. cancel(true) may interrupt the running
        // request, and AsyncTask calls onCancelled instead of onPostExecute for a cancelled task.
        if (mBindPhoneAsyncTask != null
                && mBindPhoneAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            mBindPhoneAsyncTask.cancel(true);
            mBindPhoneAsyncTask = null;
        }
        // Arguments are packed into one map because the task takes a single parameter type; the
        // keys must match those read in BindPhoneAsyncTask.doInBackground.
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("gwid", mGwid);
        hashMap.put("username", username);
        hashMap.put("phone", phone);
        hashMap.put("isSend", isSend);
        
        mBindPhoneAsyncTask = new BindPhoneAsyncTask();
        mBindPhoneAsyncTask.execute(hashMap);
	}
	
	private void getSecurityUser(){
	    // An unfinished earlier fetch is cancelled so its stale response cannot replace the list
	    // built by this newer fetch.
	    if (mBindPhoneListAsyncTask != null
                && mBindPhoneListAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
	        mBindPhoneListAsyncTask.cancel(true);
	        mBindPhoneListAsyncTask = null;
        }
        
        mBindPhoneListAsyncTask = new BindPhoneListAsyncTask();
        mBindPhoneListAsyncTask.execute(mGwid);
	}
	
	/**
     * 删除
     */
    private void deleteUser(String phone) {

        // As with the other tasks, a pending delete is cancelled before a new one starts, so only
        // the newest delete reports back.
        if (mDeletePhoneAsyncTask != null
                && mDeletePhoneAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            mDeletePhoneAsyncTask.cancel(true);
            mDeletePhoneAsyncTask = null;
        }
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("gwid", mGwid);
        hashMap.put("phone", phone);
        mDeletePhoneAsyncTask = new DeletePhoneAsyncTask();
        mDeletePhoneAsyncTask.execute(hashMap);
    }
    
	
	
	 /**
     * 弹出消息框，删除安防报警联系人
     * 
     * @param position
     */
    public void deleteItem(int position) {
        // The phone number identifies the contact to delete; the username is used only in the
        // confirmation text.
        HashMap<String, Object> map = (HashMap<String, Object>) mListView
                .getAdapter().getItem(position);
        final String phone = map.get("phone").toString();
        String userName = map.get("username").toString();
        final DalraVexDialog2 dialog = new DalraVexDialog2(getActivity());
        // The dialog is shown first and configured afterwards; making it non-cancelable forces the
        // user to pick one of the two buttons.
        dialog.show();
        dialog.setCancelable(false);
        dialog.setTitle("删除安防报警联系人");
        dialog.setMessage(String.format("是否删除安防报警联系人【%s】", userName));
        dialog.setButton("确 定",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The delete is started before the dialog is dismissed; a successful
                        // result then reloads the list.
                        deleteUser(phone);
                        dialog.dismiss();
                    }
                });
        dialog.setButton2("取 消",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }
    
		/**
	     * 删除安防报警联系人的异步任务
	     *
	     */
	    class DeletePhoneAsyncTask extends AsyncTask<HashMap<String, Object>, Boolean, DeleteSecurityPhoneEntity> {
	
	        @Override
	        protected void onPreExecute() {
	            super.onPreExecute();
	
	        }
	
	        @Override
	        protected DeleteSecurityPhoneEntity doInBackground(HashMap<String, Object>... params) {
	            // Runs on a background thread and reads only the first parameter map, which must
	            // contain "gwid" and "phone".
	            return RequestManager.deleteSecurityPhone(params[0].get("gwid").toString(), params[0].get("phone").toString());
	        }
	
	        @Override
	        protected void onPostExecute(DeleteSecurityPhoneEntity result) {
	
	            // A null result counts as a connection failure. A result code of 1 means success,
	            // and any other code shows the server's own message.
	            if (result != null) {
	                if (result.getResult() == 1) {
	                    ServiceUtil.sendMessageState(getActivity(), "info", "删除安防报警联系人成功");
	                    getSecurityUser();
	                } else {
	                    ServiceUtil.sendMessageState(getActivity(), "info", result.getMsg());
	                }
	            } else {
	                ServiceUtil.sendMessageState(getActivity(), "info", "删除安防报警联系人连接服务器失败, 请稍后再试");
	            }
	
	        }
	    }
	    
	    class BindPhoneListAsyncTask extends AsyncTask<String, Boolean, SecurityPhoneListEntity> {
            
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
    
            @Override
            protected SecurityPhoneListEntity doInBackground(String... params) {
                // A null result from this call leaves the list empty with no message shown, unlike
                // the delete and toggle tasks.
                return RequestManager.bindSecurityPhoneList(params[0]);
            }
    
            @Override
            protected void onPostExecute(SecurityPhoneListEntity result) {
    
                // This list stays empty when the request failed or returned a non-success code, so
                // the adapter below then shows no rows.
                List<HashMap<String, Object>> dataHashMaps = new ArrayList<HashMap<String, Object>>();
                if (result != null) {
                    if (result.getResult() == 1) {
                        ArrayList<SecurityPhoneListEntity.Extdata> extdata=result.getExtdata();
                        for (int i = 0; i < extdata.size(); i++) {
                            HashMap<String, Object> hashMap = new HashMap<String, Object>();
                            hashMap.put("phone", extdata.get(i).getPhone());
                            hashMap.put("username", extdata.get(i).getUsername());
                            // The server's flag becomes a Boolean: "1", compared
                            // case-insensitively, gives true, and any other string gives false.
                            hashMap.put("isSend", extdata.get(i).getIsSend().equalsIgnoreCase("1"));
                            dataHashMaps.add(hashMap);
                        }
                       
                    } else {
                        ServiceUtil.sendMessageState(getActivity(), "info", result.getMsg());
                    }
                }
                
                if(dataHashMaps.size()>=0){
                    // A fresh adapter is set on each fetch, so the list shows exactly the latest
                    // server data.
                    mUserAdapter = new SecurityUserAdapter(getActivity(), dataHashMaps);
                    mListView.setAdapter(mUserAdapter);
                }
                // From here on the empty view reads as "no contacts" instead of the loading text.
                mEmptyTextView.setText("没有绑定安防报警联系人");
            }
        }
	    
	    class BindPhoneAsyncTask extends AsyncTask<HashMap<String, Object>, Boolean, BindSecurityPhoneEntity> {
            
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
    
            @Override
            protected BindSecurityPhoneEntity doInBackground(HashMap<String, Object>... params) {
                // "isSend" must hold a Boolean here; bindPhone always puts one.
                return RequestManager.bindSecurityPhoneCode(params[0].get("gwid").toString(), params[0].get("username").toString(), params[0].get("phone").toString(), (Boolean)params[0].get("isSend"));
            }
    
            @Override
            protected void onPostExecute(BindSecurityPhoneEntity result) {
    
                if (result != null) {
                    // A success reloads the list so the toggled checkbox reflects the server
                    // state; no success message is shown, unlike after a delete.
                    if (result.getResult() == 1) {
                        getSecurityUser();
                    } else {
                        ServiceUtil.sendMessageState(getActivity(), "info", result.getMsg());
                    }
                } else {
                    ServiceUtil.sendMessageState(getActivity(), "info", "添加安防报警联系人连接服务器失败, 请稍后再试");
                }
            }
        }
	    
	    
	    
	    
	    
	    @Override
	    public void onDestroy() {
	        // Pending tasks are cancelled so their callbacks, which use getActivity() and the list
	        // views, are not delivered after the fragment is destroyed.
	        if (mBindPhoneListAsyncTask != null
	                && mBindPhoneListAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
	            mBindPhoneListAsyncTask.cancel(true);
	            mBindPhoneListAsyncTask = null;
	        }
	        
	        if (mDeletePhoneAsyncTask != null
	                && mDeletePhoneAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
	            mDeletePhoneAsyncTask.cancel(true);
	            mDeletePhoneAsyncTask = null;
	        }
	        
	        if (mBindPhoneAsyncTask != null
                    && mBindPhoneAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
                mBindPhoneAsyncTask.cancel(true);
                mBindPhoneAsyncTask = null;
            }
	        
	        super.onDestroy();
	    }
    
}
