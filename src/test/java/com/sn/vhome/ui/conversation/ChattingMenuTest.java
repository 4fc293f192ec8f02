/*
 * Exercises the long-press menu of a message row on the Chatting page. The contact's message is
 * awaited in ChatDatabase before the page opens, so the page loads it as its one row. The first
 * long press checks that the WeChat share entry is hidden and copies the text to the clipboard.
 * After a one-second pause, a second long press deletes the row. The row must leave the adapter
 * and the store must hold no last message for the contact.
 */
package com.sn.vhome.ui.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.database.ChatDatabase;
import com.sn.vhome.service.NexucService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import host.XmppPeer;

/**
 * A message's long-press menu on the chat page: copy puts its text on the clipboard; share is not
 * offered without WeChat; delete takes it off the page and out of the store.
 */
@RunWith(RobolectricTestRunner.class)
public class ChattingMenuTest {

	@Test
	public void copyAndDeleteFromTheMessageMenu() throws Exception {
		HostLogin login = new HostLogin();
		login.host.addAccount("u501", "pw501");
		XmppPeer contact = null;
		try {
			NexucService service = HostLogin.bind(login.login());
			contact = new XmppPeer(login.host, "u501", "pw501");
			String peer = HostLogin.jid("u501");
			ChatPages.say(contact, "copy me");
			// Waits until the message is stored, so the page finds it when it loads.
			HostLogin.await(() -> new ChatDatabase(service).getLastMessage(peer) != null);

			Intent open = new Intent(service, Chatting.class);
			open.putExtra("vhome.data.conversation.id", peer);
			open.putExtra("vhome.data.conversation.uid", peer);
			open.putExtra("vhome.data.conversation.nick", "u501");
			Chatting page = Robolectric.buildActivity(Chatting.class, open).setup().get();
			HostLogin.await(() -> page.adapter.getCount() == 1);

			// the list's first row is its header, the message is row 1
			page.messageList.getOnItemLongClickListener().onItemLongClick(page.messageList, null, 1, 1);
			// The share entry exists in the menu but is GONE.
			assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.menu_share_wx_fri).getVisibility());
			ShadowDialog.getLatestDialog().findViewById(R.id.menu_copy).performClick();
			ClipboardManager clip = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
			assertEquals("copy me", clip.getText().toString());

			Thread.sleep(1000); // the page takes one tap in an interval
			// A second long press on the same row, opening a fresh menu dialog.
			page.messageList.getOnItemLongClickListener().onItemLongClick(page.messageList, null, 1, 1);
			ShadowDialog.getLatestDialog().findViewById(R.id.menu_delete).performClick();
			HostLogin.await(() -> page.adapter.getCount() == 0);
			// A null last message means the store holds nothing more for this contact.
			assertNull(new ChatDatabase(service).getLastMessage(peer));
		} finally {
			if (contact != null) {
				contact.close();
			}
			login.host.stop();
		}
	}
}
