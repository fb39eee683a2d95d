/*
 * Shows one area's equipment as a grid inside a dialog and sends each tap to a control screen or
 * control dialog chosen by the item's control id. Control dialogs report back through dismiss
 * callbacks. Each callback writes on/off and state text into the tapped EquipmentInfo, then calls
 * updateData. updateData posts to mHandler, which copies those values into the list entry with the
 * same name and refreshes the adapter; the fragment registered under that name in the
 * application's fragmentMap is told as well. A long press opens a popup that stores the item as a
 * shortcut row keyed by device name and gateway id.
 */
package neat.smart.assistance.pad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.smarthome.equipment.ActivitySingleEquipment;

import neat.smart.assistance.pad.cam.ControlCameraActivity;

public class AreaDetailsDialog extends Dialog {

	private GridView gridView;
	private HomeGridViewAdapter adapter;
	private AreaInfo m_areaInfo;
	private ImageView area_close;
	private TextView area_location_text;
	private TextView area_info_text;
	private RelativeLayout titlelayout;
	private MyApplication application;
	private Context context;
	private HomeViewpagetFragment homeViewpagetFragment;

	private String location_text = "kk";
	private String info_text = "kk";
	/**
	 * Message code used only between updateData and mHandler; the payload in obj is the
	 * EquipmentInfo to apply.
	 */
	private static final int MSG_SEARCH_SUCCESS = 0x1003;
	/**
	 * Bound to the looper of the thread that builds the dialog, so grid changes run there even
	 * when updateData is called from elsewhere.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SEARCH_SUCCESS:
				EquipmentInfo equipmentInfo = (EquipmentInfo) msg.obj;

				// Entries are matched by name and only the first match is changed. When the
				// payload is the list entry itself, the copy changes nothing but the refresh below
				// still runs.
				for (int i = 0; i < m_areaInfo.getEquipmentInfos().size(); i++) {
					if (equipmentInfo.getName().equals(
							m_areaInfo.getEquipmentInfos().get(i).getName())) {
						m_areaInfo
								.getEquipmentInfos()
								.get(i)
								.setOnOrOff(equipmentInfo.getOnOrOff());
						m_areaInfo
								.getEquipmentInfos()
								.get(i)
								.setStateText(equipmentInfo.getStateText());
						break;
					}
				}
				// Runs even when no entry matched, so the grid is redrawn after every update.
				adapter.notifyDataSetChanged();
				break;
			}

		}
	};

	public AreaDetailsDialog(Context context) {
		super(context);

	}

	public AreaDetailsDialog(Context context, AreaInfo m_areaInfo, int theme) {
		super(context, theme);
		this.context = context;
		// The context must be an Activity; any other Context throws ClassCastException here.
		setOwnerActivity((Activity) context);
		this.m_areaInfo = m_areaInfo;
		// The label and usage text are read once, at construction; later changes to the AreaInfo
		// are not shown in the title.
		location_text = this.m_areaInfo.getSpatialLabel();
		info_text = this.m_areaInfo.getEquipmentUsedInfo();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.area_details_dialog_layout);
		gridView = (GridView) findViewById(R.id.details_grid_view);
		application = MyApplication.getInstance();

		// Hands this dialog to the application singleton each time the dialog is created.
		application.setAreaDetailsDialog(this);
		titlelayout = (RelativeLayout) findViewById(R.id.details_title_layout);
		area_location_text = (TextView) findViewById(R.id.details_location_text);
		area_info_text = (TextView) findViewById(R.id.details_info_text);
		area_close = (ImageView) findViewById(R.id.details_close);
		area_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		area_location_text.setText(location_text);

		area_info_text.setText(info_text);

		// Area ids 1 to 6 each pick a title background. Any other id leaves the background set by
		// the layout.
		switch (m_areaInfo.getAreaId()) {

		case 1:
			titlelayout
					.setBackgroundResource(R.drawable.home_content_title_green_);
			break;
		case 2:
			titlelayout
					.setBackgroundResource(R.drawable.home_content_title_blue_);
			break;
		case 3:
			titlelayout
					.setBackgroundResource(R.drawable.home_content_title_orange_);
			break;
		case 4:
			titlelayout
					.setBackgroundResource(R.drawable.home_content_title_lightgreen_);
			break;
		case 5:
			titlelayout
					.setBackgroundResource(R.drawable.home_content_title_darkblue_);
			break;
		case 6:
			titlelayout
					.setBackgroundResource(R.drawable.home_content_title_red_);
			break;
		default:
			break;
		}

		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The adapter gets the AreaInfo's own list, so in-place edits made by mHandler appear
		// after notifyDataSetChanged. AreaInfo.setEquipmentInfos refills that same list and never
		// replaces it.
		adapter = new HomeGridViewAdapter(context, m_areaInfo.getAreaId(),
				m_areaInfo.getEquipmentInfos());
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				final EquipmentInfo currentEq = m_areaInfo.getEquipmentInfos()
						.get(position);
				// The lookup may return null. Each callback below checks for null before
				// forwarding the update.
				homeViewpagetFragment = application.fragmentMap
						.get(currentEq.getName());
				Bundle bundle = new Bundle();
				String Tid = String.valueOf(m_areaInfo.getEquipmentInfos()
						.get(position).getControlId());
				String Tname = m_areaInfo.getEquipmentInfos()
						.get(position).getName();
				String Tlabel = m_areaInfo.getEquipmentInfos()
						.get(position).getEquipmentName();
				String Tline = m_areaInfo.getEquipmentInfos().get(position)
						.getLine();
				String Tsub_type = m_areaInfo.getEquipmentInfos().get(position)
						.getSubType();
				String Taddress = m_areaInfo.getEquipmentInfos().get(position)
						.getAddress();
				bundle.putString("label", Tlabel);
				bundle.putString("name", Tname);
				// Tid is built from the int control id, so parsing it back always succeeds. The
				// value is the same as getControlId().
				bundle.putInt("id", Integer.parseInt(Tid));
				bundle.putString("line", Tline);
				bundle.putString("sub_type", Tsub_type);
				bundle.putString("address", Taddress);
				// Ids that open an Activity pass the bundle as extras and get no callback. Ids
				// that open a dialog get a dismiss listener that writes the result back into
				// currentEq.
				switch (m_areaInfo.getEquipmentInfos().get(position)
						.getControlId()) {
				case -999:
				case -3:
				case -1: {
					Intent intent = new Intent(context,
							DeviceControlTelecontrolActivity.class);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
					break;
				case -100:
				case 24: {
					Intent musicIntent = new Intent(context,
							DeviceControlMusicActivity.class);
					musicIntent.putExtras(bundle);
					context.startActivity(musicIntent);
				}
					break;

				// Case 55 has no break. It replaces Tline and falls through to the central-air
				// dialog, so control id 55 opens the same dialog as 52 but with the equipment id
				// as its line.
				case 55: {
					// this device reports its line through the equipment id
					Tline = m_areaInfo.getEquipmentInfos().get(position)
							.getEquipment().getEquipmentid();
				}
				case -108:
				case -105:
				case -104:
				case -103:
				case -102:
				case 21:
				case 29:
				case 34:
				case 35:
				case 52: {
					// The Boolean result sets onOrOff directly and picks one of two state texts:
					// true gives the first, false the second.
					DeviceControlCenterAirActivity centerAirDialog = new DeviceControlCenterAirActivity(
							context, Tid, Tname, Tlabel, Tline, Tsub_type,
							Taddress, R.style.area_Dialog);
					centerAirDialog.show();
					centerAirDialog
							.setMyListener(new MyApplication.onDismissComplete() {

								@Override
								public void onComplete(String name, Boolean state) {

									currentEq.setOnOrOff(state);
									if (state) {
										currentEq.setStateText("开");
									} else {
										currentEq.setStateText("关");
									}
									updateData(currentEq);

									if (null != homeViewpagetFragment) {
										homeViewpagetFragment
												.updateData(currentEq);
									}
								}
							});
				}
					break;

				case -106:
				case 2:
				case 25:
				case 32:
				case 37:
				case 53: {
					DeviceControlSmartLightActivity SmartLightDialog = new DeviceControlSmartLightActivity(
							context, Tid, Tname, Tlabel,
							currentEq.getEquipment(), R.style.area_Dialog);
					SmartLightDialog.show();
					SmartLightDialog
							.setMyListener(new MyApplication.onDismissComplete() {

								@Override
								public void onComplete(String name, Boolean state) {

									currentEq.setOnOrOff(state);
									if (state) {
										currentEq.setStateText("开");
									} else {
										currentEq.setStateText("关");
									}
									updateData(currentEq);

									if (null != homeViewpagetFragment) {
										homeViewpagetFragment
												.updateData(currentEq);
									}
								}
							});
				}
					break;
				case 47:
				case 31: {
					// State 1 marks the device on. State -1 and every other value mark it off,
					// each with its own state text; for example 0 takes the last branch.
					DeviceControlXinFengActivity XinFeng47Dialog = new DeviceControlXinFengActivity(
							context, Tid, Tname, Tlabel, R.style.area_Dialog);
					XinFeng47Dialog.show();
					XinFeng47Dialog
							.setMyListener2(new MyApplication.onDismissComplete2() {

								@Override
								public void onComplete(String name, int state) {
									if (state == 1) {
										currentEq.setOnOrOff(true);
										currentEq.setStateText("高");
									} else if (state == -1) {
										currentEq.setOnOrOff(false);
										currentEq.setStateText("停");
									} else {
										currentEq.setOnOrOff(false);
										currentEq.setStateText("低");
									}

									updateData(currentEq);

									if (null != homeViewpagetFragment) {
										homeViewpagetFragment
												.updateData(currentEq);
									}
								}
							});
				}
					break;
				case 40:
				case 22:
				case 4: {
					// Only state 1 marks the device on. States -1, 2, 3 and any other value all
					// set off, and each gets a distinct state text.
					DeviceControlXinFengActivity XinFengDialog = new DeviceControlXinFengActivity(
							context, Tid, Tname, Tlabel, R.style.area_Dialog);
					XinFengDialog.show();
					XinFengDialog
							.setMyListener2(new MyApplication.onDismissComplete2() {

								@Override
								public void onComplete(String name, int state) {

									if (state == 1) {
										currentEq.setOnOrOff(true);
										currentEq.setStateText("开");
									} else if (state == -1) {
										currentEq.setOnOrOff(false);
										currentEq.setStateText("停");
									} else if(state == 2){
										currentEq.setOnOrOff(false);
										currentEq.setStateText("正开");
									} else if(state == 3) {
										currentEq.setOnOrOff(false);
										currentEq.setStateText("正关");
									}else
									{
										currentEq.setOnOrOff(false);
										currentEq.setStateText("关");
									}

									updateData(currentEq);

									if (null != homeViewpagetFragment) {
										homeViewpagetFragment
												.updateData(currentEq);
									}
								}
							});
				}
					break;

				case -107:
				// Unlike the other cases, the break sits inside the braces; the effect is the
				// same.
				case 54:{
					Intent music54Intent = new Intent(context,
							DeviceControlMusic54Activity.class);
					music54Intent.putExtras(bundle);
					context.startActivity(music54Intent);
					break;
				}
				// If ActivitySingleEquipment is already in the task, CLEAR_TOP with SINGLE_TOP
				// removes the activities above it and hands it this intent instead of creating a
				// new instance.
				case 18:
					Intent intentD = new Intent();
					intentD.putExtra("name", m_areaInfo.getEquipmentInfos()
							.get(position).getName());
					intentD.putExtra("isnext", true);
					intentD.setClass(context, ActivitySingleEquipment.class);
					intentD.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_SINGLE_TOP);
					context.startActivity(intentD);
					break;
				case 1:
				case 11:
				case 17:
				case 23:
				case 36: {
					DeviceControlApplianceActivity ApplianceDialog = new DeviceControlApplianceActivity(
							context, Tid, Tname, Tlabel,
							currentEq.getEquipment(), R.style.area_Dialog);
					ApplianceDialog.show();
					ApplianceDialog
							.setMyListener(new MyApplication.onDismissComplete() {

								@Override
								public void onComplete(String name, Boolean state) {

									currentEq.setOnOrOff(state);
									if (state) {
										currentEq.setStateText("开");
									} else {
										currentEq.setStateText("关");
									}
									updateData(currentEq);

									if (null != homeViewpagetFragment) {
										homeViewpagetFragment
												.updateData(currentEq);
									}
								}
							});
				}
					break;
				// Control id 19 does nothing, unlike the default branch, which shows a toast.
				case 19:
					break;
				// The camera screen also receives the device id and credentials stored on the
				// EquipmentInfo.
				case 33: {
					bundle.putString("deviceid", m_areaInfo.getEquipmentInfos()
							.get(position).getDeviceId());
					bundle.putString("username", m_areaInfo.getEquipmentInfos()
							.get(position).getUsername());
					bundle.putString("password", m_areaInfo.getEquipmentInfos()
							.get(position).getPassword());
					Intent cameraIntent = new Intent(context,
							ControlCameraActivity.class);
					cameraIntent.putExtras(bundle);
					context.startActivity(cameraIntent);
				}
					break;
				case -111:
				case 56: {
					// State 1 means on and 0 means off. Any other value also sets off and shows a
					// third marker text.
					DeviceControlXinFeng56Activity XinFeng56Dialog = new DeviceControlXinFeng56Activity(
							context, Tid, Tname, Tlabel, R.style.area_Dialog);
					XinFeng56Dialog.show();
					XinFeng56Dialog
							.setMyListener2(new MyApplication.onDismissComplete2() {

								@Override
								public void onComplete(String name, int state) {
									if (state == 1) {
										currentEq.setOnOrOff(true);
										currentEq.setStateText("开");
									} else if (state == 0) {
										currentEq.setOnOrOff(false);
										currentEq.setStateText("关");
									} else {
										currentEq.setOnOrOff(false);
										currentEq.setStateText("!");
									}
									updateData(currentEq);

									if (null != homeViewpagetFragment) {
										homeViewpagetFragment.updateData(currentEq);
									}
								}
							});

				}
					break;

				case -2:
				case 3:
				case 20: {
					// This dialog receives the result of copy() rather than the list's equipment
					// object, which the light and appliance dialogs receive directly.
					DeviceControlAirConditionActivity AirConditionDialog = new DeviceControlAirConditionActivity(
							context, Tid, Tname, Tlabel, m_areaInfo
									.getEquipmentInfos().get(position)
									.getEquipment().copy(), R.style.area_Dialog);
					AirConditionDialog.show();
					AirConditionDialog
							.setMyListener(new MyApplication.onDismissComplete() {

								@Override
								public void onComplete(String name, Boolean state) {

									currentEq.setOnOrOff(state);
									if (state) {
										currentEq.setStateText("开");
									} else {
										currentEq.setStateText("关");
									}
									updateData(currentEq);

									if (null != homeViewpagetFragment) {
										homeViewpagetFragment
												.updateData(currentEq);
									}
								}
							});

				}
					break;

				case -101:
				case 30:{
					bundle.putString("type","lock");

					// outside the local network the lock only opens when remote access is allowed
					String ip=ServiceUtil.getService().getZytCore().getAppInfo().getGwLocalhostIP();
					// An empty gateway local IP is treated as working from outside the local
					// network. For example, with "" and allowremote false, only the toast appears.
					if(ip.isEmpty()||ip.length()==0){
						if(m_areaInfo.getEquipmentInfos().get(position).getAllowremote()){
							Intent lockIntent = new Intent(context, GestureLockActivity.class);
							lockIntent.putExtras(bundle);
							context.startActivity(lockIntent);
						}else{
							Toast.makeText(context, "请在局域网操作", Toast.LENGTH_SHORT)
									.show();
						}

					}else{

						Intent lockIntent = new Intent(context, GestureLockActivity.class);
						lockIntent.putExtras(bundle);
						context.startActivity(lockIntent);
					}

				}
					break;
				// Any control id not listed above, including unknown negative ids, ends here with
				// a toast.
				default:

					Toast.makeText(context, "无效设备！", Toast.LENGTH_SHORT).show();
					break;

				}

			}
		});
		// The shortcut fields are captured as finals here, so the popup button later stores the
		// values from the moment of the long press.
		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, final View view, final int position, long id) {
				final EquipmentInfo equipmentInfo = m_areaInfo.getEquipmentInfos().get(position);
				final String name = equipmentInfo.getName();
				final String label = equipmentInfo.getEquipmentName();
				// The area id, as text, serves as the shortcut's spatial name. For example, area 3
				// gives "3".
				final String spatialName = String.valueOf(m_areaInfo.getAreaId());
				final String spatialLabel = m_areaInfo.getSpatialLabel();
				final String controlName = String.valueOf(equipmentInfo.getControlId());
				final String line = m_areaInfo.getEquipmentInfos().get(position)
						.getLine();
				final String deviceid = equipmentInfo.getDeviceId();
				final String username =equipmentInfo.getUsername();
				final String password =equipmentInfo.getPassword();
				final String address=equipmentInfo.getAddress();
				final String subtype=equipmentInfo.getSubType();
				// Both values come from named parameters on the equipment, read with
				// getParamValue.
				final String single=equipmentInfo.getEquipment().getParamValue("single");
				final String type=equipmentInfo.getEquipment().getParamValue("type");

				final String uuid=equipmentInfo.getEquipment().getUUID();
				//实例化显示按钮样式的布局
				View contentView = LayoutInflater.from(context).inflate(R.layout.pop_window, null);
				TextView addBtn = (TextView) contentView.findViewById(R.id.add_short_cut);
				TextView titleView = (TextView) contentView.findViewById(R.id.add_short_eqlabel);
				titleView.setText(label);

				final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
				popupWindow.setFocusable(true);
				popupWindow.setBackgroundDrawable(new BitmapDrawable());//PopupWindow的背景设置为空，点击空白区域可返回
				popupWindow.setOutsideTouchable(true);
				int[] location = new int[2];
				view.getLocationOnScreen(location);
				// Places the popup at the pressed cell's top-left corner in screen coordinates,
				// with no gravity offset.
				popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1]);

				addBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The gateway id is part of the shortcut key: the same device name under
						// two gateways gives two separate shortcuts.
						String gateway=ServiceUtil.getService().getZytCore().getAppInfo().getGwid();
						if (MainActivity.dbmanager.queryEqExists(name,gateway)){
							Toast.makeText(context, "当前设备快捷方式已存在！", Toast.LENGTH_SHORT).show();
						}else {
							// The fixed "1" and "0" arguments are stored for every shortcut,
							// whatever the device.
							MainActivity.dbmanager.InsertNewEq(name,label,spatialName,spatialLabel,controlName,"1","0",line,deviceid,username,password,address,subtype,single,type,gateway,uuid);
							Toast.makeText(context, "添加成功", Toast.LENGTH_SHORT).show();
						}
						// The popup is dismissed in both cases, so a duplicate attempt also closes
						// it.
						popupWindow.dismiss();
					}
				});
				// Returning true consumes the long press, so onItemClick does not also fire for
				// the same touch.
				return true;
			}
		});
	}

	/**
	 * Called from the dismiss callbacks and from outside; it only queues the change, and the list
	 * is edited when mHandler handles the message.
	 */
	public void updateData(EquipmentInfo equipmentInfo) {
		mHandler.obtainMessage(MSG_SEARCH_SUCCESS, equipmentInfo).sendToTarget();
	}
}
