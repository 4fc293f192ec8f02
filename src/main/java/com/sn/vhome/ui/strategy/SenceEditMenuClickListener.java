package com.sn.vhome.ui.strategy;

import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.widgets.ClickListener;

/**
 * "编辑/上传模型" 菜单点击分发。
 *
 * <p>三个事件：</p>
 * <ul>
 *   <li>{@code dialog_pick_cancel} — 取消</li>
 *   <li>{@code sence_edit}          — 编辑模型 → 返回结果码 254</li>
 *   <li>{@code sence_uploadmodel}   — 上传模型 → 返回结果码 255</li>
 * </ul>
 */
class SenceEditMenuClickListener implements ClickListener {
    /**
     * Returns the chosen action to the caller as a result code and then finishes the activity.
     */
    final MenuSenceUPEdit activity;

    SenceEditMenuClickListener(MenuSenceUPEdit activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_pick_cancel: // 取消按钮
                // Cancel finishes without calling setResult, so the caller gets the default
                // result.
                activity.finish();
                break;

            case R.id.sence_edit: // 编辑场景模型
                // 254 means edit; the caller must check for this exact code.
                activity.setResult(254);
                activity.finish();
                break;

            case R.id.sence_uploadmodel: // 上传场景模型
                // 255 means upload.
                activity.setResult(255);
                activity.finish();
                break;

            default:
                break;
        }
    }
}
