/*
 * Click handler that ReactorRuleAdapter creates for each row's delete button in edit mode. It
 * passes the row's position to the adapter's callback and does nothing when no callback is set.
 */
package com.sn.vhome.ui.strategy;

import android.view.View;

/** 删除按钮点击：透传 position 给外层 onItemDelete 回调。 */
class ReactorDeleteClickListener implements View.OnClickListener {
    final ReactorRuleAdapter adapter;
    final int position;

    ReactorDeleteClickListener(ReactorRuleAdapter adapter, int position) {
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
