/*
 * Receives device-settings results from the P2P SDK through the ISetting interface and turns the
 * few it handles into broadcasts sent through the Context given at construction. Reported defence
 * state and the set/get defence acknowledgements all go out under one action,
 * RET_GET_REMOTE_DEFENCE, with "state" and "contactId" extras. The password-check acknowledgement
 * goes out under its own action with a "result" extra. One acknowledgement code from a set-defence
 * call instead looks the device up in the service's equipment configuration and asks the SDK to
 * fetch its settings again with the stored connection password. All other callbacks have empty
 * bodies.
 */
package com.dalravex.smarthome.media;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.p2p.core.P2PHandler;
import com.p2p.core.P2PInterface.ISetting;
import com.solrono.assistance.ConfigManager;
import com.solrono.assistance.DCEquipment;
import com.dalravex.assistance.entity.WorkConfig;
import com.dalravex.assistance.utils.ServiceUtil;

import java.util.ArrayList;
import java.util.List;

public class SettingListener implements ISetting {
    /**
     * Log tag for the handled callbacks; their codes go to Log.e, so they show at error level.
     */
    String TAG = "SDK";
    private Context mContext;
    /**
     * Static, so one value is shared by every SettingListener and is written through setAlarm
     * without an instance.
     */
    private static boolean isAlarming = false;

    /**
     * Static like isAlarming and set through setMonitorID; starts as an empty string until a
     * caller stores a device id.
     */
    private static String MonitorDeviceID = "";
    /**
     * Each listener builds its own WorkConfig; its P2P_HAID field decides which configured
     * equipment ACK_vRetSetRemoteDefence considers.
     */
    private WorkConfig workConfig=new WorkConfig();

    public static void setAlarm(boolean alarm) {
        isAlarming = alarm;
    }
    /**
     * Replaces the shared id for every instance at once; a null id is stored as given.
     */
    public static void setMonitorID(String id) {
        MonitorDeviceID = id;
    }

    /**
     * The Context is used for sendBroadcast in the handled callbacks, so it must be non-null when
     * the SDK delivers one of them.
     */
    public SettingListener(Context mContext) {
        this.mContext = mContext;
    }

    /* 设置安防状态返回 */
    @Override
    public void vRetSetRemoteDefenceResult(int result) {

    }

    /* 获取安防状态返回 */
    @Override
    public void vRetGetRemoteDefenceResult(String did, int status) {
        // The status goes out unchanged as the "state" extra, with the device id as "contactId";
        // the two defence acknowledgements below reuse this action with fixed states 3 and 4.
        Log.e(TAG, "vRetGetRemoteDefenceResult:" + status);
        // A fresh Intent on each call with no target component set, so it is an implicit broadcast
        // to whatever receivers are registered for the action.
        Intent intent = new Intent();
        intent.setAction("com.dalravex.assistance.RET_GET_REMOTE_DEFENCE");
        intent.putExtra("state", status);
        intent.putExtra("contactId", did);
        mContext.sendBroadcast(intent);
    }

    /* 设置录象计划返回 */
    @Override
    public void vRetSetRecordPlanTimeResult(int result) {

    }

    /* 获取录象计划返回 */
    @Override
    public void vRetGetRecordPlanTimeResult(String RecordPlanTimeResult) {

    }

    /* 设置录象类型返回 */
    @Override
    public void vRetSetRecordTypeResult(int result) {

    }

    /* 获取录象类型返回 */
    @Override
    public void vRetGetRecordTypeResult(int result) {

    }

    /* 设置录象时间返回 */
    @Override
    public void vRetSetRecordTimeResult(int result) {

    }

    /* 获取录象时间返回 */
    @Override
    public void vRetGetRecordTimeResult(int RecordTimeResult) {

    }

    /* 获取视频音量返回 */
    @Override
    public void vRetGetVideoVolumeResult(int VideoVolumeResult) {

    }

    /* 设置视频格式返回 */
    @Override
    public void vRetSetVideoFormatResult(int result) {

    }

    /* 获取视频格式返回 */
    @Override
    public void vRetGetVideoFormatResult(int VideoVolumeResult) {

    }

    /* 设置视频音量返回 */
    @Override
    public void vRetSetVolumeResult(int result) {

    }

    /* 获取网络类型返回 */
    @Override
    public void vRetGetNetTypeResult(int ResultResult) {

    }

    /* 设置网络类型返回 */
    @Override
    public void vRetSetNetTypeResult(int result) {

    }

    /* 获取移动侦测返回 */
    @Override
    public void vRetGetMotionResult(int MotionResult) {

    }

    /* 设置移动侦测返回 */
    @Override
    public void vRetSetMotionResult(int result) {

    }

