// Stand-in for the EZVIZ cloud-camera SDK's device bean, passed between screens as a Parcelable.
package com.videogo.openapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class EZDeviceInfo implements Parcelable {
    private final String deviceSerial;
    private String deviceName;
    private final String deviceType;
    private final String deviceVersion;
    /** 1 online. */
    private final int status;
    /** 1 video encryption on. */
    private final int isEncrypt;
    private final List<EZCameraInfo> cameraInfoList;

    public EZDeviceInfo(String deviceSerial, String deviceName, String deviceType, String deviceVersion, int status, int isEncrypt,
            List<EZCameraInfo> cameraInfoList) {
        this.deviceSerial = deviceSerial;
        this.deviceName = deviceName;
        this.deviceType = deviceType;
        this.deviceVersion = deviceVersion;
        this.status = status;
        this.isEncrypt = isEncrypt;
        this.cameraInfoList = cameraInfoList;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public int getStatus() {
        return status;
    }

    public int getIsEncrypt() {
        return isEncrypt;
    }

    public int getCameraNum() {
        return cameraInfoList.size();
    }

    public List<EZCameraInfo> getCameraInfoList() {
        return cameraInfoList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceSerial);
        dest.writeString(deviceName);
        dest.writeString(deviceType);
        dest.writeString(deviceVersion);
        dest.writeInt(status);
        dest.writeInt(isEncrypt);
        dest.writeTypedList(cameraInfoList);
    }

    public static final Creator<EZDeviceInfo> CREATOR = new Creator<EZDeviceInfo>() {
        @Override
        public EZDeviceInfo createFromParcel(Parcel source) {
            return new EZDeviceInfo(source.readString(), source.readString(), source.readString(), source.readString(), source.readInt(),
                    source.readInt(), source.createTypedArrayList(EZCameraInfo.CREATOR));
        }

        @Override
        public EZDeviceInfo[] newArray(int size) {
            return new EZDeviceInfo[size];
        }
    };
}
