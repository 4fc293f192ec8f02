/*
 * Handler that updates MusicPlayerSongListActivity's song list and refresh button in response to
 * messages, reading the activity's songAdapter, refreshButton and playerController fields
 * directly.
 */
package com.sn.vhome.ui.ne500.music;

import android.os.Handler;
import android.os.Message;

import com.sn.vhome.R;

class SongListHandler extends Handler {

    final MusicPlayerSongListActivity activity;

    /**
     * The no-argument Handler constructor binds to the looper of the creating thread, so messages
     * are handled on that thread.
     */
    SongListHandler(MusicPlayerSongListActivity songlist) {
        super();
        activity = songlist;
    }

    @Override
    public void handleMessage(Message message) {
        // 12 reloads the adapter from a fresh copy of the song list and restores the still refresh
        // icon; 11 and 13 show the animated icon; 1 and 3 only redraw the rows; other values are
        // ignored.
        switch (message.what) {
        case 12:
            activity.songAdapter.setItems(activity.playerController.getSongList());
            activity.refreshButton.setImageResource(R.drawable.titlebar_ic_refresh);
            break;
        case 11:
            activity.refreshButton.setImageResource(R.drawable.titlebar_ic_refresh_anim);
            break;

        case 13:
            activity.refreshButton.setImageResource(R.drawable.titlebar_ic_refresh_anim);
            break;
        case 1:
            activity.songAdapter.notifyDataSetChanged();
            break;
        case 3:
            activity.songAdapter.notifyDataSetChanged();
            break;
        }
    }
}
