/*
 * Screen for the at-home and away scene modes, built on BaseModeActivity. createHeaderView
 * inflates a header with a top image, a list of access entries and a next button. initListeners
 * picks the image from modeId and, outside the view state, requests the access list. onConnected
 * requests it as well. Loaded lists for this device are filtered to enabled entries, given remarks
 * and posted to ModeHomeHandler. buildRuleRecord turns the mode into a rule: a homeMode trigger
 * carrying the presence value, plus two reactions that switch this strategy on and the opposite
 * built-in one off.
 */
package com.sn.vhome.ui.strategy.mode;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.sn.vhome.R;
import com.sn.vhome.model.AccessEntry;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.ne500.DefenceRecord;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.model.ne500.Ne500Defines.EventSource;
import com.sn.vhome.model.ne500.Ne500Defines.HomeValue;
import com.sn.vhome.model.ne500.Ne500Defines.InternalModeId;
import com.sn.vhome.model.ne500.Ne500Defines.InternalStrategyId;
import com.sn.vhome.model.ne500.ReactorRecord;
import com.sn.vhome.model.ne500.RuleRecord;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.service.callback.HistoryListener2;
import com.sn.vhome.ui.mode.EditMode;
import com.sn.vhome.utils.StringUtils;
import com.sn.vhome.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 正在场 不在场
 */
public class ModeHome extends BaseModeActivity implements HistoryListener2 {

    private RecyclerView recyclerView;
    /**
     * The adapter wraps the same modeList instance created in createHeaderView.
     */
    ModeHomeAdapter modeAdapter;
    List<AccessEntry> modeList;
    private View recyclerTagView;
    private ImageView topBgImage;

    private Handler handler = new ModeHomeHandler(this);

