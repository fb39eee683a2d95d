/*
 * Builds a remote-control screen for a set-top box as a two-page ViewPager with a row of indicator
 * dots above it. The inner PageAdapter fills page 0 from an inflated button layout and page 1 with
 * a number pad built in code. A button is wired only when the equipment has a matching "command_"
 * parameter, and that parameter's value becomes the view's tag. One shared click listener turns
 * the clicked view's tag into an infrared-command request and passes it to action. UpdateUI
 * reports "app_message_ok" whenever a reply is non-empty.
 */
package com.dalravex.smarthome.equipment;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrono.assistance.ControlXML;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.MSG_TYPE_E;
import com.solrono.assistance.ProtocolMessage;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.utils.ServiceUtil;

public class FragmentSetTopBox extends AbstractEquipmentFragment{
	private ViewPager mViewPage;
	private LinearLayout mPageHeader;
	private PageAdapter mPageAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view_layout = inflater.inflate(R.layout.zyt_fragment_pager, container, false);

		mViewPage = (ViewPager) view_layout.findViewById(R.id.pager);
		mPageHeader = (LinearLayout) view_layout.findViewById(R.id.page_header);
		// The adapter constructor registers itself as the page-change listener on mViewPage and
		// adds dots to mPageHeader, so both fields must be assigned before this line.
		mPageAdapter = new PageAdapter(this, inflater);
		mViewPage.setAdapter(mPageAdapter);
		mViewPage.setCurrentItem(0);
		
