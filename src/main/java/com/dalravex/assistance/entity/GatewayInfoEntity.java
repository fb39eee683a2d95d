/*
 * Plain holder for one gateway's LAN address and port, returned message, login user name, gateway
 * version and compile type, plus a last-time stamp and a label. The no-argument constructor sets
 * nothing, so the strings and the Date start null and the port starts at 0 until the setters run.
 */
package com.dalravex.assistance.entity;

import java.util.Date;

public class GatewayInfoEntity {
    private String mIP;			//局域网ip
    private int mPort;			//局域网端口
    private String mMessage;	//返回的Message
    private String mUserName;		//登录用户名
    private String mGWVersion;		//网关版本
    private String  mCompileType;	//网关编译版本类型
    
	/**
	 * The Date reference is stored and returned as-is, so changing that object elsewhere also
	 * changes this entity's value.
	 */
	private Date mLastDate;	//最后一次时间
	private String mLabel;	//标签
	public String getCompileType() {
		return mCompileType;
	}
	public void setCompileType(String mCompileType) {
		this.mCompileType = mCompileType;
	}
	 public String getGWVersion() {
		return mGWVersion;
	}
	public void setGWVersion(String version){
		mGWVersion = version;
	 }
	public String getUserName() {
			return mUserName;
		}
		public void setUserName(String mUserName) {
			this.mUserName = mUserName;
		}
		public Date getLastDate() {
			return mLastDate;
		}
		public void setLastDate(Date mLastDate) {
			this.mLastDate = mLastDate;
		}
	public GatewayInfoEntity(){	}
	public String getIP(){	return mIP;	}
    public void setIP(String ip){	mIP = ip; }
    
    public String getMessage(){	return mMessage;	}
	public void setMessage(String mMessage){ this.mMessage = mMessage;	}
	
	
	public int getPort(){ return mPort;    }
    public void setPort(int port){mPort = port;}
    
    public String getLabel() {return mLabel;}
	public void setLabel(String label) {this.mLabel = label;}
}
