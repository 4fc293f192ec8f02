/*
 * Adds a complex strategy with one rule on a sensor that StrategyPages puts on the gateway, then
 * reopens it. The complex kind opens StrategyDetail, and the rule is added by
 * StrategyPages.addSensorRule. Save is tried first with no name, then with one. After the prompt's
 * left button the page finishes and the tab lists the strategy. Its menu's edit then opens
 * StrategyDetail again, whose rule list fills from the saved strategy.
 */
package com.sn.vhome.ui.strategy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.ui.main.Main;
import com.sn.vhome.widgets.PromptDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A complex strategy: from the tab's "+" the complex kind opens StrategyDetail; a rule on the door
 * sensor added, a name given (a blank one is refused), it is saved on the gateway and shows on the
 * tab; opened again from its menu's edit, the page shows its rule.
 */
@RunWith(RobolectricTestRunner.class)
public class StrategyDetailTest {
	@Test
	public void complexStrategyIsAddedAndShown() throws Exception {
		StrategyPages pages = new StrategyPages();
		try {
			Main main = pages.openTab();
			// Waiting for the tab's default strategy lets the tab finish loading before the sensor
			// is added and "+" is pressed.
			HostLogin.await(() -> pages.item(main.getString(R.string.event_source_sleep)) != null);
			// The sensor is put on the gateway before the detail page is built.
			pages.sensor("11", "10001", "1", "门磁");

			StrategyPages.titleButton(main.getWindow().getDecorView(), 1).performClick();
			DialogStrategyAdd dialog = Robolectric.buildActivity(DialogStrategyAdd.class, shadowOf(main).getNextStartedActivity()).setup().get();
			// the kinds: one-click, timing, countdown, simple, complex, download
			StrategyPages.tapRow((ListView) dialog.findViewById(R.id.listView), 4);
			Intent open = shadowOf(dialog).getNextStartedActivity();
			assertEquals(StrategyDetail.class.getName(), open.getComponent().getClassName());
			StrategyDetail page = Robolectric.buildActivity(StrategyDetail.class, open).setup().get();
			// Index 0 in the detail page's title is its save button.
			View save = StrategyPages.titleButton(page.getWindow().getDecorView(), 0);

			StrategyPages.addSensorRule(page);
			// Exactly one rule is in the list before any save.
			assertEquals(1, ((ListView) page.findViewById(R.id.listView)).getAdapter().getCount());
			save.performClick();
			// As on the rule page, a blank name is refused with strategy_name_null.
			assertEquals(page.getString(R.string.strategy_name_null), ShadowToast.getTextOfLatestToast());
			((EditText) page.findViewById(R.id.scene_name_edit)).setText("门开了");
			StrategyPages.pause();
			save.performClick();
			HostLogin.await(() -> ShadowDialog.getLatestDialog() instanceof PromptDialog && ShadowDialog.getLatestDialog().isShowing());
			// The left button declines running it now and lets the page finish.
			ShadowDialog.getLatestDialog().findViewById(R.id.prompt_btn_left).performClick();
			HostLogin.await(page::isFinishing);
			HostLogin.await(() -> pages.item("门开了") != null);

			pages.item("门开了").findViewById(R.id.item_layout).performClick();
			MenuStrategy menu = Robolectric.buildActivity(MenuStrategy.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
			// For a complex strategy, edit on the menu opens StrategyDetail, not StrategyRule.
			menu.findViewById(R.id.dialog_pick_edit).findViewById(R.id.pick_btn).performClick();
			Intent again = shadowOf(menu).getNextStartedActivity();
			assertEquals(StrategyDetail.class.getName(), again.getComponent().getClassName());
			StrategyDetail view = Robolectric.buildActivity(StrategyDetail.class, again).setup().get();
			ListView rules = (ListView) view.findViewById(R.id.listView);
			// The reopened page fills its rule list after loading, so the count is polled until it
			// is 1.
			HostLogin.await(() -> rules.getAdapter().getCount() == 1);
		} finally {
			pages.close();
		}
	}
}
