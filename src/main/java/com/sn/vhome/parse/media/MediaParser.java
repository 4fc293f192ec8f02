/*
 * Builds one request object from an XML pull-parser stream that has already reached the query
 * element, and returns it through a(), which only delegates to parseList. parseList reads events
 * until the closing "q" tag. The container tag it meets (list, search, refresh, vcover, comment,
 * favorite or my) decides which IpcRequest subclass is created. Each "i" element is read either by
 * parseComment or by parseItem, depending on flag_category, and is attached to the request when
 * its end tag arrives. Both readers use readAttribute, so blank or "null" attributes come back as
 * null.
 */
package com.sn.vhome.parse.media;

import com.sn.vhome.model.device.DeviceInfo;
import com.sn.vhome.model.device.DeviceInfo3;
import com.sn.vhome.protocol.ni.CommentRequest;
import com.sn.vhome.protocol.ni.FavoriteRequest;
import com.sn.vhome.protocol.ni.IpcRequest;
import com.sn.vhome.protocol.ni.ListRequest;
import com.sn.vhome.protocol.ni.MyRequest;
import com.sn.vhome.protocol.ni.RefreshRequest;
import com.sn.vhome.protocol.ni.SearchRequest;
import com.sn.vhome.protocol.ni.VcoverRequest;

import java.io.IOException;
import java.text.ParseException;

