/*
 * Serializes a single _niNma element whose attributes come from a string map, and reads selected
 * entries of that map back through key-specific getters. Callers fill the map with putAttribute
 * and then call toXml, which builds the element with an XmlPull serializer writing into a
 * StringWriter and returns the text, or null if serialization throws.
 */
package com.sn.vhome.protocol.ni;

import com.sn.vhome.device.http.UrlKey;
import com.sn.vhome.xml.OperationType;
import com.sn.vhome.xml.XmlElement;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * _niNma 节点
 *
 */
public class NiMapRequest implements XmlElement {
    private List<UrlKey> columns = new ArrayList<UrlKey>();

    private OperationType op = null;

    /**
     * Maps attribute name to value; a second put with the same name replaces the first. toXml
     * emits entries in HashMap iteration order, so the attribute order in the output is not the
     * insertion order.
     */
    private Map<String, String> attributes = new HashMap<String, String>();

    /**
     * Each call creates a fresh serializer and writer, so repeated calls give independent strings
     * and the map can keep changing between them.
     */
    @Override
    public String toXml() {
        StringBuilder sb = new StringBuilder();
        StringWriter writer = new StringWriter();
        XmlSerializer serial;
        try {
            serial = XmlPullParserFactory.newInstance().newSerializer();
            serial.setOutput(writer);
            serial.startTag(null, tagName());

            if (op != null) {
                serial.attribute(null, "op", op.toString());
            }

            if (columns.size() > 0) {
                StringBuffer sb1 = new StringBuffer();
                for (UrlKey col : columns) {
                    sb1.append(col.getKey()).append("&");
                }
                serial.attribute(null, "col", sb1.toString().substring(
                        0,
                        sb1.length() - 1));
            }

            for (Map.Entry<String, String> entry : attributes.entrySet()) {
                serial.attribute(null, entry.getKey(), entry.getValue());
            }
            serial.endTag(null, tagName());
            // endDocument flushes the serializer's buffered output into the StringWriter before
            // its contents are read.
            serial.endDocument();
            writer.flush();
            return sb.append(writer.toString()).toString();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }
        // Reached only after one of the catches above has printed its stack trace, so callers must
        // treat null as a failed serialization.
        return null;
    }

    public void putAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public String tagName() {
        return "_niNma";
    }

    /**
     * Each getter returns null when its UrlKey entry was never put.
     */
    public String getNiMap() {
        return attributes.get(UrlKey.niMap.getKey());
    }

    public String getIdlUrl() {
        return attributes.get(UrlKey.niIdlUrl.getKey());
    }

    public String getImlUrl(){
        return attributes.get(UrlKey.niImlUrl.getKey());
    }

    public String getMslUrl(){
        return attributes.get(UrlKey.niMslUrl.getKey());
    }

    public String getIsBehindNat(){
        return attributes.get(UrlKey.niIsBehindNat.getKey());
    }
}
