/*
 * Serializes a flat _niSnap element: an optional op attribute followed by every entry of a string
 * map as an attribute, with no child elements. Callers fill the map through putAttribute and then
 * call toXml, which returns the XML text, or null when the serializer throws.
 */
package com.sn.vhome.protocol.ni;

import com.sn.vhome.device.http.DidKey;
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
 * _niSnap 节点
 *
 */
public class NiSnapRequest implements XmlElement {
    private List<DidKey> columns = new ArrayList<DidKey>();

    private OperationType op = null;

    /**
     * A put with an existing key overwrites it, and output order follows HashMap iteration rather
     * than insertion.
     */
    private Map<String, String> attributes = new HashMap<String, String>();

    /**
     * Creates a new serializer and StringWriter on each call, so the result reflects the map as it
     * stands at that moment.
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
                for (DidKey col : columns) {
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
        // Reached only after a caught exception has been printed.
        return null;
    }

    /**
     * p is used verbatim as the attribute name.
     */
    public void putAttribute(String p, String value) {
        attributes.put(p, value);
    }

    public String tagName() {
        return "_niSnap";

    }
}
