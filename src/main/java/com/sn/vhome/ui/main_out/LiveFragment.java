/*
 * Screen with a cover header (avatar and name) and two tabs, live and channels, each hosted by a
 * child fragment in a pager. It registers with four event hubs and turns each hub callback it acts
 * on into a message for a LiveHandler. The handler then reloads a list, clears a loading flag, or
 * updates the header name or avatar on its own thread. Each list load has its own flag: the flag
 * is set when a request goes to nexusService and cleared by the handler's completion messages. The
 * title bar spinner follows only the tab currently shown.
 */
package com.sn.vhome.ui.main_out;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.device.ChannelInfo;
import com.sn.vhome.model.device.LiveStream;
import com.sn.vhome.service.callback.AvatarListener;
import com.sn.vhome.service.callback.DeviceCallback;
import com.sn.vhome.service.callback.DeviceEventHub;
import com.sn.vhome.service.callback.DeviceMarker;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.service.callback.ModelCallback;
import com.sn.vhome.service.callback.ModelHub;
import com.sn.vhome.service.callback.RecordCallback;
import com.sn.vhome.service.callback.RemoteListener;
import com.sn.vhome.service.callback.StateListener;
import com.sn.vhome.ui.base.BaseFragment;
import com.sn.vhome.ui.base.TitleBarFragment;
import com.sn.vhome.ui.settings.PersonalInfo;
import com.sn.vhome.utils.BitmapUtils;
import com.sn.vhome.utils.DialogSizes;
import com.sn.vhome.utils.DisplayUtils2;
import com.sn.vhome.utils.PageSize;
import com.sn.vhome.widgets.TitleBarRefreshHolder;
import com.sn.vhome.widgets.imageview.CircleImageView;
import com.sn.vhome.widgets.scrollview.PagerSlidingTabStrip;
import com.sn.vhome.widgets.scrollview.ScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 主屏碎片
 *
 */
