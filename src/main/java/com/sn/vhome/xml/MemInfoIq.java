/*
 * Serializes a _gwMemInfo request whose data all sits on one root element. The root carries an
 * optional op, an optional col list of column keys joined with '&', and one attribute per entry of
 * the attributes map. With the field defaults (null operation, empty list and map) toXml writes a
 * bare root element.
 */
package com.sn.vhome.xml;

import com.sn.vhome.gateway.ValueHolder;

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
 *  系统信息
 */
public class MemInfoIq implements XmlElement {

    private OperationType operation = null;
    // 数据列集合
    private List<ValueHolder> columns = new ArrayList<>();
    // 获取到的属性值列表
    private Map<String, String> attributes = new HashMap<>();

    public String getRootTag() {
        return "_gwMemInfo";
    }

    @Override
    public String toXml() {
        StringBuilder msgBuf = new StringBuilder();
        StringWriter stringWriter = new StringWriter();
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlSerializer serializer = factory.newSerializer();
            serializer.setOutput(stringWriter);
            serializer.startTag(null, getRootTag());
            // 添加操作属性：读/写
            if (operation != null) {
                serializer.attribute(null, "op", operation.toString());
            }
            // 添加列属性
            if (columns.size() > 0) {
                StringBuffer colContent = new StringBuffer();
                for (ValueHolder column : columns) {
                    colContent.append(column.getValue()).append("&");
                }
                // The size check keeps the end index from being -1; a single key x gives just "x".
                String r = colContent.toString().substring(0, colContent.length() - 1);
                serializer.attribute(null, "col", r);
            }
            // Map keys become attribute names in HashMap order.
            for (Map.Entry<String, String> entry : attributes.entrySet()) {
                serializer.attribute(null, entry.getKey(), entry.getValue());
            }
            serializer.endTag(null, getRootTag());
            serializer.endDocument();
            stringWriter.flush();
            msgBuf.append(stringWriter.toString());
            return msgBuf.toString();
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
        // Any failure is printed and null is returned, so callers must check for null before
        // sending.
        return null;
    }



}
