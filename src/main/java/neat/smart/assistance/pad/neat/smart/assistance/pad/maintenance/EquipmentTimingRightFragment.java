/*
 * Shows the equipment of one area as a grid, marks each item as timed or not, and opens a timing
 * dialog for a tapped item. UpdateInfo clears the grid, posts a progress dialog and starts a
 * worker thread that fetches the equipment clocks and sets each item's timing flag. The worker
 * posts its result to mHandler, which refills the shown list on the main thread only if the title
 * still matches m_title. A dialog result posts MSG_UPDATE_CLOCK, which reloads the current area
 * the same way. The delete button toggles the adapter between its normal and delete states.
 */
package neat.smart.assistance.pad.neat.smart.assistance.pad.maintenance;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrono.assistance.DCClockEquipment;
import com.dalravex.smarthome.client.EquipmentClockAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import neat.smart.assistance.pad.EquipmentInfo;
import neat.smart.assistance.pad.R;

public class EquipmentTimingRightFragment extends Fragment implements View.OnClickListener{

	private View m_view;
	private EquipmentTimingRightGridviewAdapter adapter;
	private GridView gridView;
	
	
	private List<EquipmentInfo> equipmentInfos = new ArrayList<>();

	private TextView Btndelete;
	
	/**
	 * True while the button shows the delete label; each click flips it together with the adapter
	 * state.
	 */
	private Boolean delOrcomplete = true;
	
	private TextView  TitleLabel ;	
 
	private String m_title = "";
	
