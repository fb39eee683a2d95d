/*
 * Edits one scene action for a ventilator-type device. The device's "attr", "modelist1" and
 * "modelist2" parameters decide which mode buttons and fan-speed rows appear. The user picks
 * on/off, a mode, a supply/exhaust pattern, fan speeds and a start delay, and the result comes
 * back as a list of ControlXML commands. The second constructor pre-fills the m*Value selection
 * fields from existing commands, and onCreate builds and prunes the layout, then paints the
 * highlights through switchOnOffUITo. Each click updates a selection field and calls the matching
 * switch*UITo painter; submit checks those fields against mWindStyle, builds the commands and
 * passes them with currentDelay to DialogCompleteListener.
 */
package neat.smart.assistance.pad.neat.smart.assistance.pad.maintenance;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.solrono.assistance.ConfigManager;
import com.solrono.assistance.ControlXML;
import com.solrono.assistance.DCEquipment;
import com.solrono.assistance.DeviceConfig;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_ATTR_E;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.zyt;

import java.util.ArrayList;
import java.util.List;

import neat.smart.assistance.collections.Utils.LogUtil;
import neat.smart.assistance.collections.Utils.ScreenUtil;
import neat.smart.assistance.pad.R;

/**
 * One class acts as click listener for every button, so onClick tells the buttons apart by view
 * id. Fan-speed and mode buttons also carry their HA_ATTR_E value as the view tag, so one branch
 * serves a whole row.
 */
public class ControlXinFeng56Dialog extends Dialog implements View.OnClickListener {
    /**
     * onCreate derives the style from the first field of the "attr" parameter: "0"/"3" give
     * SEPARATE, "1"/"4" give COMBINE and "2"/"5" give NONE. UNKNOWN is stored only just before
     * onCreate returns early on any other value.
     */
    private final static int WIND_STYLE_UNKNOWN  = -1; //未知
    private final static int WIND_STYLE_SEPARATE = 0;  //送排风分开
    private final static int WIND_STYLE_COMBINE  = 1;  //送排风合并
    private final static int WIND_STYLE_NONE     = 2;  //无送排风模式

    /**
     * Both listeners are optional. When one is null, submit or cancel only dismisses the dialog.
     */
    private DialogCompleteListener completeListener;
    private DialogCancelListener cancelListener;

    /**
     * Shows the chosen delay and opens the delay popup when tapped.
     */
    private TextView mTimeDelayTV;
    private TextView mLabelTV;
    private ImageView mIconIV;

    /**
     * mModeLayout is hidden when no mode is enabled. The other three rows are hidden according to
     * mWindStyle in onCreate.
     */
    private LinearLayout mModeLayout;
    private LinearLayout mWindModeLayout;
    private LinearLayout mInWindLayout;
    private LinearLayout mOutWindLayout;

    private TextView mOnTV;
    private TextView mOffTV;

    /**
     * The sixteen mode items follow the eight flags of modelist1, then the eight of modelist2, in
     * that order. An item gets its text and tag only when its flag is "1"; otherwise it is hidden.
     */
    private TextView mModeItem0;
    private TextView mModeItem1;
    private TextView mModeItem2;
    private TextView mModeItem3;
    private TextView mModeItem4;
    private TextView mModeItem5;
    private TextView mModeItem6;
    private TextView mModeItem7;
    private TextView mModeItem8;
    private TextView mModeItem9;
    private TextView mModeItem10;
    private TextView mModeItem11;
    private TextView mModeItem12;
    private TextView mModeItem13;
    private TextView mModeItem14;
    private TextView mModeItem15;

    /**
     * Divider N is hidden together with item N. Item 15 has no divider, which is why there are
     * fifteen.
     */
    private View mModeDivider0;
    private View mModeDivider1;
    private View mModeDivider2;
    private View mModeDivider3;
    private View mModeDivider4;
    private View mModeDivider5;
    private View mModeDivider6;
    private View mModeDivider7;
    private View mModeDivider8;
    private View mModeDivider9;
    private View mModeDivider10;
    private View mModeDivider11;
    private View mModeDivider12;
    private View mModeDivider13;
    private View mModeDivider14;

    /**
     * These three buttons carry supply/exhaust pattern tags. Their row stays visible only in the
     * COMBINE style, and only that style sends the pattern on submit.
     */
    private TextView mWindModeIn;
    private TextView mWindModeOut;
    private TextView mWindModeEqual;

    /**
     * Supply-speed buttons. mInWindNo carries HA_ATTR_AUTO and is shown only when the first "attr"
     * field is 3, 4 or 5.
     */
    private TextView mInWindHigh;
    private TextView mInWindMidHigh;
    private TextView mInWindMid;
    private TextView mInWindMidLow;
    private TextView mInWindLow;
    private TextView mInWindNo;

    /**
     * In the COMBINE and NONE styles this exhaust row is retitled and stands for the single
     * combined air volume, stored in mCombineWindValue instead of mOutWindValue.
     */
    private TextView mOutWindHigh;
    private TextView mOutWindMidHigh;
    private TextView mOutWindMid;
    private TextView mOutWindMidLow;
    private TextView mOutWindLow;
    private TextView mOutWindNo;

    /**
     * onCreate hides these dividers together with the speed items. Two levels hide dividers 1 to
     * 3, three levels hide 1 and 3, and divider 4 is shown only together with the auto item.
     */
    private View mInWindDivider0;
    private View mInWindDivider1;
    private View mInWindDivider2;
    private View mInWindDivider3;
    private View mInWindDivider4;

    private View mOutWindDivider0;
    private View mOutWindDivider1;
    private View mOutWindDivider2;
    private View mOutWindDivider3;
    private View mOutWindDivider4;

    private TextView mSubmitTV;
    private TextView mCancelTV;

    /**
     * Stays null when the name lookup fails. onCreate then shows a toast and stops before any view
     * is wired.
     */
    private DCEquipment mEquiment = null;

    /**
     * Pairs a mode's label with the HA_ATTR_E value used both as the button tag and as the command
     * value. onCreate writes the fields directly rather than through the setters.
     */
    class XinFeng56ModeInfo {
        private String name;
        private HA_ATTR_E attr;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public HA_ATTR_E getAttr() {
            return attr;
        }

        public void setAttr(HA_ATTR_E attr) {
            this.attr = attr;
        }
    }

    /**
     * Holds the enabled modes in item order. It drives the width fitting, the highlight painting
     * and whether submit requires a mode.
     */
    private List<XinFeng56ModeInfo> modeList = new ArrayList<>();

    /**
     * HA_ATTR_NULL means nothing has been chosen yet. Submit refuses to finish when a field
     * required by the current style is still HA_ATTR_NULL.
     */
    private HA_ATTR_E mOnOffValue   = HA_ATTR_E.HA_ATTR_NULL;
    private HA_ATTR_E mModeValue    = HA_ATTR_E.HA_ATTR_NULL;
    private HA_ATTR_E mWindMode     = HA_ATTR_E.HA_ATTR_NULL;
    private HA_ATTR_E mInWindValue  = HA_ATTR_E.HA_ATTR_NULL;
    private HA_ATTR_E mOutWindValue = HA_ATTR_E.HA_ATTR_NULL;
    /**
     * Holds the air volume for the COMBINE and NONE styles. onClick stores it from either speed
     * row, and the ON branch of switchOnOffUITo paints it on the exhaust row.
     */
    private HA_ATTR_E mCombineWindValue = HA_ATTR_E.HA_ATTR_NULL;

