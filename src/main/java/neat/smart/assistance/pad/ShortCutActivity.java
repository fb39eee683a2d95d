/*
 * Shows a grid of the equipment saved as shortcuts for the current gateway, read from
 * MainActivity.dbmanager. A tap picks a control screen or dialog from the item's numeric control
 * type. A long press opens a popup whose button deletes the row from the database and then,
 * through mHandler, removes it from the list the grid shows. The activity and its
 * GridViewDownAdapter hold the same List instance, so any change to equipmentInfos is what the
 * adapter redraws. Tapping the cancel frame closes the activity without a transition animation.
 */
package neat.smart.assistance.pad;

import android.app.Activity;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.solrono.assistance.DCEquipment;
import com.solrono.assistance.DeviceConfig;
import com.dalravex.assistance.manager.ZytCore;
import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.smarthome.equipment.ActivitySingleEquipment;

import java.util.List;

import neat.smart.assistance.pad.MyApplication.onDismissComplete;
import neat.smart.assistance.pad.cam.ControlCameraActivity;

public class ShortCutActivity extends Activity {
    private View parent;
    private Context m_context;

    private GridViewDownAdapter adapter;
    /**
     * The same List object is handed to the adapter, so removals here change what the grid shows
     * after notifyDataSetChanged.
     */
    private List<DCEquipment> equipmentInfos;
    private GridView upGridView;
 
    private DeviceConfig deviceConfig;
    private FrameLayout cnacleFrame;
    
    private static final int UPDATE_SHORT_CUT = 0x1004;
    
