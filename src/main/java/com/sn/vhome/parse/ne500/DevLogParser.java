/*
 * Collects device log records from a pull-parser stream into one SensorLogRequest, and returns it
 * through a(). Section tags named after ValueType constants set the value type for the "i" records
 * that follow them. When a section closes, its records are handed to the request: humidity
 * sections as latest records, temperature sections as history records, and tree or line types as
 * plain records. A "next" attribute equal to "1" on any section start marks the request complete.
 * Reading stops at the "q" end tag.
 */
package com.sn.vhome.parse.ne500;

import com.sn.vhome.protocol.sw.SensorLogRequest;
import com.sn.vhome.model.ne500.DevLogRecord;
import com.sn.vhome.model.ne500.DevLogRecord.ValueType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.c.d;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DevLogParser implements org.jivesoftware.smack.d.a_2 {

	private d parseDevLog(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		SensorLogRequest request= new SensorLogRequest();
		boolean inside_log = false;
		List<DevLogRecord> records= new ArrayList<DevLogRecord>();
		// Records that appear before any section tag are typed as "other".
		DevLogRecord.ValueType type=DevLogRecord.ValueType.other;
		while (!inside_log) {
			int eventType = parser.next();;
			if (eventType == XmlPullParser.START_TAG) {
				// Tag names are compared case-insensitively with the constant's toString(), so
				// "Humidity" also matches.
				if(parser.getName().equalsIgnoreCase(ValueType.humidity.toString())){
					type=ValueType.humidity;
					String key="next";
					String next=parser.getAttributeValue(null, key);
					// Only the exact text "1" sets the complete flag. Any other value, or no
					// attribute at all, leaves it unchanged.
					if(next!=null&&next.equals("1")){
						request.setComplete(true);
					}
				}else if(parser.getName().equalsIgnoreCase(ValueType.temperature.toString())){
					type=ValueType.temperature;
					String key="next";
					String next=parser.getAttributeValue(null, key);
					if(next!=null&&next.equals("1")){
						request.setComplete(true);
					}
				}else if(DevLogRecord.isTreeValueType(parser.getName())){
					// The lower-cased tag name must equal a constant's name, or valueOf throws
					// IllegalArgumentException.
					type=ValueType.valueOf(parser.getName().toLowerCase());
					String key="next";
					String next=parser.getAttributeValue(null, key);
					if(next!=null&&next.equals("1")){
						request.setComplete(true);
					}
				}else if(DevLogRecord.isLineValueType(parser.getName())){
					type=ValueType.valueOf(parser.getName().toLowerCase());
					String key="next";
					String next=parser.getAttributeValue(null, key);
					if(next!=null&&next.equals("1")){
						request.setComplete(true);
					}
				}else if(parser.getName().equalsIgnoreCase("i")){
					DevLogRecord rec=new DevLogRecord();
					// Attributes are looked up with a null namespace. Missing attributes are
					// stored as null, and the time is kept as raw text.
					rec.setNid(parser.getAttributeValue(null, "dnid"));
					rec.setSubDid(parser.getAttributeValue(null, "sn"));
					rec.setValue(parser.getAttributeValue(null, "value"));
					rec.setValueType(type);
					rec.setTimeStampStr(parser.getAttributeValue(null, "time"));
					records.add(rec);
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				if(parser.getName().equalsIgnoreCase(ValueType.humidity.toString())){
					request.setLatestRecords(records);
					// A fresh list is started after each section closes, so the next section's
					// records never share the list just handed over.
					records=new ArrayList<DevLogRecord>();
				}else if(parser.getName().equalsIgnoreCase(ValueType.temperature.toString())){
					request.setHistoryRecords(records);
					records=new ArrayList<DevLogRecord>();
				}else if(DevLogRecord.isTreeValueType(parser.getName())){
					request.setRecords(records);
					records=new ArrayList<DevLogRecord>();
				}else if(DevLogRecord.isLineValueType(parser.getName())){
					request.setRecords(records);
					records=new ArrayList<DevLogRecord>();
				}else if(parser.getName().equalsIgnoreCase("q")){
					// The break leaves the loop at once. The flag alone would also end it.
					inside_log=true;
					break;
				}
					
			}
		}
		return request;
	}

	@Override
	public d a(XmlPullParser parser)
			throws IOException, XmlPullParserException {
		return this.parseDevLog(parser);
	}
}
