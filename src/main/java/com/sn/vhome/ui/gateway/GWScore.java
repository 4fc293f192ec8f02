/*
 * Shows a security-score screen for the one gateway named by the did extra and lets the user jump
 * from it to related gateway screens. loadData registers this activity with the device and score
 * event dispatchers, and release unregisters it. Each callback that acts first matches the event
 * against did (or nid), then posts a numbered Message to ScoreHandler, which handles all UI
 * updates for those events. runScoreTest asks nexusService to start a scoring run; a SecurityScore
 * is drawn through showScoreModel and showScore. The optimize button's Boolean tag decides whether
 * a click opens GWOptimization or retests.
 */
package com.sn.vhome.ui.gateway;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.sn.vhome.R;
import com.sn.vhome.gateway.AttentionMode;
import com.sn.vhome.gateway.GwConfigKey;
import com.sn.vhome.constants.OnOffState;
import com.sn.vhome.model.device.IntSlots;
import com.sn.vhome.model.AccessEntry;
import com.sn.vhome.model.DeviceKey;
import com.sn.vhome.model.DeviceRecord;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.SecurityScore;
import com.sn.vhome.service.callback.AlarmListener;
import com.sn.vhome.service.callback.CountCallback;
import com.sn.vhome.service.callback.DeviceEventDispatcher;
import com.sn.vhome.service.callback.DiffListener;
import com.sn.vhome.service.callback.DisplayListener;
import com.sn.vhome.service.callback.FileListener;
import com.sn.vhome.service.callback.ItemListCallback;
import com.sn.vhome.service.callback.NotifyListener;
import com.sn.vhome.service.callback.PasswordListener;
import com.sn.vhome.service.callback.RecordListener;
import com.sn.vhome.service.callback.ScoreEventDispatcher;
import com.sn.vhome.service.callback.SettingListener;
import com.sn.vhome.service.callback.SettingsCallback;
import com.sn.vhome.service.callback.SwitchCallback;
import com.sn.vhome.service.callback.ValueCallback;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.DialogSizes;
import com.sn.vhome.utils.PageSize;
import com.sn.vhome.utils.ScoreLevel;
import com.sn.vhome.widgets.Browser;
import com.sn.vhome.widgets.PromptDialog;
import com.sn.vhome.widgets.TitleBarRefreshHolder;
import com.sn.vhome.widgets.velocimeter.VelocimeterView;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Implements many listener interfaces so a single instance can be passed to both dispatchers'
 * register and unregister calls; interface methods this screen does not need keep empty bodies.
 */
