package com.sn.vhome.iq;

import java.io.StringWriter;

import org.jivesoftware.smack.c.d;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * Request for the result of one vote under the "nq:vote" namespace, named by the result's name;
 * the reply carries the filled result.
 */
public class VoteDetail2 extends d {

	private VoteResult2 voteResult;

	public VoteDetail2() {
	}

	public VoteDetail2(VoteResult2 voteResult) {
		this.voteResult = voteResult;
	}

	public void setVoteResult(VoteResult2 voteResult) {
		this.voteResult = voteResult;
	}

	public VoteResult2 getVoteResult() {
		return voteResult;
	}

	@Override
	public String c() {
		StringWriter s = new StringWriter();
		try {
			XmlSerializer xml = XmlPullParserFactory.newInstance().newSerializer();
			xml.setOutput(s);
			xml.startTag(null, "q");
			xml.attribute(null, "xmlns", "nq:vote");
			if (voteResult != null && voteResult.getName() != null) {
				xml.startTag(null, "detail");
				xml.attribute(null, "vid", voteResult.getName());
				xml.endTag(null, "detail");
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
