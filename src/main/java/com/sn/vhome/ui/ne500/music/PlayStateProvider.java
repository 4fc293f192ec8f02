package com.sn.vhome.ui.ne500.music;

/**
 * 播放状态指示器。用于在列表中显示正在播放的item
 */
public interface PlayStateProvider {

    /**
     * 获取对应地歌曲的播放状态
     * @param song
     * @return 播放状态
     */
    public int getPlayState(Song song);
}
