/*
 * Dialog-style picker for a room background: a grid lists every BackgroundType except AutoCustom,
 * with one entry marked as selected, and confirm and cancel buttons in the title bar. The incoming
 * key picks the starting selection. A confirm listener and an item listener work on the shared
 * adapter. Tapping the transparent area closes the dialog.
 */
package com.sn.vhome.ui.room;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.Ne500Defines.BackgroundType;
import com.sn.vhome.ui.base.PlainActivity;

import java.util.ArrayList;
import java.util.List;

public class DialogRoomBg extends PlainActivity implements View.OnClickListener {

    RoomBgAdapter adapter;
    private GridView gridView;
    private List<BackgroundType> backgrounds;
    /**
     * Background key passed in by the caller; it may be null.
     */
    private String bgKey;

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_room_bg_edit;
    }

    @Override
    public void handleIntent(Intent intent) {
        bgKey = intent.getStringExtra(IntentKey.data.getKey5());
    }

    @Override
    public void initListeners() {
        // initListeners reads adapter, so it depends on exitOnDoubleBack having created it first.
        // With no key passed, bg1 starts selected.
        if (bgKey == null) {
            adapter.setSelectedKey(BackgroundType.bg1.getKey());
        } else {
            adapter.setSelectedKey(bgKey);
        }
    }

    @Override
    public void release() {
    }

    @Override
    public void loadData() {
    }

    @Override
    protected void exitOnDoubleBack() {
        findViewById(R.id.transparent_view).setOnClickListener(this);

        gridView = (GridView) findViewById(R.id.gridView);
        backgrounds = new ArrayList<>();
        this.fillBackgrounds();
        adapter = new RoomBgAdapter(this, backgrounds);
        gridView.setAdapter(adapter);
        adapter.setItemClickListener(new BackgroundTypeListener(this));

        getTitleBar().setTitleTag(R.string.edit_bg);
        getTitleBar().setLeftBtnImageRes(R.drawable.titlebar_ic_cancel_dark);
        getTitleBar().addRightImageButton(R.drawable.titlebar_ic_confirm_dark, new ConfirmClickListener(this));
    }

    private void fillBackgrounds() {
        for (BackgroundType v : BackgroundType.values()) {
            // AutoCustom is left out of the grid, so it cannot be picked from here.
            if (v != BackgroundType.AutoCustom) {
                backgrounds.add(v);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The transparent view covers the area around the dialog, so a tap outside closes it
            // without confirming.
            case R.id.transparent_view:
                finish();
                break;
        }
    }
}
