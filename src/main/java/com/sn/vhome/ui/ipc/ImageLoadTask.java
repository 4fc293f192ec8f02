/*
 * Background loader for one list row's device cover image. It looks up the device at the given
 * position and returns a bitmap cached under the sub-device id; on a cache miss it asks the
 * service for the cover path, decodes it and caches the result. Back on the UI thread it sets the
 * bitmap only if the adapter still reports this task as the ImageView's current load task, so a
 * recycled row does not show another row's image.
 */
package com.sn.vhome.ui.ipc;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.utils.BitmapUtils;
import com.sn.vhome.utils.Logger;

import java.lang.ref.WeakReference;

class ImageLoadTask extends AsyncTask<Integer, Integer, Bitmap> {
	
	final IpcListAdapter adapter;
	private final WeakReference<ImageView> imageViewRef;
	/**
	 * Row position this task loads; it stays -1 until the background work starts.
	 */
	public int position = -1;
	
	public ImageLoadTask(IpcListAdapter listAdapter,
			ImageView imageView) {
		super();
		adapter = listAdapter;
		imageViewRef = new WeakReference<ImageView>(imageView);
	}

	@Override
	protected Bitmap doInBackground(Integer... params) {
		return loadImage(params);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		showBitmap(result);
	}

	protected Bitmap loadImage(Integer... params) {
		position = params[0];
		DeviceInfo2 info = null;
		try {
			info = adapter.getDevice(params[0].intValue());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A failed lookup or missing device yields null, and nothing is cached.
		if(info == null){
			return null;
		}
		Bitmap bmp = adapter.bitmapCache.get(info.getSubDid());
		if(bmp == null){
			String path = null;
			if(adapter.service != null){
				if(info != null ){
					path = adapter.service.requestGetIPCFrontCover(info.getDid(), info.getSubDid());
                    Logger.debug("requestGetIPCFrontCover", "SUBDID="+info.getSubDid()+"&PATH="+path);
				}
			}
			// A null path, from a missing service or an empty answer, leaves bmp null, so nothing
			// is cached.
			if(path != null){
				bmp = BitmapUtils.loadBitmap(path, 16384);
			}
			
			// Cache writes are synchronized on the cache because several row tasks can run at the
			// same time.
			synchronized(adapter.bitmapCache){
				if(bmp != null){
					adapter.bitmapCache.put(info.getSubDid(), bmp);
				}
			}
		}

		return bmp;
	}
	
	protected void showBitmap(Bitmap result) {
		// A cancelled task drops its result, so nothing is drawn.
		if (isCancelled ()) {
			result = null;
		}

		if (imageViewRef != null) {
			if(result != null){
				final ImageView imageView = imageViewRef.get();
				final ImageLoadTask bitmapWorkerTask =
						adapter.getLoadTask(imageView);
				if (this == bitmapWorkerTask ) {
					imageView.setImageBitmap(result);
				}
			}
		}
		
		super.onPostExecute(result);
	}
}
