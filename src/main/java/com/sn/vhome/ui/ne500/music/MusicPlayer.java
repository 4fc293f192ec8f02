/*
 * Music player screen for a device. It shows the current song's details, a progress seek bar, a
 * rotating album image, a column-chart spectrum and a light-brightness seek bar. Playback itself
 * lives in the shared MusicPlayer2 instance, which reports back through the MusicPlayerListener
 * callbacks. While playing, PlayerProgressHandler calls requestDeviceState every 50 ms to move the
 * progress bar and turn the image. Views are looked up in dismissDialog before any other method
 * touches them, and release unregisters from the player and clears all pending handler messages.
 */
package com.sn.vhome.ui.ne500.music;

import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.ui.ne500.SensorBaseActivity;
import com.sn.vhome.ui.ne500.SubDevUtil;
import com.sn.vhome.utils.LogUtils;
import com.sn.vhome.widgets.function.GradientSeekBar;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.ColumnChartView;

/**
 * @app 音乐播放器.
 * @file MusicPlayer.java
 */
public class MusicPlayer extends SensorBaseActivity implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, MusicPlayerListener {

    /**
     * Drives the 50 ms progress/rotation loop and the control refresh after a song list loads.
     */
    private PlayerProgressHandler playbackHandler;
    private AsyncTask refreshTask;

    private View rootView;
    private TextView songInfoText;
    private ImageView albumImage;
    private SeekBar progressBar;
    private TextView positionText;
    private TextView durationText;
    private CheckBox playCheckBox;

    private ColumnChartView columnChart;
    private int columnColor;
    private ColumnChartData chartData;
    /**
     * Lowest top of the spectrum chart, so quiet audio is not stretched to full height.
     */
    private int maxAmplitude = 100;

    private GradientSeekBar lightSeekBar;
    private MusicPlayer2 playbackController;

    /**
     * Replaces the chart data with 64 zero-height columns, matching the 0..63 viewport set in
     * dismissDialog; called at setup and whenever playback stops.
     */
    private void startPolling() {
        List<Column> columnData = new ArrayList<>();
        for (int i = 0; i < 64; i++) {
            List<SubcolumnValue> values = new ArrayList<>();
            for (int j = 0; j < 1; j++) {
                SubcolumnValue columnValue = new SubcolumnValue(0, columnColor);
                values.add(columnValue);
            }
            columnData.add(new Column(values));
        }
        chartData.setColumns(columnData);
        columnChart.setColumnChartData(chartData);
    }

    /**
     * Writes title, artist and album of the current song into the info text, or three empty
     * strings when nothing is current.
     */
    private void stopPolling() {
        if (songInfoText != null) {
            Song song = playbackController.getCurrentSong();
            if (song == null) {
                songInfoText.setText(getString(R.string.mp_songinfos, "", "", ""));
            } else {
                String title = song.getTitle();
                String artist = song.getArtist();
                String album = song.getAlbum();
                songInfoText.setText(getString(R.string.mp_songinfos, title, artist, album));
            }

        }
    }

    private void cancelTask() {
        if (refreshTask != null && !refreshTask.isCancelled()) {
            refreshTask.cancel(false);
        }
        refreshTask = null;
    }

    /**
     * Progress seeking is only enabled while a song is current; the song info is refreshed at the
     * same time.
     */
    final void updateControls() {
        if (progressBar != null) {
            progressBar.setEnabled(playbackController.getCurrentSong() != null);
        }
        stopPolling();
    }