    /**
     * Removes the exact instance taken from the list in the long-press handler, so remove(Object)
     * finds it, and then asks the grid to redraw.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
               case UPDATE_SHORT_CUT:
            	   DCEquipment Tequi = (DCEquipment) msg.obj;
            	   equipmentInfos.remove(Tequi);
            	   adapter.notifyDataSetChanged();
            	   break;
               default:
				break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, which is why this line comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
        setContentView(R.layout.short_cut_layout);
        m_context = this;       
        ZytCore zytCore = ServiceUtil.getService().getZytCore();
        deviceConfig = zytCore.getConfigManager().getDeviceConfig();
        parent = findViewById(R.id.main);
        upGridView = (GridView)findViewById(R.id.gv);
        // The gateway id selects which saved shortcuts are loaded; the same lookup is repeated
        // when one is deleted.
        String gateway = ServiceUtil.getService().getZytCore().getAppInfo().getGwid();
        equipmentInfos = MainActivity.dbmanager.queryEquipments(gateway);
        adapter = new GridViewDownAdapter(m_context, equipmentInfos);
        upGridView.setAdapter(adapter);
        // A transparent selector keeps pressed or focused cells from showing the default
        // highlight.
        upGridView.setSelector(new ColorDrawable(Color.TRANSPARENT)); 
        //长按gridview事件
        upGridView.setOnItemLongClickListener(new OnItemLongClickListener(){
			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view,
					int position, long id) {
                 // Captured as final so the popup's click listener can delete this item by name
                 // and pass the object to mHandler.
                 final DCEquipment equipmentInfo = equipmentInfos.get(position);
                 final String name = equipmentInfo.getName();
                 LayoutInflater inflater;
                 inflater = LayoutInflater.from(m_context);
                 View contentView = inflater.inflate(R.layout.pop_window, null);
                 TextView addBtn = (TextView) contentView.findViewById(R.id.add_short_cut);
                 TextView title = (TextView)contentView.findViewById(R.id.add_short_title);
                 // The pop_window layout is reused for removal: the title text is replaced, and
                 // its add_short_cut view acts as the confirm button.
                 title.setText("移除此设备从");
                 TextView titleView=(TextView) contentView.findViewById(R.id.add_short_eqlabel);
                 titleView.setText(equipmentInfo.getLabel());
                 // Focusable, with a background drawable and outside touches enabled, so touching
                 // outside the popup closes it.
                 final PopupWindow popupWindowchild = new PopupWindow(contentView,LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
                 popupWindowchild.setFocusable(true);
                 popupWindowchild.setBackgroundDrawable(new BitmapDrawable());
                 popupWindowchild.setOutsideTouchable(true);
                 int [] location = new int[2]; 
                 // The popup opens at the long-pressed cell's on-screen position, measured against
                 // the root view with no gravity.
                 view.getLocationOnScreen(location);
                 popupWindowchild.showAtLocation(parent, Gravity.NO_GRAVITY, location[0], location[1]);
                 addBtn.setOnClickListener(new OnClickListener() {
                     @Override
                     public void onClick(View v) {
                          String gateway = ServiceUtil.getService().getZytCore().getAppInfo().getGwid();
                          // Deletes by name and gateway in the database first, then posts the list
                          // removal to mHandler, so stored data and grid stay in step.
                          MainActivity.dbmanager.DeleteAssignEq(name,gateway);
                          mHandler.obtainMessage(UPDATE_SHORT_CUT,equipmentInfo).sendToTarget();
                          
                          Toast.makeText(m_context, "删除成功", Toast.LENGTH_SHORT).show();
                          popupWindowchild.dismiss();
                     }

                 });
				// Returning true consumes the long press, so the item's normal click handler does
				// not also run.
				return true;}});
       
        upGridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Every handler receives the same bundle of label, name, numeric id, line,
				// sub_type and address. Tid is the control equipment name parsed as an int, so a
				// non-numeric value throws NumberFormatException here.
				DCEquipment equipmentInfo = equipmentInfos.get(position);
				Bundle bundle = new Bundle();
				String Tid = String.valueOf(equipmentInfo.getControlequipmentname());
				String Tname = equipmentInfo.getName();
				String Tlabel = equipmentInfo.getLabel();
				String Tline = equipmentInfo.get_attr("line");
				String Tsub_type = equipmentInfo.get_attr("sub_type");
				String Taddress = equipmentInfo.get_attr("address");
				bundle.putString("label", Tlabel);
				bundle.putString("name", Tname);
				bundle.putInt("id", Integer.parseInt(Tid));
				bundle.putString("line", Tline);
				bundle.putString("sub_type", Tsub_type);
				bundle.putString("address", Taddress);
				// Groups of control ids share a handler. For example, id 25 opens the smart light
				// dialog, 21 the central air dialog, 54 the music activity, and any id not listed
				// shows a toast.
				switch(Integer.parseInt(Tid)){
                    case -1:
                    case -3:
                    case -999:
                        Intent intent = new Intent(m_context,
                    		DeviceControlTelecontrolActivity.class);
                        intent.putExtras(bundle);
                        m_context.startActivity(intent);
                        break;
                    case 2:
                    case 25:
                    case 32:
                    case 37:
                    case 53:
                    case -106:
                        equipmentInfo.getParamValue("single");
        				DeviceControlSmartLightActivity SmartLightDialog=null;
        				SmartLightDialog = new DeviceControlSmartLightActivity(
        							m_context, Tid, Tname, Tlabel,
        							deviceConfig.getEquipmentByName(Tname),
        							R.style.area_Dialog);
        					SmartLightDialog.show();
        				SmartLightDialog	
        				.setMyListener(new onDismissComplete() {

        				@Override
        				public void onComplete(String label,
        							Boolean value) {
        				}
        				});	
				    break;
                    case 1:
            		case 11:
            		case 17:
            		case 23:
            		case 36:
    				equipmentInfo.getParamValue("single");
    				DeviceControlApplianceActivity ApplianceDialog =null;
    				ApplianceDialog = new DeviceControlApplianceActivity(
    						m_context, Tid, Tname, Tlabel,
    						deviceConfig.getEquipmentByName(Tname),
    						R.style.area_Dialog);
    				ApplianceDialog.show();
    				ApplianceDialog
    						.setMyListener(new onDismissComplete() {

    							@Override
    							public void onComplete(String label,
    									Boolean value) {
    							}
    						});
    				break;
                    case 3:
                    case 20:
                    case -2: 	
            		DeviceControlAirConditionActivity AirConditionDialog = new DeviceControlAirConditionActivity(
            					m_context, Tid, Tname, Tlabel,
            					deviceConfig.getEquipmentByName(Tname),
            					R.style.area_Dialog);
            			AirConditionDialog.show();
            			AirConditionDialog
            					.setMyListener(new onDismissComplete() {

            				@Override
            				public void onComplete(String label, Boolean value) {
            				}
            			});
            			break;
                    case 4:
                    case 22:
                    case 40:
            		DeviceControlXinFengActivity XinFengDialog = new DeviceControlXinFengActivity(
        					m_context, Tid, Tname, Tlabel,
        					R.style.area_Dialog);
        				XinFengDialog.show();
        				XinFengDialog
        						.setMyListener(new onDismissComplete() {

        					@Override
        				public void onComplete(String label, Boolean value) {
        				}
        			});
        			break;
                    case 33:
                         // Camera items also get the deviceid, username and password attributes
                         // before ControlCameraActivity is started.
                         bundle.putString("deviceid", equipmentInfo.get_attr("deviceid"));
                         bundle.putString("username", equipmentInfo.get_attr("username"));
                         bundle.putString("password", equipmentInfo.get_attr("password"));
                         Intent intent_camera = new Intent(m_context,ControlCameraActivity.class);
                         intent_camera.putExtras(bundle);
                         m_context.startActivity(intent_camera);
                         break;
                    case -111:
                    case 56:
                    case 47:
            		DeviceControlXinFeng56Activity shaoMeiDialog = new DeviceControlXinFeng56Activity(
        					m_context, Tid, Tname, Tlabel,
        					R.style.area_Dialog);
            		shaoMeiDialog.show();
        			break;
                    case 31:
            		DeviceControlXinFengActivity yunDuDialog = new DeviceControlXinFengActivity(
        					m_context, Tid, Tname, Tlabel,
        					R.style.area_Dialog);
            		yunDuDialog.show();
        			yunDuDialog.setMyListener(new onDismissComplete() {
         			@Override
        		public void onComplete(String label, Boolean value) {
        		}
        	});
        	break;
            	   
    		// Id 55 replaces the line argument with the equipment id and then falls through, so it
    		// opens the same central air dialog as the ids below it.
    		case 55:
    				Tline = equipmentInfo.getEquipmentid();
            case -102:
            case -103:
            case -105:
            case -104:
            case -108:
            case 21:
            case 29:
            case 34:
            case 35:
            case 52:
	   				DeviceControlCenterAirActivity centerAirDialog = null;
	   				centerAirDialog = new DeviceControlCenterAirActivity(m_context, Tid,Tname,Tlabel,Tline,Tsub_type,Taddress,R.style.area_Dialog);
	   				centerAirDialog.show();
	   				centerAirDialog.setMyListener(new onDismissComplete() {
	   					@Override
	   					public void onComplete(String label, Boolean value) {}
	   				});
	   				break;
            	case -107:
            	case 54:
                Intent intent_music = new Intent(m_context, DeviceControlMusic54Activity.class);
                intent_music.putExtras(bundle);
                m_context.startActivity(intent_music);
            	break;
                case -100:
                case 24:
                    Intent inte = new Intent(m_context,DeviceControlMusicActivity.class);
                    inte.putExtras(bundle);
                    m_context.startActivity(inte);
                    break;
                case 18:
                	 Intent intentD = new Intent();
                	 intentD.putExtra("name", equipmentInfo.getName());
                	 intentD.putExtra("isnext", true);
                	 intentD.setClass(m_context, ActivitySingleEquipment.class);
                	 // CLEAR_TOP together with SINGLE_TOP reuses an existing
                	 // ActivitySingleEquipment already on the back stack instead of stacking a new
                	 // copy.
                	 intentD.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                	 intentD.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP); 
                	 m_context.startActivity(intentD);
                	 break;
                // Id 19 is accepted with no action, so unlike the default branch it shows no
                // toast.
                case 19:
    				break;
                   case -101:
                   case 30:
                   // Lock control opens if the gateway has a local IP, or otherwise if this
                   // equipment allows remote use; if neither holds, a toast asks the user to
                   // operate on the local network.
                   bundle.putString("type", "lock");
                   String ip =ServiceUtil.getService().getZytCore().getAppInfo().getGwLocalhostIP();
                   // 局域网内或允许远程时才打开门锁控制
                   if (!ip.isEmpty() && ip.length() != 0) {
      			   Intent intent_lock = new Intent(m_context,GestureLockActivity.class);
                      intent_lock.putExtras(bundle);
                      m_context.startActivity(intent_lock);
                      break;
     			  	}
                   if (deviceConfig.getEquipmentByName(Tname).getAllowedremote()) {
     			  	Intent intent_lock= new Intent(m_context,GestureLockActivity.class);
     			  	intent_lock.putExtras(bundle);
     			  	m_context.startActivity(intent_lock);          
     			  	break;
     			  	}
                   Toast.makeText(m_context, "请在局域网操作",Toast.LENGTH_SHORT).show();
                      break;
            	// Ids with no branch above end here with an invalid-device toast.
            	default:
                    Toast.makeText(m_context, "无效设备！",Toast.LENGTH_SHORT).show();
                    break;
				}
                }});
        cnacleFrame = (FrameLayout)findViewById(R.id.cancle_layout);
    	cnacleFrame.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				ShortCutActivity.this.finish();
				// overridePendingTransition(0, 0) directly after finish suppresses the closing
				// animation.
				ShortCutActivity.this.overridePendingTransition(0, 0);
			}});
    }
    
    /**
     * Backs the grid with the activity's equipment list, drawing each item's icon, label, area
     * initial and area background colour.
     */
    public class GridViewDownAdapter extends BaseAdapter {
        List<DCEquipment> equipmentInfos;
        Context context;
        private MyApplication application;
        /**
         * Keeps the caller's list reference rather than a copy, and requires the application
         * object to be a MyApplication for the icon lookup.
         */
        public GridViewDownAdapter(Context context,
                List<DCEquipment> equipmentInfos) {
            super();
            this.context = context;
            this.equipmentInfos = equipmentInfos;
            application = (MyApplication)context.getApplicationContext();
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
            // The position doubles as the id, so ids change when items before it are removed.
            return position;
        }
       

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New cells are inflated once and tagged with a ViewHolder; recycled cells reuse the
            // tag instead of searching for their child views again.
            if(convertView == null){
            	holder = new ViewHolder();
            	convertView = LayoutInflater.from(context).inflate(R.layout.popup_list_item,null);  
            	holder.tv = (TextView)convertView.findViewById(R.id.pop_up_description);
            	holder.iv = (ImageView)convertView.findViewById(R.id.pop_up_img);
            	holder.location=(TextView)convertView.findViewById(R.id.pop_up_location_text);
            	holder.linearbg=(LinearLayout)convertView.findViewById(R.id.pop_up_linear_bg);
            	convertView.setTag(holder);
            	}else{
            		holder = (ViewHolder )convertView.getTag();
            	}
            // Both the spatial name and the control equipment name must parse as ints; together
            // with true they select the icon through getEquipmentResId.
            int areaid = Integer.parseInt(equipmentInfos.get(position).getSpatialname());
            int controlId = Integer.parseInt(equipmentInfos.get(position).getControlequipmentname());
            
