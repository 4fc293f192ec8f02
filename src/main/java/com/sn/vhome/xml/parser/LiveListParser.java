/*
 * Parses live-stream replies into one of three result types, chosen by which start tag appeared:
 * "pub" gives a PubIq with the live URL, "list" gives a ListIq holding one LiveIq per "i" entry,
 * and "vcover" gives a CoverIq built from its ids and the text of "type" and "binval".
 * parseLiveList walks events until the "q" end tag, records the kind in the static mode field, and
 * delegates each "i" tag to parseLiveItem. Because mode is static, it is shared across calls and
 * instances, and only those three tags change it.
 */
package com.sn.vhome.xml.parser;

import com.sn.vhome.iq.CoverIq;
import com.sn.vhome.iq.LiveField;
import com.sn.vhome.iq.LiveIq;
import com.sn.vhome.iq.ListIq;
import com.sn.vhome.iq.PubIq;
import com.sn.vhome.model.TaskState;
import com.sn.vhome.model.message.JidUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jivesoftware.smack.c.d;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class LiveListParser implements org.jivesoftware.smack.d.a_2 {

    /**
     * 0 pub
     * 1 list
     * 2 vcover
     */
    public static int mode = -1;

    private d parseLiveList(XmlPullParser parser) throws IOException, XmlPullParserException {
        LiveIq liveIq = new LiveIq();
        String rsid = null;
        String dnid = null;
        String type = null;
        String binval = null;
        String liveurl = null;
        // Filled only from "i" tags that carry an rsid, and passed on only in list mode.
        List<LiveIq> liveList = new ArrayList<LiveIq>();
        boolean done = false;
        while (!done) {
            int eventType = parser.next();
            if (eventType == 2) {
                if (parser.getName().equalsIgnoreCase("pub")) {
                    mode = 0;
                    liveurl = parser.getAttributeValue("", LiveField.liveurl.toString());
                } else if (parser.getName().equalsIgnoreCase("list")) {
                    mode = 1;
                } else if (parser.getName().equalsIgnoreCase("i")) {
                    LiveIq item = parseLiveItem(parser);
                    if(item != null)
                        liveList.add(item);
                } else if (parser.getName().equalsIgnoreCase("vcover")) {
                    mode = 2;
                    dnid = parser.getAttributeValue("", LiveField.dnid.toString());
                    rsid = parser.getAttributeValue("", LiveField.rsid.toString());
                    // Bare node ids without "@" are turned into full server JIDs by JidUtils
                    // before being stored.
                    if (!dnid.contains("@"))
                        dnid = JidUtils.toServerJid(dnid);
                } else if (parser.getName().equalsIgnoreCase("type")) {
                    // nextText reads the element's text and leaves the parser on its end tag, so
                    // the loop's next() continues after that element.
                    type = parser.nextText();
                } else if (parser.getName().equalsIgnoreCase("binval")) {
                    binval = parser.nextText();
                }
            } else if (eventType == 3) {
                // Only the closing "q" ends the loop; other end tags such as "list" or "pub" are
                // skipped.
                if (parser.getName().equalsIgnoreCase("q"))
                    done = true;
            }
        }
        // The last of the three tags seen decides the result. For example, a "list" followed by a
        // "vcover" yields a CoverIq, and the collected list items are dropped.
        switch (mode) {
            case 0 :
                // liveIq is always the fresh LiveIq created at the top, so requireNonNull never
                // fails here.
                return new PubIq(Objects.requireNonNull(liveIq), liveurl);
            case 1 :
                return new ListIq(Objects.requireNonNull(liveIq),liveList);
            case 2 :
                return new CoverIq(Objects.requireNonNull(liveIq), dnid, rsid, type, org.jivesoftware.smack.g.a_2.a(binval));
            default:
                return null;
        }
    }

    /**
     * Builds one LiveIq from the attributes of the current "i" tag without moving the parser. It
     * returns null when the item has no rsid, so the caller skips it.
     */
    private LiveIq parseLiveItem(XmlPullParser parser) {
        LiveIq liveIq = null;

        String dnid = parser.getAttributeValue("", LiveField.dnid.toString());
        if (!dnid.contains("@"))
            dnid = JidUtils.toServerJid(dnid);
        String rsid = parser.getAttributeValue("", LiveField.rsid.toString());
        String map = parser.getAttributeValue("", LiveField.map.toString());
        String title = parser.getAttributeValue("", LiveField.title.toString());
        String descr = parser.getAttributeValue("", LiveField.descr.toString());
        String contact = parser.getAttributeValue("", LiveField.contact.toString());
        String lati = parser.getAttributeValue("", LiveField.lati.toString());
        String longi = parser.getAttributeValue("", LiveField.longi.toString());
        String location = parser.getAttributeValue("", LiveField.location.toString());
        String _isopen = parser.getAttributeValue("", LiveField.isopen.toString());
        String liveurl = parser.getAttributeValue("", LiveField.liveurl.toString());
        String state = parser.getAttributeValue("", LiveField.state.toString());
        String play = parser.getAttributeValue("", LiveField.play.toString());
        // Only the exact string "1" counts as open; a missing attribute or any other value gives
        // false.
        boolean isopen = _isopen != null && _isopen.equals("1");

        TaskState taskState = null;
        if (state != null)
            try {
                // Maps 1 to 4 onto creating, running, stopped and terminate; other numbers leave
                // taskState null. A non-numeric state such as "x" throws NumberFormatException,
                // which is printed and also leaves taskState null.
                switch (Integer.valueOf(state)) {
                    case 1:
                        taskState = TaskState.creating;
                        break;
                    case 2:
                        taskState = TaskState.running;
                        break;
                    case 3:
                        taskState = TaskState.stopped;
                        break;
                    case 4:
                        taskState = TaskState.terminate;
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        if (rsid != null)
            liveIq = new LiveIq(dnid, rsid, map, title, descr, contact, lati, longi, location, isopen, liveurl, taskState, play);
        return liveIq;
    }

    @Override
    public d a(XmlPullParser parser) throws IOException, XmlPullParserException {
        return parseLiveList(parser);
    }
}
