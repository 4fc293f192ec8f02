package com.sn.vhome.model.ne500;

/**
 * Field names used as keys for strategy attributes.
 */
public enum StrategyT {

	swStrategyID("SId"),//策略id
	swStrageyName("Name"),//策略名称
	swRulesNubmer("RNum"),//策略规则ID序列
	swExpression("Expression"),//逻辑字符串
	swDescription("Desc"),//策略描述
	swSubDevices("SubDevs"),//策略子设备字符串
	swIllegalSubDevices("IllDevices"),//失效设备
	swEnable("Enable"),//使能状态
	swStrategyType("SType"),//策略类型
	swIllegal("Illegal"),//策略是否有效
	/**
	 * The key "host" is lowercase, unlike the other keys; lookups are case-sensitive.
	 */
	swStrategyHost("host"),//主机策略标识
	swStrategyExe("Exe"),//执行状态
	/**
	 * "Prv" here differs from "Pri" in SubDevT.
	 */
	swPrivate("Prv"),//私有字段
	swSIds("SIds"),//子策略Id字符串
	;
	private final String key;
	private StrategyT(String key) {
		this.key = key;
	}
	public String getKey() {
		return key;
	}
}
