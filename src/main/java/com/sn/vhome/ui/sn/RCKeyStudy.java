/*
 * Walks the user through learning one remote key in steps. Step1 is the start state. The add
 * buttons call startKeyStudy and move to Step2, which runs a 40-second countdown. Step3 shows
 * success, and Step4 shows the start view again with the failure text. Listener callbacks,
 * registered in loadData and removed in release, keep only events matching did, subDid, id and
 * subKey, and post coded messages to a KeyStudyHandler. The test button sends the learned code.
 * The finish button returns a RemoteKey built from the name input, subKey, order, gid and
 * extraInfo.
 */
package com.sn.vhome.ui.sn;

import android.app.Service;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.remotecontrol.AirConditionerFlag;
import com.sn.vhome.remotecontrol.RemoteControlType;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.remotekey.RemoteKey;
import com.sn.vhome.service.callback.DeviceEventListener4;
import com.sn.vhome.service.callback.ListenerRegistry;
import com.sn.vhome.service.callback.UpgradeCallback;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.ui.mode.EditMode;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.StringUtils;
import com.sn.vhome.utils.TextHelper;
import com.sn.vhome.widgets.loading.CircularProgressBar;

public class RCKeyStudy extends TitleBarActivity implements View.OnClickListener, UpgradeCallback,
        DeviceEventListener4 {

    private EditText nameInput;
    private Button addButton;
    private TextView errorText;

    private View step1View, step2View, step3View;
    CircularProgressBar progressBar;
    TextView progressText;
    TextView failText;
    private ImageView topImage;
    private TextView topText;
    /**
     * Null whenever no countdown is running; startCountdown uses that to avoid starting a second
     * timer.
     */
    private CountDownTimer countdownTimer;
    private int subKey;
    private int order;
    private int gid;
    private String nid;
    private String did;
    private String subDid;
    private String sessionAddress;
    private String name;
    private String id;
    private String type;
    private RemoteControlType deviceType;
    private EditMode uiState;
    /**
     * Sent with the test key code and stored as the RemoteKey value when finishing.
     */
    String extraInfo;

    private boolean flag;
    private boolean isEdit;
    /**
     * Vibration happens only while this is true, meaning between onResume and onPause.
     */
    private boolean resumed = false;
    /**
     * Must be true before startCountdown, which is why Step2 sets it first; every other step
     * clears it after cancelling the timer.
     */
    private boolean countingDown = false;

    /**
     * Records the step and sets which of the three step views and the failure text are visible.
     * For example, Step2 shows only step2View and starts the countdown, while Step3 and Step4
     * cancel it. Step4 shows step1View again together with failText, and replaces the tip text
     * with spaces.
     */
    final void setStep(StudyStep step1) {
        step = step1;
        switch (step1) {
        case Step1:
            cancelCountdown();
            countingDown = false;
            step1View.setVisibility(View.VISIBLE);
            step2View.setVisibility(View.INVISIBLE);
            step3View.setVisibility(View.INVISIBLE);
            failText.setVisibility(View.INVISIBLE);
            
            topImage.setImageResource(R.drawable.rc_study_key_guide_start);
            topText.setText(R.string.study_key_start_tip);
            break;
        case Step2:
            step1View.setVisibility(View.INVISIBLE);
            step2View.setVisibility(View.VISIBLE);
            step3View.setVisibility(View.INVISIBLE);
            failText.setVisibility(View.INVISIBLE);
            
            countingDown = true;
            startCountdown();
            
            topImage.setImageResource(R.drawable.rc_study_key_guide_ing);
            topText.setText(R.string.study_key_ing_tip);
            break;
        case Step3:
            step1View.setVisibility(View.INVISIBLE);
            step2View.setVisibility(View.INVISIBLE);
            step3View.setVisibility(View.VISIBLE);
            failText.setVisibility(View.INVISIBLE);

            cancelCountdown();
            countingDown = false;
            
            topImage.setImageResource(R.drawable.rc_study_key_guide_success);
            topText.setText(R.string.study_key_success_tip);
            break;
        case Step4:
            step1View.setVisibility(View.VISIBLE);
            step2View.setVisibility(View.INVISIBLE);
            step3View.setVisibility(View.INVISIBLE);
            failText.setVisibility(View.VISIBLE);

            cancelCountdown();
            countingDown = false;
            
            topImage.setImageResource(R.drawable.rc_study_key_guide_fail);
            topText.setText("   ");
            break;
        default:
            break;
        }
    }

    StudyStep step;

    /**
     * Only a name of 1 to 8 printable characters enables the add button. An empty name clears the
     * error without enabling it. A 9-character name disables it and shows the length message
     * formatted with "8". Non-printable text shows the illegal-character message.
     */
    final void validateName() {
        String name = nameInput.getText().toString();
        if (name.length() == 0) {
            errorText.setText(null);
            addButton.setEnabled(false);
        } else if (name.length() > 8) {
            addButton.setEnabled(false);
            errorText.setText(String.format(getString(R.string.input_new_name_long_s),
                    String.valueOf("8")));
        } else if (!TextHelper.isPrintableText(name)) {
            addButton.setEnabled(false);
            errorText.setText(R.string.contain_illegal_char);
        } else {
            errorText.setText(null);
            addButton.setEnabled(true);
        }
    }

    private void vibrate() {
        if (resumed) {
            Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
            // Vibrates for 200 ms.
            vibrator.vibrate(200);
        }
    }

    /**
     * Only the AirConditioning remote type maps to the air conditioner flag; any other type,
     * including a null deviceType, gives no_AirConditioner.
     */
    private AirConditionerFlag getDeviceCategory() {
        AirConditionerFlag lFlag = AirConditionerFlag.no_AirConditioner;
        if (deviceType == RemoteControlType.AirConditioning) {
            lFlag = AirConditionerFlag.AirConditioner;
        }
        return lFlag;
    }

    private void startCountdown() {
        if (countingDown && countdownTimer == null) {
            // 40000 ms with a 1000 ms tick gives 40 ticks, which matches the progress bar maximum
            // of 40 set in initContent.
            countdownTimer = new StudyCountDownTimer(this, 40000,
                    1000);
            countdownTimer.start();
        }
    }

    final void cancelCountdown() {
        // The field is set back to null so that the next Step2 can create a fresh timer.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    Handler handler = new KeyStudyHandler(this);

    @Override
    public int getLayoutId() {
        return R.layout.activity_rc_key_study;
    }

    @Override
    public void handleIntent(Intent intent) {
        // EditMode.valueOf throws if this extra is missing or does not name a constant, so callers
        // must always supply it.
        uiState = EditMode.valueOf(intent.getStringExtra("INTENT_UISTATE_KEY"));
        subKey = intent.getIntExtra(IntentKey.subKey.getKey(), 0);
        gid = intent.getIntExtra(IntentKey.gid.getKey(), 0);
        order = intent.getIntExtra(IntentKey.order.getKey(), 0);
        nid = intent.getStringExtra(IntentKey.nid.getKey());
        did = intent.getStringExtra(IntentKey.did.getKey());
        subDid = intent.getStringExtra(IntentKey.subDid.getKey());
        sessionAddress = intent.getStringExtra(IntentKey.address.getKey());
        name = intent.getStringExtra(IntentKey.name.getKey());
        id = intent.getStringExtra(IntentKey.id.getKey());
        type = intent.getStringExtra(IntentKey.type.getKey());
        // deviceType is derived from the type string and later used by getDeviceCategory.
        deviceType = RemoteControlType.fromCode(type);
        flag = intent.getBooleanExtra(IntentKey.flag.getKey(), false);
        isEdit = intent.getBooleanExtra(IntentKey.isEdit.getKey(), false);
    }

    @Override
    public void onDeviceEvent(String nid1, String extraInfo) {
        // Matches the first argument against did, case-insensitively.
        if (StringUtils.equalsIgnoreCaseNullSafe(nid1, did)) {
            Message.obtain(handler, 255, extraInfo).sendToTarget();
        }
    }

    @Override
    public void onDeviceValue(String nid1, String nid2, String sid, int extraInfo2) {
        
    }

    @Override
    public void onDeviceValueExtra(String stub1, String key1, String extraInfo1,
            int extraInValue, String key2) {
        // All four values must match: stub1 against did, key1 against subDid, extraInfo1 against
        // id (case-sensitive), and extraInValue against subKey.
        if (StringUtils.equalsIgnoreCaseNullSafe(stub1, did)
                && StringUtils.equalsIgnoreCaseNullSafe(key1, subDid)
                && StringUtils.equalsNullSafe(extraInfo1, id) && subKey == extraInValue) {
            // the failure's reason shows on the page after a second
            Message message = handler.obtainMessage(254);
            message.obj = key2;
            handler.sendMessageDelayed(message, 1000);

        }
    }

    @Override
    public void onUpgradeStarted(String stub1, String key1, String extraInfo1, String extraInfo2,
            int keyIdValue, String key2) {
        // Unlike onDeviceValueExtra, the second argument is checked against did and the third
        // against subDid; the id check is case-sensitive.
        if (StringUtils.equalsIgnoreCaseNullSafe(key1, did)
                && StringUtils.equalsIgnoreCaseNullSafe(extraInfo1, subDid)
                && StringUtils.equalsNullSafe(extraInfo2, id) && keyIdValue == subKey) {
            Message.obtain(handler, 252, key2).sendToTarget();
        }
    }

    @Override
    public void onUpgradeNamed(String stub1, String key1, String extraInfo1, String extraInfo2,
            int keyIdValue, String extraInfo3, String status) {
        if (StringUtils.equalsIgnoreCaseNullSafe(key1, did)
                && StringUtils.equalsIgnoreCaseNullSafe(extraInfo1, subDid)
                && StringUtils.equalsNullSafe(extraInfo2, id) && keyIdValue == subKey) {
            Message.obtain(handler, 251, status).sendToTarget();
        }
    }

    @Override
    public void bindData() {
        setStep(StudyStep.Step1);
    }

    @Override
    public void release() {
        // Unregistering and clearing every pending message, including the delayed one, keeps any
        // message from reaching the handler after release.
        ListenerRegistry.getInstance().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void loadData() {
        // Registers before super.loadData, so events produced while loading are received.
        ListenerRegistry.getInstance().register(this);
        super.loadData();
    }

    @Override
    protected void initContent() {
        step1View = findViewById(R.id.step1_view);
        step2View = findViewById(R.id.step2_view);
        step3View = findViewById(R.id.step3_view);
        failText = (TextView) findViewById(R.id.fail_text);

        // addButton and errorText are assigned before the text watcher is attached and setText
        // runs, so the watcher can already use them when the initial name arrives.
        addButton = (Button) findViewById(R.id.btn_add);
        addButton.setOnClickListener(this);
        errorText = (TextView) findViewById(R.id.error_text);
        nameInput = (EditText) findViewById(R.id.editText_name);
        // Outside edit mode the name field and its labels are hidden, but they keep their text,
        // and that text is still used by btn_finish.
        if (!isEdit) {
            errorText.setVisibility(View.INVISIBLE);
            findViewById(R.id.tv_name_tag).setVisibility(View.INVISIBLE);
            nameInput.setVisibility(View.INVISIBLE);
        }
        // The watcher is attached before setText, so it also sees the initial name.
        nameInput.addTextChangedListener(new NameTextWatcher(this));
        nameInput.setText(name);
        progressBar = (CircularProgressBar) findViewById(R.id.circularprogress);
        progressBar.setMaxProgress(40);

        progressText = (TextView) findViewById(R.id.progress_text);

        findViewById(R.id.btn_test).setOnClickListener(this);
        findViewById(R.id.btn_add_again).setOnClickListener(this);
        findViewById(R.id.btn_finish).setOnClickListener(this);
        topImage = (ImageView) findViewById(R.id.top_image);
        topText = (TextView) findViewById(R.id.top_text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_add:
        case R.id.btn_add_again:
            // The study starts and Step2 is shown only when the service is bound; otherwise the
            // click does nothing.
            if (nexusService != null) {
                nexusService.startKeyStudy(did, subDid, id, subKey, getDeviceCategory());
                setStep(StudyStep.Step2);
            }
            break;
        case R.id.btn_test:
            if (nexusService != null) {
                // The result is passed to showTaskFailure in every case, and vibration is added
                // only when isKnownCodeValue rejects it.
                int postKeyResult = nexusService.sendKeyCode(nid, did, subDid, sessionAddress, id, subKey, extraInfo);
                if (!DeviceCapabilityUtils.isKnownCodeValue(postKeyResult)) {
                    vibrate();
                }
                showTaskFailure(postKeyResult);
            }
            break;
        case R.id.btn_finish:
            Intent confirmIntent = new Intent();
            String name0 = nameInput.getText().toString();

            RemoteKey remoteKey = new RemoteKey();
            // subKey becomes the key's id in the returned record.
            remoteKey.setId(subKey);
            remoteKey.setName(name0);
            remoteKey.setOrder(order);
            remoteKey.setGid(gid);
            remoteKey.setValue(extraInfo);
            confirmIntent.putExtra(IntentKey.classRecord.getKey(), remoteKey);
            confirmIntent.putExtra(IntentKey.flag.getKey(), flag);
            setResult(RESULT_OK, confirmIntent);
            finish();
            // finish does not end this method, so this log line still runs.
            Logger.debug(getClassName(), "study success record=" + remoteKey.toString());
            break;
        default:
            break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }
}
