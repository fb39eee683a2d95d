/*
 * Edits three parallel comma-separated parameters, "code", "icon" and "label", as one list whose
 * rows pair the entries at the same index. builderListAdapter splits the three values into arrays
 * and binds them. Tapping a row records its position and opens a dialog with one text box per
 * field. The OK listener writes the boxes back into the arrays at that position, joins each array
 * into its parameter's value and rebuilds the list from the parameters. The arrays, selectPosition
 * and the three text boxes are shared between these steps.
 */
package com.dalravex.smarthome.equipment.params;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrono.assistance.SCEquipmentTemplateParam;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.utils.AlertDialogUtil;
import com.dalravex.smarthome.adapter.ListSimpleAdapter;
import com.dalravex.smarthome.widget.DalraVexDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 编辑以逗号分隔的 code、icon、label 参数列表的界面
 */
public class ActivityTVParams extends AbstractListParams {
	private int selectPosition = -1;
	private ListSimpleAdapter mSimpleAdapter;
	/**
	 * Parallel arrays from the last split; the OK listener edits them in place and each rebuild
	 * replaces them.
	 */
	private String[] mCodes;
	private String[] mIcons;
	private String[] mLabels;
	/**
	 * Text boxes of the dialog most recently built; the OK listener reads all three.
	 */
	private EditText mCodeEditText;
	private EditText mLabelEditText;
	private EditText mImageEditText;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		builderListAdapter();
	}
	
	protected void builderListAdapter() {

		mCodes = getParams().get("code").getValue().split(",");
		mIcons = getParams().get("icon").getValue().split(",", -1);
		mLabels = getParams().get("label").getValue().split(",", -1);
		List<HashMap<String, String>> dataAdapter = new ArrayList<HashMap<String, String>>();

		// The number of code entries sets the row count. The icon and label arrays must have at
		// least as many entries at each index. The code split drops trailing empty entries, so
		// "a,b," gives 2 rows; the icon and label splits keep them, so an empty last value stays.
		for (int i = 0; i < mCodes.length; i++) {
			// Each row map carries the icon under both "image", which the adapter binds to
			// R.id.image, and "icon", which builderView reads. For code "1,2", icon "a,b" and
			// label "x,y", the second row is label y, image b, code 2, icon b.
			HashMap<String, String> listDataMap = new HashMap<String, String>();
			listDataMap.put("label", mLabels[i]);
			listDataMap.put("image", mIcons[i]);
			listDataMap.put("code", mCodes[i]);
			listDataMap.put("icon", mIcons[i]);
			dataAdapter.add(listDataMap);
		}

		
	   mSimpleAdapter = new ListSimpleAdapter(getActivity(), dataAdapter, R.layout.zyt_item_setting_params, new String[] { "label", "image" }, new int[] { R.id.label, R.id.image });
	   // The click listener is set directly on the list view and is set again on each rebuild.
	   getListView().setOnItemClickListener(onEquipmentParamItemClickListener);

	   setListAdapter(mSimpleAdapter);
	}
	
	AdapterView.OnItemClickListener onEquipmentParamItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> listview, View view, int position, long id) {
			// Kept for the OK listener, which applies the edit to this index of all three arrays.
			selectPosition = position;
			@SuppressWarnings("unchecked")
			HashMap<String,String> paramItem = (HashMap<String,String>)listview.getAdapter().getItem(position);

			DalraVexDialog dialog = new DalraVexDialog(getActivity());
			dialog.show();	
			dialog.setTitle("设置参数");
			dialog.setIcon(R.drawable.zyt_license);
			dialog.setCancelable(false);
			dialog.setButton(getResources().getString(R.string.app_btnok), onOKClickListener);
			dialog.setButton2(getResources().getString(R.string.app_btncancel), onCloseClickListener);
			dialog.setView(builderView(paramItem));
		}
	};
	
	
	DialogInterface.OnClickListener onOKClickListener=new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			
			if (selectPosition > -1) {
				// All three arrays are indexed by the same position. Commas are removed from the
				// edited values so that each one stays a single entry at the next split.
				mLabels[selectPosition] = mLabelEditText.getText().toString().replace(",", "");
				mIcons[selectPosition] = mImageEditText.getText().toString().replace(",", "");
				mCodes[selectPosition] = mCodeEditText.getText().toString().replace(",", "");

				SCEquipmentTemplateParam codeEquipmentParams = getParams().get("code");
		    	// Joining rebuilds the stored value; for example codes ["1","2"] with row 1 edited
		    	// to "3,4" become "1,34". Clearing the last code gives "1,", and the next split
		    	// drops the trailing entry, so the list then has one row fewer.
		    	codeEquipmentParams.setValue(TextUtils.join(",", mCodes));
				// The same object fetched above is stored back under the same key.
				getParams().put("code", codeEquipmentParams);

				SCEquipmentTemplateParam iconEquipmentParams = getParams().get("icon");
		    	iconEquipmentParams.setValue(TextUtils.join(",", mIcons));
				getParams().put("icon", iconEquipmentParams);

				SCEquipmentTemplateParam labelEquipmentParams = getParams().get("label");
				labelEquipmentParams.setValue(TextUtils.join(",", mLabels));
				getParams().put("label", labelEquipmentParams);
				
				// Rebuilding re-splits the joined values, so the arrays and rows match what was
				// stored.
				builderListAdapter();
				selectPosition = -1;
				dialog.dismiss();
				AlertDialogUtil.setClose(dialog);
			}
		}
	};

	DialogInterface.OnClickListener onCloseClickListener=new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Cancel leaves the arrays and parameters unchanged; selectPosition keeps the tapped
			// index until the next tap.
			dialog.dismiss();
			AlertDialogUtil.setClose(dialog);
		}
	};
	
	
	/**
	 * Builds the dialog body: three vertical sections for name, icon and code, each a caption over
	 * a full-width text box prefilled from the tapped row.
	 */
	private LinearLayout builderView(HashMap<String, String> paramItem) {
		LinearLayout linearLayout = new LinearLayout(getActivity());
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setPadding(20, 0, 20, 0);
		
		LinearLayout labelLinearLayout = new LinearLayout(getActivity());
		labelLinearLayout.setOrientation(LinearLayout.VERTICAL);
		TextView labelTextView=new TextView(getActivity());
		labelTextView.setText("名 称");
		labelLinearLayout.addView(labelTextView);
		mLabelEditText = new EditText(getActivity());
		mLabelEditText.setText(paramItem.get("label").toString());
		// The parameter's "edit" string is parsed as an int for setRight. "0" makes the box
		// read-only, "1" or "2" gives it a blue background, and "3" hides it; a non-numeric string
		// throws NumberFormatException.
		setRight(mLabelEditText, Integer.parseInt(getParams().get("label").getEdit()));
		labelLinearLayout.addView(mLabelEditText, LP_FW);
		linearLayout.addView(labelLinearLayout, LP_FW);
		
		
		LinearLayout imageLinearLayout = new LinearLayout(getActivity());
		imageLinearLayout.setOrientation(LinearLayout.VERTICAL);
		TextView imageTextView=new TextView(getActivity());
		imageTextView.setText("图 标");
		imageLinearLayout.addView(imageTextView, LP_FW);
		mImageEditText = new EditText(getActivity());
		mImageEditText.setText(paramItem.get("icon").toString());
		setRight(mImageEditText, Integer.parseInt(getParams().get("icon").getEdit()));
		imageLinearLayout.addView(mImageEditText, LP_FW);
		linearLayout.addView(imageLinearLayout, LP_FW);
	

		LinearLayout codeLinearLayout = new LinearLayout(getActivity());
		codeLinearLayout.setOrientation(LinearLayout.VERTICAL);
		TextView codeTextView=new TextView(getActivity());
		codeTextView.setText("编码值");
		codeLinearLayout.addView(codeTextView, LP_FW);
		mCodeEditText = new EditText(getActivity());
		mCodeEditText.setText(paramItem.get("code").toString());
		setRight(mCodeEditText, Integer.parseInt(getParams().get("code").getEdit()));
		codeLinearLayout.addView(mCodeEditText, LP_FW);
		linearLayout.addView(codeLinearLayout, LP_FW);
		
		return linearLayout;
	}

}
