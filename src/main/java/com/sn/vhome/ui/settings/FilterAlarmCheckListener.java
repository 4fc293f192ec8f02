/*
 * Saves the alarm-message filter switch under "IS_FILTER_ALARM_MESSAGE" each time it changes.
 */
package com.sn.vhome.ui.settings;

import android.widget.CompoundButton;

import com.sn.vhome.utils.PreferenceUtils;

/**
 * 过滤报警消息开关监听
 */
class FilterAlarmCheckListener implements CompoundButton.OnCheckedChangeListener {
    final Settings settings;
    FilterAlarmCheckListener(Settings activity) {
        super();
        this.settings = activity;
    }
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // 保存是否过滤报警消息
        if (settings.preferences == null) {
            // Preferences are fetched lazily and kept on Settings, so later changes reuse them.
            // commit writes synchronously on the calling thread.
            settings.preferences = PreferenceUtils.getDefaultPreferences();
        }
        settings.preferences.edit().putBoolean("IS_FILTER_ALARM_MESSAGE",
                isChecked).commit();
    }
}
