/*
 * Shows and edits the timed triggers of one scene in a grid, and keeps them in step with a single
 * server-side clock entry held in currentClockEquipment. Each server call runs on a new background
 * thread and reports back through mHandler. On the main thread, the MSG_UPDATE_ADAPTER case
 * rebuilds dcClockItems from currentClockEquipment. Adding, editing and deleting first replace or
 * change that field and then post that message, so the grid always reflects it. delOrcomplete,
 * toggled by the delete button, decides whether tapping a cell opens the time dialog or a delete
 * confirmation.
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
import com.solrono.assistance.DCScene;
import com.dalravex.assistance.utils.BindingUtils;
import com.dalravex.smarthome.client.EquipmentClockAction;

import java.util.ArrayList;
import java.util.List;

import neat.smart.assistance.pad.R;

/**
 * The lint suppression covers the constructor that takes a scene; the no-argument constructor
 * leaves currentScene as a blank DCScene.
 */
@SuppressLint("ValidFragment")
public class SceneTimingFragment extends Fragment implements View.OnClickListener 
{
	private View m_view;
	/**
	 * Message what-codes handled in mHandler; their values (4096, 4098, 4099) only need to differ
	 * from one another.
	 */
	private static final int MSG_SEND_MESSAGE_START = 4096;
	private static final int MSG_SEND_MESSAGE_FAILED = 4097 +1;
	private static final int MSG_UPDATE_ADAPTER = 4097 +2;
	private ProgressDialog progressDialog;
	private GridView gridView;		  				        //右侧gridview
	private TextView btnDelete;								//右侧删除按钮
	private TextView btnAddNewTime;							//右侧添加按钮
	private SceneTimingRightGridviewAdapter adapter;        //右侧gridview适配器
	/**
	 * While true, tapping a cell opens the time dialog for editing; while false, it asks to delete
	 * that cell, and the delete button then reads 完成.
	 */
	private Boolean delOrcomplete          = true;          //true是删除，false是完成
	private DCScene currentScene           = new DCScene(); //当前情景模式
	/**
	 * This same list instance is handed to the adapter, so it is cleared and refilled in place
	 * rather than reassigned.
	 */
	private List<DCClockItem> dcClockItems = new ArrayList<DCClockItem>();   //单个情景模式定时 
	/**
	 * Every scene clock entry from the last accepted load; it is used only to find the one whose
	 * Fname matches the current scene.
	 */
	private List<DCClockEquipment> dcClockEquipmentsAll = new ArrayList<DCClockEquipment>();   //接收所有情景定时指令
	/**
	 * The server entry for the current scene: its name identifies it in edit and delete calls, and
	 * its chain of timings is what the grid shows.
	 */
	private DCClockEquipment  currentClockEquipment = new DCClockEquipment();//含有本地情景名称等，向服务器添加的定时指令

    //默认构造函数
	public SceneTimingFragment() {}

