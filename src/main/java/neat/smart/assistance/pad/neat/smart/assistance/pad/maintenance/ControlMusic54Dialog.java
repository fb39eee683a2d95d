/*
 * Presents an editing dialog for the control commands of one music equipment and returns them as
 * an ordered ControlXML list. A constructor looks the equipment up by name, parses its range and
 * unsupport parameters into seek-bar bounds and feature flags, and, in the variant that takes a
 * list, restores pending values from saved commands. onCreate binds the views only if that parsing
 * succeeded. After that, onClick, SwitchSound and the seek-bar callbacks keep the pending toValue
 * fields and the on-screen highlights in step. Submit checks the pending state, turns it into
 * commands, passes them with the chosen delay to DialogCompleteListener and dismisses the dialog,
 * while cancel reports through DialogCancelListener.
 */
package neat.smart.assistance.pad.neat.smart.assistance.pad.maintenance;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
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
import neat.smart.assistance.pad.R;

/**
 * Implements the click and seek-bar callbacks itself, so every view wired here routes back into
 * onClick or the progress methods, which dispatch on the view id.
 */
public class ControlMusic54Dialog extends Dialog implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
	private LinearLayout music_volume_layout, music_volume_low_layout, music_volume_high_layout;
	private TextView submit, cancel,BtntimeDelay;
	private ImageView BtnOpenAll, BtnOpenCurrent, BtnCloseAll, BtnCloseCurrent, BtnPreview, BtnPlay, BtnStop, BtnPause,
			BtnNext;
	private TextView BtnYinLiangValue, BtnDiYinValue, BtnGaoYinValue, Title;
	private SeekBar yinliangSeekBar, diyinSeekBar, gaoyinSeekBar;
	private TextView text_volume, text_volume_low, text_volume_high;
	private TextView text_MP3_main, text_MP3_panel, text_CD, text_Radio, text_Aux, text_NetRadio;
	private String eqName, eqLabel;
	/**
	 * Pending volume, low-pitch and high-pitch values that submit sends; the seek bars write them
	 * only when a drag ends, and the second constructor writes them from saved commands.
	 */
	private int toValueYinliang = 0, toValueDiyin = 0, toValueGaoyin = 0;

	/**
	 * Bounds parsed from the equipment's range parameter; they stay 0 unless
	 * parseVolumeLowHighRange succeeds, and a pitch range whose min equals its max keeps that
	 * pitch command out of submit.
	 */
	private int mVolumeMax = 0, mVolumeMin = 0, mLowMax = 0, mLowMin = 0, mHighMax = 0, mHighMin = 0;
	/**
	 * Pending states where HA_ATTR_NULL means not chosen: for all on/off that means no command is
	 * sent, and for current on/off, source and play state it can block submit with a toast.
	 */
	private HA_ATTR_E toValueSrc = HA_ATTR_E.HA_ATTR_NULL, toValueOnoffCurrent = HA_ATTR_E.HA_ATTR_NULL,
			toValueOnoffAll = HA_ATTR_E.HA_ATTR_NULL, toValuePlayState = HA_ATTR_E.HA_ATTR_NULL;

	private Context context;
	private DialogCompleteListener listener;
	private DialogCancelListener cancelListener;
	/**
	 * Read only in onCreate, so ShowTimeDelay has an effect only if called before the dialog is
	 * first shown.
	 */
	private Boolean showTimeDelay = true;
	/**
	 * Delay choices in seconds for the popup list, filled in onCreate.
	 */
	private List<Integer> list = new ArrayList<Integer>();
	private MyControlListViewAdapter adapter;
	private ListView listView;
	private PopupWindow popupWindow;
	/**
	 * Selected delay in seconds; 0 is labelled as immediate, and the value is handed to the
	 * complete listener on submit.
	 */
	private int currentDelay = 0;

	private DCEquipment mEquipment = null;
	/**
	 * Cleared by either constructor when parsing fails; onCreate then binds no views, so no click
	 * or seek handlers are attached.
	 */
	private boolean mIsValidConfig = true;
	private boolean mSupportOnOffAll = true;

	/**
	 * Support flags start as supported and are turned off by parseUnsupportAttr; the source
	 * restore in onCreate calls SwitchSound directly and does not consult them.
	 */
	private boolean mSupportSrcMainMp3 = true;
	private boolean mSupportSrcPanelMp3 = true;
	private boolean mSupportSrcDvd = true;
	private boolean mSupportSrcRadio = true;
	private boolean mSupportSrcNetRadio = true;
	private boolean mSupportSrcAux = true;
	private boolean mSupportStop = true;
	private boolean mSupportPause = true;

	/* 构造函数 仅仅接收关键变量返回数据 */
	public ControlMusic54Dialog(Context context, int theme, String strName, String strLabel, String strLine,
			String subType) {
		// Parses the range first, so the unsupport flags are parsed only when the range is valid;
		// each failure shows the raw parameter text in a long toast and marks the configuration
		// invalid, and currentDelay stays 0.
		super(context, theme);
		this.context = context;
		eqName = strName;
		eqLabel = strLabel;

		DeviceConfig deviceConfig = ConfigManager.getInstance().getDeviceConfig();
		mEquipment = deviceConfig.getEquipmentByName(eqName);

		if (!parseVolumeLowHighRange()) {
			String rangeStr = mEquipment.getParamValue("range");
			Toast toast = Toast.makeText(this.context, "错误的RANGE：\n" + rangeStr, Toast.LENGTH_LONG);
			toast.show();
			mIsValidConfig = false;
		} else if (!parseUnsupportAttr()) {
			String unsupportStr = mEquipment.getParamValue("unsupport1") + "\n" + mEquipment.getParamValue("unsupport2")
					+ "\n" + mEquipment.getParamValue("unsupport3");
			Toast toast = Toast.makeText(this.context, "错误的配置信息：\n" + unsupportStr, Toast.LENGTH_LONG);
			toast.show();
			mIsValidConfig = false;
		} else {
			// Starts with nothing chosen, so submit asks for a panel state until the user picks
			// one.
			toValueOnoffAll = HA_ATTR_E.HA_ATTR_NULL;
			toValueOnoffCurrent = HA_ATTR_E.HA_ATTR_NULL;
			toValueSrc = HA_ATTR_E.HA_ATTR_NULL;
			toValuePlayState = HA_ATTR_E.HA_ATTR_NULL;
		}
	}

	/* 构造函数 接收大量的关键变量 */
	public ControlMusic54Dialog(Context context, int theme, String strName, String strLabel, String strLine,
			String subType, int delay, List<ControlXML> controls) {
		// Same parsing and failure handling as the other constructor, then restores the pending
		// values from a previously saved command list and keeps the delay as given.
		super(context, theme);
		this.context = context;
		eqName = strName;
		eqLabel = strLabel;
		currentDelay = delay;

		DeviceConfig deviceConfig = ConfigManager.getInstance().getDeviceConfig();
		mEquipment = deviceConfig.getEquipmentByName(eqName);

		if (!parseVolumeLowHighRange()) {
			String rangeStr = mEquipment.getParamValue("range");
			Toast toast = Toast.makeText(this.context, "错误的RANGE：\n" + rangeStr, Toast.LENGTH_LONG);
			toast.show();
			mIsValidConfig = false;
		} else if (!parseUnsupportAttr()) {
			String unsupportStr = mEquipment.getParamValue("unsupport1") + "\n" + mEquipment.getParamValue("unsupport2")
					+ "\n" + mEquipment.getParamValue("unsupport3");
			Toast toast = Toast.makeText(this.context, "错误的配置信息：\n" + unsupportStr, Toast.LENGTH_LONG);
			toast.show();
			mIsValidConfig = false;
		} else {

			// Each command id maps to one pending field, a later duplicate overwrites an earlier
			// one, and unrecognised ids are ignored; none of this runs when the configuration is
			// invalid.
			for (int i = 0; i < controls.size(); i++) {
				ControlXML controlXML = controls.get(i);
				HA_CMDID_E cmdid = controlXML.getCmdId();

				if (cmdid == HA_CMDID_E.HA_CMDID_DEV_BM_ALL_ON_OFF) {
					String onoffState = controlXML.getValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS);
					toValueOnoffAll = zyt.str2ha_attr(onoffState);
				} else if (cmdid == HA_CMDID_E.HA_CMDID_DEV_ON_OFF) {
					String onoffState = controlXML.getValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS);
					toValueOnoffCurrent = zyt.str2ha_attr(onoffState);
				} else if (cmdid == HA_CMDID_E.HA_CMDID_DEV_VOLUME) {
					String volumeStr = controlXML.getValue(HA_ATTRID_E.HA_ATTRID_VOLUME);
					// Falls back to the range minimum when the text is missing or not an integer;
					// a list with no volume command at all leaves the field at its initial 0.
					int volume = mVolumeMin;
					try {
						volume = Integer.parseInt(volumeStr);
					} catch (Exception e) {
						e.printStackTrace();
					}
					toValueYinliang = volume;
				} else if (cmdid == HA_CMDID_E.HA_CMDID_DEV_LOW_PITCH) {
					String diyinStr = controlXML.getValue(HA_ATTRID_E.HA_ATTRID_LOW_PITCH);
					// Falls back to the midpoint using integer division: range -14..14 gives 0,
					// range 0..15 gives 7.
					int diyin = (mLowMin + mLowMax) / 2;
					try {
						diyin = Integer.parseInt(diyinStr);
					} catch (Exception e) {
						e.printStackTrace();
					}
					toValueDiyin = diyin;
				} else if (cmdid == HA_CMDID_E.HA_CMDID_DEV_HIGH_PITCH) {
					String gaoyinStr = controlXML.getValue(HA_ATTRID_E.HA_ATTRID_HIGH_PITCH);
					// Same midpoint fallback as low pitch, taken over the high-pitch range.
					int gaoyin = (mHighMin + mHighMax) / 2;
					try {
						gaoyin = Integer.parseInt(gaoyinStr);
					} catch (Exception e) {
						e.printStackTrace();
					}
					toValueGaoyin = gaoyin;
				} else if (cmdid == HA_CMDID_E.HA_CMDID_DEV_AUDIO_SRC) {
					String sourceStr = controlXML.getValue(HA_ATTRID_E.HA_ATTRID_AUDIO_SRC);
					toValueSrc = zyt.str2ha_attr(sourceStr);
				} else if (cmdid == HA_CMDID_E.HA_CMDID_DEV_AUDIO_PLAY) {
					String playStateStr = controlXML.getValue(HA_ATTRID_E.HA_ATTRID_PLAY_STATUS);
					toValuePlayState = zyt.str2ha_attr(playStateStr);
				}

			}

		}

	}

	/* 设置按钮是否显示 */
	public void ShowTimeDelay(Boolean ShowTimeDelay) {
		// Only stores the flag; onCreate applies it, so call this before show().
		showTimeDelay = ShowTimeDelay;
	}

	/* 关于Dialog关闭的两个接口 */
	public void setOnDialogCompleteListener(DialogCompleteListener listener) {
		// The listener is read at submit time; without one the dialog still dismisses and the
		// built commands go nowhere.
		this.listener = listener;
	}

	/**
	 * The cancel listener is called only from the cancel button's click, just before dismiss.
	 */
	public void setOnDialogCancelListenerListener(DialogCancelListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	/**
	 * Sets the layout, then, only for a valid configuration, binds every view, sizes the three
	 * seek bars from the parsed ranges, builds the delay popup and shows the restored state in the
	 * button images; with an invalid configuration the layout appears with no handlers bound.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_control_music54_dialog_layout);

		if (mIsValidConfig == true) {
			// 找到相关控件
			BtnYinLiangValue = (TextView) findViewById(R.id.music_yinliang_value);
			yinliangSeekBar = (SeekBar) findViewById(R.id.music_yinliang_seekbar);
			// The listener is attached before setProgress, so setProgress triggers
			// onProgressChanged; the setText that follows then shows the exact stored value.
			yinliangSeekBar.setOnSeekBarChangeListener(this);
			// Progress is an offset from the minimum: range 5..40 gives max 35, and a stored 20
			// gives progress 15, which onProgressChanged maps back to 5 + 15 = 20.
			yinliangSeekBar.setMax(mVolumeMax - mVolumeMin);
			yinliangSeekBar.setProgress(toValueYinliang - mVolumeMin);
			BtnYinLiangValue.setText("" + toValueYinliang);

			BtnDiYinValue = (TextView) findViewById(R.id.music_diyin_value);
			diyinSeekBar = (SeekBar) findViewById(R.id.music_diyin_seekbar);
			diyinSeekBar.setOnSeekBarChangeListener(this);
			// Progress counts steps of two from the minimum: range -14..14 gives max 14, and a
			// stored 4 gives progress 9, mapped back as (-7 + 9) * 2 = 4. An odd stored 5 also
			// lands on progress 9, so it is the setText below that shows 5.
			diyinSeekBar.setMax((mLowMax - mLowMin) / 2);
			diyinSeekBar.setProgress((toValueDiyin - mLowMin) / 2);
			BtnDiYinValue.setText("" + toValueDiyin);

			BtnGaoYinValue = (TextView) findViewById(R.id.music_gaoyin_value);
			gaoyinSeekBar = (SeekBar) findViewById(R.id.music_gaoyin_seekbar);
			gaoyinSeekBar.setOnSeekBarChangeListener(this);
			// Same two-step mapping, taken over the high-pitch range.
			gaoyinSeekBar.setMax((mHighMax - mHighMin) / 2);
			gaoyinSeekBar.setProgress((toValueGaoyin - mHighMin) / 2);
			BtnGaoYinValue.setText("" + toValueGaoyin);

			// One panel per tab; SwitchSound makes exactly one of them visible.
			music_volume_layout = (LinearLayout) findViewById(R.id.music_volume_control);
			music_volume_low_layout = (LinearLayout) findViewById(R.id.music_volume_low);
			music_volume_high_layout = (LinearLayout) findViewById(R.id.music_volume_high);

			text_volume = (TextView) findViewById(R.id.text_volume);
			text_volume_low = (TextView) findViewById(R.id.text_volume_low);
			text_volume_high = (TextView) findViewById(R.id.text_volume_high);

			// These three text views act as tabs, and onClick routes each of them to SwitchSound.
			text_volume.setOnClickListener(this);
			text_volume_low.setOnClickListener(this);
			text_volume_high.setOnClickListener(this);

			// 音源选项
			text_MP3_main = (TextView) findViewById(R.id.music_text_mainMP3);
			text_MP3_panel = (TextView) findViewById(R.id.music_text_panelMP3);
			text_CD = (TextView) findViewById(R.id.music_text_CD);
			text_Radio = (TextView) findViewById(R.id.music_text_Radio);
			text_Aux = (TextView) findViewById(R.id.music_text_Aux);
			text_NetRadio = (TextView) findViewById(R.id.music_text_NetRadio);

			// onClick checks source taps against the support flags before it changes the pending
			// source.
			text_MP3_main.setOnClickListener(this);
			text_MP3_panel.setOnClickListener(this);
			text_CD.setOnClickListener(this);
			text_Radio.setOnClickListener(this);
			text_Aux.setOnClickListener(this);
			text_NetRadio.setOnClickListener(this);

			// 开启按钮
			BtnOpenAll = (ImageView) findViewById(R.id.music_open_all);
			// The image buttons route to onClick, which switches on their ids.
			BtnOpenAll.setOnClickListener(this);
			BtnCloseAll = (ImageView) findViewById(R.id.music_close_all);
			BtnCloseAll.setOnClickListener(this);
			BtnOpenCurrent = (ImageView) findViewById(R.id.music_open_current);
			BtnOpenCurrent.setOnClickListener(this);
			BtnCloseCurrent = (ImageView) findViewById(R.id.music_close_current);
			BtnCloseCurrent.setOnClickListener(this);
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

			// 获取 时间延时 按钮
			BtntimeDelay = (TextView) findViewById(R.id.time_delay);
			BtntimeDelay.setOnClickListener(this);

			// 判断是否显示
			if (showTimeDelay == false) {
				BtntimeDelay.setVisibility(View.GONE);
			}

			// 获取外面传进来的值
			String strDelay;
			// Delay label: 0 reads as immediate, and any other value reads as that number of
			// seconds.
			if (currentDelay == 0) {
				strDelay = "延时：立即";
			} else {
				strDelay = "延时：" + String.valueOf(currentDelay) + "秒";
			}
			BtntimeDelay.setText(strDelay);

			// The popup is created once here and reused; each tap on the delay button shows it
			// again.
			View view = getLayoutInflater().inflate(R.layout.popupwindow_equipment_delay_layout, null);
			popupWindow = new PopupWindow(view, ActionBar.LayoutParams.WRAP_CONTENT,
					ActionBar.LayoutParams.WRAP_CONTENT);
			popupWindow.setFocusable(true);
			// An empty BitmapDrawable background is set so that, together with focusable and
			// outside-touchable, a touch outside the popup dismisses it; on older platform
			// versions a PopupWindow needs a background for that.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(true);
			listView = (ListView) view.findViewById(R.id.spinner_list);
			// Options 0, 3, 6 and 9 seconds, from i * 3 for i = 0..3.
			for (int i = 0; i <= 3; i++) {
				list.add(i * 3);
			}
			adapter = new MyControlListViewAdapter(context, list);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Picking an option updates both the pending delay and the label, then closes
					// only the popup and leaves the dialog open.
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

			Title = (TextView) findViewById(R.id.music_title);
			Title.setText(eqLabel);

			submit = (TextView) findViewById(R.id.TextView_submit);
			cancel = (TextView) findViewById(R.id.TextView_cancel);
			submit.setOnClickListener(this);
			cancel.setOnClickListener(this);

			// Both images are reset to their plain versions first, so that at most one of the pair
			// is highlighted.
			BtnOpenAll.setImageResource(R.drawable.bgmusic_open_all);
			BtnCloseAll.setImageResource(R.drawable.bgmusic_close_all);
			// Any restored value other than ON or OFF becomes NULL, which means no all on/off
			// command.
			if (toValueOnoffAll == HA_ATTR_E.HA_ATTR_ON) {
				BtnOpenAll.setImageResource(R.drawable.bgmusic_open_all_green);
			} else if (toValueOnoffAll == HA_ATTR_E.HA_ATTR_OFF) {
				BtnCloseAll.setImageResource(R.drawable.bgmusic_close_all_green);
			} else {
				toValueOnoffAll = HA_ATTR_E.HA_ATTR_NULL;
			}

			BtnOpenCurrent.setImageResource(R.drawable.music_open_current);
			BtnCloseCurrent.setImageResource(R.drawable.music_close_current);
			// Only the images are set here; a tap on these buttons also updates the value labels
			// and the enabled states.
			if (toValueOnoffCurrent == HA_ATTR_E.HA_ATTR_ON) {
				BtnOpenCurrent.setImageResource(R.drawable.music_open_current_green);
			} else if (toValueOnoffCurrent == HA_ATTR_E.HA_ATTR_OFF) {
				BtnCloseCurrent.setImageResource(R.drawable.music_close_current_green);
			} else {
				toValueOnoffCurrent = HA_ATTR_E.HA_ATTR_NULL;
			}

			// A restored source is highlighted through SwitchSound directly, and unknown values
			// reset to NULL.
			if (toValueSrc == HA_ATTR_E.HA_ATTR_MP3_MAIN) {
				SwitchSound(R.id.music_text_mainMP3);
			} else if (toValueSrc == HA_ATTR_E.HA_ATTR_MP3) {
				SwitchSound(R.id.music_text_panelMP3);
			} else if (toValueSrc == HA_ATTR_E.HA_ATTR_DVD) {
				SwitchSound(R.id.music_text_CD);
			} else if (toValueSrc == HA_ATTR_E.HA_ATTR_RADIO) {
				SwitchSound(R.id.music_text_Radio);
			} else if (toValueSrc == HA_ATTR_E.HA_ATTR_NETRADIO) {
				SwitchSound(R.id.music_text_NetRadio);
			} else if (toValueSrc == HA_ATTR_E.HA_ATTR_AUX1) {
				SwitchSound(R.id.music_text_Aux);
			} else {
				toValueSrc = HA_ATTR_E.HA_ATTR_NULL;
			}

			// The volume panel is the default tab.
			SwitchSound(R.id.text_volume);
			// Restoring the play state reuses onClick, so the highlight matches a tap; an
			// unsupported stop or pause shows its toast and no highlight, while the pending value
			// stays as restored.
			if (toValuePlayState == HA_ATTR_E.HA_ATTR_START) {
				onClick(BtnPlay);
			} else if (toValuePlayState == HA_ATTR_E.HA_ATTR_SUSPEND) {
				onClick(BtnPause);
			} else if (toValuePlayState == HA_ATTR_E.HA_ATTR_STOP) {
				onClick(BtnStop);
			} else {
				toValuePlayState = HA_ATTR_E.HA_ATTR_NULL;
			}
		}
	}

	/**
	 * Single dispatcher for every clickable view; apart from submit and cancel it only updates
	 * pending fields and button looks, and nothing is reported until submit.
	 */
	@Override
	public void onClick(View v) {
		Boolean onlyOff;

		switch (v.getId()) {
		// Builds commands in a fixed order: all on/off, current on/off, source, volume, low pitch,
		// high pitch, play state. Example: all ON, current ON, source DVD, low range 0..0, high
		// range -14..14 and play START give six commands, with low pitch left out.
		case R.id.TextView_submit: {
			List<ControlXML> controlXMLs = new ArrayList<ControlXML>();

			// Optional: sent only when one of the two all buttons is highlighted.
			if (toValueOnoffAll != HA_ATTR_E.HA_ATTR_NULL) {
				ControlXML onoffAllXml = new ControlXML();
				onoffAllXml.setCmdId(HA_CMDID_E.HA_CMDID_DEV_BM_ALL_ON_OFF);
				onoffAllXml.setEqName(mEquipment.getName());
				// Every command carries the equipment name and the equipment id as LINE;
				// addZigbeeTo485Attrs may then add a child and set LINE again.
				onoffAllXml.setValue(HA_ATTRID_E.HA_ATTRID_LINE, mEquipment.getEquipmentid());
				onoffAllXml.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, zyt.ha_attr2str(toValueOnoffAll));
				addZigbeeTo485Attrs(onoffAllXml);
				controlXMLs.add(onoffAllXml);
			}

			// A current on/off state is required; without it the else branch below only shows a
			// toast and keeps the dialog open.
			if (toValueOnoffCurrent != HA_ATTR_E.HA_ATTR_NULL) {
				ControlXML onoffCurrent = new ControlXML();
				onoffCurrent.setCmdId(HA_CMDID_E.HA_CMDID_DEV_ON_OFF);
				onoffCurrent.setEqName(mEquipment.getName());
				onoffCurrent.setValue(HA_ATTRID_E.HA_ATTRID_LINE, mEquipment.getEquipmentid());
				onoffCurrent.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, zyt.ha_attr2str(toValueOnoffCurrent));
				addZigbeeTo485Attrs(onoffCurrent);
				controlXMLs.add(onoffCurrent);

				// When current is OFF only the on/off commands are sent, so neither source nor
				// play state is required.
				if (toValueOnoffCurrent == HA_ATTR_E.HA_ATTR_OFF) {
					onlyOff = true;
				} else {
					onlyOff = false;
				}

				if (onlyOff == false) {
					// Returning here discards the commands built so far and leaves the dialog open
					// so the user can pick a source.
					if (toValueSrc == HA_ATTR_E.HA_ATTR_NULL) {
						Toast toast = Toast.makeText(this.context, "请选择音源", Toast.LENGTH_SHORT);
						toast.show();
						return;
					}
					ControlXML srcXml = new ControlXML();
					srcXml.setCmdId(HA_CMDID_E.HA_CMDID_DEV_AUDIO_SRC);
					srcXml.setEqName(mEquipment.getName());
					srcXml.setValue(HA_ATTRID_E.HA_ATTRID_LINE, mEquipment.getEquipmentid());
					srcXml.setValue(HA_ATTRID_E.HA_ATTRID_AUDIO_SRC, zyt.ha_attr2str(toValueSrc));
					addZigbeeTo485Attrs(srcXml);
					controlXMLs.add(srcXml);
					
					// Volume is always sent once the panel is on, using the value committed by the
					// last completed drag or by the restore.
					ControlXML volumeXml = new ControlXML();
					volumeXml.setCmdId(HA_CMDID_E.HA_CMDID_DEV_VOLUME);
					volumeXml.setEqName(mEquipment.getName());
					volumeXml.setValue(HA_ATTRID_E.HA_ATTRID_LINE, mEquipment.getEquipmentid());
					volumeXml.setValue(HA_ATTRID_E.HA_ATTRID_VOLUME, "" + toValueYinliang);
					addZigbeeTo485Attrs(volumeXml);
					controlXMLs.add(volumeXml);

					// Pitch commands are sent only for a range with min below max; equal bounds
					// keep them out.
					if (mLowMin < mLowMax) {
						ControlXML lowXml = new ControlXML();
						lowXml.setCmdId(HA_CMDID_E.HA_CMDID_DEV_LOW_PITCH);
						lowXml.setEqName(mEquipment.getName());
						lowXml.setValue(HA_ATTRID_E.HA_ATTRID_LINE, mEquipment.getEquipmentid());
						lowXml.setValue(HA_ATTRID_E.HA_ATTRID_LOW_PITCH, "" + toValueDiyin);
						addZigbeeTo485Attrs(lowXml);
						controlXMLs.add(lowXml);
					}

					if (mHighMin < mHighMax) {
						ControlXML highXml = new ControlXML();
						highXml.setCmdId(HA_CMDID_E.HA_CMDID_DEV_HIGH_PITCH);
						highXml.setEqName(mEquipment.getName());
						highXml.setValue(HA_ATTRID_E.HA_ATTRID_LINE, mEquipment.getEquipmentid());
						highXml.setValue(HA_ATTRID_E.HA_ATTRID_HIGH_PITCH, "" + toValueGaoyin);
						addZigbeeTo485Attrs(highXml);
						controlXMLs.add(highXml);
					}

					// Play state is checked after the other commands are built, so a missing one
					// also discards them.
					if (toValuePlayState == HA_ATTR_E.HA_ATTR_NULL) {
						Toast toast = Toast.makeText(this.context, "请选择播放状态", Toast.LENGTH_SHORT);
						toast.show();
						return;
					}
					ControlXML playXml = new ControlXML();
					playXml.setCmdId(HA_CMDID_E.HA_CMDID_DEV_AUDIO_PLAY);
					playXml.setEqName(mEquipment.getName());
					playXml.setValue(HA_ATTRID_E.HA_ATTRID_LINE, mEquipment.getEquipmentid());
					playXml.setValue(HA_ATTRID_E.HA_ATTRID_PLAY_STATUS, zyt.ha_attr2str(toValuePlayState));
					addZigbeeTo485Attrs(playXml);
					controlXMLs.add(playXml);
				}

				// Delay and list go out together, and dismiss follows whether or not a listener is
				// set.
				if (listener != null) {
					listener.onCompleteResult(currentDelay, controlXMLs);
				}
				dismiss();
			} else {
				Toast toast = Toast.makeText(this.context, "请选择面板状态", Toast.LENGTH_SHORT);
				toast.show();
			}
			break;
		}
		// Shows the shared delay popup centred in the window that holds the button.
		case R.id.time_delay:
			popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
			break;
		// Notifies the cancel listener before dismissing; no pending values are reported.
		case R.id.TextView_cancel:
			if (cancelListener != null) {
				cancelListener.onCancelResult();
			}
			dismiss();
			break;
		// All-on and all-off form a three-state choice: tapping the highlighted one clears it to
		// NULL, and tapping the other selects that one; both are blocked when unsupport1 index 0
		// is 1.
		case R.id.music_open_all: {
			if (!mSupportOnOffAll) {
				Toast toast = Toast.makeText(this.context, "不支持此选项", Toast.LENGTH_SHORT);
				toast.show();
			} else {
				if (toValueOnoffAll == HA_ATTR_E.HA_ATTR_ON) {
					toValueOnoffAll = HA_ATTR_E.HA_ATTR_NULL;
					BtnOpenAll.setImageResource(R.drawable.bgmusic_open_all);
					BtnCloseAll.setImageResource(R.drawable.bgmusic_close_all);
				} else {
					toValueOnoffAll = HA_ATTR_E.HA_ATTR_ON;
					BtnOpenAll.setImageResource(R.drawable.bgmusic_open_all_green);
					BtnCloseAll.setImageResource(R.drawable.bgmusic_close_all);
				}
			}

			break;
		}
		case R.id.music_close_all: {
			if (!mSupportOnOffAll) {
				Toast toast = Toast.makeText(this.context, "不支持此选项", Toast.LENGTH_SHORT);
				toast.show();
			} else {
				if (toValueOnoffAll == HA_ATTR_E.HA_ATTR_OFF) {
					toValueOnoffAll = HA_ATTR_E.HA_ATTR_NULL;
					BtnOpenAll.setImageResource(R.drawable.bgmusic_open_all);
					BtnCloseAll.setImageResource(R.drawable.bgmusic_close_all);
				} else {
					toValueOnoffAll = HA_ATTR_E.HA_ATTR_OFF;
					BtnOpenAll.setImageResource(R.drawable.bgmusic_open_all);
					BtnCloseAll.setImageResource(R.drawable.bgmusic_close_all_green);
				}
			}
			break;
		}
		// Each source tap is gated by its own support flag; when allowed, it sets the pending
		// source and moves the highlight through SwitchSound.
		case R.id.music_text_mainMP3:
			if(!mSupportSrcMainMp3) {
				Toast toast = Toast.makeText(this.context, "不支持此音源", Toast.LENGTH_SHORT);
				toast.show();
			} else {
				toValueSrc = HA_ATTR_E.HA_ATTR_MP3_MAIN;
				SwitchSound(R.id.music_text_mainMP3);
			}
			break;
		case R.id.music_text_panelMP3:
			if(!mSupportSrcPanelMp3) {
				Toast toast = Toast.makeText(this.context, "不支持此音源", Toast.LENGTH_SHORT);
				toast.show();
			} else {
				toValueSrc = HA_ATTR_E.HA_ATTR_MP3;
				SwitchSound(R.id.music_text_panelMP3);
			}
			break;
		case R.id.music_text_CD:
			if(!mSupportSrcDvd) {
				Toast toast = Toast.makeText(this.context, "不支持此音源", Toast.LENGTH_SHORT);
				toast.show();
			} else {
				toValueSrc = HA_ATTR_E.HA_ATTR_DVD;
				SwitchSound(R.id.music_text_CD);
			}
			break;
		case R.id.music_text_Radio:
			if(!mSupportSrcRadio) {
				Toast toast = Toast.makeText(this.context, "不支持此音源", Toast.LENGTH_SHORT);
				toast.show();
			} else {
				toValueSrc = HA_ATTR_E.HA_ATTR_RADIO;
				SwitchSound(R.id.music_text_Radio);
			}
			break;
		case R.id.music_text_NetRadio:
			if(!mSupportSrcNetRadio) {
				Toast toast = Toast.makeText(this.context, "不支持此音源", Toast.LENGTH_SHORT);
				toast.show();
			} else {
				toValueSrc = HA_ATTR_E.HA_ATTR_NETRADIO;
				SwitchSound(R.id.music_text_NetRadio);
			}
			break;
		case R.id.music_text_Aux:
			if(!mSupportSrcAux) {
				Toast toast = Toast.makeText(this.context, "不支持此音源", Toast.LENGTH_SHORT);
				toast.show();
			} else {
				toValueSrc = HA_ATTR_E.HA_ATTR_AUX1;
				SwitchSound(R.id.music_text_Aux);
			}
			break;
		// Tab taps only change which panel is visible and leave every pending value as it is.
		case R.id.text_volume:
			SwitchSound(R.id.text_volume);
			break;
		case R.id.text_volume_low:
			SwitchSound(R.id.text_volume_low);
			break;
		case R.id.text_volume_high:
			SwitchSound(R.id.text_volume_high);
			break;
		// Unlike the all buttons, open current is not a toggle: it always sets ON, shows the
		// stored pending values again and re-enables the controls that close current disabled.
		case R.id.music_open_current:
			toValueOnoffCurrent = HA_ATTR_E.HA_ATTR_ON;
			BtnOpenCurrent.setImageResource(R.drawable.music_open_current_green);
			BtnCloseCurrent.setImageResource(R.drawable.music_close_current);
			BtnDiYinValue.setText("" + toValueDiyin);
			BtnGaoYinValue.setText("" + toValueGaoyin);
			BtnYinLiangValue.setText("" + toValueYinliang);

			text_volume.setEnabled(true);
			text_volume_high.setEnabled(true);
			text_volume_low.setEnabled(true);
			BtnPause.setEnabled(true);
			BtnPlay.setEnabled(true);
			BtnStop.setEnabled(true);
			yinliangSeekBar.setEnabled(true);
			gaoyinSeekBar.setEnabled(true);
			diyinSeekBar.setEnabled(true);

			text_MP3_main.setEnabled(true);
			text_MP3_panel.setEnabled(true);
			text_CD.setEnabled(true);
			text_Radio.setEnabled(true);
			text_Aux.setEnabled(true);
			text_NetRadio.setEnabled(true);
			break;
		// Closing shows dashes and disables the controls but keeps the pending values, so opening
		// again shows the same numbers.
		case R.id.music_close_current:
			toValueOnoffCurrent = HA_ATTR_E.HA_ATTR_OFF;
			BtnOpenCurrent.setImageResource(R.drawable.music_open_current);
			BtnCloseCurrent.setImageResource(R.drawable.music_close_current_green);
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

			text_MP3_main.setEnabled(false);
			text_MP3_panel.setEnabled(false);
			text_CD.setEnabled(false);
			text_Radio.setEnabled(false);
			text_Aux.setEnabled(false);
			text_NetRadio.setEnabled(false);
			break;
		// Play has no support flag; the selected button gets the shared background and the other
		// two are made transparent.
		case R.id.music_control_play:
			toValuePlayState = HA_ATTR_E.HA_ATTR_START;
			BtnPlay.setBackgroundResource(R.drawable.device_music_bg);
			BtnStop.setBackgroundColor(Color.parseColor("#00000000"));
			BtnPause.setBackgroundColor(Color.parseColor("#00000000"));
			break;
		// Stop and pause are gated by the flags read from unsupport1 indexes 1 and 2.
		case R.id.music_control_stop:
			if(!mSupportStop) {
				Toast toast = Toast.makeText(this.context, "不支持此选项", Toast.LENGTH_SHORT);
				toast.show();
			} else {
				toValuePlayState = HA_ATTR_E.HA_ATTR_STOP;
				BtnPlay.setBackgroundColor(Color.parseColor("#00000000"));
				BtnStop.setBackgroundResource(R.drawable.device_music_bg);
				BtnPause.setBackgroundColor(Color.parseColor("#00000000"));
			}
			break;
		case R.id.music_control_pause:
			if(!mSupportPause) {
				Toast toast = Toast.makeText(this.context, "不支持此选项", Toast.LENGTH_SHORT);
				toast.show();
			} else {
				toValuePlayState = HA_ATTR_E.HA_ATTR_SUSPEND;
				BtnPlay.setBackgroundColor(Color.parseColor("#00000000"));
				BtnStop.setBackgroundColor(Color.parseColor("#00000000"));
				BtnPause.setBackgroundResource(R.drawable.device_music_bg);
			}
			break;
		}
	}

	/**
	 * Handles two independent groups by view id: a source id highlights that source and clears the
	 * other five, while a tab id highlights that tab and shows only its panel. The highlight is
	 * grey with alpha 0x77, cleared items use the same grey with alpha 0, and ids from neither
	 * group are ignored.
	 */
	private void SwitchSound(int SoundSrc) {
		switch (SoundSrc) {
		case R.id.music_text_mainMP3:
			// All six are cleared first and then the chosen one is set, which keeps exactly one
			// source highlighted.
			text_MP3_main.setBackgroundColor(Color.parseColor("#00999999"));
			text_MP3_panel.setBackgroundColor(Color.parseColor("#00999999"));
			text_CD.setBackgroundColor(Color.parseColor("#00999999"));
			text_Radio.setBackgroundColor(Color.parseColor("#00999999"));
			text_Aux.setBackgroundColor(Color.parseColor("#00999999"));
			text_NetRadio.setBackgroundColor(Color.parseColor("#00999999"));
			text_MP3_main.setBackgroundColor(Color.parseColor("#77999999"));
			break;
		case R.id.music_text_panelMP3:
			text_MP3_main.setBackgroundColor(Color.parseColor("#00999999"));
			text_MP3_panel.setBackgroundColor(Color.parseColor("#00999999"));
			text_CD.setBackgroundColor(Color.parseColor("#00999999"));
			text_Radio.setBackgroundColor(Color.parseColor("#00999999"));
			text_Aux.setBackgroundColor(Color.parseColor("#00999999"));
			text_NetRadio.setBackgroundColor(Color.parseColor("#00999999"));
			text_MP3_panel.setBackgroundColor(Color.parseColor("#77999999"));
			break;
		case R.id.music_text_CD:
			text_MP3_main.setBackgroundColor(Color.parseColor("#00999999"));
			text_MP3_panel.setBackgroundColor(Color.parseColor("#00999999"));
			text_CD.setBackgroundColor(Color.parseColor("#00999999"));
			text_Radio.setBackgroundColor(Color.parseColor("#00999999"));
			text_Aux.setBackgroundColor(Color.parseColor("#00999999"));
			text_NetRadio.setBackgroundColor(Color.parseColor("#00999999"));
			text_CD.setBackgroundColor(Color.parseColor("#77999999"));
			break;
		case R.id.music_text_Radio:
			text_MP3_main.setBackgroundColor(Color.parseColor("#00999999"));
			text_MP3_panel.setBackgroundColor(Color.parseColor("#00999999"));
			text_CD.setBackgroundColor(Color.parseColor("#00999999"));
			text_Radio.setBackgroundColor(Color.parseColor("#00999999"));
			text_Aux.setBackgroundColor(Color.parseColor("#00999999"));
			text_NetRadio.setBackgroundColor(Color.parseColor("#00999999"));
			text_Radio.setBackgroundColor(Color.parseColor("#77999999"));
			break;
		case R.id.music_text_NetRadio:
			text_MP3_main.setBackgroundColor(Color.parseColor("#00999999"));
			text_MP3_panel.setBackgroundColor(Color.parseColor("#00999999"));
			text_CD.setBackgroundColor(Color.parseColor("#00999999"));
			text_Radio.setBackgroundColor(Color.parseColor("#00999999"));
			text_Aux.setBackgroundColor(Color.parseColor("#00999999"));
			text_NetRadio.setBackgroundColor(Color.parseColor("#00999999"));
			text_NetRadio.setBackgroundColor(Color.parseColor("#77999999"));
			break;
		case R.id.music_text_Aux:
			text_MP3_main.setBackgroundColor(Color.parseColor("#00999999"));
			text_MP3_panel.setBackgroundColor(Color.parseColor("#00999999"));
			text_CD.setBackgroundColor(Color.parseColor("#00999999"));
			text_Radio.setBackgroundColor(Color.parseColor("#00999999"));
			text_Aux.setBackgroundColor(Color.parseColor("#00999999"));
			text_NetRadio.setBackgroundColor(Color.parseColor("#00999999"));
			text_Aux.setBackgroundColor(Color.parseColor("#77999999"));
			break;
		// Tab cases also switch panel visibility, using GONE so that hidden panels take no layout
		// space.
		case R.id.text_volume:
			text_volume.setBackgroundColor(Color.parseColor("#77999999"));
			text_volume_low.setBackgroundColor(Color.parseColor("#00999999"));
			text_volume_high.setBackgroundColor(Color.parseColor("#00999999"));
			music_volume_layout.setVisibility(View.VISIBLE);
			music_volume_low_layout.setVisibility(View.GONE);
			music_volume_high_layout.setVisibility(View.GONE);
			break;
		case R.id.text_volume_low:
			text_volume.setBackgroundColor(Color.parseColor("#00999999"));
			text_volume_low.setBackgroundColor(Color.parseColor("#77999999"));
			text_volume_high.setBackgroundColor(Color.parseColor("#00999999"));
			music_volume_layout.setVisibility(View.GONE);
			music_volume_low_layout.setVisibility(View.VISIBLE);
			music_volume_high_layout.setVisibility(View.GONE);
			break;
		case R.id.text_volume_high:
			text_volume.setBackgroundColor(Color.parseColor("#00999999"));
			text_volume_low.setBackgroundColor(Color.parseColor("#00999999"));
			text_volume_high.setBackgroundColor(Color.parseColor("#77999999"));
			music_volume_layout.setVisibility(View.GONE);
			music_volume_low_layout.setVisibility(View.GONE);
			music_volume_high_layout.setVisibility(View.VISIBLE);
			break;
		}

	}

	/**
	 * Updates only the value label while the bar moves; the pending field is written in
	 * onStopTrackingTouch, so a value shown here is sent only once a drag has ended.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		int nowValue = 0;
		switch (seekBar.getId()) {
		case R.id.music_yinliang_seekbar:
			// progress 0..(mVolumeMax - mVolumeMin) 对应 mVolumeMin..mVolumeMax
			nowValue = mVolumeMin + seekBar.getProgress();
			BtnYinLiangValue.setText("" + nowValue);
			break;
		case R.id.music_diyin_seekbar:
			// 低音以 2 为步长调整
			nowValue = (mLowMin/2 + seekBar.getProgress()) * 2;
			BtnDiYinValue.setText("" + nowValue);
			break;
		case R.id.music_gaoyin_seekbar:
			// 高音以 2 为步长调整
			nowValue = (mHighMin/2 + seekBar.getProgress()) * 2;
			BtnGaoYinValue.setText("" + nowValue);
			break;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * Commits the bar value to the pending field with the same mapping as onProgressChanged.
	 * Example for high range -14..14: progress 10 gives (-7 + 10) * 2 = 6.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		int nowValue = 0;
		switch (seekBar.getId()) {
		case R.id.music_yinliang_seekbar:
			nowValue = mVolumeMin + seekBar.getProgress();
			BtnYinLiangValue.setText("" + nowValue);
			toValueYinliang = nowValue;
			break;
		case R.id.music_diyin_seekbar:
			// Java integer division truncates toward zero, so a minimum of -15 gives -7, and
			// progress 0 shows -14.
			nowValue = (mLowMin/2 + seekBar.getProgress()) * 2;
			BtnDiYinValue.setText("" + nowValue);
			toValueDiyin = nowValue;
			break;
		case R.id.music_gaoyin_seekbar:
			nowValue = (mHighMin/2 + seekBar.getProgress()) * 2;
			BtnGaoYinValue.setText("" + nowValue);
			toValueGaoyin = nowValue;
			break;
		}
	}

	/**
	 * Reads unsupport1 and unsupport2 as comma lists that must each have exactly eight fields; a
	 * field equal to 1 marks that feature unsupported, and anything else leaves it supported.
	 * unsupport1 gives all on/off, stop and pause at indexes 0 to 2, unsupport2 gives the six
	 * sources at indexes 0 to 5, the remaining fields are not read, and unsupport3 appears only in
	 * the constructors' error toast.
	 */
	private boolean parseUnsupportAttr() {
		boolean result = true;
		try {

			String unsupports1 = mEquipment.getParamValue("unsupport1");
			LogUtil.getInstance().Log_Error("unsupport1: " + unsupports1);
			String[] unsupports1List = unsupports1.split(",");
			// A list of the wrong length fails the result, but the second list is still parsed;
			// String.split drops trailing empty fields, so 0,0,0,0,0,0,0, yields seven fields and
			// fails.
			if (unsupports1List.length == 8) {
				mSupportOnOffAll = unsupports1List[0].equalsIgnoreCase("1") ? false : true;
				mSupportStop = unsupports1List[1].equalsIgnoreCase("1") ? false : true;
				mSupportPause = unsupports1List[2].equalsIgnoreCase("1") ? false : true;
			} else {
				result = false;
			}

			String unsupports2 = mEquipment.getParamValue("unsupport2");
			LogUtil.getInstance().Log_Error("unsupport2: " + unsupports2);
			String[] unsupports2List = unsupports2.split(",");
			if (unsupports2List.length == 8) {
				mSupportSrcMainMp3 = unsupports2List[0].equalsIgnoreCase("1") ? false : true;
				mSupportSrcPanelMp3 = unsupports2List[1].equalsIgnoreCase("1") ? false : true;
				mSupportSrcDvd = unsupports2List[2].equalsIgnoreCase("1") ? false : true;
				mSupportSrcRadio = unsupports2List[3].equalsIgnoreCase("1") ? false : true;
				mSupportSrcNetRadio = unsupports2List[4].equalsIgnoreCase("1") ? false : true;
				mSupportSrcAux = unsupports2List[5].equalsIgnoreCase("1") ? false : true;
			} else {
				result = false;
			}

		} catch (Exception e) {
			// Any exception, such as split being called on a null value, fails the parse; flags
			// set before the exception keep their new values.
			e.printStackTrace();

			result = false;
		}

		return result;
	}

	/**
	 * Parses range as three min,max pairs separated by semicolons, in the order volume; high
	 * pitch; low pitch. For example, 0,40;-14,14;-10,10 gives volume 0..40, high -14..14 and low
	 * -10..10. The fields are written only on success, so after a failure they all stay 0.
	 */
	private boolean parseVolumeLowHighRange() {
		boolean result = true;
		int volumeMin = 0, volumeMax = 0, highMin = 0, highMax = 0, lowMin = 0, lowMax = 0;

		String ranges = mEquipment.getParamValue("range");
		LogUtil.getInstance().Log_Error("ranges: " + ranges);
		try {
			// A missing pair or number throws an index-out-of-bounds or number-format exception
			// and lands in the catch; spaces are not trimmed, so 0, 40 fails, while extra pairs or
			// numbers after the first two are ignored.
			String[] rangeItems = ranges.split(";");

			String volumeRange = rangeItems[0];
			String[] volumeItems = volumeRange.split(",");
			volumeMin = Integer.valueOf(volumeItems[0]);
			volumeMax = Integer.valueOf(volumeItems[1]);

			String highRange = rangeItems[1];
			String[] highItems = highRange.split(",");
			highMin = Integer.valueOf(highItems[0]);
			highMax = Integer.valueOf(highItems[1]);

			String lowRange = rangeItems[2];
			String[] lowItems = lowRange.split(",");
			lowMin = Integer.valueOf(lowItems[0]);
			lowMax = Integer.valueOf(lowItems[1]);

			// Equal bounds pass; they are what later keeps a pitch command out of submit.
			if (volumeMin > volumeMax || lowMin > lowMax || highMin > highMax) {
				result = false;
			}

		} catch (Exception e) {
			e.printStackTrace();
			volumeMin = 0;
			volumeMax = 0;

			highMin = 0;
			highMax = 0;

			lowMin = 0;
			lowMax = 0;
			result = false;
		} finally {
			// Runs after either path; after the catch all locals are 0, so only the result already
			// set to false matters.
			if (volumeMin > volumeMax || lowMin > lowMax || highMin > highMax) {
				result = false;
			}
		}

		if (result) {
			mVolumeMax = volumeMax;
			mVolumeMin = volumeMin;

			mLowMin = lowMin;
			mLowMax = lowMax;

			mHighMin = highMin;
			mHighMax = highMax;
		}

		return result;
	}

	/**
	 * Acts only when the equipment's control equipment name is 43, ignoring case. A non-empty
	 * sub_type parameter is then attached as a text child under an id built with zyt.id2str, and a
	 * non-empty line parameter is written as LINE; every builder in submit calls this after its
	 * own LINE setValue, so this LINE is written last.
	 */
	private void addZigbeeTo485Attrs(ControlXML controlXML) {
		if (mEquipment.getControlequipmentname().equalsIgnoreCase("43")) {
			String sub_type = mEquipment.getParamValue("sub_type");
			final String line = mEquipment.getParamValue("line");
			if (sub_type.equalsIgnoreCase("")) {
				// do Nothing.
			} else {
				String s_id = "X" + zyt.id2str(65281);
				controlXML.set_txt_child(s_id, sub_type);
			}

			if (line.equalsIgnoreCase("")) {
				// do Nothing.
			} else {
				controlXML.setValue(HA_ATTRID_E.HA_ATTRID_LINE, line);
			}
		}
	}

	/* 关于Dialog关闭的两个接口 */
	public interface DialogCompleteListener {
		/**
		 * Receives the chosen delay in seconds and the commands in submit order.
		 */
		void onCompleteResult(int delay, List<ControlXML> params);
	}

	public interface DialogCancelListener {
		/**
		 * Called with no data when the cancel button is tapped, before the dialog dismisses.
		 */
		void onCancelResult();
	}
}
