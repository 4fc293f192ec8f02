/*
 * Plain holder of a contact's name, phone, email, address, avatar and remark strings.
 */
package com.sn.vhome.model;

public class ContactInfo {
	public String name;
	public String phone;
	public String email;
	public String address;
	public String avatar;
	public String remark;
	
	public ContactInfo() {
		
	}
}
