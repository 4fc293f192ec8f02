/*
 * Loads one list row's thumbnail off the UI thread and hands it to that row's ImageView. The
 * background step takes the row position, returns the bitmap from the adapter's shared bitmapCache
 * keyed by the item's sub-device id, or else loads the file whose path the adapter's service
 * supplies and caches it. The UI-thread step sets the bitmap only if the task was not cancelled
 * and the ImageView's LoadingDrawable still names this task, so a recycled row does not show
 * another row's image.
 */
package com.sn.vhome.ui.ipc;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.utils.BitmapUtils;

import java.lang.ref.WeakReference;

class BitmapLoadTask extends AsyncTask{
	final IpcMediaAdapter adapter;
	/**
	 * Held weakly so a pending task does not keep a scrolled-away view alive.
	 */
	private final WeakReference<ImageView> imageViewRef;
	// 用来控制加载线程
	public int position = -1;
	
	public BitmapLoadTask(IpcMediaAdapter adapter,ImageView imageView) {
		this.adapter = adapter;
		imageViewRef = new WeakReference<ImageView>(imageView);
	}
	
	// 后台执行线程
	protected Bitmap loadBitmap(Integer... params) {
		// Recorded here so the adapter's needsLoad can tell whether this task already serves the
		// row a reused view now shows; it stays -1 until the background step begins.
		this.position = params[0].intValue();
		
		DeviceInfo2 item = null;
		// A position outside the list makes getItemAt throw; the exception is printed and the task
		// ends with a null bitmap.
		try {
			item = adapter.getItemAt(params[0].intValue());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		Bitmap bmp = null;
		
		if (item == null) return bmp;

		bmp = adapter.bitmapCache.get(item.getSubDid());
		
		if (bmp != null) return bmp;
		
		String filepath = null;
		if (adapter.service != null && item != null) {
			filepath = adapter.service.getThumbnailPath(adapter.deviceId, item.getSubDid());
		}
		
		if (filepath != null) {
			bmp = BitmapUtils.loadBitmap(filepath, 256 * 1024);
			// Writes take the lock on the cache map, the same lock the adapter and CacheTrimTask
			// use.
			synchronized (adapter.bitmapCache) {
				if (bmp != null) {
					adapter.bitmapCache.put(item.getSubDid(), bmp);
				}
			}
			
		}
		
		return bmp;
		
	}
	
	// 前台执行线程
	protected void showBitmap(Bitmap bmp) {
		
		if (this.isCancelled()) {
			bmp = null;
		}
		
		if (imageViewRef != null && bmp != null) {  
            final ImageView imageView = imageViewRef.get();
            final BitmapLoadTask task = adapter.findLoadTask(imageView);  
            // The view may have been rebound to another row since the task started, so only the
            // task named by its current LoadingDrawable may set the image.
            if (this == task)   
                imageView.setImageBitmap(bmp);  
        }
		
		super.onPostExecute(bmp);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return loadBitmap((Integer[]) params);
	}
	
	@Override
	protected void onPostExecute(Object bmp) {
		showBitmap((Bitmap) bmp);
	}

}
