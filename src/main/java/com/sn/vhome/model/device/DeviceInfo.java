/*
 * Plain holder for one device's number, address, name, location, type, time and url, with setters
 * and getters and no checks except when parsing the number.
 */
package com.sn.vhome.model.device;

public class DeviceInfo {
	// 序号
	private int number;
	// 地址
	private String address;
	// 设备名称
	private String name;
	private String location;
	// 设备类型
	private String type;
	/**
	 * Boxed, so it stays null until setTime is called.
	 */
	private Long time;
	
	private String url;
	
	public Long getTime() {
		return time;
	}

	public void setTime(Long time) {
		this.time = time;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public DeviceInfo() {
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getLocation() {
		return this.location;
	}

	/**
	 * Text that Integer.parseInt rejects, null included, is printed and keeps the previous number,
	 * which starts at 0.
	 */
	public void setNumber(String text) {
		try {
			this.number = Integer.parseInt(text);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getNumber() {
		return this.number;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return this.type;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddress() {
		return this.address;
	}
}
