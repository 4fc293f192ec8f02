/*
 * Reuses the 1X4 strategy widget with its own layout, log tag and broadcast target, binding up to
 * twelve strategy slots per instance.
 */
package com.sn.vhome.ui.appwidget;

import com.sn.vhome.R;

public class StrategyAppWidgetProvider4X4 extends StrategyAppWidgetProvider1X4 {

	private final static String widgetTag = StrategyAppWidgetProvider4X4.class.getCanonicalName();
	
	@Override
	protected String getTag() {
		return widgetTag;
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.appwidget_strategy4x4;
	}
	
	@Override
	protected int getMaxItems() {
		return 12;
	}
	
	@Override
	protected Class<?> getProviderClass() {
		return StrategyAppWidgetProvider4X4.class;
	}

}
