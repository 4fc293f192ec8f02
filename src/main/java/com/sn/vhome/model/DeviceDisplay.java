/*
 * Maps a device type string and a DeviceKind to a drawable resource id, a string resource id and,
 * for the add-sensor guide, a tips text. A constructor or setType picks one of five apply methods
 * by kind. Each method compares the type against SensorType or SmartDeviceType values, or against
 * literal numeric codes for hosts, in an if-else chain, and writes iconRes and labelRes. Null or
 * unmatched types fall back to an unknown or other pair. Callers then read the result through
 * getIconRes, getLabelRes and getTips. Only the add-sensor path uses a Context, and only to
 * resolve the tips string.
 */
package com.sn.vhome.model;

import android.content.Context;

import com.sn.vhome.R;
import com.sn.vhome.constants.SensorType;
import com.sn.vhome.constants.SmartDeviceType;

public class DeviceDisplay {

	/**
	 * String resource id of the display label. It stays 0 until an apply method runs, which
	 * happens only for the five handled kinds.
	 */
	private int labelRes;
	/**
	 * Drawable resource id chosen together with labelRes. Every branch of every apply method sets
	 * both, so they always describe the same type.
	 */
	private int iconRes;
	/**
	 * Resolved text, written only by applySensorAddIcon and only when a Context is present. Every
	 * other path leaves it as it was.
	 */
	private String tips;
	private String type;
	/**
	 * Null when the two-argument constructor was used, which makes the add-sensor path skip its
	 * tips.
	 */
	private Context context;
	
	
	/**
	 * Stores the context before dispatching, so the SensorAdd branch can resolve tips. Putting the
	 * constant on the left of equals keeps a null kind from throwing. A null kind, or any kind not
	 * listed, matches no branch and leaves both ids at 0 and tips null.
	 */
	public DeviceDisplay(Context context ,String type, DeviceKind kind) {
		this.context = context;
		this.type = type;
		if(DeviceKind.Host.equals(kind)){
			applyHostIcon(type);
		}else if(DeviceKind.Sensor.equals(kind)){
			applySensorIcon(type);
		}else if(DeviceKind.NS.equals(kind)){
			applyNsIcon(type);
		}else if(DeviceKind.SensorAdd.equals(kind)){
			applySensorAddIcon(context, type);
		}else if(DeviceKind.Linkage.equals(kind)){
			applyLinkageIcon(type);
		}
	}
	
	/**
	 * Same dispatch without a Context. The context field is still null here, so a SensorAdd kind
	 * sets the icon and label but tips stays null.
	 */
	public DeviceDisplay(String type, DeviceKind kind) {
		this.type = type;
		if(DeviceKind.Host.equals(kind)){
			applyHostIcon(type);
		}else if(DeviceKind.Sensor.equals(kind)){
			applySensorIcon(type);
		}else if(DeviceKind.NS.equals(kind)){
			applyNsIcon(type);
		}else if(DeviceKind.SensorAdd.equals(kind)){
			applySensorAddIcon(context, type);
		}else if(DeviceKind.Linkage.equals(kind)){
			applyLinkageIcon(type);
		}
	}

