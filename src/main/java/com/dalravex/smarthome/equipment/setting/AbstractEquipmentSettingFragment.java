/*
 * Builds a settings fragment for one smart-home device and drives its control view.
 * createEquipment looks the device up by name, resolves the concrete subclass by reflection and
 * copies the device into it. It then reads the "single" flag, runs the subclass's
 * createEquipmentEvent hook and attaches the core service. setButtonView makes the view for the
 * current mShowType: a toggle for the two on/off modes, or a settings button that opens a dialog.
 * Each click builds a ControlXML command and passes a copy to the listener registered with
 * setOnSettingChangeListener; the hook methods in this class return fixed values (null, an empty
 * string, true) for subclasses to replace.
 */
package com.dalravex.smarthome.equipment.setting;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.solrono.assistance.ConfigManager;
import com.solrono.assistance.ControlXML;
import com.solrono.assistance.DCEquipment;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_ATTR_E;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.SCControlEquipment;
import com.solrono.assistance.SCEquipmentTemplate;
import com.solrono.assistance.zyt;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.home.AbstractActivity;
import com.dalravex.assistance.manager.ZytCore;
import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.smarthome.equipment.DialogSingleEquipment;
import com.dalravex.smarthome.equipment.ISingleEquipment;

public abstract class AbstractEquipmentSettingFragment extends Fragment {
	// 默认设备操作界面，是开关按钮
	private static String mDefaultEquipmentOper = "com.dalravex.smarthome.equipment.setting.FragmentSimpleOnOffSetting";

	/**
	 * Each constant's toString gives a digit string ("1", "2", "3") rather than the constant name,
	 * so any text form of the mode is that digit.
	 */
	public enum SettingMode {
		simpleOnOff {
			public String toString() {
				return "1";
			}
		}, customOnOff {
			public String toString() {
				return "2";
			}
		}, customControl {
			public String toString() {
				return "3";
			}
		}
	}

	/**
	 * Passes an empty class name, so the class can come only from the template, the infrared
	 * override or the control list.
	 */
	public static AbstractEquipmentSettingFragment createEquipment(Bundle paramMap) {
		return createEquipment(paramMap, "");
	}

	/**
	 * mEquipment is the device this fragment works on; mDefaultEquipment is what the settings
	 * dialog is opened with, and it is replaced by the dialog's result.
	 */
	public DCEquipment mEquipment;
	public DCEquipment mDefaultEquipment;
	/**
	 * A subclass must change this before setButtonView runs, because that method picks the view
	 * from it.
	 */
	public SettingMode mShowType = SettingMode.simpleOnOff;

	// button的显示控件
	protected View mShowView = null;

	protected ZytCore mZytCore;

	// 图标字符串
	protected String mIconStr;

	public DCEquipment getEquipment() {
		return mEquipment.copy();
	}

	/**
	 * Current toggle state: set in setButtonView and flipped on every toggle click, so it follows
	 * the last command sent, not a device report.
	 */
	private boolean mInitBooleanValue = false;

	private FragmentActivity mCtx;

