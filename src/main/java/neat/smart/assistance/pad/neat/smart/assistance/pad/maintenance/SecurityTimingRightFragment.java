/*
 * Shows the timed actions of one security mode in a grid and lets the user add, edit and delete
 * them on the server through EquipmentClockAction. Each server call runs on its own background
 * thread and reports through mHandler on the UI thread. START shows a progress dialog, FAILED
 * dismisses it and toasts the message text, and UPDATE rebuilds the grid from
 * currentClockEquipment. That equipment is the server record whose fname equals the current mode's
 * name. The delete button switches grid taps between editing and deleting.
 */
package neat.smart.assistance.pad.neat.smart.assistance.pad.maintenance;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrono.assistance.DCClockEquipment;
import com.solrono.assistance.DCClockItem;
import com.solrono.assistance.SCSecurity;
import com.dalravex.assistance.utils.BindingUtils;
import com.dalravex.smarthome.client.EquipmentClockAction;

import java.util.ArrayList;
import java.util.List;

import neat.smart.assistance.pad.R;

public class SecurityTimingRightFragment extends Fragment implements android.view.View.OnClickListener {
	private static final int MSG_SEND_MESSAGE_START = 0x1000;/*发送中*/
	private static final int MSG_SEND_MESSAGE_FAILED = 0x1002;/*发送失败*/
	private static final int MSG_UPDATE_ADAPTER = 0x1003;/*更新adapter*/

	private View m_view;
	private SCSecurity security = new SCSecurity();
	/**
	 * The mode whose timings are shown. UpdateList swaps in a fresh copy, and loadClocks compares
	 * against that object by identity.
	 */
	private SCSecurity currentSecurity = new SCSecurity();
	private SecurityTimingRightGridviewAdapter adapter;
	private TextView btnAddNewTime;
	private TextView btnDelete;
	private  GridView gridView;
	/**
	 * Backs the grid adapter and is rebuilt only in the UPDATE message, on the UI thread.
	 */
	private List<DCClockItem> dcClockItems = new ArrayList<DCClockItem>();
	/**
	 * True means a grid tap edits a timing; false means it asks to delete one.
	 */
	private Boolean delOrcomplete = true;
	private List<DCClockEquipment> dcClockEquipmentsAll = new ArrayList<DCClockEquipment>();
	/**
	 * An empty equipment, whose first time action is empty, stands for a mode with no timings yet.
	 * The add path checks for that to decide between creating and editing.
	 */
	private DCClockEquipment currentClockEquipment = new DCClockEquipment();
	private ProgressDialog progressDialog;
	
	public SecurityTimingRightFragment() {
	}
	