		return view_layout;
	}
	
	@Override
	public void UpdateUI(ProtocolMessage pm) {
		// A null or empty message is ignored, so no state is reported for it.
		if(pm!=null && !pm.empty()){
			ServiceUtil.sendMessageState(getActivity(), "app_message_ok");			
		}
	}

	@Override
	protected void createEquipmentEvent() {
		mIsDefaultReader = false;
		mListMode = ListMode.nextPage;
	}
	
	public class PageAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener{
		private LayoutInflater mLayoutInflater;
		private FragmentSetTopBox mFragment;
		/**
		 * Every wired button shares this listener, and the button's tag carries its command value.
		 * A view with no tag sends nothing. Otherwise the tag's string goes into the
		 * infrared-command attribute, and the equipment name picks the target device.
		 */
		private View.OnClickListener clickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if(view.getTag() != null){
					ProtocolMessage pm = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
					ControlXML attributeMap = pm.getAttrEditable();
					attributeMap.setCmdId(HA_CMDID_E.HA_CMDID_DEV_INFRARED_CMD);
					attributeMap.setEqName(mEquipment.getName());
					attributeMap.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CMD, view.getTag().toString());
					action(pm);
				}
			}
		};
		
		public PageAdapter(FragmentSetTopBox fragment, LayoutInflater inflater) {
			mLayoutInflater = inflater;
			mFragment = fragment;
			mFragment.mViewPage.setOnPageChangeListener(this);
			builderPageIndicator();
		}
		
		@Override
		public void onPageScrollStateChanged(int state) {			
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {			
		}
		
		@Override
		public void onPageSelected(int position) {
			
			// This loop assumes mPageHeader has one child per page, which builderPageIndicator
			// guarantees. For example, when position is 1, dot 0 is deselected and dot 1 is
			// selected.
			for (int i = 0; i < getCount(); i++) {
				if(i == position){
					mFragment.mPageHeader.getChildAt(i).setSelected(true);
				}else{
					mFragment.mPageHeader.getChildAt(i).setSelected(false);
				}
			}
		}

		@Override
		public int getCount() {
			// This fixed count sets how many dots are built and how far the selection loop runs.
			// instantiateItem treats every position other than 0 as the number pad.
			return 2;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		private void builderCommand(View view){
			// Each button already exists in the inflated layout. It receives a tag and the click
			// listener only if its parameter is present, so a button with no parameter stays
			// inert.
			if(mEquipment.containParam("command_silent")){
				View commandView = view.findViewById(R.id.equipment_settopbox_silent);	
				commandView.setTag(mEquipment.getParamValue("command_silent"));
				commandView.setOnClickListener(clickListener);
			}
			if(mEquipment.containParam("command_standby")){
				View commandView = view.findViewById(R.id.equipment_settopbox_standby);	
				commandView.setTag(mEquipment.getParamValue("command_standby"));
				commandView.setOnClickListener(clickListener);
			}
			if(mEquipment.containParam("command_look_back")){
				View commandView = view.findViewById(R.id.equipment_settopbox_look_back);	
				commandView.setTag(mEquipment.getParamValue("command_look_back"));
				commandView.setOnClickListener(clickListener);
			}
			if(mEquipment.containParam("command_volume_plus")){
				View commandView = view.findViewById(R.id.equipment_settopbox_volume_plus);
				commandView.setTag(mEquipment.getParamValue("command_volume_plus"));
				commandView.setOnClickListener(clickListener);
			}
			if(mEquipment.containParam("command_volume_minus")){
				View commandView = view.findViewById(R.id.equipment_settopbox_volume_minus);	
				commandView.setTag(mEquipment.getParamValue("command_volume_minus"));
				commandView.setOnClickListener(clickListener);
			}
			if(mEquipment.containParam("command_channel_plus")){
				View commandView = view.findViewById(R.id.equipment_settopbox_channel_plus);	
				commandView.setTag(mEquipment.getParamValue("command_channel_plus"));
				commandView.setOnClickListener(clickListener);
			}
			if(mEquipment.containParam("command_channel_minus")){
				View commandView = view.findViewById(R.id.equipment_settopbox_channel_minus);	
				commandView.setTag(mEquipment.getParamValue("command_channel_minus"));
				commandView.setOnClickListener(clickListener);
			}
		}
		
		private void builderTextNumber(LinearLayout rowLayout, String text){
			// The lookup key is built from the label, so text "5" looks up "command_5". If that
			// parameter is missing, no TextView is added for the key.
			String command = "command_" + text;
			if(mEquipment.containParam(command)){
				rowLayout.setOrientation(LinearLayout.HORIZONTAL);
				rowLayout.setGravity(Gravity.CENTER);
				TextView textView = new TextView(mFragment.getActivity(), null, R.attr.zytActionStyle);
				textView.setOnClickListener(clickListener);
				// Padding values are raw pixels, not density-scaled.
				textView.setPadding(60, 30, 60, 30);
				textView.setText(text);
				textView.setTag(mEquipment.getParamValue(command));
				rowLayout.addView(textView);
			}
		}
		
		private void builderNumber(LinearLayout linearLayout){
			LinearLayout rowLayout = new LinearLayout(mFragment.getActivity());
			linearLayout.addView(rowLayout);
			// Keys 1–9 go three to a row, and a new row is appended after each third key (i = 3,
			// 6, 9). The 0 key then goes into a further row of its own at the bottom.
			final int rowcount = 3;
			for(int i = 1; i <= 9; i++){
				builderTextNumber(rowLayout, String.valueOf(i));
				if(i%rowcount == 0){
					rowLayout = new LinearLayout(mFragment.getActivity());
					linearLayout.addView(rowLayout);
				}
			}
			
			rowLayout = new LinearLayout(mFragment.getActivity());
			linearLayout.addView(rowLayout);
			builderTextNumber(rowLayout, String.valueOf(0));
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = null;
			// Position 0 uses the XML button layout, while any other position builds the number
			// pad at runtime.
			if(position == 0){
				view = mLayoutInflater.inflate(R.layout.zyt_item_equipment_settopbox, container, false);
				builderCommand(view);
			}else{
				LinearLayout linearLayout = new LinearLayout(mFragment.getActivity());
				linearLayout.setOrientation(LinearLayout.VERTICAL);
				linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
				builderNumber(linearLayout);
				view = linearLayout;
			}
			
			// The view added to the container is also the returned key object, which is what the
			// identity check in isViewFromObject relies on.
			container.addView(view);

			return view;
		}
		
		private void builderPageIndicator(){
			for (int i = 0; i < getCount(); i++) {
				View pageIndicator = new View(mFragment.getActivity());
				pageIndicator.setBackgroundResource(R.drawable.zyt_page_indicator_dot);
				pageIndicator.setTag(i);
				// The dot size of 39 by 10 is in raw pixels, and the tag records the page index.
				pageIndicator.setLayoutParams(new LinearLayout.LayoutParams(39, 10));
				pageIndicator.setPadding(10, 0, 10, 5);
				mFragment.mPageHeader.addView(pageIndicator);
			}
			// Selecting the first dot matches the setCurrentItem(0) call made in onCreateView.
			mFragment.mPageHeader.getChildAt(0).setSelected(true);
		}
	}
}
