/*
 * Two-state switch page for a zigbee light or switch. Toggle changes reach control, which builds
 * an on/off request and passes it to the base class's action(pm). Replies come back through
 * UpdateUI, which stores their attributes in mAttr and calls initUI to redraw the toggle and both
 * labels. The shared noevent flag keeps those redraws from firing new requests. updateAction sends
 * the opposite of the last shown state, mNewStatus.
 */
package com.dalravex.smarthome.equipment.zigbee;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.solrono.assistance.ControlXML;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_ATTR_E;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.MSG_TYPE_E;
import com.solrono.assistance.ProtocolMessage;
import com.solrono.assistance.zyt;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.utils.IconUtil;
import com.dalravex.smarthome.equipment.AbstractEquipmentFragment;

/**
 * <h1>智能开关(及灯具)</h1> <h2></h2> <p>
 * 
 */
public class FragmentLightZigbee extends AbstractEquipmentFragment {

    private ToggleButton mToggle;// 二位开关
    private boolean noevent = false;

    /**
     * Holds the state before the last request. initUI falls back to it when no reply has arrived
     * yet.
     */
    private boolean oldStatus = false;
    /**
     * The last state initUI rendered. updateAction uses it to pick the opposite state.
     */
    private Boolean mNewStatus = false;

    //  原布局 中的文本控件
    private TextView mLabelView2 = null;

    private ControlXML mAttr = null;

    private String mImageStr;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View layout_view = inflater.inflate(R.layout.zyt_item_equipment_switch_zigbee, container, false);

        /** 开关控件   zyt_item_equipment_switch_zigbee.xml 文件添加*/
        mToggle = (ToggleButton) layout_view.findViewById(R.id.toggle);

        /**
         * 文本控件   zyt_item_equipment_switch_zigbee.xml 文件添加 每个布局文件不同
         * 为子类的独有
         * 即 该文本控件实现使用于个别控件的展现，并非为所有实现该方式
         */
        mLabelView2 = (TextView) layout_view.findViewById(R.id.showLabel);

        /** 事件监听*/
        mToggle.setOnCheckedChangeListener(onCheckedChangeListener);

        // Keeps the icon name from the base class so the toggle's drawable can be loaded from it.
        mImageStr = mIconStr;

        oldStatus = mToggle.isChecked();

        // Setting the on and off texts to the label keeps the caption the same when the checked
        // state changes.
        mToggle.setText(mEquipment.getLabel());
        mToggle.setTextOff(mToggle.getText());
        mToggle.setTextOn(mToggle.getText());

        mToggle.setCompoundDrawablesWithIntrinsicBounds(null, IconUtil.get_ImageDrawable(getActivity(), mImageStr), null,
                null);

        /** 初始化*/
        initUI();
        return layout_view;
    }

    // 设备控制
    CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Changes made in code by initUI are ignored, so they do not echo back as device
            // commands.
            if (!noevent) {
                if (!mIsTaskRun) {
                    control(isChecked);
                }
            }
        }

    };

    /** 设备控制*/
    private void control(Boolean isChecked) {
        if (!mIsTaskRun) {
            // Stores the state before the switch, since isChecked is the new requested state.
            oldStatus = !isChecked;
            ProtocolMessage pm = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
            ControlXML attributeMap = pm.getAttrEditable();
            attributeMap.setCmdId(HA_CMDID_E.HA_CMDID_DEV_ON_OFF);
            attributeMap.setEqName(mEquipment.getName());
            if (isChecked == true) {
                attributeMap.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,
                        zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON));
            } else {
                attributeMap.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,
                        zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF));
            }

            action(pm);
        }
    }

    /** 从当前灯状态取反后的值 更新 */
    @Override
    public void updateAction() {
        boolean newstatus = false;
        // Inverts the last rendered state: shown ON sends OFF, and shown OFF sends ON.
        if (mNewStatus) {
            newstatus = false;
        } else {
            newstatus = true;
        }
        if (mToggle == null) {
            control(newstatus);
        } else {
            // Going through the listener applies the noevent and task checks. It does not flip the
            // toggle itself; that happens later, when initUI renders the reply.
            onCheckedChangeListener.onCheckedChanged(mToggle, newstatus);
        }
    }

    /** 初始化*/
    private void initUI() {
        boolean isOn = false;
        if (mAttr != null) {
            String onoff = mAttr.getValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS);
            HA_ATTR_E e_status = zyt.str2ha_attr(onoff);
            // Any value other than ON counts as off, including a missing or unknown one.
            if (e_status == HA_ATTR_E.HA_ATTR_ON) {
                isOn = true;
            } else {
                isOn = false;
            }
        } else {
            isOn = oldStatus;
        }

        if (isOn) {
            mNewStatus = true;
        } else {
            mNewStatus = false;
        }

        if (mToggle != null) {
            // Saves and restores the flag rather than clearing it, so a call from UpdateUI keeps
            // noevent true until UpdateUI resets it.
            boolean prevNoevent = noevent;
            noevent = true;
            mToggle.setChecked(isOn);
            noevent = prevNoevent;
        }

        String stateText = mNewStatus ? "开" : "关";

        if (mLabel2 != null) {
            mLabel2.setText(stateText);
        }

        if (mLabelView2 != null) {
            mLabelView2.setText(stateText);
        }

        // 没有状态数据时显示 "!"
        if (mAttr == null) {
            String StateLabel = "!";
            if (mLabel2 != null) {
                mLabel2.setText(StateLabel);
            }

            if (mLabelView2 != null) {
                mLabelView2.setText(StateLabel);
            }
        }

    }

    /** 更新UI*/
    @Override
    public void UpdateUI(ProtocolMessage pm) {

        noevent = true;
        if (!mIsSingle) {
            // A null reply keeps the previous mAttr, and the view is still redrawn from it.
            if (pm != null) {
                mAttr = pm.getAttr();
            }

            initUI();
        }
        noevent = false;
    }

    @Override
    public void reShowView() {

        if (!mIsSingle && mListMode == AbstractEquipmentFragment.ListMode.modalView) {
            reader(false);
        }
    }

    @Override
    protected void createEquipmentEvent() {
        mIsDefaultReader = true;
        // Uses external list mode and the default reader for every device.
        mListMode = AbstractEquipmentFragment.ListMode.external;

    }
}
