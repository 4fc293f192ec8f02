/*
 * Shuts the app down in two phases. The background step clears the bound service's data, calls the
 * application's exitApp and sleeps 1500 ms. The main-thread step then calls AppManager's exitApp
 * and finishes the Settings screen. doInBackground and onPostExecute only forward to these two
 * methods.
 */
package com.sn.vhome.ui.settings;

import android.os.AsyncTask;

import com.sn.vhome.ui.VhomeApplication;
import com.sn.vhome.utils.AppManager;
import com.sn.vhome.utils.Logger;

/**
 * 退出应用线程
 */
class ExitAppTask extends AsyncTask<Void, Void, Void> {

    final Settings settings;

    ExitAppTask(Settings settings) {
        super();
        this.settings = settings;
    }

    // 执行线程
    protected Void runExitTask(final Void... params) {
        Logger.debug(settings.getClassName(), " exitApp thread run.");
        // Exceptions are printed and swallowed, so the post-execute step still runs and the app
        // exits even if clearing data fails.
        try {
            if (settings.nexusService != null) {
                settings.nexusService.clearData();
            }
            ((VhomeApplication) settings.getApplication()).exitApp();
            Thread.sleep(1500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * 退出结束
     */
    protected void onExitDone(Void aVoid) {
        Logger.debug(settings.getClassName(), " exitApp thread run end.");
        super.onPostExecute(aVoid);
        AppManager.getInstance().exitApp();
        settings.finish();
    }
    @Override
    protected Void doInBackground(Void... params) {
        return runExitTask(params);
    }
    @Override
    protected void onPostExecute(Void result) {
        onExitDone(result);
    }
}
