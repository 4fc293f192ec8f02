/*
 * Bottom-sheet menu for a floor with cancel, delete, rename and add-floor items. All of them share
 * one FloorMenuClickListener, which works with the IDs and name read from the intent. Any touch
 * that reaches the activity closes it.
 */
package com.sn.vhome.ui.room;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.ui.base.PlainBaseActivity;
import com.sn.vhome.widgets.ItemPickLayout;

public class MenuFloor extends PlainBaseActivity {

    /**
     * Null when the menu opens without a selected floor; initView then hides part of the menu.
     */
    String floorId;
    String nid;
    String did;
    String name;

    @Override
    public int getLayoutRes() {
        return R.layout.menu_floor;
    }

    @Override
    public void handleIntent(Intent intent) {
        this.floorId = intent.getStringExtra(IntentKey.floorId.getKey5());
        this.nid = intent.getStringExtra(IntentKey.nid.getKey5());
        this.did = intent.getStringExtra(IntentKey.did.getKey5());
        this.name = intent.getStringExtra(IntentKey.name.getKey5());
    }

    @Override
    public void initView() {
        ItemPickLayout cancelLayout = (ItemPickLayout) this.findViewById(R.id.dialog_pick_cancel);
        ItemPickLayout deleteLayout = (ItemPickLayout) this.findViewById(R.id.dialog_pick_delete);
        ItemPickLayout renameLayout = (ItemPickLayout) this.findViewById(R.id.dialog_pick_rename);
        ItemPickLayout addFloorLayout = (ItemPickLayout) this.findViewById(R.id.dialog_pick_add_floor);

        FloorMenuClickListener listener = new FloorMenuClickListener(this);
        cancelLayout.setOnClickListener(listener);
        deleteLayout.setOnClickListener(listener);
        renameLayout.setOnClickListener(listener);
        addFloorLayout.setOnClickListener(listener);

        // With no floor, the dialog_visible_lyt group is hidden, so only the items outside that
        // group remain.
        if (floorId == null) {
            findViewById(R.id.dialog_visible_lyt).setVisibility(View.GONE);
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
        // Touches not consumed by a child view reach here, so tapping outside the items closes the
        // menu. Returning true consumes the event.
        this.finish();
        return true;
    }
}
