/*
 * Click handler that closes the given menu by calling its finish method.
 */
package com.sn.vhome.ui.base;

import android.view.View;

import com.sn.vhome.widgets.ClickListener;

class MenuCloseListener implements ClickListener {

    final CommonMenu menu;

    MenuCloseListener(CommonMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View view) {
        menu.finish();
    }
}
