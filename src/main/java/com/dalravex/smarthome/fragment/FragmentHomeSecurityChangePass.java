/*
 * Runs a three-step password change on a number keypad: check the old password, take a new one,
 * then confirm it. Keypad entries are posted to a main-thread handler, which feeds them to
 * settingPassword. That method advances the shared settingPass step and stores oldPass and
 * newPass. A matching confirmation starts a background task that applies the change and then
 * returns to the security screen.
 */
package com.dalravex.smarthome.fragment;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalravex.assistance.client.NkManager;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.manager.ZytCore;
import com.dalravex.assistance.utils.ContextDependentUtils;
import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.smarthome.client.SystemAction;
import com.dalravex.smarthome.widget.BootstrapButton;

public class FragmentHomeSecurityChangePass extends android.support.v4.app.Fragment implements View.OnClickListener{

    private ZytCore mZytCore;
    private BootstrapButton mBackButton;
    private TextView textView;
    /**
     * Title text, read from the "label" argument in onCreate, so the fragment must be created with
     * arguments holding that key.
     */
    private String labels="";
    // 1: enter old password, 2: enter new password, 3: confirm new password
    private int settingPass=1;
    TextView mHintView;
    /**
     * oldPass is stored only after it matches the stored hash in step 1, and newPass in step 2;
     * the background task reads both.
     */
    private String oldPass,newPass;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mZytCore= ServiceUtil.getService().getZytCore();
        labels=getArguments().getString("label");
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.zyt_number_lock_layout,container,false);
        initView(view);
        // Each completed keypad entry is wrapped in a message with what=1 and posted to the
        // handler rather than handled here directly.
        NkManager.getInstance().initView(getActivity(), view, new NkManager.OnNumberClickListener() {
            @Override
            public void clickedNumber(String pwd) {
                Message message=new Message();
                message.what=1;
                message.obj=pwd;
                handler.sendMessage(message);
            }
        });
        return view;
    }
    private void initView(View view){
        textView=(TextView)view.findViewById(R.id.sub_title);
        textView.setText(labels);
        mBackButton=(BootstrapButton)view.findViewById(R.id.buttonBack);
        mBackButton.setLeftIcon("fa-chevron-left");
        mBackButton.setOnClickListener(this);
        mHintView=(TextView)view.findViewById(R.id.lable);
        mBackButton.setVisibility(View.VISIBLE);
        mHintView.setText("旧密码");
    }
    @Override
    public void onClick(View v) {
        int btnId=v.getId();
        if(btnId==R.id.buttonBack){
            buttonBackClickListener();
        }
    }
    private void buttonBackClickListener(){
        enteringSecurity();
    }
    /**
     * Resets the keypad and swaps in the security screen; commitAllowingStateLoss lets this run
     * from onPostExecute even if the activity state has already been saved.
     */
    private void enteringSecurity() {
        NkManager.getInstance().clearPassword();
        NkManager.getInstance().setNumberKeyboardEnabled(true);
        Fragment mFragment=Fragment.instantiate(getActivity(), FragmentHomeSecurity.class.getName());
        FragmentManager fm=getActivity().getSupportFragmentManager();
        FragmentTransaction ft=fm.beginTransaction();
        ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_left_in, R.anim.push_left_out);
        ft.replace(R.id.fragmentContent, mFragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * The handler is built when the fragment is created on the main thread, so handleMessage and
     * settingPassword run on that thread's looper.
     */
    @SuppressLint("HandlerLeak")
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==1){
                String password=(String)msg.obj;
                settingPassword(password);
            }
        };
    };
    private void settingPassword(String password) {
        // The config value is compared with the MD5 of the entry ignoring case, so an upper- or
        // lower-case hex hash both match.
        String securityPassword=mZytCore.getConfigManager().getDeviceConfig().getSystemNodeValue("security");
        switch (settingPass){
            case 1:
                String inputMd5Pass= ContextDependentUtils.MD5(password);
                if(inputMd5Pass.equalsIgnoreCase(securityPassword)){
                    settingPass=2;
                    oldPass=password;
                    mHintView.setText("新密码");
                }else{
                    ServiceUtil.sendMessageState(getActivity(),"error",getString(R.string.security_input_password_err));
                }
                // Clearing and re-enabling the keypad after both outcomes lets the next entry be
                // typed; a wrong old password stays at step 1.
                NkManager.getInstance().clearPassword();
                NkManager.getInstance().setNumberKeyboardEnabled(true);
                break;
            case 2:
                settingPass=3;
                newPass=password;
                mHintView.setText("确认新密码");
                NkManager.getInstance().clearPassword();
                NkManager.getInstance().setNumberKeyboardEnabled(true);
                break;
            case 3:
                // The confirmation is compared ignoring case, though keypad input is digits; on a
                // mismatch the step stays at 3, so only the confirmation is retried against the
                // kept newPass.
                if(newPass.equalsIgnoreCase(password)){
                    // On a match the keypad is not cleared here; onPostExecute does that once the
                    // task has finished.
                    new SettingNewPassAsyncTask().execute();
                }else{
                    NkManager.getInstance().clearPassword();
                    NkManager.getInstance().setNumberKeyboardEnabled(true);
                    settingPass=3;
                    ServiceUtil.sendMessageState(getActivity(),"error", "密码错误");
                }
                break;
        }
    }

    class SettingNewPassAsyncTask extends AsyncTask<Integer,Integer,Boolean>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Boolean doInBackground(Integer... params) {
            // Runs off the main thread with the verified old password and the confirmed new one,
            // and returns whether the change was applied.
            return SystemAction.Instance.settingNewPassword(oldPass, newPass);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // The fragment may have been detached while the task ran, in which case getActivity is
            // null and the UI is left untouched.
            if(getActivity()==null){
                return;
            }
            if(result){
                ServiceUtil.sendMessageState(getActivity(),"error", "修改密码成功");
                mHintView.setText("请输入新密码");
            }else{
                ServiceUtil.sendMessageState(getActivity(),"error", "修改密码失败");
                mHintView.setText("请输入密码");
            }
            NkManager.getInstance().clearPassword();
            NkManager.getInstance().setNumberKeyboardEnabled(true);
            // Whether the change succeeded or failed, the user is taken back to the security
            // screen after the message.
            enteringSecurity();
        }
    }
}
