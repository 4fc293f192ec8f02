/*
 * Holds one rule condition for a sub-device and turns it into a localized sentence. The condition
 * is made of the owning ids, name, type code and expected value, plus a list of SubKeyRecord
 * entries for keyed devices. getDes picks a branch by matching code against the
 * Ne500Defines.SubDev codes, then reads value, operator or subKeyList depending on that branch, so
 * callers must fill code and whatever that branch reads first. The copy constructor and copy()
 * move all twelve instance fields across and share the subKeyList reference rather than
 * duplicating the list. The record is Serializable, so it can be passed whole where Java
 * serialization is used.
 */
package com.sn.vhome.model.ne500;

import android.content.Context;

import com.sn.vhome.R;
import com.sn.vhome.ui.ne500.SubDevUtil;
import com.sn.vhome.utils.Logger;

import java.io.Serializable;
import java.util.List;

public class DefenceRecord implements Serializable{
    /**
     * Tag for the debug message getDes logs when a humiture operator/value pair is malformed.
     */
    private static final String LOGTAG = DefenceRecord.class.getCanonicalName();

    /**
     * Carried through both copy paths and toString but not read by getDes.
     */
    private String nid;
    /**
     * 设备所属did
     */
    private String did;
    /**
     * 设置的子设备的subdid
     */
    private String subDid;
    /**
     * 设置子设备的名称
     */
    private String name;
    /**
     * 设置内容
     */
    private String value;
    /**
     * 设备的类型
     */
    private String dtype;
    /**
     * 触发源设备的子设备类型
     */
    private String code;
    /**
     * value 中保存的操作符，主要用于thalposis两个参数的参数设置;
     */
    private String operator = Ne500Defines.RuleSymbol.Equal.getValue();
    /**
     * Set through setIsMisses and carried by both copy paths and toString. getDes never reads it.
     */
    private boolean isMissed = false;
    /**
     * 子设备包含的功能键列表。
     */
    private List<SubKeyRecord> subKeyList;
    
    /**
     * A single key id kept apart from subKeyList. getDes reads only the list, never this field.
     */
    private String subKey;
    
    /**
     * Copied and printed, but not used when building the description.
     */
    private String sourceType;
    
    /**
     * Field-by-field copy of dr. The new record and dr then hold the same subKeyList object, so
     * adding or removing keys through one is visible through the other. dr must be non-null.
     */
    public DefenceRecord(DefenceRecord dr) {
    	this.did = dr.getDid();
    	this.subDid = dr.getSubDid();
    	this.name = dr.getName();
    	this.value = dr.getValue();
    	this.dtype = dr.getDtype();
        code=dr.getCode();
        nid = dr.getNid();
        operator=dr.getOperator();
        isMissed = dr.isMissed();
        subKeyList = dr.getSubKeyList();
        subKey = dr.getSubKey();
        sourceType = dr.getSourceType();
    }
    
    /**
     * Leaves every reference field null except operator, which starts as the Equal symbol, and
     * isMissed false. getDes on such a record returns an empty string because a null code matches
     * no branch.
     */
    public DefenceRecord() {

	}

    /**
     * Overwrites every field of this record from dr, including operator, which may become null if
     * dr's operator is null. Like the copy constructor, it shares dr's subKeyList instead of
     * copying its elements.
     */
    public void copy(DefenceRecord dr) {
    	this.did = dr.getDid();
    	this.subDid = dr.getSubDid();
    	this.name = dr.getName();
    	this.value = dr.getValue();
    	this.dtype = dr.getDtype();
        code=dr.getCode();
        nid=dr.getNid();
        isMissed = dr.isMissed();
        operator=dr.getOperator();
        subKeyList = dr.getSubKeyList();
        subKey = dr.getSubKey();
        sourceType = dr.getSourceType();
    }

    public String getCode() {
        return code;
    }

