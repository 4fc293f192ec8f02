/*
 * Crops a map snapshot to a band around its vertical centre and saves it once as a JPEG at the
 * location image path for the conversation and point. It then reloads the file and reports it as
 * the loaded image for that point. The given bitmap and the crop are recycled whatever happens, so
 * the caller must not use the bitmap afterwards.
 */
package com.sn.vhome.ui.conversation;

import android.graphics.Bitmap;

import com.sn.vhome.model.GeoPoint;
import com.sn.vhome.service.callback.UiEventDispatcher;
import com.sn.vhome.utils.BitmapUtils;
import com.sn.vhome.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class ImageSaveTask implements Runnable {

	final Chatting conversationActivity;
	final GeoPoint message;
	final Bitmap bitmap;

	ImageSaveTask(Chatting conversationActivity, GeoPoint message, Bitmap bitmap) {
		this.conversationActivity = conversationActivity;
		this.message = message;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		Bitmap b = null;
		try {
            File file = FileUtils.getLocationImageFile(this.conversationActivity.conversationId, this.conversationActivity.app, this.message);
	        // An existing file is reused without cropping again.
	        if(!file.exists()) {
	        	int width = bitmap.getWidth();
	        	// The band height is the width divided by 1.1875; example: a 760 px wide bitmap
	        	// gives a 640 px band that starts at half height minus 320.
	        	int height = (int) (bitmap.getWidth() / 1.1875);
				b = Bitmap.createBitmap(bitmap, 0, bitmap.getHeight() / 2 - height / 2, width, height);
	        	file.createNewFile();
	            // write the bytes in file
	            FileOutputStream fos = new FileOutputStream(file);
	            b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
	            fos.flush();
	            fos.close();
	        }
	        Bitmap v = BitmapUtils.loadBitmap(file.getPath(), 256 * 1024);
	        UiEventDispatcher.getInstance().notifyImageLoaded(this.message, v);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} finally {
			// Recycling here frees the caller's bitmap even when cropping or saving failed.
			if(this.bitmap != null && !this.bitmap.isRecycled()) {
				this.bitmap.recycle();
			}
			if(b != null && !b.isRecycled()) {
				b.recycle();
			}
		}
	}
}
