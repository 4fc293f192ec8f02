/*
 * Builds a location payload. setLocation stores a point, a_ returns the nq:location value, and c
 * serializes a q element that carries that value as an xmlns attribute and holds one location
 * child. The child carries the converted longitude and latitude, plus the trimmed address, when a
 * point is set, and has no attributes otherwise. Serialization errors are printed and give null.
 */
package com.sn.vhome.xml;

import com.sn.vhome.gateway.LocationKey;
import com.sn.vhome.model.GeoPoint;
import com.sn.vhome.model.chat.LocationHelper;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class LocationIq extends org.jivesoftware.smack.c.d {

    // 命名空间
    private String tagName = "nq:location";
    /**
     * Held coordinates, as given; toXml writes a converted copy and leaves them unchanged.
     */
    private GeoPoint location = null;

    public void setLocation(GeoPoint loc) {
        this.location = loc;
    }

    /**
     * Returns the tagName field, which c also writes as the xmlns value, so changing the field
     * changes both.
     */
    @Override
    public String a_() {
        return tagName;
    }

    public String getElementName() {
        return "location";
    }

    @Override
    public String c() {
        StringBuilder msgBuf = new StringBuilder();
        StringWriter stringWriter = new StringWriter();
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlSerializer serializer = factory.newSerializer();
            serializer.setOutput(stringWriter);
            serializer.startTag(null, "q");
            // xmlns is written as a plain attribute on q with a null namespace.
            serializer.attribute(null, "xmlns", a_());

            serializer.startTag(null, getElementName());
            // Without a point, the location element is still written, just with no attributes.
            if (location != null) {
                // Converts a copy from BD-09 to WGS coordinates before writing, so the held point
                // stays as given and every call writes the same values.
                GeoPoint wgs = LocationHelper.bd09ToWgs(new GeoPoint(location.getLatitude(),
                        location.getLongitude(), location.getAddress()));
                serializer.attribute(null, LocationKey.longitude.getValue(),
                        String.valueOf(wgs.getLongitude()));
                serializer.attribute(null, LocationKey.latitude.getValue(),
                        String.valueOf(wgs.getLatitude()));
                // The address is read from the held point, not the converted copy, and trimmed; a
                // null address leaves out the position attribute.
                if (location.getAddress() != null) {
                    serializer.attribute(null, LocationKey.position.getValue(),
                            location.getAddress().trim());
                }
            }

            serializer.endTag(null, getElementName());
            serializer.endTag(null, "q");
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
        // Reached only after an exception.
        return null;
    }

}