    /**
     * Chooses a sentence template by code and fills it with name and state. Each code is compared
     * with the constant as receiver, so a null code falls through every branch and the result is
     * "". For the simple sensors, any value other than the trigger/open value, including null, is
     * described as the normal/closed state.
     */
    public String getDes(Context ctxt) {
        String des = "";
        // Magnetometer example: value equal to the open value gives the magnetometer template with
        // name and the open label; "0", "", or null all give the close label.
        if (Ne500Defines.SubDev.Magnetometer.getCode().equals(code)) {
            if (Ne500Defines.MagnetometerValue.open.getValue().equals(value)) {
                des = String.format(ctxt.getString(R.string.cm_magnetometer_des), name, ctxt.getString(Ne500Defines.MagnetometerValue.open.getNameRes()));
            } else {
                des = String.format(ctxt.getString(R.string.cm_magnetometer_des), name, ctxt.getString(Ne500Defines.MagnetometerValue.close.getNameRes()));
            }
        } else if (Ne500Defines.SubDev.Infrared.getCode().equals(code)) {
            if (Ne500Defines.InfraredValue.trigger.getValue().equals(value)) {
                des = String.format(ctxt.getString(R.string.cm_infrared_des), name, ctxt.getString(Ne500Defines.InfraredValue.trigger.getNameRes()));
            } else {
                des = String.format(ctxt.getString(R.string.cm_infrared_des), name, ctxt.getString(Ne500Defines.InfraredValue.normal.getNameRes()));
            }
        } else if (Ne500Defines.SubDev.Smoke.getCode().equals(code)) {
            if (Ne500Defines.SmokeValue.trigger.getValue().equals(value)) {
                des = String.format(ctxt.getString(R.string.cm_smoke_des), name, ctxt.getString(Ne500Defines.SmokeValue.trigger.getNameRes()));
            } else {
                des = String.format(ctxt.getString(R.string.cm_smoke_des), name, ctxt.getString(Ne500Defines.SmokeValue.normal.getNameRes()));
            }
        } else if (Ne500Defines.SubDev.Humiture.getCode().equals(code)) {
            // Humiture uses operator and value as parallel two-part strings. If either is null,
            // des stays "" and nothing is logged.
            if (operator != null && value != null) {
                // Example: operator ">;-" with value "30;-" splits into [">", "-"] and ["30",
                // "-"], and "-" marks the unused side.
                String[] operators = operator.split(";");
                String[] values = value.split(";");
                // String.split drops trailing empty strings, so a value like "30;" yields one
                // element and falls to the log branch, as does any string with more than one ';'.
                if (operators.length == 2 && values.length == 2) {
                    // With only the first operator set, the temperature sentence is used. With
                    // only the second, the humidity sentence. With both, or with neither, the
                    // combined sentence is used with all four parts, for example ">;<" and
                    // "30;60".
                    if (!operators[0].equals("-") && operators[1].equals("-")) {
                        //温度
                        des = String.format(ctxt.getString(R.string.cm_thalposis_temperature_des), name, operators[0], values[0]);
                    } else if (operators[0].equals("-") && !operators[1].equals("-")) {
                        //湿度
                        des = String.format(ctxt.getString(R.string.cm_thalposis_humidity_des), name, operators[1], values[1]);
                    } else {
                        //温湿度
                        des = String.format(ctxt.getString(R.string.cm_thalposis_des), name, operators[0], values[0], operators[1], values[1]);
                    }
                } else {
                    // Logs and leaves des as "", so the caller receives an empty description.
                    Logger.debug(LOGTAG, "getDes  parameter error. ");
                }
            }


        } else if (Ne500Defines.SubDev.Flooding.getCode().equals(code)) {
            if (Ne500Defines.FloodingValue.trigger.getValue().equals(value)) {
                des = String.format(ctxt.getString(R.string.cm_flooding_des), name, ctxt.getString(Ne500Defines.FloodingValue.trigger.getNameRes()));
            } else {
                des = String.format(ctxt.getString(R.string.cm_flooding_des), name, ctxt.getString(Ne500Defines.FloodingValue.normal.getNameRes()));
            }
        } else if (Ne500Defines.SubDev.GasAlarm.getCode().equals(code)) {
            if (Ne500Defines.GasValue.trigger.getValue().equals(value)) {
                des = String.format(ctxt.getString(R.string.cm_gas_des), name, ctxt.getString(Ne500Defines.GasValue.trigger.getNameRes()));
            } else {
                des = String.format(ctxt.getString(R.string.cm_gas_des), name, ctxt.getString(Ne500Defines.GasValue.normal.getNameRes()));
            }
        } else if (Ne500Defines.SubDev.EmergencyBtn.getCode().equals(code)) {
            if (Ne500Defines.EmergencyValue.trigger.getValue().equals(value)) {
                des = String.format(ctxt.getString(R.string.cm_emergency_des), name, ctxt.getString(Ne500Defines.EmergencyValue.trigger.getNameRes()));
            } else {
                des = String.format(ctxt.getString(R.string.cm_emergency_des), name, ctxt.getString(Ne500Defines.EmergencyValue.normal.getNameRes()));
            }
        } else if (Ne500Defines.SubDev.DI.getCode().equals(code)) {
            if (Ne500Defines.DIValue.trigger.getValue().equals(value)) {
                des = String.format(ctxt.getString(R.string.cm_di_des), name, ctxt.getString(Ne500Defines.DIValue.trigger.getNameRes()));
            } else {
                des = String.format(ctxt.getString(R.string.cm_di_des), name, ctxt.getString(Ne500Defines.DIValue.normal.getNameRes()));
            }
        } else if (Ne500Defines.SubDev.CommonAlarm.getCode().equals(code)) {
            if (Ne500Defines.CommonValue.trigger.getValue().equals(value)) {
                des = String.format(ctxt.getString(R.string.cm_common_des), name, ctxt.getString(Ne500Defines.CommonValue.trigger.getNameRes()));
            } else {
                des = String.format(ctxt.getString(R.string.cm_common_des), name, ctxt.getString(Ne500Defines.CommonValue.normal.getNameRes()));
            }
        } else if (Ne500Defines.SubDev.RemoteControl.getCode().equals(code)) {
            // Remote control prefers the key list: it names each pressed key, and falls back to
            // value only when the list is null or empty.
            List<SubKeyRecord> subKeyRecords = getSubKeyList();

            if (subKeyRecords != null && subKeyRecords.size() > 0) {
                StringBuilder desBuilder = new StringBuilder();
                // These connecting phrases are literal Chinese text, not string resources, so they
                // do not change with the device locale.
                desBuilder.append(name + "的");
                desBuilder.append(Ne500Defines.RemoteControlRckey.getKeyName(ctxt, subKeyRecords.get(0)) + "按下");
                // Starts at 1 because the first key was appended without the ", 或" prefix. A
                // single key therefore gives just "name的key按下".
                for (int i = 1; i < subKeyRecords.size(); ++i) {
                    desBuilder.append(", 或" + Ne500Defines.RemoteControlRckey.getKeyName(ctxt, subKeyRecords.get(i)) + "按下");
                }
                des = desBuilder.toString();
            } else {
                // Without keys the remote falls back to the generic template, choosing trigger or
                // normal from value.
                if (Ne500Defines.TriggerValue.trigger.getValue().equals(value)) {
                    des = String.format(ctxt.getString(R.string.cm_unknow_des), name, ctxt.getString(Ne500Defines.TriggerValue.trigger.getNameRes()));
                } else {
                    des = String.format(ctxt.getString(R.string.cm_unknow_des), name, ctxt.getString(Ne500Defines.TriggerValue.normal.getNameRes()));
                }
            }
        } else if (Ne500Defines.SubDev.SwitchPanel.getCode().equals(code) || Ne500Defines.SubDev.CurtainSwitch.getCode().equals(code)) {
            // Switch panels and curtain switches share this branch. Each key's val decides between
            // on, reverse and off, and any val other than open or reverse, including null, counts
            // as off.
            List<SubKeyRecord> subKeyRecords = getSubKeyList();
            if (subKeyRecords != null && subKeyRecords.size() > 0) {
                StringBuilder desBuilder = new StringBuilder();
                // Here a null name becomes an empty string. The template branches elsewhere pass
                // name to String.format as is, where null prints as "null".
                desBuilder.append(String.format(ctxt.getString(R.string.cm_switchpannel_name), name == null ? "" : name));
                SubKeyRecord keyRecord = subKeyRecords.get(0);
                if (Ne500Defines.SwitchValue.open.getValue().equals(keyRecord.getVal())) {
                    desBuilder.append(SubDevUtil.getRecordName(ctxt, keyRecord) + " " + ctxt.getString(R.string.cm_switchpannel_on));
                } else if (Ne500Defines.SwitchValue.reverse.getValue().equals(keyRecord.getVal())) {
                    desBuilder.append(SubDevUtil.getRecordName(ctxt, keyRecord) + " " + ctxt.getString(R.string.cm_switchpannel_reverse));
                } else {
                    desBuilder.append(SubDevUtil.getRecordName(ctxt, keyRecord) + " " + ctxt.getString(R.string.cm_switchpannel_off));
                }

                // Keys after the first use the *_des resources with the key name as format
                // argument, while the first key is written as plain "name state" after the panel
                // heading.
                for (int i = 1; i < subKeyRecords.size(); ++i) {
                    keyRecord = subKeyRecords.get(i);
                    if (Ne500Defines.SwitchValue.open.getValue().equals(keyRecord.getVal())) {
                        desBuilder.append(ctxt.getString(R.string.cm_switchpannel_on_des, SubDevUtil.getRecordName(ctxt, keyRecord)));
                    } else if (Ne500Defines.SwitchValue.reverse.getValue().equals(keyRecord.getVal())) {
                        desBuilder.append(ctxt.getString(R.string.cm_switchpannel_reverse_des, SubDevUtil.getRecordName(ctxt, keyRecord)));
                    } else {
                        desBuilder.append(ctxt.getString(R.string.cm_switchpannel_off_des, SubDevUtil.getRecordName(ctxt, keyRecord)));
                    }
                }
                des = desBuilder.toString();
            } else {
                // With no keys, the sentence always uses the trigger label whatever value holds.
                des = String.format(ctxt.getString(R.string.cm_unknow_des), name, ctxt.getString(Ne500Defines.TriggerValue.trigger.getNameRes()));
            }
        }else if (Ne500Defines.SubDev.ScencePanel.getCode().equals(code)){
            // Scene panel keys are reported as triggered or not. Every key, including the first,
            // is appended in the same "name state" form with no extra resource between entries.
            List<SubKeyRecord> subKeyRecords = getSubKeyList();
            if (subKeyRecords != null && subKeyRecords.size() > 0) {
                StringBuilder desBuilder = new StringBuilder();
                desBuilder.append(String.format(ctxt.getString(R.string.cm_switchpannel_name), name == null ? "" : name));
                SubKeyRecord keyRecord = subKeyRecords.get(0);
                if (Ne500Defines.TriggerValue.trigger.getValue().equals(keyRecord.getVal())) {
                    desBuilder.append(SubDevUtil.getRecordName(ctxt, keyRecord) + " " + ctxt.getString(R.string.subdev_trigger_value_1));
                } else{
                    desBuilder.append(SubDevUtil.getRecordName(ctxt, keyRecord) + " " + ctxt.getString(R.string.subdev_trigger_value_0));
                }

                for (int i = 1; i < subKeyRecords.size(); ++i) {
                    keyRecord = subKeyRecords.get(i);
                    if (Ne500Defines.TriggerValue.trigger.getValue().equals(keyRecord.getVal())) {
                        desBuilder.append(SubDevUtil.getRecordName(ctxt, keyRecord) + " " + ctxt.getString(R.string.subdev_trigger_value_1));
                    } else{
                        desBuilder.append(SubDevUtil.getRecordName(ctxt, keyRecord) + " " + ctxt.getString(R.string.subdev_trigger_value_0));
                    }
                }
                des = desBuilder.toString();
            }else{
                // Same fallback as the switch panel: the trigger label is used without checking
                // value.
                des = String.format(ctxt.getString(R.string.cm_unknow_des), name, ctxt.getString(Ne500Defines.TriggerValue.trigger.getNameRes()));
            }
        }else if (Ne500Defines.SubDev.AirQuality.getCode().equals(code)){
            // Air quality keys are looked up by kid. Null key records and kids that
            // AirQualityKey.getValue does not resolve are skipped silently, so the sentence may
            // end up as just the heading.
            List<SubKeyRecord> subKeyRecords = getSubKeyList();
            if (subKeyRecords != null && subKeyRecords.size() > 0) {
                StringBuilder desBuilder = new StringBuilder();
                desBuilder.append(String.format(ctxt.getString(R.string.cm_airquality_name), name == null ? "" : name));
                SubKeyRecord keyRecord = subKeyRecords.get(0);
                if (keyRecord != null){
                    Ne500Defines.AirQualityKey key = Ne500Defines.AirQualityKey.getValue(keyRecord.getKid());
                    if (key != null) {
                        // The led key is treated like a switch (on, reverse, off), and every other
                        // key is treated as a measurement.
                        if (key == Ne500Defines.AirQualityKey.led) {
                            if (Ne500Defines.SwitchValue.open.getValue().equals(keyRecord.getVal())) {
                                desBuilder.append(ctxt.getString(key.getName()) + " " + ctxt.getString(R.string.cm_switchpannel_on));
                            } else if (Ne500Defines.SwitchValue.reverse.getValue().equals(keyRecord.getVal())) {
                                desBuilder.append(ctxt.getString(key.getName()) + " " + ctxt.getString(R.string.cm_switchpannel_reverse));
                            } else {
                                desBuilder.append(ctxt.getString(key.getName()) + " " + ctxt.getString(R.string.cm_switchpannel_off));
                            }
                        } else {
                            // Measurement form: key name, a space, operator, the value passed
                            // through SubDevUtil.formatAirQualityValue, then the unit. For example
                            // an operator ">" before a formatted value and unit.
                            desBuilder.append(ctxt.getString(key.getName()) + " " + operator + SubDevUtil.formatAirQualityValue(key, keyRecord.getVal()) + key.getUnit());
                        }
                    }
                }
                // Later keys are prefixed with the cm_airquality_des string. For measurements they
                // append keyRecord.getVal() directly rather than through formatAirQualityValue.
                for (int i = 1; i < subKeyRecords.size(); ++i) {
                    keyRecord = subKeyRecords.get(i);
                    if (keyRecord != null){
                        Ne500Defines.AirQualityKey key = Ne500Defines.AirQualityKey.getValue(keyRecord.getKid());
                        if (key != null) {
                            if (key == Ne500Defines.AirQualityKey.led) {
                                if (Ne500Defines.SwitchValue.open.getValue().equals(keyRecord.getVal())) {
                                    desBuilder.append(ctxt.getString(R.string.cm_airquality_des) + ctxt.getString(key.getName()) + " " + ctxt.getString(R.string.cm_switchpannel_on));
                                } else if (Ne500Defines.SwitchValue.reverse.getValue().equals(keyRecord.getVal())) {
                                    desBuilder.append(ctxt.getString(R.string.cm_airquality_des) + ctxt.getString(key.getName()) + " " + ctxt.getString(R.string.cm_switchpannel_reverse));
                                } else {
                                    desBuilder.append(ctxt.getString(R.string.cm_airquality_des) + ctxt.getString(key.getName()) + " " + ctxt.getString(R.string.cm_switchpannel_off));
                                }
                            } else {
                                desBuilder.append(ctxt.getString(R.string.cm_airquality_des) + ctxt.getString(key.getName()) + " " + operator + keyRecord.getVal() + key.getUnit());
                            }
                        }
                    }
                }
                des = desBuilder.toString();
            }else{
                // With no keys, the trigger label is used without checking value.
                des = String.format(ctxt.getString(R.string.cm_unknow_des), name, ctxt.getString(Ne500Defines.TriggerValue.trigger.getNameRes()));
            }
        }else if (Ne500Defines.SubDev.UnKown.getCode().equals(code)) {
            // For the unknown-device code, value decides trigger or normal, as in the simple
            // sensor branches.
            if (Ne500Defines.TriggerValue.trigger.getValue().equals(value)) {
                des = String.format(ctxt.getString(R.string.cm_unknow_des), name, ctxt.getString(Ne500Defines.TriggerValue.trigger.getNameRes()));
            } else {
                des = String.format(ctxt.getString(R.string.cm_unknow_des), name, ctxt.getString(Ne500Defines.TriggerValue.normal.getNameRes()));
            }
        }
        // An empty string here means code matched no branch, or the humiture data was missing or
        // malformed.
        return des;
    }

