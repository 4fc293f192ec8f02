/*
 * Drives the presence-mode cards of the strategy tab. Each mode is opened from its card, given one
 * door-sensor rule, saved, and switched on through the prompt dialog. The tab is then reloaded
 * from the gateway to read which card shows as on. The static helpers on and reload are
 * package-visible, so ModeSleepTest reuses them. make needs the tab open and the sensor registered
 * through StrategyPages first. The edit path goes from the card through MenuMode into ModeHome
 * again.
 */
package com.sn.vhome.ui.strategy.mode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.service.callback.EventDispatcher3;
import com.sn.vhome.service.callback.StrategyBatchCallback;
import com.sn.vhome.ui.main.Main;
import com.sn.vhome.ui.strategy.StrategyPages;
import com.sn.vhome.widgets.PromptDialog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The hub's presence modes (at home, away) on the strategy tab: each made from its card (ModeHome:
 * a rule with the door sensor as trigger, saved, then switched on), switching one on switches the
 * other off on the gateway, and a mode opened again from its menu (MenuMode, edit) shows its rule
 * and saves it from the title button.
 */
@RunWith(RobolectricTestRunner.class)
public class ModeHomeTest {

	/** Whether the tab shows the mode card of this name as on. */
	static boolean on(StrategyPages pages, String name) {
		// A card counts as on only when its check view is both visible and selected, so a selected
		// but hidden check reads as off. item(name) can be null while the tab loads, so callers
		// wait for the card before asking.
		View check = pages.item(name).findViewById(R.id.item_check);
		return check.getVisibility() == View.VISIBLE && check.isSelected();
	}

	/** The tab reloaded from the gateway with its title's refresh button. */
	static void reload(StrategyPages pages, Main main) {
		// The listener writes into this map while the test polls it below, hence a concurrent map;
		// the wait looks for the key onStrategyBatchAdded.
		Map<String, Object[]> heard = new ConcurrentHashMap<>();
		Object listener = HostLogin.listener(heard, StrategyBatchCallback.class);
		// The listener is added before the click so a quick batch is not missed, and removed
		// afterwards so each reload starts with its own empty map.
		EventDispatcher3.getInstance().addListener(listener);
		StrategyPages.titleButton(main.getWindow().getDecorView(), 0).performClick();
		// Returning only after a batch arrived means the cards reflect the gateway's state before
		// on() reads them.
		HostLogin.await(() -> heard.containsKey("onStrategyBatchAdded"));
		EventDispatcher3.getInstance().removeListener(listener);
	}

	/** A mode made from its card: one rule triggered by the door sensor, saved and switched on. */
	private static void make(StrategyPages pages, Main main, String name) throws Exception {
		// A card whose mode is not set up yet starts ModeHome directly; once the mode exists, the
		// same click starts MenuMode instead, as the edit step of the test shows.
		pages.item(name).findViewById(R.id.item_layout).performClick();
		// Robolectric records started activities without running them, so the intent is taken here
		// and the page is built by hand with setup() to run its lifecycle.
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(ModeHome.class.getName(), open.getComponent().getClassName());
		ModeHome home = Robolectric.buildActivity(ModeHome.class, open).setup().get();
		// Title button 1 is the page's save button; title button 0 on the tab is its refresh.
		View confirm = StrategyPages.titleButton(home.getWindow().getDecorView(), 1);
		// no rule yet: the page says so
		confirm.performClick();
		assertEquals(home.getString(R.string.strategy_rule_null), ShadowToast.getTextOfLatestToast());

		// The rule list must hold exactly the one rule added, or the save below would be checked
		// against the wrong state.
		StrategyPages.addSensorRule(home);
		assertEquals(1, ((ListView) home.findViewById(R.id.listView)).getAdapter().getCount());

		StrategyPages.pause();
		confirm.performClick();
		// saved: switch it on now
		HostLogin.await(() -> ShadowDialog.getLatestDialog() instanceof PromptDialog && ShadowDialog.getLatestDialog().isShowing());
		// The right button switches the mode on, after which the page finishes.
		ShadowDialog.getLatestDialog().findViewById(R.id.prompt_btn_right).performClick();
		HostLogin.await(() -> home.isFinishing());
	}

	@Test
	public void modesAreMadeSwitchedAndEdited() throws Exception {
		// StrategyPages holds the session for the whole test, and the finally block closes it even
		// when an assertion fails.
		StrategyPages pages = new StrategyPages();
		try {
			Main main = pages.openTab();
			String atHome = main.getString(R.string.event_source_someone_at_home);
			String away = main.getString(R.string.event_source_noone_at_home);
			HostLogin.await(() -> pages.item(atHome) != null);
			// The sensor has to exist before make, since each rule made there is triggered by it.
			pages.sensor("11", "10001", "1", "门磁");

			make(pages, main, atHome);
			reload(pages, main);
			assertTrue(on(pages, atHome));
			make(pages, main, away);
			// the away mode switched on has the gateway switch the other off
			reload(pages, main);
			assertTrue(on(pages, away));
			assertFalse(on(pages, atHome));
			// a long press switches at home back on, and away off
			pages.item(atHome).findViewById(R.id.item_layout).performLongClick();
			reload(pages, main);
			assertTrue(on(pages, atHome));
			assertFalse(on(pages, away));

			// its menu's edit: the page shows the mode's rule; the title button edits and saves it
			pages.item(atHome).findViewById(R.id.item_layout).performClick();
			// The mode now exists, so its card opens MenuMode rather than ModeHome.
			Intent menuIntent = shadowOf(main).getNextStartedActivity();
			MenuMode menu = Robolectric.buildActivity(MenuMode.class, menuIntent).setup().get();
			menu.findViewById(R.id.dialog_pick_edit).findViewById(R.id.pick_btn).performClick();
			ModeHome home = Robolectric.buildActivity(ModeHome.class, shadowOf(menu).getNextStartedActivity()).setup().get();
			ListView rules = (ListView) home.findViewById(R.id.listView);
			// The rules load from the gateway after setup, so the test waits until the one saved
			// rule is listed.
			HostLogin.await(() -> rules.getAdapter().getCount() == 1);
			View title = StrategyPages.titleButton(home.getWindow().getDecorView(), 1);
			assertTrue(title.isShown());
			// The first click puts the page into editing, which shows the add row. The second
			// click saves, and the add row hides once the save is done.
			title.performClick();
			assertTrue(home.findViewById(R.id.listView_add).isShown());
			StrategyPages.pause();
			title.performClick();
			HostLogin.await(() -> !home.findViewById(R.id.listView_add).isShown());
		} finally {
			pages.close();
		}
	}
}
