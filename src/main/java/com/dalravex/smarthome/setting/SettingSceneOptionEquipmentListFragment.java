/*
 * Lists the equipment in one spatial area that can be added to a named scene, lets the user pick
 * and set one item, and writes that item to the scene. onStart starts a HandlerThread that fetches
 * the option equipment and the spatials, then posts what=1 through mUIHander. handleMessages stops
 * the thread, groups the equipment by spatial with BindingUtils, keeps the group whose name
 * matches the "name" argument and installs the grid adapter. Tapping a cell toggles a single
 * selection, and the add button posts a scene write on a new worker thread whose result comes back
 * as what=2. The worker-thread field doubles as a busy flag: while it is non-null, the add button
 * starts nothing.
 */
package com.dalravex.smarthome.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.solrono.assistance.ControlXML;
import com.solrono.assistance.DCEquipment;
import com.solrono.assistance.DCSpatial;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_ATTR_E;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.zyt;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.entity.ViewWorkConfig;
import com.dalravex.assistance.utils.BindingUtils;
import com.dalravex.assistance.utils.IconUtil;
import com.dalravex.assistance.utils.RandomSelectionColor;
import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.smarthome.client.HttpMessageEntity;
import com.dalravex.smarthome.client.SceneAction;
import com.dalravex.smarthome.client.SpatialAction;
import com.dalravex.smarthome.equipment.setting.AbstractEquipmentSettingFragment;
import com.dalravex.smarthome.widget.BootstrapButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingSceneOptionEquipmentListFragment extends AbstractSettingFragment {
  private BootstrapButton mAddButton;
  private RandomSelectionColor randomSelectionColor;
  private GridView mSceneOptionEquipmentListView;
  private TextView mEmptyTextView;
  private String mSptaialLabel;
  private String mSceneName;
  private String mSptaialName;
  private String equipmentName;
  /**
   * Adapter index of the selected cell, or -1 when none is selected; reset to -1 whenever a new
   * adapter is installed.
   */
  private int mPostion = -1;
  /**
   * Set by onCreateView and cleared by onStart, so equipment loads once per created view and not
   * on every return to the foreground.
   */
  private boolean isInit = false;
  /**
   * Replaced on the worker thread before message 1 is sent, so handleMessages reads the fresh
   * spatials.
   */
  private List<DCSpatial> mSpatialList = new ArrayList<DCSpatial>();
  private OptionEquipmentListAdapter mOptionEquipmentListAdapter;
  /**
   * Non-null from startThread until stopThread or onDestroy, so it marks a load or write job as
   * running, and the add button refuses new work while it is set.
   */
  private HandlerThread mSceneOptionEquipmentThread;
  private Handler mSceneOptionEquipmentHandler;

  /**
   * Each call builds a new thread and handler, so the caller must post its runnable to
   * mSceneOptionEquipmentHandler right after this returns.
   */
  private void startThread() {
    mSceneOptionEquipmentThread = new HandlerThread("DalraVex.Setting.Scene.Option.Equipment.List");
    mSceneOptionEquipmentThread.start();
    mSceneOptionEquipmentHandler = new Handler(mSceneOptionEquipmentThread.getLooper());
  }

  /**
   * Quitting the looper ends the thread, and nulling the field makes pending runnables skip
   * sending their result and frees the add button.
   */
  private void stopThread() {
    if (mSceneOptionEquipmentThread != null) {
      mSceneOptionEquipmentThread.getLooper().quit();
      mSceneOptionEquipmentThread.interrupt();
      mSceneOptionEquipmentThread = null;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = getArguments();
    randomSelectionColor = new RandomSelectionColor();
    // getArguments() must carry these keys: "label" is the subtitle, "sceneName" goes to both
    // server calls, and "name" picks the spatial group, compared ignoring case.
    mSptaialLabel = bundle.getString("label");
    mSceneName = bundle.getString("sceneName");
    mSptaialName = bundle.getString("name");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.zyt_layout_setting_scene_add_equipment, container, false);
    TextView label = (TextView) view.findViewById(R.id.sub_title);
    label.setText(mSptaialLabel);

    mAddButton = (BootstrapButton) view.findViewById(R.id.buttonRefresh);
    mAddButton.setLeftIcon("fa-plus");
    mAddButton.setVisibility(View.VISIBLE);
    mAddButton.setOnClickListener(addSceneEquipmentClickListener);
    mSceneOptionEquipmentListView = (GridView) view.findViewById(R.id.zyt_gridview);
    mEmptyTextView = (TextView) view.findViewById(R.id.zyt_empty);

    // The grid shows mEmptyTextView while it has no items; its text changes from the searching
    // text to the no-content text once loading ends.
    mSceneOptionEquipmentListView.setEmptyView(mEmptyTextView);
    mSceneOptionEquipmentListView.setNumColumns(ViewWorkConfig
        .GetSettingSceneOptionEquimentFragmentColumns());
    int space = ViewWorkConfig.GetSpacing();
    mSceneOptionEquipmentListView.setPadding(space, space, space, space);
    mSceneOptionEquipmentListView.setHorizontalSpacing(space);
    mSceneOptionEquipmentListView.setVerticalSpacing(space);
    mSceneOptionEquipmentListView.clearChoices();
    mSceneOptionEquipmentListView.setOnItemClickListener(onItemClickListener);
    // The visible selection mark comes from each row's "isSelect" entry, drawn by getView, not
    // from the grid's checked state.
    mSceneOptionEquipmentListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
    isInit = true;
    return view;

  }

  @Override
  public void onStart() {
    super.onStart();
    if (isInit) {
      isInit = false;
      // 找设备
      mEmptyTextView.setText(getString(R.string.zyt_find));
      getOptionEquipment();
    }
  }

  private void getOptionEquipment() {
    Runnable mOptionEquipmentRunnable = new Runnable() {
      @Override
      synchronized public void run() {
        List<DCEquipment> _equipmentList = SceneAction.Instance.getOptionEquipment(mSceneName);
        if (mSceneOptionEquipmentThread != null && !mSceneOptionEquipmentThread.isInterrupted()) {
          mSpatialList = SpatialAction.Instance.getSpatials();
          Message message = mUIHander.obtainMessage();
          message.obj = _equipmentList;
          message.what = 1;
          mUIHander.sendMessage(message);
        }
      }
    };
    startThread();
    mSceneOptionEquipmentHandler.post(mOptionEquipmentRunnable);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Pending messages are dropped so that handleMessages does not touch views after destruction.
    mUIHander.removeCallbacksAndMessages(null);
    if (mSceneOptionEquipmentThread != null) {
      mSceneOptionEquipmentThread.getLooper().quit();
      mSceneOptionEquipmentThread.interrupt();
      mSceneOptionEquipmentThread = null;
    }
  }

  AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
    public void onItemClick(AdapterView<?> parent, // The AdapterView where the click happened
        View view, // The view within the AdapterView that was clicked
        int position, // The position of the view in the adapter
        long id // The row id of the item that was clicked
    ) {
      // Only the tapped row flips and every other row is cleared. For example, tapping row 3
      // selects it and sets mPostion to 3, and tapping row 3 again clears every row and sets
      // mPostion to -1.
      for (int i = 0; i < mOptionEquipmentListAdapter.getCount(); i++) {
        @SuppressWarnings("unchecked")
        Map<String, Object> item = ((Map<String, Object>) mOptionEquipmentListAdapter.getItem(i));
        if (i == position) {
          if ((Boolean) item.get("isSelect")) {
            item.put("isSelect", false);
            mPostion = -1;
          } else {
            item.put("isSelect", true);
            mPostion = position;
          }
        } else {
          item.put("isSelect", false);
        }
      }
      mSceneOptionEquipmentListView.setSelection(position);
      if (mOptionEquipmentListAdapter != null)
        mOptionEquipmentListAdapter.notifyDataSetChanged();
    }
  };

  @Override
  public void onActive(boolean isUpdate) {}

  @Override
  protected void handleMessages(Message msg) {
    // Whichever job sent the message, its thread ends here, which re-enables the add button.
    stopThread();
    if (msg.what == 1) {
      @SuppressWarnings("unchecked")
      List<DCEquipment> _equipmentList = (List<DCEquipment>) msg.obj;
      List<DCEquipment> equipmentLists = null;
      // The grouping runs only when both the spatial and equipment lists are non-empty; otherwise
      // equipmentLists stays null and an empty adapter results.
      if (null != _equipmentList && mSpatialList.size() > 0 && _equipmentList.size() > 0) {
        List<HashMap<String, Object>> spatialLists =
            BindingUtils.builderSpatialAdapter(mSpatialList, _equipmentList);
        // When several groups match the name, the last one wins.
        for (int i = 0; i < spatialLists.size(); i++) {
          if (spatialLists.get(i).get("name").toString().equalsIgnoreCase(mSptaialName)) {
            equipmentLists = (List<DCEquipment>) spatialLists.get(i).get("equipmentlist");
          }
        }
      }
      List<HashMap<String, Object>> optionEquipment = new ArrayList<HashMap<String, Object>>();
      if (equipmentLists != null && equipmentLists.size() > 0) {
        optionEquipment = BindingUtils.builderEquipmentsAdapter(equipmentLists);
      }
      // A list's toString gives at least "[]", so this block runs for an empty list too. That
      // installs an empty adapter and lets the empty view show the no-content text.
      if (!TextUtils.isEmpty(optionEquipment.toString())) {
        for (int i = 0; i < optionEquipment.size(); i++) {
          optionEquipment.get(i).put("isSelect", false);
        }
        mPostion = -1;
        mOptionEquipmentListAdapter =
            new OptionEquipmentListAdapter(getActivity(), optionEquipment);
        mSceneOptionEquipmentListView.setAdapter(mOptionEquipmentListAdapter);
        mEmptyTextView.setText(R.string.app_no_content);
      }
    } else if (msg.what == 2) {
      // Message 2 carries the outcome of writeEquipmentToScenes; on success this announces the
      // change with a broadcast of the action below.
      HttpMessageEntity hme = (HttpMessageEntity) msg.obj;
      if (hme.mSuccess) {
        ServiceUtil.sendMessageState(getActivity(), "info",
            getString(R.string.app_message_equipment_add_ok));
        Intent intent = new Intent("dalravex.setting.scene.option.equipment.list");
        getActivity().sendBroadcast(intent);
      } else {
        ServiceUtil.sendMessageState(getActivity(), "info", hme.mMessageContent);
      }
    }
  }

  View.OnClickListener addSceneEquipmentClickListener = new View.OnClickListener() {
    public void onClick(View v) {
      if (mSceneOptionEquipmentThread != null) {
        ServiceUtil.sendMessageState(getActivity(), "info",
            getString(R.string.app_action_running));
      } else {
        // A negative mPostion means no cell is selected.
        if (mPostion < 0) {
          ServiceUtil.sendMessageState(getActivity(), "info",
              getString(R.string.zyt_choice_equipment));
        } else {
          @SuppressWarnings("unchecked")
          HashMap<String, Object> map =
              (HashMap<String, Object>) mOptionEquipmentListAdapter.getItem(mPostion);
          equipmentName = map.get("name").toString();
          DCEquipment equipment = (DCEquipment) map.get("object");
          final ControlXML attr = equipment.getControlNodeXML();
          // An invalid command id means no control state was set for this equipment, so nothing is
          // sent.
          if (attr.getCmdId() == HA_CMDID_E.HA_CMDID_INVALID) {
            ServiceUtil.sendMessageState(getActivity(), "info", "请设置电器状态!");
          } else {
            Runnable mAddOptionEquipmentRunnable = new Runnable() {
              @Override
              synchronized public void run() {
                HttpMessageEntity hme =
                    SceneAction.Instance.writeEquipmentToScenes(mSceneName, equipmentName,
                        attr.toXml());
                if (mSceneOptionEquipmentThread != null
                    && !mSceneOptionEquipmentThread.isInterrupted()) {
                  Message message = mUIHander.obtainMessage();
                  message.obj = hme;
                  message.what = 2;
                  mUIHander.sendMessage(message);
                }
              }
            };
            startThread();
            mSceneOptionEquipmentHandler.post(mAddOptionEquipmentRunnable);
          }
        }
      }
    }
  };

  /**
   * Views of one grid cell, cached in the cell's tag; btnSetting keeps the custom-control button
   * added by an earlier bind so that reuse can hide or replace it.
   */
  static class ViewHolder {
    TextView label;
    ImageView image;
    ToggleButton toggleButton_open;
    View btnSetting;
    ImageView imgDeleteView;
  }

  /**
   * Each row map carries "label", "image", "name", "object" (a DCEquipment) and "isSelect".
   * getView both draws the row and writes a default control state back into "object".
   */
  class OptionEquipmentListAdapter extends BaseAdapter {
    Context context;
    List<HashMap<String, Object>> list;

    OptionEquipmentListAdapter(Context context, List<HashMap<String, Object>> dataHashMaps) {
      list = dataHashMaps;
      this.context = context;
    }

    public int getCount() { // 总共几个项目
      return list.size();
    }

    public Object getItem(int position) { // 取得某个项目
      return list.get(position);
    }

    public long getItemId(int position) { // 取得第几个项目
      return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
      ViewHolder holder;
      if (convertView == null) {
        // Inflation and sizing happen only for new cells; reused cells keep their layout params
        // and holder.
        convertView = LayoutInflater.from(context).inflate(R.layout.zyt_layout_setting_scene_equipment, null);
        holder = new ViewHolder();
        holder.label = (TextView) convertView.findViewById(R.id.label);
        holder.image = (ImageView) convertView.findViewById(R.id.image);
        holder.label.setTextColor(Color.WHITE);
        holder.toggleButton_open = (ToggleButton) convertView.findViewById(R.id.toggleButton_open);
        holder.imgDeleteView = (ImageView) convertView.findViewById(R.id.delete_markView);
        holder.image.setVisibility(View.VISIBLE);
        int width = ViewWorkConfig.GetEquipmentItemWidth(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
        holder.image.setLayoutParams(params);
        AbsListView.LayoutParams viewLayoutParams = ViewWorkConfig.GetSettingSceneOptionEquimentItemLayoutParams(getActivity());
        convertView.setLayoutParams(viewLayoutParams);
        convertView.setTag(holder);
      } else {
        holder = (ViewHolder) convertView.getTag();
      }
      // Hides a custom button left from an earlier bind, in case this row uses an on/off mode.
      if (holder.btnSetting != null) {
        holder.btnSetting.setVisibility(View.GONE);
      }
      holder.toggleButton_open.setVisibility(View.VISIBLE);
      holder.imgDeleteView.setImageResource(R.drawable.zyt_setting_ok);
      if ((Boolean) list.get(position).get("isSelect")) {
        holder.imgDeleteView.setVisibility(View.VISIBLE);
      } else {
        holder.imgDeleteView.setVisibility(View.GONE);
      }
      holder.label.setText(list.get(position).get("label").toString());
      holder.image.setImageResource(IconUtil.get_ImageRSID(context, String.valueOf(list.get(
          position).get("image"))));
      // A new listener is attached on every bind, so the listener from an earlier position is
      // replaced. It is attached before setChecked below, so a state change made there also runs
      // it for this row.
      holder.toggleButton_open.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          DCEquipment equipment = (DCEquipment) list.get(position).get("object");
          ControlXML pmMap = equipment.getControlEditable();
          pmMap.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, isChecked?
              zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON):zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF));
          if (pmMap != null && !pmMap.empty()) {
            equipment.setControlNodeXML(pmMap);
            list.get(position).put("object", equipment.copy());
          }
        }
      });

      // set style
      final DCEquipment equipment = (DCEquipment) list.get(position).get("object");
      Bundle args = new Bundle();
      args.putString("name", equipment.getName());
      AbstractEquipmentSettingFragment equipmentFragment =
          AbstractEquipmentSettingFragment.createEquipment(args);
      ControlXML attr = equipment.getControlEditable();
      // Simple on/off defaults to on, and only a stored status of OFF turns it off. For example,
      // OFF gives the DEV_ON_OFF command with OFF, while ON or no value gives DEV_ON_OFF with ON.
      if (equipmentFragment.mShowType == AbstractEquipmentSettingFragment.SettingMode.simpleOnOff) {
        Boolean onoff = true;
        if (attr != null) {
          HA_ATTR_E e_status =
              zyt.str2ha_attr(attr.getValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS));
          if (e_status == HA_ATTR_E.HA_ATTR_OFF) {
            onoff = false;
            attr.setCmdId(HA_CMDID_E.HA_CMDID_DEV_ON_OFF);
            attr.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,
                zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF));
          }
        }
        if (onoff) {
          attr.setCmdId(HA_CMDID_E.HA_CMDID_DEV_ON_OFF);
          attr.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,
              zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON));
        }
        holder.toggleButton_open.setChecked(onoff);
        equipment.setControlNodeXML(attr);
        // A copy is stored, so the add button later reads this default even if the user never
        // touches the toggle.
        list.get(position).put("object", equipment.copy());

      } else if (equipmentFragment.mShowType == AbstractEquipmentSettingFragment.SettingMode.customOnOff) {
        boolean onoff = true;
        // The fragment decides whether the current control counts as on, and
        // settingCustomOnOffStatus builds the matching control node.
        if (attr != null && !equipmentFragment.settingCustomOnOffChecked(attr)) {
          onoff = false;
        }
        attr = equipmentFragment.settingCustomOnOffStatus(onoff);
        holder.toggleButton_open.setChecked(onoff);
        equipment.setControlNodeXML(attr);
        list.get(position).put("object", equipment.copy());
      } else if (equipmentFragment.mShowType == AbstractEquipmentSettingFragment.SettingMode.customControl) {
        // In custom-control mode the fragment supplies a button in place of the toggle, and its
        // change listener stores each edited control as a new copy in the row.
        equipmentFragment.setButtonView(equipment.copy(), getActivity(), attr);
        LinearLayout operContent = (LinearLayout) convertView.findViewById(R.id.operateLayout);
        // The control button of this row's fragment replaces any button left in operateLayout by
        // an earlier bind.
        if (holder.btnSetting != null) {
          operContent.removeView(holder.btnSetting);
        }
        holder.btnSetting = equipmentFragment.getButtonView();
        operContent.addView(holder.btnSetting);
        holder.toggleButton_open.setVisibility(View.GONE);
        holder.btnSetting.setVisibility(View.VISIBLE);
        equipmentFragment.setOnSettingChangeListener(new AbstractEquipmentSettingFragment.OnSettingChangeListener() {
          public void onSettingChangeClick(ControlXML pmMap) {
            if (pmMap != null && !pmMap.empty()) {
              DCEquipment equipment = (DCEquipment) list.get(position).get("object");
              equipment.setControlNodeXML(pmMap);
              list.get(position).put("object", equipment.copy());
            }
          }
        });
      }
      // The background is chosen by position, so a reused cell gets the colour of its new
      // position.
      convertView.setBackgroundResource(randomSelectionColor.selectColor(position, 1));
      return convertView;
    }
  }
}
