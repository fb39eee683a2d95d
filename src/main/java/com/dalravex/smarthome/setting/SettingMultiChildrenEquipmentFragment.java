/*
 * Settings screen for one composite device: it lists the device's child equipment and offers a
 * second grid of child types that can be added under it. Children load on a private HandlerThread
 * through EquipmentAction and come back to the UI as message what 1. Deletion uses the same thread
 * pattern and returns what 2, after which the list reloads with flag true so the screen closes
 * itself once no child remains. Tapping a child or an add type copies that equipment into the
 * static mEquipmentObject and pushes SettingEquipmentInfoFragment on top. A broadcast receiver
 * lets other screens trigger a reload, and the back button broadcasts to the parent screen before
 * popping the back stack.
 */
package com.dalravex.smarthome.setting;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solrono.assistance.DCEquipment;
import com.solrono.assistance.GlobalEntity;
import com.solrono.assistance.HA_ATTR_E;
import com.solrono.assistance.XmlDocumentWrap;
import com.solrono.assistance.XmlNodeWrap;
import com.solrono.assistance.zyt;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.entity.ViewWorkConfig;
import com.dalravex.assistance.entity.WorkConfig;
import com.dalravex.assistance.utils.BindingUtils;
import com.dalravex.assistance.utils.IconUtil;
import com.dalravex.assistance.utils.RandomSelectionColor;
import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.smarthome.client.EquipmentAction;
import com.dalravex.smarthome.client.HttpMessageEntity;
import com.dalravex.smarthome.client.SystemAction;
import com.dalravex.smarthome.equipment.AbstractEquipmentFragment;
import com.dalravex.smarthome.fragment.EquipmentDialogFragment;
import com.dalravex.smarthome.widget.BootstrapButton;
import com.dalravex.smarthome.widget.QuickAction;
import com.dalravex.smarthome.widget.QuickActionBar;
import com.dalravex.smarthome.widget.QuickActionWidget;
import com.dalravex.smarthome.widget.DalraVexDialog2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SettingMultiChildrenEquipmentFragment extends AbstractSettingFragment
{
	private String equipmentid;
	/**
	 * Compared case-insensitively against the three WorkConfig multi ids; it chooses the hint
	 * text, the addable child types and the maximum child count.
	 */
	private String haid;                      // 复合电器类型
	private String title;                     // 标题
	private BootstrapButton mBackButton;
	private TextView mEmptyTextView;
	private View loadingView;
	private GridView mMultiChildEqtListView;  // 复合节点设备列表
	private GridView mMultiChildAddEqtListView; // 添加复合节点设备列表
	private HandlerThread mMultiChHandlerThread;
	private Handler mMultiChHandler;
	private QuickActionWidget mQuickAction;
	private RandomSelectionColor randomSelectionColor;
	/**
	 * Set only when the arguments carry SETTING_EQUIPMENT_EQNAME; when non-null, back sends the
	 * "dalravex.setting.gridview" broadcast instead of the multi one.
	 */
	private String eqName = null;
	/**
	 * True while a quick action bar from a long press is open or a fragment switch is running;
	 * both click listeners ignore taps while it is set.
	 */
	private boolean misRun = false;
	/**
	 * Child count from the last completed load; the add listener compares it with the per-type
	 * maximum.
	 */
	private int equipmentNum = 0;
	/**
	 * Set at the end of onCreateView and cleared in onStart, so loading runs once for each newly
	 * created view.
	 */
	private boolean isInit = false;
	private WorkConfig workConfig = new WorkConfig();
	/**
	 * Holds a copy of the equipment last tapped in either grid, written by loadFragment before the
	 * info fragment opens; being static, it outlives this fragment instance.
	 */
	public static DCEquipment mEquipmentObject = null;// 设备对象
	public static boolean choicType = false;
	public static String mNewName = "";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		randomSelectionColor = new RandomSelectionColor();
		Bundle bundle = this.getArguments();
		// getArguments must be non-null and carry "haid"; onCreateView calls equalsIgnoreCase on
		// haid.
		title = bundle.getString("label");
		haid = bundle.getString("haid");
		equipmentid = bundle.getString("equipmentid");
		if (bundle.containsKey(WorkConfig.SETTING_EQUIPMENT_EQNAME))
		{
			eqName = bundle.getString(WorkConfig.SETTING_EQUIPMENT_EQNAME);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		View view = inflater.inflate(R.layout.zyt_layout_setting_multi_children,
				container, false);
		TextView label = (TextView) view.findViewById(R.id.sub_title);
		label.setText(title);
		TextView hintLabel = (TextView) view.findViewById(R.id.label);
		// Only the three known composite types get a hint; for any other haid the label keeps its
		// layout text and initAddList adds no types.
		if (haid.equalsIgnoreCase(workConfig.MULTI_HAID))
		{
			// The infrared limit comes from GlobalEntity, the same value itemAddClickListener
			// enforces, so the hint and the check agree.
			hintLabel.setText("支持类型(最多" + GlobalEntity.getMAX_INFRAREDSEND() + "个)");
		} else if (haid.equalsIgnoreCase(workConfig.MULTI_MUSIC_HAID))
		{ // 多路背景音乐
			hintLabel.setText("支持路数(最多24路)");
		} else if (haid.equalsIgnoreCase(workConfig.MULTI_GREE_CONDITIONING))
		{ // 多路格力空调
			hintLabel.setText("支持分机(最多16分机)");
		}
		loadingView = view.findViewById(R.id.loading_load);
		mBackButton = (BootstrapButton) view.findViewById(R.id.buttonBack);
		mBackButton.setLeftIcon("fa-chevron-left");
		mBackButton.setOnClickListener(buttonBackClickListener);
		mBackButton.setVisibility(View.VISIBLE);
		mMultiChildEqtListView = (GridView) view.findViewById(R.id.zyt_gridview);
		mEmptyTextView = (TextView) view.findViewById(R.id.zyt_empty);
		mMultiChildEqtListView.setEmptyView(mEmptyTextView);
		mMultiChildEqtListView.setNumColumns(ViewWorkConfig.GetSceneFragmentColumns());
		int space = ViewWorkConfig.GetSpacing();
		mMultiChildEqtListView.setPadding(space, space, space, space);
		mMultiChildEqtListView.setHorizontalSpacing(space);
		mMultiChildEqtListView.setVerticalSpacing(space);
		// Single choice mode with cleared choices keeps at most one highlighted cell.
		mMultiChildEqtListView.clearChoices();
		mMultiChildEqtListView.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
		mMultiChildEqtListView.setOnItemClickListener(itemClickListener);
		mMultiChildEqtListView.setOnItemLongClickListener(itemLongClickListener);
		mMultiChildAddEqtListView = (GridView) view.findViewById(R.id.zyt_gridview2);
		// The add grid height is one and a half cells plus padding; with a scene width of 200 and
		// spacing 10 that is 200 * 3 / 2 + 20 = 320 pixels, and integer division truncates odd
		// widths, e.g. 201 gives 301 + 20.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				ViewWorkConfig.GetSceneWidth(getActivity()) * 3 / 2 + space * 2);
		mMultiChildAddEqtListView.setLayoutParams(params);
		mMultiChildAddEqtListView.setNumColumns(ViewWorkConfig.GetSceneFragmentColumns());
		mMultiChildAddEqtListView.setPadding(space, space, space, space);
		mMultiChildAddEqtListView.setHorizontalSpacing(space);
		mMultiChildAddEqtListView.setVerticalSpacing(space);
		mMultiChildAddEqtListView.clearChoices();
		mMultiChildAddEqtListView.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
		mMultiChildAddEqtListView.setOnItemClickListener(itemAddClickListener);
		// Registers the reload receiver here; the first load itself is left to onStart.
		refreshGridView();
		isInit = true;
		return view;
	}

	private void refreshGridView()
	{
		IntentFilter filter = new IntentFilter();
		filter.addAction("dalravex.setting.multi.children.gridview");
		// Registered on the activity, so the receiver stays active while this fragment is hidden
		// behind the info screen; onDestroy unregisters it.
		this.getActivity().registerReceiver(registerRefreshGridView, filter);
	}

	BroadcastReceiver registerRefreshGridView = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Shows the loading state at once, then reloads with flag false so an empty result
			// does not close the screen.
			loadingView.setVisibility(View.VISIBLE);
			mEmptyTextView.setText(getString(R.string.zyt_find));
			init(false);
		}
	};

	@Override
	public void onActive(boolean isUpdate)
	{
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// isInit is true only after onCreateView, so this loads the children and builds the add
		// grid once per created view rather than on every start.
		if (isInit)
		{
			isInit = false;
			init(false);
			initAddList();
		}
	}

	private void startThread()
	{
		// Any running worker is shut down first; because mMultiChHandlerThread then points to the
		// new thread, a runnable still finishing on the old one fails the thread check and drops
		// its result.
		stopThread();
		mMultiChHandlerThread = new HandlerThread("DalraVex.Setting.Multi.Children");
		mMultiChHandlerThread.start();
		mMultiChHandler = new Handler(mMultiChHandlerThread.getLooper());
	}

	private void stopThread()
	{
		if (mMultiChHandlerThread != null)
		{
			// Quitting the looper discards runnables not yet started; interrupt plus nulling the
			// field makes a running one skip its message.
			mMultiChHandlerThread.getLooper().quit();
			mMultiChHandlerThread.interrupt();
			mMultiChHandlerThread = null;
		}
	}

	/**
	 * flag is carried through the message to handleMessages; true means return to the parent
	 * screen when the reload finds no children.
	 */
	private void init(final boolean flag)
	{
		loadingView.setVisibility(View.VISIBLE);
		mEmptyTextView.setText(getString(R.string.zyt_find));
		Runnable loadRunnable = new Runnable()
		{
			@Override
			public synchronized void run()
			{
				 // Runs on the worker thread, so the network or storage call does not block the UI
				 // thread.
				 List<DCEquipment> list = EquipmentAction.Instance.getChildrenEquipments(equipmentid);
				// Posts only if this thread is still the current worker and was not interrupted,
				// so results from a superseded or stopped load are thrown away.
				if ((Thread.currentThread() == mMultiChHandlerThread) && !Thread.currentThread().isInterrupted())
				{
					Message message = mUIHander.obtainMessage();
					Bundle bundle = new Bundle();
					bundle.putBoolean("flag", flag);
					message.setData(bundle);
					message.obj = list;
					message.what = 1;
					mUIHander.sendMessage(message);
				}
			}
		};
		// The thread has to be started before posting, because startThread creates
		// mMultiChHandler.
		startThread();
		mMultiChHandler.post(loadRunnable);
	}

	private void initAddList()
	{
		List<DCEquipment> dcEquipments = new ArrayList<DCEquipment>();
		// Builds the fixed list of types that can be added, depending on haid; the infrared
		// composite offers three types, music and the Gree type one each.
		if (haid.equalsIgnoreCase(workConfig.MULTI_HAID))
		{
			dcEquipments.add(getEquipmentXML("equiment_video_tv", "电视机", "1", "14", haid, equipmentid));
			dcEquipments.add(getEquipmentXML("equiment_devices_kongtiaoguaji", "空调", "14", "14", haid,
					equipmentid));
			dcEquipments.add(getEquipmentXML("equiment_video_tv", "机顶盒", "1", "14", haid, equipmentid));
		} else if (haid.equalsIgnoreCase(workConfig.MULTI_MUSIC_HAID))
		{ // 多路背景音乐
			dcEquipments.add(getEquipmentXML("equiment_music_yinxiang", "背景音乐", "4", "43", haid,
					equipmentid));
		} else if (haid.equalsIgnoreCase(workConfig.MULTI_GREE_CONDITIONING))
		{ // 多路格力空调
			dcEquipments.add(getEquipmentXML("equiment_devices_kongtiaoguaji", "格力空调", "4", "52", haid,
					equipmentid));
		}
		List<HashMap<String, Object>> multiChList = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < dcEquipments.size(); i++)
		{
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("label", dcEquipments.get(i).getLabel());
			map.put("image", dcEquipments.get(i).get_attr("icon"));
			map.put("haid", dcEquipments.get(i).getHaid());
			map.put("equipmentid", dcEquipments.get(i).getEquipmentid());
			// A copy goes into the map so loadFragment works on its own object rather than on the
			// list entry.
			map.put("object", dcEquipments.get(i).copy());
			multiChList.add(map);
		}
		ListSimpleAdapter simpleAdapter = new ListSimpleAdapter(getActivity(), multiChList);
		mMultiChildAddEqtListView.setAdapter(simpleAdapter);
	}

	/**
	 * Builds one equipment from a single-element XML string: uuid and name stay empty, remote
	 * access is false, and icon fills both customicon and icon. The parsed root node goes to
	 * BindingUtils, and a copy of the result is returned.
	 */
	private DCEquipment getEquipmentXML(String icon, String label, String typename,
			String controlequipmentname, String haid, String equipmentid)
	{
		String equipmentXML = "<equipment uuid='' label='" + label + "' spatialname='' typename='"
				+ typename + "'" + " controlequipmentname='" + controlequipmentname + "'" + " customicon='"
				+ icon + "' haid='" + haid + "' equipmentid='" + equipmentid + "' allowedremote='false'"
				+ " name='' icon='" + icon + "'/>";
		XmlDocumentWrap documentWrap = new XmlDocumentWrap();
		documentWrap.load_buffer(equipmentXML);
		XmlNodeWrap rootNode = documentWrap.root();
		return BindingUtils.builderMultiEquipment(rootNode).copy();
	}

	@SuppressLint("NewApi")
	@Override
	protected void handleMessages(Message msg)
	{
		// The loading view is hidden for every message, including a delete that returned null.
		loadingView.setVisibility(View.GONE);
		if (msg.what == 1)
		{
			mEmptyTextView.setText(R.string.app_no_content);
			// The load is finished, so its worker thread is shut down.
			stopThread();
			@SuppressWarnings("unchecked")
			List<DCEquipment> list = (List<DCEquipment>) msg.obj;
			equipmentNum = list.size();
			List<HashMap<String, Object>> multiChList = BindingUtils.builderEquipmentsAdapter(list);
			ListSimpleAdapter simpleAdapter = new ListSimpleAdapter(getActivity(), multiChList);
			mMultiChildEqtListView.setAdapter(simpleAdapter);
			boolean flag = msg.getData().getBoolean("flag");
			// With flag true (a reload after a delete) and no children left, clicking back closes
			// the screen and broadcasts to the parent, e.g. after deleting the last child.
			if (flag && equipmentNum == 0)
			{
				mBackButton.callOnClick();
			}
		} else if (msg.what == 2)
		{
			stopThread();
			HttpMessageEntity hme = (HttpMessageEntity) msg.obj;
			if (hme != null)
			{
				// On success the quick action bar is closed and the list reloads with flag true;
				// on failure the server's message is shown and the list stays as it is.
				if (hme.mSuccess)
				{
					if (mQuickAction != null)
					{
						mQuickAction.dismiss();
					}
					init(true);
				} else
				{
					ServiceUtil.sendMessageState(getActivity(), "info", hme.mMessageContent);
				}
			}
		}
	}

	// 删除设备
	public void deleteEquipment(final String name,final String label) {
		// show() is called before the title, message and buttons are set, and setCancelable(false)
		// means only the two buttons can close the dialog.
		final DalraVexDialog2 dialog = new DalraVexDialog2(getActivity());
		dialog.show();
		dialog.setCancelable(false);
		dialog.setTitle(getString(R.string.zyt_setting_equipment_delete));
		dialog.setMessage(String.format(getString(R.string.app_message_equipment_removetoscene_content), label));
		dialog.setButton(getString(R.string.app_btnok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				// An empty name skips the removal, shows a system error and leaves the loading
				// view hidden.
				if (name.length() > 0) {
					Runnable mDeleteEquipmentRunnable = new Runnable() {
						@Override
						public synchronized void run() {
							HttpMessageEntity hme = EquipmentAction.Instance.removeEquipment(name);
							if ((hme != null) && (hme.mSuccess)) {
								// The configuration is downloaded again only after a successful
								// removal, before the result reaches the UI.
								SystemAction.Instance.reDownloadConfig();
							}
							// The same thread check as in init: a result from a worker that has
							// since been replaced or stopped is dropped.
							if ((Thread.currentThread() == mMultiChHandlerThread) && (!Thread.currentThread().isInterrupted())) {
								Message message = mUIHander.obtainMessage();
								message.obj = hme;
								message.what = 2;
								mUIHander.sendMessage(message);
							}
						}
					};
					// startThread stops any load still running, so a pending refresh is cancelled
					// and the post-delete reload in handleMessages takes its place.
					startThread();
					mMultiChHandler.post(mDeleteEquipmentRunnable);
				} else {
					ServiceUtil.sendMessageState(getActivity(), "error",
							getResources().getString(R.string.app_message_system_content));
				}
				dialogInterface.dismiss();
				if (loadingView != null && name.length() > 0) {
					loadingView.setVisibility(View.VISIBLE);
				}
			}
		});
		dialog.setButton2(getString(R.string.app_btncancel), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				dialogInterface.dismiss();
			}
		});
	}

	// 设备状态学习
	private void equipmentCustom(String name) {
		// The "study" flag opens the device's control fragment in learning mode, inside an
		// EquipmentDialogFragment.
		Bundle args = new Bundle();
		args.putString("name", name);
		args.putBoolean("study", true);
		AbstractEquipmentFragment equipmentFragment = AbstractEquipmentFragment.createEquipment(getActivity(), args);
		EquipmentDialogFragment mDialogFragment = (EquipmentDialogFragment) Fragment.instantiate(getActivity(),
				EquipmentDialogFragment.class.getName());
		mDialogFragment.setAbstractEquipmentFragment(equipmentFragment);
		FragmentManager fm = this.getActivity().getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_left_in, R.anim.push_left_out);
		// This fragment is hidden rather than removed, so it keeps its state and comes back when
		// the back stack pops.
		ft.hide(this);
		ft.add(R.id.fragmentContent, mDialogFragment);
		ft.addToBackStack(mDialogFragment.getClass().getName());
		// commitAllowingStateLoss lets the transaction go through even after the activity state is
		// saved, at the cost of it being lost on restore.
		ft.commitAllowingStateLoss();
	}

	// 复合电器长按响应
	AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener()
	{
		@SuppressWarnings("unchecked")
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View itemView, int itemPosition, long id)
		{
			// Set first, and kept true while the bar is open, so itemClickListener ignores taps;
			// the listener returns false, leaving the long press unconsumed.
			misRun = true;
			HashMap<String, Object> dataMap = (HashMap<String, Object>) parent.getAdapter()
					.getItem(itemPosition);
			mQuickAction = new QuickActionBar(getActivity());
			mQuickAction.clearAllQuickActions();
            // Only children whose "code_type" parameter maps to HA_ATTRID_INFRARED_CODE_CUSTOM get
            // the pairing action; every child gets delete.
            String codeType = ((DCEquipment)dataMap.get("object")).getParamValue("code_type");
			if(!TextUtils.isEmpty(codeType))
			{
				if(zyt.str2ha_attr(codeType) == HA_ATTR_E.HA_ATTRID_INFRARED_CODE_CUSTOM)
				{
					QuickAction quickActionAttribute = new QuickAction(getResources().getDrawable(
							R.drawable.zyt_license), "对 码");
					quickActionAttribute.setTag("custom");
					mQuickAction.addQuickAction(quickActionAttribute);
				}
			}
			QuickAction quickActionAttribute = new QuickAction(getResources().getDrawable(
					R.drawable.zyt_setting_delete), getString(R.string.app_btndelete));// 删除
			quickActionAttribute.setTag("delete");
			mQuickAction.addQuickAction(quickActionAttribute);
			// The item's map is stored on the widget so that shortcutHandler gets its label and
			// name back from widget.getTag().
			mQuickAction.setTag(dataMap);
			mQuickAction.show(itemView);
			mQuickAction.setDismissOnClick(true);
			mQuickAction.setOnQuickActionClickListener(new QuickActionWidget.OnQuickActionClickListener()
			{
				@Override
				public void onQuickActionClicked(QuickActionWidget widget, int position)
				{
					misRun = false;
					QuickAction _quickAction = widget.getQuickAction(position);
					if ((_quickAction != null) && (_quickAction.getTag() != null))
					{
						shortcutHandler(widget.getTag(), _quickAction.getTag().toString());
					}
					// Dismiss-on-click is turned off before the manual dismiss, after the action
					// has already been handled.
					mQuickAction.setDismissOnClick(false);
					mQuickAction.dismiss();
				}
			});
			mQuickAction.setOnDismissListener(new PopupWindow.OnDismissListener()
			{
				@Override
				public void onDismiss()
				{
					// The dismiss listener also clears misRun, so closing the bar without choosing
					// anything makes the grid clickable again.
					misRun = false;
					mQuickAction.clearAllQuickActions();
					mQuickAction.dismiss();
				}
			});
			return false;
		}
	};

	// 复合电器短按响应
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
	{
		@SuppressWarnings("unchecked")
		@Override
		public void onItemClick(AdapterView<?> gridview, View itemView, int index, long id)
		{
			if (!misRun)
			{
				DCEquipment _equipment = (DCEquipment) ((HashMap<String, Object>) gridview.getAdapter()
						.getItem(index)).get("object");
				// Empty equipment objects are ignored; otherwise misRun blocks repeated taps while
				// the transaction is queued.
				if (!_equipment.empty())
				{
					misRun = true;
					// Type 2 marks a tap on an existing child; the add grid passes 1.
					loadFragment(_equipment, 2);
					misRun = false;
				}
			}
		}
	};

	// 复合电器添加响应
	AdapterView.OnItemClickListener itemAddClickListener = new AdapterView.OnItemClickListener()
	{
		@SuppressWarnings("unchecked")
		@Override
		public void onItemClick(AdapterView<?> gridview, View itemView, int index, long id)
		{
			// Checks the limit before anything opens: e.g. with 24 music children the check 24 >=
			// 24 refuses the add, while 23 lets it through.
			if (haid.equalsIgnoreCase(workConfig.MULTI_HAID) && (equipmentNum) >= GlobalEntity
					.getMAX_INFRAREDSEND())
			{
				ServiceUtil.sendMessageState(getActivity(), "info", "电器数量已达到最大值");
			} else if (haid.equalsIgnoreCase(workConfig.MULTI_MUSIC_HAID) && (equipmentNum) >= 24)
			{
				ServiceUtil.sendMessageState(getActivity(), "info", "电器数量已达到最大值");
			} else if (haid.equalsIgnoreCase(workConfig.MULTI_GREE_CONDITIONING) && (equipmentNum) >= 16)
			{
				ServiceUtil.sendMessageState(getActivity(), "info", "电器数量已达到最大值");
			} else
			{
				if (!misRun)
				{
					DCEquipment _equipment = (DCEquipment) ((HashMap<String, Object>) gridview.getAdapter()
							.getItem(index)).get("object");
					if (!_equipment.empty())
					{
						misRun = true;
						loadFragment(_equipment, 1);
						misRun = false;
					}
				}
			}
		}
	};

	static class ViewHolder
	{
		TextView label;
		ImageView image;
		boolean isSelete;
	}

	/**
	 * Adapter shared by both grids; each map needs "label" and "image" keys, and getItem returns
	 * the whole map so the listeners can read "object" and "name".
	 */
	class ListSimpleAdapter extends BaseAdapter
	{
		Context context;
		List<HashMap<String, Object>> list;

		ListSimpleAdapter(Context context, List<HashMap<String, Object>> list)
		{
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount()
		{
			return list.size();
		}

		@Override
		public Object getItem(int position)
		{
			return list.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder = null;
			if (convertView == null)
			{
				// Cells are inflated once and reused through the ViewHolder tag; the square image
				// size and cell params are set only at inflation.
				convertView = LayoutInflater.from(context).inflate(R.layout.zyt_layout_item_equipment, null);
				holder = new ViewHolder();
				holder.label = (TextView) convertView.findViewById(R.id.label);
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				holder.label.setTextColor(Color.WHITE);
				int width = ViewWorkConfig.GetSceneWidth(getActivity());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
				holder.image.setLayoutParams(params);
				AbsListView.LayoutParams viewLayoutParams = ViewWorkConfig
						.GetSceneLayoutParams(getActivity());
				convertView.setLayoutParams(viewLayoutParams);
				convertView.setTag(holder);
			} else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.label.setText(list.get(position).get("label").toString());
			holder.image.setImageResource(IconUtil.get_ImageRSID(context,
					String.valueOf(list.get(position).get("image"))));
			// The background is picked per position by RandomSelectionColor, so a recycled view
			// gets the colour for its new position.
			convertView.setBackgroundResource(randomSelectionColor.selectColor(position, 1));
			return convertView;
		}

	}

	int position = -1;

	// 监听Back键
	View.OnClickListener buttonBackClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Tells the parent list which screen to refresh before this fragment leaves: the plain
			// settings grid when opened with an equipment name, otherwise the multi grid.
			if (eqName != null)
			{
				Intent intent = new Intent("dalravex.setting.gridview");
				getActivity().sendBroadcast(intent);
			} else
			{
				Intent intent = new Intent("dalravex.setting.multi.gridview");
				getActivity().sendBroadcast(intent);
			}
			FragmentManager fm = getActivity().getSupportFragmentManager();
			// Pops synchronously, so the previous fragment is shown again before the click
			// returns.
			fm.popBackStackImmediate();
		}
	};

	// 设备快捷键监听
	private void shortcutHandler(Object data, String action)
	{
		// data is the map from the long-pressed child cell; it needs "label" and "name" entries,
		// which the add grid's maps do not have.
		String label = ((HashMap) data).get("label").toString();
		String name = ((HashMap) data).get("name").toString();
		if (action.equalsIgnoreCase("delete"))
		{ // 删除
			deleteEquipment(name, label);
		} else if(action.equalsIgnoreCase("custom"))
		{ // 设备对码
			equipmentCustom(name);
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Closes any open quick action bar so it does not stay on screen while the fragment is
		// paused.
		if (mQuickAction != null)
		{
			mQuickAction.clearAllQuickActions();
			mQuickAction.dismiss();
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Drops UI messages still queued so handleMessages does not run after destruction; the
		// worker is then stopped so it cannot post new ones.
		mUIHander.removeCallbacksAndMessages(null);
		stopThread();
		if (registerRefreshGridView != null)
		{
			// Matches the registration made in refreshGridView.
			this.getActivity().unregisterReceiver(registerRefreshGridView);
		}
	}

	// 打开电器型号选择页面
	private void loadFragment(DCEquipment equipment, int type)
	{
		Bundle bundle = new Bundle();
		bundle.putString("haid", haid);
		bundle.putString("label", "请选择电器型号");
		bundle.putString("eqType", equipment.getLabel());
		// Stored as a static copy; the opened info fragment gets only labels in its bundle, not
		// the equipment object.
		mEquipmentObject = equipment.copy();
		// OperChildren tells SettingEquipmentInfoFragment that it is working on a child of a
		// composite device.
		bundle.putInt(WorkConfig.SETTING_EQUIPMENT_OPERTYPE, SettingEquipmentInfoFragment.EquipmentTypeOper.OperChildren);
		bundle.putString(WorkConfig.SETTING_EQUIPMENT_EQNAME,equipment.getLabel());
		loadAllFragment(SettingEquipmentInfoFragment.class.getName(), bundle);
	}

	public void loadAllFragment(String className, Bundle bundle)
	{
		Fragment fragment = Fragment.instantiate(getActivity(), className,
				bundle);
		fragment.setArguments(bundle);
		FragmentManager fm = getActivity().getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out,
				R.anim.push_left_in, R.anim.push_left_out);
		// The class name is both the back stack entry and the fragment tag, so popping returns
		// here.
		ft.addToBackStack(className);
		ft.add(R.id.fragmentContent, fragment, className);
		// This fragment is hidden, not replaced, so its grids and receiver stay active underneath
		// the new screen.
		ft.hide(SettingMultiChildrenEquipmentFragment.this);
		ft.commit();
	}
}
