package com.sn.vhome.ui;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.service.NexucService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.XmppHost;

/**
 * The server-address setting: the address the user saves on the ServerAddress page is the one the
 * app connects and logs in to next, and the page tells the user so; a port that is no int is told, not saved.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerAddressTest {

	@Test
	public void savedAddressIsConnectedTo() throws Exception {
		HostLogin on = new HostLogin();
		XmppHost other = new XmppHost(HostLogin.DOMAIN);
		other.addAccount(HostLogin.USER, HostLogin.PASSWORD);
		other.start();
		ActivityController<ServerAddress> page = null;
		try {
			NexucService service = on.login();
			XmppManager xmpp = XmppManager.getInstance(service);
			// the app binds its service, as on a device
			HostLogin.bind(service);

			page = Robolectric.buildActivity(ServerAddress.class).setup();
			ServerAddress address = page.get();
			assertEquals("127.0.0.1", ((EditText) address.findViewById(R.id.server_address_input_ip)).getText().toString());
			// a port past the int range is told as a wrong input and not saved
			int port = XmppManager.getXmppPort(service);
			((EditText) address.findViewById(R.id.server_address_input_port)).setText("99999999999");
			address.findViewById(R.id.server_address_done).performClick();
			assertEquals(address.getString(R.string.input_format_error), ShadowToast.getTextOfLatestToast());
			assertEquals(port, XmppManager.getXmppPort(service));
			Thread.sleep(300); // the page takes taps closer than 300 ms apart as one (checkClickInterval)

			((EditText) address.findViewById(R.id.server_address_input_port)).setText(String.valueOf(other.getPort()));
			address.findViewById(R.id.server_address_done).performClick();

			HostLogin.await(() -> xmpp.isOnline() && ("127.0.0.1:" + other.getPort()).equals(xmpp.getConnection().C()));
			HostLogin.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
					&& address.getString(R.string.connect_new_address_success).equals(message(ShadowDialog.getLatestDialog())));
		} finally {
			if (page != null) {
				page.pause().stop().destroy();
			}
			// the server the app is on first: the first one's stop waits for the app's work to end
			other.stop();
			on.host.stop();
		}
	}

	private static String message(Dialog dialog) {
		TextView view = dialog.findViewById(R.id.dialog_msg);
		return view == null ? null : view.getText().toString();
	}
}