    /* 获取蜂鸣器返回 */
    @Override
    public void vRetGetBuzzerResult(int BuzzerResult) {

    }

    /* 设置蜂鸣器返回 */
    @Override
    public void vRetSetBuzzerResult(int result) {

    }

    /* 设置设备时间返回 */
    @Override
    public void vRetSetDeviceTimeResult(int result) {

    }

    /* 获取设备时间返回 */
    @Override
    public void vRetGetDeviceTimeResult(String DeviceTimeResult) {

    }

    /* 设置访客用户名密码返回 */
    @Override
    public void vRetSetVisitorDevicePassword(int result) {

    }

    /* 设置设备密码返回 */
    @Override
    public void vRetSetDevicePasswordResult(int result) {

    }

    /* 设置初始设备密码返回 */
    @Override
    public void vRetSetInitPasswordResult(int result) {

    }

    /* SD卡格式化返回 */
    @Override
    public void vRetSdFormat(int result) {

    }

    /* 获取SD卡信息返回 */
    @Override
    public void vRetGetSdCard(int status, int total, int free, int unused) {

    }

    /* 获取录像列表返回 */
    @Override
    public void vRetGetRecordFiles(String[] RecordFilesResult) {

    }


    /* 消息返回 */
    @Override
    public void vRetMessage(String apnid, String message) {
    }

    /* 系统消息返回 */
    @Override
    public void vRetSysMessage(String sysmessage) {
    }

    /* 获取设备版本返回 */
    @Override
    public void vRetGetDeviceVersion(int status, String DeviceVersion, int ImageVersion, int Version, int Year) {
    }

    /* 获取远程录象返回 */
    @Override
    public void vRetGetRemoteRecordResult(int RecordResult) {

    }

    /* 设置远程录象返回 */
    @Override
    public void vRetSetRemoteRecordResult(int result) {

    }

    /* 获取可用WIFI列表返回 */
    @Override
    public void vRetWifiResult(int result, int num, int item, int[] status, int[] quality, String[] ssid) {

    }

    /* 获取时区返回 */
    @Override
    public void vRetGetTimeZone(int status) {

    }

    /* 设置时区返回 */
    @Override
    public void vRetSetTimeZone(int timeZone) {

    }

    /* 获取有线输入设置信息 */
    @Override
    public void vRetGetWiredAlarmInput(int status) {
    }

    /* 获取键控设置信息 */
    @Override
    public void vRetGetWiredAlarmOut(int status) {

    }

    /* 设置有线输入设置信息 */
    @Override
    public void vRetSetWiredAlarmInput(int result) {

    }

    /* 设置键控设置信息 */
    @Override
    public void vRetSetWiredAlarmOut(int result) {
    }

    /**
     * Every callback from here down to ACK_vRetSetRemoteDefence has an empty body, so these SDK
     * results and acknowledgements are dropped.
     */
    @Override
    public void vRetGetSensorSwitchs(int status, ArrayList<int[]> switchs) {


    }

    @Override
    public void vRetAlarmEmailResult(int status, String email) {

    }

    @Override
    public void vRetSetSensorSwitchs(int status) {

    }

    @Override
    public void vRetBindAlarmIdResult(int status, int num, int item, String[] name) {

    }

    @Override
    public void vRetGetFriendStatus(int status, String[] ID, int[] onOff, int[] netType) {

    }

    @Override
    public void vRetGetImageReverseResult(int status) {

    }

    @Override
    public void vRetSetImageReverse(int status) {

    }

    @Override
    public void vRetSetGPIO(int status) {

    }

    @Override
    public void vRetGetInfraredSwitch(int status) {

    }

    @Override
    public void vRetSetInfraredSwitch(int status) {

    }

    @Override
    public void vRetGetAutomaticUpgrade(int status) {

    }

    @Override
    public void vRetSetAutomaticUpgrade(int status) {

    }

    @Override
    public void vRetGetPreRecord(int status) {

    }

    @Override
    public void vRetSetPreRecord(int status) {

    }

    @Override
    public void vRetDefenceAreaResult(int status, ArrayList<int[]> areas, int startX, int startY) {

    }

    @Override
    public void vRetClearDefenceAreaState(int status) {

    }

    @Override
    public void vACK_RecvSetLAMPStatus(int msgid, int status) {

    }

    @Override
    public void vRecvSetLAMPStatus(int status) {

    }

    @Override
    public void vRecvGetLAMPStatus(int status) {

    }

    @Override
    public void ACK_vRetMessage(int msgid, int status) {

    }

    @Override
    public void ACK_vRetSetNpcSettingsRecordTime(int MsgId, int result) {
    }

    @Override
    public void ACK_vRetSetNpcSettingsRecordType(int MsgId, int result) {
    }

