/*
 * Shows one area of the home screen: a coloured title with the area's label, temperature and usage
 * text, and a grid of its equipment. Tapping a grid item picks a control dialog or activity from
 * the item's control id. When a dialog reports a new state, its callback sets the on/off flag and
 * state text on that EquipmentInfo and posts it to mHandler, which copies the values onto the
 * first list entry with the same name and refreshes the adapter. The two-argument constructor
 * registers the fragment in application.fragmentMap under each equipment name, so other code can
 * reach it and call updateData or update. A scroll listener toggles MyApplication.isNeedRecord
 * and, once scrolling stops, queues the visible equipment names in MyApplication.SearchMap2.
 */
package neat.smart.assistance.pad;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.smarthome.equipment.ActivitySingleEquipment;

import java.util.ArrayList;
import java.util.List;

import neat.smart.assistance.pad.cam.ControlCameraActivity;

public class HomeViewpagetFragment extends Fragment{
	private static final int MSG_SEARCH_SUCCESS = 0x1003; 
	private static final int MSG_UPDATE = 0x1004; 
	private HomeViewpagetFragment homeViewpagetFragment;
	private ProgressDialog progressDialog;
	private Context m_context;
	private AreaInfo m_areaInfo;
	private View m_view = null;
	private RelativeLayout titlelayout;
	private GridView gridView;
	private TextView home_location_text;
	private TextView home_temperature_text;
	private TextView home_info_text;
	private String location_text="kk";
	private String temperature_text="kk";
	private String info_text="kk";
	private HomeGridViewAdapter adapter;
	private MyApplication application;
	List<EquipmentInfo> equipmentInfos=new ArrayList<EquipmentInfo>();
	/**
	 * Monitor that onDestroy calls notifyAll on, so every thread waiting on this object is woken
	 * when the fragment is destroyed.
	 */
	private Object mLockedObject = new Object();
	private Boolean IsTimeOut=false;
	private Boolean state = false;	//记录滑动状态
	/**
	 * onScroll sets firststate on its first callback and state on every later one; the idle
	 * handler needs both to be true before it records visible items, then clears state again.
	 */
	private Boolean firststate = false;	//记录第一次滑动状态
	
