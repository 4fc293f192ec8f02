/*
 * Checks the conversation list's long-press and clear-all menus against the rows they change. Two
 * contacts each send a text, which gives two rows with the newest on top. Pinning the lower row
 * moves it up, and deleting the other row leaves one. Confirming clear-all empties the list and
 * shows the no-records view. Each step is verified through rows, which inflates every row of the
 * adapter and joins its message text.
 */
package com.sn.vhome.ui.conversation;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import host.XmppPeer;

/**
 * The conversation list's menus, on the open page: a row pinned from its long-press menu goes to the
 * top, a row deleted there leaves the list, and the title bar's clear-all, once confirmed, empties it.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationMenuTest {

	/** The last texts of the list's rows, top to bottom. */
	private static String rows(ListView list) {
		// Row texts are joined with spaces, newlines are dropped, and the result is trimmed. Two
		// rows therefore read "from two from one".
		StringBuilder texts = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			texts.append(ChatPages.shown(row.findViewById(R.id.conversation_msg))).append(' ');
		}
		return texts.toString().replace("\n", "").trim();
	}

	private static void menu(ListView list, int position, int button) {
		// The long-click listener is called directly with a null view and id equal to position.
		// The button is then clicked in the dialog that the call opened.
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
	}

	@Test
	public void pinDeleteAndClearAll() throws Exception {
		HostLogin login = new HostLogin();
		login.host.addAccount("u501", "pw501");
		login.host.addAccount("u502", "pw502");
		XmppPeer one = null;
		XmppPeer two = null;
		try {
			HostLogin.bind(login.login());
			one = new XmppPeer(login.host, "u501", "pw501");
			two = new XmppPeer(login.host, "u502", "pw502");
			Conversation page = ChatPages.conversations();
			ListView list = (ListView) page.findViewById(R.id.conversation_list);
			ChatPages.say(one, "from one");
			HostLogin.await(() -> rows(list).equals("from one"));
			ChatPages.say(two, "from two");
			// The newest conversation goes on top, so the second text's row comes first.
			HostLogin.await(() -> rows(list).equals("from two from one"));

			// Row 1 is "from one" here; pinning it moves it above "from two".
			menu(list, 1, R.id.menu_stick);
			HostLogin.await(() -> rows(list).equals("from one from two"));
			// After the pin, row 1 holds "from two", so deleting it leaves only "from one".
			menu(list, 1, R.id.menu_delete);
			HostLogin.await(() -> rows(list).equals("from one"));

			// The title bar's image button opens a prompt, and its right button confirms clearing.
			page.findViewById(R.id.title_right_view).findViewById(R.id.titlebar_imageview).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.prompt_btn_right).performClick();
			HostLogin.await(() -> list.getAdapter().getCount() == 0);
			assertEquals(View.VISIBLE, page.findViewById(R.id.no_records).getVisibility());
		} finally {
			if (one != null) {
				one.close();
			}
			if (two != null) {
				two.close();
			}
			login.host.stop();
		}
	}
}
