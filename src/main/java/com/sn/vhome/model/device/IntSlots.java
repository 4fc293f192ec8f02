package com.sn.vhome.model.device;

/**
 * @Class: IntSlots
 * @Package com.sn.vhome.model.device
 * 槽位列表
 */
public class IntSlots {
	
	/**
	 * Each slot holds a raw int code for the status named beside it; this class does no conversion
	 * or range checking.
	 */
	private int first; // 是否存在
	private int second; // 是否有人
	private int third; // 是否在线
	private int fourth; // 布防状态
	private int fifth; // 连接状态
	/**
	 * sixth has a setter but no getter, and second likewise, so these values cannot be read back
	 * through this class.
	 */
	private int sixth; // 网络状态
	
	
	/**
	 * @return the first 是否存在
	 */
	public int getFirst() {
		return first;
	}
	/**
	 * @param first the first to set  是否存在
	 */
	public void setFirst(int first) {
		this.first = first;
	}
	/**
	 * @return the third 是否在线
	 */
	public int getThird() {
		return third;
	}
	/**
	 * @param second the second to set 是否有人
	 */
	public void setSecond(int second) {
		this.second = second;
	}
	/**
	 * @return the fourth 布防状态
	 */
	public int getFourth() {
		return fourth;
	}
	/**
	 * @param third the third to set 是否在线
	 */
	public void setThird(int third) {
		this.third = third;
	}
	/**
	 * @return the fifth 连接状态
	 */
	public int getFifth() {
		return fifth;
	}
	/**
	 * @param fourth the fourth to set 布防状态
	 */
	public void setFourth(int fourth) {
		this.fourth = fourth;
	}
	/**
	 * @param fifth the fifth to set 连接状态
	 */
	public void setFifth(int fifth) {
		this.fifth = fifth;
	}
	/**
	 * @param sixth the sixth to set 网络状态
	 */
	public void setSixth(int sixth) {
		this.sixth = sixth;
	}
	
	
}
