/*
 * Shared dispatcher that routes UI-facing events to seven listener lists, one per callback
 * interface. register and unregister place an object into every list whose interface it
 * implements, with no duplicate check. Each loop calls one callback on one list; methods that
 * reach both ModelListener2 and ConnectionListener always notify model listeners first. Many
 * public methods are thin aliases that forward to another notify method, and some repeat a loop
 * while holding the list's monitor. Delivery is synchronous on the calling thread, and listeners
 * must not register or unregister from inside a callback, because changing an ArrayList during a
 * for-each loop can throw ConcurrentModificationException.
 */
package com.sn.vhome.service.callback;

import android.graphics.Bitmap;

import com.sn.vhome.model.DetailItem;
import com.sn.vhome.model.GeoPoint;
import com.sn.vhome.model.HomeItem;
import com.sn.vhome.model.ImageItem;
import com.sn.vhome.model.SortableItem;
import com.sn.vhome.model.message.MessageType;
import com.sn.vhome.widgets.message.MessageItem;
import com.sn.vhome.xml.GrantResult;

import java.util.ArrayList;
import java.util.List;
import org.jivesoftware.smack.packet.Message;

public class UiEventDispatcher {
    /**
     * Set lazily by getInstance and shared by every caller.
     */
    private static UiEventDispatcher instance;
    /**
     * One ArrayList per callback interface; only register and unregister change them.
     */
    private List<ModelListener2> modelListeners = new ArrayList();
    private List<ConnectionListener> connectionListeners = new ArrayList();
    private List<ListLoadListener> listListeners = new ArrayList();
    private List<ValueListener3> valueListeners = new ArrayList();
    private List<RecordListener2> recordListeners = new ArrayList();
    private List<SelectionListener> selectionListeners = new ArrayList();
    private List<ImageListener2> imageListeners = new ArrayList();

    public static UiEventDispatcher getInstance() {
        if (instance == null) {
            instance = new UiEventDispatcher();
        }
        return instance;
    }

    /**
     * Model listeners receive onIndex before connection listeners receive onConnectionIndex, both
     * with the same id. reSend and resendWithStatus route here.
     */
    public void notifyControlIndex(int id) {
        for (ModelListener2 l : this.modelListeners) {
            l.onIndex(id);
        }
        for (ConnectionListener l2 : this.connectionListeners) {
            l2.onConnectionIndex(id);
        }
    }

    /**
     * Both lists receive the same GrantResult object through onIndexedValue, model listeners
     * first.
     */
    public void notifyCommand(int key, GrantResult result) {
        for (ModelListener2 l : this.modelListeners) {
            l.onIndexedValue(key, result);
        }
        for (ConnectionListener l2 : this.connectionListeners) {
            l2.onIndexedValue(key, result);
        }
    }

    /**
     * Reaches only model listeners' onIndexedText; SelectionListener's method of the same name is
     * driven by notifyTextIndex instead. notifyResponseFailed and postMessage forward here.
     */
    public void notifyControlText(int key, String content) {
        for (ModelListener2 l : this.modelListeners) {
            l.onIndexedText(key, content);
        }
    }

    /**
     * Only the point goes out, through onImageRequested; showLocation repeats this loop while
     * holding the list's monitor.
     */
    public void notifyPhotoLoaded(GeoPoint result) {
        for (ImageListener2 l : this.imageListeners) {
            l.onImageRequested(result);
        }
    }

    /**
     * notifyImageLoaded, and notifyImage through it, make the same onImageLoaded call while
     * holding the list's monitor.
     */
    public void notifyPhotoBitmap(GeoPoint key, Bitmap content) {
        for (ImageListener2 l : this.imageListeners) {
            l.onImageLoaded(key, content);
        }
    }

    /**
     * This delivers send-success callbacks: onModelSent first, then
     * onSent.
     */
    public void notifySendSuccess(SortableItem room) {
        for (ModelListener2 l : this.modelListeners) {
            l.onModelSent(room);
        }
        for (ConnectionListener l2 : this.connectionListeners) {
            l2.onSent(room);
        }
    }

