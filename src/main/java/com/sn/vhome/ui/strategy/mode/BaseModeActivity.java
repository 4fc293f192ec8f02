/*
 * Abstract screen for viewing, adding and editing a mode, which pairs a one-rule mode record (its
 * rule built by the subclass) with a sensor strategy record holding a user-edited list of at most
 * five rules. Intent extras name the device, both record ids and whether each record already
 * exists; loadData registers for service events and, in view state, requests both records. Service
 * callbacks are filtered by device id and by matching the mode or strategy id, then posted as
 * numbered messages to the subclass's handler, whose thread runs handleMessage to update fields
 * and views. Saving is chained: submitMode adds or updates the mode record, and only when the
 * service reports that change does submitStrategy add or update the strategy from the current rule
 * list.
 */
package com.sn.vhome.ui.strategy.mode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.Ne500Defines.StrategyBg;
import com.sn.vhome.model.ne500.Ne500Defines.StrategyNum;
import com.sn.vhome.model.ne500.Ne500Defines.StrategyType;
import com.sn.vhome.model.ne500.RuleRecord;
import com.sn.vhome.model.ne500.StrategyInfoRecord;
import com.sn.vhome.model.ne500.StrategyRecord;
import com.sn.vhome.service.callback.EventDispatcher3;
import com.sn.vhome.service.callback.PermissionMapCallback;
import com.sn.vhome.service.callback.StrategyChangeCallback;
import com.sn.vhome.service.callback.StrategyInfoListener;
import com.sn.vhome.service.callback.StrategyInfoSyncCallback;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.ui.mode.EditMode;
import com.sn.vhome.ui.strategy.RuleListAdapter;
import com.sn.vhome.ui.strategy.StrategyDisplayUtils;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.StringUtils;
import com.sn.vhome.utils.ThemeUtils;
import com.sn.vhome.widgets.PromptDialog;
import com.sn.vhome.widgets.TitleBarImageHolder;
import com.sn.vhome.widgets.TitleBarRefreshHolder;
import com.sn.vhome.widgets.scrollview.ExpendListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BaseModeActivity extends TitleBarActivity implements
		StrategyInfoListener, StrategyInfoSyncCallback,
		PermissionMapCallback, StrategyChangeCallback {
	/**
	 * Current screen state; after handleIntent it is changed only by switchViewState, and the
	 * title-bar listeners and handler cases read it to choose what to do.
	 */
	protected EditMode uiState = EditMode.view;

	protected String nodeId;

	protected String deviceId;

	/**
	 * Id of the sensor strategy that holds the rule list; callbacks carrying this id are treated
	 * as strategy results.
	 */
	protected String strategyId;
	
	/**
	 * Id of the mode record; buildModeRecord writes it as the record's strategy id, and callbacks
	 * carrying it are treated as mode results.
	 */
	protected String modeId;
	
	protected String ruleName;
	
	/**
	 * True when the strategy already exists on the device, so submitStrategy updates instead of
	 * adding; set after a successful add (message 248).
	 */
	protected boolean hasStrategy;
	
	/**
	 * True when the mode already exists, so submitMode updates instead of adding; set after a
	 * successful add (message 247).
	 */
	protected boolean hasMode;
	
	/**
	 * When true, requestDetail fetches the mode, and view state hides the edit button until
	 * modeRecord has arrived.
	 */
	protected boolean needGetMode;

	/**
	 * Last strategy record received from the service; source of the rules shown in view state and
	 * of the enable flag reused by buildStrategyRecord.
	 */
	protected StrategyInfoRecord strategyRecord;
	
	/**
	 * Last mode record received; passed to the subclass through onStrategyLoaded each time view
	 * state is entered.
	 */
	protected StrategyInfoRecord modeRecord;
	
	/**
	 * Strategy type key of the mode, copied into the mode record and used to pick its background.
	 */
	protected String strategyType;
	
	/**
	 * Enable flag copied into every mode record that buildModeRecord creates.
	 */
	protected boolean isModeEnabled;
	
	// 当前编辑的位置
	int editingPosition;
	
	/**
	 * Set when a rule is added or edited through an activity result and cleared only when the
	 * strategy update is reported (252); while set, leaving the screen asks first.
	 */
	boolean dataChanged;
	

	@Override
	public int getLayoutId() {
		return R.layout.activity_base_mode;
	}

	@Override
	public void handleIntent(Intent intent) {
		nodeId = intent.getStringExtra(IntentKey.nid.getKey5());
		deviceId = intent.getStringExtra(IntentKey.did.getKey5());
		// The INTENT_UISTATE_KEY extra must name an EditMode constant, otherwise Enum.valueOf
		// throws.
		uiState = EditMode.valueOf(intent
				.getStringExtra("INTENT_UISTATE_KEY"));
		
		strategyId = intent.getStringExtra(IntentKey.strategyId.getKey5());
		modeId = intent.getStringExtra(IntentKey.id.getKey5());
		ruleName = intent.getStringExtra(IntentKey.name.getKey5());
		// Missing flags default to false, so a caller that omits them gets adds instead of updates
		// and no fetch of either record.
		hasStrategy = intent.getBooleanExtra("hasStrategy", false);
		hasMode = intent.getBooleanExtra("hasMode", false);
		needGetMode = intent.getBooleanExtra("needGetMode", false);
		strategyType = intent.getStringExtra(IntentKey.strategyType.getKey5());
		isModeEnabled = intent.getBooleanExtra(IntentKey.enabled.getKey5(), false);
		Logger.debug(getClassName(),
				"intent data state="+uiState+",modeId="+modeId+",stratetyId="+strategyId+",name="+ruleName+",mStrategyType="+strategyType+",mIsModeEnabled="+isModeEnabled);
		Logger.debug(getClassName(),
				"mHaveStrategy = "+hasStrategy+",mHaveMode="+hasMode+",mNeedGetMode="+needGetMode);
		
	}

	/**
	 * Turns the numbered messages posted by the callbacks into field and view changes: 243 and 244
	 * close the screen after a mode permission result, 245/246/249/250 show an error text from the
	 * bundle, 247/251 store a saved mode and chain the strategy save, 248/252 store a saved
	 * strategy, 253 shows a bind failure, and 254/255 deliver synced mode and strategy records.
	 */
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 243:
			dismissProgressDialog();
			showToastText((String) msg.obj);
			// The screen closes after the failure text as well, not only on success.
			finish();
			break;
		case 244:
			dismissProgressDialog();
			showToast(R.string.set_success);
			finish();
			break;
		case 245: {
			dismissProgressDialog();
			Bundle bundle = msg.getData();
			// Text is shown only when the callback attached a non-null data string; otherwise the
			// progress dialog just closes.
			if (bundle.containsKey(IntentKey.msg.getKey5())) {
				String jsonError = bundle.getString(IntentKey.msg.getKey5());
				showToastText(jsonError);
			}
			break;
		}
		case 246: {
			dismissProgressDialog();
			Bundle bundle = msg.getData();
			if (bundle.containsKey(IntentKey.msg.getKey5())) {
				String jsonError = bundle.getString(IntentKey.msg.getKey5());
				showToastText(jsonError);
			}
			break;
		}
		case 247:
			if (msg.obj != null) {
				modeRecord = (StrategyInfoRecord) msg.obj;
				// Marking the mode as existing makes the next save an update; the strategy is then
				// saved from the current rule list.
				hasMode = true;
				submitStrategy();
			}
			break;
		case 248:
			// 成功，获取data，加入到界面呈现
			showToast(R.string.add_success);
			dismissProgressDialog();
			if (msg.obj != null) { 
				strategyRecord = (StrategyInfoRecord) msg.obj;
				hasStrategy = true;
				switchViewState(EditMode.view);
				// Prompt 4 asks whether to enable the newly added strategy.
				showPrompt(4);
			} else {
				// Without a record there is nothing to show, so the screen closes.
				finish();
			}
			break;
		case 249: {
			dismissProgressDialog();
			Bundle bundle = msg.getData();
			if (bundle.containsKey(IntentKey.msg.getKey5())) {
				String jsonError = bundle.getString(IntentKey.msg.getKey5());
				showToastText(jsonError);
			}
			break;
		}
		case 250: {
			dismissProgressDialog();
			Bundle bundle = msg.getData();
			if (bundle.containsKey(IntentKey.msg.getKey5())) {
				String jsonError = bundle.getString(IntentKey.msg.getKey5());
				showToastText(jsonError);
			}
			break;
		}
		case 251:
			if (msg.obj != null) {
				modeRecord = (StrategyInfoRecord) msg.obj;
				submitStrategy();
			}
			break;
		case 252:
			// 成功，获取data，更新界面呈现
			dataChanged = false;
			dismissProgressDialog();
			if (msg.obj != null) {
				strategyRecord = (StrategyInfoRecord) msg.obj;
				// 保存成功，回到View状态
				switchViewState(EditMode.view);
			}
			break;
		case 253:
			// 失败
			showToastText((String) msg.obj);
			if (uiState == EditMode.view) {
			}
			// Stops the title spinner that requestDetail started.
			titleLoader.setLoadingState(false);
			break;
		case 254:
			if (msg.obj != null) {
				Logger.debug(getClassName(),"get mode info success");
				modeRecord = (StrategyInfoRecord) msg.obj;
				// Re-rendered only while viewing, because switchViewState(view) reloads ruleList
				// and would replace rules the user is editing.
				if (uiState == EditMode.view) {
					switchViewState(EditMode.view);
				}
			}
			titleLoader.setLoadingState(false);
			break;
		case 255:
			if (msg.obj != null) {
				Logger.debug(getClassName(),"get strategy info success");
				strategyRecord = (StrategyInfoRecord) msg.obj;
				if (uiState == EditMode.view ) {
					switchViewState(EditMode.view);
				}
			}
			titleLoader.setLoadingState(false);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Hook called from switchViewState with the mode record whenever view state is entered with
	 * one loaded; does nothing by default.
	 */
	protected void onStrategyLoaded(StrategyInfoRecord record) {}
	

	@Override
	public void onStrategyInfoChanged(final String nodeId,
			final String deviceId, final StrategyInfoRecord strategyInfo) {
		// Reports an added record: the device id is compared ignoring case, then the record's own
		// id routes it to 248 for the strategy or 247 for the mode, and other ids are ignored. The
		// strategy id is checked first, so if both ids were equal the strategy branch wins.
		if (StringUtils.equalsIgnoreCaseNullSafe(deviceId, this.deviceId)) {
			if (StringUtils.equalsNullSafe(strategyInfo.getStrategyId(), strategyId)) {
				// 设备有变化
				Message msg = getHandler().obtainMessage(248);
				msg.obj = strategyInfo;
				msg.sendToTarget();
			} else if ((StringUtils.equalsNullSafe(strategyInfo.getStrategyId(), modeId))) {
				Message msg = getHandler().obtainMessage(247);
				msg.obj = strategyInfo;
				msg.sendToTarget();
			}

		}
	}

	@Override
	public void onStrategyInfoNamed(final String nodeId,
			final String deviceId, final StrategyInfoRecord strategyInfo,
			final String data) {
		// Add-failure counterpart: posts 246 for the strategy or 245 for the mode, with the error
		// text, when present, in the bundle under the msg key.
		if (StringUtils.equalsIgnoreCaseNullSafe(deviceId, this.deviceId)) {
			if (StringUtils.equalsNullSafe(strategyInfo.getStrategyId(), strategyId)) {
				// 设备有变化
				Message msg = getHandler().obtainMessage(246);
				msg.obj = strategyInfo;
				if (data != null) {
					Bundle b = new Bundle();
					b.putString(IntentKey.msg.getKey5(), data);
					msg.setData(b);
				}
				msg.sendToTarget();
			} else if ((StringUtils.equalsNullSafe(strategyInfo.getStrategyId(), modeId))) {
				Message msg = getHandler().obtainMessage(245);
				msg.obj = strategyInfo;
				if (data != null) {
					Bundle b = new Bundle();
					b.putString(IntentKey.msg.getKey5(), data);
					msg.setData(b);
				}
				msg.sendToTarget();
			}

		}
	}

	@Override
	public void onStrategyChanged(String nodeId, String deviceId,
			String strategyId, StrategyInfoRecord strategyInfo) {
		// Reports an update; unlike the add path, the mode id is checked first (251), then the
		// strategy id (252).
		if (StringUtils.equalsIgnoreCaseNullSafe(deviceId, this.deviceId)) {
			if (StringUtils.equalsNullSafe(strategyId, modeId)) {
				// 设备有变化
				Message msg = getHandler().obtainMessage(251);
				msg.obj = strategyInfo;
				msg.sendToTarget();
			} else if (StringUtils.equalsNullSafe(strategyId, this.strategyId)) {
				// 设备有变化
				Message msg = getHandler().obtainMessage(252);
				msg.obj = strategyInfo;
				msg.sendToTarget();
			} 
		}
	}

	@Override
	public void onStrategyChangedWithTag(String nodeId, String deviceId,
			String strategyId, StrategyInfoRecord strategyInfo, String data) {
		// Update-failure counterpart: 249 for the mode, 250 for the strategy, with optional error
		// text.
		if (StringUtils.equalsIgnoreCaseNullSafe(deviceId, this.deviceId)) {
			if (StringUtils.equalsNullSafe(strategyId, modeId)) {
				// 设备有变化
				Message msg = getHandler().obtainMessage(249);
				msg.obj = strategyInfo;
				if (data != null) {
					Bundle b = new Bundle();
					b.putString(IntentKey.msg.getKey5(), data);
					msg.setData(b);
				}
				msg.sendToTarget();
			} else if (StringUtils.equalsNullSafe(strategyId, this.strategyId)) {
				// 设备有变化
				Message msg = getHandler().obtainMessage(250);
				msg.obj = strategyInfo;
				if (data != null) {
					Bundle b = new Bundle();
					b.putString(IntentKey.msg.getKey5(), data);
					msg.setData(b);
				}
				msg.sendToTarget();
			} 
		}
	}

	@Override
	public void onStrategyInfoBound(String nodeId, String deviceId,
			String strategyId, String data) {
		// A bind report for either id becomes 253, with the data string shown as toast text.
		if (StringUtils.equalsIgnoreCaseNullSafe(deviceId, this.deviceId)) {
			if (StringUtils.equalsNullSafe(strategyId, this.strategyId) || StringUtils.equalsNullSafe(strategyId, this.modeId)) {
				Message msg = getHandler().obtainMessage(253);
				msg.obj = data;
				msg.sendToTarget();
			} 
		}
	}

	@Override
	public void onPermissionMapChanged(final String nodeId,
			final String deviceId, final String strategyId,
			final boolean isEnable, final Map<String, Boolean> permissionMap,
			final int enablePower) {
		if (StringUtils.equalsIgnoreCaseNullSafe(deviceId, this.deviceId)) {
			// Only permission changes for the mode are handled; 244 shows success and closes the
			// screen.
			if (StringUtils.equalsNullSafe(strategyId, modeId)) {
				// 设备有变化
				getHandler().sendEmptyMessage(244);
			} 
		}
	}

	@Override
	public void onPermissionMapNamed(final String nodeId,
			final String deviceId, final String strategyId,
			boolean isEnable, final Map<String, Boolean> powermap,
			final int tag, final String data) {
		if (StringUtils.equalsIgnoreCaseNullSafe(deviceId, this.deviceId)) {
			// A named permission result for the mode becomes 243, whose data string is shown
			// before closing.
			if (StringUtils.equalsNullSafe(strategyId, modeId)) {
				// 设备有变化
				Message msg = getHandler().obtainMessage(243);
				msg.obj = data;
				msg.sendToTarget();
			} 
		}
	}

	@Override
	public void onStrategyInfoSynced(String nodeId, String deviceId,
			String strategyId, StrategyInfoRecord strategyInfo) {
		// Sync replies to requestDetail: 255 for the strategy, 254 for the mode.
		if (StringUtils.equalsIgnoreCaseNullSafe(deviceId, this.deviceId)) {
			if (StringUtils.equalsNullSafe(strategyId, this.strategyId)) {
				Message msg = getHandler().obtainMessage(255);
				msg.obj = strategyInfo;
				msg.sendToTarget();
			} else if (StringUtils.equalsNullSafe(strategyId, this.modeId)) {
				 Message msg = getHandler().obtainMessage(254);
				 msg.obj = strategyInfo;
				 msg.sendToTarget();
			}
		}	
	}

	public void onConnected() {
		// 开启同步
		getTitleBar().setTitleTag(ruleName);
		// Applies the intent's state to the views; records are fetched only in view state, so add
		// and edit start without a request.
		switchViewState(uiState);
		if (uiState == EditMode.view) {
			requestDetail();
		}
	}

	@Override
	public void release() {
		// After unregistering, no more callbacks post to the handler; nulling promptDialog makes
		// later showPrompt calls do nothing.
		EventDispatcher3.getInstance().removeListener(this);
		dismissPrompt();
		promptDialog = null;
	}
	
	/**
	 * Requests the mode only when needGetMode and hasMode are both true and the strategy when
	 * hasStrategy is true, so one call can send two requests. The spinner starts unless the return
	 * code is an offline code, and every return code goes to showTaskFailure. Does nothing while
	 * nexusService is null.
	 */
	public void requestDetail() {
		if (nexusService != null) {
			if (needGetMode && hasMode) {
				Logger.debug(getClassName(), "get Mode modeId="+modeId);
				int ret = nexusService.requestStrategyInfo(nodeId, deviceId,
					 modeId);
				if (!DeviceCapabilityUtils.isOfflineCode(ret)) {
					titleLoader.setLoadingState(true);
				}
				showTaskFailure(ret);
			}
			if (hasStrategy) {
				Logger.debug(getClassName(), "get Strategy Id="+strategyId);
				int ret = nexusService.requestStrategyInfo(nodeId, deviceId,
						strategyId);
				if (!DeviceCapabilityUtils.isOfflineCode(ret)) {
					titleLoader.setLoadingState(true);
				}
				showTaskFailure(ret);
			}
		}
	}

	@Override
	protected void exitOnDoubleBack() {
		// Builds the views: the subclass header goes into the container, refresh and edit holders
		// into the title bar, and the rule list gets its adapter. They must exist before loadData
		// runs, since switchViewState uses titleLoader, titleRightBtn, ruleAdapter and
		// addRuleView.
		container = (FrameLayout) findViewById(R.id.container);
		View view = createHeaderView();
		if (view != null) {
			container.addView(view);
		}		
		
		titleLoader = getTitleBar().addRefreshHolder(new RefreshClickListener(this));
		titleRightBtn = getTitleBar().addImageHolder(R.drawable.titlebar_ic_edit,
				new TitleRightClickListener(this));
		getTitleBar().setOnTitleBtnOnClickListener(new TitleLeftClickListener(this));

		listView = (ExpendListView) findViewById(R.id.listView);
		ruleList = new ArrayList<RuleRecord>();
		// The adapter gets the same list object that loadRules and onActivityResult later change.
		ruleAdapter = new RuleListAdapter(this, ruleList);
		listView.setAdapter(ruleAdapter);
		ruleAdapter.setListener(new ModeRuleListener(this));
		addRuleView = findViewById(R.id.listView_add);
		addRuleView.setBackgroundResource(ThemeUtils.getListItemSelector());
		addRuleView.setOnClickListener(new AddRuleClickListener(this));

		// One dialog is created here and reused for every prompt.
		createPromptDialog();
	}

	@Override
	public void loadData() {
		// Registration comes first so the callbacks answering requestDetail are routed here.
		EventDispatcher3.getInstance().addListener(this);
		onConnected();
	}

	private TitleBarRefreshHolder titleLoader;

	private TitleBarImageHolder titleRightBtn;

	private FrameLayout container;

	private ExpendListView listView;
	
	private List<RuleRecord> ruleList;
	
	private RuleListAdapter ruleAdapter;

	private View addRuleView;

	protected void switchViewState(EditMode mode) {
		uiState = mode;
		// The adapter is told the new mode as well, so list rows follow the screen state.
		ruleAdapter.setMode(mode);
		switch (mode) {
		case view:
			titleLoader.show();
			titleRightBtn.setImage(R.drawable.titlebar_ic_edit);
			if (strategyRecord != null) {
				// Reloads ruleList from the saved strategy, dropping unsaved rule edits.
				loadRules(strategyRecord);
				ruleAdapter.setItems(ruleList);
				titleRightBtn.show();
			} else {
				titleRightBtn.hide();
			}
			
			if (modeRecord != null) {
				onStrategyLoaded(modeRecord);
			} 
			
			// Overrides the show/hide above: edit is offered only when every record that should
			// exist has arrived. Example: needGetMode true, modeRecord null and strategyRecord
			// loaded gives a hidden button; after 254 delivers the mode, the next view switch
			// shows it.
			if ((!needGetMode || modeRecord != null) && (!hasStrategy || strategyRecord != null) ) {
				titleRightBtn.show();
			} else {
				titleRightBtn.hide();
			}
			

			getTitleBar().setLeftBtnImageRes(R.drawable.titlebar_ic_back);
			addRuleView.setVisibility(View.GONE);
			break;
		// Edit: spinner hidden, confirm icon on the right, cancel icon on the left, add-rule row
		// shown.
		case edit:
			titleLoader.hide();
			titleRightBtn.show();
			titleRightBtn.setImage(R.drawable.titlebar_ic_confirm);
			getTitleBar().setLeftBtnImageRes(R.drawable.titlebar_ic_cancel);
			addRuleView.setVisibility(View.VISIBLE);
			break;
		case add:
			// Add differs from edit only in the back icon on the left.
			titleLoader.hide();
			titleRightBtn.show();
			titleRightBtn.setImage(R.drawable.titlebar_ic_confirm);
			getTitleBar().setLeftBtnImageRes(R.drawable.titlebar_ic_back);
			addRuleView.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode) {
		// Request code 254 returns an edited rule; editingPosition must still hold its index in
		// ruleList. The entry is updated in place, and the index is then reset to -1.
		case 254 :
			if (Activity.RESULT_OK == resultCode) {
				RuleRecord record = (RuleRecord) data.getSerializableExtra(IntentKey.classRecord
						.getKey5());
				int pos = editingPosition;
				ruleList.get(pos).copy(record);
				ruleList.get(pos).updateDes(getApplicationContext());
				ruleAdapter.setItems(ruleList);
				editingPosition = -1;
				dataChanged = true;
			}
			break;
		case 255 :
			// Request code 255 returns a new rule, appended to the end of ruleList.
			if (Activity.RESULT_OK == resultCode) {
				//成功添加一条规则，
				//更新一下列表
				RuleRecord record = (RuleRecord) data.getSerializableExtra(IntentKey.classRecord.getKey5());
				record.updateDes(getApplicationContext());
				ruleList.add(record);
				ruleAdapter.setItems(ruleList);
				dataChanged = true;
			}

			break;
		default:
			break;
		}
	}
	
	/**
	 * Replaces ruleList with a new RuleRecord built from each rule of record, filling in each
	 * description. A null record leaves ruleList as it was; a null rule list leaves it empty.
	 */
	private void loadRules(StrategyInfoRecord record) {
		if (record != null) {
			ruleList.clear();
			List<RuleRecord> rlist = record.getRuleList();
			if (rlist == null) {
				return;
			} else {
				for (RuleRecord r : rlist) {
					RuleRecord rule = new RuleRecord(r);
					rule.updateDes(getApplicationContext());
					ruleList.add(rule);
				}
			}
		}
	}
	
	protected abstract View createHeaderView();
	
	/**
	 * Supplies the Handler whose thread runs handleMessage; every callback posts through it.
	 */
	protected abstract Handler getHandler();
	

	@Override
	public void onBackPressed() {
		// With unsaved rule changes, the back key opens prompt 2 instead of leaving.
		if (dataChanged) {
			showPrompt(2);//提示是否保存然后退出
		} else {
			super.onBackPressed();
		}
	}

	private void createPromptDialog() {
		promptDialog = new PromptDialog(this, R.style.DefaultDialogStyle);
		promptDialog.setListener(new ModeDialogListener(this));
	}

	// 2: 返回提示, 3: 取消编辑提示, 4: 添加后提示启用
	void showPrompt(int tag) {
		// Tags 2 and 3 share the leave-edit message; the tag is set on the dialog so one instance
		// serves every prompt, and any other tag shows it with whatever message it last had.
		if (promptDialog != null) {
			switch (tag) {
			case 2:
			case 3:
				promptDialog.setMessage(R.string.edit_back_prompt);
				break;
			case 4:
				promptDialog.setMessage(R.string.strategy_prompt_enable);
				break;
			default:
				break;
			}

			promptDialog.setTag(Integer.valueOf(tag));
			promptDialog.show();
		}
	}
	
	/**
	 * Counts rules not marked deleted against the limit of 5. With post true it asks whether one
	 * more may be added (false at 5 or more); with post false, whether the list may be saved
	 * (false above 5). Example: 5 live rules give false for true and true for false.
	 */
	boolean checkRuleCount(boolean post) {

		List<RuleRecord> rules = new ArrayList<RuleRecord>();
		
		for (RuleRecord r : ruleList) {
			if (!r.isDeleted()) {
				rules.add(r);
			}
		}
		
		if (post) {
			if (rules.size() >= 5)
				return false;
		} else {
			if (rules.size() > 5)
				return false;
		}
		return true;
	}
	
	private PromptDialog promptDialog;

	private void dismissPrompt() {
		if (promptDialog != null) {
			promptDialog.dismiss();
		}
	}
	
	/**
	 * Builds the mode's single rule; returning null makes submitMode stop without sending anything
	 * or telling the user.
	 */
	protected abstract RuleRecord buildRuleRecord();
	
	/**
	 * Puts that rule into a one-rule mode record for this device, with the node as master, the
	 * intent's name, id, type and enable flag, and Simple-count private data. If the background
	 * lookup throws, the record is still returned without a background type.
	 */
	private StrategyInfoRecord buildModeRecord() {
		List<RuleRecord> rules = new ArrayList<RuleRecord>();
		RuleRecord r = buildRuleRecord();
		if (r == null) {
			return null;
		} else {
			rules.add(r);
		}
		
		StrategyInfoRecord record = new StrategyInfoRecord();
		record.setNid(nodeId);
		record.setDid(deviceId);
		record.setMaster(nodeId);
		record.setIsEnable(isModeEnabled);
		record.setIsIllegal(false);
		record.setName(ruleName);
		record.setStrategyId(modeId);
		record.setRuleList(rules);
		record.setStrategyType(strategyType);
	
		StrategyRecord.PrivateData pData = new StrategyRecord.PrivateData();
		pData.setHint(true);
		pData.setNum(StrategyNum.Simple.getKey());
		try {
			StrategyBg bg = StrategyBg
					.getValue(StrategyDisplayUtils.getTypeBgRes(
							StrategyType.getStrategyType(strategyType),
							StrategyNum.Simple.getKey()));

			pData.setBackImgType(bg.getKey());
		} catch (Exception e) {
			e.printStackTrace();
		}

		record.setPrivateData(pData);
		return record;
	}
	
	/**
	 * True when no rule remains after skipping deleted ones, including when ruleList is empty.
	 */
	private boolean ruleListIsEmpty() {
		
		List<RuleRecord> rules = new ArrayList<RuleRecord>();
		
		for (RuleRecord r : ruleList) {
			if (!r.isDeleted()) {
				rules.add(r);
			}
		}
		if (rules.size() == 0) {
			return true;
		}
		return false;
		
	}
	
	/**
	 * Collects the live rules; any rule reporting isMissed marks the whole record illegal. The
	 * enable flag comes from the loaded strategyRecord and is left unset when none is loaded; the
	 * type is always Sensor with Complex count.
	 */
	private StrategyInfoRecord buildStrategyRecord() {
		List<RuleRecord> rules = new ArrayList<RuleRecord>();
		boolean illegal = false;
		for (RuleRecord r : ruleList) {
			if (!r.isDeleted()) {
				if (r.isMissed()) {
					illegal = true;
				}
				rules.add(r);
			}
		}

		StrategyInfoRecord record = new StrategyInfoRecord();
		record.setNid(nodeId);
		record.setDid(deviceId);
		record.setMaster(nodeId);
		if (strategyRecord != null ) {
			record.setIsEnable(strategyRecord.isEnable());
		}
		record.setIsIllegal(illegal);
		record.setName(ruleName);

		record.setStrategyId(strategyId);
		record.setStrategyType(StrategyType.Sensor.getKey());
		record.setRuleList(rules);

		StrategyRecord.PrivateData pData = new StrategyRecord.PrivateData();
		pData.setHint(true);
		pData.setNum(StrategyNum.Complex.getKey());
		try {
			StrategyBg bg = StrategyBg
					.getValue(StrategyDisplayUtils.getTypeBgRes(
							StrategyType.Sensor,
							StrategyNum.Complex.getKey()));

			pData.setBackImgType(bg.getKey());
		} catch (Exception e) {
			e.printStackTrace();
		}

		record.setPrivateData(pData);
		return record;
	}

	/**
	 * Second step of a save, called only from handleMessage after the mode save is reported (247
	 * or 251). Updates when the strategy exists, else adds; an offline code is reported at once,
	 * otherwise the progress dialog stays up until 246, 248, 250 or 252 dismisses it.
	 */
	private void submitStrategy() {
		Logger.debug(getClassName(), "submitStrategy Id="+strategyId);
		// 执行远程操作
		if (hasStrategy) {
			StrategyInfoRecord record = buildStrategyRecord();
			int ret = nexusService.updateStrategy(nodeId, deviceId, strategyId,
					record);
			if (DeviceCapabilityUtils.isOfflineCode(ret)) {
				showTaskFailure(ret);
			} else {
				showProgressDialog();
			}
		} else {
			StrategyInfoRecord record = buildStrategyRecord();
			int ret = nexusService.addStrategy(nodeId, deviceId, record);
			if (DeviceCapabilityUtils.isOfflineCode(ret)) {
				showTaskFailure(ret);
			} else {
				showProgressDialog();
			}
		}
	}
	
	/**
	 * First step of a save, called from TitleRightClickListener in add or edit state. An empty or
	 * over-long rule list is rejected with a toast; otherwise the mode record is added or updated,
	 * and the reply callback chains submitStrategy. Example: 6 live rules show the maximum-rules
	 * toast and nothing is sent.
	 */
	void submitMode() {
		Logger.debug(getClassName(), "subMit Mode modeId="+modeId);
		//先判断有没有规则，如果没有提醒
		if (ruleListIsEmpty()) {
			showToast(R.string.strategy_rule_null);
			return;
		}
		
		if (!checkRuleCount(false)) {
			showToastText(getString(R.string.strategy_rule_max, "5"));
			return;
		}
		int ret = 0;
		
		if (hasMode) {
			StrategyInfoRecord record = buildModeRecord();
			if (record != null ) {
				ret = nexusService.updateStrategy(nodeId, deviceId,
						modeId, record);
				if (DeviceCapabilityUtils.isOfflineCode(ret)) {
					showTaskFailure(ret);

				} else {
					showProgressDialog();
				}
			} 
		} else {
			StrategyInfoRecord record = buildModeRecord();
			if (record != null ) {
				ret = nexusService.addStrategy(nodeId, deviceId,
						record);
				if (DeviceCapabilityUtils.isOfflineCode(ret)) {
					showTaskFailure(ret);

				} else {
					showProgressDialog();
				}
			} 
		}
		
	}

}
