/*
 * Wraps one slot's attributes in a string map that SlotTMessage.toXml reads through package
 * access. Values enter only through setAttribute. The getters each read one fixed SlotKey entry
 * and return null when that key was never set.
 */
package com.sn.vhome.xmlmodel;

import com.sn.vhome.constants.SlotKey;

import java.util.HashMap;
import java.util.Map;

public class SlotItem {
	final SlotTMessage owner;
	Map<String, String> attributes;
	
	public SlotItem(SlotTMessage slotTMessage) {
		this.owner = slotTMessage;
		this.attributes = new HashMap<String, String>();
	}
	
	
	public String getSlotId(){
		String attribute = SlotKey.swSlotID.getValue();
		return this.attributes.get(attribute);
	}
	
	/**
	 * Only keys equal to the SlotKey values used by the getters can be read back here. Any other
	 * key is still serialized by the owning message.
	 */
	public void  setAttribute(String attribute, String value) {
		this.attributes.put(attribute, value);		
	}

	public String getSlotName() {
		return this.attributes.get(SlotKey.swSlotName.getValue());
	}
	
	public String getAppliance(){
		return this.attributes.get(SlotKey.swSlotAppliance.getValue());
	}
	
	public String getStatus(){
		return this.attributes.get(SlotKey.swSlotStatus.getValue());
	}
	
	public String getVoltage(){
		return this.attributes.get(SlotKey.swSlotVoltage.getValue());
	} 

	public String getCurrent(){
		return this.attributes.get(SlotKey.swSlotCurrent.getValue());
	} 

	public String getKva(){
		return this.attributes.get(SlotKey.swSlotKVA.getValue());
	} 
	
	public String getTaskId(){
		return this.attributes.get(SlotKey.swTaskID.getValue());
	}
	
	public String getTaskExecutionTime(){
		return this.attributes.get(SlotKey.swTaskExecutionTime.getValue());
	}

}
