/*
 * Lets the user pick one of three on/off states for a device, or two for some control ids, plus an
 * optional start delay, and returns the result through a listener. A constructor seeds controlXML
 * with an ON command for the device name. onCreate then builds the views, highlights the button
 * that matches the stored status and prepares a popup of delay choices. Each state button updates
 * the highlight through switchBtn and also writes the matching status into controlXML, so the view
 * and the command stay in step. Submit passes currentDelay and controlXML to the complete
 * listener, cancel only calls the cancel listener, and both then dismiss.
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

public class ControlXinFengDialog extends Dialog implements View.OnClickListener{
	private TextView BtnHeight;
	private TextView BtnLow;
	private TextView BtnStop;
	private TextView Title;
	private TextView BtntimeDelay;
	private TextView submit;
	private TextView cancel;
	private ImageView eqIcon;
	
	private Context context;
	private DialogCompleteListener listener;
	private DialogCancelListener cancelListener;
	
	private String eqLabel;
	private String eqName;
	/**
	 * Compared with equals in onCreate, so it must be non-null by then; it decides the button
	 * labels and the icon.
	 */
	private String controlId;
	
	/**
	 * Delay in seconds sent on submit, where 0 is shown as immediate; it comes from the
	 * constructor argument or from a popup choice.
	 */
	private int currentDelay = 0;
	
	private PopupWindow popupWindow;  
	private ListView listView ;
	private List<Integer> list = new ArrayList<Integer>();
	private MyControlListViewAdapter adapter ;
	/**
	 * The command being edited and returned on submit; the seven-argument constructor can replace
	 * it with the caller's own object.
	 */
	private ControlXML controlXML = new ControlXML();
	private Boolean showTimeDelay = true;
	
	//设置完成接口监听器
	public interface DialogCompleteListener{
		public void onCompleteResult(int delay, ControlXML control);
	}
	
	//取消按钮接口监听器
	public interface DialogCancelListener{
		public void onCancelResult();
	}
	
	//设置完成参数
	public void setOnDialogCompleteListener(DialogCompleteListener listener) {
		this.listener = listener;
	}
	
	//设置取消参数
	public void setOnDialogCancelListenerListener(DialogCancelListener listener) {
		this.cancelListener = listener;
	}

	/**
	 * Starts from an ON command for strName. A non-empty control replaces it entirely, so control's own
	 * values are used and strName is not. control must not be null.
	 */
	public ControlXinFengDialog(Context context, int theme,String strName,String strLabel,String controlId,int Delay, ControlXML control) {
		super(context, theme);
		this.context = context;
		this.eqName = strName;
		this.eqLabel = strLabel;
		this.controlId = controlId;
		this.currentDelay=Delay;
		controlXML.setCmdId(HA_CMDID_E.HA_CMDID_DEV_ON_OFF);
		controlXML.setEqName(eqName);
		controlXML.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, 
				zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON));
		if (!control.empty()) {
			controlXML = control;
		} 
	}
	
	/**
	 * Takes controlId before strLabel, the reverse of the other constructor, and always starts
	 * from a fresh ON command.
	 */
	public ControlXinFengDialog(Context context, int theme,String strName,String controlId,String strLabel) {
		super(context, theme);
		this.context = context;
		this.eqName = strName;
		this.eqLabel = strLabel;
		this.controlId = controlId;
		controlXML.setCmdId(HA_CMDID_E.HA_CMDID_DEV_ON_OFF);
		controlXML.setEqName(eqName);
		controlXML.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, 
				zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON));
	}
	
	/**
	 * Only takes effect if called before the dialog is first shown, because onCreate reads the
	 * flag once to hide the delay button.
	 */
	public void ShowTimeDelay(Boolean show){
		showTimeDelay = show;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_control_xinfeng_dialog_layout);		
		BtnHeight = (TextView)findViewById(R.id.xinfeng_height);
		BtnHeight.setOnClickListener(this);
		BtnLow = (TextView)findViewById(R.id.xinfeng_low);
		BtnLow.setOnClickListener(this);
		BtnStop = (TextView)findViewById(R.id.xinfeng_stop);
		BtnStop.setOnClickListener(this);
		Title = (TextView)findViewById(R.id.xinfeng_title);
		Title.setText(eqLabel);
		
		eqIcon = (ImageView)findViewById(R.id.device_appliance_xinfeng);
		// For these three ids the high and low buttons are relabelled as a two-way choice and the
		// stop button is hidden. Id 47 only swaps the icon, and any other id keeps the layout's
		// defaults.
		if(controlId.equals("4")||controlId.equals("40")||controlId.equals("22")) {
			//开闭类窗帘
			BtnHeight.setText("开启");
			BtnLow.setText("关闭");
			BtnStop.setVisibility(View.GONE);
			eqIcon.setImageResource(R.drawable.darkgreen_chuanglian_open);
		}
		else if(controlId.equals("47")) {
			eqIcon.setImageResource(R.drawable.darkgreen_xinfeng_open);
		}
		
		BtntimeDelay = (TextView)findViewById(R.id.time_delay);
		BtntimeDelay.setOnClickListener(this);
		
		if (!showTimeDelay) {
			BtntimeDelay.setVisibility(View.GONE);
		}
		
		submit = (TextView)findViewById(R.id.TextView_submit);
        cancel = (TextView)findViewById(R.id.TextView_cancel);
        submit.setOnClickListener(this);
        cancel.setOnClickListener(this);
        
        // Highlights the button whose status matches the command; a status other than ON, OFF or
        // STOP leaves no button highlighted and the value unchanged.
        if (controlXML.existAttr(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS)) {
			if (controlXML.getValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS).equals(
					zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON))) {
				switchBtn(R.id.xinfeng_height);
			} else if (controlXML.getValue(
					HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS).equals(
					zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF))){
				switchBtn(R.id.xinfeng_low);
			} else if (controlXML.getValue(
					HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS).equals(
					zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_STOP))){
				switchBtn(R.id.xinfeng_stop);
			}
		} else {
			// With no status yet, the first button is highlighted and ON is written, so a
			// submitted command carries a status.
			switchBtn(R.id.xinfeng_height);
			controlXML.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,
					zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON));
		}
        
        // Same label rule as the popup handler below: 0 gives the immediate label and any other
        // value gives its seconds, so 6 gives a 6-second label.
        String strDelay = "";
        if (currentDelay == 0) {
        	strDelay = "延时：立即";
        }
        else {
        	strDelay = "延时："+String.valueOf(currentDelay)+"秒";
        }
        
        BtntimeDelay.setText(strDelay);
        
      //定义PopupWindow 这是container的布局 
        View view = getLayoutInflater().inflate(R.layout.popupwindow_equipment_delay_layout, null);
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // A background is set so that, with outside touches enabled, tapping outside the popup
        // closes it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());  
        popupWindow.setOutsideTouchable(true);
        listView = (ListView)view.findViewById(R.id.spinner_list);
        // Fills the choices 0, 3, 6 and 9 seconds (i*3 for i from 0 to 3).
        for (int i = 0; i <= 3; i++) {
        	list.add(i*3);
		}
        adapter = new MyControlListViewAdapter(context, list);
        listView .setAdapter(adapter); 
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        	public void onItemClick(AdapterView<?> parent, View view, int position, long id) { 
	        		// The tapped position indexes list directly, so position 2 gives 6 seconds;
	        		// the label is then rebuilt and the popup closed.
	        		currentDelay = list.get(position); 
	        		String strDelay = "";
	                if (currentDelay == 0) {
	                	strDelay = "延时：立即";
	                }
	                else {
	                	strDelay = "延时："+String.valueOf(currentDelay)+"秒";
	                }
	                BtntimeDelay.setText(strDelay);
	        		popupWindow.dismiss(); 
        } });
	}
	
	 /**
	  * Gives the green background to the button with the given id and the plain one to the other
	  * two; any other id changes nothing. It needs the three button fields, so it may only be
	  * called after onCreate.
	  */
	 public void switchBtn(int id){
	    	switch (id) {
			case R.id.xinfeng_height:
				BtnHeight.setBackgroundResource(R.drawable.device_appliance_circle_green_bg);
				BtnLow.setBackgroundResource(R.drawable.device_appliance_circle_bg);
				BtnStop.setBackgroundResource(R.drawable.device_appliance_circle_bg);
				break;
			case R.id.xinfeng_low:
				BtnHeight.setBackgroundResource(R.drawable.device_appliance_circle_bg);
				BtnLow.setBackgroundResource(R.drawable.device_appliance_circle_green_bg);
				BtnStop.setBackgroundResource(R.drawable.device_appliance_circle_bg);
				break;
			case R.id.xinfeng_stop:
				BtnHeight.setBackgroundResource(R.drawable.device_appliance_circle_bg);
				BtnLow.setBackgroundResource(R.drawable.device_appliance_circle_bg);
				BtnStop.setBackgroundResource(R.drawable.device_appliance_circle_green_bg);
				break;
			default:
				break;
				}
	   }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.TextView_submit:
			if (listener != null) {
				// The listener gets the same controlXML object the dialog edited, not a copy.
				listener.onCompleteResult(currentDelay, controlXML);
			}
			dismiss();
			break;
		// Opens the delay popup centred in the window of the clicked view.
		case R.id.time_delay:
			//显示popupwindow  
            popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
			break;
		case R.id.TextView_cancel:
			if (cancelListener != null) {
				cancelListener.onCancelResult();
			}
			dismiss();
			break;
		// The high, stop and low buttons write ON, STOP and OFF respectively, the same mapping
		// onCreate uses to pick the highlight.
		case R.id.xinfeng_height:{
			switchBtn(R.id.xinfeng_height);
			controlXML.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, 
					zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON));
			break;
		}
		case R.id.xinfeng_stop:{
			switchBtn(R.id.xinfeng_stop);
			controlXML.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, 
					zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_STOP));
			break;
		}
		case R.id.xinfeng_low:{
			switchBtn(R.id.xinfeng_low);
			controlXML.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, 
					zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF));
			break;
		}
		default:
			break;
		}
	}
	
}
