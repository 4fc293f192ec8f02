package com.sn.vhome.ui.sn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.model.remotekey.RemoteDevice;
import com.sn.vhome.remotecontrol.RemoteControlType;
import com.sn.vhome.ui.conversation.ChatPages;
import com.sn.vhome.ui.main.Main;

import com.sn.vhome.ui.base.CommonMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import host.GatewayHost;

/**
 * A saved fan remote deleted from its page's menu (the title bar's "more", CommonMenu, then the
 * prompt): the gateway drops the remote's row, the page closes and Main no longer lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteDeleteTest {
	private static final String GW = HostLogin.jid("gw01");
	private static final String DID = "A45E60010203", IR = "ir01";

	private static String base64(String s) {
		return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
	}

	private static GridView grid(ListView list) {
		return (GridView) list.getAdapter().getView(0, null, list).findViewById(R.id.item_grid);
	}

	private static int remoteAt(ListView list) {
		GridView grid = grid(list);
		for (int i = 0; grid != null && i < grid.getAdapter().getCount(); i++) {
			if (grid.getAdapter().getItem(i) instanceof RemoteDevice) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void savedRemoteIsDeletedFromItsMenu() throws Exception {
		HostLogin login = new HostLogin();
		login.host.addAccount("gw01", "gwpw");
		login.host.addRosterItem(HostLogin.USER, GW, "客厅", "9", DID);
		GatewayHost gateway = new GatewayHost(login.host, "gw01", "gwpw");
		try {
			Map<String, String> info = new LinkedHashMap<>();
			info.put("Did", DID);
			info.put("Sver", "2.6.3.1");
			info.put("Cap", base64("{\"b\":\"1\",\"i\":\"1\"}"));
			gateway.set("_gwDevinf", info);
			Map<String, String> repeater = new LinkedHashMap<>();
			repeater.put("Did", IR);
			repeater.put("Code", Ne500Defines.SubDev.WirelessIRRepeater.getCode());
			gateway.join("_swSubDevT", repeater);
			String type = RemoteControlType.Fan.getCode(), code = Ne500Defines.SubDev.WirelessIRRepeater.getCode();
			Map<String, String> remote = new LinkedHashMap<>();
			remote.put("PId", "p2");
			remote.put("Did", IR);
			remote.put("Class", "1");
			remote.put("Abs", base64("{\"name\":\"风扇\",\"type\":\"" + type + "\",\"code\":\"" + code + "\",\"addr\":\"" + IR + "\"}"));
			remote.put("Expression", base64("{\"name\":\"风扇\",\"type\":\"" + type + "\",\"subdid\":\"" + IR
					+ "\",\"pid\":\"p2\",\"keys\":[{\"kid\":1,\"gid\":1,\"ord\":1,\"name\":\"开关\",\"val\":\"7\"}]}"));
			gateway.join("_aPrivT", remote);
			ChatPages.bound(login);

			Main main = Robolectric.buildActivity(Main.class).setup().get();
			main.findViewById(R.id.tab_container2).findViewById(R.id.tab_btn).performClick();
			ListView list = (ListView) main.findViewById(R.id.listView);
			HostLogin.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0 && remoteAt(list) >= 0);
			GridView grid = grid(list);
			grid.getAdapter().getView(remoteAt(list), null, grid).findViewById(R.id.item_layout).performClick();
			Intent open = shadowOf(main).getNextStartedActivity();
			assertEquals(RCModeFan.class.getName(), open.getComponent().getClassName());
			RCModeFan fan = Robolectric.buildActivity(RCModeFan.class, open).setup().get();

			HostLogin.await(() -> fan.findViewById(R.id.rc_switch).isSelected());
			assertTrue(gateway.row("_aPrivT", "p2/" + IR) != null);

			fan.findViewById(R.id.title_right_view).findViewById(R.id.titlebar_imageview).performClick();
			ShadowActivity.IntentForResult menu = shadowOf(fan).getNextStartedActivityForResult();
			assertEquals(CommonMenu.class.getName(), menu.intent.getComponent().getClassName());
			CommonMenu opened = Robolectric.buildActivity(CommonMenu.class, menu.intent).setup().get();
			// addToRoom, rename, edit, del
			((android.view.ViewGroup) opened.findViewById(R.id.menu_content)).getChildAt(3).findViewById(R.id.pick_btn).performClick();
			shadowOf(fan).receiveResult(menu.intent, shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
			ShadowDialog.getLatestDialog().findViewById(R.id.prompt_btn_right).performClick();

			HostLogin.await(() -> fan.isFinishing());
			assertEquals(null, gateway.row("_aPrivT", "p2/" + IR));
			HostLogin.await(() -> remoteAt(list) < 0);
		} finally {
			gateway.close();
			login.host.stop();
		}
	}
}
