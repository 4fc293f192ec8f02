/*
 * Sends a picked image to the group conversation from a background thread. A file larger than 1 MB
 * is first re-encoded as a quality-80 JPEG at the conversation's upload path, with the EXIF
 * orientation copied from the source. A message of type "1" naming the file is then built and
 * dispatched: after the message service's filter when the service is bound, and directly when it
 * is not. Any failure other than JSONException deletes the upload-path copy.
 */
package com.sn.vhome.ui.conversation;

import android.graphics.Bitmap;
import android.media.ExifInterface;

import com.sn.vhome.model.SortableItem;
import com.sn.vhome.model.chat.ChatMessageManager;
import com.sn.vhome.model.message.MessageType;
import com.sn.vhome.service.callback.UiEventDispatcher;
import com.sn.vhome.utils.BitmapUtils;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONException;

class ImageUploadTask implements Runnable {

	final Chatting chatting;
	/**
	 * The source image file passed in as imgPath.
	 */
	private File audioFile;

    /**
     * {@inheritDoc}
     */
	@Override
	public void run() {
		try {
	    	// Example: a 3 MB photo is recompressed, while a 900 KB one is sent as it is.
	    	if(this.audioFile.length() > 1024 * 1024) {
                String path = FileUtils.getUploadPath(this.chatting.getApplicationContext(), this.audioFile.getName(), this.chatting.conversationId);
	           	Bitmap b = BitmapUtils.loadBitmap(this.audioFile.getPath(), 1024 * 1024);
	            File file = new File(path);
	            if(!file.exists()) {
	            	file.createNewFile();
	            }
	            // write the bytes in file
	            FileOutputStream fos = new FileOutputStream(new File(path));
	            b.compress(Bitmap.CompressFormat.JPEG, 80, fos);

	            //copy exif data
		        fos.flush();
		        fos.close();
		        // EXIF is written only after the stream is closed, so the JPEG is complete; the
		        // compressed Bitmap carries no orientation, so without this copy a rotated photo
		        // would lose its rotation.
		        ExifInterface exifFrom = new ExifInterface(this.audioFile.getPath());
		        ExifInterface exifTo = new ExifInterface(path);
		        // Defaults to 0 when the source has no orientation tag.
		        int orientation = exifFrom.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
		        exifTo.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
		        exifTo.saveAttributes();
	        }//try sending image
	        String jidForUi = this.chatting.prefs.getString("XMPP_USERNAME", "") + "@" + this.chatting.prefs.getString("XMPP_SERVICE_NAME", "");
	    	SortableItem item = ChatMessageManager.getInstance(
					this.chatting.getApplicationContext()).buildMessage(
							this.chatting.conversationId,
							null,
							jidForUi,
							String.valueOf(1),
							MessageType.Groupchat.toString(),
							this.audioFile.getName());
			if(this.chatting.messageService != null) {
				int filterResult = this.chatting.messageService.filter(item);
				if (DeviceCapabilityUtils.isKnownCodeValue(filterResult)) {
					UiEventDispatcher.getInstance().dispatchMessage(null, item);
				}
			}else{
				// With no bound service the item is dispatched unfiltered.
				UiEventDispatcher.getInstance().dispatchMessage(null, item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
            // Deletes whatever was written at the upload path, so a failed recompression leaves no
            // partial file.
            String fileName = FileUtils.getUploadPath(this.chatting.getApplicationContext(), this.audioFile.getName(), this.chatting.conversationId);
            File file1 = new File(fileName);
            if(file1.exists()) {
            	file1.delete();
            }
			e.printStackTrace();
		}
	}

	/**
	 * @param conversationActivity
	 * @param imgPath
	 */
	public ImageUploadTask(Chatting conversationActivity, File imgPath) {
		this.chatting = conversationActivity;
		this.audioFile = imgPath;
	}
}
