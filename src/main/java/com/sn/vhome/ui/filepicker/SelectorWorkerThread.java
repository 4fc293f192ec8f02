/*
 * When started, runs the picture adapter's recycleBitmaps on this separate thread.
 */
package com.sn.vhome.ui.filepicker;

class SelectorWorkerThread extends Thread {
    final FileHelperPictureSelector selector;

    SelectorWorkerThread(FileHelperPictureSelector selector) {
        this.selector = selector;
    }

    @Override
    public void run() {
        this.selector.adapter.recycleBitmaps();
    }
}
