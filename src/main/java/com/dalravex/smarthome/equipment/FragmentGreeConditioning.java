/*
 * Shows the state of one air conditioner unit and sends it control commands. createEquipmentEvent
 * reads the host address, line number and main/auxiliary flag from the equipment parameters, and
 * both request builders, reader and actionCMD, put the address and line into every message. reader
 * sends a HA_CMDID_DEV_READ request. UpdateUI stores the reply's attributes in mAttr, and initUI
 * renders power, mode, fan speed, swing and set temperature from them. Power and mode share one
 * attribute whose value carries both the on/off state and the mode, so the last decoded
 * air_mode_status decides which variant each button sends.
 */
package com.dalravex.smarthome.equipment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solrono.assistance.ControlXML;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_ATTR_E;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.MSG_TYPE_E;
import com.solrono.assistance.ProtocolMessage;
import com.solrono.assistance.zyt;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.smarthome.widget.RangeBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 格力空调.
 */
public class FragmentGreeConditioning extends AbstractEquipmentFragment
        implements View.OnClickListener {

    /**
     * 滚动条
     */
    private ScrollView scrollView = null;
    /**
     * 仅主联机模式、风速、扫风有效
     */
    private LinearLayout modeLayout = null;
    /**
     * 操作值的标签1
     */
    private TextView hintTextV1 = null;
    /**
     * 操作值的标签2
     */
    private TextView hintTextV2 = null;
    /**
     * 操作值的标签3
     */
    private TextView hintTextV3 = null;
    /**
     * 操作值的标签4
     */
    private TextView hintTextV4 = null;
    /**
     * 手指拖动选择温度的滑条
     */
    private RangeBar rangebar;
    /**
     * 温度
     */
    private TextView tempTextV = null;
    /**
     * 开机按钮
     */
    private View mOnBtn = null;
    /**
     * 关机按钮
     */
    private View mOffBtn = null;
    /**
     * 制冷按钮
     */
    private View mRefrigerateBtn = null;
    /**
     * 制热按钮
     */
    private View mHeatingBtn = null;
    /**
     * 送风按钮
     */
    private View mSendWindBtn = null;
    /**
     * 抽湿按钮
     */
    private View mHumidifyBtn = null;
    /**
     * 风速自动按钮
     */
    private View mAutoBtn = null;
    /**
     * 风速低按钮
     */
    private View mLowBtn = null;
    /**
     * 风速中按钮
     */
    private View mMiddleBtn = null;
    /**
     * 风速高按钮
     */
    private View mHightBtn = null;
    /**
     * 扫风开按钮
     */
    private View mWindOnBtn = null;
    /**
     * 扫风关按钮
     */
    private View mWindOffBtn = null;
    /**
     * 主联机
     */
    private boolean isMainLine = false;
    /**
     * 是否在运行中
     */
    private boolean isRun = false;
    /**
     * 空调联机状态
     */
    HA_ATTR_E air_mode_status = null;
    private List<String> list = new ArrayList<String>();
    /**
     * 空调服务返回接收消息集合
     */
    private ControlXML mAttr = null;
    /**
     * 空调服务默认主机地址
     */
    private String dev_id = "";
    /**
     * 空调服务默认主机线路号
     */
    private String mLine = "1";
     private int firstX;
  private int firstY;
  private int lastX;
  private int lastY;

  /**
   * Missing or empty parameters keep the field defaults, so dev_id stays "" and mLine stays "1".
   * Any main_line value other than "1", including null, leaves isMainLine false.
   */
  @Override
  protected void createEquipmentEvent() {
  // 定时刷新
  mIsDefaultReader = true;
  // 模板模式
  mListMode = ListMode.modalView;

  // 主机地址
  String dev_id = mEquipment.getParamValue("dev_id");
  if (dev_id != null && dev_id.length() > 0) {
    // The local dev_id shadows the field, so "this." is needed to store it.
    this.dev_id = dev_id;
  }
  // 主机线路号
  String line = mEquipment.getParamValue("line");
  if (line != null && line.length() > 0) {
    mLine = line;
  }
  // 主/辅机
  if ("1".equalsIgnoreCase(mEquipment.getParamValue("main_line"))) {
    // onCreateView reads this flag to decide whether the mode label and modeLayout are shown.
    isMainLine = true;
  }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
     Bundle savedInstanceState) {
    View view =
   inflater.inflate(R.layout.zyt_equipment_gree_conditioning, container,
     false);
    // 初始化控件
    scrollView = (ScrollView) view.findViewById(R.id.scrollView);
    modeLayout = (LinearLayout) view.findViewById(R.id.modeLayout);
    hintTextV1 = (TextView) view.findViewById(R.id.hintTextV1);
    hintTextV2 = (TextView) view.findViewById(R.id.hintTextV2);
    hintTextV3 = (TextView) view.findViewById(R.id.hintTextV3);
    hintTextV4 = (TextView) view.findViewById(R.id.hintTextV4);
    tempTextV = (TextView) view.findViewById(R.id.tempTextV);
    mOnBtn = view.findViewById(R.id.onBtn);
    mOffBtn = view.findViewById(R.id.offBtn);
    mRefrigerateBtn = view.findViewById(R.id.refrigerateBtn);
    mHeatingBtn = view.findViewById(R.id.heatingBtn);
    mSendWindBtn = view.findViewById(R.id.sendWindBtn);
    mHumidifyBtn = view.findViewById(R.id.humidifyBtn);

    mAutoBtn = view.findViewById(R.id.autoBtn);
    mLowBtn = view.findViewById(R.id.lowBtn);
    mMiddleBtn = view.findViewById(R.id.middleBtn);
    mHightBtn = view.findViewById(R.id.hightBtn);

    mWindOnBtn = view.findViewById(R.id.windOnBtn);
    mWindOffBtn = view.findViewById(R.id.windOffBtn);
    // 温度显示
    rangebar = (RangeBar) view.findViewById(R.id.rangebar);
    // The bar value is an offset from 16. Bar value 0 sends "16" and 9 sends "25". initUI maps a
    // reply back by subtracting 16.
    rangebar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
    @Override
    public void onValueListener(RangeBar rangBar, int rangeBarValue) {
    if (mIsTaskRun == false) {
    actionCMD(HA_CMDID_E.HA_CMDID_DEV_TEMP,
          HA_ATTRID_E.HA_ATTRID_SET_TEMP,
          String.valueOf(rangeBarValue + 16));
    }
    }
   });

    // 注册按钮监听事件
    mOnBtn.setOnClickListener(this);
    mOffBtn.setOnClickListener(this);
    mRefrigerateBtn.setOnClickListener(this);
    mHeatingBtn.setOnClickListener(this);
    mSendWindBtn.setOnClickListener(this);
    mHumidifyBtn.setOnClickListener(this);

    mAutoBtn.setOnClickListener(this);
    mLowBtn.setOnClickListener(this);
    mMiddleBtn.setOnClickListener(this);
    mHightBtn.setOnClickListener(this);

    mWindOnBtn.setOnClickListener(this);
    mWindOffBtn.setOnClickListener(this);

    // Only a main unit shows the mode label and modeLayout. An auxiliary unit hides both.
    if (isMainLine == false) {
    hintTextV2.setVisibility(View.GONE);
    modeLayout.setVisibility(View.GONE);
    }
    return view;
  }

  /**
   * Returns at once while mIsTaskRun or mIsSingle is set. Otherwise it builds a read request
   * addressed by equipment name, line and dev_id.
   */
  @Override
  protected synchronized void reader(boolean isAuto, boolean isInit) {
    if (mIsTaskRun || mIsSingle)
      return;
    // 设置接收类型
    ProtocolMessage request = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
    ControlXML ctl = request.getAttrEditable();
    ctl.setCmdId(HA_CMDID_E.HA_CMDID_DEV_READ);
    ctl.setEqName(mEquipment.getName());
    // 设置主机地址和线路号
    ctl.setValue(HA_ATTRID_E.HA_ATTRID_LINE, mLine);
    ctl.setValue(HA_ATTRID_E.HA_ATTRID_DEV_ID, dev_id);
    String msg = "读：" + ctl.toXml() + "  mLine:" + mLine + "  dev_id:" + dev_id;
    Log.e("FragmentGreeConditioning", msg);

    // isAuto chooses between a direct sendMessage on the message manager for the timed refresh and
    // action with isInit for the template refresh.
    if (isAuto) {
    mZytCore.getMessageManager().sendMessage(request); // 定时刷新
    } else {
    action(request, isInit); // 模板刷新
    }
  }

  /**
   * isRun stays true until UpdateUI clears it. If it is already set, an info notice is posted but
   * the refresh still goes ahead. A read is issued only in modalView, the mode that
   * createEquipmentEvent assigns.
   */
  @Override
  public void reShowView() {
    if (isRun)
    ServiceUtil.sendMessageState(getActivity(), "info", "正在运行，请稍后...");
    isRun = true;
    if (mListMode == ListMode.modalView) {
    reader(false); // 模板刷新
    }
  }

  @Override
  public void UpdateUI(ProtocolMessage pm) {
    // A null message keeps the previous mAttr, so initUI redraws from the last reply. isRun is
    // cleared in either case.
    if (pm != null) {
    mAttr = pm.getAttr();
    }
    initUI();
    isRun = false;
  }

  /**
   * 初始化页面.
   */
  private void initUI() {
    // Each attribute group is rendered only when the reply holds a non-empty value for it. Groups
    // that are absent keep their old label text.
    if (mAttr != null) {
    // 设置联机状态标签和开关状态
    String air_mode = mAttr.getValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE);
    if (air_mode != null && air_mode.length() > 0) {
    // Kept in a field because onClick uses the last decoded state to choose between on and off
    // variants.
    air_mode_status = zyt.str2ha_attr(air_mode);
    // Any value that is not one of the four on variants, including one that is unrecognised, falls
    // into the else branch and shows the off text.
    if (isOn()) {
    if (hintTextV1 != null)
      hintTextV1.setText("开机状态:开机");
    if (mLabel2 != null)
      mLabel2.setText("开");
    } else {
    if (hintTextV1 != null)
      hintTextV1.setText("开机状态:关机");
    if (mLabel2 != null)
      mLabel2.setText("关");
    }
    // The ON_ and OFF_ variants of a mode share one label. An unrecognised value leaves only the
    // "模式:" prefix.
    String air_mode_status_str = "模式:";
    if (air_mode_status == HA_ATTR_E.HA_ATTR_ON_REFRIGERATE)
    air_mode_status_str = "模式:制冷";
    else if (air_mode_status == HA_ATTR_E.HA_ATTR_ON_HEATING)
    air_mode_status_str = "模式:制热";
    else if (air_mode_status == HA_ATTR_E.HA_ATTR_ON_SEND_WIND)
    air_mode_status_str = "模式:送风";
    else if (air_mode_status == HA_ATTR_E.HA_ATTR_ON_CLEAN_HUMIDIFY)
    air_mode_status_str = "模式:抽湿";
    else if (air_mode_status == HA_ATTR_E.HA_ATTR_OFF_REFRIGERATE)
    air_mode_status_str = "模式:制冷";
    else if (air_mode_status == HA_ATTR_E.HA_ATTR_OFF_HEATING)
    air_mode_status_str = "模式:制热";
    else if (air_mode_status == HA_ATTR_E.HA_ATTR_OFF_SEND_WIND)
    air_mode_status_str = "模式:送风";
    else if (air_mode_status == HA_ATTR_E.HA_ATTR_OFF_CLEAN_HUMIDIFY)
    air_mode_status_str = "模式:抽湿";
    if (hintTextV2 != null)
    hintTextV2.setText(air_mode_status_str);
    }
    // 风速状态
    String fan_speed = mAttr.getValue(HA_ATTRID_E.HA_ATTRID_FAN_SPEED);
    if (fan_speed != null && fan_speed.length() > 0) {
    HA_ATTR_E fan_speed_status = zyt.str2ha_attr(fan_speed);
    // A speed other than the four listed leaves only the "风速:" prefix.
    String fan_speed_status_str = "风速:";
    if (fan_speed_status == HA_ATTR_E.HA_ATTR_AUTO)
    fan_speed_status_str = "风速:自动";
    else if (fan_speed_status == HA_ATTR_E.HA_ATTR_LOW)
    fan_speed_status_str = "风速:低";
    else if (fan_speed_status == HA_ATTR_E.HA_ATTR_MIDDLE)
    fan_speed_status_str = "风速:中";
    else if (fan_speed_status == HA_ATTR_E.HA_ATTR_HIGHT)
    fan_speed_status_str = "风速:高";
    if (hintTextV3 != null)
    hintTextV3.setText(fan_speed_status_str);
    }
    // 扫风状态
    String windstate = mAttr.getValue(HA_ATTRID_E.HA_ATTRID_SET_WINDSTATE);
    if (windstate != null && windstate.length() > 0) {
    HA_ATTR_E wind_state = zyt.str2ha_attr(windstate);
    // A value other than WIND_ON or WIND_OFF leaves only the prefix.
    String wind_state_str = "扫风状态:";
    if (wind_state == HA_ATTR_E.HA_ATTR_WIND_ON)
    wind_state_str = "扫风状态:开";
    else if (wind_state == HA_ATTR_E.HA_ATTR_WIND_OFF)
    wind_state_str = "扫风状态:关";
    if (hintTextV4 != null)
    hintTextV4.setText(wind_state_str);
    }
    // 设置温度
    String temp = mAttr.getValue(HA_ATTRID_E.HA_ATTRID_SET_TEMP);
    if (temp != null && temp.length() > 0) {
    int temp_value = 0;
    try {
    // An unparsable temperature logs and returns. Temperature is the last group, so the labels
    // above are already set.
    temp_value = Integer.parseInt(temp);
    } catch (NumberFormatException e) {
    Log.d("FragmentGreeConditioning", "温度转换错误");
    return;
    }
    if (tempTextV != null) {
    tempTextV.setText("温度:" + temp_value);
    // Only 16 to 30 move the bar, to positions 0 to 14. For example, 25 sets position 9. A value
    // outside that range still appears in tempTextV.
    if (temp_value > 15 && temp_value < 31)
    rangebar.setValue(temp_value - 16);
    }
    }
    }
  }

  /**
   * 设置要传输的参数，参数名和参数值.
   * 
   * @param cmdid
   *            宏定义实例化.
   * @param attr
   *            为传输的参数.
   * @param value
   *            参数值.
   */
  private void actionCMD(HA_CMDID_E cmdid, HA_ATTRID_E attr, String value) {
    // 发送类型
    ProtocolMessage pm = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
    // Uses the same addressing as reader (equipment name, line, dev_id) and then adds exactly one
    // attribute. For example, dragging the bar to position 9 produces HA_CMDID_DEV_TEMP with
    // HA_ATTRID_SET_TEMP set to "25".
    ControlXML attributeMap = pm.getAttrEditable();
    attributeMap.setCmdId(cmdid);
    attributeMap.setEqName(mEquipment.getName());
    // 设置主机地址和线路号
    attributeMap.setValue(HA_ATTRID_E.HA_ATTRID_LINE, mLine);
    attributeMap.setValue(HA_ATTRID_E.HA_ATTRID_DEV_ID, dev_id);
    // 设置参数
    attributeMap.setValue(attr, value);
    String msg = "控制：" + attributeMap.toXml() + "  mLine:" + mLine + "  dev_id:" + dev_id;
    Log.e("FragmentGreeConditioning", msg);
    action(pm);
  }

  /**
   * Every power and mode button sends HA_CMDID_DEV_AIR_MODE with an ON_ or OFF_ variant. For
   * example, with state ON_HEATING, offBtn sends OFF_REFRIGERATE and heatingBtn sends ON_HEATING.
   * With state OFF_HEATING, refrigerateBtn sends OFF_REFRIGERATE. Before any reply,
   * air_mode_status is null, so the mode buttons send ON_ variants and onBtn sends ON_REFRIGERATE.
   */
  @Override
  public void onClick(View v) {
  // The busy notice does not stop the click. isRun is set and the command below is still sent.
  if (isRun)
    ServiceUtil.sendMessageState(getActivity(), "info", "正在运行，请稍后...");
  isRun = true;
  int vId = v.getId();
  if (vId == R.id.onBtn) {
  // 已开机时保持当前模式，否则开机并制冷
  if (air_mode_status != null && isOn())
    actionCMD(HA_CMDID_E.HA_CMDID_DEV_AIR_MODE,
  HA_ATTRID_E.HA_ATTRID_AIR_MODE,
  zyt.ha_attr2str(air_mode_status));
  else
    actionCMD(HA_CMDID_E.HA_CMDID_DEV_AIR_MODE,
  HA_ATTRID_E.HA_ATTRID_AIR_MODE,
  zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON_REFRIGERATE));
  } else if (vId == R.id.offBtn) {
  // 已关机时保持当前模式，否则以制冷模式关机
  if (air_mode_status != null && isOff())
    actionCMD(HA_CMDID_E.HA_CMDID_DEV_AIR_MODE,
  HA_ATTRID_E.HA_ATTRID_AIR_MODE,
  zyt.ha_attr2str(air_mode_status));
  else
    actionCMD(HA_CMDID_E.HA_CMDID_DEV_AIR_MODE,
  HA_ATTRID_E.HA_ATTRID_AIR_MODE,
  zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF_REFRIGERATE));
  } else if (vId == R.id.refrigerateBtn) {
  // 关机状态下只切换为制冷模式，不开机
  if (air_mode_status != null && isOff())
    actionCMD(HA_CMDID_E.HA_CMDID_DEV_AIR_MODE,
  HA_ATTRID_E.HA_ATTRID_AIR_MODE,
  zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF_REFRIGERATE));
  else
    actionCMD(HA_CMDID_E.HA_CMDID_DEV_AIR_MODE,
  HA_ATTRID_E.HA_ATTRID_AIR_MODE,
  zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON_REFRIGERATE));
  } else if (vId == R.id.heatingBtn) {
  // 关机状态下只切换为制热模式，不开机
  if (air_mode_status != null && isOff())
    actionCMD(HA_CMDID_E.HA_CMDID_DEV_AIR_MODE,
  HA_ATTRID_E.HA_ATTRID_AIR_MODE,
  zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF_HEATING));
  else
    actionCMD(HA_CMDID_E.HA_CMDID_DEV_AIR_MODE,
  HA_ATTRID_E.HA_ATTRID_AIR_MODE,
  zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON_HEATING));
  } else if (vId == R.id.sendWindBtn) {
  // 关机状态下只切换为送风模式，不开机
  if (air_mode_status != null && isOff())
    actionCMD(HA_CMDID_E.HA_CMDID_DEV_AIR_MODE,
  HA_ATTRID_E.HA_ATTRID_AIR_MODE,
  zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF_SEND_WIND));
  else
    actionCMD(HA_CMDID_E.HA_CMDID_DEV_AIR_MODE,
  HA_ATTRID_E.HA_ATTRID_AIR_MODE,
  zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON_SEND_WIND));
  } else if (vId == R.id.humidifyBtn) {
  // 关机状态下只切换为抽湿模式，不开机
  if (air_mode_status != null && isOff())
    actionCMD(HA_CMDID_E.HA_CMDID_DEV_AIR_MODE,
  HA_ATTRID_E.HA_ATTRID_AIR_MODE,
  zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF_CLEAN_HUMIDIFY));
  else
  actionCMD(HA_CMDID_E.HA_CMDID_DEV_AIR_MODE,
  HA_ATTRID_E.HA_ATTRID_AIR_MODE,
  zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON_CLEAN_HUMIDIFY));
  } else if (vId == R.id.autoBtn) {
    // Fan-speed buttons send fixed values and do not check the power state.
    actionCMD(HA_CMDID_E.HA_CMDID_DEV_FAN_SPEED,
  HA_ATTRID_E.HA_ATTRID_FAN_SPEED,
  zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_AUTO));
  } else if (vId == R.id.lowBtn) {
    actionCMD(HA_CMDID_E.HA_CMDID_DEV_FAN_SPEED,
  HA_ATTRID_E.HA_ATTRID_FAN_SPEED,
  zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_LOW));
  } else if (vId == R.id.middleBtn) {
    actionCMD(HA_CMDID_E.HA_CMDID_DEV_FAN_SPEED,
  HA_ATTRID_E.HA_ATTRID_FAN_SPEED,
  zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_MIDDLE));
  } else if (vId == R.id.hightBtn) {
    actionCMD(HA_CMDID_E.HA_CMDID_DEV_FAN_SPEED,
  HA_ATTRID_E.HA_ATTRID_FAN_SPEED,
  zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_HIGHT));
  } else if (vId == R.id.windOnBtn) {
    // Swing has its own command id. initUI reads the result back from HA_ATTRID_SET_WINDSTATE.
    actionCMD(HA_CMDID_E.HA_CMDID_DEV_SET_WINDSTATE,
  HA_ATTRID_E.HA_ATTRID_SET_WINDSTATE,
  zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_WIND_ON));
  } else if (vId == R.id.windOffBtn) {
    actionCMD(HA_CMDID_E.HA_CMDID_DEV_SET_WINDSTATE,
  HA_ATTRID_E.HA_ATTRID_SET_WINDSTATE,
  zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_WIND_OFF));
  }
  }

  /**
   * 是否处于开机状态.
   * 
   * @return true为开机状态
   */
  private boolean isOn() {
    // Only the four ON_ variants count, so null or any other value gives false. isOff lists only
    // the OFF_ variants, which means a state can be neither on nor off.
    return (air_mode_status == HA_ATTR_E.HA_ATTR_ON_REFRIGERATE
  || air_mode_status == HA_ATTR_E.HA_ATTR_ON_HEATING
  || air_mode_status == HA_ATTR_E.HA_ATTR_ON_SEND_WIND
  || air_mode_status == HA_ATTR_E.HA_ATTR_ON_CLEAN_HUMIDIFY);
  }

  /**
   * 是否处于关机状态.
   * 
   * @return true为关机状态
   */
  private boolean isOff() {
    return (air_mode_status == HA_ATTR_E.HA_ATTR_OFF_REFRIGERATE
  || air_mode_status == HA_ATTR_E.HA_ATTR_OFF_HEATING
  || air_mode_status == HA_ATTR_E.HA_ATTR_OFF_SEND_WIND
  || air_mode_status == HA_ATTR_E.HA_ATTR_OFF_CLEAN_HUMIDIFY);
  }
}