    /**
     * Starts as SEPARATE and is overwritten in onCreate from the "attr" parameter before any click
     * can read it.
     */
    private int mWindStyle    = WIND_STYLE_SEPARATE;
    /**
     * The popup, list and adapter form the delay picker. onCreate fills list with the offered
     * delays in seconds.
     */
    private PopupWindow popupWindow;
    private ListView listView;
    private List<Integer> list = new ArrayList<>();
    private MyControlListViewAdapter adapter;
    /**
     * Read only in onCreate, so ShowTimeDelay must be called before the dialog is first shown.
     */
    private Boolean showTimeDelay = true;
    /**
     * The delay in seconds handed to the listener on submit. Zero is shown as "immediate".
     */
    private int currentDelay = 0;
    /**
     * The parent of the mode items. It is searched with findViewWithTag, so each visible mode item
     * must carry a distinct tag for the lookups to find the right view.
     */
    private LinearLayout mModeLayoutInScrollLayout;

    /**
     * Only resolves the device by name. Any exception from the config lookup is printed and leaves
     * mEquiment null. All selections keep their HA_ATTR_NULL defaults and the delay stays 0, so
     * the user starts from an empty choice.
     */
    public ControlXinFeng56Dialog(Context context, int themeResId, String strName, String controlId, String strLabel) {
        super(context, themeResId);
        //根据设备名获取设备信息
        try {
            DeviceConfig deviceConfig = ConfigManager.getInstance().getDeviceConfig();
            mEquiment = deviceConfig.getEquipmentByName(strName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Here strLabel comes before controlId, the reverse of the other constructor. Besides
     * resolving the device, it pre-fills the delay and the selection fields from an earlier
     * command list. controls must be non-null.
     */
    public ControlXinFeng56Dialog(Context context, int themeResId, String strName, String strLabel, String controlId, int delay, List<ControlXML> controls) {
        super(context, themeResId);

        try {
            DeviceConfig deviceConfig = ConfigManager.getInstance().getDeviceConfig();
            mEquiment = deviceConfig.getEquipmentByName(strName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        currentDelay = delay;

        // Commands with an id not listed here are ignored. If two commands share an id, the later
        // one wins because each branch simply overwrites its field.
        for (int i = 0; i < controls.size(); ++i) {
            ControlXML controlXML = controls.get(i);
            HA_CMDID_E cmdid = controlXML.getCmdId();
            if (cmdid == HA_CMDID_E.HA_CMDID_DEV_ON_OFF) { //开关状态
                // Each branch reads the same attribute id that submit writes for that command id,
                // so a list produced by this dialog fills back into the same fields when it is
                // edited again.
                mOnOffValue = zyt.str2ha_attr(controlXML.getValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS));
            } else if (cmdid == HA_CMDID_E.HA_CMDID_DEV_AIR_MODE) { //模式
                mModeValue = zyt.str2ha_attr(controlXML.getValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE));
            } else if (cmdid == HA_CMDID_E.HA_CMDID_FAN_SPEED_MODE) { // 送排风模式
                mWindMode = zyt.str2ha_attr(controlXML.getValue(HA_ATTRID_E.HA_ATTRID_VENTILATOR_MODE));
            } else if (cmdid == HA_CMDID_E.HA_CMDID_FAN_SPEED_IN) { //送风
                mInWindValue = zyt.str2ha_attr(controlXML.getValue(HA_ATTRID_E.HA_ATTRID_VENTILATOR_MODE_IN));
            } else if (cmdid == HA_CMDID_E.HA_CMDID_FAN_SPEED_OUT) { //排风
                mOutWindValue = zyt.str2ha_attr(controlXML.getValue(HA_ATTRID_E.HA_ATTRID_VENTILATOR_MODE_OUT));
            } else if (cmdid == HA_CMDID_E.HA_CMDID_DEV_FAN_SPEED) {//合并风量
                mCombineWindValue = zyt.str2ha_attr(controlXML.getValue(HA_ATTRID_E.HA_ATTRID_FAN_SPEED));
            }
        }
    }

    /**
     * Called with the delay and the built commands once submit passes all checks.
     */
    public void setOnDialogCompleteListener(DialogCompleteListener listener) {
        this.completeListener = listener;
    }

    /**
     * Called when the cancel button is pressed, before the dialog dismisses.
     */
    public void setOnDialogCancelListenerListener(DialogCancelListener listener) {
        this.cancelListener = listener;
    }

    /**
     * Hides the delay label when false. It takes effect only if set before onCreate runs.
     */
    public void ShowTimeDelay(Boolean showTimeDelay) {
        this.showTimeDelay = showTimeDelay;
    }


    /**
     * The steps run in a fixed order: inflate, check the device, set up the delay picker, find and
     * tag views, hide rows per "attr", build modes per modelist, then attach listeners. Any early
     * return leaves the listeners below unattached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_control_xinfeng56_dialog_layout);

        // The views are looked up only after this check, so if the device is missing every view
        // field stays null.
        if(mEquiment == null) {
            Toast.makeText(getContext(), "错误的设备信息", Toast.LENGTH_SHORT).show();
            return;
        }

        mLabelTV = (TextView)findViewById(R.id.xinfeng56_label);
        mIconIV  = (ImageView)findViewById(R.id.xinfeng56_icon);

        mModeLayout    = (LinearLayout)findViewById(R.id.xinfeng56_mode_layout);
        mModeLayoutInScrollLayout = (LinearLayout)findViewById(R.id.xinfeng56_mode_layout_inscroll_layout);
        mWindModeLayout= (LinearLayout)findViewById(R.id.xinfeng56_windmode_layout);
        mInWindLayout  = (LinearLayout)findViewById(R.id.xinfeng56_inwind_layout);
        mOutWindLayout = (LinearLayout)findViewById(R.id.xinfeng56_outwind_layout);

        mOnTV  = (TextView)findViewById(R.id.xinfeng56_onTV);
        mOffTV = (TextView)findViewById(R.id.xinfeng56_offTV);

        mSubmitTV = (TextView)findViewById(R.id.xinfeng56_scene_add);
        mCancelTV = (TextView)findViewById(R.id.xinfeng56_scene_cancel);

        mTimeDelayTV = (TextView)findViewById(R.id.xinfeng56_time_delay);
        // For example, a delay of 6 shows "延时：6秒", while 0 shows "延时：立即". The item click handler
        // below builds the label the same way.
        String strDelay;
        if(currentDelay == 0)
            strDelay = "延时：立即";
        else
            strDelay = "延时：" + String.valueOf(currentDelay) + "秒";
        mTimeDelayTV.setText(strDelay);

        // The popup is focusable and has a background drawable set along with outside touch, which
        // lets a touch outside it dismiss it.
        View view = getLayoutInflater().inflate(R.layout.popupwindow_equipment_delay_layout, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);

        listView = (ListView) view.findViewById(R.id.spinner_list);
        // Offers 0, 3, 6 and 9 seconds (i * 3 for i = 0 to 3).
        for (int i = 0; i <= 3; i++) {
            list.add(i * 3);
        }
        adapter = new MyControlListViewAdapter(getContext(), list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the picked delay, refreshes the label and closes the popup. The delay
                // reaches the listener only on submit.
                currentDelay = list.get(position);
                String strDelay;
                if(currentDelay == 0)
                    strDelay = "延时：立即";
                else
                    strDelay = "延时：" + String.valueOf(currentDelay) + "秒";
                mTimeDelayTV.setText(strDelay);
                popupWindow.dismiss();
            }
        });
        if (!showTimeDelay) {
            mTimeDelayTV.setVisibility(View.GONE);
        }

        mModeItem0 = (TextView)findViewById(R.id.xinfeng56_mode_item0);
        mModeItem1 = (TextView)findViewById(R.id.xinfeng56_mode_item1);
        mModeItem2 = (TextView)findViewById(R.id.xinfeng56_mode_item2);
        mModeItem3 = (TextView)findViewById(R.id.xinfeng56_mode_item3);
        mModeItem4 = (TextView)findViewById(R.id.xinfeng56_mode_item4);
        mModeItem5 = (TextView)findViewById(R.id.xinfeng56_mode_item5);
        mModeItem6 = (TextView)findViewById(R.id.xinfeng56_mode_item6);
        mModeItem7 = (TextView)findViewById(R.id.xinfeng56_mode_item7);
        mModeItem8 = (TextView)findViewById(R.id.xinfeng56_mode_item8);
        mModeItem9 = (TextView)findViewById(R.id.xinfeng56_mode_item9);
        mModeItem10= (TextView)findViewById(R.id.xinfeng56_mode_item10);
        mModeItem11= (TextView)findViewById(R.id.xinfeng56_mode_item11);
        mModeItem12= (TextView)findViewById(R.id.xinfeng56_mode_item12);
        mModeItem13= (TextView)findViewById(R.id.xinfeng56_mode_item13);
        mModeItem14= (TextView)findViewById(R.id.xinfeng56_mode_item14);
        mModeItem15= (TextView)findViewById(R.id.xinfeng56_mode_item15);

        mModeDivider0 = findViewById(R.id.xinfeng56_mode_divider0);
        mModeDivider1 = findViewById(R.id.xinfeng56_mode_divider1);
        mModeDivider2 = findViewById(R.id.xinfeng56_mode_divider2);
        mModeDivider3 = findViewById(R.id.xinfeng56_mode_divider3);
        mModeDivider4 = findViewById(R.id.xinfeng56_mode_divider4);
        mModeDivider5 = findViewById(R.id.xinfeng56_mode_divider5);
        mModeDivider6 = findViewById(R.id.xinfeng56_mode_divider6);
        mModeDivider7 = findViewById(R.id.xinfeng56_mode_divider7);
        mModeDivider8 = findViewById(R.id.xinfeng56_mode_divider8);
        mModeDivider9 = findViewById(R.id.xinfeng56_mode_divider9);
        mModeDivider10= findViewById(R.id.xinfeng56_mode_divider10);
        mModeDivider11= findViewById(R.id.xinfeng56_mode_divider11);
        mModeDivider12= findViewById(R.id.xinfeng56_mode_divider12);
        mModeDivider13= findViewById(R.id.xinfeng56_mode_divider13);
        mModeDivider14= findViewById(R.id.xinfeng56_mode_divider14);

        mWindModeIn    = (TextView)findViewById(R.id.xinfeng56_windmode_in);
        mWindModeOut   = (TextView)findViewById(R.id.xinfeng56_windmode_out);
        mWindModeEqual = (TextView)findViewById(R.id.xinfeng56_windmode_equal);

        // These tags are read back by onClick and stored directly into mWindMode, so the tag type
        // must stay HA_ATTR_E.
        mWindModeIn.setTag(HA_ATTR_E.HA_ATTR_VENTILATOR_WIND_IN_MODE_IN);
        mWindModeOut.setTag(HA_ATTR_E.HA_ATTR_VENTILATOR_WIND_IN_MODE_OUT);
        mWindModeEqual.setTag(HA_ATTR_E.HA_ATTR_VENTILATOR_WIND_IN_MODE_EQUAL);

        mInWindHigh   = (TextView)findViewById(R.id.xinfeng56_inWind_high);
        mInWindMidHigh= (TextView)findViewById(R.id.xinfeng56_inWind_midhigh);
        mInWindMid    = (TextView)findViewById(R.id.xinfeng56_inWind_mid);
        mInWindMidLow = (TextView)findViewById(R.id.xinfeng56_inWind_midlow);
        mInWindLow    = (TextView)findViewById(R.id.xinfeng56_inWind_low);
        mInWindNo     = (TextView)findViewById(R.id.xinfeng56_inWind_no);

        // The exhaust row uses the same tag values as the supply row, so one HA_ATTR_E speed value
        // can be painted on either row by the two painters.
        mInWindHigh.setTag(HA_ATTR_E.HA_ATTR_HIGHT);
        mInWindMidHigh.setTag(HA_ATTR_E.HA_ATTR_VENTILATOR_FANSPEED_MID_HIGH);
        mInWindMid.setTag(HA_ATTR_E.HA_ATTR_MIDDLE);
        mInWindMidLow.setTag(HA_ATTR_E.HA_ATTR_VENTILATOR_FANSPEED_MID_LOW);
        mInWindLow.setTag(HA_ATTR_E.HA_ATTR_LOW);
        mInWindNo.setTag(HA_ATTR_E.HA_ATTR_AUTO);

        mInWindDivider0 = findViewById(R.id.xinfeng56_inWind_divider0);
        mInWindDivider1 = findViewById(R.id.xinfeng56_inWind_divider1);
        mInWindDivider2 = findViewById(R.id.xinfeng56_inWind_divider2);
        mInWindDivider3 = findViewById(R.id.xinfeng56_inWind_divider3);
        mInWindDivider4 = findViewById(R.id.xinfeng56_inWind_divider4);

        mOutWindHigh   = (TextView)findViewById(R.id.xinfeng56_outWind_high);
        mOutWindMidHigh= (TextView)findViewById(R.id.xinfeng56_outWind_midhigh);
        mOutWindMid    = (TextView)findViewById(R.id.xinfeng56_outWind_mid);
        mOutWindMidLow = (TextView)findViewById(R.id.xinfeng56_outWind_midlow);
        mOutWindLow    = (TextView)findViewById(R.id.xinfeng56_outWind_low);
        mOutWindNo     = (TextView)findViewById(R.id.xinfeng56_outWind_no);

        mOutWindHigh.setTag(HA_ATTR_E.HA_ATTR_HIGHT);
        mOutWindMidHigh.setTag(HA_ATTR_E.HA_ATTR_VENTILATOR_FANSPEED_MID_HIGH);
        mOutWindMid.setTag(HA_ATTR_E.HA_ATTR_MIDDLE);
        mOutWindMidLow.setTag(HA_ATTR_E.HA_ATTR_VENTILATOR_FANSPEED_MID_LOW);
        mOutWindLow.setTag(HA_ATTR_E.HA_ATTR_LOW);
        mOutWindNo.setTag(HA_ATTR_E.HA_ATTR_AUTO);

        mOutWindDivider0 = findViewById(R.id.xinfeng56_outWind_divider0);
        mOutWindDivider1 = findViewById(R.id.xinfeng56_outWind_divider1);
        mOutWindDivider2 = findViewById(R.id.xinfeng56_outWind_divider2);
        mOutWindDivider3 = findViewById(R.id.xinfeng56_outWind_divider3);
        mOutWindDivider4 = findViewById(R.id.xinfeng56_outWind_divider4);

        // The auto item and its divider start hidden and are shown again only for first "attr"
        // fields 3, 4 or 5.
        mInWindNo.setVisibility(View.GONE);
        mInWindDivider4.setVisibility(View.GONE);
        mOutWindNo.setVisibility(View.GONE);
        mOutWindDivider4.setVisibility(View.GONE);

        // Expected form is "windMode;windLevel", for example "3;5".
        String attr = mEquiment.getParamValue("attr");
        if(attr == null || attr.trim().equals("")) {
            Toast.makeText(getContext(), "错误的attr信息", Toast.LENGTH_SHORT).show();
            return;
        }

        // Exactly two fields are required. For instance "1;" splits to one element, because
        // String.split drops trailing empty strings, and is rejected.
        String[] attrList = attr.split(";");
        if(attrList == null || attrList.length != 2) {
            Toast.makeText(getContext(), "错误的attr信息", Toast.LENGTH_SHORT).show();
            return;
        }

        // 检测送排风风速模式
        String windMode = attrList[0].trim();
        // Example "4;3": the style becomes COMBINE, the icon and supply row are hidden, the
        // exhaust row is retitled, three speed levels remain, and the auto item is shown by the
        // check further down.
        if(windMode.equalsIgnoreCase("0") || windMode.equalsIgnoreCase("3")) {
            mWindStyle = WIND_STYLE_SEPARATE;
            mIconIV.setVisibility(View.GONE);
            mWindModeLayout.setVisibility(View.GONE);
        } else if(windMode.equalsIgnoreCase("1") || windMode.equalsIgnoreCase("4")) {
            mWindStyle = WIND_STYLE_COMBINE;
            mIconIV.setVisibility(View.GONE);
            mInWindLayout.setVisibility(View.GONE);

            // The combined styles reuse the exhaust row for a single air volume and rename its
            // title to match.
            TextView outWindTitle = (TextView)findViewById(R.id.xinfeng56_outwind_layout_title);
            outWindTitle.setText("风量");
        } else if(windMode.equalsIgnoreCase("2") || windMode.equalsIgnoreCase("5")) {
            // NONE keeps mIconIV as laid out while COMBINE and SEPARATE hide it, and NONE also
            // hides the pattern row.
            mWindStyle = WIND_STYLE_NONE;
            mWindModeLayout.setVisibility(View.GONE);
            mInWindLayout.setVisibility(View.GONE);

            TextView outWindTitle = (TextView)findViewById(R.id.xinfeng56_outwind_layout_title);
            outWindTitle.setText("风量");
        } else {
            mWindStyle = WIND_STYLE_UNKNOWN;
            Toast.makeText(getContext(), "错误的attr信息", Toast.LENGTH_SHORT).show();
            return;
        }

        // 检测风速级别
        String windLevel = attrList[1].trim();
        if(windLevel.equalsIgnoreCase("2")) {
            mInWindMidHigh.setVisibility(View.GONE);
            mInWindMid.setVisibility(View.GONE);
            mInWindMidLow.setVisibility(View.GONE);
            mInWindDivider1.setVisibility(View.GONE);
            mInWindDivider2.setVisibility(View.GONE);
            mInWindDivider3.setVisibility(View.GONE);

            mOutWindMidHigh.setVisibility(View.GONE);
            mOutWindMid.setVisibility(View.GONE);
            mOutWindMidLow.setVisibility(View.GONE);
            mOutWindDivider1.setVisibility(View.GONE);
            mOutWindDivider2.setVisibility(View.GONE);
            mOutWindDivider3.setVisibility(View.GONE);
        } else if(windLevel.equalsIgnoreCase("3")) {
            mInWindMidHigh.setVisibility(View.GONE);
            mInWindMidLow.setVisibility(View.GONE);
            mInWindDivider1.setVisibility(View.GONE);
            mInWindDivider3.setVisibility(View.GONE);

            mOutWindMidHigh.setVisibility(View.GONE);
            mOutWindMidLow.setVisibility(View.GONE);
            mOutWindDivider1.setVisibility(View.GONE);
            mOutWindDivider3.setVisibility(View.GONE);
        } else if(windLevel.equalsIgnoreCase("5")) {

        } else {
            Toast.makeText(getContext(), "错误的attr信息", Toast.LENGTH_SHORT).show();
            return;
        }

        // Shows the auto item on both rows. It is harmless for a row that an earlier step has
        // already hidden.
        if(windMode.equalsIgnoreCase("3") || windMode.equalsIgnoreCase("4") || windMode.equalsIgnoreCase("5")) {
            mInWindNo.setVisibility(View.VISIBLE);
            mInWindDivider4.setVisibility(View.VISIBLE);

            mOutWindNo.setVisibility(View.VISIBLE);
            mOutWindDivider4.setVisibility(View.VISIBLE);
        }

        // Both lists must be present and non-blank, or the mode section is never built.
        String mode1 = mEquiment.getParamValue("modelist1");
        String mode2 = mEquiment.getParamValue("modelist2");
        if(mode1 == null || mode1.trim().length() == 0 ||
                mode2 == null || mode2.trim().length() == 0) {
            Toast.makeText(getContext(), "错误的modelist信息", Toast.LENGTH_SHORT).show();
            return;
        }

        // Each list must have exactly eight comma-separated flags. For example "1,0,0,1,0,0,0,0"
        // enables items 0 and 3, and only the exact text "1" (after trimming) enables a flag.
        String[] mode1List = mode1.split(",");
        String[] mode2List = mode2.split(",");
        if(mode1List.length != 8 || mode2List.length != 8) {
            Toast.makeText(getContext(), "错误的modelist信息", Toast.LENGTH_SHORT).show();
            return;
        }

        // Tracks the divider after the last enabled item, so the row does not end with a dangling
        // divider.
        View lastModeDivider = null;
        // Every block below follows the same pattern. An enabled flag adds a modeList entry, sets
        // the item's text and tag, and remembers its divider; a disabled flag hides the item and
        // its divider.
        if(mode1List[0].trim().equalsIgnoreCase("1")) {
            XinFeng56ModeInfo modeInfo = new XinFeng56ModeInfo();
            modeInfo.name = "加湿";
            modeInfo.attr = HA_ATTR_E.HA_ATTR_VENTILATOR_MODE_JIASHI;
            modeList.add(modeInfo);

            mModeItem0.setText("加湿");
            mModeItem0.setTag(HA_ATTR_E.HA_ATTR_VENTILATOR_MODE_JIASHI);

            lastModeDivider = mModeDivider0;
        } else {
            mModeItem0.setVisibility(View.GONE);
            mModeDivider0.setVisibility(View.GONE);
        }

        if(mode1List[1].trim().equalsIgnoreCase("1")) {
            XinFeng56ModeInfo modeInfo = new XinFeng56ModeInfo();
            modeInfo.name = "除湿";
            modeInfo.attr = HA_ATTR_E.HA_ATTR_VENTILATOR_MODE_CHUSHI;
            modeList.add(modeInfo);

            mModeItem1.setText("除湿");
            mModeItem1.setTag(HA_ATTR_E.HA_ATTR_VENTILATOR_MODE_CHUSHI);

            lastModeDivider = mModeDivider1;
        } else {
            mModeItem1.setVisibility(View.GONE);
            mModeDivider1.setVisibility(View.GONE);
        }

        if(mode1List[2].trim().equalsIgnoreCase("1")) {
            XinFeng56ModeInfo modeInfo = new XinFeng56ModeInfo();
            modeInfo.name = "旁通";
            modeInfo.attr = HA_ATTR_E.HA_ATTR_VENTILATOR_MODE_BYPASS;
            modeList.add(modeInfo);

            mModeItem2.setText("旁通");
            mModeItem2.setTag(HA_ATTR_E.HA_ATTR_VENTILATOR_MODE_BYPASS);

            lastModeDivider = mModeDivider2;
        } else {
            mModeItem2.setVisibility(View.GONE);
            mModeDivider2.setVisibility(View.GONE);
        }

        if(mode1List[3].trim().equalsIgnoreCase("1")) {
            XinFeng56ModeInfo modeInfo = new XinFeng56ModeInfo();
            modeInfo.name = "热交换";
            modeInfo.attr = HA_ATTR_E.HA_ATTR_VENTILATOR_MODE_HEAT_EXCHANGE;
            modeList.add(modeInfo);

            mModeItem3.setText("热交换");
            mModeItem3.setTag(HA_ATTR_E.HA_ATTR_VENTILATOR_MODE_HEAT_EXCHANGE);

            lastModeDivider = mModeDivider3;
        } else {
            mModeItem3.setVisibility(View.GONE);
            mModeDivider3.setVisibility(View.GONE);
        }

        if(mode1List[4].trim().equalsIgnoreCase("1")) {
            XinFeng56ModeInfo modeInfo = new XinFeng56ModeInfo();
            modeInfo.name = "春秋";
            modeInfo.attr = HA_ATTR_E.HA_ATTR_VENTILATOR_MODE_SPRING_AUTUMN;
            modeList.add(modeInfo);

            mModeItem4.setText("春秋");
            mModeItem4.setTag(HA_ATTR_E.HA_ATTR_VENTILATOR_MODE_SPRING_AUTUMN);

            lastModeDivider = mModeDivider4;
        } else {
            mModeItem4.setVisibility(View.GONE);
            mModeDivider4.setVisibility(View.GONE);
        }

        if(mode1List[5].trim().equalsIgnoreCase("1")) {
            XinFeng56ModeInfo modeInfo = new XinFeng56ModeInfo();
            modeInfo.name = "防冻";
            modeInfo.attr = HA_ATTR_E.HA_ATTR_VENTILATOR_MODE_FREEZE_PROTECT;
            modeList.add(modeInfo);

            mModeItem5.setText("防冻");
            mModeItem5.setTag(HA_ATTR_E.HA_ATTR_VENTILATOR_MODE_FREEZE_PROTECT);

            lastModeDivider = mModeDivider5;
        } else {
            mModeItem5.setVisibility(View.GONE);
            mModeDivider5.setVisibility(View.GONE);
        }

        if(mode1List[6].trim().equalsIgnoreCase("1")) {
            XinFeng56ModeInfo modeInfo = new XinFeng56ModeInfo();
            modeInfo.name = "手动";
            modeInfo.attr = HA_ATTR_E.HA_ATTR_VENTILATOR_MODE_MANUAL;
            modeList.add(modeInfo);

            mModeItem6.setText("手动");
            mModeItem6.setTag(HA_ATTR_E.HA_ATTR_VENTILATOR_MODE_MANUAL);

            lastModeDivider = mModeDivider6;
        } else {
            mModeItem6.setVisibility(View.GONE);
            mModeDivider6.setVisibility(View.GONE);
        }

        if(mode1List[7].trim().equalsIgnoreCase("1")) {
            XinFeng56ModeInfo modeInfo = new XinFeng56ModeInfo();
            modeInfo.name = "自动";
            modeInfo.attr = HA_ATTR_E.HA_ATTR_VENTILATOR_MODE_AUTO;
            modeList.add(modeInfo);

            mModeItem7.setText("自动");
            mModeItem7.setTag(HA_ATTR_E.HA_ATTR_VENTILATOR_MODE_AUTO);

            lastModeDivider = mModeDivider7;
        } else {
            mModeItem7.setVisibility(View.GONE);
            mModeDivider7.setVisibility(View.GONE);
        }

        // The five flags modelist2[0] to [4] produce items with the same label and the
        // HA_ATTR_NULL tag.
        if(mode2List[0].trim().equalsIgnoreCase("1")) {
            XinFeng56ModeInfo modeInfo = new XinFeng56ModeInfo();
            modeInfo.name = "保留";
            modeInfo.attr = HA_ATTR_E.HA_ATTR_NULL;
            modeList.add(modeInfo);

            mModeItem8.setText("保留");
            mModeItem8.setTag(HA_ATTR_E.HA_ATTR_NULL);

            lastModeDivider = mModeDivider8;
        } else {
            mModeItem8.setVisibility(View.GONE);
            mModeDivider8.setVisibility(View.GONE);
        }

        if(mode2List[1].trim().equalsIgnoreCase("1")) {
            XinFeng56ModeInfo modeInfo = new XinFeng56ModeInfo();
            modeInfo.name = "保留";
            modeInfo.attr = HA_ATTR_E.HA_ATTR_NULL;
            modeList.add(modeInfo);

            mModeItem9.setText("保留");
            mModeItem9.setTag(HA_ATTR_E.HA_ATTR_NULL);

            lastModeDivider = mModeDivider9;
        } else {
            mModeItem9.setVisibility(View.GONE);
            mModeDivider9.setVisibility(View.GONE);
        }

        if(mode2List[2].trim().equalsIgnoreCase("1")) {
            XinFeng56ModeInfo modeInfo = new XinFeng56ModeInfo();
            modeInfo.name = "保留";
            modeInfo.attr = HA_ATTR_E.HA_ATTR_NULL;
            modeList.add(modeInfo);

            mModeItem10.setText("保留");
            mModeItem10.setTag(HA_ATTR_E.HA_ATTR_NULL);

            lastModeDivider = mModeDivider10;
        } else {
            mModeItem10.setVisibility(View.GONE);
            mModeDivider10.setVisibility(View.GONE);
        }

        if(mode2List[3].trim().equalsIgnoreCase("1")) {
            XinFeng56ModeInfo modeInfo = new XinFeng56ModeInfo();
            modeInfo.name = "保留";
            modeInfo.attr = HA_ATTR_E.HA_ATTR_NULL;
            modeList.add(modeInfo);

            mModeItem11.setText("保留");
            mModeItem11.setTag(HA_ATTR_E.HA_ATTR_NULL);

            lastModeDivider = mModeDivider11;
        } else {
            mModeItem11.setVisibility(View.GONE);
            mModeDivider11.setVisibility(View.GONE);
        }

        if(mode2List[4].trim().equalsIgnoreCase("1")) {
            XinFeng56ModeInfo modeInfo = new XinFeng56ModeInfo();
            modeInfo.name = "保留";
            modeInfo.attr = HA_ATTR_E.HA_ATTR_NULL;
            modeList.add(modeInfo);

            mModeItem12.setText("保留");
            mModeItem12.setTag(HA_ATTR_E.HA_ATTR_NULL);

            lastModeDivider = mModeDivider12;
        } else {
            mModeItem12.setVisibility(View.GONE);
            mModeDivider12.setVisibility(View.GONE);
        }

        if(mode2List[5].trim().equalsIgnoreCase("1")) {
            XinFeng56ModeInfo modeInfo = new XinFeng56ModeInfo();
            modeInfo.name = "普通";
            modeInfo.attr = HA_ATTR_E.HA_ATTR_VENTILATOR_MODE_NORMAL;
            modeList.add(modeInfo);

            mModeItem13.setText("普通");
            mModeItem13.setTag(HA_ATTR_E.HA_ATTR_VENTILATOR_MODE_NORMAL);

            lastModeDivider = mModeDivider13;
        } else {
            mModeItem13.setVisibility(View.GONE);
            mModeDivider13.setVisibility(View.GONE);
        }

        if(mode2List[6].trim().equalsIgnoreCase("1")) {
            XinFeng56ModeInfo modeInfo = new XinFeng56ModeInfo();
            modeInfo.name = "节能";
            modeInfo.attr = HA_ATTR_E.HA_ATTR_VENTILATOR_MODE_ENERGY;
            modeList.add(modeInfo);

            mModeItem14.setText("节能");
            mModeItem14.setTag(HA_ATTR_E.HA_ATTR_VENTILATOR_MODE_ENERGY);

            lastModeDivider = mModeDivider14;
        } else {
            mModeItem14.setVisibility(View.GONE);
            mModeDivider14.setVisibility(View.GONE);
        }

        if(mode2List[7].trim().equalsIgnoreCase("1")) {
            XinFeng56ModeInfo modeInfo = new XinFeng56ModeInfo();
            modeInfo.name = "通风";
            modeInfo.attr = HA_ATTR_E.HA_ATTR_VENTILATOR_MODE_WIND;
            modeList.add(modeInfo);

            mModeItem15.setText("通风");
            mModeItem15.setTag(HA_ATTR_E.HA_ATTR_VENTILATOR_MODE_WIND);

            // Item 15 is last and has no divider, so nothing trails it.
            lastModeDivider = null;
        } else {
            mModeItem15.setVisibility(View.GONE);
        }

        // Example: with only items 0 and 3 enabled, divider 3 is hidden here and divider 0 stays
        // as the single separator between the two.
        if(lastModeDivider != null)
            lastModeDivider.setVisibility(View.GONE);

        // With no modes, the mode row gives way to mIconIV. Submit then skips the mode command
        // because modeList is empty.
        if(modeList.size() == 0) {
            mIconIV.setVisibility(View.VISIBLE);
            mModeLayout.setVisibility(View.GONE);
        }

        // More than five modes do not fit the row, so the title tells the user to scroll.
        if(modeList.size() > 5) {
            TextView modeTitle = (TextView)findViewById(R.id.xinfeng56_mode_layout_title);
            modeTitle.setText("模式(滑动查看更多)");
        }

        // With one to four modes the items are stretched to fill the row. This runs in post
        // because the width is known only after layout. Example: width 600 px, 4 modes and 1 dp =
        // 2 px give dividerWidth 2 * 3 = 6 and itemWidth (600 - 6) / 4 = 148, with integer
        // division dropping the half. Exactly five modes keep their laid-out widths.
        if (modeList.size() < 5 && modeList.size() > 0) {
            mModeLayout.post(new Runnable() {
                @Override
                public void run() {
                    int modeScrollWidth = mModeLayout.getWidth();
                    int modeCount = modeList.size();
                    int dividerWidth = ScreenUtil.dip2px(getContext(), 1.0f) * (modeCount - 1);
                    int itemWidth = (modeScrollWidth - dividerWidth) / modeCount;
                    LogUtil.getInstance().Log_Error("modeScrollWidth: " + modeScrollWidth);
                    LogUtil.getInstance().Log_Error("modeCount: " + modeCount);
                    LogUtil.getInstance().Log_Error("dividerWidth: " + dividerWidth);
                    LogUtil.getInstance().Log_Error("itemWidth: " + itemWidth);

                    for(int i = 0; i < modeList.size(); ++i) {
                        XinFeng56ModeInfo modeInfo = modeList.get(i);
                        // Finds each item by the tag set above. The cast and the params use rely
                        // on the lookup returning the item's TextView.
                        TextView modeItem = (TextView)mModeLayoutInScrollLayout.findViewWithTag(modeInfo.attr);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)modeItem.getLayoutParams();
                        params.width = itemWidth;
                        modeItem.setLayoutParams(params);
                    }
                }
            });
        }

        // Reached only when all parameter checks pass, so the label, the listeners and the first
        // highlight pass exist only for a fully configured device.
        mLabelTV.setText(mEquiment.getLabel());

        mOnTV.setOnClickListener(this);
        mOffTV.setOnClickListener(this);
        mSubmitTV.setOnClickListener(this);
        mCancelTV.setOnClickListener(this);
        mTimeDelayTV.setOnClickListener(this);

        // All sixteen mode items get the listener, including hidden ones, which cannot be clicked
        // while gone.
        mModeItem0.setOnClickListener(this);
        mModeItem1.setOnClickListener(this);
        mModeItem2.setOnClickListener(this);
        mModeItem3.setOnClickListener(this);
        mModeItem4.setOnClickListener(this);
        mModeItem5.setOnClickListener(this);
        mModeItem6.setOnClickListener(this);
        mModeItem7.setOnClickListener(this);
        mModeItem8.setOnClickListener(this);
        mModeItem9.setOnClickListener(this);
        mModeItem10.setOnClickListener(this);
        mModeItem11.setOnClickListener(this);
        mModeItem12.setOnClickListener(this);
        mModeItem13.setOnClickListener(this);
        mModeItem14.setOnClickListener(this);
        mModeItem15.setOnClickListener(this);

        mWindModeIn.setOnClickListener(this);
        mWindModeOut.setOnClickListener(this);
        mWindModeEqual.setOnClickListener(this);

        mInWindHigh.setOnClickListener(this);
        mInWindMidHigh.setOnClickListener(this);
        mInWindMid.setOnClickListener(this);
        mInWindMidLow.setOnClickListener(this);
        mInWindLow.setOnClickListener(this);
        mInWindNo.setOnClickListener(this);

        mOutWindHigh.setOnClickListener(this);
        mOutWindMidHigh.setOnClickListener(this);
        mOutWindMid.setOnClickListener(this);
        mOutWindMidLow.setOnClickListener(this);
        mOutWindLow.setOnClickListener(this);
        mOutWindNo.setOnClickListener(this);

        //初始化UI的显示
        switchOnOffUITo(mOnOffValue);
    }

    /**
     * Selection clicks update state and repaint immediately. Nothing is sent until the submit
     * button builds the command list.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xinfeng56_mode_item0:
            case R.id.xinfeng56_mode_item1:
            case R.id.xinfeng56_mode_item2:
            case R.id.xinfeng56_mode_item3:
            case R.id.xinfeng56_mode_item4:
            case R.id.xinfeng56_mode_item5:
            case R.id.xinfeng56_mode_item6:
            case R.id.xinfeng56_mode_item7:
            case R.id.xinfeng56_mode_item8:
            case R.id.xinfeng56_mode_item9:
            case R.id.xinfeng56_mode_item10:
            case R.id.xinfeng56_mode_item11:
            case R.id.xinfeng56_mode_item12:
            case R.id.xinfeng56_mode_item13:
            case R.id.xinfeng56_mode_item14:
            case R.id.xinfeng56_mode_item15:
                // Selections are blocked only in the OFF state. Before on/off is chosen
                // (HA_ATTR_NULL) they are still accepted.
                if(mOnOffValue != HA_ATTR_E.HA_ATTR_OFF) {
                    HA_ATTR_E attr = (HA_ATTR_E)v.getTag();
                    mModeValue = attr;
                    LogUtil.getInstance().Log_Error("attr: " + attr);
                    switchModeUITo(attr);
                }
                break;

            case R.id.xinfeng56_windmode_in:
            case R.id.xinfeng56_windmode_out:
            case R.id.xinfeng56_windmode_equal:
                if(mOnOffValue != HA_ATTR_E.HA_ATTR_OFF) {
                    HA_ATTR_E attr = (HA_ATTR_E)v.getTag();
                    mWindMode = attr;
                    LogUtil.getInstance().Log_Error("attr: " + attr);
                    switchWindModeUITo(attr);
                }
                break;

            case R.id.xinfeng56_inWind_high:
            case R.id.xinfeng56_inWind_midhigh:
            case R.id.xinfeng56_inWind_mid:
            case R.id.xinfeng56_inWind_midlow:
            case R.id.xinfeng56_inWind_low:
            case R.id.xinfeng56_inWind_no:
                if(mOnOffValue != HA_ATTR_E.HA_ATTR_OFF) {
                    HA_ATTR_E attr = (HA_ATTR_E)v.getTag();
                    LogUtil.getInstance().Log_Error("attr: " + attr);
                    // The supply row is painted in every style, but the value lands in
                    // mCombineWindValue for COMBINE and NONE, where this row is hidden.
                    switchInWindUITo(attr);

                    if(mWindStyle == WIND_STYLE_COMBINE || mWindStyle == WIND_STYLE_NONE)
                        mCombineWindValue = attr;
                    else
                        mInWindValue = attr;
                }
                break;

            case R.id.xinfeng56_outWind_high:
            case R.id.xinfeng56_outWind_midhigh:
            case R.id.xinfeng56_outWind_mid:
            case R.id.xinfeng56_outWind_midlow:
            case R.id.xinfeng56_outWind_low:
            case R.id.xinfeng56_outWind_no:
                if(mOnOffValue != HA_ATTR_E.HA_ATTR_OFF) {
                    HA_ATTR_E attr = (HA_ATTR_E)v.getTag();
                    LogUtil.getInstance().Log_Error("attr: " + attr);
                    // In COMBINE and NONE this row is the air-volume row, so the value goes to
                    // mCombineWindValue, which is what those styles submit.
                    switchOutWindUITo(attr);

                    if(mWindStyle == WIND_STYLE_COMBINE || mWindStyle == WIND_STYLE_NONE)
                        mCombineWindValue = attr;
                    else
                        mOutWindValue = attr;
                }
                break;

            case R.id.xinfeng56_onTV:
                // Turning on repaints every row from the stored selections. Turning off blanks
                // them without clearing the fields.
                mOnOffValue = HA_ATTR_E.HA_ATTR_ON;
                switchOnOffUITo(mOnOffValue);
                break;

            case R.id.xinfeng56_offTV:
                mOnOffValue = HA_ATTR_E.HA_ATTR_OFF;
                switchOnOffUITo(mOnOffValue);
                break;

            // Each failed check shows a toast and returns without dismissing. The partly built
            // local list is discarded, so the user can fix the choice and submit again.
            case R.id.xinfeng56_scene_add:
                if(mOnOffValue == HA_ATTR_E.HA_ATTR_NULL) {
                    Toast.makeText(getContext(), "请选择开关状态", Toast.LENGTH_SHORT).show();
                    return;
                }

                //检测相关参数是否为空，以及为空的提示等
                List<ControlXML> controlXMLList = new ArrayList<ControlXML>();
                // The on/off command is always first in the list and is sent in every state that
                // passes the first check.
                ControlXML controlXML = new ControlXML();
                controlXML.setCmdId(HA_CMDID_E.HA_CMDID_DEV_ON_OFF);
                controlXML.setEqName(mEquiment.getName());
                controlXML.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, zyt.ha_attr2str(mOnOffValue));
                addZigbeeTo485Attrs(controlXML);
                controlXMLList.add(controlXML);
                // When off, only the on/off command is sent, and the other stored selections are
                // ignored.
                if(mOnOffValue == HA_ATTR_E.HA_ATTR_OFF) {
                    ;
                } else {
                    // A mode is required only when the device enables at least one.
                    if(modeList.size()>0)
                    {
                        if(mModeValue == HA_ATTR_E.HA_ATTR_NULL) {
                            Toast.makeText(getContext(), "请选择模式", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        ControlXML controlXMLMode = new ControlXML();
                        controlXMLMode.setCmdId(HA_CMDID_E.HA_CMDID_DEV_AIR_MODE);
                        controlXMLMode.setEqName(mEquiment.getName());
                        controlXMLMode.setValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE, zyt.ha_attr2str(mModeValue));
                        addZigbeeTo485Attrs(controlXMLMode);
                        controlXMLList.add(controlXMLMode);
                    }

                    // SEPARATE sends a supply speed and then an exhaust speed, each with its own
                    // command and attribute id.
                    if(mWindStyle == WIND_STYLE_SEPARATE) {
                        if(mInWindValue == HA_ATTR_E.HA_ATTR_NULL) {
                            Toast.makeText(getContext(), "请选择送风风量", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        ControlXML controlXMLInWind = new ControlXML();
                        controlXMLInWind.setCmdId(HA_CMDID_E.HA_CMDID_FAN_SPEED_IN);
                        controlXMLInWind.setEqName(mEquiment.getName());
                        controlXMLInWind.setValue(HA_ATTRID_E.HA_ATTRID_VENTILATOR_MODE_IN, zyt.ha_attr2str(mInWindValue));
                        addZigbeeTo485Attrs(controlXMLInWind);
                        controlXMLList.add(controlXMLInWind);

                        if(mOutWindValue == HA_ATTR_E.HA_ATTR_NULL) {
                            Toast.makeText(getContext(), "请选择排风风量", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        ControlXML controlXMLOutWind = new ControlXML();
                        controlXMLOutWind.setCmdId(HA_CMDID_E.HA_CMDID_FAN_SPEED_OUT);
                        controlXMLOutWind.setEqName(mEquiment.getName());
                        controlXMLOutWind.setValue(HA_ATTRID_E.HA_ATTRID_VENTILATOR_MODE_OUT, zyt.ha_attr2str(mOutWindValue));
                        addZigbeeTo485Attrs(controlXMLOutWind);
                        controlXMLList.add(controlXMLOutWind);
                    } else if(mWindStyle == WIND_STYLE_COMBINE) {
                        if(mWindMode == HA_ATTR_E.HA_ATTR_NULL) {
                            Toast.makeText(getContext(), "请选择送排风模式", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        ControlXML controlXMLWindMode = new ControlXML();
                        controlXMLWindMode.setCmdId(HA_CMDID_E.HA_CMDID_FAN_SPEED_MODE);
                        controlXMLWindMode.setEqName(mEquiment.getName());
                        controlXMLWindMode.setValue(HA_ATTRID_E.HA_ATTRID_VENTILATOR_MODE, zyt.ha_attr2str(mWindMode));
                        addZigbeeTo485Attrs(controlXMLWindMode);
                        controlXMLList.add(controlXMLWindMode);

                        if(mCombineWindValue == HA_ATTR_E.HA_ATTR_NULL) {
                            Toast.makeText(getContext(), "请选择送风量", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        ControlXML controlXMLWindLevel = new ControlXML();
                        controlXMLWindLevel.setCmdId(HA_CMDID_E.HA_CMDID_DEV_FAN_SPEED);
                        controlXMLWindLevel.setEqName(mEquiment.getName());
                        controlXMLWindLevel.setValue(HA_ATTRID_E.HA_ATTRID_FAN_SPEED, zyt.ha_attr2str(mCombineWindValue));
                        addZigbeeTo485Attrs(controlXMLWindLevel);
                        controlXMLList.add(controlXMLWindLevel);
                    } else if(mWindStyle == WIND_STYLE_NONE) {
                        if(mCombineWindValue == HA_ATTR_E.HA_ATTR_NULL) {
                            Toast.makeText(getContext(), "请选择送风量", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        ControlXML controlXMLWindLevel = new ControlXML();
                        controlXMLWindLevel.setCmdId(HA_CMDID_E.HA_CMDID_DEV_FAN_SPEED);
                        controlXMLWindLevel.setEqName(mEquiment.getName());
                        controlXMLWindLevel.setValue(HA_ATTRID_E.HA_ATTRID_FAN_SPEED, zyt.ha_attr2str(mCombineWindValue));
                        addZigbeeTo485Attrs(controlXMLWindLevel);
                        controlXMLList.add(controlXMLWindLevel);
                    }

                }

                // The delay is passed alongside the commands rather than stored in them.
                if(completeListener != null)
                    completeListener.onCompleteResult(currentDelay, controlXMLList);
                dismiss();
                break;

            // Cancel changes no state and builds no commands.
            case R.id.xinfeng56_scene_cancel:
                if(cancelListener != null) {
                    cancelListener.onCancelResult();
                }
                dismiss();
                break;

            // Centres the delay popup over the window that holds the tapped view.
            case R.id.xinfeng56_time_delay:
                popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                break;

            default:
                break;
        }
    }

    /**
     * Receives the delay in seconds and the ordered command list, with on/off first.
     */
    public interface DialogCompleteListener {
        void onCompleteResult(int delay, List<ControlXML> controls);
    }

    public interface DialogCancelListener {
        void onCancelResult();
    }

    /**
     * Both buttons are reset first, so HA_ATTR_NULL leaves neither highlighted and touches no
     * other row. ON repaints mode, pattern and speeds from the stored selections, and for COMBINE
     * and NONE the exhaust row shows mCombineWindValue.
     */
    private void switchOnOffUITo(HA_ATTR_E attr) {
        mOnTV.setBackgroundResource(R.drawable.device_appliance_circle_bg);
        mOffTV.setBackgroundResource(R.drawable.device_appliance_circle_bg);
        if(attr == HA_ATTR_E.HA_ATTR_ON) {
            mOnTV.setBackgroundResource(R.drawable.device_appliance_circle_bg_green);

            switchModeUITo(mModeValue);
            switchWindModeUITo(mWindMode);
            switchInWindUITo(mInWindValue);
            if(mWindStyle == WIND_STYLE_NONE || mWindStyle == WIND_STYLE_COMBINE)
                switchOutWindUITo(mCombineWindValue);
            else
                switchOutWindUITo(mOutWindValue);
        } else if(attr == HA_ATTR_E.HA_ATTR_OFF) {
            mOffTV.setBackgroundResource(R.drawable.device_appliance_circle_bg_green);

            // Painting NULL clears every highlight while the stored values stay, so switching back
            // on restores the earlier choice on screen.
            switchModeUITo(HA_ATTR_E.HA_ATTR_NULL);
            switchWindModeUITo(HA_ATTR_E.HA_ATTR_NULL);
            switchInWindUITo(HA_ATTR_E.HA_ATTR_NULL);
            switchOutWindUITo(HA_ATTR_E.HA_ATTR_NULL);
        }
    }

    /**
     * Paints the mode item whose attr equals the argument, unless it is HA_ATTR_NULL, and clears
     * the rest. Only items in
     * modeList are touched, so hidden items keep their background.
     */
    private void switchModeUITo(HA_ATTR_E attr) {
        // Only modeList entries are visited, and each one is found again in the scroll layout
        // through its tag.
        for(int i = 0; i < modeList.size(); ++i) {
            XinFeng56ModeInfo modeInfo = modeList.get(i);
            if(modeInfo.attr == attr && attr != HA_ATTR_E.HA_ATTR_NULL) {
                TextView textView = (TextView)mModeLayoutInScrollLayout.findViewWithTag(attr);
                textView.setBackgroundColor(Color.parseColor("#3FD528"));
            } else {
                ((TextView)mModeLayoutInScrollLayout.findViewWithTag(modeInfo.attr)).setBackgroundColor(0);
            }
        }
    }

    /**
     * All three are cleared first, so any value that is not a pattern tag, including HA_ATTR_NULL,
     * leaves none highlighted.
     */
    private void switchWindModeUITo(HA_ATTR_E attr) {
        mWindModeIn.setBackgroundColor(0);
        mWindModeOut.setBackgroundColor(0);
        mWindModeEqual.setBackgroundColor(0);

        if(attr == HA_ATTR_E.HA_ATTR_VENTILATOR_WIND_IN_MODE_IN)
            mWindModeIn.setBackgroundColor(Color.parseColor("#3FD528"));
        else if(attr == HA_ATTR_E.HA_ATTR_VENTILATOR_WIND_IN_MODE_OUT)
            mWindModeOut.setBackgroundColor(Color.parseColor("#3FD528"));
        else if(attr == HA_ATTR_E.HA_ATTR_VENTILATOR_WIND_IN_MODE_EQUAL)
            mWindModeEqual.setBackgroundColor(Color.parseColor("#3FD528"));
    }

    /**
     * Clears all six buttons, then highlights at most one. Values with no matching button, such as
     * HA_ATTR_NULL, leave the row blank.
     */
    private void switchInWindUITo(HA_ATTR_E attr) {
        mInWindHigh.setBackgroundColor(0);
        mInWindMidHigh.setBackgroundColor(0);
        mInWindMid.setBackgroundColor(0);
        mInWindMidLow.setBackgroundColor(0);
        mInWindLow.setBackgroundColor(0);
        mInWindNo.setBackgroundColor(0);

        if(attr == HA_ATTR_E.HA_ATTR_HIGHT)
            mInWindHigh.setBackgroundColor(Color.parseColor("#3FD528"));
        else if(attr == HA_ATTR_E.HA_ATTR_VENTILATOR_FANSPEED_MID_HIGH)
            mInWindMidHigh.setBackgroundColor(Color.parseColor("#3FD528"));
        else if(attr == HA_ATTR_E.HA_ATTR_MIDDLE)
            mInWindMid.setBackgroundColor(Color.parseColor("#3FD528"));
        else if(attr == HA_ATTR_E.HA_ATTR_VENTILATOR_FANSPEED_MID_LOW)
            mInWindMidLow.setBackgroundColor(Color.parseColor("#3FD528"));
        else if(attr == HA_ATTR_E.HA_ATTR_LOW)
            mInWindLow.setBackgroundColor(Color.parseColor("#3FD528"));
        else if(attr == HA_ATTR_E.HA_ATTR_AUTO)
        mInWindNo.setBackgroundColor(Color.parseColor("#3FD528"));
    }

    /**
     * Works like the supply painter but on the exhaust row, which in COMBINE and NONE shows the
     * combined air volume.
     */
    private void switchOutWindUITo(HA_ATTR_E attr) {
        mOutWindHigh.setBackgroundColor(0);
        mOutWindMidHigh.setBackgroundColor(0);
        mOutWindMid.setBackgroundColor(0);
        mOutWindMidLow.setBackgroundColor(0);
        mOutWindLow.setBackgroundColor(0);
        mOutWindNo.setBackgroundColor(0);

        if(attr == HA_ATTR_E.HA_ATTR_HIGHT)
            mOutWindHigh.setBackgroundColor(Color.parseColor("#3FD528"));
        else if(attr == HA_ATTR_E.HA_ATTR_VENTILATOR_FANSPEED_MID_HIGH)
            mOutWindMidHigh.setBackgroundColor(Color.parseColor("#3FD528"));
        else if(attr == HA_ATTR_E.HA_ATTR_MIDDLE)
            mOutWindMid.setBackgroundColor(Color.parseColor("#3FD528"));
        else if(attr == HA_ATTR_E.HA_ATTR_VENTILATOR_FANSPEED_MID_LOW)
            mOutWindMidLow.setBackgroundColor(Color.parseColor("#3FD528"));
        else if(attr == HA_ATTR_E.HA_ATTR_LOW)
            mOutWindLow.setBackgroundColor(Color.parseColor("#3FD528"));
        else if(attr == HA_ATTR_E.HA_ATTR_AUTO)
            mOutWindNo.setBackgroundColor(Color.parseColor("#3FD528"));
    }

    /**
     * Called on every command before it is added to the list. It adds sub-type and line attributes
     * only for devices whose control equipment name matches.
     */
    private void addZigbeeTo485Attrs(ControlXML controlXML) {
        if (mEquiment.getControlequipmentname().equalsIgnoreCase("43")) { //Zigbee 转 485
            // For a matching device both parameters are dereferenced without a null check, so they
            // must be configured, even if empty.
            String sub_type = mEquiment.getParamValue("sub_type");
            String line = mEquiment.getParamValue("line");

            // A non-empty sub_type is attached as a text child under an id formed by "X" plus
            // zyt.id2str of the given constant.
            if (!sub_type.equalsIgnoreCase("")) {
                String s_id = "X" + zyt.id2str(0xff01);
                controlXML.set_txt_child(s_id, sub_type);
            }

            // A non-empty line value is stored under the HA_ATTRID_LINE attribute of the same
            // command.
            if (!line.equalsIgnoreCase(""))
                controlXML.setValue(HA_ATTRID_E.HA_ATTRID_LINE, line);
        }
    }
}