    /**
     * One column per sample, with the viewport fixed horizontally to 0..length-1 and vertically
     * from 0 to the larger of maxAmplitude and the peak. A peak of 150 gives a top of 150, while a
     * peak of 40 keeps the top at 100. Negative samples never raise the peak, since max starts at
     * 0.
     */
    private void drawSpectrum(short[] waveforms) {
        int length = waveforms.length;
        int max = 0;
        List<Column> columnData = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            List<SubcolumnValue> values = new ArrayList<>();
            int value = waveforms[i];
            for (int j = 0; j < 1; j++) {
                SubcolumnValue columnValue = new SubcolumnValue(value, columnColor);
                values.add(columnValue);
                if (max < value) max = value;
            }
            columnData.add(new Column(values));
        }
        chartData.setColumns(columnData);
        columnChart.setZoomEnabled(false);
        Viewport viewport = columnChart.getCurrentViewport();
        float left = 0;
        viewport.bottom = 0;
        viewport.left = left;
        float width = length - 1;
        viewport.right = width;
        viewport.top = Math.max(maxAmplitude, max);
        columnChart.setMaximumViewport(viewport);
        columnChart.setCurrentViewport(viewport);
        columnChart.setColumnChartData(chartData);
    }

    /**
     * Whole minutes and seconds, truncating milliseconds; 125000 gives "02:05". Minutes are not
     * wrapped into hours, so 3725000 gives "62:05".
     */
    public static String formatTime(int milliSeconds) {
        int seconds = milliSeconds / 1000;
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    protected void initTitleBar() {
        getTitleBar().addIconButton(R.drawable.titlebar_ic_music, new PlayerOpenListListener(this));
        getTitleBar().setTitleTag(deviceName);
    }

    @Override
    protected void refreshTitle() {
    }

    /**
     * One tick of the playback loop: the progress bar follows the player's position in
     * milliseconds, and the album image turns one degree.
     */
    public void requestDeviceState() {

        if (progressBar != null && playbackController != null) {
            int position = playbackController.getCurrentPosition();
            progressBar.setProgress(position);
        }

        if (albumImage != null) {
            float angle = albumImage.getRotation();
            angle = angle + 1;
            // The cast happens before the modulo, so 359 + 1 wraps to 0; at one degree per 50 ms
            // tick a full turn takes 18 seconds.
            int rot_angle = (int) angle % 360;
            albumImage.setRotation(rot_angle);
        }
    }

    @Override
    public int getKey5() {
        return R.layout.activity_musicplayer;
    }

    @Override
    public void onLoadProgress(int type, String name, int fraction, int total) {
    }

    @Override
    public void onPlayerReady(MediaPlayer player) {
        playbackHandler.stopUpdates();
        // Stops the progress loop and switches the volume keys to the system stream, then asks the
        // controller for playPrevious.
        setVolumeControlStream(AudioManager.STREAM_SYSTEM);
        playbackController.playPrevious();
    }

    @Override
    public void onWaveformData(short[] waveforms) {
        drawSpectrum(waveforms);
    }

    @Override
    public void onPlaybackCompleted(MediaPlayer player) {
        // Volume keys go back to the music stream. The progress bar's maximum becomes the
        // duration, so the positions set in requestDeviceState fall within it.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        if (progressBar != null) {
            int duration = playbackController.getDuration();
            durationText.setText(formatTime(duration));
            progressBar.setMax(duration);
        }
        stopPolling();
    }

    @Override
    public void release() {
        // The listener is removed so this activity gets no further callbacks.
        // removeCallbacksAndMessages(null) then drops every pending message of the progress
        // handler, not only the loop ticks.
        super.release();
        if (playbackController != null) {
            playbackController.release();
            playbackController.removeListener(this);
        }
        playbackHandler.stopUpdates();
        playbackHandler.removeCallbacksAndMessages(null);
        cancelTask();
    }

    @Override
    public void onPlayStateChanged(boolean playing) {
        LogUtils.debug(getClassName(), "onStateChange " + playing);
        // Starting playback also starts the 50 ms loop and schedules message 3 on the base
        // handler; stopping cancels both, reapplies the stored light color if the player is
        // prepared, and zeroes the spectrum.
        if (playing) {
            playbackHandler.startUpdates();
            messageHandler.schedule(3);
        } else {
            playbackHandler.stopUpdates();
            messageHandler.cancelPending(3);
            if (playbackController.isPrepared()) {
                /* reset light color */
                applyRawValue(colorValue);
            }
            startPolling();
        }
        playCheckBox.setChecked(playing);
    }

    @Override
    public void onColorChanged(int value) {
        // Stored only; it is applied when playback stops.
        colorValue = value;
    }

    @Override
    public void onLoadStart(int type) {
    }

    @Override
    public void onLoadEnd(int type) {
        // Refresh is posted through the handler rather than called directly, so updateControls
        // runs in handler order.
        playbackHandler.requestControlRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView:
                startActivity(new Intent(this, MusicPlayerSongListActivity.class));
                break;
            case R.id.prevBtn:
                playbackController.playNext();
                break;
            case R.id.playBtn:
                playbackController.togglePlayback();
                break;
            case R.id.nextBtn:
                playbackController.playPrevious();
                break;
            default:
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.lightSeekBar:
                // Brightness is only computed here; it is sent to the device when the drag ends.
                brightnessValue = SubDevUtil.toBrightnessValue(progress);
                break;
            case R.id.progressBar:
                // Only user drags seek; progress set by the playback loop also lands here and must
                // not seek back into the track.
                if (fromUser) {
                    playbackController.seekTo(progress);
                }
                positionText.setText(formatTime(progress));
                break;
            default:
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()) {
            case R.id.lightSeekBar:
                // Message 1 is scheduled on the base handler for the length of a brightness drag
                // and removed when the drag ends, just before the final brightness is applied.
                messageHandler.schedule(1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()) {
            case R.id.lightSeekBar:
                messageHandler.removeMessages(1);
                applyBrightness(brightnessValue);
                break;
            default:
                break;
        }
    }

    @Override
    protected void dismissDialog() {

        rootView = findViewById(R.id.rootView);
        songInfoText = (TextView) findViewById(R.id.songInfo);
        albumImage = (ImageView) findViewById(R.id.imageView);
        lightSeekBar = (GradientSeekBar) findViewById(R.id.lightSeekBar);
        // The brightness bar runs from 0 to 205, and its progress is turned into a device value by
        // SubDevUtil.toBrightnessValue.
        lightSeekBar.setMax(205);
        lightSeekBar.setOnSeekBarChangeListener(this);
        int brightColor = SubDevUtil.blendColor(Color.BLACK, Color.WHITE, 0.19607843F);
        lightSeekBar.setProgressDrawableColor(new int[]{brightColor, Color.WHITE});

        progressBar = (SeekBar) findViewById(R.id.progressBar);
        positionText = (TextView) findViewById(R.id.positionTime);
        durationText = (TextView) findViewById(R.id.durationTime);
        playCheckBox = (CheckBox) findViewById(R.id.playBtn);

        progressBar.setOnSeekBarChangeListener(this);
        // Seeking stays disabled until updateControls finds a current song.
        progressBar.setEnabled(false);

        playCheckBox.setOnClickListener(this);
        findViewById(R.id.prevBtn).setOnClickListener(this);
        findViewById(R.id.nextBtn).setOnClickListener(this);

        playbackHandler = new PlayerProgressHandler(this);
        // The player is shared through getInstance, so listener registration here must be matched
        // by removeListener in release.
        playbackController = MusicPlayer2.getInstance(this);
        playbackController.addListener(this);
        playbackController.loadSongList(getApplicationContext());
        stopPolling();

        columnColor = getResources().getColor(R.color.music_player_column_color);
        columnChart = (ColumnChartView) findViewById(R.id.columnChartView);
        chartData = new ColumnChartData();
        // Automatic viewport calculation is off so the chart keeps the fixed 0..63 by 0..100
        // window set here and in drawSpectrum.
        columnChart.setViewportCalculationEnabled(false);
        Viewport viewport = new Viewport(0, maxAmplitude, 63, 0);
        columnChart.setMaximumViewport(viewport);
        columnChart.setCurrentViewport(viewport);
        startPolling();
    }

    @Override
    protected void createDialog() {
        // Applies the device background and seek-bar styling to views that dismissDialog has
        // already looked up.
        applyBackground(rootView);
        applySeekBar(lightSeekBar);
    }

    @Override
    protected void refreshData() {
        applyBackground(rootView);
    }
}