	/**
	 * Chooses guide drawables for the add-sensor screen and, when context is non-null, the
	 * matching tips string. Example: the doorbell type value gives sensor_add_guide_doorbell, the
	 * doorbellSensor label and the doorbell option tips.
	 */
	private void applySensorAddIcon(Context context, String type){
		if(type != null){
			if(type.equals(SensorType.doorbellSensor.getValue())){
				iconRes = R.drawable.sensor_add_guide_doorbell;
				labelRes = R.string.doorbellSensor;
				// Each getString is guarded because an instance built without a Context reaches
				// this method with a null context. Without the guard the call would throw
				// NullPointerException.
				if(context != null)
					tips = context.getString(R.string.add_sensor_doorbell_option_tips);
			}else if(type.equals(SensorType.doorSensor.getValue())){
				iconRes = R.drawable.sensor_add_guide_door;
				labelRes = R.string.doorSensor;
				if(context != null)
					tips = context.getString(R.string.add_sensor_door_option_tips);
			}else if(type.equals(SensorType.emergencyBtnSensor.getValue())){
				iconRes = R.drawable.sensor_add_guide_emergencybtn;
				labelRes = R.string.emergencyBtnSensor;
				if(context != null)
					tips = context.getString(R.string.add_sensor_emergencyBtn_option_tips);
			}else if(type.equals(SensorType.humitureSensor.getValue())){
				iconRes = R.drawable.sensor_add_guide_humiture;
				labelRes = R.string.humitureSensor;
				if(context != null)
					tips = context.getString(R.string.add_sensor_humiture_option_tips);
			}else if(type.equals(SensorType.infraredSensor.getValue())){
				iconRes = R.drawable.sensor_add_guide_infrared;
				labelRes = R.string.infraredSensor;
				if(context != null)
					tips = context.getString(R.string.add_sensor_infrared_option_tips);
			}else if(type.equals(SensorType.telecontrolSensor.getValue())){
				iconRes = R.drawable.sensor_add_guide_telecontrol;
				labelRes = R.string.telecontrolSensor;
				if(context != null)
					tips = context.getString(R.string.add_sensor_telecotrol_option_tips);
			}else if(type.equals(SensorType.smogSensor.getValue())){
				iconRes = R.drawable.sensor_add_guide_smog;
				labelRes = R.string.smogSensor;
				if(context != null)
					tips = context.getString(R.string.add_sensor_smog_option_tips);
			}else if(type.equals(SensorType.beamSensor.getValue())){
				// Beam has no guide drawable of its own here. It reuses the regular sensor icon
				// and gets the none tips.
				iconRes = R.drawable.icon_sensor_beam;
				labelRes = R.string.beamSensor;
				if(context != null)
					tips = context.getString(R.string.none);
			}
			else if(type.equals(SensorType.unknow.getValue())){
				// The explicit unknow type value gets the unknown guide plus its own tips. An
				// unmatched value below gets the same icon and label, but the none tips.
				iconRes = R.drawable.sensor_add_guide_unknow;
				labelRes = R.string.other;
				if(context != null)
					tips = context.getString(R.string.add_sensor_unknow_option_tips);
			}else{
				// Any non-null value not matched above lands here, with no dedicated tips.
				iconRes = R.drawable.sensor_add_guide_unknow;
				labelRes = R.string.other;
				if(context != null)
					tips = context.getString(R.string.none);
			}
		}else{
			// The null check comes first so equals is never called on null. A null type gives the
			// same result as an unmatched one.
			iconRes = R.drawable.sensor_add_guide_unknow;
			labelRes = R.string.other;
			if(context != null)
				tips = context.getString(R.string.none);
		}
	}
	
	/**
	 * Icons for sensors shown in a linkage. Besides the sensor types shared with applySensorIcon,
	 * it accepts switchSensor, which gets the ns label. Everything else, including null, gives
	 * icon_linkage_unknown with the other label.
	 */
	private void applyLinkageIcon(String type){
		if(type != null){
			if(type.equals(SensorType.beamSensor.getValue())){
				iconRes = R.drawable.icon_linkage_beam;
				labelRes = R.string.beamSensor;
			}else if(type.equals(SensorType.doorbellSensor.getValue())){
				iconRes = R.drawable.icon_linkage_doorbell;
				labelRes = R.string.doorbellSensor;
			}else if(type.equals(SensorType.doorSensor.getValue())){
				iconRes = R.drawable.icon_linkage_door;
				labelRes = R.string.doorSensor;
			}else if(type.equals(SensorType.emergencyBtnSensor.getValue())){
				iconRes = R.drawable.icon_linkage_emergencybtn;
				labelRes = R.string.emergencyBtnSensor;
			}else if(type.equals(SensorType.humitureSensor.getValue())){
				iconRes = R.drawable.icon_linkage_humiture;
				labelRes = R.string.humitureSensor;
			}else if(type.equals(SensorType.infraredSensor.getValue())){
				iconRes = R.drawable.icon_linkage_infrared;
				labelRes = R.string.infraredSensor;
			}else if(type.equals(SensorType.smogSensor.getValue())){
				iconRes = R.drawable.icon_linkage_smog;
				labelRes = R.string.smogSensor;
			}else if(type.equals(SensorType.telecontrolSensor.getValue())){
				iconRes = R.drawable.icon_linkage_telecontrol;
				labelRes = R.string.telecontrolSensor;
			}else if(type.equals(SensorType.switchSensor.getValue())){
				iconRes = R.drawable.icon_linkage_switch;
				labelRes = R.string.ns;
			}else{
				iconRes = R.drawable.icon_linkage_unknown;
				labelRes = R.string.other;
			}
			
		}else{
			iconRes = R.drawable.icon_linkage_unknown;
			labelRes = R.string.other;
		}
	}
	
