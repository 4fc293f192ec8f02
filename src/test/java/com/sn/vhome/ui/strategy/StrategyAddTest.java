/*
 * Walks the one-click add flow: Main's tab, the add dialog, StrategyRule, then back to the tab.
 * Each activity is built from the Intent the previous one started, read from its shadow. The rule
 * page's confirm is clicked twice, first with no name to see the refusal, then with a name. The
 * saved strategy is then awaited on the tab through StrategyPages.item.
 */
package com.sn.vhome.ui.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
 * A one-click strategy added from the strategy tab's "+" (add dialog, then the rule page): a blank
 * name is refused on the page; once named, the gateway keeps it and the tab shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class StrategyAddTest {
	@Test
	public void addedStrategyIsShownOnTheTab() throws Exception {
		StrategyPages pages = new StrategyPages();
		try {
			Main main = pages.openTab();
			// The "+" is pressed only once the tab shows the strategy named by event_source_sleep,
			// so its list has loaded first.
			HostLogin.await(() -> pages.item(main.getString(R.string.event_source_sleep)) != null);
			// the title's "+", then the one-click kind in the add dialog
			StrategyPages.titleButton(main.getWindow().getDecorView(), 1).performClick();
			Intent add = shadowOf(main).getNextStartedActivity();
			assertEquals(DialogStrategyAdd.class.getName(), add.getComponent().getClassName());
			DialogStrategyAdd dialog = Robolectric.buildActivity(DialogStrategyAdd.class, add).setup().get();
			// Row 0 of the add dialog is the one-click kind.
			StrategyPages.tapRow((ListView) dialog.findViewById(R.id.listView), 0);
			Intent ruleIntent = shadowOf(dialog).getNextStartedActivity();
			assertEquals(StrategyRule.class.getName(), ruleIntent.getComponent().getClassName());
			StrategyRule rule = Robolectric.buildActivity(StrategyRule.class, ruleIntent).setup().get();
			// Index 0 in the rule page's title is its confirm button, while on Main index 1 is the
			// "+".
			View confirm = StrategyPages.titleButton(rule.getWindow().getDecorView(), 0);
			// no name: the page says so and sends nothing
			confirm.performClick();
			// The blank name is caught on the page itself with the strategy_name_null toast.
			assertEquals(rule.getString(R.string.strategy_name_null), ShadowToast.getTextOfLatestToast());
			((EditText) rule.findViewById(R.id.top_rule_name)).setText("回家");
			StrategyPages.pause();
			confirm.performClick();
			// added: the page asks whether to run it now; not now closes it
			HostLogin.await(() -> ShadowDialog.getLatestDialog() instanceof PromptDialog && ShadowDialog.getLatestDialog().isShowing());
			ShadowDialog.getLatestDialog().findViewById(R.id.prompt_btn_left).performClick();
			// Declining to run it now finishes the page at once, with no wait.
			assertTrue(rule.isFinishing());
			// The tab shows the new strategy only after the gateway answers, so it is polled.
			HostLogin.await(() -> pages.item("回家") != null);
		} finally {
			pages.close();
		}
	}
}
