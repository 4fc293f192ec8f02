/*
 * Parses hand-written IQ stanzas through the parsers registered once in registerProviders and
 * checks the typed object each yields. parse places a pull parser on the iq start tag before
 * handing it on. The tests cover a roster reply (flat and with a gw element), a vote list and a
 * vote detail, a version reply with blank fields, and private data whose items need preferences
 * set up first. The class runs on a plain Application, so the app's own application class is not
 * created.
 */
package com.sn.vhome.xml.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.util.Xml;

import com.sn.vhome.connection.iq.VoteListIq;
import com.sn.vhome.iq.PrivDataIq;
import com.sn.vhome.iq.RosterIq;
import com.sn.vhome.iq.RosterItem2;
import com.sn.vhome.iq.VersionDetail;
import com.sn.vhome.iq.VersionIq;
import com.sn.vhome.iq.VoteDetail;
import com.sn.vhome.iq.VoteDetail2;
import com.sn.vhome.model.DelimitedList;
import com.sn.vhome.utils.PreferenceUtils;

import java.io.StringReader;
import java.util.Arrays;
import java.util.List;

import org.jivesoftware.smack.d.c;
import org.jivesoftware.smack.g.o;
import org.jivesoftware.smack.packet.IQ;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.xmlpull.v1.XmlPullParser;