    /**
     * No contains check: registering an object twice adds it twice, so it receives every event
     * twice and needs two unregister calls to be fully removed. Independent ifs let one object
     * join several lists.
     */
    public void register(Object listener) {
        if (listener instanceof ModelListener2) {
            this.modelListeners.add((ModelListener2) listener);
        }
        if (listener instanceof ConnectionListener) {
            this.connectionListeners.add((ConnectionListener) listener);
        }
        if (listener instanceof ListLoadListener) {
            this.listListeners.add((ListLoadListener) listener);
        }
        if (listener instanceof ValueListener3) {
            this.valueListeners.add((ValueListener3) listener);
        }
        if (listener instanceof RecordListener2) {
            this.recordListeners.add((RecordListener2) listener);
        }
        if (listener instanceof SelectionListener) {
            this.selectionListeners.add((SelectionListener) listener);
        }
        if (listener instanceof ImageListener2) {
            this.imageListeners.add((ImageListener2) listener);
        }
    }

    /**
     * notifyFileUploaded makes the same onTextSelected call while holding the list's monitor.
     */
    public void notifyTextChanged(String cloudId) {
        for (SelectionListener l : this.selectionListeners) {
            l.onTextSelected(cloudId);
        }
    }

    /**
     * notifyDownloadProgress and notifyFloatValue make the same onFloatValue call while holding
     * the list's monitor.
     */
    public void notifyValueChanged(String itemId, float value) {
        for (ValueListener3 l : this.valueListeners) {
            l.onFloatValue(itemId, value);
        }
    }

    /**
     * notifyHistory makes the same onRecordsLoaded call while holding the list's monitor.
     */
    public void notifyItemsLoaded(String itemId, int totalPie, List<DetailItem> pies) {
        for (RecordListener2 l : this.recordListeners) {
            l.onRecordsLoaded(itemId, totalPie, pies);
        }
    }

    /**
     * Model listeners get both puid and room through onNamedModel; connection listeners get only
     * the room through onUpdated. dispatchResult, dispatchMessage, notifyMessageAdded(String,
     * SortableItem) and notifyItemFailed all land here, and notifyItemFailed passes its error
     * string in the puid slot.
     */
    public void notifyRoomSet(String puid, SortableItem room) {
        for (ModelListener2 l : this.modelListeners) {
            l.onNamedModel(puid, room);
        }
        for (ConnectionListener l2 : this.connectionListeners) {
            l2.onUpdated(room);
        }
    }

    /**
     * notifyCard makes the same onNamedWidget call while holding the list's monitor.
     */
    public void notifyOptionSet(String puid, MessageItem group) {
        for (ModelListener2 l : this.modelListeners) {
            l.onNamedWidget(puid, group);
        }
    }

    /**
     * notifyError(String, String) forwards here, so its error string arrives through onTextPair2.
     */
    public void notifyControlPair(String conversation, String error) {
        for (ModelListener2 l : this.modelListeners) {
            l.onTextPair2(conversation, error);
        }
    }

    public void notifyValuePair(String itemId, String content) {
        for (ValueListener3 l : this.valueListeners) {
            l.onTextPair(itemId, content);
        }
    }

    public void notifyControlTriple(String key, String first, String second) {
        for (ModelListener2 l : this.modelListeners) {
            l.onTextTriple2(key, first, second);
        }
    }

    public void notifyControlStatus(int field, String value) {
        for (ModelListener2 l : this.modelListeners) {
            l.onIndexedTextChanged(field, value);
        }
    }


    /**
     * Reaches only connection listeners; notifyRoomRemoved is the model-side counterpart, and no
     * single method here sends both.
     */
    public void notifyRoomDisconnected(SortableItem room) {
        for (ConnectionListener l : this.connectionListeners) {
            l.onRemoved(room);
        }
    }

    /**
     * notifyChatError makes the same onTextFlag call while holding the list's monitor.
     */
    public void notifyControlFlag(String arg0, String arg1, boolean isAdd) {
        for (ModelListener2 l : this.modelListeners) {
            l.onTextFlag(arg0, arg1, isAdd);
        }
    }

    /**
     * notifyChatList makes the same onWidgetListFlag call while holding the list's monitor.
     */
    public void notifyOptionsFlag(String key, List<MessageItem> value, boolean status) {
        for (ModelListener2 l : this.modelListeners) {
            l.onWidgetListFlag(key, value, status);
        }
    }

