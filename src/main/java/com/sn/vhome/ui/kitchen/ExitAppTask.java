/*
 * Shuts the app down off the UI thread. doInBackground stops the activity's service when one is
 * set, calls the application's exitApp and then waits 1500 ms. onPostExecute then runs on the main
 * thread, exits through AppManager and finishes the activity.
 */
package com.sn.vhome.ui.kitchen;

import android.os.AsyncTask;

import com.sn.vhome.ui.VhomeApplication;
import com.sn.vhome.utils.AppManager;
import com.sn.vhome.utils.Logger;

/**
 * AsyncTask that exits the app.
 */
/* package */ class ExitAppTask extends AsyncTask<Void, Void, Void> {


    private final KitchenMain activity;

    /* package */ ExitAppTask(KitchenMain activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        Logger.warn(activity.getTagName(), " exitApp thread run.");
        try {
            if (activity.service != null)
                activity.service.shutdown();
            ((VhomeApplication) activity.getApplication()).exitApp();
            // The pause runs on the worker thread, so the UI stays responsive while it waits.
            Thread.sleep(1500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        Logger.warn(activity.getTagName(), " exitApp thread run end.");
        AppManager.getInstance().exitApp();
        activity.finish();
        super.onPostExecute(result);
    }

}
