/*
 * Edits or views a countdown strategy. In view state it shows the rule's reactor list, the stored
 * countdown value and the enabled state. In add and edit states it shows minute and second wheels
 * and an add-reactor footer. exitOnDoubleBack inflates the views, wires the adapter and title bar,
 * and ends by calling setUiState. setUiState swaps between the add layout and the view layout and
 * reloads the rule when entering view state. loadRule copies the rule's defence and reactor lists
 * and shows the first defence value as the time. onActivityResult folds reactor records returned
 * by other screens into the list.
 */
package com.sn.vhome.ui.strategy.strategymodify;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.DefenceRecord;
import com.sn.vhome.model.ne500.ReactorRecord;
import com.sn.vhome.model.ne500.RuleRecord;
import com.sn.vhome.ui.mode.EditMode;
import com.sn.vhome.widgets.timeselection.NumberWheelAdapter;
import com.sn.vhome.widgets.timeselection.WheelView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StrategyCastdown extends StrategyModifyBase {

	ReactorListAdapter adapter;


	List<ReactorRecord> reactorRecords = new ArrayList<ReactorRecord>();
	List<DefenceRecord> defenceRecords = new ArrayList<DefenceRecord>();

	EditText renameInput;

	boolean changed;
	WheelView minuteWheel;
	WheelView secondWheel;
	private ImageView footerIcon;
	private TextView timeView;
	private TextView stateView;
	private LinearLayout addLayout;
	private LinearLayout viewLayout;

	private ListView contentList;
	private View headerView;
	private View footerView;

	private void uploadRule() {
		Log.d("upload: ", "uploadModel: before ");
		// When strategyInfo is null nothing is submitted. Only the before and after logs run.
		if(strategyInfo!=null){

			Log.d("mInfo ", "uploadModel: "+strategyInfo.toString());
			nexusService.submitStrategy(nodeId, deviceId, strategyInfo);
		}
		Log.d(getClassName(), "uploadModel: " +"after ");
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_castdown_layout;
	}


	@Override
	public void loadRule(RuleRecord rule) {
		renameInput.setText(strategyName);

		if (rule != null) {
			List<DefenceRecord> definitions = rule
					.getDefenceList();
			List<ReactorRecord> reactors = rule.getReactorList();

			// Only the first defence's value is shown as the time. Any further defences are kept
			// in the list but are not displayed.
			if (definitions != null && definitions.size() > 0) {
				DefenceRecord defence = definitions.get(0);
				String value = defence.getValue();
				timeView.setText(value);
			}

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
		// Editability follows the state before the layouts are switched.
		adapter.setEditable(EditMode.isEditOrAdd(uiState));
		switch (state) {
		case add:
			getTitleBar().setLeftBtnImageRes(R.drawable.titlebar_ic_back);
			ruleView.setIcon(R.drawable.titlebar_ic_confirm);
			// The footer's add button is enabled only in add and edit states.
			footerView.findViewById(R.id.treeddItem).setEnabled(true);
			addLayout.setVisibility(View.VISIBLE);
			viewLayout.setVisibility(View.GONE);
			break;
		case view:
			getTitleBar().setLeftBtnImageRes(R.drawable.titlebar_ic_back);
			ruleView.setIcon(R.drawable.titlebar_ic_more);
			footerView.findViewById(R.id.treeddItem).setEnabled(false);
			// Entering view state reloads the lists from rule, which replaces local additions when
			// rule is non-null.
			loadRule(rule);
			addLayout.setVisibility(View.GONE);
			viewLayout.setVisibility(View.VISIBLE);
			// Shows the on text only for an enabled strategy. Otherwise the state line is hidden.
			if (strategyInfo!= null && strategyInfo.isEnable()) {

				stateView.setText(R.string.state_on);

			}else {

				stateView.setVisibility(View.GONE);
			}
			break;
		case edit:
			getTitleBar().setLeftBtnImageRes(R.drawable.titlebar_ic_cancel);
			ruleView.setIcon(R.drawable.titlebar_ic_confirm);
			footerView.findViewById(R.id.treeddItem).setEnabled(true);
			addLayout.setVisibility(View.VISIBLE);
			viewLayout.setVisibility(View.GONE);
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

		// Only existing strategies connect. There is no add-state defence record here, unlike the
		// other strategy screens.
		if (uiState != EditMode.add) {
			onConnected();
		}
	}

	@Override
	protected void exitOnDoubleBack() {
		if(strategyInfo !=null){

			Log.d("mInfo ", "initViewsWithoutTitleBar: "+strategyInfo.getRuleList().size());
			Log.d("mInfo ", "initViewsWithoutTitleBar: "+strategyInfo.getName());

			Log.d("mInfo ", "initViewsWithoutTitleBar: "+strategyInfo.toString());
		}
		contentList = (ListView) findViewById(R.id.castdownContent);
		headerView = View.inflate(this, R.layout.view_tree_head, null);
		// The header row is disabled so it cannot be clicked.
		headerView.findViewById(R.id.view_tree_head).setEnabled(false);
		footerView = View.inflate(this, R.layout.view_tree_foot, null);
		footerIcon = (ImageView) footerView.findViewById(R.id.treeddItem);

		renameInput = (EditText) findViewById(R.id.castdownRename);
		timeView = (TextView) findViewById(R.id.castDownTime);
		stateView = (TextView) findViewById(R.id.castDownState);

		minuteWheel = (WheelView) findViewById(R.id.timing_wheel_min);
		secondWheel = (WheelView) findViewById(R.id.timing_wheel_sec);

		addLayout = (LinearLayout) findViewById(R.id.castDownAdd);
		viewLayout = (LinearLayout) findViewById(R.id.castDownView);
		// Both wheels cover 0 to 59 and start at 0.
		minuteWheel.setAdapter(new NumberWheelAdapter(0, 59));
		secondWheel.setAdapter(new NumberWheelAdapter(0, 59));
		minuteWheel.setCurrentItem(0);
		secondWheel.setCurrentItem(0);

		adapter = new ReactorListAdapter(this, reactorRecords);

		contentList.addHeaderView(headerView);
		contentList.addFooterView(footerView);
		adapter.setEditable(EditMode.isEditOrAdd(uiState));
		adapter.setActionListener(new ReactorItemListener(this));
		footerIcon.setOnClickListener(new AddReactorClickListener(this));
		// The adapter is set after the header and footer are added.
		contentList.setAdapter(adapter);

		getTitleBar().setLeftBtnShow(true);
		getTitleBar().setOnTitleBtnOnClickListener(new LeftButtonListener(this));
		ruleView = getTitleBar().addRightBtn(R.drawable.titlebar_ic_confirm, new StrategyCastdownActionListener(this));
		// Must come after ruleView, footerView and both layouts are assigned, because setUiState
		// dereferences all of them.
		setUiState(uiState);
		createDialog();
	}

	/**
	 * -1 means no row is being replaced. Request 252 reads this value and resets it.
	 */
	int pendingIndex = -1;



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// A returned state string means switch to edit. No string means submit strategyInfo.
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
		// Adds a newly created reactor and marks the screen as changed.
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
		// Copies the returned reactor into the row at pendingIndex, which must be a valid index at
		// this point.
		case 252:
			if (RESULT_OK == resultCode) {

				int index = pendingIndex;

				ReactorRecord record = (ReactorRecord) data
						.getSerializableExtra(IntentKey.classRecord.getKey());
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
