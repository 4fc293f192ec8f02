/*
 * Tests that a simple device strategy with two door-sensor triggers and no delay picked saves
 * delay 0 on the gateway. Two trigger-only sensors join the hub, then the tab's add dialog opens
 * the rule page. A loop adds each sensor through the trigger picker, feeding the picker's result
 * back to the rule page. The strategy is saved under a name, and the stored Expression is decoded
 * and checked.
 */
package com.sn.vhome.ui.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.ui.main.Main;
import com.sn.vhome.widgets.PromptDialog;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * A simple device strategy added from the tab's "+" with two door sensors as triggers and the
 * delay never picked: the gateway keeps the rule's delay as 0.
 */
@RunWith(RobolectricTestRunner.class)
public class StrategySensorDelayTest {
	@Test
	public void twoTriggersWithoutDelayKeepDelayZero() throws Exception {
		StrategyPages pages = new StrategyPages();
		try {
			// Type "1" makes both sensors triggers only, so both appear in the trigger picker.
			pages.sensor("11", "10001", "1", "门磁");
			pages.sensor("12", "10001", "1", "后门");
			Main main = pages.openTab();
			// The built-in sleep item being listed shows the tab has loaded from the gateway.
			HostLogin.await(() -> pages.item(main.getString(R.string.event_source_sleep)) != null);
			// Index 1 of the tab's right title bar is the "+" button.
			StrategyPages.titleButton(main.getWindow().getDecorView(), 1).performClick();
			DialogStrategyAdd dialog = Robolectric.buildActivity(DialogStrategyAdd.class, shadowOf(main).getNextStartedActivity()).setup().get();
			// Row 3 of the add dialog is the simple device strategy.
			StrategyPages.tapRow((ListView) dialog.findViewById(R.id.listView), 3);
			StrategyRule rule = Robolectric.buildActivity(StrategyRule.class, shadowOf(dialog).getNextStartedActivity()).setup().get();

			for (int pick = 0; pick < 2; pick++) {
				// Paused before each add tap, since the previous loop's confirm tap was a moment
				// ago.
				StrategyPages.pause();
				rule.findViewById(R.id.defence_add_btn).performClick();
				ShadowActivity.IntentForResult selectFor = shadowOf(rule).getNextStartedActivityForResult();
				DialogRuleSelect select = Robolectric.buildActivity(DialogRuleSelect.class, selectFor.intent).setup().get();
				ListView sensors = (ListView) select.findViewById(R.id.listView);
				// Both joined sensors must be listed before a row is tapped; pick 0, then pick 1.
				HostLogin.await(() -> sensors.getAdapter().getCount() == 2);
				StrategyPages.tapRow(sensors, pick);
				StrategyPages.pause();
				StrategyPages.titleButton(select.getWindow().getDecorView(), 0).performClick();
				shadowOf(rule).receiveResult(selectFor.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
			}
			// Two rows show each pick was kept as its own trigger.
			assertEquals(2, ((ListView) rule.findViewById(R.id.listView_defence)).getAdapter().getCount());

			((EditText) rule.findViewById(R.id.top_rule_name)).setText("两门");
			StrategyPages.pause();
			StrategyPages.titleButton(rule.getWindow().getDecorView(), 0).performClick();
			// The prompt dialog appearing marks the save as done, and rule.strategyId then holds
			// the new id.
			HostLogin.await(() -> ShadowDialog.getLatestDialog() instanceof PromptDialog && ShadowDialog.getLatestDialog().isShowing());
			String expression = new String(Base64.getDecoder().decode(pages.gateway.row("_swScenceT", rule.strategyId).get("Expression")), StandardCharsets.UTF_8);
			// No delay was picked, so the rule keeps "0"; the message shows the whole Expression
			// on failure.
			assertTrue(expression, expression.contains("\"delay\":\"0\""));
		} finally {
			pages.close();
		}
	}
}
