/*
 * Copies the database to local storage off the main thread, then posts 1 so SettingsHandler
 * dismisses the progress dialog.
 */
package com.sn.vhome.ui.settings;

import com.sn.vhome.ui.DBEncryption;

class InitDatabaseRunnable implements Runnable {
    final Settings settings;
    InitDatabaseRunnable(Settings activity) {
        super();
        this.settings = activity;
    }

    @Override
    public void run() {
        DBEncryption.copyDbToLocal(settings.getApplicationContext());
        settings.handler.sendEmptyMessage(1);
    }
}
