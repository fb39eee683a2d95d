/*
 * Lets the user set an LED's hue and saturation with a colour picker and its level with a range
 * bar, sending all three in one colour request. The bar value is multiplied by 10 before being
 * sent as V. Read replies that carry level, H and S are stored and pushed back into both widgets.
 * The noevent flag blocks picker-triggered sends while UpdateUI is redrawing.
 */
package com.dalravex.smarthome.equipment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrono.assistance.ControlXML;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.MSG_TYPE_E;
import com.solrono.assistance.ProtocolMessage;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.smarthome.widget.ColorPickerView;
import com.dalravex.smarthome.widget.RangeBar;

public class FragmentLEDDimmableLight extends AbstractEquipmentFragment  implements ColorPickerView.OnColorChangedListener
{
	
	private ColorPickerView mColorPickerView;
	private RangeBar rangebar =null;
	/**
	 * Last hue, saturation and level from a read reply; onCreateView uses them to restore the
	 * widgets.
	 */
	private float mH,mS;
	private int mLevel;
    
	@Override
	protected void createEquipmentEvent() {
		mIsDefaultReader=true;
		mListMode=ListMode.modalView;
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout_view=inflater.inflate(R.layout.zyt_item_equipment_led_dimmableswitch,container,false);

		mColorPickerView = (ColorPickerView)layout_view.findViewById(R.id.equipment_color);
		rangebar=(RangeBar)layout_view.findViewById(R.id.rangebar);
		
		mColorPickerView.setColorChangedListener(this);
	    // Restores the widgets from the values kept from earlier replies.
	    initUI();
		return layout_view;
	}
	
    private void initUI(){
    	// Registers a fresh listener on every call; the bar listener has no noevent check.
    	if(rangebar!=null){
	    	rangebar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener()
                {
                   @Override
                   public void onValueListener(RangeBar rangBar, int rangeBarValue)
                       {
                       float[] colorHSV=mColorPickerView.getHSVColor();
                       // Example: bar value 7 with the picker's current H and S sends V as 70.0.
                       action(colorHSV[0],colorHSV[1],rangeBarValue*10);
                       }
						
                });
	    	if(mColorPickerView!=null)
	    		mColorPickerView.setHSVColor(mH, mS);
	    	// The bar shows at most 10; a larger reported level is clamped here and kept clamped.
	    	if(mLevel>10)
	    		mLevel=10;
	    	if(rangebar!=null)
	    		rangebar.setValue(mLevel);
    	}
    }
    
    
	private void action(float h,float s,float v){
		  ProtocolMessage pm= new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
			ControlXML attributeMap= pm.getAttrEditable();
			attributeMap.setEqName(mEquipment.getName());
			attributeMap.setCmdId(HA_CMDID_E.HA_CMDID_DEV_COLOR);
			attributeMap.setValue(HA_ATTRID_E.HA_ATTRID_LED_H,String.valueOf(h));		
			attributeMap.setValue(HA_ATTRID_E.HA_ATTRID_LED_S,String.valueOf(s));	
			attributeMap.setValue(HA_ATTRID_E.HA_ATTRID_LED_V,String.valueOf(v));			
			action(pm);
	}
 
	/**
	 * True only while UpdateUI runs, so onColorChanged sends nothing during a redraw.
	 */
	private boolean noevent=false;
	public void UpdateUI(ProtocolMessage pm) {
		noevent=true;
		
		// Only read replies holding all three attributes change state; a non-numeric value makes
		// parseInt or parseFloat throw.
		if(pm != null && !pm.empty()){
			HA_CMDID_E cmdID = pm.getAttr().getCmdId();
			if(cmdID == HA_CMDID_E.HA_CMDID_DEV_READ
				&&pm.getAttr().existAttr(HA_ATTRID_E.HA_ATTRID_LEVEL)
				&&pm.getAttr().existAttr(HA_ATTRID_E.HA_ATTRID_LED_H)
				&&pm.getAttr().existAttr(HA_ATTRID_E.HA_ATTRID_LED_S)){
				 mLevel=Integer.parseInt(pm.getAttr().getValue(HA_ATTRID_E.HA_ATTRID_LEVEL));
				 mH=Float.parseFloat(pm.getAttr().getValue(HA_ATTRID_E.HA_ATTRID_LED_H));
				 mS=Float.parseFloat(pm.getAttr().getValue(HA_ATTRID_E.HA_ATTRID_LED_S));
				initUI();	
			}
		}
		
		// Shows 开 when the stored level is above 0 and 关 otherwise, or ! when the message is null;
		// the level is kept from earlier replies.
		String stateText=(mLevel>0) ? "开":"关";
		if(pm==null)stateText="!";
		if(mLabel2!=null)
		mLabel2.setText(stateText);
		noevent=false;
	}


	@Override
	public void onColorChanged(float h, float s, int v) {
		// The picker's own v is ignored; brightness always comes from the bar value times 10.
		if(!noevent&&!mIsTaskRun){
		int progress = rangebar.getValue();
		action(h,s,progress*10);
		}
	}

}
