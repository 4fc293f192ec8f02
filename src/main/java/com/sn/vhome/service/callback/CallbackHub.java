/*
 * Holds one list per listener interface and sends each event to every object in the matching list,
 * on the caller's thread and in registration order. Objects join through register and leave
 * through unregister; addListener and removeListener only delegate to those two. An object that
 * implements several interfaces joins every matching list and receives each kind of event. The hub
 * is a lazily created process-wide singleton, and its lists are plain ArrayLists, so registering
 * or unregistering inside a callback while a loop is running throws
 * ConcurrentModificationException.
 */
package com.sn.vhome.service.callback;

import android.net.wifi.WifiInfo;

import com.sn.client.ServerAddress;
import com.sn.vhome.model.banner.BannerItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Keeps the registered service callbacks and dispatches events to them.
 */
public class CallbackHub {

    /**
     * The single shared hub, created by the first getInstance call.
     */
    private static CallbackHub instance = null;

    /**
     * Each list holds the listeners of one interface, and its order of entry is the order of
     * delivery.
     */
    private List<ConnectionCallback> connectionCallbacks = new ArrayList<ConnectionCallback>();
    private List<StatusCallback>  statusCallbacks = new ArrayList<StatusCallback>();
    private List<ActionMarker> eventMarkers = new ArrayList<ActionMarker>();
    private List<MessageCallback> messageCallbacks = new ArrayList<MessageCallback>();
    private List<EventTag> miscCallbacks = new ArrayList<EventTag>();

    private List<EventMarker> markerCallbacks = new ArrayList<EventMarker>();
    private List<AccountCallback> accountCallbacks = new ArrayList<AccountCallback>();
    private List<DeviceStatusCallback> deviceStatusCallbacks = new ArrayList<DeviceStatusCallback>();
    private List<DataCallback> dataCallbacks = new ArrayList<DataCallback>();

    private List<ControlCallback> controlCallbacks = new ArrayList<ControlCallback>();
    private List<DeviceListCallback> deviceListCallbacks = new ArrayList<DeviceListCallback>();

    private List<DataMarker> dataMarkers = new ArrayList<DataMarker>();
    private List<WifiCallback> wifiCallbacks = new ArrayList<WifiCallback>();
    private List<ProgressCallback> progressCallbacks = new ArrayList<ProgressCallback>();
    private List<RefreshCallback>  refreshCallbacks = new ArrayList<RefreshCallback>();
    private List<ShareCallback> shareCallbacks  = new ArrayList<ShareCallback>();

    private List<ModifyCallback> modifyCallbacks = new ArrayList<ModifyCallback>();

    /**
     * Private, so getInstance is the only way to get a hub.
     */
    private CallbackHub() {
    }

    /**
     * Creates the hub on the first call and returns that same object on every later call.
     */
    public static CallbackHub getInstance() {
        if(instance == null) {
            instance = new CallbackHub();
        }
        return instance;
    }

    /**
     * Calls onShared on every share listener. With no listeners registered it does nothing.
     */
    public void notifyShared(BannerItem info, String msg) {
        for (ShareCallback callback : shareCallbacks) {
            callback.onShared(info, msg);
        }
    }

    /**
     * Each interface is tested on its own, so an object implementing both ConnectionCallback and
     * DataCallback is added to both lists. The contains check uses equals, so registering the same
     * object twice leaves one entry and the object gets each event once. A null argument fails
     * every instanceof test and is ignored.
     */
    public void register(Object callback) {
        if (callback instanceof ConnectionCallback
                && !connectionCallbacks.contains(callback)) {
            connectionCallbacks.add((ConnectionCallback)callback);
        }
        if (callback instanceof StatusCallback
                && !statusCallbacks.contains(callback)) {
            statusCallbacks.add((StatusCallback) callback);
        }
        if (callback instanceof ActionMarker
                && !eventMarkers.contains(callback)) {
            eventMarkers.add((ActionMarker) callback);
        }
        if (callback instanceof MessageCallback
                && !messageCallbacks.contains(callback)) {
            messageCallbacks.add((MessageCallback) callback);
        }
        if (callback instanceof EventTag
                && !miscCallbacks.contains(callback)) {
            miscCallbacks.add((EventTag) callback);
        }
        if (callback instanceof EventMarker
                && !markerCallbacks.contains(callback)) {
            markerCallbacks.add((EventMarker) callback);
        }
        if (callback instanceof AccountCallback
                && !accountCallbacks.contains(callback)) {
            accountCallbacks.add((AccountCallback) callback);
        }
        if (callback instanceof DeviceStatusCallback
                && !deviceStatusCallbacks.contains(callback)) {
            deviceStatusCallbacks.add(
                    (DeviceStatusCallback) callback);
        }
        if (callback instanceof DataCallback
                && !dataCallbacks.contains(callback)) {
            dataCallbacks.add((DataCallback) callback);
        }
        if (callback instanceof ControlCallback
                && !controlCallbacks.contains(callback)) {
            controlCallbacks.add((ControlCallback) callback);
        }
        if (callback instanceof DeviceListCallback
                && !deviceListCallbacks.contains(callback)) {
            deviceListCallbacks.add((DeviceListCallback) callback);
        }
        if (callback instanceof DataMarker
                && !dataMarkers.contains(callback)) {
            dataMarkers.add((DataMarker) callback);
        }
        if (callback instanceof WifiCallback
                && !wifiCallbacks.contains(callback)) {
            wifiCallbacks.add((WifiCallback) callback);
        }
        if(callback instanceof ProgressCallback
                && !progressCallbacks.contains(callback)){
            progressCallbacks.add((ProgressCallback)callback);
        }
        if(callback instanceof RefreshCallback
                && !refreshCallbacks.contains(callback)){
            refreshCallbacks.add((RefreshCallback)callback);
        }
        if(callback instanceof ShareCallback
                && !shareCallbacks.contains(callback)){
            shareCallbacks.add((ShareCallback)callback);
        }
        if(callback instanceof ModifyCallback
                && !modifyCallbacks.contains(callback)){
            modifyCallbacks.add((ModifyCallback)callback);
        }
    }
    /**
     * Sends the error text to each connection listener in turn. If one listener throws, the
     * exception leaves this method and the listeners after it are not called.
     */
    public void notifyConnectionError(String text) {
        for (ConnectionCallback callback : connectionCallbacks) {
            callback.onConnectionError(text);
        }
    }

