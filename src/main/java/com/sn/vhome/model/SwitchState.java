/*
 * Adds nothing; name and enabled go straight to ToggleOption's constructor.
 */
package com.sn.vhome.model;

/**
 * 图片浏览的一项：图片路径，以及是否为原图（false 为缩略图）；与 ToggleOption 同形
 */
public class SwitchState extends ToggleOption {

	public SwitchState(String name, boolean enabled) {
		super(name, enabled);
	}
}
