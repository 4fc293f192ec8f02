/*
 * Applies channel events on the handler's thread. Each message code maps to one change of
 * ChanListFragment's list or adapter, and the payload travels in msg.obj; a null payload skips the
 * change.
 */
package com.sn.vhome.ui.main_out;

import android.os.Handler;
import android.os.Message;

import com.sn.vhome.model.device.ChannelInfo;

import java.util.List;

class ChanListHandler extends Handler {
	/**
	 * Codes 251 to 255 are shared only between this handler and ChanListFragment, which must post
	 * with these same constants.
	 */
	static final int MODEL_RESET = 254;
	static final int CHAN_LIST_LOADED = 255;
	static final int MODEL_DEL_CACHE = 251;
	static final int MODEL_REMOVED = 253;
	static final int MODEL_CHANGED = 252;
	final ChanListFragment owner;

	ChanListHandler(ChanListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case CHAN_LIST_LOADED: {
			// 通道列表加载完成
			if (msg.obj != null) {
				// The cast is unchecked; onModelsLoaded is the only sender of this code and puts a
				// List<ChannelInfo> here.
				final List<ChannelInfo> list = (List<ChannelInfo>) msg.obj;
				owner.channels.clear();
				owner.channels.addAll(list);
				// After copying into channels, the adapter is pointed at the incoming list object
				// itself, which redraws it.
				owner.adapter.setItems(list);

				owner.createProgressDialog();
			}
			break;
		}
		case MODEL_CHANGED: {
			if (msg.obj != null) {
				final ChannelInfo updated = (ChannelInfo) msg.obj;
				owner.updateChannel(updated);
			}
			break;
		}
		case MODEL_DEL_CACHE: {
			// 清除该通道的图片缓存
			if (msg.obj != null) {
				final String id = (String) msg.obj;
				// Only the cached bitmap for that channel id is dropped; the redraw makes visible
				// rows load their image again.
				owner.adapter.removeBitmap(id);
				owner.adapter.notifyDataSetChanged();
			}
			break;
		}
		case MODEL_REMOVED: {
			if (msg.obj != null) {
				final String id = (String) msg.obj;
				owner.removeChannel(id);
				owner.createProgressDialog();
			}
			break;
		}
		case MODEL_RESET: {
			// The reason is shown only while the list is empty, so a reset with rows on screen
			// stays silent.
			if (owner.adapter.getCount() <= 0) {
				owner.showToastText((String) msg.obj);
			}
			break;
		}
		default:
			break;
		}
	}
}
