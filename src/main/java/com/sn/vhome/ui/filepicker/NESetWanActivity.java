/*
 * Guides the user through setting a device to wired WAN mode and then hands off to
 * NEWifiSetProcess. exitOnDoubleBack wires the title back button and the next button and picks the
 * help layout by device type; next starts the process screen for a result with gwMode set to wan.
 * When that screen returns RESULT_OK, this one passes RESULT_OK to its own caller and finishes, so
 * the flow closes together. On the back key, the phone is pointed back to the SSID it arrived
 * with.
 */
package com.sn.vhome.ui.filepicker;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.gateway.GwConfigKey;
import com.sn.vhome.gateway.NetworkType2;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.service.codec.WifiHelper;
import com.sn.vhome.ui.base.TitleBarActivity;

public class NESetWanActivity extends TitleBarActivity implements View.OnClickListener {
    private String did;
    private int deviceType;

    /**
     * SSID passed in by the caller; the back key reconnects to it when the phone is on a different
     * network.
     */
    String ssid;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ne_set_wan;
    }

    @Override
    public void initData(Intent intent) {
        did = this.getIntent().getStringExtra(IntentKey.did.getKey5());
        deviceType = this.getIntent().getIntExtra(IntentKey.type.getKey5(),2);
        ssid = this.getIntent().getStringExtra(IntentKey.ssid.getKey5());
    }

    @Override
    protected void exitOnDoubleBack() {
        this.getTitleBar().setTitleRes(R.string.settings_guide_title, true);
        this.getTitleBar().setOnTitleBtnOnClickListener(new WanBackClickListener(this));

        findViewById(R.id.next_btn).setOnClickListener(this);
        // Type 4 gets the ne help layout; every other type, including the default 2, gets the nr
        // one.
        switch (deviceType) {
            case 4:
                findViewById(R.id.ne_help_lyt).setVisibility(View.VISIBLE);
                findViewById(R.id.nr_help_lyt).setVisibility(View.GONE);
                break;
            default:
                findViewById(R.id.ne_help_lyt).setVisibility(View.GONE);
                findViewById(R.id.nr_help_lyt).setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            // 255 is the request code onClick uses for NEWifiSetProcess; other request codes and
            // non-OK results are ignored.
            case 255:
            {
                if(resultCode == RESULT_OK ) {
                    this.setResult(RESULT_OK);
                    this.finish();
                }
                break;
            }
            default:
            {
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if(!checkClickInterval()) {
            return;
        }
        switch (v.getId()){
            case R.id.next_btn:{
                Intent intent = new Intent(this, NEWifiSetProcess.class);
                intent.putExtra(IntentKey.did.getKey5(), did);
                intent.putExtra(IntentKey.type.getKey5(),deviceType);

                intent.putExtra(GwConfigKey.gwMode.getValue(), NetworkType2.wan.getValue());

                startActivityForResult(intent, 255);
                break;
            }
            default:{
                break;
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            //检查wifi网络
            String connected = WifiHelper.getInstance(getApplicationContext()).getCurrentSsid();
            // A blank or missing ssid, or one already connected, leaves Wi-Fi alone; otherwise
            // connectWifi is called with an empty password before the normal back handling runs.
            if(ssid != null && ssid.trim().length() > 0 && !ssid.equals(connected)) {
                WifiHelper.getInstance(getApplicationContext()).connectWifi(ssid, "");
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onServiceReady() {
    }

    @Override
    public void release() {
    }

    @Override
    public void registerListeners() {

    }

}
