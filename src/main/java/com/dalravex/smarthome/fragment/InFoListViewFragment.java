package com.dalravex.smarthome.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.entity.ViewWorkConfig;
import com.dalravex.assistance.entity.WorkConfig;
import com.dalravex.assistance.utils.BindingUtils;
import com.dalravex.assistance.utils.IconUtil;

import java.util.HashMap;
import java.util.List;

/**
 * Message tab: the message types (latest, security, property, ...) in a list on the left, the
 * messages of the chosen type (InFoContentFragment) on the right. The message page hides or shows
 * the list through the "dalravex.info.page.menu" broadcast.
 */
public class InFoListViewFragment extends InFoFragment {
	/**
	 * Row of the type shown; static, so it survives the tab being rebuilt (a security alarm sets 1).
	 */
	public static int mIndex = 0;

	private ListView mListView;
	private List<HashMap<String, Object>> mTypes;

	final BroadcastReceiver menuReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (mListView != null) {
				boolean show = intent.getBooleanExtra(WorkConfig.SHOW_INFO_MENU, true);
				mListView.setVisibility(show ? View.VISIBLE : View.GONE);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivity().registerReceiver(menuReceiver, new IntentFilter("dalravex.info.page.menu"));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mTypes = BindingUtils.getInfoList();
		for (HashMap<String, Object> type : mTypes) {
			type.put("icon", IconUtil.get_ImageRSID(getActivity(), String.valueOf(type.get("image"))));
		}
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.HORIZONTAL);

		mListView = new ListView(getActivity());
		mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mListView.setBackgroundResource(R.color.zyt_activity_background);
		mListView.setAdapter(new SimpleAdapter(getActivity(), mTypes, R.layout.zyt_layout_info_item,
				new String[] { "label", "icon" }, new int[] { R.id.label, R.id.image }) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				view.setBackgroundResource(position == mIndex ? R.color.zyt_tabText_click
						: R.drawable.zyt_list_selector_background);
				return view;
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showType(position);
			}
		});
		root.addView(mListView, new LinearLayout.LayoutParams(ViewWorkConfig.getPadLeft(getActivity()),
				LinearLayout.LayoutParams.MATCH_PARENT));

		FrameLayout content = new FrameLayout(getActivity());
		content.setId(R.id.zyt_right_fragment_content);
		root.addView(content, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		showType(mIndex < mTypes.size() ? mIndex : 0);
	}

	private void showType(int position) {
		mIndex = position;
		mListView.setItemChecked(position, true);
		((SimpleAdapter) mListView.getAdapter()).notifyDataSetChanged();
		Bundle args = new Bundle();
		args.putString("type", String.valueOf(mTypes.get(position).get("name")));
		Fragment fragment = Fragment.instantiate(getActivity(), InFoContentFragment.class.getName(), args);
		getChildFragmentManager().beginTransaction().replace(R.id.zyt_right_fragment_content, fragment).commit();
	}

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(menuReceiver);
		super.onDestroy();
	}
}