	@SuppressLint("ValidFragment")
	public SecurityTimingRightFragment(SCSecurity scSecurity) {
		this.security = scSecurity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		m_view = inflater.inflate(R.layout.security_timing_right_fragment_layout, container, false); 
		gridView=(GridView) m_view.findViewById(R.id.security_timing_gridview);   
		adapter = new SecurityTimingRightGridviewAdapter(getActivity(), dcClockItems);
		// currentSecurity is still the empty initial object here, so the icon is set again on each
		// UPDATE message.
		adapter.setStrIcon(currentSecurity.getName());
		gridView.setAdapter(adapter);
		btnDelete = (TextView) m_view.findViewById(R.id.text_delete);
		btnDelete.setOnClickListener(this);
		btnAddNewTime = (TextView) m_view.findViewById(R.id.text_add_device);
		btnAddNewTime.setOnClickListener(this);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// In edit mode the dialog gets the tapped item. On completion the whole
				// currentClockEquipment is sent for editing, and success redraws the grid from it.
				if (delOrcomplete) {
					TimeSettingDialog dialog = new TimeSettingDialog(getActivity(), R.style.My_Dialog, dcClockItems.get(position));
					dialog.setOnDialogCompleteListener(new TimeSettingDialog.DialogListener() {
						
						@Override
						public void onComplete(final DCClockItem clockItem) {
							new Thread(new Runnable() {
								@Override
								public void run() {
									mHandler.obtainMessage(MSG_SEND_MESSAGE_START, "开启进度条").sendToTarget();
									Boolean isSuccess = EquipmentClockAction.Instance.EditClockEquipment(currentClockEquipment);
									if (isSuccess==true) {
										mHandler.obtainMessage(MSG_UPDATE_ADAPTER, "编辑成功").sendToTarget();
									}
									else {
										mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED, "编辑失败").sendToTarget();
									}
								}
							}).start();
						}
					});
					dialog.show();
				}else {
					// Captured here so the confirm button deletes the item tapped, even if the
					// list is rebuilt while the dialog is open.
					final DCClockItem clockItem = dcClockItems.get(position);
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setCancelable(false);
					builder.setTitle("系统提示");
					builder.setMessage("确定删除当前定时吗？");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							// With more than one item, the remaining items are added as a new
							// equipment under a new server name and the old one is then deleted.
							// With only one, it is just deleted.
							if (dcClockItems.size()>1) {
								// The copy leaves the grid's list untouched until the server
								// confirms. For items A, B and C with B tapped, A and C go into a
								// new equipment, then the old one is deleted.
								final List<DCClockItem> remainingItems = new ArrayList<DCClockItem>(dcClockItems);
								remainingItems.remove(clockItem);
								new Thread(new Runnable() {
									@Override
									public void run() {
										mHandler.obtainMessage(MSG_SEND_MESSAGE_START, "开启进度条").sendToTarget();/*先添加 再删除*/
										// The add comes first, so a failed add leaves the old
										// equipment on the server untouched.
										DCClockEquipment newClockEquipments =new DCClockEquipment();
										newClockEquipments.setFname(currentSecurity.getName());
										newClockEquipments.setType("1");
										newClockEquipments.setLoops("1");
										for (int i = 0; i < remainingItems.size(); i++) {
											newClockEquipments.addTimeaction(remainingItems.get(i));
										}
										// size>1 means at least one item remains, so this check
										// passes for the copied items.
										if (!newClockEquipments.getFirstTimeaction().empty()) {
											String name = EquipmentClockAction.Instance
													.addClockEquipment(BindingUtils.builderClockEquipmentToXML(newClockEquipments));
											// An empty name from addClockEquipment means the add
											// failed, and the old equipment is then left alone.
											if (!name.equals("")) {
												Boolean isSuccess = EquipmentClockAction.Instance.deleteClockEquipment(currentClockEquipment.getName());
												if (isSuccess == true) {
													newClockEquipments.setName(name);
													currentClockEquipment = newClockEquipments.copy();
													mHandler.obtainMessage(MSG_UPDATE_ADAPTER, "删除成功更新adapter").sendToTarget();
												}
												else {
													// The old equipment could not be deleted, so the new
													// one is removed again and the server does not keep
													// both copies.
													EquipmentClockAction.Instance.deleteClockEquipment(name);
													mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED, "删除失败").sendToTarget();
												}
											}
											else {
												mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED, "删除后添加其它失败").sendToTarget();
											}
										}
									}
								}).start();
							}else {
								new Thread(new Runnable() {
									@Override
									public void run() {
										mHandler.obtainMessage(MSG_SEND_MESSAGE_START, "开启进度条").sendToTarget();
										// With a single item the whole equipment is deleted. On
										// success an empty one with the same fname, type and loops
										// takes its place. Its empty first action clears the grid
										// and makes the next add create a new equipment.
										Boolean isSuccess = EquipmentClockAction.Instance.deleteClockEquipment(currentClockEquipment.getName());
										if (isSuccess == true) {
											currentClockEquipment = new DCClockEquipment();
											currentClockEquipment.setFname(currentSecurity.getName());
											currentClockEquipment.setType("1");
											currentClockEquipment.set_attr("loops", "1");
											mHandler.obtainMessage(MSG_UPDATE_ADAPTER, "删除成功更新adapter").sendToTarget();
										}
										else {
											mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED, "删除后添加其它失败").sendToTarget();
										}
									}
								}).start();
							}
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					});
					builder.show();
				}
			}
		});
		// The first load runs for whatever currentSecurity holds when the view is built.
		// UpdateList starts another load for the chosen mode.
		loadClocks(currentSecurity);
		return m_view;
	}
	
	public void UpdateList(SCSecurity Security) {
		// Both fields are swapped under the lock that loadClocks takes, so a finishing load never
		// sees the new mode with the old equipment.
		synchronized (this) {
			this.currentSecurity = Security.copy();
			currentClockEquipment = new DCClockEquipment();
		}
		loadClocks(this.currentSecurity);
	}

	/**
	 * Loads the clocks of loadSecurity. The result is kept only while it is still the current
	 * mode, so a slower load for an earlier mode cannot overwrite a later one.
	 */
	private void loadClocks(final SCSecurity loadSecurity) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				mHandler.obtainMessage(MSG_SEND_MESSAGE_START, "开启进度条").sendToTarget();
				List<DCClockEquipment> loadedEquipments = EquipmentClockAction.Instance
						.getEquipmentClocks(1);
				synchronized (SecurityTimingRightFragment.this) {
					// Identity, not equality: if mode 2 then mode 3 is picked, the slower load for
					// mode 2 holds the old copy, fails this test, and is dropped.
					if (loadSecurity == currentSecurity) {
						dcClockEquipmentsAll = loadedEquipments;
						// The first equipment whose fname equals the mode name is used. With no
						// match currentClockEquipment keeps the empty one set by UpdateList.
						for (int i = 0; i < dcClockEquipmentsAll.size(); i++) {
							if (dcClockEquipmentsAll.get(i).getFname()
									.equals(currentSecurity.getName())) {
								currentClockEquipment = dcClockEquipmentsAll.get(i);
								break;
							}
						}
					}
				}
				// Sent even when the result was dropped, so the progress dialog closes and the
				// grid shows the current equipment.
				mHandler.obtainMessage(MSG_UPDATE_ADAPTER, "更新adapter")
						.sendToTarget();
			}
		}).start();
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.text_delete:
				// Entering delete mode turns the button red and puts the adapter into its delete
				// state. Leaving it restores white text and the normal state.
				if (delOrcomplete) {
					btnDelete.setText("完成");
					btnDelete.setTextColor(Color.parseColor("#ff0000"));
					adapter.setState(true);
				}else {
					btnDelete.setText("删除");
					btnDelete.setTextColor(Color.parseColor("#ffffff"));
					adapter.setState(false);
				}
				// The flag flips only after the branch above has read the old value.
				delOrcomplete = delOrcomplete?false:true;
				adapter.notifyDataSetChanged();
	            break;
	            
			case R.id.text_add_device:
				TimeSettingDialog dialog = new TimeSettingDialog(getActivity(), R.style.My_Dialog);
				dialog.setOnDialogCompleteListener(new TimeSettingDialog.DialogListener() {
					
					@Override
					public void onComplete(final DCClockItem clockItem) {
						new Thread(new Runnable() {
							@Override
							public void run() {
								// With no timings yet, a new equipment is built from the current
								// mode and added. The name the server returns is stored for later
								// edits and deletes.
								if (currentClockEquipment.getFirstTimeaction().empty()) {/*无定时新建定时设备*/
									currentClockEquipment =new DCClockEquipment();
									currentClockEquipment.addTimeaction(clockItem);
									currentClockEquipment.setLabel(currentSecurity.getLabel());
									currentClockEquipment.setFname(currentSecurity.getName());
									currentClockEquipment.setType("1");
									currentClockEquipment.set_attr("loops", "1");
									mHandler.obtainMessage(MSG_SEND_MESSAGE_START, "开启进度条").sendToTarget();
									String name = EquipmentClockAction.Instance
											.addClockEquipment(BindingUtils.builderClockEquipmentToXML(currentClockEquipment));
									// An empty name means the add failed, and the equipment is
									// reset so the next add creates it again.
									if (!name.equals("")) {
										currentClockEquipment.setName(name);
										mHandler.obtainMessage(MSG_UPDATE_ADAPTER, "添加成功").sendToTarget();
									}
									else {
										// Resetting to an empty equipment makes the next add take
										// this create path again instead of editing an equipment
										// the server lacks.
										currentClockEquipment = new DCClockEquipment();
										mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED, "添加失败").sendToTarget();
									}
								}
								else {//有定时编辑定时设备
									// The edit goes to a copy, and currentClockEquipment is
									// replaced only on success, so a failed edit leaves the grid's
									// source unchanged.
									DCClockEquipment editedClockEquipment = currentClockEquipment.copy();
									editedClockEquipment.addTimeaction(clockItem);
									mHandler.obtainMessage(MSG_SEND_MESSAGE_START, "开启进度条").sendToTarget();
									Boolean isSuccess = EquipmentClockAction.Instance.EditClockEquipment(editedClockEquipment);
									if (isSuccess==true) {
										currentClockEquipment = editedClockEquipment;
										mHandler.obtainMessage(MSG_UPDATE_ADAPTER, "添加成功").sendToTarget();
									}
									else {
										mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED, "添加失败").sendToTarget();
									}
								}
							}
						}).start();
					}
				});
				dialog.show();
				break;
			default:
				break;
		}
	}
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Messages can arrive after the fragment is detached. getActivity is null then, and
			// the message is ignored.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
				case MSG_SEND_MESSAGE_START:
					// The dialog is created once on first use and then shown and dismissed again
					// for each call.
					if (progressDialog == null) {
						progressDialog = new ProgressDialog(getActivity());
						progressDialog.setIndeterminate(true);
						progressDialog.setMessage("正在更新...");
						progressDialog.setCancelable(true);
					}
					progressDialog.show();
					break;
				case MSG_SEND_MESSAGE_FAILED:
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
					break;
				case MSG_UPDATE_ADAPTER:
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					dcClockItems.clear();
					// Time actions form a chain ending in an empty item. For an equipment holding
					// A then B, A.next() is B and B.next() is empty, giving [A, B].
					DCClockItem clockItem = currentClockEquipment.getFirstTimeaction();
					while (!clockItem.empty()) {
						dcClockItems.add(clockItem);
						clockItem = clockItem.next();
					}
					adapter.setStrIcon(currentSecurity.getName());
					adapter.notifyDataSetChanged();
					break;
				default:
					break;
			}
		}
	};


}
