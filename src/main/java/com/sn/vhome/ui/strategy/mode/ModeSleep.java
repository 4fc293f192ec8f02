/*
 * Edits a sleep-mode strategy: a start time, an end time and a set of week days, chosen through
 * picker screens and shown in a header view. Each value's canonical form lives in its view's tag,
 * while the view's text is only for display. A loaded strategy's stored value (e.g.
 * "22:00-08:00;1,2,3") is parsed by applyValue into those tags. buildRuleRecord writes them back
 * as a timeplane defence paired with an onStrategy reactor. The view fields stay null until
 * createHeaderView assigns them, so every other method depends on it having run first.
 */
package com.sn.vhome.ui.strategy.mode;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.DefenceRecord;
import com.sn.vhome.model.ne500.Ne500Defines.EventSource;
import com.sn.vhome.model.ne500.Ne500Defines.WeekMode;
import com.sn.vhome.model.ne500.ReactorRecord;
import com.sn.vhome.model.ne500.RuleRecord;
import com.sn.vhome.model.ne500.StrategyInfoRecord;
import com.sn.vhome.ui.mode.AppTheme;
import com.sn.vhome.ui.mode.EditMode;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;

import java.util.ArrayList;
import java.util.List;

public class ModeSleep extends BaseModeActivity {
	
	/**
	 * Week setting applied in initListeners when no existing mode is being shown.
	 */
	private static final String defaultWeekValue=WeekMode.DEFAULT_WEEKMODE.getValue();
	
	private View topLayout;
	/**
	 * The tag holds the normalized "HH:mm" string, or null while only the "--:--" placeholder is
	 * shown.
	 */
	private TextView timeStart;
	private TextView timeEnd;
	private View timeEndMark;
	private View weekLayout;
	private TextView weekDesc;
	/**
	 * Handed out through getHandler.
	 */
	private Handler handler = new SleepModeHandler(this);
	
	private String getWeekDays(){
		return (String) this.weekLayout.getTag();
	}
	
	/**
	 * Null until both ends are set; otherwise something like "22:00-08:00".
	 */
	private String getTimeRange(){
		if(getStartTime()==null||getEndTime()==null) return null;
		else return getStartTime()+"-"+getEndTime();
	}

	final String getStartTime(){
		return (String) this.timeStart.getTag();
	}
	
	final String getEndTime(){
		return (String) this.timeEnd.getTag();
	}
	
	final String getWeekTag(){
		return (String)this.weekLayout.getTag();
	}
	
	//the end mark is shown when the period ends on the next day
	private void updateEndMarkVisibility(){
		// Lexical comparison works because both tags are always zero-padded "HH:mm" from
		// formatTime, e.g. "22:00" > "08:00" means the period crosses midnight. The mark stays
		// hidden while either tag is still null.
		if(getStartTime()!=null&&getEndTime()!=null&&getStartTime().compareTo(getEndTime())>0) 
			this.timeEndMark.setVisibility(View.VISIBLE);
		else 
			this.timeEndMark.setVisibility(View.GONE);
	}
	
	/**
	 * No padding happens here, so hour "8" and minute "5" give "8:5". setStartTime and setEndTime
	 * normalize it only if TextHelper.isValidTimeOfDay accepts it.
	 */
	private String joinTime(String hour,String min){
		return hour+":"+min;
	}
	
	/**
	 * Pads each field to two digits, e.g. {8,5} becomes "08:05". This padding makes the string
	 * comparison in updateEndMarkVisibility order times correctly.
	 */
	private String formatTime(int[] hourAndMin){
		return String.format("%1$02d:%2$02d",hourAndMin[0],hourAndMin[1]);
	}
	
