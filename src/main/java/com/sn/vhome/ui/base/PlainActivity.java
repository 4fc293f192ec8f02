/*
 * Leaves the title bar uncolored, skips the theme step and reports non-normal mode for pages built
 * on the title bar base.
 */
package com.sn.vhome.ui.base;

public abstract class PlainActivity extends TitleBarActivity {

    @Override
    protected boolean shouldColorTitleBar() {
        return false;
    }

    @Override
    protected boolean shouldSetTheme() {
        return false;
    }

    @Override
    protected boolean isNormalMode() {
        return false;
    }

}
