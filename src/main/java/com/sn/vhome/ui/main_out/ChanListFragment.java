/*
 * Shows the channel list, with an add item in the footer. Callbacks from ModelHub (registered in
 * initListeners) are not applied here; each becomes a message to ChanListHandler, which calls back
 * into removeChannel, updateChannel or the adapter on the handler's thread. loadData gives the
 * adapter its service and tap listener, then calls refresh, which leaves the loading to the parent
 * LiveFragment. bindViews must run before loadData and before any message is handled, because both
 * use adapter.
 */
package com.sn.vhome.ui.main_out;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.sn.vhome.R;
import com.sn.vhome.model.device.ChannelInfo;
import com.sn.vhome.model.device.ChannelType;
import com.sn.vhome.service.callback.BindingCallback;
import com.sn.vhome.service.callback.ModelCallback;
import com.sn.vhome.service.callback.ModelHub;
import com.sn.vhome.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ChanListFragment extends BaseFragment implements ModelCallback,
		BindingCallback, RefreshCallback {
	@Override
	public int getLayoutId() {
		return R.layout.fragment_chan_list;
	}

	private ListView listView;
	LiveCameraAdapter2 adapter;

	/**
	 * List created in bindViews and given to the adapter; the handler clears and refills it when a
	 * full list arrives.
	 */
	List<ChannelInfo> channels;

	// 根据ID删除列表项
	void removeChannel(String id) {
		if (id == null)
			return;
		// Ids match ignoring case, and only the first match is removed; the loop breaks right
		// after the removal, so the count captured before the loop is never read past a shrunken
		// list.
		final int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			ChannelInfo item = adapter.getItemAt(i);
			if (item != null && id.equalsIgnoreCase(item.getId())) {
				channels.remove(i);
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}

	// 更新列表项数据
	void updateChannel(ChannelInfo channel) {
		// An update without an id can't be matched to a row, so it is dropped.
		if (channel == null || channel.getId() == null)
			return;
		final String id = channel.getId();
		final int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			ChannelInfo item = adapter.getItemAt(i);
			if (item != null && id.equalsIgnoreCase(item.getId())) {
				// Merges field by field: only non-null fields of the incoming channel overwrite
				// the cached item. An update carrying just a new title changes the title and
				// leaves location, type, contact and the rest as they were.
				if (channel.getIsOpen() != null) {
					item.setOpen(channel.getIsOpen());
				}
				if (channel.getTitle() != null) {
					item.setTitle(channel.getTitle());
				}
				if (channel.getDescr() != null) {
					item.setDescr(channel.getDescr());
				}
				if (channel.getLati() != null) {
					item.setLati(channel.getLati());
				}
				if (channel.getLongi() != null) {
					item.setLongi(channel.getLongi());
				}
				if (channel.getLocation() != null) {
					item.setLocation(channel.getLocation());
				}
				if (channel.getType() != null) {
					item.setType(channel.getType());
				}
				if (channel.getContact() != null) {
					item.setContact(channel.getContact());
				}
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}

	@Override
	public void onModelsLoaded(List<ChannelInfo> list) {
		final int what = ChanListHandler.CHAN_LIST_LOADED;
		// The adapter is not touched here; the list object itself rides in message.obj and is
		// applied when the handler runs.
		Message message = handler.obtainMessage(what);
		message.obj = list;
		message.sendToTarget();
	}

	@Override
	public void onModelChanged(ChannelInfo channel) {
	}

	@Override
	public void onModelUpdated(ChannelInfo channel, String argument) {
	}

	@Override
	public void onModelSet(String key, ChannelInfo channel) {
		final int what = ChanListHandler.MODEL_CHANGED;
		Message message = handler.obtainMessage(what);
		// The key is written into the channel as its id before posting, because updateChannel
		// finds the row by id.
		channel.setId(key);
		message.obj = channel;
		message.sendToTarget();
	}

	@Override
	public void onModelSetTagged(String key, ChannelInfo channel, String modelTag) {
	}

	@Override
	public void onBindingChanged(String id, ChannelType type, String otherId) {
		// Only bindings of type Chan matter, and the message only drops that channel's cached
		// bitmap; the list rows are not edited.
		if (type != ChannelType.Chan) {
			return;
		}
		final int what = ChanListHandler.MODEL_DEL_CACHE;
		Message message = handler.obtainMessage(what);
		message.obj = id;
		message.sendToTarget();
	}

	@Override
	public void onBindingChangedTagged(String from, ChannelType type,
			String other, String tag) {
	}

	@Override
	public void onChannelDeleteFailed(String from, String other) {
	}

	@Override
	public void handleArguments(Bundle arguments) {

	}

	@Override
	public void bindViews(View view) {
		listView = (ListView) view.findViewById(R.id.listview);
		// The add item is a footer view, so it is not counted by the adapter and takes no adapter
		// position.
		View footer = LayoutInflater.from(context).inflate(
				R.layout.layout_home_add_item, null);
		footer.findViewById(R.id.item_add).setOnClickListener(
				new AddChanClickListener(this));
		listView.addFooterView(footer);

		channels = new ArrayList<ChannelInfo>();
		// adapter and channels exist only from here on; loadData and every handler message depend
		// on them.
		adapter = new LiveCameraAdapter2(context, channels);
		listView.setAdapter(adapter);
	}

	@Override
	public void initListeners() {
		ModelHub.getInstance().register(this);
	}

	@Override
	public void onModelRemoved(String id) {
		final int what = ChanListHandler.MODEL_REMOVED;
		Message message = handler.obtainMessage(what);
		message.obj = id;
		message.sendToTarget();
	}

	@Override
	public void onModelReset(String reason) {
		final int what = ChanListHandler.MODEL_RESET;
		Message message = handler.obtainMessage(what);
		message.obj = reason;
		message.sendToTarget();
	}

	/**
	 * Created during construction, so ChanListHandler is bound to the looper of the thread that
	 * builds the fragment.
	 */
	private Handler handler = new ChanListHandler(this);

	/**
	 * 获取当前列表项数量
	 */
	public int isVisibleToUser() {
		// Returns the row count, or 0 while bindViews has not yet created the adapter.
		return adapter == null ? 0 : adapter.getCount();
	}

	public void createProgressDialog() {
		// Asks a LiveFragment parent to rebuild its tabs with false; with any other parent, or
		// none, nothing happens.
		Fragment parent = getParentFragment();
		if (parent != null && parent instanceof LiveFragment) {
			((LiveFragment) parent).rebuildTabs(false);
		}
	}

	@Override
	public void refresh() {
		// This fragment never loads channels itself; without a LiveFragment parent, refresh does
		// nothing.
		Fragment parent = getParentFragment();
		if (parent != null && parent instanceof LiveFragment) {
			((LiveFragment) parent).loadChannels();
		}
	}

	@Override
	public void loadData() {
		// service is taken from the base class; the adapter needs it to build snapshot URLs.
		adapter.setService(service);
		adapter.setListener(new ChanItemActionListener(this));
		refresh();
	}

	@Override
	public void release() {
		// Undoes the registration made in initListeners; messages already queued on handler are
		// not removed here.
		ModelHub.getInstance().unregister(this);
	}

}
