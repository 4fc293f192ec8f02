/*
 * Holds one data record as a string map keyed by DataKey values, with typed getters for common
 * fields and an ordering by sequence number.
 */
package com.sn.vhome.xml;

import java.util.HashMap;
import java.util.Map;

import com.sn.vhome.gateway.DataKey;

public class DataRecord implements Comparable{
	
	Map<String,String> fields=new HashMap<String,String>();

	/**
	 * Orders records by sequence number: longer sequences first, then descending.
	 */
	public int compareBySeq(DataRecord comp) {
		
		// Both records need a sequence value. Lengths are compared first so that digit strings
		// order numerically: "100" ranks before "99".
		if(this.getSeq().length() >comp.getValue(DataKey.dataSeq.getValue()).length()){
			
			return -1;
		}
		else if (this.getSeq().length ()<comp.getValue(DataKey.dataSeq.getValue()).length()){

			return 1;
		}else{

			// Equal lengths fall back to reversed string order, so "15" sorts before "12".
			return -this.getSeq().compareTo(comp.getValue(DataKey.dataSeq.getValue()));

		}
	}
	
	public String getValue(String key) {
		
		return fields.get(key);
	}

	public String getSeq() {
		
		return fields.get(DataKey.dataSeq.getValue());
	}
		
	public void put(String key,String value){
		
		fields.put(key,value);
	}

	public String getCode(){
		
		return fields.get(DataKey.dataCode.getValue());
	}
	
	public long getTimestamp(){
		// Throws NumberFormatException when the timestamp is missing or not a number.
		return Long.valueOf(fields.get(DataKey.dataTimestamp.getValue()));
	}

	@Override
	public int compareTo(Object another) {
		return this.compareBySeq((DataRecord) another);
	}


	public String getUrl() {

		return fields.get(DataKey.dataUrl.getValue());
	}
	
	public String getEvent() {

		return fields.get(DataKey.dataEvent.getValue());
	}
	
	public int getAccount(){
		
		// Stays 0 when the value is missing or cannot be parsed, because the exception is
		// swallowed.
		int account=0;
		
		try{
			
			account=Integer.valueOf(fields.get(DataKey.dataAcount.getValue().trim()));
			
		}catch(Exception e){
			
		}
		
		return account;
	}

	public String getTitle() {

		return fields.get(DataKey.dataTitle.getValue());
	}
}