    public String getDid() {
        return did;
    }

    public String getDtype() {
        return dtype;
    }

    public String getName() {
        return name;
    }


    public String getNid() {
        return nid;
    }

    public String getOperator() {
        return operator;
    }

    public String getSourceType() {
		return sourceType;
	}

	public String getSubDid() {
        return subDid;
    }

    public String getSubKey() {
		return subKey;
	}

	/**
	 * Returns the stored list itself, so callers that modify it change this record and any record
	 * copied from it.
	 */
	public List<SubKeyRecord> getSubKeyList() {
        return subKeyList;
    }

    public String getValue() {
        return value;
    }

    public boolean isMissed() {
        return isMissed;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setDtype(String dtype) {
        this.dtype = dtype;
    }

    /**
     * The only way to change isMissed after construction apart from copy().
     */
    public void setIsMisses(boolean isMisses) {
        this.isMissed = isMisses;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    /**
     * For humiture records this must hold the two-part "a;b" form that getDes expects alongside
     * value.
     */
    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}
	
    public void setSubDid(String subDid) {
        this.subDid = subDid;
    }

    public void setSubKey(String subKey) {
		this.subKey = subKey;
	}

    public void setSubKeyList(List<SubKeyRecord> subKeyList) {
        this.subKeyList = subKeyList;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Prints every field except subKeyList.
     */
    @Override
    public String toString() {
        return "DefenceRecord{" +
                "nid='" + nid + '\'' +
                ", did='" + did + '\'' +
                ", subDid='" + subDid + '\'' +
                ", name='" + name + '\'' +
                ", value='" + value + '\'' +
                ", dtype='" + dtype + '\'' +
                ", code='" + code + '\'' +
                ", operator='" + operator + '\'' +
                ", isMissed=" + isMissed +
                ", subKey='" + subKey + '\'' +
                ", sourceType='" + sourceType + '\'' +
                '}';
    }
}
