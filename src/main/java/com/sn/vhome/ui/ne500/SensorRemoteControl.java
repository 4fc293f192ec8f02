/*
 * Shows a three-key remote control sub-device and lets the user either edit a key's settings or
 * look up the strategy bound to a key. Service callbacks check this activity's device, sub-device
 * or network ids and forward matches as numbered messages to a handler, which does the UI work.
 * exitOnDoubleBack builds the title bar, the key views and both key lists, so it must run before
 * initListeners, updateKeyList or setEditMode touch them. The editMode flag decides what a key tap
 * does. onActivityResult writes edited key data back into displayedKeyList before the labels are
 * redrawn.
 */
package com.sn.vhome.ui.ne500;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.DefenceRecord;
import com.sn.vhome.model.ne500.Ne500Defines.RemoteControlRckey;
import com.sn.vhome.model.ne500.Ne500Defines.RuleSymbol;
import com.sn.vhome.model.ne500.Ne500Defines.SourceType;
import com.sn.vhome.model.ne500.Ne500Defines.StrategyNum;
import com.sn.vhome.model.ne500.Ne500Defines.StrategyType;
import com.sn.vhome.model.ne500.Ne500Defines.SubDevType;
import com.sn.vhome.model.ne500.Ne500Defines.TriggerValue;
import com.sn.vhome.model.ne500.RuleRecord;
import com.sn.vhome.model.ne500.StrategyInfoRecord;
import com.sn.vhome.model.ne500.SubKeyRecord;
import com.sn.vhome.service.callback.DeviceEventCallback2;
import com.sn.vhome.service.callback.StrategyInfoCallback;
import com.sn.vhome.service.callback.SubKeyCallback;
import com.sn.vhome.ui.mode.EditMode;
import com.sn.vhome.ui.strategy.StrategyRule;
import com.sn.vhome.utils.StringUtils;
import com.sn.vhome.widgets.TitleBarImageHolder;

import java.util.ArrayList;
import java.util.List;

public class SensorRemoteControl extends SubDeviceActivity implements View.OnClickListener, StrategyInfoCallback, DeviceEventCallback2, SubKeyCallback {
    private ImageView powerImage;
    View ctrlPanel;
    /**
     * Key records that setEditMode(false) copies back into displayedKeyList when edit mode ends.
     */
    List<SubKeyRecord> keyList;
    /**
     * Records the labels are drawn from and that key taps and dialog results look up by kid.
     * updateKeyList fills it with the same record objects it is given, not copies.
     */
    List<SubKeyRecord> displayedKeyList;
    /**
     * Slots 0 to 2 hold key1 to key3, and each view's tag holds its key id; the fourth key's view
     * is kept out of this array.
     */
    private View keyViews[];
    /**
     * Labels in the same index order as keyViews, written only through onKeyRecordUpdated.
     */
    private TextView keyDescViews[];
    /**
     * The key whose strategy query is in flight, set together with waitingForResult in
     * openKeySetting.
     */
    SubKeyRecord pendingKeyRecord;
    TitleBarImageHolder moreButton;
    /**
     * When true a key tap opens the settings dialog; when false it queries the key's strategy.
     */
    boolean editMode;
    /**
     * Set when a strategy query is sent; while it is true openKeySetting ignores every tap, so at
     * most one query is pending at a time.
     */
    boolean waitingForResult = false;

    private void setPowerImage(int power) {
        SubDevUtil.updatePowerIcon(powerImage, power);
    }

    /**
     * A Handler built with no Looper argument binds to the thread that creates the activity, so
     * the messages posted by the callbacks below are handled there and not on the calling thread.
     */
    private Handler handler = new RemoteControlHandler(this);

    /**
     * index must be 0, 1 or 2 to match keyDescViews; the label text comes from
     * SubDevUtil.getRecordName for the record.
     */
    private void onKeyRecordUpdated(int index, SubKeyRecord key) {
        keyDescViews[index].setText(SubDevUtil.getRecordName(this, key));
    }

    @Override
    public int getKey5() {
        return R.layout.activity_sensor_remotecontrol;
    }

    @Override
    public void onStrategyDeleted(String did, String subDid, String sid) {
        // The device id must match exactly while the sub-device id ignores case; events for any
        // other device are dropped.
        if (StringUtils.equalsNullSafe(did, this.deviceId) && StringUtils.equalsIgnoreCaseNullSafe(subDid, this.subDeviceId)) {
            Message msg = handler.obtainMessage(249);
            msg.sendToTarget();
        }
    }

