package com.sn.vhome.model;

import java.io.Serializable;

/**
 * 图片浏览的一项：图片路径，以及是否为原图（false 为缩略图）
 */
public class SwitchState implements Serializable {

	private String name;
	private boolean enabled;

	public SwitchState(String name, boolean enabled) {
		this.name = name;
		this.enabled = enabled;
	}

	public String getName() {
		return name;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
