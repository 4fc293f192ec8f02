/*
 * Edits or views a one-key-trigger strategy by showing its rule's reactor records in a list with a
 * header and a footer. exitOnDoubleBack creates the list, adapter, rename input and title bar
 * buttons. It must run before setUiState, loadRule and initListeners, which dereference those
 * fields. loadRule copies a RuleRecord's defence and reactor lists into local lists.
 * onActivityResult merges reactor records returned by other screens into the same list. In add
 * state, initListeners also builds a defence record from the event source and home state.
 */
package com.sn.vhome.ui.strategy.strategymodify;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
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

public class StrategyAKeyStrigger extends StrategyModifyBase {

	ReactorListAdapter adapter;


	/**
	 * Local working lists. The adapter is built on reactorRecords itself.
	 */
	List<DefenceRecord> defenceRecords = new ArrayList<DefenceRecord>();
	List<ReactorRecord> reactorRecords = new ArrayList<ReactorRecord>();

	/**
	 * Set when a reactor is added or replaced from a returned result.
	 */
	boolean changed;
	
	EditText renameInput;
	private ImageView footerIcon;

	private ListView contentList;


	/**
	 * Only ever disables the input. The edit branch of setUiState is what enables it again.
	 */
	private void lockRenameInput() {
		if(EditMode.view == uiState){
			renameInput.setEnabled(false);
		}
	}

	/**
	 * Sends strategyInfo as it stands. The local reactor and defence lists are not passed here.
	 */
	private void uploadRule() {
		nexusService.submitStrategy(nodeId, deviceId, strategyInfo);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_one_key_trigger_layout;
	}

	
	@Override
	public void loadRule(RuleRecord rule) {
		// The name is set even when rule is null, and in that case both lists keep their previous
		// contents.
		renameInput.setText(strategyName);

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
		// Editability is set here, and then again in each case below with the same value for add,
		// view and edit.
		adapter.setEditable(EditMode.isEditOrAdd(uiState));
		switch (uiState) {
		case add:
			getTitleBar().setLeftBtnImageRes(R.drawable.titlebar_ic_back);
			ruleView.setIcon(R.drawable.titlebar_ic_confirm);
			adapter.setEditable(true);
			break;
		case view:
			getTitleBar().setLeftBtnImageRes(R.drawable.titlebar_ic_back);
			ruleView.setIcon(R.drawable.titlebar_ic_more);
			lockRenameInput();
			adapter.setEditable(false);
			break;
		case edit:
			getTitleBar().setLeftBtnImageRes(R.drawable.titlebar_ic_cancel);
			renameInput.setEnabled(true);
			ruleView.setIcon(R.drawable.titlebar_ic_confirm);
			adapter.setEditable(true);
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
		// Relies on the adapter, title bar and ruleView that exitOnDoubleBack assigned.
		setUiState(uiState);
		
		// Existing strategies connect here. New ones in add state skip this step.
		if (uiState != EditMode.add) {
			onConnected();
		}
		
		{
			// Each call appends one defence record. Only in add state is it filled from
			// eventSource and homeState; otherwise it carries just the node and device ids.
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
		contentList = (ListView) findViewById(R.id.oneKeyTriggerContent);
		View header = View.inflate(this, R.layout.view_tree_head, null);
		View footer = View.inflate(this, R.layout.view_tree_foot, null);
		footerIcon = (ImageView) footer.findViewById(R.id.treeddItem);

		renameInput = (EditText) findViewById(R.id.oneKeyTriggerRename);

		// The adapter shares the reactorRecords list, so later setItems calls pass the same list
		// back to it.
		adapter = new ReactorListAdapter(this, reactorRecords);

		contentList.addHeaderView(header);
		contentList.addFooterView(footer);
		contentList.setAdapter(adapter);
		adapter.setEditable(EditMode.isEditOrAdd(uiState));
		adapter.setActionListener(new TimingItemListener(this) );
		footerIcon.setOnClickListener(new AddRuleClickListener(this));

		getTitleBar().setLeftBtnShow(true);
		getTitleBar().setOnTitleBtnOnClickListener(new TitleLeftListener(this));
		// ruleView is the right-hand button whose icon setUiState switches between confirm and
		// more.
		ruleView = getTitleBar().addRightBtn(R.drawable.titlebar_ic_confirm, new TitleRightListener(this));

		createDialog();
		lockRenameInput();
	}

	/**
	 * Index of the reactor being replaced. Request 252 reads it and then resets it to -1.
	 */
	int pendingIndex;



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// A returned state string switches to edit. If it is absent, the strategy is uploaded
		// instead.
		case 247:
			if (RESULT_OK == resultCode) {
				String returnStr = data.getStringExtra(IntentKey.state.getKey());
				if (returnStr != null) {
					this.setUiState(EditMode.edit);
				} else {
					uploadRule();
				}
			}
			break;
		// Appends the returned reactor to the list and marks the screen as changed.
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
		// Overwrites the record at pendingIndex in place through copy, so pendingIndex must point
		// at an existing row.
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

}
