/*
 * Each action constant carries a fixed string code, which getValue returns.
 */
package com.sn.vhome.protocol.ni;

/**
 *  action的值：
1:点赞
2:踩
3:播放
 */
public enum LikeAction {
	praise("1"),step("2"),play("3");
	
	private String value;
	private LikeAction(String value)
	{
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
