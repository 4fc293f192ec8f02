/*
 * Serializable property holder that copyFrom fills from a SlotItem, with each value landing in a
 * field whose name differs from the getter it comes from.
 */
package com.sn.vhome.model;

import com.sn.vhome.xmlmodel.SlotItem;

import java.io.Serializable;

public class DeviceProperties implements Serializable {
	private String privId;
	private String deviceId;
	private String deviceClass;
	private String abstractText;
	private String gwPrv;
	private String expression;
	private String password;
	private String aes;
	private String extra;

	
	public String getPrivId() {
		return privId;
	}

	/**
	 * Overwrites all nine fields from slot, which must not be null. Slot id goes to privId, slot
	 * name to deviceId, appliance to deviceClass, status to abstractText, voltage to gwPrv,
	 * current to expression, kva to password, task id to aes and task execution time to extra.
	 * Changing either side means keeping this pairing in step with the readers of these fields.
	 */
	public void copyFrom(SlotItem slot) {
		this.privId = slot.getSlotId();
		this.deviceId = slot.getSlotName();
		this.deviceClass = slot.getAppliance();
		this.abstractText = slot.getStatus();
		this.gwPrv = slot.getVoltage();
		this.expression = slot.getCurrent();
		this.password = slot.getKva();
		this.aes = slot.getTaskId();
		this.extra = slot.getTaskExecutionTime();
	}
	
	public void setPrivId(String privId) {
		this.privId = privId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceClass() {
		return deviceClass;
	}

	public void setDeviceClass(String deviceClass) {
		this.deviceClass = deviceClass;
	}

	public String getAbstractText() {
		return abstractText;
	}

	public void setAbstractText(String abstractText) {
		this.abstractText = abstractText;
	}

	public String getGwPrv() {
		return gwPrv;
	}

	public void setGwPrv(String gwPrv) {
		this.gwPrv = gwPrv;
	}

	public String getAes() {
		return aes;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getExpression() {
		return expression;
	}

	public void setAes(String aes) {
		this.aes = aes;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}
	
	public void setExpression(String expression) {
		this.expression = expression;
	}
}
