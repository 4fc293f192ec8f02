/*
 * Builds the firewall-configuration request as one XML element. setFirewallState records the
 * on/off value in a settings map. toXml then writes an optional op attribute, an optional col
 * attribute that joins the column keys with '&', and each settings entry as an attribute of the
 * _gwFWConf root. Nothing is nested under the root, and any serializer failure is printed and
 * makes the result null.
 */
package com.sn.vhome.xml;

import com.sn.vhome.constants.OnOffState;
import com.sn.vhome.gateway.GwFirewallKey;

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
 * 防火墙配置数据包
 */
public class FirewallConfigIq implements XmlElement {

    // 数据列集合
    private List<GwFirewallKey> columns = new ArrayList<>();
    // 当前网关操作类型
    private OperationType operation = null;
    // 标签名称
    private String tagName = "nq:m-p";
    // 获取到的属性值列表
    private Map<String, String> settings = null;

    /**
     * The settings map is created here, so every instance starts with an empty map that
     * setFirewallState and toXml can use without null checks.
     */
    public FirewallConfigIq() {
        this.settings = new HashMap<String, String>();
    }

    public String getRootTag() {
        return "_gwFWConf";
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
                for (GwFirewallKey column : columns) {
                    colContent.append(column.getValue()).append("&");
                }
                // The loop leaves a trailing '&' that substring drops, so keys a and b give "a&b".
                // The size check above keeps the buffer non-empty, so the end index is never -1.
                String r = colContent.toString().substring(0, colContent.length() - 1);
                serializer.attribute(null, "col", r);
            }
            // Map keys become attribute names in HashMap iteration order, which need not match the
            // order the values were put.
            for (Map.Entry<String, String> entry : settings.entrySet()) {
                serializer.attribute(null, entry.getKey(), entry.getValue());
            }
            serializer.endTag(null, getRootTag());
            // No startDocument call was made, so the output has no XML declaration and begins at
            // the root tag.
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
        // Reached only after an exception, so callers get null rather than a partial string.
        return null;
    }

    /**
     * A null state is ignored and any earlier value is kept. Otherwise the state's own value is
     * stored under the firewall key, replacing any previous one.
     */
    public void setFirewallState(OnOffState state) {
        if (state != null) {
            if (state == OnOffState.ON) {
                settings.put(GwFirewallKey.gwFirewall.getValue(), state.getValue());
            } else {
                settings.put(GwFirewallKey.gwFirewall.getValue(), state.getValue());
            }
        }
    }
}
