package com.sn.vhome.ui.strategy.strategymodify;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.EditText;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.DefenceRecord;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.model.ne500.ReactorRecord;
import com.sn.vhome.model.ne500.RuleRecord;
import com.sn.vhome.model.ne500.StrategyInfoRecord;
import com.sn.vhome.model.ne500.StrategyRecord;
import com.sn.vhome.service.callback.EventDispatcher3;
import com.sn.vhome.service.callback.PairEventListener;
import com.sn.vhome.service.callback.StrategyChangeCallback;
import com.sn.vhome.service.callback.StrategyDetailCallback;
import com.sn.vhome.service.callback.StrategyInfoListener;
import com.sn.vhome.service.callback.StrategyInfoSyncCallback;
import com.sn.vhome.service.callback.StrategyListCallback;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.ui.mode.EditMode;
import com.sn.vhome.ui.strategy.StrategyDisplayUtils;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.StringUtils;
import com.sn.vhome.utils.TextHelper;
import com.sn.vhome.widgets.PromptDialog;
import com.sn.vhome.widgets.TitleBarImageHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the strategy that is being created, viewed or edited, and turns the user's rule into
 * service requests. handleIntent reads the ids and the starting mode. loadData registers the
 * activity with EventDispatcher3, and release unregisters it and drops the prompt dialog. Each
 * service callback filters by device id and often by strategy id, then posts a numbered message to
 * UiHandler, which updates the screen. submitRule builds a single-rule StrategyInfoRecord and
 * sends it as an add or a modify, depending on uiState; subclasses supply loadRule, setUiState and
 * showStrategyNames.
 */
