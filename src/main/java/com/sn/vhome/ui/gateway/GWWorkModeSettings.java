/*
 * Lets the user pick one of three gateway work modes (Default, AC, AP), shown as three rows whose
 * selected flag holds the current choice; getSelectedMode reads that choice back out of the views.
 * The starting selection comes from the intent's mode extra, and initListeners asks nexusService
 * for the gateway's current mode. loadData registers with the device and gateway dispatchers, and
 * release unregisters. Dispatcher callbacks for this device are not applied here but are posted as
 * numbered messages to GWWorkModeHandler. The confirm button in the title bar is wired to
 * GWWorkModeClickListener.
 */
package com.sn.vhome.ui.gateway;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.sn.vhome.R;
import com.sn.vhome.gateway.GwWorkMode;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.service.callback.ConfigListener;
import com.sn.vhome.service.callback.DeviceEventDispatcher;
import com.sn.vhome.service.callback.GatewayEventDispatcher;
import com.sn.vhome.service.callback.SettingsCallback;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.utils.IntentRouter;
import com.sn.vhome.utils.StringUtils;

import java.util.Map;

public class GWWorkModeSettings extends TitleBarActivity implements View.OnClickListener,
        SettingsCallback, ConfigListener {
    String nid;
    String did;
    String mode;
    private LinearLayout itemDefault;
    private LinearLayout itemAc;
    LinearLayout itemAp;
    private Handler handler = new GWWorkModeHandler(this);

    /**
     * Keeps exactly one row selected for Default, AC or AP. Any other constant falls to the
     * default branch and leaves the current selection unchanged.
     */
    private void updateSelection(GwWorkMode mode) {
        switch (mode) {
            case Default:
                itemDefault.setSelected(true);
                itemAc.setSelected(false);
                itemAp.setSelected(false);
                break;
            case AC:
                itemDefault.setSelected(false);
                itemAc.setSelected(true);
                itemAp.setSelected(false);
                break;
            case AP:
                itemDefault.setSelected(false);
                itemAc.setSelected(false);
                itemAp.setSelected(true);
                break;
            default:
                break;
        }
    }

    /**
     * Checks the rows in the order Default, AC, AP. It returns null when no row is selected, for
     * example when the intent carried no mode and the user has not tapped a row.
     */
    final GwWorkMode getSelectedMode() {
        return itemDefault.isSelected() ? GwWorkMode.Default :
                (itemAc.isSelected() ? GwWorkMode.AC :
                        (itemAp.isSelected() ? GwWorkMode.AP : null));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_gw_work_mode;
    }

    @Override
    public void handleIntent(Intent intent) {
        // Reads from getIntent() rather than the parameter. A missing extra leaves the field null,
        // and a null mode means no row is preselected.
        nid = getIntent().getStringExtra(IntentKey.nid.getKey());
        did = getIntent().getStringExtra(IntentKey.did.getKey());
        mode = getIntent().getStringExtra(IntentKey.mode.getKey());
    }

    @Override
    public void onConfigChanged(String nid, String did, String mac, String data) {
        // The match on did is null-safe and ignores case. Views are not touched here; the data
        // travels to the handler as message 254.
        if (StringUtils.equalsIgnoreCaseNullSafe(did, this.did)) {
            Message message = handler.obtainMessage(254);
            message.obj = data;
            message.sendToTarget();
        }
    }

    @Override
    public void onSettingChanged(String nid, String did, boolean isOn) {
        // Compares the incoming nid with this activity's did, and a null nid never matches; the
        // callback's did goes to the handler as message 252.
        if (nid != null && nid.equalsIgnoreCase(this.did)) {
            Message message = handler.obtainMessage(252);
            message.obj = did;
            message.sendToTarget();
        }
    }

    @Override
    public void onSettingsChanged(String nid, Map<String, String> names, boolean isOn) {
        if (nid != null && nid.equalsIgnoreCase(this.did)) {
            Message message = handler.obtainMessage(253);
            message.obj = names;
            message.sendToTarget();
        }
    }

    @Override
    public void onSettingRemoved(String nid) {
    }

    @Override
    public void initListeners() {
        // Disabling the AP row stops taps from selecting it, but updateSelection can still select
        // AP when the intent or the queried mode says so.
        itemAp.setEnabled(false);
        onConnected();
    }

    @Override
    public void onConfigUpdated(String jid, String did, String mac) {
        if (StringUtils.equalsIgnoreCaseNullSafe(did, this.did)) {
            handler.sendEmptyMessage(255);
        }
    }

    @Override
    public void release() {
        // Unregistering comes before clearing the queue, so no callback can post a new message
        // after the pending ones are removed.
        DeviceEventDispatcher.getInstance().unregister(this);
        GatewayEventDispatcher.getInstance().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void loadData() {
        DeviceEventDispatcher.getInstance().register(this);
        GatewayEventDispatcher.getInstance().register(this);
    }

    @Override
    protected void exitOnDoubleBack() {
        getTitleBar().setTitleTag(R.string.gw_work_mode);
        getTitleBar().setLeftBtnImageRes(R.drawable.titlebar_ic_cancel);
        getTitleBar().addRightImageButton(R.drawable.titlebar_ic_confirm, new GWWorkModeClickListener(this));

        itemDefault = (LinearLayout) findViewById(R.id.item_default);
        itemAc = (LinearLayout) findViewById(R.id.item_ac);
        itemAp = (LinearLayout) findViewById(R.id.item_ap);

        itemDefault.setOnClickListener(this);
        itemAc.setOnClickListener(this);
        itemAp.setOnClickListener(this);
        findViewById(R.id.text_shopping).setOnClickListener(this);

        if (mode != null) {
            updateSelection(GwWorkMode.fromValue(mode));
        }
    }

    @Override
    public void onSettingsReset() {
    }

    public void onConnected() {
        // Without a service nothing is queried, and the rows keep whatever the intent preselected.
        if (nexusService != null) {
            nexusService.queryWorkMode(did, true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_default:
                updateSelection(GwWorkMode.Default);
                break;

            case R.id.item_ap:
                updateSelection(GwWorkMode.AP);
                break;

            case R.id.item_ac:
                updateSelection(GwWorkMode.AC);
                break;
            // This text view shares the row click handler but only opens the shopping page through
            // IntentRouter.
            case R.id.text_shopping:
                IntentRouter.openShoppingPage(GWWorkModeSettings.this);
                break;
            default:
                break;
        }
    }

    // Touches not consumed by any view close the screen.
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        finish();
        return true;
    }
}
