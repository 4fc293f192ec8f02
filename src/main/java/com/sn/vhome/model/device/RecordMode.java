/*
 * Recording modes with integer codes 0 to 5, plus Unknown at 255.
 */
package com.sn.vhome.model.device;

public enum RecordMode {
	None(0),Alarm(1),Record(2),Arecord(3),Arecordalarm(4),Shoot(5),Unknown(255);
	private int value;
	
	private RecordMode(int value) {
		this.value = value;
	}
	
	public int getValue(){
		return this.value;
	}

}
