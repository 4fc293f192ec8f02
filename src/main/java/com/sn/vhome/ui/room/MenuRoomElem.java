/*
 * Menu for one room element with cancel, delete, bind image, bind text and edit items, all handled
 * by RoomElemMenuListener. The element record comes from the intent. A missing record or electrics
 * type closes the menu with an error toast. Device-type elements lose the edit option.
 */
package com.sn.vhome.ui.room;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.ResRecord;
import com.sn.vhome.ui.base.PlainBaseActivity;
import com.sn.vhome.widgets.ItemPickLayout;

public class MenuRoomElem extends PlainBaseActivity {

    /**
     * Record of the element this menu acts on; listeners read it.
     */
    ResRecord resRecord;

    @Override
    public int getLayoutRes() {
        return R.layout.menu_room_elem;
    }

    @Override
    public void handleIntent(Intent intent) {
        resRecord = (ResRecord) intent.getSerializableExtra(IntentKey.classRecord.getKey5());
    }

    @Override
    public void initView() {
        ItemPickLayout cancelLayout = (ItemPickLayout) this.findViewById(R.id.dialog_pick_cancel);
        ItemPickLayout deleteLayout = (ItemPickLayout) this.findViewById(R.id.dialog_pick_delete);
        ItemPickLayout imgBindLayout = (ItemPickLayout) this.findViewById(R.id.dialog_pick_bind_image);
        ItemPickLayout txtBindLayout = (ItemPickLayout) this.findViewById(R.id.dialog_pick_bind_text);
        ItemPickLayout editLayout = (ItemPickLayout) this.findViewById(R.id.dialog_pick_edit);

        RoomElemMenuListener listener = new RoomElemMenuListener(this);
        cancelLayout.setOnClickListener(listener);
        editLayout.setOnClickListener(listener);
        deleteLayout.setOnClickListener(listener);
        imgBindLayout.setOnClickListener(listener);
        txtBindLayout.setOnClickListener(listener);
        // The listeners are attached before this check, but finish() closes the menu right after
        // the toast, so no item acts on a missing record.
        if (resRecord == null || resRecord.getElectricsType() == null) {
            showToast(R.string.params_error);
            finish();
        } else if (resRecord.getElectricsType().isDevice()) {
            this.findViewById(R.id.dialog_pick_edit_lyt).setVisibility(View.GONE);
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
        // Any touch that reaches the activity closes the menu and is consumed.
        this.finish();
        return true;
    }
}
