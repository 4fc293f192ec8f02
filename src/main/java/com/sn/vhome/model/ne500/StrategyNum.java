package com.sn.vhome.model.ne500;

import com.sn.vhome.R;

public enum StrategyNum {

	Simple("0",R.string.simple_scene),//简单场景
	Complex("1",R.string.complex_scene),//复杂场景
	;
	private final String key;
	private final int nameRes;
	private StrategyNum(String key, int nameRes) {
		this.key = key;
		this.nameRes = nameRes;
	}
	public String getKey() {
		return key;
	}
	public int getNameRes() {
		return nameRes;
	}
	/**
	 * Any key other than "1", including null or an unknown value, falls back to Simple.
	 */
	public static StrategyNum getStrategyNum(String key){
		if(Complex.getKey().equals(key))
			return Complex;
		else
			return Simple;
	}
	public static boolean isComplex(String key){
		return Complex.getKey().equals(key);
	}
}
