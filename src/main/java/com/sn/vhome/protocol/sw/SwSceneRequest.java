/*
 * Serializes an _swScenceT element from an optional op, a list of SceneItem rows and a yes/no
 * mode. There is one exception to the usual i-element layout: a single row under the default mode
 * no has all its attributes, swExpression included, written flat on _swScenceT. Callers set op and
 * mode, add rows, and then call toXml, which returns the XML text, or null on any serialization
 * exception.
 */
package com.sn.vhome.protocol.sw;

import com.sn.vhome.xml.OperationType;
import com.sn.vhome.xml.XmlElement;
import com.sn.vhome.model.ne500.Ne500Defines;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * _swScenceT 节点
 *
 */
public class SwSceneRequest implements XmlElement {
    private List<Ne500Defines.StrategyT> columns = new ArrayList<Ne500Defines.StrategyT>();

    private OperationType op = null;

    /**
     * Consulted only when there is exactly one row; with several rows, each row is wrapped in i
     * whatever the mode.
     */
    private Toggle mode = Toggle.no;

    private String namespace = "nq:m-p";

    /**
     * Rows stay in insertion order and are shared live through getItems.
     */
    private List<SceneItem> items = new ArrayList<SceneItem>();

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
                for (Ne500Defines.StrategyT col : columns) {
                    sb1.append(col.getKey()).append("&");
                }
                serial.attribute(null, "col", sb1.toString().substring(
                        0,
                        sb1.length() - 1));
            }
            // Example: a single row holding swExpression E and id 1 becomes an i child with id="1"
            // and text E under mode yes. Under mode no, the same row adds both id and the
            // swExpression key as attributes of _swScenceT.
            if (items.size() == 1) {
                if (mode.equals(Toggle.yes)) {
                    serial.startTag(null, "i");
                    // swExpression is written as the element text, everything else as attributes
                    String swExpression = null;
                    // The expression is held back until the loop ends because the serializer
                    // accepts no further attributes once text has been written to the element.
                    for (Map.Entry<String, String> entry : items.get(0).attributes
                            .entrySet()) {
                        if (entry
                                .getKey()
                                .equals(Ne500Defines.StrategyT.swExpression
                                        .getKey())) {
                            swExpression = entry.getValue();
                        } else {
                            serial.attribute(null, entry.getKey(), entry.getValue());
                        }
                    }
                    // A row without a swExpression entry produces an i element with its attributes
                    // and no text.
                    if (swExpression != null)
                        serial.text(swExpression);
                    serial.endTag(null, "i");
                } else {

                    for (Map.Entry<String, String> entry : items.get(0).attributes
                            .entrySet()) {
                        serial.attribute(null, entry.getKey(), entry.getValue());
                    }
                }
            } else {
                // This branch also covers an empty list, which yields _swScenceT with no children.
                for (SceneItem SceneItem : items) {
                    serial.startTag(null, "i");
                    String swExpression = null;
                    for (Map.Entry<String, String> entry : SceneItem.attributes
                            .entrySet()) {
                        if (entry
                                .getKey()
                                .equals(Ne500Defines.StrategyT.swExpression
                                        .getKey())) {
                            swExpression = entry.getValue();
                        } else {
                            serial.attribute(null, entry.getKey(), entry.getValue());
                        }
                    }
                    if (swExpression != null) {
                        serial.text(swExpression);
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

    public void addItem(SceneItem item) {
        this.items.add(item);
    }

    /**
     * Read only when toXml runs, not when rows are added, so it must be set before serializing to
     * take effect.
     */
    public void setMode(Toggle mode) {
        this.mode = mode;
    }

    public List<SceneItem> getItems() {
        return items;
    }

    public String tagName() {
        return "_swScenceT";
    }
}
