package com.sn.vhome.model.ne500;

import android.content.Context;

import com.sn.vhome.R;

import java.util.ArrayList;
import java.util.Collections;

public enum WeekMode {

	/**
	 * "0" takes priority: any list containing it is Once, whatever else it holds.
	 */
	Once("0", R.string.ui_week_mode_once),// 重复模式-单次
	Work("1,2,3,4,5", R.string.ui_week_mode_work),// 重复模式-周一至周五
	Week("6,7", R.string.ui_week_mode_week),// 重复模式-周六周日
	Everyday("1,2,3,4,5,6,7", R.string.ui_week_mode_everyday),//重复模式-每天
	/**
	 * Custom uses the "once" string, but getDesc builds its own text for Custom instead of using
	 * it.
	 */
	Custom("-", R.string.ui_week_mode_once),//重复模式-选择天数
	;
	public static final WeekMode DEFAULT_WEEKMODE = Everyday;
	private String value;
	private int name;
	private WeekMode(String value, int name) {
		this.value = value;
		this.name = name;
	}
	public int getName() {
		return name;
	}
	public String getValue() {
		return value;
	}
	/**
	 * Matching uses the list size plus membership, so duplicates or extra entries make the result
	 * Custom; for example ["6","6","7"] has size 3 and is not Week. An empty list is Custom.
	 */
	public static WeekMode getValue(ArrayList<String> week){
		if(week.contains("0")){
			return Once;
		}else if(week.size()==2 && week.contains("6") && week.contains("7")){
			return Week;
		}else if(week.size()==5 && week.contains("1") && week.contains("2") && week.contains("3") && week.contains("4") && week.contains("5")){
			return Work;
		}else if(week.size()==7 && week.contains("1") && week.contains("2") && week.contains("3") && week.contains("4") && week.contains("5") && week.contains("6") && week.contains("7")){
			return Everyday;
		}
		return Custom;
	}
	public static String getDesc(Context context, ArrayList<String> week){
		WeekMode mode = getValue(week);
		String desc = "";
		if(mode != Custom)
			desc = context.getString(mode.getName());
		else{
			// Sorts the caller's list in place. Sorting is by string, which is correct only for
			// single-digit days.
			Collections.sort(week);
			String comma = context.getString(R.string.ui_comma);
			// Values outside "1" to "7" are skipped, so an all-unknown list gives an empty
			// description.
			for (String value : week) {
				if (value.equals("1")) {// 周一
					if(desc.length() != 0)
						desc += comma;
					desc += context.getString(R.string.ui_week_1);
				} else if (value.equals("2")) {// 周二
					if(desc.length() != 0)
						desc += comma;
					desc += context.getString(R.string.ui_week_2);
				} else if (value.equals("3")) {// 周三
					if(desc.length() != 0)
						desc += comma;
					desc += context.getString(R.string.ui_week_3);
				} else if (value.equals("4")) {// 周四
					if(desc.length() != 0)
						desc += comma;
					desc += context.getString(R.string.ui_week_4);
				} else if (value.equals("5")) {// 周五
					if(desc.length() != 0)
						desc += comma;
					desc += context.getString(R.string.ui_week_5);
				} else if (value.equals("6")) {// 周六
					if(desc.length() != 0)
						desc += comma;
					desc += context.getString(R.string.ui_week_6);
				} else if (value.equals("7")) {// 周日
					if(desc.length() != 0)
						desc += comma;
					desc += context.getString(R.string.ui_week_7);
				}
			}
		}
		return desc;
	}
}
