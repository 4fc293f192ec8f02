/*
 * Shuts the app down in two phases. The background step releases the service, calls the
 * application's exitApp and waits 1.5 seconds. The UI-thread step then closes the tracked
 * activities through AppManager and finishes Main.
 */
package com.sn.vhome.ui.main;

import android.os.AsyncTask;

import com.sn.vhome.ui.VhomeApplication;
import com.sn.vhome.utils.AppManager;
import com.sn.vhome.utils.Logger;

class ExitAppTask extends AsyncTask<Void,Void,Void> {
    final Main main;

    ExitAppTask(Main main) {
        super();
        this.main = main;
    }

    @Override
    protected Void doInBackground(Void... params) {
        Logger.warn(main.getLogTag(), " exitApp thread run.");
        try {
            if(main.service != null){
                main.service.release();
            }
            VhomeApplication app = (VhomeApplication)main.getApplication();
            app.exitApp();
            Thread.sleep(1500);
        }catch(InterruptedException ie){
            ie.printStackTrace();
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        Logger.warn(main.getLogTag(), " exitApp thread run end.");
        AppManager.getInstance().exitApp();
        main.finish();
        super.onPostExecute(result);
    }
}
