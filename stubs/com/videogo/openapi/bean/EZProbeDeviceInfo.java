// Stand-in for the EZVIZ cloud-camera SDK's bean answering a probe of a device serial before it is added.
package com.videogo.openapi.bean;

public class EZProbeDeviceInfo {
    /** 1 online. */
    private final int status;

    public EZProbeDeviceInfo(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
