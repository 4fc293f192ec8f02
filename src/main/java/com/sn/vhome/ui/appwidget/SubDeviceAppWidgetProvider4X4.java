/*
 * Sixteen-slot variant of the sub-device widget that reuses all binding, tap and update logic from
 * SubDeviceAppWidgetProvider1X4 and swaps only the layout, slot count, log tag and broadcast
 * target.
 */
package com.sn.vhome.ui.appwidget;

import com.sn.vhome.R;

public class SubDeviceAppWidgetProvider4X4 extends SubDeviceAppWidgetProvider1X4 {
	
    private static final String widgetClassName = SubDeviceAppWidgetProvider4X4.class.getCanonicalName();

    @Override
    protected String getClassName() {
    	return widgetClassName;
    }
    
    @Override
    protected int getLayoutId() {
    	return R.layout.appwidget_subdevice4x4;
    }

    @Override
    protected int getItemCount() {
    	// The 4x4 layout must define slot views indexed 0 through 15.
    	return 16;
    }
    
    @Override
    protected Class<?> getProviderClass() {
    	return SubDeviceAppWidgetProvider4X4.class;
    }
}
