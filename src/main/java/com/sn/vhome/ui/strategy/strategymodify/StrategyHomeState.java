/*
 * Edits or views a strategy tied to a home-state value and lists its rule's reactor records.
 * exitOnDoubleBack builds the list, adapter and title bar, then calls setUiState. initListeners
 * labels the title with a somebody-home or nobody-home tag, taken from homeState or from the
 * strategy's name. In add state it also builds a defence record from the event source. Results
 * from other screens add or replace reactor records. Pressing back in edit state either prompts
 * about changes or returns to view state with the rule reloaded.
 */
package com.sn.vhome.ui.strategy.strategymodify;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.DefenceRecord;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.model.ne500.ReactorRecord;
import com.sn.vhome.model.ne500.RuleRecord;
import com.sn.vhome.ui.mode.EditMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StrategyHomeState extends StrategyModifyBase {

	ReactorListAdapter adapter;

	List<ReactorRecord> reactorRecords = new ArrayList<ReactorRecord>();
	List<DefenceRecord> defenceRecords = new ArrayList<DefenceRecord>();

	boolean changed;
	int pendingIndex;

	private ImageView footerIcon;
	private ListView contentList;
	private View footerView;
	private View headerView;

	private void uploadRule() {
		nexusService.submitStrategy(nodeId, deviceId, strategyInfo);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_somebodyhome_layout;
	}

	@Override
	public void loadRule(RuleRecord rule) {
		Log.d("refresh ", "refreshInfo: ");
		// A null rule leaves both lists and the adapter untouched.
		if (rule != null) {
			List<DefenceRecord> definitions = rule
					.getDefenceList();
			List<ReactorRecord> reactors = rule.getReactorList();
			defenceRecords.clear();
			if (definitions != null)
				defenceRecords.addAll(definitions);

			reactorRecords.clear();
			if (reactors != null)
				reactorRecords.addAll(reactors);
			adapter.setItems(reactorRecords);

		}
	}

	@Override
	public void setUiState(EditMode state) {
		uiState = state;
		adapter.setEditable(EditMode.isEditOrAdd(uiState));
		switch (state) {
		case add:
			getTitleBar().setLeftBtnImageRes(R.drawable.titlebar_ic_back);
			ruleView.setIcon(R.drawable.titlebar_ic_confirm);
			footerView.findViewById(R.id.treeddItem).setEnabled(true);
			break;
		case view:
			getTitleBar().setLeftBtnImageRes(R.drawable.titlebar_ic_back);
			ruleView.setIcon(R.drawable.titlebar_ic_more);
			// In view state the footer's add button is disabled and the lists are reloaded from
			// rule.
			footerView.findViewById(R.id.treeddItem).setEnabled(false);
			loadRule(rule);
			break;
		case edit:
			getTitleBar().setLeftBtnImageRes(R.drawable.titlebar_ic_cancel);
			ruleView.setIcon(R.drawable.titlebar_ic_confirm);
			footerView.findViewById(R.id.treeddItem).setEnabled(true);
			break;
		default:
			break;
		}
	}

	@Override
	public void showStrategyNames(Map<String, String> infos) {

		adapter.putDescriptions(infos);
	}

	@Override
	public void initListeners() {

		setUiState(uiState);

		if (uiState != EditMode.add) {
			onConnected();
		}

		if (null != homeState) {

			// homeState is parsed as an integer: 0 gives the nobody tag, 1 gives the somebody tag,
			// and any other number gives no tag. A non-numeric value throws NumberFormatException.
			if (Integer.valueOf(homeState) == 0) {

				getTitleBar().setTitleTag(R.string.nobody_home);
			} else if (Integer.valueOf(homeState) == 1) {

				getTitleBar().setTitleTag(R.string.somebody_home);
			}
		}
		// Runs after the homeState check, so an existing strategyInfo overrides that tag. A name
		// equal to the localized somebody-home string keeps that tag; any other name gives
		// nobody-home.
		if (null != strategyInfo) {
			if (strategyInfo.getName().equals(getString(R.string.somebody_home))) {

				getTitleBar().setTitleTag(R.string.somebody_home);
			}else {
				getTitleBar().setTitleTag(R.string.nobody_home);
			}
		}
		{

			// One defence record is appended per call. It is populated from eventSource and
			// homeState only in add state.
			DefenceRecord record = new DefenceRecord();
			record.setNid(nodeId);
			record.setDid(deviceId);

			if (uiState == EditMode.add) {
				record.setCode(eventSource.getCode());
				record.setSubDid(eventSource.getSn());
				record.setName(getString(eventSource.getNameRes()));
				record.setSourceType(Ne500Defines.SourceType.PhysicalDevice
						.getKey());
				record.setValue(homeState);
			}

			defenceRecords.add(record);
		}
	}

	@Override
	protected void exitOnDoubleBack() {
		contentList = (ListView) findViewById(R.id.somebodyhomeContent);
		headerView = View.inflate(this, R.layout.view_tree_head, null);
		headerView.findViewById(R.id.view_tree_head).setEnabled(false);
		footerView = View.inflate(this, R.layout.view_tree_foot, null);
		footerIcon = (ImageView) footerView.findViewById(R.id.treeddItem);

		// The adapter is backed by reactorRecords, which loadRule and onActivityResult change in
		// place.
		adapter = new ReactorListAdapter(this, reactorRecords);

		contentList.addHeaderView(headerView);
		contentList.addFooterView(footerView);
		adapter.setEditable(EditMode.isEditOrAdd(uiState));
		adapter.setActionListener(new StrategyHomeItemListener(this));
		contentList.setAdapter(adapter);
		footerIcon.setOnClickListener(new StrategyHomeAddRuleListener(this));

		getTitleBar().setLeftBtnShow(true);
		getTitleBar().setOnTitleBtnOnClickListener(new StrategyHomeBackListener(this));
		ruleView = getTitleBar().addRightBtn(R.drawable.titlebar_ic_confirm, new StrategyHomeRuleClickListener(this));

		createDialog();
		// Comes last because it uses footerView, ruleView and the adapter assigned above.
		setUiState(uiState);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
	
		// Adds a newly created reactor and sets changed.
		case 254:
			if (RESULT_OK == resultCode) {
				ReactorRecord record = (ReactorRecord) data
						.getSerializableExtra(IntentKey.classRecord.getKey());
				if (record != null) {
					reactorRecords.add(record);
					adapter.setItems(reactorRecords);
					changed = true;
				}
			}
			break;
		// A returned state string switches to edit. Otherwise the strategy is uploaded.
		case 247:
			if (RESULT_OK == resultCode) {
				String returnStr = data.getStringExtra(IntentKey.state
						.getKey());
				if (returnStr != null) {
					this.setUiState(EditMode.edit);
				} else {
					uploadRule();
				}
			}
			break;
		// Replaces the contents of the row at pendingIndex in place, so the index must be valid
		// when this result arrives.
		case 252:
			if (RESULT_OK == resultCode) {
				int index = pendingIndex;

				ReactorRecord record = (ReactorRecord) data
						.getSerializableExtra(IntentKey.classRecord
								.getKey());
				if (record != null) {
					reactorRecords.get(index).copy(record);
					adapter.setItems(reactorRecords);
					changed = true;
				}

				pendingIndex = -1;
			}
			break;
		default:

			break;
		}
	}


	@Override
	public void onBackPressed() {
		// The default back handling runs first in every state. Only edit state does more
		// afterwards.
		super.onBackPressed();
		switch (uiState) {
		case edit:
			// With unsaved changes prompt 0 is shown. Without changes the screen returns to view
			// state and the rule is reloaded.
			if(changed){
				showPrompt(0);
			}else{
				this.setUiState(EditMode.view);
				this.loadRule(rule);
			}
			
			break;

		default:
			break;
		}
	}

}
