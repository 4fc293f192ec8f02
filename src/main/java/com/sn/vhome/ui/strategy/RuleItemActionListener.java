package com.sn.vhome.ui.strategy;

import android.view.View;

import com.sn.vhome.model.ne500.RuleRecord;

/**
 * Callbacks that the rule row listeners call through RuleListAdapter.listener for delete, revoke
 * and click, each with the view, the row position and the record.
 */
public interface RuleItemActionListener {
    void onItemDelete(View view, int position, RuleRecord record);
    void onItemRevoke(View view, int position, RuleRecord record);
    void onItemClick(View view, int position, RuleRecord record);
}
