/*
 * Decodes the fixed set of icons the message list draws into the adapter's shared bitmap map on a
 * background thread, then tells the adapter to redraw. Until this finishes, the adapter's lookups
 * in that map return null, so rows bound early show no icon. The onPostExecute refresh rebinds
 * them with the decoded bitmaps. The lock taken here is the same one the adapter's recycle step
 * takes, so recycling waits for decoding to end.
 */
package com.sn.vhome.ui.conversation.chatoperate;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.sn.vhome.R;

class BitmapLoadTask2 extends AsyncTask<Integer, Void, Void> {
	final MessageBoxAdapter owner;
	
	BitmapLoadTask2(MessageBoxAdapter owner){
		this.owner=owner;
	}
	
	@Override
	protected Void doInBackground(Integer... ignored) {
		// Holding the map lock for all nine decodes stops a concurrent recycle from running while
		// the map is only half filled.
		synchronized(owner.bitmapCache){
			Bitmap votePhoto = BitmapFactory.decodeResource(owner.context.getResources(),
					R.drawable.message_box_icon_vote);
			owner.bitmapCache.put(R.drawable.message_box_icon_vote, votePhoto);
			
			Bitmap filePhoto = BitmapFactory.decodeResource(owner.context.getResources(),
					R.drawable.message_box_icon_file);
			owner.bitmapCache.put(R.drawable.message_box_icon_file, filePhoto);
			
			Bitmap nativePhoto = BitmapFactory.decodeResource(owner.context.getResources(),
					R.drawable.corner_mark_native);
			owner.bitmapCache.put(R.drawable.corner_mark_native, nativePhoto);
			
			Bitmap notFindPhoto = BitmapFactory.decodeResource(owner.context.getResources(),
					R.drawable.message_box_icon_not_find);
			owner.bitmapCache.put(R.drawable.message_box_icon_not_find, notFindPhoto);
			Bitmap undownPhoto = BitmapFactory.decodeResource(owner.context.getResources(),
					R.drawable.corner_mark_undownloaded);
			owner.bitmapCache.put(R.drawable.corner_mark_undownloaded, undownPhoto);
			Bitmap downPhoto = BitmapFactory.decodeResource(owner.context.getResources(),
					R.drawable.corner_mark_downloaded);
			owner.bitmapCache.put(R.drawable.corner_mark_downloaded, downPhoto);
			
			Bitmap noticePhoto = BitmapFactory.decodeResource(owner.context.getResources(),
					R.drawable.message_box_icon_notice);
			owner.bitmapCache.put(R.drawable.message_box_icon_notice, noticePhoto);
			Bitmap alertPhoto = BitmapFactory.decodeResource(owner.context.getResources(),
					R.drawable.message_box_icon_alert);
			owner.bitmapCache.put(R.drawable.message_box_icon_alert, alertPhoto);
			
			Bitmap unknownPhoto = BitmapFactory.decodeResource(owner.context.getResources(),
					R.drawable.message_box_icon_unknown);
			owner.bitmapCache.put(R.drawable.message_box_icon_unknown, unknownPhoto);
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(Void ignored) {
		// Runs on the UI thread after doInBackground, so the adapter may redraw its rows from
		// here.
		owner.notifyDataSetChanged();
		super.onPostExecute(ignored);
	}
}
