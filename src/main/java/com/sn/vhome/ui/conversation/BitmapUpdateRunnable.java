package com.sn.vhome.ui.conversation;

import android.graphics.Bitmap;

/**
 * Passes a loaded avatar bitmap to Chatting.cacheAvatar on whichever thread runs it.
 */
class BitmapUpdateRunnable implements Runnable {

    final String path;
    final Bitmap bmp;
    final Chatting chatting;

    BitmapUpdateRunnable(Chatting chatting, String path, Bitmap bmp) {
        this.chatting = chatting;
        this.path = path;
        this.bmp = bmp;
    }

    public void run() {
        chatting.cacheAvatar(path, bmp);
    }
}
