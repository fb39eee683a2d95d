/*
 * Carries one discovered gateway's id, IP address, TCP server port, label, version and compile
 * field, plus a message field, and can be passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor handle the same seven fields in the same order: id, IP,
 * port, message, label, version, compile. Any field that is added or moved must be changed in both
 * places, or values are read back into the wrong fields.
 */
package neat.smart.assistance.collections.GWSearcher;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 表示智能网关相关信息的实体类
 * 网关id、网关ip、tcpServer端口
 *
 */

public class GWInfo implements Parcelable {

    private String mGWId;
    private String mGWIp;
    /**
     * Starts at GW_TCP_SRV_PORT, so an instance built with the no-argument constructor already has
     * the gateway's usual port; the String fields start null.
     */
    private int mGWTcpSrvPort = GWConstants.GW_TCP_SRV_PORT;
    private String mMessage;
    private String mGWLabel;
    private String mGWVersion;
    private String mGWCompile;


    public GWInfo() {
    }

    protected GWInfo(Parcel in) {
        mGWId = in.readString();
        mGWIp = in.readString();
        mGWTcpSrvPort = in.readInt();
        mMessage = in.readString();
        mGWLabel = in.readString();
        mGWVersion = in.readString();
        mGWCompile = in.readString();
    }

    /**
     * Used by the Android framework to rebuild instances from a Parcel, delegating to the Parcel
     * constructor.
     */
    public static final Creator<GWInfo> CREATOR = new Creator<GWInfo>() {
        @Override
        public GWInfo createFromParcel(Parcel in) {
            return new GWInfo(in);
        }

        @Override
        public GWInfo[] newArray(int size) {
            return new GWInfo[size];
        }
    };

    public String getGWId() {
        return mGWId;
    }

    public void setGWId(String mGWId) {
        this.mGWId = mGWId;
    }

    public String getGWIp() {
        return mGWIp;
    }

    public void setGWIp(String mGWIp) {
        this.mGWIp = mGWIp;
    }

    /**
     * Returns the TCP server port set by setGWTcpSrvPort, or the default.
     */
    public int getGWPort() {
        return mGWTcpSrvPort;
    }

    public void setGWTcpSrvPort(int mGWTcpServerPort) {
        this.mGWTcpSrvPort = mGWTcpServerPort;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String mMessage) {
        this.mMessage = mMessage;
    }

    public String getGWLabel() {
        return mGWLabel;
    }

    public void setGWLabel(String mGWLabel) {
        this.mGWLabel = mGWLabel;
    }

    public String getGWVersion() {
        return mGWVersion;
    }

    public void setGWVersion(String mGWVersion) {
        this.mGWVersion = mGWVersion;
    }

    public String getGWCompile() {
        return mGWCompile;
    }

    public void setGWCompile(String mGWCompile) {
        this.mGWCompile = mGWCompile;
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mGWId);
        dest.writeString(mGWIp);
        dest.writeInt(mGWTcpSrvPort);
        dest.writeString(mMessage);
        dest.writeString(mGWLabel);
        dest.writeString(mGWVersion);
        dest.writeString(mGWCompile);
    }
}
