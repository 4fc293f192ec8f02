/*
 * Power feature flags with their codes; setPowerFlag stores a flag under its code.
 */
package com.sn.vhome.model.capability;

/**
 * 电源特征标识，目前仅 poe（"p"）。
 */
public enum PowerFeature {
	poe("p");

	private final String code;

	private PowerFeature(String  code){
		this.code = code;
	}

	public String getCode(){
		return code;
	}
}
