/*
 * Holds the five values passed to the constructor; there are no setters, so they cannot change
 * afterwards, and the getters return them as given.
 */
package com.sn.vhome.iq;

/**
 * One user profile as carried by &lt;profile&gt; under "nq:profile": name, access number, phone,
 * mail and avatar. Absent values stay null.
 */
public class Profile {

	private String name;
	private String nid;
	private String phone;
	private String mail;
	private String avatar;

	public Profile(String name, String nid, String phone, String mail, String avatar) {
		this.name = name;
		this.nid = nid;
		this.phone = phone;
		this.mail = mail;
		this.avatar = avatar;
	}

	public String getName() {
		return name;
	}

	public String getNid() {
		return nid;
	}

	public String getPhone() {
		return phone;
	}

	public String getMail() {
		return mail;
	}

	public String getAvatar() {
		return avatar;
	}
}
