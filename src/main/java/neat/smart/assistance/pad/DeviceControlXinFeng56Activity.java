/*
 * Builds a control dialog for one ventilation device found in the device configuration. It shows
 * power, mode, air-volume-mode and intake/exhaust air-volume buttons, shaped by the equipment's
 * "attr", "modelist1" and "modelist2" parameters, and sends commands through the message manager.
 * A click highlights the chosen button at once and stores the requested value in a "...To" field.
 * action() or queryStatus() then starts a thread that sends the request and waits on mLockedObject
 * until a reply or WorkConfig.EquipmentTaskTime. OnReportReceived wakes that thread, copies the
 * "...To" value into the confirmed field on success, and posts the result to mHandler, which
 * redraws every row from confirmed state.
 */
package neat.smart.assistance.pad;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrono.assistance.ConfigManager;
import com.solrono.assistance.ControlXML;
import com.solrono.assistance.DCEquipment;
import com.solrono.assistance.DeviceConfig;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_ATTR_E;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.MSG_TYPE_E;
import com.solrono.assistance.ProtocolMessage;
import com.solrono.assistance.zyt;
import com.dalravex.assistance.core.IMessageSendListener;
import com.dalravex.assistance.entity.WorkConfig;
import com.dalravex.assistance.manager.MessageManager;
import com.dalravex.assistance.manager.ZytCore;
import com.dalravex.assistance.utils.ServiceUtil;

import java.util.ArrayList;
import java.util.List;

import neat.smart.assistance.collections.Utils.LogUtil;
import neat.smart.assistance.collections.Utils.ScreenUtil;

/**
 * The dialog is the click listener for every button and also the report listener registered for
 * its equipment, so sending and receiving meet in one object through the shared fields and
 * mLockedObject.
 */