    // 列表为空时显示提示视图
    final void createPromptDialog() {
        if (modeAdapter.getItemCount() > 0) {
            recyclerTagView.setVisibility(View.GONE);
        } else {
            recyclerTagView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Despite its name this requests the access list again; the result arrives in
     * onHistoryLoaded.
     */
    private void dismissPrompt() {
        if (nexusService != null) {
            nexusService.requestAccessList(nodeId, deviceId);
        }
    }

    @Override
    public void onHistoryDevice(final String nodeId, final Device2 device) {
    }

    @Override
    public void onHistoryLoaded(String did, final List<AccessEntry> modes, boolean firstLoad) {
        // First loads and other devices are ignored; the device ids are compared ignoring case.
        if (!firstLoad && StringUtils.equalsIgnoreCaseNullSafe(did, deviceId)) {
            List<AccessEntry> enabledModes = ModeFilters.getEnabledModes(modes);

            for (AccessEntry entry : enabledModes) {
                if (nexusService != null && entry != null) {
                    // Each entry's remark is looked up by its mac. The loop is skipped for null
                    // entries or when no service is bound.
                    entry.remark = nexusService.getRemark(entry.mac);
                }
            }

            // The filtered list travels as obj of message 1, so the UI update runs on the
            // handler's thread rather than inside this callback.
            Message msg = handler.obtainMessage(1);
            msg.obj = enabledModes;
            msg.sendToTarget();
        }
    }

    @Override
    public void onHistoryAdded(String s, String s1, String s2, String s3, int i) {

    }

    @Override
    public void initListeners() {
        super.initListeners();
        // haveBody shows the at-home image and noneBody the off-home image. Any other modeId falls
        // back to the at-home image.
        if (StringUtils.equalsNullSafe(this.modeId,
                Ne500Defines.InternalModeId.haveBody.getId())) {
            topBgImage.setImageResource(R.drawable.strategy_mode_top_bg_athome);
        } else if (StringUtils.equalsNullSafe(this.modeId,
                Ne500Defines.InternalModeId.noneBody.getId())) {
            topBgImage.setImageResource(R.drawable.strategy_mode_top_bg_offhome);
        } else {
            topBgImage.setImageResource(R.drawable.strategy_mode_top_bg_athome);
        }
        // In the view state no request is sent here, but onConnected still sends one.
        if (uiState != EditMode.view) {
            dismissPrompt();
        }
    }

    @Override
    public void release() {
        EventDispatcher5.getInstance().unregister(this);
        super.release();
    }

    @Override
    public void loadData() {
        super.loadData();
        // Registration here pairs with the unregister in release.
        EventDispatcher5.getInstance().register(this);
    }

    @Override
    public void onHistoryRemoved(String s, String s1) {

    }

    @Override
    public void onConnected() {
        super.onConnected();
        dismissPrompt();
    }

    @Override
    protected RuleRecord buildRuleRecord() {
        // Returns null after a params_error toast when modeId is neither haveBody nor noneBody, so
        // callers must handle a null record.
        RuleRecord record = null;
        EventSource eventSource = null;
        HomeValue homeValue = null;

        eventSource = EventSource.homeMode;
        if (StringUtils.equalsNullSafe(modeId, InternalModeId.haveBody.getId())) {
            homeValue = HomeValue.haveBody;
        } else if (StringUtils.equalsNullSafe(modeId, InternalModeId.noneBody.getId())) {
            homeValue = HomeValue.noneBody;
        }

        if (homeValue == null) {
            showToast(R.string.params_error);
        } else {
            record = new RuleRecord();
            // 组装触发对象
            List<DefenceRecord> defenceRecords = new ArrayList<DefenceRecord>();
            DefenceRecord defenceRecord = new DefenceRecord();
            // The trigger's code and sub-device come from EventSource.homeMode, and its value is
            // the presence value chosen above.
            defenceRecord.setCode(eventSource.getCode());
            defenceRecord.setSubDid(eventSource.getSn());
            defenceRecord.setValue(homeValue.getValue());
            defenceRecord.setName(getString(homeValue.getName()));

            defenceRecords.add(defenceRecord);
            record.setDefenceList(defenceRecords);
            // 组装响应对象
            List<ReactorRecord> reactorRecords = new ArrayList<ReactorRecord>();
            ReactorRecord reactorRecord = new ReactorRecord();
            // The first reactor switches on the current strategyId.
            EventSource onEventSource = EventSource.onStrategy;
            reactorRecord.setCode(onEventSource.getCode());
            reactorRecord.setSubDid(onEventSource.getSn());
            reactorRecord.setName(getString(onEventSource.getNameRes()));
            reactorRecord.setValue(strategyId);
            reactorRecords.add(reactorRecord);

            reactorRecord = new ReactorRecord();
            EventSource offEventSource = EventSource.offStrategy;
            reactorRecord.setCode(offEventSource.getCode());
            reactorRecord.setSubDid(offEventSource.getSn());
            reactorRecord.setName(getString(offEventSource.getNameRes()));
            // The second reactor switches off the opposite built-in strategy. If strategyId equals
            // haveBody's id the target is noneBody's id; any other value, null included, gives
            // haveBody's id. The equals call on the constant keeps a null strategyId from
            // throwing.
            if (InternalStrategyId.haveBody.getId().equals(strategyId)) {
                reactorRecord.setValue(InternalStrategyId.noneBody.getId());
            } else {
                reactorRecord.setValue(InternalStrategyId.haveBody.getId());
            }
            reactorRecords.add(reactorRecord);
            record.setReactorList(reactorRecords);
        }
        return record;
    }

    @Override
    protected View createHeaderView() {
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.view_mode_home, null);
        topBgImage = (ImageView) contentView.findViewById(R.id.top_bg_image);
        recyclerView = (RecyclerView) contentView
                .findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.a(0);
        layoutManager.a(true);
        recyclerView.setLayoutManager(layoutManager);

        recyclerTagView = contentView.findViewById(R.id.recyclertag);
        contentView.findViewById(R.id.next_btn).setOnClickListener(
                new ModeHomeOpenListener(this));
        contentView.findViewById(R.id.next_btn).setBackgroundResource(
                ThemeUtils.getRuleListItemSelector());

        // The list starts empty; the handler fills it later when entries arrive.
        modeList = new ArrayList<AccessEntry>();
        modeAdapter = new ModeHomeAdapter(this, modeList);
        recyclerView.setAdapter(modeAdapter);
        recyclerView.setHasFixedSize(true);
        return contentView;
    }

    @Override
    protected Handler getHandler() {
        // Returns the same ModeHomeHandler that onHistoryLoaded posts to.
        return handler;
    }
}
