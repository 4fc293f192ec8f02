/*
 * Shows a grid of strategy slots, each a cached strategy config resolved through the service to a
 * StrategyRecord that supplies its name, icon, on/off switch and invalid marker. Tapping a slot
 * broadcasts back to this provider with the record's ids, type and bind-time enabled state, and
 * applyOperation turns that into a toggle or trigger on the service. Update broadcasts and
 * platform updates end in onUpdate, which loads configs once and rebinds every instance.
 * Subclasses change only layout, slot count, log tag and broadcast target.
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
import com.sn.vhome.database.JsonKey;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.Ne500Defines.InternalModeId;
import com.sn.vhome.model.ne500.Ne500Defines.InternalStrategyId;
import com.sn.vhome.model.ne500.Ne500Defines.StrategyBg;
import com.sn.vhome.model.ne500.Ne500Defines.StrategyType;
import com.sn.vhome.model.ne500.StrategyRecord;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.ui.VhomeApplication;
import com.sn.vhome.ui.strategy.StrategyDisplayUtils;
import com.sn.vhome.utils.AppManager;
import com.sn.vhome.utils.BitmapUtils;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.ResourceUtils;
import com.sn.vhome.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StrategyAppWidgetProvider1X4 extends AppWidgetProvider{

	protected static final String TAG = StrategyAppWidgetProvider1X4.class.getCanonicalName();

	/**
	 * Reassigned by refreshService before use; null when the application has no service.
	 */
	private NexucService service;

	public StrategyAppWidgetProvider1X4() {

	}

	protected String getTag() {
		return TAG;
	}

	protected int getLayoutId() {
		return R.layout.appwidget_strategy1x4;
	}

	/**
	 * Slots bound per instance; configs past this index are not shown and slots past the config
	 * count are hidden.
	 */
	protected int getMaxItems() {
		return 3;
	}

	protected Class<?> getProviderClass() {
		return StrategyAppWidgetProvider1X4.class;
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

		if (action.equals(AppWidgetManager.ACTION_APPWIDGET_ENABLED)) {
		
		} else if (action.startsWith("com.sn.vhome.appwidget.CLICK_STRATEGY")) {

			String nid = intent.getStringExtra(IntentKey.nid.getKey5());
			String did = intent.getStringExtra(IntentKey.did.getKey5());
			String sid = intent.getStringExtra(IntentKey.strategyId.getKey5());
			String type = intent.getStringExtra(IntentKey.type.getKey5());
			// This is the state when the slot was bound, not re-read here; a missing extra counts
			// as disabled.
			boolean enabled = intent.getBooleanExtra(IntentKey.enabled.getKey5(), false);

			applyOperation(nid, did, sid, type, enabled);

		} else if (action.equals("com.sn.vhome.appwidget.UPDATE_STRATEGY_VALUE")) {

			final ComponentName cn = new ComponentName(context, getProviderClass());
			int[] ids = mgr.getAppWidgetIds(cn);
			Logger.debug(getTag(), "notifyAppWidgetViewValueChanged=" + (ids != null ? ids.length : "null"));
			this.onUpdate(context, mgr, ids);

		} else if (action.equals("com.sn.vhome.appwidget.UPDATE_STRATEGY_SIZE")) {

			final ComponentName cn = new ComponentName(context, getProviderClass());
			int[] ids = mgr.getAppWidgetIds(cn);
			Logger.debug(getTag(), "notifyAppWidgetViewDataChanged=" + (ids != null ? ids.length : "null"));
			this.onUpdate(context, mgr, ids);

		} else if (action.equals("com.sn.vhome.appwidget.STRATEGY_START_APP")) {

			// Sent by the no-data view, so an empty widget opens the application on tap.
			AppManager.getInstance().bringToFront(context);
		
		}

		super.onReceive(context, intent);
	}


	/**
	 * Walks every slot up to getMaxItems, not just the configs: with two configs and three slots,
	 * slots 0 and 1 are bound and slot 2 gets null and is hidden.
	 */
	private void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId, List<String> configs) {

		int count = configs.size();

		Logger.debug(getTag(), "update : " + appWidgetId + ",config size=" + count + ",max=" + getMaxItems());

		// 获取RemoteViews对象  
		RemoteViews views = new RemoteViews(context.getPackageName(), getLayoutId());

		// 循环遍历配置数据
		for (int i = 0; i < getMaxItems(); i++) {

			String config = i < count ? configs.get(i) : null;
			Logger.debug(getTag(), "i=" + i + ",config=" + config + ",size=" + count);

			// Per-slot views are found by composed names such as item_image0, so each layout must
			// declare these ids for all of its slots.
			int imageId = ResourceUtils.getViewId(context, "item_image" + i);
			int textId = ResourceUtils.getViewId(context, "item_name" + i);
			int layoutId = ResourceUtils.getViewId(context, "item_content" + i);
			int warningId = ResourceUtils.getViewId(context, "item_warn" + i);
			int checkId = ResourceUtils.getViewId(context, "item_check" + i);

			Logger.debug(getTag(), "findId imageId=" + imageId + ",textId=" + textId
					+ ",layoutId=" + layoutId + ",checkId=" + checkId + ",warnId=" + warningId);

			bindStrategyItem(context, i, views, imageId, textId, layoutId, warningId, checkId, config);
		}

		if (count == 0) {
			views.setViewVisibility(R.id.no_data, View.VISIBLE);
			Intent intent = new Intent();  
			intent.setClass(context, getProviderClass());  
			intent.setAction("com.sn.vhome.appwidget.STRATEGY_START_APP");  
			intent.addCategory(Intent.CATEGORY_ALTERNATIVE);
			// The current time as request code usually differs per bind; the int cast keeps only
			// the low 32 bits of the milliseconds.
			views.setOnClickPendingIntent(R.id.no_data, PendingIntent.getBroadcast(context, (int)System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT));
		} else {
			views.setViewVisibility(R.id.no_data, View.GONE);
		}

		// 告诉AppWidgetManager对当前应用程序小部件执行更新操作  
		appWidgetManager.updateAppWidget(appWidgetId, views);  
	}

	/**
	 * appWidgetId receives the slot index and only feeds the click action suffix. Returns false
	 * when the slot is empty or the record is not found, true otherwise, including after a JSON
	 * parse failure.
	 */
	private boolean bindStrategyItem(Context context, int appWidgetId, RemoteViews views, final int imageId, int textId, int layoutId, int warningId, int checkId, String config) {

		boolean ret = false;
		if (null == config) {
			// INVISIBLE keeps the slot's space so the other slots do not shift.
			views.setViewVisibility(layoutId, View.INVISIBLE);
		} else {
			views.setViewVisibility(layoutId, View.VISIBLE);

			try {

				JSONObject object = new JSONObject(config);
				String sid = object.getString(JsonKey.sid.toString());
				String did = object.getString(JsonKey.did.toString());

				if (null != sid || null == did) {

					// A config whose strategy the service no longer returns hides its slot below.
					StrategyRecord record = service.getStrategyRecord(did, sid);
					if (null != record) {

						views.setTextViewText(textId, null != record && null != record.getName() ? record.getName() : "");

						if (record.isIllegal()) {
							// 已失效
							views.setViewVisibility(warningId, View.VISIBLE);
						} else {
							// 未失效
							views.setViewVisibility(warningId, View.GONE);
						}

						// Internal mode ids always show the switch and take their background from
						// the enum; when disabled that background goes through loadBitmap instead
						// of being set as a resource.
						InternalModeId internalId = InternalModeId.getValue(record.getStrategyId());
						if (null != internalId) {
							views.setViewVisibility(checkId, View.VISIBLE);
							// 内部场景
							if (record.isEnable()) {
								views.setImageViewResource(checkId, R.drawable.check_switch_on76);
								views.setImageViewResource(imageId, internalId.getBg());
							} else {
								views.setImageViewResource(checkId, R.drawable.check_switch_off76);
								views.setImageViewBitmap(imageId, loadBitmap(context, internalId.getBg()));
							}

						} else {

							// Falls back to bg0 when no background matches; a resource of -1 means
							// no image and clears the icon.
							StrategyBg strategyBg = StrategyDisplayUtils.getStrategyBg(record.getStrategyType(), record.getPrivateData());
							int bg = StrategyBg.bg0.getRes();
							if (null != strategyBg) {
								bg = strategyBg.getRes();
							}

							// Onclick strategies are triggered rather than toggled, so the switch
							// is hidden and the icon always uses the plain resource.
							if (StrategyType.Onclick.getKey().equals(record.getStrategyType())) {
								views.setViewVisibility(checkId, View.GONE);
								if (bg != -1) {
									views.setImageViewResource(imageId, bg);
								} else {
									views.setImageViewBitmap(imageId, null);
								}
							} else {
								views.setViewVisibility(checkId, View.VISIBLE);
								// 设置图标
								if (record.isEnable()) {
									views.setImageViewResource(checkId, R.drawable.check_switch_on76);
									if (bg != -1) {
										views.setImageViewResource(imageId, bg);
									} else {
										views.setImageViewBitmap(imageId, null);
									}
								} else {
									views.setImageViewResource(checkId, R.drawable.check_switch_off76);
									if (bg != -1) {
										views.setImageViewBitmap(imageId, loadBitmap(context, bg));
									} else {
										views.setImageViewBitmap(imageId, null);
									}
								}
							}
						}
						
						Logger.debug(getTag(), "isEnabled=" + record.isEnable() + ",sid=" + sid + ",isIllegal=" + record.isIllegal()
								+ ",name=" + record.getName());
						
						{
							Intent intent = new Intent();  
							intent.setClass(context, getProviderClass());  
							// The slot suffix keeps each slot's intent distinct, since
							// PendingIntent matching ignores extras.
							intent.setAction("com.sn.vhome.appwidget.CLICK_STRATEGY" + appWidgetId);  
							intent.addCategory(Intent.CATEGORY_ALTERNATIVE);
							intent.putExtra(IntentKey.strategyId.getKey5(), sid);
							// The bind-time state travels with the click so applyOperation can
							// invert it without a lookup.
							intent.putExtra(IntentKey.enabled.getKey5(), record.isEnable());
							intent.putExtra(IntentKey.type.getKey5(), record.getStrategyType());
							intent.putExtra(IntentKey.nid.getKey5(), record.getNid());
							intent.putExtra(IntentKey.did.getKey5(), record.getDid());
							views.setOnClickPendingIntent(layoutId, PendingIntent.getBroadcast(context, (int)System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT));
						}
					} else {
						views.setViewVisibility(layoutId, View.INVISIBLE);
						return ret;
					}

				} 
			} catch(JSONException ex) {
				ex.printStackTrace();
			}

			// Also reached after a JSONException, so a malformed config leaves a visible slot with
			// layout defaults.
			ret = true;
		}

		return ret;
	}

	/**
	 * Gives disabled items an icon that differs from the resource used when enabled.
	 */
	private Bitmap loadBitmap(Context context, int showResId) {

		return BitmapUtils.grayscaleResourceToFile(context, showResId, null);
	}

	/**
	 * Inverts the bind-time state, so enabled=false means the tap enables. Internal modes go
	 * through updateStrategyState with a map of ids to change; other strategies are triggered when
	 * Onclick, otherwise flipped with setStrategyEnabled.
	 */
	private void applyOperation(String nid, String did, String sid, String type, boolean enabled) {

		refreshService();

		Logger.debug(getTag(), "opState sid=" + sid + ",type=" + type + ",enabled=" + enabled);

		InternalModeId internalMode = InternalModeId.getValue(sid);
		if (null != internalMode) {

			if (null != service) {

				boolean enable = !enabled;

				// Enabling one internal mode turns the other mode and its strategy off; tapping a
				// disabled haveBody gives enable true and a map of InternalStrategyId.haveBody
				// true, InternalModeId.noneBody false, InternalStrategyId.noneBody false.
				if (enable) {
					Map<String, Boolean> map = new HashMap<String, Boolean>();

					// Any internal mode other than haveBody takes the else branch as the noneBody
					// case.
					if (StringUtils.equalsNullSafe(sid, InternalModeId.haveBody.getId())) {

						// 在家模式
						map.put(InternalStrategyId.haveBody.getId(), enable);
						map.put(InternalModeId.noneBody.getId(), !enable);
						map.put(InternalStrategyId.noneBody.getId(), !enable);
					} else {
						// 离家模式
						map.put(InternalStrategyId.noneBody.getId(), enable);
						map.put(InternalModeId.haveBody.getId(), !enable);
						map.put(InternalStrategyId.haveBody.getId(), !enable);
					}

					if (null != service) {
						Logger.debug(getTag(), "opState isEnabled=" + enable + ";map=" + map);
						service.updateStrategyState(nid, did, sid, enable, map);
					}
				} else {

					// Disabling changes only the tapped id; the other mode is left as it is.
					Map<String, Boolean> map = new HashMap<String, Boolean>();
					map.put(sid, enable);
					Logger.debug(getTag(), "opState isEnabled=" + enable + ";map=" + map);
					service.updateStrategyState(nid, did, sid, enable, map);
				}
			}

		} else {

			if (StrategyType.Onclick.getKey().equals(type)) {
				if (null != service) {
					Logger.debug(getTag(), "opState Onclick");
					service.triggerOnclick(nid, did, sid);
				}
			} else {
				if (null != service) {
					Logger.debug(getTag(), "opState Enable=" + !enabled);
					service.setStrategyEnabled(nid, did, sid, !enabled);
				}
			}
		}
	}

	@Override    
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {  
		// 每次更新时都会调用该方法  
		
		Logger.debug(getTag(), "onUpdate....." + (appWidgetIds != null ? appWidgetIds.length : "null"));

		refreshService();

		List<String> configs = new ArrayList<String>();

		// Logged out or without a service, configs stay empty, so every slot is hidden and the
		// no-data view is shown.
		if (null != service && VhomeApplication.getInstance().isLoggedIn()) {
			configs.addAll(service.getCachedList(CacheType.strategy));
			Logger.debug(getTag(), "updateData size=" + configs.size());
		} else {
			Logger.debug(getTag(), "updateData clear");
		}

		// The same list is bound to every instance, so all instances of this provider show
		// identical content.
		for (int appWidgetId : appWidgetIds) { 
			this.updateWidget(context, appWidgetManager, appWidgetId, configs);
		}  

		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}  

	private void refreshService() {
		this.service = VhomeApplication.getInstance().getNexucService();
	}
}
