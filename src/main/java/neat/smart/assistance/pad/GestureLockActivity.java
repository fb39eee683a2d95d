/*
 * Shows a gesture pad that checks the drawn pattern against the stored security password. On a
 * match it routes by the type extra: it opens the smart lock control screen, reports success to a
 * listener, or opens the security screen. onCreate builds the pad before it reads the intent
 * extras. This works because the callback reads type, label, name, id, sub_type and security only
 * when the user finishes a gesture. The listener is the application object, set as the last step
 * of onCreate, and it is also told of wrong patterns.
 */
package neat.smart.assistance.pad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrono.assistance.zyt;

import neat.smart.assistance.pad.gesture.GestureContentView;
import neat.smart.assistance.pad.gesture.GestureDrawline;
import neat.smart.assistance.pad.gesture.SystemUtils;

public class GestureLockActivity extends Activity
{
	GestureContentView contentView;
	private TextView hintText;
    private LinearLayout leftLayout;
    private String oldPassword;
    private String type = "";
    private String label = "";
    private String name = "";
    private String sub_type = "";
    private Context context;
    private String securityText = "";
    private int id = 0;
    
    @Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gesture_lock_activity);

        context = this;
        leftLayout = (LinearLayout)findViewById(R.id.left_linerlayout);
        // Tapping the left bar closes the screen without any check.
        leftLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				GestureLockActivity.this.finish();
			}
		});
		
		// Loaded once per creation. It must be non-null because the callback calls equals on it.
		oldPassword = MyApplication.getInstance().getPassword();

		hintText = (TextView) findViewById(R.id.gesture_hint);
		hintText.setText("请输入安防密码");
        // Integer arithmetic runs left to right: for a first value of 1280, 1280*1/2 = 640, then
        // *3 = 1920, then /5 = 384.
        int width = SystemUtils.getScreenDispaly(context)[0]*1/2*3/5;
        FrameLayout parentContainer = (FrameLayout)findViewById(R.id.password_gesture_container);
        contentView = new GestureContentView(this, width, false, oldPassword, new GestureDrawline.GestureCallBack() {
			
			@Override
			public void onGestureCodeInput(String inputCode) {
				// The drawn code goes through zyt.md5 before the comparison, so the stored
				// password must be in that same form.
				if(oldPassword.equals(zyt.md5(inputCode))){
                        // When extras are present they must carry type, since it is dereferenced
                        // here. Without extras it stays as the empty string and falls through to
                        // the security branch.
                        if (type.equals("lock"))
                        {
                            Bundle bundle = new Bundle();
                            bundle.putString("label", label);
                            bundle.putString("name", name);
                            bundle.putInt("id", id);
                            bundle.putString("sub_type", sub_type);
                            Intent intent = new Intent(GestureLockActivity.this, DeviceControlSmartLockActivity.class);
							intent.putExtras(bundle);
							startActivity(intent);
                        }
                        else if (type.equalsIgnoreCase("cancelAlarm")) {
                            if (gestureLockListener != null){
                                gestureLockListener.onGestureLockSuccess();
                            }
                        }
                        else {
                            Bundle bundle = new Bundle();
                            bundle.putString("security",securityText);
                            Intent intentnetset = new Intent(GestureLockActivity.this, SecurityActivity.class);
                            intentnetset.putExtras(bundle);
                            startActivity(intentnetset);
                        }
						// Runs after every branch of a successful match, so the pad always closes
						// on success.
						GestureLockActivity.this.finish();
					
				}
				else{
					hintText.setText("密码输入错误");
					// Clears the drawn line with argument 10 and leaves the pad open for another
					// attempt.
					contentView.clearDrawlineState(10);
					if (gestureLockListener != null) {
						gestureLockListener.onGestureLockFailed();
					}
				}
			}
			
			@Override
			public void checkSuccess() {

			}
			
			@Override
			public void checkFail() {

			}
		});
		contentView.setParentView(parentContainer);
		Bundle bundle = this.getIntent().getExtras();
        if (bundle != null){
            name = bundle.getString("name");
            id = bundle.getInt("id");
            label = bundle.getString("label");
            type = bundle.getString("type");
            sub_type = bundle.getString("sub_type");
            securityText = bundle.getString("security");
        }
		// This compiles only because MyApplication implements OnGestureLockListener. Setting it
		// last is still early enough, since callbacks need a user gesture first.
		setOnGestureOKListener(MyApplication.getInstance());
	}
	
	public interface OnGestureLockListener {
		void onGestureLockSuccess();
		void onGestureLockFailed();
	}
	
	private OnGestureLockListener gestureLockListener;
	
	public void setOnGestureOKListener(OnGestureLockListener gestureLockListener) {
		this.gestureLockListener = gestureLockListener;
	}
	
}
