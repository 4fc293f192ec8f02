/*
 * Collects RosterItem2 entries and serializes them as i elements inside a q element in the
 * nq:roster namespace. addItem and c() both lock the items list, so an item added from another
 * thread cannot interleave with serialization. The non-null id, name, datetime, subscription and
 * avatar of each item become the attributes nid, na, dt, sub and ava. Serialization errors are
 * printed and c() then returns null.
 */
package com.sn.vhome.iq;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.c.d;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class RosterIq extends d {

    /**
     * The list itself serves as the lock; getItems returns this same list without a copy, and only
     * addItem and c() take the lock.
     */
    private final List<RosterItem2> items = new ArrayList<RosterItem2>();

    public void addItem(RosterItem2 item) {
        synchronized (items) {
            this.items.add(item);
        }
    }

    public List<RosterItem2> getItems() {
        return items;
    }

    // <q xmlns="nq:roster">
    // <i nid="" na="" dt="" sub="" ava=""/>
    // </q>
    @Override
    public String c() {
        StringBuilder builder = new StringBuilder();
        StringWriter xmlWriter = new StringWriter();
        try {
            XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
            XmlSerializer respSerializer = xmlPullParserFactory.newSerializer();
            respSerializer.setOutput(xmlWriter);
            respSerializer.startTag(null, "q");
            respSerializer.attribute(null, "xmlns", "nq:roster");
            // Holding the lock for the whole loop keeps the item count fixed while the i elements
            // are written; an empty list gives a q element with no children.
            synchronized (items) {
                for (RosterItem2 item : items) {
                    respSerializer.startTag(null, "i");
                    if (item.getId() != null) {
                        respSerializer.attribute(null, "nid", item.getId());
                    }

                    if (item.getName() != null) {
                        respSerializer.attribute(null, "na", item.getName());
                    }

                    // datetime and avatar are read as package fields rather than through their
                    // getters, which return the same values.
                    if (item.datetime != null) {
                        respSerializer.attribute(null, "dt", item.datetime);
                    }

                    if (item.getSubscription() != null) {
                        respSerializer.attribute(null, "sub", item.getSubscription());
                    }

                    if (item.avatar != null) {
                        respSerializer.attribute(null, "ava", item.avatar);
                    }

                    respSerializer.endTag(null, "i");
                }
            }
            respSerializer.endTag(null, "q");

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
}