import org.jivesoftware.smack.g.t;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MediaParser implements org.jivesoftware.smack.d.a_2 {

	// Blank values and the literal "null" are treated as absent.
	private String readAttribute(XmlPullParser xmlPullParser, String name) {
		// A non-blank value is returned untrimmed, so " 5 " stays " 5 ".
		return (xmlPullParser.getAttributeValue("", name) == null || xmlPullParser.getAttributeValue("", name).trim().length() == 0 || xmlPullParser
				.getAttributeValue("", name).equals("null")) ? null : xmlPullParser.getAttributeValue("", name);
	}

	private IpcRequest parseList(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
		boolean finished = false;
		int eventType;
		String tag;
		String type;
		DeviceInfo category = null;
		DeviceInfo3 item = null;
		// The "comment" tag sets this flag and the "favorite" tag clears it. Until then "i"
		// elements are read as items, and the flag stays set for every later "i" element.
		boolean flag_category = false;
		// The "count" attribute replaces this default when present, and becomes the request's
		// remark when the list or comment element closes. A missing attribute gives null here.
		String count = "0";
		IpcRequest media = null;
		while (!finished) {
			eventType = xmlPullParser.next();
			tag = xmlPullParser.getName();
			if (eventType == XmlPullParser.START_TAG) {
				// Only the attributes of the "i" start tag are read here. The object is added to
				// the request at the matching end tag.
				if ("i".equals(tag)) {
					if (flag_category) {
						category = this.parseComment(xmlPullParser);
					} else {
						item = this.parseItem(xmlPullParser);
					}
				} else if ("list".equals(tag)) {
					media = new ListRequest();
					count = xmlPullParser.getAttributeValue("", "count");
				} else if ("search".equals(tag)) {
					media = new SearchRequest();
				} else if ("refresh".equals(tag)) {
					media = new RefreshRequest();
				} else if ("vcover".equals(tag)) {
					media = new VcoverRequest();
				} else if ("type".equals(tag)) {
					// Only the part after the last slash is kept, so "video/mp4" becomes "mp4". A
					// trailing slash, as in "video/", keeps the whole text.
					type = xmlPullParser.nextText();
					if (type != null) {
						int index = type.lastIndexOf("/");
						if (index != -1 && index < type.length() - 1) {
							type = type.substring(index + 1, type.length());
						}
						media.setType(type);
					}
				} else if ("binval".equals(tag)) {
					type = xmlPullParser.nextText();
					if (type != null) {
						// The element text is converted by a_2.a and stored as the request's
						// binary value.
						media.setBinaryValue(org.jivesoftware.smack.g.a_2.a(type));
					}
				} else if ("comment".equals(tag)) {
					media = new CommentRequest();
					count = xmlPullParser.getAttributeValue("", "count");
					flag_category = true;
				} else if ("favorite".equals(tag)) {
					media = new FavoriteRequest();
					flag_category = false;
				} else if ("my".equals(tag)) {
					media = new MyRequest();
					// The "my" element's own attributes form the single item, which is added at
					// once instead of at an "i" end tag.
					item = this.parseItem(xmlPullParser);
					media.addItem(item);
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				// The category or item object stays in its variable after being added, so the next
				// "i" start tag must replace it.
				if ("i".equals(tag)) {
					if (flag_category) {
						if ((category != null) && (media != null)) {
							media.addCategory(category);
						}
					} else {
						if ((item != null) && (media != null)) {
							media.addItem(item);
						}
					}
				} else if ("q".equals(tag)) {
					// Reading stops at the "q" end tag. If no container tag was seen, the result
					// is null.
					finished = true;
				} else if ("list".equals(tag) || "comment".equals(tag)) {
					media.setRemark(count);
				}
			}
		}
		return media;
	}

	/**
	 * Copies the comment attributes into a DeviceInfo: id, uid, na, ruid and rna go to number,
	 * name, type, location and url.
	 */
	private DeviceInfo parseComment(XmlPullParser xmlPullParser) {
		DeviceInfo category = new DeviceInfo();
		category.setNumber(this.readAttribute(xmlPullParser, "id"));
		String s = this.readAttribute(xmlPullParser, "comment");
		if (s != null) {
			// The "comment" attribute goes through a_2.a, and the result is turned into a String
			// for the address.
			category.setAddress(new String(org.jivesoftware.smack.g.a_2.a(s)));
		}
		category.setName(this.readAttribute(xmlPullParser, "uid"));
		category.setType(this.readAttribute(xmlPullParser, "na"));
		category.setLocation(this.readAttribute(xmlPullParser, "ruid"));
		category.setUrl(this.readAttribute(xmlPullParser, "rna"));
		String time_str = this.readAttribute(xmlPullParser, "time");
		if (time_str != null) {
			try {
				// The result's getTime() is stored. A ParseException is printed and the time keeps
				// its default.
				category.setTime(t.b(time_str).getTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return category;
	}

	/**
	 * Reads the item attributes into a DeviceInfo3. An absent attribute leaves its field null.
	 */
	private DeviceInfo3 parseItem(XmlPullParser xmlPullParser) {
		DeviceInfo3 item = new DeviceInfo3();
		item.setUniqueId(this.readAttribute(xmlPullParser, "id"));
		item.setNid(this.readAttribute(xmlPullParser, "nid"));
		item.setDeviceId(this.readAttribute(xmlPullParser, "did"));
		item.setSubDid(this.readAttribute(xmlPullParser, "subdid"));
		item.setName(this.readAttribute(xmlPullParser, "name"));
		item.setDescription(this.readAttribute(xmlPullParser, "map"));
		item.setTitle(this.readAttribute(xmlPullParser, "msl"));
		item.setPraiseCount(this.readAttribute(xmlPullParser, "praise"));
		item.setStepCount(this.readAttribute(xmlPullParser, "step"));
		item.setPlayCount(this.readAttribute(xmlPullParser, "play"));
		String remark = this.readAttribute(xmlPullParser, "remark");
		if (remark != null) {
			// The remark, and below it the secret, are converted by a_2.a and turned into Strings.
			// The "secret" text goes to location, while "issecret" is stored unchanged as secret.
			item.setRemark(new String(org.jivesoftware.smack.g.a_2.a(remark)));
		}
		item.setTag(this.readAttribute(xmlPullParser, "position"));
		item.setSecret(this.readAttribute(xmlPullParser, "issecret"));
		String secret = this.readAttribute(xmlPullParser, "secret");
		if (secret != null) {
			item.setLocation(new String(org.jivesoftware.smack.g.a_2.a(secret)));
		}
		item.setCategory(this.readAttribute(xmlPullParser, "basetype"));
		item.setExtra(this.readAttribute(xmlPullParser, "subtype"));
		item.setLabel(this.readAttribute(xmlPullParser, "vcover"));
		item.setStarred(this.readAttribute(xmlPullParser, "favorite"));
		return item;
	}

	@Override
	public org.jivesoftware.smack.c.d a(XmlPullParser parser) throws IOException, XmlPullParserException {
		return this.parseList(parser);
	}
}
