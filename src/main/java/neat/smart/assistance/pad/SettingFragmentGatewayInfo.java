package neat.smart.assistance.pad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalravex.smarthome.setting.SettingGatewayInfoFragment;

import neat.smart.assistance.pad.SettingActivity.LocalClickListener;

/**说明:网关信息 Fragment. The gateway info over the LAN of SettingGatewayInfoFragment, under a close button.*/
public class SettingFragmentGatewayInfo extends SettingGatewayInfoFragment
{
	public SettingFragmentGatewayInfo()
	{}

	private LocalClickListener localClickListener;

	@SuppressLint("ValidFragment")
	public SettingFragmentGatewayInfo(Context context, LocalClickListener localClickListener)
	{
		super();
		this.localClickListener = localClickListener;
		// SettingGatewayInfoFragment shows its "label" argument as the subtitle.
		Bundle args = new Bundle();
		args.putString("label", "网关信息");
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.setting_gateway_info_layout, container, false);
		TextView closeText = (TextView) v.findViewById(R.id.setting_gateway_info_close);
		closeText.setOnClickListener(localClickListener);
		FrameLayout content = (FrameLayout) v.findViewById(R.id.setting_gateway_info_content);
		content.addView(super.onCreateView(inflater, content, savedInstanceState));
		return v;
	}
}
