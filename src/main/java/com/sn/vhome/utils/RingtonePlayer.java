/*
 * Plays notification and alarm sounds chosen in the app's settings and can build a list of the
 * device's notification ringtones for selection. The settings come from the same preferences file
 * that PreferenceUtils.getDefaultPreferences opens, so PreferenceUtils.init must run before
 * construction. Notification playback, and alarm playback when its setting says so, follows a
 * do-not-disturb type: 0 always plays, 1 stays silent during night time as DateTimeUtil reports
 * it, and any other value stays silent. A null stored URI means the system default sound.
 */
package com.sn.vhome.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import com.sn.vhome.R;

import java.util.ArrayList;
import java.util.List;

public class RingtonePlayer {

    private Context context;
    /**
     * Filled only when the constructor is asked to load; index 0 is then the system-default entry
     * and index i + 1 holds cursor row i.
     */
    private List<RingtoneItem> ringtones = new ArrayList<>();
    private SharedPreferences preferences;
    private RingtoneManager ringtoneManager;
    private int ringtoneType;
    private static final long[] vibratePattern = new long[]{100, 200, 200, 200};

    public RingtonePlayer(Context context, boolean isLoadRingtones) {
        this.context = context;
        ringtoneManager = new RingtoneManager(this.context);
        // Notification sounds are both the list source and the type whose actual default stands in
        // for a null URI.
        ringtoneType = RingtoneManager.TYPE_NOTIFICATION;
        ringtoneManager.setType(ringtoneType);
        preferences = PreferenceUtils.getPreferences("nexuc_preferences");
        if (isLoadRingtones) {
            loadRingtones();
        }
    }

    private void playNotification() {
        boolean notify = preferences.getBoolean("com.sn.vhome.settings.receive_notification", true);
        boolean sound = preferences.getBoolean("com.sn.vhome.settings.sound", true);
        boolean vibrate = preferences.getBoolean("com.sn.vhome.settings.virate", false);
        if (notify) {
            if (sound) {
                playRingtoneSetting();
            }
            if (vibrate) {
                vibrate5();
            }
        }
    }

    private void loadRingtones() {
        loadRingtoneList();

        // Relies on loadRingtoneList having added exactly one item per cursor row in cursor order,
        // so item i and getRingtoneUri(i) belong together.
        int count = ringtoneManager.getCursor().getCount();

        for (int i = 0; i < count; i++) {
            ringtones.get(i).uri = ringtoneManager.getRingtoneUri(i).toString();
        }

        RingtoneItem defaultRingtone = getDefaultRingtoneItem();
        ringtones.add(0, defaultRingtone); // First item is system default
    }

    private void loadRingtoneList() {
        Cursor cursor = ringtoneManager.getCursor();
        if (cursor.moveToFirst()) {
            do {
                RingtoneItem ringtone = new RingtoneItem(this);
                // Column 1 of the RingtoneManager cursor holds the title; a null value becomes the
                // text "null".
                ringtone.name = "" + cursor.getString(1);
                ringtones.add(ringtone);
            } while (cursor.moveToNext());
        }
    }

    public void playNotificationIfAllowed() {
        // Type 0 plays every time, type 1 plays only outside night time, and any other value stays
        // silent.
        int type = preferences.getInt("com.sn.vhome.settings.nodistrub.type", 0);
        switch (type) {
            case 0:
                playNotification();
                break;
            case 1:
                if (!DateTimeUtil.isNightTime()) {
                    playNotification();
                }
                break;
            default:
                break;
        }
    }

    public Ringtone playRingtone(String uriStr) {
        Ringtone ringtone = null;

        if (uriStr != null) {
            // A non-null URI that is empty or does not resolve to a Ringtone plays nothing and
            // returns null; a null URI falls back to the system default notification sound, which
            // may also be absent.
            ringtone = getRingtone(uriStr);
            if (ringtone != null) {
                ringtone.play();
            }
        } else {
            RingtoneItem item = getDefaultRingtoneItem();
            if (item.uri != null) {
                ringtone = getRingtone(item.uri);
                if (ringtone != null) {
                    ringtone.play();
                }
            }
        }
        return ringtone;
    }

    public String getRingtoneName(String uri) {
        for (RingtoneItem r : ringtones) {
            // A null argument matches an item whose URI is null, which can be the default entry
            // when the system has no default sound.
            if (r.uri != null && r.uri.equals(uri)) {
                return r.name;
            } else if (r.uri == null && uri == null) {
                return r.name;
            }
        }

        return null;
    }

    public void playAlarm() {
        String uriStr = preferences.getString("com.sn.vhome.settings.alarm_ringtone_uri", null);
        boolean respondAlarmWhenInNoDisturb = preferences.getBoolean("com.sn.vhome.settings.receive_alarm_is_affected_by_disturb", false);
        // When the alarm is not marked as affected by do-not-disturb it always plays; otherwise
        // the same type rules as notifications apply.
        if (!respondAlarmWhenInNoDisturb) {
            playRingtone(uriStr);
        } else {
            int type = preferences.getInt("com.sn.vhome.settings.nodistrub.type", 0);
            switch (type) {
                case 0:
                    playRingtone(uriStr);
                    break;

                case 1:
                    if (!DateTimeUtil.isNightTime()) {
                        playRingtone(uriStr);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public int indexOfRingtone(String uri) {
        if (uri != null) {
            for (int i = 0; i < ringtones.size(); i++) {
                RingtoneItem r = ringtones.get(i);
                if (r.uri != null && r.uri.equals(uri)) {
                    return i;
                }
            }

            return -1;
        } else {
            // A null URI stands for the default entry at index 0 of a loaded list, and an unknown
            // URI gives -1; since the default entry comes first, a URI equal to the system default
            // returns 0 rather than its own row.
            return 0;
        }
    }

    public Ringtone playRingtoneSetting() {
        String uriStr = preferences.getString("com.sn.vhome.settings.ringtone_uri", null);
        return playRingtone(uriStr);
    }

    public Ringtone getRingtone(String uriStr) {
        Ringtone ringtone = null;

        if (uriStr != null && !uriStr.equals("")) {
            Uri uri = Uri.parse(uriStr);
            ringtone = RingtoneManager.getRingtone(context, uri);
        }

        return ringtone;
    }

    public void vibrate5() {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Repeat index -1 plays the pattern once: wait 100 ms, vibrate 200 ms, pause 200 ms,
        // vibrate 200 ms.
        vibrator.vibrate(vibratePattern, -1);
    }

    public RingtoneItem getDefaultRingtoneItem() {
        RingtoneItem item = new RingtoneItem(this);
        // A fresh item on each call; its URI is the current actual default, or null when none is
        // set.
        Uri uri = RingtoneManager.getActualDefaultRingtoneUri(context, ringtoneType);
        if (uri == null) {
            item.uri = null;
        } else {
            item.uri = uri.toString();
        }
        item.name = context.getString(R.string.follow_system);
        return item;
    }

    public List<RingtoneItem> getRingtones() {
        // Returns the live list, so changes made by callers affect the name and index lookups.
        return ringtones;
    }
}