            holder.iv.setImageResource(application.getEquipmentResId(areaid, controlId, true));  
            holder.tv.setText(equipmentInfos.get(position).getLabel());
            // Shows only the first character of the SpatialLabel attribute, so the attribute needs
            // at least one character.
            holder.location.setText(equipmentInfos.get(position).get_attr("SpatialLabel").substring(0, 1));
            holder.location.setBackgroundResource(getAngleResId(areaid));
			// Area ids 1 to 6 each get a rounded coloured background; any other area gets a fully
			// transparent colour.
			switch (areaid) {
			case 1:
				holder.linearbg.setBackgroundResource(R.drawable.darkgreen_round_bg);
				break;
			case 2:
				holder.linearbg.setBackgroundResource(R.drawable.lightblue_round_bg_2x);
				break;
			case 3:
				holder.linearbg.setBackgroundResource(R.drawable.yellow_round_bg_2x);
				break;
			case 4:
				holder.linearbg.setBackgroundResource(R.drawable.green_round_bg_2x);
				break;
			case 5:	
				holder.linearbg.setBackgroundResource(R.drawable.blue_round_bg_2x);
				break;
			case 6:
				holder.linearbg.setBackgroundResource(R.drawable.pink_round_bg_2x);
				break;
			default:
				holder.linearbg.setBackgroundColor(Color.parseColor("#00000000"));			
				break;
			}
            return convertView;
        }

        /**
         * Maps area ids 1 to 6 to the corner badge drawn behind the location letter. Any other id,
         * for example 7, gets lightgreen_short_cut, the same badge as area 4.
         */
        public int getAngleResId(int areaId){
        	int  resId=0;
			switch (areaId) {
			case 1:
				resId=R.drawable.green_short_cut;
				break;
			case 2:
				resId=R.drawable.blue_short_cut;
				break;
			case 3:
				resId=R.drawable.orange_short_cut;
				break;
			case 4:
				resId=R.drawable.lightgreen_short_cut;
				break;
			case 5:
				resId=R.drawable.darkblue_short_cut;
				break;
			case 6:
				resId=R.drawable.red_short_cut;
				break;
			default:
				resId=R.drawable.lightgreen_short_cut;
				break;
			}
        	return resId;
            
        }

        /**
         * Caches a cell's child views so that getView does not search for them on every bind.
         */
        class ViewHolder{
			ImageView iv;
        	TextView tv;
			TextView location;
			LinearLayout linearbg;
        }
    }
}
