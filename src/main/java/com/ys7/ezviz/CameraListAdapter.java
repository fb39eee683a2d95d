/*
 * Adapts the camera list of one EZDeviceInfo for a grid, with one recycled item per camera showing
 * its name and last saved preview from SnapImageSaver. Each item's preview, setting and storage
 * views carry their position as a tag. The adapter itself is their click listener and turns a
 * click into the matching ICameraItemActionListener call. Count and items are read from the device
 * info on every call, so notifyDataSetChanged is enough to redraw with new previews.
 */
package com.ys7.ezviz;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.ys7.ezvizsdk.SnapImageSaver;

import neat.smart.assistance.collections.Utils.ScreenUtil;
import neat.smart.assistance.pad.R;

public class CameraListAdapter extends BaseAdapter implements View.OnClickListener{
	private Context mContext;
	/**
	 * Must be at least 1, because getView divides the screen width by it.
	 */
	private int mColumnNum = 0;
	private EZDeviceInfo mDeviceInfo;

	public CameraListAdapter(Context context, int columnNum, EZDeviceInfo deviceInfo) {
		mContext = context;
		mColumnNum = columnNum;
		mDeviceInfo = deviceInfo;
	}

	/**
	 * Child views of one item, stored in the item's tag so a recycled item skips findViewById.
	 */
	public static class ViewHolder {
		public ImageView previewImageView;
		public TextView nameLabel;
		public TextView emptyLabel;

		public TextView onlineTextView;
		public ImageView settingImageView;

		public ImageView storageImageView;
	}

	/**
	 * Implemented by the hosting screen. Each method receives the clicked child view and the
	 * position read from its tag.
	 */
	public interface ICameraItemActionListener {
		void onClick4RealPlay(View itemView, int position);
		void onClick4Setting(View itemView, int position);
		void onClick4Storage(View itemView, int position);
	}

	private ICameraItemActionListener mItemActionListener;
	public void setItemOnClickListener(ICameraItemActionListener listener) {
		mItemActionListener = listener;
	}

	/**
	 * Same bounds rule as getItem but typed: null for any index outside 0 to size minus 1.
	 */
	public EZCameraInfo cameraInfoAtIndex(int index) {
		if (index < 0 || index >= mDeviceInfo.getCameraInfoList().size()) return null;
		return mDeviceInfo.getCameraInfoList().get(index);
	}

	@Override
	public int getCount() {
		return mDeviceInfo.getCameraInfoList().size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.ezviz_camera_list_item_vh, null);

			// Gaps between columns are subtracted before dividing. For example, if dip2px returns
			// 30 for 15, with 3 columns and a 1920-pixel screen, space is 60 and width is (1920 -
			// 60) / 3 = 620.
			int space = ScreenUtil.dip2px(mContext, 15) * (mColumnNum - 1);
			int width = (mContext.getResources().getDisplayMetrics().widthPixels - space) / mColumnNum;
			int height = ScreenUtil.dip2px(mContext, 300);
			AbsListView.LayoutParams param = new AbsListView.LayoutParams(width, height);
			convertView.setLayoutParams(param);

			viewHolder.nameLabel = (TextView) convertView.findViewById(R.id.ezviz_camera_list_item_name);
			viewHolder.emptyLabel = (TextView) convertView.findViewById(R.id.ezviz_camera_list_item_empty_label);
			viewHolder.onlineTextView = (TextView) convertView.findViewById(R.id.ezviz_camera_list_item_online);
			viewHolder.previewImageView = (ImageView) convertView.findViewById(R.id.ezviz_camera_list_item_preview);
			viewHolder.previewImageView.setOnClickListener(this);
			viewHolder.settingImageView = (ImageView) convertView.findViewById(R.id.ezviz_camera_list_item_setting);
			viewHolder.settingImageView.setOnClickListener(this);
			viewHolder.storageImageView = (ImageView) convertView.findViewById(R.id.ezviz_camera_list_item_storage);
			viewHolder.storageImageView.setOnClickListener(this);

			// The online label and setting icon are hidden once at inflation and never shown again
			// here.
			viewHolder.onlineTextView.setVisibility(View.GONE);
			viewHolder.settingImageView.setVisibility(View.GONE);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Tags are reset on every bind, not only on inflation, because a recycled view may still
		// carry another item's position.
		viewHolder.previewImageView.setTag(position);
		viewHolder.settingImageView.setTag(position);
		viewHolder.storageImageView.setTag(position);

		EZCameraInfo cameraInfo = (EZCameraInfo) getItem(position);
		if (cameraInfo != null) {
			// A null bitmap also clears any image left over from a recycled item, and the empty
			// label is shown in its place.
			Bitmap previewImage = SnapImageSaver.getCameraPreviewImage(mDeviceInfo.getDeviceSerial(), cameraInfo.getCameraNo());
			if (previewImage == null) {
				viewHolder.emptyLabel.setText("没有预览记录");
				viewHolder.emptyLabel.setVisibility(View.VISIBLE);
			} else {
				viewHolder.emptyLabel.setText("");
				viewHolder.emptyLabel.setVisibility(View.GONE);
			}
			viewHolder.previewImageView.setImageBitmap(previewImage);
			viewHolder.nameLabel.setText(cameraInfo.getCameraName());
		} else {
			viewHolder.emptyLabel.setText("无效的设备信息");
			viewHolder.emptyLabel.setVisibility(View.VISIBLE);
			viewHolder.previewImageView.setImageBitmap(null);
			viewHolder.nameLabel.setText("无效的设备信息");
		}

		return convertView;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions return null, which getView renders as the invalid-device state.
		if (position < 0 || getCount() <= position) return null;
		return mDeviceInfo.getCameraInfoList().get(position);
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored until a listener has been set.
		if (mItemActionListener == null) return;
		switch (v.getId()) {
			case R.id.ezviz_camera_list_item_preview:
				// The tag holds the Integer set in getView; toString followed by parseInt recovers
				// the position.
				mItemActionListener.onClick4RealPlay(v, Integer.parseInt(v.getTag().toString()));
				break;

			case R.id.ezviz_camera_list_item_setting:
				mItemActionListener.onClick4Setting(v, Integer.parseInt(v.getTag().toString()));
				break;

			case R.id.ezviz_camera_list_item_storage:
				mItemActionListener.onClick4Storage(v, Integer.parseInt(v.getTag().toString()));
				break;
		}
	}
}
