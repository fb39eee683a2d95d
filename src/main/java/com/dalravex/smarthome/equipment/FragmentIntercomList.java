package com.dalravex.smarthome.equipment;

import android.os.Bundle;
import android.os.Handler;

import com.solrono.assistance.DCEquipment;
import com.dalravex.assistance.entity.WorkConfig;
import com.dalravex.assistance.utils.ServiceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The 对讲 (intercom) tab of the workspace: the gateway's P2P devices in the equipment grid, each
 * called from its cell (CallActivity, then MonitorActivity).
 */
public class FragmentIntercomList extends FragmentEquipmentList {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        String p2pHaid = new WorkConfig().P2P_HAID;
        List<DCEquipment> intercoms = new ArrayList<DCEquipment>();
        for (DCEquipment eq = ServiceUtil.getService().getZytCore().getConfigManager().getDeviceConfig().getFirstEquipment(); !eq.empty(); eq = eq.next()) {
            if (eq.getHaid().equalsIgnoreCase(p2pHaid)) {
                intercoms.add(eq.copy());
            }
        }
        setListEquipment(intercoms);
        setParentId("intercom");
        super.onCreate(savedInstanceState);
    }

    /** Once the first cell is made, the visible cells get the equipment fragments their clicks run. */
    @Override
    protected void setCreateViewEquipmentModeList(int position, int lastPosition) {
        if (position == 0) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (!isRemoving()) {
                        notifyEquipmentDataSet(false);
                    }
                }
            });
        }
    }
}