    @Override
    public void ACK_vRetSetNpcSettingsRecordPlanTime(int MsgId, int result) {
    }

    @Override
    public void ACK_vRetSetNpcSettingsVideoFormat(int MsgId, int result) {
    }

    @Override
    public void ACK_vRetSetNpcSettingsVideoVolume(int MsgId, int result) {
    }

    @Override
    public void ACK_vRetSetNpcSettingsNetType(int MsgId, int result) {
    }

    @Override
    public void ACK_vRetSetNpcSettingsMotion(int MsgId, int result) {
    }

    @Override
    public void ACK_vRetSetNpcSettingsBuzzer(int MsgId, int result) {

    }

    @Override
    public void ACK_vRetGetNpcSettings(String contactId, int MsgId, int result) {

    }

    @Override
    public void ACK_vRetSetDeviceTime(int MsgId, int result) {

    }

    @Override
    public void ACK_vRetGetDeviceTime(int MsgId, int result) {

    }

    @Override
    public void ACK_vRetSetDevicePassword(int MsgId, int result) {

    }

    @Override
    public void ACK_vRetSetInitPassword(int MsgId, int result) {

    }

    @Override
    public void ACK_vRetSdFormat(int MsgId, int result) {

    }

    @Override
    public void ACK_vRetGetSDCard(int MsgId, int result) {

    }

    @Override
    public void ACK_vRetGetDeviceVersion(int MsgId, int result) {

    }

    @Override
    public void ACK_vRetSetRemoteRecord(int MsgId, int result) {

    }

    @Override
    public void ACK_vRetSetWiredAlarmInput(int MsgId, int result) {

    }

    @Override
    public void ACK_vRetSetWiredAlarmOut(int MsgId, int result) {

    }

    @Override
    public void ACK_vRetGetSensorSwitchs(int MsgId, int result) {

    }

    @Override
    public void ACK_vRetSetSensorSwitchs(int MsgId, int result) {

    }

    @Override
    public void ACK_vRetSetAlarmEmail(int MsgId, int result) {

    }

    @Override
    public void ACK_vRetGetAlarmEmail(int MsgId, int result) {

    }

    @Override
    public void ACK_vRetSetAlarmBindId(int MsgId, int result) {

    }

    @Override
    public void ACK_vRetGetAlarmBindId(int MsgId, int result) {

    }

    @Override
    public void ACK_vRetSetAutomaticUpgrade(int MsgId, int result) {

    }

    @Override
    public void ACK_vRetSetPreRecord(int MsgId, int result) {

    }

    @Override
    public void ACK_vRetSetTimeZone(int MsgId, int result) {

    }

    @Override
    public void ACK_vRetSetRemoteDefence(String did, int custom, int result) {
        // Three result codes are acted on; any other result is only logged.
        Log.e(TAG, "ACK_vRetSetRemoteDefence:" + result);
        // For 9997 the device list is rebuilt from configuration and the matching device's
        // settings are requested again, with no broadcast.
        if (result == 9997) {
            // The config manager is reached through ServiceUtil's service and its core on each
            // 9997 acknowledgement, so the list reflects the configuration at that moment.
            ConfigManager config = ServiceUtil.getService().getZytCore().getConfigManager();
            // Copies of the chained entries are collected first and filtered in a second pass
            // below.
            List<DCEquipment> list = new ArrayList<>();
            // Equipment is stored as a chain: start at the first entry and follow next() until an
            // entry reports empty(), copying each one, e.g. three configured devices give a list
            // of three.
            DCEquipment equipment = config.getDeviceConfig().getFirstEquipment();
            while (!equipment.empty()) {
                list.add(equipment.copy());
                equipment = equipment.next();
            }
            List<DCEquipment> equipmentList = new ArrayList<>();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    // Keeps only equipment whose haid matches workConfig.P2P_HAID, ignoring case,
                    // so equipment under any other haid is never matched against did.
                    if (list.get(i).getHaid().equalsIgnoreCase(workConfig.P2P_HAID))
                        equipmentList.add(list.get(i).copy());
                }
            }