	/**
	 * The no-argument constructor sets no fields. Without m_areaInfo from the two-argument
	 * constructor, onCreateView shows only the bare layout.
	 */
	public HomeViewpagetFragment(){
	}
	/**
	 * Android recreates fragments through the no-argument constructor, which is why lint flags
	 * this one. A fragment rebuilt that way has no context, area or application, so onCreateView
	 * returns the bare layout. areaInfo must be non-null because it is read straight away.
	 */
	@SuppressLint("ValidFragment")
	public HomeViewpagetFragment(Context context, AreaInfo areaInfo) {
		m_context = context;
		application = (MyApplication)m_context.getApplicationContext(); 
		m_areaInfo = areaInfo;
		location_text = m_areaInfo.getSpatialLabel();
		temperature_text = m_areaInfo.getAreaTemperature();
		info_text = m_areaInfo.getEquipmentUsedInfo();
		
		// Each equipment name maps to this fragment. If two areas share a name, the fragment
		// constructed last replaces the earlier one in the map.
		for(int i=0;i<m_areaInfo.getEquipmentInfos().size();i++){
			application.fragmentMap.put(m_areaInfo.getEquipmentInfos().get(i).getName(), this);
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// notifyAll may only be called while holding the object's monitor; without the
		// synchronized block it throws IllegalMonitorStateException.
		synchronized (mLockedObject) {
			mLockedObject.notifyAll();
		}
	}

	/**
	 * Hands the area's current equipment list to the adapter. This is how a page built with an
	 * empty list gets filled later. It does nothing before onCreateView has created the adapter.
	 */
	public void SetData(){
		if(adapter!=null)
			adapter.setData(m_areaInfo.getEquipmentInfos());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		m_view = inflater.inflate(R.layout.home_view_fragment_layout, container, false);
		// Without an area, for example after recreation through the no-argument constructor, no
		// views are bound and no listeners are set.
		if (m_areaInfo == null) {
			return m_view;
		}
		titlelayout = (RelativeLayout)m_view.findViewById(R.id.title_layout);
		gridView = (GridView)m_view.findViewById(R.id.home_grid_view);
		home_location_text = (TextView)m_view.findViewById(R.id.home_location_text);
		home_temperature_text = (TextView)m_view.findViewById(R.id.home_temperature_text);
		home_info_text = (TextView)m_view.findViewById(R.id.home_info_text);
		titlelayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AreaDetailsDialog detailsDialog = new AreaDetailsDialog(getActivity(), m_areaInfo, R.style.area_Dialog);
				detailsDialog.show();
			}
		});
		// Area ids 1 to 6 each pick a title colour; any other id keeps the background set in the
		// layout.
		switch (m_areaInfo.getAreaId()) {
		case 1:
			titlelayout.setBackgroundResource(R.drawable.home_content_title_green);
			break;
		case 2:
			titlelayout.setBackgroundResource(R.drawable.home_content_title_blue);
			break;
		case 3:
			titlelayout.setBackgroundResource(R.drawable.home_content_title_orange);
			break;
		case 4:
			titlelayout.setBackgroundResource(R.drawable.home_content_title_lightgreen);
			break;
		case 5:
			titlelayout.setBackgroundResource(R.drawable.home_content_title_darkblue);
			break;
		case 6:
			titlelayout.setBackgroundResource(R.drawable.home_content_title_red);
			break;

		default:
			break;
		}
		home_location_text.setText(location_text);
		home_temperature_text.setText(temperature_text);
		home_info_text.setText(info_text);
		// If the parent fragment's user-visible hint is false, the grid starts with an empty list,
		// so hidden pages draw no items until SetData is called. getParentFragment must not be
		// null here.
		adapter = new HomeGridViewAdapter(m_context, m_areaInfo.getAreaId(), (getParentFragment().getUserVisibleHint()==false ? new ArrayList<EquipmentInfo>() : m_areaInfo.getEquipmentInfos()));
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				DeviceControlCenterAirActivity centerAirDialog = null;
				DeviceControlSmartLightActivity SmartLightDialog = null;
				DeviceControlAirConditionActivity AirConditionDialog = null;
				DeviceControlXinFengActivity XinFengDialog = null;
				DeviceControlXinFengActivity XinFeng47Dialog = null;
				DeviceControlXinFeng56Activity XinFeng56Dialog = null;
				DeviceControlApplianceActivity ApplianceDialog = null;

				// Declared final so the dialog callbacks below can update this same object after
				// the click handler has returned.
				final EquipmentInfo currentEq = m_areaInfo.getEquipmentInfos().get(position);

				// Init Bundle
				Bundle bundle = new Bundle();
				// The control id goes into a string for the dialog constructors and is parsed back
				// to an int for the bundle's "id" entry.
				String Tid = String.valueOf(m_areaInfo.getEquipmentInfos().get(position).getControlId());
				String Tname = m_areaInfo.getEquipmentInfos().get(position).getName();
				String Tlabel = m_areaInfo.getEquipmentInfos().get(position).getEquipmentName();
				String Tline = m_areaInfo.getEquipmentInfos().get(position).getLine();
				String Tsub_type = m_areaInfo.getEquipmentInfos().get(position).getSubType();
				String Taddress = m_areaInfo.getEquipmentInfos().get(position).getAddress();
				bundle.putString("label", Tlabel);
				bundle.putString("name", Tname);
				bundle.putInt("id", Integer.parseInt(Tid));
				bundle.putString("line", Tline);
				bundle.putString("sub_type", Tsub_type);
				bundle.putString("address", Taddress);

				// Several ids, negative and positive, share a branch. For example, control id 30
				// and control id -101 both take the lock path below.
				switch (m_areaInfo.getEquipmentInfos().get(position).getControlId()) {
				case -999:
				case -3:
				case -1:
					Intent intent = new Intent(m_context, DeviceControlTelecontrolActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
					break;
				case 30:
				case -101:
					bundle.putString("type", "lock");
					String ip = ServiceUtil.getService().getZytCore().getAppInfo().getGwLocalhostIP();
					if(ip.isEmpty() || ip.length() == 0){   // no local gateway IP: only remote-enabled locks may be opened
						if(m_areaInfo.getEquipmentInfos().get(position).getAllowremote()){
							Intent remoteLockIntent = new Intent(m_context, GestureLockActivity.class);
							remoteLockIntent.putExtras(bundle);
							startActivity(remoteLockIntent);
						}else{
							Toast.makeText(getActivity(), "请在局域网操作", Toast.LENGTH_SHORT).show();
						}
					}else{
						Intent intentLock = new Intent(m_context, GestureLockActivity.class);
						intentLock.putExtras(bundle);
						startActivity(intentLock);
					}
					break;
				case 56:
				case -111:
					 // In the callback, state 1 means on with "开", state 0 means off with "关", and
					 // any other value means off with "!".
					 XinFeng56Dialog = new DeviceControlXinFeng56Activity(getActivity(), 
							Tid, Tname, Tlabel,  R.style.area_Dialog);
					XinFeng56Dialog.show();
					XinFeng56Dialog.setMyListener2(new MyApplication.onDismissComplete2() {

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
						}
					});
					break;
				case 21:
				case 52:
				case 29:
				case 34:
				case -104:
				case 55:
				case -105:
				case 35:
				case -108:
				case -103:
				case -102:
					// Only for control id 55, the equipment id replaces the line string passed to
					// the dialog.
					if(m_areaInfo.getEquipmentInfos().get(position).getControlId()==55){
						Tline = m_areaInfo.getEquipmentInfos().get(position).getEquipment().getEquipmentid();
					}
					centerAirDialog = new DeviceControlCenterAirActivity(getActivity(), 
							Tid, Tname, Tlabel, Tline, Tsub_type, Taddress, R.style.area_Dialog);
					centerAirDialog.show();
					centerAirDialog.setMyListener(new MyApplication.onDismissComplete() {

						@Override
						public void onComplete(String name, Boolean state) {
							currentEq.setOnOrOff(state);
							if (state) {
								currentEq.setStateText("开");
							} else {
								currentEq.setStateText("关");
							}
							updateData(currentEq);
						}
					});
					break;
				case -2:
				case 3:
				case 20:
					AirConditionDialog = new DeviceControlAirConditionActivity(getActivity(), 
							Tid, Tname, Tlabel, m_areaInfo.getEquipmentInfos().get(position).getEquipment().copy(), R.style.area_Dialog);
					AirConditionDialog.show();
					AirConditionDialog.setMyListener(new MyApplication.onDismissComplete() {

						@Override
						public void onComplete(String name, Boolean state) {
							currentEq.setOnOrOff(state);
							if (state) {
								currentEq.setStateText("开");
							} else {
								currentEq.setStateText("关");
							}
							updateData(currentEq);
						}
					});
					break;
				case 47:
				case 31:
					XinFeng47Dialog = new DeviceControlXinFengActivity(getActivity(), 
							Tid, Tname, Tlabel,  R.style.area_Dialog);
					XinFeng47Dialog.show();
					// Mapping for this group: 1 means on with "高", -1 means off with "停", and any
					// other value, such as 0, means off with "低".
					XinFeng47Dialog.setMyListener2(new MyApplication.onDismissComplete2() {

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
						}
					});
					break;    
				case -100:
				case 24:
					Intent musicIntent = new Intent(m_context, DeviceControlMusicActivity.class);
					musicIntent.putExtras(bundle);
					startActivity(musicIntent);
					break;
				case -107:
				case 54:
					Intent music54Intent = new Intent(m_context, DeviceControlMusic54Activity.class);
					music54Intent.putExtras(bundle);
					startActivity(music54Intent);
					break;   
				case 4://新风系统
				case 22:
				case 40:
					XinFengDialog = new DeviceControlXinFengActivity(getActivity(), 
							Tid, Tname, Tlabel,  R.style.area_Dialog);
					XinFengDialog.show();
					// Only state 1 counts as on. States -1, 2 and 3 are off with their own labels,
					// and any other value is off with "关".
					XinFengDialog.setMyListener2(new MyApplication.onDismissComplete2() {

						@Override
						public void onComplete(String name, int state) {
							if (state == 1) {
								currentEq.setOnOrOff(true);
								currentEq.setStateText("开");
							} else if (state == -1) {
								currentEq.setOnOrOff(false);
								currentEq.setStateText("停");
							}else if (state == 2) {
								currentEq.setOnOrOff(false);
								currentEq.setStateText("正开");
							}else if (state == 3) {
								currentEq.setOnOrOff(false);
								currentEq.setStateText("正关");
							}else {
								currentEq.setOnOrOff(false);
								currentEq.setStateText("关");
							}
							updateData(currentEq);
						}
					});
					break;
				case -106:
				case 25:
				case 37:
				case 32:
				case 53:
				case 2:
					SmartLightDialog = new DeviceControlSmartLightActivity(getActivity(), 
							Tid, Tname, Tlabel, currentEq.getEquipment(), R.style.area_Dialog);
					SmartLightDialog.show();
					SmartLightDialog.setMyListener(new MyApplication.onDismissComplete() {

						@Override
						public void onComplete(String name, Boolean state) {
							Log.e(name, String.valueOf(state));
							currentEq.setOnOrOff(state);
							if (state) {
								currentEq.setStateText("开");
							} else {
								currentEq.setStateText("关");
							}
							updateData(currentEq);
						}
					});
					break;
				case 11:
				case 23:
				case 36:
				case 17:
				case 1:
					ApplianceDialog = new DeviceControlApplianceActivity(getActivity(), 
							Tid, Tname, Tlabel, currentEq.getEquipment(), R.style.area_Dialog);
					ApplianceDialog.show();
					ApplianceDialog.setMyListener(new MyApplication.onDismissComplete() {

						@Override
						public void onComplete(String name, Boolean state) {
							currentEq.setOnOrOff(state);
							if (state) {
								currentEq.setStateText("开");
							} else {
								currentEq.setStateText("关");
							}
							updateData(currentEq);
						}
					});
					break;
				case 18:
					Intent intentD = new Intent();
					intentD.putExtra("name", m_areaInfo.getEquipmentInfos().get(position).getName());
					intentD.putExtra("isnext", true);
					intentD.setClass(getActivity(), ActivitySingleEquipment.class);
					// If ActivitySingleEquipment is already on the back stack, these flags reuse
					// that instance and clear the activities above it instead of starting a new
					// copy.
					intentD.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intentD);
					break;
				// Control id 19 is accepted but opens nothing and shows no toast.
				case 19:
					break;
				case 33:
					bundle.putString("deviceid", m_areaInfo.getEquipmentInfos().get(position).getDeviceId());
					bundle.putString("username", m_areaInfo.getEquipmentInfos().get(position).getUsername());
					bundle.putString("password", m_areaInfo.getEquipmentInfos().get(position).getPassword());
					Intent cameraIntent = new Intent(m_context, ControlCameraActivity.class);
					cameraIntent.putExtras(bundle);
					// Unlike the other branches, this one starts the activity through the stored
					// context rather than through the fragment.
					m_context.startActivity(cameraIntent);
					break;
				// Any control id not listed above shows an invalid-device toast.
				default:
					Toast.makeText(m_context, "无效设备！", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		});
		
		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Idle re-enables recording. Only after real scrolling are the visible positions
				// walked; for example, with first visible 3 and last visible 8, six names are
				// added to SearchMap2, each as its own key and value, and names already present
				// are left alone.
				if (scrollState == SCROLL_STATE_IDLE) {
					MyApplication.isNeedRecord = true;
					if(state && firststate){
						state = false;
						int nFirstID = gridView.getFirstVisiblePosition();
						int nLastID = gridView.getLastVisiblePosition();
						for(int pos=nFirstID;pos <= nLastID;pos++){
							String name = m_areaInfo.getEquipmentInfos().get(pos).getName();
							//如果缓冲里不存在执行搜索
							if(!MyApplication.SearchMap2.containsKey(name)){
								MyApplication.SearchMap2.put(name, name);
							}
						}
					}
				}
				// During a fling or a touch scroll, recording is turned off until the grid is idle
				// again.
				if(scrollState == SCROLL_STATE_FLING){
					MyApplication.isNeedRecord = false;
				}
				
				if(scrollState == SCROLL_STATE_TOUCH_SCROLL){
					MyApplication.isNeedRecord = false;
				}
			
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if(firststate==false){
					firststate=true;
				}else{
					state = true;
				}
			}
		});
		
		return m_view;
	}
	
	/**
	 * The Handler binds to the Looper of the thread that constructs the fragment, so updateData
	 * and update may be called from other threads and the list and adapter are still changed on
	 * that thread.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_SEARCH_SUCCESS:
				/**
				 * 接收查询成功的设备信息
				 */
				EquipmentInfo equipmentInfo = (EquipmentInfo)msg.obj;

				// The loop stops at the first entry whose name matches, so any later entry with
				// the same name keeps its old state. Only the on/off flag and the state text are
				// copied.
				for (int i = 0; i < m_areaInfo.getEquipmentInfos().size(); i++) {
					if (equipmentInfo.getName().equals(m_areaInfo.getEquipmentInfos().get(i).getName())) {
						m_areaInfo.getEquipmentInfos().get(i).setOnOrOff(equipmentInfo.getOnOrOff());
						m_areaInfo.getEquipmentInfos().get(i).setStateText(equipmentInfo.getStateText());
						break;
					}
				}
				
				adapter.notifyDataSetChanged();
				break;
			case MSG_UPDATE:
				if (adapter!=null) {
					adapter.notifyDataSetChanged();
				}

				break;
			default:
				break;
			}
		};
	};
	
	// * 接收到新数据，调用Handler update UI
	public void updateData(EquipmentInfo equipmentInfo){
		// Posts the equipment object to mHandler, which merges it into the area's list and
		// refreshes the grid. Dialog callbacks and any holder of this fragment from fragmentMap
		// use this path.
		mHandler.obtainMessage(MSG_SEARCH_SUCCESS, equipmentInfo).sendToTarget();
	}
	
	public void update(){
		// Triggers only an adapter refresh, for cases where the list entries have already been
		// changed in place. Before onCreateView it has no effect.
		mHandler.obtainMessage(MSG_UPDATE).sendToTarget();
	}
}
