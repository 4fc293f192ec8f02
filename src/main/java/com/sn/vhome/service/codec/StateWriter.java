/*
 * Serializes an ActionRecorder's state to its data file as four CRLF-ended lines. Each line is a
 * one-key JSON object, hex-encoded: the last time, the praisedSubDids list, the gateway object and
 * the play counts. Each run rebuilds the recorder's shared builder from scratch and writes it
 * through the recorder's writer. Any exception is printed and that write is dropped.
 */
package com.sn.vhome.service.codec;

import java.io.BufferedWriter;
import java.util.Iterator;
import java.util.Map;

import com.sn.vhome.utils.HexUtils;

import org.json.JSONArray;
import org.json.JSONObject;

class StateWriter implements Runnable {
    final ActionRecorder store;

    StateWriter(ActionRecorder store) {
        this.store = store;
    }

    @Override
    public void run() {
        // Holds the lock of the recorder while swapping in a new builder, so writers for the same
        // recorder run one at a time.
        synchronized (this.store) {
            try {
                this.store.builder = new StringBuilder();
                Iterator iterator = this.store.praisedSubDids.iterator();
                StringBuilder tmp = new StringBuilder();

                JSONObject timeObj;
                while (iterator.hasNext()) {
                    String object = (String) iterator.next();
                    // Each ID is followed by '|', so IDs a and b give "a|b|" with a trailing
                    // separator, and an empty set gives an empty string.
                    tmp.append(object).append("|");
                }

                timeObj = new JSONObject();
                timeObj.put(this.store.timeKey, this.store.lastTime);
                // Lines are appended in a fixed order: time, praised IDs, gateway object, play
                // counts.
                this.store.builder.append(HexUtils.toHexString(timeObj.toString().getBytes())).append("\r\n");
                JSONObject praiseObj = new JSONObject();
                praiseObj.put(this.store.praiseKey, tmp.toString());
                this.store.builder.append(HexUtils.toHexString(praiseObj.toString().getBytes())).append("\r\n");
                JSONObject gwObj = new JSONObject();
                gwObj.put(this.store.objectKey, this.store.gwObject.toString());
                this.store.builder.append(HexUtils.toHexString(gwObj.toString().getBytes())).append("\r\n");
                JSONObject playObj = new JSONObject();
                JSONArray plays = new JSONArray();
                Iterator entryIterator = this.store.playCounts.entrySet().iterator();

                // Each play-count entry becomes an object with subDid and play. The array is
                // stored as a string value under playKey, not as a nested array.
                while (entryIterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) entryIterator.next();
                    JSONObject play = new JSONObject();
                    play.put("subDid", entry.getKey());
                    play.put("play", entry.getValue());
                    plays.put(play);
                }

                playObj.put(this.store.playKey, plays.toString());
                this.store.builder.append(HexUtils.toHexString(playObj.toString().getBytes())).append("\r\n");
                // The file is opened only after all four lines are built, so an exception while
                // building leaves the file as it was.
                BufferedWriter writer = this.store.openWriter(this.store.getDataFile());
                writer.write(this.store.builder.toString());
                writer.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