    @Override
    public void onStrategyUpdated(String did, String subDid, String sid, StrategyInfoRecord s) {
        if (StringUtils.equalsNullSafe(did, this.deviceId) && StringUtils.equalsIgnoreCaseNullSafe(subDid, this.subDeviceId)) {
            Message msg = handler.obtainMessage(250);
            msg.obj = s;
            msg.sendToTarget();
        }
    }

    @Override
    public void onStrategyInfoLoaded(String rawNeMessage, String nid, String cmdKey, StrategyInfoRecord value) {
    }

    @Override
    public void onDeviceEventFired(String arg0, String arg1, String arg2, String arg3, String arg4) {
    }

    @Override
    public void onDeviceEventMissed(String nid, String did, String sid, String eventList) {
        // Null event lists are dropped here, so message 251 always carries a string.
        if (eventList != null && StringUtils.equalsNullSafe(did, this.deviceId) && StringUtils.equalsIgnoreCaseNullSafe(sid, this.subDeviceId)) {
            Message msg = handler.obtainMessage(251);
            msg.obj = eventList;
            msg.sendToTarget();
        }
    }

    @Override
    public void onSubKeysLoaded(String nid, String did, String sid, List<SubKeyRecord> keys) {
        // Matched on network id and sub-device id; the device id is not compared here.
        if (StringUtils.equalsNullSafe(nid, this.networkId) && StringUtils.equalsIgnoreCaseNullSafe(sid, this.subDeviceId)) {
            Message msg = handler.obtainMessage(253);
            msg.obj = keys;
            msg.sendToTarget();
        }
    }

    @Override
    public void onSubKeysNamed(String nid, String did, String sid, List<SubKeyRecord> keys, String result) {
        if (StringUtils.equalsNullSafe(nid, this.networkId) && StringUtils.equalsIgnoreCaseNullSafe(sid, this.subDeviceId)) {
            Message msg = handler.obtainMessage(252);
            // Only the naming result string is forwarded; the key list passed in is not.
            msg.obj = result;
            msg.sendToTarget();
        }
    }

    @Override
    public void initListeners() {
        setTitle(deviceName);
        checkService();
        // Without a sub-device record, neither the key list nor the power icon is set. Message 255
        // carries the stored key list to the handler.
        if (subDeviceRecord != null) {
            Message msg = handler.obtainMessage(255);
            msg.obj = subDeviceRecord.getSubKeyList();
            msg.sendToTarget();

            setPowerImage(subDeviceRecord.getPower());
        }
    }

    @Override
    protected void exitOnDoubleBack() {
        super.exitOnDoubleBack();
        getTitleBar().setLeftButton(null, true);
        displayedKeyList = new ArrayList<>();
        keyList = new ArrayList<>();

        getTitleBar().setOnTitleBtnOnClickListener(new RemoteControlBackListener(this));
        moreButton = getTitleBar().addRightImageButton(R.drawable.titlebar_ic_more, new RemoteControlActionListener(this));
        // The more button starts hidden; setEditMode swaps its icon between more and confirm.
        moreButton.hide();
        ctrlPanel = findViewById(R.id.ctrl_panel);

        // The arrays are sized by the number of RemoteControlRckey constants, and slots 0 to 2 are
        // filled below.
        final int keyCount = RemoteControlRckey.values().length;
        keyViews = new View[keyCount];
        keyDescViews = new TextView[keyCount];

        keyViews[0] = findViewById(R.id.btn_key1);
        keyViews[0].setTag(RemoteControlRckey.key1.getKey());
        keyViews[1] = findViewById(R.id.btn_key2);
        keyViews[1].setTag(RemoteControlRckey.key2.getKey());
        keyViews[2] = findViewById(R.id.btn_key3);
        keyViews[2].setTag(RemoteControlRckey.key3.getKey());
        // Key four gets only a click listener, with no tag or label, so onClick answers it with a
        // toast instead of a key lookup.
        findViewById(R.id.btn_key4).setOnClickListener(this);

        keyDescViews[0] = (TextView) findViewById(R.id.tv_desc_1);
        keyDescViews[1] = (TextView) findViewById(R.id.tv_desc_2);
        keyDescViews[2] = (TextView) findViewById(R.id.tv_desc_3);

        for (View key : keyViews) {
            key.setOnClickListener(this);
        }

        powerImage = (ImageView) findViewById(R.id.sensor_power_image);
    }

    @Override
    protected Handler getMessageHandler() {
        return this.handler;
    }