    /**
     * notifyMentions makes the same onListLoaded call while holding the list's monitor.
     */
    public void notifyDataList(List<ImageItem> list) {
        for (ListLoadListener l : this.listListeners) {
            l.onListLoaded(list);
        }
    }

    /**
     * notifyMembersChecked makes the same onItemsIndexed call while holding the list's monitor.
     */
    public void notifyScheduleList(List<HomeItem> list, int resultCode) {
        for (ModelListener2 l : this.modelListeners) {
            l.onItemsIndexed(list, resultCode);
        }
    }

    public void notifyConnected(org.jivesoftware.smack.c.h msg, MessageType messageType) {
        for (ConnectionListener l : this.connectionListeners) {
            l.onPresence(msg, messageType);
        }
    }

    /**
     * Each List.remove takes out a single occurrence matched by equals, so an object registered
     * twice stays in that list once.
     */
    public void unregister(Object listener) {
        if (listener instanceof ModelListener2) {
            this.modelListeners.remove(listener);
        }
        if (listener instanceof ConnectionListener) {
            this.connectionListeners.remove(listener);
        }
        if (listener instanceof ListLoadListener) {
            this.listListeners.remove(listener);
        }
        if (listener instanceof ValueListener3) {
            this.valueListeners.remove(listener);
        }
        if (listener instanceof RecordListener2) {
            this.recordListeners.remove(listener);
        }
        if (listener instanceof SelectionListener) {
            this.selectionListeners.remove(listener);
        }
        if (listener instanceof ImageListener2) {
            this.imageListeners.remove(listener);
        }
    }

    /**
     * percent is passed unchanged as the type argument of SelectionListener.onIndexedText, with no
     * range check.
     */
    public void notifyTextIndex(int percent, String fileName) {
        for (SelectionListener l : this.selectionListeners) {
            l.onIndexedText(percent, fileName);
        }
    }

    public void notifyRoomRemoved(SortableItem room) {
        for (ModelListener2 l : this.modelListeners) {
            l.onModelRemoved(room);
        }
    }

    public void notifyTextRoom(String puid, SortableItem room) {
        for (SelectionListener l : this.selectionListeners) {
            l.onModelSelected(puid, room);
        }
    }

    /**
     * notifyDownloadComplete forwards here, so the directory and file name become onTextTriple's
     * value1 and value2.
     */
    public void notifyValueTriple(String puid, String first, String second) {
        for (ValueListener3 l : this.valueListeners) {
            l.onTextTriple(puid, first, second);
        }
    }
    public void notifyItemPair(String first, String second) {
        for (RecordListener2 l : this.recordListeners) {
            l.onRecordChanged(first, second);
        }
    }

    /**
     * Casts the packet to the type that ConnectionListener.onPresence takes; a Message that is not
     * an instance of it makes the cast throw ClassCastException before any listener runs.
     */
    public void dispatch(Message currentPacket, MessageType messageType) {
        notifyConnected((org.jivesoftware.smack.c.h) currentPacket, messageType);
    }

    /**
     * Holds the valueListeners monitor for the loop, so two calls of this method on different
     * threads deliver one after the other.
     */
    public void notifyDownloadProgress(String fileId, float progress) {
        synchronized (valueListeners) {
            for (ValueListener3 l : valueListeners) {
                l.onFloatValue(fileId, progress);
            }
        }
    }

    public void notifyDownloadComplete(String fileId, String dir, String fileName) {
        notifyValueTriple(fileId, dir, fileName);
    }

    /**
     * Delivered to model listeners only, as onTextTriple2(eventTag, url, path).
     */
    public void notifyPictureReady(String eventTag, String url, String path) {
        notifyControlTriple(eventTag, url, path);
    }

    public void notifyCard(String title, MessageItem card) {
        synchronized (modelListeners) {
            for (ModelListener2 l : modelListeners) {
                l.onNamedWidget(title, card);
            }
        }
    }

    /**
     * The int overload feeds onIndexedTextChanged, while notifyError(String, String) feeds
     * onTextPair2.
     */
    public void notifyError(int rank, String error) {
        notifyControlStatus(rank, error);
    }

    public void notifyChatError(String conversationId, String error, boolean paged) {
        synchronized (modelListeners) {
            for (ModelListener2 l : modelListeners) {
                l.onTextFlag(conversationId, error, paged);
            }
        }
    }

