/*
 * Renders a home-screen widget that shows up to getItemCount() camera slots and turns taps on them
 * back into actions. onUpdate reads the cached ipc entries from the Nexuc service. For each widget
 * id, updateWidget and bindItem fill one RemoteViews, giving each filled slot a thumbnail and
 * three broadcast PendingIntents aimed at this same provider. Those broadcasts return through
 * onReceive, which opens IpcPlayer, sets the record mode to None or Alarm, refreshes all
 * instances, or brings the app to the front. Every path calls initNexusService first, because the
 * service field is reloaded before use.
 */
package com.sn.vhome.ui.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.sn.vhome.R;
import com.sn.vhome.database.CacheType;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.database.JsonKey;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.device.ChannelSettings;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.model.device.RecordMode;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.ui.VhomeApplication;
import com.sn.vhome.ui.ipc.IpcPlayer;
import com.sn.vhome.utils.AppManager;
import com.sn.vhome.utils.BitmapUtils;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IpcAppWidgetProvider3X4 extends AppWidgetProvider {

    protected static final String TAG = IpcAppWidgetProvider3X4.class
            .getCanonicalName();

    /**
     * Set only by initNexusService and read later in the same pass by bindItem. It is null
     * whenever the application has no bound Nexuc service.
     */
    private NexucService nexusService;

    /**
     * The layout, slot count, log tag and broadcast target are read only through these protected
     * hooks, so overriding them retargets the whole provider.
     */
    protected String getLogTag() {
        return TAG;
    }

    protected int getLayoutId() {
        return R.layout.appwidget_ipc3x4;
    }

    /**
     * Slot count per widget. updateWidget looks up the views item_*0 to item_*(count-1), so the
     * layout must define those ids for every index.
     */
    protected int getItemCount() {
        return 2;
    }

    /**
     * Serves both to list this provider's widget ids and as the explicit component of every click
     * intent, so taps come back to this class's onReceive.
     */
    protected Class<?> getTargetClass() {
        return IpcAppWidgetProvider3X4.class;
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onEnabled(Context context) {
        Logger.debug(getLogTag(), "onEnabled");
        super.onEnabled(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        AppWidgetManager appWidgetManager = AppWidgetManager
                .getInstance(context);
        Logger.debug(getLogTag(), "onReceive : " + intent.getAction());
        // The enabled action needs no work here; super.onReceive at the end still dispatches it to
        // onEnabled.
        if (action.equals(AppWidgetManager.ACTION_APPWIDGET_ENABLED)) {

        } else if (action.startsWith("com.sn.vhome.appwidget.CLICK_IPC_PLAY")) {

            // Matched by prefix because bindItem appends the slot index to the action. did and
            // subDid come from the tapped slot's extras, and nid is looked up from did.
            initNexusService();
            String subDid = intent.getStringExtra(IntentKey.subDid.getKey5());
            String did = intent.getStringExtra(IntentKey.did.getKey5());

            String nid = DeviceDataManager.getInstance(context)
                .getDeviceAddress(did);

            DeviceInfo2 dev = DeviceDataManager.getInstance(context).findDevice(did, subDid);
            if (dev != null) {
                // Any player that is already open is finished first, so only the newly started
                // IpcPlayer remains playing.
                boolean isContinue = AppManager.getInstance().isPlayerRunning();

                Logger.debug(TAG, "ACTION_CLICK: isContinue=" + isContinue);

                if (isContinue) {
                    AppManager.getInstance().finishPlayerActivities();
                }

                Intent intent1 = new Intent(context, IpcPlayer.class);
                intent1.putExtra(IntentKey.did.getKey5(), did);
                intent1.putExtra(IntentKey.nid.getKey5(), nid);
                intent1.putExtra(IntentKey.subDid.getKey5(), dev.getSubDid());
                intent1.putExtra(IntentKey.name.getKey5(), dev.getDisplayText());
                intent1.putExtra(IntentKey.type.getKey5(), dev.getDeviceType());
                intent1.putExtra(IntentKey.isPlay.getKey5(), true);
                // NEW_TASK is required because a broadcast receiver's context is not an Activity.
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent1);
            }
        } else if (action.startsWith("com.sn.vhome.appwidget.CLICK_IPC_CLOSE")) {

            // Close and alarm differ only in the mode. A ChannelSettings for this subDid is sent
            // with RecordMode.None here and with RecordMode.Alarm below. With no service bound,
            // the tap is dropped.
            initNexusService();
            String subDid = intent.getStringExtra(IntentKey.subDid.getKey5());
            String did = intent.getStringExtra(IntentKey.did.getKey5());
            String nid = DeviceDataManager.getInstance(context)
                    .getDeviceAddress(did);

            ChannelSettings channel = new ChannelSettings();
            channel.setMode(RecordMode.None);
            channel.setSubDid(subDid);
            if (nexusService != null) {
                nexusService.setRecordMode(nid, did, channel);
            }
        } else if (action.startsWith("com.sn.vhome.appwidget.CLICK_IPC_ALARM")) {

            initNexusService();
            String subDid = intent.getStringExtra(IntentKey.subDid.getKey5());
            String did = intent.getStringExtra(IntentKey.did.getKey5());
            String nid = DeviceDataManager.getInstance(context)
                    .getDeviceAddress(did);

            ChannelSettings channel = new ChannelSettings();
            channel.setMode(RecordMode.Alarm);
            channel.setSubDid(subDid);
            if (nexusService != null) {
                nexusService.setRecordMode(nid, did, channel);
            }
        } else if (action.equals("com.sn.vhome.appwidget.UPDATE_IPC_VALUE")) {
            // Both update actions rebuild every instance of this provider through onUpdate, which
            // fetches fresh cache data.
            int[] appWidgetIds = appWidgetManager
                    .getAppWidgetIds(new ComponentName(context, getTargetClass()));
            Logger.debug(getLogTag(), "notifyAppWidgetViewValueChanged=" + (appWidgetIds != null ? appWidgetIds.length : "null"));
            onUpdate(context, appWidgetManager, appWidgetIds);
        } else if (action.equals("com.sn.vhome.appwidget.UPDATE_IPC_SIZE")) {
            int[] appWidgetIds = appWidgetManager
                    .getAppWidgetIds(new ComponentName(context, getTargetClass()));
            Logger.debug(getLogTag(), "notifyAppWidgetViewDataChanged=" + (appWidgetIds != null ? appWidgetIds.length : "null"));
            onUpdate(context, appWidgetManager, appWidgetIds);
        }else if (action.equals("com.sn.vhome.appwidget.IPC_START_APP")) {
            // Sent by the no_data view when the widget has nothing to show.
            AppManager.getInstance().bringToFront(context);
        }
        // Always called last, so the standard widget broadcasts still reach onUpdate, onDeleted
        // and onEnabled through AppWidgetProvider's dispatch.
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        Logger.debug(getLogTag(), "onUpdate....." + (appWidgetIds != null ? appWidgetIds.length : "null"));
        initNexusService();
        // The list stays empty unless a service is bound and the user is logged in. In that case
        // every slot is hidden and the no_data view appears.
        List<String> updateData = new ArrayList<>();
        if (nexusService != null && VhomeApplication.getInstance().isLoggedIn()) {
            // Each entry is a JSON string carrying did and subdid, which bindItem parses.
            updateData.addAll(nexusService.getCacheData(CacheType.ipc));
            Logger.debug(getLogTag(), "updateData size=" + updateData.size());
        } else {
            Logger.debug(getLogTag(), "updateData clear");
        }

        // The same list is applied to every instance, so all widgets of this provider show the
        // same cameras.
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId, updateData);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    //update one widget instance and all of its items
    private void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId, List<String> configs) {
        int updateSize = configs.size();
        Logger.debug(getLogTag(), "update : " + appWidgetId + ",config size=" + updateSize + ",max=" + getItemCount());
        // A fresh RemoteViews is built each time and pushed whole by updateAppWidget, so every
        // slot and the no_data view must be set on every pass.
        RemoteViews remoteView = new RemoteViews(context.getPackageName(),
                getLayoutId());
        for (int i = 0; i < getItemCount(); i++) {
            // Slots past the end of the list get null and are hidden. For example, with one entry
            // and two slots, slot 0 is filled and slot 1 is hidden; with three entries, the third
            // is never shown.
            String deviceInfo = i < updateSize ? configs.get(i) : null;
            Logger.debug(getLogTag(), "i=" + i + ",config=" + deviceInfo + ",size=" + updateSize);
            // View ids are resolved by name with the slot index appended, such as item_image0 or
            // item_close1.
            int imageId = ResourceUtils.getViewId(context, "item_image" + i);
            int layoutId = ResourceUtils.getViewId(context, "item_content" + i);
            int operationBarId = ResourceUtils.getViewId(context,
                    "item_op" + i);
            int closeId = ResourceUtils.getViewId(context, "item_close" + i);
            int alarmId = ResourceUtils.getViewId(context, "item_alarm" + i);
            Logger.debug(getLogTag(), "findId imageId=" + imageId + ",layoutId=" + layoutId + ",opId=" + operationBarId + ",closeId=" + closeId + ",alarmId=" + alarmId);
            bindItem(context, i, remoteView, imageId, layoutId, operationBarId,
                    closeId, alarmId, deviceInfo);
        }
        if (updateSize == 0) {
            remoteView.setViewVisibility(R.id.no_data, View.VISIBLE);
            Intent intent = new Intent();
            intent.setClass(context, getTargetClass());
            intent.setAction("com.sn.vhome.appwidget.IPC_START_APP");
            intent.addCategory(Intent.CATEGORY_ALTERNATIVE);
            // The request code is the clock truncated to int. FLAG_UPDATE_CURRENT replaces the
            // extras of any matching PendingIntent already held.
            remoteView.setOnClickPendingIntent(
                    R.id.no_data,
                    PendingIntent
                            .getBroadcast(context,
                                    (int) System.currentTimeMillis(),
                                    intent,
                                    PendingIntent.FLAG_UPDATE_CURRENT));
        } else {
            remoteView.setViewVisibility(R.id.no_data, View.GONE);
        }
        appWidgetManager.updateAppWidget(appWidgetId, remoteView);
    }

    private boolean bindItem(Context context, int index,
                             RemoteViews remoteView, int imageId, int layoutId,
                             int operationBarId, int closeId, int alarmId, String deviceInfo) {
        // Empty slots use INVISIBLE rather than GONE, so they keep their space in the layout.
        boolean isEmpty = deviceInfo == null;
        if (isEmpty) {
            remoteView.setViewVisibility(layoutId, View.INVISIBLE);
            remoteView.setViewVisibility(operationBarId, View.INVISIBLE);
        } else {
            remoteView.setViewVisibility(layoutId, View.VISIBLE);
            remoteView.setViewVisibility(operationBarId, View.VISIBLE);

            try {
                // getString throws JSONException when a key is missing. The catch then leaves the
                // slot visible but without a new thumbnail or click handlers.
                JSONObject json = new JSONObject(deviceInfo);
                String did = json.getString(JsonKey.did.toString());
                String subdid = json.getString(JsonKey.subdid.toString());
                if (did == null || subdid == null)
                    return true;

                // The image is set to null when no service is bound or no thumb path exists, so
                // the slot shows no picture instead of a missing file.
                if (nexusService != null) {
                    String thumbRecord = nexusService.getThumbPath(did, subdid);
                    remoteView
                            .setImageViewBitmap(
                                    imageId,
                                    thumbRecord != null ? BitmapUtils
                                            .loadBitmap(thumbRecord, 256 * 1024) : null);
                }else{
                    remoteView.setImageViewBitmap(imageId,null);
                }

                Intent onClickIntent = new Intent();
                onClickIntent.setClass(context, getTargetClass());
                // Appending the index makes each slot's action distinct. PendingIntent matching
                // ignores extras, so without the index the slots would share one intent and its
                // did and subdid. Distinct names also keep play, close and alarm apart when their
                // clock-based request codes coincide.
                onClickIntent.setAction("com.sn.vhome.appwidget.CLICK_IPC_PLAY" + index);
                onClickIntent.addCategory(Intent.CATEGORY_ALTERNATIVE);
                onClickIntent.putExtra(IntentKey.did.getKey5(), did);
                onClickIntent.putExtra(IntentKey.subDid.getKey5(), subdid);
                remoteView.setOnClickPendingIntent(
                        layoutId,
                        PendingIntent.getBroadcast(context,
                                (int) System.currentTimeMillis(), onClickIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT));

                Intent closeClick = new Intent();
                closeClick.setClass(context, getTargetClass());
                closeClick.setAction("com.sn.vhome.appwidget.CLICK_IPC_CLOSE" + index);
                closeClick.addCategory(Intent.CATEGORY_ALTERNATIVE);
                closeClick.putExtra(IntentKey.did.getKey5(), did);
                closeClick.putExtra(IntentKey.subDid.getKey5(), subdid);
                remoteView.setOnClickPendingIntent(
                        closeId,
                        PendingIntent.getBroadcast(context,
                                (int) System.currentTimeMillis(), closeClick,
                                PendingIntent.FLAG_UPDATE_CURRENT));

                Intent alarmClick = new Intent();
                alarmClick.setClass(context, getTargetClass());
                alarmClick.setAction("com.sn.vhome.appwidget.CLICK_IPC_ALARM" + index);
                alarmClick.addCategory(Intent.CATEGORY_ALTERNATIVE);
                alarmClick.putExtra(IntentKey.did.getKey5(), did);
                alarmClick.putExtra(IntentKey.subDid.getKey5(), subdid);
                remoteView
                        .setOnClickPendingIntent(
                                alarmId,
                                PendingIntent.getBroadcast(
                                        context,
                                        (int) System.currentTimeMillis(),
                                        alarmClick,
                                        PendingIntent.FLAG_UPDATE_CURRENT));

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // True for a filled slot and false for an empty one.
        return !isEmpty;
    }

    private void initNexusService() {
        // Re-read before each use because the service binds asynchronously and the system creates
        // a new receiver for each broadcast, so the field holds nothing from an earlier one.
        nexusService = VhomeApplication.getInstance().getNexucService();
    }
}
