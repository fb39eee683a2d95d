/*
 * Runs a dialog-sized screen that adds a camera to a chosen space or changes an existing camera's
 * password, then saves it to the gateway configuration. The add path validates the form, builds a
 * params XML block in Action and saves it on a worker thread. The edit path first opens a session
 * to the camera with the old password. When the session reports online, it sets the new password,
 * reboots the camera and then calls the same Action. Both paths report through mHandler:
 * MSG_UPDATE_END, then RE_LOAD_CONFIG, which re-downloads the config and refreshes the cached
 * camera list, then RE_LOAD_END, which closes the screen.
 */
package neat.smart.assistance.pad.neat.smart.assistance.pad.maintenance;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.client.android.CaptureActivity;
import com.solrono.assistance.DCEquipment;
import com.solrono.assistance.DCSpatial;
import com.solrono.assistance.DeviceConfig;
import com.solrono.assistance.SCEquipmentTemplate;
import com.solrono.assistance.SCEquipmentTemplateParam;
import com.dalravex.assistance.manager.ZytCore;
import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.smarthome.client.EquipmentAction;
import com.dalravex.smarthome.client.SystemAction;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import neat.smart.assistance.pad.MyApplication;
import neat.smart.assistance.pad.R;
import neat.smart.assistance.pad.cam.BridgeService;

import vstc2.nativecaller.NativeCaller;

/**
 * Acts as the BridgeService callback target, but only while connectAndUpdateCamera has registered
 * it.
 */
public class CameraSetDialogActivity extends Activity implements View.OnClickListener ,BridgeService.IpcamClientInterface{
	private LinearLayout main;
	private Intent intent;
	private Context context;
	private EditText Uid;
	private EditText Name;
	private EditText oldPassword;
	private EditText newPassword;
	private EditText submitPassword;
	private EditText account;
	private EditText password;
	private TextView cancal;
	private TextView update;
	private TextView add;
	private ImageView remoteControl;
	/**
	 * True when an existing camera is being edited, false when one is being added; it decides
	 * which button, which form block and which password field are used.
	 */
	private Boolean IsEdit;
	private String uidString;
	private String nameString;
	/**
	 * Current camera password from the extras; in edit mode the "old password" input must match it
	 * exactly.
	 */
	private String passwordString;
	private String equipmentName;
	private String equipmentId;
	private String paramsid;
	private String spatialName;
	private String username;
	private ImageView camera_scan;
	/**
	 * The initial true is replaced in onCreate by getBoolean, which yields false when the extra is
	 * missing.
	 */
	private Boolean IsRemote = true;
	private LinearLayout LinearLayout01;
	private LinearLayout LinearLayout02;
	
	/**
	 * Created once on first use and reused; it is dismissed only on failure or at RE_LOAD_END.
	 */
	private ProgressDialog progressDialog;
	
