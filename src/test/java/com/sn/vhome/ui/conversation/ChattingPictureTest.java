package com.sn.vhome.ui.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.ui.VhomeApplication;
import com.sn.vhome.widgets.message.PictureMessageItem;
import com.sn.vhome.widgets.scrollgrid.OperateItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The chat page's picture send: a photo taken from the page's function grid is stored and shown in
 * the chat as a picture (voice and picture go through the message service's filter to the chat store), and
 * its send ends the wait for the server's ack.
 */
@RunWith(RobolectricTestRunner.class)
public class ChattingPictureTest {

	@Test
	public void photoTakenOnThePageIsShown() throws Exception {
		HostLogin login = new HostLogin();
		login.host.addAccount("u501", "pw501");
		ActivityController<Chatting> controller = null;
		try {
			NexucService service = HostLogin.bind(login.login());
			VhomeApplication app = (VhomeApplication) RuntimeEnvironment.getApplication();

			String peer = HostLogin.jid("u501");
			Intent open = new Intent(app, Chatting.class);
			open.putExtra("vhome.data.conversation.id", peer);
			open.putExtra("vhome.data.conversation.uid", peer);
			open.putExtra("vhome.data.conversation.nick", "u501");
			controller = Robolectric.buildActivity(Chatting.class, open).setup();
			Chatting page = controller.get();

			// "take a picture" in the function grid, then the camera writes the photo where it was asked to
			new FunctionGridClickListener(page).onGridItemClick(new OperateItem(page.getString(R.string.tack_a_picture), 9, R.drawable.chat_icon_photograph_btn));
			Intent camera = shadowOf(page).getNextStartedActivityForResult().intent;
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
			File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
			try (FileOutputStream out = new FileOutputStream(photo)) {
				out.write(new byte[] {(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
			}
			int collecting = ChattingTest.collectors(service);
			shadowOf(page).receiveResult(camera, Activity.RESULT_OK, null);

			HostLogin.await(() -> page.adapter.getCount() == 1);
			PictureMessageItem shown = (PictureMessageItem) page.adapter.getItem(0);
			assertEquals(photo.getName(), shown.getPictureName());
			assertNotNull(page.adapter.getView(0, null, page.messageList));
			// sent: the collector that waited for the server's ack is let go
			HostLogin.await(() -> ChattingTest.collectors(service) <= collecting);
		} finally {
			if (controller != null) {
				controller.pause().stop().destroy();
			}
			login.host.stop();
		}
	}
}
