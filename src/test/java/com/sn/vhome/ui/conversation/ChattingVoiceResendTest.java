/*
 * Stores a voice message in the failed send state, opens the chat on its conversation, taps that
 * row's state icon and confirms the prompt, then checks that the row shows its progress bar and
 * that the contact receives the recording as audio. The voice file, its player length and the
 * stored row are all prepared before the page opens, so the page's first list already holds the
 * one failed row.
 */
package com.sn.vhome.ui.conversation;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.database.ChatDatabase;
import com.sn.vhome.model.SortableItem;
import com.sn.vhome.model.chat.ChatMessageManager;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;

import host.XmppPeer;

/**
 * A voice message of the chat whose sending failed: its resend icon asks, and the confirm sends it to the
 * contact again.
 */
@RunWith(RobolectricTestRunner.class)
public class ChattingVoiceResendTest {

	@Test
	public void failedVoiceIsSentAgainOnConfirm() throws Exception {
		HostLogin login = new HostLogin();
		login.host.addAccount("u502", "pw502");
		XmppPeer contact = null;
		ActivityController<Chatting> controller = null;
		try {
			// The logged-in service is bound before the page is built, so the page finds it when
			// it starts.
			NexucService service = HostLogin.bind(login.login());
			contact = new XmppPeer(login.host, "u502", "pw502");
			String peer = HostLogin.jid("u502");
			// The recording goes to the path the app derives from this name and peer, the same
			// name the stored message carries, so the resend reads these bytes.
			String voice = FileUtils.getVoicePath(service, "failed.mp3", peer);
			try (FileOutputStream out = new FileOutputStream(voice)) {
				out.write(new byte[] {0, 0, 0, 0x18, 'f', 't', 'y', 'p'});
			}
			// Robolectric's player decodes nothing; it is told a 3000 ms length for this file so
			// the row has a length to read.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(3000, 0));
			SortableItem failed = ChatMessageManager.getInstance(service).buildMessage(peer, null, HostLogin.jid(HostLogin.USER), "2", "Groupchat", "failed.mp3");
			// Setting count before the insert stores the message in the failed state this test
			// starts from.
			failed.count = 128;
			new ChatDatabase(service).insertMessage(failed);
			Intent open = new Intent(service, Chatting.class);
			open.putExtra("vhome.data.conversation.id", peer);
			open.putExtra("vhome.data.conversation.uid", peer);
			controller = Robolectric.buildActivity(Chatting.class, open).setup();
			Chatting page = controller.get();
			HostLogin.await(() -> page.adapter.getCount() == 1);
			// getView builds a fresh row each call; clicking its state icon opens the resend
			// prompt.
			page.adapter.getView(0, null, page.messageList).findViewById(R.id.message_audio_state).performClick();
			// The right button of the prompt is the confirm.
			ShadowDialog.getLatestDialog().findViewById(R.id.prompt_btn_right).performClick();
			// the row shows it sending again, and the contact gets the recording
			HostLogin.await(() -> page.adapter.getView(0, null, page.messageList).findViewById(R.id.message_audio_progressBar).getVisibility() == View.VISIBLE);
			// next returns null if nothing reaches the contact in time, which the assertion below
			// reports.
			XmppPeer.Received got = contact.next(30);
			assertNotNull("the contact got nothing", got);
			// got.xml is the failure message, so a mismatch prints the whole received stanza.
			assertTrue(got.xml, got.xml.contains("type='audio/mp3'") && got.xml.contains(">AAAAGGZ0eXA=<"));
		} finally {
			if (controller != null) {
				controller.pause().stop().destroy();
			}
			if (contact != null) {
				contact.close();
			}
			login.host.stop();
		}
	}
}
