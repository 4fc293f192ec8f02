/*
 * Shows, creates and edits one linkage rule: a list of trigger records (defence), a list of action
 * records (reactor), a delay between triggers and an optional alarm record. handleIntent reads the
 * ids, the edit mode and any record passed in, exitOnDoubleBack binds the views and adapters, and
 * initListeners fills them and asks nexusService for data. Service callbacks reach this activity
 * through StrategyEventDispatcher between loadData and release; each is filtered by nid, did or
 * strategyId and posted as a Message to StrategyHandler. Picker screens report back through
 * onActivityResult, which edits the shared lists and sets modified. finishEdit checks the rule,
 * then either sends a StrategyInfoRecord to the service (simple mode) or returns the RuleRecord to
 * the caller (complex mode).
 */
package com.sn.vhome.ui.strategy;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.AlarmRecord;
import com.sn.vhome.model.ne500.DefenceRecord;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.model.ne500.ReactorRecord;
import com.sn.vhome.model.ne500.RuleRecord;
import com.sn.vhome.model.ne500.StrategyInfoRecord;
import com.sn.vhome.model.ne500.StrategyRecord;
import com.sn.vhome.service.callback.PairEventListener;
import com.sn.vhome.service.callback.PermissionMapCallback;
import com.sn.vhome.service.callback.StrategyChangeCallback;
import com.sn.vhome.service.callback.StrategyDetailCallback;
import com.sn.vhome.service.callback.StrategyEventDispatcher;
import com.sn.vhome.service.callback.StrategyInfoListener;
import com.sn.vhome.service.callback.StrategyInfoSyncCallback;
import com.sn.vhome.service.callback.StrategyListCallback;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.ui.mode.EditMode;
import com.sn.vhome.ui.settings.alarmsound.AlarmSoundReminder;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.PreferenceUtils;
import com.sn.vhome.utils.StringUtils;
import com.sn.vhome.utils.TextHelper;
import com.sn.vhome.widgets.PromptDialog;
import com.sn.vhome.widgets.TitleBarImageHolder;
import com.sn.vhome.widgets.scrollview.ExpendListView;
import com.sn.vhome.widgets.swipy.SwipyRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener and as the target of every strategy, pairing and permission
 * callback, so one registration in loadData covers all of them.
 */
