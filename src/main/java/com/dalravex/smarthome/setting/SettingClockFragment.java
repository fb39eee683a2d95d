package com.dalravex.smarthome.setting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalravex.assistance.core.ext.R;

/**
 * Left pane of the timer settings: hosts SettingClockListView, which reaches SettingFragment as its
 * grandparent to open the right pane.
 */
public class SettingClockFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout list = new FrameLayout(getActivity());
		list.setId(R.id.zyt_fragment_list);
		getChildFragmentManager().beginTransaction()
				.replace(R.id.zyt_fragment_list,
						Fragment.instantiate(getActivity(), SettingClockListView.class.getName(), getArguments()))
				.commit();
		return list;
	}
}
