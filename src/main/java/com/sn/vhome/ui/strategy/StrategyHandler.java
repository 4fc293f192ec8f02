/*
 * Applies the results of strategy upload, load, add, edit, enable and reactor-text operations to
 * the StrategyRule screen on this handler's looper thread. msg.what picks the case, and msg.obj
 * carries a StrategyInfoRecord, an error string or a map. Load, add and edit results are applied
 * only in simple mode, and only while uiState matches view, add or edit, so replies for another
 * state change nothing beyond dismissing progress. On success, the first rule of the strategy
 * becomes the rule record, initialName is reset and the form is refilled. The add and edit paths
 * also switch the screen to view.
 */
package com.sn.vhome.ui.strategy;

import android.os.Handler;
import android.os.Message;

import com.sn.vhome.R;
import com.sn.vhome.model.ne500.DefenceRecord;
import com.sn.vhome.model.ne500.Ne500Defines.EventSource;
import com.sn.vhome.model.ne500.Ne500Defines.StrategyType;
import com.sn.vhome.model.ne500.RuleRecord;
import com.sn.vhome.model.ne500.StrategyInfoRecord;
import com.sn.vhome.ui.mode.EditMode;
import com.sn.vhome.utils.Logger;

import java.util.Map;

class StrategyHandler extends Handler {
	final StrategyRule rule;
	
	StrategyHandler(StrategyRule rule) {
		this.rule=rule;
	}


    @SuppressWarnings("unchecked")
	@Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
        case 225: // upload succeeded
        	rule.dismissProgressDialog();