    /**
     * Passes the account and the type unchanged to every account listener.
     */
    public void notifyAccountState(String account, AccountType type) {
        for (AccountCallback callback : accountCallbacks) {
            callback.onAccountState(account, type);
        }
    }



    /**
     * notifyDataSet, notifyJsonData, notifyDataChanged and notifyDataRemoved all use
     * dataCallbacks, so every DataCallback receives all four kinds of event.
     */
    public void notifyDataSet(String from, String msg) {
        for (DataCallback callback : dataCallbacks) {
            callback.onDataSet(from, msg);
        }
    }

    /**
     * Every listener gets the same list object and type value, so a change one listener makes to
     * the list is seen by the listeners after it.
     */
    public void notifyDeviceList(List<ServerAddress> deviceList,int type) {
        for (DeviceListCallback callback : deviceListCallbacks) {
            callback.onDeviceList(deviceList,type);
        }
    }

    /**
     * Passes the same JSONObject to each data listener, so a change made by one listener is
     * visible to the next.
     */
    public void notifyJsonData(JSONObject json) {
        for (DataCallback callback : dataCallbacks) {
            callback.onJsonData(json);
        }
    }

    /**
     * Passes the flag and the WifiInfo to each Wi-Fi listener exactly as the caller gave them.
     */
    public void notifyWifiState(boolean m , WifiInfo info ){
        for(WifiCallback wifiCallback : wifiCallbacks){
            wifiCallback.onWifiState( m ,  info);
        }
    }

    /**
     * onConnected, onConnectionError and onConnectSucceeded all go through the connectionCallbacks
     * list.
     */
    public void notifyConnected() {
        for (ConnectionCallback callback : connectionCallbacks) {
            callback.onConnected();
        }
    }

    /**
     * The failure counterpart of notifyShared, and it uses the same shareCallbacks list.
     */
    public void notifyShareFailed(BannerItem info, String msg) {
        for (ShareCallback callback : shareCallbacks) {
            callback.onShareFailed(info, msg);
        }
    }

    /**
     * Removes the object from each list whose interface it implements. Passing an object that was
     * never registered does nothing. List.remove matches by equals, so it finds the entry that
     * register added.
     */
    public void unregister(Object callback) {
        if (callback instanceof ConnectionCallback) {
            connectionCallbacks.remove(callback);
        }
        if (callback instanceof StatusCallback) {
            statusCallbacks.remove(callback);
        }
        if (callback instanceof ActionMarker) {
            eventMarkers.remove(callback);
        }
        if (callback instanceof MessageCallback) {
            messageCallbacks.remove(callback);
        }
        if (callback instanceof EventTag) {
            miscCallbacks.remove(callback);
        }
        if (callback instanceof EventMarker) {
            markerCallbacks.remove(callback);
        }
        if (callback instanceof AccountCallback) {
            accountCallbacks.remove(callback);
        }
        if (callback instanceof DeviceStatusCallback) {
            deviceStatusCallbacks.remove(
                    callback);
        }
        if (callback instanceof DataCallback) {
            dataCallbacks.remove(callback);
        }
        if (callback instanceof ControlCallback) {
            controlCallbacks.remove(callback);
        }
        if (callback instanceof DeviceListCallback) {
            deviceListCallbacks.remove(callback);
        }
        if (callback instanceof DataMarker) {
            dataMarkers.remove(callback);
        }

        if (callback instanceof WifiCallback) {
            wifiCallbacks.remove(callback);
        }

        if(callback instanceof ProgressCallback){
            progressCallbacks.remove(callback);
        }
        if(callback instanceof RefreshCallback){
            refreshCallbacks.remove(callback);
        }
        if(callback instanceof ShareCallback){
            shareCallbacks.remove(callback);
        }
        if(callback instanceof ModifyCallback){
            modifyCallbacks.remove(callback);
        }
    }

