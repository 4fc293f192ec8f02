/*
 * Decodes the adapter's default background drawable in the background, then refreshes the adapter
 * so rows redraw. The integer parameter is not read.
 */
package com.sn.vhome.ui.main_out;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.sn.vhome.R;

class DefaultBgLoader extends AsyncTask<Integer, Void, Void> {

    final LiveCameraAdapter adapter;

    DefaultBgLoader(LiveCameraAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected Void doInBackground(Integer... params) {
        loadDefaultBg(params);
        return null;
    }

    protected void loadDefaultBg(Integer[] params) {
        adapter.defaultBg = BitmapFactory.decodeResource(adapter.context.getResources(), R.drawable.live_icon_default_bg);
    }

    @Override
    protected void onPostExecute(Void result) {
        finishLoad(result);
    }

    /**
     * onPostExecute runs on the UI thread, so notifyDataSetChanged is called from the thread that
     * owns the list.
     */
    protected void finishLoad(Void result) {
        adapter.notifyDataSetChanged();
        super.onPostExecute(result);
    }
}
