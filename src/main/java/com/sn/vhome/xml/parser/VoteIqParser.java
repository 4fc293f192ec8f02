/*
 * Parses every vote-related IQ reply in one pass, filling the create, modify, close, list, detail
 * and submit results side by side as elements arrive. Each recognised closing element records its
 * kind in the static resultType, and after the closing q tag a switch on it picks which prepared
 * IQ to return. State shared across elements: voteDetail holds the last vote element, voteOptions
 * collects every option element, and deviceFlags holds the bits of the last vote carrying a mode.
 */
package com.sn.vhome.xml.parser;

import com.sn.vhome.iq.VoteClose;
import com.sn.vhome.iq.ContentHolder;
import com.sn.vhome.iq.VoteCreateIq;
import com.sn.vhome.iq.VoteInfo;
import com.sn.vhome.iq.VoteOption;
import com.sn.vhome.iq.VoteDetail;
import com.sn.vhome.iq.VoteModify;
import com.sn.vhome.iq.DeviceFlags;
import com.sn.vhome.connection.iq.VoteListIq;
import com.sn.vhome.iq.VoteDetail2;
import com.sn.vhome.iq.VoteResult2;
import com.sn.vhome.iq.VoteSubmitIq;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VoteIqParser implements IQProvider {

	// Kind of the last closed vote element; selects which IQ is returned
	public static int resultType = -1;

	/**
	 * resultType is static and is written only on closing tags, never reset here, so the returned
	 * kind depends on the last recognised closing tag seen by any parse; while it is still -1 the
	 * switch falls to default and null is returned.
	 */
	private IQ parseVote(XmlPullParser parser) throws IOException,
	XmlPullParserException {

		VoteCreateIq voteCreateIq = new VoteCreateIq();
		VoteModify voteModify = new VoteModify();
		VoteClose voteClose = new VoteClose();
		VoteListIq voteList = new VoteListIq();
		VoteDetail2 voteDetailIq = new VoteDetail2();
		VoteResult2 voteResult = new VoteResult2();
		VoteDetail voteDetail = null;
		DeviceFlags deviceFlags = new DeviceFlags();
		List<VoteOption> voteOptions = new ArrayList<VoteOption>();
		VoteInfo voteInfo = null;
		List<VoteDetail> voteDetails = new ArrayList<VoteDetail>();
		boolean done = false;
		ContentHolder contentHolder = new ContentHolder();
		VoteSubmitIq voteSubmit = new VoteSubmitIq();
		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				if (parser.getName().equalsIgnoreCase("create")) {
					String vid = parser.getAttributeValue("", "vid");
					voteInfo = new VoteInfo(vid);
				} else if(parser.getName().equalsIgnoreCase("detail")){
					// The detail element's vid becomes the name of the VoteResult2 that is
					// attached when detail closes.
					voteResult.setName(parser.getAttributeValue("", "vid"));
				} else if (parser.getName().equals("submit")) {
					parser.getAttributeValue("", "vid");
				}else if (parser.getName().equalsIgnoreCase("vote")) {
					voteDetail = new VoteDetail();
					// Attributes are stored as mapped here: subject, desc and deadline directly;
					// initiator to startTime, time to endTime, state to title, enable to closeTime
					// and vid to limit.
					String subject = parser.getAttributeValue("", "subject");
					voteDetail.setSubject(subject);
					String desc = parser.getAttributeValue("", "desc");
					voteDetail.setDescription(desc);
					String validtime = parser.getAttributeValue("", "deadline");
					voteDetail.setDeadline(validtime);
					String creteTime = parser.getAttributeValue("", "initiator");
					String isVote = parser.getAttributeValue("", "time");
					voteDetail.setStartTime(creteTime);
					voteDetail.setEndTime(isVote);
					String mode = parser.getAttributeValue("", "mode");
					if ((mode != null) && (mode.trim().length() != 0)) {
						// mode is a bit set: 0x1, 0x2 and 0x4 each become a "1"/"0" flag
						int modeI = Integer.valueOf(mode);
						// With mode "5" (binary 101), mode and category become "1" and visibility
						// "0", and deviceFlags mirrors them as flags, enabled and level;
						// Integer.valueOf throws on non-numeric text.
						if ((modeI & 0x1) == 1) {
							voteDetail.setMode("1");
						} else {
							voteDetail.setMode("0");
						}
						deviceFlags.setFlags(voteDetail.getMode());
						if ((modeI & 0x2) == 2) {
							voteDetail.setVisibility("1");
						} else {
							voteDetail.setVisibility("0");
						}
						deviceFlags.setEnabled(voteDetail.getVisibility());
						if ((modeI & 0x4) == 4) {
							voteDetail.setCategory("1");
						} else {
							voteDetail.setCategory("0");
						}
						deviceFlags.setLevel(voteDetail.getCategory());
					}
					String state = parser.getAttributeValue("", "state");
					voteDetail.setTitle(state);
					final String begintime = parser.getAttributeValue("", "enable");
					voteDetail.setCloseTime(begintime);
					String id = parser.getAttributeValue("", "vid");
					voteDetail.setLimit(id);
				} else if (parser.getName().equalsIgnoreCase("modify")) {
				} else if (parser.getName().equalsIgnoreCase("option")) {
					voteOptions.add(new VoteOption(parser.getAttributeValue("", "name"), parser
							.getAttributeValue("", "votes"), parser.getAttributeValue("", "voters")));
				} else if (parser.getName().equalsIgnoreCase("close")) {
					contentHolder.setValue(parser.getAttributeValue("", "vid"));
				} else if (parser.getName().equalsIgnoreCase("list")) {
					// A list start discards vote details collected so far, so only vote elements
					// read after it end up in the returned list.
					voteDetails = new ArrayList<VoteDetail>();
				} 
			}else if (eventType == XmlPullParser.END_TAG) {
				if (parser.getName().equalsIgnoreCase("q")) {
					done = true;
				}else if (parser.getName().equals("create")) {
					voteCreateIq.setVoteInfo(voteInfo);
					resultType = 0;
				}  else if (parser.getName().equals("vote")) {
					// The same voteDetail appended here is the one that submit and detail attach
					// when they close, that is, the last vote element read.
					voteDetails.add(voteDetail);
				}   else if (parser.getName().equals("submit")) {
					voteSubmit.setOptions(voteOptions);
					voteSubmit.setVoteDetail(voteDetail);
					resultType = 5;
				}   else if (parser.getName().equals("detail")) {
					voteResult.setVoteDetail(voteDetail);
					// voteOptions holds every option element read so far in this reply, not only
					// those inside detail.
					voteResult.setOptions(voteOptions);
					voteDetailIq.setVoteResult(voteResult);
					resultType = 4;
				}  else if (parser.getName().equals("modify")) {
					voteModify.setDeviceFlags(deviceFlags);
					resultType = 1;
				} else if (parser.getName().equals("close")) {
					voteClose.setContentHolder(contentHolder);
					resultType = 2;
				} else if (parser.getName().equals("list")) {
					voteList.setVoteDetails(voteDetails);
					resultType = 3;
				} 
			}
		}
		IQ u = null;
		// Codes 0 to 5 select create, modify, close, list, detail and submit; if several of these
		// close in one reply, the last one closed wins.
		switch (resultType) {
		case 0:
			u = voteCreateIq;
			break;
		case 1:
			u = voteModify;
			break;
		case 2:
			u = voteClose;
			break;
		case 3:
			u = voteList;
			break;
		case 4:
			u = voteDetailIq;
			break;
		case 5:
			u = voteSubmit;
			break;
		default:
			break;
		}

		return u;
	}

	@Override
	public IQ parseIQ(XmlPullParser parser) throws IOException,
	XmlPullParserException {
		return parseVote(parser);
	}

}
