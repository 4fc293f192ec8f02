/*
 * Drives Settings and the theme grid under Robolectric. Settings is built and its label must show
 * the default theme's name. The click on the theme row gives the started intent, and UIThemeConf
 * is built from it. A tap on the fourth grid cell must move the check mark and keep Theme3.
 * Settings, paused and resumed, must then show Theme3's name.
 */
package com.sn.vhome.ui.settings.theme;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.ui.mode.AppTheme;
import com.sn.vhome.ui.settings.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Theme: Settings' theme row opens the theme grid with the current theme checked; the theme tapped
 * there is checked and kept, and Settings shows its name.
 */
@RunWith(RobolectricTestRunner.class)
public class UIThemeConfTest {

	@Test
	public void tappedThemeIsKeptAndNamed() {
		ActivityController<Settings> settingsPage = Robolectric.buildActivity(Settings.class).setup();
		Settings settings = settingsPage.get();
		TextView name = (TextView) settings.findViewById(R.id.settings_theme_text);
		assertEquals(settings.getString(AppTheme.Default.getNameRes()), name.getText().toString());
		settings.findViewById(R.id.settings_theme_item).performClick();
		// The intent Settings started on the row click is taken from its shadow, so UIThemeConf
		// gets the same extras Settings gave it.
		UIThemeConf page = Robolectric.buildActivity(UIThemeConf.class, shadowOf(settings).getNextStartedActivity()).setup().get();

		GridView grid = (GridView) page.findViewById(R.id.gridView);
		// Robolectric does not lay out the grid, so populateItems creates the child views; without
		// it getChildCount is 0 and getChildAt has nothing to return.
		shadowOf(grid).populateItems();
		assertEquals(AppTheme.values().length, grid.getChildCount());
		assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.item_check).getVisibility());
		grid.getChildAt(3).findViewById(R.id.item_layout).performClick();
		// The grid is populated again after the tap, so the rows read next show the new check
		// states.
		shadowOf(grid).populateItems();
		assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.item_check).getVisibility());
		assertEquals(View.VISIBLE, grid.getChildAt(3).findViewById(R.id.item_check).getVisibility());
		assertEquals(AppTheme.Theme3, AppTheme.load());

		// The pause and resume cycle lets Settings read the kept theme on resume; the same
		// TextView found before is read again.
		settingsPage.pause().resume();
		assertEquals(settings.getString(AppTheme.Theme3.getNameRes()), name.getText().toString());
	}
}
