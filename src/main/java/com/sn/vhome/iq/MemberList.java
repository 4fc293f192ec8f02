/*
 * c writes a q in nq:mucx with one i element per added item, in the order the items were added;
 * getItems returns the list itself, not a copy.
 */
package com.sn.vhome.iq;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.c.d;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * Member list of a group under "nq:mucx": one &lt;i&gt; per roster item, with its role, and in
 * replies its nid, nickname and avatar.
 */
public class MemberList extends d {

	private List<RosterItem> items = new ArrayList<RosterItem>();

	public void addItem(RosterItem item) {
		items.add(item);
	}

	public List<RosterItem> getItems() {
		return items;
	}

	@Override
	public String c() {
		StringWriter s = new StringWriter();
		try {
			XmlSerializer xml = XmlPullParserFactory.newInstance().newSerializer();
			xml.setOutput(s);
			xml.startTag(null, "q");
			xml.attribute(null, "xmlns", "nq:mucx");
			for (RosterItem item : items) {
				xml.startTag(null, "i");
				// Each attribute is written only when its value is non-null, so an item with
				// neither value gives a bare i; the item's name goes out as the nid attribute.
				if (item.getRole() != null) {
					xml.attribute(null, "role", item.getRole());
				}
				if (item.getName() != null) {
					xml.attribute(null, "nid", item.getName());
				}
				xml.endTag(null, "i");
			}
			xml.endTag(null, "q");
			xml.endDocument();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return s.toString();
	}
}