    /**
     * Each status listener receives the failure text once.
     */
    public void notifyLoginFailed(String text) {
        for (StatusCallback callback : statusCallbacks) {
            callback.onLoginFailed(text);
        }
    }

    /**
     * Uses the same dataCallbacks list as notifyDataSet, but calls onDataChanged.
     */
    public void notifyDataChanged(String from, String msg) {
        for (DataCallback callback : dataCallbacks) {
            callback.onDataChanged(from, msg);
        }
    }

    /**
     * Carries no data; each connection listener is called once.
     */
    public void notifyConnectSucceeded() {
        for (ConnectionCallback callback : connectionCallbacks) {
            callback.onConnectSucceeded();
        }
    }

    /**
     * Modification listeners receive the banner item and the source string unchanged.
     */
    public void notifyModified(BannerItem info, String from) {
        for (ModifyCallback callback : modifyCallbacks) {
            callback.onModified(info, from);
        }
    }

    /**
     * Each message listener receives the string once; notifyMessageDone sends the end signal to
     * the same list.
     */
    public void notifyMessage(String notifyString) {
        for (MessageCallback callback : messageCallbacks) {
            callback.onMessage(notifyString);
        }
    }

    /**
     * Carries no data; each status listener is called once.
     */
    public void notifyAlreadyLoggedIn() {
        for (StatusCallback callback : statusCallbacks) {
            callback.onAlreadyLoggedIn();
        }
    }

    /**
     * Each device status listener receives the text; notifyDeviceStatusDone sends the end signal
     * to the same list.
     */
    public void notifyDeviceStatus(String msg) {

        for (DeviceStatusCallback callback : deviceStatusCallbacks) {
            callback.onDeviceStatus(msg);
        }
    }


    /**
     * Calls onRefresh on each refresh listener, with no data.
     */
    public void notifyRefresh() {
        for(RefreshCallback callback: refreshCallbacks){
            callback.onRefresh();
        }
    }

    /**
     * The string arrives at onControl as its messageId parameter.
     */
    public void notifyControl(String from) {
        for (ControlCallback callback : controlCallbacks) {
            callback.onControl(from);
        }
    }

    /**
     * Same list as notifyLoginFailed and notifyAlreadyLoggedIn.
     */
    public void notifyLoginAccepted() {
        for (StatusCallback callback : statusCallbacks) {
            callback.onLoginAccepted();
        }
    }

    /**
     * The failure path for control, using the same controlCallbacks list as notifyControl.
     */
    public void notifyControlFailed(String msg) {
        for (ControlCallback callback : controlCallbacks) {
            callback.onControlFailed(msg);
        }
    }

    /**
     * Tells message listeners that the current message sequence has ended.
     */
    public void notifyMessageDone() {
        for (MessageCallback callback : messageCallbacks) {
            callback.onMessageDone();
        }
    }

    /**
     * Sends discovery error text to the same listeners that notifyDeviceList uses.
     */
    public void notifyDeviceListError(String text) {
        for (DeviceListCallback callback : deviceListCallbacks) {
            callback.onDeviceListError(text);
        }
    }

    /**
     * Sends the end signal to the same listeners that notifyAccountState uses.
     */
    public void notifyAccountDone() {
        for (AccountCallback callback : accountCallbacks) {
            callback.onAccountDone();
        }
    }

    /**
     * Only the source string is passed, to onDataRemoved.
     */
    public void notifyDataRemoved(String from) {
        for (DataCallback callback : dataCallbacks) {
            callback.onDataRemoved(from);
        }
    }

    /**
     * Sends the end signal to the same listeners that notifyDeviceStatus uses.
     */
    public void notifyDeviceStatusDone() {
        for (DeviceStatusCallback callback : deviceStatusCallbacks) {
            callback.onDeviceStatusDone();
        }
    }

    /**
     * Each progress listener receives the text once.
     */
    public void notifyProgress(String from) {
        for(ProgressCallback callback: progressCallbacks){
            callback.onProgress(from);
        }
    }


    /**
     * Sends the end signal to the same listeners that notifyProgress uses.
     */
    public void notifyProgressDone() {
        for(ProgressCallback callback: progressCallbacks){
            callback.onProgressDone();
        }
    }

    public void startHeartbeat() {
        // no listener type here takes this event
    }

    /**
     * An alias for register that behaves the same, including the duplicate check.
     */
    public void addListener(Object listener) {
        register(listener);
    }

    /**
     * An alias for unregister.
     */
    public void removeListener(Object listener) {
        unregister(listener);
    }
}