	/**
	 * Splits on commas, skips anything that is not a day number, and keeps the first occurrence of
	 * each day in input order. For example, "1,3,x,1" yields ["1","3"]. Null input yields an empty
	 * list.
	 */
	public static ArrayList<String> parseWeekDays(String value){
		ArrayList<String> result = new ArrayList<String>();
		try {
			if(value!=null){
				String[] parts=value.split(",");
				if(parts!=null){
					for(String v:parts){
						if(!isValidWeekDay(v)) continue;
						if(!result.contains(v)){
							result.add(v);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Only "1" through "7" pass, after surrounding spaces are trimmed.
	 */
	public static boolean isValidWeekDay(String value){
		if(value!=null){
			String curValue=value.trim();
			for(int i=1;i<=7;i++){
				if(curValue.equals(""+i))
					return true;
			}
		}
		return false;
	}
	
	public static boolean isOnceMode(String value){
		if(value!=null){
			return WeekMode.Once.getValue().equals(value.trim());
		}
		else
			return false;
	}
	
	/**
	 * Needs at least two ";"-separated parts. A value holding only a period, such as
	 * "22:00-08:00", therefore makes the caller ignore it entirely.
	 */
	private String[] splitValue(String value){
		String[] parts=null;
		try {
			if(value!=null){
				parts=value.split(";");
				if(parts.length>=2) return parts;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.debug(getClassName(),"parseValue = "+value);
		return null;
	}
	
	/**
	 * Same rule on "-": "22:00-08:00" gives ["22:00","08:00"], while "22:00" gives null.
	 */
	private String[] splitPeriod(String value){
		String[] parts=null;
		try {
			if(value!=null){
				parts=value.split("-");
				if(parts.length>=2) return parts;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.debug(getClassName(),"parsePeriod = "+value);
		return null;
	}
	
	/**
	 * "7:30" gives {7,30}. A string with no ":" gives {0,0}, not null. A non-numeric field throws,
	 * which is caught, and the method returns null.
	 */
	private int[] parseTime(String value){
		try {
			if(value!=null){
				String[] parts=value.split(":");
				int[] result=new int[2];
				if(parts.length>=2){
					for(int i=0;i<result.length;i++)
						result[i]=Integer.valueOf(parts[i]);
				}
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.debug(getClassName(),"parseTime = "+value);
		return null;
	}
	
	private boolean isTimeValid(String value){
		return TextHelper.isValidTimeOfDay(value);
	}
	
	/**
	 * applyPeriod and setWeekDays each ignore malformed pieces, so a partly bad value still
	 * applies its valid parts.
	 */
	private void applyValue(String value){
		String[] parts=splitValue(value);
		if(parts!=null){
			if(parts.length>0)
				applyPeriod(parts[0]);
			if(parts.length>1)
				setWeekDays(parts[1]);
		}
	}
	
	private void applyPeriod(String value){
		String[] parts=splitPeriod(value);
		if(parts!=null){
			if(parts.length>0)
				setStartTime(parts[0]);
			if(parts.length>1)
				setEndTime(parts[1]);
			// Recomputed only after both ends are set, so the mark reflects the new pair.
			updateEndMarkVisibility();
		}
	}
	
	/**
	 * An invalid or unparsable value leaves the previous tag and text untouched.
	 */
	private void setStartTime(String value){
		if(isTimeValid(value)){
			int[] temp=parseTime(value);
			if(temp!=null){
				String time=formatTime(temp);
				timeStart.setTag(time);
				timeStart.setText(time);
			}
		}
	}
	
	private void setEndTime(String value){
		if(isTimeValid(value)){
			int[] temp=parseTime(value);
			if(temp!=null){
				String time=formatTime(temp);
				timeEnd.setTag(time);
				timeEnd.setText(time);
			}
		}
	}
	
	/**
	 * The tag keeps the raw string as received, not the parsed list. The parsed days are used only
	 * to build the description text.
	 */
	private void setWeekDays(String value){
		if(value!=null){
			if(isOnceMode(value)){
				int resId=WeekMode.Once.getName();
				String desc=getString(resId);
				this.weekDesc.setText(desc);
				this.weekLayout.setTag(value);
			}
			else{
				ArrayList<String> weekDays=parseWeekDays(value);
				String desc=WeekMode.getDesc(getApplicationContext()
						,weekDays);
				this.weekDesc.setText(desc);
				this.weekLayout.setTag(value);
			}
		}
	}

	//value format: start-end;weekdays
	private String buildWeekValue(){
		// Both checks read the tags, so a field still showing its placeholder blocks saving and
		// shows a toast.
		if(getTimeRange()==null){
			showToast(R.string.ui_mode_home_sleep_time_toast);
			return null;
		}
		if(getWeekDays()==null){
			showToast(R.string.ui_mode_home_sleep_week_toast);
			return null;
		}
		// For example, "22:00-08:00" plus "1,2,3" gives "22:00-08:00;1,2,3".
		return getTimeRange()+";"+getWeekDays();
	}
	
	@Override
	protected void onStrategyLoaded(StrategyInfoRecord strategy) {
		// Reads only the first rule's first defence, the same position buildRuleRecord writes to.
		if(strategy.getRuleList()!=null&&strategy.getRuleList()
				.size()>0){
			RuleRecord rule
				=strategy.getRuleList().get(0);
			if(rule!=null&&rule.getDefenceList()!=null
					&&rule.getDefenceList().size()>0){
				DefenceRecord defence=rule.getDefenceList().get(0);
				if(defence!=null)
					applyValue(defence.getValue());
			}
		}		
	}
	
	@Override
	protected void switchViewState(EditMode newState) {
		super.switchViewState(newState);
		// Pickers are clickable in add and edit modes and locked in view mode.
		switch (newState) {
		case add:
		case edit:
			this.timeEnd.setEnabled(true);
			this.timeStart.setEnabled(true);
			this.weekLayout.setEnabled(true);
			break;
		case view:
			this.timeEnd.setEnabled(false);
			this.timeStart.setEnabled(false);
			this.weekLayout.setEnabled(false);
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onSelected(AppTheme appTheme, boolean isSelected) {
		super.onSelected(appTheme, isSelected);		
	}
	
	@Override
	public void initListeners() {
		super.initListeners();
		// An existing mode starts with placeholder text and null tags until a value is applied. A
		// new one defaults to 22:00–08:00, which crosses midnight and so shows the end mark.
		if(hasMode){
			this.timeStart.setText("--:--");
			this.timeEnd.setText("--:--");
			this.weekDesc.setText(R.string.unknown);
		}
		else{
			setStartTime("22:00");
			setEndTime("08:00");
			updateEndMarkVisibility();
			setWeekDays(defaultWeekValue);
		}
	}

	@Override
	protected RuleRecord buildRuleRecord() {
		EventSource timePlane=EventSource.timeplane;
		EventSource onStrategy=EventSource.onStrategy;
		
		RuleRecord rule=new RuleRecord();
		{
			// The defence's value is whatever buildWeekValue returns, including null after it
			// shows its toast.
			List<DefenceRecord> ruleList=new ArrayList<DefenceRecord>();
			DefenceRecord record=new DefenceRecord();
			record.setCode(timePlane.getCode());
			record.setSubDid(timePlane.getSn());
			record.setValue(buildWeekValue());
			ruleList.add(record);
			rule.setDefenceList(ruleList);
		}
		{
			// The reactor carries strategyId, tying the time plan to this strategy.
			List<ReactorRecord> startList=new ArrayList<ReactorRecord>();
			ReactorRecord record=new ReactorRecord();
			record.setCode(onStrategy.getCode());
			record.setSubDid(onStrategy.getSn());
			record.setName(getString(onStrategy.getNameRes()));
			record.setValue(strategyId);
			startList.add(record);
			rule.setReactorList(startList);
		}
		return rule;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Picker results arrive by request code: 159 sets the start time, 158 the end time and 157
		// the week days. Non-OK results change nothing.
		switch (requestCode) {
		case 159:
			if(resultCode==Activity.RESULT_OK){
				String hour = data.getStringExtra(IntentKey.hour.getKey5());
				String min = data.getStringExtra(IntentKey.min.getKey5());
				setStartTime(joinTime(hour,min));
				// The end mark must be refreshed after either end changes, because it compares
				// both ends.
				updateEndMarkVisibility();
			}
			break;
		case 158:
			if(resultCode==Activity.RESULT_OK){
				String hour = data.getStringExtra(IntentKey.hour.getKey5());
				String min = data.getStringExtra(IntentKey.min.getKey5());
				setEndTime(joinTime(hour,min));
				updateEndMarkVisibility();
			}
			break;		
		case 157:
			if(resultCode==Activity.RESULT_OK){
				String curValue=data.getStringExtra(IntentKey.data.getKey5());
				setWeekDays(curValue);	
			}
			break;

		default:
			break;
		}		
	}

	@Override
	protected View createHeaderView() {
		// Each picker listener receives this activity, presumably so it can launch the matching
		// picker.
		View headerView=LayoutInflater.from(this).inflate(R.layout.view_mode_sleep, null);
		this.topLayout=headerView.findViewById(R.id.top_layout);
		{
			this.weekLayout=headerView.findViewById(R.id.week_layout);
			this.weekLayout.setOnClickListener(new WeekPickClickListener(this));
		}		
		{
			this.timeStart=(TextView) headerView.findViewById(R.id.time_start);
			this.timeStart.setOnClickListener(new StartTimePickClickListener(this));
		}
		{
			this.timeEnd=(TextView) headerView.findViewById(R.id.time_end);
			this.timeEnd.setOnClickListener(new EndTimePickClickListener(this));
		}
		this.timeEndMark=headerView.findViewById(R.id.time_end_mark);
		this.weekDesc=(TextView)headerView.findViewById(R.id.week_desc);
		return headerView;
	}

	@Override
	protected Handler getHandler() {
		return handler;
	}

}
