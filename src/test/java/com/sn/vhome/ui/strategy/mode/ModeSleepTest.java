/*
 * Drives ModeSleep from its card. The start time and the week are each picked in a dialog activity
 * started for result, and the test hands each result back to the page by hand. A door-sensor rule
 * is then added, saved and switched on, and ModeHomeTest's helpers reload the tab and read the
 * card. Opened again through MenuMode's edit, the page must show the period the gateway returns
 * rather than what the first page held.
 */
package com.sn.vhome.ui.strategy.mode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.model.ne500.Ne500Defines.WeekMode;
import com.sn.vhome.ui.main.Main;
import com.sn.vhome.ui.strategy.StrategyPages;
import com.sn.vhome.widgets.PromptDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The sleep mode made from its card: its period starts at a time picked on the page (23:30) and runs on
 * work days, with a rule on the door sensor; saved and switched on, it is on on the tab, and opened
 * again from its menu it shows the period the gateway kept.
 */
@RunWith(RobolectricTestRunner.class)
public class ModeSleepTest {
	@Test
	public void sleepModeKeepsItsPeriod() throws Exception {
		StrategyPages pages = new StrategyPages();
		try {
			Main main = pages.openTab();
			String sleep = main.getString(R.string.event_source_sleep);
			HostLogin.await(() -> pages.item(sleep) != null);
			pages.sensor("11", "10001", "1", "门磁");

			pages.item(sleep).findViewById(R.id.item_layout).performClick();
			Intent open = shadowOf(main).getNextStartedActivity();
			assertEquals(ModeSleep.class.getName(), open.getComponent().getClassName());
			ModeSleep page = Robolectric.buildActivity(ModeSleep.class, open).setup().get();
			TextView start = (TextView) page.findViewById(R.id.time_start);
			// Before any pick, the page shows 22:00 as the start.
			assertEquals("22:00", start.getText().toString());

			start.performClick();
			// The request's intent is kept so receiveResult can later answer that very request.
			ShadowActivity.IntentForResult timeFor = shadowOf(page).getNextStartedActivityForResult();
			DialogHourAndMin time = Robolectric.buildActivity(DialogHourAndMin.class, timeFor.intent).setup().get();
			// Wheel items 23 and 30 give the shown 23:30, so the item index is the hour or minute
			// itself.
			time.hourWheel.setCurrentItem(23);
			time.minWheel.setCurrentItem(30);
			// Title button 0 of the dialog confirms and sets its result code and intent.
			StrategyPages.titleButton(time.getWindow().getDecorView(), 0).performClick();
			// receiveResult passes the dialog's result to the page's onActivityResult; without it
			// the start would still read 22:00.
			shadowOf(page).receiveResult(timeFor.intent, shadowOf(time).getResultCode(), shadowOf(time).getResultIntent());
			assertEquals("23:30", start.getText().toString());

			page.findViewById(R.id.week_layout).performClick();
			ShadowActivity.IntentForResult weekFor = shadowOf(page).getNextStartedActivityForResult();
			DialogWeekPick week = Robolectric.buildActivity(DialogWeekPick.class, weekFor.intent).setup().get();
			week.findViewById(R.id.week_work_item).performClick();
			StrategyPages.titleButton(week.getWindow().getDecorView(), 0).performClick();
			shadowOf(page).receiveResult(weekFor.intent, shadowOf(week).getResultCode(), shadowOf(week).getResultIntent());
			// The page's own wording for work days is kept for the last check, so the test does
			// not depend on that text.
			String workDays = ((TextView) page.findViewById(R.id.week_desc)).getText().toString();

			StrategyPages.addSensorRule(page);
			StrategyPages.pause();
			StrategyPages.titleButton(page.getWindow().getDecorView(), 1).performClick();
			HostLogin.await(() -> ShadowDialog.getLatestDialog() instanceof PromptDialog && ShadowDialog.getLatestDialog().isShowing());
			ShadowDialog.getLatestDialog().findViewById(R.id.prompt_btn_right).performClick();
			HostLogin.await(() -> page.isFinishing());
			// reload waits for the gateway's batch, so the card's check reflects the saved mode.
			ModeHomeTest.reload(pages, main);
			assertTrue(ModeHomeTest.on(pages, sleep));

			// opened again from its menu: the period as the gateway keeps it
			pages.item(sleep).findViewById(R.id.item_layout).performClick();
			MenuMode menu = Robolectric.buildActivity(MenuMode.class, shadowOf(main).getNextStartedActivity()).setup().get();
			menu.findViewById(R.id.dialog_pick_edit).findViewById(R.id.pick_btn).performClick();
			ModeSleep again = Robolectric.buildActivity(ModeSleep.class, shadowOf(menu).getNextStartedActivity()).setup().get();
			TextView shownStart = (TextView) again.findViewById(R.id.time_start);
			// The reopened page fills from the gateway after setup, so the test waits for the
			// start before reading the other fields. The end of 08:00 was never picked in this
			// test, so it checks the end kept without a pick.
			HostLogin.await(() -> "23:30".equals(shownStart.getText().toString()));
			assertEquals("08:00", ((TextView) again.findViewById(R.id.time_end)).getText().toString());
			assertEquals(View.VISIBLE, again.findViewById(R.id.time_end_mark).getVisibility());
			assertEquals(workDays, ((TextView) again.findViewById(R.id.week_desc)).getText().toString());
		} finally {
			pages.close();
		}
	}
}
