/*
 * Serializes one or more HostInfo objects into a _gwHstT request. toXml puts an optional op
 * attribute and an '&'-joined col attribute on the root, then reads each host's attribute map
 * directly. A single host's attributes go on the root itself, while zero hosts or two or more
 * become child i elements, one per host. Errors are printed and give null.
 */
package com.sn.vhome.xml;

import com.sn.vhome.gateway.HostKey;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class HostListIq implements XmlElement {

    private List<HostInfo> hosts = null;
    private List<HostKey> columns = null;
    private OperationType operation = null;
    private String tagName = "nq:m-p";

    public HostListIq() {
        this.hosts = new ArrayList<HostInfo>();
        this.columns = new ArrayList<HostKey>();
    }

    /**
     * Covers the single-host case, which toXml flattens onto the root element.
     */
    public HostListIq(HostInfo host) {
        this();
        this.hosts.add(host);
    }

    public String getRootTag() {
        return "_gwHstT";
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
            if (this.operation != null) {
                serializer.attribute(null, "op", this.operation.toString());
            }
            if (columns.size() > 0) {
                StringBuffer colContent = new StringBuffer();
                for (HostKey column : columns) {
                    colContent.append(column.getValue()).append("&");
                }
                // Drops the trailing '&', so keys a, b and c give "a&b&c"; the size check keeps
                // the end index from being -1.
                String r = colContent.toString().substring(0, colContent.length() - 1);
                serializer.attribute(null, "col", r);
            }

            // Exactly one host merges its attributes into the root. Two hosts give two i children,
            // and with no hosts the root has no children.
            if (hosts.size() == 1) {
                for (Map.Entry<String, String> entry : hosts.get(0).attributes.entrySet()) {
                    serializer.attribute(null, entry.getKey(), entry.getValue());
                }
            } else {
                // Hosts are written in list order, and each host's attributes come out in HashMap
                // order.
                for(HostInfo host: hosts){
                    serializer.startTag(null, "i");
                    for (Map.Entry<String, String> entry : host.attributes.entrySet()) {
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
        // Any exception, including a null host in the list, ends here with null.
        return null;
    }

    public void setOperation(OperationType operation) {
        this.operation = operation;
    }

    public void addHost(HostInfo host) {
        this.hosts.add(host);
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    /**
     * Returns the live list, so a caller's changes show up in the next toXml.
     */
    public List<HostInfo> getHosts() {
        return hosts;
    }

}
