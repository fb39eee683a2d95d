/*
 * Shows the camera equipments of the device configuration as a grid and opens an edit dialog when
 * one is tapped. updateData reloads the configuration on a worker thread, stores the matching
 * equipments in the application object and then posts a message. The main-thread handler answers
 * that message by dismissing the progress dialog and copying the application's camera list into
 * both the fragment list and the adapter. The two lists are kept in step because a click looks up
 * the tapped equipment by its position in the fragment list.
 */
package neat.smart.assistance.pad.neat.smart.assistance.pad.maintenance;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrono.assistance.DCEquipment;
import com.solrono.assistance.DCSpatial;
import com.solrono.assistance.DeviceConfig;
import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.smarthome.client.SystemAction;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import neat.smart.assistance.pad.MyApplication;
import neat.smart.assistance.pad.R;

public class CameraEquipmentFragment extends Fragment {

	private GridView gridView;
	private GridViewAdapter adapter;
	private ProgressDialog progressDialog;

	private Context context;

	/**
	 * Holds the cameras last taken from the application. Item clicks index into it by grid
	 * position, so it must stay in the same order as the adapter's list.
	 */
	private List<DCEquipment> equipmentInfos = new ArrayList<DCEquipment>();

	// 消息码
	private static final int MSG_SEND_MESSAGE_START = 0x1004;
	private static final int MSG_START_PROGRESS = 0x1005;

