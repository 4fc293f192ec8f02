/*
 * Drives one user path end to end against the test gateway. A ZigBee-capable gateway gets a light
 * row and a one-click strategy, and then the room 书房 is opened. The more menu's first entry adds
 * the light through DialogRoomDevAdd, and its second entry adds the strategy through
 * DialogRoomStrategyAdd. Each dialog's result goes back with RoomPages.returnResult, and finally
 * the strategy's tile is tapped. Every step waits on what the page shows, so the steps must keep
 * their order: the strategy dialog can only offer what the gateway already holds.
 */
package com.sn.vhome.ui.room2;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.model.ne500.DefenceRecord;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.model.ne500.ReactorRecord;
import com.sn.vhome.model.ne500.RuleRecord;
import com.sn.vhome.model.ne500.StrategyInfoRecord;
import com.sn.vhome.model.ne500.StrategyRecord;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A room's devices and strategies, on a hub gateway (ZigBee): the room page's menu adds the gateway's
 * light (DialogRoomDevAdd) and one of its strategies (DialogRoomStrategyAdd) to the room; both show on
 * the room's page; tapping the strategy there runs it on the gateway.
 */
@RunWith(RobolectricTestRunner.class)
public class Room2ActivityResTest {

	@Test
	public void deviceAndStrategyAreAddedToTheRoom() throws Exception {
		// With capabilities given, the constructor waits for more than the gateway being online:
		// the service must also report ZigBee support for RoomPages.DID.
		RoomPages on = new RoomPages("9", "{\"b\":\"1\"}");
		try {
			on.floorWithRooms("一楼", "书房");
			Map<String, String> light = new LinkedHashMap<>();
			light.put("Did", "00124B0001020304");
			light.put("Code", Ne500Defines.SubDev.Lights.getCode());
			light.put("Name", Base64.getEncoder().encodeToString("台灯".getBytes(StandardCharsets.UTF_8)));
			// The light's row goes on the gateway before the room page opens, so DialogRoomDevAdd
			// can list it; its name is sent Base64-encoded in UTF-8.
			on.gateway.join("_swSubDevT", light);
			// a one-click strategy, as the strategy add page leaves it on the gateway
			StrategyInfoRecord rule = new StrategyInfoRecord();
			rule.setName("回家模式");
			rule.setStrategyType(Ne500Defines.StrategyType.Onclick.getKey());
			rule.setIsEnable(true);
			DefenceRecord click = new DefenceRecord();
			click.setNid(RoomPages.GW);
			click.setDid(RoomPages.DID);
			click.setCode(Ne500Defines.EventSource.click.getCode());
			click.setSubDid(Ne500Defines.EventSource.click.getSn());
			click.setSourceType(Ne500Defines.SourceType.PhysicalDevice.getKey());
			RuleRecord item = new RuleRecord();
			item.setDefenceList(new ArrayList<DefenceRecord>(Arrays.asList(click)));
			item.setReactorList(new ArrayList<ReactorRecord>());
			item.setDelay("0");
			rule.setRuleList(new ArrayList<RuleRecord>(Arrays.asList(item)));
			StrategyRecord.PrivateData kept = new StrategyRecord.PrivateData();
			kept.setNum(Ne500Defines.StrategyNum.Simple.getKey());
			rule.setPrivateData(kept);
			// Waits until a call to addStrategy returns 0, so the strategy is on the gateway
			// before DialogRoomStrategyAdd lists it.
			HostLogin.await(() -> on.service.addStrategy(RoomPages.GW, RoomPages.DID, rule) == 0);

			Room2Activity room = Room2ActivityTest.openRoom("书房");
			View page = room.getWindow().getDecorView();
			HostLogin.await(() -> room.roomAdapter.getRoom(room.viewPager.getCurrentItem()) != null);
			// Checked before adding, so the later wait for this row proves it was the dialog that
			// put the light in the room.
			assertNull(RoomPages.row(page, R.id.item_name, "台灯"));

			assertTrue(RoomPages.tapIcon(page, R.drawable.titlebar_ic_more));
			RoomPages.pickMenu(room, 0);
			DialogRoomDevAdd devices = RoomPages.openedForResult(room, DialogRoomDevAdd.class);
			View list = devices.getWindow().getDecorView();
			// The dialog fills its list asynchronously; the row is looked up again after the wait
			// because row builds fresh adapter views on each call.
			HostLogin.await(() -> RoomPages.row(list, R.id.item_name, "台灯") != null);
			RoomPages.row(list, R.id.item_name, "台灯").findViewById(R.id.item_layout).performClick();
			assertTrue(RoomPages.tapIcon(list, R.drawable.titlebar_ic_confirm_dark));
			// Without handing the result back, the room page never sees the choice; returnResult
			// also asserts that the confirm tap finished the dialog.
			RoomPages.returnResult(room, devices);
			HostLogin.await(() -> RoomPages.row(page, R.id.item_name, "台灯") != null);

			assertTrue(RoomPages.tapIcon(page, R.drawable.titlebar_ic_more));
			RoomPages.pickMenu(room, 1);
			DialogRoomStrategyAdd strategies = RoomPages.openedForResult(room, DialogRoomStrategyAdd.class);
			View offered = strategies.getWindow().getDecorView();
			HostLogin.await(() -> RoomPages.row(offered, R.id.item_name, "回家模式") != null);
			RoomPages.row(offered, R.id.item_name, "回家模式").findViewById(R.id.item_layout).performClick();
			assertTrue(RoomPages.tapIcon(offered, R.drawable.titlebar_ic_confirm_dark));
			RoomPages.returnResult(room, strategies);
			HostLogin.await(() -> RoomPages.row(page, R.id.item_name, "回家模式") != null);
			// Adding the strategy must not drop the device added first.
			assertTrue(RoomPages.row(page, R.id.item_name, "台灯") != null);

			// the room's one-click strategy runs on the gateway from its tile
			ShadowToast.reset();
			// The strategy tile is tapped only after the toast reset above, so the wait below can
			// only match a toast raised by this tap.
			RoomPages.row(page, R.id.item_name, "回家模式").findViewById(R.id.item_layout).performClick();
			// The only sign checked that the run went through is the set_success toast.
			HostLogin.await(() -> room.getString(R.string.set_success).equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			// Closes the gateway and stops the host even when a step fails.
			on.close();
		}
	}
}
