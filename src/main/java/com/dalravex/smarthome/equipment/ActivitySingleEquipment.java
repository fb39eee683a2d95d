/*
 * Shows one piece of equipment on its own screen. onCreate reads the "name" and optional "cls"
 * extras and looks the equipment up in the device config. If "cls" is absent, it takes the
 * fragment class from the equipment's control-equipment entry. It then builds the fragment through
 * AbstractEquipmentFragment.createEquipment, puts it in the layout and wires the toolbar back
 * button. Any lookup or creation failure is shown through setLoadingLable and logged instead.
 * Leaving by pause, back or home sends the exit broadcast, but only once a fragment exists.
 */
package com.dalravex.smarthome.equipment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrono.assistance.ConfigManager;
import com.solrono.assistance.DCEquipment;
import com.solrono.assistance.SCControlEquipment;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.entity.WorkConfig;
import com.dalravex.assistance.home.AbstractActivity;
import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.smarthome.widget.BootstrapButton;

public class ActivitySingleEquipment extends AbstractActivity implements ISingleEquipment {
	private ConfigManager mConfigManager;
	private AbstractEquipmentFragment mEquipmentFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zyt_fragment_next_equipment);
		// An empty or missing "name" skips all setup, so the screen stays without a fragment and
		// without an error label.
		String name = getIntent().getStringExtra("name");
		String fragmentClassName = getIntent().getStringExtra("cls");
		if (!TextUtils.isEmpty(name)) {

			mConfigManager = ServiceUtil.getService().getZytCore().getConfigManager();
			DCEquipment equipment = mConfigManager.getDeviceConfig().getEquipmentByName(name);
			if (equipment == null) {
				String err = getString(R.string.app_no_equipment_class);
				setLoadingLable(err);
				Log.e("DalraVex", err);
			} else {
				SCControlEquipment controlEquipment = mConfigManager.getSysConfig().getControlEquipmentByName(equipment.getControlequipmentname());
				// An explicit "cls" extra wins over the configured class, so the control-equipment
				// entry is required only when "cls" is absent.
				if (TextUtils.isEmpty(fragmentClassName)) {
					if (controlEquipment == null) {
						String err = getString(R.string.app_no_equipment_class);
						setLoadingLable(err);
						Log.e("DalraVex", err);
						return;
					}
					fragmentClassName = controlEquipment.getClassName().trim();
				}
				Bundle args = new Bundle();
				// createEquipment receives only "isnext" and "name"; the intent's extras are
				// merged in afterwards, before setArguments.
				args.putBoolean("isnext", true);
				args.putString("name", name);
				mEquipmentFragment = AbstractEquipmentFragment.createEquipment(ActivitySingleEquipment.this, args, fragmentClassName);
				if (mEquipmentFragment == null) {
					String err = getString(R.string.app_create_equipment_class_error);
					setLoadingLable(err);
					Log.e("DalraVex", err);
				} else {
					setWindowAnim(1);
					if (mEquipmentFragment != null) {
						// Bundle.putAll overwrites matching keys, so the caller's extras replace
						// these two values if they carry the same keys. "cls" is then removed so
						// the fragment never sees the class name.
						args.putAll(getIntent().getExtras());
						if (args.containsKey("cls")) {
							args.remove("cls");
						}
						mEquipmentFragment.setArguments(args);
						FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
						ft.replace(R.id.zyt_fragment_equipment_view, mEquipmentFragment);
						ft.commit();
						// Runs the replace at once, so the fragment is attached before the list
						// message below is sent.
						this.getSupportFragmentManager().executePendingTransactions();
						AbstractEquipmentFragment.sendListMessage(ServiceUtil.getService().getZytCore());
						BootstrapButton btnBack = (BootstrapButton) findViewById(com.dalravex.assistance.core.ext.R.id.zyt_content_toolbars_back);
						btnBack.setOnClickListener(onBackClickListener);
						btnBack.setPadding(5, 2, 5, 2);
					}
				}
			}
		}
	}

	/**
	 * Does nothing while finishing or when no fragment was created. It does not call finish
	 * itself; it shows the closing label and sends the exit broadcast.
	 */
	protected void backEvent() {
		if (!isFinishing()) {
			if (mEquipmentFragment != null) {
				setWindowAnim(0);
				setLoadingLable("窗口正在关闭中,请稍后...");
				Intent intent = new Intent("dalravex.key.exit.single.equipment");
				ActivitySingleEquipment.this.sendBroadcast(intent);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Because onPause calls backEvent, leaving the screen in any way sends the exit broadcast,
		// not only the back key.
		backEvent();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back, home, 139 and 140 are all reported as handled (true). Codes 139 and 140 broadcast
		// only when WorkConfig.isGateway is set; every other key goes to the superclass.
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backEvent();
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			backEvent();
		} else if (keyCode == 139) {
			if (WorkConfig.isGateway) {
				Intent intent = new Intent("dalravex.key.answer");
				ActivitySingleEquipment.this.sendBroadcast(intent);
			}
		} else if (keyCode == 140) {
			if (WorkConfig.isGateway) {
				Intent intent = new Intent("dalravex.key.open.lock");
				ActivitySingleEquipment.this.sendBroadcast(intent);
			}
		} else {
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}

	@Override
	public void setLoadingLable(CharSequence txt) {
		final CharSequence text = txt;
		final TextView loading_label = ((TextView) findViewById(R.id.loading_txt));
		loading_label.setTextColor(Color.WHITE);
		final ImageView loading_ico = (ImageView) findViewById(R.id.loading_ico);
		// Posting the update through the label's view queues it on the UI thread. An empty or null
		// text hides both the label and the icon, while any other text shows both.
		loading_label.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (TextUtils.isEmpty(text)) {
					loading_label.setText("");
					loading_label.setVisibility(View.GONE);
					loading_ico.setVisibility(View.GONE);
				} else {
					loading_label.setText(text);
					loading_label.setVisibility(View.VISIBLE);
					loading_ico.setVisibility(View.VISIBLE);
				}
			}
		}, 1);
	}
}
