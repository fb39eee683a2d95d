/*
 * Builds a one-row, horizontally scrolling picker of scenes read from the device configuration,
 * and sends a scene-activate request when a scene is tapped. onCreate copies the configured scenes
 * into sceneInfos, skipping sids 8 and 12 on a zigbee gateway, and hands that same list to
 * GridViewUpAdapter. A tap highlights the item and sends the request on a worker thread. The send
 * result and any scene-activate report arriving in OnReportReceived are posted to mHandler, which
 * dismisses the progress dialog and shows a toast. The listener is registered with MessageManager
 * in onCreate only when scenes exist, and onDestroy removes it.
 */
package neat.smart.assistance.pad;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrono.assistance.ControlXML;
import com.solrono.assistance.DCSceneList;
import com.solrono.assistance.DeviceConfig;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.MSG_TYPE_E;
import com.solrono.assistance.ProtocolMessage;
import com.dalravex.assistance.core.IMessageSendListener;
import com.dalravex.assistance.manager.MessageManager;
import com.dalravex.assistance.manager.ZytCore;
import com.dalravex.assistance.utils.ServiceUtil;

import java.util.ArrayList;
import java.util.List;

import neat.smart.assistance.collections.Utils.LogUtil;

/**
 * Passed as the listener to MessageManager.register and remove, so scene-activate reports are
 * handled in OnReportReceived.
 */
public class SceneActivity extends Activity  implements IMessageSendListener{

	private HorizontalScrollView horizontalScrollView;
    private GridView downGridView;
	private GridViewUpAdapter downAdapter;
	/**
	 * Updated on every tap, but the highlight is drawn from the adapter's own clickTemp, not from
	 * this field.
	 */
	private int SelectPosition=-1;
	/**
	 * The adapter keeps this same list reference, so positions from grid clicks index straight
	 * into it.
	 */
	private List<SceneInfo> sceneInfos;

