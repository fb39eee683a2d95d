package com.dalravex.smarthome.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.solrono.assistance.DCEquipment;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.entity.ViewWorkConfig;
import com.dalravex.assistance.entity.WorkConfig;
import com.dalravex.assistance.utils.BindingUtils;
import com.dalravex.assistance.utils.IconUtil;
import com.dalravex.assistance.utils.RandomSelectionColor;
import com.dalravex.smarthome.client.EquipmentAction;
import com.dalravex.smarthome.widget.BootstrapButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Finds P2P cameras with the gateway's 30 s search for new network equipment (the found devices
 * whose haid is WorkConfig.P2P_HAID) and adds the one tapped. The app's P2P account (number and
 * two codes) is asked for then and kept in WorkConfig.P2P_FILE, from where the model page
 * (SettingMultiChildrenTypeListFragment) writes it into the new camera's params.
 */
public class SettingEquipmentP2PFragment extends AbstractSettingFragment {
	/**
	 * Copy of the camera being added, read by SettingEquipmentInfoFragment.
	 */
	public static DCEquipment mEquipmentObject = null;

	private static final int MSG_FOUND = 2;
	private static final int MSG_FINISHED = 0;
	private static final int MSG_START_FAILED = 1;
	/** The search runs 30 s and is polled every 2 s. */
	private static final int POLLS = 15;

