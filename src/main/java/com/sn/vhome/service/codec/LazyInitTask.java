/*
 * Runs as a task that loads the recorder's saved state from its file, but only while its play
 * counts are still null.
 */
package com.sn.vhome.service.codec;

class LazyInitTask implements Runnable {
    final ActionRecorder store;

    LazyInitTask(ActionRecorder store) {
        this.store = store;
    }

    @Override
    public void run() {
        if (this.store.playCounts == null) {
            this.store.loadFromFile();
        }

    }
}
