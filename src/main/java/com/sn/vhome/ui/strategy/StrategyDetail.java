/*
 * Activity that shows, creates or edits a strategy made of up to five rules, switching between
 * view, add and edit modes. Views are bound in exitOnDoubleBack, which has to run before
 * initListeners because applyUiState uses the adapter, buttons and title bar set up there. Service
 * callbacks are filtered by network, device or strategy id and posted as numbered messages to the
 * handler. Results from the rule, background and action screens come back through
 * onActivityResult. Edits live in ruleList and in the background image's tag until saveStrategy
 * builds a StrategyInfoRecord and sends it to nexusService.
 */
package com.sn.vhome.ui.strategy;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.Ne500Defines.StrategyBg;
import com.sn.vhome.model.ne500.Ne500Defines.StrategyNum;
import com.sn.vhome.model.ne500.Ne500Defines.StrategyType;
import com.sn.vhome.model.ne500.RuleRecord;
import com.sn.vhome.model.ne500.StrategyInfoRecord;
import com.sn.vhome.model.ne500.StrategyRecord;
import com.sn.vhome.service.callback.EventDispatcher3;
import com.sn.vhome.service.callback.PermissionMapCallback;
import com.sn.vhome.service.callback.ReportCallback;
import com.sn.vhome.service.callback.StrategyChangeCallback;
import com.sn.vhome.service.callback.StrategyDetailCallback;
import com.sn.vhome.service.callback.StrategyInfoListener;
import com.sn.vhome.service.callback.StrategyInfoSyncCallback;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.ui.mode.EditMode;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.StringUtils;
import com.sn.vhome.utils.TextHelper;
import com.sn.vhome.utils.ThemeUtils;
import com.sn.vhome.widgets.PromptDialog;
import com.sn.vhome.widgets.TitleBarImageHolder;
import com.sn.vhome.widgets.scrollview.ExpendListView;
import com.sn.vhome.widgets.swipy.SwipyRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StrategyDetail extends TitleBarActivity implements View.OnClickListener, StrategyInfoListener, StrategyInfoSyncCallback, ReportCallback, PermissionMapCallback, StrategyChangeCallback, StrategyDetailCallback {
    /**
     * Set when a rule is added or edited through onActivityResult; while true, a back press asks
     * for confirmation.
     */
    boolean changed;
    Button copyButton;
    /**
     * Working copy of the rules shown in the list; entries flagged deleted stay in it but are
     * skipped when counting and saving.
     */
    List<RuleRecord> ruleList;
    RuleListAdapter ruleAdapter;
    SwipyRefreshLayout refreshLayout;
    View contentView7;
    /**
     * Strategy as last loaded or passed in; saveStrategy takes its enable flag and master from it,
     * and the copy button hands it to a new add screen.
     */
    StrategyInfoRecord strategyInfo;
    String strategyName;
    /**
     * Current mode; applyUiState keeps it and the rule adapter's mode in step.
     */
    EditMode uiState;
    String strategyType;
    String nid;
    String did;
    StrategyRecord strategyRecord;
    String strategyId;
    // edit
    int editRulePosition = -1;
    TitleBarImageHolder titleBarButton;
    private Button deleteButton;
    private PromptDialog confirmDialog;
    /**
     * Receives the numbered messages posted by the service callbacks below.
     */
    private Handler handler = new StrategyDetailHandler(this);

    private ExpendListView listView;
    private View addRuleView;
    private View sceneNameItem;
    private View sceneNameDivider;
    private ImageView backgroundImage;
    private EditText sceneNameEdit;
    private LinearLayout warnLayout;
    private ImageView warnImage;
    private ImageView topBgImage;

    private void hideWarnLayout() {
        stopWarnAnimation();
        warnLayout.setVisibility(View.GONE);
    }

    private void startWarnAnimation() {
        // Assumes the warn image's background is an AnimationDrawable; a null background skips the
        // whole step.
        AnimationDrawable animationDrawable = (AnimationDrawable) warnImage.getBackground();
        if (animationDrawable != null) {
            try {
                animationDrawable.start();
            } catch (Exception e) {
                // ignored
            }
            // Frame 0 is selected whether or not start threw.
            animationDrawable.selectDrawable(0);
        }
    }

    private void stopWarnAnimation() {
        AnimationDrawable animationDrawable = (AnimationDrawable) warnImage.getBackground();
        if (animationDrawable != null) {
            try {
                // A failure to stop is swallowed, and the drawable is still reset to frame 0 so
                // the hidden warning rests on its first frame.
                animationDrawable.stop();
            } catch (Exception e) {
                // ignored
            }
            animationDrawable.selectDrawable(0);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_strategy_detail;
    }

    @Override
    public void handleIntent(Intent intent) {
        nid = intent.getStringExtra(IntentKey.nid.getKey5());
        did = intent.getStringExtra(IntentKey.did.getKey5());
        // The mode extra must hold an EditMode constant name; Enum.valueOf throws for a missing or
        // unknown value.
        uiState = EditMode.valueOf(intent.getStringExtra("INTENT_UISTATE_KEY"));
        strategyType = intent.getStringExtra(IntentKey.strategyType.getKey5());

        // View mode takes an existing strategy id and record. Add mode may bring a
        // StrategyInfoRecord to prefill, as the copy button does, plus a name.
        if (EditMode.view == uiState) {
            strategyId = intent.getStringExtra(IntentKey.strategyId.getKey5());
            strategyRecord = (StrategyRecord) intent.getSerializableExtra(IntentKey.classRecord.getKey5());
            if (strategyRecord != null) {
                strategyName = strategyRecord.getName();
            }
        } else if (EditMode.add == uiState) {
            strategyInfo = (StrategyInfoRecord) intent.getSerializableExtra(IntentKey.classRecord.getKey5());
            strategyName = intent.getStringExtra(IntentKey.name.getKey5());
        }
    }

    @Override
    public void onStrategyDetailLoaded(String nid, final StrategyInfoRecord strategyInfo) {
        // Detail events are matched on the network id, ignoring case; the other callbacks match
        // the device id instead.
        if (StringUtils.equalsIgnoreCaseNullSafe(nid, this.nid)) {
            // Work is handed to the handler as message 225 with the loaded record in obj.
            Message message = handler.obtainMessage(225);
            message.obj = strategyInfo;
            message.sendToTarget();
        }
    }

    @Override
    public void onStrategyDetailNamed(String nid, final StrategyInfoRecord strategyInfo, String msg) {
        if (StringUtils.equalsIgnoreCaseNullSafe(nid, this.nid)) {
            Message message = handler.obtainMessage(226);
            message.obj = msg;
            message.sendToTarget();
        }
    }

    @Override
    public void onStrategyInfoChanged(String nid, String did, final StrategyInfoRecord strategyInfo) {
        if (StringUtils.equalsIgnoreCaseNullSafe(did, this.did)) {
            Message message = handler.obtainMessage(249);
            message.obj = strategyInfo;
            message.sendToTarget();
        }
    }

    @Override
    public void onStrategyInfoNamed(String nid, String did, final StrategyInfoRecord strategyInfo, String msg) {
        // The optional message text rides in the Bundle under the msg key, apart from the record
        // in obj.
        if (StringUtils.equalsIgnoreCaseNullSafe(did, this.did)) {
            Message message = handler.obtainMessage(248);
            message.obj = strategyInfo;
            if (msg != null) {
                Bundle data = new Bundle();
                data.putString(IntentKey.msg.getKey5(), msg);
                message.setData(data);
            }
            message.sendToTarget();
        }
    }

    @Override
    public void onStrategyChanged(String nid, String did, String sid, StrategyInfoRecord strategyInfo) {
        // Strategy-level events must match both the device id, ignoring case, and this strategy's
        // id exactly.
        if (StringUtils.equalsIgnoreCaseNullSafe(did, this.did)
                && StringUtils.equalsNullSafe(sid, this.strategyId)) {
            Message message = handler.obtainMessage(251);
            message.obj = strategyInfo;
            message.sendToTarget();
        }
    }

    @Override
    public void onStrategyChangedWithTag(String nid, String did, String sid, StrategyInfoRecord strategyInfo, String msg) {
        if (StringUtils.equalsIgnoreCaseNullSafe(did, this.did)
                && StringUtils.equalsNullSafe(sid, this.strategyId)) {
            Message message = handler.obtainMessage(250);
            message.obj = strategyInfo;

            if (msg != null) {
                Bundle data = new Bundle();
                data.putString(IntentKey.msg.getKey5(), msg);
                message.setData(data);
            }
            message.sendToTarget();
        }
    }

    @Override
    public void onStrategyInfoBound(String nid, String did, String sid, String msg) {
        if (StringUtils.equalsIgnoreCaseNullSafe(did, this.did)
                && StringUtils.equalsNullSafe(sid, this.strategyId)) {
            Message message = handler.obtainMessage(254);
            message.obj = msg;
            message.sendToTarget();
        }
    }

    @Override
    public void onPermissionMapChanged(String nid, String did, String sid, boolean refresh, Map<String, Boolean> permissionMap, int permissionCode) {
        if (StringUtils.equalsIgnoreCaseNullSafe(did, this.did)
                && StringUtils.equalsNullSafe(sid, this.strategyId)) {
            // No payload is needed, so an empty message 247 is sent.
            handler.sendEmptyMessage(247);
        }
    }

    @Override
    public void onPermissionMapNamed(String nid, String did, String sid, boolean refresh, Map<String, Boolean> permissionMap, int permissionCode, String msg) {
        if (StringUtils.equalsIgnoreCaseNullSafe(did, this.did)
                && StringUtils.equalsNullSafe(sid, this.strategyId)) {
            Message message = handler.obtainMessage(246);
            message.obj = msg;
            message.sendToTarget();
        }
    }

    @Override
    public void onStrategyInfoSynced(String nid, String did, String sid, StrategyInfoRecord strategyInfo) {
        if (StringUtils.equalsIgnoreCaseNullSafe(did, this.did)
                && StringUtils.equalsNullSafe(sid, this.strategyId)) {
            Message message = handler.obtainMessage(255);
            message.obj = strategyInfo;
            message.sendToTarget();
        }
    }

    @Override
    public void onReportReceived(String nid, String did, String sid, String msg) {
        if (StringUtils.equalsIgnoreCaseNullSafe(did, this.did)
                && StringUtils.equalsNullSafe(sid, this.strategyId)) {
            Message message = handler.obtainMessage(252);
            message.obj = msg;
            message.sendToTarget();
        }
    }

    @Override
    public void initListeners() {
        // applyUiState must come first: in view mode it hides titleBarButton, which the view
        // branch below shows again.
        applyUiState(uiState);

        if (strategyName != null) {
            setStrategyName(strategyName);
            sceneNameEdit.setText(strategyName);
        }

        if (uiState == EditMode.view) {
            contentView7.setVisibility(View.GONE);
            titleBarButton.show();

            // View mode starts with the content hidden and asks the service for the strategy's
            // current info.
            onConnected();
        } else {
            contentView7.setVisibility(View.VISIBLE);
            if (uiState == EditMode.add) {
                if (strategyInfo != null) {
                    // A copied strategy prefills the rules and background; loadStrategyInfo does
                    // not touch the adapter, hence the setItems call.
                    loadStrategyInfo(strategyInfo);
                    ruleAdapter.setItems(ruleList);

                    sceneNameEdit.clearFocus();
                    // Puts the cursor at the end of the prefilled name.
                    sceneNameEdit.setSelection(sceneNameEdit.getText().length());
                } else {
                    // Without a record to copy, the background defaults to the one for this
                    // strategy type with the complex number.
                    setBackgroundStyle(StrategyBg.getValue(StrategyDisplayUtils.getTypeBgRes(
                            StrategyType.getStrategyType(strategyType), StrategyNum.Complex.getKey())));
                }
            }
        }
    }

    @Override
    public void release() {
        // Unregistering and dropping every pending message keeps late callbacks from updating a
        // closed screen.
        EventDispatcher3.getInstance().removeListener(StrategyDetail.this);
        handler.removeCallbacksAndMessages(null);
        stopWarnAnimation();
        dismissConfirmDialog();
        confirmDialog = null;
    }

    @Override
    public void loadData() {
        // Registering here starts the callbacks above; release removes the registration.
        EventDispatcher3.getInstance().addListener(StrategyDetail.this);
    }

    @Override
    public void onReportCompleted(String nid, String did, String sid) {
        if (StringUtils.equalsIgnoreCaseNullSafe(did, this.did)
                && StringUtils.equalsNullSafe(sid, this.strategyId)) {
            Message message = handler.obtainMessage(253);
            message.sendToTarget();
        }
    }

    /**
     * Binds all views and listeners and creates the confirm dialog; applyUiState uses fields set
     * here, so this has to run before it.
     */
    @Override
    public void exitOnDoubleBack() {
        getTitleBar().setLeftBtnShow(true);
        topBgImage = (ImageView) findViewById(R.id.top_bg_image);
        contentView7 = findViewById(R.id.content_view);
        sceneNameItem = findViewById(R.id.scene_name_item);
        sceneNameDivider = findViewById(R.id.scene_name_item_divide);
        sceneNameEdit = (EditText) findViewById(R.id.scene_name_edit);
        refreshLayout = (SwipyRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new StrategyDetailRefreshListener(this));
        listView = (ExpendListView) findViewById(R.id.listView);
        // The adapter gets this same list object, and later setItems calls pass the same list back
        // after edits.
        ruleList = new ArrayList<RuleRecord>();
        ruleAdapter = new RuleListAdapter(this, ruleList);
        listView.setAdapter(ruleAdapter);
        ruleAdapter.setListener(new StrategyDetailRuleListener(this));
        addRuleView = findViewById(R.id.listView_add);
        addRuleView.setBackgroundResource(ThemeUtils.getListItemSelector());
        addRuleView.setOnClickListener(this);
        getTitleBar().setLeftBtnImageRes(R.drawable.titlebar_ic_back);
        // Its icon is switched by applyUiState: confirm in add and edit mode, more in view mode.
        titleBarButton = getTitleBar().addRightImageButton(R.drawable.titlebar_ic_confirm, new StrategyDetailAddClickListener(this));
        getTitleBar().setOnTitleBtnOnClickListener(new StrategyDetailLeftBtnListener(this));
        deleteButton = (Button) findViewById(R.id.btn_delete);
        deleteButton.setOnClickListener(this);
        copyButton = (Button) findViewById(R.id.btn_copy);
        copyButton.setOnClickListener(this);

        warnLayout = (LinearLayout) findViewById(R.id.scene_edit_warn_layout);
        warnImage = (ImageView) findViewById(R.id.scene_edit_warn_img);
        findViewById(R.id.scene_bg_item).setOnClickListener(this);
        backgroundImage = (ImageView) findViewById(R.id.scene_bg_item_image);
        // 闪烁
        startWarnAnimation();

        createConfirmDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes: 255 new rule, 254 edited rule, 247 a result whose code picks edit or
        // copy, 246 background choice.
        switch (requestCode) {
            case 255:
                if (RESULT_OK == resultCode) {
                    // The new rule's description is rebuilt before it is appended and the list
                    // redisplayed.
                    RuleRecord rule = (RuleRecord) data.getSerializableExtra(IntentKey.classRecord.getKey5());
                    // update
                    rule.updateDes(getApplicationContext());
                    ruleList.add(rule);
                    ruleAdapter.setItems(ruleList);
                    changed = true;
                }
                break;
            case 254:
                if (RESULT_OK == resultCode) {
                    RuleRecord rule = (RuleRecord) data.getSerializableExtra(IntentKey.classRecord.getKey5());

                    int position = editRulePosition;
                    // Uses the position saved when editing began; copy writes the returned values
                    // into the existing object, so its place in the list is kept.
                    RuleRecord temp = ruleList.get(position);
                    temp.copy(rule);
                    temp.updateDes(getApplicationContext());
                    ruleAdapter.setItems(ruleList);
                    // Clears the edit position once the result has been applied.
                    editRulePosition = -1;
                    changed = true;
                }
                break;
            case 247:
                // Here the result code itself carries the choice: 254 enters edit mode, 255 copies
                // the strategy.
                if (resultCode == 254) {
                    applyUiState(EditMode.edit);
                    break;
                }
                if (resultCode == 255) {
                    copyStrategy();
                }
                break;
            case 246:
                if (RESULT_OK == resultCode) {
                    String type = data.getStringExtra(IntentKey.type.getKey5());

                    // The returned type key becomes a StrategyBg and goes through
                    // setBackgroundStyle, which also updates the tag read at save time.
                    StrategyBg bg = StrategyBg.getValue(type);
                    setBackgroundStyle(bg);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Unsaved rule changes open prompt 2 instead of leaving.
        if (changed) {
            showConfirmDialog(2);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected boolean hasLeftButton() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.listView_add: {
                // 最大的限制为5条规则
                if (!canAddRule()) {
                    // The limit shown is the literal 5, matching the check in canAddRule.
                    String maxText = getString(R.string.strategy_rule_max, "5");
                    showToastText(maxText);
                    break;
                }

                Intent intent = new Intent(this, StrategyRule.class);
                intent.putExtra(IntentKey.nid.getKey5(), nid);
                intent.putExtra(IntentKey.did.getKey5(), did);
                intent.putExtra(IntentKey.strategyType.getKey5(), strategyType);
                // Sent with position -1 and add mode; the result returns as request 255.
                intent.putExtra(IntentKey.position.getKey5(), -1);
                intent.putExtra(IntentKey.strategyId.getKey5(), strategyId);
                intent.putExtra("INTENT_UISTATE_KEY", EditMode.add.toString());
                intent.putExtra(IntentKey.num.getKey5(), StrategyNum.Complex.getKey());
                startActivityForResult(intent, 255);
                break;
            }
            case R.id.btn_delete:
                showConfirmDialog(1);
                break;
            case R.id.scene_bg_item:
                // The background picker opens only in edit or add mode, and the current key from
                // the image tag is passed along.
                if (EditMode.isEditOrAdd(uiState)) {
                    Intent selectIntent = new Intent(StrategyDetail.this, StrategyBgSelect.class);
                    String backType = (String) backgroundImage.getTag();
                    selectIntent.putExtra(IntentKey.type.getKey5(), backType);
                    startActivityForResult(selectIntent, 246);
                }
                break;
            case R.id.btn_copy: {
                // Starts a fresh StrategyDetail in add mode carrying the current name, type and
                // record, then finishes this one, so the new screen replaces it.
                Intent intent = new Intent(StrategyDetail.this, StrategyDetail.class);
                intent.putExtra(IntentKey.nid.getKey5(), nid);
                intent.putExtra(IntentKey.did.getKey5(), did);
                intent.putExtra("INTENT_UISTATE_KEY", EditMode.add.toString());
                intent.putExtra(IntentKey.name.getKey5(), strategyName);
                intent.putExtra(IntentKey.strategyType.getKey5(), strategyType);
                intent.putExtra(IntentKey.classRecord.getKey5(), strategyInfo);
                startActivity(intent);
                finish();
                break;
            }
        }
    }

    final EditMode getUiState() {
        // Reads the mode from the adapter, which applyUiState sets together with uiState.
        return ruleAdapter.getMode();
    }

    private boolean canAddRule() {
        // Counts only rules not flagged deleted: with 6 entries of which 2 are deleted, 4 remain
        // and another may be added.
        List<RuleRecord> ruleList = new ArrayList<RuleRecord>();
        for (RuleRecord rule : this.ruleList) {
            if (!rule.isDeleted()) {
                ruleList.add(rule);
            }
        }
        return ruleList.size() < 5;
    }

    final void saveStrategy() {
        // Does nothing until the service is bound.
        if (nexusService != null) {
            List<RuleRecord> rules = new ArrayList<RuleRecord>();
            boolean isIllegal = false;
            // Deleted rules are dropped; any remaining rule flagged missed marks the whole
            // strategy illegal but does not stop the save.
            for (RuleRecord rule : ruleList) {
                // 此处不保存已删除数据
                if (!rule.isDeleted()) {
                    // 如果有任何规则不合法,则整个触发器不合法
                    if (rule.isMissed()) {
                        isIllegal = true;
                    }
                    rules.add(rule);
                }
            }
            // At least one live rule is needed, and more than five is refused as well.
            if (rules.size() == 0) {
                showToast(R.string.strategy_rule_null);
                return;
            }

            if (rules.size() > 5) {
                String errorReason = getString(R.string.strategy_rule_max, "5");
                showToastText(errorReason);
                return;
            }

            StrategyInfoRecord strategy = new StrategyInfoRecord();
            strategy.setNid(nid);
            strategy.setDid(did);
            // The master defaults to the network id and is replaced below by the loaded strategy's
            // master when one exists.
            strategy.setMaster(nid);
            strategy.setIsIllegal(isIllegal);

            // Both branches check the name the same way, not blank and printable; only an existing
            // strategy also gets its id.
            if (uiState != EditMode.add) {
                strategy.setStrategyId(strategyId);
                String name = sceneNameEdit.getText().toString();
                if (StringUtils.isBlank(name)) {
                    showToast(R.string.strategy_name_null);
                    return;
                }
                if (!TextHelper.isPrintableText(name)) {
                    showToast(R.string.strategy_name_illegal);
                    return;
                }
                strategy.setName(name);
            } else {
                String name = sceneNameEdit.getText().toString();
                if (StringUtils.isBlank(name)) {
                    showToast(R.string.strategy_name_null);
                    return;
                }

                if (!TextHelper.isPrintableText(name)) {
                    showToast(R.string.strategy_name_illegal);
                    return;
                }
                strategy.setName(name);
            }
            strategy.setRuleList(rules);
            strategy.setStrategyType(strategyType);
            if (strategyInfo != null) {
                strategy.setIsEnable(strategyInfo.isEnable());
                strategy.setMaster(strategyInfo.getMaster());
            }

            StrategyRecord.PrivateData privateData = new StrategyRecord.PrivateData();
            privateData.setNum(StrategyNum.Complex.getKey());
            // The background key comes from the image tag set by setBackgroundStyle; without one
            // the type's default is used, and a failure there leaves the key unset.
            String backType = (String) backgroundImage.getTag();
            if (backType != null) {
                privateData.setBackImgType(backType);
            } else {
                try {
                    privateData.setBackImgType(StrategyBg.getValue(StrategyDisplayUtils.getTypeBgRes(
                            StrategyType.getStrategyType(strategyType), StrategyNum.Complex.getKey())).getKey());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            strategy.setPrivateData(privateData);

            int code;
            // Add mode creates a new strategy; view or edit mode updates the one with strategyId.
            if (uiState == EditMode.add) {
                code = nexusService.addStrategy(nid, did, strategy);
            } else {
                code = nexusService.updateStrategy(nid, did, strategyId, strategy);
            }

            // An offline code is reported at once; otherwise a progress dialog is shown while the
            // request runs.
            if (DeviceCapabilityUtils.isOfflineCode(code)) {
                showTaskFailure(code);
            } else {
                showProgressDialog();
            }
        }
    }

    void showConfirmDialog(int dialog) {
        if (confirmDialog != null) {
            // Codes: 1 delete prompt naming the strategy, 2 and 3 discard-edits prompt, 4 enable
            // prompt; any other code keeps the last message. The code is stored as the dialog tag.
            switch (dialog) {
                case 1:
                    String name = strategyRecord != null ? strategyRecord.getName() : "";
                    confirmDialog.setMessage(String.format(getString(R.string.delete_prompt), name));
                    break;
                case 2:
                case 3:
                    confirmDialog.setMessage(R.string.edit_back_prompt);
                    break;
                case 4:
                    confirmDialog.setMessage(R.string.strategy_prompt_enable);
                    break;
            }
            confirmDialog.setTag(dialog);
            confirmDialog.show();
        }
    }

    private void setBackgroundStyle(StrategyBg bg) {
        // The tag holds the background key that saveStrategy and the picker read back; the image
        // shows the matching resource.
        backgroundImage.setTag(bg.getKey());
        backgroundImage.setImageResource(bg.getRes());
    }

    void loadStrategyInfo(StrategyInfoRecord strategyInfo) {
        if (strategyInfo != null) {
            // Replaces the list with a new RuleRecord built from each incoming rule, its
            // description refreshed; callers pass ruleList to the adapter afterwards.
            ruleList.clear();
            if (strategyInfo.getRuleList() != null) {
                for (RuleRecord rule : strategyInfo.getRuleList()) {
                    RuleRecord newRule = new RuleRecord(rule);
                    newRule.updateDes(getApplicationContext());
                    ruleList.add(newRule);
                }

            }

            // The background comes from the strategy type and the record's private data.
            setBackgroundStyle(StrategyDisplayUtils.getStrategyBg(strategyType, strategyInfo.getPrivateData()));
        }
    }

    void applyUiState(EditMode mode) {
        // Stores the mode and passes it to the adapter before the views are switched.
        uiState = mode;
        ruleAdapter.setMode(mode);
        switch (mode) {
            case edit:
                titleBarButton.imageView.setImageResource(R.drawable.titlebar_ic_confirm);
                getTitleBar().setLeftBtnImageRes(R.drawable.titlebar_ic_cancel);
                getTitleBar().setTitleTag(R.string.edit);
                deleteButton.setVisibility(View.GONE);
                showWarnLayout();
                addRuleView.setVisibility(View.VISIBLE);
                if (strategyName != null) {
                    sceneNameEdit.setText(strategyName);
                }
                sceneNameItem.setVisibility(View.VISIBLE);
                sceneNameDivider.setVisibility(View.VISIBLE);
                refreshLayout.setRefreshing(false);
                refreshLayout.setEnabled(false);
                copyButton.setVisibility(View.GONE);
                break;
            case add:
                titleBarButton.imageView.setImageResource(R.drawable.titlebar_ic_confirm);
                getTitleBar().setLeftBtnImageRes(R.drawable.titlebar_ic_back);
                getTitleBar().setTitleTag(R.string.add);
                deleteButton.setVisibility(View.GONE);
                addRuleView.setVisibility(View.VISIBLE);
                sceneNameItem.setVisibility(View.VISIBLE);
                sceneNameDivider.setVisibility(View.VISIBLE);
                refreshLayout.setRefreshing(false);
                refreshLayout.setEnabled(false);
                showWarnLayout();
                copyButton.setVisibility(View.GONE);
                break;
            case view:
                titleBarButton.imageView.setImageResource(R.drawable.titlebar_ic_more);
                getTitleBar().setLeftBtnImageRes(R.drawable.titlebar_ic_back);
                getTitleBar().setTitleTag(R.string.view);
                addRuleView.setVisibility(View.INVISIBLE);
                sceneNameItem.setVisibility(View.GONE);
                sceneNameDivider.setVisibility(View.GONE);

                // View mode reloads the rules from strategyInfo when present; copy is offered only
                // if that strategy has at least one rule.
                if (strategyInfo != null) {
                    loadStrategyInfo(strategyInfo);
                    ruleAdapter.setItems(ruleList);
                }

                deleteButton.setVisibility(View.GONE);

                if (strategyInfo != null && strategyInfo.getRuleList() != null && strategyInfo.getRuleList().size() > 0) {
                    copyButton.setVisibility(View.VISIBLE);
                } else {
                    copyButton.setVisibility(View.GONE);
                }

                hideWarnLayout();
                // The right button is hidden here; initListeners shows it again on first entry
                // into view mode.
                titleBarButton.hide();
                refreshLayout.setEnabled(true);
                break;
        }
    }

    void setStrategyName(String name) {
        // A null name becomes empty, so the title and the delete button text get a plain string.
        if (name == null) {
            name = "";
        }
        this.strategyName = name;
        getTitleBar().setTitleTag(name);
        deleteButton.setText(getString(R.string.delete) + name);
    }

    final void onConnected() {
        if (nexusService != null) {
            if (contentView7.getVisibility() == View.GONE) {
            }
            // Requests fresh info for this strategy; an offline code reports failure and stops the
            // pull-to-refresh spinner.
            int code = nexusService.requestStrategyInfo(nid, did, strategyId);
            if (DeviceCapabilityUtils.isOfflineCode(code)) {
                showTaskFailure(code);
                refreshLayout.setRefreshing(false);
            }
        }
    }

    private void copyStrategy() {
        // Copy needs a loaded strategy; otherwise a parameter error toast is shown.
        if (strategyInfo != null) {
            nexusService.copyStrategy(nid, did, strategyInfo);
            showProgressDialog();
        } else {
            showToast(R.string.params_error);
        }
    }

    private void dismissConfirmDialog() {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
    }

    private void createConfirmDialog() {
        // 统一创建对话框
        confirmDialog = new PromptDialog(this, R.style.DefaultDialogStyle);
        confirmDialog.setListener(new StrategyDetailDialogListener(this));
    }

    private void showWarnLayout() {
        // Shown together with the blink animation; hideWarnLayout stops it again.
        warnLayout.setVisibility(View.VISIBLE);
        startWarnAnimation();
    }
}
