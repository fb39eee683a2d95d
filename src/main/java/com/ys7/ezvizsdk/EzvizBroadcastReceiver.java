package com.ys7.ezvizsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ys7.ezviz.DeviceListActivtiy;

/**
 * Receives the camera SDK's login-success broadcast, sent after the login page opened by
 * EZOpenSDK.openLoginPage(), and opens the device list of the signed-in account.
 */
public class EzvizBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent deviceListIntent = new Intent(context, DeviceListActivtiy.class);
        // A receiver's context is not an activity, so the screen needs a task of its own.
        deviceListIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(deviceListIntent);
    }
}
