/*
 * Builds and edits the control commands for one device in a dialog, then passes them to a listener
 * when the user confirms. The constructors prepare three command objects: an on/off state command,
 * a level command and a set-temperature command. They choose the type branch from controlEqname,
 * which is "25", "32" or "53" ("-106" is treated as "53"). onCreate shows the stored values on the
 * buttons and the circular seek bar. The seek bar callbacks then write dragged values back into
 * the matching command. On submit, onClick gathers the commands that apply to the current on/off
 * state and type, and hands them over with the chosen delay in seconds.
 */
package neat.smart.assistance.pad.neat.smart.assistance.pad.maintenance;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solrono.assistance.ConfigManager;
import com.solrono.assistance.ControlXML;
import com.solrono.assistance.DCEquipment;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_ATTR_E;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.zyt;

import java.util.ArrayList;
import java.util.List;

import neat.smart.assistance.pad.ProgressBarView;
import neat.smart.assistance.pad.R;

/**
 * 智能照明设备控制Dialog(含照明、新风、智能面板控制)
 */
public class ControlSmartLightDialog extends Dialog implements android.view.View.OnClickListener {

	private TextView Title;
	private TextView submit;
	private TextView cancel;
	private TextView btnOpen;
	private TextView btnClose;
	private TextView BtntimeDelay;

	private TextView toValueTextView; // 显示当前值
	private ProgressBarView circleSeekBar;

	//定义popupwindow
	private PopupWindow popupWindow;
	private ListView listView;
	private MyControlListViewAdapter adapter;

	private Boolean isSmartLock = false;
	/**
	 * Delay choices in seconds, filled in onCreate with 0, 3, 6 and 9.
	 */
	private List<Integer> list = new ArrayList<Integer>();
	/**
	 * Selected delay in seconds; 0 is shown as immediate. It is given to the complete listener
	 * alongside the command list.
	 */
	private int currentDelay = 0;

    private ControlXML controlXMLState = new ControlXML(); // 总开关的命令xml
	private ControlXML controlXMLLevel = new ControlXML(); // 照明级数命令值
	private ControlXML controlXMLSetTemp = new ControlXML(); // 设置温度命令值

	//监听器对象
	private DialogCompleteListener listener;
	private DialogCancelListener cancelListener;

	/**
	 * Read only in onCreate, so ShowTimeDelay must be called before the dialog is first shown for
	 * it to take effect.
	 */
	private Boolean showTimeDelay = true;
	private String eqName;
	private String eqLabel;
	/**
	 * Type code that picks the branch in every method; any value other than "25", "32" or "53"
	 * gets only the on/off command and no seek bar setup.
	 */
	private String controlEqname;
	/**
	 * Looked up by eqName and used by addZigbeeTo485Attrs, which dereferences it, so the lookup
	 * must find the equipment.
	 */
	private DCEquipment mEquipment = null;
	private ImageView eqIcon;

	private Context context;

	public ControlSmartLightDialog(Context context) {
		super(context);
	}

