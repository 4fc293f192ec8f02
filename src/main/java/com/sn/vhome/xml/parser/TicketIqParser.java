/*
 * Parses a ticket IQ reply into a Ticket whose value is the text of the ticket element, reading
 * until the closing q tag.
 */
package com.sn.vhome.xml.parser;

import com.sn.vhome.iq.Ticket;

import java.io.IOException;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TicketIqParser implements IQProvider {

	private IQ parseTicket(XmlPullParser parser) throws IOException, XmlPullParserException{
		Ticket ticket = new Ticket();
		boolean flag = false;
		while(!flag){
			int evType = parser.next();
			if(evType == XmlPullParser.START_TAG){
				if (parser.getName().equalsIgnoreCase("ticket")) {
					// nextText consumes the text and leaves the parser on the ticket end tag, so
					// the loop resumes after it; a later ticket element would replace this value.
					ticket.setTicket(parser.nextText());
				}
			}else if (evType == XmlPullParser.END_TAG) {
				if (parser.getName().equalsIgnoreCase("q")) {
					flag = true;
				}
			}
		}
		
		return ticket;
	}
	
	@Override
	public IQ parseIQ(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		return parseTicket(parser);
	}

}