public class StrategyRule extends TitleBarActivity implements View.OnClickListener,
        StrategyInfoListener, PairEventListener, StrategyListCallback, StrategyInfoSyncCallback, PermissionMapCallback, StrategyChangeCallback, StrategyDetailCallback {

    /**
     * 设备didID
     */
    String did;

    /**
     * Matched case-insensitively against the nid argument of the strategy-detail callbacks; the
     * other callbacks match on did instead.
     */
    String nid;

    /**
     * 联动ID
     */
    String strategyId;
    /**
     * 联动类型
     */
    String strategyType;
    /**
     * 联动简略版
     */
    StrategyInfoRecord strategyInfo;
    /**
     * 联动全部信息
     */
    StrategyRecord strategyRecord;
    /**
     * 联动规则
     */
    RuleRecord ruleRecord;

    /**
     * 编辑状态
     */
    EditMode uiState;

    /**
     * 是否简单模式
     */
    boolean simpleMode;

    /**
     * Pull-to-refresh is turned off in add mode and for complex rules; only simple view or edit
     * mode keeps it, where onConnected stops the spinner on failure.
     */
    SwipyRefreshLayout refreshLayout;

    /**
     * 联动规则位置
     */
    private int position;

    /**
     * 标题栏右侧按钮
     */
    TitleBarImageHolder titleButton;

    /**
     * Header views; which of them are visible depends on simpleMode and uiState, set in
     * initListeners and setUiState.
     */
    private View topRuleCorner;
    private EditText topRuleName;
    private ImageView topRuleImage;
    private ImageView topStrategyImage;
    private View topRuleTextEdit;
    private TextView topRuleText;
    private ImageView topImage;

    private TextView defenceTag;

    /**
     * Trigger list; its adapter shares defenceList by reference, so code changes the list first
     * and then calls setItems.
     */
    private ExpendListView defenceListView;
    DefenceRuleAdapter defenceAdapter;
    List<DefenceRecord> defenceList;
    private View defenceAddBtn;

    private TextView reactorTag;

    /**
     * Action list, kept the same way as the trigger list through reactorList.
     */
    private ExpendListView reactorListView;
    ReactorRuleAdapter reactorAdapter;
    List<ReactorRecord> reactorList;
    private View reactorAddBtn;

    /**
     * The delay row is only visible when there is more than one trigger; see
     * updateDefenceVisibility.
     */
    private View timeItem;
    private TextView timeText;
    private View levelItem;
    private TextView levelText;

    private View messageItem;
    private View ipcItem;
    private CheckBox voiceCheck;
    private TextView messageText;
    private TextView ipcText;
    private TextView settingsText;
    private CheckBox alarmCheck;
    /**
     * Only set in add mode for strategies not tied to a device; it seeds the default trigger and
     * is passed on to the trigger picker.
     */
    Ne500Defines.EventSource eventSource;
    View alarmLayout;
    /**
     * Stays Simple unless the intent names a number for a device strategy, so non-device
     * strategies are always edited in simple mode.
     */
    private Ne500Defines.StrategyNum strategyNum = Ne500Defines.StrategyNum.Simple;
    private PromptDialog promptDialog;
    /**
     * Name from the intent; fillRule writes it back into the name field, which drops typed but
     * unsaved edits.
     */
    String initialName;
    /**
     * Set by every successful picker result and cleared when the screen enters view mode;
     * onBackPressed asks before discarding when it is true.
     */
    boolean modified;

    @Override
    public int getLayoutId() {
        return R.layout.activity_strategy_rule;
    }

    @Override
    public void handleIntent(Intent intent) {
        nid = intent.getStringExtra(IntentKey.nid.getKey());
        did = intent.getStringExtra(IntentKey.did.getKey());
        strategyType = intent.getStringExtra(IntentKey.strategyType.getKey());
        position = intent.getIntExtra(IntentKey.position.getKey(), 0);
        strategyId = intent.getStringExtra(IntentKey.strategyId.getKey());
        // The edit-mode extra must be present and name an EditMode constant, otherwise valueOf
        // throws and the screen cannot start.
        uiState = EditMode.valueOf(intent.getStringExtra("INTENT_UISTATE_KEY"));
        Log.d(getClassName(), "initBundle: " + uiState);

        // Device strategies carry a num extra that decides between simple and complex editing;
        // others keep the Simple default.
        boolean isDeviceStrategy = Ne500Defines.StrategyType.isWithDevice(strategyType);
        if (isDeviceStrategy) {
            strategyNum = Ne500Defines.StrategyNum.getStrategyNum(intent.getStringExtra(IntentKey.num.getKey()));
        }
        simpleMode = !Ne500Defines.StrategyNum.isComplex(strategyNum.getKey());

        initialName = intent.getStringExtra(IntentKey.name.getKey());

        // In view or edit mode the classRecord extra is required: a StrategyRecord in simple mode,
        // a RuleRecord in complex mode.
        if (EditMode.isViewOrEdit(uiState)) {
            if (simpleMode) {
                strategyRecord = (StrategyRecord) intent.getSerializableExtra(IntentKey.classRecord.getKey());
                // The same object serves as both the full record and the short info, so
                // saveStrategy and fillRule read what the caller passed.
                strategyInfo = (StrategyInfoRecord) strategyRecord;
            } else {
                setRuleRecord((RuleRecord) intent.getSerializableExtra(IntentKey.classRecord.getKey()));
            }
        } else {
            // New non-device strategies need a source extra naming an EventSource constant;
            // valueOf throws if it is missing.
            if (!isDeviceStrategy) {
                String sourceStr = intent.getStringExtra(IntentKey.source.getKey());
                eventSource = Ne500Defines.EventSource.valueOf(sourceStr);
            }
            // A new complex rule may be pre-filled from a passed RuleRecord; without one,
            // ruleRecord stays null and fillRule shows defaults.
            if (!simpleMode) {
                if (intent.hasExtra(IntentKey.classRecord.getKey())) {
                    setRuleRecord((RuleRecord) intent.getSerializableExtra(IntentKey.classRecord.getKey()));
                }
            }
        }
    }

    /**
     * All service callbacks post here, so the UI work they cause is handled by StrategyHandler.
     */
    private Handler handler = new StrategyHandler(this);

    /**
     * Only replies for this nid are forwarded, as message 225 carrying the loaded record.
     */
    @Override
    public void onStrategyDetailLoaded(String nid, StrategyInfoRecord realStrategyInfoRecord) {
        Logger.debug(getClassName(), "onAddStrategySuccess:");
        if (StringUtils.equalsIgnoreCaseNullSafe(nid, this.nid)) {
            Message msg = handler.obtainMessage(225);
            msg.obj = realStrategyInfoRecord;
            msg.sendToTarget();
        }
    }

    /**
     * The error code, not the record, becomes the message payload, so the handler gets only the
     * code.
     */
    @Override
    public void onStrategyDetailNamed(String nid, StrategyInfoRecord realStrategyInfoRecord, String errorCode) {
        Logger.debug(getClassName(), "onUploadStrategyFailure:");
        if (StringUtils.equalsIgnoreCaseNullSafe(nid, this.nid)) {
            Message msg = handler.obtainMessage(226);
            msg.obj = errorCode;
            msg.sendToTarget();
        }
    }

    /**
     * Filtered by did alone, unlike the per-strategy callbacks below that also compare strategyId.
     */
    @Override
    public void onStrategyInfoChanged(String nid, String did, StrategyInfoRecord strategiesInfoRecord) {
        if (StringUtils.equalsIgnoreCaseNullSafe(did, this.did)) {
            Message msg = handler.obtainMessage(253);
            msg.obj = strategiesInfoRecord;
            msg.sendToTarget();
        }
    }

    @Override
    public void onStrategyInfoNamed(String nid, String did, StrategyInfoRecord realStrategyInfoRecord, String errorCode) {
        if (StringUtils.equalsIgnoreCaseNullSafe(did, this.did)) {
            Message msg = handler.obtainMessage(252);
            msg.obj = errorCode;
            msg.sendToTarget();
        }
    }

    /**
     * did is compared ignoring case while strategyId must match exactly; both must hold before
     * message 251 is posted.
     */
    @Override
    public void onStrategyChanged(String nid, String did, String strategyId, StrategyInfoRecord strategyInfoRecord) {
        if (StringUtils.equalsIgnoreCaseNullSafe(did, this.did)
                && StringUtils.equalsNullSafe(strategyId, this.strategyId)) {
            Message msg = handler.obtainMessage(251);
            msg.obj = strategyInfoRecord;
            msg.sendToTarget();
        }
    }

    @Override
    public void onStrategyChangedWithTag(String nid, String did, String strategyId, StrategyInfoRecord strategyInfoRecord, String response) {
        if (StringUtils.equalsIgnoreCaseNullSafe(did, this.did)
                && StringUtils.equalsNullSafe(strategyId, this.strategyId)) {
            Message msg = handler.obtainMessage(250);
            msg.obj = response;
            msg.sendToTarget();
        }
    }

    @Override
    public void onStrategyInfoBound(String nid, String did, String strategyId, String act) {
        if (StringUtils.equalsIgnoreCaseNullSafe(did, this.did)
                && StringUtils.equalsNullSafe(strategyId, this.strategyId)) {
            Message msg = handler.obtainMessage(254);
            msg.obj = act;
            msg.sendToTarget();
        }
    }

    /**
     * The subDid of the permission event is compared with this strategy's id; a match posts an
     * empty message 248.
     */
    @Override
    public void onPermissionMapChanged(String nid, String did, String subDid, boolean isTerminal, Map<String, Boolean> permissionMap, int mapType) {
        if (StringUtils.equalsIgnoreCaseNullSafe(did, this.did)
                && StringUtils.equalsNullSafe(subDid, this.strategyId)) {
            handler.sendEmptyMessage(248);
        }
    }

    /**
     * A permission failure posts the same message code, 247, as a pairing error, so the handler
     * treats both alike.
     */
    @Override
    public void onPermissionMapNamed(String nid, String did, String subDid, boolean isTerminal, Map<String, Boolean> permissionMap, int mapType, String errorCode) {
        if (StringUtils.equalsIgnoreCaseNullSafe(did, this.did)
                && StringUtils.equalsNullSafe(subDid, this.strategyId)) {
            Message msg = handler.obtainMessage(247);
            msg.obj = errorCode;
            msg.sendToTarget();
        }
    }

    /**
     * Builds a strategy-id to name map for the handler, skipping null records; if an id repeats,
     * the last name wins.
     */
    @Override
    public void onStrategyListLoaded(String did, List<String> strategyIds, List<StrategyRecord> records) {
        if (StringUtils.equalsIgnoreCaseNullSafe(did, this.did)
                && records != null) {
            Map<String, String> map = new HashMap<String, String>();
            for (StrategyRecord record : records) {
                if (record != null) {
                    map.put(record.getStrategyId(), record.getName());
                }
            }
            Message msg = handler.obtainMessage(249);
            msg.obj = map;
            msg.sendToTarget();
        }
    }

    @Override
    public void onStrategyInfoSynced(String nid, String did, String strategyId, StrategyInfoRecord realStrategyInfoRecord) {
        if (StringUtils.equalsIgnoreCaseNullSafe(did, this.did)
                && StringUtils.equalsNullSafe(strategyId, this.strategyId)) {
            Message msg = handler.obtainMessage(255);
            msg.obj = realStrategyInfoRecord;
            msg.sendToTarget();
        }
    }

    /**
     * Pairing errors for this strategy reuse code 247 with the error code as payload.
     */
    @Override
    public void onPairEvent(String nid, String did, String subDid, String errorCode) {
        if (StringUtils.equalsIgnoreCaseNullSafe(did, this.did)
                && StringUtils.equalsNullSafe(subDid, this.strategyId)) {
            Message msg = handler.obtainMessage(247);
            msg.obj = errorCode;
            msg.sendToTarget();
        }
    }

    @Override
    public void onPairText(String nid, String did, String id) {
        if (StringUtils.equalsIgnoreCaseNullSafe(did, this.did)
                && StringUtils.equalsNullSafe(id, this.strategyId)) {
            handler.sendEmptyMessage(248);
        }
    }

    /**
     * A null argument leaves any earlier ruleRecord in place instead of clearing it.
     */
    void setRuleRecord(RuleRecord rec) {
        if (rec != null) {
            ruleRecord = rec;
        }
    }

    @Override
    public void initListeners() {

        // Seeds the message and alarm-method tags before anything reads them, so buildAlarmRecord
        // and getAlarmMessage never start from an empty tag.
        setAlarmMessage(getString(R.string.example_alarm_msg0));
        showAlarmRecord(new AlarmRecord());
        updateVisibility();
        // Needs the views bound by exitOnDoubleBack and the adapters it creates, since it enables
        // them and sets their edit mode.
        setUiState(uiState);
        topRuleName.setText(initialName);
        // Places the caret after the last character of the loaded name.
        topRuleName.setSelection(topRuleName.getText().length());

        if (simpleMode) {
            topRuleText.setText(null);
            topRuleCorner.setVisibility(View.GONE);
            topRuleImage.setVisibility(View.GONE);
            topStrategyImage.setVisibility(View.VISIBLE);
            // A new simple strategy starts with the default background for its type and no
            // refresh, since there is nothing on the server to reload yet.
            if (uiState == EditMode.add) {
                Ne500Defines.StrategyType sType = Ne500Defines.StrategyType.getStrategyType(strategyType);
                Ne500Defines.StrategyBg bg = Ne500Defines.StrategyBg.getValue(
                        StrategyDisplayUtils.getTypeBgRes(sType, Ne500Defines.StrategyNum.Simple.getKey()));
                setStrategyBg(bg);
                refreshLayout.setEnabled(false);
                // If the caller passed a StrategyInfoRecord whose rule list has a non-null first
                // rule, that rule fills the screen and the default trigger below is skipped.
                if (getIntent().hasExtra(IntentKey.classRecord.getKey())) {
                    StrategyInfoRecord strategyInfo = (StrategyInfoRecord) getIntent().getSerializableExtra(IntentKey.classRecord.getKey());
                    if (strategyInfo.getRuleList() != null && strategyInfo.getRuleList().size() > 0) {
                        RuleRecord rule = strategyInfo.getRuleList().get(0);
                        if (rule != null) {
                            fillRule(rule);
                            return;
                        }
                    }
                }
                // Strategies not tied to a device get one synthetic trigger built from
                // eventSource, because their trigger cannot be picked from the device list.
                if (!Ne500Defines.StrategyType.isWithDevice(strategyType)) {
                    DefenceRecord rec = new DefenceRecord();
                    rec.setNid(nid);
                    rec.setDid(did);
                    rec.setCode(eventSource.getCode());
                    rec.setSubDid(eventSource.getSn());
                    rec.setSourceType(Ne500Defines.SourceType.PhysicalDevice.getKey());
                    final String name = getString(eventSource.getNameRes());
                    rec.setName(name);

                    // Sets a starting value per source: the user name for arriving or leaving
                    // home, midnight with a trailing 0 for timing, zero for countdown; other
                    // sources leave the value unset.
                    switch (eventSource) {
                        case backHome:
                        case offHome:
                            rec.setValue(app.getXmppUsername());
                            break;
                        case timing:
                            rec.setValue("00:00;0");
                            break;
                        case countDown:
                            rec.setValue("0");
                            break;
                    }
                    defenceList.add(rec);
                    defenceAdapter.setItems(defenceList);
                    updateDefenceVisibility();
                } else {
                    updateDefenceVisibility();
                }
            } else {
                // Existing simple strategies load their detail, then ask for the strategy list of
                // four types; the reply comes back through onStrategyListLoaded.
                onConnected();
                if (nexusService != null) {
                    List<String> list = new ArrayList<String>();
                    list.add(Ne500Defines.StrategyType.Sensor.getKey());
                    list.add(Ne500Defines.StrategyType.Timing.getKey());
                    list.add(Ne500Defines.StrategyType.CountDown.getKey());
                    list.add(Ne500Defines.StrategyType.Event.getKey());

                    nexusService.requestStrategies(did, list);
                }
            }
        } else {
            topRuleCorner.setVisibility(View.VISIBLE);
            topRuleImage.setVisibility(View.VISIBLE);
            topStrategyImage.setVisibility(View.GONE);
            topRuleTextEdit.setVisibility(View.GONE);
            // position is zero-based, so position 0 is shown as "1"; -1 marks a rule not yet in
            // the list and shows the "new" label.
            if (position != -1) {
                topRuleText.setText(position + 1 + "");
            } else {
                topRuleText.setText(R.string.app_new);
            }

            refreshLayout.setEnabled(false);
            // ruleRecord may be null here for a new complex rule, in which case fillRule shows an
            // empty rule with zero delay.
            fillRule(ruleRecord);

            if (nexusService != null) {
                List<String> list = new ArrayList<String>();
                list.add(Ne500Defines.StrategyType.Sensor.getKey());
                list.add(Ne500Defines.StrategyType.Timing.getKey());
                list.add(Ne500Defines.StrategyType.CountDown.getKey());
                list.add(Ne500Defines.StrategyType.Event.getKey());

                nexusService.requestStrategies(did, list);
            }
        }
    }

    /**
     * Called at start, on entering edit from the prompt result, and on cancelling an edit; it
     * enables inputs only in add or edit mode.
     */
    void setUiState(EditMode state) {
        uiState = state;
        boolean isChangeable = EditMode.isEditOrAdd(state);
        timeItem.setEnabled(isChangeable);
        levelItem.setEnabled(isChangeable);
        alarmCheck.setEnabled(isChangeable);
        voiceCheck.setEnabled(isChangeable);
        messageItem.setEnabled(isChangeable);
        ipcItem.setEnabled(isChangeable);

        defenceAdapter.setEditMode(isChangeable);
        reactorAdapter.setEditMode(isChangeable);
        updateDeviceButton();

        switch (state) {
            case add:
                getTitleBar().setLeftBtnImageRes(R.drawable.titlebar_ic_back);
                titleButton.setImage(R.drawable.titlebar_ic_confirm);
                titleButton.show();

                // In simple add mode the name is editable and focused at once; complex rules have
                // no name field.
                if (simpleMode) {
                    topRuleTextEdit.setVisibility(View.VISIBLE);
                    topRuleName.setEnabled(true);
                    topRuleName.setVisibility(View.VISIBLE);
                    topRuleName.requestFocus();
                } else {
                    topRuleName.clearFocus();
                    topRuleName.setVisibility(View.GONE);
                }

                reactorAddBtn.setVisibility(View.VISIBLE);
                break;
            case view:
                // Entering view mode discards the unsaved-change flag, so a later back press
                // leaves without a prompt.
                modified = false;
                getTitleBar().setLeftBtnImageRes(R.drawable.titlebar_ic_back);
                if (simpleMode) {
                    topRuleTextEdit.setVisibility(View.GONE);
                    topRuleName.clearFocus();
                    topRuleName.setEnabled(false);
                    topRuleName.setVisibility(View.VISIBLE);
                    titleButton.setImage(R.drawable.titlebar_ic_more);
                    // The more button is only offered once a rule is loaded.
                    if (ruleRecord != null) {
                        titleButton.show();
                    } else {
                        titleButton.hide();
                    }
                } else {
                    topRuleName.clearFocus();
                    topRuleName.setVisibility(View.GONE);
                    titleButton.hide();
                }

                reactorAddBtn.setVisibility(View.INVISIBLE);
                break;
            case edit:
                // Simple editing swaps the back arrow for a cancel icon because back returns to
                // view mode instead of leaving.
                if (simpleMode) {
                    getTitleBar().setLeftBtnImageRes(R.drawable.titlebar_ic_cancel);
                    topRuleName.setEnabled(true);
                    topRuleName.setVisibility(View.VISIBLE);
                    topRuleTextEdit.setVisibility(View.VISIBLE);
                    topRuleName.requestFocus();
                } else {
                    getTitleBar().setLeftBtnImageRes(R.drawable.titlebar_ic_back);
                    topRuleName.setVisibility(View.GONE);
                }
                titleButton.show();
                titleButton.setImage(R.drawable.titlebar_ic_confirm);

                reactorAddBtn.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    /**
     * Row of the trigger or action being replaced; read by the 252 and 253 result branches and
     * reset to -1 after a successful result.
     */
    int pendingIndex = -1;

    @Override
    public void loadData() {
        // Registers for all service callbacks; release removes the same listener, so the two must
        // stay paired.
        StrategyEventDispatcher.getInstance().addListener(this);
    }

    /**
     * Needs both the service and a strategyId; an offline return code shows the failure and stops
     * the spinner at once, otherwise the spinner runs until a reply arrives.
     */
    public void onConnected() {
        if (nexusService != null && strategyId != null) {
            int ret = nexusService.requestStrategyDetail(nid, did, strategyId);
            if (DeviceCapabilityUtils.isOfflineCode(ret)) {
                showTaskFailure(ret);
                refreshLayout.setRefreshing(false);
            }
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void release() {
        // Unregisters first so no callback posts to the handler after the dialog is gone.
        StrategyEventDispatcher.getInstance().removeListener(this);
        dismissPrompt();
        promptDialog = null;
    }

    /**
     * Binds the title bar, views, adapters and prompt dialog; setUiState, fillRule and the result
     * handlers dereference these fields, so this has to run before them.
     */
    @Override
    public void exitOnDoubleBack() {
        getTitleBar().setLeftBtnShow(true);
        getTitleBar().setOnTitleBtnOnClickListener(new StrategyRuleLeftBtnListener(this));
        titleButton = getTitleBar().addRightImageButton(R.drawable.titlebar_ic_confirm, new StrategyRuleClickListener(this));

        refreshLayout = (SwipyRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new StrategyRuleRefreshListener(this));

        topRuleCorner = findViewById(R.id.top_rule_coner);
        topRuleName = (EditText) findViewById(R.id.top_rule_name);
        topRuleImage = (ImageView) findViewById(R.id.top_rule_image);
        topStrategyImage = (ImageView) findViewById(R.id.top_strategy_image);
        topStrategyImage.setOnClickListener(this);
        topRuleTextEdit = findViewById(R.id.top_rule_text_edit);
        topRuleText = (TextView) findViewById(R.id.top_rule_text);
        topImage = (ImageView) findViewById(R.id.top_image);

        // Uses the mode read by handleIntent, which therefore must run first.
        boolean isChangeable = EditMode.isEditOrAdd(uiState);
        defenceAddBtn = findViewById(R.id.defence_add_btn);
        defenceAddBtn.setOnClickListener(this);
        defenceTag = (TextView) findViewById(R.id.strategy_rule_defence_tag);
        defenceListView = (ExpendListView) findViewById(R.id.listView_defence);
        // Created empty here and then kept: fillRule clears and refills it instead of replacing
        // it, so the adapter keeps the same list.
        defenceList = new ArrayList<DefenceRecord>();
        defenceAdapter = new DefenceRuleAdapter(this, defenceList);
        defenceListView.setAdapter(defenceAdapter);
        defenceAdapter.setListener(new DefenceListListener(this));

        reactorAddBtn = findViewById(R.id.reactor_add_btn);
        reactorAddBtn.setOnClickListener(this);
        reactorTag = (TextView) findViewById(R.id.strategy_rule_reactor_tag);
        reactorListView = (ExpendListView) findViewById(R.id.listView_reactor);
        reactorList = new ArrayList<ReactorRecord>();
        reactorAdapter = new ReactorRuleAdapter(this, reactorList);
        reactorAdapter.setEditMode(isChangeable);
        reactorListView.setAdapter(reactorAdapter);
        reactorAdapter.setListener(new ReactorListListener(this));

        timeItem = findViewById(R.id.rule_time_item);
        timeItem.setOnClickListener(this);
        timeText = (TextView) findViewById(R.id.rule_time);
        levelItem = findViewById(R.id.rule_level_item);
        levelItem.setOnClickListener(this);
        levelText = (TextView) findViewById(R.id.rule_level);
        alarmCheck = (CheckBox) findViewById(R.id.rule_alarm_check);
        voiceCheck = (CheckBox) findViewById(R.id.rule_alarm_voice_check);
        alarmLayout = findViewById(R.id.rule_alarm_lyt);
        alarmCheck.setOnCheckedChangeListener(new SwitchVisibilityListener(this));
        ipcItem = findViewById(R.id.rule_alarm_ipc_item);
        ipcItem.setOnClickListener(this);
        messageItem = findViewById(R.id.rule_alarm_message_item);
        messageItem.setOnClickListener(this);
        ipcText = (TextView) findViewById(R.id.rule_alarm_ipc_text);
        messageText = (TextView) findViewById(R.id.rule_alarm_message_text);
        findViewById(R.id.rule_alarm_settings_item).setOnClickListener(this);
        settingsText = (TextView) findViewById(R.id.rule_alarm_settings_text);

        initPromptDialog();
    }

    /**
     * Each request code matches one picker launched from onClick or elsewhere; apart from 246 and
     * 247, a successful result marks the screen modified.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Background picker: the returned type key is turned into a StrategyBg and stored in
            // the image tag.
            case 246:
                if (resultCode == RESULT_OK) {
                    String strType = data.getStringExtra(IntentKey.type.getKey());
                    Ne500Defines.StrategyBg bg = Ne500Defines.StrategyBg.getValue(strType);
                    setStrategyBg(bg);
                }
                break;
            // Result codes 254 and 255 are custom: 254 switches to edit mode, 255 submits
            // strategyInfo as it stands.
            case 247:
                if (resultCode == 254) {
                    setUiState(EditMode.edit);
                } else if (resultCode == 255) {
                    saveStrategy();
                }
                break;
            case 248:
                if (RESULT_OK == resultCode) {
                    String msg = data.getStringExtra(IntentKey.msg.getKey());
                    setAlarmMessage(msg);
                    modified = true;
                }
                break;
            case 249:
                if (RESULT_OK == resultCode) {
                    AlarmRecord alarmRecord = (AlarmRecord) data.getSerializableExtra(IntentKey.classRecord.getKey());
                    showAlarmRecord(alarmRecord);
                    modified = true;
                }
                break;
            case 250:
                if (RESULT_OK == resultCode) {
                    String msg = data.getStringExtra(IntentKey.data.getKey());
                    clearAlarmMessage(msg);
                    modified = true;
                }
                break;
            // The picker works in minutes and the rule in seconds: 5 minutes becomes
            // setDelay(300).
            case 251:
                if (RESULT_OK == resultCode) {
                    int min = data.getIntExtra(IntentKey.min.getKey(), 0);
                    setDelay(min * 60);
                    modified = true;
                }
                break;
            // Copies the returned action into the existing row object at pendingIndex, so the list
            // keeps its identity and order.
            case 252:
                if (RESULT_OK == resultCode) {
                    int index = pendingIndex;
                    ReactorRecord reactorRecord = (ReactorRecord) data.getSerializableExtra(IntentKey.classRecord.getKey());
                    if (reactorRecord != null) {
                        ReactorRecord origin = reactorList.get(index);
                        origin.copy(reactorRecord);
                        reactorAdapter.setItems(reactorList);
                        modified = true;
                    }
                    pendingIndex = -1;
                }
                break;
            // Same replacement for a trigger, followed by a visibility refresh since the trigger
            // set changed.
            case 253:
                if (RESULT_OK == resultCode) {
                    int index = pendingIndex;
                    DefenceRecord defenceRecord = (DefenceRecord) data.getSerializableExtra(IntentKey.classRecord.getKey());
                    if (defenceRecord != null) {
                        DefenceRecord origin = defenceList.get(index);
                        origin.copy(defenceRecord);
                        defenceAdapter.setItems(defenceList);
                        updateDefenceVisibility();
                        modified = true;
                    }
                    pendingIndex = -1;
                }
                break;
            // A new action is appended to the end of the list.
            case 254:
                if (RESULT_OK == resultCode) {
                    ReactorRecord reactorRecord = (ReactorRecord) data.getSerializableExtra(IntentKey.classRecord.getKey());
                    if (reactorRecord != null) {
                        reactorList.add(reactorRecord);
                        reactorAdapter.setItems(reactorList);
                        modified = true;
                    }
                }
                break;
            // Adding a trigger can take the count from one to two, which is why the delay row
            // visibility is recomputed.
            case 255:
                if (RESULT_OK == resultCode) {
                    DefenceRecord defenceRecord = (DefenceRecord) data.getSerializableExtra(IntentKey.classRecord.getKey());
                    if (defenceRecord != null) {
                        defenceList.add(defenceRecord);
                        defenceAdapter.setItems(defenceList);
                        updateDefenceVisibility();
                        modified = true;
                    }
                }
                break;
        }
    }

    /**
     * The tag keeps the background key that finishEdit saves and the background picker receives.
     */
    private void setStrategyBg(Ne500Defines.StrategyBg bg) {
        topStrategyImage.setTag(bg.getKey());
        topStrategyImage.setImageResource(bg.getRes());
    }

    /**
     * The tag holds the AlarmRecord itself; buildAlarmRecord later edits that same object.
     */
    private void showAlarmRecord(AlarmRecord record) {
        ipcText.setTag(record);
        ipcText.setText(record.getAct().getMsgRes());
    }

    /**
     * A blank or null message falls back to the first example text, so the tag always holds a
     * non-empty message.
     */
    private void setAlarmMessage(String msg) {
        if (StringUtils.isBlank(msg)) {
            msg = getString(R.string.example_alarm_msg0);
        }
        messageText.setTag(msg);
        messageText.setText(msg);
    }

    private void clearAlarmMessage(String msg) {

    }

    /**
     * The tag holds the delay in seconds as an Integer; finishEdit and the time picker read it
     * back, e.g. 300 shows as "300" in the formatted text.
     */
    private void setDelay(int seconds) {
        timeText.setTag(seconds);
        timeText.setText(String.format(getString(R.string.strategy_rule_time_desc), seconds + ""));
    }

    /**
     * One-click strategies hide both the trigger and alarm sections; timing and countdown
     * strategies hide only the alarm section.
     */
    private void updateVisibility() {
        if (Ne500Defines.StrategyType.Onclick.getKey().equals(strategyType)) {
            findViewById(R.id.strategy_rule_defence_lyt).setVisibility(View.GONE);
            findViewById(R.id.rule_message_and_alarm_lyt).setVisibility(View.GONE);
        } else if (Ne500Defines.StrategyType.Timing.getKey().equals(strategyType)
                || Ne500Defines.StrategyType.CountDown.getKey().equals(strategyType)) {
            findViewById(R.id.rule_message_and_alarm_lyt).setVisibility(View.GONE);
        }
    }

    /**
     * Resets the name, delay, alarm options and both lists from a rule, or shows an empty rule
     * when it is null.
     */
    void fillRule(RuleRecord rule) {
        topRuleName.setText(initialName);
        if (rule != null) {
            try {
                // A delay that is null or not a number throws here and falls back to zero; "120"
                // gives setDelay(120).
                int delay = Integer.valueOf(rule.getDelay());
                setDelay(delay);
            } catch (Exception e) {
                e.printStackTrace();
                setDelay(0);
            }
            if (rule.getAlarmRecord() != null) {
                alarmCheck.setChecked(true);
                AlarmRecord ar = rule.getAlarmRecord();
                setAlarmMessage(ar.getMessage());
                showAlarmRecord(ar);

                // The voice box is ticked only when the ring value equals the ringHave type.
                if (rule.getAlarmRecord().getRing() == AlarmRecord.RingType.ringHave.getType()) {
                    voiceCheck.setChecked(true);
                } else {
                    voiceCheck.setChecked(false);
                }
            } else {
                alarmCheck.setChecked(false);
            }

            List<DefenceRecord> defenceRecords = rule.getDefenceList();
            List<ReactorRecord> reactorRecords = rule.getReactorList();
            // Clear then addAll keeps the list shared with the adapter; a null list from the rule
            // leaves it empty.
            defenceList.clear();
            if (defenceRecords != null) {
                defenceList.addAll(defenceRecords);
            }
            defenceAdapter.setItems(defenceList);
            updateDefenceVisibility();

            reactorList.clear();
            if (reactorRecords != null) {
                reactorList.addAll(reactorRecords);
            }
            reactorAdapter.setItems(reactorList);
        } else {
            updateDefenceVisibility();
            clearAlarmMessage(null);
            setDelay(0);
        }
        // The background follows the saved private data when short info is available; otherwise
        // the current one stays.
        if (strategyInfo != null) {
            StrategyRecord.PrivateData privateData = strategyInfo.getPrivateData();
            Ne500Defines.StrategyBg bg = StrategyDisplayUtils.getStrategyBg(strategyType, privateData);
            setStrategyBg(bg);
        }
    }

    /**
     * A null entry counts as missing, as does any record that reports itself missed.
     */
    private boolean hasMissingDefence() {
        boolean miss = false;
        for (DefenceRecord rec : defenceList) {
            if (rec == null || rec.isMissed()) {
                miss = true;
                break;
            }
        }
        return miss;
    }

    private boolean hasMissingReactor() {
        boolean miss = false;
        for (ReactorRecord rec : reactorList) {
            if (rec == null || rec.isMissed()) {
                miss = true;
                break;
            }
        }
        return miss;
    }

    /**
     * Builds a RuleRecord from the screen and either saves it through the service or hands it back
     * to the caller.
     */
    final void finishEdit() {
        // A rule without a trigger is rejected with a toast and nothing is built.
        if (defenceList.size() == 0) {
            showToast(R.string.strategy_rule_defence_error);
        } else {
            boolean missD = hasMissingDefence();
            boolean missR = hasMissingReactor();
            RuleRecord item = new RuleRecord();

            // Copies are used so the saved rule does not share the lists the adapters keep
            // editing.
            List<DefenceRecord> dList = new ArrayList<DefenceRecord>();
            dList.addAll(defenceList);
            List<ReactorRecord> rList = new ArrayList<ReactorRecord>();
            rList.addAll(reactorList);
            item.setDefenceList(dList);
            item.setReactorList(rList);

            // The delay is only kept with two or more triggers, matching when the delay row is
            // shown; with one trigger it is saved as "0".
            if (dList.size() > 1) {
                Integer delayTag = (Integer) timeText.getTag();
                item.setDelay(String.valueOf(delayTag != null ? delayTag : 0));
            } else {
                item.setDelay(String.valueOf(0));
            }

            // At most 40 triggers and actions together: 30 triggers and 11 actions give 41 and are
            // refused before anything is sent.
            if (rList.size() + dList.size() > 40) {
                showToast(R.string.scene_rule_max);
                return;
            }

            item.setAlarmRecord(buildAlarmRecord());

            // Missing devices do not block the save; they only mark the rule as missed.
            if (missD || missR) {
                item.setIsMissed(true);
            }

            if (simpleMode) {
                // Simple strategies need a non-blank, printable name before anything is sent.
                String name = topRuleName.getText().toString();
                if (StringUtils.isBlank(name)) {
                    showToast(R.string.strategy_name_null);
                    return;
                } else if (!TextHelper.isPrintableText(name)) {
                    showToast(R.string.strategy_name_illegal);
                    return;
                }

                StrategyInfoRecord rec = new StrategyInfoRecord();
                rec.setNid(nid);
                rec.setDid(did);
                // The master field takes the nid; the strategy id is only set when an existing
                // strategy is being changed.
                rec.setMaster(nid);
                if (uiState != EditMode.add) {
                    rec.setStrategyId(strategyId);
                }
                List<RuleRecord> ruleList = new ArrayList<RuleRecord>();
                ruleList.add(item);
                rec.setRuleList(ruleList);
                rec.setName(name);
                rec.setStrategyType(strategyType);

                StrategyRecord.PrivateData privateData = new StrategyRecord.PrivateData();
                privateData.setNum(Ne500Defines.StrategyNum.Simple.getKey());

                // Uses the background key chosen on screen; without one it derives the type's
                // default, and if that throws the key is left unset.
                String img = (String) topStrategyImage.getTag();
                if (img != null) {
                    privateData.setBackImgType(img);
                } else {
                    try {
                        Ne500Defines.StrategyType sType = Ne500Defines.StrategyType.getStrategyType(strategyType);
                        Ne500Defines.StrategyBg bg = Ne500Defines.StrategyBg.getValue(
                                StrategyDisplayUtils.getTypeBgRes(sType, Ne500Defines.StrategyNum.Simple.getKey()));
                        privateData.setBackImgType(bg.getKey());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                rec.setPrivateData(privateData);

                if (rec.getRuleList() == null || rec.getRuleList().size() < 0) {
                    Logger.debug(getClassName(), "finishEdit: error");
                }

                switch (uiState) {
                    case add:
                        if (nexusService != null) {
                            // One-click strategies are created enabled.
                            if (Ne500Defines.StrategyType.Onclick.getKey().equals(strategyType)) {
                                rec.setIsEnable(true);
                            }
                            // An offline return code shows the failure at once; any other code
                            // waits for a service callback behind the progress dialog.
                            int ret = nexusService.addStrategy(nid, did, rec);
                            if (DeviceCapabilityUtils.isOfflineCode(ret)) {
                                showTaskFailure(ret);
                            } else {
                                showProgressDialog();
                            }
                        }
                        break;
                    case edit:
                        // Keeps the current enabled state of the loaded strategy so editing does
                        // not toggle it.
                        rec.setStrategyId(strategyId);
                        if (strategyRecord != null) {
                            rec.setIsEnable(strategyRecord.isEnable());
                        }
                        if (nexusService != null) {
                            int ret = nexusService.updateStrategy(nid, did, strategyId, rec);
                            if (DeviceCapabilityUtils.isOfflineCode(ret)) {
                                showTaskFailure(ret);
                            } else {
                                showProgressDialog();
                            }
                        }
                        break;
                }
            } else {
                // Complex rules are not sent to the service here; the caller receives the
                // RuleRecord under classRecord with RESULT_OK.
                Intent data = new Intent();
                data.putExtra(IntentKey.classRecord.getKey(), item);
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    /**
     * Unsaved changes in add or edit mode raise the discard prompt; an unchanged simple edit goes
     * back to view mode and reloads ruleRecord instead of closing.
     */
    @Override
    public void onBackPressed() {
        switch (uiState) {
            case add:
                if (modified) {
                    showPrompt(0);
                } else {
                    super.onBackPressed();
                }
                break;
            case edit:
                if (simpleMode) {
                    if (modified) {
                        showPrompt(0);
                    } else {
                        setUiState(EditMode.view);
                        fillRule(ruleRecord);
                    }
                } else {
                    if (modified) {
                        showPrompt(0);
                    } else {
                        super.onBackPressed();
                    }
                }
                break;
            case view:
                super.onBackPressed();
                break;
        }

    }

    /**
     * Returns null when the alarm box is unticked; otherwise it updates the record held in the
     * alarm-method tag, or a new one, with ring and message.
     */
    private AlarmRecord buildAlarmRecord() {
        AlarmRecord record = null;
        if (alarmCheck.isChecked()) {
            record = (AlarmRecord) ipcText.getTag();
            if (record == null) {
                record = new AlarmRecord();
            }
            record.setRing(voiceCheck.isChecked() ? AlarmRecord.RingType.ringHave : AlarmRecord.RingType.noRing);
            record.setMessage(getAlarmMessage());
        }
        return record;
    }

    private String getAlarmMessage() {
        return (String) messageText.getTag();
    }

    @Override
    public void onClick(View v) {
        // Taps that come too soon after the last one are ignored.
        if (checkClickInterval()) {
            switch (v.getId()) {
                case R.id.top_strategy_image:
                    // The background can only be changed for simple strategies in edit or add
                    // mode; the current key is passed so the picker can mark it.
                    if (simpleMode && EditMode.isEditOrAdd(uiState)) {
                        Intent intent = new Intent(this, StrategyBgSelect.class);
                        String t = (String) topStrategyImage.getTag();
                        intent.putExtra(IntentKey.type.getKey(), t);
                        startActivityForResult(intent, 246);
                    }
                    break;
                // Opens the picker in add mode for trigger devices; the event source is passed
                // only when one was set.
                case R.id.defence_add_btn:
                    Intent intent = new Intent(this, DialogRuleSelect.class);
                    intent.putExtra(IntentKey.did.getKey(), did);
                    intent.putExtra(IntentKey.nid.getKey(), nid);
                    intent.putExtra(IntentKey.strategyType.getKey(), strategyType);
                    if (eventSource != null) {
                        intent.putExtra(IntentKey.source.getKey(), eventSource.toString());
                    }

                    intent.putExtra(IntentKey.title.getKey(), getString(R.string.strategy_rule_defence_tag));
                    intent.putExtra(IntentKey.strategyId.getKey(), strategyId);
                    intent.putExtra("INTENT_UISTATE_KEY", EditMode.add.toString());
                    intent.putExtra(IntentKey.type.getKey(), Ne500Defines.SubDevType.Trigger.toString());

                    startActivityForResult(intent, 255);
                    break;
                case R.id.rule_time_item:
                    // The stored seconds are shown in whole minutes, so 300 becomes 5 and 90
                    // becomes 1.
                    Intent timeIntent = new Intent(this, DialogTimeMin.class);
                    if (timeText.getTag() != null) {
                        int delay = ((Integer) timeText.getTag()) / 60;
                        timeIntent.putExtra(IntentKey.min.getKey(), delay);
                    }
                    startActivityForResult(timeIntent, 251);
                    break;
                // Same picker in add mode for linkage devices; its result is appended as an
                // action.
                case R.id.reactor_add_btn:
                    Intent reactorI = new Intent(this, DialogRuleSelect.class);
                    reactorI.putExtra(IntentKey.did.getKey(), did);
                    reactorI.putExtra(IntentKey.nid.getKey(), nid);
                    reactorI.putExtra(IntentKey.strategyType.getKey(), strategyType);
                    reactorI.putExtra(IntentKey.title.getKey(), getString(R.string.strategy_rule_reactor_tag));
                    reactorI.putExtra(IntentKey.strategyId.getKey(), strategyId);
                    reactorI.putExtra("INTENT_UISTATE_KEY", EditMode.add.toString());
                    reactorI.putExtra(IntentKey.type.getKey(), Ne500Defines.SubDevType.Linkage.toString());
                    startActivityForResult(reactorI, 254);
                    break;
                case R.id.rule_alarm_message_item:
                    Intent alarmI = new Intent(this, DialogRuleAlarmMsg.class);
                    alarmI.putExtra(IntentKey.title.getKey(), getString(R.string.strategy_rule_warn_message_tag));
                    alarmI.putExtra(IntentKey.msg.getKey(), getAlarmMessage());
                    startActivityForResult(alarmI, 248);
                    break;
                case R.id.rule_alarm_ipc_item:
                    // Passes the alarm record built from the current screen, which is null while
                    // the alarm box is unticked.
                    Intent ipcI = new Intent(this, DialogRuleAlarmMethod.class);
                    ipcI.putExtra(IntentKey.title.getKey(), getString(R.string.strategy_rule_warn_way_tag));
                    ipcI.putExtra(IntentKey.did.getKey(), did);
                    ipcI.putExtra(IntentKey.classRecord.getKey(), buildAlarmRecord());
                    startActivityForResult(ipcI, 249);
                    break;
                case R.id.rule_alarm_settings_item:
                    // Plain launch with no result; onResume refreshes the hint after returning.
                    Intent settingIntent = new Intent(this, AlarmSoundReminder.class);
                    startActivity(settingIntent);
                    break;
            }
        }
    }

    /**
     * Submits the short info unchanged; without it only an error toast is shown.
     */
    private void saveStrategy() {

        if (strategyInfo != null) {
            nexusService.submitStrategy(nid, did, strategyInfo);
            showProgressDialog();
        } else {
            showToast(R.string.params_error);
        }
    }

    /**
     * Two or more triggers show the delay row, one or none hide it, then the add button is updated
     * as well.
     */
    final void updateDefenceVisibility() {
        if (defenceAdapter.getCount() > 1) {
            timeItem.setVisibility(View.VISIBLE);
        } else {
            timeItem.setVisibility(View.GONE);
        }
        updateDeviceButton();
    }

    /**
     * Triggers can only be added by hand in add or edit mode for device strategies; other
     * strategies keep their synthetic trigger.
     */
    private void updateDeviceButton() {
        if (EditMode.isEditOrAdd(uiState)) {
            if (!Ne500Defines.StrategyType.isWithDevice(strategyType)) {
                defenceAddBtn.setVisibility(View.INVISIBLE);
            } else {
                defenceAddBtn.setVisibility(View.VISIBLE);
            }
        } else {
            defenceAddBtn.setVisibility(View.INVISIBLE);
        }
    }

    private void initPromptDialog() {
        promptDialog = new PromptDialog(this, R.style.DefaultDialogStyle);
        promptDialog.setListener(new StrategyDialogListener(this));
    }

    private void dismissPrompt() {
        if (promptDialog != null) {
            promptDialog.dismiss();
        }
    }

    /**
     * Mode 0 asks about discarding changes and mode 1 about enabling or one-click use; other modes
     * keep the previous message.
     */
    final void showPrompt(int mode) {
        if (promptDialog != null) {
            switch (mode) {
                case 0:
                    promptDialog.setMessage(R.string.edit_back_prompt);
                    break;
                case 1:
                    if (Ne500Defines.StrategyType.Onclick.getKey().equals(strategyType)) {
                        promptDialog.setMessage(R.string.strategy_prompt_click);
                    } else {
                        promptDialog.setMessage(R.string.strategy_prompt_enable);
                    }
                    break;
            }
            // The mode is stored on the dialog so its listener can tell which question was
            // answered.
            promptDialog.setTag(mode);
            promptDialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //是否提醒
        boolean valueDefault = PreferenceUtils.getDefaultPreferences().getBoolean("com.sn.vhome.settings.receive_alarm_notice_notification", true);
        if (valueDefault) {
            settingsText.setVisibility(View.GONE);
        } else {
            settingsText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected boolean hasLeftButton() {
        // The left title button is set up in exitOnDoubleBack instead, with its own listener.
        return false;
    }
}
