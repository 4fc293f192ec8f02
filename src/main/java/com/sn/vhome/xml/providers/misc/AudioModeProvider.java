/*
 * Picks one of four result types from the attributes of the current tag, testing groups in a fixed
 * order: Mode, then Timer, then IVol/OVol, then VQty, then Sens. The first group present decides
 * what is returned: RecordSettings for Mode or Timer, otherwise IoConfig, ResolutionParams or
 * ParamSet. The shared Did, Name and a values are then copied into fields whose meaning differs
 * per type. If no group matches, the values are logged as an error and null is returned.
 */
package com.sn.vhome.xml.providers.misc;

import com.sn.vhome.utils.Logger;
import com.sn.vhome.net.message.Direction;
import com.sn.vhome.net.message.IoConfig;
import com.sn.vhome.net.message.ParamSet;
import com.sn.vhome.net.message.RecordSettings;
import com.sn.vhome.net.message.ResolutionParams;

import org.jivesoftware.smack.c.n;
import org.jivesoftware.smack.d.b_2;
import org.xmlpull.v1.XmlPullParser;

public class AudioModeProvider implements b_2 {
	public static String TAG = AudioModeProvider.class.getName();
	
	@Override
	public n a(XmlPullParser parser) {
		RecordSettings iq = new RecordSettings();
		IoConfig io = new IoConfig();
		ResolutionParams resolution = new ResolutionParams();
		ParamSet sensitivity = new ParamSet();
		String did = parser.getAttributeValue("", "Did");
		String name = parser.getAttributeValue("", "Name");
		String mode = parser.getAttributeValue("", "Mode");
		String path = parser.getAttributeValue("", "a");//path//value
		String ivol = parser.getAttributeValue("", "IVol");
		String ovol = parser.getAttributeValue("", "OVol");
		String vqty = parser.getAttributeValue("", "VQty");
		String timer = parser.getAttributeValue("", "Timer");
		String period = parser.getAttributeValue("", "Period");//remark
		String sens = parser.getAttributeValue("", "Sens");//unit
		// The literal string "null" counts as absent here, as it does for most attributes, so
		// Mode="null" falls through to the Timer check.
		if(mode != null && mode.trim().length() != 0 && !mode.equals("null")){
			iq.setRecordMode(mode);
			if(did != null && !did.equals("null")) {
				if(did.trim().length() != 0){
					iq.setPreRecord(did);
				}
			}
			// Name is filtered only for null and blank, so Name="null" is stored as text in this
			// and the later branches.
			if(name != null) {
				if(name.trim().length() != 0){
					iq.setSnapshot(name);
				}
			}
			if(path != null && !path.equals("null")) {
				if(path.trim().length() != 0){
					iq.setPath(path);
				}
			}
			return iq;
		
		}else if(timer != null&&timer.trim().length()!=0&&!timer.equals("null")){
			iq.setTimerState(timer);
			// Unlike the other fields, Period is copied even when it is empty or equals "null";
			// only a missing attribute is skipped.
			if(period!=null){
				iq.setRemark(period);
			}
			if(did != null && !did.equals("null")) {
				if(did.trim().length() != 0){
					iq.setPreRecord(did);
				}
			}
			if(name != null) {
				if(name.trim().length() != 0){
					iq.setSnapshot(name);
				}
			}
			if(path != null && !path.equals("null")) {
				if(path.trim().length() != 0){
					iq.setPath(path);
				}
			}
			return iq;
		}else if(ivol != null && !ivol.equals("null") || ovol != null && !ovol.equals("null")) {
			// Direction follows which volumes are present. Both present gives Both, with IVol as
			// pin index and OVol as pin count; for example, IVol="3" and OVol="5" set index "3"
			// and count "5". Only OVol gives Output, and only IVol gives Input.
			if(ivol != null && !ivol.equals("null") && ovol != null && !ovol.equals("null")) {
				io.setDirection(Direction.Both);
				io.setPinIndex(ivol);
				io.setPinCount(ovol);
			} else if(ovol != null && !ovol.equals("null")) {
				io.setDirection(Direction.Output);
				io.setPinCount(ovol);
			} else if(ivol != null && !ivol.equals("null")) {
				io.setDirection(Direction.Input);
				io.setPinIndex(ivol);
			}
			
			if(did != null && !did.equals("null")) {
				if(did.trim().length() != 0){
					io.setName(did);
				}
			}
			if(name != null) {
				if(name.trim().length() != 0){
					io.setId(name);
				}
			}
			if(path != null && !path.equals("null")) {
				if(path.trim().length() != 0){
					io.setLabel(path);
				}
			}
			return (n) io;
		} else if(vqty != null && !vqty.equals("null")) {
			resolution.setResolution(vqty);
			
			if(did != null && !did.equals("null")) {
				if(did.trim().length() != 0){
					resolution.setName(did);
				}
			}
			if(name != null) {
				if(name.trim().length() != 0){
					resolution.setId(name);
				}
			}
			if(path != null && !path.equals("null")) {
				if(path.trim().length() != 0){
					resolution.setLabel(path);
				}
			}
			return (n) resolution;
		} else if(sens != null && !sens.equals("null")) {
			// This branch copies Did and a unfiltered, so empty, missing or "null" values pass
			// straight into key and value.
			sensitivity.setKey(did);
			sensitivity.setValue(path);
			sensitivity.setUnit(sens);
			return (n) sensitivity;
		}
		else {
			Logger.error(TAG, "mode = " + mode + "; inputVolume = " + ivol + "; outputVolume = " + ovol + "; quality = " + vqty);
			iq = null;
			return (n) iq;
		}
	}

}
