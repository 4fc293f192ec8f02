/*
 * Click handler that DefenceRuleAdapter creates for each row's delete button. It passes that row's
 * position to the adapter's callback and does nothing when no callback is set.
 */
package com.sn.vhome.ui.strategy;

import android.view.View;

/** 删除按钮点击：透传 position 给外层 onItemDelete 回调。 */
class DefenceDeleteClickListener implements View.OnClickListener {
    final DefenceRuleAdapter adapter;
    final int position;

    DefenceDeleteClickListener(DefenceRuleAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.mItemButtonOnclickInterface != null) {
            adapter.mItemButtonOnclickInterface.onItemDelete(v, position);
        }
    }
}