	/**
	 * Picks the settings screen class in this order: the template's class name, then an infrared
	 * override by sub_type, then the control list (its setting class, else the default on/off
	 * screen) only if nothing is chosen yet. Returns null for a null bundle, an unknown or empty
	 * name, no class found, or any exception.
	 */
	public static AbstractEquipmentSettingFragment createEquipment(Bundle paramMap, String sclass) {
		AbstractEquipmentSettingFragment result = null;
		if (paramMap != null) {
			try {
				DCEquipment equipment = null;
				// The device comes only from the bundle's "name" key; a missing or empty name
				// leaves equipment null, so the method returns null.
				String objname = paramMap.getString("name");
				if (!TextUtils.isEmpty(objname)) {
					ConfigManager configManager = ConfigManager.getInstance();
					if (!TextUtils.isEmpty(objname)) {
						equipment = configManager.getDeviceConfig().getEquipmentByName(objname);
					}
				}
				if (equipment == null) {
					return result;
				}

				// 从模板中获取设备的注册类名称
				String icon_str = "";
				// A template with a non-empty class name overrides the sclass argument, and its
				// icon replaces the empty default.
				if (!TextUtils.isEmpty(equipment.getParamsID())) {
					SCEquipmentTemplate equipmentTemplate = ConfigManager.getInstance().getSysConfig().getEquipmentTemplateByName(equipment.getParamsID());
					if (!TextUtils.isEmpty(equipmentTemplate.getClassName())) {
						sclass = equipmentTemplate.getClassName().trim();
						icon_str = equipmentTemplate.getIcon();
					}
				}
				String haid = equipment.getHaid();
				int haid_dt = zyt.haid2dt(haid);
				// For infrared senders, two sub_type values select fixed screens that override
				// even a template class; other values leave sclass unchanged.
				if (haid_dt == zyt.getHA_DEVICEID_INFRAREDSEND()) {
					// 获取红外发射对应的设置界面类
					String subtype = equipment.getParamValue("sub_type");
					if (!TextUtils.isEmpty(subtype)) {
						HA_ATTR_E infrared = zyt.str2ha_attr(subtype);
						if (infrared == HA_ATTR_E.HA_ATTRID_INFRARED_HCU) {
							sclass = "com.dalravex.smarthome.equipment.setting.FragmentConditioningSetting2";
						} else if (infrared == HA_ATTR_E.HA_ATTRID_INFRARED_TV) {
							sclass = "com.dalravex.smarthome.equipment.setting.FragmentTVSetting";
						}
					}
				}
				// 如果模板没有注册那么从基本配置列表中获取类路径
				if (TextUtils.isEmpty(sclass)) {
					SCControlEquipment controlEquipment = ConfigManager.getInstance().getSysConfig().getControlEquipmentByHAID(equipment.getHaid());
					if (!controlEquipment.empty()) {
						sclass = controlEquipment.getSettingClass().trim();
						if (TextUtils.isEmpty(sclass)) {
							sclass = mDefaultEquipmentOper;
						}
						icon_str = controlEquipment.getIcon();
					}
				}
				if (TextUtils.isEmpty(sclass)) {
					return result;
				}
				AbstractEquipmentSettingFragment fragment = null;
				Class<?> mClass;
				// The named class needs an accessible no-argument constructor and must extend this
				// class; otherwise the exception is caught below and null is returned.
				mClass = Class.forName(sclass);
				fragment = (AbstractEquipmentSettingFragment) mClass.newInstance();
				if (fragment == null) {
					return result;
				}
				fragment.mEquipment = equipment.copy();
				fragment.mIconStr = icon_str;

				String single = fragment.mEquipment.getParamValue("single");
				// Only "1", in any case, turns on single-device mode.
				if (!TextUtils.isEmpty(single) && single.equalsIgnoreCase("1")) {
					fragment.mIsSingle = true;
				}

				// The hook runs after mEquipment, mIconStr and mIsSingle are set but before
				// mZytCore is assigned, so createEquipmentEvent cannot rely on mZytCore.
				fragment.createEquipmentEvent();

				fragment.mZytCore = ServiceUtil.getService().getZytCore();

				return fragment;
			} catch (Exception ex) {
				ex.printStackTrace();
				return result;
			}
		}

		return result;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/** 判断是否是单品控制界面 **/
		if (getActivity() instanceof ISingleEquipment) {
			/** 网络连接变化广播 **/
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
		}
	}

