/*
 * Holds one logged reading of a device, identified by nid, did and subDid, with a code, a raw
 * string value and a millisecond timestamp. The nested ValueType enum ties each kind of reading to
 * a numeric key and a SubDev, and the two static checks sort codes into two groups by enum
 * constant name. Setting the value also tries to parse a JSON array of key/val pairs into
 * subKeyList. getDes then combines valueType, value and subKeyList into display text and caches it
 * in des after the first call.
 */
package com.sn.vhome.model.ne500;

import android.content.Context;

import com.sn.vhome.model.ne500.Ne500Defines.Humiture;
import com.sn.vhome.model.ne500.Ne500Defines.SubDev;
import com.sn.vhome.ui.ne500.SubDevUtil;
import com.sn.vhome.utils.DateTimeUtil;
import com.sn.vhome.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DevLogRecord implements Serializable{
	private static final String LOGTAG = DevLogRecord.class.getCanonicalName();

    private String nid;
	private String did;
    private String subDid;
    private String code;
    private String value;
    private long timestamp;
    private String timeStampStr;
    private ValueType valueType;
    private List<SubKeyRecord> subKeyList;
    private String des;
    
    
    
    /**
     * Compares code against enum constant names, not against their numeric keys, ignoring case, so
     * "PM25" matches pm25 but "14" does not. It covers the eight measured kinds from both the
     * Humiture and AirQuality devices; other and the seven kinds in isTreeValueType return false.
     */
    public static boolean isLineValueType (String code) {
    	return code.equalsIgnoreCase(ValueType.humidity.toString()) 
    			|| code.equalsIgnoreCase(ValueType.temperature.toString()) 
                || code.equalsIgnoreCase(ValueType.humidityA.toString()) 
                || code.equalsIgnoreCase(ValueType.temperatureA.toString()) 
                || code.equalsIgnoreCase(ValueType.co2.toString())
                || code.equalsIgnoreCase(ValueType.formaldehyde.toString()) 
                || code.equalsIgnoreCase(ValueType.pm25.toString()) 
                || code.equalsIgnoreCase(ValueType.light.toString());
    }

    /**
     * Same name-based, case-insensitive test for the seven remaining kinds from gas to di; no code
     * passes both checks, and "other" passes neither.
     */
    public static boolean isTreeValueType (String code) {
        return code.equalsIgnoreCase(ValueType.gas.toString()) 
                || code.equalsIgnoreCase(ValueType.smoke.toString()) 
                || code.equalsIgnoreCase(ValueType.infrared.toString()) 
                || code.equalsIgnoreCase(ValueType.magnetometer.toString()) 
                || code.equalsIgnoreCase(ValueType.waterimmersion.toString()) 
                || code.equalsIgnoreCase(ValueType.alarmButton.toString()) 
                || code.equalsIgnoreCase(ValueType.di.toString());
    }
    
    
    
    

    /**
     * Each constant carries a numeric string key and the SubDev it comes from, or null for other.
     * Several constants share one SubDev: temperature and humidity both map to Humiture, and six
     * constants map to AirQuality.
     */
    public static enum ValueType {
        temperature("1", Ne500Defines.SubDev.Humiture),

        humidity("2", Ne500Defines.SubDev.Humiture),

        gas("3", Ne500Defines.SubDev.GasAlarm),

        smoke("4", Ne500Defines.SubDev.Smoke),

        infrared("5", Ne500Defines.SubDev.Infrared),

        magnetometer("6", Ne500Defines.SubDev.Magnetometer),

        waterimmersion("7", Ne500Defines.SubDev.Flooding),

        alarmButton("8", Ne500Defines.SubDev.EmergencyBtn),

        di("9", Ne500Defines.SubDev.DI),

        temperatureA("10", Ne500Defines.SubDev.AirQuality),

        humidityA("11", Ne500Defines.SubDev.AirQuality),

        light("12", Ne500Defines.SubDev.AirQuality),

        co2("13", Ne500Defines.SubDev.AirQuality),

        pm25("14", Ne500Defines.SubDev.AirQuality),

        formaldehyde("15", Ne500Defines.SubDev.AirQuality),
        
        other("255", null)
        ;

        final String key;
        final SubDev subDev;

        private ValueType(String key, SubDev subDev){
            this.key = key;
            this.subDev = subDev;
        }

        public String getKey() {
            return key;
        }

        public SubDev getSubDev() {
            return subDev;
        }

        /**
         * Scans constants in declaration order and returns the first whose SubDev code matches, so
         * a shared SubDev always resolves to its first constant: the Humiture code gives
         * temperature and the AirQuality code gives temperatureA. other is skipped because its
         * SubDev is null, and null is returned when nothing matches.
         */
        public static ValueType getValue(String subDevCode){
            for (ValueType value: ValueType.values()){
                if (value.getSubDev()!=null&&StringUtils.equalsNullSafe(value.getSubDev().getCode(), subDevCode)){
                    return value;
                }
            }
            return null;
        }
    };

    /**
     * @return the nid
     */
    public String getNid() {
        return nid;
    }

    /**
     * @param nid the nid to set
     */
    public void setNid(String nid) {
        this.nid = nid;
    }

    /**
     * @return the did
     */
    public String getDid() {
        return did;
    }

    /**
     * @param did the did to set
     */
    public void setDid(String did) {
        this.did = did;
    }

    /**
     * @return the subDid
     */
    public String getSubDid() {
        return subDid;
    }

    /**
     * @param subDid the subDid to set
     */
    public void setSubDid(String subDid) {
        this.subDid = subDid;
    }

    /**
     * @return the code
     */
    public String getCode() {
        return code;
    }

    /**
     * @param code the code to set
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * @return the value
     */
    public String getValue() {
        return value;
    }

    /**
     * @param value the value to set
     */
    public void setValue(String value) {
        this.value = value;
        // Parsing runs only while subKeyList is still null, so a later setValue or an earlier
        // setSubKeyList keeps the existing list. The "[" test matches a bracket anywhere in the
        // string; a value that is not a JSON array then throws inside the try.
        if (subKeyList==null&&value!=null&&value.contains("[")){
            try {
                JSONArray jsonArray = new JSONArray(value);
                List<SubKeyRecord> parsed = new ArrayList<SubKeyRecord>();
                for (int i=0; i<jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    SubKeyRecord rec = new SubKeyRecord();

                    if (jsonObject.has("key")) {
                        rec.setKid(jsonObject.getString("key"));
                    }

                    if (jsonObject.has("val")) {
                        rec.setVal(jsonObject.getString("val"));
                    }
                    parsed.add(rec);
                }
                // The list is assigned only after every element is read, so any parse error leaves
                // subKeyList null, while the raw value is still stored. Elements lacking "key" or
                // "val" keep those fields unset.
                subKeyList = parsed;
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Despite the name, returns the value parsed as a float, for example "23.5" gives 23.5f. A
     * null or non-numeric value makes Float.valueOf throw, and the caught exception leaves the
     * result at 0.
     */
    public float getValueInt(){
    	float ret = 0;
    	try {
			ret = Float.valueOf(value);
		} catch (Exception e) {
		}
    	return ret;
    }

    /**
     * @return the timestamp
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * @param timestamp the timestamp to set
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        
        
        timeStampStr =  DateTimeUtil.formatDate (timestamp, "MMdd HH:mm:ss");
        
    }

    /**
     * @return the timeStampStr
     */
    public String getTimeStampStr() {
    	return DateTimeUtil.formatDate (timestamp, "MM-dd HH:mm:ss");
    }

    /**
     * Parses the given string and updates the timestamp from it.
     */
    public void setTimeStampStr(String timeStampStr) {
        // Parses an ISO-like text such as "2001-01-02T20:01:02+0000" into milliseconds. A null,
        // empty or unparseable string leaves the existing timestamp unchanged, and the text itself
        // is not kept.
        if (timeStampStr!=null&&!"".equals(timeStampStr)){
            Date date = DateTimeUtil.parseDate(timeStampStr, "yyyy-MM-dd'T'HH:mm:ssZ");
            if (date!=null){
                this.timestamp = date.getTime();
            }
        }
    }

    /**
     * @return the valueType
     */
    public ValueType getValueType() {
        return valueType;
    }

    /**
     * @param valueType the valueType to set
     */
    public void setValueType(ValueType valueType) {
        this.valueType = valueType;
    }

    /**
     * @return the subKeyList
     */
    public List<SubKeyRecord> getSubKeyList() {
        return subKeyList;
    }

    /**
     * @param subKeyList the subKeyList to set
     */
    public void setSubKeyList(List<SubKeyRecord> subKeyList) {
        this.subKeyList = subKeyList;
    }

    @Override
    public String toString() {
        // Shows the formatted time from getTimeStampStr and the cached des field as is, so des
        // prints null until getDes has run.
        return "DevLogRecord{" +
                "nid='" + nid + '\'' +
                ", did='" + did + '\'' +
                ", subDid='" + subDid + '\'' +
                ", code='" + code + '\'' +
                ", value='" + value + '\'' +
                ", timestamp=" + timestamp +
                ", timeStampStr='" + getTimeStampStr() + '\'' +
                ", valueType=" + valueType +
                ", subKeyList=" + subKeyList +
                ", des='" + des + '\'' +
                '}';
    }

    /**
     * @return the des
     */
    public String getDes(Context context) {
        // Result is computed once and cached; later changes to value or valueType do not alter it
        // until setDes(null) clears the cache.
        if (des == null) {
            if (ValueType.humidity==valueType){
                // Only plain humidity and temperature are built locally as name, colon, raw value
                // and unit from string resources; temperatureA and humidityA go through SubDevUtil
                // like every other kind.
                des = new StringBuffer().append(context.getString(Humiture.Humidity.getNameRes()))
                        .append(":")
                        .append(value)
                        .append(context.getString(Humiture.Humidity.getUnit()))
                        .toString();
            } else  if (ValueType.temperature==valueType){
                des = new StringBuffer().append(context.getString(Humiture.Temperature.getNameRes()))
                        .append(":")
                        .append(value)
                        .append(context.getString(Humiture.Temperature.getUnit()))
                        .toString();
            }  else{

                SubDev subDev = null;
                if (valueType!=null&&valueType.getSubDev()!=null){
                    subDev = valueType.getSubDev();
                }

                String valueInt = null;
                try {
                    // Truncates toward zero through a double, so "1.9" becomes "1" and "-0.5"
                    // becomes "0"; a null or non-numeric value leaves valueInt null.
                    valueInt = "" + (int)Double.valueOf(value).doubleValue();
                } catch (Exception e){
                    // not a number: leave valueInt null
                }
                // The SubDev code is null when valueType is null or is other, and describeValue
                // receives the parsed key/val pairs from setValue.
                des = SubDevUtil.describeValue(context, subDev==null?null:subDev.getCode(), valueInt, subKeyList);

                // Falls back to the raw value text when SubDevUtil yields no description.
                if (des==null){
                    des = value;
                }
            }
        }
        return des;
    }

    /**
     * @param des the des to set
     */
    public void setDes(String des) {
        this.des = des;
    }

}