public class GWScore extends TitleBarActivity implements View.OnClickListener,
        ViewSwitcher.ViewFactory, CountCallback, SettingsCallback, ValueCallback, SwitchCallback, ItemListCallback,
        NotifyListener, PasswordListener, AlarmListener, FileListener, SettingListener, DisplayListener, RecordListener,
        DiffListener {

    /**
     * Created in initDialog and set to null in release; showFirewallPrompt and dismissDialog check
     * for null, so calls after release do nothing.
     */
    private PromptDialog dialog;
    private FrameLayout topView;
    private ImageSwitcher topViewSwitcher;
    private TextView firewallDesc;
    private TextView ssidPwdScore;
    private TextView webPwdScore;
    private TextView firewallScore;
    private TextView portalScore;
    private TextView clearScore;
    /**
     * nid, did, deviceName, type and state come from the launching intent and are forwarded as
     * extras to the child screens opened from onClick and onItemClick.
     */
    String nid;
    String did;
    String deviceName;
    String state;
    /**
     * Falls back to 1 when the launching intent has no type extra.
     */
    private int type;
    /**
     * Stays null until something assigns it; while null, setConnected queries the gateway
     * settings, and when non-null it is forwarded to GWOptimization and GWChannelDetails.
     */
    String gwMode;
    /**
     * Compared with GWSettings' canonical name in onItemClick to decide whether to finish back to
     * the caller or open a new GWSettings screen.
     */
    private String className;
    /**
     * Read by isFirewallOpen and passed as the classRecord extra to GWOptimization when non-null.
     */
    SecurityScore scoreModel;

    /**
     * Changed only through setConnected; the router-admin and channel items refuse to open while
     * it is false.
     */
    private boolean connected = false;

    /**
     * Caches the color resource currently shown by topViewSwitcher, so the fade runs only when the
     * level color actually changes; initViews replaces the -1 start value.
     */
    private int scoreIcon = -1;
    /**
     * While true, runScoreTest returns early, so repeated taps cannot start overlapping runs.
     */
    boolean testing = false;
    /**
     * Cleared while GWOptimization is open and restored in onActivityResult on RESULT_OK; while
     * false, runScoreTest does nothing.
     */
    private boolean autoTest = true;

    private DeviceEventDispatcher deviceManager = DeviceEventDispatcher.getInstance();
    private ScoreEventDispatcher scoreManager = ScoreEventDispatcher.getInstance();

    VelocimeterView velocimeter;
    Button optimizateButton;
    TitleBarRefreshHolder refreshHolder;

    /**
     * Listener callbacks funnel their work through this handler as messages; release clears its
     * queue so nothing pending runs after teardown.
     */
    private Handler handler = new ScoreHandler(this);

    /**
     * The dialog's button handling is delegated to ScoreDialogListener, which receives this
     * activity.
     */
    private void initDialog() {
        dialog = new PromptDialog(this, R.style.DefaultDialogStyle);
        dialog.setListener(new ScoreDialogListener(GWScore.this));
    }

    /**
     * Tri-state answer: null when no score has been stored, true for a firewall sub-score of 100
     * or more, false otherwise (e.g. 100 gives true, 99 gives false); onItemClick ignores the null
     * case.
     */
    private Boolean isFirewallOpen() {
        if (scoreModel == null) {
            return null;
        }
        return scoreModel.getFirewall() >= 100 ? true : false;
    }

    /**
     * A negative score pins the gauge at 0, but the level lookup below still uses the raw value,
     * so -5 draws an empty gauge with whatever color getSignalLevel returns for -5.
     */
    private void showScore(int score) {
        if (score < 0) {
            velocimeter.setValue(0f);
        } else {
            velocimeter.setValue(score);
        }

        // Swapping the image only on a color change avoids replaying the fade animation when the
        // level stays the same.
        int iconRes = DeviceCapabilityUtils.getSignalLevel(score).getBgColorRes();
        if (iconRes != scoreIcon) {
            scoreIcon = iconRes;
            topViewSwitcher.setImageResource(scoreIcon);
        }

        // Every drawn score re-enables the optimize action, so the button tag becomes true here.
        updateOptimizeButton(true);
    }

    /**
     * Does nothing for a null model. Each sub-score row is updated only when its value is 0 or
     * more, so a negative sub-score leaves that row as it was; the overall score is then passed to
     * showScore.
     */
    final void showScoreModel(SecurityScore scoreModel) {
        if (scoreModel != null) {

            // The firewall text uses a plain below-100 test, so a negative firewall value still
            // shows the closed text even though its score row is skipped.
            if (scoreModel.getFirewall() < 100) {
                firewallDesc.setText(R.string.score_firewall_close);
            } else {
                firewallDesc.setText(R.string.score_firewall_open);
            }

            if (scoreModel.getFirewall() >= 0) {
                ScoreLevel level = DeviceCapabilityUtils.getSignalLevel(scoreModel.getFirewall());
                firewallScore.setTextColor(getResources().getColor(level.getBgColorRes()));
                firewallScore.setText(level.getLabelRes());
            }
            if (scoreModel.getPortal() >= 0) {
                ScoreLevel level = DeviceCapabilityUtils.getSignalLevel(scoreModel.getPortal());
                portalScore.setTextColor(getResources().getColor(level.getBgColorRes()));
                portalScore.setText(level.getLabelRes());
            }
            if (scoreModel.getSsidPwd() >= 0) {
                ScoreLevel level = DeviceCapabilityUtils.getSignalLevel(scoreModel.getSsidPwd());
                ssidPwdScore.setTextColor(getResources().getColor(level.getBgColorRes()));
                ssidPwdScore.setText(level.getLabelRes());
            }
            if (scoreModel.getWeb() >= 0) {
                ScoreLevel level = DeviceCapabilityUtils.getSignalLevel(scoreModel.getWeb());
                webPwdScore.setTextColor(getResources().getColor(level.getBgColorRes()));
                webPwdScore.setText(level.getLabelRes());
            }
            if (scoreModel.getStrength() >= 0) {
                ScoreLevel level = DeviceCapabilityUtils.getSignalLevel(scoreModel.getStrength());
                clearScore.setTextColor(getResources().getColor(level.getBgColorRes()));
                clearScore.setText(level.getLabelRes());
            }

            showScore(scoreModel.getScore());
        }
    }

    /**
     * Acts only on a real change of state; becoming connected with a live service and no known
     * gwMode triggers a gateway settings query, whose reply arrives through onSettingsChanged.
     */
    final void setConnected(boolean b) {
        if (connected != b) {
            this.connected = b;
            if (connected && nexusService != null) {
                if (gwMode == null) {       //只有gwMode不存在时才需要
                    nexusService.queryGatewaySettings(nid, did);
                }
            }
        }
    }

    /**
     * Only called from onClick and onActivityResult, around the GWOptimization round trip.
     */
    private void setAutoTest(boolean autoTest) {
        this.autoTest = autoTest;
    }

    /**
     * 刷新优化按钮状态
     */
    final void updateOptimizeButton(boolean enable) {
        // true shows the optimize label and false the retesting label; the same Boolean is stored
        // as the tag that onClick reads to choose its action.
        if (enable) {
            optimizateButton.setText(R.string.score_optimizate);
        } else {
            optimizateButton.setText(R.string.retesting);
        }
        optimizateButton.setTag(enable);

        if (optimizateButton.getVisibility() != View.VISIBLE) { //判断是否出现过优化按钮
            if (!enable) {
                //之前没有出现过，并且现在在重新测试，则禁止评分信号评分遮罩层可点击
                velocimeter.setEnabled(false);
            }
            // Delayed by the velocimeter's animation duration, so the runnable starts once that
            // much time has passed; it is posted only while the button is not yet visible.
            handler.postDelayed(new ShowAnimationRunnable(this), velocimeter.getAnimDuration());
        }
    }

    /**
     * The refresh button gets no click listener; its spinner starts off and is turned on by
     * runScoreTest.
     */
    private void initTitleBar() {
        getTitleBar().setTitle(R.string.a_key_score, true);
        refreshHolder = getTitleBar().addRefreshButton((View.OnClickListener) null);
        refreshHolder.setRefreshing(false);
    }

    /**
     * The gauge starts at -1 until the first score is drawn.
     */
    private void initViews() {
        topView = (FrameLayout) findViewById(R.id.topview);
        velocimeter = (VelocimeterView) findViewById(R.id.rlyt_score);
        velocimeter.setValue(-1.0f);

        topViewSwitcher = (ImageSwitcher) findViewById(R.id.topview_switcher);
        topViewSwitcher.setFactory(this);
        // Both fades use the gauge's animation duration, so the background color change takes the
        // same time as the needle movement.
        AlphaAnimation in = new AlphaAnimation(0.0f, 1.0f);
        in.setInterpolator(GWScore.this.getApplicationContext(), android.R.anim.accelerate_decelerate_interpolator);
        in.setDuration(velocimeter.getAnimDuration());

        AlphaAnimation out = new AlphaAnimation(1.0f, 0.0f);
        out.setInterpolator(GWScore.this.getApplicationContext(), android.R.anim.accelerate_decelerate_interpolator);
        out.setDuration(velocimeter.getAnimDuration());

        topViewSwitcher.setInAnimation(in);
        topViewSwitcher.setOutAnimation(out);
        // Starts with the high-score background color, so the first low or medium result triggers
        // a fade.
        scoreIcon = R.color.score_high_bg_color;
        topViewSwitcher.setImageResource(scoreIcon);

        velocimeter.setOnClickListener(this);

        optimizateButton = (Button) findViewById(R.id.top_optimizate_btn);
        optimizateButton.setOnClickListener(this);

        // Gives the top area a height equal to the page width from DialogSizes; when that width is
        // 0 or less, the layout height is left as it is.
        int width = DialogSizes.getWidthForPage(this, PageSize.HomePage);
        if (width > 0) {
            topView.getLayoutParams().height = width;
        }
    }

    /**
     * 提交安全性评分测试
     */
    final void runScoreTest() {
        // Skips the run when the service is missing, a run is already in progress, or auto-testing
        // is paused for optimization.
        if (nexusService == null || testing || !autoTest) {
            return;
        }

        // A status that isOfflineCode rejects starts the run: testing is set and the gauge is
        // disabled. An offline status shows the retest label instead; showTaskFailure receives the
        // status in both cases.
        int status = nexusService.startSecurityScore(nid, did);
        if (!DeviceCapabilityUtils.isOfflineCode(status)) {
            refreshHolder.setRefreshing(true);
            testing = true;

            //评分遮罩层正在测试时禁止点击
            velocimeter.setEnabled(false);
        } else {
            updateOptimizeButton(false);
        }
        showTaskFailure(status);
    }

    /**
     * 展示是否开启防火墙提示信息
     */
    private void showFirewallPrompt() {
        // Used only when isFirewallOpen reports false; the dialog was prepared by initDialog.
        if (dialog != null) {
            dialog.setMessage(R.string.score_open_firewall_prompt_message);
            dialog.show();
        }
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_gw_score;
    }

    /**
     * Reads every value from getIntent() rather than from the parameter.
     */
    @Override
    public void handleIntent(Intent intent) {

        nid = getIntent().getStringExtra(IntentKey.nid.getKey());
        did = getIntent().getStringExtra(IntentKey.did.getKey());
        deviceName = getIntent().getStringExtra(IntentKey.name.getKey());
        type = getIntent().getIntExtra(IntentKey.type.getKey(), 1);
        state = getIntent().getStringExtra(IntentKey.state.getKey());
        className = getIntent().getStringExtra(IntentKey.className.getKey());

        // Without a device id nothing can be matched, so the screen reports a parameter error and
        // finishes.
        if (did == null) {
            showToast(R.string.params_error);
            finish();
        }
    }

    /**
     * Passes the new value as message 252's obj for the matching device.
     */
    @Override
    public void onPasswordChanged(String deviceId, String value) {
        if (deviceId != null && deviceId.equalsIgnoreCase(did)) {
            Message message = handler.obtainMessage(252);
            message.obj = value;
            message.sendToTarget();
        }
    }

    @Override
    public void onValueChanged(String deviceId, String key) {

    }

    @Override
    public void onValueRemoved(String deviceId, String key) {

    }

    @Override
    public void onAlarmCleared(String deviceId, String key) {

    }

    @Override
    public void onAlarmAcknowledged(String deviceId, String key) {

    }

    @Override
    public void onItemRemoved(String deviceId) {

    }

    @Override
    public void onSettingRemoved(String deviceId) {

    }

    @Override
    public void onAlarmMuted(String deviceId, String key) {

    }

    @Override
    public void onCountChangedForKey(String deviceId, String key, int index) {

    }

    @Override
    public void onSettingChanged(String deviceId, String key, boolean remove) {

    }

    @Override
    public void onSwitchOn(String deviceId, String key) {

    }

    @Override
    public void onSwitchOff(String deviceId, String key) {

    }

    @Override
    public void onSwitchResult(String deviceId, String key, String result, boolean flag1, boolean flag) {

    }

    /**
     * Only the device match matters here; message 246 carries no data.
     */
    @Override
    public void onSwitchResultBoxed(String deviceId, String key, String result, Boolean flag1, Boolean flag) {
        if (deviceId != null && deviceId.equalsIgnoreCase(did)) {
            handler.obtainMessage(246).sendToTarget();
        }
    }

    @Override
    public void onValueGet(String deviceId, String key) {

    }

    @Override
    public void onValueSet(String deviceId, String key) {

    }

    /**
     * Count changes and count resets both post message 244 with the count in arg1, so the handler
     * treats them the same way.
     */
    @Override
    public void onCountChanged(String deviceId, int count) {
        if (deviceId != null && deviceId.equalsIgnoreCase(did)) {
            Message message = handler.obtainMessage(244);
            message.arg1 = count;
            message.sendToTarget();
        }
    }

    @Override
    public void onCountReset(String deviceId, int count) {
        if (deviceId != null && deviceId.equalsIgnoreCase(did)) {
            Message message = handler.obtainMessage(244);
            message.arg1 = count;
            message.sendToTarget();
        }
    }

    @Override
    public void onCountChangedWithTag(String deviceId, int count, String tag) {

    }

    @Override
    public void onCountResetWithTag(String deviceId, int count, String tag) {

    }

    /**
     * Posts the attention mode as message 245; onAlarmRecord also uses code 245, but with a record
     * type as obj.
     */
    @Override
    public void onAttentionChanged(String deviceId, AttentionMode mode) {
        if (deviceId != null && deviceId.equalsIgnoreCase(did)) {
            Message message = handler.obtainMessage(245);
            message.obj = mode;
            message.sendToTarget();
        }
    }

    /**
     * Only the mode is forwarded as message 248; the white and black lists are not passed on.
     */
    @Override
    public void onDiffComputed(String deviceId, AttentionMode mode, List<AccessEntry> whiteList,
                                        List<AccessEntry> blackList) {
        if (deviceId != null && deviceId.equalsIgnoreCase(did)) {
            Message message = handler.obtainMessage(248);
            message.obj = mode;
            message.sendToTarget();
        }
    }

    @Override
    public void onDiffComputedDetail(String deviceId, AttentionMode mode, List<AccessEntry> whiteList,
                                      List<AccessEntry> blackList, String error) {

    }

    @Override
    public void onRecordChanged(String text, OnOffState onOffState) {
    }

    /**
     * Posts the OnOffState as message 251 for the matching device.
     */
    @Override
    public void onOnOff(String deviceId, OnOffState on) {
        if (deviceId != null && deviceId.equalsIgnoreCase(did)) {
            Message message = handler.obtainMessage(251);
            message.obj = on;
            message.sendToTarget();
        }
    }

    /**
     * Posts only the text, as message 250; the OnOffState argument is not forwarded.
     */
    @Override
    public void onRecordChangedDetail(String deviceId, OnOffState on, String text) {
        if (deviceId != null && deviceId.equalsIgnoreCase(did)) {
            Message message = handler.obtainMessage(250);
            message.obj = text;
            message.sendToTarget();
        }
    }

    /**
     * Here the device id is taken from the record's name, compared case-insensitively with did.
     */
    @Override
    public void onAlarmRecord(DeviceRecord record) {
        if (record != null && record.getName() != null && record.getName().equalsIgnoreCase(did)) {
            Message message = handler.obtainMessage(245);
            message.obj = record.getType();
            message.sendToTarget();
        }
    }

    @Override
    public void onAlarmRange(String deviceId, Long data, Long dataRate, Date dateStarted) {

    }

    /**
     * Only a settings map that contains the gwMode key produces message 243, with that mode string
     * as obj; other setting changes are ignored.
     */
    @Override
    public void onSettingsChanged(String deviceId, Map<String, String> settings, boolean remove) {
        if (settings != null && deviceId != null && deviceId.equalsIgnoreCase(did)) {
            String mode = settings.get(GwConfigKey.gwMode.getValue());
            if (mode != null) {
                Message message = handler.obtainMessage(243);
                message.obj = mode;
                message.sendToTarget();
            }
        }
    }

    /**
     * Acts only on a complete list and posts message 249 in both outcomes, with obj true when any
     * key's userId equals did ignoring case (e.g. "ABC" matches "abc") and false otherwise.
     */
    @Override
    public void onItemsLoaded(List<DeviceKey> keys, boolean complete) {
        if (complete && keys != null) {
            boolean hasGateway = false;
            for (DeviceKey key : keys) {
                if (key != null && key.userId.equalsIgnoreCase(did)) {
                    hasGateway = true;
                    break;
                }
            }
            Message message = handler.obtainMessage(249);
            message.obj = hasGateway;
            message.sendToTarget();
        }
    }

    @Override
    public void onSettingsReset() {

    }

    /**
     * Posts the failure value as message 254 for the matching device.
     */
    @Override
    public void onGwScoreFailed(String deviceId, String value) {
        if (deviceId != null && deviceId.equalsIgnoreCase(did)) {
            Message message = handler.obtainMessage(254);
            message.obj = value;
            message.sendToTarget();
        }
    }

    @Override
    public void onCountLabel(String deviceId, String key, String result) {

    }

    /**
     * Delivers a finished SecurityScore as message 255.
     */
    @Override
    public void onSettingsChanged(String deviceId, SecurityScore score) {
        if (deviceId != null && deviceId.equalsIgnoreCase(did)) {
            Message message = handler.obtainMessage(255);
            message.obj = score;
            message.sendToTarget();
        }
    }

    /**
     * Posts the empty message 253 for the matching device.
     */
    @Override
    public void onDisplayChanged(String type, String deviceId) {
        if (deviceId != null && deviceId.equalsIgnoreCase(did)) {
            handler.sendEmptyMessage(253);
        }
    }

    /**
     * Unlike the did checks, nid is compared case-sensitively; message 242 is sent only when
     * presence equals the string form of that Smack constant.
     */
    @Override
    public void onNotified(String key, String presence) {
        if (key != null && key.equals(nid) && org.jivesoftware.smack.c.q.available.toString().equals(presence)) {
            handler.sendEmptyMessage(242);
        }
    }

    /**
     * Same effect as tapping the gauge: another run starts only if runScoreTest's guards allow it.
     */
    public void onRefresh() {
        runScoreTest();
    }

    /**
     * Factory for topViewSwitcher: each child is a transparent ImageView scaled to fill the whole
     * switcher, so the color resource covers the top area.
     */
    @Override
    public View makeView() {
        ImageView i = new ImageView(this);
        i.setBackgroundColor(0x00000000);
        i.setScaleType(ImageView.ScaleType.FIT_XY);
        i.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return i;
    }

    @Override
    public void onPasswordReset(String result, String error) {
    }

    @Override
    public void onStateText(String result, String description) {
    }

    @Override
    public void onIntSlots(String sipAccount, IntSlots slots) {
    }

    /**
     * Posts the empty message 247 for the matching device.
     */
    public void onStatusChanged(String deviceId, String status) {
        if (deviceId != null && deviceId.equalsIgnoreCase(did)) {
            handler.obtainMessage(247).sendToTarget();
        }
    }

    @Override
    public void onDisplayUpdated(String key, String deviceId, String section) {

    }

    /**
     * Undoes loadData's registrations, drops pending handler work and closes the dialog; after
     * this, dialog is null.
     */
    @Override
    public void release() {
        deviceManager.unregister(this);
        scoreManager.unregister(this);

        handler.removeCallbacksAndMessages(null);
        dismissDialog();
        dialog = null;
    }

    /**
     * Registration is what starts callback delivery; before it runs, no score or device events
     * reach this screen.
     */
    @Override
    public void loadData() {
        deviceManager.register(this);
        scoreManager.register(this);
    }

    /**
     * Builds the title bar and views before setConnected, so a settings query it triggers finds
     * the views ready; the score TextViews and the dialog are bound afterwards.
     */
    @Override
    protected void initContent() {

        initTitleBar();
        initViews();

        if (nexusService != null) {
            setConnected(nexusService.isConnectedToGatewayWifi(did));
        }

        firewallDesc = (TextView) findViewById(R.id.score_item_firewall_desc);
        ssidPwdScore = (TextView) findViewById(R.id.score_item_ssidpwd_score);
        webPwdScore = (TextView) findViewById(R.id.score_item_webpwd_score);
        firewallScore = (TextView) findViewById(R.id.score_item_firewall_score);
        portalScore = (TextView) findViewById(R.id.score_item_portal_score);
        clearScore = (TextView) findViewById(R.id.score_item_clear_score);
        initDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 255 matches the request code used when launching GWOptimization; only RESULT_OK turns
        // auto-testing back on and retests, while any other result leaves it paused.
        switch (requestCode) {
            case 255:
                if (resultCode == RESULT_OK) {
                    setAutoTest(true);
                    runScoreTest();
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // checkClickInterval rejects taps that come too close together, so double taps do not
        // start two actions.
        if (!checkClickInterval()) {
            return;
        }
        switch (view.getId()) {
            case R.id.rlyt_score:
                runScoreTest();
                break;

            case R.id.top_optimizate_btn: {
                // The tag is true only after updateOptimizeButton(true); a null or false tag, such
                // as after an offline status, makes the button retest instead.
                if (optimizateButton.getTag() != null && (Boolean) optimizateButton.getTag()) {
                    Intent intent = new Intent(this, GWOptimization.class);
                    intent.putExtra(IntentKey.nid.getKey(), nid);
                    intent.putExtra(IntentKey.did.getKey(), did);
                    intent.putExtra(IntentKey.name.getKey(), deviceName);
                    intent.putExtra(IntentKey.type.getKey(), type);

                    if (scoreModel != null) {
                        intent.putExtra(IntentKey.classRecord.getKey(), scoreModel);
                    }
                    if (gwMode != null) {
                        intent.putExtra(GwConfigKey.gwMode.getValue(), gwMode);
                    }
                    if (state != null) {
                        intent.putExtra(IntentKey.state.getKey(), state);
                    }

                    startActivityForResult(intent, 255);

                    //优化之前屏蔽评分测试功能，待下次从GWOptimization返回后打开评分测试功能
                    setAutoTest(false);
                } else {
                    runScoreTest();
                }
            }
            break;
        }
    }

    /**
     * Handles the score item rows; the router-admin and channel rows require the connected flag.
     */
    public void onItemClick(View v) {
        if (!checkClickInterval()) {
            return;
        }

        switch (v.getId()) {

            case R.id.score_item_ssidpwd:      //无线+安全
                // When this screen was opened from GWSettings, it returns RESULT_OK and closes
                // instead of stacking another GWSettings on top.
                if(GWSettings.class.getCanonicalName().equals(className)){
                    setResult(RESULT_OK);
                    finish();
                }else{
                    Intent intent = new Intent(this, GWSettings.class);
                    intent.putExtra(IntentKey.nid.getKey(), nid);
                    intent.putExtra(IntentKey.did.getKey(), did);
                    intent.putExtra(IntentKey.name.getKey(), deviceName);
                    intent.putExtra(IntentKey.type.getKey(), type);
                    startActivity(intent);
                }
                break;

            case R.id.score_item_webpwd:      //路由器后台
                if (!connected) {
                    showToast(R.string.toast_connect_who_wifi);
                    return;
                }
                // Opens Browser with the router admin page passed under the browser url extra.
                Intent web = new Intent(this, Browser.class);
                String url = "http://router.example";
                web.putExtra("vhome.browser.url", url);
                startActivity(web);
                break;

            case R.id.score_item_firewall:  //路由器防火墙
                // With no score yet this is null and the tap does nothing; an open firewall shows
                // a toast, a closed one shows the prompt dialog.
                Boolean open = isFirewallOpen();
                if (open != null) {
                    if (open) {
                        showToast(R.string.score_firewall_open);
                    } else {
                        showFirewallPrompt();
                    }
                }
                break;

            case R.id.score_item_portal:        //链接记录
                // Opens HostList with the gateway's identity extras.
                Intent i= new Intent(this, HostList.class);
                i.putExtra(IntentKey.nid.getKey(), nid);
                i.putExtra(IntentKey.did.getKey(), did);
                i.putExtra(IntentKey.name.getKey(), deviceName);
                i.putExtra(IntentKey.type.getKey(), type);
                startActivity(i);
                break;

            case R.id.score_item_channel:       //信道检测
                if (!connected) {
                    showToast(R.string.toast_connect_who_wifi);
                    return;
                }
                // Besides the identity extras, gwMode is added only when it is known.
                Intent intent = new Intent(this, GWChannelDetails.class);
                intent.putExtra(IntentKey.nid.getKey(), nid);
                intent.putExtra(IntentKey.did.getKey(), did);
                intent.putExtra(IntentKey.name.getKey(), deviceName);
                intent.putExtra(IntentKey.type.getKey(), type);
                if (gwMode != null) {
                    intent.putExtra(GwConfigKey.gwMode.getValue(), gwMode);
                }
                startActivity(intent);
                break;

            case R.id.score_item_clear:     //清除异常行为
                // Opens GWClearBehavior with the same four identity extras as the other child
                // screens.
                Intent intent1 = new Intent(this, GWClearBehavior.class);
                intent1.putExtra(IntentKey.nid.getKey(), nid);
                intent1.putExtra(IntentKey.did.getKey(), did);
                intent1.putExtra(IntentKey.name.getKey(), deviceName);
                intent1.putExtra(IntentKey.type.getKey(), type);
                startActivity(intent1);
                break;
        }
    }
}
