/*
 * Collects a Wi-Fi name and password for a device and passes them to NEWifiSetProcess in wifi
 * mode. exitOnDoubleBack wires the two edit boxes, the password visibility toggle, the SSID search
 * icon and the next button, and prefills the name from the intent. Two request codes are in play:
 * 255 returns a name picked in GWWifiSearch into the name box, and 254 returns from the process
 * screen, after which RESULT_OK is passed on and the activity finishes. On the back key, the phone
 * is reconnected to the SSID it arrived with.
 */
package com.sn.vhome.ui.filepicker;

import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.sn.vhome.R;
import com.sn.vhome.gateway.GwConfigKey;
import com.sn.vhome.gateway.NetworkType2;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.service.codec.WifiHelper;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.ui.gateway.GWWifiSearch;
import com.sn.vhome.utils.TextHelper;

public class NESetWifiActivity extends TitleBarActivity implements View.OnClickListener {
    private String did;
    private int deviceType;
    EditText ssidEdit;
   EditText pwdEdit;

    /**
     * SSID from the launching intent; onConnected reads the typed name into a local of the same
     * name, so this field keeps the intent value for the back key.
     */
    String ssid;
    private ImageView pwdEyeCheck;
    Button nextButton;

    /**
     * Fetched on first use in hideKeyboard and kept for later calls.
     */
    InputMethodManager inputMethodManager;

    //关闭软件盘
    private void hideKeyboard(View view) {
        try {
            if(inputMethodManager == null) {
                inputMethodManager = ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE));
            }
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void onConnected() {
        String ssid = ssidEdit.getText().toString();
        String pwd = pwdEdit.getText().toString();

        // Checks run in order and only the first failure shows its toast: blank fields, an illegal
        // name, a password under 8 characters, then an illegal password. Length counts spaces, so
        // "abc 1234" (8 characters) passes the length test.
        if (ssid.trim().equals("") || pwd.trim().equals("")) {
            this.showToast(R.string.conf_ppp_null);
        } else if (!TextHelper.isLegalText(ssid)) {
            this.showToast(R.string.error_ssid);
        } else if (pwd.length() < 8) {
            this.showToast(R.string.input_new_passwd_short);
        } else if (!TextHelper.isLegalText(pwd)) {
            this.showToast(R.string.error_ssid_password);
        } else {
            // The keyboard is closed before the next screen opens.
            hideKeyboard(pwdEdit);

            Intent intent = new Intent(this, NEWifiSetProcess.class);
            intent.putExtra(IntentKey.did.getKey5(), did);
            intent.putExtra(IntentKey.type.getKey5(), deviceType);
            intent.putExtra(GwConfigKey.gwMode.getValue(), NetworkType2.wifi.getValue());

            intent.putExtra(GwConfigKey.gwWifiSSIDName.getValue(), ssid);
            intent.putExtra(GwConfigKey.gwWifiSSIDKey.getValue(), pwd);

            startActivityForResult(intent, 254);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ne_set_wifi;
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
        this.getTitleBar().setOnTitleBtnOnClickListener(new WifiBackClickListener(this));


        ssidEdit = (EditText) findViewById(R.id.ssid_edittext);
        ssidEdit.setOnKeyListener(new WifiEnterFocusListener(this));
        pwdEdit = (EditText) findViewById(R.id.pwd_edittext);
        pwdEdit.setOnKeyListener(new WifiEnterNextListener(this));
        nextButton = (Button) findViewById(R.id.next_btn);
        nextButton.setOnClickListener(this);

        // One watcher instance listens to both fields.
        WifiPasswordWatcher watcher = new WifiPasswordWatcher(this);
        ssidEdit.addTextChangedListener(watcher);
        pwdEdit.addTextChangedListener(watcher);

        pwdEyeCheck = (ImageView) findViewById(R.id.pwd_eye_check);
        pwdEyeCheck.setOnClickListener(this);
        findViewById(R.id.search_ssid_img).setOnClickListener(this);

        String connected = WifiHelper.getInstance(getApplicationContext()).getCurrentSsid();
        // The name box is prefilled only when the intent SSID differs from the one the phone is on
        // now; a null intent SSID leaves it empty.
        if(ssid != null && !ssid.equals(connected)) {
            ssidEdit.setText(ssid);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 255:
            {
                // A cancelled search, or one that returns no data, leaves the typed name as it
                // was.
                if(data != null && resultCode == RESULT_OK ) {
                    String ssid = data.getStringExtra(GwConfigKey.gwWifiSSIDName.getValue());
                    ssidEdit.setText(ssid);
                }
                break;
            }

            case 254:{
                if(resultCode == RESULT_OK ) {
                    this.setResult(RESULT_OK);
                    this.finish();
                }
                break;
            }
            default:{

            }
        }
    }

    @Override
    public void onClick(View v) {
        if(!checkClickInterval()) {
            return;
        }
        switch (v.getId()){
            case R.id.pwd_eye_check:{
                // The icon's selected state tracks whether the password is shown: selected means
                // plain text, so each click flips both.
                if (pwdEyeCheck.isSelected()) {
                    pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    pwdEyeCheck.setSelected(false);
                } else {
                    pwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    pwdEyeCheck.setSelected(true);
                }
                // Puts the caret at the end of the text after the input type changes.
                pwdEdit.setSelection(pwdEdit.getText().length());
                break;
            }
            case R.id.next_btn: {
                onConnected();
                break;
            }
            case R.id.search_ssid_img:{
                Intent intent = new Intent(this, GWWifiSearch.class);
                intent.putExtra(IntentKey.did.getKey5(), did);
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
            // Same rule as NESetWanActivity: reconnect only when a non-blank intent SSID is not
            // the current network, then fall through to the normal back handling.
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
