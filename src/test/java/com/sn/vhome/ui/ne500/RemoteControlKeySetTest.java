/*
 * Binds a remote's second key to one of two one-click strategies, then checks what the hub stores
 * and what the app reads back. Each page started for a result is built by hand, and its result is
 * passed back through receiveResult, because no activity here returns results by itself. The menu
 * must set edit mode before key 2 opens its setting. Saving, with title button 0 in edit mode,
 * writes the keys to the gateway's _swSubDevT row for Did 91.
 */
package com.sn.vhome.ui.ne500;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;
import com.sn.vhome.model.ne500.StrategyRecord;
import com.sn.vhome.service.callback.EventDispatcher3;
import com.sn.vhome.service.callback.SubDeviceCallback2;
import com.sn.vhome.ui.strategy.StrategyPages;
import com.sn.vhome.utils.IntentRouter;
import com.sn.vhome.widgets.timeselection.TimeSelectionAdapter;
import com.sn.vhome.widgets.timeselection.WheelView;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * A remote's key set to run a one-click strategy: the remote's menu puts its page in edit mode, a
 * tap on the second key opens the key's setting, whose wheel lists the hub's two one-click
 * strategies; the second chosen and the keys saved, the hub keeps the key bound to that strategy,
 * and the app reads it back so.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteControlKeySetTest {

	@Test
	public void keyBoundToAOneClickStrategy() throws Exception {
		StrategyPages on = new StrategyPages();
		try {
			// Two one-click strategies; the id of the second, away, is kept to find it on the
			// wheel and in the saved key.
			on.addStrategy("回家", Ne500Defines.StrategyType.Onclick);
			String away = on.addStrategy("离家", Ne500Defines.StrategyType.Onclick);
			Map<String, String> row = new LinkedHashMap<>();
			row.put("Did", "91");
			row.put("Code", "10006");
			row.put("Dtype", Ne500Defines.SubDev.getSubDev("10006").getType());
			row.put("Name", SubDevicePages.base64("遥控器"));
			// Three keys, named for keys 1 and 2 and nameless for key 3, stored base64 in the row
			// as the other fields.
			row.put("SubKey", SubDevicePages.base64("[{\"Kid\":\"1\",\"Name\":\"回家\"},{\"Kid\":\"2\",\"Name\":\"离家\"},{\"Kid\":\"3\"}]"));
			on.gateway.join("_swSubDevT", row);
			// The record comes from the app's own listing, so the page opens with what the app
			// parsed.
			NeSubDeviceRecord remote = SubDevicePages.find(list(on), "91");

			Activity from = Robolectric.buildActivity(Activity.class).setup().get();
			IntentRouter.startSubDeviceActivity(from, remote);
			SensorRemoteControl page = Robolectric.buildActivity(SensorRemoteControl.class, shadowOf(from).getNextStartedActivity()).setup().get();
			// Key 2's label showing away means the page has read the keys.
			HostLogin.await(() -> "离家".equals(((TextView) page.findViewById(R.id.tv_desc_2)).getText().toString()));

			// the menu's edit
			StrategyPages.titleButton(page.getWindow().getDecorView(), 0).performClick();
			ShadowActivity.IntentForResult menuFor = started(page, MenuRemoteControl.class);
			MenuRemoteControl menu = Robolectric.buildActivity(MenuRemoteControl.class, menuFor.intent).setup().get();
			menu.findViewById(R.id.dialog_pick_edit).findViewById(R.id.pick_btn).performClick();
			// Hands the menu's edit result to the remote page, which turns edit mode on.
			shadowOf(page).receiveResult(menuFor.intent, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());

			StrategyPages.pause();
			page.findViewById(R.id.btn_key2).performClick();
			ShadowActivity.IntentForResult setFor = started(page, DialogRemoteControlSet.class);
			DialogRemoteControlSet set = Robolectric.buildActivity(DialogRemoteControlSet.class, setFor.intent).setup().get();
			WheelView wheel = (WheelView) set.findViewById(R.id.wheelview_scene);
			HostLogin.await(() -> wheel.getAdapter() != null && wheel.getAdapter().getItemsCount() == 2);
			// The wheel's order is not fixed: index 0 is used when it holds away's strategy id,
			// otherwise 1.
			int pick = away.equals(((StrategyRecord) ((TimeSelectionAdapter<?>) (Object) wheel.getAdapter()).getItem(0)).getStrategyId()) ? 0 : 1;
			wheel.setCurrentItem(pick);
			StrategyPages.titleButton(set.getWindow().getDecorView(), 0).performClick();
			// The setting confirms with RESULT_OK, and its intent, with the chosen strategy, goes
			// back to the remote page.
			assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
			shadowOf(page).receiveResult(setFor.intent, shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());

			// saved
			StrategyPages.pause();
			StrategyPages.titleButton(page.getWindow().getDecorView(), 0).performClick();
			// Edit mode ends once the save is done, so the gateway row can be read.
			HostLogin.await(() -> !page.editMode);
			JSONArray keys = new JSONArray(SubDevicePages.decode(on.gateway.row("_swSubDevT", "91").get("SubKey")));
			JSONObject key2 = keys.getJSONObject(1);
			assertEquals("2", key2.getString("Kid"));
			assertEquals("离家", key2.getString("Name"));
			// Act is itself a JSON string holding a list of actors; its first actor carries the
			// strategy id and the click event code.
			JSONObject actor = new JSONArray(key2.getString("Act")).getJSONObject(0);
			assertEquals(away, actor.getString("Val"));
			assertEquals(Ne500Defines.EventSource.click.getCode(), actor.getString("Code"));
			// A fresh listing shows the app parsing the same binding back from the hub.
			assertEquals(away, SubDevicePages.find(list(on), "91").getSubKeyList().get(1).getActorList().get(0).getVal());
		} finally {
			on.on.host.stop();
			on.gateway.close();
		}
	}

	/** The page's latest request of a page of this class for its result. */
	private static ShadowActivity.IntentForResult started(Activity page, Class<?> of) {
		// Pages pull queued result requests one by one, skipping those for other classes. The
		// first match is returned, or null once the queue is empty, and skipped requests are lost.
		ShadowActivity.IntentForResult next;
		do {
			next = shadowOf(page).getNextStartedActivityForResult();
		} while (next != null && !of.getName().equals(next.intent.getComponent().getClassName()));
		return next;
	}

	/** The hub's sub-devices as the app lists them. */
	@SuppressWarnings("unchecked")
	private static List<NeSubDeviceRecord> list(StrategyPages on) {
		// Registers a SubDeviceCallback2 recorder and asks for the hub's list until the request
		// returns 0. Argument 2 of the callback is the record list. The recorder is unregistered
		// in finally so later events do not reach this map.
		Map<String, Object[]> heard = new ConcurrentHashMap<>();
		Object listener = HostLogin.listener(heard, SubDeviceCallback2.class);
		EventDispatcher3.getInstance().register(listener);
		try {
			HostLogin.await(() -> on.service.requestSubDevices(StrategyPages.GW, StrategyPages.DID) == 0);
			HostLogin.await(() -> heard.containsKey("onSubDeviceListReceived"));
			return (List<NeSubDeviceRecord>) heard.get("onSubDeviceListReceived")[2];
		} finally {
			EventDispatcher3.getInstance().unregister(listener);
		}
	}
}
