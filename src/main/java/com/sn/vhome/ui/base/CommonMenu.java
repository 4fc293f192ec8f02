/*
 * Menu screen built from MenuAction names passed in the intent. Each name becomes one picker row
 * with its own result listener, below a cancel row. Touches that no row consumes close the screen.
 */
package com.sn.vhome.ui.base;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.sn.vhome.R;
import com.sn.vhome.ui.mode.MenuAction;
import com.sn.vhome.widgets.ItemPickLayout;

import java.util.List;

public class CommonMenu extends PlainBaseActivity {

    @Override
    public int getContentLayoutId() {
        return R.layout.menu_common;
    }

    @Override
    public void handleIntent(final Intent in) {
    }

    @Override
    public void initView() {
        LinearLayout menuContent = (LinearLayout) findViewById(R.id.menu_content);

        ItemPickLayout cancel = (ItemPickLayout) findViewById(R.id.dialog_pick_cancel);
        cancel.setOnClickListener(new MenuCloseListener(this));

        // The caller must supply this list; the rows follow its order.
        List<String> list = getIntent().getStringArrayListExtra("UIMENU_LIST");
        for (String name : list) {
            // Each name must match a MenuAction constant exactly, or valueOf throws.
            MenuAction action = MenuAction.valueOf(name);
            // Rows are inflated without a parent and then added to the menu container in list
            // order.
            View view = LayoutInflater.from(this).inflate(R.layout.layout_item_menu, null);
            ItemPickLayout pick = (ItemPickLayout) view.findViewById(R.id.dialog_pick_item);
            pick.setText(action.getLabelRes());
            menuContent.addView(view);
            // Each row gets its own listener bound to its action.
            pick.setOnClickListener(new MenuResultListener(this, action));
        }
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
    public boolean onTouchEvent(final MotionEvent event) {
        // This sees only touches not consumed by a view, so tapping outside the rows finishes the
        // menu.
        finish();
        return true;
    }

}
