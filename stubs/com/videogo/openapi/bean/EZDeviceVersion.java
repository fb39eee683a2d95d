// Stand-in for the EZVIZ cloud-camera SDK's firmware version bean.
package com.videogo.openapi.bean;

public class EZDeviceVersion {
    /** Non-zero when the device runs older firmware than the newest. */
    private final int isNeedUpgrade;
    private final String newestVersion;

    public EZDeviceVersion(int isNeedUpgrade, String newestVersion) {
        this.isNeedUpgrade = isNeedUpgrade;
        this.newestVersion = newestVersion;
    }

    public int getIsNeedUpgrade() {
        return isNeedUpgrade;
    }

    public String getNewestVersion() {
        return newestVersion;
    }
}
