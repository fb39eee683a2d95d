// Stand-in for the EZVIZ cloud-camera SDK's bean of one storage medium in a device.
package com.videogo.openapi.bean;

public class EZStorageStatus {
    private final int index;
    private final String name;
    /** 0 normal, 1 medium error, 2 not formatted, 3 formatting. */
    private final int status;
    /** Percent done while formatting. */
    private final int formatRate;

    public EZStorageStatus(int index, String name, int status, int formatRate) {
        this.index = index;
        this.name = name;
        this.status = status;
        this.formatRate = formatRate;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public int getFormatRate() {
        return formatRate;
    }
}
