/*
 * Opens a P2P camera session using credentials read from the first configured equipment entry
 * whose haid matches the P2P haid. It also drops that session when a network-change broadcast
 * arrives while the screen is on. The constructor registers that receiver right away, so destory
 * is needed to unregister it. mIsConnect is the shared flag: connect sets it, the receiver and
 * disConnect clear it, and getmIsConnect reads it.
 */
package com.dalravex.smarthome.modules;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.p2p.core.P2PHandler;
import com.solrono.assistance.DCEquipment;
import com.dalravex.assistance.entity.WorkConfig;
import com.dalravex.assistance.manager.ZytCore;
import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.smarthome.media.P2PConnect;
import com.dalravex.smarthome.media.P2PListener;
import com.dalravex.smarthome.media.SettingListener;

import java.util.ArrayList;
import java.util.List;

public class P2PCameraModule {
    private boolean mIsConnect = false;
    private Context mContext;
    private ZytCore mZytCore;
    private WorkConfig workConfig = new WorkConfig();

    public P2PCameraModule(Context context, ZytCore core) {
        mContext = context;
        mZytCore = core;
        regReceiver();
    }

    public boolean connect() {
        List<DCEquipment> mEquipmentAllList = new ArrayList<>();
        List<DCEquipment> mEquipmentList = new ArrayList<>();

        // Walks the equipment chain through next() until an empty() entry and stores a copy of
        // each, so later filtering never touches the configuration's own objects.
        for (DCEquipment mEquipment = mZytCore.getConfigManager().getDeviceConfig().getFirstEquipment(); !mEquipment.empty(); mEquipment = mEquipment.next()) {
            mEquipmentAllList.add(mEquipment.copy());
        }
        for (int i = 0; i < mEquipmentAllList.size(); i++) {
            if (mEquipmentAllList.get(i).getHaid().equals(workConfig.P2P_HAID)) {
                mEquipmentList.add(mEquipmentAllList.get(i).copy());
            }
        }

        if (mEquipmentList.size() > 0) {
            // Only the first matching equipment supplies credentials, and any further matches are
            // ignored.
            String three_number = mEquipmentList.get(0).getParamValue("three_number");
            String code1 = mEquipmentList.get(0).getParamValue("code1");
            String code2 = mEquipmentList.get(0).getParamValue("code2");
            // All three values must be non-empty; otherwise nothing is attempted and connect
            // returns mIsConnect unchanged.
            if (three_number.length() > 0 && code1.length() > 0 && code2.length() > 0) {
                P2PHandler.getInstance().p2pInit(mContext, new P2PListener(mContext), new SettingListener(mContext));
                // code1 and code2 go through Integer.parseInt, so a non-numeric value throws
                // NumberFormatException out of connect.
                mIsConnect = P2PHandler.getInstance().p2pConnect(three_number, Integer.parseInt(code1), Integer.parseInt(code2));
                if (mIsConnect)
                    new P2PConnect(mContext);
            }
        }
        return mIsConnect;
    }

    private void regReceiver() {
        IntentFilter intentFilterNetworkStateChage = new IntentFilter();
        intentFilterNetworkStateChage.addAction("dalravex.network.state.chanage");
        mContext.registerReceiver(networkStateChangeReceiver, intentFilterNetworkStateChage);
    }

    BroadcastReceiver networkStateChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A network change while the screen is off is ignored, leaving any session and the
            // flag as they were.
            boolean isScreenOn = ServiceUtil.getService().getZytCore().getScreenManager().isScreenOn();
            if (isScreenOn) {
                Log.d("P2PCameraModule", "网络发生改变");
                if (mIsConnect) {
                    P2PHandler.getInstance().p2pDisconnect();
                }
                mIsConnect = false;
            }
        }
    };

    public boolean getmIsConnect() {
        return mIsConnect;
    }

    public void disConnect() {
        // The disconnect call runs only for a live session, but the flag is cleared either way.
        if (mIsConnect)
            P2PHandler.getInstance().p2pDisconnect();
        mIsConnect = false;
    }

    public void destory() {
        if (networkStateChangeReceiver != null)
            mContext.unregisterReceiver(networkStateChangeReceiver);
    }
}
