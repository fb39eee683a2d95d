// Stand-in for the EZVIZ cloud-camera SDK's camera (channel) bean.
package com.videogo.openapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class EZCameraInfo implements Parcelable {
    private final int cameraNo;
    private final String cameraName;

    public EZCameraInfo(int cameraNo, String cameraName) {
        this.cameraNo = cameraNo;
        this.cameraName = cameraName;
    }

    public int getCameraNo() {
        return cameraNo;
    }

    public String getCameraName() {
        return cameraName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cameraNo);
        dest.writeString(cameraName);
    }

    public static final Creator<EZCameraInfo> CREATOR = new Creator<EZCameraInfo>() {
        @Override
        public EZCameraInfo createFromParcel(Parcel source) {
            return new EZCameraInfo(source.readInt(), source.readString());
        }

        @Override
        public EZCameraInfo[] newArray(int size) {
            return new EZCameraInfo[size];
        }
    };
}
