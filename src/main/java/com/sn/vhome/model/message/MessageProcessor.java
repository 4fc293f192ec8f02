/*
 * Contract each message handler fulfils. init receives the Context, and parseMessages turns an
 * incoming message into stored items. buildCard, toSummary and onHandled then work on those stored
 * items.
 */
package com.sn.vhome.model.message;

import android.content.Context;

import com.sn.vhome.model.Notification2;
import com.sn.vhome.model.SortableItem;
import com.sn.vhome.widgets.message.MessageItem;

import java.util.List;

import org.jivesoftware.smack.c.h;
import org.json.JSONException;

public interface MessageProcessor {
	
	void init(Context context);
	
	List<SortableItem> parseMessages(h message) throws JSONException;
	MessageItem buildCard(SortableItem message);
	Notification2 toSummary(SortableItem message) throws JSONException;
	void onHandled(SortableItem message);
}
