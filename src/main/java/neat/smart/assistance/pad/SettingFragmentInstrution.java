package neat.smart.assistance.pad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import neat.smart.assistance.pad.SettingActivity.LocalClickListener;

/**说明:使用说明 Fragment, the manual of the app.*/
public class SettingFragmentInstrution extends Fragment
{
	private static final String INSTRUCTION = "首页：左右滑动切换区域页面，点击设备进入控制；点击布局按钮可在两种区域显示方式之间切换；上拉按钮打开快捷设备。\n\n"
			+ "情景：点击情景即执行该情景。\n\n"
			+ "安防：点击安防按钮并输入手势密码，进入安防页面进行布防或撤防。\n\n"
			+ "设置：\n"
			+ "· 网关信息：查看网关编号、版本与时间，修改网关别名与门牌号，同步网关时间（仅局域网）；\n"
			+ "· 云账号：查看与解绑绑定此网关的账号；\n"
			+ "· 修改密码：先输入原手势密码，再两次输入新密码（至少连接4个点，仅局域网）；\n"
			+ "· 意见反馈：提交您的意见；\n"
			+ "· 网关说明书：查看所用网关型号的说明书；\n"
			+ "· 关于：查看软件版本；\n"
			+ "· 退出登录：退出当前账号，不会解绑网关。";

	public SettingFragmentInstrution()
	{}

	private LocalClickListener localClickListener;

	@SuppressLint("ValidFragment")
	public SettingFragmentInstrution(Context context, LocalClickListener localClickListener)
	{
		super();
		this.localClickListener = localClickListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.setting_instruction_layout, container, false);
		TextView closeText = (TextView) v.findViewById(R.id.setting_instruction_close);
		closeText.setOnClickListener(localClickListener);
		TextView instructionText = (TextView) v.findViewById(R.id.setting_instruction_text);
		instructionText.setText(INSTRUCTION);
		return v;
	}
}
