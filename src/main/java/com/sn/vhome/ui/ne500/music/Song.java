/*
 * Serializable record of one MediaStore audio row, written to the cache file by saveSongs.
 * Identity is the id plus the path only, so a rescanned row with the same id and path matches the
 * current song even if its title or artist changed.
 */
package com.sn.vhome.ui.ne500.music;

import java.io.Serializable;

public class Song implements Serializable{
	
    private int id;
    private String title;
    private String artist;
    private String album;
    private String path;
    private int duration;
    private long size;
    private String albumKey;

    public Song(int id, String path) {
        this.id = id;
        this.path = path;
    }

    public String getTitle() {
        return title;
    }
    
    public void setDuration(int duration) {
		this.duration = duration;
	}
    
    public void setSize(long size) {
		this.size = size;
	}

    
    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        // A null artist reads as an empty string, so the list text and the collation in
        // SongComparator never receive null.
        return (this.artist == null) ? "" : artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getPath() {
        return path;
    }

    public void setAlbumKey(String key) {
        this.albumKey = key;
    }
    
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Song song = (Song) o;

        // Title, artist, duration and the other fields are ignored, consistent with hashCode.
        if (id != song.id) return false;
        if (path != null ? !path.equals(song.path) : song.path != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal songs hash alike.
        int result = id;
        result = 31 * result + (path != null ? path.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Song [mId=" + id + ", mTitle=" + title
                + ", mArtist=" + artist
                + ", mPath=" + path
                + ", mDuration=" + duration
                + ", mSize=" + size + "]";
    }
    
}
