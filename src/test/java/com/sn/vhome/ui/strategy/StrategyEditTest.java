package com.sn.vhome.ui.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.model.ne500.Ne500Defines.StrategyType;
import com.sn.vhome.ui.main.Main;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * A strategy edited from its row on the strategy tab (its menu, edit, then the rule page's menu,
 * edit): a blank name is refused; renamed, the gateway keeps the change, the page shows it again
 * and the tab lists the new name beside the other strategy.
 */
@RunWith(RobolectricTestRunner.class)
public class StrategyEditTest {
	@Test
	public void strategyRenamedOnItsRulePage() throws Exception {
		StrategyPages pages = new StrategyPages();
		try {
			String sid = pages.addStrategy("回家", StrategyType.Onclick);
			pages.addStrategy("离家", StrategyType.Onclick);
			Main main = pages.openTab();
			HostLogin.await(() -> pages.item("回家") != null && pages.item("离家") != null);

			pages.item("回家").findViewById(R.id.item_layout).performClick();
			ShadowActivity.IntentForResult menuIntent = shadowOf(main).getNextStartedActivityForResult();
			MenuStrategy menu = Robolectric.buildActivity(MenuStrategy.class, menuIntent.intent).setup().get();
			menu.findViewById(R.id.dialog_pick_edit).findViewById(R.id.pick_btn).performClick();
			Intent ruleIntent = shadowOf(menu).getNextStartedActivity();
			assertEquals(StrategyRule.class.getName(), ruleIntent.getComponent().getClassName());
			StrategyRule rule = Robolectric.buildActivity(StrategyRule.class, ruleIntent).setup().get();
			View more = StrategyPages.titleButton(rule.getWindow().getDecorView(), 0);
			HostLogin.await(() -> more.isShown());
			more.performClick();
			ShadowActivity.IntentForResult upIntent = shadowOf(rule).getNextStartedActivityForResult();
			MenuSenceUPEdit up = Robolectric.buildActivity(MenuSenceUPEdit.class, upIntent.intent).setup().get();
			up.findViewById(R.id.sence_edit).findViewById(R.id.pick_btn).performClick();
			shadowOf(rule).receiveResult(upIntent.intent, shadowOf(up).getResultCode(), shadowOf(up).getResultIntent());

			EditText name = (EditText) rule.findViewById(R.id.top_rule_name);
			assertEquals("回家", name.getText().toString());
			name.setText("");
			StrategyPages.pause();
			more.performClick();
			assertEquals(rule.getString(R.string.strategy_name_null), ShadowToast.getTextOfLatestToast());
			name.setText("晚安");
			StrategyPages.pause();
			more.performClick();
			// saved: the page shows the strategy again (its more button), under its new name
			HostLogin.await(() -> rule.uiState == com.sn.vhome.ui.mode.EditMode.view);
			assertEquals("晚安", name.getText().toString());
			assertEquals("晚安", new String(Base64.getDecoder().decode(pages.gateway.row("_swScenceT", sid).get("Name")), StandardCharsets.UTF_8));

			StrategyPages.titleButton(main.getWindow().getDecorView(), 0).performClick();
			HostLogin.await(() -> pages.item("晚安") != null && pages.item("回家") == null);
			assertNotNull(pages.item("离家"));
		} finally {
			pages.close();
		}
	}
}
