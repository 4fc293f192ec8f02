/*
 * Applies on the activity's thread the results that StrategyModifyBase's service callbacks post,
 * chosen by msg.what. The codes pair with callbacks: 255 for synced details, 253 and 252 for add
 * success and failure, 251 and 250 for change success and failure, 254 for a bind reason, 249 for
 * strategy names, 248 and 247 for pairing, and 225 and 226 for upload. Several branches act only
 * in one uiState, so a result that arrives in another mode at most closes the progress dialog.
 */
package com.sn.vhome.ui.strategy.strategymodify;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.sn.vhome.R;
import com.sn.vhome.model.ne500.DefenceRecord;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.model.ne500.RuleRecord;
import com.sn.vhome.model.ne500.StrategyInfoRecord;
import com.sn.vhome.ui.mode.EditMode;
import com.sn.vhome.utils.Logger;

import java.util.Map;

class UiHandler extends Handler {
    final StrategyModifyBase activity;

    UiHandler(StrategyModifyBase a) {
        this.activity = a;
    }

    @Override
    public void handleMessage(Message msg) {
    super.handleMessage(msg);
    switch (msg.what) {
        // View mode only: the first rule of the record becomes the shown rule.
        case 255:
            if (activity.uiState == EditMode.view) {

                StrategyInfoRecord strategyInfo = (StrategyInfoRecord) msg.obj;
                if (strategyInfo.getRuleList() != null && strategyInfo.getRuleList().size() > 0) {
                    RuleRecord rule = strategyInfo.getRuleList().get(0);

                    activity.setRule(rule);
                    activity.strategyName = strategyInfo.getName();
                    activity.ruleView.show();

                    // For strategy types that are not device-bound, the event source is derived
                    // from the code and sub-device id of the first defence; device-bound types
                    // keep the current eventSource.
                    if (!Ne500Defines.StrategyType.isWithDevice(activity.strategyType) && rule.getDefenceList() != null && rule.getDefenceList().size() > 0) {
                        DefenceRecord df = rule.getDefenceList().get(0);
                        activity.eventSource = Ne500Defines.EventSource.getEventSource(df.getCode(), df.getSubDid());
                        Logger.info(activity.getClassName(), "get source=" + (activity.eventSource == null ? "null" : activity.eventSource));
                    }

                    activity.loadRule(rule);
                }
            }
            break;
        // In add mode a null record closes the screen. Otherwise the new id and record are stored,
        // the screen switches to view mode, and the enable or run prompt (tag 1) is shown even
        // when the record has no rules. The progress dialog is dismissed in every mode.
        case 253:
            if (activity.uiState == EditMode.add) {
                if (msg.obj != null) {
                    activity.showToast(R.string.add_success);
                    StrategyInfoRecord strategyInfo = (StrategyInfoRecord) msg.obj;
                    activity.strategyId = strategyInfo.getStrategyId();
                    activity.strategyRecord = strategyInfo;

                    if (strategyInfo.getRuleList() != null && strategyInfo.getRuleList().size() > 0) {
                        RuleRecord rule = strategyInfo.getRuleList().get(0);

                        activity.setRule(rule);
                        activity.strategyName = strategyInfo.getName();
                        activity.setUiState(EditMode.view);

                        if (!Ne500Defines.StrategyType.isWithDevice(activity.strategyType) && rule.getDefenceList() != null && rule.getDefenceList().size() > 0) {

                            DefenceRecord df = rule.getDefenceList().get(0);
                            activity.eventSource = Ne500Defines.EventSource.getEventSource(df.getCode(), df.getSubDid());
                            Logger.info(activity.getClassName(), "get source=" + (activity.eventSource == null ? "null" : activity.eventSource));
                        }

                        activity.loadRule(rule);
                    }
                    activity.showPrompt(1);
                } else {

                    activity.finish();
                }
            }
            activity.dismissProgressDialog();
            break;
        case 252:
            activity.dismissProgressDialog();
            // The failure reason is shown only while still adding.
            if (activity.uiState == EditMode.add) {
                activity.showToastText((String) msg.obj);
            }
            break;

        case 251:
            // Edit mode only: a successful modify stores the returned rule and name and switches
            // back to view mode.
            if (null != msg.obj && activity.uiState == EditMode.edit) {
                StrategyInfoRecord strategyInfo = (StrategyInfoRecord) msg.obj;
                if (strategyInfo.getRuleList() != null && strategyInfo.getRuleList().size() > 0) {
                    RuleRecord rule = strategyInfo.getRuleList().get(0);

                    activity.setRule(rule);
                    activity.strategyName = strategyInfo.getName();
                    activity.setUiState(EditMode.view);

                    if (rule == null) break;
                    activity.loadRule(rule);
                }
            }
            Log.d(activity.getClassName(), "handleMessage: dismiss loading dialog   before");
            activity.dismissProgressDialog();
            Log.d(activity.getClassName(), "handleMessage: dismiss loading dialog   after");
            break;
        case 250:
            Log.d(activity.getClassName(), "handleMessage: dismiss loading dialog   before  failure ");
            activity.dismissProgressDialog();
            Log.d(activity.getClassName(), "handleMessage: dismiss loading dialog   after  failure ");
            // The dialog is dismissed first, in every mode, and the failure toast appears only in
            // edit mode.
            if (activity.uiState == EditMode.edit) {
                activity.showToastText((String) msg.obj);
            }

            break;
        case 254:
            if (activity.uiState == EditMode.view) {
                activity.showToastText((String) msg.obj);
            }
            break;
        case 249:
            // A null name map is ignored.
            if(msg.obj != null) {
                activity.showStrategyNames((Map<String, String>) msg.obj);
            }
            break;
        case 248:
            // Both pairing results close the screen in any mode.
            activity.dismissProgressDialog();
            activity.showToast(R.string.set_success);
            activity.finish();
            break;
        case 247:
            activity.dismissProgressDialog();
            activity.showToastText((String) msg.obj);
            activity.finish();
            break;
        case 225:
            Log.d("upload ", "handleMessage: success");
            activity.dismissProgressDialog();
            activity.showToast(R.string.uploadmodel_success);

            Log.d("upload ", "handleMessage: success after");

            break;
        case 226:
            Log.d("upload ", "handleMessage: failure");
            activity.dismissProgressDialog();
            activity.showToast(R.string.uploadmodel_failure);
            Log.d("upload ", "handleMessage: failure after");
        // Case 226 falls through to here, which does nothing more.
        default:
            break;
    }
}
}
