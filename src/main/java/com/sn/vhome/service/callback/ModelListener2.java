/*
 * Widest callback contract in UiEventDispatcher: each of its thirteen methods is reached through
 * at least one notify method there, and several through more than one alias. For example,
 * onNamedModel is reached via notifyRoomSet, dispatchResult, dispatchMessage, notifyMessageAdded
 * and notifyItemFailed. Callbacks run on the dispatching thread, and later listeners are not
 * reached until each one returns.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.HomeItem;
import com.sn.vhome.model.SortableItem;
import com.sn.vhome.widgets.message.MessageItem;
import com.sn.vhome.xml.GrantResult;

import java.util.List;

public interface ModelListener2 {
    void onIndex(int type);

    void onIndexedValue(int type, GrantResult result);

    void onIndexedTextChanged(int type, String item);

    void onModelRemoved(SortableItem item);

    void onTextTriple2(String itemId, String value1, String value2);

    void onModelSent(SortableItem item);

    void onItemsIndexed(List<HomeItem> item, int index);

    void onIndexedText(int type, String item);

    void onWidgetListFlag(String key, List<MessageItem> value, boolean bol);

    void onNamedModel(String key, SortableItem item);

    void onNamedWidget(String key, MessageItem item);

    void onTextPair2(String itemId, String value);

    void onTextFlag(String key, String value, boolean bol);
}
