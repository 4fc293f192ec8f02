/*
 * Creates a vote by answering the page's XMPP requests from a second client, which plays the
 * group's side. Opening the vote list sends a query, which is answered with an empty list. The
 * title bar's last button opens VoteCreat. A confirm without an end date must give a toast and no
 * request. Once a date is picked, the create request must carry the subject. The page must close
 * only after the result naming the new vote arrives.
 */
package com.sn.vhome.ui.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.ui.conversation.vote.VoteCreat;
import com.sn.vhome.ui.conversation.vote.VoteList;
import com.sn.vhome.widgets.scrollgrid.OperateItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import host.XmppPeer;

/**
 * A vote started on a group's chat page: its vote list (the function grid's vote) opens the new-vote
 * page; a vote without its end date is refused there; with the date picked its subject and options
 * reach the group's vote service, and the page closes once the service has made it.
 */
@RunWith(RobolectricTestRunner.class)
public class VoteCreateTest {
	private static final String GROUP = "g100";

	/**
	 * Requires the request to be present and to contain part, then returns its id attribute. For
	 * example, "<iq type='get' id='ab1'>" gives "ab1". Only single-quoted ids match.
	 */
	private static String id(String iq, String part) {
		assertNotNull("no request reached the group", iq);
		assertTrue(iq, iq.contains(part));
		Matcher m = Pattern.compile("<iq [^>]*id='([^']*)'").matcher(iq);
		assertTrue(iq, m.find());
		return m.group(1);
	}

	/**
	 * Builds a result iq that reuses the request's id and is addressed to the user. The page's
	 * pending request is answered only when the id matches.
	 */
	private static String answer(String id, String content) {
		return "<iq type='result' id='" + id + "' to='" + HostLogin.jid(HostLogin.USER) + "'>" + content + "</iq>";
	}

	/** The last image button the page's title bar holds (the one added last). */
	private static View lastTitleButton(View bar) {
		// Searches depth first and keeps overwriting found, so the last titlebar_imageview in
		// traversal order is returned. The root view counts as well, and null is returned when
		// there is none.
		View found = null;
		if (bar.getId() == R.id.titlebar_imageview) {
			found = bar;
		}
		if (bar instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) bar).getChildCount(); i++) {
				View in = lastTitleButton(((ViewGroup) bar).getChildAt(i));
				if (in != null) {
					found = in;
				}
			}
		}
		return found;
	}

	@Test
	public void voteWithItsDateReachesTheGroup() throws Exception {
		HostLogin login = new HostLogin();
		// Here the group is an ordinary account, and its conversation id is its plain jid.
		login.host.addAccount(GROUP, "pw");
		XmppPeer group = null;
		try {
			NexucService service = HostLogin.bind(login.login());
			group = new XmppPeer(login.host, GROUP, "pw");
			String cid = HostLogin.jid(GROUP);
			Intent open = new Intent(service, Chatting.class);
			open.putExtra("vhome.data.conversation.id", cid);
			open.putExtra("vhome.data.conversation.uid", cid);
			open.putExtra("vhome.data.conversation.nick", GROUP);
			Chatting chat = Robolectric.buildActivity(Chatting.class, open).setup().get();
			new FunctionGridClickListener(chat).onGridItemClick(new OperateItem(chat.getString(R.string.vote_list_check), 4, R.drawable.chat_icon_file));
			VoteList list = Robolectric.buildActivity(VoteList.class, shadowOf(chat).getNextStartedActivity()).setup().get();
			// The vote list sends its query when it opens, and it must be answered before the list
			// can go on.
			String id = id(group.nextIq(30), "nq:vote");
			group.send(answer(id, "<q xmlns='nq:vote'><list/></q>"));

			// performClick returns true only when a click listener ran, so this checks that the
			// button has a handler.
			assertTrue(lastTitleButton(list.getWindow().getDecorView()).performClick());
			VoteCreat page = Robolectric.buildActivity(VoteCreat.class, shadowOf(list).getNextStartedActivity()).setup().get();
			((EditText) page.findViewById(R.id.vote_edit_subject)).setText("午饭");
			ListView options = (ListView) page.findViewById(R.id.vote_option_list);
			((EditText) options.getChildAt(0).findViewById(R.id.item_vote_option_edit)).setText("面");
			((EditText) options.getChildAt(1).findViewById(R.id.item_vote_option_edit)).setText("饭");
			View confirm = lastTitleButton(page.getWindow().getDecorView());

			// no end date yet
			assertTrue(confirm.performClick());
			assertEquals(page.getString(R.string.vote_end_date_miss), ShadowToast.getTextOfLatestToast());
			// A null after the short wait shows that the refused vote sent no request.
			assertNull(group.nextIq(2));

			page.findViewById(R.id.date_vote_layout).performClick();
			// The date picker appears asynchronously; its positive button accepts the date it
			// opened with.
			HostLogin.await(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
			((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			HostLogin.await(() -> ((android.widget.TextView) page.findViewById(R.id.date_edit)).getText().length() > 0);
			assertTrue(confirm.performClick());
			// This time the confirm must send a create request that carries the subject 午饭.
			id = id(group.nextIq(30), "<create><vote subject='午饭'");
			group.send(answer(id, "<q xmlns='nq:vote'><create vid='v7'/></q>"));
			// The page finishes only after the result that names the new vote.
			HostLogin.await(() -> page.isFinishing());
		} finally {
			if (group != null) {
				group.close();
			}
			login.host.stop();
		}
	}
}
