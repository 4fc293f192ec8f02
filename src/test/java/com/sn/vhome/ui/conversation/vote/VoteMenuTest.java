/*
 * Tests the menu of an ended vote on VoteResult against a group peer on a local host. The test
 * opens the page for vote v7 and answers its detail request with an ended vote started by the
 * logged-in user. It then picks two menu entries in turn. Each request the page sends is read at
 * the group peer, its iq id is pulled out by id, and answer sends that id back so the page can
 * match the reply. The first entry must send a modify with mode 0 and hide the voters' icon; the
 * second deletes the vote, after which the page must finish.
 */
package com.sn.vhome.ui.conversation.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.service.NexucService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import host.XmppPeer;

/**
 * The menu of an ended vote, for the user who started it (VoteResult's "more", DialogVoteMenu): the
 * vote's voters are hidden through the group's vote service, then the vote is deleted and its page
 * closes.
 */
@RunWith(RobolectricTestRunner.class)
public class VoteMenuTest {
	private static final String GROUP = "g100";

	/**
	 * Fails unless a request arrived and holds the expected fragment, then returns the id
	 * attribute of its opening iq tag; for "<iq type='get' id='a3'>" the regex gives a3.
	 */
	private static String id(String iq, String part) {
		assertNotNull("no request reached the group", iq);
		assertTrue(iq, iq.contains(part));
		Matcher m = Pattern.compile("<iq [^>]*id='([^']*)'").matcher(iq);
		assertTrue(iq, m.find());
		return m.group(1);
	}

	/**
	 * The reply carries the request's own id and is addressed to the logged-in user, which is how
	 * the page pairs it with what it asked; empty content answers a request that needs no payload.
	 */
	private static String answer(String id, String content) {
		return "<iq type='result' id='" + id + "' to='" + HostLogin.jid(HostLogin.USER) + "'>" + content + "</iq>";
	}

	/** The voters' icon of the first result row. */
	private static int voters(VoteResult page) {
		ListView list = (ListView) page.findViewById(R.id.vote_result_list);
		// Row 0 is built fresh from the adapter each call, so the visibility follows the adapter's
		// current data after every answer rather than a stale view.
		return list.getAdapter().getView(0, null, list).findViewById(R.id.item_submenu).getVisibility();
	}

	/** The title bar's "more", an entry of the menu it opens, and the menu's answer to the page. */
	private static void choose(VoteResult page, int entry) {
		// The menu is started for a result, so its intent comes from the shadow, the dialog
		// activity is built from it, and its result code is handed back to the page by hand with
		// no data.
		page.menuButton.imageView.performClick();
		Intent menu = shadowOf(page).getNextStartedActivityForResult().intent;
		DialogVoteMenu menuPage = Robolectric.buildActivity(DialogVoteMenu.class, menu).setup().get();
		menuPage.findViewById(entry).findViewById(R.id.pick_btn).performClick();
		shadowOf(page).receiveResult(menu, shadowOf(menuPage).getResultCode(), null);
	}

	@Test
	public void ownersEndedVoteIsHiddenThenDeletedFromItsMenu() throws Exception {
		HostLogin login = new HostLogin();
		login.host.addAccount(GROUP, "pw");
		XmppPeer group = null;
		try {
			NexucService service = HostLogin.bind(login.login());
			group = new XmppPeer(login.host, GROUP, "pw");
			String cid = HostLogin.jid(GROUP);
			Intent open = new Intent(service, VoteResult.class);
			open.putExtra("vhome.vote.vid", "v7");
			open.putExtra("vhome.vote.cid", cid);
			VoteResult page = Robolectric.buildActivity(VoteResult.class, open).setup().get();
			String id = id(group.nextIq(30), "v7");
			// An ended state and enable='0', with the logged-in user as initiator, is the
			// combination the page must show as closed with its title bar menu visible.
			group.send(answer(id, "<q xmlns='nq:vote'><detail vid='v7'><vote vid='v7' subject='午饭' desc='吃什么' deadline='"
					+ System.currentTimeMillis() + "' initiator='" + HostLogin.USER + "' time='" + System.currentTimeMillis()
					+ "' mode='2' state='0' enable='0'/><option name='面' votes='2' voters='a,b'/><option name='饭' votes='1' voters='c'/></detail></q>"));
			// Waits until the page has parsed the answer into its vote field before checking state
			// and views.
			HostLogin.await(() -> page.vote != null);
			assertEquals(page.stateClosed, page.state);
			assertEquals(android.view.View.VISIBLE, page.menuButton.rootView.getVisibility());
			assertEquals(View.VISIBLE, voters(page));
			choose(page, R.id.vote_menu_modify);
			// The request must carry exactly this modify element; the answer echoes the same
			// element back, and the voters' icon must then go to GONE.
			id = id(group.nextIq(30), "<modify><vote vid='v7' mode='0'/></modify>");
			group.send(answer(id, "<q xmlns='nq:vote'><modify><vote vid='v7' mode='0'/></modify></q>"));
			HostLogin.await(() -> voters(page) == View.GONE);

			Thread.sleep(500); // the menu takes one tap in an interval
			choose(page, R.id.vote_menu_delete);
			// Only the vote id is checked for the delete request, and an empty result is enough
			// for the page to finish.
			id = id(group.nextIq(30), "v7");
			group.send(answer(id, ""));
			HostLogin.await(() -> page.isFinishing());
		} finally {
			// group stays null if the peer's constructor threw, so it is closed only when it was
			// made; the host is stopped either way.
			if (group != null) {
				group.close();
			}
			login.host.stop();
		}
	}
}
