/*
 * Shows a dialog for one music zone that edits seven device commands and hands them back to the
 * caller. Both constructors fill the seven ControlXML fields with defaults, and the second one
 * then replaces them with commands passed in from an earlier setup, matched by command id.
 * onCreate draws the state held in those commands. Clicks and seek bar releases write new
 * attribute values back into the same objects. On submit the commands are collected in a fixed
 * order and given, with the chosen delay in seconds, to the complete listener; the zone's volume,
 * pitch, source and play commands are left out when the zone is switched off.
 */
package neat.smart.assistance.pad.neat.smart.assistance.pad.maintenance;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solrono.assistance.ControlXML;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_ATTR_E;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.zyt;

import java.util.ArrayList;
import java.util.List;

import neat.smart.assistance.pad.R;

public class ControlMusicDialog extends Dialog implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener {
	// 音量调节 - 低音 - 高音按键
	private TextView text_volume, text_volume_low, text_volume_high;
	// 标题
	private TextView Title;
	// 音量调节界面
	private LinearLayout music_volume_layout;
	// 低音调节界面
	private LinearLayout music_volume_low_layout;
	// 高音调节界面
	private LinearLayout music_volume_high_layout;
	// 音源选择
	private TextView text_MP3, text_CD, text_Radio, text_Aux;
	// 全开全关
	private ImageView BtnOpenAll, BtnCloseAll;
	// 开启关闭当前区域
	private ImageView BtnOpenCurrent, BtnCloseCurrent;
	// 音乐控制按钮
	private ImageView BtnPreview, BtnPlay, BtnStop, BtnPause, BtnNext;
	// 音量值
	private TextView BtnYinLiangValue;
	// 低音值
	private TextView BtnDiYinValue;
	// 高音值
	private TextView BtnGaoYinValue;
	// 音量调节进度条
	private SeekBar yinliangSeekBar;
	// 低音调节进度条
	private SeekBar diyinSeekBar;
	// 高音调节进度条
	private SeekBar gaoyinSeekBar;
	// 确定和取消按钮
	private TextView cancel, submit;

	// 标志值
	private final static int SEEKBAR_CMD_YINLIANG = 1;
	/**
	 * Values stored in seekBarCmdId by onStopTrackingTouch, one for each of the three seek bars.
	 */
	private final static int SEEKBAR_CMD_DIYIN = 2;
	private final static int SEEKBAR_CMD_GAOYIN = 3;
	/**
	 * Set to the constant of the seek bar the user last released.
	 */
	private int seekBarCmdId;
	// 当前值
	private int volume = 0, voiceHeight = 0, voiceLow = 0;
	// 强锁状态
	private Boolean isSmartLock = false;
	// 设备信息
	private String eqName = "";
	/**
	 * The zone's line name, written into the LINE attribute of every command except
	 * controlXMLOnOff.
	 */
	private String line = "";
	/**
	 * Optional sub-type; when empty, nothing extra is attached to the commands.
	 */
	private String subType = "";
	/**
	 * Label shown as the dialog title.
	 */
	private String eqLabel = "";

	// 延迟时间设定
	private TextView BtntimeDelay;
	// 延迟时间控件设定
	private PopupWindow popupWindow;
	private ListView listView;
	/**
	 * Lists the delay choices held in list, which onCreate fills.
	 */
	private MyControlListViewAdapter adapter;
	/**
	 * Delay options in seconds, filled in onCreate with 0, 3, 6 and 9.
	 */
	private List<Integer> list = new ArrayList<Integer>();
	/**
	 * Delay in seconds passed to onCompleteResult; 0 means immediate.
	 */
	private int currentDelay = 0;

	/**
	 * Kept so onCreate can build the delay list adapter.
	 */
	private Context context = null;
	// 控制信令命令
	private ControlXML controlXMLOnOff = new ControlXML();
	/**
	 * controlXMLOnOff carries no LINE attribute and controlXMLPanel does; the second constructor
	 * relies on that difference to tell the two on/off commands apart.
	 */
	private ControlXML controlXMLPanel = new ControlXML();
	private ControlXML controlXMLVOLUM = new ControlXML();
	private ControlXML controlXMLHIGH = new ControlXML();
	private ControlXML controlXMLLOW = new ControlXML();
	private ControlXML controlXMLAUDIO = new ControlXML();
	private ControlXML controlXMLTRACK = new ControlXML();
	// 是否显示延迟时间设定
	private Boolean showTimeDelay = true;

	// 音量调节进度值
	private int toValueYinliang = 0;
	/**
	 * Last values committed from the bass and treble bars, already converted to the signed scale.
	 */
	private int toValueDiyin = 0;
	private int toValueGaoyin = 0;

