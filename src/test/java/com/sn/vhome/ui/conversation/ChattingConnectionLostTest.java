/*
 * Logs in and writes a voice file into the app's voice path for the peer. The file's duration is
 * registered with ShadowMediaPlayer, and a chat message built for it is stored with count 64.
 * Chatting is opened on that conversation. The user's sessions on the host are then dropped, and
 * the test waits for the row's audio state view to show. It finally reads the stored message's
 * count back as 128.
 */
package com.sn.vhome.ui.conversation;

import static org.junit.Assert.assertEquals;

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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;

/**
 * A voice message of the chat still sending when the server loses the connection: its row offers the
 * resend, and the store keeps it as failed.
 */
@RunWith(RobolectricTestRunner.class)
public class ChattingConnectionLostTest {

	@Test
	public void voiceStillSendingFailsWhenTheConnectionDrops() throws Exception {
		HostLogin login = new HostLogin();
		login.host.addAccount("u503", "pw503");
		ActivityController<Chatting> controller = null;
		try {
			NexucService service = HostLogin.bind(login.login());
			String peer = HostLogin.jid("u503");
			String voice = FileUtils.getVoicePath(service, "sending.mp3", peer);
			try (FileOutputStream out = new FileOutputStream(voice)) {
				// The file only needs to exist with content; its playback length comes from the
				// media info registered next.
				out.write(new byte[] {0, 0, 0, 0x18, 'f', 't', 'y', 'p'});
			}
			// The shadow player reports 3000 ms for this data source.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(3000, 0));
			SortableItem sending = ChatMessageManager.getInstance(service).buildMessage(peer, null, HostLogin.jid(HostLogin.USER), "2", "Groupchat", "sending.mp3");
			// The change from the 64 set here to the 128 read back at the end is what shows the
			// store kept the message as failed.
			sending.count = 64;
			new ChatDatabase(service).insertMessage(sending);
			Intent open = new Intent(service, Chatting.class);
			open.putExtra("vhome.data.conversation.id", peer);
			open.putExtra("vhome.data.conversation.uid", peer);
			controller = Robolectric.buildActivity(Chatting.class, open).setup();
			Chatting page = controller.get();
			// Waiting until the row is loaded means the drop hits a message already shown on the
			// page.
			HostLogin.await(() -> page.adapter.getCount() == 1);

			login.host.dropSessions(HostLogin.USER);
			// A null convertView makes the adapter build a fresh row on each poll, so the row
			// reflects the message's current state.
			HostLogin.await(() -> page.adapter.getView(0, null, page.messageList).findViewById(R.id.message_audio_state).getVisibility() == View.VISIBLE);
			assertEquals(128, new ChatDatabase(service).getLastMessage(peer).count);
		} finally {
			if (controller != null) {
				// The page is torn down before the host stops.
				controller.pause().stop().destroy();
			}
			login.host.stop();
		}
	}
}
