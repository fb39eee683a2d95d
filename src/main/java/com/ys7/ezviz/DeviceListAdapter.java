/*
 * Backs the device grid: it holds an ordered list of EZDeviceInfo, builds one cell per device and
 * passes icon taps on to an IDeviceItemActionListener along with the cell's position.
 * Single-camera devices show one saved preview image with setting and storage icons. Multi-camera
 * devices show a nested grid with one preview per camera and hide the storage icon. getView stores
 * each cell's position as a tag on its clickable views, and onClick and onItemClick read it back
 * so the listener knows which device was tapped. The list changes only through the add and remove
 * methods, which do not notify, so callers call notifyDataSetChanged.
 */
package com.ys7.ezviz;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.ys7.ezvizsdk.SnapImageSaver;

import java.util.ArrayList;
import java.util.List;

import neat.smart.assistance.collections.Utils.ScreenUtil;
import neat.smart.assistance.pad.R;

public class DeviceListAdapter extends BaseAdapter implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Each callback gets the tapped view and the adapter position of its device, and real play
     * also fires for a tap on any camera tile of a multi-camera cell.
     */
    public interface IDeviceItemActionListener{
        public void onClick4RealPlay(View itemView,int position);
        public void onClick4Setting(View itemView,int position);
        public void onClick4Storage(View itemView,int position);
    }

    /**
     * Cached on each inflated cell through setTag, so a recycled cell skips the findViewById
     * lookups.
     */
    public static class ViewHolder{
        public TextView emptyLabel;
        public TextView nameLabel;
        public TextView onlineTextView;
        public ImageView previewImageView;
        public GridView previewGridView;

        public android.widget.ImageView settingImageView;
        public android.widget.ImageView storageImageView;
    }

    private IDeviceItemActionListener mItemActionListener;
    private Context mContext = null;
    /**
     * Number of columns the screen width is split between when cells are sized.
     */
    private int mColumnNum = 0;
    private List<EZDeviceInfo> mDeviceInfoList = new ArrayList<EZDeviceInfo>();

    public DeviceListAdapter(Context context,int colunmNum){
        this.mContext = context;
        mColumnNum = colunmNum;
    }

    public void setItemOnClickListener(IDeviceItemActionListener listener){
        mItemActionListener = listener;
    }

    /**
     * Null devices are skipped, so the list never holds null and getView gets null only from an
     * out-of-range getItem.
     */
    public void addDevice(EZDeviceInfo deviceInfo){
        if(deviceInfo != null)
        {
            mDeviceInfoList.add(deviceInfo);
        }
    }

    /**
     * Appends in order, and null or empty input changes nothing.
     */
    public void addDeviceList(List<EZDeviceInfo> deviceInfoList){
        if(deviceInfoList != null && deviceInfoList.size() > 0){
            mDeviceInfoList.addAll(deviceInfoList);
        }
    }

    public void removeAllDevices(){
        mDeviceInfoList.clear();
    }

    /**
     * Serials are matched ignoring case and only the first match is removed, and returning right
     * after remove stops the for-each over a changed list. An empty serial removes nothing.
     */
    public void removeDevice(String deviceSerial){
        if(!deviceSerial.isEmpty()) {
            for (EZDeviceInfo deviceInfo : mDeviceInfoList) {
                if (deviceInfo.getDeviceSerial().equalsIgnoreCase(deviceSerial)) {
                    mDeviceInfoList.remove(deviceInfo);
                    return;
                }
            }
        }
    }

    /**
     * Uses the same bounds rule as getItem and returns null outside 0 to size minus 1.
     */
    public EZDeviceInfo deviceInfoAtIndex(int index)
    {
        if(index>=0 && index<mDeviceInfoList.size()){
            return mDeviceInfoList.get(index);
        }
        return null;
    }

    @Override
    public int getCount() {
        return mDeviceInfoList.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when devices are removed.
        return position;
    }

    @Override
    public Object getItem(int position) {
        if(position>=0 && getCount()>position)
        {
            return mDeviceInfoList.get(position);
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EZDeviceInfo deviceInfo = (EZDeviceInfo) this.getItem(position);
        ViewHolder vh = null;

        // Only newly inflated cells get sizing, holder lookups and listeners, and a recycled cell
        // keeps them and only gets new tags and content.
        if(convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ezviz_device_list_item_vh,null);

            // The screen width minus a 15dp gap between each pair of columns is split evenly: if
            // 15dp were 30px on a 1200px-wide screen with 3 columns, the margin is 60 and each
            // cell is (1200-60)/3 = 380px, with a fixed 300dp height.
            int margin =  ScreenUtil.dip2px(mContext,15) * (mColumnNum - 1);
            int itemWidth = (mContext.getResources().getDisplayMetrics().widthPixels - margin) / mColumnNum;
            int itemHeight = ScreenUtil.dip2px(mContext,300);
            AbsListView.LayoutParams param = new AbsListView.LayoutParams(itemWidth, itemHeight);
            convertView.setLayoutParams(param);

            vh.nameLabel = (TextView)convertView.findViewById(R.id.ezviz_device_list_item_name);
            vh.emptyLabel = (TextView)convertView.findViewById(R.id.ezviz_device_list_item_empty_label);
            vh.onlineTextView = (TextView)convertView.findViewById(R.id.ezviz_device_list_item_online);
            vh.previewImageView = (ImageView)convertView.findViewById(R.id.ezviz_device_list_item_preview);
            vh.previewGridView = (GridView)convertView.findViewById(R.id.ezviz_device_list_item_preview_grid);
            vh.settingImageView = (ImageView)convertView.findViewById(R.id.ezviz_device_list_item_setting);
            vh.storageImageView = (ImageView)convertView.findViewById(R.id.ezviz_device_list_item_storage);


            vh.previewImageView.setOnClickListener(this);
            vh.previewGridView.setOnItemClickListener(this);
            vh.settingImageView.setOnClickListener(this);
            vh.storageImageView.setOnClickListener(this);

            convertView.setTag(vh);
        }
        else{
            vh = (ViewHolder)convertView.getTag();
        }
        // Tags are reset on every bind because a recycled cell may now show another position, and
        // onClick reads them back.
        vh.previewImageView.setTag(position);
        vh.settingImageView.setTag(position);
        vh.storageImageView.setTag(position);

        if(deviceInfo != null) {

            vh.onlineTextView.setText(deviceInfo.getStatus() == 1 ? "在线" : "不在线");

            // More than one camera switches the cell to the nested grid and hides the single
            // preview, the empty label and the storage icon.
            if (deviceInfo.getCameraNum() > 1) {
                vh.storageImageView.setVisibility(View.GONE);
                vh.previewGridView.setVisibility(View.VISIBLE);
                vh.previewImageView.setVisibility(View.GONE);
                vh.emptyLabel.setVisibility(View.GONE);

                vh.nameLabel.setText(deviceInfo.getDeviceName());

                // A new inner adapter is made on each bind around this device, and its tile count
                // is the device's camera count.
                vh.previewGridView.setAdapter(new BaseAdapter() {
                    @Override
                    public int getCount() {
                        return deviceInfo.getCameraNum();
                    }

                    @Override
                    public Object getItem(int i) {
                        return deviceInfo.getCameraInfoList().get(i);
                    }

                    @Override
                    public long getItemId(int i) {
                        return 0;
                    }

                    @Override
                    public View getView(int i, View view, ViewGroup viewGroup) {
                        if (view == null) {
                            view = LayoutInflater.from(mContext).inflate(R.layout.ezviz_device_list_item_vh_griditem, null);
                        }
                        int margin =  ScreenUtil.dip2px(mContext,30);
                        // Each camera tile is a sixth of the screen width less 30dp, and 150dp
                        // tall.
                        int w = (mContext.getResources().getDisplayMetrics().widthPixels - margin) / 6;
                        int h = ScreenUtil.dip2px(mContext,150);
                        AbsListView.LayoutParams param = new AbsListView.LayoutParams(w, h);
                        view.setLayoutParams(param);

                        EZCameraInfo cameraInfo = (EZCameraInfo) this.getItem(i);
                        ImageView previewImageView = (ImageView) view.findViewById(R.id.ezviz_device_list_item_vh_griditem_preview);
                        TextView emptyTextView = (TextView) view.findViewById(R.id.ezviz_device_list_item_vh_griditem_empty_label);
                        if (cameraInfo != null) {
                            // Previews come from locally saved snapshots keyed by serial and
                            // camera number, and with none saved the bitmap is null and the label
                            // names the channel.
                            Bitmap bmp = SnapImageSaver.getCameraPreviewImage(deviceInfo.getDeviceSerial(), cameraInfo.getCameraNo());
                            previewImageView.setImageBitmap(bmp);
                            if (bmp == null) {
                                emptyTextView.setText("通道" + cameraInfo.getCameraNo() + "\n没有预览记录");
                                emptyTextView.setVisibility(View.VISIBLE);
                            } else {
                                emptyTextView.setVisibility(View.GONE);
                            }
                        } else {
                            previewImageView.setImageBitmap(null);
                            emptyTextView.setVisibility(View.GONE);
                        }
                        // Tiles carry the outer device position rather than the camera index, so
                        // onItemClick reports the device.
                        view.setTag(position);
                        return view;
                    }
                });

            } else {
                // On the single-camera path the preview shows the first camera in the device's
                // list.
                EZCameraInfo cameraInfo = deviceInfo.getCameraInfoList().get(0);

                Bitmap bmp = SnapImageSaver.getCameraPreviewImage(deviceInfo.getDeviceSerial(), cameraInfo.getCameraNo());
                if (bmp == null) {
                    vh.emptyLabel.setText("没有预览记录");
                    vh.emptyLabel.setVisibility(View.VISIBLE);
                } else {
                    vh.emptyLabel.setText("");
                    vh.emptyLabel.setVisibility(View.GONE);
                }
                vh.previewImageView.setImageBitmap(bmp);
                // Visibility is set again on every bind because a recycled cell may still be in
                // the multi-camera layout.
                vh.storageImageView.setVisibility(View.VISIBLE);
                vh.previewGridView.setVisibility(View.GONE);
                vh.previewImageView.setVisibility(View.VISIBLE);
                vh.nameLabel.setText(deviceInfo.getDeviceName());

            }

        }
        else{
            // A null device shows the invalid-device text in both labels and an empty preview.
            vh.emptyLabel.setText("无效的设备信息");
            vh.emptyLabel.setVisibility(View.VISIBLE);
            vh.nameLabel.setText("无效的设备信息");
            vh.previewGridView.setVisibility(View.GONE);
            vh.previewImageView.setVisibility(View.VISIBLE);
            vh.previewImageView.setImageBitmap(null);
        }
        return convertView;
    }

    @Override
    public void onClick(View view) {
        if(mItemActionListener != null)
        {
            // Dispatches on the clicked view's id, and the position tag set in getView is read
            // back through its string form.
            switch (view.getId())
            {
                case R.id.ezviz_device_list_item_preview:
                {
                    mItemActionListener.onClick4RealPlay(view,Integer.parseInt(view.getTag().toString()));
                }
                break;
                case R.id.ezviz_device_list_item_setting:{
                    mItemActionListener.onClick4Setting(view,Integer.parseInt(view.getTag().toString()));
                }
                break;
                case R.id.ezviz_device_list_item_storage:{
                    mItemActionListener.onClick4Storage(view, Integer.parseInt(view.getTag().toString()));
                }
                break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long itemId) {
        if(mItemActionListener != null)
        {
            // The inner grid's own position is ignored and the tile tag gives the device position,
            // so a tap on any camera opens real play for the whole device.
            mItemActionListener.onClick4RealPlay(view,(int)view.getTag());
        }
    }
}
