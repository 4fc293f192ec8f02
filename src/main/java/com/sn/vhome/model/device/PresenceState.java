package com.sn.vhome.model.device;

/**
 * @Class: PresenceState
 * @Description: 布防状态
 */
public enum PresenceState {
	/**
	 * The numeric values are part of the wire contract, so callers compare getValue() and must not
	 * rely on ordinal().
	 */
	behind(1), // 有人
	none(0),  // 无人
	unknown(-1); // 未知状态
	private final int value;
	PresenceState(int value){
		this.value = value;
	}
	public int getValue(){
		return this.value;
	}
}