	/**
	 * Same type list as the linkage mapping minus switchSensor, but with the icon_sensor
	 * drawables. A switchSensor value therefore falls to icon_sensor_unknown here.
	 */
	private void applySensorIcon(String type){
		if(type != null){
			if(type.equals(SensorType.beamSensor.getValue())){
				iconRes = R.drawable.icon_sensor_beam;
				labelRes = R.string.beamSensor;
			}else if(type.equals(SensorType.doorbellSensor.getValue())){
				iconRes = R.drawable.icon_sensor_doorbell;
				labelRes = R.string.doorbellSensor;
			}else if(type.equals(SensorType.doorSensor.getValue())){
				iconRes = R.drawable.icon_sensor_door;
				labelRes = R.string.doorSensor;
			}else if(type.equals(SensorType.emergencyBtnSensor.getValue())){
				iconRes = R.drawable.icon_sensor_emergencybtn;
				labelRes = R.string.emergencyBtnSensor;
			}else if(type.equals(SensorType.humitureSensor.getValue())){
				iconRes = R.drawable.icon_sensor_humiture;
				labelRes = R.string.humitureSensor;
			}else if(type.equals(SensorType.infraredSensor.getValue())){
				iconRes = R.drawable.icon_sensor_infrared;
				labelRes = R.string.infraredSensor;
			}else if(type.equals(SensorType.smogSensor.getValue())){
				iconRes = R.drawable.icon_sensor_smog;
				labelRes = R.string.smogSensor;
			}else if(type.equals(SensorType.telecontrolSensor.getValue())){
				iconRes = R.drawable.icon_sensor_telecontrol;
				labelRes = R.string.telecontrolSensor;
			}else{
				iconRes = R.drawable.icon_sensor_unknown;
				labelRes = R.string.other;
			}
		}else{
			iconRes = R.drawable.icon_sensor_unknown;
			labelRes = R.string.other;
		}
	}
	
	
	/**
	 * Compares against SmartDeviceType values rather than SensorType, and Router gets the gw
	 * label. Null and unmatched types both end at icon_ns_other with the other label.
	 */
	private void applyNsIcon(String type){
		
		if(null != type){
			if(type.equals(SmartDeviceType.Router.getValue())){
				iconRes = R.drawable.icon_ns_router;
				labelRes = R.string.gw;
			}else if(type.equals(SmartDeviceType.Switch.getValue())){
				iconRes = R.drawable.icon_ns_switch;
				labelRes = R.string.Switch;
			}else if(type.equals(SmartDeviceType.Dispenser.getValue())){
				iconRes = R.drawable.icon_ns_dispenser;
				labelRes = R.string.Dispenser;
			}else if(type.equals(SmartDeviceType.Cooker.getValue())){
				iconRes = R.drawable.icon_ns_cooker;
				labelRes = R.string.Cooker;
			}else if(type.equals(SmartDeviceType.Fans.getValue())){
				iconRes = R.drawable.icon_ns_fans;
				labelRes = R.string.Fans;
			}else if(type.equals(SmartDeviceType.Heater.getValue())){
				iconRes = R.drawable.icon_ns_heater;
				labelRes = R.string.Heater;
			}else if(type.equals(SmartDeviceType.Humidifier.getValue())){
				iconRes = R.drawable.icon_ns_humidifier;
				labelRes = R.string.Humidifier;
			}else if(type.equals(SmartDeviceType.Kettle.getValue())){
				iconRes = R.drawable.icon_ns_kettle;
				labelRes = R.string.Kettle;
			}else if(type.equals(SmartDeviceType.Soymilk.getValue())){
				iconRes = R.drawable.icon_ns_soymilk;
				labelRes = R.string.Soymilk;
			}else if(type.equals(SmartDeviceType.Thermostats.getValue())){
				iconRes = R.drawable.icon_ns_thermostats;
				labelRes = R.string.Thermostats;
			}else if(type.equals(SmartDeviceType.Lamp.getValue())){
					iconRes = R.drawable.icon_ns_lamp;
					labelRes = R.string.Lamp;
			}else {
				iconRes = R.drawable.icon_ns_other;
				labelRes = R.string.other;
			}
		}else{
			iconRes = R.drawable.icon_ns_other;
			labelRes = R.string.other;
		}
	}
	
