/*
 * Builds and sends table-based HTTP queries for a home device, parses their JSON replies into
 * sensors, linkages, schedules and slots, and starts one background task per remote operation. The
 * single shared instance keeps the first Context it is given, a dispatcher for reporting failures,
 * and preferences that supply the XMPP service name. getJid turns the XMPP username and that
 * service name into the nid that every request begins with, and requests stop with an
 * HttpException when it is missing. getStatusMapWithFilter flattens a reply into a string map, and
 * parseTasks and parseSlots then read one table entry of that map as a JSON array. Public
 * operation methods check their argument map where there is one, report a localized failure at
 * once when it is null, and otherwise hand themselves to a new task on a new thread.
 */
package com.sn.vhome.constants;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.sn.vhome.R;
import com.sn.vhome.data.HttpException;
import com.sn.vhome.data.HttpRequester;
import com.sn.vhome.model.DeviceProperties;
import com.sn.vhome.model.Schedule;
import com.sn.vhome.model.chat.ActionCallback;
import com.sn.vhome.model.sensor.SensorDevice;
import com.sn.vhome.model.sensor.SensorLinkage;
import com.sn.vhome.service.callback.CallbackDispatcher;
import com.sn.vhome.service.callback.MessageDispatcher;
import com.sn.vhome.utils.LogUtils;
import com.sn.vhome.utils.PreferenceUtils;
import com.sn.vhome.connection.XmppManager;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeController implements ActionCallback {

    /**
     * Used as the log tag in parseTasks and createId.
     */
    static final String TAG = HomeController.class.getCanonicalName();

    /**
     * Set once by getInstance and never cleared, so every caller shares the same controller and
     * the same Context.
     */
    private static HomeController instance;

    /**
     * Read only by getJid, for the "XMPP_SERVICE_NAME" entry.
     */
    private SharedPreferences prefs;

    /**
     * Receives the failure callbacks that the operation methods raise on the caller's own thread
     * before any task is started.
     */
    CallbackDispatcher commandHandler;

    /**
     * The Context from the first getInstance call; it supplies failure strings, the XmppManager
     * lookup and each HttpRequester.
     */
    Context context;

    /**
     * Registers with the message dispatcher as soon as the instance exists, which is why
     * onComplete below must be implemented, even though it is empty.
     */
    private HomeController(Context context) {
        this.context = context;

        MessageDispatcher.getInstance().register(this);

        commandHandler = CallbackDispatcher.getInstance();
        prefs = PreferenceUtils.getPreferences("nexuc_preferences");

    }

    // time still left of a 5 second wait, never negative
    long remainingDelay(long elapsed){
        // For example, 1200 ms elapsed leaves 3800 ms, while 7000 ms elapsed gives -2000, which is
        // clamped to 0.
        long delay = 5000 - elapsed;
        return delay<=0?0:delay;
    }

    /**
     * The check and assignment are not synchronized, and once an instance exists the context
     * argument is ignored.
     */
    public static HomeController getInstance(Context context) {
        if (instance == null) {
            instance = new HomeController(context);
        }
        return instance;
    }

    /**
     * Copies only the keys that are present, so any absent field keeps the value a new
     * SensorDevice starts with. The sensor ID key feeds the device name and the sensor name key
     * feeds the product ID, and the name is URL-decoded as UTF-8 first.
     */
    SensorDevice parseSensor(JSONObject response)
            throws UnsupportedEncodingException, JSONException {
        SensorDevice sensor = new SensorDevice();
        if (response.has(SensorKey.swSensorID.getValue())) {
            sensor.setDeviceName(response.getString(SensorKey.swSensorID
                    .getValue()));
        }
        if (response.has(SensorKey.swSensorDeviceType.getValue())) {
            sensor.setSensorTypeByName(response
                    .getString(SensorKey.swSensorDeviceType.getValue()));
        }
        if (response.has(SensorKey.swSensorDefence.getValue())) {
            sensor.setStatusByName(response.getString(SensorKey.swSensorDefence
                    .getValue()));
        }
        if (response.has(SensorKey.swSensorName.getValue())) {
            String sensorName = URLDecoder.decode(
                    response.getString(SensorKey.swSensorName.getValue()),
                    "UTF-8");
            sensor.setProductId(sensorName);
        }
        if (response.has(SensorKey.swSensorValue.getValue())) {
            sensor.setValue(response.getString(SensorKey.swSensorValue
                    .getValue()));
        }
        if (response.has(SensorKey.SwSensorWire.getValue())) {
            sensor.setWiringByName(response.getString(SensorKey.SwSensorWire.getValue()));
        }
        return sensor;
    }

    /**
     * Like parseSensor, only keys that are present are copied. The options, actions and link name
     * are URL-decoded as UTF-8, and the link name becomes the alias while the link ID becomes the
     * name.
     */
    final SensorLinkage parseLink(JSONObject response)
            throws UnsupportedEncodingException, JSONException {
        SensorLinkage link = new SensorLinkage();
        if (response.has(LinkageKey.swLinkID.getValue())) {
            // The link ID is stored as the name and the sensor ID as the scene ID; the setters are
            // used as they stand.
            link.setName(response.getString(LinkageKey.swLinkID.getValue()));
        }
        if (response.has(LinkageKey.swSensorID.getValue())) {
            link.setSceneId(response.getString(LinkageKey.swSensorID.getValue()));
        }
        if (response.has(LinkageKey.swLinkOptions.getValue())) {
            link.setOptions(URLDecoder.decode(response.getString(LinkageKey.swLinkOptions.getValue()), "UTF-8"));
        }
        if (response.has(LinkageKey.swLinkActions.getValue())) {
            link.setLinkActions(URLDecoder.decode(response.getString(LinkageKey.swLinkActions.getValue()), "UTF-8"));
        }
        if (response.has(LinkageKey.swLinkName.getValue())) {
            String linkName = response.getString(LinkageKey.swLinkName.getValue());
            link.setAlias(URLDecoder.decode(linkName, "UTF-8"));
        }
        return link;
    }

    /**
     * Returns null when the XMPP username is null or empty. Otherwise it returns
     * "username@service", and the part after "@" comes from preferences and defaults to an empty
     * string when that entry is not stored.
     */
    final String getJid() {
        String uid = XmppManager.getInstance(context).getXmppUsername();
        if (uid == null || "".equals(uid)) {
            return null;
        }
        return uid + "@" + prefs.getString("XMPP_SERVICE_NAME", "");
    }

    /**
     * Reads the JSON array stored under tableName and builds one Schedule per element. Each
     * element's values are first copied into a string map, using getString, so numbers become
     * their text.
     */
    ArrayList<Schedule> parseTasks(String tableName, Map<String, String> tableMap, String taskId) throws JSONException {
        ArrayList<Schedule> taskList = new ArrayList<Schedule>();

        // parse map to tasks
        String responseTable = tableMap.get(tableName);
        JSONArray array = new JSONArray(responseTable);

        for (int i = 0; i < array.length(); i++) {
            Schedule task = new Schedule();
            Map<String, String> parameterMap = new HashMap<String, String>();
            JSONObject jsonObject = array.getJSONObject(i);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = jsonObject.getString(key);
                parameterMap.put(key, value);
            }

            if (parameterMap.containsKey(TaskKey.swTaskID.getValue())) {
                task.setId(parameterMap.get(TaskKey.swTaskID.getValue()));
            }
            if (parameterMap.containsKey(TaskKey.swTaskType.getValue())) {
                task.setType(parameterMap.get(TaskKey.swTaskType.getValue()));
                // The type is removed from the map so that the loop below sees only the name,
                // repeat and control-point keys, along with the ID, which it ignores.
                parameterMap.remove(TaskKey.swTaskType.getValue());
            }

            if (task.getType() != null) {// parse the extra info
                for (String key : parameterMap.keySet()) {
                    String value = parameterMap.get(key);
                    // Every remaining key and value pair is written to the log at error level.
                    LogUtils.error(TAG, "mapkey= " + key + " v= " + value + " v_coded=" + value);
                    if (key.equals(TaskKey.swTaskName.getValue()) && value != null) {
                        task.setName(value);
                    } else if (key.equals(TaskKey.swRepeat.getValue()) && value != null) {
                        task.setRepeat(value);
                    } else if (key.equals(TaskKey.swControlPointList.getValue()) && value != null) {
                        task.setExtra(value);
                    }
                }
            }
            // the requested task alone, else all complete tasks
            if (taskId != null && taskId.equals(task.getId())) { // get one task
                taskList.clear();
                taskList.add(task);
                break;
            }
            // Without a match, only tasks that have both an ID and a type are kept.
            if (task.getId() != null && task.getType() != null) {
                taskList.add(task);
            }
        }

        return taskList;
    }

    /**
     * Appends the lowercased device type and a random number from 0 to 99999 to the local part
     * derived from getJid. For example, type "Plug" and draw 42 give "<local part>plug-42". A null
     * deviceType throws, and two calls can draw the same number.
     */
    public String createId(String deviceType) {
        String random = String.valueOf(new Random().nextInt(100000));
        String localPart = "" + com.sn.vhome.model.message.JidUtils.toJid(getJid());
        String ret = (localPart) + deviceType.toLowerCase() + "-" + random;

        LogUtils.info(TAG, "create Id is " + ret);
        return ret;
    }

    /**
     * Posts a form-style body to url and returns the reply text. The body has the form
     * "nid=<jid>&table=<table>&type=<type>", followed by one "&key=value" per map entry in the
     * map's iteration order, with values appended as given.
     */
    public StringBuilder sendRequest(String table, String type, String url,
                                     Map<String, String> parameterMap) throws PackageManager.NameNotFoundException,
            HttpException, IOException {
        String nid = getJid();
        // Without a local identity no request is sent; the failure carries the requester's
        // local-nid error code.
        if (nid == null || "".equals(nid)) {
            throw new HttpException("local_nid_irregular", HttpRequester.localNidErrorCode);
        }

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("nid=" + nid);
        stringBuilder.append("&table=" + table);
        stringBuilder.append("&type=" + type);
        if (parameterMap != null) {
            for (String key : parameterMap.keySet()) {
                stringBuilder.append("&" + key + "=" + parameterMap.get(key));
            }
        }
        return new HttpRequester(context).postQuery(url,
                stringBuilder.toString());
    }

    /**
     * Reads the JSON array under tableName and maps each known key onto a DeviceProperties setter,
     * matching the keys by equality. Unknown keys are skipped.
     */
    protected List<DeviceProperties> parseSlots(String tableName,
                                                Map<String, String> tableMap, String slotId) throws JSONException {
        List<DeviceProperties> slots = new ArrayList<DeviceProperties>();
        // parse map to slots
        String responseTable = tableMap.get(tableName);
        JSONArray array = new JSONArray(responseTable);

        for (int i = 0; i < array.length(); i++) {
            DeviceProperties slot = new DeviceProperties();
            JSONObject jsonObject = array.getJSONObject(i);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = jsonObject.getString(key);
                if (SlotKey.swSlotID.getValue().equals(key)) {
                    slot.setPrivId(value);
                } else if (SlotKey.swSlotName.getValue().equals(key)) {
                    slot.setDeviceId(value);
                } else if (SlotKey.swSlotAppliance.getValue().equals(key)) {
                    slot.setDeviceClass(value);
                } else if (SlotKey.swSlotStatus.getValue().equals(key)) {
                    slot.setAbstractText(value);
                } else if (SlotKey.swSlotVoltage.getValue().equals(key)) {
                    slot.setGwPrv(value);
                } else if (SlotKey.swSlotCurrent.getValue().equals(key)) {
                    slot.setExpression(value);
                } else if (SlotKey.swSlotKVA.getValue().equals(key)) {
                    slot.setPassword(value);
                } else if (SlotKey.swSlotID.getValue().equals(key)) {
                    slot.setAes(value);
                } else if (SlotKey.swTaskExecutionTime.getValue().equals(key)) {
                    slot.setExtra(value);
                }
            }// end one slot info
            // A slot whose private ID equals slotId is returned alone. Unlike parseTasks, every
            // other slot is kept without any completeness check.
            if (slotId != null && slotId.equals(slot.getPrivId())) { // get one slot
                slots.clear();
                slots.add(slot);
                break;
            }
            slots.add(slot);
        }// end all slot info
        return slots;
    }

    /**
     * Returns at once, and the work runs on a new thread. This method and the other starters below
     * keep no reference to the thread they start.
     */
    public void startTaskThread(String tag, String encryptString) {
        Thread thread = new Thread(new GetWlanConfTask(this, encryptString, tag));
        thread.start();
    }

    public void startSlotThread(String tag, String jid, String token) {
        Thread thread = new Thread(
                new ApConfigTask(this, jid, token, tag));
        thread.start();
    }

    public void addLinkage(String jid, String tag, String token, SensorLinkage sensorLinkage) {
        Thread thread = new Thread(
                new AddLinkageTask(this, sensorLinkage, token, jid, tag));
        thread.start();
    }

    public void getSensorList(String jid, String tag, String token, String deviceId) {
        Thread thread = new Thread(
                new GetSensorListTask(this, deviceId, jid, token, tag));
        thread.start();
    }

    public void addSensor(String jid, String tag, String token, String deviceId, SensorType deviceType, NetworkType networkType) {
        Thread thread = new Thread(
                new AddSensorTask(this, deviceType, token, jid, tag, networkType, deviceId));
        thread.start();
    }

    public void setSensorDefence(String jid, String tag, String token,
                                 String sensorId, OnOffState onOffState) {
        Thread thread = new Thread(
                new SetSensorDefenceTask(this, sensorId, token, onOffState, jid, tag));
        thread.start();
    }

    public void getLinkageList(String jid, String tag,
                               String token, String linkageId, String sensorId) {
        Thread thread = new Thread(
                new GetLinkageListTask(this, token, jid, tag, linkageId, sensorId));
        thread.start();
    }

    public void setSensorInfo(String jid, String tag, String token, String deviceId, String newName, SensorType newType) {
        Thread thread = new Thread(new SetSensorInfoTask(this, deviceId, token, newName, newType, jid, tag));
        thread.start();
    }

    // a null taskId means the slot task is being removed
    public void setSlotTask(String jid, String tag, String taskId, String token, Map<String, String> parasMap) {
        // When both parasMap and taskId are null, two failure callbacks are raised:
        // onRemoveSlotTaskFailed with the remove text and then onSetSlotTaskFailed with that same
        // text.
        if (parasMap == null) {
            String error;
            if (taskId == null) {
                error = context.getString(R.string.ns_rmv_slot_task_failure);
                commandHandler.onRemoveSlotTaskFailed(jid, tag, error);
            } else {
                error = context.getString(R.string.ns_set_slot_task_failure);
            }
            commandHandler.onSetSlotTaskFailed(jid, tag, error);
            return;
        }
        Thread thread = new Thread(new UpdateSlotTask(this, parasMap, token, taskId, jid, tag));
        thread.start();
    }

    public void setApClientConf(String jid, String tag, Map<String, String> parasMap) {
        // A null map is reported through notifyPair with the AP-client failure text, and no task
        // starts.
        if (parasMap == null) {
            commandHandler.notifyPair(jid, context.getString(R.string.ns_set_apclient_failure));
            return;
        }
        Thread thread = new Thread(new SetApClientConfTask(this, parasMap, tag, jid));
        thread.start();
    }

    public void fetchApClientConfig(String jid, String tag, boolean showProgressDialog) {
        Thread thread = new Thread(new FetchApClientConfigTask(this, showProgressDialog, tag, jid));
        thread.start();
    }

    public void getWebConf(String jid, String tag) {
        Thread thread = new Thread(new GetWebConfTask(this, tag, jid));
        thread.start();
    }

    public void getSlots(String jid, String tag, String slotId) {
        Thread thread = new Thread(
                new GetSlotsTask(this, tag, slotId, jid));
        thread.start();
    }

    public void setLinkage(String jid, String tag, String token, SensorLinkage sensorLinkage) {
        Thread thread = new Thread(new SetLinkageTask(this, sensorLinkage, token, jid, tag));
        thread.start();
    }

    public void deleteSensor(String jid, String tag, String token, String sensorId) {
        Thread thread = new Thread(
                new DeleteSensorTask(this, sensorId, token, jid, tag));
        thread.start();
    }

    public void setSlotInfo(String jid, String tag, String token, Map<String, String> parasMap) {
        // A null map fails immediately and no thread is created.
        if (parasMap == null) {
            commandHandler.onSetSlotInfoFailed(jid, tag, context.getString(R.string.ns_set_slot_info_failure));
            return;
        }
        Thread thread = new Thread(new SetSlotInfoTask(this, parasMap, token, jid, tag));
        thread.start();
    }

    public void setWlanConf(String jid, String tag, Map<String, String> parasMap) {
        // A null map is reported through notifyPairChanged rather than a slot-style callback.
        if (parasMap == null) {
            commandHandler.notifyPairChanged(jid, context.getString(R.string.ns_set_wlan_failure));
            return;
        }
        Thread thread = new Thread(new SetWlanConfTask(this, parasMap, tag, jid));
        thread.start();
    }

    public void getDeviceInfoMap(String jid, String tag) {
        Thread thread = new Thread(new GetDeviceInfoMapTask(this, tag, jid));
        thread.start();
    }

    public void getTask(String jid, String taskId, String category) {
        // A null taskId or one that is only whitespace, such as "  ", fails immediately and the
        // task is never started.
        if (taskId == null || taskId.trim().length() == 0) {
            String msg = context.getString(R.string.ns_get_task_failure);
            commandHandler.onGetTaskFailed(jid, taskId, msg);
            return;
        }
        Thread thread = new Thread(new GetTaskTask(this, taskId, category, jid));
        thread.start();
    }

    public void deleteLinkage(String jid, String tag, String token, String linkgId) {
        Thread thread = new Thread(new DeleteLinkageTask(this, linkgId, token, jid, tag));
        thread.start();
    }

    public void setSlotStatus(String jid, String tag, String token,
                              Map<String, String> parasMap) {
        if (parasMap == null) {
            // Without the map there is no status to name, so the off failure is told.
            commandHandler.onSetSlotStatusFailed(jid, tag, context.getString(R.string.ns_set_slot_status_off_failure));
            return;
        }
        Thread thread = new Thread(new SetSlotStatusTask(this, token, parasMap, jid, tag));
        thread.start();
    }

    public void setWebConf(String jid, String tag, Map<String, String> parasMap) {
        // A null map is reported through notifyPairCleared with the web-key failure text.
        if (parasMap == null) {
            commandHandler.notifyPairCleared(jid, context.getString(R.string.ns_set_webkey_failure));
            return;
        }
        Thread thread = new Thread(new SetWebConfTask(this, tag, parasMap, jid));
        thread.start();
    }

    /**
     * Same as the filtered form below, but with no extra parameters added to the query.
     */
    public Map<String, String> getStatusMap(String table, String token)
            throws PackageManager.NameNotFoundException, HttpException, IOException, JSONException {
        return getStatusMapWithFilter(table, token, (Map<String, String>) null);
    }

    /**
     * The token argument serves as the URL that is posted to, and the type is fixed to "get". The
     * reply must be a JSON object that contains the table key, or an HttpException is thrown.
     */
    public Map<String, String> getStatusMapWithFilter(String table, String token, Map<String, String> parasMap)
            throws PackageManager.NameNotFoundException, HttpException, IOException, JSONException {
        String nid = getJid();
        if (nid == null || "".equals(nid)) {
            throw new HttpException("local_nid_irregular", HttpRequester.localNidErrorCode);
        }

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("nid=" + nid);
        stringBuilder.append("&table=" + table);
        stringBuilder.append("&type=get");
        if (parasMap != null) {
            for (Map.Entry<String, String> entry : parasMap.entrySet()) {
                stringBuilder.append("&").append(entry.getKey()).append("=").append(entry.getValue());
            }
        }
        StringBuilder stringBuffer = new HttpRequester(context).postQuery(token,
                stringBuilder.toString());

        Map<String, String> tableMap = new HashMap<String, String>();
        JSONObject object = new JSONObject(stringBuffer.toString());

        if (!object.has(table)) {
            throw new HttpException();
        }

        // one key: the table's own entries; more keys: every top-level entry
        int count = 0;
        {
            Iterator<String> iterator = object.keys();
            while (iterator.hasNext()) {
                count++;
                iterator.next();
            }
        }

        // When the table is the only key, an object value is flattened into its own entries. For
        // example, {"t":{"a":1}} becomes {"a":"1"}. An array value is kept whole as JSON text
        // under the table name, which is the form parseTasks and parseSlots read. Any other value
        // type leaves the map empty.
        if (count == 1) {
            Object obj = object.get(table);
            if (obj instanceof JSONObject) {
                JSONObject subObject = object.getJSONObject(table);
                Iterator<String> iterator = subObject.keys();
                tableMap.clear();
                while (iterator.hasNext()) {
                    String innerKey = iterator.next();
                    String innerValue = subObject.getString(innerKey);
                    tableMap.put(innerKey, innerValue);
                }
            } else if (obj instanceof JSONArray) {
                tableMap.put(table, object.get(table).toString());
            }

        } else if (count > 1) {
            // With more than one key, each top-level value is stored as its JSON text. The table's
            // array therefore still sits under the table's name.
            Iterator<String> iterator = object.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = object.get(key).toString();
                tableMap.put(key, value);
            }
        } else {
            throw new HttpException(stringBuffer.toString());
        }
        return tableMap;
    }

    public void getRunningTask(String jid, String tag, String category) {
        // Only a null tag is rejected here; the category is passed to the task without any check.
        if (tag == null) {
            String msg = context.getString(R.string.ns_get_running_task_failure);
            commandHandler.onGetRunningTaskFailed(jid, tag, msg);
            return;
        }
        Thread thread = new Thread(new GetRunningTaskTask(this, tag, category, jid));
        thread.start();
    }

    public void setTask(String jid, String tag, String token, Map<String, String> parasMap) {
        // A null map fails immediately with the set-task failure text.
        if (parasMap == null) {
            commandHandler.onSetTaskFailed(jid, tag, context.getString(R.string.ns_set_task_failure));
            return;
        }
        Thread thread = new Thread(
                new SetTaskTask(this, parasMap, token, jid, tag));
        thread.start();

    }

    /**
     * The same as sendRequest with the type fixed to "set", where token is the URL that is posted
     * to.
     */
    public StringBuilder buildSetRequest(String table, String token,
                                         Map<String, String> parasMap) throws PackageManager.NameNotFoundException,
            HttpException, IOException {
        return sendRequest(table, "set", token,
                parasMap);
    }

    /**
     * Starts the fetch without any argument checks; a null category or jid is passed straight to
     * the task.
     */
    public void getTasks(String jid, String category) {
        Thread thread = new Thread(
                new GetTasksTask(this, category, jid));
        thread.start();
    }

    public void deleteTask(String jid, String taskId, String category) {
        Thread thread = new Thread(
                new DeleteTaskTask(this, taskId, category, jid));
        thread.start();
    }

    public void addTask(String jid, String tag, String token,
                        Map<String, String> parasMap) {
        // This failure callback takes only the jid, so the tag is not reported.
        if (parasMap == null) {
            commandHandler.onAddTaskFailed(jid, context.getString(R.string.ns_add_task_failure));
            return;
        }
        Thread thread = new Thread(
                new AddTaskTask(this, parasMap, token, jid, tag));
        thread.start();
    }

    @Override
    public void onComplete() {
    }

    public void getDeviceInfo(String jid, String tag, String token) {
        Thread thread = new Thread(
                new GetDeviceInfoTask(this, token, jid, tag));
        thread.start();
    }

    public void setName(String jid, String tag, Map<String, String> parasMap) {
        // A null map reports onSetNameFailed, and the tag is not included in it.
        if (parasMap == null) {
            commandHandler.onSetNameFailed(jid, context.getString(R.string.ns_set_name_failure));
            return;
        }
        Thread thread = new Thread(new SetDeviceInfoTask(this, parasMap, tag, jid));
        thread.start();
    }

    /**
     * With a map present, SetDeviceInfoTask-style handling runs on a new thread through
     * SetLedStatusTask, which receives the tag before the map.
     */
    public void setLedStatus(String jid, String tag, Map<String, String> parasMap) {
        if (parasMap == null) {
            // Without the map there is no value to name, so the off failure is told.
            commandHandler.onSetLedFailed(jid, context.getString(R.string.ns_set_led_off_failure));
            return;
        }
        Thread thread = new Thread(new SetLedStatusTask(this, tag, parasMap, jid));
        thread.start();
    }


}
