/*
 * Transfer kinds, each holding the numeric code that the text parsers map to it; unknown holds -1.
 */
package com.sn.vhome.model.device;

public enum TransferType {
	down(0),
    up(1),
    preview(2),
    update(3),
    unknown(-1);
    
    
	private final int code;

	TransferType(int code){
		this.code = code;
	}
	
    
}