public class DeviceControlXinFeng56Activity extends Dialog implements
		View.OnClickListener, IMessageSendListener {

	/**
	 * Codes posted to mHandler by the sender threads and by OnReportReceived; handleMessage acts
	 * on START, SUCCESS, FAILED and REQEURY.
	 */
	private static final int MSG_SEND_MESSAGE_START = 0;
	private static final int MSG_SEND_MESSAGE_SUCCESS = 1;
	private static final int MSG_SEND_MESSAGE_FAILED = 2;
	private static final int MSG_SEARCH_SUCCESS = 3;
	private static final int MSG_SEARCH_FAILED = 4;
	private static final int MSG_SEND_MESSAGE_REQEURY = 5;// 代表再发送一次查询命令
	// 风量分开控制
	private static final int WIND_STYLE_SEPARATE = 0;
	// 合并风量控制
	private static final int WIND_STYLE_COMBINE = 1;
	// 无(代表没有控制风量)
	private static final int WIND_STYLE_NONE = 2;
	// 未知
	private static final int WIND_STYLE_UNKNOWN = -1;
	// 头部
	private TextView mLabelTV;
	private ImageView mIconIV;

	// 模式
	private LinearLayout mModeLayout;
	private LinearLayout mModeLayoutInScrollLayout;
	private LinearLayout mWindModeLayout;
	private LinearLayout mInWindLayout;
	private LinearLayout mOutWindLayout;
	private TextView mOnTV;
	private TextView mOffTV;
	// 模式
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
	// 模式中间分割线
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
	// 风量模式
	private TextView mWindModeIn;
	private TextView mWindModeOut;
	private TextView mWindModeEqual;
	// 进风风量
	private TextView mInWindHigh;
	private TextView mInWindMidHigh;
	private TextView mInWindMid;
	private TextView mInWindMidLow;
	private TextView mInWindLow;
	private TextView mInWindNo;
	// 进风风量中间分割线
	private View mInWindDivider0;
	private View mInWindDivider1;
	private View mInWindDivider2;
	private View mInWindDivider3;
	private View mInWindDivider4;
	// 出风风量
	private TextView mOutWindHigh;
	private TextView mOutWindMidHigh;
	private TextView mOutWindMid;
	private TextView mOutWindMidLow;
	private TextView mOutWindLow;
	private TextView mOutWindNo;
	// 出风风量中间分割
	private View mOutWindDivider0;
	private View mOutWindDivider1;
	private View mOutWindDivider2;
	private View mOutWindDivider3;
	private View mOutWindDivider4;
	/**
	 * Called from dismiss() with 1 for confirmed on, 0 for confirmed off and -1 when the power
	 * state was never confirmed.
	 */
	private MyApplication.onDismissComplete2 listener2;
	/**
	 * Looked up by name in the constructor; when the lookup fails or throws it stays null, and
	 * onCreate then only shows a toast.
	 */
	private DCEquipment mEquiment = null;
	/**
	 * One entry per enabled mode slot, in slot order; each entry's attr is also the tag of its
	 * TextView, which is how views are found again with findViewWithTag.
	 */
	private List<XinFeng56ModeInfo> modeList = new ArrayList<XinFeng56ModeInfo>();
	/**
	 * Set by a sender thread when its wait runs out, and cleared again by every new send just
	 * before it sends.
	 */
	private boolean IsTimeOut = false;
	/** Set under mLockedObject when a reply arrives, so a reply that comes before wait() is kept. */
	private boolean mReplied = false;

	/**
	 * Monitor shared by the sender threads, the reply callback and dismiss(); mReplied and the
	 * wait/notify calls on it go together so that a reply is not lost.
	 */
	private final Object mLockedObject = new Object();

	/**
	 * Created lazily by showProgressDialog and reused for later sends; dismiss() drops it.
	 */
	private ProgressDialog progressDialog;

	/**
	 * The equipment is resolved by name from the ConfigManager singleton; any exception is printed
	 * and swallowed, so construction always succeeds and onCreate has to handle a null mEquiment.
	 */
	public DeviceControlXinFeng56Activity(Context context, String id,
			String name, String title, int themeResId) {
		super(context, themeResId);
		try {
			DeviceConfig dc = ConfigManager.getInstance().getDeviceConfig();
			mEquiment = dc.getEquipmentByName(name);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setMyListener2(
			MyApplication.onDismissComplete2 listener2) {
		this.listener2 = listener2;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature is requested before setContentView, because Android accepts window
		// feature requests only before content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_control_xinfeng56_layout);

		// With no equipment, the method returns before any listener is bound, before
		// MessageManager.register and before the status query, so the dialog shows only the
		// layout.
		if (mEquiment == null) {
			Toast.makeText(getContext(), "错误的设备信息", Toast.LENGTH_SHORT).show();
			return;
		} else {
			// 控件实例化
			mLabelTV = (TextView) findViewById(R.id.xinfeng56_label);
			mIconIV = (ImageView) findViewById(R.id.xinfeng56_icon);
			mModeLayout = (LinearLayout) findViewById(R.id.xinfeng56_mode_layout);
			mModeLayoutInScrollLayout = (LinearLayout) findViewById(R.id.xinfeng56_mode_layout_inscroll_layout);
			mWindModeLayout = (LinearLayout) findViewById(R.id.xinfeng56_windmode_layout);
			mInWindLayout = (LinearLayout) findViewById(R.id.xinfeng56_inwind_layout);
			mOutWindLayout = (LinearLayout) findViewById(R.id.xinfeng56_outwind_layout);
			mOnTV = (TextView) findViewById(R.id.xinfeng56_onTV);
			mOffTV = (TextView) findViewById(R.id.xinfeng56_offTV);

			mModeItem0 = (TextView) findViewById(R.id.xinfeng56_mode_item0);
			mModeItem1 = (TextView) findViewById(R.id.xinfeng56_mode_item1);
			mModeItem2 = (TextView) findViewById(R.id.xinfeng56_mode_item2);
			mModeItem3 = (TextView) findViewById(R.id.xinfeng56_mode_item3);
			mModeItem4 = (TextView) findViewById(R.id.xinfeng56_mode_item4);
			mModeItem5 = (TextView) findViewById(R.id.xinfeng56_mode_item5);
			mModeItem6 = (TextView) findViewById(R.id.xinfeng56_mode_item6);
			mModeItem7 = (TextView) findViewById(R.id.xinfeng56_mode_item7);
			mModeItem8 = (TextView) findViewById(R.id.xinfeng56_mode_item8);
			mModeItem9 = (TextView) findViewById(R.id.xinfeng56_mode_item9);
			mModeItem10 = (TextView) findViewById(R.id.xinfeng56_mode_item10);
			mModeItem11 = (TextView) findViewById(R.id.xinfeng56_mode_item11);
			mModeItem12 = (TextView) findViewById(R.id.xinfeng56_mode_item12);
			mModeItem13 = (TextView) findViewById(R.id.xinfeng56_mode_item13);
			mModeItem14 = (TextView) findViewById(R.id.xinfeng56_mode_item14);
			mModeItem15 = (TextView) findViewById(R.id.xinfeng56_mode_item15);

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
			mModeDivider10 = findViewById(R.id.xinfeng56_mode_divider10);
			mModeDivider11 = findViewById(R.id.xinfeng56_mode_divider11);
			mModeDivider12 = findViewById(R.id.xinfeng56_mode_divider12);
			mModeDivider13 = findViewById(R.id.xinfeng56_mode_divider13);
			mModeDivider14 = findViewById(R.id.xinfeng56_mode_divider14);

			mWindModeIn = (TextView) findViewById(R.id.xinfeng56_windmode_in);
			mWindModeOut = (TextView) findViewById(R.id.xinfeng56_windmode_out);
			mWindModeEqual = (TextView) findViewById(R.id.xinfeng56_windmode_equal);
			// Each wind-mode button carries as its tag the exact value onClick sends and
			// switchWindModeUITo compares against.
			mWindModeIn.setTag(HA_ATTR_E.HA_ATTR_VENTILATOR_WIND_IN_MODE_IN);
			mWindModeOut
					.setTag(HA_ATTR_E.HA_ATTR_VENTILATOR_WIND_IN_MODE_OUT);
			mWindModeEqual
					.setTag(HA_ATTR_E.HA_ATTR_VENTILATOR_WIND_IN_MODE_EQUAL);

			mInWindHigh = (TextView) findViewById(R.id.xinfeng56_inWind_high);
			mInWindMidHigh = (TextView) findViewById(R.id.xinfeng56_inWind_midhigh);
			mInWindMid = (TextView) findViewById(R.id.xinfeng56_inWind_mid);
			mInWindMidLow = (TextView) findViewById(R.id.xinfeng56_inWind_midlow);
			mInWindLow = (TextView) findViewById(R.id.xinfeng56_inWind_low);
			mInWindNo = (TextView) findViewById(R.id.xinfeng56_inWind_no);
			// The level buttons are tagged with the level values; the "no" button carries
			// HA_ATTR_AUTO, which is what gets sent and highlighted for it.
			mInWindHigh.setTag(HA_ATTR_E.HA_ATTR_HIGHT);
			mInWindMidHigh
					.setTag(HA_ATTR_E.HA_ATTR_VENTILATOR_FANSPEED_MID_HIGH);
			mInWindMid.setTag(HA_ATTR_E.HA_ATTR_MIDDLE);
			mInWindMidLow
					.setTag(HA_ATTR_E.HA_ATTR_VENTILATOR_FANSPEED_MID_LOW);
			mInWindLow.setTag(HA_ATTR_E.HA_ATTR_LOW);
			mInWindNo.setTag(HA_ATTR_E.HA_ATTR_AUTO);

			mInWindDivider0 = findViewById(R.id.xinfeng56_inWind_divider0);
			mInWindDivider1 = findViewById(R.id.xinfeng56_inWind_divider1);
			mInWindDivider2 = findViewById(R.id.xinfeng56_inWind_divider2);
			mInWindDivider3 = findViewById(R.id.xinfeng56_inWind_divider3);
			mInWindDivider4 = findViewById(R.id.xinfeng56_inWind_divider4);

			mOutWindHigh = (TextView) findViewById(R.id.xinfeng56_outWind_high);
			mOutWindMidHigh = (TextView) findViewById(R.id.xinfeng56_outWind_midhigh);
			mOutWindMid = (TextView) findViewById(R.id.xinfeng56_outWind_mid);
			mOutWindMidLow = (TextView) findViewById(R.id.xinfeng56_outWind_midlow);
			mOutWindLow = (TextView) findViewById(R.id.xinfeng56_outWind_low);
			mOutWindNo = (TextView) findViewById(R.id.xinfeng56_outWind_no);
			mOutWindHigh.setTag(HA_ATTR_E.HA_ATTR_HIGHT);
			mOutWindMidHigh
					.setTag(HA_ATTR_E.HA_ATTR_VENTILATOR_FANSPEED_MID_HIGH);
			mOutWindMid.setTag(HA_ATTR_E.HA_ATTR_MIDDLE);
			mOutWindMidLow
					.setTag(HA_ATTR_E.HA_ATTR_VENTILATOR_FANSPEED_MID_LOW);
			mOutWindLow.setTag(HA_ATTR_E.HA_ATTR_LOW);
			mOutWindNo.setTag(HA_ATTR_E.HA_ATTR_AUTO);

			mOutWindDivider0 = findViewById(R.id.xinfeng56_outWind_divider0);
			mOutWindDivider1 = findViewById(R.id.xinfeng56_outWind_divider1);
			mOutWindDivider2 = findViewById(R.id.xinfeng56_outWind_divider2);
			mOutWindDivider3 = findViewById(R.id.xinfeng56_outWind_divider3);
			mOutWindDivider4 = findViewById(R.id.xinfeng56_outWind_divider4);

			// The "no" option and its divider start hidden in both rows and are shown again
			// further down only for wind modes 3, 4 and 5.
			mInWindNo.setVisibility(View.GONE);
			mInWindDivider4.setVisibility(View.GONE);
			mOutWindNo.setVisibility(View.GONE);
			mOutWindDivider4.setVisibility(View.GONE);
			// 获取风量及其个数
			String attr = mEquiment.getParamValue("attr");
			if (attr == null || attr.trim().equals("")) {
				Toast.makeText(getContext(), "错误的attr信息", Toast.LENGTH_SHORT).show();
				return;
			}
			String[] attrList = attr.split(";");
			if (attrList == null || attrList.length != 2) {
				Toast.makeText(getContext(), "错误的attr信息", Toast.LENGTH_SHORT).show();
				return;
			}
			// Modes 0 and 3 give separate intake and exhaust rows with no wind-mode row; 1 and 4
			// give the combined style, hiding the intake row and relabelling the exhaust row; 2
			// and 5 hide both the wind-mode and intake rows. For example "4;5" is combined, with
			// five levels plus the "no" option.
			String windMode = attrList[0].trim();
			if (windMode.equalsIgnoreCase("0")
					|| windMode.equalsIgnoreCase("3")) {
				mWindStyle = WIND_STYLE_SEPARATE;
				mIconIV.setVisibility(View.GONE);
				mWindModeLayout.setVisibility(View.GONE);
			} else if (windMode.equalsIgnoreCase("1")
					|| windMode.equalsIgnoreCase("4")) {
				mWindStyle = WIND_STYLE_COMBINE;
				mIconIV.setVisibility(View.GONE);
				mInWindLayout.setVisibility(View.GONE);
				TextView title = (TextView) findViewById(R.id.xinfeng56_outwind_layout_title);
				title.setText("风量");
			} else if (windMode.equalsIgnoreCase("2")
					|| windMode.equalsIgnoreCase("5")) {
				mWindStyle = WIND_STYLE_NONE;
				mWindModeLayout.setVisibility(View.GONE);
				mInWindLayout.setVisibility(View.GONE);
				TextView title = (TextView) findViewById(R.id.xinfeng56_outwind_layout_title);
				title.setText("风量");
			} else {
				// An unrecognised mode ends setup here, so no listener is bound and no status is
				// queried.
				mWindStyle = WIND_STYLE_UNKNOWN;
				Toast.makeText(getContext(), "错误的attr信息", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			// "5" keeps all five levels, "3" drops mid-high and mid-low with dividers 1 and 3, and
			// "2" keeps only high and low; the same hiding is applied to both rows even when one
			// row is already hidden.
			String windLevel = attrList[1].trim();
			if (windLevel.equalsIgnoreCase("5")) {
				// 五档风量全部显示
			} else if (windLevel.equalsIgnoreCase("3")) {
				mInWindMidHigh.setVisibility(View.GONE);
				mInWindMidLow.setVisibility(View.GONE);
				mInWindDivider1.setVisibility(View.GONE);
				mInWindDivider3.setVisibility(View.GONE);

				mOutWindMidHigh.setVisibility(View.GONE);
				mOutWindMidLow.setVisibility(View.GONE);
				mOutWindDivider1.setVisibility(View.GONE);
				mOutWindDivider3.setVisibility(View.GONE);
			} else if (windLevel.equalsIgnoreCase("2")) {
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
			} else {
				Toast.makeText(getContext(), "错误的attr信息", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			// Modes 3, 4 and 5 differ from 0, 1 and 2 only in showing the "no" option, tagged
			// HA_ATTR_AUTO, in both rows.
			if (windMode.equalsIgnoreCase("3")
					|| windMode.equalsIgnoreCase("4")
					|| windMode.equalsIgnoreCase("5")) {
				mInWindNo.setVisibility(View.VISIBLE);
				mInWindDivider4.setVisibility(View.VISIBLE);

				mOutWindNo.setVisibility(View.VISIBLE);
				mOutWindDivider4.setVisibility(View.VISIBLE);
			}
			// 获取模式
			String mode1 = mEquiment.getParamValue("modelist1");
			String mode2 = mEquiment.getParamValue("modelist2");
			if (mode1 == null || mode1.trim().length() == 0) {
				Toast.makeText(getContext(), "错误的modelist信息", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			if (mode2 == null || mode2.trim().length() == 0) {
				Toast.makeText(getContext(), "错误的modelist信息", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			String[] mode1List = mode1.split(",");
			String[] mode2List = mode2.split(",");
			if (mode1List.length != 8 || mode2List.length != 8) {
				Toast.makeText(getContext(), "错误的modelist信息", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			// Holds the divider after the most recently enabled item, so that after all sixteen
			// slots the divider following the last visible item can be hidden; slot 15 has no
			// divider and resets it to null.
			View lastModeDivider = null;
			if (mode1List[0].trim().equalsIgnoreCase("1")) {
				XinFeng56ModeInfo modeInfo = new XinFeng56ModeInfo();
				modeInfo.setName("加湿");
				modeInfo.setAttr(HA_ATTR_E.HA_ATTR_VENTILATOR_MODE_JIASHI);
				modeList.add(modeInfo);
				mModeItem0.setText(modeInfo.getName());
				mModeItem0.setTag(modeInfo.getAttr());
				lastModeDivider = mModeDivider0;
			} else {
				mModeItem0.setVisibility(View.GONE);
				mModeDivider0.setVisibility(View.GONE);
			}

			if (mode1List[1].trim().equalsIgnoreCase("1")) {
				XinFeng56ModeInfo modeInfo = new XinFeng56ModeInfo();
				modeInfo.setName("除湿");
				modeInfo.setAttr(HA_ATTR_E.HA_ATTR_VENTILATOR_MODE_CHUSHI);
				modeList.add(modeInfo);
				mModeItem1.setText(modeInfo.getName());
				mModeItem1.setTag(modeInfo.getAttr());
				lastModeDivider = mModeDivider1;

			} else {
				mModeItem1.setVisibility(View.GONE);
				mModeDivider1.setVisibility(View.GONE);
			}

			if (mode1List[2].trim().equalsIgnoreCase("1")) {
				XinFeng56ModeInfo modeInfo = new XinFeng56ModeInfo();
				modeInfo.setName("旁通");
				modeInfo.setAttr(HA_ATTR_E.HA_ATTR_VENTILATOR_MODE_BYPASS);
				modeList.add(modeInfo);
				mModeItem2.setText(modeInfo.getName());
				mModeItem2.setTag(modeInfo.getAttr());
				lastModeDivider = mModeDivider2;
			} else {
				mModeItem2.setVisibility(View.GONE);
				mModeDivider2.setVisibility(View.GONE);
			}

			if (mode1List[3].trim().equalsIgnoreCase("1")) {
				XinFeng56ModeInfo modeInfo = new XinFeng56ModeInfo();
				modeInfo.setName("热交换");
				modeInfo.setAttr(HA_ATTR_E.HA_ATTR_VENTILATOR_MODE_HEAT_EXCHANGE);
				modeList.add(modeInfo);
				mModeItem3.setText(modeInfo.getName());
				mModeItem3.setTag(modeInfo.getAttr());
				lastModeDivider = mModeDivider3;
			} else {
				mModeItem3.setVisibility(View.GONE);
				mModeDivider3.setVisibility(View.GONE);
			}

			if (mode1List[4].trim().equalsIgnoreCase("1")) {
				XinFeng56ModeInfo modeInfo = new XinFeng56ModeInfo();
				modeInfo.setName("春秋");
				modeInfo.setAttr(HA_ATTR_E.HA_ATTR_VENTILATOR_MODE_SPRING_AUTUMN);
				modeList.add(modeInfo);
				mModeItem4.setText(modeInfo.getName());
				mModeItem4.setTag(modeInfo.getAttr());
				lastModeDivider = mModeDivider4;
			} else {
				mModeItem4.setVisibility(View.GONE);
				mModeDivider4.setVisibility(View.GONE);
			}

			if (mode1List[5].trim().equalsIgnoreCase("1")) {
				XinFeng56ModeInfo modeInfo = new XinFeng56ModeInfo();
				modeInfo.setName("防冻");
				modeInfo.setAttr(HA_ATTR_E.HA_ATTR_VENTILATOR_MODE_FREEZE_PROTECT);
				modeList.add(modeInfo);
				mModeItem5.setText(modeInfo.getName());
				mModeItem5.setTag(modeInfo.getAttr());
				lastModeDivider = mModeDivider5;
			} else {
				mModeItem5.setVisibility(View.GONE);
				mModeDivider5.setVisibility(View.GONE);
			}

			if (mode1List[6].trim().equalsIgnoreCase("1")) {
				XinFeng56ModeInfo modeInfo = new XinFeng56ModeInfo();
				modeInfo.setName("手动");
				modeInfo.setAttr(HA_ATTR_E.HA_ATTR_VENTILATOR_MODE_MANUAL);
				modeList.add(modeInfo);
				mModeItem6.setText(modeInfo.getName());
				mModeItem6.setTag(modeInfo.getAttr());
				lastModeDivider = mModeDivider6;
			} else {
				mModeItem6.setVisibility(View.GONE);
				mModeDivider6.setVisibility(View.GONE);
			}

			if (mode1List[7].trim().equalsIgnoreCase("1")) {
				XinFeng56ModeInfo modeInfo = new XinFeng56ModeInfo();
				modeInfo.setName("自动");
				modeInfo.setAttr(HA_ATTR_E.HA_ATTR_VENTILATOR_MODE_AUTO);
				modeList.add(modeInfo);
				mModeItem7.setText(modeInfo.getName());
				mModeItem7.setTag(modeInfo.getAttr());
				lastModeDivider = mModeDivider7;
			} else {
				mModeItem7.setVisibility(View.GONE);
				mModeDivider7.setVisibility(View.GONE);
			}

			// Slots 8 through 12 all show the same label and all carry HA_ATTR_NULL as attr and
			// tag.
			if (mode2List[0].trim().equalsIgnoreCase("1")) {
				XinFeng56ModeInfo modeInfo = new XinFeng56ModeInfo();
				modeInfo.setName("保留");
				modeInfo.setAttr(HA_ATTR_E.HA_ATTR_NULL);
				modeList.add(modeInfo);
				mModeItem8.setText(modeInfo.getName());
				mModeItem8.setTag(modeInfo.getAttr());
				lastModeDivider = mModeDivider8;
			} else {
				mModeItem8.setVisibility(View.GONE);
				mModeDivider8.setVisibility(View.GONE);
			}

			if (mode2List[1].trim().equalsIgnoreCase("1")) {
				XinFeng56ModeInfo modeInfo = new XinFeng56ModeInfo();
				modeInfo.setName("保留");
				modeInfo.setAttr(HA_ATTR_E.HA_ATTR_NULL);
				modeList.add(modeInfo);
				mModeItem9.setText(modeInfo.getName());
				mModeItem9.setTag(modeInfo.getAttr());
				lastModeDivider = mModeDivider9;
			} else {
				mModeItem9.setVisibility(View.GONE);
				mModeDivider9.setVisibility(View.GONE);
			}

			if (mode2List[2].trim().equalsIgnoreCase("1")) {
				XinFeng56ModeInfo modeInfo = new XinFeng56ModeInfo();
				modeInfo.setName("保留");
				modeInfo.setAttr(HA_ATTR_E.HA_ATTR_NULL);
				modeList.add(modeInfo);
				mModeItem10.setText(modeInfo.getName());
				mModeItem10.setTag(modeInfo.getAttr());
				lastModeDivider = mModeDivider10;
			} else {
				mModeItem10.setVisibility(View.GONE);
				mModeDivider10.setVisibility(View.GONE);
			}

			if (mode2List[3].trim().equalsIgnoreCase("1")) {
				XinFeng56ModeInfo modeInfo = new XinFeng56ModeInfo();
				modeInfo.setName("保留");
				modeInfo.setAttr(HA_ATTR_E.HA_ATTR_NULL);
				modeList.add(modeInfo);
				mModeItem11.setText(modeInfo.getName());
				mModeItem11.setTag(modeInfo.getAttr());
				lastModeDivider = mModeDivider11;
			} else {
				mModeItem11.setVisibility(View.GONE);
				mModeDivider11.setVisibility(View.GONE);
			}

			if (mode2List[4].trim().equalsIgnoreCase("1")) {
				XinFeng56ModeInfo modeInfo = new XinFeng56ModeInfo();
				modeInfo.setName("保留");
				modeInfo.setAttr(HA_ATTR_E.HA_ATTR_NULL);
				modeList.add(modeInfo);
				mModeItem12.setText(modeInfo.getName());
				mModeItem12.setTag(modeInfo.getAttr());
				lastModeDivider = mModeDivider12;
			} else {
				mModeItem12.setVisibility(View.GONE);
				mModeDivider12.setVisibility(View.GONE);
			}

			if (mode2List[5].trim().equalsIgnoreCase("1")) {
				XinFeng56ModeInfo modeInfo = new XinFeng56ModeInfo();
				modeInfo.setName("普通");
				modeInfo.setAttr(HA_ATTR_E.HA_ATTR_VENTILATOR_MODE_NORMAL);
				modeList.add(modeInfo);
				mModeItem13.setText(modeInfo.getName());
				mModeItem13.setTag(modeInfo.getAttr());
				lastModeDivider = mModeDivider13;
			} else {
				mModeItem13.setVisibility(View.GONE);
				mModeDivider13.setVisibility(View.GONE);
			}

			if (mode2List[6].trim().equalsIgnoreCase("1")) {
				XinFeng56ModeInfo modeInfo = new XinFeng56ModeInfo();
				modeInfo.setName("节能");
				modeInfo.setAttr(HA_ATTR_E.HA_ATTR_VENTILATOR_MODE_ENERGY);
				modeList.add(modeInfo);
				mModeItem14.setText(modeInfo.getName());
				mModeItem14.setTag(modeInfo.getAttr());
				lastModeDivider = mModeDivider14;
			} else {
				mModeItem14.setVisibility(View.GONE);
				mModeDivider14.setVisibility(View.GONE);
			}

			if (mode2List[7].trim().equalsIgnoreCase("1")) {
				XinFeng56ModeInfo modeInfo = new XinFeng56ModeInfo();
				modeInfo.setName("通风");
				modeInfo.setAttr(HA_ATTR_E.HA_ATTR_VENTILATOR_MODE_WIND);
				modeList.add(modeInfo);
				mModeItem15.setText(modeInfo.getName());
				mModeItem15.setTag(modeInfo.getAttr());
				lastModeDivider = null;
			} else {
				mModeItem15.setVisibility(View.GONE);
			}

			if (lastModeDivider != null) {
				lastModeDivider.setVisibility(View.GONE);
			}

			// With no enabled mode, the icon takes the place of the whole mode row.
			if (modeList.size() == 0) {
				mIconIV.setVisibility(View.VISIBLE);
				mModeLayout.setVisibility(View.GONE);
			}
			// 如果有五个以上模式，显示类似“（滑动查看更多）”的字条
			if (modeList.size() > 5) {
				TextView modeLayoutTitle = (TextView) findViewById(R.id.xinfeng56_mode_layout_title);
				modeLayoutTitle.setText("模式(滑动查看更多)");
			}

			// 当模式所显示在LinearLayout中，因此，当模式的个数少于预定的个数是，要扩大每一项的宽度
			if (modeList.size() < 5 && modeList.size() > 0) {
				mModeLayout.post(new Runnable() {
					public void run() {
						int modeScrollWidth = mModeLayout.getWidth();
						int modeCount = modeList.size();
						int dividerWidth = ScreenUtil.dip2px(getContext(), 1.0f) * (modeCount - 1);
						int itemWidth = (modeScrollWidth - dividerWidth) / modeCount;
						LogUtil.getInstance().Log_Error("modeScrollWidth: " + modeScrollWidth);
						LogUtil.getInstance().Log_Error("modeCount: " + modeCount);
						LogUtil.getInstance().Log_Error("dividerWidth: " + dividerWidth);
						LogUtil.getInstance().Log_Error("itemWidth: " + itemWidth);

						for (int i = 0; i < modeList.size(); i++) {
							XinFeng56ModeInfo modeInfo = modeList.get(i);
							// Each item is located by its tag, the mode's attr, inside the scroll
							// content rather than through its field.
							TextView modeItem = (TextView) mModeLayoutInScrollLayout
									.findViewWithTag(modeInfo.getAttr());
							LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) modeItem
									.getLayoutParams();
							params.width = itemWidth;
							modeItem.setLayoutParams(params);
						}
					}
				});
			}

			// This point is reached only when the attr and modelist checks have all passed.
			mLabelTV.setText(mEquiment.getLabel());
		}
		// 为控件绑定事件
		mOnTV.setOnClickListener(this);
		mOffTV.setOnClickListener(this);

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
		// 注册
		MessageManager.register(mEquiment.getName(), this);

		// 获取当前设备状况
		queryStatus();
	}

	/**
	 * The steps undo onCreate: stop receiving reports, drop the progress dialog, wake any waiting
	 * sender thread, and report the last confirmed power state.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		if (mEquiment != null) {
			MessageManager.remove(mEquiment.getName(), this);
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		// A waiting sender thread wakes before its timeout, so its elapsed time is short and it
		// posts no timeout message.
		synchronized (mLockedObject) {// 关闭后通知阻塞的线程
			mLockedObject.notifyAll();
		}
		if (listener2 != null && mEquiment != null) {
			if (mOnOffValue == HA_ATTR_E.HA_ATTR_ON) {
				listener2.onComplete(mEquiment.getName(), 1);
			} else if (mOnOffValue == HA_ATTR_E.HA_ATTR_OFF) {
				listener2.onComplete(mEquiment.getName(), 0);
			} else {
				listener2.onComplete(mEquiment.getName(), -1);
			}
		}
	}

	/**
	 * Every button sends one command. The button's tag supplies the value and its id selects the
	 * command; the highlight changes before the device replies.
	 */
	@Override
	public void onClick(View v) {
		HA_ATTR_E attr = HA_ATTR_E.HA_ATTR_NULL;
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
		case R.id.xinfeng56_mode_item15: {
			// Only a confirmed "off" blocks mode and air-volume clicks; while the power state is
			// still unknown they are sent.
			if (mOnOffValue == HA_ATTR_E.HA_ATTR_OFF) {
				return;
			}
			// The tag is the mode's attr set in onCreate; mModeValueTo keeps it so that a
			// successful reply can commit it to mModeValue.
			this.mModeValueTo = (HA_ATTR_E) v.getTag();
			LogUtil.getInstance().Log_Error("attr: " + mModeValueTo);
			// This highlight is optimistic. If the command fails or times out, mHandler calls
			// switchOnOffUITo, which redraws from mModeValue when the power is confirmed on and
			// clears the row when it is confirmed off.
			switchModeUITo(this.mModeValueTo);
			action(HA_CMDID_E.HA_CMDID_DEV_AIR_MODE,
					HA_ATTRID_E.HA_ATTRID_AIR_MODE, this.mModeValueTo);
			break;
		}
		case R.id.xinfeng56_windmode_in:
		case R.id.xinfeng56_windmode_out:
		case R.id.xinfeng56_windmode_equal: {
			if (mOnOffValue == HA_ATTR_E.HA_ATTR_OFF) {
				return;
			}
			this.mWindModeTo = (HA_ATTR_E) v.getTag();
			LogUtil.getInstance().Log_Error("attr: " + mWindModeTo);
			switchWindModeUITo(this.mWindModeTo);
			action(HA_CMDID_E.HA_CMDID_FAN_SPEED_MODE,
					HA_ATTRID_E.HA_ATTRID_VENTILATOR_MODE,
					this.mWindModeTo);
			break;
		}
		case R.id.xinfeng56_inWind_high:
		case R.id.xinfeng56_inWind_midhigh:
		case R.id.xinfeng56_inWind_mid:
		case R.id.xinfeng56_inWind_midlow:
		case R.id.xinfeng56_inWind_low:
		case R.id.xinfeng56_inWind_no: {
			if (mOnOffValue == HA_ATTR_E.HA_ATTR_OFF) {
				return;
			}
			attr = (HA_ATTR_E) v.getTag();
			LogUtil.getInstance().Log_Error("attr: " + attr);
			switchInWindUITo(attr);
			// In the combined and none styles a level click sends the single fan-speed command.
			// For example, in the combined style a click on "low" sends HA_CMDID_DEV_FAN_SPEED
			// with HA_ATTR_LOW and keeps it in mCombineWindValueTo. Otherwise the intake-specific
			// command is used.
			if (this.mWindStyle == WIND_STYLE_COMBINE
					|| this.mWindStyle == WIND_STYLE_NONE) {
				mCombineWindValueTo = attr;
				action(HA_CMDID_E.HA_CMDID_DEV_FAN_SPEED,
						HA_ATTRID_E.HA_ATTRID_FAN_SPEED, attr);
			} else {
				this.mInWindValueTo = attr;
				action(HA_CMDID_E.HA_CMDID_FAN_SPEED_IN,
						HA_ATTRID_E.HA_ATTRID_VENTILATOR_MODE_IN, attr);
			}
			break;
		}
		case R.id.xinfeng56_outWind_high:
		case R.id.xinfeng56_outWind_midhigh:
		case R.id.xinfeng56_outWind_mid:
		case R.id.xinfeng56_outWind_midlow:
		case R.id.xinfeng56_outWind_low:
		case R.id.xinfeng56_outWind_no: {
			if (mOnOffValue == HA_ATTR_E.HA_ATTR_OFF) {
				return;
			}
			attr = (HA_ATTR_E) v.getTag();
			LogUtil.getInstance().Log_Error("attr: " + attr);
			switchOutWindUITo(attr);
			// Same choice as for the intake row; in the combined and none styles this exhaust row
			// is the only visible level row, so it normally takes this branch.
			if (this.mWindStyle == WIND_STYLE_COMBINE
					|| this.mWindStyle == WIND_STYLE_NONE) {
				mCombineWindValueTo = attr;
				action(HA_CMDID_E.HA_CMDID_DEV_FAN_SPEED,
						HA_ATTRID_E.HA_ATTRID_FAN_SPEED, attr);
			} else {
				this.mOutWindValueTo = attr;
				action(HA_CMDID_E.HA_CMDID_FAN_SPEED_OUT,
						HA_ATTRID_E.HA_ATTRID_VENTILATOR_MODE_OUT, attr);
			}
			break;
		}
		// Power buttons are never blocked by the current state, so either one can be pressed again
		// at any time.
		case R.id.xinfeng56_onTV: {
			this.mOnOffValueTo = HA_ATTR_E.HA_ATTR_ON;
			switchOnOffUITo(this.mOnOffValueTo);
			action(HA_CMDID_E.HA_CMDID_DEV_ON_OFF,
					HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, this.mOnOffValueTo);
			break;
		}
		case R.id.xinfeng56_offTV: {
			this.mOnOffValueTo = HA_ATTR_E.HA_ATTR_OFF;
			switchOnOffUITo(this.mOnOffValueTo);
			action(HA_CMDID_E.HA_CMDID_DEV_ON_OFF,
					HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, this.mOnOffValueTo);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Dispatches on the reply's command id. Each branch first wakes the sender thread, then
	 * commits the matching "...To" value into its confirmed field on success, and leaves all view
	 * work to mHandler.
	 */
	@Override
	public void OnReportReceived(ProtocolMessage report) {
		if (report != null) {
			LogUtil.getInstance().Log_Error(
					"OnReportReceived: " + report.toXml());
			// A reply arriving after its sender already reported a timeout is dropped; the flag is
			// cleared only by the next send.
			if (IsTimeOut) {
				return;
			}
			ControlXML controlXML = report.getAttr();
			HA_CMDID_E cmd_id = controlXML.getCmdId();
			// 命令执行情况
			if (cmd_id == HA_CMDID_E.HA_CMDID_DEV_READ) {
				// 通知阻塞的线程
				synchronized (mLockedObject) {
					mReplied = true;
					mLockedObject.notifyAll();
				}
				// A read reply fills all six confirmed fields from its attributes; a reply with no
				// attributes counts as a failed query, just as a reply with an error text does.
				if (TextUtils.isEmpty(report.getError())) {
					if (!report.getAttr().empty()) {
						String onOffStr = controlXML
								.getValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS);
						this.mOnOffValue = zyt.str2ha_attr(onOffStr);
						this.mModeValue = zyt.str2ha_attr(controlXML
								.getValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE));
						this.mInWindValue = zyt
								.str2ha_attr(controlXML
										.getValue(HA_ATTRID_E.HA_ATTRID_VENTILATOR_MODE_IN));
						this.mOutWindValue = zyt
								.str2ha_attr(controlXML
										.getValue(HA_ATTRID_E.HA_ATTRID_VENTILATOR_MODE_OUT));
						this.mCombineWindValue = zyt
								.str2ha_attr(controlXML
										.getValue(HA_ATTRID_E.HA_ATTRID_FAN_SPEED));
						this.mWindMode = zyt.str2ha_attr(controlXML
								.getValue(HA_ATTRID_E.HA_ATTRID_VENTILATOR_MODE));

						mHandler.obtainMessage(MSG_SEND_MESSAGE_SUCCESS,
								"命令发送成功").sendToTarget();
					} else {
						mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED,
								"状态查询失败").sendToTarget();
					}
				} else {
					mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED,
							"状态查询失败:" + report.getError()).sendToTarget();
				}
			}
			// A power reply commits the requested state. After switching on, REQEURY refreshes the
			// other rows with a fresh query, since the confirmed mode and air values may be stale.
			if (cmd_id == HA_CMDID_E.HA_CMDID_DEV_ON_OFF) {
				// 通知阻塞的线程
				synchronized (mLockedObject) {
					mReplied = true;
					mLockedObject.notifyAll();
				}
				if (report.getError().isEmpty()) {
					mOnOffValue = this.mOnOffValueTo;
					if (this.mOnOffValue == HA_ATTR_E.HA_ATTR_ON) { // 选择了开机
						mHandler.obtainMessage(MSG_SEND_MESSAGE_REQEURY,
								"命令发送成功").sendToTarget();
					} else { // 选择了关机
						mHandler.obtainMessage(MSG_SEND_MESSAGE_SUCCESS, "命令发送成功")
								.sendToTarget();
					}
				} else {
					mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED,
							report.getError()).sendToTarget();
				}
			}

			// Mode, wind-mode and air-volume replies follow the same pattern, each committing only
			// its own "...To" field.
			if (cmd_id == HA_CMDID_E.HA_CMDID_DEV_AIR_MODE) {
				// 通知阻塞的线程
				synchronized (mLockedObject) {
					mReplied = true;
					mLockedObject.notifyAll();
				}
				if (report.getError().isEmpty()) {
					mModeValue = this.mModeValueTo;
					mHandler.obtainMessage(MSG_SEND_MESSAGE_SUCCESS, "命令发送成功")
							.sendToTarget();
				} else {
					mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED,
							report.getError()).sendToTarget();
				}
			}
			if (cmd_id == HA_CMDID_E.HA_CMDID_FAN_SPEED_IN) {
				// 通知阻塞的线程
				synchronized (mLockedObject) {
					mReplied = true;
					mLockedObject.notifyAll();
				}
				if (report.getError().isEmpty()) {
					mInWindValue = this.mInWindValueTo;
					mHandler.obtainMessage(MSG_SEND_MESSAGE_SUCCESS, "命令发送成功")
							.sendToTarget();
				} else {
					mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED,
							report.getError()).sendToTarget();
				}
			}
			if (cmd_id == HA_CMDID_E.HA_CMDID_FAN_SPEED_OUT) {
				// 通知阻塞的线程
				synchronized (mLockedObject) {
					mReplied = true;
					mLockedObject.notifyAll();
				}
				if (report.getError().isEmpty()) {
					mOutWindValue = this.mOutWindValueTo;
					mHandler.obtainMessage(MSG_SEND_MESSAGE_SUCCESS, "命令发送成功")
							.sendToTarget();
				} else {
					mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED,
							report.getError()).sendToTarget();
				}
			}
			if (cmd_id == HA_CMDID_E.HA_CMDID_FAN_SPEED_MODE) {
				// 通知阻塞的线程
				synchronized (mLockedObject) {
					mReplied = true;
					mLockedObject.notifyAll();
				}
				if (report.getError().isEmpty()) {
					mWindMode = this.mWindModeTo;
					mHandler.obtainMessage(MSG_SEND_MESSAGE_SUCCESS, "命令发送成功")
							.sendToTarget();
				} else {
					mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED,
							report.getError()).sendToTarget();
				}
			}
			if (cmd_id == HA_CMDID_E.HA_CMDID_DEV_FAN_SPEED) {
				// 通知阻塞的线程
				synchronized (mLockedObject) {
					mReplied = true;
					mLockedObject.notifyAll();
				}
				if (report.getError().isEmpty()) {
					mCombineWindValue = this.mCombineWindValueTo;
					mHandler.obtainMessage(MSG_SEND_MESSAGE_SUCCESS, "命令发送成功")
							.sendToTarget();
				} else {
					mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED,
							report.getError()).sendToTarget();
				}
			}
		}
	}

	/**
	 * The no-argument Handler is bound to the looper of the thread that constructs the dialog, so
	 * view and toast work posted from sender threads runs there.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			String showMsg = "";
			switch (msg.what) {
			case MSG_SEND_MESSAGE_START:
				showProgressDialog("");
				break;
			// Failure and success take the same redraw path: switchOnOffUITo(mOnOffValue) repaints
			// from confirmed values only, which also undoes an optimistic highlight after a
			// failure.
			case MSG_SEND_MESSAGE_FAILED:
				showMsg = (String) msg.obj;
				Toast.makeText(getContext(), showMsg, Toast.LENGTH_SHORT).show();
				dismissProgressDialog();
				switchOnOffUITo(mOnOffValue);
				break;
			case MSG_SEND_MESSAGE_SUCCESS:
				showMsg = (String) msg.obj;
				// 成功后，改变设置
				Toast.makeText(getContext(), showMsg, Toast.LENGTH_SHORT).show();
				dismissProgressDialog();
				switchOnOffUITo(mOnOffValue);
				break;
			// The progress dialog is not dismissed here, because queryStatus shows it again
			// straight away and the next SUCCESS or FAILED hides it.
			case MSG_SEND_MESSAGE_REQEURY:
				switchOnOffUITo(mOnOffValue);
				queryStatus();
				break;
			}
		}
	};

	/**
	 * Each setting has a confirmed value, written from device replies, and a "...To" value,
	 * written on click; all start as HA_ATTR_NULL, meaning not yet known.
	 */
	private HA_ATTR_E mOnOffValue = HA_ATTR_E.HA_ATTR_NULL;
	private HA_ATTR_E mOnOffValueTo = HA_ATTR_E.HA_ATTR_NULL;
	private HA_ATTR_E mModeValue = HA_ATTR_E.HA_ATTR_NULL;
	private HA_ATTR_E mModeValueTo = HA_ATTR_E.HA_ATTR_NULL;
	private HA_ATTR_E mWindMode = HA_ATTR_E.HA_ATTR_NULL;
	private HA_ATTR_E mWindModeTo = HA_ATTR_E.HA_ATTR_NULL;
	private HA_ATTR_E mInWindValue = HA_ATTR_E.HA_ATTR_NULL;
	private HA_ATTR_E mInWindValueTo = HA_ATTR_E.HA_ATTR_NULL;
	private HA_ATTR_E mOutWindValue = HA_ATTR_E.HA_ATTR_NULL;
	private HA_ATTR_E mOutWindValueTo = HA_ATTR_E.HA_ATTR_NULL;
	private HA_ATTR_E mCombineWindValue = HA_ATTR_E.HA_ATTR_NULL;
	private HA_ATTR_E mCombineWindValueTo = HA_ATTR_E.HA_ATTR_NULL;
	/**
	 * Overwritten in onCreate from the first part of "attr"; it decides which command an
	 * air-volume click sends and which value the exhaust row shows.
	 */
	private int mWindStyle = WIND_STYLE_SEPARATE;

	// 查询设备状态
	private void queryStatus() {
		final ProtocolMessage pm = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
		ControlXML attributeMap = pm.getAttrEditable();
		attributeMap.setCmdId(HA_CMDID_E.HA_CMDID_DEV_READ);
		attributeMap.setEqName(mEquiment.getName());
		addZigbeeTo485Attrs(attributeMap);
		LogUtil.getInstance().Log_Error("Send: " + pm.toXml());
		final ZytCore zytCore = ServiceUtil.getService().getZytCore();

		Thread sendMessageThread = new Thread(new Runnable() {
			@Override
			public void run() {
				mHandler.obtainMessage(MSG_SEND_MESSAGE_START, "正在查询状态")
						.sendToTarget();

				// 延迟1秒再发送查询
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Both flags are reset under the lock just before sending, so a reply to this
				// request is the first thing that can set mReplied again.
				synchronized (mLockedObject) {
					mReplied = false;
					IsTimeOut = false;
				}
				boolean result = zytCore.getMessageManager().sendMessage(pm);
				if (!result) {
					mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED, "查询命令发送失败")
							.sendToTarget();
					return;
				} else {
					// The thread waits only if no reply has come yet, and it counts as timed out
					// when the elapsed time reaches the limit. For example, with a 5000 ms limit,
					// a reply at 1200 ms ends the wait with 1200 < 5000, so no timeout is posted.
					long start = System.currentTimeMillis();
					synchronized (mLockedObject) {
						try {
							// 设置等待超时，避免一直等待
							if (!mReplied)
								mLockedObject
										.wait(WorkConfig.EquipmentTaskTime/* 等待网络返回，设置成功 */);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					long now = System.currentTimeMillis();
					long waitTime = now - start;
					if (waitTime >= WorkConfig.EquipmentTaskTime) {
						IsTimeOut = true;
						mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED,
								"查询命令发送超时").sendToTarget();
					}
				}
			}
		});
		sendMessageThread.start();
	}

	// 发送命令
	private void action(HA_CMDID_E cmdId, HA_ATTRID_E attrId,
			HA_ATTR_E attrValue) {
		final ZytCore zytCore = ServiceUtil.getService().getZytCore();
		final ProtocolMessage pm = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
		ControlXML attributeMap = pm.getAttrEditable();
		attributeMap.setCmdId(cmdId);
		attributeMap.setEqName(mEquiment.getName());
		attributeMap.setValue(attrId, zyt.ha_attr2str(attrValue));
		// Every request passes through addZigbeeTo485Attrs, so equipment of that control type gets
		// its extra attributes on both reads and commands.
		addZigbeeTo485Attrs(attributeMap);
		LogUtil.getInstance().Log_Error("Send: " + pm.toXml());

		Thread sendMessageThread = new Thread(new Runnable() {
			@Override
			public void run() {
				mHandler.obtainMessage(MSG_SEND_MESSAGE_START, "开始发送命令")
						.sendToTarget();
				synchronized (mLockedObject) {
					mReplied = false;
					IsTimeOut = false;
				}
				boolean result = zytCore.getMessageManager().sendMessage(pm);
				if (!result) {
					mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED, "命令发送失败")
							.sendToTarget();
					return;
				} else {
					long start = System.currentTimeMillis();
					synchronized (mLockedObject) {
						try {
							// 设置等待超时，避免一直等待
							if (!mReplied)
								mLockedObject
										.wait(WorkConfig.EquipmentTaskTime/* 等待网络返回，设置成功 */);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					long now = System.currentTimeMillis();
					long waitTime = now - start;
					if (waitTime >= WorkConfig.EquipmentTaskTime) {
						IsTimeOut = true;
						mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED, "命令发送超时")
								.sendToTarget();
					}
				}
			}
		});
		sendMessageThread.start();
	}

	// 根据on_off的状态，改变按钮和模式的背景
	private void switchOnOffUITo(HA_ATTR_E attr) {
		// 恢复先前的背景
		mOnTV.setBackgroundResource(R.drawable.device_appliance_circle_bg);
		mOffTV.setBackgroundResource(R.drawable.device_appliance_circle_bg);

		if (attr == HA_ATTR_E.HA_ATTR_ON) {
			mOnTV.setBackgroundResource(R.drawable.device_appliance_circle_bg_green);

			switchModeUITo(this.mModeValue);
			switchWindModeUITo(this.mWindMode);
			switchInWindUITo(this.mInWindValue);
			// In the combined and none styles the exhaust row is the single visible level row, so
			// it shows mCombineWindValue rather than mOutWindValue.
			if (mWindStyle == WIND_STYLE_NONE
					|| mWindStyle == WIND_STYLE_COMBINE) {
				switchOutWindUITo(this.mCombineWindValue);
			} else {
				switchOutWindUITo(this.mOutWindValue);
			}
		} else if (attr == HA_ATTR_E.HA_ATTR_OFF) {
			mOffTV.setBackgroundResource(R.drawable.device_appliance_circle_bg_green);

			switchModeUITo(HA_ATTR_E.HA_ATTR_NULL);
			switchWindModeUITo(HA_ATTR_E.HA_ATTR_NULL);
			switchInWindUITo(HA_ATTR_E.HA_ATTR_NULL);
			switchOutWindUITo(HA_ATTR_E.HA_ATTR_NULL);
		}
	}

	// 模式
	private void switchModeUITo(HA_ATTR_E attr) {
		for (int i = 0; i < modeList.size(); i++) {
			XinFeng56ModeInfo modeInfo = modeList.get(i);
			if (modeInfo.getAttr() == attr) {
				TextView textView = (TextView) mModeLayoutInScrollLayout
						.findViewWithTag(attr);
				textView.setBackgroundColor(Color.parseColor("#3FD528"));
			} else {
				((TextView) mModeLayoutInScrollLayout.findViewWithTag(modeInfo
						.getAttr())).setBackgroundColor(0);
			}
		}
	}

	// 风量模式
	private void switchWindModeUITo(HA_ATTR_E attr) {
		mWindModeIn.setBackgroundColor(0);
		mWindModeOut.setBackgroundColor(0);
		mWindModeEqual.setBackgroundColor(0);

		if (attr == HA_ATTR_E.HA_ATTR_VENTILATOR_WIND_IN_MODE_IN) {
			mWindModeIn.setBackgroundColor(Color.parseColor("#3FD528"));
		} else if (attr == HA_ATTR_E.HA_ATTR_VENTILATOR_WIND_IN_MODE_OUT) {
			mWindModeOut.setBackgroundColor(Color.parseColor("#3FD528"));
		} else if (attr == HA_ATTR_E.HA_ATTR_VENTILATOR_WIND_IN_MODE_EQUAL) {
			mWindModeEqual.setBackgroundColor(Color.parseColor("#3FD528"));
		}
	}

	// 进风
	private void switchInWindUITo(HA_ATTR_E attr) {
		mInWindHigh.setBackgroundColor(0);
		mInWindMidHigh.setBackgroundColor(0);
		mInWindMid.setBackgroundColor(0);
		mInWindMidLow.setBackgroundColor(0);
		mInWindLow.setBackgroundColor(0);
		mInWindNo.setBackgroundColor(0);

		if (attr == HA_ATTR_E.HA_ATTR_HIGHT) {// 高
			mInWindHigh.setBackgroundColor(Color.parseColor("#3FD528"));
		} else if (attr == HA_ATTR_E.HA_ATTR_VENTILATOR_FANSPEED_MID_HIGH) {// 中高
			mInWindMidHigh.setBackgroundColor(Color.parseColor("#3FD528"));
		} else if (attr == HA_ATTR_E.HA_ATTR_MIDDLE) {// 中
			mInWindMid.setBackgroundColor(Color.parseColor("#3FD528"));
		} else if (attr == HA_ATTR_E.HA_ATTR_VENTILATOR_FANSPEED_MID_LOW) {// 中低
			mInWindMidLow.setBackgroundColor(Color.parseColor("#3FD528"));
		} else if (attr == HA_ATTR_E.HA_ATTR_LOW) {// 低
			mInWindLow.setBackgroundColor(Color.parseColor("#3FD528"));
		} else if (attr == HA_ATTR_E.HA_ATTR_AUTO) {// 无
			mInWindNo.setBackgroundColor(Color.parseColor("#3FD528"));
		}
	}

	// 出风
	private void switchOutWindUITo(HA_ATTR_E attr) {
		mOutWindHigh.setBackgroundColor(0);
		mOutWindMidHigh.setBackgroundColor(0);
		mOutWindMid.setBackgroundColor(0);
		mOutWindMidLow.setBackgroundColor(0);
		mOutWindLow.setBackgroundColor(0);
		mOutWindNo.setBackgroundColor(0);

		if (attr == HA_ATTR_E.HA_ATTR_HIGHT) {
			mOutWindHigh.setBackgroundColor(Color.parseColor("#3FD528"));
		} else if (attr == HA_ATTR_E.HA_ATTR_VENTILATOR_FANSPEED_MID_HIGH) {// 中高
			mOutWindMidHigh.setBackgroundColor(Color.parseColor("#3FD528"));
		} else if (attr == HA_ATTR_E.HA_ATTR_MIDDLE) {// 中
			mOutWindMid.setBackgroundColor(Color.parseColor("#3FD528"));
		} else if (attr == HA_ATTR_E.HA_ATTR_VENTILATOR_FANSPEED_MID_LOW) {// 中低
			mOutWindMidLow.setBackgroundColor(Color.parseColor("#3FD528"));
		} else if (attr == HA_ATTR_E.HA_ATTR_LOW) {// 低
			mOutWindLow.setBackgroundColor(Color.parseColor("#3FD528"));
		} else if (attr == HA_ATTR_E.HA_ATTR_AUTO) {// 无
			mOutWindNo.setBackgroundColor(Color.parseColor("#3FD528"));
		}
	}

	// 显示dialog
	private void showProgressDialog(String message) {
		if (progressDialog == null) {

			progressDialog = new ProgressDialog(getContext());
		}
		if (message == null || message.trim().isEmpty()) {
			progressDialog.setMessage("加载中");
		} else {
			progressDialog.setMessage(message);
		}

		progressDialog.show();
	}

	// 结束dialog
	private void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Only for equipment whose control equipment name is "43": a non-empty sub_type is added as a
	 * text child keyed "X" plus zyt.id2str(65281), and a non-empty line is set as the line
	 * attribute.
	 */
	private void addZigbeeTo485Attrs(ControlXML controlXML) {
		if (mEquiment.getControlequipmentname().equalsIgnoreCase("43")) {
			String sub_type = mEquiment.getParamValue("sub_type");
			String line = mEquiment.getParamValue("line");
			if (!sub_type.equalsIgnoreCase("")) {
				String s_id = "X" + zyt.id2str(65281);
				controlXML.set_txt_child(s_id, sub_type);
			}
			if (!line.equalsIgnoreCase("")) {
				controlXML.setValue(HA_ATTRID_E.HA_ATTRID_LINE, line);
			}
		}
	}

	/**
	 * Pairs a mode's label with its attr value; the same attr is the tag of the mode's TextView,
	 * the value sent on click, and the key that switchModeUITo matches.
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
}
