/*
 * Turns a vote element into one of four packet types. The type is picked by whichever of create,
 * delete, submit or detail closes last before the e end tag. All four candidates are built up
 * front: a start tag copies its attributes into the matching candidate, and the matching end tag
 * makes that candidate the result. opt children are gathered into a list that is attached only
 * when detail closes.
 */
package com.sn.vhome.parse.iq;

import com.sn.vhome.iq.VoteOption;
import com.sn.vhome.xmpp.extension.CreateVote;
import com.sn.vhome.xmpp.extension.DeleteVote;
import com.sn.vhome.xmpp.extension.DetailVote;
import com.sn.vhome.xmpp.extension.SubmitVote;
import com.sn.vhome.xmpp.extension.VoteDetail;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.c.n;
import org.jivesoftware.smack.d.b_2;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VoteProvider implements b_2 {
	@Override
	public n a(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		// Stays null if none of the four known elements closes, and the caller then receives null.
		n packet = null;
		CreateVote create = new CreateVote();
		DeleteVote delete = new DeleteVote();
		DetailVote detailv = new DetailVote();
		SubmitVote submit = new SubmitVote();
		VoteDetail vDetail = new VoteDetail();
		List<VoteOption> options = new ArrayList<VoteOption>();
		
		boolean done = false;
		
		while (!done) {
			int eventType = parser.next();
			String elementName = parser.getName();
			if (eventType == XmlPullParser.START_TAG) {
				if("create".equals(elementName)){
					create.setVid(parser.getAttributeValue("", "vid"));
					create.setSubject(parser.getAttributeValue("", "subject"));
					create.setDesc(parser.getAttributeValue("", "desc"));
					create.setInitiator(parser.getAttributeValue("", "initiator"));
				}else if("delete".equals(elementName)){
					delete.setVid(parser.getAttributeValue("", "vid"));
					delete.setSubject(parser.getAttributeValue("", "subject"));
					delete.setDesc(parser.getAttributeValue("", "desc"));
					delete.setInitiator(parser.getAttributeValue("", "initiator"));
				}else if("submit".equals(elementName)){
					submit.setVid(parser.getAttributeValue("", "vid"));
					submit.setSubject(parser.getAttributeValue("", "subject"));
					submit.setVoter(parser.getAttributeValue("", "voter"));
				}else if("detail".equals(elementName)){
					vDetail.setVid(parser.getAttributeValue("", "vid"));
					// The detail subject comes from the subj attribute, unlike the subject
					// attribute read for create, delete and submit.
					vDetail.setSubject(parser.getAttributeValue("", "subj"));
				} else if(parser.getName().equalsIgnoreCase("opt")){
					options.add(new VoteOption(parser.getAttributeValue("", "na"),parser.getAttributeValue("", "votes"), parser.getAttributeValue("", "voters")));
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				if ("e".equals(elementName)) {
					done = true;
				}else if(parser.getName().equals("detail")){
					// The list is attached at detail's end, so every opt inside the detail element
					// has already been added.
					vDetail.setOptions(options);
					detailv.setVote(vDetail);
					packet = detailv;
				}else if(parser.getName().equals("submit")){
					packet = submit;
				}else if(parser.getName().equals("create")){
					packet = create;
				}else if(parser.getName().equals("delete")){
					packet = delete;
				}
			}
		}
		
		// If two known elements close, the later one wins; for example, submit closing after
		// create yields the SubmitVote.
		return packet;
	}

}
