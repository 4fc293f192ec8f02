/*
 * Holds one device's settings as a string-to-string map keyed by CameraParamKey keys. Typed
 * setters encode values as strings and getters read them back. The map is package-private so
 * DefaultSettingsRequest can write every pair as XML attributes, and putSetting allows keys
 * outside the typed setters. Getters return null for absent keys, except getOpticalZoom, which
 * falls back to -1.
 */
package com.sn.vhome.protocol.ni;

import java.util.HashMap;
import java.util.Map;

import com.sn.vhome.device.http.CameraParamKey;
import com.sn.vhome.model.device.RecordMode;
import com.sn.vhome.model.device.SwitchState;

public class DeviceSettings  {	
	
	/**
	 * Insertion order is not kept, and each setter overwrites any earlier value stored under the
	 * same key.
	 */
	Map<String,String> values = new HashMap<String, String>();
	
	public String getDeviceId(){
		return values.get(CameraParamKey.niDid.getKey());
	}
	/** 录像模式。
	 */
	public void setMode(RecordMode mode){
		// The value is turned into text by string concatenation, so a value of 2 is stored as "2".
		// A null mode throws NullPointerException before anything is stored.
		values.put(CameraParamKey.niMode.getKey(), "" + mode.getValue());
	}
	
	/** 定时开关：off写入"0"，on写入"1"，null时不做修改。
	 * @param timerState
	 */
	public void setTimerState(SwitchState timerState){
		if (timerState != null)
		{
			switch (timerState) {
			case off:
				values.put(CameraParamKey.niTimer.getKey(), "0");				
				break;
			case on:
				values.put(CameraParamKey.niTimer.getKey(), "1");
				break;
			// Any other SwitchState constant leaves the stored timer value unchanged.
			default:
				break;
			}
		}
	}
	public void setDeviceId(String niDid)
	{
		values.put(CameraParamKey.niDid.getKey(), niDid);
	}

	/**
	 * Stores any key as given, so it can also overwrite values written by the typed setters.
	 */
	public void putSetting(String key,String settings){
		values.put(key, settings);
	}
	
	public void setAlarm(boolean alarm)
	{
		// Booleans are stored as "1" for true and "0" for false, the same text that getAlarm and
		// getReport return.
		if (alarm)
		{
			values.put(CameraParamKey.niAlarm.getKey(),  "1");
		}
		else
		{
			values.put(CameraParamKey.niAlarm.getKey(),  "0");
		}
	}
	
	public String getAlarm(){
		return values.get(CameraParamKey.niAlarm.getKey());
	}
	
	/** 语音输入控制。
	 * @param inputVolume
	 */
	public void setInputVolume(String inputVolume)
	{
		values.put(CameraParamKey.niInputVolume.getKey(), inputVolume);
	}
	
	public void setReport(boolean isReport)
	{
		if (isReport)
		{
			values.put(CameraParamKey.niIsReport.getKey(), "1");
		}
		else
		{
			values.put(CameraParamKey.niIsReport.getKey(), "0");
		}
	}
	
	public String getReport(){
		return values.get(CameraParamKey.niIsReport.getKey());		
	}
	
	/** 视频质量
	 * @param videoQuality
	 */
	public void setVideoQuality(String videoQuality){
		values.put(CameraParamKey.niVideoQuality.getKey(), videoQuality);
	}
	
	public String getMode(){
		return values.get(CameraParamKey.niMode.getKey());
	}
	
	public void setSensitivity(String sensitivity){
		values.put(CameraParamKey.niSensitivity.getKey(), sensitivity);
	}
	
	public String getRatio(){
		return values.get(CameraParamKey.niRatio.getKey());
	}
	
	/** period为null时不做修改。
	 * @param period
	 */
	public void setPeriod(String period){
		if (period != null)
		{
			values.put(CameraParamKey.niPeriod.getKey(), period);
		}
	}
	
	public String getInputVolume(){
		return values.get(CameraParamKey.niInputVolume.getKey());
	}
	public String getOutputVolume(){
		return values.get(CameraParamKey.niOutputVolume.getKey());
	}
	/** 视频质量。
	 * @return
	 */
	public String getVideoQuality(){
		return values.get(CameraParamKey.niVideoQuality.getKey());
	}
	public String getSensitivity(){
		return values.get(CameraParamKey.niSensitivity.getKey());
	}
	
	public String getTimerState(){
		return values.get(CameraParamKey.niTimer.getKey());
	}
	
	public String getPeriod(){
		return values.get(CameraParamKey.niPeriod.getKey());
	}

	/* func：光学变倍数
	 * return 
	 * 	-1：不支持变倍查询或查询失败
	 */
	public int getOpticalZoom(){
		int result = -1;
		try {			
			// Integer.valueOf throws NumberFormatException both for a missing key (null) and for
			// non-numeric text. So "3" gives 3, while an absent value or "x" gives -1 after the
			// stack trace is printed.
			result = Integer.valueOf(values.get(CameraParamKey.niOpticalZoom.getKey()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/* func：查询摄像机光线状态
	 * return
	 * 	0，关闭
	 *	1，开启
	 *	null，查询不支持
	 */
	public Boolean getFlashLed(){
		boolean result = false;
		// Whitespace is trimmed before comparing, so " 1 " gives TRUE. Any other text, such as
		// "2", gives null, and so does a missing key.
		if(values.containsKey(CameraParamKey.niFlashLED.getKey())){
			String value = values.get(CameraParamKey.niFlashLED.getKey());
			if(value.trim().equalsIgnoreCase("0")){
				result = false;
			}else if(value.trim().equalsIgnoreCase("1")){
				result = true;
			}else{
				return null;
			}
		}else{
			return null;
		}
			return result;
	}
	
	/* func：查询摄像机水平度数能力
	 * return 
	 * 	null：不支持水平度数查询
	 * 	水平方向角度
	 */
	public Integer getHorizontalAngle(){
		Integer result = null;
		try {			
			// A missing or non-numeric value makes Integer.valueOf throw, leaving result null;
			// "90" gives 90.
			result = Integer.valueOf(values.get(CameraParamKey.niHorizontalAngle.getKey()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	/* func：查询摄像机垂直度数能力
	 * return 
	 * 	null：不支持垂直度数查询
	 * 	垂直方向角度
	 */
	public Integer getVerticalAngle(){
		Integer result = null;
		try {			
			// Parses the same way as getHorizontalAngle: "45" gives 45, and anything unparsable
			// gives null.
			result = Integer.valueOf(values.get(CameraParamKey.niVerticalAngle.getKey()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**获取芯片能力
	 * return 
	 * 	null：不支持不知道
	 */
	public String getCapability(){
		String result = null;
		if(values.containsKey(CameraParamKey.niCapability.getKey())){
			result = values.get(CameraParamKey.niCapability.getKey());
		}
		return result;
	}
}
