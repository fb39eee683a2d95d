/*
 * Shows a form for adding or editing one security alarm phone contact for the current gateway and
 * sends it to the server. The starting name, phone and send flag come from the fragment arguments
 * in onCreate, and a non-empty phone marks the screen as an edit. onResume copies the held fields
 * into the widgets. The save button checks the input and starts a background request, whose result
 * is reported through ServiceUtil messages. The back button either reloads the list in the tablet
 * settings pane or pops the back stack.
 */
package com.dalravex.smarthome.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.entity.BindSecurityPhoneEntity;
import com.dalravex.assistance.entity.WorkConfig;
import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.smarthome.client.RequestManager;
import com.dalravex.smarthome.setting.SettingFragment;
import com.dalravex.smarthome.widget.BootstrapButton;

import java.util.HashMap;

public class SecurityPhoneAddFragment extends Fragment {

    private EditText mUserNameEditT;
    private EditText mPhoneEditT;
    private Button mSaveButton;
    private ToggleButton mSendTB;

    private String mUserName;
    private String mPhone;
    /**
     * Kept in step with the toggle by its listener, so it holds the latest choice even before
     * save.
     */
    private boolean isSend;
    private String mGwid;

    /**
     * Set only in onCreateView when the phone argument is non-empty; it chooses the edit wording
     * for the title and for the result messages.
     */
    private boolean isUpdate;

    /**
     * The one outstanding request; bindPhone and onDestroy cancel it while it is unfinished.
     */
    private BindPhoneAsyncTask mBindPhoneAsyncTask;