	/**
	 * ctx must be an AbstractActivity, or the cast throws before any view is built; a non-null
	 * pmMap becomes the device's control node before mDefaultEquipment is taken from it.
	 */
	public void setButtonView(DCEquipment equipment, FragmentActivity ctx, ControlXML pmMap) {
		mEquipment = equipment.copy();
		mCtx = ctx;
		AbstractActivity abstractActivity = (AbstractActivity) ctx;
		if (pmMap != null) {
			mEquipment.setControlNodeXML(pmMap.copy());
		}
		mDefaultEquipment = mEquipment.copy();
		if (mShowType == SettingMode.simpleOnOff) {
			try {
				// 初始化设置参数
				mInitBooleanValue = true;
				// A non-empty map sets the start state: on only when the on/off attribute parses
				// to HA_ATTR_ON, otherwise off. With no map the state stays on and a matching
				// on/off command map is filled.
				if (pmMap != null && !pmMap.empty()) {
					// 开关
					String e_str = pmMap.getValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS);
					HA_ATTR_E status = zyt.str2ha_attr(e_str);
					if (status == HA_ATTR_E.HA_ATTR_ON) {
						mInitBooleanValue = true;
					} else {
						mInitBooleanValue = false;
					}
				} else {
					if (pmMap == null) {
						pmMap = new ControlXML();
					}
					pmMap.setEqName(mEquipment.getName());
					pmMap.setCmdId(HA_CMDID_E.HA_CMDID_DEV_ON_OFF);
					pmMap.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, mInitBooleanValue ? zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON) : zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF));
				}
				mShowView = abstractActivity.getTogButtonAction(1, mInitBooleanValue, onCheckedClickListener);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		} else if (mShowType == SettingMode.customOnOff) {
			try {
				// 初始化设置参数
				mInitBooleanValue = true;
				// Custom mode lets the subclass read the state from the map; the version in this
				// class always answers true.
				if (pmMap != null && !pmMap.empty()) {
					boolean istrue = settingCustomOnOffChecked(pmMap);
					if (istrue) {
						mInitBooleanValue = true;
					} else {
						mInitBooleanValue = false;
					}
				} else {
					if (pmMap == null) {
						pmMap = new ControlXML();
					}
					pmMap = settingCustomOnOffStatus(mInitBooleanValue);
				}
				mShowView = abstractActivity.getTogButtonAction(1, mInitBooleanValue, onCustomCheckedClickListener);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else {
			// Custom-control mode shows a settings button that opens the device dialog instead of
			// a toggle.
			mShowView = abstractActivity.getButtonAction(ctx.getString(R.string.app_btnsetting), "fa-list", 1, onSettingClickListener, 1.0);
		}
	}

	View.OnClickListener onCheckedClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				// The state flips before the command is built, so the command carries the new
				// state; e.g. a click while on sends off.
				mInitBooleanValue = !mInitBooleanValue;
				ControlXML pmControl = new ControlXML();
				pmControl.setCmdId(HA_CMDID_E.HA_CMDID_DEV_ON_OFF);
				pmControl.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, mInitBooleanValue ? zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON) : zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF));
				pmControl.setEqName(mEquipment.getName());
				if (onSettingChangeListener != null) {
					onSettingChangeListener.onSettingChangeClick(pmControl.copy());
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	};
	View.OnClickListener onCustomCheckedClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				mInitBooleanValue = !mInitBooleanValue;
				ControlXML pmControl = new ControlXML();
				// The command's content comes from the subclass's settingCustomOnOffStatus; only
				// the device name is added here.
				pmControl = settingCustomOnOffStatus(mInitBooleanValue);
				pmControl.setEqName(mEquipment.getName());
				if (onSettingChangeListener != null) {
					onSettingChangeListener.onSettingChangeClick(pmControl.copy());
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	};

	View.OnClickListener onSettingClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				// The dialog starts from mDefaultEquipment; on confirm the result becomes the new
				// default, so reopening shows the last choice, and its control node goes to the
				// listener.
				DialogSingleEquipment singleEquipment = DialogSingleEquipment.newInstance(mCtx, mDefaultEquipment.copy());
				singleEquipment.setOnSettingListener(new DialogSingleEquipment.OnSettingListener() {

					@Override
					public void onSettingClick(DCEquipment equipment) {
						mDefaultEquipment = equipment.copy();
						if (onSettingChangeListener != null) {
							onSettingChangeListener.onSettingChangeClick(equipment.getControlNodeXML().copy());
						}
					}
				});
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	};

	/**
	 * 自定义设置开关参数，该函数是为需要调用
	 * 
	 * @param istrue
	 *            开关状态的打开
	 * @return 返回要设置的状态格式
	 */
	public ControlXML settingCustomOnOffStatus(boolean istrue) {
		// Returns null here; subclasses that use customOnOff override it to build the command for
		// the given state.
		return null;
	}

	/**
	 * 返回操作编号的打开关闭菜单的字符串
	 * 
	 * @param pmControl
	 *            是操作编号
	 */
	public String customOnOffToString(ControlXML pmControl) {
		return "";
	}

	/**
	 * 返回操作编号以及属性的字符串
	 */
	public String customControlToString(ControlXML pmControl) {
		return "";
	}

	/**
	 * 自定义判断开关状态，返回true为打开状态，否代表关闭状态
	 * 
	 * @param pmControlXML
	 *            是由settingCustomOnOffStatus函数生成的xml
	 */
	public boolean settingCustomOnOffChecked(ControlXML pmControlXML) {
		// Always reports on here, so customOnOff screens start as on unless this is overridden.
		return true;
	}

	public void setOnSettingChangeListener(OnSettingChangeListener onSettingChangeListener) {
		this.onSettingChangeListener = onSettingChangeListener;
	}

	public View getButtonView() {
		return mShowView;
	}

	/**
	 * 状态参数发生变化时更新按钮或者其他界面
	 */
	public void updateAction() {

	}

	/**
	 * 重新显示界面
	 */
	public void reShowView() {
	}

	/**
	 * Set only by createEquipment, from the device's "single" parameter.
	 */
	protected Boolean mIsSingle = false; // 判断是否单品设备标记

	/**
	 * With no listener, clicks still change the local state but pass the command nowhere.
	 */
	private OnSettingChangeListener onSettingChangeListener = null;

	public interface OnSettingChangeListener {
		public void onSettingChangeClick(ControlXML pmControl);
	}

	/**
	 * 判断是否返回主页面
	 * 
	 * @param isFinishWindow
	 */
	public void onFinishWindow(boolean isFinishWindow) {
		// Does nothing when the fragment is detached or the flag is false; otherwise finish is
		// posted through a Handler on the calling thread's looper, so it runs after the current
		// message is done.
		if (getActivity() != null) {
			if (isFinishWindow) {
				Handler finishHandler = new Handler();
				finishHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						getActivity().finish();
					}
				}, 0);
			}
		}
	}

	/**
	 * 创建设备后的初始化事件
	 */
	protected abstract void createEquipmentEvent();

	/**
	 * 返回设置状态
	 */
	public abstract ControlXML settingStatus();

	@Override
	public void onDestroy() {
		// Adds nothing to the base teardown; subclasses release their own resources here.
		super.onDestroy();
	}

}
