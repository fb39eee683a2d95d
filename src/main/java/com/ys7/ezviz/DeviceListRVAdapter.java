/*
 * Feeds a RecyclerView one row per EZDeviceInfo, showing the device name on a background colour
 * that alternates with the row position. The adapter keeps its own list. The constructor and the
 * add methods fill it, and clearDeviceList empties it. getItemCount and onBindViewHolder both read
 * that list, so an adapter position is a direct index into it.
 */
package com.ys7.ezviz;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.ArrayList;
import java.util.List;

import neat.smart.assistance.pad.R;

public class DeviceListRVAdapter extends RecyclerView.Adapter<DeviceListRVAdapter.DeviceListItemRVViewHolder> {

    /**
     * Holds the adapter's own copy. The constructor and addDeviceList copy elements into it rather
     * than keeping the caller's list, so later edits to that list do not change the rows.
     */
    private List<EZDeviceInfo> mDeviceList = new ArrayList<EZDeviceInfo>();

    private IDeviceListItemActionListener mItemActionListener;

    /**
     * Each callback receives the adapter, the row's view and the adapter position of the row.
     */
    public interface IDeviceListItemActionListener {
        void onClickForRealPlay(DeviceListRVAdapter adapter, View view, int position);
        void onClickForSetting(DeviceListRVAdapter adapter, View view, int position);
        void onClickForStorage(DeviceListRVAdapter adapter, View view, int position);
    }

    public class DeviceListItemRVViewHolder extends RecyclerView.ViewHolder {
        TextView deviceNameTextView;

        public DeviceListItemRVViewHolder(View itemView) {
            super(itemView);
            // Looks up the name view once per holder, so each rebind of a recycled row reuses the
            // reference instead of searching the layout again.
            deviceNameTextView = (TextView) itemView.findViewById(R.id.ezviz_device_list_item_name);
        }
    }

    /**
     * A null list leaves the adapter empty, with zero items, instead of failing.
     */
    public DeviceListRVAdapter(@Nullable List<EZDeviceInfo> deviceList) {
        if (deviceList != null) {
            mDeviceList.addAll(deviceList);
        }
    }

    public void setItemActionListener(IDeviceListItemActionListener listener) {
        mItemActionListener = listener;
    }

    public void addDeviceInfo(EZDeviceInfo deviceInfo) {
        // Keeps nulls out of the list, because onBindViewHolder calls getDeviceName on each entry
        // without checking it.
        if (deviceInfo != null) {
            mDeviceList.add(deviceInfo);
        }
    }

    public void addDeviceList(List<EZDeviceInfo> deviceList) {
        if (deviceList != null) {
            mDeviceList.addAll(deviceList);
        }
    }

    public void clearDeviceList() {
        mDeviceList.clear();
    }

    @Override
    public int getItemCount() {
        return mDeviceList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public DeviceListItemRVViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot false resolves the row's layout params
        // against the RecyclerView and leaves attaching the view to it.
        View itemView = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.ezviz_device_list_item_vh, parent, false);
        return new DeviceListItemRVViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DeviceListItemRVViewHolder holder, int position) {
        EZDeviceInfo deviceInfo = mDeviceList.get(position);
        holder.deviceNameTextView.setText(deviceInfo.getDeviceName());

        // Even positions get opaque green and odd positions opaque blue. For example, position 4
        // gives 4 % 2 = 0, which is green, and position 7 gives 1, which is blue. A position is
        // never negative, so the default branch is not reached.
        switch (position % 2) {
            case 0:
                holder.itemView.setBackgroundColor(0xFF00FF00);
                break;
            case 1:
                holder.itemView.setBackgroundColor(0xFF0000FF);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBindViewHolder(DeviceListItemRVViewHolder holder, int position, List<Object> payloads) {
        // Delegating to super runs the two-argument bind, so a payload update repaints the whole
        // row.
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public void onViewAttachedToWindow(DeviceListItemRVViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(DeviceListItemRVViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewRecycled(DeviceListItemRVViewHolder holder) {
        super.onViewRecycled(holder);
    }
}
