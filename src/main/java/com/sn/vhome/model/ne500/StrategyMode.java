/*
 * Enumerates strategy modes, each tying a string code to a StrategyType and to Android string and
 * drawable resource ids used to label and style it. The private constructor sets every field once,
 * and only getters expose them, so each constant's values stay fixed. Several modes share a
 * StrategyType and a drawable, so the code, not the type or image, is what tells them apart.
 */
package com.sn.vhome.model.ne500;

import com.sn.vhome.R;
import com.sn.vhome.model.ne500.Ne500Defines.StrategyType;

public enum StrategyMode {

	Click("0",StrategyType.Onclick,R.string.event_source_click,R.drawable.strategy_type_bg_click),
	Timing("1",StrategyType.Timing,R.string.event_source_timing,R.drawable.strategy_type_bg_timing),
	CountDown("2",StrategyType.CountDown,R.string.event_source_countdown,R.drawable.strategy_type_bg_countdown),
	/**
	 * BackHome and OffHome both map to StrategyType.Event; only their code, label and drawable
	 * differ.
	 */
	BackHome("3",StrategyType.Event,R.string.somebody_home,R.drawable.strategy_type_bg_backhome),
	OffHome("4",StrategyType.Event,R.string.nobody_home,R.drawable.strategy_type_bg_offhome),
	Simple("5",StrategyType.Sensor,R.string.simple_scene,R.drawable.strategy_type_bg_simple),
	Complex("6",StrategyType.Sensor,R.string.complex_scene,R.drawable.strategy_type_bg_complex),
	/**
	 * Codes starting with A are preset click scenes; all of them use StrategyType.Onclick and the
	 * click background.
	 */
	AllOpen("A0",StrategyType.Onclick,R.string.strategy_zdy_0,R.drawable.strategy_type_bg_click),
	AllClose("A1",StrategyType.Onclick,R.string.strategy_zdy_1,R.drawable.strategy_type_bg_click),
	LightsOpen("A2",StrategyType.Onclick,R.string.strategy_zdy_2,R.drawable.strategy_type_bg_click),
	LightsClose("A3",StrategyType.Onclick,R.string.strategy_zdy_3,R.drawable.strategy_type_bg_click),
	SwitchsOpen("A4",StrategyType.Onclick,R.string.strategy_zdy_4,R.drawable.strategy_type_bg_click),
	SwitchsClose("A5",StrategyType.Onclick,R.string.strategy_zdy_5,R.drawable.strategy_type_bg_click),
	TimeCharge("A6",StrategyType.Onclick,R.string.strategy_zdy_6,R.drawable.strategy_type_bg_click),
	TimeOpen("A7",StrategyType.Onclick,R.string.strategy_zdy_7,R.drawable.strategy_type_bg_click),
	TimeClose("A8",StrategyType.Onclick,R.string.strategy_zdy_8,R.drawable.strategy_type_bg_click),
	AllColorLights("A9",StrategyType.Onclick,R.string.strategy_zdy_9,R.drawable.strategy_type_bg_click),

	/**
	 * A1 is a leading substring of A10 and A11, so a code must be matched in full to pick the
	 * right mode.
	 */
	DoorAlarm("A10",StrategyType.Onclick,R.string.strategy_zdy_10,R.drawable.strategy_type_bg_click),
	WaterLevelAlarm("A11",StrategyType.Onclick,R.string.strategy_zdy_11,R.drawable.strategy_type_bg_click),
	;
	private String type;
	private StrategyType strategyType;
	private int nameRes;
	private int imageRes;
	private StrategyMode(String type ,StrategyType strategyType, int nameRes, int imageRes) {
		this.type = type;
		this.strategyType = strategyType;
		this.nameRes = nameRes;
		this.imageRes = imageRes;
	}
	public String getType() {
		return type;
	}
	public StrategyType getStrategyType() {
		return strategyType;
	}
	public int getNameRes() {
		return nameRes;
	}
	public int getImageRes() {
		return imageRes;
	}
}
