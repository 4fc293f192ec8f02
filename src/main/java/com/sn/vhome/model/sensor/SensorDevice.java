/*
 * Holds one sensor's identity, reading and on/off, network and type state as plain fields, and can
 * turn itself into a subclass chosen by its type. Fields are filled through the full constructor
 * or the setters. Three setters map text onto OnOffState, NetworkType and SensorType. specialize()
 * then picks the subtype from sensorType. Each to... method builds its subtype from the same seven
 * field values, passed in constructor order.
 */
package com.sn.vhome.model.sensor;

import com.sn.vhome.constants.NetworkType;
import com.sn.vhome.constants.OnOffState;
import com.sn.vhome.constants.SensorType;

import java.io.Serializable;

public class SensorDevice implements Serializable {

    private String deviceId;
    private String deviceName;
    private String productId;
    private SensorType sensorType;
    /**
     * Reading kept as text; this class never parses it or converts its units.
     */
    private String value;
    private OnOffState status;
    private NetworkType wiring;
    /**
     * The parameter order matches the order in which every to... method passes fields to the
     * subtype constructors, so a new field has to be threaded through both places.
     */
    public SensorDevice(String deviceId, String deviceName,
            String productId, SensorType sensorType, String value, OnOffState status,NetworkType wiring) {
        super();
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.productId = productId;
        this.sensorType = sensorType;
        this.value = value;
        this.status = status;
        this.wiring = wiring;
    }

    public SensorDevice() {
        super();
    }
    
    public void setSensorType(SensorType sensorType) {
        this.sensorType = sensorType;
    }
    
    public void setStatus(OnOffState status) {
        this.status = status;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * Compares sensorType with each handled constant in turn, and returns a newly built subtype
     * for the first match. A null type, unknow or any unlisted type matches none of them, so the
     * object returns itself. Callers get a SensorDevice either way and can check the runtime type
     * to tell whether a conversion happened.
     */
    public SensorDevice specialize() {
        if(SensorType.beamSensor.equals(getSensorType()))
            return toBeamSensor() ;
        if(SensorType.doorSensor.equals(getSensorType()))
            return toDoorSensor() ;
        if(SensorType.emergencyBtnSensor.equals(getSensorType()))
            return toEmergencyBtnSensor() ;
        if(SensorType.humitureSensor.equals(getSensorType()))
            return toHumitureSensor() ;
        if(SensorType.infraredSensor.equals(getSensorType()))
            return toInfraredSensor() ;
        if(SensorType.smogSensor.equals(getSensorType()))
            return toSmogSensor() ;
        if(SensorType.doorbellSensor.equals(getSensorType()))
        	return toDoorbellSensor() ;
        if(SensorType.telecontrolSensor.equals(getSensorType()))
        	return toTelecontrolSensor() ;
        return this ;
    }
    /**
     * The lookup is left to SensorType.findByValue, so what an unmatched name produces is decided
     * there, not by a fallback here as in SensorLinkage.setSensorTypeByName.
     */
    public void setSensorTypeByName(String name) {
    	sensorType = SensorType.findByValue(name);
    }
    
    public String getDeviceId() {
        return deviceId;
    }
    
    public void setValue(String value) {
        this.value = value;
    }

    public String getProductId() {
        return productId;
    }
    
    /**
     * Only the exact text of ON's value yields ON. OFF's value, null and any other text all yield
     * OFF, and String.equals makes the match case-sensitive.
     */
    public void setStatusByName(String name) {
        if(OnOffState.ON.getValue().equals(name)){
            status = OnOffState.ON ;
        }else if(OnOffState.OFF.getValue().equals(name)){
            status = OnOffState.OFF ;
        }else{
            status = OnOffState.OFF ;
        }
    }
    
    public SensorType getSensorType() {
        return sensorType;
    }
    
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getValue() {
        return value;
    }
    
    /**
     * Null or unrecognised text falls back to wireless, the same result as an exact wireless
     * match; only the two wired values select a wired type.
     */
    public void setWiringByName(String name) {
        if(NetworkType.wireless.getValue().equals(name)){
            wiring = NetworkType.wireless ;
        }else if(NetworkType.wiredLeft.getValue().equals(name)){
            wiring = NetworkType.wiredLeft ;
        }else if(NetworkType.wiredRight.getValue().equals(name)){
            wiring = NetworkType.wiredRight ;
        }else{
            wiring = NetworkType.wireless ;
        }
    }

    public OnOffState getStatus() {
        return status;
    }
    
    public String getDeviceName() {
        return deviceName;
    }
    
    public NetworkType getWiring() {
        return wiring;
    }
    
    public HumitureSensor toHumitureSensor() {
        return new HumitureSensor(deviceId,deviceName,productId,sensorType,value,status,wiring);
    }

    public DoorSensor toDoorSensor() {
        return new DoorSensor(deviceId,deviceName,productId,sensorType,value,status,wiring);
    }

    public InfraredSensor toInfraredSensor() {
        return new InfraredSensor(deviceId,deviceName,productId,sensorType,value,status,wiring);
    }

    public SmogSensor toSmogSensor() {
        return new SmogSensor(deviceId,deviceName,productId,sensorType,value,status,wiring);
    }

    public EmergencyButtonSensor toEmergencyBtnSensor() {
        return new EmergencyButtonSensor(deviceId,deviceName,productId,sensorType,value,status,wiring);
    }

    public BeamSensor toBeamSensor() {
        return new BeamSensor(deviceId,deviceName,productId,sensorType,value,status,wiring);
    }
    
    public DoorbellSensor toDoorbellSensor() {
        return new DoorbellSensor(deviceId,deviceName,productId,sensorType,value,status,wiring);
    }
    
    public TelecontrolSensor toTelecontrolSensor() {
        return new TelecontrolSensor(deviceId,deviceName,productId,sensorType,value,status,wiring);
    }
}
