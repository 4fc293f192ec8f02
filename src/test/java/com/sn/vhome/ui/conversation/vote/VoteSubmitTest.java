/*
 * Tests voting from a group's vote list against a group peer on a local host. VoteList's request
 * is answered with one open vote. Tapping that vote starts VoteResult, whose detail request is
 * answered with two options and no votes. The test first submits with nothing chosen, which must
 * send no request, then chooses the second option and submits it. The answer marks the vote as
 * voted, and the page fetches the vote twice more. Once it shows the closed results, the owner's
 * menu sends close and the page finishes. Each request is paired with its answer through the id
 * and answer helpers.
 */
package com.sn.vhome.ui.conversation.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import host.XmppPeer;

/**
 * Voting on an open vote from the group's vote list: the vote's page refuses a vote with no option
 * chosen, sends the chosen one to the group's vote service and shows the results it answers; the
 * user who started the vote then closes it from the page's menu.
 */
@RunWith(RobolectricTestRunner.class)
public class VoteSubmitTest {
	private static final String GROUP = "g100";

	/**
	 * Fails unless a request arrived and holds the expected fragment, then returns the id
	 * attribute of its opening iq tag, which the answer must repeat.
	 */
	private static String id(String iq, String part) {
		assertNotNull("no request reached the group", iq);
		assertTrue(iq, iq.contains(part));
		Matcher m = Pattern.compile("<iq [^>]*id='([^']*)'").matcher(iq);
		assertTrue(iq, m.find());
		return m.group(1);
	}

	/**
	 * Builds the result iq for a request id, addressed to the logged-in user; empty content
	 * acknowledges without data.
	 */
	private static String answer(String id, String content) {
		return "<iq type='result' id='" + id + "' to='" + HostLogin.jid(HostLogin.USER) + "'>" + content + "</iq>";
	}

	/**
	 * The deadline is one day ahead (86400000 ms) and the initiator is the logged-in user, so only
	 * state and enable change between answers: "1","1" is shown as open, and "1","0" after voting
	 * is shown as closed.
	 */
	private static String vote(String state, String enable) {
		return "<vote vid='v7' subject='午饭' desc='吃什么' deadline='" + (System.currentTimeMillis() + 86400000L) + "' initiator='"
				+ HostLogin.USER + "' time='" + System.currentTimeMillis() + "' mode='2' state='" + state + "' enable='" + enable + "'/>";
	}

	@Test
	public void chosenOptionIsVotedThenTheVoteIsClosed() throws Exception {
		HostLogin login = new HostLogin();
		login.host.addAccount(GROUP, "pw");
		XmppPeer group = null;
		try {
			NexucService service = HostLogin.bind(login.login());
			group = new XmppPeer(login.host, GROUP, "pw");
			String cid = HostLogin.jid(GROUP);
			Intent open = new Intent(service, VoteList.class);
			open.putExtra("vhome.vote.cid", cid);
			VoteList list = Robolectric.buildActivity(VoteList.class, open).setup().get();
			// The list's first request is matched only by the vote namespace; its reply holds the
			// single open vote.
			String id = id(group.nextIq(30), "nq:vote");
			group.send(answer(id, "<q xmlns='nq:vote'><list>" + vote("1", "1") + "</list></q>"));
			HostLogin.await(() -> list.adapter.getCount() == 1);
			ListView rows = (ListView) list.findViewById(R.id.vote_list_view);
			// Clicks position 0 with a freshly built row view; the list answers by starting
			// VoteResult with a plain start, taken below with getNextStartedActivity.
			rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);

			VoteResult page = Robolectric.buildActivity(VoteResult.class, shadowOf(list).getNextStartedActivity()).setup().get();
			id = id(group.nextIq(30), "v7");
			group.send(answer(id, "<q xmlns='nq:vote'><detail vid='v7'>" + vote("1", "1")
					+ "<option name='面' votes='0' voters=''/><option name='饭' votes='0' voters=''/></detail></q>"));
			// Both options at zero votes with enable='1' must put the page into its open state,
			// where the title bar button submits.
			HostLogin.await(() -> page.state == page.stateOpen);

			// nothing chosen
			page.menuButton.imageView.performClick();
			assertEquals(page.getString(R.string.vote_option_null), ShadowToast.getTextOfLatestToast());
			assertNull(group.nextIq(2));

			ListView options = (ListView) page.findViewById(R.id.vote_option_list);
			// Clicking row 1's layout chooses the second option; the row comes from the adapter
			// the same way the list shows it.
			options.getAdapter().getView(1, null, options).findViewById(R.id.item_vote_submit_layout).performClick();
			page.menuButton.imageView.performClick();
			// Only the opening of the submit element is matched; the answer puts the logged-in
			// user among the second option's voters.
			id = id(group.nextIq(30), "<submit");
			group.send(answer(id, "<q xmlns='nq:vote'><submit vid='v7'>" + vote("1", "0")
					+ "<option name='面' votes='0' voters=''/><option name='饭' votes='1' voters='" + HostLogin.USER + "'/></submit></q>"));
			// The success toast is the page's sign that the submit answer was taken.
			HostLogin.await(() -> page.getString(R.string.votting_success).equals(ShadowToast.getTextOfLatestToast()));
			// the page fetches the vote again (the service's copy and its results)
			for (int i = 0; i < 2; i++) {
				// Both fetches get the same answer, so it does not matter which of the two
				// requests arrives first.
				id = id(group.nextIq(30), "<detail vid='v7'/>");
				group.send(answer(id, "<q xmlns='nq:vote'><detail vid='v7'>" + vote("1", "0")
						+ "<option name='面' votes='0' voters=''/><option name='饭' votes='1' voters='" + HostLogin.USER + "'/></detail></q>"));
			}
			// With enable='0' the page must move to its closed state and show the result list.
			HostLogin.await(() -> page.state == page.stateClosed);
			assertEquals(View.VISIBLE, page.findViewById(R.id.vote_result_list).getVisibility());

			// In the closed state the same button opens DialogVoteMenu for a result, whose result
			// code is handed back by hand with no data.
			page.menuButton.imageView.performClick();
			Intent menu = shadowOf(page).getNextStartedActivityForResult().intent;
			DialogVoteMenu menuPage = Robolectric.buildActivity(DialogVoteMenu.class, menu).setup().get();
			menuPage.findViewById(R.id.vote_menu_close).findViewById(R.id.pick_btn).performClick();
			shadowOf(page).receiveResult(menu, shadowOf(menuPage).getResultCode(), null);
			// The close request names the vote, and an empty answer is enough for the page to
			// finish.
			id = id(group.nextIq(30), "<close vid='v7'/>");
			group.send(answer(id, ""));
			HostLogin.await(() -> page.isFinishing());
		} finally {
			if (group != null) {
				group.close();
			}
			login.host.stop();
		}
	}
}
