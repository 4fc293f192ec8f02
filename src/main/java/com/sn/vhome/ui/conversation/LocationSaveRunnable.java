/*
 * Runs on a worker thread after confirm in type 242 mode. It builds a GeoPoint from the marker
 * position and the address text, asks the map for a snapshot, and stores a group-chat location
 * message carrying that GeoPoint. The snapshot callback then saves the image and ends the screen.
 * If no marker has been placed, nothing happens.
 */
package com.sn.vhome.ui.conversation;

import com.sn.vhome.R;
import com.sn.vhome.model.GeoPoint;
import com.sn.vhome.model.SortableItem;
import com.sn.vhome.model.chat.ChatMessageManager;
import com.sn.vhome.model.message.MessageType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

class LocationSaveRunnable implements Runnable {
    final LocationConfirmClickListener listener;

    LocationSaveRunnable(LocationConfirmClickListener clickListener) {
        listener = clickListener;
    }

    @Override
    public void run() {
        if (listener.switchView.centerMarker != null) {
            // A blank or whitespace-only address is replaced with the unknown-location string;
            // note that GeoPoint takes longitude before latitude.
            if (listener.switchView.addressEdit.getText().toString() == null
                    || listener.switchView.addressEdit.getText().toString().trim().length()
                            == 0) {
                listener.switchView.locationInfo = new GeoPoint(listener.switchView.centerMarker
                        .getPosition().longitude, listener.switchView.centerMarker.getPosition().latitude,
                        listener.switchView.getString(R.string.location_unknow));
            } else {
                listener.switchView.locationInfo = new GeoPoint(
                        listener.switchView.centerMarker.getPosition().longitude,
                        listener.switchView.centerMarker.getPosition().latitude,
                        listener.switchView.addressEdit.getText().toString());
            }
            // Sleeps one second before asking for the snapshot; an interrupt only cuts the wait
            // short.
            try {
                Thread.sleep(1000);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            // locationInfo must be set before this call, because LocationSnapshotSaveRunnable
            // reads it to pick the image file and to tag the image notification.
            listener.switchView.baiduMap.snapshot(listener.switchView.snapshotCallback);
            // The sender is "username@servicename" from the stored XMPP preferences; if both keys
            // are missing, the sender is just "@".
            String sender = listener.switchView.preferences.getString("XMPP_USERNAME", "") + "@"
                    + listener.switchView.preferences.getString("XMPP_SERVICE_NAME", "");

            // The GeoPoint is the message's only attachment; the same object later travels with
            // the snapshot image.
            List attachments = new ArrayList();
            attachments.add(listener.switchView.locationInfo);
            try {
                // The message is built as group chat for the conversation id from the intent and
                // then saved; a JSONException is only logged, and no message is stored.
                SortableItem data = ChatMessageManager.getInstance(listener.switchView.context)
                        .buildLocationMessage(listener.switchView.conversationId, null,
                                sender, null, MessageType.Groupchat.toString(), attachments);
                ChatMessageManager.getInstance(listener.switchView.context).saveMessageWithText(
                        data, null);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }
}