	private final WorkConfig workConfig = new WorkConfig();
	private final RandomSelectionColor randomSelectionColor = new RandomSelectionColor();
	private String labels;
	private View loadingView;
	private TextView mEmptyTextView;
	private GridView mCameraGridView;
	private BootstrapButton mRefreshButton;
	private HandlerThread mSearchThread;
	private Handler mSearchHandler;
	private int mPolls;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		labels = getArguments().getString("label");
		mSearchThread = new HandlerThread("DalraVex.Setting.FindP2PCameras");
		mSearchThread.start();
		mSearchHandler = new Handler(mSearchThread.getLooper());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.zyt_layout_scene_gridview, container, false);
		((TextView) view.findViewById(R.id.sub_title)).setText(labels);
		loadingView = view.findViewById(R.id.loading_load);

		BootstrapButton backButton = (BootstrapButton) view.findViewById(R.id.buttonBack);
		backButton.setLeftIcon("fa-chevron-left");
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// the left menu refreshes before this page is popped
				getActivity().sendBroadcast(new Intent("dalravex.setting.listview"));
				getActivity().getSupportFragmentManager().popBackStackImmediate();
			}
		});
		mRefreshButton = (BootstrapButton) view.findViewById(R.id.buttonRefresh);
		mRefreshButton.setVisibility(View.GONE);
		mRefreshButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startSearch();
			}
		});

		mCameraGridView = (GridView) view.findViewById(R.id.zyt_gridview);
		mEmptyTextView = (TextView) view.findViewById(R.id.zyt_empty);
		mCameraGridView.setEmptyView(mEmptyTextView);
		mCameraGridView.setNumColumns(ViewWorkConfig.GetSceneFragmentColumns());
		int spacing = ViewWorkConfig.GetSpacing();
		mCameraGridView.setPadding(spacing, spacing, spacing, spacing);
		mCameraGridView.setHorizontalSpacing(spacing);
		mCameraGridView.setVerticalSpacing(spacing);
		mCameraGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@SuppressWarnings("unchecked")
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				HashMap<String, Object> map = (HashMap<String, Object>) parent.getAdapter().getItem(position);
				DCEquipment camera = ((DCEquipment) map.get("object")).copy();
				camera.setHaid(String.valueOf(map.get("haid")));
				askAccount(camera);
			}
		});
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		startSearch();
	}

	private void startSearch() {
		mRefreshButton.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		mEmptyTextView.setText(getString(R.string.zyt_find));
		mSearchHandler.removeCallbacksAndMessages(null);
		mSearchHandler.post(new Runnable() {
			@Override
			public void run() {
				if (EquipmentAction.Instance.findNetworkEquipments("30")) {
					mPolls = 0;
					mSearchHandler.postDelayed(pollRunnable, 2000);
				} else {
					mUIHander.sendEmptyMessage(MSG_START_FAILED);
				}
			}
		});
	}

	private final Runnable pollRunnable = new Runnable() {
		@Override
		public void run() {
			List<HashMap<String, Object>> cameras = new ArrayList<HashMap<String, Object>>();
			for (HashMap<String, Object> map : BindingUtils.builderEquipmentsAdapter(EquipmentAction.Instance.showNetworkEquipments())) {
				if (workConfig.P2P_HAID.equalsIgnoreCase(String.valueOf(map.get("haid")))) {
					cameras.add(map);
				}
			}
			mUIHander.sendMessage(mUIHander.obtainMessage(MSG_FOUND, cameras));
			if (++mPolls < POLLS) {
				mSearchHandler.postDelayed(this, 2000);
			} else {
				EquipmentAction.Instance.findNetworkEquipments("0");
				mUIHander.sendEmptyMessage(MSG_FINISHED);
			}
		}
	};

	@Override
	@SuppressWarnings("unchecked")
	protected void handleMessages(Message msg) {
		// a result can arrive after the page has gone
		if (!isAdded()) {
			return;
		}
		switch (msg.what) {
		case MSG_FOUND:
			List<HashMap<String, Object>> cameras = (List<HashMap<String, Object>>) msg.obj;
			for (HashMap<String, Object> map : cameras) {
				map.put("icon", IconUtil.get_ImageRSID(getActivity(), String.valueOf(map.get("image"))));
			}
			mCameraGridView.setAdapter(new SimpleAdapter(getActivity(), cameras, R.layout.zyt_layout_item_equipment,
					new String[] { "label", "icon" }, new int[] { R.id.label, R.id.image }) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					View item = super.getView(position, convertView, parent);
					item.setBackgroundResource(randomSelectionColor.selectColor(position, 1));
					return item;
				}
			});
			break;
		case MSG_START_FAILED:
			mEmptyTextView.setText(getString(R.string.app_setting_equipment_open_find_new_equipment_failure));
			loadingView.setVisibility(View.GONE);
			mRefreshButton.setVisibility(View.VISIBLE);
			break;
		case MSG_FINISHED:
			mEmptyTextView.setText(R.string.app_no_content);
			loadingView.setVisibility(View.GONE);
			mRefreshButton.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Asks for the P2P account, filled in with the one stored last; OK stores it and adds the camera.
	 */
	private void askAccount(final DCEquipment camera) {
		LinearLayout form = new LinearLayout(getActivity());
		form.setOrientation(LinearLayout.VERTICAL);
		final EditText number = field(form, "P2P账号", WorkConfig.THREE_NUM);
		final EditText code1 = field(form, "验证码1", WorkConfig.P2P_CODE1);
		final EditText code2 = field(form, "验证码2", WorkConfig.P2P_CODE2);
		new AlertDialog.Builder(getActivity()).setTitle(camera.getLabel()).setView(form)
				.setNegativeButton(R.string.app_btncancel, null)
				.setPositiveButton(R.string.app_btnok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						WorkConfig.putData(getActivity(), WorkConfig.P2P_FILE, WorkConfig.THREE_NUM, number.getText().toString().trim());
						WorkConfig.putData(getActivity(), WorkConfig.P2P_FILE, WorkConfig.P2P_CODE1, code1.getText().toString().trim());
						WorkConfig.putData(getActivity(), WorkConfig.P2P_FILE, WorkConfig.P2P_CODE2, code2.getText().toString().trim());
						addCamera(camera);
					}
				}).show();
	}

	private EditText field(LinearLayout form, String hint, String key) {
		EditText edit = new EditText(getActivity());
		edit.setHint(hint);
		edit.setSingleLine(true);
		edit.setText(WorkConfig.getData(getActivity(), WorkConfig.P2P_FILE, key));
		form.addView(edit);
		return edit;
	}

	private void addCamera(DCEquipment camera) {
		stopSearch();
		Bundle bundle = new Bundle();
		// the model page, shown for an equipment without params, writes the account and this type
		bundle.putString("contactType", camera.getParamValue("contactType"));
		mEquipmentObject = camera.copy();
		mEquipmentObject.clearParam();
		bundle.putInt(WorkConfig.SETTING_EQUIPMENT_OPERTYPE, SettingEquipmentInfoFragment.EquipmentTypeOper.AddZigbee2);
		bundle.putString("haid", camera.getHaid());
		bundle.putString("label", "请选择电器型号");
		bundle.putString("eqType", camera.getLabel());
		bundle.putString(WorkConfig.SETTING_EQUIPMENT_EQNAME, camera.getLabel());

		Fragment fragment = Fragment.instantiate(getActivity(), SettingEquipmentInfoFragment.class.getName(), bundle);
		FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
		ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_left_in, R.anim.push_left_out);
		// added over this page, which is only hidden, so Back returns to the found cameras
		ft.addToBackStack(SettingEquipmentInfoFragment.class.getName());
		ft.add(R.id.fragmentContent, fragment, SettingEquipmentInfoFragment.class.getName());
		ft.hide(this);
		ft.commit();
	}

	@Override
	public void onPause() {
		super.onPause();
		// leaving the page ends the search
		stopSearch();
	}

	private void stopSearch() {
		mSearchHandler.removeCallbacksAndMessages(null);
		mSearchHandler.post(new Runnable() {
			@Override
			public void run() {
				EquipmentAction.Instance.findNetworkEquipments("0");
				mUIHander.sendEmptyMessage(MSG_FINISHED);
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mUIHander.removeCallbacksAndMessages(null);
		mSearchThread.quitSafely();
	}

	@Override
	public void onActive(boolean isUpdate) {
	}
}
