/*
 * Loads one row's cover bitmap for DeviceAdapter off the UI thread. In the background it reads the
 * device at the given position, then either reuses the cached bitmap for its sub did or gets a
 * path from the service, decodes it, and caches a non-null result. Back on the UI thread the
 * bitmap is set only if the weakly held ImageView still carries a TaskDrawable pointing at this
 * task, so a reused row never shows a cover meant for another position.
 */
package com.sn.vhome.ui.main_out;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.utils.BitmapUtils;
import com.sn.vhome.utils.Logger;

import java.lang.ref.WeakReference;

class CoverLoadTask extends AsyncTask<Integer, Void, Bitmap> {

	final DeviceAdapter adapter;
	
	public CoverLoadTask(DeviceAdapter adapter, ImageView imageView) {
		this.adapter = adapter;
		
		imageRef = new WeakReference<ImageView>(imageView);
	}
	
	private final WeakReference<ImageView> imageRef;
	
	public int position = -1;

	@Override
	protected Bitmap doInBackground(Integer... params) {
		return loadCover(params);
	}
	
	// 将运行于UI线程
    protected void onPostExecute(Bitmap image) {
		showCover(image);
	}
	
	protected Bitmap loadCover(Integer... params){
		// Recorded first so DeviceAdapter.shouldLoad can tell whether this task already serves the
		// same position.
		position = params[0].intValue();
		DeviceInfo2 device = null;
		try {
			device = adapter.getDevice(params[0].intValue());
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		Bitmap bitmap = null;
		if (device == null) {
			return bitmap;
		}
		Bitmap b = adapter.bitmapCache.get(device.getSubDid());
		if(null != b){
			bitmap = b;
		} else{
			bitmap = null;
			String path = null;
			if(adapter.service != null && device != null){
				path = adapter.service.getIpcFrontCoverPath(device.getDid(), device.getSubDid());
				Logger.debug("requestGetIPCFrontCover", "SUBDID="+device.getSubDid()+"&PATH="
						+path);

			}
			if (path != null) {
				bitmap = BitmapUtils.loadBitmap(path, 16*1024);
			}
			
			synchronized (adapter.bitmapCache) {
				if(null != bitmap){
					adapter.bitmapCache.put(device.getSubDid(), bitmap);
				}
			}
		}
		return bitmap;
    }
	
	protected void showCover(Bitmap image){
		// A cancelled task drops its result, so the view is left as it is.
		if (isCancelled()) {
			image = null;
		}
		if (imageRef != null && image != null) {
            ImageView imageView = imageRef.get();
            CoverLoadTask otherTask = adapter.getLoadTask(imageView);
            if (this == otherTask) {
                imageView.setImageBitmap(image);
            }
        }
		super.onPostExecute(image);
	}
	
	
}
