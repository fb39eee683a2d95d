/*
 * Walks the user through changing a gesture password in two stages on one screen. A pad for the
 * current pattern is shown first. Its callback compares zyt.md5 of the drawn code with the value
 * read from MyApplication, and on a match it hides that pad and reveals a second pad for the new
 * pattern. The second pad asks for the new pattern twice and sends the old and new raw codes to
 * SystemAction on a worker thread. mHandler then applies the result on the UI thread and saves the
 * new value only when the call returned true.
 */
package neat.smart.assistance.pad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solrono.assistance.zyt;
import com.dalravex.smarthome.client.SystemAction;

import neat.smart.assistance.pad.gesture.GestureContentView;
import neat.smart.assistance.pad.gesture.GestureDrawline;
import neat.smart.assistance.pad.gesture.SystemUtils;

public class SettingFragmentPassword extends Fragment{
    private Context context;
    private SettingActivity.LocalClickListener localClickListener;
    /**
     * The empty constructor lets the framework recreate the fragment; context and listener then
     * stay null, and onCreateView falls back to the host activity for the context.
     */
    public SettingFragmentPassword(){}
    
    @SuppressLint("ValidFragment")
    public SettingFragmentPassword(Context context,SettingActivity.LocalClickListener listener){
    	this.context = context;
    	localClickListener = listener;
    }
    private TextView closeText,hintText;
    /**
     * Loaded in onCreateView and compared against zyt.md5 of whatever is drawn on the first pad.
     */
    private String oldPassword; 
    GestureContentView contentView;
    private GestureContentView contentViewold;
    /**
     * Tracks which of the two entries on the new-pattern pad is expected; it is set back to true
     * after a too-short or mismatched pattern.
     */
    boolean isFirstInput=true;
    String firstPassword;
    /**
     * Raw code of the verified current pattern, filled only after the first pad accepts it, and
     * passed as the old password alongside the new one.
     */
    String oldPasswordUnMd5="";
    private FrameLayout containerframe;
    private FrameLayout containerold;
    private static final int MSG_SEN = 0x1003;
    /**
     * Bound to the thread that builds the fragment, so the worker thread's result is applied to
     * the views on that thread rather than on the worker.
     */
    private Handler mHandler = new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		switch(msg.what){
    		case MSG_SEN:
    			// The worker sends a Boolean, and its string form is compared with "true". Both
    			// branches hide the new-pattern pad, but only success stores zyt.md5 of the new
    			// code, so a later visit to the first pad matches against it.
    			if(msg.obj.toString().equals("true")){
    				contentView.clearDrawlineState(0L);
                	containerframe.setVisibility(View.INVISIBLE);
   					hintText.setText("设置手势密码成功");
   					MyApplication.getInstance().setPassword(zyt.md5(firstPassword));
    			}else{
    				contentView.clearDrawlineState(0L);
                	containerframe.setVisibility(View.INVISIBLE);
   					hintText.setText("设置手势密码失败");
    			}
    			break;
    		}
    	}
    };
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_password_layout, container, false);
        if (context == null) context = getActivity();
        oldPassword=MyApplication.getInstance().getPassword();
        closeText = (TextView)view.findViewById(R.id.setting_password_close);
        closeText.setOnClickListener(localClickListener);
        hintText=(TextView)view.findViewById(R.id.gesture_hint);
        // Pad width is two fifths of the first screen dimension, then three fifths of that; for
        // example 1280 gives 512, then 307 after integer division.
        int screenSize[] = SystemUtils.getScreenDispaly(context);
        int width = screenSize[0] * 2/5;
        int padWidth = width * 3/5;
        
        containerold = (FrameLayout)view.findViewById(R.id.password_gesture_old);
        
        // 初始化一个显示各个点的viewGroup
        contentViewold = new GestureContentView(context,padWidth,false,oldPassword, new GestureDrawline.GestureCallBack() {
			@Override
			public void onGestureCodeInput(String inputCode) {
				// On a match the current-pattern pad goes GONE and the new pad becomes VISIBLE;
				// the raw input is kept because settingNewPassword is given unhashed codes.
				if(oldPassword.equals(zyt.md5(inputCode))){
					containerold.setVisibility(View.GONE);
					containerframe.setVisibility(View.VISIBLE);
					hintText.setText("请输入新密码");
					oldPasswordUnMd5 = inputCode;
				}else{
					hintText.setText("密码输入错误");
					contentViewold.clearDrawlineState(10L);
				}
			}
            @Override
            public void checkSuccess() {
               
            }

            @Override
            public void checkFail() {
            	
            }
       });
          
        // 添加一个手势视图

		containerframe = (FrameLayout)view.findViewById(R.id.password_gesture_container);
		// Kept GONE until the current pattern is verified, so a new pattern cannot be entered
		// before it.
		containerframe.setVisibility(View.GONE);
		contentView = new GestureContentView(context, padWidth, false,"", new GestureDrawline.GestureCallBack() {

						@Override
						public void onGestureCodeInput(String inputCode) {
							if(isFirstInput){
								firstPassword = inputCode;
								// A first entry shorter than four characters is rejected, and the
								// pad stays in first-entry mode.
								if(firstPassword.length()<4){
									hintText.setText("连点不能少于4个");
									isFirstInput=true;
									contentView.clearDrawlineState(10L);
									return;
								}
								hintText.setText("请再次输入密码");
								contentView.clearDrawlineState(100L);
							}else{
								// The second entry must equal the first exactly; the
								// settingNewPassword call runs on its own thread, and its result
								// comes back through mHandler.
								if(inputCode.equals(firstPassword)){
                                    Thread thread = new Thread(new Runnable() {
										
										@Override
										public void run() {
		                                    Boolean result = SystemAction.Instance.settingNewPassword(oldPasswordUnMd5, firstPassword);
		               						mHandler.obtainMessage(MSG_SEN,result).sendToTarget();
										}
									});
                                    thread.start();
								}else{
	    							hintText.setText("2次密码输入不一致,请重试");
	    							contentView.clearDrawlineState(1500L);
									isFirstInput=true;
									return;
								}
							}
							// Reached only after an accepted first entry or a matching second one,
							// so any further input is compared with firstPassword.
							isFirstInput=false;
						}

						@Override
						public void checkSuccess() {
							
						}

						@Override
						public void checkFail() {
							
						}
			});

          
          //将视图添加到主界面上

          contentViewold.setParentView(containerold);
          contentView.setParentView(containerframe);
        return view;
    }
    
}
