/*
 * Walks the children of a live-stream element and records a StreamInfo for each recognised command
 * in a DeviceModelIq, stopping at the end tag named e. term_live, start_live and pause_live map to
 * terminate, running and stopped. Each match replaces the stored model, so the last one wins.
 */
package com.sn.vhome.xml.providers.live;

import com.sn.vhome.iq.device.DeviceModelIq;
import com.sn.vhome.model.device.StreamInfo;
import com.sn.vhome.model.device.StreamState;

import java.io.IOException;

import org.jivesoftware.smack.c.n;
import org.jivesoftware.smack.d.b_2;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 解析视频流状态
 */
public class LiveStatusProvider implements b_2 {

	@Override
	public n a(XmlPullParser parser) throws IOException, XmlPullParserException {
		DeviceModelIq deviceIq = new DeviceModelIq();

		boolean done = false;

		while (!done) {
			int eventType = parser.next();
			String elementName = parser.getName();

			if (eventType == XmlPullParser.START_TAG) {

				StreamState state = StreamState.none;
				if ("term_live".equals(elementName)) { // 终止视频流
					state = StreamState.terminate;
				} else if ("start_live".equals(elementName)) { // 开启视频流
					state = StreamState.running;
				} else if ("pause_live".equals(elementName)) { // 暂停视频流
					state = StreamState.stopped;
				} else {
					// Any other start tag is skipped before attributes are read, so the none
					// default is never stored.
					continue;
				}

				String dnid = parser.getAttributeValue("", "dnid");
				String rsid = parser.getAttributeValue("", "rsid");
				String liveid = parser.getAttributeValue("", "liveid");

				StreamInfo stream = new StreamInfo();
				stream.setResId(rsid);
				stream.setDnid(dnid);
				stream.setId(liveid);
				stream.setState(state);

				deviceIq.setModel(stream);
			} else if (eventType == XmlPullParser.END_TAG) {
				// End tags other than e, including a command's own end tag, keep the loop going.
				if ("e".equals(elementName)) {
					done = true;
				}
			}
		}
		return deviceIq;
	}

}
