/*
 * Searches the local network for cameras through NativeCaller and lists each one found, marking
 * those that are already among the configured cameras. SearchCamera clears the list, starts the
 * search on a worker thread and schedules a stop three seconds later. In the meantime, results
 * arrive through callBackSearchResultData, which the bridge service calls once this fragment has
 * registered in onViewCreated. The grid is refreshed only when the search ends. onCreate starts
 * the bridge service and initialises NativeCaller; onDestroy unregisters, stops the search, frees
 * NativeCaller and stops the service.
 */
package neat.smart.assistance.pad.neat.smart.assistance.pad.maintenance;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.solrono.assistance.DCEquipment;

import java.util.ArrayList;
import java.util.List;

import neat.smart.assistance.pad.MyApplication;
import neat.smart.assistance.pad.R;
import neat.smart.assistance.pad.cam.BridgeService;

import vstc2.nativecaller.NativeCaller;

public class CameraSearchFragment extends Fragment implements
		BridgeService.AddCameraInterface {

	private GridView gridView;
	private GridViewCameraInfoAdapter adapter;
	/**
	 * Shared with the adapter, which is given this same list object, so results added here appear
	 * once the adapter is notified.
	 */
	private List<CameraInfo> cameraInfos = new ArrayList<CameraInfo>();
	/**
	 * The configured cameras, read from the application when the view is built. Search results are
	 * checked against it to mark cameras already added.
	 */
	private List<DCEquipment> equipmentInfos;
	private Context context;
	private ProgressDialog progressDialog;

	private final static int MSG_SEARCH_START = 0x1003;
	private final static int MSG_SEARCH_END = 0x1004;

	public CameraSearchFragment() {
	}

	@SuppressLint("ValidFragment")
	public CameraSearchFragment(Context context) {
		this.context = context;
	}

	/**
	 * Stops the native search and then posts the end message that refreshes the grid.
	 */
	Runnable stopSearchRunnable = new Runnable() {
		public void run() {
			NativeCaller.StopSearch();
			mHandler.obtainMessage(MSG_SEARCH_END).sendToTarget();
		}
	};

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// The dialog and its text are set up only on the first search; later searches show it
			// again with that first text. The user can cancel it.
			case MSG_SEARCH_START: {
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(context);
					progressDialog.setIndeterminate(true);
					progressDialog.setCancelable(true);
					progressDialog.setMessage(msg.obj.toString());
				}

				progressDialog.show();
			}
				break;

			case MSG_SEARCH_END: {
				if (progressDialog != null)
					progressDialog.dismiss();
				adapter.setCameraInfos(cameraInfos);
				adapter.notifyDataSetChanged();
			}
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Unregisters first and clears the handler, which also drops a pending stop runnable, before
	 * stopping the search and freeing NativeCaller.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		BridgeService.setAddCameraInterface(null);
		mHandler.removeCallbacksAndMessages(null);
		if (progressDialog != null)
			progressDialog.dismiss();
		NativeCaller.StopSearch();
		NativeCaller.Free();
		Intent intent = new Intent();
		intent.setClass(getActivity(), BridgeService.class);
		getActivity().stopService(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent();
		intent.setClass(getActivity(), BridgeService.class);
		getActivity().startService(intent);
		NativeCaller.Init();

	}

	/**
	 * Registers for search results only once the view exists, because results are compared against
	 * equipmentInfos, which is read in onCreateView.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		BridgeService.setAddCameraInterface(this);
	}

	/**
	 * Removing the pending stop first means a repeated call restarts the three-second window
	 * instead of queueing two stops. The list is cleared before the worker starts, so old results
	 * do not mix with new ones.
	 */
	public void SearchCamera() {
		mHandler.obtainMessage(MSG_SEARCH_START, "正在搜索请稍后...")
				.sendToTarget();
		cameraInfos.clear();
		Thread startSerThread = new Thread(new SearchThread());
		startSerThread.start();
		// stop the search and refresh the list after 3 seconds
		mHandler.removeCallbacks(stopSearchRunnable);
		mHandler.postDelayed(stopSearchRunnable, 3000);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		equipmentInfos = MyApplication.getInstance().getCameraEqipments();
		View view = inflater.inflate(R.layout.camera_search_fragment_layout,
				container, false);
		gridView = (GridView) view.findViewById(R.id.gv);
		adapter = new GridViewCameraInfoAdapter(getActivity(), cameraInfos,
				new AddCameraOnClick());
		gridView.setAdapter(adapter);
		return view;
	}

	private class SearchThread implements Runnable {
		@Override
		public void run() {
			NativeCaller.StartSearch();
		}
	}

	@Override
	public void callBackSearchResultData(int cameraType, String strMac,
			String strName, String strDeviceID, String strIpAddr, int port) {
		Log.e("camera", "strDeviceID:" + strDeviceID + "strName:" + strName);

		// Ids are compared upper-cased with dashes removed, so "abc-123" and "ABC123" count as the
		// same camera.
		String cameraIdSearched = strDeviceID.toUpperCase().replace("-", "");

		CameraInfo cameraInfo = new CameraInfo();
		cameraInfo.setAddress(strIpAddr);
		cameraInfo.setName(strName);
		cameraInfo.setMac(strMac);
		cameraInfo.setNo(cameraIdSearched);
		cameraInfo.setPort(String.valueOf(port));
		// Marks the result as already added if its id matches the deviceid parameter of any
		// configured camera, normalised the same way.
		for (int j = 0; j < equipmentInfos.size(); j++) {

			String cameraIdExisted = equipmentInfos.get(j)
					.getParamValue("deviceid").toUpperCase().replace("-", "");

			if (cameraIdSearched.equals(cameraIdExisted)) {
				cameraInfo.setIsExit(true);
				break;
			}
		}
		// A result whose id is already listed is dropped, so each camera appears once and the
		// first report is the one kept.
		if (!cameraInfos.isEmpty()) {
			Boolean isSame = false;
			for (int i = 0; i < cameraInfos.size(); i++) {

				String listedId = cameraInfos.get(i).getNo().toUpperCase()
						.replace("-", "");

				if (cameraIdSearched.equals(listedId)) {
					isSame = true;
					break;
				}
			}
			if (!isSame) {
				cameraInfos.add(cameraInfo);
			}

		} else {
			cameraInfos.add(cameraInfo);
		}

	}

	public class GridViewCameraInfoAdapter extends BaseAdapter {

		List<CameraInfo> cameraInfos;
		Context context;
		private AddCameraOnClick addCameraOnClick;

		public GridViewCameraInfoAdapter(Context context,
				List<CameraInfo> cameraInfos, AddCameraOnClick OnClick) {
			this.context = context;
			this.cameraInfos = cameraInfos;
			addCameraOnClick = OnClick;
		}

		/**
		 * Replaces the list reference. The fragment passes the same list it built the adapter
		 * with, so the call leaves the contents as they are.
		 */
		public void setCameraInfos(List<CameraInfo> infos) {
			cameraInfos = infos;
		}

		@Override
		public int getCount() {
			return cameraInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return cameraInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			TextView name, no, ip, port, mac;
			TextView btnAdd;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			CameraInfo cameraInfo = cameraInfos.get(position);
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.camera_search_gridview_item, null);
				holder.name = (TextView) convertView
						.findViewById(R.id.camera_name);
				holder.no = (TextView) convertView.findViewById(R.id.camera_no);
				holder.ip = (TextView) convertView
						.findViewById(R.id.camera_address);
				holder.port = (TextView) convertView
						.findViewById(R.id.camera_port);
				holder.mac = (TextView) convertView
						.findViewById(R.id.camera_mac);
				holder.btnAdd = (TextView) convertView
						.findViewById(R.id.add_eq_camera);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.name.setText(cameraInfo.getName());
			// Shows the id in the same normalised form used for matching, even though getNo
			// already holds it that way.
			holder.no.setText(cameraInfo.getNo().toUpperCase().replace("-", ""));
			holder.ip.setText(cameraInfo.getAddress());
			holder.port.setText(cameraInfo.getPort());
			holder.mac.setText(cameraInfo.getMac());
			if (cameraInfo.getIsExit()) {
				holder.btnAdd.setBackgroundColor(Color.parseColor("#AEAEAE"));
				holder.btnAdd.setText("已添加");
			} else {
				holder.btnAdd.setBackgroundColor(Color.parseColor("#FE8500"));
				holder.btnAdd.setText("添加此设备");
			}
			// The position is stored on the button so the single shared click listener can find
			// the row it belongs to.
			holder.btnAdd.setTag(position);
			holder.btnAdd.setOnClickListener(addCameraOnClick);

			return convertView;
		}
	};

	public class AddCameraOnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.add_eq_camera:

				// Reads the row from the fragment's list, which is also the adapter's list.
				// Tapping a camera that is already added does nothing.
				int position = (Integer) v.getTag();
				CameraInfo cameraInfo = cameraInfos.get(position);
				if (!(cameraInfo.getIsExit())) {

					Intent intentD = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("name", "");
					bundle.putString("equipmentId", "");
					bundle.putString("spatialName", "");
					// Only the normalised id and the name reported by the search are filled in;
					// the other fields are left empty for the dialog. IsEdit is false and paramsid
					// is "13", as for a manual add.
					bundle.putString("uid", cameraInfo
							.getNo().toUpperCase().replace("-", ""));
					bundle.putString("label",
							cameraInfo.getName());
					bundle.putString("password", "");
					bundle.putString("paramsid",
							"13");
					bundle.putString("username", "");
					bundle.putBoolean("IsEdit", false);
					bundle.putBoolean("IsRemote", true);
					intentD.setClass(getActivity(),
							CameraSetDialogActivity.class);
					intentD.putExtras(bundle);
					startActivity(intentD);
				}

				break;

			default:
				break;
			}
		}
	}
}
