/*
 * Click handler that ends the menu with a result: it copies the menu's launching extras into a new
 * intent, sets the action's code as the result code, then finishes the menu.
 */
package com.sn.vhome.ui.base;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.ui.mode.MenuAction;
import com.sn.vhome.widgets.ClickListener;

class MenuResultListener implements ClickListener {

    final CommonMenu menu;
    final MenuAction resultProvider;

    MenuResultListener(CommonMenu menu, MenuAction resultProvider) {
        this.menu = menu;
        this.resultProvider = resultProvider;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.putExtras(menu.getIntent());
        menu.setResult(resultProvider.getCode(), intent);
        menu.finish();
    }
}
