/*
 * Hosts one equipment control fragment under a title bar that has back and refresh buttons.
 * setAbstractEquipmentFragment has to be called before the view is created, because onCreateView
 * reads the fragment's equipment label and IsDefaultReader. The child fragment is attached in
 * onStart, once per created view, under control of the isInit flag. Back sends an equipment status
 * broadcast and pops the activity's back stack; refresh asks the child to redraw through
 * reShowView.
 */
package com.dalravex.smarthome.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.home.AbstractFragment;
import com.dalravex.assistance.utils.ToolbarUtils;
import com.dalravex.smarthome.equipment.AbstractEquipmentFragment;
import com.dalravex.smarthome.widget.BootstrapButton;

public class EquipmentDialogFragment extends AbstractFragment {
	private AbstractEquipmentFragment mAbstractEquipmentFragment;
	public AbstractEquipmentFragment getAbstractEquipmentFragment() {
		return mAbstractEquipmentFragment;
	}
	public void setAbstractEquipmentFragment(
			AbstractEquipmentFragment mAbstractEquipmentFragment) {
		this.mAbstractEquipmentFragment = mAbstractEquipmentFragment;
	}

	private View mLayoutEquipment;
	/**
	 * Set when the view is created and cleared on the first onStart that follows, so a restart
	 * without a new view does not replace the child fragment again.
	 */
	private boolean isInit = false;
	private BootstrapButton mBack = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
				
		mLayoutEquipment = inflater.inflate(R.layout.zyt_layout_equipment_oper, container,false);	
		// The waiting indicator added to this layout is removed again in onDestroyView.
		ToolbarUtils.builder_Waiting(mLayoutEquipment);
		
		TextView textView = (TextView) mLayoutEquipment.findViewById(R.id.sub_title);
		textView.setText(mAbstractEquipmentFragment.getEquipment().getLabel());

		mBack = (BootstrapButton) mLayoutEquipment.findViewById(R.id.buttonBack);
		mBack.setVisibility(View.VISIBLE);
		mBack.setOnClickListener(closeEquipmentListener);
		
		// The refresh button appears only when IsDefaultReader is true. Otherwise it keeps its
		// layout visibility.
		if (mAbstractEquipmentFragment.IsDefaultReader()){
			View refreshBtn = mLayoutEquipment.findViewById(R.id.buttonRefresh);
			refreshBtn.setVisibility(View.VISIBLE);
			refreshBtn.setOnClickListener(refreshEquipmentListener);
		} 
		isInit = true;
		return mLayoutEquipment;
	}

	@Override
	public void onStart(){
		super.onStart();
		if (isInit){
			isInit = false;
			FragmentManager fm = getChildFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			
			ft.setCustomAnimations(R.anim.push_left_in,   R.anim.push_left_out);
			ft.replace(R.id.zyt_layout_content, mAbstractEquipmentFragment);
			ft.commit();
			// Runs the commit immediately, so the child fragment is in place before onStart
			// returns.
			fm.executePendingTransactions();
		}
	}
	
	
    @Override
    public void onDestroyView() {
    	ToolbarUtils.remove_Waiting(mLayoutEquipment);
    	super.onDestroyView();
    }   
    

	@Override
	public void onDestroy() {	
		Log.d("DalraVex","释放EquipmentDialogFragment对象");
		super.onDestroy();
	}	
	
	/*监听*/
	View.OnClickListener refreshEquipmentListener = new View.OnClickListener() {	
		@Override
		public void onClick(View view) {
			mAbstractEquipmentFragment.reShowView();
		}
	}; 
	
	View.OnClickListener closeEquipmentListener = new View.OnClickListener() {	
		@Override
		public void onClick(View view) {

			// The broadcast is sent before the back stack is popped, so receivers are told to
			// update equipment status as this page closes.
			Intent intent = new Intent("dalravex.controlindex.equipment.status");
			getActivity().sendBroadcast(intent);
			
			FragmentManager fm = getActivity().getSupportFragmentManager();
			fm.popBackStackImmediate();
		}
	}; 
}
