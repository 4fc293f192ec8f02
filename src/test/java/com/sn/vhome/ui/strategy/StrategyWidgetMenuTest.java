/*
 * Tests putting a strategy on the home-screen widgets and taking it off, from its menu on the
 * strategy tab. Three widgets, one per size, are created through Robolectric's AppWidgetManager
 * shadow, and two one-click strategies are added. Each menu is opened fresh by the helper, so its
 * add and remove rows reflect the current widget state. After adding, every widget must show the
 * strategy in its first slot with the second hidden. After removing, every widget must show its
 * empty state again.
 */
package com.sn.vhome.ui.strategy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.view.View;
import android.widget.TextView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.model.ne500.Ne500Defines.StrategyType;
import com.sn.vhome.ui.appwidget.StrategyAppWidgetProvider1X4;
import com.sn.vhome.ui.appwidget.StrategyAppWidgetProvider2X4;
import com.sn.vhome.ui.appwidget.StrategyAppWidgetProvider4X4;
import com.sn.vhome.ui.main.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * A strategy put on the home-screen widgets (1x4, 2x4 and 4x4) from its menu on the strategy tab,
 * then taken off them: the menu offers whichever of the two applies, and each widget shows the
 * strategy, then its empty state again.
 */
@RunWith(RobolectricTestRunner.class)
public class StrategyWidgetMenuTest {
	/** The strategy's menu as a tap on its item on the tab opens it. */
	private static MenuStrategy menu(StrategyPages pages, Main main, String name) {
		// Each call taps the item and builds a new MenuStrategy from the intent that tap started.
		pages.item(name).findViewById(R.id.item_layout).performClick();
		return Robolectric.buildActivity(MenuStrategy.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
	}

	@Test
	public void strategyGoesOnTheWidgetAndOff() throws Exception {
		StrategyPages pages = new StrategyPages();
		try {
			ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
			// createWidget returns each widget's id; the loops below read each widget's view by
			// these ids.
			int[] sizes = { widgets.createWidget(StrategyAppWidgetProvider1X4.class, R.layout.appwidget_strategy1x4),
					widgets.createWidget(StrategyAppWidgetProvider2X4.class, R.layout.appwidget_strategy2x4),
					widgets.createWidget(StrategyAppWidgetProvider4X4.class, R.layout.appwidget_strategy4x4) };
			pages.addStrategy("回家", StrategyType.Onclick);
			// Two strategies exist, so the checks below show that only the picked one goes on the
			// widget.
			pages.addStrategy("离家", StrategyType.Onclick);
			Main main = pages.openTab();
			HostLogin.await(() -> pages.item("回家") != null && pages.item("离家") != null);

			MenuStrategy menu = menu(pages, main, "离家");
			// Not on a widget yet, so only the add row may be shown.
			assertEquals(View.GONE, menu.findViewById(R.id.dialog_pick_del_appwidget).getVisibility());
			menu.findViewById(R.id.dialog_pick_add_appwidget).findViewById(R.id.pick_btn).performClick();
			for (int widget : sizes) {
				// Waited per widget, since the providers update after the menu's tap; no_data
				// hidden means the widget shows content.
				HostLogin.await(() -> widgets.getViewFor(widget).findViewById(R.id.no_data).getVisibility() == View.GONE);
				assertEquals("离家", ((TextView) widgets.getViewFor(widget).findViewById(R.id.item_name0)).getText().toString());
				// Only one strategy was added, so the second slot stays invisible.
				assertEquals(View.INVISIBLE, widgets.getViewFor(widget).findViewById(R.id.item_content1).getVisibility());
			}

			menu = menu(pages, main, "离家");
			// Already on the widgets, so the menu now offers only removal.
			assertEquals(View.GONE, menu.findViewById(R.id.dialog_pick_add_appwidget).getVisibility());
			menu.findViewById(R.id.dialog_pick_del_appwidget).findViewById(R.id.pick_btn).performClick();
			for (int widget : sizes) {
				HostLogin.await(() -> widgets.getViewFor(widget).findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
			}
			// A third, freshly opened menu must hide removal again once the strategy is off every
			// widget.
			assertEquals(View.GONE, menu(pages, main, "离家").findViewById(R.id.dialog_pick_del_appwidget).getVisibility());
		} finally {
			pages.close();
		}
	}
}
