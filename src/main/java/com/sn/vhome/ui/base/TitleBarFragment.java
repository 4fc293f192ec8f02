/*
 * Fragment with a title bar. bindViews finds the title bar, runs initViews, marks the views as
 * inflated and applies the stored theme. onSelected colours the title bar only after inflation and
 * while isVisibleToUser is true, then always passes the theme to applyTheme. When hasTitleBarClick
 * is true (it is false by default), the left button finishes the host activity.
 */
package com.sn.vhome.ui.base;

import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.ui.callback.SelectionListener;
import com.sn.vhome.ui.mode.AppTheme;
import com.sn.vhome.widgets.OnLeftButtonClickListener;
import com.sn.vhome.widgets.TitleBar;

public abstract class TitleBarFragment extends BaseFragment implements SelectionListener {

    private TitleBar titleBar;
    private boolean hasInflated;

    private void initTitleBar(View view) {
        if (needsTitleBar()) {
            titleBar = (TitleBar) view.findViewById(R.id.titlebar);
            if (hasTitleBarClick()) {
                titleBar.setOnTitleBtnOnClickListener(new OnLeftButtonClickListener() {
                    @Override
                    public void onLeftBtnClick(View v) {
                        getActivity().finish();
                    }
                });
            }
        }
    }

    protected abstract void initViews(View view);

    @Override
    public void onSelected(AppTheme theme, boolean showToast) {
        // hasInflated keeps theme changes that arrive before bindViews from touching a title bar
        // that is not there yet.
        if (hasInflated && isVisibleToUser()) {
            if (titleBar != null) {
                titleBar.setTitleBarBackgroundColor(getResources().getColor(theme.getColorRes()));
            }
        }
        applyTheme(theme, showToast);
    }

    /** Pages that follow the theme themselves override this. */
    protected void applyTheme(AppTheme theme, boolean showToast) {
    }

    @Override
    public void bindViews(View view) {
        initTitleBar(view);
        initViews(view);
        // Set before onSelected so the first theme pass colours the title bar.
        hasInflated = true;
        onSelected(AppTheme.load(), false);
    }

    protected boolean isVisibleToUser() {
        return true;
    }

    public TitleBar getTitleBar() {
        return titleBar;
    }

    /** The title bar, under the names some pages use for it. */
    protected TitleBar titleBar() {
        return titleBar;
    }

    protected TitleBar createProgressDialog() {
        return titleBar;
    }

    protected boolean needsTitleBar() {
        return true;
    }

    protected boolean hasTitleBarClick() {
        return false;
    }
}
