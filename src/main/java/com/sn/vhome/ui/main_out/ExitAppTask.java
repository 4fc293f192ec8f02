/*
 * Shuts the app down in two steps. The background step releases the activity's service if it has
 * one, calls the application's exitApp and then waits 1.5 seconds. The UI-thread step that follows
 * calls AppManager's exitApp and finishes the activity.
 */
package com.sn.vhome.ui.main_out;

import android.os.AsyncTask;

import com.sn.vhome.ui.VhomeApplication;
import com.sn.vhome.utils.AppManager;
import com.sn.vhome.utils.Logger;

class ExitAppTask extends AsyncTask<Void, Integer, Void> {
    final Main2 activity;

    ExitAppTask(Main2 main) {
        this.activity = main;
    }

    @Override
    protected Void doInBackground(Void... params) {
        Logger.warn(this.activity.getLogTag(), " exitApp thread run.");

        try {
            if (this.activity.service != null) {
                this.activity.service.release();
            }
            ((VhomeApplication) this.activity.getApplication()).exitApp();
            // The wait delays onPostExecute by at least 1500 ms after the release calls return; an
            // interrupt cuts the wait short.
            Thread.sleep(1500L);
        } catch (InterruptedException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            // Any other failure is printed and the task still returns normally, so the finishing
            // step runs anyway.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        Logger.warn(this.activity.getLogTag(), " exitApp thread run end.");
        AppManager.getInstance().exitApp();
        this.activity.finish();
        super.onPostExecute(result);
    }
}
