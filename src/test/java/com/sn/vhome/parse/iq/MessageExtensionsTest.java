/*
 * Parses message stanzas from strings with an Android pull parser and reads their extensions back
 * by the element name "e" and a namespace. The "ne:vote" extension must give a CreateVote or a
 * DetailVote depending on its child element. The "ne:bind" extension must give a PhoneEntry, with
 * its attributes mapped to getters. The class setup passes each namespace with a VoteProvider or a
 * PhoneProvider once, before any test parses.
 */
package com.sn.vhome.parse.iq;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.util.Xml;

import com.sn.vhome.iq.VoteOption;
import com.sn.vhome.xmpp.extension.CreateVote;
import com.sn.vhome.xmpp.extension.DetailVote;
import com.sn.vhome.xmpp.extension.PhoneEntry;

import java.io.StringReader;
import java.util.List;

import org.jivesoftware.smack.d.c;
import org.jivesoftware.smack.g.o;
import org.jivesoftware.smack.packet.Message;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.xmlpull.v1.XmlPullParser;

/**
 * Notices that arrive inside messages, parsed by the extension providers that XmppConnectTask
 * registers and read back as the message handlers read them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageExtensionsTest {

	@BeforeClass
	public static void registerProviders() {
		// as XmppConnectTask.registerMessageProviders
		c.a().b("e", "ne:vote", new VoteProvider());
		c.a().b("e", "ne:bind", new PhoneProvider());
	}

	private static Message parse(String stanza) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(stanza));
		// nextTag leaves the parser on the opening message element before the parser is passed on.
		parser.nextTag();
		return o.a(parser);
	}

	@Test
	public void voteNoticesBecomeTheVoteOfTheirKind() throws Exception {
		CreateVote create = (CreateVote) parse("<message from='grp1@muc.svc.local/u1' to='u2@svc.local' type='groupchat' id='m1'>"
				+ "<body>vote</body><e xmlns='ne:vote'><create vid='v-9' subject='Dinner' desc='Where?' initiator='u1@svc.local'/></e>"
				+ "</message>").c("e", "ne:vote");
		// Each attribute of the create element comes back through its own getter.
		assertEquals("v-9", create.getVid());
		assertEquals("Dinner", create.getSubject());
		assertEquals("Where?", create.getDesc());
		assertEquals("u1@svc.local", create.getInitiator());

		DetailVote result = (DetailVote) parse("<message from='grp1@muc.svc.local' to='u2@svc.local' id='m2'>"
				+ "<e xmlns='ne:vote'><detail vid='v-9' subj='Dinner'>"
				+ "<opt na='Noodles' votes='2' voters='u1,u2'/><opt na='Rice' votes='1' voters='u3'/>"
				+ "</detail></e></message>").c("e", "ne:vote");
		// The detail element's "subj" attribute comes back as the subject.
		assertEquals("v-9", result.getVote().getVid());
		assertEquals("Dinner", result.getVote().getSubject());
		// Options keep document order, so index 1 is the second opt. Its "na" becomes the name,
		// "votes" stays a string, and "voters" stays one comma-joined string.
		List<VoteOption> options = result.getVote().getOptions();
		assertEquals(2, options.size());
		assertEquals("Rice", options.get(1).getName());
		assertEquals("1", options.get(1).getVoteCount());
		assertEquals("u3", options.get(1).getVoters());
	}

	@Test
	public void phoneBindNoticeCarriesTheBinding() throws Exception {
		PhoneEntry phone = (PhoneEntry) parse("<message from='svc.local' to='u2@svc.local' id='m3'>"
				+ "<e xmlns='ne:bind'><phone nid='u2' ph='13800000000' tp='1'/></e></message>").c("e", "ne:bind");
		assertEquals("u2", phone.getNid());
		assertEquals("13800000000", phone.getPhone());
		// The tp attribute "1" is read as the int 1.
		assertEquals(1, phone.getBind());
	}
}
