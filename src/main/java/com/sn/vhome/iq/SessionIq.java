/*
 * Builds an open element, a close element, or both, each carrying the current sid, depending on
 * which marker objects are set. OpenInfo and CloseInfo hold no data, so only whether each is
 * non-null matters. Unlike the other payloads in this package, nothing wraps them: with both set
 * the output holds two sibling elements, and with neither set no element is written. secondary is
 * stored and returned but never serialized.
 */
package com.sn.vhome.iq;

import java.io.IOException;
import java.io.StringWriter;

import org.jivesoftware.smack.c.d;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class SessionIq extends d {

    private String sid;
    private String secondary;
    private OpenInfo openInfo;
    private CloseInfo closeInfo;

    public void setCloseInfo(CloseInfo closeInfo) {
        this.closeInfo = closeInfo;
    }

    public void setOpenInfo(OpenInfo openInfo) {
        this.openInfo = openInfo;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getSid() {
        return this.sid;
    }

    public void setSecondary(String secondary) {
        this.secondary = secondary;
    }

    @Override
    public String c() {
       StringBuilder buf = new StringBuilder();
       StringWriter s = new StringWriter();
       try {
           XmlSerializer xml = XmlPullParserFactory.newInstance().newSerializer();
           xml.setOutput(s);
           // The sid attribute comes from getSid() without a null check, so sid should be set
           // before c() whenever a marker is present.
           if (openInfo != null) {
               xml.startTag(null, "open");
               xml.attribute(null, "xmlns", "http://vendor.example/p/http");
               xml.attribute(null, "sid", getSid());
               xml.endTag(null, "open");
           } 
           
           // close is tested independently of open, so setting both markers emits open first and
           // then close in the same output.
           if (closeInfo != null) {
               xml.startTag(null, "close");
               xml.attribute(null, "xmlns", "http://vendor.example/p/http");
               xml.attribute(null, "sid", getSid());
               
               xml.endTag(null, "close");
           }
           xml.endDocument();
           s.flush();
           buf.append(s.toString());
       } catch (IllegalArgumentException e) {
           e.printStackTrace();
           buf = null;
       } catch (IllegalStateException e) {
           e.printStackTrace();
           buf = null;
       } catch (IOException e) {
           e.printStackTrace();
           buf = null;
       } catch (XmlPullParserException e) {
           e.printStackTrace();
           buf = null;
       } catch (Exception e) {
           e.printStackTrace();
           buf = null;
       }

       // Returns null if any step threw, otherwise whatever elements the marker checks produced.
       return (buf == null) ? null : buf.toString();
    }

    public String getSecondary() {
        return secondary;
    }
}
