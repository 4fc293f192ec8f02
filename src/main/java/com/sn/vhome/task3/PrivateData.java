package com.sn.vhome.task3;

/**
 * Parameter holder for SetPrivateDataTask2. Both flags default to false. There is no name setter,
 * so getName returns null unless name is set some other way.
 */
public class PrivateData {
	private String name;
	private String address;
	private String email;
	private boolean notify = false;
	private boolean visible = false;
	
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param address the address to set
	 */
	public void setAddress(String address) {
		this.address = address;
	}
	public void setNotify(boolean notify){
		this.notify = notify;
	}
	/**
	 * @return the address
	 */
	public String getAddress() {
		return address;
	}
	/**
	 * @param email the email to set
	 */
	public void setEmail(String email) {
		this.email = email;
	}
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	
	/**
	 * @return the email
	 */
	public String getEmail() {
		return email;
	}
	/**
	 * @return the notify flag
	 */
	public boolean getNotify() {
		return this.notify;
	}
	
	public boolean getVisible(){
		return this.visible;
	}
}
