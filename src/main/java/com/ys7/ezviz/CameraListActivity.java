/*
 * Shows the cameras of one device, received as the parcelable "deviceInfo" extra, in a grid backed
 * by CameraListAdapter. The adapter reports taps through the ICameraItemActionListener methods
 * here. These forward the same device, plus the tapped position as "cameraIndex", to the live-view
 * or playback screen. If the extra is missing, only the title and a toast are set and no adapter
 * is created.
 */
package com.ys7.ezviz;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

import neat.smart.assistance.pad.R;

public class CameraListActivity extends AppCompatActivity implements CameraListAdapter.ICameraItemActionListener {
	/**
	 * Passed to the adapter, which divides the screen width by it to size each item.
	 */
	private int mColumnNum =3;
	private CameraListAdapter mCameraListAdapter;
	private GridView mCameraListGridView;
	private EZDeviceInfo mDeviceInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ezviz_activity_camera_list);

		Intent intent = getIntent();
		if (intent == null) {
			Toast.makeText(this, "无效的设备信息", Toast.LENGTH_SHORT).show();
			setTitle("无效的设备信息");
			return;
		}

		mDeviceInfo = (EZDeviceInfo) intent.getParcelableExtra("deviceInfo");
		if (mDeviceInfo == null) {
			setTitle("无效的设备信息");
			Toast.makeText(this, "无效的设备信息", Toast.LENGTH_SHORT).show();
			return;
		}

		setTitle(mDeviceInfo.getDeviceName());

		mCameraListAdapter = new CameraListAdapter(this, mColumnNum, mDeviceInfo);
		mCameraListAdapter.setItemOnClickListener(this);

		mCameraListGridView = (GridView) findViewById(R.id.ezviz_camera_list_gridview);
		mCameraListGridView.setAdapter(mCameraListAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 设备信息无效时没有创建适配器
		if (mCameraListAdapter != null) mCameraListAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick4Storage(View itemView, int position) {
		// Playback opens only when the device status is exactly 1, the same value
		// AddDeviceActivity requires before adding.
		if (mDeviceInfo.getStatus() != 1) {
			Toast.makeText(this, "设备不在线", Toast.LENGTH_SHORT).show();
			return;
		}

		Intent intent = new Intent(this, PlaybackActivity.class);
		intent.putExtra("deviceInfo", mDeviceInfo);
		intent.putExtra("cameraIndex", position);
		startActivity(intent);
	}

	@Override
	public void onClick4RealPlay(View itemView, int position) {
		// getItem returns null outside the adapter's list. The next check also bounds the position
		// by the device's reported camera count before it is sent as cameraIndex.
		EZCameraInfo cameraInfo = (EZCameraInfo) mCameraListAdapter.getItem(position);
		if (cameraInfo == null) {
			Toast.makeText(this, "无效的设备信息", Toast.LENGTH_SHORT).show();
			return;
		}
		if (position < 0 || position >= mDeviceInfo.getCameraNum()) {
			Toast.makeText(this, "无效的设备信息", Toast.LENGTH_SHORT).show();
			return;
		}

		Intent intent = new Intent(this, RealplayActivity.class);
		intent.putExtra("deviceInfo", mDeviceInfo);
		intent.putExtra("cameraIndex", position);
		startActivity(intent);
	}

	@Override
	public void onClick4Setting(View itemView, int position) {
	}
}