	private ListView listView;
	/**
	 * One entry per space in the device config, in config order; the adapter reads this same list
	 * and selectPosition indexes into it.
	 */
	private List<SpatialInfoListGroup> spatialInfoListGrouplists = new ArrayList<SpatialInfoListGroup>();
	/**
	 * Message codes for mHandler; they are only compared within this class.
	 */
	private static final int MSG_UPDATE_END = 4099;
	private static final int MSG_SEND_MESSAGE_START = 4100;
	private static final int RE_LOAD_CONFIG = 4101;
	private static final int RE_LOAD_END = 4102;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.camera_set_dialog_layout);
		context = this;
		
		main = (LinearLayout) this.findViewById(R.id.main);
		WindowManager wm = this.getWindowManager(); 
		// Sizes the dialog to 3/5 of the display width and 4/5 of its height, e.g. a 1280x800
		// display gives 768x640.
		int width = wm.getDefaultDisplay().getWidth()*3/5; 
		int height = wm.getDefaultDisplay().getHeight()*4/5; 
		//根据比例获取到控件的大小
		RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) main.getLayoutParams(); 
		//修改全局的LayoutParams参数的宽和高
		linearParams.height = height;  
		linearParams.width = width; 
		//重新设置控件的大小 
		main.setLayoutParams(linearParams);
		intent = getIntent();
		// spatialName, label and username are dereferenced below, so the caller must supply them.
		Bundle bundle = getIntent().getExtras();
		spatialName = bundle.getString("spatialName");
		IsEdit = bundle.getBoolean("IsEdit");
		IsRemote = bundle.getBoolean("IsRemote");
		uidString = bundle.getString("uid");
		// UIDs are normalised to upper case with hyphens removed everywhere in this class, e.g.
		// "vsta-123-ab" becomes "VSTA123AB".
		if (uidString != null) {
			uidString = uidString.toUpperCase().replace("-", "");
		}
		nameString = bundle.getString("label");
		passwordString = bundle.getString("password");
		equipmentName = bundle.getString("name");
		equipmentId = bundle.getString("equipmentId");
		paramsid = bundle.getString("paramsid");
		username = bundle.getString("username");
		
		Uid = (EditText) findViewById(R.id.camera_uid);
		Name = (EditText) findViewById(R.id.camera_name);
		oldPassword = (EditText) findViewById(R.id.camera_old_password);
		newPassword = (EditText) findViewById(R.id.camera_new_password);
		submitPassword = (EditText) findViewById(R.id.camera_submit_password);
		account = (EditText) findViewById(R.id.camera_account);
		password = (EditText) findViewById(R.id.camera_password);
		
		cancal = (TextView) findViewById(R.id.cancal);
		cancal.setOnClickListener(this);
		update = (TextView) findViewById(R.id.camera_update);
		update.setOnClickListener(this);
		add = (TextView) findViewById(R.id.camera_add);
		add.setOnClickListener(this);
		
		remoteControl = (ImageView) findViewById(R.id.camera_remort);
		remoteControl.setOnClickListener(this);
		camera_scan = (ImageView) findViewById(R.id.camera_scan);
		camera_scan.setOnClickListener(this);
		listView = (ListView)findViewById(R.id.listView_space);
		
		LinearLayout01 = (LinearLayout) findViewById(R.id.liner_01);
		LinearLayout02 = (LinearLayout) findViewById(R.id.liner_02);
		
		//赋值
		if (!username.isEmpty()) {
			account.setText(username);
		}
		
		if (uidString != null && !uidString.isEmpty()) {
			Uid.setText(uidString);
		}
		if (!nameString.isEmpty()) {
			Name.setText(nameString);
		}
		// Edit mode shows only the update button and liner_02; add mode shows only the add button
		// and liner_01.
		if (IsEdit) {
			add.setVisibility(View.GONE);
			LinearLayout01.setVisibility(View.GONE);
		}else{
			update.setVisibility(View.GONE);
			LinearLayout02.setVisibility(View.GONE);
		}
		if (IsRemote) {
			remoteControl.setImageResource(R.drawable.setting_switch_on);
		}else{
			remoteControl.setImageResource(R.drawable.setting_switch_off);
		}
		
		//显示空间属性
		ZytCore zytCore = ServiceUtil.getService().getZytCore();
		DeviceConfig mDeviceConfig = zytCore.getConfigManager().getDeviceConfig();
		// Spaces form a chain walked with next() until a node reports empty().
		DCSpatial spatial = mDeviceConfig.getFirstSpatial();
		while (!spatial.empty()) {
			SpatialInfoListGroup spatialinfo = new SpatialInfoListGroup();
			spatialinfo.setSpatialName(spatial.getName());
			spatialinfo.setSpatialLabel(spatial.getLabel());
			spatialInfoListGrouplists.add(spatialinfo);
			spatial = spatial.next();
		}
		adapter = new ListviewAdapter(context, spatialInfoListGrouplists);
		// Preselects the first space whose name matches the incoming spatialName; with no match,
		// selectPosition stays 0.
		for (int i = 0; i < spatialInfoListGrouplists.size(); i++) {
			//选中所在的空间
			if (spatialName.equals(spatialInfoListGrouplists.get(i).getSpatialName())) {
				adapter.selectPosition = i;
				break;
			}
		}
		// The height calculation after this reads the adapter back from the list view, so it must
		// run after this call.
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				adapter.selectPosition = position;  
				adapter.notifyDataSetChanged(); 
			}
		});
	    //计算listview显示的高度
		setListViewHeightBasedOnChildren(listView);
		
		//启动服务
		Intent service_intent = new Intent();
		// BridgeService delivers the camera status callbacks used by the edit path.
		service_intent.setClass(this, BridgeService.class); 
		startService(service_intent);   
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("NEAT", "onDestroy");
		// Releases the native layer that connectAndUpdateCamera initialises with
		// NativeCaller.Init.
		NativeCaller.Free();
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 matches the scan started from the camera_scan button. A scan that is
		// blank after normalisation falls through to super and leaves the UID field unchanged.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			String result = data.getStringExtra("result");
			if (!result.toUpperCase().replace("-", "").isEmpty()) {
				Uid.setText(result.toUpperCase().replace("-", ""));
				return;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Runs on the main thread and sequences the save flow: MSG_SEND_MESSAGE_START shows progress,
	 * MSG_UPDATE_END branches on the save result, RE_LOAD_CONFIG reloads on a worker thread, and
	 * RE_LOAD_END finishes the screen.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// msg.obj is the Bundle built by Action, PPPPMsgHandler or connectAndUpdateCamera,
			// holding "result" and "msg".
			case MSG_UPDATE_END:
				Bundle resultData = (Bundle) msg.obj;
				boolean result = resultData.getBoolean("result");
				String resultMsg = resultData.getString("msg");
				if (result) {
					// On success the progress dialog stays up, because RE_LOAD_END dismisses it
					// after the reload.
					mHandler.obtainMessage(RE_LOAD_CONFIG).sendToTarget();
					if (IsEdit) {
						Toast.makeText(context, "修改成功,请等待摄像机重启", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
					}
				} else {
					// On failure the flow stops here and the activity stays open, so the user can
					// retry.
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					Toast.makeText(context, "修改失败\n" + resultMsg, Toast.LENGTH_SHORT)
							.show();
				}
				break;
			// The network download and file parsing run off the main thread; the thread always
			// posts RE_LOAD_END afterwards.
			case RE_LOAD_CONFIG:
				new Thread(new Runnable() {

					@Override
					public void run() {
						// If the download fails, the cached camera list is left as it was, but
						// RE_LOAD_END still reports success and closes the screen.
						Boolean isSuccess = SystemAction.Instance.reDownloadConfig();
						if (isSuccess) {
							ServiceUtil.getService().getZytCore();
							String gatewayId = ServiceUtil.getService().getZytCore().getAppInfo().getGwid();
							// The config file is named after the gateway id inside the service's
							// files directory, e.g. ".../files/GW01.xml".
							String fileName = ServiceUtil.getService().getFilesDir().getAbsolutePath() + "/" +gatewayId+ ".xml";
							String strXml = "";
							try {
								strXml = MyApplication.getInstance().readSDFile(fileName);
							} catch (IOException e) {
								e.printStackTrace();
							}
							DeviceConfig mDeviceConfig = DeviceConfig.fromXml(strXml);
							DCSpatial spatial = mDeviceConfig.getFirstSpatial();
							List<DCEquipment> cameraEqipments = new ArrayList<DCEquipment>();
							// Collects, across all spaces, each equipment whose control equipment
							// name is "33". Each one is tagged with its space's label and name
							// before being handed to AddCameraEqipments.
							while (!spatial.empty()) {
								for (int i = 0; i < mDeviceConfig.getEquipmentsBySpatial(spatial.getName()).size(); i++) {
									DCEquipment dcEquipment = mDeviceConfig.getEquipmentsBySpatial(spatial.getName()).get(i).copy();
									// The attributes are set on the object returned by copy(), not
									// on the object held by mDeviceConfig.
									if (dcEquipment.getControlequipmentname().equals("33")) {
										dcEquipment.set_attr("SpatialLabel",spatial.getLabel());
										dcEquipment.set_attr("SpatialName",spatial.getName());
										cameraEqipments.add(dcEquipment);	
									}
								}
								spatial = spatial.next();
							}
							MyApplication.getInstance().AddCameraEqipments(cameraEqipments);
						}
						mHandler.obtainMessage(RE_LOAD_END).sendToTarget();
					}
				}).start();
				break;
			// Refreshes the maintenance list through its static updateCamera, then closes this
			// dialog.
			case RE_LOAD_END:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				EquipmentMaintenanceActivity.updateCamera();
				Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT).show();
				finish();
				break;
			// msg.obj supplies the progress text; setCancelable(false) blocks back-press dismissal
			// while work runs.
			case MSG_SEND_MESSAGE_START:
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(context);
					progressDialog.setIndeterminate(true);
					progressDialog.setCancelable(false);
				}
				progressDialog.setMessage(msg.obj.toString());
				progressDialog.show();
				break;
			}
		}
	};

	/**
	 * Builds the camera's params XML from the form and saves the equipment on a worker thread. The
	 * result is posted as MSG_UPDATE_END. The IsRemote parameter shadows the field of the same
	 * name.
	 */
	private void Action(final String name,final String equipmentid, Boolean IsRemote,
			final String spatialname, final String label, String paramsid) {
		String pass;
		// Edit mode saves the confirmed new password; add mode saves the plain password field.
		if (IsEdit) {
			pass = submitPassword.getText().toString();
		}else{
			pass = password.getText().toString();
		}
		
		String templateXml = "<equipmenttemplatemodels>"
		             +"<model name='13' label='网络摄像机' icon='equiment_video_camer' type='P2P' controlequipment='33' class=''>"
		             +"<params describe='' paramsid='13'>"
                     +"<parm name=\"1\" label=\"设备类型\" edit=\"0\" content=\"type\" value=\"WIFI\"/>"
                     +"<parm name=\"2\" label=\"设备编号\" edit=\"2\" content=\"deviceid\" value=\"1\"/>"
                     +"<parm name=\"3\" label=\"用户名\"  edit=\"2\" content=\"username\" value=\"admin\"/>"
                     +"<parm name=\"4\" label=\"密码\" edit=\"2\" content=\"password\" value=\"888888\"/>"
                     +"</params>"
                     +"</model>"
                     +"</equipmenttemplatemodels>";
		// The template is parsed only to obtain four param objects; every attribute is then set
		// explicitly before each param is serialised.
		SCEquipmentTemplate tEqTemplate = SCEquipmentTemplate.fromXml(templateXml);
		SCEquipmentTemplateParam etp_type = tEqTemplate.getParam("type");
		
		SCEquipmentTemplateParam etp_deviceid = tEqTemplate.getParam("deviceid");
		
		etp_type.setName("1");
		etp_type.setLabel("设备类型");
		etp_type.setEdit("0");
		etp_type.setValue("WIFI");
		etp_type.setContent("type");
		
		etp_deviceid.setName("2");
		etp_deviceid.setLabel("设备编号");
		etp_deviceid.setEdit("2");
		// The device id is the UID field normalised the same way as elsewhere, upper case without
		// hyphens.
		etp_deviceid.setValue(Uid.getText().toString().toUpperCase().replace("-", ""));
		etp_deviceid.setContent("deviceid");
		
		String strType = etp_type.toXml();
		String strDeviceId = etp_deviceid.toXml();
		
		SCEquipmentTemplateParam etp_username = tEqTemplate.getParam("username");
		SCEquipmentTemplateParam etp_password = tEqTemplate.getParam("password");
		
		etp_username.setName("3");
		etp_username.setLabel("用户名");
		etp_username.setEdit("2");
		etp_username.setValue(account.getText().toString());
		etp_username.setContent("username");
		
		etp_password.setName("4");
		etp_password.setLabel("密码");
		etp_password.setEdit("2");
		etp_password.setValue(pass);
		etp_password.setContent("password");
		
		String strUsername = etp_username.toXml();
		String strPassword = etp_password.toXml();
		// The four serialised params are wrapped in one params element with paramsid 13, in the
		// order type, deviceid, username, password.
		final String xml_data = "<params  paramsid=\"13\">" +
				strType+
				strDeviceId+
				strUsername+
				strPassword+
				"</params>";
		
		final String fName = name;
		final String fequipmentid = equipmentid;
		final String fspatialname = spatialname;
		final String flabel = label;
		final String fparamsid = paramsid;
		final String fxml_data = xml_data;
		// Copies into finals so the worker thread can read them.
		final Boolean fIsRemote = IsRemote;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// This call runs on the worker thread; the result and message reach the UI only
				// through mHandler.
				String res = EquipmentAction.Instance.saveEquipmentNew(fName,
						fequipmentid, fIsRemote, fspatialname, flabel, fparamsid,
						fxml_data);
				boolean result = false;
				String errorMsg = "其他错误";
				int replyCode = -1000;
				// Any reply that parses as an integer counts as success. A non-numeric reply
				// leaves -1000 and is shown as the error text. For example, "0" gives success,
				// while "no gateway" gives failure with the message "no gateway".
				try {
					replyCode = Integer.valueOf(res);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (replyCode == -1000) {
					if (!res.isEmpty()) {
						errorMsg = res;
					}
				}else{
					result = true;
					errorMsg = "更新成功";
				}
				Bundle bundle = new Bundle();
				bundle.putBoolean("result", result);
				// In edit mode, the camera password has already been changed on the device at this
				// point, so a failed save gets a fixed message about the gateway not being synced.
				if (IsEdit) {
					if (result) {
						bundle.putString("msg", "更新成功");
					}else{
						bundle.putString("msg", "摄像机密码更改成功，但未同步到网关，请到8081页面修改");
					}
				}else{
					bundle.putString("msg", errorMsg);
				}
				
				// Hands the outcome to the main thread; the worker thread touches no views.
				mHandler.obtainMessage(MSG_UPDATE_END, bundle)
						.sendToTarget();

			}
		}).start();
	}
	
	
	/**
	 * Dispatches the dialog's buttons. Validation failures show a toast and break out of the
	 * switch before any progress is shown or work is started.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancal:
			finish();
			break;
		case R.id.camera_scan:
			// The result returns to onActivityResult with request code 1.
			startActivityForResult(new Intent(context, CaptureActivity.class), 1);
			break;
		case R.id.camera_remort:
			// Flips IsRemote and shows the matching switch image; the value is read when Action is
			// called.
			if (IsRemote) {
				IsRemote = IsRemote?false:true;
				remoteControl.setImageResource(R.drawable.setting_switch_off);
			}else{
				IsRemote = IsRemote?false:true;
				remoteControl.setImageResource(R.drawable.setting_switch_on);
			}
			break;
		case R.id.camera_update:
			if (IsEdit) {
				// Edit checks run in order: UID, name, old password equal to the stored one, new
				// equal to confirm, then confirm non-empty. Two empty new-password fields pass the
				// equality check and are rejected by the last check.
				if (Uid.getText().toString().toUpperCase().replace("-", "").isEmpty()) {
					Toast.makeText(context, "UID不能为空", Toast.LENGTH_SHORT).show();
					break;
				}
                if (Name.getText().toString().isEmpty()) {
					Toast.makeText(context, "摄像机别名不能为空", Toast.LENGTH_SHORT).show();
					break;
				}
				if (!passwordString.equals(oldPassword.getText().toString())) {
					Toast.makeText(context, "原密码不正确", Toast.LENGTH_SHORT).show();
					break;
				}
				if (!newPassword.getText().toString().equals(submitPassword.getText().toString())) {
					Toast.makeText(context, "两次输入的新密码不一致", Toast.LENGTH_SHORT).show();
					break;
				}
				if (submitPassword.getText().toString().isEmpty()) {
					Toast.makeText(context, "密码不能为空", Toast.LENGTH_SHORT).show();
					break;
				}
			}else{
				if (Uid.getText().toString().toUpperCase().replace("-", "").isEmpty()) {
					Toast.makeText(context, "UID不能为空", Toast.LENGTH_SHORT).show();
					break;
				}
				if (Name.getText().toString().isEmpty()) {
					Toast.makeText(context, "摄像机别名不能为空", Toast.LENGTH_SHORT).show();
					break;
				}
				if (account.getText().toString().isEmpty()) {
					Toast.makeText(context, "摄像机用户名不能为空", Toast.LENGTH_SHORT).show();
					break;
				}
				if (password.getText().toString().isEmpty()) {
					Toast.makeText(context, "密码不能为空", Toast.LENGTH_SHORT).show();
					break;
				}
			}
			// The progress message is queued before the connection starts, so the dialog appears
			// while the session opens.
			mHandler.obtainMessage(MSG_SEND_MESSAGE_START, "正在更新请稍候...").sendToTarget();

			String cameraId = Uid.getText().toString().toUpperCase().replace("-", "");
			String password_old = oldPassword.getText().toString();
			// Logs in as admin with the old password; the new password is applied later in
			// PPPPMsgHandler once the camera reports online.
			connectAndUpdateCamera(cameraId,"admin",password_old);
			break;
		case R.id.camera_add:
			if (IsEdit) {
				if (Uid.getText().toString().toUpperCase().replace("-", "").isEmpty()) {
					Toast.makeText(context, "UID不能为空", Toast.LENGTH_SHORT).show();
					break;
				}
                if (Name.getText().toString().isEmpty()) {
					Toast.makeText(context, "摄像机别名不能为空", Toast.LENGTH_SHORT).show();
					break;
				}
                if (!passwordString.equals(oldPassword.getText().toString())) {
					Toast.makeText(context, "原密码不正确", Toast.LENGTH_SHORT).show();
					break;
				}
				if (!newPassword.getText().toString().equals(submitPassword.getText().toString())) {
					Toast.makeText(context, "两次输入的新密码不一致", Toast.LENGTH_SHORT).show();
					break;
				}
				if (submitPassword.getText().toString().isEmpty()) {
					Toast.makeText(context, "密码不能为空", Toast.LENGTH_SHORT).show();
					break;
				}
			}else{
				if (Uid.getText().toString().toUpperCase().replace("-", "").isEmpty()) {
					Toast.makeText(context, "UID不能为空", Toast.LENGTH_SHORT).show();
					break;
				}
				if (Name.getText().toString().isEmpty()) {
					Toast.makeText(context, "摄像机别名不能为空", Toast.LENGTH_SHORT).show();
					break;
				}
				if (account.getText().toString().isEmpty()) {
					Toast.makeText(context, "摄像机用户名不能为空", Toast.LENGTH_SHORT).show();
					break;
				}
				if (password.getText().toString().isEmpty()) {
					Toast.makeText(context, "密码不能为空", Toast.LENGTH_SHORT).show();
					break;
				}
			}
			// Adding skips the camera connection and saves directly, using the space currently
			// selected in the list.
			mHandler.obtainMessage(MSG_SEND_MESSAGE_START, "正在添加请稍候...").sendToTarget();
			Action(equipmentName,equipmentId,IsRemote,spatialInfoListGrouplists.get(adapter.selectPosition).getSpatialName(),Name.getText().toString(),paramsid);	
			break;
		}
	}
	
	/**
	 * Sets the list's height to the sum of its rows so that every space is shown without inner
	 * scrolling; it does nothing when no adapter is set.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {  
        // 获取ListView对应的Adapter  
        ListAdapter listAdapter = listView.getAdapter();   
         if (listAdapter == null) {  
             return;  
         }  
  
        int totalHeight = 0;  
        View listItem = null;
        // Each row is inflated fresh and measured unconstrained. For example, 3 rows of 60 px with
        // a 1 px divider give 60*3 + 1*2 = 182 px.
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目  
            listItem = listAdapter.getView(i, null, listView);  
            // 计算子项View 的宽高  
            listItem.measure(0, 0); 
  
            // 统计所有子项的总高度  
            totalHeight += listItem.getMeasuredHeight();   
        }  
  
        // The computed height replaces whatever height the layout gave the list.
        ViewGroup.LayoutParams params = listView.getLayoutParams();  
        // listView.getDividerHeight()获取子项间分隔符占用的高度  
        // params.height最后得到整个ListView完整显示需要的高度  
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));  
        listView.setLayoutParams(params);  
	}
	
	private ListviewAdapter adapter;
	/**
	 * Lists the spaces and marks one as selected; it keeps a reference to the activity's list
	 * rather than a copy.
	 */
	public class ListviewAdapter extends BaseAdapter{
		private List<SpatialInfoListGroup> areaInfos;
		private Context context;
		/**
		 * Read by onClick and PPPPMsgHandler to pick the space to save into; it is changed by item
		 * clicks and preset in onCreate.
		 */
		public int selectPosition = 0;
		public ListviewAdapter(Context c,List<SpatialInfoListGroup> spatialGroups){
			context = c;
			areaInfos = spatialGroups;
		}
		
		@Override
		public int getCount() {
			return areaInfos.size();
		}
		@Override
		public Object getItem(int position) {
			return areaInfos.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled rows keep their child views in the tag, so findViewById runs only once per
			// inflated row.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.camera_space_listview_item, null);
				holder.modeIco = (ImageView) convertView.findViewById(R.id.camera_list_space_checked);
				holder.modeText = (TextView) convertView.findViewById(R.id.camera_list_space_name);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			//更新数据
			holder.modeText.setText(areaInfos.get(position).getSpatialLabel());
			
			// Both branches set the colour and the icon because recycled rows may carry the
			// previous row's state.
			if (selectPosition == position) {
				holder.modeText.setTextColor(Color.parseColor("#ff0000"));
				holder.modeIco.setVisibility(View.VISIBLE);
			}else{
				holder.modeText.setTextColor(Color.parseColor("#000000"));
				holder.modeIco.setVisibility(View.GONE);
			}
            return convertView;
		}
		
		class ViewHolder{
			ImageView modeIco;
			TextView modeText;
		}
	}
	
	/**
	 * Handles session messages posted by BSMsgNotifyData on the main thread. Only type 0, the
	 * connection status, is acted on.
	 */
	private Handler PPPPMsgHandler = new Handler(){
		public void handleMessage(Message msg) {
			Bundle bd = msg.getData();
			int msgparam = bd.getInt("msgparam");
			int msgType = msg.what;
			String did = bd.getString("did");
			if (did != null) {
				did = did.toUpperCase().replace("-", "");
			}
			int resid = R.string.pppp_status_unknown;
			boolean isConnectFail = false;
			// 0: P2P connection status message
			if (msgType == 0) {
				// Statuses 0 and 1 are progress and only logged; 2 triggers the password change;
				// every other value ends the attempt as a failure.
				switch (msgparam) { 
				case 0:
					resid = R.string.pppp_status_connecting;
					break;
				case 1:
					resid = R.string.pppp_status_initialing;
					break;
				case 5:
					resid = R.string.pppp_status_invalid_id;
					isConnectFail = true;
					break;
				// Online is the only status that does not stop the session here.
				case 2:
					resid = R.string.pppp_status_online;
					
					//修改密码并重启
					try {
						// Waits one second before sending the setting; this blocks the thread the
						// handler runs on.
						Thread.sleep(1000);
					} catch (Exception e) {
						e.printStackTrace();
					}
					String camera_password_to = newPassword.getText().toString();
					// Sets the admin account's password to the new password field, passing empty
					// strings for the other accounts.
					int result = NativeCaller.PPPPUserSetting(did, "", "", "", "", "admin", camera_password_to);
					// Only a return of 1 counts as applied; the camera is then rebooted and the
					// config is saved through Action, the same path as adding.
					if (result == 1) {
						Log.i("NEAT","PPPPUserSetting: 1");
						NativeCaller.PPPPRebootDevice(did);
						Action(equipmentName,equipmentId,IsRemote,spatialInfoListGrouplists.get(adapter.selectPosition).getSpatialName(),Name.getText().toString(),paramsid);
					}else{
						Log.i("NEAT","PPPPUserSetting: x");
						Bundle bundle0 = new Bundle();
						bundle0.putBoolean("result", false);
						bundle0.putString("msg", "修改摄像机密码失败");
						mHandler.obtainMessage(MSG_UPDATE_END, bundle0).sendToTarget();
					}
					break;
				case 6:
					resid = R.string.device_not_on_line;
					isConnectFail = true;
					break;
				case 3:
					resid = R.string.pppp_status_connect_failed;
					isConnectFail = true;
					break;
				case 4:
					resid = R.string.pppp_status_disconnect;
					isConnectFail = true;
					break;
		        case 7:
		        	resid = R.string.pppp_status_connect_timeout;
		        	isConnectFail = true;
					break;
		        case 8:
		        	resid = R.string.pppp_status_pwd_error;
		        	isConnectFail = true;
					break;
		        // Unlisted status codes are also treated as failures.
		        default:
		        	resid = R.string.pppp_status_unknown;
		        	isConnectFail = true;
				}
				Log.i("NEAT","status: " + getResources().getString(resid));
				// Reports the status text as a failed update and stops the session for this device
				// id.
				if (isConnectFail) {
					Log.i("NEAT","connect failed");
					String statusText = "摄像机状态: " + getResources().getString(resid);
					Bundle bundle0 = new Bundle();
					bundle0.putBoolean("result", false);
					bundle0.putString("msg", statusText);
					mHandler.obtainMessage(MSG_UPDATE_END, bundle0).sendToTarget();
					NativeCaller.StopPPPP(did);
				}
			}
		};
	};
	
	/**
	 * Registers this activity for BridgeService callbacks, initialises the native layer, then
	 * starts the session on a worker thread. From then on, progress arrives only through
	 * BSMsgNotifyData.
	 */
	private void connectAndUpdateCamera(final String cameraId,final String username,final String password){
		// Must come before the session starts so that its first status messages reach this
		// activity.
		BridgeService.setIpcamClientInterface(this);
		NativeCaller.Init();
		new Thread(new Runnable() {

			@Override
			public void run() {
				try
				{
					// A short pause after Init before initialising and connecting.
					Thread.sleep(100);
					String key_vsta = "EFGFFBBOKAIEGHJAEDHJFEEOHMNGDCNJCDFKAKHLEBJHKEKMCAFCDLLLHAOCJPPMBHMNOMCJKGJEBGGHJHIOMFBDNPKNFEGCEGCBGCALMFOHBCGMFK";
					String key_vstbc = "EFGBFFBJKDJBGNJBEBGMFOEIHPNFHGNOGHFBBOCPAJJOLDLNDBAHCOOPGJLMJGLKAOMPLMDINEIOLMFAFCPJJGAM";
					// The initialisation string is chosen by whether the UID starts with "vsta",
					// ignoring case.
					if(cameraId.toLowerCase().startsWith("vsta")){
						NativeCaller.PPPPInitialOther(key_vsta);
					}else{
						NativeCaller.PPPPInitialOther(key_vstbc);
					}
					
					// The returned value is only logged; the outcome of the connection arrives as
					// status messages.
					int result = NativeCaller.StartPPPP(cameraId.toUpperCase().replace("-", ""), "admin", password, 1, "");
					Log.i("NEAT","startPPPP: " + result);
				}catch(Exception e){
					e.printStackTrace();
					Bundle bundle0 = new Bundle();
					bundle0.putBoolean("result", false);
					bundle0.putString("msg", "连接摄像头失败");
					mHandler.obtainMessage(MSG_UPDATE_END, bundle0).sendToTarget();
					NativeCaller.StopPPPP(cameraId.toUpperCase().replace("-", ""));
					return;
				}		
			}
		
		}).start();
	}

	/**
	 * Left empty; user parameters are not needed by this screen.
	 */
	@Override
	public void callBackUserParams(String did, String user1, String pwd1,
			String user2, String pwd2, String user3, String pwd3) {
		
	}

	/**
	 * Called from the bridge service; it forwards the event to PPPPMsgHandler so the handling and
	 * view access run on the main thread.
	 */
	@Override
	public void BSMsgNotifyData(String did, int type, int param) {
		Log.i("NEAT","BSMsgNotifyData");
		Bundle bd = new Bundle();
    	Message msg = PPPPMsgHandler.obtainMessage();
    	msg.what = type;
    	bd.putInt("msgparam", param);
    	// The device id is normalised again so that it matches the form used when starting the
    	// session.
    	bd.putString("did", did.toUpperCase().replace("-", ""));
    	msg.setData(bd);
    	// The event type becomes msg.what and is read back as msgType in PPPPMsgHandler.
    	PPPPMsgHandler.sendMessage(msg);
	}

	@Override
	public void BSSnapshotNotify(String did, byte[] bImage, int len) {
		
	}

	@Override
	public void CameraStatus(String did, int status) {
		
	}
}
