/*
 * Shows every AppTheme in a grid and marks the stored one. A newly tapped theme is saved through
 * ThemeSelectListener.
 */
package com.sn.vhome.ui.settings.theme;

import android.content.Intent;
import android.widget.GridView;

import com.sn.vhome.R;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.ui.mode.AppTheme;

import java.util.ArrayList;
import java.util.List;

public class UIThemeConf extends TitleBarActivity {
    private GridView themeGrid;
    /**
     * Package-private so ThemeSelectListener can reach it.
     */
    ThemeGridAdapter themeAdapter;

    private List<AppTheme> getThemeList() {
        List<AppTheme> list = new ArrayList<AppTheme>();
        // values() returns the constants in declaration order, so the grid order follows the enum.
        final AppTheme[] themes = AppTheme.values();
        for (AppTheme theme : themes) {
            list.add(theme);
        }
        return list;
    }

    @Override
    public int getKey5() {
        return R.layout.activity_settings_theme;
    }

    @Override
    public void handleIntent(Intent intent) {
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void release() {
    }

    @Override
    public void loadData() {
    }

    @Override
    protected void exitOnDoubleBack() {
        getTitleBar().setTitleRes(R.string.theme, true);
        themeGrid = (GridView) findViewById(R.id.gridView);
        themeAdapter = new ThemeGridAdapter(this, getThemeList());
        // The stored theme is marked before the adapter is attached, so the first draw already
        // shows its check.
        themeAdapter.setSelectedPosition(AppTheme.load().getIndex());
        themeGrid.setAdapter(themeAdapter);
        themeAdapter.setItemClickListener(new ThemeSelectListener(this));
    }
}
