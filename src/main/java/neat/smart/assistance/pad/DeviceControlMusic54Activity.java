/*
 * Provides the control screen for one music player device: source selection, play controls, mute,
 * play mode, and volume/low/high pitch sliders. onCreate finds the equipment named in the intent,
 * parses its slider ranges, binds the views and sends an initial state read. Each user action
 * stores a requested value in a matching *To field, sends a request through action(), and
 * optimistically updates the UI. action() sends on a new thread and waits on mLockedObject until
 * OnReportReceived signals a reply or the wait times out. Replies commit the *To values into the
 * current-state fields and post to mHandler, which redraws every control from the committed state
 * on the main thread.
 */
package neat.smart.assistance.pad;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/*
 * 该类的设备主要用于节目单播放器控制
 *
 */
public class DeviceControlMusic54Activity extends Activity implements IMessageSendListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Looked up by the "name" intent extra in onCreate and assumed non-null afterwards. Its name,
     * id, label and params go into every request and into registration with MessageManager.
     */
    private DCEquipment mEquipment;

    private TextView mDeviceLabelTV;
    private ImageView mOpenAllIV;
    private ImageView mCloseAllIV;
    private ImageView mOpenCurrentIV;
    private ImageView mCloseCurrentIV;
    private TextView mMainMP3TV;
    private TextView mPanelMP3TV;
    private TextView mCDTV;
    private TextView mRadioTV;
    private TextView mNetRadioTV;
    private TextView mAuxTV;
    private TextView mVolumeBtnTV;
    private LinearLayout mVolumeLayout;
    private SeekBar mVolumeSeekBar;
    private TextView mVolumeValueTV;
    private TextView mLowBtnTV;
    private LinearLayout mLowLayout;
    private SeekBar mLowSeekBar;
    private TextView mLowValueTV;
    private TextView mHighBtnTV;
    private LinearLayout mHighLayout;
    private SeekBar mHighSeekBar;
    private TextView mHighValueTV;
    private ImageView mMuteBtnIV;
    private TextView mCycleBtnTV;
    private ImageView mPlayIV;
    private ImageView mPauseTV;
    private ImageView mStopTV;
    private ImageView mPreviousTV;
    private ImageView mNextTV;

    /**
     * The min and max come from the "range" param via loadAdjustersRange. Now is the last value
     * the device confirmed, and To is the value sent by a slider release, copied into Now only
     * when the reply arrives.
     */
    private int mVolumeMin = 0;
    private int mVolumeMax = 0;
    private int mVolumeNow = 0;
    private int mVolumeTo = 0;

    /**
     * Low pitch values are shown and sent in steps of 2, so the slider's progress counts
     * half-units from the minimum.
     */
    private int mLowMin = 0;
    private int mLowMax = 0;
    private int mLowNow = 0;
    private int mLowTo = 0;

    /**
     * High pitch uses the same step-of-2 mapping as low pitch.
     */
    private int mHighMin = 0;
    private int mHighMax = 0;
    private int mHighNow = 0;
    private int mHighTo = 0;

    /**
     * The requested whole-system on/off value, copied into mAllOnoff when a BM_ALL_ON_OFF reply
     * succeeds.
     */
    private HA_ATTR_E mAllOnoff = HA_ATTR_E.HA_ATTR_NULL;
    private HA_ATTR_E mAllOnOffTo = HA_ATTR_E.HA_ATTR_NULL;

    /**
     * The power state of this device. While it is OFF, onClick and action block every command
     * except a read and a power-on. HA_ATTR_NULL, the value before the first read, blocks nothing.
     */
    private HA_ATTR_E mFrontOnoff = HA_ATTR_E.HA_ATTR_NULL;
    private HA_ATTR_E mFrontOnoffTo = HA_ATTR_E.HA_ATTR_NULL;

    /**
     * The current audio source. When it is RADIO, the cycle button becomes "search and save
     * stations" and no play mode is read.
     */
    private HA_ATTR_E mMusicSrc = HA_ATTR_E.HA_ATTR_NULL;
    private HA_ATTR_E mMusicSrcTo = HA_ATTR_E.HA_ATTR_NULL;

    /**
     * The play state (START, SUSPEND or STOP) drives which transport icon is highlighted green.
     */
    private HA_ATTR_E mPlayState = HA_ATTR_E.HA_ATTR_NULL;
    private HA_ATTR_E mPlayStateTo = HA_ATTR_E.HA_ATTR_NULL;

    /**
     * The mute state. ON disables all three sliders in switchMuteUITo.
     */
    private HA_ATTR_E mMuteValue = HA_ATTR_E.HA_ATTR_NULL;
    private HA_ATTR_E mMuteValueTo = HA_ATTR_E.HA_ATTR_NULL;

    /**
     * The play mode currently shown on the cycle button. It stays NULL while the source is radio.
     */
    private HA_ATTR_E mCycleValue = HA_ATTR_E.HA_ATTR_NULL;
    private HA_ATTR_E mCycleValueTo = HA_ATTR_E.HA_ATTR_NULL;

    /**
     * Sets which command and attribute a slider release sends. The adjuster tab buttons change
     * these, and only the selected tab's slider layout is visible, so they match the slider that
     * can be dragged.
     */
    private HA_CMDID_E mAdjusterCmdId = HA_CMDID_E.HA_CMDID_DEV_VOLUME;
    private HA_ATTRID_E mAdjusterAttrId = HA_ATTRID_E.HA_ATTRID_VOLUME;

    /**
     * Pairs a display label with the source attribute sent to the device. It is filled in
     * onCreate.
     */
    private class MusicSourceItem {
        public String name;
        public HA_ATTR_E attr;
    }

    /**
     * Pairs a display label with a play-mode attribute. The order of mCycleList defines the order
     * the cycle button steps through.
     */
    private class MusicCycleItem {
        public String name;
        public HA_ATTR_E attr;
    }

    /**
     * Built once in onCreate. The cycle button advances to the next index in mCycleList and wraps
     * from the last entry back to the first.
     */
    private List<MusicCycleItem> mCycleList = new ArrayList<MusicCycleItem>();
    private List<MusicSourceItem> mSourceList = new ArrayList<MusicSourceItem>();

    /**
     * A monitor shared by the sender thread started in action and the report callback. mIsReplied
     * is set under the lock by OnReportReceived, and mIsTimedout is set by the sender thread once
     * its wait has run out.
     */
    private Object mLockedObject = new Object();
    private boolean mIsTimedout = false;
    private boolean mIsReplied = false;

    /**
     * Message codes for mHandler. START shows the progress dialog. SUCCESS and FAILED dismiss it,
     * redraw from the committed state and toast msg.obj. REREAD shows the dialog and sends a full
     * state read.
     */
    private static final int MSG_SEND_MESSAGE_START = 0;
    private static final int MSG_SEND_MESSAGE_SUCCESS = 1;
    private static final int MSG_SEND_MESSAGE_FAILED = 2;
    private static final int MSG_SEND_MESSAGE_REREAD = 3;

    /**
     * This is created during construction on the main thread, so its handleMessage runs there.
     * Report callbacks and sender threads only change fields and post here, and all view changes
     * happen on the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SEND_MESSAGE_START:
                    LogUtil.getInstance().Log_Error("MSG_SEND_MESSAGE_START");
                    showProgressDialog("加载中");
                    break;
                case MSG_SEND_MESSAGE_SUCCESS:
                    LogUtil.getInstance().Log_Error("MSG_SEND_MESSAGE_SUCCESS");
                    dismissProgressDialog();
                    // Redraws from the committed fields, not from the *To fields. Any optimistic
                    // highlight set in onClick is replaced by what the device confirmed.
                    switchFrontOnOffUITo(mFrontOnoff);
                    switchSourceUITo(mMusicSrc);
                    switchPlayStateUITo(mPlayState);
                    switchMuteUITo(mMuteValue);
                    switchCycleUITo(mCycleValue);
                    updateAdjusterValueUI();
                    // Every sender in this class passes a String as obj, which is needed here
                    // because toString is called on it without a null check.
                    Toast.makeText(DeviceControlMusic54Activity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                // A failure redraws from the unchanged committed fields. This reverts the
                // optimistic UI change made when the request was sent.
                case MSG_SEND_MESSAGE_FAILED:
                    LogUtil.getInstance().Log_Error("MSG_SEND_MESSAGE_FAILED");
                    dismissProgressDialog();
                    switchFrontOnOffUITo(mFrontOnoff);
                    switchSourceUITo(mMusicSrc);
                    switchPlayStateUITo(mPlayState);
                    switchMuteUITo(mMuteValue);
                    switchCycleUITo(mCycleValue);
                    updateAdjusterValueUI();
                    Toast.makeText(DeviceControlMusic54Activity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                case MSG_SEND_MESSAGE_REREAD:
                    LogUtil.getInstance().Log_Error("MSG_SEND_MESSAGE_REREAD");
                    showProgressDialog(msg.obj.toString());
                    // The reply to this read goes through the DEV_READ branch of OnReportReceived,
                    // which reloads every field and then posts SUCCESS.
                    action(HA_CMDID_E.HA_CMDID_DEV_READ, HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, "", true);
                    break;
                default:
                    LogUtil.getInstance().Log_Error("default");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.device_control_music54_layout);
        // Requires a "name" extra. Without extras, getExtras returns null and this line throws.
        String name = this.getIntent().getExtras().getString("name");
        // Registers this activity to receive reports for the equipment. onDestroy removes it under
        // the same name.
        MessageManager.register(name, this);

        DeviceConfig deviceConfig = ConfigManager.getInstance().getDeviceConfig();
        // The equipment is expected to exist in the device config. A null result would fail on the
        // next line.
        mEquipment = deviceConfig.getEquipmentByName(name);
        LogUtil.getInstance().Log_Error("" + mEquipment.toXml());

        String equipmentId = mEquipment.getEquipmentid();

        // The ranges must load before loadViewElement, because the sliders are sized from the min
        // and max fields. On error only a toast appears: views are never bound and no read is
        // sent.
        String error = loadAdjustersRange().trim();
        if (!error.isEmpty()) {
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        } else {

            // These are parallel arrays: index i of sourceNames labels index i of sourceAttrs.
            String[] sourceNames = {"主机MP3", "面板MP3", "CD/DVD", "收音机", "网络电台", "AUX"};
            HA_ATTR_E[] sourceAttrs = {
                    HA_ATTR_E.HA_ATTR_MP3_MAIN, HA_ATTR_E.HA_ATTR_MP3,
                    HA_ATTR_E.HA_ATTR_DVD, HA_ATTR_E.HA_ATTR_RADIO,
                    HA_ATTR_E.HA_ATTR_NETRADIO, HA_ATTR_E.HA_ATTR_AUX1
            };
            for (int i = 0; i < sourceNames.length; i++) {
                MusicSourceItem item = new MusicSourceItem();
                item.name = sourceNames[i];
                item.attr = sourceAttrs[i];
                mSourceList.add(item);
            }

            // The cycle order is play one, repeat one, play in order, repeat all, shuffle, and
            // then back to play one.
            String[] cycleNames = {"单曲播放", "单曲循环", "顺序播放", "循环播放", "随机播放"};
            HA_ATTR_E[] cycleAttrs = {
                    HA_ATTR_E.HA_ATTR_PLAY_ONE, HA_ATTR_E.HA_ATTR_REP_ONE,
                    HA_ATTR_E.HA_ATTR_PLAY_IN_ORDER, HA_ATTR_E.HA_ATTR_REP_ALL,
                    HA_ATTR_E.HA_ATTR_SHUFFLE
            };
            // The loop is bounded by cycleAttrs.length. Both arrays have five entries, so every
            // name is paired.
            for (int i = 0; i < cycleAttrs.length; i++) {
                MusicCycleItem item = new MusicCycleItem();
                item.name = cycleNames[i];
                item.attr = cycleAttrs[i];
                mCycleList.add(item);
            }

            // 加载布局控件
            loadViewElement();
            // 加载设备状态
            action(HA_CMDID_E.HA_CMDID_DEV_READ, HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, "", true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops report delivery to this activity. mEquipment is used here without a check, so it
        // must have been found in onCreate.
        MessageManager.remove(mEquipment.getName(), this);
        // Dismisses a dialog that is still showing so it does not outlive the activity window.
        if (progressDialog != null) {
            dismissProgressDialog();
        }
    }

    // switch
    @Override
    public void onClick(View v) {
        // Most cases follow the same pattern: store the requested value in a *To field, send it
        // through action, then update the UI at once. The reply either confirms the value or the
        // handler redraws it back.
        switch (v.getId()) {
            case R.id.music_open_all:
                mAllOnOffTo = HA_ATTR_E.HA_ATTR_ON;
                // onClick does not gate this on the device's power state. However, action drops
                // BM_ALL_ON_OFF while mFrontOnoff is OFF, because only reads and power-on pass
                // that gate.
                action(HA_CMDID_E.HA_CMDID_DEV_BM_ALL_ON_OFF, HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON), true);
                switchAllOnOffUITo(HA_ATTR_E.HA_ATTR_ON);
                break;
            case R.id.music_close_all:
                mAllOnOffTo = HA_ATTR_E.HA_ATTR_OFF;
                action(HA_CMDID_E.HA_CMDID_DEV_BM_ALL_ON_OFF, HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF), true);
                switchAllOnOffUITo(HA_ATTR_E.HA_ATTR_OFF);
                break;
            case R.id.music_text_mainMP3:
                // 主机MP3
                if (mFrontOnoff == HA_ATTR_E.HA_ATTR_OFF) {
                    Toast.makeText(this, "请先打开设备", Toast.LENGTH_SHORT).show();
                } else {
                    mMusicSrcTo = HA_ATTR_E.HA_ATTR_MP3_MAIN;
                    action(HA_CMDID_E.HA_CMDID_DEV_AUDIO_SRC, HA_ATTRID_E.HA_ATTRID_AUDIO_SRC, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_MP3_MAIN), true);
                    switchSourceUITo(HA_ATTR_E.HA_ATTR_MP3_MAIN);
                }
                break;
            case R.id.music_text_panelMP3:
                // 面板MP3
                if (mFrontOnoff == HA_ATTR_E.HA_ATTR_OFF) {
                    Toast.makeText(this, "请先打开设备", Toast.LENGTH_SHORT).show();
                } else {
                    mMusicSrcTo = HA_ATTR_E.HA_ATTR_MP3;
                    action(HA_CMDID_E.HA_CMDID_DEV_AUDIO_SRC, HA_ATTRID_E.HA_ATTRID_AUDIO_SRC, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_MP3), true);
                    switchSourceUITo(HA_ATTR_E.HA_ATTR_MP3);
                }
                break;
            case R.id.music_text_CD:
                // CD/DVD
                if (mFrontOnoff == HA_ATTR_E.HA_ATTR_OFF) {
                    Toast.makeText(this, "请先打开设备", Toast.LENGTH_SHORT).show();
                } else {
                    mMusicSrcTo = HA_ATTR_E.HA_ATTR_DVD;
                    action(HA_CMDID_E.HA_CMDID_DEV_AUDIO_SRC, HA_ATTRID_E.HA_ATTRID_AUDIO_SRC, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_DVD), true);
                    switchSourceUITo(HA_ATTR_E.HA_ATTR_DVD);
                }
                break;
            case R.id.music_text_Radio:
                // 收音机
                if (mFrontOnoff == HA_ATTR_E.HA_ATTR_OFF) {
                    Toast.makeText(this, "请先打开设备", Toast.LENGTH_SHORT).show();
                } else {
                    mMusicSrcTo = HA_ATTR_E.HA_ATTR_RADIO;
                    action(HA_CMDID_E.HA_CMDID_DEV_AUDIO_SRC, HA_ATTRID_E.HA_ATTRID_AUDIO_SRC, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_RADIO), true);
                    switchSourceUITo(HA_ATTR_E.HA_ATTR_RADIO);
                }
                break;
            case R.id.music_text_NetRadio:
                // 网络电台
                if (mFrontOnoff == HA_ATTR_E.HA_ATTR_OFF) {
                    Toast.makeText(this, "请先打开设备", Toast.LENGTH_SHORT).show();
                } else {
                    mMusicSrcTo = HA_ATTR_E.HA_ATTR_NETRADIO;
                    action(HA_CMDID_E.HA_CMDID_DEV_AUDIO_SRC, HA_ATTRID_E.HA_ATTRID_AUDIO_SRC, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_NETRADIO), true);
                    switchSourceUITo(HA_ATTR_E.HA_ATTR_NETRADIO);
                }
                break;
            case R.id.music_text_Aux:
                // 其他Src
                if (mFrontOnoff == HA_ATTR_E.HA_ATTR_OFF) {
                    Toast.makeText(this, "请先打开设备", Toast.LENGTH_SHORT).show();
                } else {
                    mMusicSrcTo = HA_ATTR_E.HA_ATTR_AUX1;
                    action(HA_CMDID_E.HA_CMDID_DEV_AUDIO_SRC, HA_ATTRID_E.HA_ATTRID_AUDIO_SRC, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_AUX1), true);
                    switchSourceUITo(HA_ATTR_E.HA_ATTR_AUX1);
                }
                break;
            // The three adjuster tabs only redirect which command the slider sends and which
            // slider is visible. No request goes to the device.
            case R.id.text_volume:
                mAdjusterCmdId = HA_CMDID_E.HA_CMDID_DEV_VOLUME;
                mAdjusterAttrId = HA_ATTRID_E.HA_ATTRID_VOLUME;
                switchAdjusterUITo(R.id.text_volume);
                break;
            case R.id.text_volume_low:
                mAdjusterCmdId = HA_CMDID_E.HA_CMDID_DEV_LOW_PITCH;
                mAdjusterAttrId = HA_ATTRID_E.HA_ATTRID_LOW_PITCH;
                switchAdjusterUITo(R.id.text_volume_low);
                break;
            case R.id.text_volume_high:
                mAdjusterCmdId = HA_CMDID_E.HA_CMDID_DEV_HIGH_PITCH;
                mAdjusterAttrId = HA_ATTRID_E.HA_ATTRID_HIGH_PITCH;
                switchAdjusterUITo(R.id.text_volume_high);
                break;
            case R.id.music_mute:
                if (mFrontOnoff == HA_ATTR_E.HA_ATTR_OFF) {
                    Toast.makeText(this, "请先打开设备", Toast.LENGTH_SHORT).show();
                } else {
                    // Any state other than OFF, including NULL before the first read, sends OFF.
                    // For example, muting from a fresh screen whose read failed first sends OFF.
                    if (mMuteValue == HA_ATTR_E.HA_ATTR_OFF) {
                        mMuteValueTo = HA_ATTR_E.HA_ATTR_ON;
                        action(HA_CMDID_E.HA_CMDID_DEV_SILENT, HA_ATTRID_E.HA_ATTRID_SILENT, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON), true);
                        switchMuteUITo(HA_ATTR_E.HA_ATTR_ON);
                    } else {
                        mMuteValueTo = HA_ATTR_E.HA_ATTR_OFF;
                        action(HA_CMDID_E.HA_CMDID_DEV_SILENT, HA_ATTRID_E.HA_ATTRID_SILENT, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF), true);
                        switchMuteUITo(HA_ATTR_E.HA_ATTR_OFF);
                    }
                }
                break;
            case R.id.music_cycle:
                if (mFrontOnoff == HA_ATTR_E.HA_ATTR_OFF) {
                    Toast.makeText(this, "请先打开设备", Toast.LENGTH_SHORT).show();
                } else {
                    // In radio mode the same button starts an automatic station search and save,
                    // with an empty value. The play mode is left untouched.
                    if (mMusicSrc == HA_ATTR_E.HA_ATTR_RADIO) {
                        action(HA_CMDID_E.HA_CMDID_DEV_RADIO_AUTO_SERACH_SAVE, HA_ATTRID_E.HA_ATTRID_RADIO_AUTO_SERACH_SAVE, "", true);
                    } else {
                        //循环模式切换
                        boolean has = false;
                        int i;
                        // Finds the index of the current mode. Example: mCycleValue is REP_ALL,
                        // found at i = 3, so SHUFFLE at index 4 is sent. SHUFFLE at index 4 wraps
                        // to PLAY_ONE. If the mode is not found (NULL), the loop ends with i = 5
                        // and the first entry is sent.
                        for (i = 0; i < mCycleList.size(); i++) {
                            MusicCycleItem item = mCycleList.get(i);
                            if (item.attr == mCycleValue) {
                                has = true;
                                break;
                            }
                        }
                        LogUtil.getInstance().Log_Error((has ? "has: " : "!has") + i);
                        if (!has) {
                            mCycleValueTo = mCycleList.get(0).attr;
                        } else {
                            if (i == mCycleList.size() - 1) {
                                mCycleValueTo = mCycleList.get(0).attr;
                            } else {
                                mCycleValueTo = mCycleList.get(i + 1).attr;
                            }
                        }
                        action(HA_CMDID_E.HA_CMDID_DEV_PLAY_MODE, HA_ATTRID_E.HA_ATTRID_PLAY_MODE, zyt.ha_attr2str(mCycleValueTo), true);
                        switchCycleUITo(mCycleValueTo);
                    }
                }
                break;
            case R.id.music_open_current:
                // Powering on passes the gate in action even while OFF, because ON_OFF with value
                // ON is exempt. Its successful reply triggers a full re-read.
                mFrontOnoffTo = HA_ATTR_E.HA_ATTR_ON;
                action(HA_CMDID_E.HA_CMDID_DEV_ON_OFF, HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON), true);
                switchFrontOnOffUITo(HA_ATTR_E.HA_ATTR_ON);
                break;
            case R.id.music_close_current:
                // While already OFF, this command is dropped by action's gate, but the close icon
                // is still highlighted here.
                mFrontOnoffTo = HA_ATTR_E.HA_ATTR_OFF;
                action(HA_CMDID_E.HA_CMDID_DEV_ON_OFF, HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF), true);
                switchFrontOnOffUITo(HA_ATTR_E.HA_ATTR_OFF);
                break;
            case R.id.music_control_preview:
                // 上一曲
                if (mFrontOnoff == HA_ATTR_E.HA_ATTR_OFF) {
                    Toast.makeText(this, "请先打开设备", Toast.LENGTH_SHORT).show();
                } else {
                    // Track changes have no *To field. A successful reply only posts SUCCESS,
                    // which redraws the unchanged state.
                    action(HA_CMDID_E.HA_CMDID_DEV_MUSIC_TRACK, HA_ATTRID_E.HA_ATTRID_MUSIC_TRACK, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_PREVIOUS), true);
                }
                break;
            case R.id.music_control_play:
                // 播放
                if (mFrontOnoff == HA_ATTR_E.HA_ATTR_OFF) {
                    Toast.makeText(this, "请先打开设备", Toast.LENGTH_SHORT).show();
                } else {
                    mPlayStateTo = HA_ATTR_E.HA_ATTR_START;
                    action(HA_CMDID_E.HA_CMDID_DEV_AUDIO_PLAY, HA_ATTRID_E.HA_ATTRID_PLAY_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_START), true);
                    switchPlayStateUITo(HA_ATTR_E.HA_ATTR_START);
                }
                break;
            case R.id.music_control_stop:
                //　停止
                if (mFrontOnoff == HA_ATTR_E.HA_ATTR_OFF) {
                    Toast.makeText(this, "请先打开设备", Toast.LENGTH_SHORT).show();
                } else {
                    mPlayStateTo = HA_ATTR_E.HA_ATTR_STOP;
                    action(HA_CMDID_E.HA_CMDID_DEV_AUDIO_PLAY, HA_ATTRID_E.HA_ATTRID_PLAY_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_STOP), true);
                    switchPlayStateUITo(HA_ATTR_E.HA_ATTR_STOP);
                }
                break;
            case R.id.music_control_pause:
                // 暂停
                if (mFrontOnoff == HA_ATTR_E.HA_ATTR_OFF) {
                    Toast.makeText(this, "请先打开设备", Toast.LENGTH_SHORT).show();
                } else {
                    mPlayStateTo = HA_ATTR_E.HA_ATTR_SUSPEND;
                    action(HA_CMDID_E.HA_CMDID_DEV_AUDIO_PLAY, HA_ATTRID_E.HA_ATTRID_PLAY_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_SUSPEND), true);
                    switchPlayStateUITo(HA_ATTR_E.HA_ATTR_SUSPEND);
                }
                break;
            case R.id.music_control_next:
                // 下一曲
                if (mFrontOnoff == HA_ATTR_E.HA_ATTR_OFF) {
                    Toast.makeText(this, "请先打开设备", Toast.LENGTH_SHORT).show();
                } else {
                    action(HA_CMDID_E.HA_CMDID_DEV_MUSIC_TRACK, HA_ATTRID_E.HA_ATTRID_MUSIC_TRACK, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_NEXT), true);
                }
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Requests are sent only when the finger lifts. onProgressChanged updates the label during
        // the drag without sending anything.
        switch (seekBar.getId()) {
            case R.id.music_yinliang_seekbar:
                if (mFrontOnoff == HA_ATTR_E.HA_ATTR_OFF) {
                    Toast.makeText(this, "请先打开设备", Toast.LENGTH_SHORT).show();
                    // When powered off, no request is made. The tab is re-selected, which changes
                    // only visibility and highlight, not the slider's progress.
                    switchAdjusterUITo(R.id.text_volume);
                } else {
                    // Volume maps one progress step to one unit. Example: range 0..40 and progress
                    // 25 gives 25.
                    int nowValue = mVolumeMin + seekBar.getProgress();
                    mVolumeValueTV.setText("" + nowValue);
                    mVolumeTo = nowValue;
                    // mAdjusterCmdId here is the volume command, because only the volume slider is
                    // visible while that tab is selected.
                    action(mAdjusterCmdId, mAdjusterAttrId, "" + mVolumeTo, true);
                }
                break;
            case R.id.music_diyin_seekbar:
                if (mFrontOnoff == HA_ATTR_E.HA_ATTR_OFF) {
                    Toast.makeText(this, "请先打开设备", Toast.LENGTH_SHORT).show();
                    switchAdjusterUITo(R.id.text_volume_low);
                } else {
                    // Progress counts steps of 2 from the minimum. Example: mLowMin -10 and
                    // progress 3 gives (-5 + 3) * 2 = -4. With an odd minimum such as -9, integer
                    // division gives -4, so progress 0 shows -8.
                    int nowValue = (mLowMin / 2 + seekBar.getProgress()) * 2;
                    mLowValueTV.setText("" + nowValue);
                    mLowTo = nowValue;
                    action(mAdjusterCmdId, mAdjusterAttrId, "" + mLowTo, true);
                }
                break;
            case R.id.music_gaoyin_seekbar:
                if (mFrontOnoff == HA_ATTR_E.HA_ATTR_OFF) {
                    Toast.makeText(this, "请先打开设备", Toast.LENGTH_SHORT).show();
                    switchAdjusterUITo(R.id.text_volume_high);
                } else {
                    // Same step-of-2 mapping as the low pitch slider, using mHighMin.
                    int nowValue = (mHighMin / 2 + seekBar.getProgress()) * 2;
                    mHighValueTV.setText("" + nowValue);
                    mHighTo = nowValue;
                    action(mAdjusterCmdId, mAdjusterAttrId, "" + mHighTo, true);
                }
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.music_yinliang_seekbar:
                // Runs for progress set from code as well, since fromUser is ignored. A
                // setProgress in updateAdjusterValueUI that changes the position therefore
                // rewrites the label from the progress value.
                int nowValue = mVolumeMin + seekBar.getProgress();
                mVolumeValueTV.setText("" + nowValue);
                break;
            case R.id.music_diyin_seekbar:
                int nowLowValue = (mLowMin / 2 + seekBar.getProgress()) * 2;
                mLowValueTV.setText("" + nowLowValue);
                break;
            case R.id.music_gaoyin_seekbar:
                int nowHighValue = (mHighMin / 2 + seekBar.getProgress()) * 2;
                mHighValueTV.setText("" + nowHighValue);
                break;
        }
    }

    @Override
    public void OnReportReceived(ProtocolMessage report) {
        // Empty reports are only logged. They neither wake the waiting sender nor change state.
        if (report.empty()) {
            LogUtil.getInstance().Log_Error("OnReportReceived empty");
        } else {
            LogUtil.getInstance().Log_Error("OnReportReceived: " + report.toXml());
            // Once the sender thread has marked a timeout, a late reply is dropped entirely.
            // Nothing is committed and nothing is posted, because FAILED was already posted.
            if (!mIsTimedout) {
                // Waking the sender thread before its wait ends stops it from reporting a timeout
                // for this request.
                synchronized (mLockedObject) {
                    mIsReplied = true;
                    mLockedObject.notifyAll();
                }
                // An empty error string means the device accepted the command. Otherwise the error
                // text is shown through FAILED.
                if (report.getError().isEmpty()) {
                    //取接受数据
                    ControlXML controlXML = report.getAttr();
                    HA_CMDID_E cmdid = controlXML.getCmdId();
                    // A source change returns early without posting SUCCESS. The posted REREAD
                    // sends a full read, and the reply to that read redraws everything.
                    if (HA_CMDID_E.HA_CMDID_DEV_AUDIO_SRC == cmdid) {
                        // 重新读取状态
                        mHandler.obtainMessage(MSG_SEND_MESSAGE_REREAD, "读取状态").sendToTarget();
                        mMusicSrc = mMusicSrcTo;
                        return;
                    } else if (HA_CMDID_E.HA_CMDID_DEV_ON_OFF == cmdid) {
                        // 重新读取状态
                        if (mFrontOnoffTo == HA_ATTR_E.HA_ATTR_ON) {
                            mHandler.obtainMessage(MSG_SEND_MESSAGE_REREAD, "读取状态").sendToTarget();
                            mFrontOnoff = mFrontOnoffTo;
                        } else {
                            mFrontOnoff = HA_ATTR_E.HA_ATTR_OFF;
                            mMusicSrc = HA_ATTR_E.HA_ATTR_NULL;
                            // Levels reset to their minimums, so after the redraw every slider
                            // sits at progress 0.
                            mVolumeNow = mVolumeMin;
                            mLowNow = mLowMin;
                            mHighNow = mHighMin;
                            mPlayState = HA_ATTR_E.HA_ATTR_NULL;
                            mCycleValue = HA_ATTR_E.HA_ATTR_NULL;
                            mHandler.obtainMessage(MSG_SEND_MESSAGE_SUCCESS, "命令发送成功").sendToTarget();
                        }
                        return;
                    } else if (HA_CMDID_E.HA_CMDID_DEV_READ == cmdid) {
                        // The power state is taken from the read reply first, because it decides
                        // whether the rest of the reply is used.
                        mFrontOnoff = zyt.str2ha_attr(controlXML.getValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS));
                        if (mFrontOnoff == HA_ATTR_E.HA_ATTR_OFF) {
                            mMusicSrc = HA_ATTR_E.HA_ATTR_NULL;
                            mVolumeNow = mVolumeMin;
                            mLowNow = mLowMin;
                            mHighNow = mHighMin;
                            mPlayState = HA_ATTR_E.HA_ATTR_NULL;
                            mCycleValue = HA_ATTR_E.HA_ATTR_NULL;
                            mHandler.obtainMessage(MSG_SEND_MESSAGE_SUCCESS, "命令发送成功").sendToTarget();
                            return;
                        } else {
                            String error = "";
                            int volumeInt = 0;
                            int lowInt = 0;
                            int highInt = 0;
                            {
                                // Integer.parseInt throws NumberFormatException for a null or
                                // non-numeric string. Any one bad value fails all three, and the
                                // error message includes the raw strings.
                                String volumeValue = controlXML.getValue(HA_ATTRID_E.HA_ATTRID_VOLUME);
                                String lowValue = controlXML.getValue(HA_ATTRID_E.HA_ATTRID_LOW_PITCH);
                                String highValue = controlXML.getValue(HA_ATTRID_E.HA_ATTRID_HIGH_PITCH);
                                try {
                                    volumeInt = Integer.parseInt(volumeValue);
                                    lowInt = Integer.parseInt(lowValue);
                                    highInt = Integer.parseInt(highValue);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    error = "错误的音量值: " + volumeValue + "|" + lowValue + "|" + highValue;
                                }
                            }
                            // On a bad level value the state is cleared as if powered off, except
                            // mFrontOnoff and mMuteValue, and FAILED is posted.
                            if (!error.isEmpty()) {
                                mMusicSrc = HA_ATTR_E.HA_ATTR_NULL;
                                mVolumeNow = mVolumeMin;
                                mLowNow = mLowMin;
                                mHighNow = mHighMin;
                                mPlayState = HA_ATTR_E.HA_ATTR_NULL;
                                mCycleValue = HA_ATTR_E.HA_ATTR_NULL;
                                mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED, error).sendToTarget();
                                return;
                            } else {
                                // Levels are committed as received. They are not clamped to the
                                // parsed ranges.
                                mVolumeNow = volumeInt;
                                mLowNow = lowInt;
                                mHighNow = highInt;
                                try {
                                    mMusicSrc = zyt.str2ha_attr(controlXML.getValue(HA_ATTRID_E.HA_ATTRID_AUDIO_SRC));
                                    mMuteValue = zyt.str2ha_attr(controlXML.getValue(HA_ATTRID_E.HA_ATTRID_SILENT));
                                    // Radio has no play mode here, so the mode is cleared and the
                                    // cycle button shows the station-search label instead.
                                    if (mMusicSrc != HA_ATTR_E.HA_ATTR_RADIO) {
                                        mCycleValue = zyt.str2ha_attr(controlXML.getValue(HA_ATTRID_E.HA_ATTRID_PLAY_MODE));
                                    } else {
                                        mCycleValue = HA_ATTR_E.HA_ATTR_NULL;
                                    }
                                    mPlayState = zyt.str2ha_attr(controlXML.getValue(HA_ATTRID_E.HA_ATTRID_PLAY_STATUS));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED, "返回消息错误").sendToTarget();
                                    return;
                                }
                            }
                        }
                    } else if (HA_CMDID_E.HA_CMDID_DEV_VOLUME == cmdid) {
                        // Each remaining branch commits the value this screen last requested for
                        // that command, then falls through to the single SUCCESS post below.
                        mVolumeNow = mVolumeTo;
                    } else if (HA_CMDID_E.HA_CMDID_DEV_LOW_PITCH == cmdid) {
                        mLowNow = mLowTo;
                    } else if (HA_CMDID_E.HA_CMDID_DEV_HIGH_PITCH == cmdid) {
                        mHighNow = mHighTo;
                    } else if (HA_CMDID_E.HA_CMDID_DEV_BM_ALL_ON_OFF == cmdid) {
                        mAllOnoff = mAllOnOffTo;
                    } else if (HA_CMDID_E.HA_CMDID_DEV_AUDIO_PLAY == cmdid) {
                        mPlayState = mPlayStateTo;
                    } else if (HA_CMDID_E.HA_CMDID_DEV_MUSIC_TRACK == cmdid) {
                        // 切换曲目无需更新状态
                    } else if (HA_CMDID_E.HA_CMDID_DEV_SILENT == cmdid) {
                        mMuteValue = mMuteValueTo;
                    } else if (HA_CMDID_E.HA_CMDID_DEV_PLAY_MODE == cmdid) {
                        mCycleValue = mCycleValueTo;
                    } else {
                        LogUtil.getInstance().Log_Error("未知CMDID: " + cmdid);
                    }
                    // Reached by every successful command that did not return early, including a
                    // read of a powered-on device.
                    mHandler.obtainMessage(MSG_SEND_MESSAGE_SUCCESS, "命令发送成功").sendToTarget();
                } else {
                    // The device's error text becomes the toast. The *To value is not committed,
                    // so the redraw reverts the optimistic UI.
                    mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED, report.getError()).sendToTarget();
                }
            }
        }
    }

    /**
     * Builds one request for this equipment and, unless the power gate drops it, sends it on a new
     * thread. That thread waits for OnReportReceived or a timeout. Dropped requests are silent: no
     * dialog and no toast.
     */
    private void action(HA_CMDID_E cmdId, HA_ATTRID_E attrId, String attrValue, boolean isAdd485) {
        // An INVALID command is discarded before any message is built.
        if (cmdId == HA_CMDID_E.HA_CMDID_INVALID) {
            return;
        }
        // 如果为关闭状态，除指令读取和打开指令外，不支持其他指令
        if (mFrontOnoff == HA_ATTR_E.HA_ATTR_OFF
                && (cmdId != HA_CMDID_E.HA_CMDID_DEV_READ
                && (cmdId != HA_CMDID_E.HA_CMDID_DEV_ON_OFF || zyt.str2ha_attr(attrValue) != HA_ATTR_E.HA_ATTR_ON))) {
            return;
        }
        ProtocolMessage message = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
        ControlXML controlXML = message.getAttrEditable();
        controlXML.setCmdId(cmdId);
        controlXML.setEqName(mEquipment.getName());
        // Every caller passes true, so the equipment id is set under LINE. addZigbeeTo485Attrs
        // below may set LINE again from the "line" param.
        if (isAdd485) {
            controlXML.setValue(HA_ATTRID_E.HA_ATTRID_LINE, mEquipment.getEquipmentid());
        }
        // A read passes ON_OFF_STATUS with an empty value, so the attribute is still written with
        // "".
        if (attrId != HA_ATTRID_E.HA_ATTRID_INVALID) {
            controlXML.setValue(attrId, attrValue);
        }
        addZigbeeTo485Attrs(controlXML);
        LogUtil.getInstance().Log_Error("Send: " + message.toXml());
        // The core is fetched on the calling thread, before the worker starts.
        ZytCore zytCore = ServiceUtil.getService().getZytCore();
        new Thread(new Runnable() {
            @Override
            public void run() {
                mHandler.obtainMessage(MSG_SEND_MESSAGE_START, "开始发送命令").sendToTarget();
                // The flags are reset before sending, so a reply arriving before the wait begins
                // sets mIsReplied and the wait is skipped. These flags are shared by all requests,
                // and each request has its own thread.
                synchronized (mLockedObject) {
                    mIsReplied = false;
                    mIsTimedout = false;
                }
                zytCore.getMessageManager().sendMessage(message);
                boolean isSendSused = true;
                if (!isSendSused) {
                    mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED, "命令发送失败").sendToTarget();
                } else {
                    // wait returns early when notifyAll is called. A timeout is decided by the
                    // elapsed time, not by the wait's return, so only a full wait of
                    // EquipmentTaskTime counts as a timeout.
                    long startTime = System.currentTimeMillis();
                    synchronized (mLockedObject) {
                        try {
                            if (!mIsReplied) {
                                mLockedObject.wait(WorkConfig.EquipmentTaskTime);
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    long nowTime = System.currentTimeMillis();
                    long waitTime = nowTime - startTime;
                    if (waitTime >= WorkConfig.EquipmentTaskTime) {
                        // Marks the request as timed out so that OnReportReceived ignores any
                        // later reply, then reports the timeout through FAILED.
                        mIsTimedout = true;
                        mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED, "命令发送超时").sendToTarget();
                    }
                }
            }
        }).start();
    }

    /**
     * Binds every view and registers this activity as click and slider listener. It then sizes the
     * sliders from the loaded ranges and selects the volume tab. It must run after
     * loadAdjustersRange has set the min and max fields.
     */
    private void loadViewElement() {
        // title
        mDeviceLabelTV = (TextView) findViewById(R.id.music_title);
        mOpenAllIV = (ImageView) findViewById(R.id.music_open_all);
        mCloseAllIV = (ImageView) findViewById(R.id.music_close_all);
        mOpenCurrentIV = (ImageView) findViewById(R.id.music_open_current);
        mCloseCurrentIV = (ImageView) findViewById(R.id.music_close_current);

        mDeviceLabelTV.setText(mEquipment.getLabel());

        // title
        mOpenAllIV.setOnClickListener(this);
        mCloseAllIV.setOnClickListener(this);
        mOpenCurrentIV.setOnClickListener(this);
        mCloseCurrentIV.setOnClickListener(this);

        //　load switch
        mMainMP3TV = (TextView) findViewById(R.id.music_text_mainMP3);
        mPanelMP3TV = (TextView) findViewById(R.id.music_text_panelMP3);
        mCDTV = (TextView) findViewById(R.id.music_text_CD);
        mRadioTV = (TextView) findViewById(R.id.music_text_Radio);
        mNetRadioTV = (TextView) findViewById(R.id.music_text_NetRadio);
        mAuxTV = (TextView) findViewById(R.id.music_text_Aux);

        //　switch
        mMainMP3TV.setOnClickListener(this);
        mPanelMP3TV.setOnClickListener(this);
        mCDTV.setOnClickListener(this);
        mRadioTV.setOnClickListener(this);
        mNetRadioTV.setOnClickListener(this);
        mAuxTV.setOnClickListener(this);

        //　load volume control
        mVolumeLayout = (LinearLayout) findViewById(R.id.music_volume_control);
        mVolumeBtnTV = (TextView) findViewById(R.id.text_volume);
        mVolumeSeekBar = (SeekBar) findViewById(R.id.music_yinliang_seekbar);
        mVolumeValueTV = (TextView) findViewById(R.id.music_yinliang_value);

        // volume control
        mVolumeBtnTV.setOnClickListener(this);

        // load low control
        mLowLayout = (LinearLayout) findViewById(R.id.music_volume_low);
        mLowBtnTV = (TextView) findViewById(R.id.text_volume_low);
        mLowSeekBar = (SeekBar) findViewById(R.id.music_diyin_seekbar);
        mLowValueTV = (TextView) findViewById(R.id.music_diyin_value);

        // low control
        mLowBtnTV.setOnClickListener(this);

        // load high control
        mHighLayout = (LinearLayout) findViewById(R.id.music_volume_high);
        mHighBtnTV = (TextView) findViewById(R.id.text_volume_high);
        mHighSeekBar = (SeekBar) findViewById(R.id.music_gaoyin_seekbar);
        mHighValueTV = (TextView) findViewById(R.id.music_gaoyin_value);

        //　high control
        mHighBtnTV.setOnClickListener(this);

        mMuteBtnIV = (ImageView) findViewById(R.id.music_mute);
        mCycleBtnTV = (TextView) findViewById(R.id.music_cycle);

        //　mute and cycle control
        mMuteBtnIV.setOnClickListener(this);
        mCycleBtnTV.setOnClickListener(this);

        mPlayIV = (ImageView) findViewById(R.id.music_control_play);
        mPauseTV = (ImageView) findViewById(R.id.music_control_pause);
        mStopTV = (ImageView) findViewById(R.id.music_control_stop);
        mPreviousTV = (ImageView) findViewById(R.id.music_control_preview);
        mNextTV = (ImageView) findViewById(R.id.music_control_next);

        // 　play control
        mPlayIV.setOnClickListener(this);
        mPauseTV.setOnClickListener(this);
        mStopTV.setOnClickListener(this);
        mPreviousTV.setOnClickListener(this);
        mNextTV.setOnClickListener(this);

        mVolumeNow = mVolumeMin;
        // Example: a volume range of 0..40 gives a slider with 40 steps at progress 0.
        mVolumeSeekBar.setMax(mVolumeMax - mVolumeMin);
        mVolumeSeekBar.setProgress(mVolumeNow - mVolumeMin);
        mVolumeValueTV.setText("" + mVolumeNow);
        mVolumeSeekBar.setOnSeekBarChangeListener(this);

        mLowNow = mLowMin;
        // Example: a low range of -10..10 gives (10 - -10) / 2 = 10 steps, each worth 2 units.
        mLowSeekBar.setMax((mLowMax - mLowMin) / 2);
        mLowSeekBar.setProgress((mLowNow - mLowMin) / 2);
        // mLowNow equals mLowMin at this point, so the label matches the progress of 0.
        mLowValueTV.setText("" + mLowMin);
        mLowSeekBar.setOnSeekBarChangeListener(this);

        mHighNow = mHighMin;
        mHighSeekBar.setMax((mHighMax - mHighMin) / 2);
        mHighSeekBar.setProgress((mHighNow - mHighMin) / 2);
        mHighValueTV.setText("" + mHighMin);
        mHighSeekBar.setOnSeekBarChangeListener(this);

        // default调音控制
        mAdjusterCmdId = HA_CMDID_E.HA_CMDID_DEV_VOLUME;
        mAdjusterAttrId = HA_ATTRID_E.HA_ATTRID_VOLUME;
        switchAdjusterUITo(R.id.text_volume);
    }

    /**
     * Parses the "range" param into the six min and max fields. Returns "" on success. On error it
     * returns a message containing the raw param and leaves the fields unchanged.
     */
    private String loadAdjustersRange() {
        int volumeMin = 0;
        int volumeMax = 0;
        int lowMin = 0;
        int lowMax = 0;
        int highMin = 0;
        int highMax = 0;
        String error = "";
        {
            // If the param is missing and comes back null, split throws and the catch reports a
            // range error.
            String paramRange = mEquipment.getParamValue("range");
            LogUtil.getInstance().Log_Error(paramRange);
            try {
                // 格式: 音量最小,最大;高音最小,最大;低音最小,最大
                String[] itemArray = paramRange.split(";");
                {
                    // The order is volume, then high, then low. Example: "0,40;-10,10;-12,12"
                    // gives volume 0..40, high -10..10 and low -12..12. Fewer than three groups,
                    // or a group missing its comma, throws ArrayIndexOutOfBoundsException.
                    String volumeRange = itemArray[0];
                    String[] volumeArray = volumeRange.split(",");
                    volumeMin = Integer.valueOf(volumeArray[0]);
                    volumeMax = Integer.valueOf(volumeArray[1]);
                    String highRange = itemArray[1];
                    String[] highArray = highRange.split(",");
                    highMin = Integer.valueOf(highArray[0]);
                    highMax = Integer.valueOf(highArray[1]);
                    String lowRange = itemArray[2];
                    String[] lowArray = lowRange.split(",");
                    lowMin = Integer.valueOf(lowArray[0]);
                    lowMax = Integer.valueOf(lowArray[1]);

                    // A minimum above its maximum is rejected. Equal values are allowed and give a
                    // slider with no steps.
                    if (volumeMin > volumeMax || lowMin > lowMax || highMin > highMax) {
                        error = "范围数据错误(" + paramRange + ")";
                        volumeMin = 0;
                        volumeMax = 0;
                        lowMin = 0;
                        lowMax = 0;
                        highMin = 0;
                        highMax = 0;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                error = "范围数据错误(" + paramRange + ")";
                volumeMin = 0;
                volumeMax = 0;
                lowMin = 0;
                lowMax = 0;
                highMin = 0;
                highMax = 0;
            } finally {
                if (volumeMin > volumeMax || lowMin > lowMax || highMin > highMax) {
                    error = "范围数据错误(" + paramRange + ")";
                }
            }
        }

        // The fields are written only when every range parsed and was ordered.
        if (error.trim().isEmpty()) {
            mVolumeMax = volumeMax;
            mVolumeMin = volumeMin;
            mLowMin = lowMin;
            mLowMax = lowMax;
            mHighMin = highMin;
            mHighMax = highMax;
            error = "";
        }
        return error;
    }

    /**
     * Redraws the three labels and slider positions from the committed levels. Each setProgress
     * that moves a slider also fires onProgressChanged, which rewrites that label from the
     * progress value.
     */
    private void updateAdjusterValueUI() {
        mVolumeValueTV.setText("" + mVolumeNow);
        mLowValueTV.setText("" + mLowNow);
        mHighValueTV.setText("" + mHighNow);
        mVolumeSeekBar.setProgress(mVolumeNow - mVolumeMin);
        mLowSeekBar.setProgress((mLowNow - mLowMin) / 2);
        mHighSeekBar.setProgress((mHighNow - mHighMin) / 2);
    }

    /**
     * Hides all three slider layouts and clears all tab highlights, then shows and highlights only
     * the one matching toId. An unknown id leaves all of them hidden.
     */
    private void switchAdjusterUITo(int toId) {
        mVolumeLayout.setVisibility(View.INVISIBLE);
        mLowLayout.setVisibility(View.INVISIBLE);
        mHighLayout.setVisibility(View.INVISIBLE);
        mVolumeBtnTV.setBackgroundColor(Color.parseColor("#00999999"));
        mLowBtnTV.setBackgroundColor(Color.parseColor("#00999999"));
        mHighBtnTV.setBackgroundColor(Color.parseColor("#00999999"));
        if (toId == R.id.text_volume) {
            mVolumeLayout.setVisibility(View.VISIBLE);
            mVolumeBtnTV.setBackgroundColor(Color.parseColor("#77999999"));
        } else if (toId == R.id.text_volume_low) {
            mLowLayout.setVisibility(View.VISIBLE);
            mLowBtnTV.setBackgroundColor(Color.parseColor("#77999999"));
        } else if (toId == R.id.text_volume_high) {
            mHighLayout.setVisibility(View.VISIBLE);
            mHighBtnTV.setBackgroundColor(Color.parseColor("#77999999"));
        }
    }

    /**
     * Clears every source highlight and hides the cycle button, then highlights the chosen source.
     * For both MP3 sources and DVD it shows the play mode, and for radio it shows the
     * station-search label. Network radio, AUX and NULL leave the cycle button hidden.
     */
    private void switchSourceUITo(HA_ATTR_E toAttr) {
        mMainMP3TV.setBackgroundColor(Color.parseColor("#00999999"));
        mPanelMP3TV.setBackgroundColor(Color.parseColor("#00999999"));
        mCDTV.setBackgroundColor(Color.parseColor("#00999999"));
        mRadioTV.setBackgroundColor(Color.parseColor("#00999999"));
        mNetRadioTV.setBackgroundColor(Color.parseColor("#00999999"));
        mAuxTV.setBackgroundColor(Color.parseColor("#00999999"));
        mCycleBtnTV.setVisibility(View.INVISIBLE);
        if (toAttr == HA_ATTR_E.HA_ATTR_MP3_MAIN) {
            mMainMP3TV.setBackgroundColor(Color.parseColor("#77999999"));
            mCycleBtnTV.setVisibility(View.VISIBLE);
            // switchCycleUITo decides visibility from mMusicSrc, which still holds the old source
            // until a reply arrives. After an optimistic source click, the cycle button therefore
            // follows the confirmed source.
            switchCycleUITo(mCycleValue);
        } else if (toAttr == HA_ATTR_E.HA_ATTR_MP3) {
            mPanelMP3TV.setBackgroundColor(Color.parseColor("#77999999"));
            mCycleBtnTV.setVisibility(View.VISIBLE);
            switchCycleUITo(mCycleValue);
        } else if (toAttr == HA_ATTR_E.HA_ATTR_DVD) {
            mCDTV.setBackgroundColor(Color.parseColor("#77999999"));
            mCycleBtnTV.setVisibility(View.VISIBLE);
            switchCycleUITo(mCycleValue);
        } else if (toAttr == HA_ATTR_E.HA_ATTR_RADIO) {
            mRadioTV.setBackgroundColor(Color.parseColor("#77999999"));
            mCycleBtnTV.setVisibility(View.VISIBLE);
            mCycleBtnTV.setText("搜存电台");
        } else if (toAttr == HA_ATTR_E.HA_ATTR_NETRADIO) {
            mNetRadioTV.setBackgroundColor(Color.parseColor("#77999999"));
        } else if (toAttr == HA_ATTR_E.HA_ATTR_AUX1) {
            mAuxTV.setBackgroundColor(Color.parseColor("#77999999"));
        }
    }

    /**
     * Resets all three transport icons, then turns the one matching the state green. NULL leaves
     * them all plain.
     */
    private void switchPlayStateUITo(HA_ATTR_E toAttr) {
        mPlayIV.setImageResource(R.drawable.music_control_play);
        mPauseTV.setImageResource(R.drawable.music_control_pause);
        mStopTV.setImageResource(R.drawable.music_control_stop);
        if (HA_ATTR_E.HA_ATTR_START == toAttr) {
            mPlayIV.setImageResource(R.drawable.music_control_play_green);
        } else if (HA_ATTR_E.HA_ATTR_SUSPEND == toAttr) {
            mPauseTV.setImageResource(R.drawable.music_control_pause_green);
        } else if (HA_ATTR_E.HA_ATTR_STOP == toAttr) {
            mStopTV.setImageResource(R.drawable.music_control_stop_green);
        }
    }

    private void switchAllOnOffUITo(HA_ATTR_E toAttr) {
    }

    /**
     * Resets both power icons, then highlights the confirmed one. NULL, before the first read,
     * highlights neither.
     */
    private void switchFrontOnOffUITo(HA_ATTR_E toAttr) {
        mOpenCurrentIV.setImageResource(R.drawable.music_open_current);
        mCloseCurrentIV.setImageResource(R.drawable.music_close_current);
        if (HA_ATTR_E.HA_ATTR_ON == toAttr) {
            mOpenCurrentIV.setImageResource(R.drawable.music_open_current_green);
        } else if (HA_ATTR_E.HA_ATTR_OFF == toAttr) {
            mCloseCurrentIV.setImageResource(R.drawable.music_close_current_green);
        }
    }

    /**
     * ON disables all three sliders and OFF enables them. NULL only resets the icon and leaves the
     * sliders' enabled state as it was.
     */
    private void switchMuteUITo(HA_ATTR_E toAttr) {
        mMuteBtnIV.setImageResource(R.drawable.ic_volume_up_black_24dp);
        if (HA_ATTR_E.HA_ATTR_ON == toAttr) {
            mVolumeSeekBar.setEnabled(false);
            mLowSeekBar.setEnabled(false);
            mHighSeekBar.setEnabled(false);
            mMuteBtnIV.setImageResource(R.drawable.ic_volume_off_black_24dp);
        } else if (HA_ATTR_E.HA_ATTR_OFF == toAttr) {
            mVolumeSeekBar.setEnabled(true);
            mLowSeekBar.setEnabled(true);
            mHighSeekBar.setEnabled(true);
            mMuteBtnIV.setImageResource(R.drawable.ic_volume_up_black_24dp);
        }
    }

    /**
     * Starts hidden with "--". It is shown for MP3, panel MP3 and DVD with the label of the
     * matching mode, and for radio with the station-search label. If toAttr matches no mode, "--"
     * remains.
     */
    private void switchCycleUITo(HA_ATTR_E toAttr) {
        mCycleBtnTV.setText("--");
        mCycleBtnTV.setVisibility(View.INVISIBLE);
        if (mMusicSrc == HA_ATTR_E.HA_ATTR_MP3_MAIN) {
            mCycleBtnTV.setVisibility(View.VISIBLE);
        } else if (mMusicSrc == HA_ATTR_E.HA_ATTR_MP3) {
            mCycleBtnTV.setVisibility(View.VISIBLE);
        } else if (mMusicSrc == HA_ATTR_E.HA_ATTR_DVD) {
            mCycleBtnTV.setVisibility(View.VISIBLE);
        } else if (mMusicSrc == HA_ATTR_E.HA_ATTR_RADIO) {
            mCycleBtnTV.setVisibility(View.VISIBLE);
            mCycleBtnTV.setText("搜存电台");
            return;
        } else {
            return;
        }
        for (int i = 0; i < mCycleList.size(); i++) {
            MusicCycleItem item = mCycleList.get(i);
            if (item.attr == toAttr) {
                mCycleBtnTV.setText(item.name);
                break;
            }
        }
    }

    /**
     * Created lazily on first show and set to null on dismiss, so the next show creates a new
     * dialog.
     */
    private ProgressDialog progressDialog;

    private void showProgressDialog(String message) {
        // A finishing activity gets no dialog. A null or blank message falls back to the default
        // "loading" text.
        if (!isFinishing()) {
            String str = "加载中";
            if (message != null && !message.trim().isEmpty()) {
                str = message;
            }
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setIndeterminate(true);
                // The dialog can be cancelled, but cancelling does not stop the sender thread,
                // which still waits and may post FAILED.
                progressDialog.setCancelable(true);
            }
            progressDialog.setMessage(str);
            progressDialog.show();
        }
    }

    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    // add zigbee to 485 attr
    private void addZigbeeTo485Attrs(ControlXML controlXML) {
        // This applies only when the control equipment name equals "43". Params that are empty are
        // skipped, and a null param would throw on equalsIgnoreCase.
        if (mEquipment.getControlequipmentname().equalsIgnoreCase("43")) {
            String sub_type = mEquipment.getParamValue("sub_type");
            String line = mEquipment.getParamValue("line");
            if (!sub_type.equalsIgnoreCase("")) {
                // The sub_type value is stored under a child id made of "X" followed by zyt.id2str
                // of the constant.
                String s_id = "X" + zyt.id2str(0xff01);
                controlXML.set_txt_child(s_id, sub_type);
            }
            if (!line.equalsIgnoreCase("")) {
                controlXML.setValue(HA_ATTRID_E.HA_ATTRID_LINE, line);
            }
        }
    }
}
