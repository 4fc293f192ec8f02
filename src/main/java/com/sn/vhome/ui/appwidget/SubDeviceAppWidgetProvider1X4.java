/*
 * Runs a home-screen widget that shows a fixed number of sub-device slots, each with an icon and a
 * name, and switches a device on or off when its icon is tapped. onUpdate reads the cached
 * sub-device config list from the service, but only when a user is logged in. updateWidget then
 * fills each slot through bindItem and shows the no_data view when the list is empty. Taps come
 * back as broadcasts to onReceive, which reads the extras that bindItem packed and passes them to
 * operateSubDevice. Subclasses change only the layout, slot count, log tag and target class
 * through the four protected hooks.
 */
package com.sn.vhome.ui.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;

import com.sn.vhome.R;
import com.sn.vhome.database.CacheType;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.database.JsonKey;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.Ne500Defines.DevConnStatus;
import com.sn.vhome.model.ne500.Ne500Defines.SocketValue;
import com.sn.vhome.model.ne500.Ne500Defines.SubDev;
import com.sn.vhome.model.ne500.Ne500Defines.SwitchValue;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.ui.VhomeApplication;
import com.sn.vhome.ui.ne500.SubDevUtil;
import com.sn.vhome.utils.AppManager;
import com.sn.vhome.utils.BitmapUtils;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SubDeviceAppWidgetProvider1X4 extends AppWidgetProvider {
	
    protected static final String className = SubDeviceAppWidgetProvider1X4.class.getCanonicalName();
	
    /**
     * Builds the grayscale icon shown for devices that are off, from the same drawable used for
     * the coloured icon.
     */
    private Bitmap loadBitmap(Context context, int drawableId) {
        return BitmapUtils.grayscaleResourceToFile(context, drawableId, null);
    }
    
    /**
     * Service handle shared by onUpdate and bindItem. refreshService reassigns it from the
     * application, so it can be null, and every use checks for that first.
     */
    private NexucService service;
    
	/**
	 * Loops over getItemCount slots, not over the list, so extra configs are dropped and missing
	 * ones become null. For example, with 6 configs in the 4-slot layout, slots 0 to 3 are filled
	 * and 2 configs are ignored; with 2 configs, slots 2 and 3 are hidden.
	 */
	private void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId, List<String> subDevConfigs){
		int size = subDevConfigs.size();
		Logger.debug(getClassName(), "update : " + appWidgetId + ",config size=" + size + ",max=" + getItemCount());
		RemoteViews views = new RemoteViews(context.getPackageName(), getLayoutId());
		
		for (int i = 0; i < getItemCount(); ++i) {
			String subDevConfig = null;
			
			if (i < size) {
				subDevConfig = subDevConfigs.get(i);
			}
			
			Logger.debug(getClassName(), "i=" + i + ",config=" + subDevConfig + ",size=" + size);
			// Ids are looked up by name, so the layout must define item_image, item_name and
			// item_layout suffixed 0 through getItemCount()-1.
			int imageId = ResourceUtils.getViewId(context, "item_image" + i);
			int textId = ResourceUtils.getViewId(context, "item_name" + i);
			int layoutId = ResourceUtils.getViewId(context, "item_layout" + i);
			Logger.debug(getClassName(), "findId imageId=" + imageId + ",textId=" + textId + ",layoutId=" + layoutId);
			
			bindItem(context, i, views, imageId, textId, layoutId, subDevConfig);
		}
		
		// With no configs, the no_data view becomes a button that broadcasts SUBDEVICE_START_APP
		// back to this provider, and onReceive brings the app to the front.
		if (size == 0) {
			views.setViewVisibility(R.id.no_data, View.VISIBLE);
			
			Intent intent = new Intent();
			intent.setClass(context, getProviderClass());
			intent.setAction("com.sn.vhome.appwidget.SUBDEVICE_START_APP");
			intent.addCategory("android.intent.category.ALTERNATIVE");
			// The request code is the current time cast to int, and FLAG_UPDATE_CURRENT makes a
			// matching existing PendingIntent take the new extras.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
					(int)System.currentTimeMillis(), intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			views.setOnClickPendingIntent(R.id.no_data, pendingIntent);
		} else {
			views.setViewVisibility(R.id.no_data, View.GONE);
		}
		
		// Nothing built above appears on screen until the whole RemoteViews is pushed here.
		appWidgetManager.updateAppWidget(appWidgetId, views);
	}
	
	/**
	 * Inverts the state value carried by the tap and sends it with controlSubDevice. Codes other
	 * than smart socket, switch panel and the two light types do nothing, and nothing is sent when
	 * the service is absent.
	 */
	private void operateSubDevice(String nid, String did, String subdid, String subkey, String code, String value) {
		Logger.debug(getClassName(), "opSubDevState code=" + code + ",subdid=" + subdid + ",subkey=" + subkey + ",value=" + value);
		NexucService service = VhomeApplication.getInstance().getNexucService();
		
		if (SubDev.SmartSocket.getCode().equals(code)) {
			String newValue = null;
			
			if (SocketValue.isOpen(value)) {
				newValue = SocketValue.close.getValue();
			} else {
				newValue = SocketValue.open.getValue();
			}
			
			if (newValue != null && service != null) {
				service.controlSubDevice(nid, did, subdid, code, subkey, newValue);
			}
		} else if (SubDev.SwitchPanel.getCode().equals(code)) {
			String newValue = null;
			
			if (SwitchValue.isOpen(value)) {
				newValue = SwitchValue.close.getValue();
			} else {
				newValue = SwitchValue.open.getValue();
			}
			
			if (newValue != null && service != null) {
				service.controlSubDevice(nid, did, subdid, code, subkey, newValue);
			}
		} else if (SubDev.ColorLights.getCode().equals(code)
				|| SubDev.Lights.getCode().equals(code)) {
			String newValue = null;
			// The on/off state of a light is kept in the first field of its value
			String[] fields = SubDevUtil.splitFields(value);
			String oneField = SubDevUtil.getTrimmedItem(0, fields);
			
			if (SwitchValue.isOpen(oneField)) {
				newValue = SwitchValue.close.getValue();
			} else {
				newValue = SwitchValue.open.getValue();
			}
			
			// Only the new on/off value is sent, wrapped by buildFirstField into the first field
			// of the light's value format.
			newValue = SubDevUtil.buildFirstField(newValue);
			
			if (newValue != null && service != null) {
				service.controlSubDevice(nid, did, subdid, code, subkey, newValue);
			}
		}
	}
	
	/**
	 * Fills one slot from a JSON config holding did, subdid, code and an optional subkey. Returns
	 * false only for a null config, which hides the slot. A JSONException from a missing key is
	 * caught, which leaves the slot visible but without an icon, name or click action.
	 */
	private boolean bindItem(Context context, int position, RemoteViews views,
			int imageId, int textId, int layoutId, String config) {
		boolean result = true;
		
		if (config == null) {
			views.setViewVisibility(layoutId, View.INVISIBLE);
			result = false;
		} else {
			views.setViewVisibility(layoutId, View.VISIBLE);
			
			try {
				JSONObject jsonObject = new JSONObject(config);
				String did = jsonObject.getString(JsonKey.did.toString());
				String subdid = jsonObject.getString(JsonKey.subdid.toString());
				String subkey = null;
				
				if (jsonObject.has(JsonKey.subkey.toString())) {
					subkey = jsonObject.getString(JsonKey.subkey.toString());
				}
				
				String code = jsonObject.getString(JsonKey.code.toString());
				
				if (subdid == null || did == null) {
					return true;
				}
				
				SubDev subDev = SubDev.getSubDev(code);
				DevConnStatus devStatus = DevConnStatus.Offline;
				String data = null;
				
				// Asks the service to refresh the state, then reads its current cached value.
				// Without a service, data stays null and the device is treated through
				// isDeviceOpen with no data.
				if (service != null) {
					service.requestSubDevState(did, subdid, subkey);
					data = service.getSubDevState(did, subdid, subkey);
				}
				
				// An open device gets its coloured resource icon and a closed one gets the
				// grayscale bitmap. An unknown code clears the image in both cases.
				boolean isOpenD = SubDevUtil.isDeviceOpen(code, data);

				// Closed devices show a grayed-out icon
				if (isOpenD) {
					if (subDev != null) {
						views.setImageViewResource(imageId, SubDevUtil.getDeviceIconRes(subDev));
					} else {
						views.setImageViewBitmap(imageId, null);
					}
				} else {
					if (subDev != null) {
						views.setImageViewBitmap(imageId, loadBitmap(context, SubDevUtil.getDeviceIconRes(subDev)));
					} else {
						views.setImageViewBitmap(imageId, null);
					}
				}

				// Re-reads the service from the application before looking up the device record.
				refreshService();
				NeSubDeviceRecord record = null;
				
				if (service != null) {
					record = service.getSubDevRecord(did, subdid);
				}
				
				// The name starts empty, then becomes the record's name, and is replaced by the
				// sub-key's own name when a subkey is given and findNameByKid finds one.
				String name = "";
				
				if (record != null) {
					name = record.getName() == null ? "" : record.getName();
					
					if (subkey != null) {
						String tempName = SubDevUtil.findNameByKid(context, code,
								record.getSubKeyList(), subkey);
						
						if (tempName != null) {
							name = tempName;
						}
					}
				}
				
				views.setTextViewText(textId, name);
				Logger.debug(getClassName(), "isOpen=" + isOpenD + ",subDid=" + subdid + ",kid=" + subkey + ",value=" + data + ",code=" + code + ",name=" + name);
				
				Intent intent = new Intent();
				intent.setClass(context, getProviderClass());
				// The slot position is appended to the action so that intents for different slots
				// differ. Otherwise their PendingIntents would match and overwrite each other's
				// extras.
				intent.setAction("com.sn.vhome.appwidget.CLICK_SUBDEVICE" + position);
				intent.addCategory("android.intent.category.ALTERNATIVE");
				intent.putExtra(IntentKey.subKey.getKey(), subkey);
				intent.putExtra(IntentKey.did.getKey(), did);
				intent.putExtra(IntentKey.subDid.getKey(), subdid);
				// The nid is the device address kept by DeviceDataManager, and the code prefers
				// the record's code. The data is the state at bind time, so a tap toggles relative
				// to the last widget refresh.
				intent.putExtra(IntentKey.nid.getKey(), DeviceDataManager.getInstance(context).getDeviceAddress(did));
				intent.putExtra(IntentKey.code.getKey(), record != null ? record.getCode() : code);
				intent.putExtra(IntentKey.data.getKey(), data);
				
				PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
						(int)System.currentTimeMillis(), intent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				// Only the icon is clickable, not the name.
				views.setOnClickPendingIntent(imageId, pendingIntent);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}
	
	private void refreshService() {
		service = VhomeApplication.getInstance().getNexucService();
	}

    protected String getClassName() {
    	return className;
    }
    
    protected int getLayoutId() {
    	return R.layout.appwidget_subdevice1x4;
    }
    
    protected int getItemCount() {
    	return 4;
    }
    
    protected Class<?> getProviderClass() {
    	return SubDeviceAppWidgetProvider1X4.class;
    }
	
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
	}

	@Override
	public void onEnabled(Context context) {
		Logger.debug(getClassName(), "onEnabled");
		super.onEnabled(context);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		Logger.debug(getClassName(), "onReceive : " + intent.getAction());
		
		if (action.equals(AppWidgetManager.ACTION_APPWIDGET_ENABLED)) {
			// super.onReceive passes this on to onEnabled
		} else if (action.startsWith("com.sn.vhome.appwidget.CLICK_SUBDEVICE")) {
			String nid = intent.getStringExtra(IntentKey.nid.getKey());
			String did = intent.getStringExtra(IntentKey.did.getKey());
			String subdid = intent.getStringExtra(IntentKey.subDid.getKey());
			String subkey = intent.getStringExtra(IntentKey.subKey.getKey());
			String data = intent.getStringExtra(IntentKey.data.getKey());
			String code = intent.getStringExtra(IntentKey.code.getKey());
			operateSubDevice(nid, did, subdid, subkey, code, data);
		} else if (action.equals("com.sn.vhome.appwidget.UPDATE_SUBDEVICE_VALUE")) {
			// Instances are looked up by this provider's class, so each widget size redraws only
			// its own instances. The value and size broadcasts are handled the same way.
			ComponentName component = new ComponentName(context, getProviderClass());
			int[] appWidgetIds = appWidgetManager.getAppWidgetIds(component);
			Logger.debug(getClassName(), "notifyAppWidgetViewValueChanged=" + (appWidgetIds != null ? appWidgetIds.length : "null"));
			this.onUpdate(context, appWidgetManager, appWidgetIds);
		} else if (action.equals("com.sn.vhome.appwidget.UPDATE_SUBDEVICE_SIZE")) {
			ComponentName component = new ComponentName(context, getProviderClass());
			int[] appWidgetIds = appWidgetManager.getAppWidgetIds(component);
			Logger.debug(getClassName(), "notifyAppWidgetViewDataChanged=" + (appWidgetIds != null ? appWidgetIds.length : "null"));
			this.onUpdate(context, appWidgetManager, appWidgetIds);
		} else if (action.equals("com.sn.vhome.appwidget.SUBDEVICE_START_APP")) {
			AppManager.getInstance().bringToFront(context);
		}
		
		super.onReceive(context, intent);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		Logger.debug(getClassName(), "onUpdate....." +  (appWidgetIds != null ? appWidgetIds.length : "null"));
		refreshService();
		List<String> updateData = new ArrayList<String>();
		
		if (service != null) {
			if (VhomeApplication.getInstance().isLoggedIn()) {
				updateData.addAll(service.getCacheList(CacheType.subdev));
				Logger.debug(getClassName(), "updateData size=" + updateData.size());
			} else {
				Logger.debug(getClassName(), "updateData clear");
			}
		} else {
			Logger.debug(getClassName(), "updateData clear");
		}

		for (int appWidgetId : appWidgetIds) {
			updateWidget(context, appWidgetManager, appWidgetId, updateData);
		}
		
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}
}