	/**
	 * Host types arrive as decimal code strings and are matched with exact String.equals. A code
	 * with padding or a leading zero, such as "02", is not recognised and falls to the unknown
	 * icon. Since every branch tests a distinct string, the order of the branches does not affect
	 * the result.
	 */
	private void applyHostIcon(String type){
		if(type != null){
			if(type.equals("2")){
				iconRes = R.drawable.icon_device_pad;
				labelRes = R.string.pad;
			}else if(type.equals("3")){
				iconRes = R.drawable.icon_device_mobile;
				labelRes = R.string.mobile;
			}else if(type.equals("1")){
				iconRes = R.drawable.icon_device_pc;
				labelRes = R.string.pc;
			}else if(type.equals("5")){
				iconRes = R.drawable.icon_device_ipc;
				labelRes = R.string.ipc;
			}else if(type.equals("7")){
				iconRes = R.drawable.icon_device_outle;
				labelRes = R.string.outlet;
			}else if(type.equals("4")){
				iconRes = R.drawable.icon_device_tv;
				labelRes = R.string.tv;
			}else if(type.equals("6")){
				iconRes = R.drawable.icon_device_sensor;
				labelRes = R.string.sensor;
			}else if(type.equals("8")){
				iconRes = R.drawable.icon_device_notebook;
				labelRes = R.string.notebook;
			}else if(type.equals("9")){
				iconRes = R.drawable.icon_device_harddisk;
				labelRes = R.string.harddisk;
			}
			
			
			else if(type.equals("100")) {
				iconRes = R.drawable.icon_device_apple;
				labelRes = R.string.Apple;

			}else if(type.equals("101")) {
				iconRes = R.drawable.icon_device_iphone;
				labelRes = R.string.iPhone;

			}else if(type.equals("102")) {
				iconRes = R.drawable.icon_device_ipad;
				labelRes = R.string.iPad;

			}else if(type.equals("105")) {
				iconRes = R.drawable.icon_device_android;
				labelRes = R.string.Android;
			}else if(type.equals("106")) {
				iconRes = R.drawable.icon_device_samsung;
				labelRes = R.string.Samsung;
			}else if(type.equals("107")) {
				iconRes = R.drawable.icon_device_xiaomi;
				labelRes = R.string.Xiaomi;
			}else if(type.equals("108")) {
				iconRes = R.drawable.icon_device_htc;
				labelRes = R.string.Htc;
			}else if(type.equals("109")) {
				iconRes = R.drawable.icon_device_meizu;
				labelRes = R.string.Meizu;
			}else if(type.equals("110")) {
				iconRes = R.drawable.icon_device_huawei;
				labelRes = R.string.Huawei;
			}else if(type.equals("111")) {
				iconRes = R.drawable.icon_device_yulong;
				labelRes = R.string.Yulong;
			}else if(type.equals("112")) {
				iconRes = R.drawable.icon_device_zte;
				labelRes = R.string.Zte;
			}else if(type.equals("113")) {
				iconRes = R.drawable.icon_device_lenovo;
				labelRes = R.string.Lenovo;
			}else if(type.equals("114")) {
				iconRes = R.drawable.icon_device_sony;
				labelRes = R.string.Sony;
			}else if(type.equals("115")) {
				iconRes = R.drawable.icon_device_nokia;
				labelRes = R.string.Nokia;
			}
			
			
			
			else if(type.equals("116")) {
				iconRes = R.drawable.icon_device_oppo;
				labelRes = R.string.OPPO;
			}else if(type.equals("117")) {
				iconRes = R.drawable.icon_device_vivo;
				labelRes = R.string.Vivo;
			}else if(type.equals("118")) {
				iconRes = R.drawable.icon_device_letv;
				labelRes = R.string.Letv;
			}else if(type.equals("119")) {
				iconRes = R.drawable.icon_device_hisense;
				labelRes = R.string.Hisense;
			}else if(type.equals("120")) {
				iconRes = R.drawable.icon_device_skyworth;
				labelRes = R.string.Skyworth;
			}else if(type.equals("121")) {
				iconRes = R.drawable.icon_device_changhong;
				labelRes = R.string.Changhong;
			}else if(type.equals("122")) {
				iconRes = R.drawable.icon_device_tcl;
				labelRes = R.string.Tcl;
			}else if(type.equals("123")) {
				iconRes = R.drawable.icon_device_lg;
				labelRes = R.string.LG;
			}else if(type.equals("124")) {
				iconRes = R.drawable.icon_device_motorola;
				labelRes = R.string.Motorola;
			}else if(type.equals("125")) {
				iconRes = R.drawable.icon_device_telnevio;
				labelRes = R.string.TelneVio;
			}else if(type.equals("126")) {
				iconRes = R.drawable.icon_device_asus;
				labelRes = R.string.Asus;
			}else if(type.equals("127")) {
				iconRes = R.drawable.icon_device_sharp;
				labelRes = R.string.Sharp;
			}else if(type.equals("128")) {
				iconRes = R.drawable.icon_device_ibm;
				labelRes = R.string.Ibm;
			}else if(type.equals("129")) {
				iconRes = R.drawable.icon_device_haier;
				labelRes = R.string.Haier;
			}else if(type.equals("130")) {
				iconRes = R.drawable.icon_device_fujitsu;
				labelRes = R.string.Fujitsu;
			}else if(type.equals("131")) {
				iconRes = R.drawable.icon_device_dell;
				labelRes = R.string.Dell;
			}else if(type.equals("132")) {
				iconRes = R.drawable.icon_device_hp;
				labelRes = R.string.Hp;
			}else if(type.equals("133")) {
				iconRes = R.drawable.icon_device_acer;
				labelRes = R.string.Acer;
			}else if(type.equals("134")) {
				iconRes = R.drawable.icon_device_benq;
				labelRes = R.string.Benq;
			}else if(type.equals("135")) {
				iconRes = R.drawable.icon_device_toshiba;
				labelRes = R.string.Toshiba;
			}else if(type.equals("136")) {
				iconRes = R.drawable.icon_device_konka;
				labelRes = R.string.Konka;
			}else if(type.equals("137")) {
				iconRes = R.drawable.icon_device_smartisan;
				labelRes = R.string.Smartisan;
			}
			
			else if(type.equals("256")){
				// Codes 256 and 257 share the TelneVio label but select different drawables.
				iconRes = R.drawable.icon_device_telnevio_ni;
				labelRes = R.string.TelneVio;
			}else if(type.equals("257")){
				iconRes = R.drawable.icon_device_telnevio_nx;
				labelRes = R.string.TelneVio;
			}else if(type.equals("255")){
				// 255 yields the same unknown icon and other label as the final else.
				iconRes = R.drawable.icon_device_unknown;
				labelRes = R.string.other;
			}else{
				iconRes = R.drawable.icon_device_unknown;
				labelRes = R.string.other;
			}
		}else{
			iconRes = R.drawable.icon_device_unknown;
			labelRes = R.string.other;
		}
	}

	/**
	 * Returns 0 if no apply method has run, for example when the kind matched no branch.
	 */
	public int getIconRes() {
		return iconRes;
	}

	/**
	 * Re-runs the dispatch on an existing instance without clearing earlier results. An unmatched
	 * kind keeps the old ids. Tips set by an earlier SensorAdd call stay when the kind changes to
	 * one that never writes tips. SensorAdd reuses whatever Context the instance was built with.
	 */
	public void setType(String type, DeviceKind kind) {
		this.type = type;
		if(DeviceKind.Host.equals(kind)){
			applyHostIcon(type);
		}else if(DeviceKind.Sensor.equals(kind)){
			applySensorIcon(type);
		}else if(DeviceKind.NS.equals(kind)){
			applyNsIcon(type);
		}else if(DeviceKind.SensorAdd.equals(kind)){
			applySensorAddIcon(context, type);
		}else if(DeviceKind.Linkage.equals(kind)){
			applyLinkageIcon(type);
		}
		
	}

	/**
	 * Null unless the add-sensor mapping ran with a non-null Context.
	 */
	public String getTips() {
		return tips;
	}

	public int getLabelRes() {
		return labelRes;
	}
	
	
}
