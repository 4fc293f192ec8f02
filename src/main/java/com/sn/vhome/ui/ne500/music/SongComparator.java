/*
 * Orders songs by artist using the default-locale Collator; titles are not compared, and since
 * Collections.sort is stable, songs by the same artist keep the order the query returned.
 */
package com.sn.vhome.ui.ne500.music;

import java.text.Collator;
import java.util.Comparator;

class SongComparator implements Comparator<Song> {

    final MusicPlayer2 musicPlayer;

    Collator collator;

    SongComparator(MusicPlayer2 musicplayer) {
        super();
        this.musicPlayer = musicplayer;
        collator = Collator.getInstance();
    }

    public int compareSongs(Song song, Song song1) {
        // Collation keys compare artist names by the locale's rules rather than by raw character
        // codes.
        return collator.getCollationKey(song.getArtist()).compareTo(collator.getCollationKey(song1.getArtist()));
    }

    @Override
    public int compare(Song song1, Song song2) {
        return compareSongs(song1, song2);
    }

}
