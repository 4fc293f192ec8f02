/*
 * Holds WifiItem entries and turns them into a _gwDwifiT request. toXml puts an optional op
 * attribute and an '&'-joined col attribute on the root, then reads each item's attribute map
 * directly. One item's attributes go on the root itself, while zero items or two or more become i
 * child elements. A failure during serialization is printed and gives null.
 */
package com.sn.vhome.xml;

import com.sn.vhome.gateway.GwSsidKey;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * Wifi参数数据包，一个Iq中可包含多条数据，充当多个WifiItem的容器
 */
public class WifiDataIq implements XmlElement {

    // 数据列集合
    private List<GwSsidKey> columns = new ArrayList<>();
    // 当前网关操作类型
    private OperationType operation = null;
    // 标签名称
    private String tagName = "nq:m-p";
    // 获取到的属性值列表
    private List<WifiItem> entries = null;

    public WifiDataIq() {
        // The entries list is created up front, so addEntry and toXml never see null.
        this.entries = new ArrayList<>();
    }

    public String getRootTag() {
        return "_gwDwifiT";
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
                for (GwSsidKey column : columns) {
                    colContent.append(column.getValue()).append("&");
                }
                // Drops the trailing '&', so keys a and b become "a&b"; the size check above keeps
                // the end index from being -1.
                String r = colContent.toString().substring(0, colContent.length() - 1);
                serializer.attribute(null, "col", r);
            }
            // One item is flattened onto the root. Two items produce two i elements in list order,
            // each with its attributes in HashMap order.
            if (entries.size() == 1) {
                for (Map.Entry<String, String> entry : entries.get(0).attributes.entrySet()) {
                    serializer.attribute(null, entry.getKey(), entry.getValue());
                }
            } else {
                for(WifiItem item: entries){
                    serializer.startTag(null, "i");
                    for (Map.Entry<String, String> entry : item.attributes.entrySet()) {
                        serializer.attribute(null, entry.getKey(), entry.getValue());
                    }
                    serializer.endTag(null, "i");
                }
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
        return null;
    }

    /**
     * Creating a WifiItem with this object as owner does not add it here, so each item must also
     * be passed to this method to be serialized.
     */
    public void addEntry(WifiItem entry) {
        entries.add(entry);
    }

    /**
     * Returns the live list rather than a copy.
     */
    public List<WifiItem> getEntries() {
        return entries;
    }
}
