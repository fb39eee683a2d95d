/*
 * Shows one item from a list of maps as an icon and a label, and lets the user pick another item
 * through a SelectListDialog. The fields array names the keys: fields[0] holds the icon name
 * resolved through IconUtil, and fields[1] holds the label text. setAdapter and setSelection both
 * store their value and call initUI, which redraws only when both data and fields are present, so
 * either call order works. The choose button appears only when there are at least two items.
 * Picking in the dialog updates the index, icon and label, then tells the registered
 * OnSelectItemListener.
 */
package com.dalravex.smarthome.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.utils.IconUtil;

import java.util.List;
import java.util.Map;

public class ZytCustomSpinner extends LinearLayout {
	private List<? extends Map<String, ?>> mData = null;
	/**
	 * -1 means nothing is selected; initUI and getSelectItemObject skip their lookups in that
	 * case.
	 */
	private int mSelectedIndex = -1;
	private Context mContext;
	private View mView;
	private ImageView mImg;
	private TextView mTxt;
	private LinearLayout mLine;
	private ZytCustomButton mChooseBtn;
	private String mTitle;
	private String[] mFields = null;

	public ZytCustomSpinner(Context context) {
		super(context);
		mContext = context;
		this.create();
	}

	public ZytCustomSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		this.create();
	}

	/**
	 * <p>
	 * 
	 * <pre>
	 * 功能说明：创建spinner控件
	 * </pre>
	 * 
	 * </p>
	 */
	private void create() {
		mView = LayoutInflater.from(this.mContext)
				.inflate(R.layout.zyt_layout_custom_spinner, null);
		mImg = (ImageView) mView.findViewById(R.id.image);
		mTxt = (TextView) mView.findViewById(R.id.label);
		mChooseBtn = (ZytCustomButton) mView.findViewById(R.id.choosebtn);
		mChooseBtn.setOnClickListener(selectItemClick);
		// Stays hidden until initUI finds more than one item to choose from.
		mChooseBtn.setVisibility(View.GONE);
		mLine = (LinearLayout) mView.findViewById(R.id.splitlayoutline);
		this.addView(this.mView);
	}

	/**
	 * Opens a new dialog on each click, seeded with the current title, selection and data.
	 */
	View.OnClickListener selectItemClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			SelectListDialog selectIconDialog = new SelectListDialog(
					mContext, true);
			selectIconDialog.setTitle(mTitle);
			selectIconDialog.setSelected(mSelectedIndex);
			selectIconDialog.setAdapter(mData, mFields);
			selectIconDialog.Show();
			selectIconDialog
					.setOnSelectIconListener(new SelectListDialog.OnSelectIconListener() {
						@Override
						public synchronized void onSelectIconClick(
								int selectedIndex) {
							// Without fields nothing changes, not even the stored index. Example:
							// with fields {"icon","name"} and a pick of 2, the image comes from
							// String.valueOf(mData.get(2).get("icon")) and the label from
							// mData.get(2).get("name").
							if (mFields != null && mFields.length > 0) {
								mSelectedIndex = selectedIndex;
								mImg.setImageResource(IconUtil.get_ImageRSID(
										mContext, String.valueOf(mData.get(
												selectedIndex).get(mFields[0]))));
								if (mFields.length > 1)
									mTxt.setText(mData.get(selectedIndex).get(
											mFields[1]).toString());
								// The listener hears about the pick only after the view already
								// shows it.
								if (onSelectListener != null)
									onSelectListener.onSelectItemClick(mData,
											selectedIndex);
							}
						}
					});
		}
	};

	/**
	 * <p>
	 * 
	 * <pre>
	 * 功能说明：设置适配器
	 * 参数及返回值说明：
	 * 		data：数据
	 *      fields：数据中图片字段及图片下方文字字段
	 * </pre>
	 * 
	 * </p>
	 */
	public void setAdapter(List<? extends Map<String, ?>> data, String[] fields) {
		mData = data;
		mFields = fields;
		initUI();
	}

	/**
	 * <p>
	 * 
	 * <pre>
	 * 功能说明：获取当前适配器数据
	 * </pre>
	 * 
	 * </p>
	 */
	public List<? extends Map<String, ?>> getAdapterData() {
		return mData;
	}

	/**
	 * <p>
	 * 
	 * <pre>
	 * 功能说明：设置标题
	 * </pre>
	 * 
	 * </p>
	 */
	public void setTitle(String title) {
		mTitle = title;
	}

	/**
	 * <p>
	 * 
	 * <pre>
	 * 功能说明：设置默认图标和文字说明
	 * 参数及返回值说明：
	 * 		icon:图标名称
	 * 		txt:文字说明
	 * </pre>
	 * 
	 * </p>
	 */
	public void setIcon(String icon, String txt) {
		if (!TextUtils.isEmpty(icon)) {
			mImg.setImageResource(IconUtil.get_ImageRSID(mContext, icon));
		}
		if (!TextUtils.isEmpty(txt)) {
			mTxt.setText(txt);
		}
	}

	/**
	 * <p>
	 * 
	 * <pre>
	 * 功能说明：设置当前选择项
	 * 参数及返回值说明：
	 * 		defaultSelected:选中项索引
	 * </pre>
	 * 
	 * </p>
	 */
	public void setSelection(int defaultSelected) {
		// If this is called before setAdapter, the index is only stored, and it is applied when
		// setAdapter runs initUI.
		mSelectedIndex = defaultSelected;
		initUI();
	}

	/**
	 * <p>
	 * 
	 * <pre>
	 * 功能说明：初始化xml界面
	 * </pre>
	 * 
	 * </p>
	 */
	private void initUI() {
		if (mFields != null && mFields.length > 0 && mData != null
				&& mData.size() > 0) {
			// With no selection, whatever setIcon put in the image and label stays in place.
			if (mSelectedIndex > -1) {
				mImg.setImageResource(IconUtil.get_ImageRSID(mContext,
						String.valueOf(mData.get(mSelectedIndex).get(
								mFields[0]))));
				if (mFields.length > 1)
					mTxt.setText(mData.get(mSelectedIndex).get(mFields[1])
							.toString());
			}
			// A single item leaves the user nothing to switch to, so the button and its divider
			// line are hidden.
			if (mData.size() > 1) {
				mLine.setVisibility(View.VISIBLE);
				mChooseBtn.setVisibility(View.VISIBLE);
			} else {
				mChooseBtn.setVisibility(View.GONE);
				mLine.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * <p>
	 * 
	 * <pre>
	 * 功能说明：获取当前选择项索引
	 * </pre>
	 * 
	 * </p>
	 */
	public int getSelectedItemPosition() {
		return mSelectedIndex;
	}

	/**
	 * <p>
	 * 
	 * <pre>
	 * 功能说明：获取当前选择项object
	 * 参数及返回值说明：
	 * 		filder:key
	 * </pre>
	 * 
	 * </p>
	 */
	public Object getSelectItemObject(String filder) {
		// When nothing is selected the result is a fresh Object rather than null; a selected map
		// that lacks the key yields null.
		Object object = new Object();
		if (mSelectedIndex > -1) {
			Map<String, ?> map = mData.get(mSelectedIndex);
			object = map.get(filder);
		}
		return object;
	}

	public interface OnSelectItemListener {
		void onSelectItemClick(List<? extends Map<String, ?>> data, int position);
	}

	/**
	 * Set through setOnSelectIconListener; while it is null, picks update the view without
	 * notifying anyone.
	 */
	private OnSelectItemListener onSelectListener = null;

	public void setOnSelectIconListener(OnSelectItemListener selectItemListener) {
		onSelectListener = selectItemListener;
	}
}