    @Override
    public void onClick(View v) {
        // Taps that checkClickInterval rejects are ignored entirely.
        if (checkClickInterval()) {
            switch (v.getId()) {
                case R.id.btn_key1:
                    // The index passed is the key's slot in keyDescViews, and the key id comes
                    // from the matching enum constant.
                    openKeySetting(0, RemoteControlRckey.key1.getKey());
                    break;
                case R.id.btn_key2:
                    openKeySetting(1, RemoteControlRckey.key2.getKey());
                    break;
                case R.id.btn_key3:
                    openKeySetting(2, RemoteControlRckey.key3.getKey());
                    break;
                case R.id.btn_key4:
                    showToast(R.string.sensor_rc_btn_4_toast);
                    break;
            }
        }
    }

    /**
     * 按键点击：编辑模式下打开按键设置
     *
     * @param index 按键序号
     * @param kid   按键ID
     */
    private void openKeySetting(int index, String kid) {
        // Taps are dropped while a strategy query is pending or before the key list exists.
        if (waitingForResult || displayedKeyList == null) {
            return;
        }
        SubKeyRecord currKeyRecord = null;
        // The first non-null record whose kid equals the tapped id wins; if none matches,
        // currKeyRecord stays null.
        for (SubKeyRecord each : displayedKeyList) {
            if (each != null && StringUtils.equalsNullSafe(each.getKid(), kid)) {
                currKeyRecord = each;
                break;
            }
        }
        if (this.editMode) {
            Intent intent = new Intent(this, DialogRemoteControlSet.class);
            intent.putExtra(IntentKey.id.getKey5(), kid);
            intent.putExtra(IntentKey.did.getKey5(), this.deviceId);
            intent.putExtra(IntentKey.nid.getKey5(), this.networkId);
            intent.putExtra(IntentKey.type.getKey5(), SubDevType.Linkage.toString());
            // currKeyRecord may still be null here when the key has no record; the dialog receives
            // it as is.
            intent.putExtra(IntentKey.classRecord.getKey5(), currKeyRecord);
            // Request code 255 routes the dialog's result to the first case of onActivityResult.
            this.startActivityForResult(intent, 255);
        } else {
            // Outside edit mode, a key without a record gets a new one holding only its kid, so
            // the query below always has an id.
            if (currKeyRecord == null) {
                currKeyRecord = new SubKeyRecord();
                currKeyRecord.setKid(kid);
            }
            // With no service bound the tap does nothing and waitingForResult stays false, so the
            // next tap can try again.
            if (nexusService != null) {
                this.pendingKeyRecord = currKeyRecord;
                this.waitingForResult = true;
                nexusService.querySubKeyStrategy(this.deviceId, this.subDeviceId, currKeyRecord.getKid());
            }
        }
    }

    /**
     * Builds a one-rule strategy for the given key and opens the rule editor in add mode. The
     * nesting is StrategyInfoRecord, then one RuleRecord, then one DefenceRecord, then one
     * SubKeyRecord. subDeviceRecord must be non-null because its device type is read.
     */
    final void openAddStrategy(SubKeyRecord keyRecord) {
        List<SubKeyRecord> keyList = new ArrayList<>();
        // A new record copies only the key's kid and name, so setting the trigger value does not
        // touch the caller's record or the displayed list.
        SubKeyRecord subKeyRecord = new SubKeyRecord();
        subKeyRecord.setKid(keyRecord.getKid());
        subKeyRecord.setName(keyRecord.getName());
        subKeyRecord.setVal(TriggerValue.trigger.getValue());
        keyList.add(subKeyRecord);

        DefenceRecord defenceRecord = new DefenceRecord();
        defenceRecord.setSubKeyList(keyList);
        // The condition reads as the key's value Equal to the trigger value set above.
        defenceRecord.setOperator(RuleSymbol.Equal.getValue());
        defenceRecord.setSourceType(SourceType.PhysicalDevice.getKey());
        defenceRecord.setName(this.deviceName);
        defenceRecord.setCode(this.deviceCode);
        defenceRecord.setDtype(this.subDeviceRecord.getdType().getKey());
        defenceRecord.setSubDid(this.subDeviceId);
        defenceRecord.setDid(this.deviceId);
        defenceRecord.setNid(this.networkId);
        defenceRecord.setIsMisses(false);

        List<DefenceRecord> defenceList = new ArrayList<>();
        defenceList.add(defenceRecord);

        RuleRecord ruleRecord = new RuleRecord();
        ruleRecord.setDefenceList(defenceList);

        StrategyInfoRecord strategyInfo = new StrategyInfoRecord();
        List<RuleRecord> ruleList = new ArrayList<>();
        ruleList.add(ruleRecord);
        strategyInfo.setNid(this.networkId);
        strategyInfo.setDid(this.deviceId);
        strategyInfo.setName(this.getString(StrategyNum.Simple.getNameRes()));
        // The master is set to the network id, the same value as nid.
        strategyInfo.setMaster(this.networkId);
        strategyInfo.setRuleList(ruleList);

        Intent intent = new Intent(this, StrategyRule.class);
        intent.putExtra(IntentKey.strategyType.getKey5(), StrategyType.Sensor.getKey());
        // This extra uses a literal key name rather than an IntentKey constant.
        intent.putExtra("INTENT_UISTATE_KEY", EditMode.add.toString());
        intent.putExtra(IntentKey.nid.getKey5(), this.networkId);
        intent.putExtra(IntentKey.did.getKey5(), this.deviceId);
        intent.putExtra(IntentKey.num.getKey5(), StrategyNum.Simple.getKey());
        // Repeats the strategy name already inside the record, which comes from the Simple
        // strategy's name resource.
        intent.putExtra(IntentKey.name.getKey5(), strategyInfo.getName());
        intent.putExtra(IntentKey.classRecord.getKey5(), strategyInfo);
        startActivity(intent);

    }

