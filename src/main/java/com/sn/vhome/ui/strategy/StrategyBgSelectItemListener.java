/*
 * Moves the selection mark to a tapped background by setting that background's key on the adapter.
 * The call is skipped when the key is already selected, so the grid is not redrawn needlessly. The
 * object passed must be a StrategyBg.
 */
package com.sn.vhome.ui.strategy;

import android.view.View;

import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.ui.callback.ItemClickListener;
import com.sn.vhome.utils.StringUtils;

class StrategyBgSelectItemListener implements ItemClickListener {
    final StrategyBgSelect activity;

    StrategyBgSelectItemListener(StrategyBgSelect activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View v, int p, Object o) {
        Ne500Defines.StrategyBg strategyBg = (Ne500Defines.StrategyBg) o;

        if(!StringUtils.equalsNullSafe(activity.bgAdapter.getSelectedKey(), strategyBg.getKey())){
            activity.bgAdapter.setSelectedKey(strategyBg.getKey());
        }
    }
}
