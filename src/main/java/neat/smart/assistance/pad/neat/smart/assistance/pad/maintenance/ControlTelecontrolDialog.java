/*
 * Edits one command for a remote-control device and passes it to a listener on confirm. A single
 * multi-set command holds a play-mode attribute. One of two buttons sets that attribute to
 * repeat-all or to shuffle, and the highlighted button mirrors the stored value. A popup list
 * picks a delay of 0, 3, 6 or 9 seconds. On submit, the delay is written into the command and also
 * handed to the listener with it.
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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solrono.assistance.ControlXML;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_ATTR_E;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.zyt;

import java.util.ArrayList;
import java.util.List;

import neat.smart.assistance.pad.R;

/**
 * 遥控器设备控制Dialog
 */
public class ControlTelecontrolDialog extends Dialog implements View.OnClickListener {

	private TextView Title;
	private TextView submit;
	private TextView cancel;
	private TextView btnStandby;
	private TextView btnReDefine;
	private TextView BtntimeDelay;

	//定义popupwindow
	private PopupWindow popupWindow;
	private ListView listView;
	private MyControlListViewAdapter adapter;

	/**
	 * Delay choices in seconds, filled in onCreate.
	 */
	private Boolean isSmartLock = false;
	private List<Integer> list = new ArrayList<Integer>();
	private int currentDelay = 0;
	/**
	 * The command edited by the buttons; it may be the caller's own object (see the second
	 * constructor).
	 */
	private ControlXML controlXML = new ControlXML(); // 控制对象
	//监听器对象
	private DialogCompleteListener listener;
	private DialogCancelListener cancelListener;

	private Boolean showTimeDelay = true;
	private String eqName;
	private String eqLabel;

	private Context context;

	public ControlTelecontrolDialog(Context context, int theme, String strName, String strLabel) {
		super(context, theme);
		this.context = context;
		eqName = strName;
		eqLabel = strLabel;

		// 默认赋值
		controlXML.setCmdId(HA_CMDID_E.HA_CMDID_DEV_MULTI_SET);
		controlXML.setEqName(eqName);
		controlXML.setValue(HA_ATTRID_E.HA_ATTRID_PLAY_MODE, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_REP_ALL)); // 默认为待机模式
	}
	/**
	 * When the passed command is not empty, that same object replaces the default. Button clicks
	 * then change the caller's instance directly, even if the dialog is cancelled.
	 */
	public ControlTelecontrolDialog(Context context, int theme, String strName, String strLabel, int delay, ControlXML control) {
		super(context, theme);
		this.context = context;
		eqName = strName;
		eqLabel = strLabel;
		currentDelay = delay;

		// 默认赋值
		controlXML.setCmdId(HA_CMDID_E.HA_CMDID_DEV_MULTI_SET);
		controlXML.setEqName(eqName);
		controlXML.setValue(HA_ATTRID_E.HA_ATTRID_PLAY_MODE, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_REP_ALL)); // 默认为待机模式

		if(!control.empty()){  // 如果存在且有效
			controlXML = control;
		}
	}
	//对外公开的监听接口
	public interface DialogCompleteListener
	{
		/**
		 * The delay is passed here and is also stored in the command by setCmdDelay before the
		 * call.
		 */
		void onCompleteResult(int Delay, ControlXML control);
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

	/**
	 * Read only in onCreate, so it must be set before the dialog is first shown.
	 */
	public void ShowTimeDelay(Boolean showtimeDelay)
	{
		showTimeDelay = showtimeDelay;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_control_telecontrol_dialog_layout);
		Title = (TextView)findViewById(R.id.appliance_title);
		btnReDefine = (TextView) findViewById(R.id.appliance_redefine);
		btnStandby = (TextView) findViewById(R.id.appliance_standby);
		btnReDefine.setOnClickListener(this);
		btnStandby.setOnClickListener(this);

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

		// A play-mode value other than repeat-all or shuffle leaves both buttons unhighlighted and
		// the value unchanged. A missing attribute is filled with repeat-all so submit always
		// carries a mode.
		if (controlXML.existAttr(HA_ATTRID_E.HA_ATTRID_PLAY_MODE)) {
			if (controlXML.getValue(HA_ATTRID_E.HA_ATTRID_PLAY_MODE).equals(zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_REP_ALL))) {
				switchBtn(R.id.appliance_standby);
			} else if (controlXML.getValue(HA_ATTRID_E.HA_ATTRID_PLAY_MODE).equals(zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_SHUFFLE))) {
				switchBtn(R.id.appliance_redefine);
			}
		} else { // 如果不存在默认为待机模式
			switchBtn(R.id.appliance_standby);
			controlXML.setValue(HA_ATTRID_E.HA_ATTRID_PLAY_MODE, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_REP_ALL));
		}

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
									int position, long id) {
				// Updates the delay and its label, then closes the popup; the command itself gets
				// the delay only on submit.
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
	}

	/**
	 * The selected button turns green and the other is reset; other ids do nothing.
	 */
	public void switchBtn(int id) {
		switch (id) {
			case R.id.appliance_redefine:
				btnStandby.setBackgroundResource(R.drawable.device_appliance_circle_bg);
				btnReDefine.setBackgroundResource(R.drawable.device_appliance_circle_green_bg);
				break;
			case R.id.appliance_standby:
				btnStandby.setBackgroundResource(R.drawable.device_appliance_circle_green_bg);
				btnReDefine.setBackgroundResource(R.drawable.device_appliance_circle_bg);
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.TextView_submit:
				// Stored in the command before notifying, so the listener sees the delay both as
				// an argument and inside the command.
				controlXML.setCmdDelay(currentDelay);
				if(listener!= null) {
					listener.onCompleteResult(currentDelay, controlXML);
				}
				dismiss();
				break;
			case R.id.time_delay:
				popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
				break;
			case R.id.TextView_cancel:
				if(cancelListener!= null) {
					cancelListener.onCancelResult();
				}
				// Cancelling does not undo play-mode changes already written into controlXML.
				dismiss();
				break;
			case R.id.appliance_redefine:
				switchBtn(R.id.appliance_redefine);
				controlXML.setValue(HA_ATTRID_E.HA_ATTRID_PLAY_MODE, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_SHUFFLE)); // 随机播放
				break;
			case R.id.appliance_standby:
				switchBtn(R.id.appliance_standby);
				controlXML.setValue(HA_ATTRID_E.HA_ATTRID_PLAY_MODE, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_REP_ALL)); // 循环播放全部
				break;
			default:
				break;
		}
	}
}
