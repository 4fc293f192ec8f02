/*
 * Reuses the 1X4 strategy widget with its own layout, log tag and broadcast target, binding up to
 * six strategy slots per instance.
 */
package com.sn.vhome.ui.appwidget;

import com.sn.vhome.R;

public class StrategyAppWidgetProvider2X4 extends StrategyAppWidgetProvider1X4 {

	private final static String widgetTag = StrategyAppWidgetProvider2X4.class.getCanonicalName();
	
	@Override
	protected String getTag() {
		return widgetTag;
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.appwidget_strategy2x4;
	}
	
	@Override
	protected int getMaxItems() {
		return 6;
	}
	
	@Override
	protected Class<?> getProviderClass() {
		return StrategyAppWidgetProvider2X4.class;
	}
}