	private DeviceConfig deviceConfig;
	private FrameLayout cnacleFrame;//取消按钮布局
	 /**
	  * The what codes understood by mHandler; every branch expects msg.obj to be non-null because
	  * it calls toString on it.
	  */
	 private static final int MSG_SEND_MESSAGE_START = 0x1000;
	    private static final int MSG_SEND_MESSAGE_SUCCESS = 0x1001;
	    private static final int MSG_SEND_MESSAGE_FAILED = 0x1002;
	    private static final int MSG_SEND_SEARCH_FAILED = 0x1010;
	    private ProgressDialog progressDialog;
	    private Context context;
	    private Object mLockedObject = new Object();
	    private Boolean IsTimeOut = false;
	    /**
	     * Built as a field initializer while the activity is constructed on the main thread, so
	     * handleMessage runs on the UI thread even when the worker thread or a report callback
	     * posts to it.
	     */
	    public Handler mHandler = new Handler()	{
	        public void handleMessage(Message msg) {
	            switch (msg.what) {
				case MSG_SEND_MESSAGE_START:
					if (progressDialog != null) {
						progressDialog.setMessage(msg.obj.toString());
						progressDialog.show();
					}
				break;
	            case MSG_SEND_MESSAGE_SUCCESS:// 激活动作发送成功
	                if (progressDialog != null) {
						progressDialog.dismiss();
					}
				Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
	            break;
	            case MSG_SEND_MESSAGE_FAILED:// 激活动作发送失败
	                if (progressDialog != null) {
						progressDialog.dismiss();
					}
				Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
	            break;
	            case MSG_SEND_SEARCH_FAILED:// 搜索失败
	            	if (progressDialog != null) {
						progressDialog.dismiss();
					}
					// notifyAll must be called while holding mLockedObject's monitor, or it throws
					// IllegalMonitorStateException.
					synchronized(mLockedObject)
					{
					mLockedObject.notifyAll();
					}
					Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
	            break;
	            }
	        };
	    };
	    
	    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps the dialog's window from outliving the activity; the field is
		// nulled so later handler messages skip it.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
        }
		// Removes this listener under each scene name, then under the scene-activate command id
		// used by register in onCreate.
		for(int i=0;i<sceneInfos.size();i++)
		{
			MessageManager.remove(sceneInfos.get(i).getName(), this);
		}
		MessageManager.remove(HA_CMDID_E.HA_CMDID_SCENE_ACTIVE.toString(), this);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.scene_activity_layout);
		context = SceneActivity.this;
		ZytCore zytCore = ServiceUtil.getService().getZytCore();
		deviceConfig = zytCore.getConfigManager().getDeviceConfig();
		sceneInfos = new ArrayList<SceneInfo>();
		DCSceneList dcSceneList = deviceConfig.getScenes();
		if (!dcSceneList.isEmpty()) {
			// Case-insensitive match, so "Zigbee" or "ZIGBEE" also counts; a null gateway string
			// would throw here.
			boolean isZigbeeGW=MyApplication.getInstance().getGateway().equalsIgnoreCase("zigbee");
			for(int i=0;i<dcSceneList.size();i++){
				SceneInfo sceneInfo = new SceneInfo();
				sceneInfo.setIcon(dcSceneList.get(i).getIcon());
				sceneInfo.setLable(dcSceneList.get(i).getLabel());
				sceneInfo.setName(dcSceneList.get(i).getName());
				sceneInfo.setSid(dcSceneList.get(i).getsid());
				if(isZigbeeGW){
					// On a zigbee gateway, scenes with sid 8 or 12 are left out of the list and
					// never shown; sid is compared as text, ignoring case.
					if (!sceneInfo.getSid().equalsIgnoreCase("8") && !sceneInfo.getSid().equalsIgnoreCase("12")) {
						sceneInfos.add(sceneInfo);
					}
				}else{
					sceneInfos.add(sceneInfo);
				}
			}
			// Registration happens only inside this branch, so with an empty scene list no reports
			// are delivered to this activity.
			MessageManager.register(HA_CMDID_E.HA_CMDID_SCENE_ACTIVE.toString(), this);
		}
		
	      
        horizontalScrollView=(HorizontalScrollView) findViewById(R.id.scrollView);
		//不需要滑动条显示
        horizontalScrollView.setHorizontalScrollBarEnabled(false);
        downGridView = (GridView) findViewById(R.id.gv);
        downAdapter = new GridViewUpAdapter(context, sceneInfos);
        downGridView.setAdapter(downAdapter);
       
        //获得屏幕相关数据
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Six columns fit the screen width. Example: 1080 px wide gives 1080/6 = 180 px per
        // column; 10 scenes make the grid 10 × 180 = 1800 px, wider than the screen, so the
        // enclosing HorizontalScrollView scrolls.
        int NUM=6;
        int LIEWIDTH = dm.widthPixels/NUM;
        //GridView的总宽度等于列宽度乘以条目数
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(downAdapter.getCount()*LIEWIDTH,LinearLayout.LayoutParams.WRAP_CONTENT);
        downGridView.setLayoutParams(params);
        //设置每一行的列宽
        downGridView.setColumnWidth(dm.widthPixels/NUM);
        downGridView.setStretchMode(GridView.NO_STRETCH);
        int count = downAdapter.getCount();
        //设置列数，一般等于总条目数，这样可以实现水平滚动的效果。
        downGridView.setNumColumns(count); 

        // A transparent selector removes the default press highlight, leaving the selected
        // background set in getView as the only marker.
        downGridView.setSelector(new ColorDrawable(0));
        downGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
				// The adapter highlight is updated before the request is built, so the tapped
				// scene stays marked whether the send succeeds or fails.
				SelectPosition =position;  
				downAdapter.setSeclection(position); 
				downAdapter.notifyDataSetChanged();
				final ProtocolMessage pm = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
		        ControlXML attributeMap = pm.getAttrEditable();
		        attributeMap.setCmdId(HA_CMDID_E.HA_CMDID_SCENE_ACTIVE);
		        final ZytCore zytCore = ServiceUtil.getService().getZytCore();
				// The scene's Name is sent as the UUID attribute that identifies which scene to
				// activate.
				attributeMap.setValue(HA_ATTRID_E.HA_ATTRID_UUID,sceneInfos.get(position).getName());
		        // The send runs off the UI thread; its Boolean result is passed back to the UI
		        // only through mHandler messages.
		        new Thread(new Runnable() {
		            @Override
		            public void run() {
		                Boolean result = zytCore.getMessageManager().sendMessage(pm);
		                if (!result.booleanValue()) {
		                	mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED, "激活命令发送失败").sendToTarget();

		                } else {
		                	mHandler.obtainMessage(MSG_SEND_MESSAGE_SUCCESS,"激活命令已发送").sendToTarget();
		                	LogUtil.getInstance().Log_Error("SCENE_ACTIVIVE");
		                }
		            }
		        }).start();
				}
		});
	        
		 cnacleFrame = (FrameLayout) findViewById(R.id.cancle_layout);
			cnacleFrame.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					SceneActivity.this.finish();
					// Passing 0 for both animations closes the activity with no transition.
					SceneActivity.this.overridePendingTransition(0, 0);
	            }
			});
			
		        // Created here but shown only when mHandler receives MSG_SEND_MESSAGE_START.
		        progressDialog = new ProgressDialog(context);
		        progressDialog.setIndeterminate(true);
		        progressDialog.setMessage("加载中");
		        progressDialog.setCancelable(true);
		
	}
	/**
	 * Reads the activity's sceneInfos list directly, so any change to that list shows after
	 * notifyDataSetChanged.
	 */
	public class GridViewUpAdapter extends BaseAdapter{
		List<SceneInfo> modeList = new ArrayList<SceneInfo>();
		int count;
		/**
		 * -1 means no item is highlighted; setSeclection stores the tapped position.
		 */
		private int clickTemp = -1;
		Context context;
		public GridViewUpAdapter(Context context,List<SceneInfo> list) {
			this.context=context;
			modeList=list;
		}

		public void setSeclection(int position) {  
		clickTemp = position;  
		}  
		public int getCount() {
			return modeList.size();
		}

		public Object getItem(int position) {
			return modeList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses recycled views via ViewHolder so findViewById runs only when a new row view is
		 * inflated.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;  
		    if(convertView==null){  
		           holder = new ViewHolder();    
		           convertView= LayoutInflater.from(context).inflate(R.layout.popdown_list_item,null);    
		           holder.tv=(TextView) convertView.findViewById(R.id.description);         
		           holder.iv=(ImageView) convertView.findViewById(R.id.img);         
		           convertView.setTag(holder);  
		     }else{  
		    	 holder = (ViewHolder) convertView.getTag();  
		     }
		    holder.tv.setText(modeList.get(position).getLable());
		    // Icon names are lowercased before matching, so the stored case does not matter; a
		    // null icon would throw, and any name not listed falls back to the zidingyi icon.
		    switch(modeList.get(position).getIcon().toLowerCase()) {  
	          case "scene_huijia_icon" :   
	        	  holder.iv.setImageResource(R.drawable.scene_huijia_icon);
	           break;   
	          case "scene_huike_icon" :    
	        	  holder.iv.setImageResource(R.drawable.scene_huike_icon);
	            break;   
	          case "scene_jiucan_icon" :   
	        	holder.iv.setImageResource(R.drawable.scene_jiucan_icon);
	           break;   
	          case "scene_dianying_icon" :    
	        	holder.iv.setImageResource(R.drawable.scene_dianying_icon);
	            break;  
	          case "scene_juhui_icon" :   
	        	  holder.iv.setImageResource(R.drawable.scene_juhui_icon);
	           break;   
	          case "scene_shuimian_icon" :    
	        	holder.iv.setImageResource(R.drawable.scene_shuimian_icon);
	            break;  
	          case "scene_qichuang_icon" :   
	        	  holder.iv.setImageResource(R.drawable.scene_qichuang_icon);
	           break;   
	          case "scene_waichu_icon" :    
	        	holder.iv.setImageResource(R.drawable.scene_waichu_icon);
	            break;  
	          case "scene_zidingyi_icon" :   
	        	  holder.iv.setImageResource(R.drawable.scene_zidingyi_icon);
	           break;   
	          case "scene_duanlian_icon" :    
	        	holder.iv.setImageResource(R.drawable.scene_duanlian_icon);
	            break;
	          case "scene_quanguan_icon"://全关  
		        	holder.iv.setImageResource(R.drawable.scene_quanguan_icon);
		            break;
	          default:   
	        	  holder.iv.setImageResource(R.drawable.scene_zidingyi_icon);
		           break; 
	         }
		    // Both branches must set the background, because a recycled view may still carry the
		    // highlight from another position.
		    if(clickTemp==position){   //如果当前的项就是GridView中选中的一项，就更改背景。    
			      convertView.setBackgroundResource(R.drawable.pop_down_gridciew_selected2x);   
			   }
		    else{   
			      convertView.setBackgroundColor(Color.TRANSPARENT);   
			    }     
			    return convertView;
		}

		class ViewHolder{  
		    TextView tv;
		    ImageView iv;
		} 

	}
	/**
	 * Non-static inner class holding one scene's display and protocol fields, copied from the
	 * configuration in onCreate.
	 */
	public class SceneInfo{
		
		private String Lable;//标签，显示的字符串
		/**
		 * Also used as the key when removing the listener in onDestroy.
		 */
		private String Name;//协议消息中的 UUID
		private String Icon;
		private String Sid;
		public String getSid() {
			return Sid;
		}
		public void setSid(String sid) {
			Sid = sid;
		}
		
		public String getLable() {
			return Lable;
		}
		public void setLable(String Lable) {
			this.Lable = Lable;
		}
		public String getName() {
			return Name;
		}
		public void setName(String name) {
			this.Name = name;
		}
		public String getIcon() {
			return Icon;
		}
		public void setIcon(String Icon) {
			this.Icon = Icon;
		}
		
		
	}


	@Override
	public void OnReportReceived(ProtocolMessage report) {
		 HA_CMDID_E cmd_id = report.getAttr().getCmdId();
		 LogUtil.getInstance().Log_Error("SCENE_ACTIVIE: "+ report.toXml());
	        if(cmd_id == HA_CMDID_E.HA_CMDID_SCENE_ACTIVE){
	        	synchronized(mLockedObject)
	            {
	            mLockedObject.notifyAll();
	            }  
	        	// An empty error string counts as success; otherwise the error text itself becomes
	        	// the toast message.
	        	if(report.getError().isEmpty())
			  {
			  mHandler.obtainMessage(MSG_SEND_MESSAGE_SUCCESS, "情景已激活").sendToTarget();
			  }
	          else
	          {
	        	  mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED, report.getError()).sendToTarget();
	          }
	        }
		
	}

}
