/*
 * Builds a q payload in the nq:vote namespace that describes a new vote, taken from the VoteInfo
 * set beforehand. c() nests a create element, then a vote element with subject, mode, desc and
 * deadline attributes from the VoteDetail, then one option element per entry in list order. Create
 * is omitted when voteInfo is null, and vote when the detail is null. A VoteInfo built from only a
 * vote id has no detail, so it yields an empty create.
 */
package com.sn.vhome.iq;

import java.io.IOException;
import java.io.StringWriter;

import org.jivesoftware.smack.c.d;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class VoteCreateIq extends d {

	private VoteInfo voteInfo;

	public void setVoteInfo(VoteInfo voteInfo) {
		this.voteInfo = voteInfo;
	}

	public VoteInfo getVoteInfo() {
		return voteInfo;
	}

	@Override
	public String c() {
		StringBuilder buf = new StringBuilder();
        StringWriter s = new StringWriter();

        try {
            XmlSerializer xml = XmlPullParserFactory.newInstance().newSerializer();

            xml.setOutput(s);

            xml.startTag(null, "q");
            xml.attribute(null, "xmlns", "nq:vote");
            if (voteInfo != null) {
                xml.startTag(null, "create");
                if (voteInfo.getVoteDetail() != null) {
                    xml.startTag(null, "vote");
                    // These four attributes are written without null checks. VoteDetail's full
                    // constructor fills all of them, while its no-argument constructor leaves them
                    // null until the setters run.
                    xml.attribute(null, "subject", voteInfo.getVoteDetail().getSubject());
                    xml.attribute(null, "mode", voteInfo.getVoteDetail().getMode());
                    xml.attribute(null, "desc", voteInfo.getVoteDetail().getDescription());
                    xml.attribute(null, "deadline", voteInfo.getVoteDetail().getDeadline());
                    // options is read by direct field access within the package. It must be
                    // non-null whenever a detail is present, because size() on a null list throws,
                    // and the catch then turns the whole result into null.
                    for (int i = 0; i < voteInfo.options.size(); i++) {
                    	VoteOption cur = voteInfo.options.get(i);
                    	xml.startTag(null, "option");
                    	xml.attribute(null, "name", cur.getName());
                    	xml.endTag(null, "option");
                    }
                    xml.endTag(null, "vote");
                }
                xml.endTag(null, "create");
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
}
