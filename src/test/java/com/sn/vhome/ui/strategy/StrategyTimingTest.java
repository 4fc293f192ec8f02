/*
 * Tests a timing strategy through add and edit. setTrigger drives the timing trigger page: it
 * reads the hour the page opened on, sets hour, minute and weekdays, and feeds the result back to
 * the rule page. The test adds a strategy at 7:30 on two days and checks the gateway's Expression.
 * It reopens the strategy through its menu and the rule page's menu into edit mode, then sets a
 * new time and day. A blank name must be refused before the new name is saved. The Name field, the
 * Expression and the tab's list are then checked for the new values.
 */
package com.sn.vhome.ui.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.ui.main.Main;
import com.sn.vhome.ui.mode.EditMode;
import com.sn.vhome.widgets.PromptDialog;
import com.sn.vhome.widgets.timeselection.WheelView;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A timing strategy, added from the tab's "+" with its time and weekdays set on its trigger, then
 * edited from its row (its menu, edit, the rule page's menu, edit): its trigger page opens on the
 * kept time; a blank name is refused; the gateway keeps each time, days and name as set, and the
 * tab lists the new name.
 */
@RunWith(RobolectricTestRunner.class)
public class StrategyTimingTest {

	/** The rule page's timing trigger (first row) opened, its page's hour read, and set to hour:minute on the given weekdays (0 Monday); the hour it opened on. */
	private static int setTrigger(StrategyRule rule, int hour, int minute, int... days) throws Exception {
		// The timing strategy's rule page has its trigger as the first row; that row is tapped and
		// not the add button.
		ListView triggers = (ListView) rule.findViewById(R.id.listView_defence);
		// Pauses first, since the caller's last tap may be within the click interval.
		StrategyPages.pause();
		triggers.getAdapter().getView(0, null, triggers).findViewById(R.id.item_layout).performClick();
		ShadowActivity.IntentForResult selectFor = shadowOf(rule).getNextStartedActivityForResult();
		DialogRuleSelect select = Robolectric.buildActivity(DialogRuleSelect.class, selectFor.intent).setup().get();
		WheelView hours = (WheelView) select.findViewById(R.id.timing_wheel_hour);
		// Read before setting, so the caller can check which kept time the page opened on.
		int was = hours.getCurrentItem();
		hours.setCurrentItem(hour);
		((WheelView) select.findViewById(R.id.timing_wheel_min)).setCurrentItem(minute);
		// All seven boxes are cleared first, so boxes checked on a re-edit don't stay on.
		for (int i = 0; i < 7; i++) {
			((CheckBox) select.findViewById(boxes[i])).setChecked(false);
		}
		for (int day : days) {
			((CheckBox) select.findViewById(boxes[day])).setChecked(true);
		}
		// Confirm, then the picker's result goes back to the rule page by hand.
		StrategyPages.titleButton(select.getWindow().getDecorView(), 0).performClick();
		shadowOf(rule).receiveResult(selectFor.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		return was;
	}

	/**
	 * Index 0 is Monday. Weekdays reach the gateway 1-based: days 0 and 2 are kept as "1,3".
	 */
	private static final int[] boxes = {R.id.timing_checkbox0, R.id.timing_checkbox1, R.id.timing_checkbox2,
			R.id.timing_checkbox3, R.id.timing_checkbox4, R.id.timing_checkbox5, R.id.timing_checkbox6};

	/** The rule (Expression, Base64 JSON) the gateway keeps for the strategy sid, decoded. */
	private static String expression(StrategyPages pages, String sid) {
		Map<String, String> row = pages.gateway.row("_swScenceT", sid);
		return new String(Base64.getDecoder().decode(row.get("Expression")), StandardCharsets.UTF_8);
	}

	@Test
	public void timingStrategyAddedAndItsTimeEdited() throws Exception {
		StrategyPages pages = new StrategyPages();
		try {
			Main main = pages.openTab();
			HostLogin.await(() -> pages.item(main.getString(R.string.event_source_sleep)) != null);
			StrategyPages.titleButton(main.getWindow().getDecorView(), 1).performClick();
			DialogStrategyAdd dialog = Robolectric.buildActivity(DialogStrategyAdd.class, shadowOf(main).getNextStartedActivity()).setup().get();
			// Row 1 of the add dialog is the timing strategy.
			StrategyPages.tapRow((ListView) dialog.findViewById(R.id.listView), 1);
			StrategyRule rule = Robolectric.buildActivity(StrategyRule.class, shadowOf(dialog).getNextStartedActivity()).setup().get();
			// 7:30 on Monday and Wednesday; the Expression below must contain "07:30;1,3".
			setTrigger(rule, 7, 30, 0, 2);
			((EditText) rule.findViewById(R.id.top_rule_name)).setText("起床");
			StrategyPages.pause();
			StrategyPages.titleButton(rule.getWindow().getDecorView(), 0).performClick();
			HostLogin.await(() -> ShadowDialog.getLatestDialog() instanceof PromptDialog && ShadowDialog.getLatestDialog().isShowing());
			// The prompt's left button dismisses it, staying out of the next steps.
			ShadowDialog.getLatestDialog().findViewById(R.id.prompt_btn_left).performClick();
			String sid = rule.strategyId;
			assertTrue(expression(pages, sid), expression(pages, sid).contains("07:30;1,3"));

			HostLogin.await(() -> pages.item("起床") != null);
			pages.item("起床").findViewById(R.id.item_layout).performClick();
			// The item tap starts the menu for a result, and that intent opens MenuStrategy.
			MenuStrategy menu = Robolectric.buildActivity(MenuStrategy.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
			menu.findViewById(R.id.dialog_pick_edit).findViewById(R.id.pick_btn).performClick();
			Intent ruleIntent = shadowOf(menu).getNextStartedActivity();
			StrategyRule shown = Robolectric.buildActivity(StrategyRule.class, ruleIntent).setup().get();
			View more = StrategyPages.titleButton(shown.getWindow().getDecorView(), 0);
			// The more button is waited for because the page shows it only once the strategy has
			// loaded.
			HostLogin.await(() -> more.isShown());
			more.performClick();
			ShadowActivity.IntentForResult upIntent = shadowOf(shown).getNextStartedActivityForResult();
			MenuSenceUPEdit up = Robolectric.buildActivity(MenuSenceUPEdit.class, upIntent.intent).setup().get();
			// The menu's edit item returns a result that moves the rule page into edit mode.
			up.findViewById(R.id.sence_edit).findViewById(R.id.pick_btn).performClick();
			shadowOf(shown).receiveResult(upIntent.intent, shadowOf(up).getResultCode(), shadowOf(up).getResultIntent());
			// The trigger page must open on hour 7, then it is set to 8:15 on Friday only (index
			// 4, kept as 5).
			assertEquals(7, setTrigger(shown, 8, 15, 4));
			EditText name = (EditText) shown.findViewById(R.id.top_rule_name);
			assertEquals("起床", name.getText().toString());
			name.setText("");
			StrategyPages.pause();
			// With a blank name the same button must show the strategy_name_null toast instead of
			// saving.
			more.performClick();
			assertEquals(shown.getString(R.string.strategy_name_null), ShadowToast.getTextOfLatestToast());
			name.setText("晨练");
			StrategyPages.pause();
			more.performClick();
			// saved: the page shows the strategy again, as the gateway now keeps it
			HostLogin.await(() -> shown.uiState == EditMode.view);
			assertEquals("晨练", name.getText().toString());
			// The gateway keeps Name Base64 over UTF-8, like sub-device names.
			assertEquals("晨练", new String(Base64.getDecoder().decode(pages.gateway.row("_swScenceT", sid).get("Name")), StandardCharsets.UTF_8));
			assertTrue(expression(pages, sid), expression(pages, sid).contains("08:15;5"));
			// The old time must be gone, not kept beside the new one.
			assertFalse(expression(pages, sid).contains("07:30"));
			// After the tab's first right title button is tapped, the list must show the new name
			// and not the old one.
			StrategyPages.titleButton(main.getWindow().getDecorView(), 0).performClick();
			HostLogin.await(() -> pages.item("晨练") != null && pages.item("起床") == null);
		} finally {
			pages.close();
		}
	}
}
