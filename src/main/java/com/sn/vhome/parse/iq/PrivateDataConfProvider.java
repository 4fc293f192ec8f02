/*
 * Parses a private-data configuration element. The unid, dnid, resid and a attributes of the
 * element the parser is on go into a PrivateDataConf, and each i child becomes a ConfItem holding
 * obj, time and op. The collected list is attached when the closing _pivatedata_conf tag is
 * reached.
 */
package com.sn.vhome.parse.iq;

import com.sn.vhome.xmpp.extension.ConfItem;
import com.sn.vhome.xmpp.extension.PrivateDataConf;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.c.n;
import org.jivesoftware.smack.d.b_2;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PrivateDataConfProvider implements b_2 {

	@Override
	public n a(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		// The attributes are read before the first next() call, so the caller must leave the
		// parser on the element's own start tag.
		PrivateDataConf dataConf = new PrivateDataConf();
		//解析属性
		String unid = parser.getAttributeValue("", "unid");
		String dnid = parser.getAttributeValue("", "dnid");
		String resid = parser.getAttributeValue("", "resid");	
		dataConf.setUnid(unid);
		dataConf.setDnid(dnid);
		dataConf.setResid(resid);
		dataConf.setA(parser.getAttributeValue("", "a"));
		
		boolean done = false;
		List<ConfItem> items = new ArrayList<ConfItem>();
		while (!done) {
			int eventType = parser.next();
			String elementName = parser.getName();
			if (eventType == XmlPullParser.START_TAG) {
				if("i".equals(elementName)){
					ConfItem item = new ConfItem();
					String obj = parser.getAttributeValue("", "obj");
					String time = parser.getAttributeValue("", "time");
					item.setObj(obj);
					// An exception from setTime or setOp is printed and swallowed, and the item is
					// still added. When setTime throws, op is never set on that item.
					try{
						item.setTime(time);
						item.setOp(parser.getAttributeValue("", "op"));
					}catch(Exception e)
					{
						e.printStackTrace();
					}
					items.add(item);
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				// The end tag must carry exactly this spelling; a closing tag with any other name
				// does not end the loop.
				if ("_pivatedata_conf".equals(elementName)) {
					dataConf.setItems(items);
					done = true;
				}
			}
		}
		
		return dataConf;
	}
}
