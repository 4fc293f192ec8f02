/*
 * Shuts the application down off the UI thread. The background step stops the activity's service
 * if present, calls the application's exitApp and then waits 1.5 seconds; onPostExecute then runs
 * on the UI thread, calls the app manager's exitApp and finishes the activity. RW7620Main.exitApp
 * shows a progress indicator before starting it.
 */
package com.sn.vhome.ui.rw7620;

import android.os.AsyncTask;

import com.sn.vhome.ui.VhomeApplication;

class ExitAppTask extends AsyncTask<Void, Void, Void> {

	final RW7620Main activity;
	
	ExitAppTask(RW7620Main main){
		activity = main;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		com.sn.vhome.utils.Logger.warn(activity.getTagName(), " exitApp thread run.");
		try {
			if (activity.service != null) {
				activity.service.shutdown();
			}
			((VhomeApplication) activity.getApplication()).exitApp();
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
		com.sn.vhome.utils.Logger.warn(activity.getTagName(), " exitApp thread run end.");
		com.sn.vhome.utils.AppManager.getInstance().exitApp();
		activity.finish();
		super.onPostExecute(result);
	}
}
