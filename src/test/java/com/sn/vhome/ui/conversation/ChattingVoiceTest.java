package com.sn.vhome.ui.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.utils.FileUtils;
import com.sn.vhome.widgets.message.AudioMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

import host.XmppPeer;

/**
 * The chat page's press-to-talk: the voice toggle shows the talk button; a press slid away from it
 * is cancelled (its recording dropped, nothing shown or sent); a press released on it shows the voice
 * message in the chat and sends the recording to the contact, ending the wait for the server's ack.
 */
@RunWith(RobolectricTestRunner.class)
public class ChattingVoiceTest {

	private static boolean touch(View button, int action, float y) {
		long now = SystemClock.uptimeMillis();
		return button.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10f, y, 0));
	}

	@Test
	public void releasedVoiceIsShownAndASlidAwayOneIsDropped() throws Exception {
		HostLogin login = new HostLogin();
		login.host.addAccount("u501", "pw501");
		XmppPeer contact = null;
		ActivityController<Chatting> controller = null;
		try {
			NexucService service = HostLogin.bind(login.login());
			contact = new XmppPeer(login.host, "u501", "pw501");
			String peer = HostLogin.jid("u501");
			Intent open = new Intent(service, Chatting.class);
			open.putExtra("vhome.data.conversation.id", peer);
			open.putExtra("vhome.data.conversation.uid", peer);
			open.putExtra("vhome.data.conversation.nick", "u501");
			controller = Robolectric.buildActivity(Chatting.class, open).setup();
			Chatting page = controller.get();
			page.findViewById(R.id.chatting_send_voice_btn).performClick();
			View talk = page.findViewById(R.id.chatting_audio_btn);
			assertEquals(View.VISIBLE, page.findViewById(R.id.chatting_audio).getVisibility());

			// pressed, then slid far up: cancelled
			touch(talk, MotionEvent.ACTION_DOWN, 500f);
			assertEquals(View.VISIBLE, page.voiceLayout.getVisibility());
			File dropped = record(page);
			touch(talk, MotionEvent.ACTION_MOVE, 500f - page.messageInput.getHeight() - 400f);
			touch(talk, MotionEvent.ACTION_UP, 500f - page.messageInput.getHeight() - 400f);
			assertEquals(View.GONE, page.voiceLayout.getVisibility());
			assertTrue(!dropped.exists());
			assertEquals(0, page.adapter.getCount());

			Thread.sleep(1100); // the next recording is named by the second
			int collecting = ChattingTest.collectors(service);
			touch(talk, MotionEvent.ACTION_DOWN, 500f);
			File voice = record(page);
			// the phone's player reads the recording's length (Robolectric's is told it)
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
			touch(talk, MotionEvent.ACTION_UP, 500f);
			HostLogin.await(() -> page.adapter.getCount() == 1);
			AudioMessage shown = (AudioMessage) page.adapter.getItem(0);
			assertEquals(voice.getPath(), shown.getVoiceName());
			assertNotNull(page.adapter.getView(0, null, page.messageList));
			// the contact gets the recording itself
			XmppPeer.Received got = contact.next(30);
			assertNotNull("the contact got nothing", got);
			assertTrue(got.xml, got.xml.contains("type='audio/mp3'") && got.xml.contains(">AAAAGGZ0eXA=<"));
			assertNull(contact.next(2));
			// the collector that waited for the server's ack is let go
			HostLogin.await(() -> ChattingTest.collectors(service) <= collecting);

			// released and pressed again at once: the first recording's timer stops, so its count
			// does not run on into the new recording
			AudioTouchListener talking = (AudioTouchListener) shadowOf(talk).getOnTouchListener();
			touch(talk, MotionEvent.ACTION_DOWN, 500f);
			Thread firstTimer = talking.thread;
			touch(talk, MotionEvent.ACTION_MOVE, 500f - page.messageInput.getHeight() - 400f);
			touch(talk, MotionEvent.ACTION_UP, 500f - page.messageInput.getHeight() - 400f);
			touch(talk, MotionEvent.ACTION_DOWN, 500f);
			firstTimer.join(3000);
			assertTrue("the first recording's timer still runs", !firstTimer.isAlive());
			touch(talk, MotionEvent.ACTION_MOVE, 500f - page.messageInput.getHeight() - 400f);
			touch(talk, MotionEvent.ACTION_UP, 500f - page.messageInput.getHeight() - 400f);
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

	/** What the microphone records into the file the page named (Robolectric's recorder writes none). */
	private static File record(Chatting page) throws Exception {
		File file = new File(FileUtils.getVoicePath(page.getApplicationContext(), page.pendingText, page.conversationId));
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(new byte[] {0, 0, 0, 0x18, 'f', 't', 'y', 'p'});
		}
		return file;
	}
}
