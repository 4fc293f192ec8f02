package com.sn.vhome.ui.sn.arc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.model.remotekey.RemoteDevice;
import com.sn.vhome.remotecontrol.RemoteControlType;
import com.sn.vhome.ui.conversation.ChatPages;
import com.sn.vhome.ui.main.Main;
import com.sn.vhome.ui.sn.RCRename;
import com.sn.vhome.ui.sn.arc.arcfloatactivity.ArkKeyMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import host.GatewayHost;

/**
 * A saved air-conditioner remote renamed from its panel's menu: Main lists the gateway's remote
 * (a gateway with IR learning), its panel's menu opens RCRename, a name with a space is refused,
 * the new name reaches the gateway's row and shows on Main.
 */
@RunWith(RobolectricTestRunner.class)
public class ArcRemoteRenameTest {
	private static final String GW = HostLogin.jid("gw01");
	private static final String DID = "A45E60010203";

	private static String base64(String s) {
		return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
	}

	private static GridView grid(ListView list) {
		return (GridView) list.getAdapter().getView(0, null, list).findViewById(R.id.item_grid);
	}

	private static int remoteAt(ListView list, String name) {
		GridView grid = grid(list);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			Object item = grid.getAdapter().getItem(i);
			if (item instanceof RemoteDevice && name.equals(((RemoteDevice) item).getName())) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void savedRemoteIsRenamedFromItsMenu() throws Exception {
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
			String type = RemoteControlType.AirConditioning.getCode(), code = Ne500Defines.SubDev.WirelessIRRepeater.getCode();
			Map<String, String> remote = new LinkedHashMap<>();
			remote.put("PId", "p1");
			remote.put("Did", "ir01");
			remote.put("Class", "1");
			remote.put("Abs", base64("{\"name\":\"空调\",\"type\":\"" + type + "\",\"code\":\"" + code + "\",\"gcode\":\"0001\"}"));
			remote.put("Expression", base64("{\"name\":\"空调\",\"type\":\"" + type + "\",\"subdid\":\"ir01\",\"gcode\":\"0001\",\"pid\":\"p1\"}"));
			gateway.join("_aPrivT", remote);
			ChatPages.bound(login);

			Main main = Robolectric.buildActivity(Main.class).setup().get();
			main.findViewById(R.id.tab_container2).findViewById(R.id.tab_btn).performClick();
			ListView list = (ListView) main.findViewById(R.id.listView);
			HostLogin.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0 && remoteAt(list, "空调") >= 0);
			GridView grid = grid(list);
			grid.getAdapter().getView(remoteAt(list, "空调"), null, grid).findViewById(R.id.item_layout).performClick();
			Intent open = shadowOf(main).getNextStartedActivity();
			assertEquals(ArcInitPanel.class.getName(), open.getComponent().getClassName());
			ArcInitPanel panel = Robolectric.buildActivity(ArcInitPanel.class, open).setup().get();

			panel.findViewById(R.id.title_right_view).findViewById(R.id.titlebar_imageview).performClick();
			Intent menu = shadowOf(panel).getNextStartedActivityForResult().intent;
			ArkKeyMenu menuPage = Robolectric.buildActivity(ArkKeyMenu.class, menu).setup().get();
			menuPage.findViewById(R.id.arc_rename).findViewById(R.id.pick_btn).performClick();
			shadowOf(panel).receiveResult(menu, shadowOf(menuPage).getResultCode(), null);
			Intent rename = shadowOf(panel).getNextStartedActivity();
			assertEquals(RCRename.class.getName(), rename.getComponent().getClassName());
			RCRename page = Robolectric.buildActivity(RCRename.class, rename).setup().get();
			EditText input = (EditText) page.findViewById(R.id.rename_input);
			assertEquals("空调", input.getText().toString());
			View confirm = page.findViewById(R.id.title_right_view).findViewById(R.id.titlebar_imageview);

			input.setText("卧室 空调");
			confirm.performClick();
			assertEquals(page.getString(R.string.input_new_name_hint), ShadowToast.getTextOfLatestToast());
			assertFalse(page.isFinishing());

			input.setText("卧室空调");
			confirm.performClick();
			HostLogin.await(() -> page.isFinishing());
			String abs = new String(Base64.getDecoder().decode(gateway.row("_aPrivT", "p1/ir01").get("Abs")), StandardCharsets.UTF_8);
			assertTrue(abs, abs.contains("\"name\":\"卧室空调\""));
			HostLogin.await(() -> remoteAt(list, "卧室空调") >= 0);
		} finally {
			gateway.close();
			login.host.stop();
		}
	}
}
