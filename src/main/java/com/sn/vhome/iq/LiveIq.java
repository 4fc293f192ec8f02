/*
 * Builds one q element in the nq:live namespace that wraps a single child element named by
 * tagName(), which subclasses override. Each non-null field becomes an attribute of that child,
 * named by a ChanMode constant, while type and binval become nested text elements. The
 * package-visible fields dnid, rsid, type and note let subclasses fill the message without
 * setters. c() returns the serialized string, or null when serialization throws.
 */
package com.sn.vhome.iq;

import java.io.IOException;
import java.io.StringWriter;

import org.jivesoftware.smack.c.d;
import org.jivesoftware.smack.g.t;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

import com.sn.vhome.model.TaskState;

public class LiveIq extends d {

    private String unid;
    /**
     * Package-visible so subclasses such as CoverIq can set it; it is written as a nested type
     * element, not as an attribute.
     */
    String type;
    private String binval;
    private Boolean open = null;
    String note = null;
    private Integer rstype = null;
    String dnid;

    String rsid;

    private String map;

    private String title;

    private String descr;

    private String contact;

    private String lati;

    private String longi;

    private String location;

    private TaskState taskState;
    private String extra;

    public LiveIq() {
    }

    /**
     * Fills the descriptive fields in one call; unid, rstype, type and binval stay null, so c()
     * leaves them out.
     */
    public LiveIq(String dnid, String rsid, String map, String title, String descr, String contact,
            String lati, String longi, String location, Boolean open, String note, TaskState taskState,
            String extra) {
        super();
        this.dnid = dnid;
        this.rsid = rsid;
        this.map = map;
        this.title = title;
        this.descr = descr;
        this.note = note;
        this.contact = contact;
        this.lati = lati;
        this.longi = longi;
        this.location = location;
        this.open = open;
        this.taskState = taskState;
        this.extra = extra;
    }

    // Name of the child element; supplied by subclasses.
    String tagName() {
        return null;
    }

    @Override
    public String c() {
        StringBuilder builder = new StringBuilder();
        // Serializer output goes to an in-memory writer, and its text is copied into the builder
        // only after the document is ended.
        StringWriter xmlWriter = new StringWriter();
        try {
            XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
            XmlSerializer respSerializer = xmlPullParserFactory.newSerializer();
            respSerializer.setOutput(xmlWriter);
            // Nesting must stay balanced: q opens here and the tagName() element opens next, and
            // both are closed in reverse order near the end.
            respSerializer.startTag(null, "q");
            respSerializer.attribute(null, "xmlns", "nq:live");
            respSerializer.startTag(null, tagName());
            if (getUnid() != null) {
                respSerializer.attribute(null, "unid", getUnid());
            }
            if (getDnid() != null) {
                // A dnid containing @ is passed through t.c before it is written; any other dnid
                // is written as given.
                if (getDnid().contains("@")) {
                    respSerializer.attribute(null, ChanMode.dnid.toString(), t.c(getDnid()));
                }else{
                    respSerializer.attribute(null, ChanMode.dnid.toString(), getDnid());
                }
            }
            if (getRsid() != null) {
                respSerializer.attribute(null, ChanMode.rsid.toString(), getRsid());
            }
            if (getMap() != null) {
                respSerializer.attribute(null, ChanMode.map.toString(), getMap());
            }
            if (getTitle() != null) {
                respSerializer.attribute(null, ChanMode.title.toString(), getTitle());
            }

            if (getDescr() != null) {
                respSerializer.attribute(null, ChanMode.descr.toString(), getDescr());
            }

            if (getContact() != null) {
                respSerializer.attribute(null, ChanMode.contact.toString(), getContact());
            }

            if (getLati() != null) {
                respSerializer.attribute(null, ChanMode.lati.toString(), getLati());
            }

            if (getLongi() != null) {
                respSerializer.attribute(null, ChanMode.longi.toString(), getLongi());
            }

            if (getLocation() != null) {
                respSerializer.attribute(null, ChanMode.location.toString(), getLocation());
            }

            // True becomes isopen="1" and false becomes "0"; null omits the attribute, which also
            // keeps the unboxing in getOpen() from failing.
            if (open != null) {

                respSerializer.attribute(null, ChanMode.isopen.toString(), getOpen() ? "1" : "0");
            }

            if (getRstype() != null) {
                // rstype is written as its decimal string, so 3 becomes rstype="3".
                respSerializer.attribute(null, ChanMode.rstype.toString(), String.valueOf(getRstype()));
            }

            // All attributes must be written before this point, because once a nested element
            // starts, later attribute calls no longer target the tagName() element.
            if (type != null) {
                respSerializer.startTag(null, "type").text(type).endTag(null, "type");
            }

            if (binval != null) {
                respSerializer.startTag(null, "binval").text(binval).endTag(null, "binval");
            }

            respSerializer.endTag(null, tagName());

            respSerializer.endTag(null, "q");

            // endDocument flushes the serializer, and the writer flush that follows makes all of
            // the text visible to toString.
            respSerializer.endDocument();
            xmlWriter.flush();
            builder.append(xmlWriter.toString());
            return builder.toString();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public Integer getRstype() {
        return rstype;
    }

    public String getUnid() {
        return unid;
    }

    public String getDnid() {
        return dnid;
    }

    public String getRsid() {
        return rsid;
    }

    public String getMap() {
        return map;
    }

    public String getTitle() {
        return title;
    }

    public String getDescr() {
        return descr;
    }

    public String getContact() {
        return contact;
    }

    public String getLati() {
        return lati;
    }

    public String getLongi() {
        return longi;
    }

    public String getLocation() {
        return location;
    }

    /**
     * Returns the raw Boolean, so a caller that unboxes it must first check for null.
     */
    public Boolean getOpen() {
        return open;
    }



}
