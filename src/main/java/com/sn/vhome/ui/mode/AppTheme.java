/*
 * Lists the selectable colour themes, each pairing a stored index with colour, name and drawable
 * resources. save writes the index to default preferences under APP_THEME and then broadcasts the
 * chosen theme through AppManager. load reads the index back and maps it through fromIndex.
 */
package com.sn.vhome.ui.mode;

import com.sn.vhome.R;
import com.sn.vhome.utils.AppManager;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.PreferenceUtils;

public enum AppTheme {
	Default(0,R.color.theme0,R.string.theme0,R.drawable.theme_shape_theme0),
	Theme1(1,R.color.theme1, R.string.theme1, R.drawable.theme_shape_theme1),
	Theme2(2,R.color.theme2, R.string.theme2, R.drawable.theme_shape_theme2),
	Theme3(3,R.color.theme3, R.string.theme3, R.drawable.theme_shape_theme3),
	Theme4(4,R.color.theme4, R.string.theme4, R.drawable.theme_shape_theme4),
	Theme5(5,R.color.theme5, R.string.theme5, R.drawable.theme_shape_theme5),
	Theme6(6,R.color.theme6, R.string.theme6, R.drawable.theme_shape_theme6),
	Theme7(7,R.color.theme7, R.string.theme7, R.drawable.theme_shape_theme7),
	;	
	/**
	 * The persisted value. It is compared explicitly rather than through ordinal, so reordering
	 * the constants keeps saved choices valid as long as the numbers stay the same.
	 */
	private final int index;
	private final int colorRes;
	private final int nameRes;
	private final int drawableRes;
	private static final String TAG = AppTheme.class.getCanonicalName();
	
	private AppTheme(int index,int color,int name,int res){
		this.index = index;		
		this.colorRes = color;
		this.nameRes = name;
		this.drawableRes = res;
	}

	public int getIndex() {
		return index;
	}
	
	public int getColorRes() {
		return colorRes;
	}

	public int getNameRes() {
		return nameRes;
	}

	public int getDrawableRes() {
		return drawableRes;
	}

	/**
	 * Returns Default for any unknown index; for example, 9 or -1 both give Default.
	 */
	public static AppTheme fromIndex(int index){
		AppTheme themeMode = Default;
		if(Default.getIndex() == index){
			themeMode = Default;
		}else if(Theme1.getIndex() == index){
			themeMode = Theme1;
		}else if(Theme2.getIndex() == index){
			themeMode = Theme2;
		}else if(Theme3.getIndex() == index){
			themeMode = Theme3;
		}else if(Theme4.getIndex() == index){
			themeMode = Theme4;
		}else if(Theme5.getIndex() == index){
			themeMode = Theme5;
		}else if(Theme6.getIndex() == index){
			themeMode = Theme6;
		}else if(Theme7.getIndex() == index){
			themeMode = Theme7;
		}
		
		return themeMode;			
	}
	
	public static void save(AppTheme themeMode){
		// commit writes synchronously before the event is dispatched, so listeners that call load
		// see the new theme.
		PreferenceUtils.getDefaultPreferences().edit().putInt("APP_THEME",themeMode.getIndex()).commit();
		
		Logger.info(TAG, "~~~~~~~~~save theme~~~~~~~"+themeMode.getIndex());
		
		AppManager.getInstance().dispatchEvent(themeMode);
	}

	public static AppTheme load(){
		// Falls back to Default's index when nothing has been saved yet.
		int index = PreferenceUtils.getDefaultPreferences().getInt("APP_THEME", Default.getIndex());
		return fromIndex(index);
	}
	
}
