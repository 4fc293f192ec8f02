/*
 * Renders the message widget from the service's cached msg configs: each config is a JSON sensor
 * entry whose live value drives a door icon or temperature and humidity text, and the service's
 * message text fills the remaining field. Platform updates and two package broadcasts all end in
 * onUpdate, which gathers the configs once and redraws every instance of this provider. The
 * service field only caches the application's current service and is re-read before each use, so
 * it may be null.
 */
package com.sn.vhome.ui.appwidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.sn.vhome.R;
import com.sn.vhome.database.CacheType;
import com.sn.vhome.database.JsonKey;
import com.sn.vhome.database.SensorType;
import com.sn.vhome.model.ne500.Ne500Defines.Humiture;
import com.sn.vhome.model.ne500.Ne500Defines.MagnetometerValue;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.ui.VhomeApplication;
import com.sn.vhome.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgAppWidgetProvider2X4 extends AppWidgetProvider{

	protected static final String TAG = MsgAppWidgetProvider2X4.class.getCanonicalName();

	/**
	 * Reassigned by refreshService before each use; null means no live values and an empty
	 * message.
	 */
	private NexucService service;
	
	public MsgAppWidgetProvider2X4() {
		
	}
	
	protected String getTag() {
		return TAG;
	}
	
	protected int getLayoutId() {
		return R.layout.appwidget_msg2x4;
	}
	
	protected int getMaxItems() {
		return 4;
	}
	
	protected Class<?> getProviderClass() {
		return MsgAppWidgetProvider2X4.class;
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

		AppWidgetManager mgr = AppWidgetManager.getInstance(context); 
		
		Logger.debug(getTag(), "onReceive : " + intent.getAction());

		// Enabled needs no work here; super.onReceive below still dispatches it to onEnabled.
		if (action.equals(AppWidgetManager.ACTION_APPWIDGET_ENABLED)) {

		} else if (action.equals("com.sn.vhome.appwidget.UPDATE_MSG_VALUE")) {

			// Both update broadcasts redraw every placed instance of the getProviderClass provider
			// by reusing onUpdate, so one load-and-bind path serves all triggers.
			final ComponentName cn = new ComponentName(context, getProviderClass());
			int[] ids = mgr.getAppWidgetIds(cn);
			Logger.debug(getTag(), "notifyAppWidgetViewValueChanged=" + (ids != null ? ids.length : "null"));
			this.onUpdate(context, mgr, ids);

		} else if (action.equals("com.sn.vhome.appwidget.UPDATE_MSG_SIZE")) {

			final ComponentName cn = new ComponentName(context, getProviderClass());
			int[] ids = mgr.getAppWidgetIds(cn);
			Logger.debug(getTag(), "notifyAppWidgetViewDataChanged=" + (ids != null ? ids.length : "null"));
			this.onUpdate(context, mgr, ids);
		}

		// Runs after the custom branches so standard actions still reach onUpdate, onDeleted and
		// onEnabled; the base class ignores the custom actions.
		super.onReceive(context, intent);
	}

	/**
	 * Builds a fresh RemoteViews each call, so any view not set here shows its layout default.
	 * Configs apply in order and later ones overwrite the same views, so with two humiture configs
	 * the second one's readings win.
	 */
	private void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId, List<String> configs) {

		int count = configs.size();

		Logger.debug(getTag(), "update : " + appWidgetId + ",config size=" + count + ",max=" + getMaxItems());

		// 获取RemoteViews对象  
		RemoteViews views = new RemoteViews(context.getPackageName(), getLayoutId());

		refreshService();
		boolean displayDoor = false;
		boolean displayHumitureTempHumi = false;

        // 循环遍历配置数据
		for (String config : configs) {

			try {

				JSONObject object = new JSONObject(config);
				// A missing key makes getString throw JSONException, which skips only this config;
				// a code that fromCode maps to null is skipped too.
				String code = object.getString(JsonKey.code.toString());
				
				SensorType sensorType = SensorType.fromCode(code);

				if (null != sensorType) {

					String did = object.getString(JsonKey.did.toString());
					String subdid = object.getString(JsonKey.subdid.toString());
					String key = null;
					if (object.has(JsonKey.subkey.toString())) {
						key = object.getString(JsonKey.subkey.toString());
					}

					if (null != service) {

						String value = service.getDeviceValue(did, subdid, key);
						Logger.debug(getTag(), "msgAppWidgetKey=" + sensorType + ",value=" + value);

						switch (sensorType) {
						case Magnetometer:{
							displayDoor = true;
							MagnetometerValue mv = MagnetometerValue.getMagnetometerValue(value);
							// Only an explicit open value shows the open icon; a null or other
							// value shows the closed icon.
							if (null != mv && mv == MagnetometerValue.open) {
								views.setImageViewResource(R.id.item_image, R.drawable.appwidget_ic_door_open);
							} else {
								views.setImageViewResource(R.id.item_image, R.drawable.appwidget_ic_door_close);
							}
							break;
						}
							
						case Humiture: {
							
							String tempValue = null;
							String humiValue = null;

							String[] values =  Humiture.getValues(value);
							if (null != values && values.length >= 2) {

								try {
									// Parsing as float then casting truncates toward zero, so
									// "23.7" shows 23 and "-0.5" shows 0; each field fails on its
									// own without affecting the other.
									tempValue = "" + (int) Float.valueOf(values[0]).floatValue();
								} catch (Exception e) {
									e.printStackTrace();
								}
								
								try {
									humiValue = "" + (int) Float.valueOf(values[1]).floatValue();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							
							// A humiture config whose value could not be read shows a blank,
							// unlike the "--" used when no humiture config was seen.
							if (null == tempValue) {
								tempValue = " ";
							}
							views.setTextViewText(R.id.item_temp, tempValue);
							
							if (null == humiValue) {
								humiValue = " ";
							}
							views.setTextViewText(R.id.item_humi, humiValue);

							displayHumitureTempHumi = true;

							break;
						}
							
						default:
							break;
						}
					}
				} 
			} catch(JSONException ex) {
				ex.printStackTrace();
			}
		}

		// With no service at this point the message field is set empty.
		refreshService();
		String msg = service != null ? service.getMessageText() : "";
		views.setTextViewText(R.id.item_message, msg);

		// INVISIBLE rather than GONE keeps the icon's space when no magnetometer config was seen.
		views.setViewVisibility(R.id.item_image, displayDoor ? View.VISIBLE : View.INVISIBLE);
		if (!displayHumitureTempHumi) {
			// 无温湿度数据时显示占位符
			views.setTextViewText(R.id.item_temp, "--");
			views.setTextViewText(R.id.item_humi, "--");
		}
		
		// 告诉AppWidgetManager对当前应用程序小部件执行更新操作  
		appWidgetManager.updateAppWidget(appWidgetId, views);  

	}
	
    @Override    
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {  
        // 每次更新时都会调用该方法  
    	
    	Logger.debug(getTag(), "onUpdate.....ids=" + (appWidgetIds != null ? appWidgetIds.length : "null"));
    	
		// Configs load once and are shared by every widget id; logged out or without a service the
		// list stays empty, leaving "--" placeholders and a hidden door icon.
		refreshService();
		
		List<String> configs = new ArrayList<String>();
		
		if (null != service && VhomeApplication.getInstance().isLoggedIn()) {
			configs.addAll(service.getCachedList(CacheType.msg));
			Logger.debug(getTag(), "updateData size=" + configs.size());
		} else {
			Logger.debug(getTag(), "updateData clear");
		}
    	
    	for (int appWidgetId : appWidgetIds) { 
    		this.updateWidget(context, appWidgetManager, appWidgetId, configs);
    	}  
    	
    	super.onUpdate(context, appWidgetManager, appWidgetIds);
    }  
	
	private void refreshService() {
    	this.service = VhomeApplication.getInstance().getNexucService();
	}
}
