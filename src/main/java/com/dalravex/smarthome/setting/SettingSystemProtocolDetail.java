/*
 * Lists every key and value of the protocol row last tapped in SettingSystemProtocol, read from
 * that class's static protocolMap when this fragment is created.
 */
package com.dalravex.smarthome.setting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalravex.assistance.core.ext.R;
import com.dalravex.smarthome.widget.BootstrapButton;

import java.util.HashMap;

public class SettingSystemProtocolDetail extends Fragment {
	HashMap<String, Object> protocolMap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the reference is copied, once; pointing the static field at another row later does
		// not change this page.
		protocolMap = SettingSystemProtocol.protocolMap;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.zyt_layout_setting_system_protocol_detail, container,
				false);
		TextView label = (TextView) view.findViewById(R.id.sub_title);
		label.setText("协议详细信息");
		BootstrapButton mBackButton = (BootstrapButton) view
				.findViewById(R.id.buttonBack); // 返回
		mBackButton.setLeftIcon("fa-chevron-left");
		mBackButton.setOnClickListener(buttonBackClickListener);
		mBackButton.setVisibility(View.VISIBLE);
		ListView listView = (ListView) view.findViewById(R.id.zyt_listview);
		listView.setEmptyView(view.findViewById(R.id.zyt_empty));
		// With no stored row, no adapter is set and the empty view shows.
		if (protocolMap != null) {
			// Each row is a HashMap entry shown by its toString as key=value, in the map's
			// iteration order rather than a fixed one.
			listView.setAdapter(new ArrayAdapter<Object>(getActivity(), android.R.layout.simple_list_item_1, protocolMap.entrySet().toArray()));
		}
		return view;
	}

	View.OnClickListener buttonBackClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			FragmentManager fm = getActivity().getSupportFragmentManager();
			// Back pops the activity's fragment back stack at once, without going through a parent
			// SettingFragment.
			fm.popBackStackImmediate();
		}
	};
}
