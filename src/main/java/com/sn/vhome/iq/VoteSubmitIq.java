/*
 * Builds a q payload in the nq:vote namespace that submits choices for an existing vote. The
 * two-argument constructor supplies the VoteRef and the options. c() writes a submit element with
 * the vote id as vid and one option child per entry, in list order. It writes an empty q when no
 * VoteRef is set. The VoteDetail kept through its setter is not serialized.
 */
package com.sn.vhome.iq;

import java.io.IOException;
import java.io.StringWriter;
import java.util.List;

import org.jivesoftware.smack.c.d;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class VoteSubmitIq extends d {
	private VoteDetail voteDetail;
	private VoteRef voteRef;
	private List<VoteOption> options;

	public void setVoteDetail(VoteDetail voteDetail) {
		this.voteDetail = voteDetail;
	}

	public void setOptions(List<VoteOption> options) {
		this.options = options;
	}

	public VoteDetail getVoteDetail() {
		return voteDetail;
	}

	public VoteSubmitIq(VoteRef voteRef, List<VoteOption> options) {
		this.voteRef = voteRef;
		this.options = options;
	}

	public VoteSubmitIq() {
	}

	@Override
	public String c() {
		StringBuilder buf = new StringBuilder();
		StringWriter s = new StringWriter();

		try {
			XmlSerializer xml = XmlPullParserFactory.newInstance()
					.newSerializer();

			xml.setOutput(s);

			xml.startTag(null, "q");
			xml.attribute(null, "xmlns", "nq:vote");
			if (voteRef != null) {
				xml.startTag(null, "submit");
				xml.attribute("", "vid", voteRef.getVoteId());
				// options must be non-null whenever voteRef is set, because iterating a null list
				// throws and the catch then returns null for the whole payload. An empty list
				// gives a submit carrying only vid.
				for (VoteOption option : options) {
					xml.startTag(null, "option");
					xml.attribute("", "name", option.getName());
					xml.endTag(null, "option");
				}

				xml.endTag(null, "submit");
			}
			xml.endTag(null, "q");
			xml.endDocument();
			s.flush();
			buf.append(s.toString());
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			buf = null;
		} catch (IllegalStateException e) {
			e.printStackTrace();
			buf = null;
		} catch (IOException e) {
			e.printStackTrace();
			buf = null;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			buf = null;
		} catch (Exception e) {
			e.printStackTrace();
			buf = null;
		}

		return (buf == null) ? null : buf.toString();
	}

	public List<VoteOption> getOptions() {
		return options;
	}
}