    //指定情景的构造函数
	public SceneTimingFragment(DCScene scene) 
	{
		currentScene = scene;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		m_view = inflater.inflate(R.layout.scene_right_timing_fragment_layout, container,false);
		//右侧gridview
		gridView = (GridView) m_view.findViewById(R.id.scene_timing_gridview);
		adapter = new SceneTimingRightGridviewAdapter(getActivity(), dcClockItems);
		adapter.setStrIcon(currentScene.getIcon());
		gridView.setAdapter(adapter);
		//右侧删除和完成
		btnDelete = (TextView) m_view.findViewById(R.id.scene_timing_text_delete);
		btnDelete.setOnClickListener(this);
		//右侧添加按钮
		btnAddNewTime = (TextView) m_view.findViewById(R.id.text_add_timing);
		btnAddNewTime.setOnClickListener(this);

		//为gridview_item注册点击事件，点击后根据delOrcomplete进行编辑和删除
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) 
			{
				if (delOrcomplete) 
				{// 编辑
					TimeSettingDialog timeSettingDialog = new TimeSettingDialog(getActivity(), R.style.My_Dialog,dcClockItems.get(position));
					timeSettingDialog.setOnDialogCompleteListener(new  TimeSettingDialog.DialogListener() 
					{
						@Override
						public void onComplete(DCClockItem clockItem) 
						{
							new Thread(new Runnable()
							{
								@Override
								public void run() 
								{
									mHandler.obtainMessage(MSG_SEND_MESSAGE_START,"开启进度条").sendToTarget();
									// The whole scene entry is sent to the server; on success the
									// grid is rebuilt from currentClockEquipment.
									Boolean isSuccess = EquipmentClockAction.Instance.EditClockEquipment(currentClockEquipment);
									if(isSuccess)
									{
										mHandler.obtainMessage(MSG_UPDATE_ADAPTER,"编辑成功").sendToTarget();
									}
									else
									{
										mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED,"编辑失败").sendToTarget();
									}
								}
							}).start();
						}
					});
					timeSettingDialog.show();
				} 
				else
				{// 删除
					final DCClockItem clockItem = dcClockItems.get(position);
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setCancelable(false);
					builder.setTitle("系统提示");
					builder.setMessage("确定删除当前定时吗？");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() 
					{
						@Override
						public void onClick(DialogInterface dialog,int whichButton) 
						{
							// The server keeps one entry per scene. To drop one of several
							// timings, the remaining items are added as a new entry and the old
							// entry is then deleted, so a failed add leaves it untouched.
							if(dcClockItems.size()>1)//定时条目数大于1
							{//需要重新提交删除后的定时指令
								// Works on a copy, so dcClockItems, which the adapter is showing,
								// stays untouched until the handler rebuilds it; remove(Object)
								// drops the first element equal to the tapped item, e.g. three
								// timings leave two to resubmit.
								final List<DCClockItem> remainingItems = new ArrayList<DCClockItem>(dcClockItems);
								remainingItems.remove(clockItem);   //删除该条目，添加其他
								new Thread(new Runnable()
								{
									@Override
									public void run() 
									{
										mHandler.obtainMessage(MSG_SEND_MESSAGE_START,"开启进度条").sendToTarget();
										DCClockEquipment newClockEquipments = new DCClockEquipment();
										// The new entry is tied to the scene by its Fname, which
										// loadSceneClocks matches against the scene name.
										newClockEquipments.setFname(currentScene.getName());   //情景名称
										newClockEquipments.setType("2");  
										newClockEquipments.setLoops("1");
										for(int i=0;i<remainingItems.size();i++)
										{
											newClockEquipments.addTimeaction(remainingItems.get(i));
										}
										if(!newClockEquipments.getFirstTimeaction().empty())
										{//还有其他定时，先添加
											// addClockEquipment returns the name the server gave
											// the entry, and an empty string means the add failed;
											// only after a successful add is the old entry
											// deleted.
											String name = EquipmentClockAction.Instance.addClockEquipment(BindingUtils.builderClockEquipmentToXML(newClockEquipments));
											if(!name.equals(""))
											{
												Boolean isSuccess = EquipmentClockAction.Instance.deleteClockEquipment(currentClockEquipment.getName());
												if(isSuccess)//服务器删除当前情景时间配置
												{
													newClockEquipments.setName(name);//保存删除后的各个定时时间同一指令名称
													// A copy carrying the new name is stored and the
													// grid is rebuilt from it, so two timings left after
													// the delete show as two cells.
													currentClockEquipment = newClockEquipments.copy();
													mHandler.obtainMessage(MSG_UPDATE_ADAPTER,"删除成功更新adapter").sendToTarget();
												}
												else
												{
													// If the old entry cannot be deleted, the entry just
													// added is deleted again so the server keeps only
													// the original, and currentClockEquipment stays as
													// it was.
													EquipmentClockAction.Instance.deleteClockEquipment(name);
													mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED,"删除失败").sendToTarget();
												}
											}
											else
											{
												mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED,"删除后添加其它失败").sendToTarget();
											}
										}
									}
								}).start();
							}
							else//定时条目数等于1
							{
								new Thread(new Runnable() 
								{
									@Override           
									public void run() 
									{
										mHandler.obtainMessage(MSG_SEND_MESSAGE_START,"开启进度条").sendToTarget();
										// With a single timing the whole entry is deleted and then
										// replaced locally by an entry that keeps only the scene
										// name, type and loops, so the next add takes the path for
										// a scene with no timings.
										Boolean isSuccess = EquipmentClockAction.Instance.deleteClockEquipment(currentClockEquipment.getName());
										if(isSuccess)
										{
											currentClockEquipment = new DCClockEquipment();
											currentClockEquipment.setFname(currentScene.getName());   //情景名称
											currentClockEquipment.setType("2");  
											currentClockEquipment.set_attr("loops", "1");
											mHandler.obtainMessage(MSG_UPDATE_ADAPTER,"删除成功更新adapter").sendToTarget();
										}
										else
										{
											mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED,"删除后添加其它失败").sendToTarget();
										}
									}
								}).start();
							}
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() 
					{
						@Override
						public void onClick(DialogInterface dialog,int whichButton)
						{
							
						}
					});
					builder.show();
				}
			}
		});
		loadSceneClocks(currentScene);
		return m_view;
    }

    //更新当前情景并重新获取其定时数据
	public void UpdateSceneTimeDate(DCScene scene)
	{
		// Swapping scene and entry under the fragment's lock pairs with the identity check in
		// loadSceneClocks; clearing the entry keeps the previous scene's timings from carrying
		// over if the new scene has none on the server.
		synchronized (this)
		{
			currentScene = scene;
			currentClockEquipment = new DCClockEquipment();
		}
		loadSceneClocks(scene);
	}

	//从服务器获取所有情景定时信息
	// The result is kept only while loadScene is still the current scene, so a slower load for
	// an earlier scene cannot overwrite a later one.
	private void loadSceneClocks(final DCScene loadScene)
	{
		new Thread(new Runnable()
		{
			@Override
			public void run() 
			{
				 mHandler.obtainMessage(MSG_SEND_MESSAGE_START,"开启进度条").sendToTarget();
			     // The blocking fetch runs outside the lock, so only the compare-and-store below
			     // holds it.
			     List<DCClockEquipment> loadedEquipments = EquipmentClockAction.Instance.getEquipmentClocks(2);  
			     synchronized (SceneTimingFragment.this)
			     {
			    	 if(loadScene == currentScene)
			    	 {
			    		 dcClockEquipmentsAll = loadedEquipments;
			    		 //找到当前情景相关的定时配置保存到currentClockEquipment
			    		 for(int i=0;i<dcClockEquipmentsAll.size();i++)
			    		 {
			    			 // The first entry whose Fname equals the scene name wins; if none
			    			 // matches, currentClockEquipment keeps the value that
			    			 // UpdateSceneTimeDate reset it to.
			    			 if(dcClockEquipmentsAll.get(i).getFname().equals(currentScene.getName())) 
			    			 {
			    				 currentClockEquipment = dcClockEquipmentsAll.get(i);
			    				 break;
			    			 }
			    		 }
			    	 }
			     }
			     // Posted even when the result was discarded; the handler simply rebuilds from
			     // whatever scene and entry are current, and it also closes the progress dialog.
			     mHandler.obtainMessage(MSG_UPDATE_ADAPTER,"更新adapter").sendToTarget();
			}
		}).start();
	}
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.scene_timing_text_delete: // 右侧删除和完成
			// Example: in edit mode a tap shows 完成 in red, puts the adapter into delete state so
			// each cell shows its delete mark, and flips delOrcomplete to false; the next tap
			// restores 删除 in white and edit mode.
			if (delOrcomplete)
			{
				btnDelete.setText("完成");
				btnDelete.setTextColor(Color.parseColor("#ff0000"));
				adapter.setState(true);
			} else 
			{
				btnDelete.setText("删除");
				btnDelete.setTextColor(Color.parseColor("#ffffff"));
				adapter.setState(false);
			}
			if(delOrcomplete)
				delOrcomplete =false;
			else
				delOrcomplete = true;
			// The redraw is needed because the adapter reads its state only inside getView.
			adapter.notifyDataSetChanged();
			break;
		case R.id.text_add_timing:// 右侧添加
			TimeSettingDialog timeSettingDialog = new TimeSettingDialog(getActivity(), R.style.My_Dialog);
			timeSettingDialog.setOnDialogCompleteListener(new  TimeSettingDialog.DialogListener() 
			{
				@Override
				public void onComplete(final DCClockItem clockItem) 
				{
					new Thread(new Runnable()
					{
						@Override
						public void run() 
						{
							// An entry with no timings means the scene has nothing on the server
							// yet, so a new entry is created; otherwise the item is appended to
							// the existing entry and sent as an edit.
							if(currentClockEquipment.getFirstTimeaction().empty())//情景未设置过定时
							{
								currentClockEquipment = new DCClockEquipment();
								currentClockEquipment.addTimeaction(clockItem);
								currentClockEquipment.setLabel(currentScene.getLabel());   //情景标签
								currentClockEquipment.setFname(currentScene.getName());   //情景名称
								currentClockEquipment.setType("2");  //type为2
								currentClockEquipment.set_attr("loops", "1");
								mHandler.obtainMessage(MSG_SEND_MESSAGE_START,"开启进度条").sendToTarget();
								String name = EquipmentClockAction.Instance.addClockEquipment(BindingUtils.builderClockEquipmentToXML(currentClockEquipment));
								if(!name.equals(""))
								{
									currentClockEquipment.setName(name);
									mHandler.obtainMessage(MSG_UPDATE_ADAPTER,"添加成功").sendToTarget();
								}
								else
								{
									// Reset, so the next add creates the entry again.
									currentClockEquipment = new DCClockEquipment();
									mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED,"添加失败").sendToTarget();
								}
							}
							else//情景设置过定时进行编辑
							{
								// The edit is built on a copy, so a failed server call leaves
								// currentClockEquipment and the grid unchanged.
								DCClockEquipment editedClockEquipment = currentClockEquipment.copy();
								editedClockEquipment.addTimeaction(clockItem);
								mHandler.obtainMessage(MSG_SEND_MESSAGE_START,"开启进度条").sendToTarget();
								Boolean isSuccess = EquipmentClockAction.Instance.EditClockEquipment(editedClockEquipment);
								if(isSuccess)
								{
									currentClockEquipment = editedClockEquipment;
									mHandler.obtainMessage(MSG_UPDATE_ADAPTER,"添加成功").sendToTarget();
								}
								else
								{
									mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED,"添加失败").sendToTarget();
								}
							}
						}
					}).start();
				}
			});
			timeSettingDialog.show();
			break;
		}
	}
	private Handler mHandler = new Handler() 
	{
	     @Override
	     public void handleMessage(Message msg) 
	     {
	    	 // Messages that arrive after the fragment has left its activity are dropped, because
	    	 // the dialog and the toast need a context.
	    	 if(getActivity() == null)
	    	 {
	    		 return;
	    	 }
	    	 switch (msg.what) 
	    	 {
		         case MSG_SEND_MESSAGE_START:
		        	 // One dialog is created lazily and reused; a second start message while it is
		        	 // showing just calls show again.
		        	 if(progressDialog == null)
		        	 {
		        		 progressDialog = new ProgressDialog(getActivity());
		        		 progressDialog.setIndeterminate(true);
		        		 progressDialog.setMessage("正在更新...");
		        		 progressDialog.setCancelable(true);
		        	 }
		        	 progressDialog.show();
		             break;
		         case MSG_SEND_MESSAGE_FAILED:
		        	 if(progressDialog!=null)
		        	 {
		        		 progressDialog.dismiss();
		        	 }
				     Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
				     break;
		         case MSG_UPDATE_ADAPTER:
		        	 if(progressDialog!=null)
		        	 {
		        		 progressDialog.dismiss();
		        	 }
		        	 // Walks the entry's timings as a chain, from the first through next() until
		        	 // an empty item, refilling the list the adapter already holds; e.g. an entry
		        	 // with timings A and B gives dcClockItems [A, B] and two cells.
		        	 dcClockItems.clear();
		        	 DCClockItem clockItem = currentClockEquipment.getFirstTimeaction();
		        	 while(!clockItem.empty())
		        	 {
		        		 dcClockItems.add(clockItem);
		        		 clockItem = clockItem.next();
		        	 }
		        	 // The icon is applied again because UpdateSceneTimeDate may have changed
		        	 // currentScene.
		        	 adapter.setStrIcon(currentScene.getIcon());
			         adapter.notifyDataSetChanged();
				     break;
	    	 }
	     }
	};

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// The handler does nothing once the fragment is gone, so a call still running would
		// leave its progress dialog open.
		if(progressDialog != null)
		{
			progressDialog.dismiss();
		}
	}
}
