/*
 * Parses a private-data IQ reply into a PrivDataIq by pulling parser events until the closing q
 * tag. A conf element fills the header fields, and each i element adds one DelimitedList entry.
 * These entries are attached to the IQ only when q closes. Other elements are skipped.
 */
package com.sn.vhome.xml.parser;

import com.sn.vhome.iq.PrivDataIq;
import com.sn.vhome.model.DelimitedList;
import com.sn.vhome.utils.PreferenceUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ConferenceIqParser implements IQProvider {

	private IQ parseConference(final XmlPullParser parser) throws IOException, XmlPullParserException {
		PrivDataIq privDataIq = new PrivDataIq();
		List<DelimitedList> delimitedLists = new ArrayList<DelimitedList>();
		boolean done = false;
		while (!done) {
			int eventType = parser.next();
			if(eventType == XmlPullParser.START_TAG){
				if(parser.getName().equalsIgnoreCase("conf")){
					String unid = parser.getAttributeValue(null, "unid");
					// An empty attribute becomes null; otherwise "@" plus XMPP_SERVICE_NAME from
					// the nexuc_preferences store is appended, so unid "abc" with service name
					// "srv" gives "abc@srv".
					unid = ("".equals(unid)) ? null : unid+"@"+PreferenceUtils.getPreferences("nexuc_preferences")
							.getString("XMPP_SERVICE_NAME", "");
					privDataIq.setUnid(unid);

					String dnid = parser.getAttributeValue(null, "dnid");
					dnid = ("".equals(dnid)) ? null : dnid+"@"+PreferenceUtils.getPreferences("nexuc_preferences")
							.getString("XMPP_SERVICE_NAME", "");
					privDataIq.setDnid(dnid);

					String resId = parser.getAttributeValue(null, "res");
					// res is stored even when absent, while obj, fuzzy and otime below are set
					// only when present, so a missing one leaves whatever PrivDataIq already
					// holds.
					privDataIq.setResid(resId);

					String obj = parser.getAttributeValue(null, "obj");
					if (obj != null) {
						privDataIq.setObj(obj);
					}

					String fuzzy = parser.getAttributeValue(null, "fuzzy");
					if(fuzzy != null){
						privDataIq.setFuzzy(fuzzy);
					}

					String otime = parser.getAttributeValue(null, "otime");
					if(otime != null){
						privDataIq.setOtime(otime);
					}
				}else if(parser.getName().equalsIgnoreCase("i")){
					DelimitedList delimitedList = new DelimitedList();
					String obj = parser.getAttributeValue(null, "obj");
					delimitedList.setJoined(obj);
					String data = parser.getAttributeValue(null, "data");
					if(data != null){
						try {
							// The label is a String built from a_2.a's result for the data
							// attribute; any exception is printed, the label stays unset, and the
							// entry is still added to the list.
							delimitedList.setLabel(new String(org.jivesoftware.smack.g.a_2.a(data)));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					String time = parser.getAttributeValue(null, "time");
					// Long.valueOf throws NumberFormatException on a missing or non-numeric time,
					// and nothing here catches it, so that exception ends the whole parse.
					long timestrap = Long.valueOf(time);
					delimitedList.setTimestamp(timestrap);
					delimitedLists.add(delimitedList);
				}
			}else if(eventType == XmlPullParser.END_TAG){
				if(parser.getName().equalsIgnoreCase("q")){
					// The list is attached at the end tag, so a reply without i elements still
					// gets an empty list rather than none.
					privDataIq.setItems(delimitedLists);
					done = true;
				}
			}
		}
		return privDataIq;
	}
	
	@Override
	public IQ parseIQ(XmlPullParser parser) throws IOException, XmlPullParserException {
		return parseConference(parser);
	}

}
