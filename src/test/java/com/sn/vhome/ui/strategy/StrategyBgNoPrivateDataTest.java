/*
 * Seeds a one-click strategy through StrategyPages, then rewrites its gateway row without the Prv
 * column before the tab is opened. The background is picked through the same MenuStrategy and
 * StrategyBgSelect hops as in StrategyBgSelectTest. The row's Prv and the tab's icon are then
 * checked.
 */
package com.sn.vhome.ui.strategy;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.ImageView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.model.ne500.Ne500Defines.StrategyBg;
import com.sn.vhome.model.ne500.Ne500Defines.StrategyType;
import com.sn.vhome.ui.main.Main;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * StrategyBgSelectTest's job for a strategy that the gateway keeps without private data (as another
 * client leaves it): the picked background still reaches the gateway and the tab shows it. Its own
 * class, as the app keeps its connection in statics (one logged-in case a JVM).
 */
@RunWith(RobolectricTestRunner.class)
public class StrategyBgNoPrivateDataTest {
	@Test
	public void backgroundOfAStrategyWithoutPrivateDataIsKept() throws Exception {
		StrategyPages pages = new StrategyPages();
		try {
			String id = pages.addStrategy("回家", StrategyType.Onclick);
			// The row is read, Prv is dropped from the map and the map is joined again, so the
			// gateway holds the strategy without private data.
			Map<String, String> row = pages.gateway.row("_swScenceT", id);
			row.remove("Prv");
			pages.gateway.join("_swScenceT", row);
			// The tab is opened only after the row is rewritten, so it loads the strategy as
			// rewritten.
			Main main = pages.openTab();
			HostLogin.await(() -> pages.item("回家") != null);

			pages.item("回家").findViewById(R.id.item_layout).performClick();
			ShadowActivity.IntentForResult menuFor = shadowOf(main).getNextStartedActivityForResult();
			MenuStrategy menu = Robolectric.buildActivity(MenuStrategy.class, menuFor.intent).setup().get();
			menu.findViewById(R.id.dialog_pick_change_bg).findViewById(R.id.pick_btn).performClick();
			StrategyBgSelect page = Robolectric.buildActivity(StrategyBgSelect.class, shadowOf(menu).getNextStartedActivity()).setup().get();
			GridView bgs = (GridView) page.findViewById(R.id.gridview);
			// bg3's ordinal is used as the grid position, which matches only if the grid lists
			// StrategyBg in enum order; index 0 in the title then confirms.
			bgs.getAdapter().getView(StrategyBg.bg3.ordinal(), null, bgs).findViewById(R.id.item_image).performClick();
			StrategyPages.titleButton(page.getWindow().getDecorView(), 0).performClick();
			HostLogin.await(() -> page.isFinishing());

			String kept = pages.gateway.row("_swScenceT", id).get("Prv");
			// Prv is checked for null first, so a missing column fails the assertion instead of
			// throwing in the decoder; the message shows the row as it was joined without Prv.
			assertTrue(row.toString(), kept != null
					&& new String(Base64.getDecoder().decode(kept), StandardCharsets.UTF_8).contains("\"" + StrategyBg.bg3.getKey() + "\""));
			// The icon is compared by the resource id its drawable was created from, as the shadow
			// records it.
			HostLogin.await(() -> shadowOf(((ImageView) pages.item("回家").findViewById(R.id.item_image)).getDrawable())
					.getCreatedFromResId() == StrategyBg.bg3.getRes());
		} finally {
			pages.close();
		}
	}
}
