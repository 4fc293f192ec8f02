/*
 * Holds an image as a Bitmap, a path and byte data. setEncoded stores the encoded string and
 * replaces bytes with the result of a_2.a on it; if that call throws, the error is printed and
 * bytes keeps its previous value.
 */
package com.sn.vhome.iq;

import android.graphics.Bitmap;

public class Thumbnail {

    private byte[] bytes = null;
    Bitmap bitmap;
    String path;
    String encoded;

    public Thumbnail() {
    }

    public Thumbnail(Bitmap bitmap, String path) {
        this.bitmap = bitmap;
        this.setPath(path);
        this.setBytes(this.bytes);
    }


    public void setPath(String path) {
        this.path = path;
    }


    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public String getPath() {
        return path;
    }


    public void setEncoded(String encoded) {
        this.encoded = encoded;
        try {
            this.bytes = org.jivesoftware.smack.g.a_2.a(this.encoded);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