    /**
     * paged becomes onWidgetListFlag's boolean.
     */
    public void notifyChatList(String conversationId, List<MessageItem> list, boolean paged) {
        synchronized (modelListeners) {
            for (ModelListener2 l : modelListeners) {
                l.onWidgetListFlag(conversationId, list, paged);
            }
        }
    }

    /**
     * Reaches model listeners only, through onModelRemoved.
     */
    public void notifyDeleted(SortableItem item) {
        notifyRoomRemoved(item);
    }

    /**
     * offset lands in onRecordsLoaded's count slot.
     */
    public void notifyHistory(String conversationId, int offset, List<DetailItem> items) {
        synchronized (recordListeners) {
            for (RecordListener2 l : recordListeners) {
                l.onRecordsLoaded(conversationId, offset, items);
            }
        }
    }

    /**
     * Delivered as RecordListener2.onRecordChanged(conversationId, arg1).
     */
    public void notifyHistoryFailed(String conversationId, String arg1) {
        notifyItemPair(conversationId, arg1);
    }

    public void notifyMentions(List<ImageItem> list) {
        synchronized (listListeners) {
            for (ListLoadListener l : listListeners) {
                l.onListLoaded(list);
            }
        }
    }

    public void notifyError(String conversation, String error) {
        notifyControlPair(conversation, error);
    }

    /**
     * Listeners' onModelSelected receives error as the puid and a null item, so implementations
     * must accept null there.
     */
    public void notifyUploadFailed(String error, String arg1) {
        notifyTextRoom(error, null);
    }

    /**
     * Forwards to notifySendSuccess, so an added message reaches both the model and connection
     * lists.
     */
    public void notifyMessageAdded(SortableItem newItem) {
        notifySendSuccess(newItem);
    }

    public void notifyFileUploaded(String fileName) {
        synchronized (selectionListeners) {
            for (SelectionListener l : selectionListeners) {
                l.onTextSelected(fileName);
            }
        }
    }

    public void notifyImageLoaded(GeoPoint message, Bitmap v) {
        synchronized (imageListeners) {
            for (ImageListener2 l : imageListeners) {
                l.onImageLoaded(message, v);
            }
        }
    }

    public void addListener(Object listener) {
        register(listener);
    }

    public void dispatchResult(String puid, SortableItem item) {
        notifyRoomSet(puid, item);
    }

    public void notifyImage(GeoPoint locationInfo, Bitmap temp) {
        notifyImageLoaded(locationInfo, temp);
    }

    public void dispatchMessage(String puid, SortableItem item) {
        notifyRoomSet(puid, item);
    }

    /**
     * atType goes into onItemsIndexed's index slot.
     */
    public void notifyMembersChecked(List<HomeItem> selected, int atType) {
        synchronized (modelListeners) {
            for (ModelListener2 l : modelListeners) {
                l.onItemsIndexed(selected, atType);
            }
        }
    }

    public void notifyAdded(String arg0, SortableItem msg) {
        // no listener type here takes this event
    }

    /**
     * requestId and error reach model listeners' onIndexedText through notifyControlText, the same
     * route postMessage takes.
     */
    public void notifyResponseFailed(int requestId, String error) {
        notifyControlText(requestId, error);
    }

    public void notifyMessageAdded(String puid, SortableItem item) {
        notifyRoomSet(puid, item);
    }

    public void reSend(int status) {
        notifyControlIndex(status);
    }

    public void showLocation(GeoPoint location) {
        synchronized (imageListeners) {
            for (ImageListener2 l : imageListeners) {
                l.onImageRequested(location);
            }
        }
    }

    public void notifyFloatValue(String url, float progress) {
        notifyDownloadProgress(url, progress);
    }

    public void resendWithStatus(int status) {
        notifyControlIndex(status);
    }

    public void removeListener(Object listener) {
        unregister(listener);
    }

    /**
     * Delivered through ValueListener3.onTextPair as (fileId, error).
     */
    public void notifyDownloadError(String fileId, String error) {
        notifyValuePair(fileId, error);
    }

    public void notifyItemFailed(String error, SortableItem item) {
        notifyRoomSet(error, item);
    }

    public void postMessage(int status, String message) {
        notifyControlText(status, message);
    }
}
