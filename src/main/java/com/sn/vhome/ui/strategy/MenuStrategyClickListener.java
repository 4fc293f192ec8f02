/*
 * Handles the strategy action menu by dispatching on the clicked view's id, and each handled id
 * ends by finishing the menu activity. Delete returns the record to the caller with result code
 * 4095, while edit, add-to-room and change-background start other screens. The two widget options
 * write to the strategy entry of DeviceDataCache under a key built from the record's did and
 * strategy id. Unknown ids are ignored and leave the menu open.
 */
package com.sn.vhome.ui.strategy;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.database.CacheType;
import com.sn.vhome.database.ConfigStore;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.chat.DeviceDataCache;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.ui.room2.Room2DevceAdd;
import com.sn.vhome.utils.IntentRouter;
import com.sn.vhome.widgets.ClickListener;

/**
 * "策略操作菜单" 点击分发器。
 *
 * <p>包含：编辑、添加桌面小部件、添加到房间、删除策略、删除桌面小部件、修改背景、取消七个事件。</p>
 */
class MenuStrategyClickListener implements ClickListener {
    /**
     * Menu activity whose strategyRecord supplies the values that the branches below send or
     * cache.
     */
    final MenuStrategy activity;

    MenuStrategyClickListener(MenuStrategy activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_pick_cancel: // 取消
                activity.finish();
                break;

            case R.id.dialog_pick_delete: { // 删除策略
                Intent intent = new Intent();
                intent.putExtra(IntentKey.classRecord.getKey5(), activity.strategyRecord);
                // The launching activity receives result code 4095, together with the record under
                // the classRecord extra, through its activity result.
                activity.setResult(4095, intent);
                activity.finish();
                break;
            }

            case R.id.dialog_pick_add_room: { // 添加到所属房间
                Intent intent = new Intent(activity, Room2DevceAdd.class);
                intent.putExtra(IntentKey.nid.getKey5(),     activity.strategyRecord.getNid());
                intent.putExtra(IntentKey.did.getKey5(),     activity.strategyRecord.getDid());
                // The room screen's code and subDid extras carry the strategy type and strategy
                // id, and the type extra marks the resource as a strategy.
                intent.putExtra(IntentKey.code.getKey5(),    activity.strategyRecord.getStrategyType());
                intent.putExtra(IntentKey.subDid.getKey5(),  activity.strategyRecord.getStrategyId());
                intent.putExtra(IntentKey.name.getKey5(),    activity.strategyRecord.getName());
                intent.putExtra(IntentKey.type.getKey5(),    Ne500Defines.ResType.strategy.getKey());
                activity.startActivity(intent);
                activity.finish();
                break;
            }

            case R.id.dialog_pick_add_appwidget: { // 添加桌面小部件
                DeviceDataCache cache = DeviceDataCache.getInstance(activity.getApplicationContext());
                // The removal branch builds the same joined key, so both widget branches address a
                // single cache entry per did and strategy id.
                String key = ConfigStore.joinKeyAlt(activity.strategyRecord.getDid(), activity.strategyRecord.getStrategyId());
                String sid = ConfigStore.buildSidJson(activity.strategyRecord.getDid(), activity.strategyRecord.getStrategyId());
                cache.putData(CacheType.strategy, key, sid);
                activity.finish();
                break;
            }

            case R.id.dialog_pick_del_appwidget: { // 删除桌面小部件
                DeviceDataCache cache = DeviceDataCache.getInstance(activity.getApplicationContext());
                String key = ConfigStore.joinKeyAlt(activity.strategyRecord.getDid(), activity.strategyRecord.getStrategyId());
                // Calls the two-argument putData with only the key, whereas the add branch also
                // passes the sid JSON.
                cache.putData(CacheType.strategy, key);
                activity.finish();
                break;
            }

            case R.id.dialog_pick_edit: // 编辑策略
                IntentRouter.openStrategy(activity, activity.strategyRecord);
                activity.finish();
                break;

            case R.id.dialog_pick_change_bg: { // 修改背景
                Intent intent = new Intent(activity, StrategyBgSelect.class);
                intent.putExtra(IntentKey.classRecord.getKey5(), activity.strategyRecord);
                activity.startActivity(intent);
                activity.finish();
                break;
            }

            default:
                break;
        }
    }
}