            // Without a record the upload still counts as finished: progress is dismissed, but no
            // success toast appears.
            if (msg.obj!=null){

            	rule.strategyInfo = (StrategyInfoRecord) msg.obj;
            	rule.showToast(R.string.uploadmodel_success);        	
            	
            }
            break;
		case 226: // upload failed
			rule.dismissProgressDialog();
        	// A message string in obj is shown when present; otherwise the generic failure text is
        	// used.
        	if(msg.obj!=null){
        		rule.showToastText((String) msg.obj);
        	} else {
	        	rule.showToast(R.string.uploadmodel_failure);
        	}
	        break;
		case 247: // failure message, then close
			rule.dismissProgressDialog();
			rule.showToastText((String)msg.obj);
			rule.finish();
			break;
		case 255: // strategy loaded in view mode
			// Load results that arrive after the screen has left simple view mode are dropped, and
			// the refresh indicator is left as it is.
			if (rule.simpleMode && rule.uiState== EditMode.view){
				StrategyInfoRecord result = (StrategyInfoRecord)msg.obj;
				rule.strategyInfo = result;
				if (rule.strategyInfo.getRuleList()!=null && rule.strategyInfo.getRuleList().size()>0){
					// Only the first rule is shown; any other rules in the list are ignored.
					final RuleRecord record = rule.strategyInfo.getRuleList().get(0);
					//fill
					rule.setRuleRecord(record);
					rule.initialName = rule.strategyInfo.getName();

					rule.titleButton.show();
					// For strategies not tied to a device, the event source is derived from the
					// first defence's code and sub-device id. With no defence, eventSource keeps
					// its previous value.
					if (!StrategyType.isWithDevice(rule.strategyType)){
						if (record.getDefenceList()!=null && record.getDefenceList().size()>0){
							final DefenceRecord defence = record.getDefenceList().get(0);
							rule.eventSource = EventSource.getEventSource(defence.getCode(),defence.getSubDid());
							Logger.info(rule.getClassName(), "get source="+(rule.eventSource==null?"null":rule.eventSource));
						}
					}
					rule.fillRule(record);
					// Once data has arrived, the refresh layout is stopped and disabled, so it is
					// not offered again.
					rule.refreshLayout.setRefreshing(false);
					rule.refreshLayout.setEnabled(false);
				} else {
					// An empty or null rule list clears the record and the form, hides the title
					// button and reports a data error.
					rule.initialName = rule.strategyInfo.getName();
					rule.titleButton.hide();
					rule.refreshLayout.setRefreshing(false);
					rule.refreshLayout.setEnabled(false);
					rule.setRuleRecord(null);
					rule.fillRule(null);
					rule.showToast(R.string.data_error);
				}
			}
			break;
		case 254: // loading in view mode failed
			if (rule.simpleMode && rule.uiState== EditMode.view){
				rule.refreshLayout.setRefreshing(false);
				rule.showToastText((String)msg.obj);
			}
			break;
		case 248: // set succeeded
			rule.dismissProgressDialog();
			rule.showToast(R.string.set_success);
			rule.finish();
			break;
		case 250: // edit failed
			rule.dismissProgressDialog();
			// Progress is always dismissed, but the error text appears only while the screen is
			// still in simple edit mode.
			if (rule.simpleMode && rule.uiState== EditMode.edit){
				rule.showToastText((String)msg.obj);
			}
			break;
		case 251: // edit succeeded
			if (msg.obj!=null && rule.simpleMode && rule.uiState== EditMode.edit){
				StrategyInfoRecord result = (StrategyInfoRecord)msg.obj;
				rule.strategyInfo = result;
				if (rule.strategyInfo.getRuleList()!=null && rule.strategyInfo.getRuleList().size()>0){
					final RuleRecord record = rule.strategyInfo.getRuleList().get(0);
					rule.setRuleRecord(record);
					rule.initialName = rule.strategyInfo.getName();
					rule.setUiState(EditMode.view);
					// A null first rule leaves the switch here, after the state has already moved
					// to view. fillRule and the dismissProgressDialog call below are then not
					// reached.
					if (record==null){
						break;
					}
					rule.fillRule(record);
				}
			}
			rule.dismissProgressDialog();
			break;
		case 253: // add succeeded
			if (rule.simpleMode && rule.uiState== EditMode.add){
				if (msg.obj!=null){
					rule.showToast(R.string.add_success);
					final StrategyInfoRecord result = (StrategyInfoRecord)msg.obj;
					// The id from the reply is stored so that the later trigger or enable calls in
					// StrategyDialogListener use it.
					rule.strategyId = result.getStrategyId();
					rule.strategyRecord = result;
					if (result.getRuleList()!=null && result.getRuleList().size()>0){
						final RuleRecord record = result.getRuleList().get(0);
						//fill
						rule.setRuleRecord(record);
						rule.initialName = result.getName();
						rule.setUiState(EditMode.view);
						if (!StrategyType.isWithDevice(rule.strategyType)){
							if (record.getDefenceList()!=null && record.getDefenceList().size()>0){
								DefenceRecord defence = record.getDefenceList().get(0);
								rule.eventSource = (EventSource.getEventSource(defence.getCode(),defence.getSubDid()));
								Logger.info(rule.getClassName(), "get source="+(rule.eventSource==null?"null":rule.eventSource));
							}
						}
						rule.fillRule(record);
						rule.refreshLayout.setRefreshing(false);
						rule.refreshLayout.setEnabled(false);
					}
					// Prompt 1 follows every add result that carries a record, even one with no
					// rules. Its right button triggers or enables the strategy.
					rule.showPrompt(1);
				}else{
					// An add success that carries no record closes the screen.
					rule.finish();
				}
			}
			rule.dismissProgressDialog();
			break;
		case 252: // add failed
			rule.dismissProgressDialog();
			if (rule.simpleMode && rule.uiState== EditMode.add){
				rule.showToastText((String)msg.obj);
			}
			break;
		case 249: // refresh the grouped reactor list
			if (msg.obj==null){
				break;
			}
			// The map from obj is handed to the reactor adapter's addTexts as a raw Map; a null
			// obj is skipped above.
			rule.reactorAdapter.addTexts((Map)msg.obj);
			break;
		default:
			break;
		}
    }

}
