/*
 * Builds a sensor-data query: a q element in the nq:sensor:data namespace containing one or two
 * series elements. Each series element carries the device id, serial number, sort order, and an
 * optional time range and count. Callers configure the request through setters such as
 * setDeviceId, setSerialNumber and setValueType, and then call c. c picks the series by valueType
 * and returns the XML text, or null if anything throws. The record lists and the complete flag are
 * never read by c; they only carry values through their own setters and getters.
 */
package com.sn.vhome.protocol.sw;

import com.sn.vhome.model.message.JidUtils;
import com.sn.vhome.model.ne500.DevLogRecord;
import com.sn.vhome.utils.DateTimeUtil;

import java.io.IOException;
import java.io.StringWriter;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class SensorLogRequest extends org.jivesoftware.smack.c.d {

    /**
     * Written as the count attribute only when positive, so the default 0 leaves it out.
     */
    private int count;

    private String serialNumber;

    private long startTime;

    /**
     * The default -1 is not positive, which makes c write an empty stop attribute rather than
     * leave it out.
     */
    private long stopTime = -1;

    /**
     * Sent unchanged as the order attribute of every series element.
     */
    private String order = "0";

    /**
     * Selects the series layout in c. A null value falls through to the last branch, where
     * valueType.toString() throws NullPointerException and c returns null.
     */
    private DevLogRecord.ValueType valueType;

    /**
     * c sends only the result of JidUtils.getLocalPart on this value, as the dnid attribute.
     */
    private String deviceId;

    private List<DevLogRecord> records;

    private List<DevLogRecord> historyRecords;

    private List<DevLogRecord> latestRecords;

    private boolean complete = false;

    public void setCount(int count) {
        this.count = count;
    }

    public void setStopTime(long stopTime) {
        this.stopTime = stopTime;
    }

    public void setValueType(DevLogRecord.ValueType valueType) {
        this.valueType = valueType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setRecords(List<DevLogRecord> records) {
        this.records = records;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public List<DevLogRecord> getRecords() {
        return records;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    /**
     * Besides the paired case, humidityA or temperatureA yield a single element named humidity or
     * temperature, and any other type yields one element named after the value itself. Example:
     * temperatureA with count 20 and the default stopTime -1 gives one temperature element with
     * count="20" and stop="".
     */
    @Override
    public String c() {
        StringBuilder sb = new StringBuilder();
        StringWriter writer = new StringWriter();
        XmlSerializer serial;
        try {
            serial = XmlPullParserFactory.newInstance().newSerializer();
            serial.setOutput(writer);
            serial.startTag(null, "q");
            // Computed once before the branches because every series element reuses it.
            String dnid = JidUtils.getLocalPart(deviceId);
            // humidity or temperature queries both series
            if (valueType == DevLogRecord.ValueType.humidity
                    || valueType == DevLogRecord.ValueType.temperature) {
                // xmlns must be added to q here, before its first child starts, because once a
                // child tag is opened further attributes go to that child; each branch does this
                // first.
                serial.attribute(null, "xmlns", "nq:sensor:data");
                serial.startTag(null, DevLogRecord.ValueType.humidity.toString());
                serial.attribute(null, "dnid", dnid);
                serial.attribute(null, "sn", serialNumber);
                serial.attribute(null, "order", order);
                if (startTime > 0)
                    serial.attribute(null, "start", DateTimeUtil.formatDate(startTime,
                            "yyyy-MM-dd'T'HH:mm:ssZ"));
                // A non-positive stopTime still writes stop, as an empty string, whereas start and
                // count are simply omitted when not positive.
                if (stopTime > 0)
                    serial.attribute(null, "stop", DateTimeUtil.formatDate(stopTime,
                            "yyyy-MM-dd'T'HH:mm:ssZ"));
                else
                    serial.attribute(null, "stop", "");
                if (count > 0)
                    serial.attribute(null, "count", String.valueOf(count));
                serial.endTag(null, DevLogRecord.ValueType.humidity.toString());

                serial.startTag(null, DevLogRecord.ValueType.temperature.toString());
                serial.attribute(null, "dnid", dnid);
                serial.attribute(null, "sn", serialNumber);
                serial.attribute(null, "order", order);
                if (startTime > 0)
                    serial.attribute(null, "start", DateTimeUtil.formatDate(startTime,
                            "yyyy-MM-dd'T'HH:mm:ssZ"));
                if (stopTime > 0)
                    serial.attribute(null, "stop", DateTimeUtil.formatDate(stopTime,
                            "yyyy-MM-dd'T'HH:mm:ssZ"));
                else
                    serial.attribute(null, "stop", "");
                if (count > 0)
                    serial.attribute(null, "count", String.valueOf(count));
                serial.endTag(null, DevLogRecord.ValueType.temperature.toString());
            } else if (valueType == DevLogRecord.ValueType.humidityA
                    || valueType == DevLogRecord.ValueType.temperatureA) {
                // The A variants map back to the base series name. Only the element name differs
                // from the final branch; the attributes are written the same way.
                String t = (valueType == DevLogRecord.ValueType.humidityA ? DevLogRecord.ValueType.humidity.toString()
                        : DevLogRecord.ValueType.temperature.toString());
                serial.attribute(null, "xmlns", "nq:sensor:data");
                serial.startTag(null, t);
                serial.attribute(null, "dnid", dnid);
                serial.attribute(null, "sn", serialNumber);
                serial.attribute(null, "order", order);
                if (startTime > 0)
                    serial.attribute(null, "start", DateTimeUtil.formatDate(startTime,
                            "yyyy-MM-dd'T'HH:mm:ssZ"));
                if (stopTime > 0)
                    serial.attribute(null, "stop", DateTimeUtil.formatDate(stopTime,
                            "yyyy-MM-dd'T'HH:mm:ssZ"));
                else
                    serial.attribute(null, "stop", "");
                if (count > 0)
                    serial.attribute(null, "count", String.valueOf(count));
                serial.endTag(null, t);
            } else {
                serial.attribute(null, "xmlns", "nq:sensor:data");
                serial.startTag(null, valueType.toString());
                serial.attribute(null, "dnid", dnid);
                serial.attribute(null, "sn", serialNumber);
                serial.attribute(null, "order", order);
                if (startTime > 0)
                    serial.attribute(null, "start", DateTimeUtil.formatDate(startTime,
                            "yyyy-MM-dd'T'HH:mm:ssZ"));
                if (stopTime > 0)
                    serial.attribute(null, "stop", DateTimeUtil.formatDate(stopTime,
                            "yyyy-MM-dd'T'HH:mm:ssZ"));
                else
                    serial.attribute(null, "stop", "");
                if (count > 0)
                    serial.attribute(null, "count", String.valueOf(count));
                serial.endTag(null, valueType.toString());
            }

            // q is closed after whichever branch ran, so every layout shares the same wrapper.
            serial.endTag(null, "q");
            serial.endDocument();
            writer.flush();
            sb.append(writer.toString());
            return sb.toString();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setLatestRecords(List<DevLogRecord> latestRecords) {
        this.latestRecords = latestRecords;
    }

    public List<DevLogRecord> getHistoryRecords() {
        return historyRecords;
    }

    public void setHistoryRecords(List<DevLogRecord> historyRecords) {
        this.historyRecords = historyRecords;
    }

    public List<DevLogRecord> getLatestRecords() {
        return latestRecords;
    }

    public boolean isComplete() {
        return complete;
    }
}