public abstract class StrategyModifyBase extends TitleBarActivity implements StrategyInfoListener, PairEventListener,
        StrategyListCallback, StrategyInfoSyncCallback, StrategyChangeCallback, StrategyDetailCallback {

	/**
	 * Set from the intent in view or edit mode and replaced by UiHandler after a successful add;
	 * submitRule copies its enable flag when modifying.
	 */
	protected StrategyRecord strategyRecord;
	/**
	 * handleIntent points this at the same object as strategyRecord.
	 */
	protected StrategyInfoRecord strategyInfo;
	protected String nodeId;
	protected String deviceId;
	protected String strategyType;
	/**
	 * onConnected requests details only while this is non-null; after an add, UiHandler sets it
	 * from the returned record.
	 */
	protected String strategyId;
	protected String strategyName;

    /**
     * The last stored rule; setRule ignores null, so a null result keeps the previous rule.
     */
    protected RuleRecord rule;

    /**
     * Read from the intent only when the screen does not start in view or edit mode; otherwise
     * UiHandler derives it from the first defence of a loaded rule.
     */
    protected Ne500Defines.EventSource eventSource;

	/**
	 * The prompt dialog built by createDialog. showPrompt and dismissDialog do nothing before
	 * createDialog runs or after release clears it.
	 */
	private PromptDialog loadingDialog;
	protected EditMode uiState;
    protected TitleBarImageHolder ruleView;
	protected String homeState;

	/**
	 * A Handler built with no looper binds to the thread that creates the activity, so the
	 * callbacks below reach the screen only through messages.
	 */
	private Handler uiHandler = new UiHandler(this);

    /**
     * A null entry counts as missed, and an empty list gives false.
     */
    private boolean hasMissedDefence(List<DefenceRecord> defenceList){

        for(DefenceRecord def:defenceList){
            if(def == null || def.isMissed()){
                return true;
            }
        }

        return false;
    }

    private boolean hasMissedReactor(List<ReactorRecord> reactorList){

        for(ReactorRecord r:reactorList){
            if(r == null || r.isMissed()){
                return true;
            }
        }

        return false;
    }

	void dismissDialog() {
		if (loadingDialog!=null) {
			loadingDialog.dismiss();
		}
	}
	// type 1: prompt to enable or run the strategy, type 0: prompt before leaving edit mode
	public void showPrompt(int type){
		if (loadingDialog!=null) {
			switch (type) {
				case 1:
					if(Ne500Defines.StrategyType.Onclick.getKey().equals(strategyType)) {
						loadingDialog.setMessage(R.string.strategy_prompt_click);
					}else {
						loadingDialog.setMessage(R.string.strategy_prompt_enable);
					}
					break;
				case 0 :
					loadingDialog.setMessage(R.string.edit_back_prompt);
					break;
			}
			// PromptDialogListener reads this tag back to choose what each button does.
			loadingDialog.setTag(type);
			loadingDialog.show();
		}
	}
	/**
	 * The list is changed in place, and the position must be a valid index.
	 */
	public void removeReactor(int position, List<ReactorRecord> deviceList, ReactorListAdapter adapter) {

		deviceList.remove(position);
		adapter.notifyDataSetChanged();

	}
	/**
	 * Swaps the record with its neighbour: [A,B,C] with position 1 and isUp gives [B,A,C].
	 * Position 0 moving up or the last position moving down is out of range.
	 */
	public void moveReactor(int position, boolean isUp, List<ReactorRecord> deviceList, ReactorListAdapter adapter) {

        ReactorRecord deviceRecord = deviceList.get(position);
		if (isUp) {
			deviceList.set(position, deviceList.get(position-1));
			deviceList.set(position-1, deviceRecord);
			adapter.notifyDataSetChanged();
		}else{
			deviceList.set(position, deviceList.get(position+1));
			deviceList.set(position+1, deviceRecord);
			adapter.notifyDataSetChanged();
		}
	}


	@Override
	public void handleIntent(Intent intent) {
		// The extra must hold an EditMode name; Enum.valueOf throws on null or an unknown name.
		uiState = EditMode.valueOf(intent.getStringExtra("INTENT_UISTATE_KEY"));
		nodeId = intent.getStringExtra(IntentKey.nid.getKey5());
		deviceId = intent.getStringExtra(IntentKey.did.getKey5());
		strategyType=intent.getStringExtra(IntentKey.strategyType.getKey5());
		strategyId=intent.getStringExtra(IntentKey.strategyId.getKey5());
		strategyName = intent.getStringExtra(IntentKey.name.getKey5());
		homeState = intent.getStringExtra(IntentKey.homeState.getKey5());
		// View and edit mode take the stored record from the intent, while add mode takes only the
		// event source name.
		if(EditMode.isViewOrEdit(uiState)){
            strategyRecord = (StrategyRecord) intent.getSerializableExtra(IntentKey.classRecord.getKey5());
			strategyInfo=(StrategyInfoRecord)strategyRecord;
		}else{
			eventSource = Ne500Defines.EventSource.valueOf(intent.getStringExtra(IntentKey.source.getKey5()));
		}
	}

    public abstract void loadRule(RuleRecord ruleRecord);

    public abstract void setUiState(EditMode mode);

	@Override
	public void onStrategyDetailLoaded(String nid, StrategyInfoRecord strategyInfoRecord) {
        Log.d("upload ", "onUploadStrategySuccess: ");
		// Only the node id is compared here; message 225 shows the upload success toast.
		if(StringUtils.equalsIgnoreCaseNullSafe(nid, nodeId)){
			uiHandler.sendEmptyMessage(225);
		}
	}

	@Override
	public void onStrategyDetailNamed(String nid, StrategyInfoRecord strategyInfoRecord, String tag) {
        Log.d("upload ", "onUploadStrategyFailure: ");
		if(StringUtils.equalsIgnoreCaseNullSafe(nid, nodeId)){
			uiHandler.sendEmptyMessage(226);
		}
	}

	@Override
	public void onStrategyInfoChanged(String nid, String did, StrategyInfoRecord strategyInfoRecord) {

        Log.d("submit: ", "onAddStrategySuccess: outer");
        // Only the device id is compared, so the result is accepted before this screen knows the
        // new strategy's id; UiHandler takes that id from the record.
        if(StringUtils.equalsIgnoreCaseNullSafe(did, deviceId)) {
            Log.d("submit: ", "onAddStrategySuccess: ");
            Message msg = uiHandler.obtainMessage(253);
            msg.obj = strategyInfoRecord;
            msg.sendToTarget();
        }

	}

	@Override
	public void onStrategyInfoNamed(String nid, String did, StrategyInfoRecord strategyInfoRecord, String reason) {
        Log.d("submit: ", "onAddStrategyFailure: outer");
        if(StringUtils.equalsIgnoreCaseNullSafe(did, deviceId)){
            Log.d("submit: ", "onAddStrategyFailure: ");
            // Message 252 carries the failure reason, which UiHandler shows only in add mode.
            Message msg = uiHandler.obtainMessage(252);
            msg.obj = reason;
            msg.sendToTarget();
        }

	}

	@Override
	public void onStrategyChanged(String nid, String did, String strategyId,
			StrategyInfoRecord strategyInfoRecord) {
		Log.d(getClassName(),"   enable success  ");
		// The device id is compared ignoring case and the strategy id exactly; message 251 carries
		// the updated record, which UiHandler applies only in edit mode.
		if(StringUtils.equalsIgnoreCaseNullSafe(did, deviceId)&& StringUtils.equalsNullSafe(strategyId, this.strategyId)){

            Message msg = uiHandler.obtainMessage(251);
            msg.obj=strategyInfoRecord;
            msg.sendToTarget();
			Log.d(getClassName(),"   enable success sendToTarget ");
		}
	}

	@Override
	public void onStrategyChangedWithTag(String nid, String did, String strategyId, StrategyInfoRecord strategyInfoRecord, String tag) {

		if(StringUtils.equalsIgnoreCaseNullSafe(did, deviceId)&&StringUtils.equalsNullSafe(strategyId, this.strategyId)){
			// Message 250 carries the failure tag, which is shown as a toast in edit mode.
			Message msg = uiHandler.obtainMessage(250);
			msg.obj = tag;
			msg.sendToTarget();
		}

	}

	@Override
	public void onStrategyInfoBound(String nid, String did, String strategyId,
                                    String reason) {
		if(StringUtils.equalsIgnoreCaseNullSafe(did, deviceId)&&StringUtils.equalsNullSafe(strategyId, this.strategyId)){
			// Message 254 carries the reason, which is shown only in view mode.
			Message msg = uiHandler.obtainMessage(254);
			msg.obj = reason;
			msg.sendToTarget();
		}
	}
	@Override
	public void onStrategyListLoaded(String did, List<String> dids, List<StrategyRecord> strategyRecordList) {
		// Builds a map from strategy id to name and skips null entries; when ids repeat, the last
		// name wins.
		if(StringUtils.equalsIgnoreCaseNullSafe(did, deviceId)  && strategyRecordList != null) {
            Map<String,String> result = new HashMap<String, String>();
            for(StrategyRecord item:strategyRecordList) {
                if(item != null) {
                    result.put(item.getStrategyId(), item.getName());
                }
            }
            Message msg = uiHandler.obtainMessage(249);
            msg.obj = result;
            msg.sendToTarget();
		}

	}

	/**
	 * Validates the lists and the optional name field, packs them into one rule of a new
	 * StrategyInfoRecord, and sends it as an add or a modify based on uiState. Each validation
	 * failure shows a toast and returns without sending.
	 */
	public void submitRule(List<DefenceRecord> defenceList,List<ReactorRecord> reactorList,EditText editText,boolean needCheckDefence){

        if(needCheckDefence){
            // Both lists must be non-null even when this check is off, because the missed checks
            // below iterate them.
            if(defenceList.size() == 0){
                showToast(R.string.strategy_rule_defence_error);
                return;
            }
        }

        boolean isDefMissed = hasMissedDefence(defenceList);
        boolean isReactorMissed = hasMissedReactor(reactorList);

        RuleRecord newRuleRecord = new RuleRecord();

        // The rule gets its own lists, so later changes to the screen's lists do not alter the
        // submitted record.
        List<DefenceRecord> defList = new ArrayList<DefenceRecord>();
        defList.addAll(defenceList);

        List<ReactorRecord> reList = new ArrayList<ReactorRecord>();
        reList.addAll(reactorList);

        newRuleRecord.setDefenceList(defList);
        newRuleRecord.setReactorList(reList);

        // The missed flag is only ever set to true here, never cleared.
        if(isDefMissed || isReactorMissed){
             newRuleRecord.setIsMissed(true);
        }

        // Name checks run only when an EditText is given; otherwise strategyName keeps the value
        // from the intent or the last loaded strategy.
        if(editText != null){

            strategyName = editText.getText().toString();

            if(StringUtils.isBlank(strategyName)){
                showToast(R.string.strategy_name_null);
                return;
            }
            if(!TextHelper.isPrintableText(strategyName)){
                showToast(R.string.strategy_name_illegal);
                return;
            }
        }

        StrategyInfoRecord strategyInfoRecord = new StrategyInfoRecord();

        // Add mode leaves the id unset; the edit branch sets it again below.
        if(uiState != EditMode.add) {
            strategyInfoRecord.setStrategyId(strategyId);
        }

        List<RuleRecord> ruleRecordList = new ArrayList<RuleRecord>();
        ruleRecordList.add(newRuleRecord);
        Log.d("submit: ", "doSubmit: "+ruleRecordList.size());
        strategyInfoRecord.setRuleList(ruleRecordList);

        strategyInfoRecord.setName(strategyName);
        strategyInfoRecord.setStrategyType(strategyType);

        StrategyRecord.PrivateData privateData = new StrategyRecord.PrivateData();

        privateData.setNum(Ne500Defines.StrategyNum.Simple.getKey());
        // If the background lookup throws, the exception is printed and the back image type stays
        // unset, but the submit still goes ahead.
        try {
            privateData.setBackImgType(Ne500Defines.StrategyBg
                    .getValue(StrategyDisplayUtils.getTypeBgRes(Ne500Defines.StrategyType.getStrategyType(strategyType),
                            Ne500Defines.StrategyNum.Simple.getKey())).getKey());
        }catch (Exception e1){
            e1.printStackTrace();
        }
        strategyInfoRecord.setPrivateData(privateData);

        int resultCode;
        // View mode sends nothing. When the service is offline, add mode dismisses the prompt
        // dialog, while edit mode shows a failure.
        switch (uiState){
            case add:
                if (nexusService != null) {
                    Log.d("mInfo", "doSubmit: "+strategyInfoRecord.getRuleList().size());
                    if(Ne500Defines.StrategyType.Onclick.getKey().equals(strategyType)){
                        // One-click strategies are created already enabled.
                        strategyInfoRecord.setIsEnable(true);
                    }
                    resultCode = nexusService.addStrategy(nodeId, deviceId, strategyInfoRecord);
                    if (DeviceCapabilityUtils.isOfflineCode(resultCode)) {
                        dismissDialog();
                    } else {
                        showProgressDialog();
                    }
                }
                break;
            case edit:
                strategyInfoRecord.setStrategyId(strategyId);
                if (strategyRecord != null) {

                    // The stored enable state is kept, so a modify neither turns the strategy on
                    // nor off; with no stored record the flag is left unset.
                    strategyInfoRecord.setIsEnable(strategyRecord.isEnable());
                }
                if (nexusService != null) {
                    resultCode = nexusService
                            .modifyStrategy(nodeId, deviceId, strategyId, strategyInfoRecord);
                    if (DeviceCapabilityUtils.isOfflineCode(resultCode)) {
                        showTaskFailure(resultCode);
                    } else {
                        showProgressDialog();
                    }
                }
                break;
        }

    }

	/**
	 * Must run before showPrompt, which does nothing while the dialog is null.
	 */
	public void createDialog() {

		loadingDialog = new PromptDialog(this, R.style.DefaultDialogStyle);
		loadingDialog.setListener(new PromptDialogListener(this));

	}

    public abstract void showStrategyNames(Map<String, String> names);

    protected void setRule(RuleRecord record){
        if (record != null) {
            rule = record;
        }
    }
	@Override
	public void onStrategyInfoSynced(String nid, String did, String strategyId, StrategyInfoRecord strategyInfoRecord) {
		// Message 255 carries the full details, which UiHandler applies only in view mode.
		if(StringUtils.equalsIgnoreCaseNullSafe(did, deviceId)&&StringUtils.equalsNullSafe(strategyId, this.strategyId)){
            Message msg = uiHandler.obtainMessage(255);
            msg.obj = strategyInfoRecord;
            msg.sendToTarget();
        }
	}

	@Override
	public void release() {
		// After release, showPrompt and dismissDialog do nothing, because loadingDialog is null.
		EventDispatcher3.getInstance().removeListener(this);
		dismissDialog();
		loadingDialog=null;
	}
	@Override
	public void loadData() {
		EventDispatcher3.getInstance().addListener(this);
	}

    @Override
    public void onPairEvent(String nid, String did, String sid, String message) {
        // Message 247 shows the pairing message and then closes the screen.
        if(StringUtils.equalsIgnoreCaseNullSafe(did, deviceId)&&StringUtils.equalsNullSafe(sid, strategyId)){
            Message msg = uiHandler.obtainMessage(247);
            msg.obj = message;
            msg.sendToTarget();
        }
    }

    public void onConnected() {
        if (nexusService != null) {
            if (strategyId != null) {
                // An offline result code shows a failure at once instead of waiting for a
                // callback.
                int result = nexusService.requestStrategyInfo(nodeId, deviceId, strategyId);
                if (DeviceCapabilityUtils.isOfflineCode(result)) {
                    showTaskFailure(result);
                }
            }
        }
    }

	@Override
	public void onPairText(String nid, String did, String sid) {
		// Message 248 shows a success toast and closes the screen.
		if(StringUtils.equalsIgnoreCaseNullSafe(did, deviceId)&&StringUtils.equalsNullSafe(sid, strategyId)){
			uiHandler.sendEmptyMessage(248);
		}
	}
}
