/*
 * Activity with a title bar. initView finds the title bar when needsTitleBar is true, runs the
 * initContent hooks, and then colours the title bar with the stored theme. Later theme changes
 * recolour the title bar, and recolour the status bar only when showToast is true. When
 * hasLeftButton is true, the left button shows and finishes the activity.
 */
package com.sn.vhome.ui.base;

import android.os.Bundle;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.ui.callback.SelectionListener;
import com.sn.vhome.ui.mode.AppTheme;
import com.sn.vhome.widgets.OnLeftButtonClickListener;
import com.sn.vhome.widgets.TitleBar;

public abstract class TitleBarActivity extends BaseActivity implements SelectionListener {
    private TitleBar titleBar;

    private void initTitleBar() {
        // The layout must contain a TitleBar with id titlebar.
        titleBar = (TitleBar) findViewById(R.id.titlebar);
        if (hasLeftButton()) {
            titleBar.setBackVisible(true);
            titleBar.setOnTitleBtnOnClickListener(new OnLeftButtonClickListener() {
                @Override
                public void onLeftBtnClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    public void onSelected(AppTheme theme, boolean showToast) {
        if (shouldColorTitleBar()) {
            // titleBar is null before initView or when needsTitleBar is false.
            if (titleBar != null) {
                titleBar.setTitleBarBackgroundColor(getResources().getColor(theme.getColorRes()));
            }

            if (showToast) {
                setStatusBarColor(theme.getColorRes());
            }
        }
    }

    @Override
    public void initView() {
        if (needsTitleBar()) {
            initTitleBar();
        }
        initContent();
        // Called after initContent so that pages that set up views there see the theme colour.
        onSelected(AppTheme.load(), false);
    }

    protected boolean shouldColorTitleBar() {
        return true;
    }

    /**
     * Builds the page below the title bar; pages name this step initContent, exitOnDoubleBack,
     * setupViews, setupContent, onInitView, onInitUI or onInit.
     */
    protected void initContent() {
        // Runs all six hooks in this order; this exitOnDoubleBack is its own empty hook here.
        exitOnDoubleBack();
        setupViews();
        setupContent();
        onInitView();
        onInitUI();
        onInit();
    }

    protected void exitOnDoubleBack() {
    }

    protected void setupContent() {
    }

    protected void onInitView() {
    }

    protected void onInitUI() {
    }

    protected void onInit() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public TitleBar getTitleBar() {
        return titleBar;
    }

    protected boolean hasLeftButton() {
        return true;
    }

    protected boolean needsTitleBar() {
        return true;
    }
}
