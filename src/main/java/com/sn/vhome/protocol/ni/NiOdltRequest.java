/*
 * Serializes an _niOdlT element built from an optional operation type and a list of ParamSet
 * items. Callers set op with setOp, add items with addItem, then call toXml. The item count
 * decides the layout: exactly one item puts its attributes directly on _niOdlT, and any other
 * count writes one i child per item. Serialization failures are printed and turn into a null
 * return.
 */
package com.sn.vhome.protocol.ni;

import com.sn.vhome.device.http.DeviceInfoKey;
import com.sn.vhome.xml.OperationType;
import com.sn.vhome.xml.XmlElement;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * _niOdlT 节点
 *
 */
public class NiOdltRequest implements XmlElement {
    private List<DeviceInfoKey> columns = new ArrayList<DeviceInfoKey>();

    private OperationType op = null;
    /**
     * Items stay in insertion order. Each becomes one i child, or supplies the root's attributes
     * when it is the only item.
     */
    private List<ParamSet> items = new ArrayList<ParamSet>();

    @Override
    public String toXml() {
        StringBuilder sb = new StringBuilder();
        StringWriter writer = new StringWriter();
        XmlSerializer serial;
        try {
            serial = XmlPullParserFactory.newInstance().newSerializer();
            serial.setOutput(writer);
            serial.startTag(null, tagName());
            // op is written in its toString form and omitted entirely while null.
            if (op != null) {
                serial.attribute(null, "op", op.toString());
            }
            if (columns.size() > 0) {
                StringBuffer sb1 = new StringBuffer();
                for (DeviceInfoKey col : columns) {
                    sb1.append(col.getKey()).append("&");
                }
                serial.attribute(null, "col", sb1.toString().substring(
                        0,
                        sb1.length() - 1));
            }
            if (items.size() == 1) { //单个条目直接写成属性
                // Reads ParamSet's package-private map directly, so attribute order follows
                // HashMap iteration.
                for (Map.Entry<String, String> entry : items.get(0).attributes
                        .entrySet()) {
                    serial.attribute(null, entry.getKey(), entry.getValue());
                }
            } else { //多个条目各写一个 i 子节点
                // This branch also handles an empty list, which yields a bare _niOdlT with no
                // children. Example: two items holding {a=1} and {b=2} give two i children, one
                // with a="1" and one with b="2".
                for (ParamSet paramSet : items) {
                    serial.startTag(null, "i");
                    for (Map.Entry<String, String> entry : paramSet.attributes
                            .entrySet()) {
                        serial.attribute(null, entry.getKey(), entry.getValue());
                    }
                    serial.endTag(null, "i");
                }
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
        return null;
    }

    public void setOp(OperationType op) {
        this.op = op;
    }

    public void addItem(ParamSet paramSet) {
        this.items.add(paramSet);
    }

    /**
     * Returns the live list, so additions made through it also appear in later toXml output.
     */
    public List<ParamSet> getItems() {
        return items;
    }

    public String tagName() {
        return "_niOdlT";
    }
}