	public EquipmentTimingRightFragment(){}
	@SuppressLint("ValidFragment")
	public EquipmentTimingRightFragment(List<EquipmentInfo> equipmentInfos){
		// This list object is kept for the fragment's life. UpdateInfo clears it and its load
		// refills it in place rather than replacing it.
		this.equipmentInfos = equipmentInfos;
		Log.e("size",String.valueOf(equipmentInfos.size()));
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		m_view = inflater.inflate(R.layout.equiment_timing_right_fragment_layout, container, false);
		
		Btndelete = (TextView) m_view.findViewById(R.id.text_delete);
		Btndelete.setOnClickListener(this);
		TitleLabel = (TextView)m_view.findViewById(R.id.spatial_label);
		gridView = (GridView)m_view.findViewById(R.id.equipment_timing_right_gridview);

		
		// The adapter gets this same list object, so clearing and refilling it in place shows in
		// the grid once the adapter is notified.
		adapter = new EquipmentTimingRightGridviewAdapter(getActivity(), equipmentInfos);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// In delete state a tap only shows a toast; otherwise it opens the dialog for that
				// item.
				if(adapter.getState()){
					Toast.makeText(getActivity(), "删除操作", Toast.LENGTH_SHORT).show();
					
				}else{
					TimingListDialog timingListDialog = new TimingListDialog(getActivity(),
							R.style.My_Dialog,equipmentInfos.get(position).getName(),equipmentInfos.get(position).getEquipmentName(),equipmentInfos.get(position));
					 timingListDialog.setOnDialogListener(new TimingListDialog.DialogListener() {
						
						@Override
						public void onResult(int Id) {
							// Any dialog result, whatever its id, reloads the timing flags of the
							// current area.
							mHandler.obtainMessage(MSG_UPDATE_CLOCK).sendToTarget();
						}
					});	
					timingListDialog.show();
				}
			}
			
		});
		return m_view;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_delete:
			
			if(delOrcomplete){
				Btndelete.setText("完成");
				Btndelete.setTextColor(Color.parseColor("#ff0000"));
				adapter.setState(true);
			}else{
				Btndelete.setText("删除");
				Btndelete.setTextColor(Color.parseColor("#ffffff"));	
				adapter.setState(false);
			}
			delOrcomplete = !delOrcomplete;
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
	/**
	 * Created on first use and then reused; only a load whose title matches dismisses it.
	 */
	ProgressDialog progressDialog;
	private static final int MSG_SEND_MESSAGE_START = 0x1000;
	private static final int MSG_UPDATE_ADAPTER = 0x1003;
	private static final int MSG_UPDATE_CLOCK = 0x1004;
	@SuppressLint("HandlerLeak") private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SEND_MESSAGE_START:{
				if(progressDialog == null){
	    			progressDialog = new ProgressDialog(getActivity());
	    			progressDialog.setIndeterminate(true);
	    			progressDialog.setMessage("正在查询状态请稍后..");
	    			progressDialog.setCancelable(false);
	    		}
	    		progressDialog.show();
				break;
			}
			case MSG_UPDATE_ADAPTER:
				// msg.obj holds the title and the rows the worker in UpdateInfo loaded. The shown
				// list is refilled here, on the grid's thread, right before the grid is told. A load
				// for an area that a later pick has replaced is dropped.
				Object[] loaded = (Object[]) msg.obj;
				if (!m_title.equals(loaded[0]))
					break;
				if(progressDialog!=null)
					progressDialog.dismiss();
				TitleLabel.setText(loaded[0]+"-设备列表");
				equipmentInfos.clear();
				equipmentInfos.addAll((List<EquipmentInfo>) loaded[1]);
				adapter.notifyDataSetChanged();
				break;
			case MSG_UPDATE_CLOCK:
				// A copy is passed because UpdateInfo clears equipmentInfos first; passing the
				// list itself would leave the worker nothing to mark.
				List<EquipmentInfo> equipments = new ArrayList<>();
				equipments.addAll(equipmentInfos);  
				UpdateInfo(m_title,equipments);
			break;
			}
		}
	};
	/**
	 * Clears the shown list at once, then on a worker thread looks up which equipment has clocks;
	 * the handler refills the list from eq. eq must not be equipmentInfos itself.
	 */
	public void UpdateInfo(String Title, List<EquipmentInfo> eq)
	{
		// Posted rather than shown directly, so the dialog appears when the main thread handles
		// the message.
		mHandler.obtainMessage(MSG_SEND_MESSAGE_START).sendToTarget();
		equipmentInfos.clear();
		if (adapter != null)
			adapter.notifyDataSetChanged();
		// m_title is set before the worker starts, so MSG_UPDATE_ADAPTER can tell whether its
		// result belongs to the latest request.
		m_title = Title;
		final String title  = Title;
		final List<EquipmentInfo> equipments = eq;
		Runnable task = new Runnable() {
			@Override
			public void run() {
				//更新为定时，未定时
				final HashMap<String, String> equipmentMap = new HashMap<String, String>();
				final List<EquipmentInfo> loaded = new ArrayList<EquipmentInfo>();
				// This runs off the main thread. Each clock entry maps its fname to its name, and
				// only the keys are used below.
				List<DCClockEquipment> dcClockEquipmetList = EquipmentClockAction.Instance.getEquipmentClocks(0);
				for(int n=0; n<dcClockEquipmetList.size(); n++){
					DCClockEquipment dcClockEquipment = dcClockEquipmetList.get(n);
					equipmentMap.put(dcClockEquipment.getFname(), 
							dcClockEquipment.getName());
				}
				// The timing flag is written on the passed objects themselves. An item is timed
				// when its name equals some clock's fname; for example, a clock with fname 12
				// marks the item named 12.
				for (int i = 0; i < equipments.size();i++) {
					EquipmentInfo equipment = equipments.get(i);
					equipment.setIsTiming(false);
					if(equipmentMap.containsKey(equipment.getName())){
						equipment.setIsTiming(true);
					}
					loaded.add(equipment);
				}
				equipmentMap.clear();
				mHandler.obtainMessage(MSG_UPDATE_ADAPTER, new Object[] {title, loaded}).sendToTarget();
			}
		};
		// Each call starts a new thread, so loads can overlap; the title check in the handler
		// drops results whose title no longer matches.
		Thread t = new Thread(task);
		t.start();		
	    
	}
}
