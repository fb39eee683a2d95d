/*
 * Shows the about page: inflates its layout, wires the close text to the activity's listener and
 * fills the version field with the app's versionName from PackageManager.
 */
package neat.smart.assistance.pad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import neat.smart.assistance.pad.SettingActivity.LocalClickListener;

/**说明:About Fragment*/
public class SettingFragmentAbout extends Fragment
{
	/**
	 * With this constructor, context is taken from getActivity in onCreateView and the close text
	 * gets a null listener.
	 */
	public SettingFragmentAbout()
	{}
	
	private Context context;
	private TextView closeText;
	private LocalClickListener localClickListener;
	private TextView about_version;

	
	@SuppressLint("ValidFragment")
	public SettingFragmentAbout(Context context, LocalClickListener localClickListener) 
	{
		super();
		this.context = context;
		this.localClickListener = localClickListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View v = inflater.inflate(R.layout.setting_about_layout, container, false);
		closeText = (TextView) v.findViewById(R.id.setting_about_close);
		closeText.setOnClickListener(localClickListener);
		//APP版本号
		about_version = (TextView) v.findViewById(R.id.about_version);
		// Fixed fallback, shown only if the package lookup throws NameNotFoundException.
		String versioncode = "4.3.3011.20160330";
		if (context == null) context = getActivity();
		PackageManager pm = context.getPackageManager();
		try {
			versioncode = pm.getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		about_version.setText(versioncode);
		return v;
	}
}
