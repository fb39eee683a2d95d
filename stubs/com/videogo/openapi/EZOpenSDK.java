// Stand-in for the EZVIZ cloud-camera SDK's entry point; the cloud account and its devices are a small store kept in the app's preferences,
// over the devices the system property videogo.devices names as registered with the cloud.
package com.videogo.openapi;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZDeviceRecordFile;
import com.videogo.openapi.bean.EZDeviceVersion;
import com.videogo.openapi.bean.EZProbeDeviceInfo;
import com.videogo.openapi.bean.EZStorageStatus;
import com.videogo.openapi.bean.EZUserInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class EZOpenSDK {
    /** Firmware a newly added device runs, and the newest one the service offers. */
    private static final String FIRMWARE_SHIPPED = "V5.1.0 build 170601";
    private static final String FIRMWARE_NEWEST = "V5.2.0 build 170901";
    /** Percent a running format moves on at each storage query. */
    private static final int FORMAT_STEP = 25;
    private static final int ERROR_NOT_SIGNED_IN = 400902;
    private static final int ERROR_BAD_REQUEST = 400001;
    private static final int ERROR_NO_SUCH_DEVICE = 120002;
    private static final int ERROR_DEVICE_TAKEN = 120017;
    private static final int ERROR_VERIFY_CODE = 105002;
    /** Devices registered with the cloud (powered on and online): "serial,verifyCode,cameras" entries separated by ';'. */
    private static final String DEVICES_PROPERTY = "videogo.devices";

    private static boolean sShowLog;
    private static boolean sP2P;
    private static EZOpenSDK sInstance;

    private final Application mApp;
    private final SharedPreferences mPrefs;
    private final Gson mGson = new Gson();
    private String mAccessToken;
    /** Issued access token to account name. */
    private final Map<String, String> mTokens;
    /** Serial to added device. A deleted device stays with no owner and keeps its firmware, encryption and storage state. */
    private final Map<String, Device> mDevices;

    private static class Device {
        String owner;
        String verifyCode;
        int cameras;
        String name;
        int encrypt;
        String version;
        int storageStatus;
        int formatRate;
    }

    private EZOpenSDK(Application application) {
        mApp = application;
        mPrefs = application.getSharedPreferences("videogo-cloud", Context.MODE_PRIVATE);
        mAccessToken = mPrefs.getString("token", null);
        mTokens = load("tokens", new TypeToken<LinkedHashMap<String, String>>() {}.getType());
        mDevices = load("devices", new TypeToken<LinkedHashMap<String, Device>>() {}.getType());
    }

    public static void showSDKLog(boolean show) {
        sShowLog = show;
    }

    public static void enableP2P(boolean enable) {
        sP2P = enable;
    }

    public static void initLib(Application application, String appKey, String apiUrl) {
        sInstance = new EZOpenSDK(application);
    }

    public static EZOpenSDK getInstance() {
        return sInstance;
    }

    /** null signs out. */
    public synchronized void setAccessToken(String accessToken) {
        mAccessToken = accessToken;
        save();
    }

    public synchronized String getEZAccessToken() {
        return mAccessToken;
    }

    /** Opens the sign-in page; a successful sign-in is broadcast with EZLoginActivity.OAUTH_SUCCESS_ACTION. */
    public void openLoginPage() {
        mApp.startActivity(new Intent(mApp, EZLoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public synchronized void logout() {
        mTokens.remove(mAccessToken);
        mAccessToken = null;
        save();
    }

    public synchronized EZUserInfo getUserInfo() throws BaseException {
        return new EZUserInfo(account());
    }

    public synchronized List<EZDeviceInfo> getDeviceList(int pageIndex, int pageSize) throws BaseException {
        String account = account();
        List<EZDeviceInfo> page = new ArrayList<>();
        int skip = pageIndex * pageSize;
        for (Map.Entry<String, Device> entry : mDevices.entrySet()) {
            if (!account.equals(entry.getValue().owner)) {
                continue;
            }
            if (skip > 0) {
                skip--;
            } else if (page.size() < pageSize) {
                page.add(deviceInfo(entry.getKey(), entry.getValue()));
            }
        }
        return page;
    }

    public synchronized EZProbeDeviceInfo probeDeviceInfo(String serial) throws BaseException {
        String account = account();
        checkSerial(serial);
        checkFree(account, registered(serial));
        return new EZProbeDeviceInfo(1);
    }

    public synchronized boolean addDevice(String serial, String verifyCode) throws BaseException {
        String account = account();
        checkSerial(serial);
        Device device = registered(serial);
        checkFree(account, device);
        if (!device.verifyCode.equals(verifyCode)) {
            throw error(ERROR_VERIFY_CODE, "验证码错误");
        }
        device.owner = account;
        device.name = type(device) + "(" + serial + ")";
        // Re-put so that a device added again comes last in the list.
        mDevices.remove(serial);
        mDevices.put(serial, device);
        save();
        return true;
    }

    public synchronized boolean setDeviceName(String serial, String name) throws BaseException {
        own(serial).name = name;
        save();
        return true;
    }

    public synchronized EZDeviceVersion getDeviceVersion(String serial) throws BaseException {
        return new EZDeviceVersion(FIRMWARE_NEWEST.equals(own(serial).version) ? 0 : 1, FIRMWARE_NEWEST);
    }

    public synchronized void upgradeDevice(String serial) throws BaseException {
        Device device = own(serial);
        if (FIRMWARE_NEWEST.equals(device.version)) {
            throw error(ERROR_BAD_REQUEST, "已是最新版本");
        }
        device.version = FIRMWARE_NEWEST;
        save();
    }

    /** Turning encryption off needs the device's verify code. */
    public synchronized boolean setDeviceEncryptStatus(String serial, String verifyCode, boolean enable) throws BaseException {
        Device device = own(serial);
        if (!enable && !device.verifyCode.equals(verifyCode)) {
            throw error(ERROR_VERIFY_CODE, "验证码错误");
        }
        device.encrypt = enable ? 1 : 0;
        save();
        return true;
    }

    public synchronized boolean deleteDevice(String serial) throws BaseException {
        own(serial).owner = null;
        save();
        return true;
    }

    /** Each device has one storage medium, index 0. A running format moves on by FORMAT_STEP percent per query. */
    public synchronized List<EZStorageStatus> getStorageStatus(String serial) throws BaseException {
        Device device = own(serial);
        if (device.storageStatus == 3) {
            device.formatRate += FORMAT_STEP;
            if (device.formatRate >= 100) {
                device.storageStatus = 0;
                device.formatRate = 0;
            }
            save();
        }
        return new ArrayList<>(Collections.singletonList(new EZStorageStatus(0, "存储卡", device.storageStatus, device.formatRate)));
    }

    public synchronized boolean formatStorage(String serial, int index) throws BaseException {
        Device device = own(serial);
        if (index != 0) {
            throw error(ERROR_BAD_REQUEST, "存储介质不存在");
        }
        if (device.storageStatus == 3) {
            throw error(ERROR_BAD_REQUEST, "正在格式化");
        }
        device.storageStatus = 3;
        device.formatRate = 0;
        save();
        return true;
    }

    /** null when the device is not in the signed-in account. */
    public synchronized EZPlayer createPlayer(String serial, int cameraNo) {
        return ownsDevice(serial) ? new EZPlayer(this, serial, cameraNo) : null;
    }

    /** One record file per clock hour of the range, up to now. */
    public synchronized List<EZDeviceRecordFile> searchRecordFileFromDevice(String serial, int cameraNo, Calendar startTime,
            Calendar endTime) throws BaseException {
        if (cameraNo < 1 || cameraNo > own(serial).cameras) {
            throw error(ERROR_BAD_REQUEST, "通道不存在");
        }
        List<EZDeviceRecordFile> files = new ArrayList<>();
        long end = Math.min(endTime.getTimeInMillis(), System.currentTimeMillis());
        Calendar from = (Calendar) startTime.clone();
        while (from.getTimeInMillis() < end) {
            Calendar to = (Calendar) from.clone();
            to.set(Calendar.MINUTE, 0);
            to.set(Calendar.SECOND, 0);
            to.set(Calendar.MILLISECOND, 0);
            to.add(Calendar.HOUR_OF_DAY, 1);
            if (to.getTimeInMillis() > end) {
                to.setTimeInMillis(end);
            }
            files.add(new EZDeviceRecordFile(from, to));
            from = (Calendar) to.clone();
        }
        return files;
    }

    /** Called by the sign-in page: issues a token for the account and makes it current. */
    synchronized void signIn(String account) {
        mAccessToken = UUID.randomUUID().toString();
        mTokens.put(mAccessToken, account);
        log("signed in " + account);
        save();
    }

    synchronized boolean ownsDevice(String serial) {
        Device device = mDevices.get(serial);
        return device != null && device.owner != null && device.owner.equals(mTokens.get(mAccessToken));
    }

    /** Why a stream of the device's camera cannot start, or null when it can. */
    synchronized ErrorInfo checkPlay(String serial, int cameraNo, String verifyCode) {
        log("play " + serial + "/" + cameraNo + (sP2P ? " by p2p" : " by relay"));
        try {
            account();
        } catch (BaseException e) {
            return (ErrorInfo) e.getObject();
        }
        if (!ownsDevice(serial) || cameraNo < 1 || cameraNo > mDevices.get(serial).cameras) {
            return new ErrorInfo(400003, "设备不存在或不在线");
        }
        Device device = mDevices.get(serial);
        if (device.encrypt == 1 && !device.verifyCode.equals(verifyCode)) {
            return verifyCode == null || verifyCode.isEmpty() ? new ErrorInfo(400035, "需要验证码") : new ErrorInfo(400036, "验证码错误");
        }
        return null;
    }

    private String account() throws BaseException {
        String account = mTokens.get(mAccessToken);
        if (account == null) {
            throw error(ERROR_NOT_SIGNED_IN, "请先登录");
        }
        return account;
    }

    private Device own(String serial) throws BaseException {
        account();
        if (!ownsDevice(serial)) {
            throw error(ERROR_NO_SUCH_DEVICE, "设备不存在");
        }
        return mDevices.get(serial);
    }

    /** A serial is 9 letters or digits. */
    private static void checkSerial(String serial) throws BaseException {
        if (serial == null || !serial.matches("[0-9A-Za-z]{9}")) {
            throw error(ERROR_BAD_REQUEST, "序列号格式不正确");
        }
    }

    /** The stored device, else the one the setting registers (not stored until it is added); an unknown serial is not registered. */
    private Device registered(String serial) throws BaseException {
        Device device = mDevices.get(serial);
        for (String entry : System.getProperty(DEVICES_PROPERTY, "").split(";")) {
            String[] fields = entry.trim().split(",");
            if (device == null && fields.length == 3 && fields[0].equals(serial)) {
                device = new Device();
                device.verifyCode = fields[1];
                device.cameras = Integer.parseInt(fields[2]);
                device.version = FIRMWARE_SHIPPED;
            }
        }
        if (device == null) {
            throw error(ERROR_NO_SUCH_DEVICE, "设备未注册");
        }
        return device;
    }

    private static String type(Device device) {
        return device.cameras > 1 ? "NVR" : "IPC";
    }

    private static void checkFree(String account, Device device) throws BaseException {
        if (device != null && device.owner != null) {
            throw error(ERROR_DEVICE_TAKEN, account.equals(device.owner) ? "设备已添加" : "设备已被其他账号添加");
        }
    }

    private static EZDeviceInfo deviceInfo(String serial, Device device) {
        List<EZCameraInfo> cameras = new ArrayList<>();
        for (int no = 1; no <= device.cameras; no++) {
            cameras.add(new EZCameraInfo(no, device.cameras > 1 ? device.name + " 通道" + no : device.name));
        }
        return new EZDeviceInfo(serial, device.name, type(device), device.version, 1, device.encrypt, cameras);
    }

    private static BaseException error(int code, String message) {
        log("error " + code + " " + message);
        return new BaseException(message, code);
    }

    private static void log(String message) {
        if (sShowLog) {
            Log.d("EZOpenSDK", message);
        }
    }

    private <T> T load(String key, Type type) {
        String json = mPrefs.getString(key, null);
        return mGson.fromJson(json == null ? "{}" : json, type);
    }

    private void save() {
        mPrefs.edit().putString("token", mAccessToken).putString("tokens", mGson.toJson(mTokens))
                .putString("devices", mGson.toJson(mDevices)).apply();
    }
}
