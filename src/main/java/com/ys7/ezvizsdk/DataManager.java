/*
 * Keeps a process-wide map from device serial to verify code and mirrors it into the private
 * "ezviz" SharedPreferences file as a string set under "evziz-verifycode". loadDeviceVerifyCode
 * merges the stored set into the map, and setDeviceVerifyCode adds one entry and rewrites the
 * whole set. getDeviceVerifyCode reads only the map, so a load must run first for codes from
 * earlier runs to be found.
 */
package com.ys7.ezvizsdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DataManager {

    private Map<String, String> mDeviceVerifyCodeMap = new HashMap<>();

    /**
     * Holder idiom: the single instance is created on the first getManager call, and JVM class
     * initialisation makes that creation thread-safe.
     */
    private static class DataManagerHolder {
        private static final DataManager instance = new DataManager();
    }

    private DataManager() {
    }

    public static DataManager getManager() {
        return DataManagerHolder.instance;
    }

    public synchronized void loadDeviceVerifyCode(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("ezviz", Context.MODE_PRIVATE);
        Set<String> codeSet = sharedPreferences.getStringSet("evziz-verifycode", null);
        if (codeSet != null) {
            for (String item:codeSet) {
                // Each entry is a serial and a code joined by '-'. split keeps parts 0 and 1, so
                // "AB12-XYZ" gives serial AB12 and code XYZ, and any text after a second '-' is
                // dropped.
                String[] itemInfo = item.split("-");
                String serial = itemInfo[0];
                String code = itemInfo[1];
                mDeviceVerifyCodeMap.put(serial, code);
            }
        }
    }

    public synchronized void setDeviceVerifyCode(Context context, String deviceSerial, String verifyCode) {
        mDeviceVerifyCodeMap.put(deviceSerial, verifyCode);

        // save all codes
        Set<String> codeSet = new HashSet<>();
        // The whole map is written each time, so after apply, which writes asynchronously, the
        // stored set matches memory.
        for (String serial:mDeviceVerifyCodeMap.keySet()) {
            String code = mDeviceVerifyCodeMap.get(serial);
            codeSet.add(serial + "-" + code);
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("ezviz", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putStringSet("evziz-verifycode", codeSet);
        editor.apply();
   }

    /**
     * Returns null for a serial that has no stored code.
     */
    public synchronized String getDeviceVerifyCode(String deviceSerial) {
        if (mDeviceVerifyCodeMap.containsKey(deviceSerial)) {
            return mDeviceVerifyCodeMap.get(deviceSerial);
        } else {
            return null;
        }
    }

    public static void removeDeviceVerifyCode(Context context) {
        getManager().mDeviceVerifyCodeMap.clear();
        SharedPreferences sharedPreferences = context.getSharedPreferences("ezviz", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Clears every key in the "ezviz" file, not only the verify-code set.
        editor.clear();
        editor.apply();

    }
}
