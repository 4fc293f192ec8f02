/*
 * Walks a list of SortableItem objects whose iconUrl holds a JSON string and, for each item whose
 * JSON has an integer type of 1, calls ChatDatabase.fillLocalData with that item's rank.
 */
package com.sn.vhome.model.chat;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.sn.vhome.database.ChatDatabase;
import com.sn.vhome.model.SortableItem;

class CleanupTask implements Runnable {

    final ChatMessageManager manager;
    final ArrayList messages;
    final ChatDatabase database;

    CleanupTask(ChatMessageManager amanager, ArrayList amessages, ChatDatabase adatabase) {
        manager = amanager;
        messages = amessages;
        database = adatabase;
    }
    
    @Override
    public void run() {
        for (Object each : this.messages) {
            SortableItem item = (SortableItem) each;
            try {
                JSONObject object = new JSONObject(item.iconUrl);
                // The instanceof Integer test keeps a string "1" or a decimal from matching; an
                // iconUrl that is not valid JSON is logged and the loop moves on to the next item.
                if (object.has("type") && object.get("type") != null && object.get("type") instanceof Integer && object.getInt("type") == 1){
                    this.database.fillLocalData(item.rank);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
