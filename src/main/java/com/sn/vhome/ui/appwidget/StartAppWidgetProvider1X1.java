/*
 * Provides a one-image widget whose tap sends a CLICK_APP broadcast back to this provider, which
 * then brings the application to the front; updates only rebind that click handler on each
 * instance.
 */
package com.sn.vhome.ui.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.sn.vhome.R;
import com.sn.vhome.utils.AppManager;
import com.sn.vhome.utils.Logger;

public class StartAppWidgetProvider1X1 extends AppWidgetProvider {

	protected static final String TAG = StartAppWidgetProvider1X1.class.getCanonicalName();

	public StartAppWidgetProvider1X1() {

	}
	
	protected String getTag() {
		return TAG;
	}

	protected int getLayoutId() {
		return R.layout.appwidget_startapp1x1;
	}
	
	protected Class<?> getProviderClass() {
		return StartAppWidgetProvider1X1.class;
	}
	
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
	}

	@Override
	public void onEnabled(Context context) {
		Logger.debug(getTag(), "onEnabled");
		super.onEnabled(context);
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		final String action = intent.getAction();

		Logger.debug(getTag(), "onReceive : " + intent.getAction());

		if (action.equals(AppWidgetManager.ACTION_APPWIDGET_ENABLED)) {

		} else if (action.equals("com.sn.vhome.appwidget.CLICK_APP")) {

			// Custom action handled here, since the base class ignores it; super.onReceive below
			// still runs for every action.
			AppManager.getInstance().bringToFront(context);
		}

		super.onReceive(context, intent);
	}

	private void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {

		Logger.debug(getTag(), "update : " + appWidgetId);

		// 获取RemoteViews对象  
		RemoteViews views = new RemoteViews(context.getPackageName(), getLayoutId());

		{
			// Targets this provider class explicitly, so the tap's broadcast comes back to this
			// onReceive.
			Intent intent = new Intent();  
			intent.setClass(context, getProviderClass());  
			intent.setAction("com.sn.vhome.appwidget.CLICK_APP");  
			intent.addCategory(Intent.CATEGORY_ALTERNATIVE);
			// Request code 0 with FLAG_UPDATE_CURRENT lets all instances share one PendingIntent,
			// which works because the intent carries no per-widget data.
			views.setOnClickPendingIntent(R.id.item_image, PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
		}

		// 告诉AppWidgetManager对当前应用程序小部件执行更新操作  
		appWidgetManager.updateAppWidget(appWidgetId, views);  

	}

	@Override    
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {  
		// 每次更新时都会调用该方法  
		Logger.debug(getTag(), "onUpdate.....ids=" + (appWidgetIds != null ? appWidgetIds.length : "null"));
        int appWidgetId = 0;  
        
        // Every id gets identical views; an empty array updates nothing.
        for (int i = 0; i < appWidgetIds.length; i++) { 
        	appWidgetId = appWidgetIds[i];  

        	this.updateWidget(context, appWidgetManager, appWidgetId);

        }  
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}  
}
