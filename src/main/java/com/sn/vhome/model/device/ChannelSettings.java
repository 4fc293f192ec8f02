/*
 * Settings for one channel, held as typed fields with sentinel defaults and filled mostly from
 * text through lenient string setters. Each string setter maps blank or unrecognized text to a
 * fixed fallback, so callers can pass raw values without checking them first. Features are kept as
 * a set of ControlType values that is parsed from and written back to a comma-separated code
 * string. toString renders everything as a key=value string joined with ampersands.
 */
package com.sn.vhome.model.device;

import com.sn.vhome.device.http.ControlType;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class ChannelSettings implements Serializable{
	private String subDid;
	private Boolean report = null;
	private Boolean alarm = null;
	private RecordMode mode = RecordMode.Unknown;
	/**
	 * -2 marks a volume with no value, and the string setters restore it for null or blank text.
	 */
	private Integer inputVolume = -2;
	private Integer outputVolume = -2;
	private Set<ControlType> features = new HashSet<ControlType>();
	/**
	 * -1 marks a channel that is unset or could not be parsed.
	 */
	private Integer channel = -1;
	private VideoQuality quality = VideoQuality.Unknown;
	private Integer timeout = 0;
	private Boolean flag = false;
	private Integer dwell = 0;
	private Integer delay = 0;
	private SwitchState timer;
	private String period;
	private AspectRatio ratio = AspectRatio.Ratio5X4;
	/**
	 * A null orig leaves every default in place. The features set is taken by reference, so later
	 * addFeature calls on either object change both.
	 */
	public ChannelSettings(ChannelSettings orig){
		if (orig!=null) {
			subDid = orig.getSubDid();
			report = orig.getReport();
			alarm = orig.getAlarm();
			mode = orig.getMode();
			inputVolume = orig.getInputVolume();
			outputVolume = orig.getOutputVolume();
			channel = orig.getChannel();
			quality = orig.getQuality();
			timeout = orig.getTimeout();
			flag = orig.getFlag();
			dwell = orig.getDwell();
			delay = orig.getDelay();
			ratio = orig.getRatio();
			features = orig.getFeatures();
		}
	}
	/**
	 * Each token is compared exactly against each code, so a token with surrounding spaces or
	 * unknown text gives null.
	 */
	private ControlType parseFeature(String feature) {
		if (feature!=null) {
			if (feature.equals(ControlType.PTZ.getCode())) {
				return ControlType.PTZ;
			}else if (feature.equals(ControlType.Flash.getCode())) {
				return ControlType.Flash;
			}else if (feature.equals(ControlType.CameraSwitch.getCode())) {
				return ControlType.CameraSwitch;
			}else if (feature.equals(ControlType.Zoom.getCode())) {
				return ControlType.Zoom;
			}
		}
		return null;
	}
	public Integer getInputVolume() {
		return inputVolume;
	}
	public ChannelSettings() {
	}
	public void addFeature(ControlType feature) {
		this.features.add(feature);
	}

	public void setMode(RecordMode mode) {
		this.mode = mode;
	}
	public void setQuality(VideoQuality videoQuality) {
		this.quality = videoQuality;
	}
	/**
	 * @param timer the timer to set
	 */
	public void setTimer(SwitchState timer) {
		this.timer = timer;
	}
	public void setFlag(Boolean flag) {
		this.flag = flag;
	}
	public void setInputVolume(Integer inputVolume) {
		this.inputVolume = inputVolume;
	}
	public void setChannel(String value) {
		// For example "3" stores 3, while " 3 " passes the blank check but fails Integer.valueOf
		// and stores -1, the same as null or blank input.
		if (value!=null && !value.trim().equals("")) {
			try {
				channel = Integer.valueOf(value);
			} catch (Exception e) {
				channel = -1;
			}
		}else {
			channel = -1;
		}
	}
	public Integer getOutputVolume() {
		return outputVolume;
	}
	public void setChannel(Integer channel) {
		this.channel = channel;
	}
	public void parseFeatures(String cap) {
		if (cap != null) {
			// Unrecognized tokens are dropped silently, and because features is a set, a repeated
			// code is kept only once.
			String[] tmp = cap.split(",");
			for (String s : tmp) {
				ControlType target = parseFeature(s);
				if (target != null) {
					addFeature(target);
				}
			}
		}
	}
	public VideoQuality getQuality() {
		return quality;
	}
	public void setTimeout(Integer timeout) {
		this.timeout = timeout;
	}
	public void setSubDid(String subDid) {
		this.subDid = subDid;
	}
	public Integer getChannel() {
		return channel;
	}
	public void setDwell(Integer dwell) {
		this.dwell = dwell;
	}
	public void setAlarm(String text) {
		if (text!=null && !text.trim().equals("")) {
			// Only the exact text "1" gives true; "0", " 1" and blank text all give false.
			if (text.equals("1")) {
				this.alarm = true;
			}else{
				this.alarm = false;
			}
		}else{
			this.alarm = false;
		}
	}
	public Set<ControlType> getFeatures() {
		return this.features;
	}
	public void setDelay(Integer delay) {
		this.delay = delay;
	}
	public void setReport(String text) {
		if (text!=null && !text.trim().equals("")) {
			if (text.equals("1")) {
				this.report = true;
			}else{
				this.report = false;
			}
		}else{
			this.report = false;
		}
	}
	/**
	 * Codes are joined with commas and the trailing comma is removed; an empty set returns null
	 * rather than an empty string, and the order follows HashSet iteration.
	 */
	public String getFeatureCodes(){
		StringBuffer sb = new StringBuffer();
		Iterator<ControlType> it = features.iterator();
		while (it.hasNext()) {
			sb.append(it.next().getCode()+",");
		}
		String cap = null;
		if (sb.length()>0) {
			cap = sb.substring(0,sb.length()-1);
		}
		return cap;
	}
	public void setMode(String text) {
		if (text!=null && !text.trim().equals("")) {
			// Text that is not a number makes Integer.valueOf throw NumberFormatException to the
			// caller, because no catch surrounds this switch; codes outside 0 to 5 fall back to
			// None, so this setter never yields Unknown.
			switch (Integer.valueOf(text)) {
			case 0:
				this.mode = RecordMode.None;
				break;
			case 1:
				this.mode = RecordMode.Alarm;
				break;
			case 2:
				this.mode = RecordMode.Record;
				break;
			case 3:
				this.mode = RecordMode.Arecord;
				break;
			case 4:
				this.mode = RecordMode.Arecordalarm;
				break;
			case 5:
				this.mode = RecordMode.Shoot;
				break;
			default:
				this.mode = RecordMode.None;
				break;
			}
		}else{
			this.mode = RecordMode.None;
		}
	}
	public String getSubDid() {
		return this.subDid;
	}
	public void setQuality(String text) {
		if (text!=null && !text.trim().equals("")) {
			try {
				// 0, 1 and 2 map to CIF, D1 and HD; any other number or unparseable text falls
				// back to D1, and only null or blank text gives Unknown.
				switch (Integer.valueOf(text)) {
				case 0:
					this.quality = VideoQuality.CIF;
					break;
				case 1:
					this.quality = VideoQuality.D1;
					break;
				case 2:
					this.quality = VideoQuality.HD;
					break;
				default:
					this.quality =VideoQuality.D1;
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				this.quality =VideoQuality.D1;
			}
		}else{
			this.quality = VideoQuality.Unknown;
		}
	}
	public Boolean getAlarm() {
		return alarm;
	}
	public void setInputVolume(String text) {
		if (text!=null && !text.trim().equals("")) {
			try {
				// Unparseable text is printed and keeps the previous volume instead of resetting
				// it to -2.
				this.inputVolume = Integer.valueOf(text);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			this.inputVolume = -2;
		}
		
	}
	public Boolean getReport() {
		return report;
	}
	public void setOutputVolume(String text) {
		if (text!=null && !text.trim().equals("")) {
			try {
				this.outputVolume = Integer.valueOf(text);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			this.outputVolume = -2;
		}
		
	}
	public RecordMode getMode() {
		return mode;
	}
	public void setTimer(String text) {
		// "0" and "1" set off and on; null, other numbers and unparseable text, blank included,
		// leave the timer unchanged.
		if (text!=null) {
			try {
				switch (Integer.valueOf(text)) {
				case 0:
					this.timer = SwitchState.off;
					break;
				case 1:
					this.timer = SwitchState.on;
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				
			} 
		}
	}
	public SwitchState getTimer() {
		return timer;
	}
	public void setPeriod(String value) {
		this.period = value;
	}
	public Integer getTimeout() {
		return timeout;
	}
	public void setRatio(String text) {
		// Null, or text that matches none of the three AspectRatio values, falls back to Ratio5X4,
		// the field's default.
		if (text==null) {
			ratio = AspectRatio.Ratio5X4;
		}else if (text.equals(AspectRatio.Ratio16X9.getValue())) {
			ratio = AspectRatio.Ratio16X9;
		}else if (text.equals(AspectRatio.Ratio5X4.getValue())) {
			ratio = AspectRatio.Ratio5X4;
		}else if (text.equals(AspectRatio.Ratio9X16.getValue())) {
			ratio = AspectRatio.Ratio9X16;
		}else {
			ratio = AspectRatio.Ratio5X4;
		}
	}
	public Boolean getFlag() {
		return flag;
	}
	public Integer getDwell() {
		return dwell;
	}
	public Integer getDelay() {
		return delay;
	}
	public String getPeriod() {
		return period;
	}
	public AspectRatio getRatio() {
		return ratio;
	}
	
	public String toString(){
		StringBuffer sb = new StringBuffer();
		
		sb.append("subDid=").append(subDid).append("&");
		sb.append("isAlarm=").append(alarm).append("&");
		sb.append("isReport=").append(report).append("&");
		sb.append("niMode=").append(mode).append("&");
		sb.append("niInputVolume=").append(inputVolume).append("&");
		sb.append("niOutputVolume=").append(outputVolume).append("&");
		sb.append("niVideoQuality=").append(quality).append("&");
		sb.append("timer=").append(timer).append("&");
		sb.append("preiod=").append(period).append("&");
		sb.append("ratio=").append(ratio).append("&");
		// With an empty feature set this appends cap=null.
		sb.append("cap="+getFeatureCodes());
		return sb.toString();
	}

	

}
