/*
 * Shows a dialog-style screen for adding a device, and picks its layout from the network state and
 * the platform version. On Android 6.0 (API 23) or later, the device-search layout needs both a
 * connection and Wi-Fi; on older versions a connection alone is enough. In that case the QR-scan
 * row is hidden and the device search is started. Otherwise the type list is replaced by a QR-scan
 * row, a tip and buttons that open the system settings. Integer lists come in through the
 * WifiScanDispatcher callback, which is registered in loadData and removed in release, and are
 * passed on to a handler.
 */
package com.sn.vhome.ui.filepicker;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.service.callback.IntListCallback;
import com.sn.vhome.service.callback.WifiScanDispatcher;
import com.sn.vhome.ui.base.PlainBaseActivity;
import com.sn.vhome.utils.IntentRouter;
import com.sn.vhome.utils.NetworkState;

import java.util.ArrayList;
import java.util.List;

public class DialogAddDeviceTypes extends PlainBaseActivity implements View.OnClickListener, IntListCallback {

    ListView typeList;

    DeviceTypeAdapter adapter;

    List<Object> items;

    View cancelButton;

    TextView tipsText;

    /**
     * Shared dispatcher instance; this activity registers itself with it as an IntListCallback for
     * as long as it is loaded.
     */
    private WifiScanDispatcher service = WifiScanDispatcher.getInstance();

    /**
     * Default icon padding in pixels, used only until initView replaces it with the space_13
     * dimension.
     */
    int iconPadding = 20;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_add_device_types;
    }

    @Override
    public void handleIntent(Intent intent) {
    }

    /**
     * Can run on whichever thread the dispatcher uses, so the list goes to the handler as message
     * 255 instead of touching views here; arg1 is 1 for a refresh and 2 otherwise.
     */
    @Override
    public void onIntListLoaded(List<Integer> datas, boolean isRefresh) {
        // refresh datas
        if (isRefresh) {
            // On a refresh, the caller's list is emptied and refilled with two fixed values before
            // it is posted, so the handler receives that same list instance.
            datas.clear();
            datas.add(Integer.valueOf(10));
            datas.add(Integer.valueOf(-255));
        }
        // deliver the list to the handler
        Message msg = handler.obtainMessage(255);
        msg.obj = datas;
        if (isRefresh) {
            msg.arg1 = 1;
        } else {
            msg.arg1 = 2;
        }
        msg.sendToTarget();
    }

    /**
     * Receives the message-255 lists posted by onIntListLoaded; release clears its queue.
     */
    private Handler handler = new ScanResultHandler(this);

    @Override
    public void initView() {
        // find views
        typeList = (ListView) findViewById(R.id.listview);
        // set adapter
        items = new ArrayList<Object>();
        // Read before the adapter is built, so the scan-row padding in initListeners uses the
        // resource value rather than the default of 20.
        iconPadding = getResources().getDimensionPixelSize(R.dimen.space_13);
        adapter = new DeviceTypeAdapter(this, this, items);
        typeList.setAdapter(adapter);
        // find views and add listeners
        findViewById(R.id.tip_lyt).setOnClickListener(this);
        cancelButton = findViewById(R.id.dialog_cancel);
        cancelButton.setOnClickListener(this);
        tipsText = (TextView) findViewById(R.id.tips_text);
        typeList.setOnItemClickListener(new DeviceTypeItemClickListener(this));
    }

    /**
     * Expects initView to have run first, because it dereferences cancelButton, tipsText and
     * typeList and uses iconPadding, all of which are set there.
     */
    @Override
    public void initListeners() {
        boolean connected = NetworkState.isConnected(getApplicationContext());
        boolean wifi = NetworkState.isWifiConnected(getApplicationContext());

        boolean shouldUsingNexus;
        // From API 23 on, Wi-Fi is required in addition to a connection; below that, the Wi-Fi
        // state is ignored for choosing the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            shouldUsingNexus = true;
        } else {
            shouldUsingNexus = false;
        }

        // Example: on API 23, connected over mobile data without Wi-Fi, the condition is true &&
        // (false || false), which is false, so the scan row is shown. On API 21 the same state
        // gives true && true, so the device search starts.
        if (connected && (!shouldUsingNexus || shouldUsingNexus && wifi)) {
            findViewById(R.id.scan_type_item).setVisibility(View.GONE);
            findViewById(R.id.scan_divide).setVisibility(View.GONE);
            if (nexusService != null) {
                nexusService.startDeviceSearch();
            }
        } else {
            //处理扫码添加
            View singleItem = findViewById(R.id.scan_type_item);
            singleItem.setVisibility(View.VISIBLE);
            ImageView itemAva = (ImageView) singleItem.findViewById(R.id.item_ava);
            itemAva.setImageResource(R.drawable.titlebar_ic_scan);
            itemAva.setBackgroundResource(R.drawable.device_shape_circle_bg_gw);
            itemAva.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
            TextView itemName = (TextView) singleItem.findViewById(R.id.item_name);
            itemName.setText(R.string.scan_qrcode_add_device);
            singleItem.setOnClickListener(new ScanButtonClickListener(this));
            findViewById(R.id.scan_divide).setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);
            // Tip choice: API 23+ with no connection and no Wi-Fi gives tips3; API 23+ connected
            // but not on Wi-Fi gives tips2; every other case, including anything below API 23,
            // gives the generic tip.
            if (shouldUsingNexus && !connected && !wifi) {
                tipsText.setText(R.string.search_device_type_no_wifi_tips3);
            } else if (shouldUsingNexus && connected && !wifi) {
                tipsText.setText(R.string.search_device_type_no_wifi_tips2);
            } else {
                tipsText.setText(R.string.search_device_type_no_wifi_tips);
            }
            tipsText.setGravity(Gravity.CENTER);
            typeList.setVisibility(View.GONE);
            findViewById(R.id.tips_divide).setVisibility(View.GONE);
            findViewById(R.id.btn_lyt).setVisibility(View.VISIBLE);
            findViewById(R.id.cancel_btn).setOnClickListener(this);
            findViewById(R.id.open_btn).setOnClickListener(this);
        }
    }

    /**
     * Unregisters first so no new lists arrive, then drops every queued message so that none is
     * handled after release.
     */
    @Override
    public void release() {
        service.removeCallback(this);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void loadData() {
        service.addCallback(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_cancel:
                finish();
                break;
            case R.id.cancel_btn:
                finish();
                break;
            // Uses the same API-23 split as initListeners: below API 23, or when there is no
            // connection or Wi-Fi is up, Wi-Fi settings open. Only API 23+ with a connection but
            // no Wi-Fi opens location settings. The dialog finishes in every case.
            case R.id.open_btn:
                boolean connected = NetworkState.isConnected(getApplicationContext());
                boolean wifi = NetworkState.isWifiConnected(getApplicationContext());

                boolean shouldUsingNexus;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    shouldUsingNexus = true;
                } else {
                    shouldUsingNexus = false;
                }
                if (!shouldUsingNexus) {
                    IntentRouter.openWifiSettings(this);
                } else {
                    if (!connected) {
                        IntentRouter.openWifiSettings(this);
                    } else if (wifi) {
                        IntentRouter.openWifiSettings(this);
                    } else {
                        IntentRouter.openLocationSettings(this);
                    }
                }
                finish();
                break;
        }
    }

    /**
     * Activity-level touch events only reach here when no child view consumed them, so any touch
     * outside the handled views closes the dialog. Returning true marks the event as handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

}
