/*
 * Screen for a timed strategy: a time of day, seven repeat-day check boxes and an ordered list of
 * reactor records shown through ReactorListAdapter. initView builds the views, adapter and
 * listeners, then initListeners applies the current EditMode and, outside add mode, calls
 * onConnected. loadRule copies a RuleRecord into the widgets and into the reactors and defences
 * lists, and the adapter works on the reactors list. Results from other screens arrive in
 * onActivityResult: 247 switches to edit or saves, 252 updates the reactor at pendingIndex and 254
 * appends a new one.
 */
package com.sn.vhome.ui.strategy.strategymodify;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.DefenceRecord;
import com.sn.vhome.model.ne500.Ne500Defines.RuleTimingRepeat;
import com.sn.vhome.model.ne500.ReactorRecord;
import com.sn.vhome.model.ne500.RuleRecord;
import com.sn.vhome.ui.mode.EditMode;
import com.sn.vhome.utils.TextHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class StrategyTiming extends StrategyModifyBase {
	
	/**
	 * Backing list of the adapter; loadRule and onActivityResult change it in place and then call
	 * setItems.
	 */
	List<ReactorRecord> reactors = new ArrayList<ReactorRecord>();
	List<DefenceRecord> defences = new ArrayList<DefenceRecord>();
	
	
	/** 当前日期与时间 */
	private final Calendar calendar = Calendar.getInstance();
	/**
	 * Hour and minute start at the time the screen was created and are replaced by a loaded rule's
	 * time when it is valid; refreshAddTime displays them.
	 */
	private int hour = calendar.get(Calendar.HOUR_OF_DAY);
	private int minute = calendar.get(Calendar.MINUTE);

	private int day = calendar.get(Calendar.DAY_OF_MONTH);
	private int month = calendar.get(Calendar.MONTH);
	private int year = calendar.get(Calendar.YEAR);
	
	private View headerView;
	private View footerView;
	
	private LinearLayout addLayout;
	private LinearLayout viewLayout;

	EditText renameEdit;
	
	CheckBox[] dayCheckBoxes;
	private boolean[] dayChecked;
	
	
	private TextView stateView;
	
	private ListView listView;
	private ImageView addButton;
	TextView addTimeText;
	private TextView viewTimeText;
	
	ReactorListAdapter adapter;
	/**
	 * Row being edited in the rule dialog, or -1 for none; read as the target row when request 252
	 * returns OK.
	 */
	int pendingIndex=-1;
	
	boolean modified;
	
	/**
	 * Left-pads a value below 10 with a zero, so 7 gives 07 and 12 stays 12.
	 */
	static String padTwoDigits(int timepart){
		return timepart >= 10 ? String.valueOf(timepart) : ("0" + String.valueOf(timepart));
	}
	
	/**
	 * True once any day box is checked, stopping at the first one found; dayCheckBoxes must
	 * already be filled by initView.
	 */
	final boolean hasDaySelected(){
		boolean t = false;
		for (CheckBox cb : dayCheckBoxes) {
			if(cb.isChecked()){
				t=true;
				break;
			}
		}
		return t;
		
	}
	
	

	/**
	 * Shows hour and minute as HH:MM, so hour 9 and minute 5 give 09:05, in dark gray text.
	 */
	private void refreshAddTime()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(padTwoDigits(hour)).append(":").append(padTwoDigits(minute));
		addTimeText.setText(sb);
		addTimeText.setTextColor(getResources().getColor(android.R.color.darker_gray));
	}
	
	
	
	
	/**
	 * Submits the current strategyInfo for nodeId and deviceId through nexusService.
	 */
	private void saveRule()
	{		
		nexusService.submitStrategy(nodeId, deviceId, strategyInfo);	
	}
	
	@Override
	public void loadRule(RuleRecord rule) {
		this.renameEdit.setText(strategyName);
		if (null != rule)
		{						
			List<DefenceRecord> defenceRecords = rule.getDefenceList();
			List<ReactorRecord> reactorRecords = rule.getReactorList();
		
		
			
			
			if(defenceRecords!=null && defenceRecords.size()>0){
				DefenceRecord dr = defenceRecords.get(0);
				String value = dr.getValue();
				// first value is the time, the rest are the repeat days
				String[] values = value.split(",");
				
				
				// Checks each box whose tag equals one of the stored day keys; index 0 is skipped
				// because it holds the time. Every box is unchecked first, so a reload drops
				// earlier checks.
				for(CheckBox cb:dayCheckBoxes){
					cb.setChecked(false);
					for(int i=1;i<values.length;i++){
						
						
						if(cb.getTag().equals(values[i])){
							cb.setChecked(true);
						}
					}
				}
				
				// The view-mode label shows the raw first field even when it is not a valid time;
				// hour and minute change only when it is, so an invalid value keeps the previous
				// add-mode time.
				viewTimeText.setText(values[0]);
				if (TextHelper.isValidTimeOfDay(values[0])) {
					String[] hm = values[0].split(":");
					hour = Integer.parseInt(hm[0].trim());
					minute = Integer.parseInt(hm[1].trim());
					refreshAddTime();
				}
				
			}
			
			// Both lists are cleared even when the rule has no defence or reactor records, so a
			// reload never keeps rows from an earlier rule.
			defences.clear();
			if(defenceRecords!=null){
				defences.addAll(defenceRecords);
			}
			
			reactors.clear();
			if(reactorRecords!=null){
				reactors.addAll(reactorRecords);
			}
			
			adapter.setItems(reactors);
			
		}
		
	}

	@Override
	public void setUiState(EditMode uiState) {
		this.uiState = uiState;
		adapter.setEditable(EditMode.isEditOrAdd(uiState));
		
		switch (uiState) {
		case add:
			this.getTitleBar().setLeftBtnImageRes(
					R.drawable.titlebar_ic_back);
			ruleView.setIcon(R.drawable.titlebar_ic_confirm);
			footerView.findViewById(R.id.treeddItem).setEnabled(true);
			addLayout.setVisibility(View.VISIBLE);
			viewLayout.setVisibility(View.GONE);
			break;
		case edit:
			this.getTitleBar().setLeftBtnImageRes(R.drawable.titlebar_ic_cancel);
			ruleView.setIcon(R.drawable.titlebar_ic_confirm);
			footerView.findViewById(R.id.treeddItem).setEnabled(true);
			addLayout.setVisibility(View.VISIBLE);
			viewLayout.setVisibility(View.GONE);
			break;
		case view:
			this.getTitleBar().setLeftBtnImageRes(
					R.drawable.titlebar_ic_back);
			ruleView.setIcon(R.drawable.titlebar_ic_more);
			footerView.findViewById(R.id.treeddItem).setEnabled(false);
			loadRule(rule);
			addLayout.setVisibility(View.GONE);
			viewLayout.setVisibility(View.VISIBLE);
			// Shows an on label only for an enabled strategy; otherwise the label is hidden, and
			// nothing in this method makes it visible again.
			if(strategyInfo!=null && strategyInfo.isEnable()){
				stateView.setText(R.string.state_on);
			}
			else{
				stateView.setVisibility(View.GONE);
			}
			break;
		}
	}

	@Override
	public void showStrategyNames(Map<String, String> names) {
		adapter.putDescriptions(names);
	}
	
	

	@Override
	public int getLayoutId() {
		return R.layout.activity_timing_layout;
	}
	
	@Override
	public void initListeners() {
			
		// Snapshot of each box's checked state, in the same order as dayCheckBoxes, so it must run
		// after initView has created the boxes.
		dayChecked=new boolean[dayCheckBoxes.length];
		int i = 0;
		for(CheckBox cb:dayCheckBoxes){
			dayChecked[i]=cb.isChecked();
			i++;
		}
				
		// Runs after initView so the title bar, footer and layouts exist; onConnected is called
		// only outside add mode.
		setUiState(uiState);	
		refreshAddTime();
		if(uiState!=EditMode.add ){
			onConnected();
		}
	}
	
	

	
	

	@Override
	public void initView() {
		listView=(ListView)findViewById(R.id.timingContent);
		headerView = View.inflate(this, R.layout.view_tree_head, null);
		headerView.findViewById(R.id.view_tree_head).setEnabled(false);
		footerView = View.inflate(this, R.layout.view_tree_foot, null);
		addButton = (ImageView)footerView.findViewById(R.id.treeddItem);
		renameEdit = (EditText)findViewById(R.id.timingRename);
		addLayout = (LinearLayout)findViewById(R.id.timingAdd);
		viewLayout= (LinearLayout)findViewById(R.id.timingView);
		addTimeText = (TextView)findViewById(R.id.timingShowAdd);
		viewTimeText = (TextView) findViewById(R.id.timingShowView);
		stateView = (TextView)findViewById(R.id.timingState);
		// Boxes run Monday to Sunday, and each tag holds the day key that loadRule compares with
		// the stored repeat values.
		dayCheckBoxes = new CheckBox[7];
		dayCheckBoxes[0] = (CheckBox)findViewById(R.id.timing_checkbox0);
		dayCheckBoxes[0].setTag(RuleTimingRepeat.Mon.getKey());
		dayCheckBoxes[1] = (CheckBox)findViewById(R.id.timing_checkbox1);
		dayCheckBoxes[1].setTag(RuleTimingRepeat.Tue.getKey());
		dayCheckBoxes[2] = (CheckBox)findViewById(R.id.timing_checkbox2);
		dayCheckBoxes[2].setTag(RuleTimingRepeat.Wed.getKey());
		dayCheckBoxes[3] = (CheckBox)findViewById(R.id.timing_checkbox3);
		dayCheckBoxes[3].setTag(RuleTimingRepeat.Thu.getKey());
		dayCheckBoxes[4] = (CheckBox)findViewById(R.id.timing_checkbox4);
		dayCheckBoxes[4].setTag(RuleTimingRepeat.Fri.getKey());
		dayCheckBoxes[5] = (CheckBox)findViewById(R.id.timing_checkbox5);
		dayCheckBoxes[5].setTag(RuleTimingRepeat.Sat.getKey());
		dayCheckBoxes[6] = (CheckBox)findViewById(R.id.timing_checkbox6);
		dayCheckBoxes[6].setTag(RuleTimingRepeat.Sun.getKey());
		// The adapter wraps the same reactors list that loadRule and onActivityResult change.
		adapter = new ReactorListAdapter(this, reactors);
		// Header and footer are added before setAdapter; the footer holds the add button whose
		// enabled state setUiState toggles.
		listView.addHeaderView(headerView);
		listView.addFooterView(footerView);
		adapter.setEditable(EditMode.isEditOrAdd(uiState));
		adapter.setActionListener(new StrategyTimingItemListener(this));
		addButton.setOnClickListener(new StrategyTimingAddRuleListener(StrategyTiming.this));
		
		listView.setAdapter(adapter);
		
		getTitleBar().setLeftBtnShow(true);
		getTitleBar().setOnTitleBtnOnClickListener(new StrategyTimingBackListener(StrategyTiming.this));
		ruleView = getTitleBar().addRightBtn(R.drawable.titlebar_ic_confirm, new StrategyTimingSaveListener(StrategyTiming.this));
		// Built from the listener and the hour and minute read from calendar, then handed to the
		// click listener on addTimeText.
		mirko.android.datetimepicker.time.l time = mirko.android.datetimepicker.time.l.a(
				new StrategyTimingTimeSetListener(StrategyTiming.this), calendar
				.get(Calendar.HOUR_OF_DAY), calendar
				.get(Calendar.MINUTE), true);
		addTimeText.setOnClickListener(new StrategyTimingPickerClickListener(StrategyTiming.this, time ));
		createDialog();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Result of the screen launched from view mode: on OK, a non-null state extra switches to
		// edit, and a missing one saves the strategy.
		case 247:
			if (RESULT_OK == resultCode) {
				String state = data.getStringExtra(IntentKey.state.getKey());
				if (null != state) {
					// changed to edit
					setUiState(EditMode.edit);
				} else {
					saveRule();
				}
			}
			break;
		case 252:
			if (RESULT_OK == resultCode) {
				// pos must still be a valid index into reactors; the returned data is copied into
				// the existing ReactorRecord instead of replacing the list element.
				int pos = pendingIndex;
				ReactorRecord rr = (ReactorRecord)data.getSerializableExtra(IntentKey.classRecord.getKey());
				if(rr!=null){
					this.reactors.get(pos).copy(rr);
					adapter.setItems(reactors);	
					modified=true;
				}
				// Reset only on an OK result; any other result code leaves pendingIndex as it was.
				pendingIndex=-1;
			}
			break;
		case 254:
			if (RESULT_OK == resultCode) {
				// A newly chosen reactor is appended to the end of the list.
				ReactorRecord rr = (ReactorRecord)data.getSerializableExtra(IntentKey.classRecord.getKey());
				if(rr!=null){
					this.reactors.add(rr);
					adapter.setItems(reactors);	
					modified=true;
				}
			}
			break;
		default:
			break;
		}
	}

}
