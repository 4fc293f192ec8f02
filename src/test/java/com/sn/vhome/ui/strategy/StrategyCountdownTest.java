/*
 * Adds a countdown strategy through the add dialog, StrategyRule and DialogRuleSelect, which sets
 * the trigger's count. The count page's result is handed back to the rule page by hand, and the
 * trigger row is then rebuilt to read its description. After saving, the gateway row's Enable
 * column is read before and after the prompt's switch-on button. The Expression column is then
 * decoded to find the count.
 */
package com.sn.vhome.ui.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;

/**
 * A countdown strategy added from the tab's "+": its trigger page refuses an empty count, takes
 * 15; the rule page shows it; saved, the page's prompt switches it on, and the gateway keeps it
 * on with its count.
 */
@RunWith(RobolectricTestRunner.class)
public class StrategyCountdownTest {
	@Test
	public void countdownStrategyAddedAndSwitchedOn() throws Exception {
		StrategyPages pages = new StrategyPages();
		try {
			Main main = pages.openTab();
			HostLogin.await(() -> pages.item(main.getString(R.string.event_source_sleep)) != null);
			StrategyPages.titleButton(main.getWindow().getDecorView(), 1).performClick();
			DialogStrategyAdd dialog = Robolectric.buildActivity(DialogStrategyAdd.class, shadowOf(main).getNextStartedActivity()).setup().get();
			// Row 2 of the add dialog is the countdown kind.
			StrategyPages.tapRow((ListView) dialog.findViewById(R.id.listView), 2);
			StrategyRule rule = Robolectric.buildActivity(StrategyRule.class, shadowOf(dialog).getNextStartedActivity()).setup().get();

			ListView triggers = (ListView) rule.findViewById(R.id.listView_defence);
			// A fresh row view for trigger 0 is built and clicked; the rule page then asks
			// DialogRuleSelect for a result.
			triggers.getAdapter().getView(0, null, triggers).findViewById(R.id.item_layout).performClick();
			ShadowActivity.IntentForResult selectFor = shadowOf(rule).getNextStartedActivityForResult();
			DialogRuleSelect select = Robolectric.buildActivity(DialogRuleSelect.class, selectFor.intent).setup().get();
			EditText count = (EditText) select.findViewById(R.id.range_edit);
			// The field is cleared first, so the empty count is tested whatever the page filled
			// in.
			count.setText("");
			StrategyPages.titleButton(select.getWindow().getDecorView(), 0).performClick();
			assertEquals(select.getString(R.string.rule_value_null_error), ShadowToast.getTextOfLatestToast());
			count.setText("15");
			StrategyPages.pause();
			StrategyPages.titleButton(select.getWindow().getDecorView(), 0).performClick();
			// The count page's own result code and intent go back to the rule page, which then
			// updates trigger 0.
			shadowOf(rule).receiveResult(selectFor.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
			TextView desc = (TextView) triggers.getAdapter().getView(0, null, triggers).findViewById(R.id.item_desc);
			// The row is built anew from the adapter, so its text shows the returned count: 15
			// gives "15" followed by the second string.
			assertEquals("15" + rule.getString(R.string.second), desc.getText().toString());

			((EditText) rule.findViewById(R.id.top_rule_name)).setText("煮蛋");
			StrategyPages.pause();
			StrategyPages.titleButton(rule.getWindow().getDecorView(), 0).performClick();
			HostLogin.await(() -> ShadowDialog.getLatestDialog() instanceof PromptDialog && ShadowDialog.getLatestDialog().isShowing());
			// The id is read once the prompt shows; by then the gateway row exists with Enable
			// "0", still off.
			String sid = rule.strategyId;
			assertEquals("0", pages.gateway.row("_swScenceT", sid).get("Enable"));
			// The right button switches the strategy on; once the page finishes, Enable must read
			// "1".
			ShadowDialog.getLatestDialog().findViewById(R.id.prompt_btn_right).performClick();
			HostLogin.await(() -> rule.isFinishing());
			assertEquals("1", pages.gateway.row("_swScenceT", sid).get("Enable"));
			String expression = new String(Base64.getDecoder().decode(pages.gateway.row("_swScenceT", sid).get("Expression")), StandardCharsets.UTF_8);
			// The count is kept in the decoded Expression as a quoted "15".
			assertTrue(expression, expression.contains("\"15\""));
		} finally {
			pages.close();
		}
	}
}
