/*
 * Plain holder for one folder of pictures. setDir also derives the display name, and getPath
 * returns the same value as getDir.
 */
package com.sn.vhome.widgets.imageview;

/**
 * A folder of pictures: its path, the first picture found in it as its cover, and how many
 * pictures it holds.
 */
public class ImageFolder {

    private String dir;

    private String firstImagePath;

    private String name;

    /**
     * Not counted here; it holds whatever the caller sets.
     */
    private int imageCount;

    public String getDir() {
        return dir;
    }

    /** The name is the last part of the folder's path. */
    public void setDir(String dir) {
        // dir must not be null, since lastIndexOf is called on it. For example,
        // "/sdcard/DCIM/Camera" gives the name "Camera", and a path with no slash is its own name.
        this.dir = dir;
        int index = dir.lastIndexOf('/');
        this.name = index >= 0 ? dir.substring(index + 1) : dir;
    }

    public String getPath() {
        return dir;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public String getName() {
        return name;
    }

    public int getImageCount() {
        return imageCount;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }
}
