/*
 * Reacts to taps and long presses on strategy page items. A tap opens an editor: mode strategies
 * go to mode setup until they and a sub strategy exist, then to the mode menu, and other
 * strategies open the strategy menu. A long press acts through the fragment's service: it switches
 * mode strategies, triggers one-click strategies, toggles the rest, or opens the add dialog or a
 * linkage screen. Each service call returns a code: offline codes show a failure and any other
 * code reloads.
 */
package com.sn.vhome.ui.main;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.Ne500Defines.InternalModeId;
import com.sn.vhome.model.ne500.Ne500Defines.InternalStrategyId;
import com.sn.vhome.model.ne500.Ne500Defines.StrategyType;
import com.sn.vhome.model.ne500.RosterStrategyRecord;
import com.sn.vhome.model.ne500.StrategyRecord;
import com.sn.vhome.model.sensor.SensorLinkage;
import com.sn.vhome.ui.strategy.DialogStrategyAdd;
import com.sn.vhome.ui.strategy.MenuStrategy;
import com.sn.vhome.ui.strategy.mode.MenuMode;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.IntentRouter;
import com.sn.vhome.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

class StrategyItemActionListener implements StrategyItemListener {
    final MainStrategyFragment owner;

    StrategyItemActionListener(MainStrategyFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(BaseAdapter adapter, View view, int pageIndex, int itemIndex, Object item) {
        if (item instanceof StrategyRecord) {
            StrategyRecord strategy = (StrategyRecord) item;
            InternalModeId mode = InternalModeId.getValue(strategy.getStrategyId());
            if (mode != null) {
                // A mode strategy counts as set up only when both it and its sub strategy exist.
                // Otherwise the setup activity opens.
                if (!strategy.isExist() || !strategy.isExistSubStrategy()) {
                    this.owner.startModeActivity(mode, strategy);
                    return;
                } else {
                    Intent intent = new Intent(this.owner.context, MenuMode.class);
                    intent.putExtra(IntentKey.classRecord.getKey5(), strategy);
                    this.owner.startActivity(intent);
                    return;
                }
            } else {
                Intent intent = new Intent(this.owner.context, MenuStrategy.class);
                intent.putExtra(IntentKey.classRecord.getKey5(), strategy);
                // Unlike the mode paths, this one is started for a result, with request code 255.
                this.owner.startParentActivityForResult(intent, 255);
            }
        }
    }

    @Override // com.sn.vhome.ui.main.StrategyItemListener
    public void onItemLongClick(BaseAdapter adapter, View view, int pageIndex, int itemIndex, Object item) {
        // A null item gets a parameter error toast. Items of any type other than the three checked
        // below are ignored.
        if (item == null) {
            this.owner.showToast(R.string.params_error);
        } else if (item instanceof StrategyRecord) {
            StrategyRecord strategy = (StrategyRecord) item;
            InternalModeId mode = InternalModeId.getValue(strategy.getStrategyId());
            if (mode != null) {
                // An unfinished mode strategy is not switched. Instead a toast is shown and the
                // setup activity opens.
                if (!strategy.isExist() || !strategy.isExistSubStrategy()) {
                    this.owner.showToast(R.string.ui_mode_home_no_add_toast);
                    this.owner.startModeActivity(mode, strategy);
                    return;
                }
                if (this.owner.service != null) {
                    boolean displayAll = true;
                    // This is true when the strategy is currently off, so the long press enables
                    // it; false disables it.
                    boolean isAppOnGatewayUser = !strategy.isEnable();
                    if (isAppOnGatewayUser) {
                        Map<String, Boolean> switchMap = new HashMap<>();
                        // Enabling one body mode also sets the other side. Example for haveBody:
                        // the haveBody strategy is true, the noneBody mode false and the noneBody
                        // strategy false. Any other mode id gives the noneBody strategy true, the
                        // haveBody mode false and the haveBody strategy false.
                        if (StringUtils.equalsNullSafe(strategy.getStrategyId(), InternalModeId.haveBody.getId())) {
                            switchMap.put(InternalStrategyId.haveBody.getId(), isAppOnGatewayUser);
                            switchMap.put(InternalModeId.noneBody.getId(), !isAppOnGatewayUser);
                            switchMap.put(InternalStrategyId.noneBody.getId(), isAppOnGatewayUser ? false : displayAll);
                        } else {
                            switchMap.put(InternalStrategyId.noneBody.getId(), isAppOnGatewayUser);
                            switchMap.put(InternalModeId.haveBody.getId(), !isAppOnGatewayUser);
                            switchMap.put(InternalStrategyId.haveBody.getId(), isAppOnGatewayUser ? false : displayAll);
                        }
                        if (this.owner.service != null) {
                            int code = this.owner.service.setStrategyEnabled(strategy.getNid(), strategy.getDid(), strategy.getStrategyId(), isAppOnGatewayUser, switchMap);
                            if (DeviceCapabilityUtils.isOfflineCode(code)) {
                                this.owner.showSubmitFailure(code);
                                return;
                            } else {
                                this.owner.reload();
                                return;
                            }
                        }
                        return;
                    }
                    // Disabling sends false for the strategy's sub strategy id only.
                    Map<String, Boolean> switchMap2 = new HashMap<>();
                    switchMap2.put(strategy.getSubStrategyId(), isAppOnGatewayUser);
                    int code2 = this.owner.service.setStrategyEnabled(strategy.getNid(), strategy.getDid(), strategy.getStrategyId(), isAppOnGatewayUser, switchMap2);
                    if (DeviceCapabilityUtils.isOfflineCode(code2)) {
                        this.owner.showSubmitFailure(code2);
                    } else {
                        this.owner.reload();
                    }
                }
            } else if (StrategyType.Onclick.getKey().equals(strategy.getStrategyType())) {
                if (this.owner.service != null) {
                    int code3 = this.owner.service.triggerStrategy(strategy.getNid(), strategy.getDid(), strategy.getStrategyId());
                    if (DeviceCapabilityUtils.isOfflineCode(code3)) {
                        this.owner.showSubmitFailure(code3);
                        return;
                    } else {
                        this.owner.reload();
                        return;
                    }
                }
                return;
            } else if (this.owner.service != null) {
                // Any other strategy has its enabled flag flipped to the opposite of its current
                // value.
                int code4 = this.owner.service.toggleStrategy(strategy.getNid(), strategy.getDid(), strategy.getStrategyId(), !strategy.isEnable());
                if (DeviceCapabilityUtils.isOfflineCode(code4)) {
                    this.owner.showSubmitFailure(code4);
                    return;
                } else {
                    this.owner.reload();
                    return;
                }
            }
        } else if (item instanceof String) {
            // The add placeholder opens the add dialog for the page shown, but only when that
            // index lies within the roster list. Unlike the add button, no limit or flag check
            // runs here.
            if ("ADD_ITEM".equals((String) item) && this.owner.viewPager.getCurrentItem() < this.owner.rosterRecords.size()) {
                RosterStrategyRecord rosterStrategyRecord = this.owner.rosterRecords.get(this.owner.viewPager.getCurrentItem());
                if (rosterStrategyRecord != null) {
                    Intent intent = new Intent(this.owner.context, DialogStrategyAdd.class);
                    intent.putExtra(IntentKey.nid.getKey5(), rosterStrategyRecord.getNid());
                    intent.putExtra(IntentKey.did.getKey5(), rosterStrategyRecord.getDid());
                    this.owner.startActivity(intent);
                    return;
                }
                return;
            }
        } else if (item instanceof SensorLinkage) {
            // Linkages use the roster of the page the item belongs to, not the current page. A
            // false return from the router shows a parameter error.
            RosterStrategyRecord rosterStrategyRecord2 = this.owner.pagerAdapter.getRoster(pageIndex);
            if (rosterStrategyRecord2 != null && !IntentRouter.openSensorLinkage(this.owner.context, rosterStrategyRecord2.getNid(), rosterStrategyRecord2.getDid(), (SensorLinkage) item)) {
                this.owner.showToast(R.string.params_error);
            }
        }
    }
}
