/*
 * Decodes the default background drawable in the background into the adapter's defaultBitmap,
 * then, back on the main thread, asks the adapter to redraw so rows can use it.
 */
package com.sn.vhome.ui.main_out;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.sn.vhome.R;

//加载默认图片
class DefaultBgLoadTask extends AsyncTask<Integer, Void, Void> {
	final LiveCameraAdapter2 owner;

	DefaultBgLoadTask(LiveCameraAdapter2 owner) {
		this.owner = owner;
	}

	@Override
	protected Void doInBackground(Integer... params) {
		owner.defaultBitmap = BitmapFactory.decodeResource(owner.context
				.getResources(), R.drawable.live_icon_default_bg);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// Runs on the main thread after decoding, so redrawing the list from here is allowed.
		owner.notifyDataSetChanged();
		super.onPostExecute(result);
	}
}