/**
 * IQ replies of the XMPP server, parsed by the providers that XmppConnectTask registers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerRepliesTest {

	/**
	 * Registration runs once for the whole class and has to precede every parse below.
	 */
	@BeforeClass
	public static void registerProviders() {
		// as XmppConnectTask.registerIqProviders
		c.a().a("q", "nq:vote", new VoteIqParser());
		c.a().a("q", "nq:roster", new GroupListParser());
		c.a().a("q", "nq:version", new VersionIqParser());
		c.a().a("q", "nq:privdata", new ConferenceIqParser());
	}

	private static IQ parse(String stanza) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(stanza));
		// nextTag moves from the document start to the iq element, the position the parser is
		// handed on at.
		parser.nextTag();
		return o.c(parser);
	}

	@Test
	public void rosterReplyListsEachContact() throws Exception {
		RosterIq roster = (RosterIq) parse("<iq type='result' id='r1' to='u100@svc.local/Android'>"
				+ "<q xmlns='nq:roster'>"
				+ "<i nid='gw01@svc.local' na='Home' ava='http://svc.local/a/gw01.png' did='NE500-01' sub='both' dt='2026-12-01 08:00:00' role='owner'/>"
				+ "<i nid='u200@svc.local' na='Ann' sub='to'/>"
				+ "</q></iq>");

		List<RosterItem2> items = roster.getItems();
		assertEquals(2, items.size());
		RosterItem2 gw = items.get(0);
		// The getters do not follow the attribute names: nid maps to getId, na to getName, ava to
		// getAvatar, did to getMobile, dt to getDatetime and role to getRemark.
		assertEquals("gw01@svc.local", gw.getId());
		assertEquals("Home", gw.getName());
		assertEquals("http://svc.local/a/gw01.png", gw.getAvatar());
		assertEquals("NE500-01", gw.getMobile());
		assertEquals("2026-12-01 08:00:00", gw.getDatetime());
		assertEquals("owner", gw.getRemark());
		// An item with only nid, na and sub still parses; only its name is checked.
		assertEquals("Ann", items.get(1).getName());
	}

	@Test
	public void rosterReplyListsAGatewayInItsGwTagOnce() throws Exception {
		RosterIq roster = (RosterIq) parse("<iq type='result' id='r2' to='u100@svc.local/Android'>"
				+ "<q xmlns='nq:roster'>"
				+ "<gw><i nid='gw01@svc.local' na='Home' sub='both'/></gw>"
				+ "<i nid='u200@svc.local' na='Ann' sub='to'/>"
				+ "</q></iq>");

		List<RosterItem2> items = roster.getItems();
		// An item wrapped in gw counts once and keeps its place ahead of the plain item, giving
		// two items rather than three.
		assertEquals(2, items.size());
		assertEquals("Home", items.get(0).getName());
		assertEquals("Ann", items.get(1).getName());
	}

	@Test
	public void voteRepliesUnpackModeBitsAndOptions() throws Exception {
		VoteListIq list = (VoteListIq) parse("<iq type='result' id='v1'><q xmlns='nq:vote'><list>"
				+ "<vote vid='v-1' subject='Dinner' desc='Where?' deadline='1765700000' mode='5' state='0' enable='1'/>"
				+ "<vote vid='v-2' subject='Trip' mode='2' state='1' enable='0'/>"
				+ "</list></q></iq>");
		assertEquals(2, list.getVotes().size());
		VoteDetail dinner = list.getVotes().get(0);
		// getLimit returns the vote's vid.
		assertEquals("v-1", dinner.getLimit());
		assertEquals("Dinner", dinner.getSubject());
		// The mode number is split into its low three bits, with bit 0 going to getMode, bit 1 to
		// getVisibility and bit 2 to getCategory. Mode 5 (binary 101) gives 1, 0, 1, and mode 2
		// (binary 010) gives 0, 1, 0.
		assertEquals(Arrays.asList("1", "0", "1"),
				Arrays.asList(dinner.getMode(), dinner.getVisibility(), dinner.getCategory()));
		VoteDetail trip = list.getVotes().get(1);
		assertEquals(Arrays.asList("0", "1", "0"),
				Arrays.asList(trip.getMode(), trip.getVisibility(), trip.getCategory()));

		VoteDetail2 detail = (VoteDetail2) parse("<iq type='result' id='v2'><q xmlns='nq:vote'>"
				+ "<detail vid='v-1'><vote vid='v-1' subject='Dinner' mode='1'/>"
				+ "<option name='Noodles' votes='2' voters='u1,u2'/><option name='Rice' votes='0' voters=''/>"
				+ "</detail></q></iq>");
		// The detail's vid comes back as getName and the nested vote as getVoteDetail. Options
		// keep their order, with their counts and voters as raw strings.
		assertEquals("v-1", detail.getVoteResult().getName());
		assertEquals("Dinner", detail.getVoteResult().getVoteDetail().getSubject());
		assertEquals(2, detail.getVoteResult().getOptions().size());
		assertEquals("Noodles", detail.getVoteResult().getOptions().get(0).getName());
		assertEquals("2", detail.getVoteResult().getOptions().get(0).getVoteCount());
		assertEquals("u1,u2", detail.getVoteResult().getOptions().get(0).getVoters());
	}

	@Test
	public void versionReplyKeepsOnlyFilledFields() throws Exception {
		VersionIq version = (VersionIq) parse("<iq type='result' id='u1'><q xmlns='nq:version'>"
				+ "<version> 8.1.2 </version><uri>http://svc.local/vhome.apk</uri><desc>  </desc><auto>1</auto>"
				+ "</q></iq>");

		VersionDetail detail = version.getVersionDetail();
		// The version is trimmed from " 8.1.2 " and goes to getValueThree, the uri to getValueOne,
		// the whitespace-only desc to a null getValueFour, and auto to getValueFive.
		assertEquals("8.1.2", detail.getValueThree());
		assertEquals("http://svc.local/vhome.apk", detail.getValueOne());
		assertNull(detail.getValueFour());
		assertEquals("1", detail.getValueFive());
	}

	@Test
	public void privateDataReplyDecodesEachItem() throws Exception {
		// Preferences are set up before this parse, the only one in the class that needs them.
		PreferenceUtils.init(RuntimeEnvironment.getApplication());
		PrivDataIq data = (PrivDataIq) parse("<iq type='result' id='p1'><q xmlns='nq:privdata'>"
				+ "<conf unid='gw01' dnid='floor' res='1' otime='1765600000'>"
				+ "<i obj='1-2-' data='5a6i5Y6F' time='1765600001'/><i obj='3-' time='1765600002'/>"
				+ "</conf></q></iq>");

		List<DelimitedList> items = data.getItems();
		assertEquals(2, items.size());
		assertEquals("客厅", items.get(0).getLabel());
		// The obj value "1-2-" splits on '-' into 1 and 2 with no empty last entry, and time is
		// read as a long. The item without a data attribute gets a null label.
		assertEquals(Arrays.asList("1", "2"), items.get(0).getValueList());
		assertEquals(1765600001L, items.get(0).getTimestamp());
		assertNull(items.get(1).getLabel());
		assertEquals(Arrays.asList("3"), items.get(1).getValueList());
	}
}
