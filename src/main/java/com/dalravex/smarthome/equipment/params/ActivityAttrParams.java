/*
 * Shows one row per device attribute parameter and lets the user change a row's value in a dialog.
 * The row maps come from BindingUtils, built from the shared parameter map. Tapping an editable
 * row stores its position and opens a dialog whose text box is built by builderView. The OK
 * listener then writes the typed text into both the row map and the matching
 * SCEquipmentTemplateParam, and rebuilds the list from the parameters. selectPosition, mIsShow and
 * mValueEditText carry the state of the open dialog from the tap to the button listeners.
 */
package com.dalravex.smarthome.equipment.params;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.solrono.assistance.SCEquipmentTemplateParam;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.utils.BindingUtils;
import com.dalravex.smarthome.widget.DalraVexDialog;

import java.util.HashMap;
import java.util.List;

/**
 * 设备属性参数修改界面
 */
public class ActivityAttrParams extends AbstractListParams {
	
	private AttrViewAdapter mSimpleAdapter;
	/**
	 * Points at the text box of the dialog most recently built; the OK listener reads the new
	 * value from it.
	 */
	private EditText mValueEditText;
	
	
	private int selectPosition = -1;
	/**
	 * True while a dialog is open, so further row taps are ignored until OK or cancel clears it.
	 */
	private boolean mIsShow=false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		builderListAdapter();
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}

	/**
	 * 填充参数列表数据
	 */
	
	protected void builderListAdapter() {

		// A null list leaves the current adapter in place, so the screen keeps showing the old
		// rows.
		List<HashMap<String, Object>> list = BindingUtils.builderEquipmentTemplateParamAdapter(getParams());
		if(list != null){
			mSimpleAdapter = new AttrViewAdapter(getActivity(), list);
			setListAdapter(mSimpleAdapter);
			mSimpleAdapter.notifyDataSetChanged();
		}
	
		
	}
	
	/**
	 * 刷新列表数据
	 */
	public void refreshData(){
		builderListAdapter();
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
	
		HashMap<String, Object> paramItem = (HashMap<String, Object>)l.getAdapter().getItem(position);
		// Edit codes 0 and 3, which setRight treats as read-only and hidden, open no dialog; for
		// example a row with edit "2" opens one, and a row with "0" does nothing.
		String edit=paramItem.get("edit").toString();
		
		if (!mIsShow) {
			if (!edit.equalsIgnoreCase("0") && !edit.equalsIgnoreCase("3")) {
				mIsShow=true;
				selectPosition = position;
				DalraVexDialog dialog = new DalraVexDialog(getActivity());
				dialog.show();	
				dialog.setTitle("参数设置");
				dialog.setIcon(R.drawable.zyt_license);
				dialog.setCancelable(false);
				dialog.setButton(getResources().getString(R.string.app_btnok), onOKClickListener);
				dialog.setButton2(getResources().getString(R.string.app_btncancel), onCloseClickListener);
				dialog.setView(builderView(paramItem));
			}
		}
		
	
	}
	
	DialogInterface.OnClickListener onOKClickListener=new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			
			if (selectPosition > -1) {
				@SuppressWarnings("unchecked")
				HashMap<String,Object> paramItem = (HashMap<String, Object>)mSimpleAdapter.getItem(selectPosition);
				paramItem.put("value", mValueEditText.getText().toString());
				
				String key_content = paramItem.get("content").toString();
				// The row's "content" entry is the key into the parameter map. Only when that key
				// is found is the list rebuilt and the dialog closed; otherwise the dialog stays
				// open and mIsShow stays true.
				if (getParams().containsKey(key_content)) {
					SCEquipmentTemplateParam param=getParams().get(key_content);
					param.setValue(mValueEditText.getText().toString());

					builderListAdapter();
					selectPosition = -1;
					mIsShow=false;	
					dialog.dismiss();
				}
				
			}
		}
	};

	DialogInterface.OnClickListener onCloseClickListener=new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			mIsShow=false;
			dialog.dismiss();
		}
	};
	
	

	
	private LinearLayout builderView(HashMap<String, Object> data) {
		LinearLayout linearLayout = new LinearLayout(getActivity());
		LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		linearLayout.setLayoutParams(lps);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setPadding(20, 0, 20, 0);
		
		TextView labelTextView=new TextView(getActivity());
		labelTextView.setText(data.get("label").toString());
		labelTextView.setTextColor(getResources().getColor(R.drawable.text_color));
		labelTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.zyt_title_size));
		linearLayout.addView(labelTextView);
		
		
		DisplayMetrics mDisplayMetrics=new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		int screenWidth=mDisplayMetrics.widthPixels;
		mValueEditText=new EditText(getActivity());
		mValueEditText.setWidth(screenWidth/2);
		// The cast binds before the multiplication, so the height is the truncated title size
		// times 3 over 2 in integer math: a 25.5px size gives 25*3/2 = 37.
		mValueEditText.setHeight((int)getResources().getDimension(R.dimen.zyt_title_size)*3/2);
		mValueEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.zyt_title_size));
		mValueEditText.setText(data.get("value").toString());
		mValueEditText.setSelectAllOnFocus(true);
		linearLayout.addView(mValueEditText,LP_WIGHT);
		return linearLayout;
	}
	
		
	/**
	 * Caches a row's two text views in the row's tag so that recycled rows skip findViewById.
	 */
	static class ViewHolder {
		TextView leftTxt;
		TextView rightTxt;
	}

	public class AttrViewAdapter extends BaseAdapter {
		List<HashMap<String, Object>> list;
		Context context;

		public AttrViewAdapter(Context context, List<HashMap<String, Object>> list) {
			this.list = list;
			this.context = context;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are simply the positions.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.zyt_item_setting_params, null);
				holder = new ViewHolder();
				holder.leftTxt = (TextView) convertView.findViewById(R.id.label);
				holder.rightTxt = (TextView) convertView.findViewById(R.id.label2);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// The left text shows the row's "labelalias" entry and the right text shows its
			// current "value".
			holder.leftTxt.setText(list.get(position).get("labelalias").toString());
			holder.rightTxt.setText(list.get(position).get("value").toString());
			
			
			return convertView;
		}

	}
	
}
