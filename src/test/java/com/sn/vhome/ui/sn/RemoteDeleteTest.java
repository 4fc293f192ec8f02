/*
 * Uses RemotePages to set up a gateway with a saved fan remote (p2 on ir01), logs in, and opens
 * the remote from Main's device grid. It then deletes the remote through the title bar. The title
 * bar image starts CommonMenu for a result, the fourth menu row's button is tapped, the result is
 * handed back to RCModeFan by hand, and the prompt's right button confirms. The gateway's p2/ir01
 * row must then be gone, RCModeFan must finish and the grid must hold no RemoteDevice.
 */
package com.sn.vhome.ui.sn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.model.remotekey.RemoteDevice;
import com.sn.vhome.ui.main.Main;

import com.sn.vhome.ui.base.CommonMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * A saved fan remote deleted from its page's menu (the title bar's "more", CommonMenu, then the
 * prompt): the gateway drops the remote's row, the page closes and Main no longer lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteDeleteTest {

	@Test
	public void savedRemoteIsDeletedFromItsMenu() throws Exception {
		// The JSON goes into the gateway's Cap field, base64-encoded by RemotePages.
		RemotePages pages = new RemotePages("{\"b\":\"1\",\"i\":\"1\"}");
		try {
			pages.fan();
			HostLogin.bind(pages.login.login());

			Main main = Robolectric.buildActivity(Main.class).setup().get();
			ListView list = RemotePages.devices(main, RemoteDevice.class::isInstance);
			Intent open = RemotePages.open(main, list, RemoteDevice.class::isInstance);
			assertEquals(RCModeFan.class.getName(), open.getComponent().getClassName());
			RCModeFan fan = Robolectric.buildActivity(RCModeFan.class, open).setup().get();

			// The power key turns selected once the keys have loaded from the gateway, so the menu
			// is used only on a fully loaded page.
			HostLogin.await(() -> fan.findViewById(R.id.rc_switch).isSelected());
			// The _aPrivT row is keyed by PId and Did, here p2/ir01.
			assertTrue(pages.gateway.row("_aPrivT", "p2/" + RemotePages.IR) != null);

			fan.findViewById(R.id.title_right_view).findViewById(R.id.titlebar_imageview).performClick();
			ShadowActivity.IntentForResult menu = shadowOf(fan).getNextStartedActivityForResult();
			assertEquals(CommonMenu.class.getName(), menu.intent.getComponent().getClassName());
			CommonMenu opened = Robolectric.buildActivity(CommonMenu.class, menu.intent).setup().get();
			// addToRoom, rename, edit, del
			((android.view.ViewGroup) opened.findViewById(R.id.menu_content)).getChildAt(3).findViewById(R.id.pick_btn).performClick();
			// The menu's result is passed to the fan page by hand; this is what brings up the
			// prompt tapped next.
			shadowOf(fan).receiveResult(menu.intent, shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
			ShadowDialog.getLatestDialog().findViewById(R.id.prompt_btn_right).performClick();

			HostLogin.await(() -> fan.isFinishing());
			assertEquals(null, pages.gateway.row("_aPrivT", "p2/" + RemotePages.IR));
			// The grid updates asynchronously; at returns -1 once no RemoteDevice is left in it.
			HostLogin.await(() -> RemotePages.at(list, RemoteDevice.class::isInstance) < 0);
		} finally {
			pages.close();
		}
	}
}