	/**
	 * Builds default commands (on, level 1, set temperature 50) for a new action; only the
	 * commands that fit the type code get a command id.
	 */
	public ControlSmartLightDialog(Context context, int theme, String strName, String strLabel, String strControlEqname) {
		super(context, theme);
		this.context = context;
		eqName = strName;
		eqLabel = strLabel;
		controlEqname  = strControlEqname;
		if (strControlEqname.equalsIgnoreCase("-106")){
			controlEqname = "53";   // 按智能面板处理
		}

		// Must be assigned before the addZigbeeTo485Attrs calls below, which read it.
		mEquipment = ConfigManager.getInstance().getDeviceConfig().getEquipmentByName(eqName);

		// 初始化控制对象
		controlXMLState.setCmdId(HA_CMDID_E.HA_CMDID_DEV_ON_OFF);
		controlXMLState.setEqName(eqName);
		controlXMLState.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON)); // 默认打开
		addZigbeeTo485Attrs(controlXMLState);

		if(controlEqname.equals("25")){
			// 照明 [大类 驱动器(DC)][二级类型 照明(light)]
			controlXMLLevel.setCmdId(HA_CMDID_E.HA_CMDID_DEV_LEVEL);
			controlXMLLevel.setEqName(eqName);
			controlXMLLevel.setValue(HA_ATTRID_E.HA_ATTRID_LEVEL, "1"); // 默认最小一级
		}
		else if (controlEqname.equals("32")){
			// 新风   [大类 驱动器(DC)][二级类型 新风模块(newair)]
		}
		else if (controlEqname.equals("53")){
			// 智能面板  [大类 面板][二级类型 智能面板(smartpanel)]
			controlXMLSetTemp.setCmdId(HA_CMDID_E.HA_CMDID_DEV_TEMP);
			controlXMLSetTemp.setEqName(eqName);
			// HA_ATTRID_E.HA_ATTRID_SET_TEMP 传值数值为实际温度的10倍
			controlXMLSetTemp.setValue(HA_ATTRID_E.HA_ATTRID_SET_TEMP, "50"); // 默认5度
			addZigbeeTo485Attrs(controlXMLSetTemp);
		}
	}
	/**
	 * Same defaults as the other constructor, then overlays commands from an existing action so
	 * the dialog opens showing them.
	 */
	public ControlSmartLightDialog(Context context, int theme, String strName, String strLabel, String strControlEqname, int delay, List<ControlXML> controls) {
		super(context, theme);
		this.context = context;
		eqName = strName;
		eqLabel = strLabel;
		controlEqname  = strControlEqname;
		currentDelay = delay;
		if (strControlEqname.equalsIgnoreCase("-106")){
			controlEqname = "53";   // 按智能面板处理
		}
		mEquipment = ConfigManager.getInstance().getDeviceConfig().getEquipmentByName(eqName);

		// 默认赋值
		controlXMLState.setCmdId(HA_CMDID_E.HA_CMDID_DEV_ON_OFF);
		controlXMLState.setEqName(eqName);
		controlXMLState.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON)); // 默认打开
		addZigbeeTo485Attrs(controlXMLState);

		if(controlEqname.equals("25")){
			// 照明 [大类 驱动器(DC)][二级类型 照明(light)]
			controlXMLLevel.setCmdId(HA_CMDID_E.HA_CMDID_DEV_LEVEL);
			controlXMLLevel.setEqName(eqName);
			controlXMLLevel.setValue(HA_ATTRID_E.HA_ATTRID_LEVEL, "1"); // 默认最小一级
		}
		else if (controlEqname.equals("32")){
			// 新风   [大类 驱动器(DC)][二级类型 新风模块(newair)]
		}
		else if (controlEqname.equals("53")){
			// 智能面板  [大类 面板][二级类型 智能面板(smartpanel)]
			controlXMLSetTemp.setCmdId(HA_CMDID_E.HA_CMDID_DEV_TEMP);
			controlXMLSetTemp.setEqName(eqName);
			// HA_ATTRID_E.HA_ATTRID_SET_TEMP 传值数值为实际温度的10倍
			controlXMLSetTemp.setValue(HA_ATTRID_E.HA_ATTRID_SET_TEMP, "50"); // 默认5度
			addZigbeeTo485Attrs(controlXMLSetTemp);
		}

		// Each entry is matched by command id. A later entry with the same id overwrites an
		// earlier one. A copied entry also replaces the default, including any attributes added by
		// addZigbeeTo485Attrs; entries with other ids are ignored.
		for(int i=0;i<controls.size();i++){
			if(controls.get(i).getCmdId().equals(HA_CMDID_E.HA_CMDID_DEV_ON_OFF)) {
				controlXMLState = controls.get(i).copy();
			}
			else if(controls.get(i).getCmdId().equals(HA_CMDID_E.HA_CMDID_DEV_LEVEL)) {
				controlXMLLevel = controls.get(i).copy();
			}
			else if(controls.get(i).getCmdId().equals(HA_CMDID_E.HA_CMDID_DEV_TEMP)) {
				controlXMLSetTemp = controls.get(i).copy();
			}
		}
	}
	//对外公开的监听接口
	public interface DialogCompleteListener
	{
		/**
		 * Delay is in seconds, and the list always starts with the on/off command.
		 */
		void onCompleteResult(int Delay, List<ControlXML> controls);
	}
	public void setOnDialogCompleteListener(DialogCompleteListener dialogCompleteListener)
	{
		listener = dialogCompleteListener;
	}
	public interface DialogCancelListener
	{
		void onCancelResult();
	}
	public void setOnDialogCancelListenerListener(DialogCancelListener dialogCancelListener)
	{
		cancelListener = dialogCancelListener;
	}

	public void ShowTimeDelay(Boolean showtimeDelay)
	{
		showTimeDelay = showtimeDelay;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_control_smartlight_dialog_layout);
		Title = (TextView)findViewById(R.id.smart_light_title);
		btnOpen = (TextView) findViewById(R.id.smart_light_open);
		btnClose = (TextView) findViewById(R.id.smart_light_close);
		btnOpen.setOnClickListener(this);
		btnClose.setOnClickListener(this);

		circleSeekBar = (ProgressBarView) findViewById(R.id.circle_seekbar);

		// Light levels run up to 10. Progress starts non-zero so the bar is not empty before the
		// type-specific value is applied below.
		circleSeekBar.setProgressMax(10);
		circleSeekBar.setProgress(1.0F); // 默认非零

		circleSeekBar.setIsShowProgressText(false);

		Title.setText(eqLabel);
		BtntimeDelay = (TextView) findViewById(R.id.time_delay);
		BtntimeDelay.setOnClickListener(this);
		if(!showTimeDelay){
			BtntimeDelay.setVisibility(View.GONE);
		}
		submit = (TextView) findViewById(R.id.TextView_submit);
		cancel = (TextView) findViewById(R.id.TextView_cancel);
		submit.setOnClickListener(this);
		cancel.setOnClickListener(this);

		// If the stored status is neither the on nor the off string, neither button is
		// highlighted.
		if (controlXMLState.getValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS).equals(zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON))){
			switchBtn(R.id.smart_light_open);
		}else if (controlXMLState.getValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS).equals(zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF))){
			switchBtn(R.id.smart_light_close);
		}

		/**
		 * 初始化可设定值
		 */
		toValueTextView = (TextView) findViewById(R.id.set_toValue_textView);
		if (controlEqname.equals("25")){
			// The level value must parse as an integer, or onCreate throws NumberFormatException.
			int toValue= Integer.parseInt(controlXMLLevel.getValue(HA_ATTRID_E.HA_ATTRID_LEVEL));
			circleSeekBar.setProgress(toValue);
			toValueTextView.setVisibility(View.VISIBLE);
			toValueTextView.setText("设定：" + toValue);
		}else if (controlEqname.equals("32")) {
			toValueTextView.setText("此设备不支持数值设置");
			circleSeekBar.setDraggingEnabled(false);
			toValueTextView.setVisibility(View.VISIBLE);
		} else if(controlEqname.equals("53")){
			toValueTextView.setVisibility(View.VISIBLE);
			// 智能面板设置温度范围：50 - 350 (传值为实际数值*10)
			circleSeekBar.setProgressMin(50);
			circleSeekBar.setProgressMax(350);
			circleSeekBar.setHasHalfInt(true);
			circleSeekBar.setDraggingEnabled(true); // 智能面板默认为打开，设置支持拖动
			int setTemp= Integer.parseInt(controlXMLSetTemp.getValue(HA_ATTRID_E.HA_ATTRID_SET_TEMP));
			circleSeekBar.setProgress(setTemp);
			// For example, a stored 235 is shown as 23.5 ℃.
			toValueTextView.setText("设定：" + setTemp*0.1 + "℃");
		}
		// Runs after the type branches because the "53" branch turns dragging on; an off device
		// must not be adjustable.
		if (controlXMLState.getValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS).equals(zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF))){
			circleSeekBar.setDraggingEnabled(false);
		}
		circleSeekBar.requestLayout();

		// The delay label is shared with the popup item handler below, which uses the same two
		// formats.
		if(currentDelay == 0) {
			BtntimeDelay.setText("延时：立即");
		}
		else
		{
			BtntimeDelay.setText("延时：" + String.valueOf(currentDelay) + "秒");
		}

		//time_delay_Dialog
		View view = getLayoutInflater().inflate(R.layout.popupwindow_equipment_delay_layout, null);
		popupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);

		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		//设置listview
		listView =  (ListView) view.findViewById(R.id.spinner_list);
		// Produces i*3 for i = 0..3, giving 0, 3, 6 and 9 seconds.
		for(int i=0;i<=3;i++)
		{
			list.add(i*3);
		}
		adapter = new MyControlListViewAdapter(context, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
									int position,
									long id) {
				// Position indexes the same list given to the adapter, so the chosen row maps
				// straight to its delay.
				currentDelay = list.get(position);
				if(currentDelay== 0) {
					BtntimeDelay.setText("延时：立即");
				}
				else
				{
					BtntimeDelay.setText("延时：" + String.valueOf(currentDelay) + "秒");
				}
				popupWindow.dismiss();
			}
		});

		circleSeekBar.setOnCircleSeekBarChangeListener(new ProgressBarView.CircleSeekBarChange() {

			@Override
			public void onChanged(int result) {
				if (controlEqname.equals("25")){
					// 获取当前SeekBar的值
					controlXMLLevel.setValue(HA_ATTRID_E.HA_ATTRID_LEVEL, String.valueOf(result));
					toValueTextView.setText("设定：" + result);
				}else if (controlEqname.equals("32")) {
					// 此设备不支持数值设置
				} else if(controlEqname.equals("53")){

					controlXMLSetTemp.setValue(HA_ATTRID_E.HA_ATTRID_SET_TEMP, String.valueOf(result));
					toValueTextView.setText("设定：" + result*0.1 + "℃");
				}
			}
			@Override
			public void onChanging(String updateShowStr) {
				if (controlEqname.equals("53")){
					toValueTextView.setText("设定：" + updateShowStr + "℃");
				}else if (controlEqname.equals("25")) {
					toValueTextView.setText("设定：" + updateShowStr);
				}else if (controlEqname.equals("32")) {
					// 此设备不支持数值设置
				}

			}
		});
	}

	/**
	 * Highlights the chosen on/off button green and resets the other; ids other than the two
	 * buttons change nothing.
	 */
	public void switchBtn(int id) {
		switch (id) {
			case R.id.smart_light_open:
				btnOpen.setBackgroundResource(R.drawable.device_appliance_circle_green_bg);
				btnClose.setBackgroundResource(R.drawable.device_appliance_circle_bg);
				break;
			case R.id.smart_light_close:
				btnOpen.setBackgroundResource(R.drawable.device_appliance_circle_bg);
				btnClose.setBackgroundResource(R.drawable.device_appliance_circle_green_bg);
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.TextView_submit:
				List<ControlXML> controlXMLs = new ArrayList<>();
				controlXMLs.add(controlXMLState);
				// When off, only the state command is sent. When on, a light ("25") adds the level
				// command and a panel ("53") adds the temperature command, so submit sends one or
				// two commands.
				HA_ATTR_E onOffE = zyt.str2ha_attr(controlXMLState.getValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS));
				if (onOffE == HA_ATTR_E.HA_ATTR_OFF) {
					// 关闭时只发送开关命令
				} else {
					if(controlEqname.equals("25")){
						controlXMLs.add(controlXMLLevel);
					}
					else if (controlEqname.equals("32")){
						// 新风   [大类 驱动器(DC)][二级类型 新风模块(newair)]
						// do nothing
					}
					else if (controlEqname.equals("53")){
						// 智能面板  [大类 面板][二级类型 智能面板(smartpanel)]
						controlXMLs.add(controlXMLSetTemp);
					}
				}
				if (listener != null) {
					listener.onCompleteResult(currentDelay, controlXMLs);
				}
				// Dismisses after notifying, whether or not a listener was set.
				dismiss();
				break;
			case R.id.time_delay:
				popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
				break;
			case R.id.TextView_cancel:
				if (cancelListener != null) {
					cancelListener.onCancelResult();
				}
				dismiss();
				break;
			case R.id.smart_light_open:

				switchBtn(R.id.smart_light_open);
				controlXMLState.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON));
				// Turning on re-enables dragging, except for fresh air. Turning off disables it, so the value cannot
				// change while the device is off.
				circleSeekBar.setDraggingEnabled(!controlEqname.equals("32"));
				break;
			case R.id.smart_light_close:
				switchBtn(R.id.smart_light_close);
				controlXMLState.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF));
				circleSeekBar.setDraggingEnabled(false);
				break;
			default:
				break;
		}
	}

	/**
	 * Applies only when the equipment's control equipment name is "43". It then adds the
	 * "sub_type" parameter as a child attribute and the "line" parameter as the line attribute;
	 * empty values are skipped.
	 */
	private void addZigbeeTo485Attrs(ControlXML controlXML) {
		if ( mEquipment.getControlequipmentname().equalsIgnoreCase("43") )
		{

			String sub_type = mEquipment.getParamValue("sub_type");
			String line = mEquipment.getParamValue("line");
			if (!sub_type.equalsIgnoreCase("")) {
				// 子类型属性的ID
				String s_id = "X" + zyt.id2str(65281);
				controlXML.set_txt_child(s_id, sub_type);
			}
			if (!line.equalsIgnoreCase(""))
				controlXML.setValue(HA_ATTRID_E.HA_ATTRID_LINE, line);
		}
	}
}
