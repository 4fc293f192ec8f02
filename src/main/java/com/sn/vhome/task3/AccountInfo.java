/*
 * Holds account fields with getters for the user id, session key and device id; setNid writes the
 * session key, setPrefixMode the online flag, and setPath the device id.
 */
package com.sn.vhome.task3;

public class AccountInfo {
	private String userId;
	private String sessionKey;
	private String deviceId;
	private boolean online;
	
	/**
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}
	
	public void setNid(String skey){
		this.sessionKey = skey;
	}
	
	public void setPrefixMode(boolean state){
		this.online = state;
	}

	/**
	 * @return the sessionKey
	 */
	public String getSessionKey() {
		return sessionKey;
	}
	
	public void setPath(String deviceId) {
		this.deviceId = deviceId;
	}
	
	public String getDeviceId() {
		return this.deviceId;
	}
}
