/*
 * Lists the songs known to the shared MusicPlayer2 and lets the user play one by tapping it,
 * reload the list, or close the screen by tapping its root view. Player callbacks are not handled
 * in place; each is posted as a message to SongListHandler, which updates the views. The adapter
 * asks this activity through getPlayState how to mark each row. The controller is obtained in
 * handleIntent and must exist before initView, initListeners or loadData run.
 */
package com.sn.vhome.ui.ne500.music;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.ui.base.PlainBaseActivity;

public class MusicPlayerSongListActivity extends PlainBaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, MusicPlayerListener,
        PlayStateProvider {

    private final static String TAG = MusicPlayerSongListActivity.class.getCanonicalName();

    /**
     * Receives every player event as a message code: 1 playback completed, 3 play state changed,
     * 12 load finished, 13 and 14 load progress.
     */
    private Handler messageHandler = new SongListHandler(this);

    ImageView refreshButton;
    private TextView titleText;
    SongListAdapter songAdapter;

    MusicPlayer2 playerController;

    @Override
    public int getKey5() {
        return R.layout.activity_musicplayer_songlist;
    }

    @Override
    public int getPlayState(Song song) {
        // Return codes: 1 for the current song while playing, 2 for the current song while paused,
        // 0 for every other song.
        if (song.equals(playerController.getCurrentSong())) {
            return playerController.isPlaying() ? 1 : 2;
        }
        return 0;
    }

    @Override
    public void onLoadProgress(int type, String name, int fraction, int total) {
        switch (type) {
            case 0:
                // Type 0 is posted as code 14 and type 1 as code 13; fraction and total go in arg1
                // and arg2, and the name goes in obj. Other types are ignored.
                messageHandler.obtainMessage(14, fraction, total, name).sendToTarget();
                break;
            case 1:
                messageHandler.obtainMessage(13, fraction, total, name).sendToTarget();
                break;
            default:
                break;
        }
    }

    @Override
    public void handleIntent(Intent callingIntent) {
        // Obtains the shared player before initView builds the adapter from its song list.
        playerController = MusicPlayer2.getInstance(this);
    }

    @Override
    public void onPlayerReady(MediaPlayer player) {

    }

    @Override
    public void onWaveformData(short[] waveforms) {

    }

    @Override
    public void initView() {
        // Tapping anywhere on the root view finishes the activity.
        findViewById(R.id.rootView).setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.song_list_title);
        refreshButton = (ImageView) findViewById(R.id.song_list_refresh);
        refreshButton.setOnClickListener(this);
        songAdapter = new SongListAdapter(this, playerController.getSongList());
        songAdapter.setPlayStateProvider(this);
        ListView listView = (ListView) findViewById(R.id.song_list);
        listView.setOnItemClickListener(this);
        listView.setAdapter(songAdapter);
    }

    @Override
    public void onPlaybackCompleted(MediaPlayer player) {
        messageHandler.obtainMessage(1).sendToTarget();
    }

    @Override
    public void initListeners() {
        // Reloads the adapter from the player's current list, which may have changed since
        // initView.
        songAdapter.setItems(playerController.getSongList());
    }

    @Override
    public void release() {
        // Pairs with addListener in loadData so the shared player stops calling this activity.
        playerController.removeListener(this);
    }

    @Override
    public void loadData() {
        playerController.addListener(this);
    }

    @Override
    public void onPlayStateChanged(boolean playing) {
        messageHandler.obtainMessage(3).sendToTarget();
    }

    @Override
    public void onColorChanged(int color) {

    }

    @Override
    public void onLoadStart(int type) {
    }

    @Override
    public void onLoadEnd(int type) {
        messageHandler.obtainMessage(12).sendToTarget();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rootView:
                finish();
                break;
            case R.id.song_list_refresh:
                // Starts a reload; progress and completion come back through onLoadProgress and
                // onLoadEnd.
                playerController.loadSongList(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Null items are skipped; otherwise the shared player is told to play the tapped song.
        Song song = (Song) songAdapter.getItem(position);
        if (song != null) {
            playerController.play(song);
        }
    }
}
