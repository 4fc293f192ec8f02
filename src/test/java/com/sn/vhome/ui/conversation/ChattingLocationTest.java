/*
 * Opens Chatting for contact u501, who is also connected as an XmppPeer, and sends three locations
 * through the map page. Each round taps the grid's location item and builds LocationSwitchView
 * from the intent the chat page started. It waits for the centre marker, types an address and taps
 * confirm. The first two rounds decode the body the contact receives and check its JSON. The third
 * silences the host for the user and waits for the third row's failure view.
 */
package com.sn.vhome.ui.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.widgets.message.LocationMessageItem;
import com.sn.vhome.widgets.scrollgrid.OperateItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import host.XmppPeer;

/**
 * A location sent from the chat page: the function grid's location opens the map page, which places
 * its marker where the location service answers; the address typed in the marker's bubble is sent
 * with the point to the contact, and the page closes. An address holding spaces reaches the contact
 * too, not the text "null". One that the server leaves unanswered shows as failed, ready to resend.
 */
@RunWith(RobolectricTestRunner.class)
public class ChattingLocationTest {

	@Test
	public void placeOnTheMapReachesTheContact() throws Exception {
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

			// The item is built as the grid would pass it for the location entry.
			new FunctionGridClickListener(page).onGridItemClick(new OperateItem(page.getString(R.string.location), 8, R.drawable.chat_icon_file));
			// getNextStartedActivity removes the intent it returns, so each later round reads only
			// the activity it started.
			Intent map = shadowOf(page).getNextStartedActivity();
			assertEquals(LocationSwitchView.class.getName(), map.getComponent().getClassName());
			ActivityController<LocationSwitchView> first = Robolectric.buildActivity(LocationSwitchView.class, map).setup();
			LocationSwitchView where = first.get();
			// The marker exists only once the location service has answered, so typing before that
			// could race the page's setup.
			HostLogin.await(() -> where.centerMarker != null);
			where.addressEdit.setText("科技园南路8号");
			// performClick returns true only when a click listener ran, which shows the confirm
			// button is wired.
			assertTrue(where.confirmButton.imageView.performClick());

			// Waits up to 30 for the contact's next message; null means nothing came.
			XmppPeer.Received got = contact.next(30);
			assertNotNull("the contact got nothing", got);
			// The body is Base64 and is decoded as UTF-8, so the Chinese address can be matched.
			String body = new String(Base64.getDecoder().decode(got.body), StandardCharsets.UTF_8);
			// The JSON follows a leading "&", starts with latitude and ends with the typed text.
			assertTrue(body, body.startsWith("&{\"latitude\":") && body.contains("\"text\":\"科技园南路8号\"}"));
			// The map page finishes itself once the place is sent.
			HostLogin.await(() -> where.isFinishing());
			HostLogin.await(() -> page.adapter.getCount() == 1);
			assertTrue(page.adapter.getItem(0) instanceof LocationMessageItem);

			// The first map page is destroyed before the second opens, so only one instance is
			// live at a time.
			first.pause().stop().destroy();
			new FunctionGridClickListener(page).onGridItemClick(new OperateItem(page.getString(R.string.location), 8, R.drawable.chat_icon_file));
			ActivityController<LocationSwitchView> second = Robolectric.buildActivity(LocationSwitchView.class, shadowOf(page).getNextStartedActivity()).setup();
			LocationSwitchView again = second.get();
			HostLogin.await(() -> again.centerMarker != null);
			// An address with spaces; the check below proves it arrives as typed and not as
			// "null".
			again.addressEdit.setText("Keji South Road 8");
			assertTrue(again.confirmButton.imageView.performClick());
			XmppPeer.Received spaced = contact.next(30);
			assertNotNull("the contact got nothing", spaced);
			String spacedBody = new String(Base64.getDecoder().decode(spaced.body), StandardCharsets.UTF_8);
			assertTrue(spacedBody, spacedBody.startsWith("&{\"latitude\":") && spacedBody.contains("\"text\":\"Keji South Road 8\"}"));

			// the server stops answering: the next place sent fails, and its row offers the resend
			second.pause().stop().destroy();
			new FunctionGridClickListener(page).onGridItemClick(new OperateItem(page.getString(R.string.location), 8, R.drawable.chat_icon_file));
			LocationSwitchView third = Robolectric.buildActivity(LocationSwitchView.class, shadowOf(page).getNextStartedActivity()).setup().get();
			HostLogin.await(() -> third.centerMarker != null);
			third.addressEdit.setText("Keji South Road 9");
			// Silencing after typing and before the tap leaves only this third send unanswered.
			login.host.silence(HostLogin.USER);
			assertTrue(third.confirmButton.imageView.performClick());
			// Three rows: the two delivered locations plus the unanswered one.
			HostLogin.await(() -> page.adapter.getCount() == 3);
			// Index 2 is the third row; its visible state view is the resend offer.
			HostLogin.await(() -> page.adapter.getView(2, null, page.messageList).findViewById(R.id.message_location_state).getVisibility() == View.VISIBLE);
		} finally {
			if (controller != null) {
				controller.pause().stop().destroy();
			}
			// Contact and host are closed whether or not the assertions passed.
			if (contact != null) {
				contact.close();
			}
			login.host.stop();
		}
	}
}
