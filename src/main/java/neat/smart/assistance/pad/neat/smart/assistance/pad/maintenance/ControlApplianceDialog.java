/*
 * Shows a dialog for switching one appliance on or off with an optional delay, and builds the
 * ControlXML on-off command handed back to the caller. The constructors seed the command with the
 * device name and an ON status. onCreate then reads that status to highlight the matching button
 * and fills a popup list of delay choices. Clicks on the on and off buttons only record a pending
 * state. Submit writes that state and the chosen delay into the command, passes both to the
 * completion listener and closes the dialog, while cancel notifies its own listener and closes
 * without touching the command.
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

import com.solrono.assistance.ControlXML;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_ATTR_E;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.zyt;

import java.util.ArrayList;
import java.util.List;

import neat.smart.assistance.pad.R;

public class ControlApplianceDialog extends Dialog implements View.OnClickListener{
	private Context context;	
	private String eqName;
	private String eqLabel;
	private String controlId;
	private TextView  Title,BtntimeDelay;
	private ImageView eqIcon;
	private TextView  btnOpen, btnClose;
	private TextView  submit,cancel;
	private PopupWindow popupWindow;
	private MyControlListViewAdapter adapter;
	private ListView  listView;
	private Boolean   isSmartLock = false;
	private List<Integer> list = new ArrayList<Integer>();
	/**
	 * Seconds of delay, where 0 means immediate. It is set by the second constructor or by the
	 * popup list, and written into the command on submit.
	 */
	private int     currentDelay = 0;
	/**
	 * Stays null until a button is clicked or until onCreate finds no stored state. While it is
	 * null, submit keeps whatever on-off value the command already holds.
	 */
	private String  pendingOnOff = null;
	/**
	 * Default command owned by the dialog; the second constructor may swap it for the caller's
	 * object.
	 */
	private ControlXML controlXML = new ControlXML();
	private DialogCompleteListener  listener;
	private DialogCancelListener    cancelListener;
	private Boolean                showTimeDelay = true;
	
	/**
	 * Builds a command for the named device that defaults to ON, with the delay left at 0.
	 */
	public ControlApplianceDialog(Context context,int theme,String strName,String controlId,String strLabel){
		super(context,theme);		
		this.context = context;
		this.eqName  = strName;
		this.eqLabel = strLabel;
		this.controlId = controlId;
		controlXML.setCmdId(HA_CMDID_E.HA_CMDID_DEV_ON_OFF);
		controlXML.setEqName(this.eqName);
		controlXML.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON));
	}
	
	public ControlApplianceDialog(Context context,int theme,String strName,String controlId,
	                              String strLabel, int delay, ControlXML control){
		super(context,theme);		
		this.context = context;
		this.eqName  = strName;
		this.eqLabel = strLabel;
		this.controlId = controlId;
		this.currentDelay = delay;
		controlXML.setCmdId(HA_CMDID_E.HA_CMDID_DEV_ON_OFF);
		controlXML.setEqName(this.eqName);
		controlXML.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON));
		// A non-empty control replaces the defaults above, so submit then writes into the caller's
		// own object rather than a copy.
		if (!control.empty()) {
			controlXML =  control;
		}		
	}	
	
	public void setOnDialogCompleteListener(DialogCompleteListener listener) {
		this.listener = listener;
	}
	
	public void setOnDialogCancelListenerListener(DialogCancelListener listener) {
		this.cancelListener = listener;
	}

	/**
	 * Only read in onCreate, so it must be set before the dialog is first shown for the delay
	 * button to be hidden.
	 */
	public void ShowTimeDelay(Boolean show){
		this.showTimeDelay = show;
		
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_control_appliance_dialog_layout);
		
		Title = (TextView)findViewById(R.id.appliance_title);
		btnOpen = (TextView)findViewById(R.id.appliance_open);
		btnClose = (TextView)findViewById(R.id.appliance_close);
		btnOpen.setOnClickListener(this);
		btnClose.setOnClickListener(this);
		
		eqIcon = (ImageView)findViewById(R.id.control_equipment_icon);
		// Picks an icon by control id; any other id keeps the image the layout sets.
		if (controlId.equals("4") || controlId.equals("40") || controlId.equals("22")) {
			eqIcon.setImageResource(R.drawable.darkgreen_chuanglian_open);
		}else if(controlId.equals("1") || controlId.equals("17")) {
			eqIcon.setImageResource(R.drawable.darkgreen_light_open);
		}else if(controlId.equals("47")){
			eqIcon.setImageResource(R.drawable.darkgreen_xinfeng_open);
		}
		Title.setText(eqLabel);
		
		BtntimeDelay = (TextView)findViewById(R.id.time_delay);		
		BtntimeDelay.setOnClickListener(this);
		
		if (!showTimeDelay) {
			BtntimeDelay.setVisibility(View.GONE);
		}
		
		submit=(TextView)findViewById(R.id.TextView_submit);
		cancel = (TextView)findViewById(R.id.TextView_cancel);
	    submit.setOnClickListener(this);
	    cancel.setOnClickListener(this);
	
	    // If the stored status is neither ON nor OFF, no button is highlighted and pendingOnOff
	    // stays null, so submit keeps that stored value unless the user clicks a button.
	    if (controlXML.existAttr(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS)) {
			if (controlXML.getValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS).equals(zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON))) {
				switchBtn(R.id.appliance_open);
			}else if (controlXML.getValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS).equals(zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF))) {
				switchBtn(R.id.appliance_close);
			}
		}else {
			// With no stored state, ON is shown and written on submit too, so submit always sends a state.
			switchBtn(R.id.appliance_open);
			pendingOnOff = zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON);
		}
	    
	    
	    String strDelay = "";
	    // Zero gets its own label; any other delay shows its number of seconds, so a delay of 6
	    // shows 6 in the text.
	    if(currentDelay == 0){
	    	strDelay = "延时：立即";
	    }else{
	    	strDelay = "延时：" + String.valueOf(currentDelay) + "秒";
	    }
	    BtntimeDelay.setText(strDelay);
	    
	    // The popup is built here but only shown when the delay button is clicked.
	    View contentView = getLayoutInflater().inflate(R.layout.popupwindow_equipment_delay_layout, null);
	    popupWindow = new PopupWindow(contentView,WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);
	    //设置窗口可聚焦并返回事件到窗口
	    popupWindow.setFocusable(true);
	    //点击外部区域想让窗口消失就加上下面这句话,可以监听back事件
	    popupWindow.setBackgroundDrawable(new BitmapDrawable());
	    //设置为true表示点击外部窗口消失
	    popupWindow.setOutsideTouchable(true);
	    
	    listView = (ListView)contentView.findViewById(R.id.spinner_list);
		// Fills the choices 0, 3, 6 and 9 seconds, from i * 3 for i from 0 to 3.
		for(int i = 0; i <= 3 ; i++){
			list.add(i * 3);
		}
		adapter = new MyControlListViewAdapter(context,list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The row position indexes straight into list, so the third row (position 2) sets
				// a 6-second delay. The label is then rebuilt by the same rule as above.
				currentDelay = list.get(position);
				String strDelay = "";
			    if(currentDelay == 0){
			    	strDelay = "延时：立即";
			    }else{
			    	strDelay = "延时：" + String.valueOf(currentDelay) + "秒";
			    }				
			    	BtntimeDelay.setText(strDelay);
					popupWindow.dismiss();				
			}
		});
	    
		
	}
	
	/**
	 * Highlights one of the two buttons and resets the other; any other id changes nothing.
	 */
	public void switchBtn(int resId) {
		switch (resId) {

		case R.id.appliance_open:
			btnOpen.setBackgroundResource(R.drawable.device_appliance_circle_green_bg);
			btnClose.setBackgroundResource(R.drawable.device_appliance_circle_bg);
			break;
		case R.id.appliance_close:
			btnOpen.setBackgroundResource(R.drawable.device_appliance_circle_bg);
			btnClose.setBackgroundResource(R.drawable.device_appliance_circle_green_bg);
			break;
		default:
			break;
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.appliance_open:
			switchBtn(R.id.appliance_open);
			pendingOnOff = zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON);
			break;
		case R.id.appliance_close:
			switchBtn(R.id.appliance_close);
			pendingOnOff = zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF);
			break;
		case R.id.time_delay:
			// Centers the delay list in the window that holds the clicked view.
			popupWindow.showAtLocation(v, Gravity.CENTER,0,0);
			break;
		case R.id.TextView_cancel:
			if (cancelListener != null) {
				cancelListener.onCancelResult();
			}
			dismiss();
			break;	
			
		case R.id.TextView_submit:
			// The pending choice is written before the listener runs, so clicking close and
			// picking 3 seconds sends OFF with a delay of 3.
			if (pendingOnOff != null) {
				controlXML.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, pendingOnOff);
			}
			// The delay is stored in the command and also passed separately to the listener.
			controlXML.setCmdDelay(currentDelay);
			if (listener != null) {
				listener.onCompleteResult(currentDelay, controlXML);
			}
			dismiss();
			break;
		default:
			break;
		}

	}
	
	/**
	 * Receives the delay in seconds and the filled command. When the second constructor got a
	 * non-empty control, this is that same object.
	 */
	public interface DialogCompleteListener {
		void onCompleteResult(int delaytime, ControlXML controlInfo);
	}
	
	/**
	 * Only called from the cancel text view, just before the dialog closes.
	 */
	public interface DialogCancelListener {
		void onCancelResult();
	}
}
