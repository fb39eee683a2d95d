/*
 * Lets the user type feedback and send it for the current gateway, while the close text uses the
 * activity's LocalClickListener. Submission runs the request on a new thread and posts the outcome
 * back to the UI thread through the edit text.
 */
package neat.smart.assistance.pad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalravex.assistance.entity.ResultEntity;
import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.smarthome.client.RequestManager;

import neat.smart.assistance.pad.SettingActivity.LocalClickListener;

public class SettingFragmentAdvice extends Fragment
{
	public SettingFragmentAdvice()
	{}
	
	private TextView closeText;
	private Context context;
	private LocalClickListener localClickListener;
	private TextView submitText;
	private EditText adviceText;
	
	/**
	 * context and the listener are set here. The no-arg constructor leaves them null; onCreateView
	 * then takes context from the activity.
	 */
	@SuppressLint("ValidFragment")
	public SettingFragmentAdvice(Context context, LocalClickListener localClickListener) 
	{
		super();
		this.context = context;
		this.localClickListener = localClickListener;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View v = inflater.inflate(R.layout.setting_advice_layout, container, false);
		if (context == null) context = getActivity();
		closeText = (TextView) v.findViewById(R.id.setting_advice_close);
		closeText.setOnClickListener(localClickListener);
		
		adviceText = (EditText) v.findViewById(R.id.setting_advice_edit);
		submitText = (TextView) v.findViewById(R.id.setting_advice_submit);
		submitText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only zero-length text is refused; whitespace-only input is still sent.
				String content = adviceText.getText().toString();
				// Empty input is rejected with a toast; other input goes to the cloud, whose answer is shown.
				if(content == null || content.length() <= 0){
					Toast.makeText(context, "请输入内容后在提交", Toast.LENGTH_SHORT).show();
				} else {
					// RequestManager.feedback gets the gateway id from the service plus the text;
					// adviceText.post returns to the UI thread for the toast and any text change.
					new Thread(new Runnable() {
						@Override
						public void run() {
							final ResultEntity result = RequestManager.feedback(ServiceUtil.getService().getZytCore().getAppInfo().getGwid(), content);
							adviceText.post(new Runnable() {
								@Override
								public void run() {
									// A null result shows a check-the-network toast, otherwise the
									// server's message. Only result code 1 clears the field, so a
									// failed attempt keeps the draft for retry.
									Toast.makeText(context, result == null ? "提交失败，请检查网络后重试" : result.getMsg(), Toast.LENGTH_SHORT).show();
									if (result != null && result.getResult() == 1) {
										adviceText.setText("");
									}
								}
							});
						}
					}).start();
				}
			}
		});
		
		return v;
	}
}
