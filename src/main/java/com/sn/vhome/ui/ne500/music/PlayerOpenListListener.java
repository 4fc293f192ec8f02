/*
 * Title-bar action that opens the song list screen from the music player.
 */
package com.sn.vhome.ui.ne500.music;

import android.content.Intent;
import android.view.View;

class PlayerOpenListListener implements View.OnClickListener {

    final MusicPlayer player;

    PlayerOpenListListener(MusicPlayer player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        // The player activity serves as the Context, so the list opens on top of it in the same
        // task.
        Intent intent = new Intent(player, MusicPlayerSongListActivity.class);
        player.startActivity(intent);
    }
}
