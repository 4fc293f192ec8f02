/*
 * Applies the results of strategy detail requests on the main thread, keyed by message code. Codes
 * 225 and 226 end an upload, 249 and 248 an add, and 251 and 250 a save of edits. Codes 253, 252,
 * 247 and 246 end other requests that close or report, and 255 and 254 end a load of the rule
 * list. Success codes store the returned StrategyInfoRecord on the owner, and failure codes show
 * text from obj or from the msg key in the data Bundle. Every code except 255 and 254 dismisses
 * the progress dialog.
 */
package com.sn.vhome.ui.strategy;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.StrategyInfoRecord;
import com.sn.vhome.ui.mode.EditMode;
import com.sn.vhome.utils.Logger;

class StrategyDetailHandler extends Handler {
    final StrategyDetail owner;

    StrategyDetailHandler(StrategyDetail owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 225: {
                owner.dismissProgressDialog();
                if (msg.obj != null) {
                    // A null obj keeps the earlier strategyInfo and shows no success text.
                    owner.strategyInfo = (StrategyInfoRecord) msg.obj;
                    owner.showToast(R.string.uploadmodel_success);
                }
                break;
            }
            case 226: {
                owner.dismissProgressDialog();
                if (msg.obj != null) {
                    owner.showToastText((String) msg.obj);
                } else {
                    owner.showToast(R.string.uploadmodel_failure);
                }
                break;
            }
            case 249: {
                //模式新增完成
                owner.showToast(R.string.add_success);
                owner.dismissProgressDialog();
                if (msg.obj != null) {
                    StrategyInfoRecord strategyInfoRecord = (StrategyInfoRecord) msg.obj;
                    owner.strategyInfo = strategyInfoRecord;
                    // Storing the new id and name lets the tag 4 activation and later execute
                    // requests target the new strategy.
                    owner.strategyId = strategyInfoRecord.getStrategyId();
                    owner.strategyName = strategyInfoRecord.getName();

                    owner.applyUiState(EditMode.view);
                    // Tag 4 opens the dialog whose right button activates the new strategy.
                    owner.showConfirmDialog(4);
                } else {
                    // With no record returned there is nothing to show, so the screen closes.
                    owner.finish();
                }

                break;
            }
            case 248: {
                owner.dismissProgressDialog();
                Bundle data = msg.getData();
                // Error text comes from the data Bundle, not obj; without the msg key only the
                // progress dialog is dismissed.
                if (data.containsKey(IntentKey.msg.getKey5())) {
                    owner.showToastText(data.getString(IntentKey.msg.getKey5()));
                }
                break;
            }
            case 253: {
                owner.dismissProgressDialog();
                owner.finish();
                break;
            }
            case 252: {
                owner.dismissProgressDialog();
                owner.showToastText((String) msg.obj);
                break;
            }
            case 251: {
                // Cleared before obj is checked, so a successful save resets the unsaved flag even
                // when no record comes back.
                owner.changed = false;
                owner.dismissProgressDialog();
                if (msg.obj != null) {
                    owner.strategyInfo = (StrategyInfoRecord) msg.obj;
                    if (owner.strategyRecord != null) {
                        // Keeps the record passed into the screen in step with the saved name.
                        owner.strategyRecord.setName(owner.strategyInfo.getName());
                    }
                    owner.setStrategyName(owner.strategyInfo.getName());

                    owner.applyUiState(EditMode.view);
                }
                break;
            }

            case 250: {
                owner.dismissProgressDialog();
                Bundle data = msg.getData();
                if (data.containsKey(IntentKey.msg.getKey5())) {
                    owner.showToastText(data.getString(IntentKey.msg.getKey5()));
                }
                break;
            }
            case 247: {
                owner.dismissProgressDialog();
                owner.showToast(R.string.set_success);
                owner.finish();
                break;
            }
            case 246: {
                owner.dismissProgressDialog();
                owner.showToastText((String) msg.obj);
                // A failure here also closes the screen after showing the text.
                owner.finish();
                break;
            }
            case 255: {
                //获取模式规则列表完成
                if (msg.obj != null) {
                    owner.strategyInfo = (StrategyInfoRecord) msg.obj;
                    // A reload while adding or editing stores the record but leaves the list
                    // alone, so edits in progress are not overwritten.
                    if (owner.ruleAdapter.getMode() == EditMode.view) {
                        owner.loadStrategyInfo(owner.strategyInfo);
                        owner.ruleAdapter.setItems(owner.ruleList);
                        Logger.debug(owner.getClassName(), "get list size=" + owner.ruleAdapter.getCount());
                        owner.contentView7.setVisibility(View.VISIBLE);
                        owner.titleBarButton.refresh();

                        // The copy button shows only when the record has at least one rule; a null
                        // list counts as empty.
                        if (owner.strategyInfo.getRuleList() != null && owner.strategyInfo.getRuleList().size() > 0) {
                            owner.copyButton.setVisibility(View.VISIBLE);
                        }
                        else{
                            owner.copyButton.setVisibility(View.GONE);
                        }
                    }
                }
                // Runs whether or not obj was null, so a pull-to-refresh always ends.
                owner.refreshLayout.setRefreshing(false);

                break;
            }
            case 254: {

                //获取模式规则列表异常
                owner.showToastText((String) msg.obj);
                if (owner.ruleAdapter.getMode() == EditMode.view && owner.contentView7.getVisibility() == View.GONE) {
                }

                // The refresh spinner stops on failure too.
                owner.refreshLayout.setRefreshing(false);
                break;
            }
        }
    }
}