            // Searches only the filtered equipment, in configuration order.
            for (int i = 0; i < equipmentList.size(); i++) {
                // The equipment id is compared as a string with did, ignoring case; the first
                // match wins.
                if (equipmentList.get(i).getEquipmentid().toString().equalsIgnoreCase(did)) {
                    // 用设备的连接密码重新获取一次设备设置
                    /*****************接口代码***********************
                     * 参数解释：id为需要获取状态的设备ID,pwd为设备连接密码。
                     *********************************************/
                    P2PHandler.getInstance().getNpcSettings(did, equipmentList.get(i).getParamValue("contactPassword"));

                    // Returning after the request means one acknowledgement triggers at most one
                    // settings fetch; if no equipment matches did, the branch ends with neither a
                    // request nor a broadcast.
                    return;
                }
            }
        } else if (result == 9998) {
            // 9998 is reported to receivers as state 4 for this device.
            Intent intent = new Intent();
            intent.putExtra("state", 4);
            intent.putExtra("contactId", did);
            // The action is set after the extras; the order of putExtra and setAction makes no
            // difference before sendBroadcast.
            intent.setAction("com.dalravex.assistance.RET_GET_REMOTE_DEFENCE");
            mContext.sendBroadcast(intent);
        } else if (result == 9999) {
            // 9999 is reported as state 3.
            Intent intent = new Intent();
            intent.putExtra("state", 3);
            intent.putExtra("contactId", did);
            intent.setAction("com.dalravex.assistance.RET_GET_REMOTE_DEFENCE");
            mContext.sendBroadcast(intent);
        }
    }

    @Override
    public void ACK_vRetGetDefenceStates(String did, int custom, int status) {
        // Same mapping as the set acknowledgement for 9998 and 9999, but 9997 and every other
        // status are only logged here.
        Log.e(TAG, "ACK_vRetGetDefenceStates:" + status);
        if (status == 9998) {
            // State 4 matches what ACK_vRetSetRemoteDefence sends for 9998, so receivers see one
            // value whichever acknowledgement carried it.
            Intent intent = new Intent();
            intent.putExtra("state", 4);
            intent.putExtra("contactId", did);
            intent.setAction("com.dalravex.assistance.RET_GET_REMOTE_DEFENCE");
            mContext.sendBroadcast(intent);

        } else if (status == 9999) {
            // Likewise, 9999 becomes state 3 in both acknowledgement handlers.
            Intent intent = new Intent();
            intent.putExtra("state", 3);
            intent.putExtra("contactId", did);
            intent.setAction("com.dalravex.assistance.RET_GET_REMOTE_DEFENCE");
            mContext.sendBroadcast(intent);

        }
    }

    @Override
    public void vRetDeviceNotSupport() {

    }

    /**
     * Empty bodies again from here up to ACK_vRetCheckDevicePassword.
     */
    @Override
    public void ACK_vRetGetWifiList(int MsgId, int result) {

    }

    @Override
    public void ACK_vRetSetWifi(int MsgId, int result) {

    }

    @Override
    public void ACK_vRetGetRecordFileList(int MsgId, int result) {

    }

    @Override
    public void ACK_vRetSetImageReverse(int MsgId, int result) {

    }

    @Override
    public void ACK_vRetSetGPIO(int MsgId, int result) {

    }

    @Override
    public void ACK_vRetSetGPIO1_0(int MsgId, int result) {

    }

    @Override
    public void ACK_vRetSetInfraredSwitch(int MsgId, int result) {

    }

    @Override
    public void ACK_vRetGetDefenceArea(int MsgId, int result) {

    }

    @Override
    public void ACK_vRetSetDefenceArea(int MsgId, int result) {

    }

    @Override
    public void ACK_vRetClearDefenceAreaState(int MsgId, int result) {

    }

    @Override
    public void ACK_vRetCustomCmd(int MsgId, int custom) {

    }

    @Override
    public void vRetCheckDeviceUpdate(int MsgId, String InforResult,
                                       String UrlResult) {

    }

    @Override
    public void vRetDoDeviceUpdate(int MsgId, int updaetState) {

    }

    @Override
    public void vRetCancelDeviceUpdate(int MsgId) {

    }

    @Override
    public void vRetCustomCmd(String cmd, String value) {

    }

    @Override
    public void vRetGetAudioDeviceType(int type) {

    }
    @Override
    public void ACK_vRetCheckDeviceUpdate(int MsgId, int result) {

    }

    @Override
    public void ACK_vRetDoDeviceUpdate(int MsgId, int result) {

    }

    @Override
    public void ACK_vRetCancelDeviceUpdate(int MsgId, int result) {

    }

    @Override
    public void ACK_vRetCheckDevicePassword(int MsgId, int result) {
        // The raw result is forwarded untouched as the "result" extra under its own action,
        // leaving the meaning of each code to the receivers.
        Log.e(TAG, "ACK_vRetCheckDevicePassword:" + result);
        Intent intent = new Intent();
        intent.setAction("com.dalravex.assistance.ACK_RET_CHECK_PASSWORD");
        intent.putExtra("result", result);
        mContext.sendBroadcast(intent);
    }

    /**
     * This and the USB callback below are left empty like the rest.
     */
    @Override
    public void ACK_VRetSetVisitorDevicePassword(int MsgId, int result) {

    }

    @Override
    public void VRetGetUsb(int result, int usbcount, int udiskinfo,
                            int sdandwifi) {

    }

}
