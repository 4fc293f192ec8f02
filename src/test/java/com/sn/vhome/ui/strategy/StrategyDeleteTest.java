/*
 * Seeds two one-click strategies, opens the menu of one from the tab and picks delete. The menu
 * only finishes with a result. That result is handed to Main by hand, and Main then shows its own
 * prompt naming the strategy. Confirming makes the tab drop that strategy once the gateway
 * answers, while the other stays listed.
 */
package com.sn.vhome.ui.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.model.ne500.Ne500Defines.StrategyType;
import com.sn.vhome.ui.main.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * A strategy deleted from its menu on the strategy tab: the menu's delete comes back to the tab,
 * which asks first, then the gateway drops it and the tab no longer shows it; the other stays.
 */
@RunWith(RobolectricTestRunner.class)
public class StrategyDeleteTest {
	@Test
	public void strategyDeletedFromItsMenuLeavesTheTab() throws Exception {
		StrategyPages pages = new StrategyPages();
		try {
			pages.addStrategy("回家", StrategyType.Onclick);
			pages.addStrategy("离家", StrategyType.Onclick);
			Main main = pages.openTab();
			HostLogin.await(() -> pages.item("回家") != null && pages.item("离家") != null);

			pages.item("回家").findViewById(R.id.item_layout).performClick();
			ShadowActivity.IntentForResult menuIntent = shadowOf(main).getNextStartedActivityForResult();
			assertEquals(MenuStrategy.class.getName(), menuIntent.intent.getComponent().getClassName());
			MenuStrategy menu = Robolectric.buildActivity(MenuStrategy.class, menuIntent.intent).setup().get();
			menu.findViewById(R.id.dialog_pick_delete).findViewById(R.id.pick_btn).performClick();
			// Delete finishes the menu right away; the deletion itself is left to Main.
			assertTrue(menu.isFinishing());
			// Results are not delivered between built activities, so the menu's code and intent
			// are passed to Main's onActivityResult here.
			shadowOf(main).receiveResult(menuIntent.intent, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());

			Dialog prompt = ShadowDialog.getLatestDialog();
			assertTrue(prompt.isShowing());
			// The prompt names the strategy through the delete_prompt format.
			assertEquals(main.getString(R.string.delete_prompt, "回家"), ((TextView) prompt.findViewById(R.id.prompt_msg)).getText().toString());
			prompt.findViewById(R.id.prompt_btn_right).performClick();
			HostLogin.await(() -> pages.item("回家") == null);
			// The other strategy must still be shown after the deletion.
			assertNotNull(pages.item("离家"));
		} finally {
			pages.close();
		}
	}
}