    /*
     * 设置传感器标题
     *
     */
    private void setTitle(String title) {
        getTitleBar().setTitleTag(title);
    }

    /**
     * Replaces the contents of displayedKeyList while keeping the same list object, then redraws.
     * A key missing from the new list keeps its old label text, because refreshKeyViews writes
     * labels only for records that are present.
     */
    final void updateKeyList(List<SubKeyRecord> keyList) {
        displayedKeyList.clear();
        displayedKeyList.addAll(keyList);
        refreshKeyViews();
    }

    /**
     * Swaps the title bar icons. Leaving edit mode also refills displayedKeyList from keyList
     * through updateKeyList.
     */
    final void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (editMode) {
            moreButton.setImage(R.drawable.titlebar_ic_confirm);
            getTitleBar().setLeftBtnImageRes(R.drawable.titlebar_ic_cancel);
        } else {
            moreButton.setImage(R.drawable.titlebar_ic_more);
            getTitleBar().setLeftBtnImageRes(R.drawable.titlebar_ic_back);
            updateKeyList(this.keyList);
        }
    }

    private void checkService() {
        if (nexusService != null) {
        }
    }

    /**
     * Records that are null or whose kid is not one of the three keys are skipped. If two records
     * share a kid, the later one's name is shown.
     */
    private void refreshKeyViews() {
        for (SubKeyRecord keyRecord : displayedKeyList) {
            if (keyRecord == null)
                continue;
            if (RemoteControlRckey.key1.getKey().equals(keyRecord.getKid())) {
                onKeyRecordUpdated(0, keyRecord);
            } else if (RemoteControlRckey.key2.getKey().equals(keyRecord.getKid())) {
                onKeyRecordUpdated(1, keyRecord);
            } else if (RemoteControlRckey.key3.getKey().equals(keyRecord.getKid())) {
                onKeyRecordUpdated(2, keyRecord);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 255 is the key settings dialog started in openKeySetting; request 254 is handled
        // by its result code alone.
        switch (requestCode) {
            case 255:
                // Only a successful result that carries a data intent is applied.
                if (Activity.RESULT_OK == resultCode && data != null) {
                    SubKeyRecord keyRecord = (SubKeyRecord) data.getSerializableExtra(IntentKey.classRecord.getKey5());
                    if (keyRecord != null) {
                        // Copies value, name and actor list into the first displayed record with
                        // the same kid, then redraws. A kid not in the list changes nothing.
                        for (SubKeyRecord r : this.displayedKeyList) {
                            if (r != null && StringUtils.equalsNullSafe(keyRecord.getKid(), r.getKid())) {
                                r.setVal(keyRecord.getVal());
                                r.setName(keyRecord.getName());
                                r.setActorList(keyRecord.getActorList());
                                refreshKeyViews();
                                break;
                            }
                        }
                    }
                }
                break;
            case 254:
                // Result code 4094 switches into edit mode and 4095 calls onConnected; any other
                // code is ignored.
                if (resultCode == 4094) {
                    setEditMode(true);
                } else if (resultCode == 4095) {
                    this.onConnected();
                }
                break;
        }
    }
}