public class LiveFragment extends TitleBarFragment 
implements View.OnClickListener, RecordCallback, ModelCallback, 
DeviceMarker, DeviceCallback, AvatarListener, StateListener, 
RemoteListener {
	
	/**
	 * 顶端条目
	 */
	private RelativeLayout topView;
	
	/**
	 * 顶端名称
	 */
	TextView topName;
	
	/**
	 * 顶端头像
	 */
	CircleImageView topAvatar;
	
	/**
	 * 顶端背景图
	 */
	private ImageView coverImage;
	
	/**
	 * 标题栏
	 */
	TitleBarRefreshHolder titleBar17;
	
	/**
	 * 选项卡条
	 */
	private PagerSlidingTabStrip tabStrip;
	
	/**
	 * 翻页滚动
	 */
	ScrollViewPager viewPager;
	
	/**
	 * 选项标题
	 */
	private List<String> tabTitles;
	
	/**
	 * 选项适配器
	 */
	private TabPagerAdapter pagerAdapter;
	
	/**
	 * 直播页碎片
	 */
	LiveListFragment liveFragment;
	
	/**
	 * 频道页碎片
	 */
	ChanListFragment channelFragment;
	
	/**
	 * 头像索引
	 */
	String imageKey;
	
	/**
	 * 设备
	 */
	Device2 device;
	
	/**
	 * 封面对象
	 */
	private Bitmap coverBitmap;
	
	/**
	 * 消息句柄
	 */
	Handler handler = new LiveHandler(this);
	
	/**
	 * All four hubs come from getInstance; this fragment registers with each in initListeners and
	 * unregisters from each in release.
	 */
	private EventDispatcher deviceService = EventDispatcher.getInstance();
	private EventDispatcher5 statusService = EventDispatcher5.getInstance();
	private DeviceEventHub sceneService = DeviceEventHub.getInstance();
	private ModelHub messageService = ModelHub.getInstance();
	
	/**
	 * 直播列表加载标记
	 */
	boolean devicesLoading = false;
	
	/**
	 * 频道列表加载标记
	 */
	boolean channelsLoading = false;
	
	/**
	 * Styles the tab strip. Tabs stretch to fill the width, and the divider, underline and tab
	 * background are cleared. The indicator and selected text use live_orange, and sizes are given
	 * in dip and converted to pixels.
	 */
	private void initTabStrip() {
		tabStrip.setShouldExpand(true);
		tabStrip.setDividerColor(0);
		tabStrip.setUnderlineHeight(0);
		tabStrip.setIndicatorHeight(DisplayUtils2.dipToPx(context, 4.0F));
		tabStrip.setTextSize(DisplayUtils2.dipToPx(context, 16.0F));
		tabStrip.setIndicatorColor(getResources().getColor(R.color.live_orange));
		tabStrip.setSelectedTextColor(getResources().getColor(R.color.live_orange));
		tabStrip.setTabBackground(0);
	}
	
	/**
	 * The app's XMPP JID serves as the avatar key: onAvatarLoaded shows only bitmaps whose id
	 * equals it.
	 */
	private void loadImageKey() {
		imageKey = app.getXmppJid();
	}
	
	/**
	 * 刷新封面
	 */
	final void refreshCover() {
		// Without the service or a cover path, the cover stays as it is.
		if (nexusService != null) {
			String coverPath = nexusService.getCoverPath();
			if (coverPath != null) {
				// load cover bitmap.
				Bitmap temp = BitmapUtils.loadBitmap(
						coverPath, 1048576);
				// The old bitmap is recycled only after a new one loads, so a failed load keeps
				// the current cover on screen.
				if (temp != null) {
					if (coverBitmap != null && !coverBitmap.isRecycled()) {
						coverBitmap.recycle();
					}
					coverBitmap = temp;
					coverImage.setImageBitmap(coverBitmap);
				}
			}
		}
	}
	
	/**
	 * Live and channel list requests use the same JID as the avatar key.
	 */
	private String getDeviceKey() {
		return app.getXmppJid();
	}

	@Override
	public void handleArguments(Bundle arguments) {
	}

	@Override
	protected void initViews(View rootView) {
		// The right title button becomes a refresh button for the current tab's fragment; the left
		// one finishes the activity.
		getTitleBar().setRightButtonVisible(true);
		titleBar17 = getTitleBar().setRefreshButton(new LiveTitleRightClickListener(this));
		getTitleBar().setOnTitleBtnOnClickListener(new LiveTitleLeftClickListener(this));
        topAvatar = (CircleImageView) rootView.findViewById(R.id.top_imageview);
        topAvatar.setOnClickListener(this);
        topView = (RelativeLayout) rootView.findViewById(R.id.topview);
        topName = (TextView) rootView.findViewById(R.id.top_name);
        coverImage = (ImageView) rootView.findViewById(R.id.top_cover_bg);
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
        viewPager = (ScrollViewPager) rootView.findViewById(R.id.scrollview);
        viewPager.setcanScroll(false);
        
        tabTitles = new ArrayList<String>();
        // Called with true because pagerAdapter is still null here. The titles list is filled
        // first and then handed to the adapter's constructor.
        rebuildTabs(true);
    
		pagerAdapter = new TabPagerAdapter(this, getChildFragmentManager(), tabTitles);
		viewPager.setAdapter(pagerAdapter);
		tabStrip.setViewPager(viewPager);
		// set page change listener to get operation status.
		tabStrip.setOnPageChangeListener(new TabPageListener(this));
		initTabStrip();
	}

	@Override
	protected boolean isVisibleToUser() {
		return false;
	}
	
	/**
	 * A request is sent only when none is in flight: devicesLoading stays true until LiveHandler
	 * gets message 253 or 252. The spinner is turned on only while the live tab, index 0, is
	 * showing.
	 */
	void loadDevices() {
		if (nexusService != null) {
			if (!devicesLoading) {
				devicesLoading = true;
				nexusService.requestLiveList(getDeviceKey());
				if (viewPager.getCurrentItem() == 0) {
					titleBar17.setLoadingState(true);
				}
			}
		}
	}
	
	/**
	 * The channel list uses the same guard: channelsLoading is cleared by message 247 or 246, and
	 * the spinner shows only on tab 1.
	 */
	void loadChannels() {
		if (nexusService != null) {
			if (!channelsLoading) {
				channelsLoading = true;
				nexusService.requestChanList(getDeviceKey());
				if (viewPager.getCurrentItem() == 1) {
					titleBar17.setLoadingState(true);
				}
			}
		}
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.fragment_live;
	}

	@Override
	public void loadData() {
		// set height.
		int height = DialogSizes.getWidthForPage(getActivity(), PageSize.HomePage);
		// The size from DialogSizes becomes the top view's height; a value of zero or less keeps
		// the height from the layout.
		if (height > 0) {
			topView.getLayoutParams().height = height;
		}
		getTitleBar().setTitleBarBackgroundColor(0);
		// loadImageKey runs first so imageKey is set before onAvatarLoaded compares against it.
		loadImageKey();
		loadDevices();
		// The cover is drawn at once from the current path. CoverLoadThread is then started with
		// this fragment, but only while nexusService is set.
		refreshCover();
		if (nexusService != null) {
			CoverLoadThread coverThread = new CoverLoadThread(this);
			coverThread.start();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 重新构建选项页
     *
	 * @param b 为true时不通知适配器
	 */
	public void rebuildTabs(boolean b) {
		// add tabs
		tabTitles.clear();
		if (liveFragment != null) {
			liveFragment.isVisibleToUser();
		}
		// Titles are added in a fixed order, live then channels, which matches indexes 0 and 1 in
		// getTabFragment, loadDevices and loadChannels.
		tabTitles.add(getString(R.string.live));
		if (channelFragment != null) {
			channelFragment.isVisibleToUser();
		}
		tabTitles.add(getString(R.string.chan));
		// When b is false the adapter gets the new titles, so b must be true until pagerAdapter
		// exists.
		if (!b) {
			pagerAdapter.setTitles(tabTitles);
		}
	}
	
	public Fragment getTabFragment(int curTabIndex) {
		// get current tab fragment.
		BaseFragment f = null;
		// Returns null for any index other than 0 or 1, and while that child fragment field is
		// unset.
		switch(curTabIndex) {
		case 0:
			f = liveFragment;
			break;
		case 1:
			f = channelFragment;
			break;
		}
		return f;
	}
	
	@Override
	public void onChannelUnbindFailed(String jid, String devJid) {
		
	}

	@Override
	public void onRecordRemoved(String jid) {
		// Record changes reload both lists: through LiveHandler, 248 runs loadChannels and 255
		// runs loadDevices. A list that is already loading ignores the extra request.
		handler.sendEmptyMessage(248);
		handler.sendEmptyMessage(255);
	}

	@Override
	public void onRecordUpdated(String jid, String deviceJid, String did,
			String type, String version) {
		handler.sendEmptyMessage(248);
		handler.sendEmptyMessage(255);
	}
	
	@Override
	public void onRecordFull(String jid, String deviceJid, String name,
			String type, String version, String extra) {
		// The record's name is carried as the message object. Message 250 shows it as the top name
		// and also copies it into device when device is set.
		Message m = handler.obtainMessage(250);
		m.obj = name;
		m.sendToTarget();
	}

	@Override
	public void onStatusDetail(String jid, String deviceJid, String did, String type, String version, String extra) {
		
	}

	@Override
	public void onRecordFlagged(String jid, String deviceJid, String did,
			String type, boolean isNew) {
		handler.sendEmptyMessage(248);
		handler.sendEmptyMessage(255);
	}

	@Override
	public void onRecordFlaggedTag(String jid, String deviceJid, String did,
			String type, boolean isNew, String ext) {
		// Only flags for new records trigger a reload.
		if (isNew) {
			handler.sendEmptyMessage(248);
			handler.sendEmptyMessage(255);
		}
	}

	@Override
	public void onModelSetTagged(String did, ChannelInfo channel, String nick) {
		
	}
	
	@Override
	public void onChannelDeleteFailed(String did, String nick) {
		
	}

	@Override
	public void onModelRemoved(String did) {
		// Channel model changes reload only the channel list, through message 248.
		handler.sendEmptyMessage(248);
	}

	@Override
	public void onModelsLoaded(List<ChannelInfo> devices) {
		// A loaded channel list ends that load: 247 clears channelsLoading and, while tab 1 is
		// showing, the spinner.
		handler.sendEmptyMessage(247);
	}

	@Override
	public void onModelReset(String deviceJid) {
		// 246 clears channelsLoading the same way as 247.
		handler.sendEmptyMessage(246);
	}
	
	@Override
	public void onModelChanged(ChannelInfo channel) {
		handler.sendEmptyMessage(248);
	}
	
	@Override
	public void onModelSet(String did, ChannelInfo channel) {
		handler.sendEmptyMessage(248);
	}

	@Override
	public void onAvatarLoaded(String did, Bitmap icon) {
		// Avatars for other ids are ignored. The bitmap rides in the message so the view is set on
		// the handler's thread.
		if (did != null && did.equals(imageKey)) {
			Message msg = handler.obtainMessage(251);
			msg.obj = icon;
			msg.sendToTarget();
		}
	}

	@Override
	public void onStateText(String did) {
		// The did string goes out as message 250, so the handler shows it as the top name.
		Message msg = handler.obtainMessage(250);
		msg.obj = did;
		msg.sendToTarget();
	}

	@Override
	public void onModelUpdated(ChannelInfo did, String jid) {
	}
	
	@Override
	public void onDeviceAdded(String jid, String did, String remoteIp, LiveStream device) {
		// An added device reloads both lists, with the device list queued first.
		handler.sendEmptyMessage(255);
		handler.sendEmptyMessage(248);
	}
	
	@Override
	public void onDeviceAddedTagged(String jid, String did, String remoteIp, LiveStream device, String nick) {
		
	}
	
	@Override
	public void onDeviceUpdated(String jid, String did, String remoteIp, String updatetime) {
	}
	
	@Override
	public void onDeviceRemoved(String jid, String did, String remoteIp, LiveStream device) {		
	}
	
	@Override
	public void onDeviceRemovedTagged(String jid, String did, String ip, String nickname) {
		
	}
	
	@Override
	public void onDeviceRemovedFull(String jid, String did, String ip, String name, String nick) {
		
	}
	
	@Override
	public void onDevicesRemoved(List<LiveStream> jids) {
		// 253 clears devicesLoading and, while tab 0 is showing, the spinner; the 252 sent by
		// onDeviceReset does the same.
		handler.sendEmptyMessage(253);
	}

	@Override
	public void onDeviceReset(String gatewayJid) {
		handler.sendEmptyMessage(252);
	}

	@Override
	public void onNickChanged(String did, String status) {
		
	}
	
	@Override
	public void onStatus(String jid) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Tapping the top avatar opens PersonalInfo.
			case R.id.top_imageview:
				Intent intent = new Intent(context, PersonalInfo.class);
				startActivity(intent);
				break;
		}
	}

	@Override
	public void initListeners() {
		deviceService.register(this);
		statusService.register(this);
		sceneService.register(this);
		messageService.register(this);
	}

	@Override
	public void release() {
		statusService.unregister(this);
		deviceService.unregister(this);
		sceneService.unregister(this);
		messageService.unregister(this);
		// Queued messages are removed so no pending reload, header update or cover refresh runs
		// after release.
		handler.removeCallbacksAndMessages(null);
		
		if (coverBitmap != null && !coverBitmap.isRecycled()) {
			coverBitmap.recycle();
		}
		coverBitmap = null;
	}

}
