/*
 * Identity extension with name, email and description strings and a count parsed from text, all
 * set in the constructor through the setters.
 */
package com.sn.vhome.packet;

public class ProfileIq extends IdentityIq {
	private String name = null;
	private String email = null;
	/**
	 * Stays -1 when the count text is null or not a decimal integer, because setCount keeps the
	 * old value on failure.
	 */
	private int count = -1;
	private String description = null;

	public ProfileIq(String identity, String name, String email,
			String description, String count) {
		super(identity);
		setName(name);
		setDescription(description);
		setCount(count);
		setEmail(email);
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * For example "12" gives 12, while "12a" or "" throws inside Integer.valueOf, is caught, and
	 * leaves count as it was.
	 */
	public void setCount(String count) {
		try {
			this.count = Integer.valueOf(count);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}

	public String getDescription() {
		return description;
	}

	public String getEmail() {
		return email;
	}
}
