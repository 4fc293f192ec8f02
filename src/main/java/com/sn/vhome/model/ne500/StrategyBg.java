package com.sn.vhome.model.ne500;

import com.sn.vhome.R;
import com.sn.vhome.utils.StringUtils;

/**
 * Maps a strategy type key to its background drawable; keys "0" to "6" match the StrategyMode type
 * codes with the same drawables.
 */
public enum StrategyBg {

	bg0("0",R.drawable.strategy_type_bg_click),
	bg1("1",R.drawable.strategy_type_bg_timing),
	bg2("2",R.drawable.strategy_type_bg_countdown),
	bg3("3",R.drawable.strategy_type_bg_backhome),
	bg4("4",R.drawable.strategy_type_bg_offhome),
	bg5("5",R.drawable.strategy_type_bg_simple),
	bg6("6",R.drawable.strategy_type_bg_complex),
	bg7("7",R.drawable.strategy_type_bg_7),
	;
	private String key;
	private int res;
	private StrategyBg(String key, int res) {

		this.key = key;
		this.res = res;
	}
	public String getKey() {
		return key;
	}
	public int getRes() {
		return res;
	}
	/**
	 * Returns null when no key matches, including a null type unless StringUtils treats two nulls
	 * as equal.
	 */
	public static StrategyBg getValue(String type){
		for (StrategyBg strategybg : StrategyBg.values()) {
			if(StringUtils.equalsNullSafe(type, strategybg.getKey())){
				return strategybg;
			}
		}
		return null;
	}
	/**
	 * Reverse lookup by drawable id; returns the first match, or null when none matches.
	 */
	public static StrategyBg getValue(int res){
		for (StrategyBg strategybg : StrategyBg.values()) {
			if(res == strategybg.getRes()){
				return strategybg;
			}
		}
		return null;
	}
}