	/**
	 * Runs on the thread that created the fragment, so worker threads hand their results and
	 * progress requests to it instead of touching views themselves.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {

			// Dismisses the dialog and reloads the list from the application cache. Every path
			// through updateData ends here, as does onActivityResult, so the dialog never stays up
			// after a load.
			case MSG_SEND_MESSAGE_START: {
				if (progressDialog != null)
					progressDialog.dismiss();
				equipmentInfos = MyApplication.getInstance()
						.getCameraEqipments();
				adapter.setList(equipmentInfos);
				adapter.notifyDataSetChanged();
			}
				break;

			case MSG_START_PROGRESS:
				// The dialog is built once and reused, and later requests only change its text.
				// When no context was passed to the constructor, it falls back to the activity.
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(context != null ? context
							: getActivity());
					progressDialog.setIndeterminate(true);
					progressDialog.setCancelable(false);

				}
				// The message object must not be null; updateData passes the loading text here.
				progressDialog.setMessage(msg.obj.toString());
				progressDialog.show();
				break;

			default:
				break;
			}
		};
	};

	public CameraEquipmentFragment() {
	}

	/**
	 * Only this constructor sets context. The no-argument one leaves it null, which the progress
	 * handler covers by using the activity instead.
	 */
	@SuppressLint("ValidFragment")
	public CameraEquipmentFragment(Context context) {
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.camera_equipment_fragment_layout,
				container, false);
		gridView = (GridView) view.findViewById(R.id.gv);
		adapter = new GridViewAdapter(getActivity());
		adapter.setList(equipmentInfos);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));// 去掉背景
		gridView.setAdapter(adapter);
		// Copies the tapped equipment's name, ids, spatial name and label into extras for the edit
		// dialog, together with its deviceid, username and password parameters. equipmentId is
		// sent both as equipmentId and as paramsid, and IsEdit is true.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				DCEquipment equipment = equipmentInfos.get(position);

				Intent intentD = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("name",
						equipment.getName());
				bundle.putString("equipmentId",
						equipment.getEquipmentid());
				bundle.putString("spatialName",
						equipment.getSpatialname());
				bundle.putString("uid",
						equipment.getParamValue("deviceid"));
				bundle.putString("label",
						equipment.getLabel());
				bundle.putString("password",
						equipment.getParamValue("password"));
				bundle.putString("username",
						equipment.getParamValue("username"));
				bundle.putString("paramsid",
						equipment.getEquipmentid());
				bundle.putBoolean("IsEdit", true);
				bundle.putBoolean("IsRemote",
						equipment.getAllowedremote());
				intentD.setClass(getActivity(), CameraSetDialogActivity.class);
				intentD.putExtras(bundle);
				// Started from the activity with request code 11, so the result is delivered to
				// the activity and not to this fragment.
				getActivity().startActivityForResult(intentD, 11);
				
			}
		});
		return view;
	}

	/**
	 * Not the framework callback: it takes no arguments. It only re-reads the application's cached
	 * camera list through the handler, without downloading the configuration again.
	 */
	public void onActivityResult() {
		mHandler.obtainMessage(MSG_SEND_MESSAGE_START).sendToTarget();
	}

	/**
	 * Shows the progress dialog and asks for a fresh configuration download. If the download
	 * succeeded, it rebuilds the application's camera list from the gateway's XML file before
	 * refreshing the grid. If it failed, the rebuild is skipped and the grid shows whatever the
	 * application already held.
	 */
	public void updateData() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				mHandler.obtainMessage(MSG_START_PROGRESS, "正在加载...")
						.sendToTarget();
				Boolean downloaded = SystemAction.Instance.reDownloadConfig();
				if (downloaded) {
					String gatewayId = ServiceUtil.getService().getZytCore()
							.getAppInfo().getGwid();
					// The configuration file is named after the gateway id and lives in the
					// service's files directory; for example, gateway id G1 gives
					// <filesDir>/G1.xml.
					String path = ServiceUtil.getService().getFilesDir()
							.getAbsolutePath()
							+ "/"
							+ gatewayId
							+ ".xml";
					String contents = "";
					try {
						contents = MyApplication.getInstance().readSDFile(path);
					} catch (IOException e) {
						// On a read error the refresh message is still posted so the dialog
						// closes, and the application's list is left unchanged.
						e.printStackTrace();
						mHandler.obtainMessage(MSG_SEND_MESSAGE_START)
								.sendToTarget();
						return;
					}
					DeviceConfig deviceConfig = DeviceConfig.fromXml(contents);

					DCSpatial spatial = deviceConfig.getFirstSpatial();
					List<DCEquipment> cameraEqipments = new ArrayList<DCEquipment>();
					// Walks the spatials in order, from getFirstSpatial through next until an
					// empty one is reached. It keeps every equipment whose control-equipment name
					// equals "33" and drops all others.
					while (!spatial.empty()) {

						for (int j = 0; j < deviceConfig.getEquipmentsBySpatial(
								spatial.getName()).size(); j++) {
							DCEquipment dcEquipment = deviceConfig
									.getEquipmentsBySpatial(spatial.getName())
									.get(j).copy();

							if (dcEquipment.getControlequipmentname().equals(
									"33")) {
								// Each kept equipment is tagged with its spatial's label and name.
								// getView later shows the first character of SpatialLabel as the
								// location mark.
								dcEquipment.set_attr(
										"SpatialLabel",
										spatial.getLabel());
								dcEquipment.set_attr(
										"SpatialName",
										spatial.getName());
								cameraEqipments.add(dcEquipment);
							}
						}
						spatial = spatial.next();
					}
					// The application receives the whole rebuilt list only after the walk over all
					// spatials has finished.
					MyApplication.getInstance().AddCameraEqipments(
							cameraEqipments);
				}
				mHandler.obtainMessage(MSG_SEND_MESSAGE_START).sendToTarget();

			}
		}).start();

	}

	public class GridViewAdapter extends BaseAdapter {

		List<DCEquipment> equipmentInfos = new ArrayList<DCEquipment>();
		Context context;

		private MyApplication application;

		/**
		 * Takes the application instance once, for the icon lookup in getView.
		 */
		public GridViewAdapter(Context context) {
			this.context = context;
			application = MyApplication.getInstance();
		}

		/**
		 * Copies the given items into the adapter's own list. Later changes to the caller's list
		 * therefore do not show until setList is called again.
		 */
		public void setList(List<DCEquipment> equipments) {
			equipmentInfos.clear();
			equipmentInfos.addAll(equipments);
		}

		@Override
		public int getCount() {
			return equipmentInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return equipmentInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			TextView tv, location;
			ImageView iv;
			LinearLayout linearbg;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.popup_list_item, null);
				holder.tv = (TextView) convertView
						.findViewById(R.id.pop_up_description);
				holder.iv = (ImageView) convertView
						.findViewById(R.id.pop_up_img);
				holder.location = (TextView) convertView
						.findViewById(R.id.pop_up_location_text);
				holder.linearbg = (LinearLayout) convertView
						.findViewById(R.id.pop_up_linear_bg);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The spatial name must parse as an integer. It is folded into an area number: spatial
			// "8" gives 8 % 6 + 1 = 3, which selects the yellow background and the orange corner
			// mark. A negative name gives 0 or less and falls to the default cases.
			int areaid = Integer.parseInt(equipmentInfos.get(position)
					.getSpatialname()) % 6 + 1;
			// The control-equipment name must also be numeric. Together with the area number, it
			// picks the icon from the application.
			int controlId = Integer.parseInt(equipmentInfos.get(position)
					.getControlequipmentname());

			holder.iv.setImageResource(application.getEquipmentResId(areaid,
					controlId, true));

			holder.tv.setText(equipmentInfos.get(position).getLabel());
			holder.tv.setTextColor(Color.parseColor("#000000"));
			holder.location.setText(equipmentInfos.get(position).get_attr(
					"SpatialLabel")
					.substring(0, 1));
			holder.location.setBackgroundResource(getAngleResId(areaid));
			switch (areaid) {

			case 1:
				holder.linearbg
						.setBackgroundResource(R.drawable.darkgreen_round_bg);
				break;
			case 2:
				holder.linearbg
						.setBackgroundResource(R.drawable.lightblue_round_bg_2x);
				break;
			case 3:
				holder.linearbg
						.setBackgroundResource(R.drawable.yellow_round_bg_2x);
				break;
			case 4:
				holder.linearbg
						.setBackgroundResource(R.drawable.green_round_bg_2x);
				break;
			case 5:
				holder.linearbg
						.setBackgroundResource(R.drawable.blue_round_bg_2x);
				break;
			case 6:
				holder.linearbg
						.setBackgroundResource(R.drawable.pink_round_bg_2x);
				break;
			default:
				holder.linearbg.setBackgroundColor(Color.parseColor("#00000000"));
				break;
			}
			return convertView;
		}

		/**
		 * Maps an area number from 1 to 6 to the drawable for the spatial's corner mark. Any other
		 * value gets the light-green one, the same as area 4.
		 */
		public int getAngleResId(int areaId) {
			int resId = R.drawable.green_short_cut;
			switch (areaId) {
			case 1:
				resId = R.drawable.green_short_cut;
				break;
			case 2:
				resId = R.drawable.blue_short_cut;
				break;

			case 3:
				resId = R.drawable.orange_short_cut;
				break;

			case 4:
				resId = R.drawable.lightgreen_short_cut;
				break;

			case 5:
				resId = R.drawable.darkblue_short_cut;
				break;

			case 6:
				resId = R.drawable.red_short_cut;
				break;

			default:
				resId = R.drawable.lightgreen_short_cut;
				break;
			}

			return resId;

		}
	};

}
