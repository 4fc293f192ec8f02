/*
 * A long press shows the text given at construction as a toast. Returning true consumes the press,
 * so no ordinary click follows.
 */
package com.sn.vhome.ui.settings;

import android.view.View;

/**
 * 关于界面-长按显示文本
 */
class AboutLongClickListener implements View.OnLongClickListener {
    final About about;
    final String text;

    AboutLongClickListener(About about, String string) {
        super();
        this.about = about;
        this.text = string;
    }

    @Override
    public boolean onLongClick(View v) {
        about.showToastText(text);
        return true;
    }
}
