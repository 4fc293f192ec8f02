/*
 * Keeps a single app-wide audio player that holds a list of device songs, plays one song through a
 * MediaPlayer and turns its live spectrum into a colour. loadSongList starts a SongLoaderThread,
 * which calls loadSongs to query MediaStore, sort the rows by artist, swap the shared songs list
 * and cache it to a file; onLoadEnd then picks the current song again. setDataSource builds and
 * prepares a new player and attaches a Visualizer, whose FFT frames reach analyzeFft; that method
 * sends waveform samples to listeners and picks one of fifteen resource colours. Every event goes
 * to the registered MusicPlayerListener objects while the listeners lock is held, and songs and
 * listeners each use their own monitor as a lock.
 */
package com.sn.vhome.ui.ne500.music;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.util.Log;

import com.sn.vhome.R;
import com.sn.vhome.utils.LogUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 音频播放器 提供
 * <p />
 * 可以操作的方法如初始化 {@link #setDataSource(String)}, 播放{@link #play(Song)}， 暂停, 切换，释放等操作。
 * <p />
 * 主要的几个回调方法 {@link MusicPlayerListener#onLoadStart(int)}， {@link MusicPlayerListener#onLoadEnd(int)} ，
 */
public class MusicPlayer2 implements MediaPlayer.OnCompletionListener, Visualizer.OnDataCaptureListener {

    /**
     * Set and cleared under loadLock; it is true while a SongLoaderThread is running, and while it
     * is true loadSongList will not start another one.
     */
    boolean loading = false;

    final Object loadLock = new Object();
    private static final String TAG = MusicPlayer2.class.getCanonicalName();
    /**
     * Sorted by artist and guarded by its own monitor, because the loader thread replaces its
     * contents while other callers read copies of it.
     */
    private final List<Song> songs = new ArrayList<Song>();

    // 保留典型的15种颜色
    private final int[] colors;
    /**
     * Guarded by its own monitor; each notify method holds it for the whole dispatch, so an add or
     * remove from another thread waits until the dispatch ends.
     */
    private final ArrayList<MusicPlayerListener> listeners = new ArrayList<MusicPlayerListener>();

    /**
     * Only a weak reference is kept, so the player can be collected once no caller holds it.
     */
    private static WeakReference<MusicPlayer2> instanceRef;

    private Song currentSong;

    private MediaPlayer mediaPlayer;
    private Visualizer visualizer;

    /**
     * Index into colors, from 0 to 14; analyzeFft changes it and getCurrentColor reads it.
     */
    private byte colorIndex = 0;

    /**
     * Used by loadSongs to order the scanned list before it replaces songs.
     */
    private Comparator<Song> songComparator = new SongComparator(this);
    private String songsFilePath;

    private MusicPlayer2(Context context) {
        Resources resources = context.getResources();
        // Fifteen colours; dataBox in analyzeFft has the same length, so each spectrum bucket maps
        // to the colour at the same index.
        colors = new int[] {resources.getColor(R.color.music_player_color1), resources.getColor(R.color.music_player_color2),
                resources.getColor(R.color.music_player_color3), resources.getColor(R.color.music_player_color4),
                resources.getColor(R.color.music_player_color5), resources.getColor(R.color.music_player_color6),
                resources.getColor(R.color.music_player_color7), resources.getColor(R.color.music_player_color8),
                resources.getColor(R.color.music_player_color9), resources.getColor(R.color.music_player_color10),
                resources.getColor(R.color.music_player_color11), resources.getColor(R.color.music_player_color12),
                resources.getColor(R.color.music_player_color13), resources.getColor(R.color.music_player_color14),
                resources.getColor(R.color.music_player_color15)};

        // The cache file that saveSongs rewrites after each scan that returns rows.
        File cacheDir = context.getCacheDir();
        songsFilePath = new File(cacheDir, "songs_list").getPath();
    }

    /**
     * If the earlier instance was collected, a fresh one is built with an empty song list and no
     * player, using the resources and cache dir of the context passed on this call.
     */
    public static MusicPlayer2 getInstance(Context ctx) {
        MusicPlayer2 instance = null;
        if (instanceRef != null) {
            instance = instanceRef.get();
        }
        if (instance == null) {
            instance = new MusicPlayer2(ctx);
            instanceRef = new WeakReference<MusicPlayer2>(instance);
        }
        return instance;
    }

    /**
     * Returns the song before item, wrapping from the first entry to the last and matching by
     * equals (id and path); returns item itself when it is absent or the list is empty. Example:
     * [A, B, C] gives C for A and A for B.
     */
    private static Song findPreviousSong(List<Song> list, Song item) {
        int size = list.size();
        if (size > 0 && list.get(0).equals(item)) {
            return list.get(size - 1);
        }
        for (int a = 1; a < size; a++) {
            if (list.get(a).equals(item)) {
                return list.get(a - 1);
            }
        }
        return item;
    }

    private void notifyLoadProgress(int type, int progress, int maxValue, String currentPath) {
        synchronized (listeners) {
            for (MusicPlayerListener listener : listeners) {
                listener.onLoadProgress(type, currentPath, progress, maxValue);
            }
        }
    }

    /**
     * Reads every external audio row into a local list first, so the shared list is touched once,
     * under its lock, after sorting; it runs on whatever thread calls it, and SongLoaderThread
     * calls it off the caller's thread.
     */
    void loadSongs(ContentResolver resolver) {
        Uri media = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = resolver.query(media, null, null, null, null);
        if (cursor == null) {
            return;
        }

        int count = cursor.getCount();
        if (count > 0) {
            List<Song> result = new ArrayList<Song>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                int id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA));

                String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE));
                String sinter = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST));
                String album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM));
                int duration = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION));
                long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.SIZE));
                String albumKey = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM_KEY));

                // Rows with a negative id or a blank path are skipped but still count in count, so
                // progress can end below the total; for example, 10 rows with 2 blank paths end at
                // progress 8 of 10.
                if (id >= 0 && path != null && path.trim().length() > 0) {
                    Song song = new Song(id, path);

                    song.setTitle(title);
                    song.setArtist(sinter);
                    song.setAlbum(album);
                    song.setDuration(duration);
                    song.setSize(size);
                    song.setAlbumKey(albumKey);

                    result.add(song);

                    notifyLoadProgress(1, result.size(), count, path);
                }
                cursor.moveToNext();
            }

            // Sorting happens before the lock is taken, so readers never see a half-sorted list.
            Collections.sort(result, songComparator);

            synchronized (songs) {
                songs.clear();
                songs.addAll(result);
            }

            // Written after the lock is released; the return code is not checked here, so a failed
            // write leaves the in-memory list in place.
            saveSongs(songsFilePath, result);
        }
        // When the query returns no rows, the current list and the cache file are left as they
        // were.
        cursor.close();
    }

    private void notifyPlaybackCompleted(MediaPlayer mp) {
        synchronized (listeners) {
            for (MusicPlayerListener listener : listeners) {
                listener.onPlaybackCompleted(mp);
            }
        }
    }

    private void notifyPlayerReady(MediaPlayer mp) {
        synchronized (listeners) {
            for (MusicPlayerListener listener : listeners) {
                listener.onPlayerReady(mp);
            }
        }
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Besides informing listeners, this turns FFT capture on and off: the visualizer is enabled
     * only while playing is true.
     */
    private void notifyStateChange(boolean playing) {
        Log.d(TAG, "notifyStateChange " + playing);
        if (visualizer != null) {
            visualizer.setEnabled(playing);
        }
        synchronized (listeners) {
            for (MusicPlayerListener listener : listeners) {
                listener.onPlayStateChanged(playing);
            }
        }
    }

    /**
     * Converts one FFT frame into magnitudes, sends the low band to listeners as a waveform, then
     * groups the bins into one bucket per colour and picks the loudest bucket as the current
     * colour.
     */
    private void analyzeFft(byte[] fft) {
        short[] model = new short[fft.length / 2 + 1];
        // 第一个为直流值，添加到模型中。
        model[0] = (short) Math.abs(fft[0]);
        // With the 512-byte capture set in setupVisualizer, model has 257 slots; i runs over 2, 4,
        // … 256, so j fills model[1] to model[128] with the magnitude of each real/imaginary pair,
        // and the slots above stay 0.
        for (int i = 2, j = 1; i < model.length;) {
            model[j] = (short) Math.hypot(fft[i], fft[i + 1]);
            i += 2;
            j++;
        }

        // 只要低25% 数据
        short[] sample = new short[model.length / 4];
        int peak = 0;
        for (int i = 0; i < sample.length; i++) {
            sample[i] = model[i];
            peak += sample[i];
        }

        notifyWaveform(sample);

        // The first 12 buckets are the single bins model[1] to model[12]; the remaining buckets
        // are averages of wider groups of bins.
        short[] dataBox = new short[colors.length];
        System.arraycopy(model, 1, dataBox, 0, 12);
        byte k = 12;
        int sum2 = 0;
        byte m = 0;
        // sampleLength is 257 / 3 = 85, so the group size is (85 - 12) / (15 - 12) = 24: bins 13
        // to 36 are summed and at bin 37 their mean goes into dataBox[12]; bins 38 to 61 give
        // dataBox[13] at bin 62; the last bins, 63 to 84, end the loop without a write, so
        // dataBox[14] stays 0. The bin at each writing step is not added to any sum.
        int sampleLength = (model.length / 3);

        for (int i = 13; i < sampleLength; i++) {
            // sample
            if (m < (sampleLength - 12) / (dataBox.length - 12)) {
                m++;
                sum2 += model[i];
            } else {
                // generate
                dataBox[k] = (short) (sum2 / m);
                k++;
                sum2 = 0;
                m = 0;
            }

        }
        // The strict comparison keeps the first of equal maxima, so a tie picks the lower colour
        // index, and an all-zero frame gives index 0.
        short max = dataBox[0];
        byte index = 0;
        for (byte k2 = 1; k2 < dataBox.length; k2++) {
            if (dataBox[k2] > max) {
                max = dataBox[k2];
                index = k2;
            }
        }

        // Listeners receive onColorChanged only when the winning bucket changes, not on every
        // frame.
        if (index == colorIndex) {
            return;
        }
        colorIndex = index;
        notifyColorChanged(getCurrentColor());
        Log.d(TAG, colorIndex + " " + Integer.toHexString(getCurrentColor()));
    }

    private void notifyWaveform(short[] waveform) {
        synchronized (listeners) {
            for (MusicPlayerListener listener : listeners) {
                listener.onWaveformData(waveform);
            }
        }
    }

    /**
     * Returns the song after item, wrapping from the last entry to the first and matching by
     * equals; returns item itself when it is absent or the list is empty. Example: [A, B, C] gives
     * A for C and C for B.
     */
    private static Song findNextSong(List<Song> list, Song item) {
        int size = list.size();
        if (size > 0 && list.get(size - 1).equals(item)) {
            return list.get(0);
        }
        for (int a = 0; a < size - 1; a++) {
            if (list.get(a).equals(item)) {
                return list.get(a + 1);
            }
        }
        return item;
    }

    private void notifyColorChanged(int color) {
        synchronized (listeners) {
            for (MusicPlayerListener listener : listeners) {
                listener.onColorChanged(color);
            }
        }
    }

    private void setCurrentSong(Song song) {
        currentSong = song;
    }

    private void notifyLoadStart(int type) {
        Log.d(TAG, "notifyLoadStart " + type);
        synchronized (listeners) {
            for (MusicPlayerListener listener : listeners) {
                listener.onLoadStart(type);
            }
        }
    }

    /**
     * Called by the loader thread after loadSongs. The current song is swapped for its equal (same
     * id and path) in the new list, and the last equal entry wins. If it is gone, or there was
     * none, the first song becomes current, and with an empty list it becomes null. Example: with
     * song 7 current in the list [3, 7], song 7 is kept; if 7 is gone, song 3 is chosen.
     */
    final void onLoadEnd(int type) {
        Log.d(TAG, "notifyLoadEnd " + type);
        synchronized (songs) {
            Song value = currentSong;

            if (currentSong != null) {
                value = null;
                for (Song song : songs) {
                    if (song.equals(currentSong)) {
                        value = song;
                    }
                }
            }

            value = (value == null && songs.size() > 0) ? songs.get(0) : value;
            setCurrentSong(value);
        }
        synchronized (listeners) {
            for (MusicPlayerListener listener : listeners) {
                listener.onLoadEnd(type);
            }
        }
    }

    /**
     * The Visualizer is bound to the new player's audio session and is created disabled, so frames
     * flow only after notifyStateChange(true).
     */
    private void setupVisualizer() {
        mediaPlayer.setOnCompletionListener(this);
        int captureRate = Visualizer.getMaxCaptureRate();
        visualizer = new Visualizer(mediaPlayer.getAudioSessionId());

        // The 512-byte frame size is the size that analyzeFft's bucket arithmetic is traced
        // against.
        visualizer.setCaptureSize(512);
        // The capture rate is half the maximum; the false and true flags ask for FFT frames only,
        // so onWaveFormDataCapture receives nothing.
        visualizer.setDataCaptureListener(this, captureRate / 2, false, true);

        // Then passes the new player to every listener's onPlaybackCompleted.
        notifyPlaybackCompleted(mediaPlayer);
    }

    /**
     * 保存歌曲到文件
     * @param path
     * @param songs
     * @return 成功返回0，失败返回-1
     */
    public int saveSongs(String path, Collection<? extends Song> songs) {
        Log.d(TAG, "saveSongsToFile " + songs.size() + "  " + path);
        ObjectOutputStream stream = null;
        try {
            // FileOutputStream replaces any existing file; the songs are written as separate
            // objects with no count in front, so a reader has to read until the end of the stream.
            stream = new ObjectOutputStream(new FileOutputStream(path));

            for (Song song : songs) {
                stream.writeObject(song);
            }
            stream.flush();

            Log.d(TAG, "saveSongsToFile end");
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        } finally {
            closeQuietly(stream);
        }
        return 0;
    }

    /**
     * 切换音频播放状态
     * <p>
     * 如果正在播放，则暂停播放。 如果已经停止，则开始播放。
     */
    public void togglePlayback() {
        // With a player, the call switches between pause and start. Without one, it first builds a
        // player for currentSong, and with neither it only reports the state. A player left by
        // onCompletion is still non-null, so this branch calls start, which MediaPlayer restarts
        // from the beginning.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            } else {
                mediaPlayer.start();
            }
        } else if (currentSong != null) {
            // setDataSource does not throw on a bad file; it leaves no player, so start runs only
            // on a prepared one.
            setDataSource(currentSong.getPath());
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
        }
        // Reports the real state after the call, so a failed load reports false; this also enables
        // or disables the visualizer.
        notifyStateChange(mediaPlayer != null && mediaPlayer.isPlaying());
    }

    /**
     * 在当前播放的音频上进行定位。
     * <p/>
     * 通过查找音频文件中的某一个位置后开始播放。可以使用{@link #getDuration()} 获取音频的总时长，通过 {@link #getCurrentPosition()} 获取音频的当前播放位置
     * 
     * @param position 要播放开始的位置(毫秒)。
     * @see {@link android.media.MediaPlayer#seekTo(int)}
     */
    public void seekTo(int position) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(position);
        }
    }

    /**
     * 添加一个数据监听
     * @param listener 监听对象
     * @see {@link MusicPlayerListener}
     */
    public void addListener(MusicPlayerListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    /**
     * 开始播放一个音频
     * <p/>
     * 如果音频源和当前的不是同一个，则先重置音频源。 然后再开始播放
     * @param song 要播放的音频对象
     * @see {@link #setDataSource(String)}
     * @see {@link #togglePlayback()}
     */
    public void play(Song song) {
        if (song != null) {
            // For the same song (same id and path) nothing is reloaded, so the call only toggles
            // and pauses a song that is playing. A new song becomes current even if setDataSource
            // then fails, and in that case togglePlayback tries the same path once more.
            if (!song.equals(currentSong)) {
                setCurrentSong(song);
                setDataSource(song.getPath());
            }
            togglePlayback();
        }
    }

    /**
     * 使用本地音频设置数据源
     * <p />
     * 如果播放器当前不是停止状态，则先停止当前播放器。然后再重新设置新的音频源。 如果开始播放请调用 {@link #togglePlayback()}
     * @param path 本地音频文件的绝对路径。
     */
    public void setDataSource(String path) {
        LogUtils.debug(TAG, "setSource path=" + path);
        // release stops and frees the old player and visualizer and sends a false state first, so
        // at most one player and one visualizer exist.
        release();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            // prepare is synchronous and blocks the calling thread until the file is ready; only
            // IOException is caught here, and other exceptions from these calls reach the caller.
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            mediaPlayer.release();
            mediaPlayer = null;
            return;
        }
        // Reached only after a successful prepare, which keeps the rule release relies on: a
        // visualizer exists whenever mediaPlayer is set.
        setupVisualizer();
    }

    /**
     * 获取当前播放的音频对象。
     * @return 如果有音频源，则返回当前播放的音频对象，否则返回null;
     */
    public Song getCurrentSong() {
        return currentSong;
    }

    /**
     * 开始加载音频列表
     * @param ctx
     */
    public void loadSongList(Context ctx) {
        // The check and the set happen under loadLock, so only one scan runs at a time; a call
        // made during a scan returns with no callbacks. The loader thread clears the flag, not
        // this method.
        synchronized (loadLock) {
            if (loading) {
                return;
            }
            loading = true;
        }
        notifyLoadStart(1);

        ContentResolver resolver = ctx.getContentResolver();
        // onLoadStart has already fired on the caller's thread; onLoadProgress and onLoadEnd come
        // from the loader thread.
        new SongLoaderThread(this, resolver).start();
    }

    /**
     * 移除一个播放事件监听。
     * @param listener
     * @see {@link #addListener(MusicPlayerListener)}
     */
    public void removeListener(MusicPlayerListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * 切换到音频列表中当前音频的前一项并开始播放（第一项之前为最后一项）
     * <p />
     * 当前音频列表的顺序由音频列表加载时决定。
     * @see {@link #loadSongList(Context)}
     */
    public void playNext() {
        // Moves to the entry before the current one through findPreviousSong (the first entry
        // wraps to the last), then reloads and starts it. If the current song is not in the list,
        // it stays current and restarts from the beginning. With no current song, only the present
        // state is reported.
        if (currentSong != null) {
            synchronized (songs) {
                setCurrentSong(findPreviousSong(songs, currentSong));
            }
        }
        if (currentSong != null) {
            setDataSource(currentSong.getPath());
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
        }
        notifyStateChange(mediaPlayer != null && mediaPlayer.isPlaying());
    }

    /**
     * 切换到音频列表中当前音频的后一项并开始播放（最后一项之后为第一项）
     * <p />
     * 当前音频列表的顺序由音频列表加载时决定。
     * @see {@link #loadSongList(Context)}
     */
    public void playPrevious() {
        // Moves to the entry after the current one through findNextSong (the last entry wraps to
        // the first), then reloads and starts it. A song missing from the list stays current and
        // restarts.
        if (currentSong != null) {
            synchronized (songs) {
                setCurrentSong(findNextSong(songs, currentSong));
            }
        }
        if (currentSong != null) {
            setDataSource(currentSong.getPath());
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
        }
        notifyStateChange(mediaPlayer != null && mediaPlayer.isPlaying());
    }

    /**
     * 播放器是否已经准备好。
     * @return 如果已经准备好，则返回true， 否则返回false
     */
    public boolean isPrepared() {
        return mediaPlayer != null;
    }

    /**
     * 释放所有资源。
     */
    public void release() {
        // The order is: stop, report false (which also disables the visualizer), then free the
        // visualizer and the player. Setting mediaPlayer to null makes isPrepared false and the
        // getters return their defaults.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            notifyStateChange(false);
            visualizer.release();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * 获得当前播放音频文件的频谱的颜色
     * <p/>
     * 每个音频文件播放的时候，根据音频的实时频谱的变化情况会对应一个颜色值。
     * @return 返回颜色值，请使用 {@link android.graphics.Color} 中的方法解析。
     * @see {@link #onFftDataCapture(Visualizer, byte[], int)}
     * @see {@link android.graphics.Color}
     */
    public int getCurrentColor() {
        return colors[colorIndex];
    }

    /**
     * 获取当前音频的播放时间位置
     * @return 如果播放器已经准备好，则返回当前的时间位置（毫秒），否则返回 0.
     */
    public int getCurrentPosition() {
        return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
    }

    /**
     * @return 播放器是否正在播放
     */
    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * @return 音频的总播放时间(毫秒),如果当前播放器未准备好，则返回100
     */
    public int getDuration() {
        // With no player, position 0 over a duration of 100 gives a progress of 0.
        return mediaPlayer == null ? 100 : mediaPlayer.getDuration();
    }

    /**
     * 获取音频列表
     * @return 音频列表
     */
    public List<Song> getSongList() {
        synchronized (songs) {
            // Returns a copy taken under the lock, so callers can iterate it while a scan replaces
            // the list.
            return new ArrayList<Song>(songs);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Playback has ended, so listeners get a stopped state and then the finished player
        // through onPlayerReady.
        notifyStateChange(false);
        notifyPlayerReady(mp);
    }

    @Override
    public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
        analyzeFft(fft);
    }

    @Override
    public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate) {
        // ignore
    }
}
