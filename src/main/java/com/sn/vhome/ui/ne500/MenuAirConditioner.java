/*
 * Builds a pick menu from the names in the "UIMENU_LIST" extra. Each name becomes one inflated row
 * for its AirConditionerValue, labelled with that value's getName text and given a
 * ResultClickListener carrying the value. Cancel, and any touch the rows leave unhandled, finish
 * the screen.
 */
package com.sn.vhome.ui.ne500;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.sn.vhome.R;
import com.sn.vhome.model.ne500.Ne500Defines.AirConditionerValue;
import com.sn.vhome.ui.base.PlainBaseActivity;
import com.sn.vhome.widgets.ItemPickLayout;

import java.util.ArrayList;

public class MenuAirConditioner extends PlainBaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.menu_common;
    }

    @Override
    public void handleIntent(Intent intent) {
    }

    @Override
    public void initView() {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.menu_content);
        ItemPickLayout cancel = (ItemPickLayout) findViewById(R.id.dialog_pick_cancel);

        cancel.setOnClickListener(new FinishOnClickListener(this));
        ArrayList<String> menuList = this.getIntent().getStringArrayListExtra("UIMENU_LIST");
        // The extra must be present, because the loop would throw on null. Each entry must exactly
        // match a AirConditionerValue constant name, or valueOf throws.
        for (String value : menuList) {
            AirConditionerValue menuValue = AirConditionerValue.valueOf(value);
            // Inflated with no parent, so the row is attached only by the addView below.
            View view = LayoutInflater.from(this).inflate(R.layout.layout_item_menu, null);
            ItemPickLayout item = (ItemPickLayout) view.findViewById(R.id.dialog_pick_item);
            item.setText(menuValue.getName());
            linearLayout.addView(view);
            item.setOnClickListener(new ResultClickListener(this, menuValue));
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
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }
}
