/*
 * Builds a LocationIq holding a GeoPoint from the attributes of the current tag. It implements the
 * same interface as ConfigIqProvider, is reached through a(), and reads attributes only.
 */
package com.sn.vhome.parse.iq2;

import com.sn.vhome.gateway.LocationKey;
import com.sn.vhome.model.GeoPoint;
import com.sn.vhome.xml.LocationIq;

import org.xmlpull.v1.XmlPullParser;

public class LocationParser implements org.jivesoftware.smack.d.a_2 {
    private LocationIq parseLocation(XmlPullParser parser){
        LocationIq location = null;
        boolean hasValues = false;
        GeoPoint geoPoint = new GeoPoint();
        // Keys are matched by their string value: latitude, longitude and position fill the
        // point's latitude, longitude and address, each as the raw string.
        for (LocationKey key : LocationKey.values()) {
            if (parser.getAttributeValue("", key.getValue()) != null
                    && parser.getAttributeValue("", key.getValue()).length() != 0) {
                if(key.getValue().equals(LocationKey.latitude.getValue())){
                    geoPoint.setLatitude(parser.getAttributeValue("", key.getValue()));
                }else if(key.getValue().equals(LocationKey.longitude.getValue())){
                    geoPoint.setLongitude(parser.getAttributeValue("", key.getValue()));
                }else if(key.getValue().equals(LocationKey.position.getValue())){
                    geoPoint.setAddress(parser.getAttributeValue("", key.getValue()));
                }
                // Set for any key with a non-empty value, including a LocationKey other than those
                // three, whose value is then not stored.
                hasValues = true;
            }
        }
        // With no values the result is null rather than an empty LocationIq.
        if(hasValues){
            location = new LocationIq();
            location.setLocation(geoPoint);
        }
       return location;
    }

    @Override
    public org.jivesoftware.smack.c.d a(XmlPullParser parser){
        return parseLocation(parser);
    }
}