    public SecurityPhoneAddFragment(){
        mUserName = "";
        mPhone = "";
        isSend = false;
        mGwid = "";
        isUpdate = false;
        mBindPhoneAsyncTask = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The gateway id is read once here and sent with every bind request.
        mGwid = ServiceUtil.getService().getZytCore().getAppInfo().getGwid();

        // Missing arguments or keys leave the constructor's defaults, empty strings and false,
        // which make the screen an add form.
        Bundle bundle = getArguments();
        if (bundle != null){
            if (bundle.containsKey("username")){
                mUserName = bundle.getString("username");
            }
            if (bundle.containsKey("phone")){
                mPhone = bundle.getString("phone");
            }
            if (bundle.containsKey("isSend")){
                isSend = bundle.getBoolean("isSend");
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.zyt_security_phone_add, container,
                false);

        TextView label = (TextView) view.findViewById(R.id.sub_title);
        // An edit arrives with a phone argument set, so isUpdate becomes true; a fresh add with no
        // arguments keeps the empty phone and the add title.
        if (!mPhone.isEmpty()){
            isUpdate = true;
            label.setText("修改安防报警电话");
        }else{
            label.setText("添加安防报警电话");
        }

        BootstrapButton mBackButton = (BootstrapButton) view
                .findViewById(R.id.buttonBack);
        mBackButton.setLeftIcon("fa-chevron-left");
        mBackButton.setOnClickListener(buttonBackClickListener);
        mBackButton.setVisibility(View.VISIBLE);

        BootstrapButton mRefreshButton = (BootstrapButton) view
                .findViewById(R.id.buttonRefresh);
        mRefreshButton.setVisibility(View.GONE);

        mUserNameEditT = (EditText) view.findViewById(R.id.userName);
        mPhoneEditT = (EditText) view.findViewById(R.id.phone);
        mSaveButton = (Button) view.findViewById(R.id.saveButton);
        mSendTB = (ToggleButton) view.findViewById(R.id.isSend);
        mSendTB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isSend = isChecked;
            }
        });
        mSaveButton.setOnClickListener(mSaveClickListener);

        return view;
    }

    @Override
    public void onResume() {
        // Runs on every resume, after onCreateView, restoring the values last held in the fields;
        // setting the toggle fires its listener, which just stores the same value back into
        // isSend.
        mUserNameEditT.setText(mUserName);
        mPhoneEditT.setText(mPhone);
        mSendTB.setChecked(isSend);
        super.onResume();
    }

    /**
     * 处理点击返回时间
     */
    View.OnClickListener buttonBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // On a tablet the form sits in the right pane of SettingFragment, so going back means
            // loading the list fragment there; with any other parent nothing happens. On phones
            // the form is popped off the activity back stack.
            if (WorkConfig.isPad) {
                // 当前是平板

                if (getParentFragment() != null && getParentFragment().getClass().getName() == SettingFragment.class.getName()) {
                    SettingFragment sf = (SettingFragment) getParentFragment();
                    sf.loadRightFragment(SecurityPhoneListFragment.class.getName(), null);
                }
            } else {
                FragmentManager fm = getActivity().getSupportFragmentManager();
                fm.popBackStackImmediate();//退出fragment
            }

        }

    };

    /**
     * 处理安防报警电话保存事件
     */
    View.OnClickListener mSaveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The name is stored untrimmed while the phone is trimmed; both stay in the fields, so
            // onResume shows them again.
            mUserName = mUserNameEditT.getText().toString();
            mPhone = mPhoneEditT.getText().toString().trim();
            if (TextUtils.isEmpty(mUserName) || TextUtils.isEmpty(mPhone)) {
                ServiceUtil.sendMessageState(SecurityPhoneAddFragment.this.getActivity(), "info", "请输入联系人名称和手机号");
                return;
            }
            // Only leading and trailing spaces are trimmed before the length check. For example, "
            // 13800000000 " passes, but "138 0000 0000" has 13 characters and fails. The trimmed
            // text is what gets sent.
            if(mPhone.trim().length() != 11){
                ServiceUtil.sendMessageState(SecurityPhoneAddFragment.this.getActivity(), "info", "手机号码不正确");
                return;
            }
            bindPhone(mUserName, mPhone, isSend);
        }
    };

    private void bindPhone(final String username, final String phone,
                           final boolean isSend) {

        // A request still pending or running is cancelled first, so only the latest save reports a
        // result.
        if (mBindPhoneAsyncTask != null
                && mBindPhoneAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            mBindPhoneAsyncTask.cancel(true);
            mBindPhoneAsyncTask = null;
        }

        // The values travel to the background thread as one map; doInBackground reads the same
        // four keys.
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("gwid", mGwid);
        hashMap.put("username", username);
        hashMap.put("phone", phone);
        hashMap.put("isSend", isSend);

        mBindPhoneAsyncTask = new BindPhoneAsyncTask();
        mBindPhoneAsyncTask.execute(hashMap);
    }

    /**
     * Runs the bind call off the main thread and reports the outcome on it. Cancelling the task
     * stops onPostExecute from running, so no message follows a superseded or destroyed request.
     */
    class BindPhoneAsyncTask extends
            AsyncTask<HashMap<String, Object>, Boolean, BindSecurityPhoneEntity> {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected BindSecurityPhoneEntity doInBackground(
                HashMap<String, Object>... params) {

            // bindPhone puts all four keys, so each get finds its entry; isSend is unboxed from
            // the stored Boolean.
            return RequestManager.bindSecurityPhoneCode(params[0].get("gwid")
                    .toString(), params[0].get("username").toString(), params[0]
                    .get("phone").toString(), (Boolean) params[0].get("isSend"));
        }

        @Override
        protected void onPostExecute(BindSecurityPhoneEntity result) {

            // A null result is treated as a failed connection, and isUpdate picks the edit or add
            // wording.
            if (result == null) {
                // 远程服务器失败
                if (isUpdate){
                    ServiceUtil.sendMessageState(SecurityPhoneAddFragment.this.getActivity(), "info", "修改安防报警电话连接服务器失败, 请稍后再试");
                }else{
                    ServiceUtil.sendMessageState(SecurityPhoneAddFragment.this.getActivity(), "info", "添加安防报警电话连接服务器失败, 请稍后再试");
                }
            } else {
                // Only a result code of 1 counts as success; any other code shows the server's own
                // message. The form stays open either way.
                if (result.getResult() == 1) {
                    // 成功
                    if (isUpdate){
                        ServiceUtil.sendMessageState(SecurityPhoneAddFragment.this.getActivity(), "info", "修改安防报警电话成功");
                    }else{
                        ServiceUtil.sendMessageState(SecurityPhoneAddFragment.this.getActivity(), "info", "添加安防报警电话成功");
                    }

                } else {
                    // 失败
                    ServiceUtil.sendMessageState(SecurityPhoneAddFragment.this.getActivity(), "info", result.getMsg());
                }

            }

        }

    }

    @Override
    public void onDestroy() {
        // Cancelling here keeps a late response from posting a message for a fragment that is
        // gone.
        if (mBindPhoneAsyncTask != null
                && mBindPhoneAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            mBindPhoneAsyncTask.cancel(true);
            mBindPhoneAsyncTask = null;
        }
        super.onDestroy();
    }

}