	// 构造函数
	public ControlMusicDialog(Context context, int theme, String name,
			String label, String lineName, String lineType) {
		// Seeds default commands: all-on ON, zone ON, volume "1", bass and treble "0", source MP3
		// and play status START, each tagged with the device name and, except for all-on, with the
		// line.
		super(context, theme);

		this.context = context;
		eqName = name;
		eqLabel = label;
		line = lineName;
		subType = lineType;

		// 全开全关
		controlXMLOnOff.setCmdId(HA_CMDID_E.HA_CMDID_DEV_ON_OFF);
		controlXMLOnOff.setEqName(eqName);
		controlXMLOnOff.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,
				zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON));
		// 开启关闭当前区域
		controlXMLPanel.setCmdId(HA_CMDID_E.HA_CMDID_DEV_ON_OFF);
		controlXMLPanel.setEqName(eqName);
		controlXMLPanel.setValue(HA_ATTRID_E.HA_ATTRID_LINE, line);
		controlXMLPanel.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,
				zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON));
		// 音量调节
		controlXMLVOLUM.setCmdId(HA_CMDID_E.HA_CMDID_DEV_VOLUME);
		controlXMLVOLUM.setEqName(eqName);
		controlXMLVOLUM.setValue(HA_ATTRID_E.HA_ATTRID_LINE, line);
		controlXMLVOLUM.setValue(HA_ATTRID_E.HA_ATTRID_VOLUME, "1");
		// 高音调节
		controlXMLHIGH.setCmdId(HA_CMDID_E.HA_CMDID_DEV_HIGH_PITCH);
		controlXMLHIGH.setEqName(eqName);
		controlXMLHIGH.setValue(HA_ATTRID_E.HA_ATTRID_LINE, line);
		controlXMLHIGH.setValue(HA_ATTRID_E.HA_ATTRID_HIGH_PITCH, "0");
		// 低音调节
		controlXMLLOW.setCmdId(HA_CMDID_E.HA_CMDID_DEV_LOW_PITCH);
		controlXMLLOW.setEqName(eqName);
		controlXMLLOW.setValue(HA_ATTRID_E.HA_ATTRID_LINE, line);
		controlXMLLOW.setValue(HA_ATTRID_E.HA_ATTRID_LOW_PITCH, "0");
		// 音源选择
		controlXMLAUDIO.setCmdId(HA_CMDID_E.HA_CMDID_DEV_AUDIO_SRC);
		controlXMLAUDIO.setEqName(eqName);
		controlXMLAUDIO.setValue(HA_ATTRID_E.HA_ATTRID_LINE, line);
		controlXMLAUDIO.setValue(HA_ATTRID_E.HA_ATTRID_AUDIO_SRC,
				zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_MP3));
		// 音轨控制
		controlXMLTRACK.setCmdId(HA_CMDID_E.HA_CMDID_DEV_AUDIO_PLAY);
		controlXMLTRACK.setEqName(eqName);
		controlXMLTRACK.setValue(HA_ATTRID_E.HA_ATTRID_LINE, line);
		controlXMLTRACK.setValue(HA_ATTRID_E.HA_ATTRID_PLAY_STATUS,
				zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_START));

		// 设置控制命令参数
		if (!subType.equals("")) {
			// Every command gets the sub-type under the same child key, built from a fixed id.
			String s_id = "X" + zyt.id2str(0xFF01);
			controlXMLOnOff.set_txt_child(s_id, subType);
			controlXMLPanel.set_txt_child(s_id, subType);
			controlXMLVOLUM.set_txt_child(s_id, subType);
			controlXMLHIGH.set_txt_child(s_id, subType);
			controlXMLLOW.set_txt_child(s_id, subType);
			controlXMLAUDIO.set_txt_child(s_id, subType);
			controlXMLTRACK.set_txt_child(s_id, subType);
		}
	}

	// 构造函数
	public ControlMusicDialog(Context context, int theme, String name,
			String label, String lineName, String lineType, int delay,
			List<ControlXML> xmlList) {
		// Builds the same defaults as the shorter constructor, then overlays them with xmlList,
		// which must not be null because size() is called on it.
		super(context, theme);

		this.context = context;
		eqName = name;
		eqLabel = label;
		line = lineName;
		subType = lineType;
		// Restores the earlier delay so the delay label and the submitted result keep it.
		currentDelay = delay;
		// 全开全关
		controlXMLOnOff.setCmdId(HA_CMDID_E.HA_CMDID_DEV_ON_OFF);
		controlXMLOnOff.setEqName(eqName);
		controlXMLOnOff.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,
				zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON));
		// 开启关闭当前区域
		controlXMLPanel.setCmdId(HA_CMDID_E.HA_CMDID_DEV_ON_OFF);
		controlXMLPanel.setEqName(eqName);
		controlXMLPanel.setValue(HA_ATTRID_E.HA_ATTRID_LINE, line);
		controlXMLPanel.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,
				zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON));
		// 音量调节
		controlXMLVOLUM.setCmdId(HA_CMDID_E.HA_CMDID_DEV_VOLUME);
		controlXMLVOLUM.setEqName(eqName);
		controlXMLVOLUM.setValue(HA_ATTRID_E.HA_ATTRID_LINE, line);
		controlXMLVOLUM.setValue(HA_ATTRID_E.HA_ATTRID_VOLUME, "1");
		// 高音调节
		controlXMLHIGH.setCmdId(HA_CMDID_E.HA_CMDID_DEV_HIGH_PITCH);
		controlXMLHIGH.setEqName(eqName);
		controlXMLHIGH.setValue(HA_ATTRID_E.HA_ATTRID_LINE, line);
		controlXMLHIGH.setValue(HA_ATTRID_E.HA_ATTRID_HIGH_PITCH, "0");
		// 低音调节
		controlXMLLOW.setCmdId(HA_CMDID_E.HA_CMDID_DEV_LOW_PITCH);
		controlXMLLOW.setEqName(eqName);
		controlXMLLOW.setValue(HA_ATTRID_E.HA_ATTRID_LINE, line);
		controlXMLLOW.setValue(HA_ATTRID_E.HA_ATTRID_LOW_PITCH, "0");
		// 音源选择
		controlXMLAUDIO.setCmdId(HA_CMDID_E.HA_CMDID_DEV_AUDIO_SRC);
		controlXMLAUDIO.setEqName(eqName);
		controlXMLAUDIO.setValue(HA_ATTRID_E.HA_ATTRID_LINE, line);
		controlXMLAUDIO.setValue(HA_ATTRID_E.HA_ATTRID_AUDIO_SRC,
				zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_MP3));
		// 音轨控制
		controlXMLTRACK.setCmdId(HA_CMDID_E.HA_CMDID_DEV_AUDIO_PLAY);
		controlXMLTRACK.setEqName(eqName);
		controlXMLTRACK.setValue(HA_ATTRID_E.HA_ATTRID_LINE, line);
		controlXMLTRACK.setValue(HA_ATTRID_E.HA_ATTRID_PLAY_STATUS,
				zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_START));
		// 设置控制命令状态
		for (int i = 0; i < xmlList.size(); i++) {
			// An ON_OFF entry with a non-empty LINE replaces the zone command, and one with an
			// empty LINE replaces the all-on command. Other ids go to their own field, unknown ids
			// are skipped, and when an id repeats, the last entry wins.
			if (xmlList.get(i)
					.getCmdId()
					.equals(HA_CMDID_E.HA_CMDID_DEV_ON_OFF)
					&& !xmlList.get(i)
							.getValue(HA_ATTRID_E.HA_ATTRID_LINE).isEmpty()) {
				controlXMLPanel = xmlList.get(i).copy();
			} else if (xmlList.get(i)
					.getCmdId()
					.equals(HA_CMDID_E.HA_CMDID_DEV_ON_OFF)
					&& xmlList.get(i).getValue(HA_ATTRID_E.HA_ATTRID_LINE)
							.isEmpty()) {
				controlXMLOnOff = xmlList.get(i).copy();
			} else if (xmlList.get(i)
					.getCmdId()
					.equals(HA_CMDID_E.HA_CMDID_DEV_VOLUME)) {
				controlXMLVOLUM = xmlList.get(i).copy();
			} else if (xmlList.get(i)
					.getCmdId()
					.equals(HA_CMDID_E.HA_CMDID_DEV_HIGH_PITCH)) {
				controlXMLHIGH = xmlList.get(i).copy();
			} else if (xmlList.get(i)
					.getCmdId()
					.equals(HA_CMDID_E.HA_CMDID_DEV_LOW_PITCH)) {
				controlXMLLOW = xmlList.get(i).copy();
			} else if (xmlList.get(i)
					.getCmdId()
					.equals(HA_CMDID_E.HA_CMDID_DEV_AUDIO_SRC)) {
				controlXMLAUDIO = xmlList.get(i).copy();
			} else if (xmlList.get(i)
					.getCmdId()
					.equals(HA_CMDID_E.HA_CMDID_DEV_AUDIO_PLAY)) {
				controlXMLTRACK = xmlList.get(i).copy();
			}
		}
		// 设置控制命令参数
		if (!subType.equals("")) {
			// Runs after the overlay, so the sub-type is also attached to the commands that came
			// from xmlList.
			String s_id = "X" + zyt.id2str(0xFF01);
			controlXMLOnOff.set_txt_child(s_id, subType);
			controlXMLPanel.set_txt_child(s_id, subType);
			controlXMLVOLUM.set_txt_child(s_id, subType);
			controlXMLHIGH.set_txt_child(s_id, subType);
			controlXMLLOW.set_txt_child(s_id, subType);
			controlXMLAUDIO.set_txt_child(s_id, subType);
			controlXMLTRACK.set_txt_child(s_id, subType);
		}
	}

	// 控制延迟时间
	public void ShowTimeDelay(Boolean show) {
		// Read only in onCreate, so it must be called before the dialog is first shown to have any
		// effect.
		showTimeDelay = show;
	}

	// 接口回调
	private DialogCompleteListener listener;

	// 取消接口回调
	private DialogCancelListener cancelListener;

	// 实例到接口
	public void setOnDialogCompleteListener(DialogCompleteListener listener) {
		// Without a listener, submit still dismisses the dialog, but the commands are not
		// delivered.
		this.listener = listener;
	}

	// 实例到取消接口
	public void setOnDialogCancelListenerListener(
			DialogCancelListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	// 定义返回类型
	public interface DialogCompleteListener {
		/**
		 * Receives the delay in seconds and the commands in send order: all-on/off first if set,
		 * then the zone command, then the zone's five settings if the zone is not OFF.
		 */
		public void onCompleteResult(int delay, List<ControlXML> xmlList);
	}

	// 定义返回取消类型
	public interface DialogCancelListener {
		/**
		 * Called only from the cancel button, before the dialog is dismissed.
		 */
		public void onCancelResult();
	}

	/**
	 * Binds the views, sets the seek bar ranges, builds the delay popup, then draws the state held
	 * in the commands. The order matters: setProgress calls onProgressChanged because the
	 * listeners are already attached, and the final check may disable controls that were just set
	 * up.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.device_control_music_dialog_layout);

		// 获取标题显示
		Title = (TextView) findViewById(R.id.music_title);
		text_volume = (TextView) findViewById(R.id.text_volume);
		text_volume_low = (TextView) findViewById(R.id.text_volume_low);
		text_volume_high = (TextView) findViewById(R.id.text_volume_high);
		text_volume.setOnClickListener(this);
		text_volume_low.setOnClickListener(this);
		text_volume_high.setOnClickListener(this);
		music_volume_layout = (LinearLayout) findViewById(R.id.music_volume_control);
		music_volume_low_layout = (LinearLayout) findViewById(R.id.music_volume_low);
		music_volume_high_layout = (LinearLayout) findViewById(R.id.music_volume_high);
		text_MP3 = (TextView) findViewById(R.id.music_text_MP3);
		text_CD = (TextView) findViewById(R.id.music_text_CD);
		text_Radio = (TextView) findViewById(R.id.music_text_Radio);
		text_Aux = (TextView) findViewById(R.id.music_text_Aux);
		text_MP3.setOnClickListener(this);
		text_CD.setOnClickListener(this);
		text_Radio.setOnClickListener(this);
		text_Aux.setOnClickListener(this);
		// 当前使能的音量调节
		text_volume.setBackgroundColor(Color.parseColor("#77999999"));
		text_volume_low.setBackgroundColor(Color.parseColor("#00999999"));
		text_volume_high.setBackgroundColor(Color.parseColor("#00999999"));
		music_volume_layout.setVisibility(View.VISIBLE);
		music_volume_low_layout.setVisibility(View.GONE);
		music_volume_high_layout.setVisibility(View.GONE);
		// 全开全关
		BtnOpenAll = (ImageView) findViewById(R.id.music_open_all);
		BtnOpenAll.setOnClickListener(this);
		BtnCloseAll = (ImageView) findViewById(R.id.music_close_all);
		BtnCloseAll.setOnClickListener(this);
		// 开启关闭
		BtnOpenCurrent = (ImageView) findViewById(R.id.music_open_current);
		BtnOpenCurrent.setOnClickListener(this);
		BtnCloseCurrent = (ImageView) findViewById(R.id.music_close_current);
		BtnCloseCurrent.setOnClickListener(this);
		// 音量调节
		BtnYinLiangValue = (TextView) findViewById(R.id.music_yinliang_value);
		yinliangSeekBar = (SeekBar) findViewById(R.id.music_yinliang_seekbar);
		yinliangSeekBar.setOnSeekBarChangeListener(this);
		// Volume runs from 0 to 31 and is sent as the raw progress value.
		yinliangSeekBar.setMax(31);
		// 低音调节
		BtnDiYinValue = (TextView) findViewById(R.id.music_diyin_value);
		diyinSeekBar = (SeekBar) findViewById(R.id.music_diyin_seekbar);
		diyinSeekBar.setOnSeekBarChangeListener(this);
		// Bass and treble bars run from 0 to 14, with the midpoint 7 meaning zero;
		// onProgressChanged maps a progress p to (p - 7) * 2, which spans -14 to 14 in steps of 2.
		diyinSeekBar.setMax(14);
		diyinSeekBar.setProgress(7);
		// 高音调节
		BtnGaoYinValue = (TextView) findViewById(R.id.music_gaoyin_value);
		gaoyinSeekBar = (SeekBar) findViewById(R.id.music_gaoyin_seekbar);
		gaoyinSeekBar.setOnSeekBarChangeListener(this);
		gaoyinSeekBar.setMax(14);
		gaoyinSeekBar.setProgress(7);
		// 默认显示音量调节
		SwitchSound(R.id.text_volume);
		// 音轨选择
		BtnPreview = (ImageView) findViewById(R.id.music_control_preview);
		BtnPreview.setOnClickListener(this);
		BtnPlay = (ImageView) findViewById(R.id.music_control_play);
		BtnPlay.setOnClickListener(this);
		BtnStop = (ImageView) findViewById(R.id.music_control_stop);
		BtnStop.setOnClickListener(this);
		BtnPause = (ImageView) findViewById(R.id.music_control_pause);
		BtnPause.setOnClickListener(this);
		BtnNext = (ImageView) findViewById(R.id.music_control_next);
		BtnNext.setOnClickListener(this);
		Title.setText(eqLabel);
		// 延迟时间设定
		BtntimeDelay = (TextView) findViewById(R.id.time_delay);
		BtntimeDelay.setOnClickListener(this);
		// 控制延迟时间
		if (!showTimeDelay) {
			// Hides only the delay button; currentDelay is still returned on submit.
			BtntimeDelay.setVisibility(View.GONE);
		}
		// 确定和取消
		submit = (TextView) findViewById(R.id.TextView_submit);
		cancel = (TextView) findViewById(R.id.TextView_cancel);
		submit.setOnClickListener(this);
		cancel.setOnClickListener(this);

		String strDelay;
		// Zero shows the immediate text; any other value shows the number of seconds.
		if (currentDelay == 0) {
			strDelay = "延时：立即";
		} else {
			strDelay = "延时：" + String.valueOf(currentDelay) + "秒";
		}
		BtntimeDelay.setText(strDelay);
		// 延迟时间控件设定
		View popupWindow_view;
		LayoutInflater inflater = getLayoutInflater();
		popupWindow_view = inflater.inflate(
				R.layout.popupwindow_equipment_delay_layout, null, false);
		popupWindow = new PopupWindow(popupWindow_view,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Focusable, a non-null background and outside-touchable together let a touch outside the
		// popup dismiss it.
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		listView = (ListView) popupWindow_view.findViewById(R.id.spinner_list);
		// Adds 0, 3, 6 and 9 seconds, so the choices are these four values.
		for (int i = 0; i <= 3; i++) {
			list.add(i * 3);
		}
		adapter = new MyControlListViewAdapter(context, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Stores the chosen seconds, updates the label the same way as above, and closes
				// the popup.
				currentDelay = list.get(position);
				String strDelay;
				if (currentDelay == 0) {
					strDelay = "延时：立即";
				} else {
					strDelay = "延时：" + String.valueOf(currentDelay) + "秒";
				}
				BtntimeDelay.setText(strDelay);
				popupWindow.dismiss();
			}
		});
		// 初始化操作
		if (controlXMLOnOff.getValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS)
				.equals(zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON))) {
			// Any status other than ON, including NULL, highlights close-all instead of open-all.
			BtnOpenAll.setImageResource(R.drawable.bgmusic_open_all_green);
			BtnCloseAll.setImageResource(R.drawable.bgmusic_close_all);
		} else {
			BtnOpenAll.setImageResource(R.drawable.bgmusic_open_all);
			BtnCloseAll.setImageResource(R.drawable.bgmusic_close_all_green);
		}
		if (controlXMLPanel.getValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS)
				.equals(zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON))) {
			BtnOpenCurrent
					.setImageResource(R.drawable.music_open_current_green);
			BtnCloseCurrent.setImageResource(R.drawable.music_close_current);
		} else {
			BtnOpenCurrent.setImageResource(R.drawable.music_open_current);
			BtnCloseCurrent
					.setImageResource(R.drawable.music_close_current_green);
		}
		// 音量等级
		volume = Integer.parseInt(controlXMLVOLUM
				.getValue(HA_ATTRID_E.HA_ATTRID_VOLUME));
		// The volume was parsed from the stored string; Integer.parseInt throws
		// NumberFormatException if the attribute is not an integer, and the default "1" gives 1.
		BtnYinLiangValue.setText(String.valueOf(volume));
		yinliangSeekBar.setProgress(volume);
		// 低音等级
		voiceLow = Integer.parseInt(controlXMLLOW
				.getValue(HA_ATTRID_E.HA_ATTRID_LOW_PITCH));
		BtnDiYinValue.setText(String.valueOf(voiceLow));
		// Reverses the display mapping: a stored bass of -4 gives -4 / 2 + 7 = 5, and
		// onProgressChanged then shows (5 - 7) * 2 = -4.
		diyinSeekBar.setProgress(voiceLow / 2 + 7);
		// 高音等级
		voiceHeight = Integer.parseInt(controlXMLHIGH
				.getValue(HA_ATTRID_E.HA_ATTRID_HIGH_PITCH));
		BtnGaoYinValue.setText(String.valueOf(voiceHeight));
		gaoyinSeekBar.setProgress(voiceHeight / 2 + 7);

		// 更新当前命令状态
		if (controlXMLOnOff.getValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS)
				.equals(zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON))) {
			BtnOpenAll.setImageResource(R.drawable.bgmusic_open_all_green);
			BtnCloseAll.setImageResource(R.drawable.bgmusic_close_all);
		} else {
			BtnOpenAll.setImageResource(R.drawable.bgmusic_open_all);
			BtnCloseAll.setImageResource(R.drawable.bgmusic_close_all_green);
		}
		if (controlXMLPanel.getValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS)
				.equals(zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON))) {
			BtnOpenCurrent
					.setImageResource(R.drawable.music_open_current_green);
			BtnCloseCurrent.setImageResource(R.drawable.music_close_current);
		} else {
			BtnOpenCurrent.setImageResource(R.drawable.music_open_current);
			BtnCloseCurrent
					.setImageResource(R.drawable.music_close_current_green);
		}
		// Overwrites the labels that setProgress produced with the exact stored strings.
		BtnYinLiangValue.setText(controlXMLVOLUM
				.getValue(HA_ATTRID_E.HA_ATTRID_VOLUME));
		BtnGaoYinValue.setText(controlXMLHIGH
				.getValue(HA_ATTRID_E.HA_ATTRID_HIGH_PITCH));
		BtnDiYinValue.setText(controlXMLLOW
				.getValue(HA_ATTRID_E.HA_ATTRID_LOW_PITCH));
		// A source that matches none of the four values leaves every source button unhighlighted.
		if (controlXMLAUDIO.getValue(HA_ATTRID_E.HA_ATTRID_AUDIO_SRC).equals(
				zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_MP3))) {
			SwitchSound(R.id.music_text_MP3);
		} else if (controlXMLAUDIO.getValue(HA_ATTRID_E.HA_ATTRID_AUDIO_SRC)
				.equals(zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_DVD))) {
			SwitchSound(R.id.music_text_CD);
		} else if (controlXMLAUDIO.getValue(HA_ATTRID_E.HA_ATTRID_AUDIO_SRC)
				.equals(zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_RADIO))) {
			SwitchSound(R.id.music_text_Radio);
		} else if (controlXMLAUDIO.getValue(HA_ATTRID_E.HA_ATTRID_AUDIO_SRC)
				.equals(zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_AUX1))) {
			SwitchSound(R.id.music_text_Aux);
		}
		// The play status picks which button gets the highlight background; any other status
		// leaves the three buttons as they were.
		if (controlXMLTRACK.getValue(HA_ATTRID_E.HA_ATTRID_PLAY_STATUS).equals(
				zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_START))) {
			BtnPlay.setBackgroundResource(R.drawable.device_music_bg);
			BtnStop.setBackgroundColor(Color.parseColor("#00000000"));
			BtnPause.setBackgroundColor(Color.parseColor("#00000000"));
		} else if (controlXMLTRACK.getValue(HA_ATTRID_E.HA_ATTRID_PLAY_STATUS)
				.equals(zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_STOP))) {
			BtnPlay.setBackgroundColor(Color.parseColor("#00000000"));
			BtnStop.setBackgroundResource(R.drawable.device_music_bg);
			BtnPause.setBackgroundColor(Color.parseColor("#00000000"));
		} else if (controlXMLTRACK.getValue(HA_ATTRID_E.HA_ATTRID_PLAY_STATUS)
				.equals(zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_SUSPEND))) {
			BtnPlay.setBackgroundColor(Color.parseColor("#00000000"));
			BtnStop.setBackgroundColor(Color.parseColor("#00000000"));
			BtnPause.setBackgroundResource(R.drawable.device_music_bg);
		}
		// 判断强电状态
		if (zyt.str2ha_attr((controlXMLPanel
				.getValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS))) == HA_ATTR_E.HA_ATTR_OFF) {
			// A zone stored as OFF goes through the close-zone click path, which greys out the
			// labels and disables the zone controls. This works because BtnCloseCurrent carries
			// the id that onClick checks for.
			onClick(BtnCloseCurrent);
		}
	}

	// 点击事件
	public void onClick(View v) {
		// Dispatches on the clicked view's id; ids with no case, such as the preview and next
		// buttons, fall through to default.
		switch (v.getId()) {
		case R.id.TextView_submit:// 发送
			// Becomes true when the zone is OFF, and then only the on/off commands are sent.
			Boolean sendStrong = false;
			List<ControlXML> xmlList = new ArrayList<ControlXML>();
			// 需要添加强点 => 如果添加强点弱电必须在强电的后面
			if (zyt.str2ha_attr(controlXMLOnOff
					.getValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS)) != HA_ATTR_E.HA_ATTR_NULL) {
				// A NULL all-on/off status means neither all-open nor all-close is selected, so
				// that command is left out.
				xmlList.add(controlXMLOnOff);
			}
			// 判断强点操作
			if (zyt.str2ha_attr(controlXMLPanel
					.getValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS)) == HA_ATTR_E.HA_ATTR_OFF) {
				sendStrong = true;
			}
			// 放置强点指令
			xmlList.add(controlXMLPanel);
			// The zone's settings are added after the zone's on/off command and only while the
			// zone is not OFF.
			if (!sendStrong) {
				xmlList.add(controlXMLVOLUM);
				xmlList.add(controlXMLHIGH);
				xmlList.add(controlXMLLOW);
				xmlList.add(controlXMLAUDIO);
				xmlList.add(controlXMLTRACK);
			}
			if (listener != null) {
				listener.onCompleteResult(currentDelay, xmlList);
			}
			// Dismisses whether or not a listener was set.
			dismiss();
			break;
		case R.id.time_delay:// 延时设置
			// Shows the delay popup centred in the window of the clicked view.
			popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
			break;
		case R.id.TextView_cancel:// 关闭
			if (cancelListener != null) {
				cancelListener.onCancelResult();
			}
			dismiss();
			break;
		case R.id.music_open_all:
			if (zyt.str2ha_attr(controlXMLOnOff
					.getValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS)) == HA_ATTR_E.HA_ATTR_ON) {
				// Clicking open-all while it is ON clears the selection to NULL, so submit will
				// not send it; otherwise it selects ON and un-highlights close-all.
				BtnOpenAll.setImageResource(R.drawable.bgmusic_open_all);
				controlXMLOnOff.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,
						zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_NULL));
			} else {
				BtnOpenAll.setImageResource(R.drawable.bgmusic_open_all_green);
				BtnCloseAll.setImageResource(R.drawable.bgmusic_close_all);
				controlXMLOnOff.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,
						zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON));
			}
			break;
		case R.id.music_close_all:
			if (zyt.str2ha_attr(controlXMLOnOff
					.getValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS)) == HA_ATTR_E.HA_ATTR_OFF) {
				// Mirrors open-all: OFF toggles back to NULL, and any other state selects OFF.
				BtnCloseAll.setImageResource(R.drawable.bgmusic_close_all);
				controlXMLOnOff.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,
						zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_NULL));
			} else {
				BtnOpenAll.setImageResource(R.drawable.bgmusic_open_all);
				BtnCloseAll.setImageResource(R.drawable.bgmusic_close_all_green);
				controlXMLOnOff.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,
						zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF));
			}
			break;
		case R.id.music_text_MP3:// 选择 MP3 音频
			SwitchSound(R.id.music_text_MP3);
			// Each source button highlights itself through SwitchSound and stores its matching
			// source value; the CD button stores the DVD value.
			controlXMLAUDIO.setValue(HA_ATTRID_E.HA_ATTRID_AUDIO_SRC,
					zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_MP3));
			break;
		case R.id.music_text_CD:// 选择 CD 音频
			SwitchSound(R.id.music_text_CD);
			controlXMLAUDIO.setValue(HA_ATTRID_E.HA_ATTRID_AUDIO_SRC,
					zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_DVD));
			break;
		case R.id.music_text_Radio:// 选择 Radio 音频
			SwitchSound(R.id.music_text_Radio);
			controlXMLAUDIO.setValue(HA_ATTRID_E.HA_ATTRID_AUDIO_SRC,
					zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_RADIO));
			break;
		case R.id.music_text_Aux:// 选择 AUX1 音频
			SwitchSound(R.id.music_text_Aux);
			controlXMLAUDIO.setValue(HA_ATTRID_E.HA_ATTRID_AUDIO_SRC,
					zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_AUX1));
			break;
		case R.id.text_volume:
			SwitchSound(R.id.text_volume);
			break;
		case R.id.text_volume_low:
			SwitchSound(R.id.text_volume_low);
			break;
		case R.id.text_volume_high:
			SwitchSound(R.id.text_volume_high);
			break;
		case R.id.music_open_current:// 开启当前区域
			// Reopening the zone restores the labels from volume, voiceLow and voiceHeight, which
			// keep their last values while the zone is closed.
			BtnOpenCurrent.setImageResource(R.drawable.music_open_current_green);
			BtnCloseCurrent.setImageResource(R.drawable.music_close_current);
			controlXMLPanel.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,
					zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON));
			BtnDiYinValue.setText("" + voiceLow);
			BtnGaoYinValue.setText("" + voiceHeight);
			BtnYinLiangValue.setText("" + volume);
			text_volume.setEnabled(true);
			text_volume_high.setEnabled(true);
			text_volume_low.setEnabled(true);
			BtnPause.setEnabled(true);
			BtnPlay.setEnabled(true);
			BtnStop.setEnabled(true);
			yinliangSeekBar.setEnabled(true);
			gaoyinSeekBar.setEnabled(true);
			diyinSeekBar.setEnabled(true);
			text_MP3.setEnabled(true);
			text_CD.setEnabled(true);
			text_Radio.setEnabled(true);
			text_Aux.setEnabled(true);
			break;
		case R.id.music_close_current:// 关闭当前区域
			BtnOpenCurrent.setImageResource(R.drawable.music_open_current);
			BtnCloseCurrent
					.setImageResource(R.drawable.music_close_current_green);
			controlXMLPanel.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,
					zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF));
			// Closing the zone shows "-" and disables the zone's tabs, sliders, source buttons and
			// play, pause and stop buttons; the stored values stay unchanged.
			BtnDiYinValue.setText("-");
			BtnGaoYinValue.setText("-");
			BtnYinLiangValue.setText("-");
			text_volume.setEnabled(false);
			text_volume_high.setEnabled(false);
			text_volume_low.setEnabled(false);
			BtnPause.setEnabled(false);
			BtnPlay.setEnabled(false);
			BtnStop.setEnabled(false);
			yinliangSeekBar.setEnabled(false);
			gaoyinSeekBar.setEnabled(false);
			diyinSeekBar.setEnabled(false);
			text_MP3.setEnabled(false);
			text_CD.setEnabled(false);
			text_Radio.setEnabled(false);
			text_Aux.setEnabled(false);
			break;
		case R.id.music_control_play:// 选择播放
			// The three play buttons act as a radio group: the chosen one gets the highlight
			// background, the other two become transparent, and the matching status is stored.
			BtnPlay.setBackgroundResource(R.drawable.device_music_bg);
			BtnStop.setBackgroundColor(Color.parseColor("#00000000"));
			BtnPause.setBackgroundColor(Color.parseColor("#00000000"));
			controlXMLTRACK.setValue(HA_ATTRID_E.HA_ATTRID_PLAY_STATUS,
					zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_START));
			break;
		case R.id.music_control_stop:// 选择停止
			BtnPlay.setBackgroundColor(Color.parseColor("#00000000"));
			BtnStop.setBackgroundResource(R.drawable.device_music_bg);
			BtnPause.setBackgroundColor(Color.parseColor("#00000000"));
			controlXMLTRACK.setValue(HA_ATTRID_E.HA_ATTRID_PLAY_STATUS,
					zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_STOP));
			break;
		case R.id.music_control_pause:// 选择暂停
			BtnPlay.setBackgroundColor(Color.parseColor("#00000000"));
			BtnStop.setBackgroundColor(Color.parseColor("#00000000"));
			BtnPause.setBackgroundResource(R.drawable.device_music_bg);
			controlXMLTRACK.setValue(HA_ATTRID_E.HA_ATTRID_PLAY_STATUS,
					zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_SUSPEND));
			break;
		default:
			break;
		}

	}

	// 音频源选择
	private void SwitchSound(int id) {
		// Handles two separate groups: the three tab ids switch the tab highlight and the visible
		// slider panel, the four source ids switch only the source highlight, and any other id
		// does nothing.
		switch (id) {
		case R.id.text_volume:// 选择音量调节
			text_volume.setBackgroundColor(Color.parseColor("#77999999"));
			text_volume_low.setBackgroundColor(Color.parseColor("#00999999"));
			text_volume_high.setBackgroundColor(Color.parseColor("#00999999"));
			music_volume_layout.setVisibility(View.VISIBLE);
			music_volume_low_layout.setVisibility(View.GONE);
			music_volume_high_layout.setVisibility(View.GONE);
			break;
		case R.id.text_volume_low:// 低音调节
			text_volume.setBackgroundColor(Color.parseColor("#00999999"));
			text_volume_low.setBackgroundColor(Color.parseColor("#77999999"));
			text_volume_high.setBackgroundColor(Color.parseColor("#00999999"));
			music_volume_layout.setVisibility(View.GONE);
			music_volume_low_layout.setVisibility(View.VISIBLE);
			music_volume_high_layout.setVisibility(View.GONE);
			break;
		case R.id.text_volume_high:// 高音调节
			text_volume.setBackgroundColor(Color.parseColor("#00999999"));
			text_volume_low.setBackgroundColor(Color.parseColor("#00999999"));
			text_volume_high.setBackgroundColor(Color.parseColor("#77999999"));
			music_volume_layout.setVisibility(View.GONE);
			music_volume_low_layout.setVisibility(View.GONE);
			music_volume_high_layout.setVisibility(View.VISIBLE);
			break;
		case R.id.music_text_MP3:// 选择 MP3 音频
			text_MP3.setBackgroundColor(Color.parseColor("#77999999"));
			text_CD.setBackgroundColor(Color.parseColor("#00999999"));
			text_Radio.setBackgroundColor(Color.parseColor("#00999999"));
			text_Aux.setBackgroundColor(Color.parseColor("#00999999"));
			break;
		case R.id.music_text_CD:// 选择 CD 音频
			text_MP3.setBackgroundColor(Color.parseColor("#00999999"));
			text_CD.setBackgroundColor(Color.parseColor("#77999999"));
			text_Radio.setBackgroundColor(Color.parseColor("#00999999"));
			text_Aux.setBackgroundColor(Color.parseColor("#00999999"));
			break;
		case R.id.music_text_Radio:// 选择 Radio 音频
			text_MP3.setBackgroundColor(Color.parseColor("#00999999"));
			text_CD.setBackgroundColor(Color.parseColor("#00999999"));
			text_Radio.setBackgroundColor(Color.parseColor("#77999999"));
			text_Aux.setBackgroundColor(Color.parseColor("#00999999"));
			break;
		case R.id.music_text_Aux:// 选择 AUX1 音频
			text_MP3.setBackgroundColor(Color.parseColor("#00999999"));
			text_CD.setBackgroundColor(Color.parseColor("#00999999"));
			text_Radio.setBackgroundColor(Color.parseColor("#00999999"));
			text_Aux.setBackgroundColor(Color.parseColor("#77999999"));
			break;
		default:
			break;
		}
	}

	// 监听进度条每次变化时触发(实时改变)
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Updates only the value labels while the bar moves; the commands change only in
		// onStopTrackingTouch. For example, bass progress 3 shows (3 - 7) * 2 = -8.
		switch (seekBar.getId()) {
		case R.id.music_yinliang_seekbar:
			BtnYinLiangValue.setText(String.valueOf(progress));
			break;
		case R.id.music_diyin_seekbar:
			BtnDiYinValue.setText(String.valueOf((progress - 7) * 2));
			break;
		case R.id.music_gaoyin_seekbar:
			BtnGaoYinValue.setText(String.valueOf((progress - 7) * 2));
			break;
		default:
			break;
		}
	}

	// 监听用户手指是否触摸到进度条(手指按下时)
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	// 监听进度条停止时触发(手离开进度时)
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Commits the released value into its command as a decimal string. For example, treble
		// progress 10 becomes (10 - 7) * 2 = 6 and is stored as "6".
		switch (seekBar.getId()) {
		case R.id.music_yinliang_seekbar:
			seekBarCmdId = SEEKBAR_CMD_YINLIANG;
			// Volume is stored unscaled, so progress 20 is sent as "20".
			toValueYinliang = seekBar.getProgress();
			volume = toValueYinliang;
			BtnYinLiangValue.setText(String.valueOf(toValueYinliang));
			controlXMLVOLUM.setValue(HA_ATTRID_E.HA_ATTRID_VOLUME,
					String.valueOf(volume));
			break;
		case R.id.music_diyin_seekbar:
			seekBarCmdId = SEEKBAR_CMD_DIYIN;
			toValueDiyin = (seekBar.getProgress() - 7) * 2;
			// Keeps the signed bass so reopening the zone can restore its label.
			voiceLow = toValueDiyin;
			BtnDiYinValue.setText(String.valueOf(toValueDiyin));
			controlXMLLOW.setValue(HA_ATTRID_E.HA_ATTRID_LOW_PITCH,
					String.valueOf(voiceLow));
			break;
		case R.id.music_gaoyin_seekbar:
			seekBarCmdId = SEEKBAR_CMD_GAOYIN;
			toValueGaoyin = (seekBar.getProgress() - 7) * 2;
			voiceHeight = toValueGaoyin;
			BtnGaoYinValue.setText(String.valueOf(toValueGaoyin));
			controlXMLHIGH.setValue(HA_ATTRID_E.HA_ATTRID_HIGH_PITCH,
					String.valueOf(voiceHeight));
			break;
		default:
			break;
		}
	}

}
