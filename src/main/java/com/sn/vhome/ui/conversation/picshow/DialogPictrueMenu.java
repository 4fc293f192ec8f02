/*
 * Picture menu whose visible items depend on menuType from the intent; tapping an item closes the
 * menu with a result code. The codes are 1 for share_vhome, 2 for copy, 3 for share_wx_fri, 4 for
 * share_wx_friCir, 5 for share_qq_fri and 6 for share_qzone. Cancel, and any touch off the items,
 * closes it without setting a code. It registers with EventDispatcher in loadData and unregisters
 * in release, and a device-info event closes it through DialogMenuHandler.
 */
package com.sn.vhome.ui.conversation.picshow;

import android.content.Intent;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.chat.WeChatShare;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.service.callback.MediaCalendarListener;
import com.sn.vhome.ui.base.PlainBaseActivity;
import com.sn.vhome.widgets.ClickListener;
import com.sn.vhome.widgets.ItemPickLayout;

public class DialogPictrueMenu extends PlainBaseActivity implements
        MediaCalendarListener, ClickListener {

    /**
     * Defaults to 1 when the intent has no type extra; initView reads it, so handleIntent has to
     * run before initView.
     */
    private int menuType = 1;

    private Handler menuHandler = new DialogMenuHandler(this);

    @Override
    public int getKey5() {
        return R.layout.dialog_picture_menu;
    }

    @Override
    public void handleIntent(Intent intent) {
        if (intent.hasExtra(IntentKey.type.getKey5())) {
            menuType = intent.getIntExtra(IntentKey.type.getKey5(), 1);
        }
    }

    @Override
    public void onDeviceInfo(String status, String msg,
            DeviceInfo2 deviceInfo) {
        menuHandler.sendEmptyMessage(255);
    }

    @Override
    public void initView() {
        // The two wx items are made visible only when WeChatShare reports isInstalled as true.
        WeChatShare weChatShare = WeChatShare.getInstance(getApplicationContext());
        boolean isWeChatInstalled = weChatShare.isInstalled();
        ItemPickLayout pickLayout = (ItemPickLayout) findViewById(R.id.picture_menu_share_wx_friCir);
        pickLayout.setOnClickListener(this);
        ((ItemPickLayout) findViewById(R.id.picture_menu_share_wx_fri))
                .setOnClickListener(this);
        ((ItemPickLayout) findViewById(R.id.picture_menu_share_vhome))
                .setOnClickListener(this);
        ((ItemPickLayout) findViewById(R.id.picture_menu_share_qq_fri))
                .setOnClickListener(this);
        ((ItemPickLayout) findViewById(R.id.picture_menu_share_qzone))
                .setOnClickListener(this);
        ((ItemPickLayout) findViewById(R.id.picture_menu_cancel))
                .setOnClickListener(this);
        ItemPickLayout itemPickLayout = (ItemPickLayout) findViewById(R.id.picture_menu_copy);
        itemPickLayout.setOnClickListener(this);

        // Type 1 shows share_vhome and copy, plus both wx items when installed. Type 2 shows only
        // the wx items when installed, and type 3 shows only share_wx_fri when installed. Any
        // other type, and every item not named here, keeps its layout visibility.
        if (menuType == 1) {
            if (isWeChatInstalled) {
                ((ItemPickLayout) findViewById(R.id.picture_menu_share_wx_fri)).setVisibility(View.VISIBLE);
                pickLayout.setVisibility(View.VISIBLE);
            }
            ((ItemPickLayout) findViewById(R.id.picture_menu_share_vhome)).setVisibility(View.VISIBLE);
            itemPickLayout.setVisibility(View.VISIBLE);
        } else if (menuType == 2) {
            if (isWeChatInstalled) {
                ((ItemPickLayout) findViewById(R.id.picture_menu_share_wx_fri)).setVisibility(View.VISIBLE);
                pickLayout.setVisibility(View.VISIBLE);
            }
        } else if (menuType == 3) {
            if (isWeChatInstalled) {
                ((ItemPickLayout) findViewById(R.id.picture_menu_share_wx_fri)).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void release() {
        EventDispatcher.getInstance().unregister(this);
    }

    @Override
    public void loadData() {
        EventDispatcher.getInstance().register(this);
    }

    @Override
    public void onClick(View v) {
        // A tap rejected by checkClickInterval sets no result and leaves the menu open.
        if (!checkClickInterval()) {
            return;
        }
        switch (v.getId()) {
            case R.id.picture_menu_share_wx_fri:
                setResult(3);
                finish();
                break;
            case R.id.picture_menu_share_wx_friCir:
                // Timeline sharing also needs isTimelineSupported; otherwise a toast is shown and
                // the menu stays open.
                WeChatShare wx = WeChatShare.getInstance(app);
                if (wx.isTimelineSupported()) {
                    setResult(4);
                    finish();
                } else {
                    showToast(R.string.share_wx_error_low_version);
                }
                break;
            case R.id.picture_menu_share_qq_fri:
                setResult(5);
                finish();
                break;
            case R.id.picture_menu_share_qzone:
                setResult(6);
                finish();
                break;
            case R.id.picture_menu_share_vhome:
                setResult(1);
                finish();
                break;
            case R.id.picture_menu_copy:
                setResult(2);
                finish();
                break;
            // Cancel finishes without setResult, so the caller gets the activity's default
            // cancelled result.
            case R.id.picture_menu_cancel:
                finish();
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }
}
