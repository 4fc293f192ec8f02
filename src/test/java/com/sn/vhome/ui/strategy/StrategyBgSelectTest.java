/*
 * Seeds two one-click strategies, opens the tab, and changes the background of one through
 * MenuStrategy and StrategyBgSelect. The result is checked in two places: the base64 Prv column of
 * that strategy's gateway row, and the icon the tab shows, read through shownBg. The second
 * strategy is the control and keeps the default background.
 */
package com.sn.vhome.ui.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.model.ne500.Ne500Defines.StrategyBg;
import com.sn.vhome.model.ne500.Ne500Defines.StrategyType;
import com.sn.vhome.ui.main.Main;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * A strategy's background changed from its menu (StrategyBgSelect): the gateway keeps the picked
 * background in the strategy's private data and the tab shows the strategy with it.
 */
@RunWith(RobolectricTestRunner.class)
public class StrategyBgSelectTest {
	/**
	 * Returns the resource id the item's icon drawable was created from, as Robolectric's drawable
	 * shadow records it, so icons compare as plain ints.
	 */
	private static int shownBg(StrategyPages pages, String name) {
		ImageView icon = (ImageView) pages.item(name).findViewById(R.id.item_image);
		return shadowOf(icon.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void pickedBackgroundIsKeptAndShown() throws Exception {
		StrategyPages pages = new StrategyPages();
		try {
			String id = pages.addStrategy("回家", StrategyType.Onclick);
			pages.addStrategy("离家", StrategyType.Onclick);
			Main main = pages.openTab();
			HostLogin.await(() -> pages.item("回家") != null && pages.item("离家") != null);
			// A strategy with no picked background shows bg0.
			assertEquals(StrategyBg.bg0.getRes(), shownBg(pages, "回家"));

			pages.item("回家").findViewById(R.id.item_layout).performClick();
			// The item click opens the menu for a result; only its intent is used here, since the
			// menu itself starts StrategyBgSelect.
			ShadowActivity.IntentForResult menuFor = shadowOf(main).getNextStartedActivityForResult();
			MenuStrategy menu = Robolectric.buildActivity(MenuStrategy.class, menuFor.intent).setup().get();
			menu.findViewById(R.id.dialog_pick_change_bg).findViewById(R.id.pick_btn).performClick();
			Intent open = shadowOf(menu).getNextStartedActivity();
			assertEquals(StrategyBgSelect.class.getName(), open.getComponent().getClassName());
			StrategyBgSelect page = Robolectric.buildActivity(StrategyBgSelect.class, open).setup().get();
			GridView bgs = (GridView) page.findViewById(R.id.gridview);
			// bg3's ordinal is used as the adapter position, which matches only if the grid lists
			// StrategyBg in enum order.
			bgs.getAdapter().getView(StrategyBg.bg3.ordinal(), null, bgs).findViewById(R.id.item_image).performClick();
			StrategyPages.titleButton(page.getWindow().getDecorView(), 0).performClick();
			HostLogin.await(() -> page.isFinishing());

			// Prv is base64 of UTF-8 text, and it must name bg3 by its key in quotes.
			String kept = new String(Base64.getDecoder().decode(pages.gateway.row("_swScenceT", id).get("Prv")), StandardCharsets.UTF_8);
			assertTrue(kept, kept.contains("\"" + StrategyBg.bg3.getKey() + "\""));
			HostLogin.await(() -> shownBg(pages, "回家") == StrategyBg.bg3.getRes());
			// The other strategy still shows bg0, so the pick changed only the one strategy.
			assertEquals(StrategyBg.bg0.getRes(), shownBg(pages, "离家"));
		} finally {
			pages.close();
		}
	}
}
