/*
 * Applies download and navigation results to the fragment's views on the handler's thread.
 * PictureViewFragment posts what 5 after a swipe settles, 3 when a download starts, 1 on success
 * with thumb and full paths, and 2 on failure with a path and a message. No case handles what 0,
 * so progress messages have no effect.
 */
package com.sn.vhome.ui.conversation.picshow;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sn.vhome.model.SwitchState;
import com.sn.vhome.model.chat.AvatarCache;
import com.sn.vhome.utils.BitmapUtils;
import com.sn.vhome.utils.LogUtils;
import com.sn.vhome.utils.ToastUtil;

import java.io.File;
import java.util.Map;

class PictureHandler extends Handler {
	final PictureViewFragment fragment;

	PictureHandler(PictureViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 5: {

			// The gallery's selection replaces the index onPicShowEvent computed, and then the
			// picture at that index is fetched; for example, position 2 of 7 shows "3 / 7".
			this.fragment.currentIndex = this.fragment.gallery.getSelectedItemPosition();
			LogUtils.debug("PicShow Position", "positiont = " + this.fragment.currentIndex);
			this.fragment.downloadCurrent();
			String path = (String) this.fragment.adapter.getItem(this.fragment.currentIndex);
			File file = new File(path);
			this.fragment.fileNameView.setText(file.getName());
			this.fragment.countView.setText(this.fragment.currentIndex + 1 + " / " + this.fragment.adapter.getCount());
			this.fragment.fileNameView.setVisibility(View.VISIBLE);
			this.fragment.countView.setVisibility(View.VISIBLE);
			return;
		}
		case 3: {

			this.fragment.loadingView.setVisibility(View.VISIBLE);
			return;
		}
		case 1: {

			Map<String, String> map = (Map<String, String>) message.obj;
			String thumbPath = map.get("thumbPath");
			String picPath = map.get("picPath");
			// The full picture takes over the thumbnail's slot in the adapter, and the matching
			// SwitchState is flagged enabled. The bitmap cache entry is moved to the new key at
			// screen size, so the gallery redraws with the full image.
			this.fragment.adapter.replacePath(thumbPath, picPath);
			for (SwitchState picture : this.fragment.pictures) {
				if (picture.getName().equals(thumbPath)) {
					picture.setEnabled(true);
				}
			}
			BitmapUtils.replaceCacheKey(thumbPath, picPath, PictureViewActivity.screenWidth, PictureViewActivity.screenHeight);
			this.fragment.adapter.notifyDataSetChanged();
			AvatarCache.getInstance(this.fragment.context).markCached(picPath);
			this.fragment.loadingView.setVisibility(View.GONE);
			return;
		}
		case 2: {

			Map<String, String> map = (Map<String, String>) message.obj;
			String path = map.get("path");
			// The failed path is still marked cached in AvatarCache before the message is toasted.
			AvatarCache.getInstance(this.fragment.context).markCached(path);
			String msg = map.get("msg");
			this.fragment.toast = ToastUtil.showContextToastText(this.fragment.toast, this.fragment.context, msg);
			this.fragment.loadingView.setVisibility(View.GONE);
			return;
		}
		}
	}
}
