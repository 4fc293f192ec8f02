/*
 * Eight-slot variant of the sub-device widget that reuses all binding, tap and update logic from
 * SubDeviceAppWidgetProvider1X4 and swaps only the layout, slot count, log tag and broadcast
 * target.
 */
package com.sn.vhome.ui.appwidget;

import com.sn.vhome.R;

public class SubDeviceAppWidgetProvider2X4 extends SubDeviceAppWidgetProvider1X4 {
	
    private static final String widgetClassName = SubDeviceAppWidgetProvider2X4.class.getCanonicalName();

    @Override
    protected String getClassName() {
    	return widgetClassName;
    }
    
    @Override
    protected int getLayoutId() {
    	return R.layout.appwidget_subdevice2x4;
    }

    @Override
    protected int getItemCount() {
    	// The 2x4 layout must define slot views indexed 0 through 7.
    	return 8;
    }
    
    @Override
    protected Class<?> getProviderClass() {
    	return SubDeviceAppWidgetProvider2X4.class;
    }
}
