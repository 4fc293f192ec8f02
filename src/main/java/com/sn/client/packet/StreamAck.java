/*
 * Builds an a element in the urn:nexuc:sm namespace carrying a handle and a ticket, and exposes
 * the ticket parsed as a time. setTicket stores the ticket string and also sets timestamp from it
 * through the shared DATE_FORMAT. d() serializes handle and ticket as attributes.
 */
package com.sn.client.packet;

import java.io.IOException;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.jivesoftware.smack.c.m;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * 会话确认对象。
 */
public class StreamAck extends m {
    /**
     * Shared by all instances and fixed to UTC in the static block, so timestamp reads the ticket
     * as UTC time. The expected form is year, month and day, then T, then hours, minutes and
     * seconds separated by colons.
     */
    public final static DateFormat DATE_FORMAT = new SimpleDateFormat(
            "yyyyMMdd'T'HH:mm:ss");
    static {
        DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    private Date timestamp = null;
    public Date getTimestamp() {
        return timestamp;
    }

    private String handle = null;
    public void setHandle(String handle) {
        this.handle = handle;
    }
    public String getHandle(){
        return handle;
    }

    private String ticket = null;
    public void setTicket(String ticket) {
        this.ticket = ticket;
        // A ticket that does not match DATE_FORMAT is still stored, but timestamp keeps its
        // previous value, which is null at first.
        try {
            this.timestamp = DATE_FORMAT.parse(this.ticket);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
    public String getTicket(){
        return ticket;
    }

    public void setDescription(String desc){
        l(desc);
    }

    @Override
    public String d(){
        String sessionAck = null;
        StringBuilder buf = new StringBuilder();
        StringWriter sw = new StringWriter();
        XmlSerializer serializer;
        try {
            serializer = XmlPullParserFactory.newInstance().newSerializer();
            serializer.setOutput(sw);
            serializer.startTag(null,"a");
            serializer.attribute(null, "xmlns","urn:nexuc:sm");
            // h and t are omitted when null, so with neither set the output is just the a element
            // with its xmlns. On any exception the stack trace is printed and null is returned.
            if(getHandle() != null)
                serializer.attribute(null, "h",getHandle());
            if(getTicket() != null)
                serializer.attribute(null, "t",getTicket());
            serializer.endTag(null, "a");
            serializer.endDocument();
            sw.flush();
            sessionAck = buf.append(sw.toString()).toString();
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

        return sessionAck;
    }
}
