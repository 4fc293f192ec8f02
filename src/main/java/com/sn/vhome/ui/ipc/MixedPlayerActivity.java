/*
 * Runs one device's camera screen as a two-page pager: handleIntent reads the node, device and
 * sub-device ids from the launching intent, and initView builds the title bar, the pager and its
 * two fragments from them. It also sets up orientation tracking and a call-state listener. Service
 * callbacks check that events belong to this device and forward them to the handler as numbered
 * messages. Lifecycle methods keep a bright-screen wake lock held only while resumed, and load a
 * shutter sound when the ringer is normal. release undoes everything loadData registered and tears
 * down dialogs, the sound pool and listeners.
 */
package com.sn.vhome.ui.ipc;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.device.ChannelInfo;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.model.device.LiveStream;
import com.sn.vhome.service.callback.AddDeviceListener;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.service.callback.MediaCalendarListener;
import com.sn.vhome.service.callback.ModelCallback;
import com.sn.vhome.service.callback.ModelHub;
import com.sn.vhome.service.callback.TokenListener2;
import com.sn.vhome.service.codec.WifiHelper;
import com.sn.vhome.ui.base.BaseActivity2;
import com.sn.vhome.ui.mode.AppTheme;
import com.sn.vhome.utils.BitmapUtils;
import com.sn.vhome.utils.PreferenceUtils;
import com.sn.vhome.utils.ShareType;
import com.sn.vhome.utils.ShareUtils;
import com.sn.vhome.widgets.PromptDialog;
import com.sn.vhome.widgets.TitleBar;
import com.sn.vhome.widgets.TitleBarImageHolder;
import com.sn.vhome.widgets.TitleBarRefreshHolder;
import com.sn.vhome.widgets.TitleBarTextHolder;
import com.sn.vhome.widgets.scrollview.FixedSpeedScroller;
import com.sn.vhome.widgets.scrollview.ScrollViewPager;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Hosts two pages in a pager: page 0 is an IpcPlayerFragment and page 1 a RecordPlayerFragment.
 * Callbacks are registered in loadData and unregistered in release; they only post messages to the
 * handler.
 */
public class MixedPlayerActivity extends BaseActivity2 implements ModelCallback, AddDeviceListener, MediaCalendarListener, TokenListener2 {
	
	private EventDispatcher serviceManager = EventDispatcher.getInstance();

	private EventDispatcher5 deviceManager = EventDispatcher5.getInstance();

	private Dialog shareDialog;
	
	private PowerManager.WakeLock wakeLock;
	
	private PromptDialog wifiPromptDialog;
	
	ScrollViewPager viewPager;
	
	Fragment[] fragments;
		
	private TitleBar titleBar;
	
	private TelephonyManager telephonyManager;
	
	private MixedPlayerPhoneListener callStateListener;
	
	private MixedPlayerPagerAdapter pagerAdapter;
	
	private OrientationEventListener orientationListener;
	
	private SoundPool soundPool;
	
	boolean notifyDataTraffic;
	
	/**
	 * Gates resetAndSwitchTab: while false, tab switches requested through it are ignored.
	 */
	boolean switchEnabled = true;
	
	TitleBarRefreshHolder leftButton;
	
	TitleBarTextHolder settingsButton;

	TitleBarImageHolder moreButton;
	
	/**
	 * Only read by exitOnDoubleBack; while false, that method hides the left button on page 1
	 * instead of updating the more button.
	 */
	private boolean showMenu = true;
	
	/**
	 * Starting page taken from the intent's "position" extra (default 0); also decides the title
	 * bar layout and the back-key route in onBackPressed.
	 */
	int position;
	
	private Handler handler = new MixedPlayerMessageHandler(this);

	String deviceId;
	
	String subDeviceId;
	
	String deviceName;
	
	String nodeId;
	
	/**
	 * Set only when the intent carries both PLAY_DAY and PLAY_TIME; exitOnDoubleBack uses null
	 * here to choose the more icon over the delete icon.
	 */
	String playDay;
	
	int deviceType;
	
	int defaultOrientation = Configuration.ORIENTATION_PORTRAIT;
	
	//声音&声音池
	private int soundId = 0;
	
	/**
	 * Recomputed on every onResume from the ringer mode, so a silent or vibrate phone neither
	 * loads nor plays the shutter sound.
	 */
	private boolean ringerNormal;
	
	/**
	 * Holds the first model from the last onModelsLoaded, or null when that list was null or
	 * empty.
	 */
	private ChannelInfo device;
	
	private void dismissWifiPrompt() {
		if (wifiPromptDialog != null) {
			wifiPromptDialog.dismiss();
		}
	}
    
    private void setOrientationListenerEnabled(boolean enabled) {
		if (this.orientationListener != null) {
			if (enabled) {
				orientationListener.enable();
			} else {
				orientationListener.disable();
			}
		}
	}

    private void updateLeftButton(boolean visible) {
    	if (visible) {
    		leftButton.show();
    	} else {
    		leftButton.hide();
    	}
    }

    void setScreenOrientation(int orientation) {
		setRequestedOrientation(orientation);
	}

	/**
	 * Builds the buttons before choosing which to show. Page 0 shows settings and hides more; page
	 * 1 does the reverse. Any other position leaves the buttons in the state addTextButton and its
	 * siblings gave them.
	 */
	private void initTitleBar(int position) {
        titleBar = (TitleBar) findViewById(R.id.titlebar);
        leftButton = titleBar.addTextButton(new MixedPlayerBackClickListener(this));
        settingsButton = titleBar.addTextButtonRes(R.string.settings, new MixedPlayerSettingsClickListener(this));
        moreButton =  titleBar.addIconButton(R.drawable.titlebar_ic_more, new MixedPlayerMenuClickListener(this));
		titleBar.setTitleAndShowBack(deviceName, true);		
        switch (position) {
            case 0:
                settingsButton.show();
                moreButton.hide();
                updateLeftButton(true);
                break;

            case 1:
                settingsButton.hide();
                moreButton.show();
                break;
        }
		titleBar.setOnTitleBtnOnClickListener(new MixedPlayerLeftBtnListener(this));
		titleBar.setOnClickListener(new MixedPlayerPageClickListener(this));
    }
	private void setTitleText(String title) {
		titleBar.setTitleTag(title);
	}

	/**
	 * Reads fields set in handleIntent through initFragments, so it must run after handleIntent.
	 * Swiping is turned off, so pages change only through setCurrentItem calls such as
	 * resetAndSwitchTab. With two pages, an offscreen limit of 1 keeps both fragments alive.
	 */
	private void initPager(int position) {
		this.viewPager = (ScrollViewPager) findViewById(R.id.container);
		viewPager.setcanScroll(false);
		viewPager.setOffscreenPageLimit(1);
		initFragments();
		this.setScrollerSpeed();
		pagerAdapter = new MixedPlayerPagerAdapter(this, getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(position);
		viewPager.setOnPageChangeListener(new MixedPlayerPageListener(this));
	}

	/**
	 * The play-orientation preference defaults to true. When it is on, the sensor listener is
	 * enabled only if the device can detect orientation. When it is off, the screen is locked to
	 * portrait.
	 */
	private void initOrientation() {
		SharedPreferences sharedPreferences = PreferenceUtils.getPreferences("nexuc_preferences");
		boolean isPlayOrientation = sharedPreferences.getBoolean("IS_PLAY_ORIENTATION", true);
		if(isPlayOrientation){
    		this.orientationListener = new MixedPlayerOrientationListener(this, this, SensorManager.SENSOR_DELAY_NORMAL);
    		setOrientationListenerEnabled(this.orientationListener.canDetectOrientation());
    	}else{
    		setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    	}
	}
	
	final boolean isAutoRotateEnabled() {
		// A missing setting reads as 0, so the result is true only when auto-rotate is explicitly
		// set to 1.
		return Settings.System.getInt(this.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
	}
	
	/**
	 * Both fragments get the same node, device, sub-device, name and type arguments. Only the
	 * record fragment also gets playback extras, and only when both PLAY_DAY and PLAY_TIME are
	 * present. PLAY_SEC and PLAY_OFFSET default to 0 when absent.
	 */
	private void initFragments() {
		fragments = new Fragment[2];
		
		Fragment player = new IpcPlayerFragment();
		Bundle bunlde = new Bundle();
		bunlde.putString(IntentKey.nid.getKey5(), nodeId);
		bunlde.putString(IntentKey.did.getKey5(), deviceId);
		bunlde.putString(IntentKey.subDid.getKey5(), subDeviceId);
		bunlde.putString(IntentKey.name.getKey5(), deviceName);
		bunlde.putInt(IntentKey.type.getKey5(), deviceType);
		player.setArguments(bunlde);
		fragments[0] = player;
		
		Fragment control = new RecordPlayerFragment();
		Bundle bundle = new Bundle();
		bundle.putString(IntentKey.nid.getKey5(), nodeId);
		bundle.putString(IntentKey.did.getKey5(), deviceId);
		bundle.putString(IntentKey.subDid.getKey5(), subDeviceId);
		bundle.putString(IntentKey.name.getKey5(), deviceName);
		bundle.putInt(IntentKey.type.getKey5(), deviceType);
		if (this.getIntent().hasExtra("PLAY_DAY") && getIntent().hasExtra("PLAY_TIME")) {
			playDay = getIntent().getStringExtra("PLAY_DAY");
			bundle.putString("PLAY_DAY", playDay);
			bundle.putLong("PLAY_SEC", getIntent().getLongExtra("PLAY_SEC", 0));
			bundle.putString("PLAY_TIME", getIntent().getStringExtra("PLAY_TIME"));
			bundle.putLong("PLAY_OFFSET", getIntent().getLongExtra("PLAY_OFFSET", 0L));
		}		
		control.setArguments(bundle);
		fragments[1] = control;
		
	}

	/**
	 * Replaces ViewPager's private mScroller through reflection so page changes animate over 1000
	 * ms. If the field is missing or cannot be set, the exceptions are swallowed and the pager
	 * keeps its stock scroller.
	 */
	private void setScrollerSpeed() {
		try {
			Field scroller = ViewPager.class.getDeclaredField("mScroller");
			scroller.setAccessible(true);
			FixedSpeedScroller mScroller = new FixedSpeedScroller(viewPager.getContext());
			mScroller.setDuration(1000);
			scroller.set(viewPager, mScroller);
		} catch (NoSuchFieldException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		}
	}

	/**
	 * Creates the lock lazily and acquires it only when not already held, so repeated onResume
	 * calls never stack acquisitions. Paired with releaseWakeLock in onPause, this keeps the
	 * screen bright only while the activity is resumed.
	 */
	private void acquireWakeLock() {
		if (null == wakeLock) {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(
					PowerManager.SCREEN_BRIGHT_WAKE_LOCK
							| PowerManager.ON_AFTER_RELEASE,
					"Vhome");
		}
		if (null != wakeLock && !wakeLock.isHeld()) {
			wakeLock.acquire();
		}
	}

	private void releaseWakeLock() {
		if (null == wakeLock) {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(
					PowerManager.SCREEN_BRIGHT_WAKE_LOCK
							| PowerManager.ON_AFTER_RELEASE,
					"Vhome");
		}
		if (null != wakeLock && wakeLock.isHeld()) {
			wakeLock.release();
		}
	}
	
	
	private void initSoundPool() {
		// The soundPool and soundId checks make this run at most once per pool lifetime. A pool of
		// up to 3 streams loads the camera sound; load returns a nonzero sample id.
		if (ringerNormal && soundPool == null && soundId == 0) {
			soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
			soundId = soundPool.load(getApplicationContext(),
					R.raw.sound_camera, 1);
		}
	}
	
	/**
	 * Back is blocked on this dialog, so it must be closed with one of its two buttons; the result
	 * goes to MixedPlayerDialogListener.
	 */
	private void initWifiPrompt() {
		wifiPromptDialog = new PromptDialog(this,R.style.DefaultDialogStyle);
    	if(wifiPromptDialog != null){
    		wifiPromptDialog.setListener(new MixedPlayerDialogListener(this));
    		wifiPromptDialog.setCheckVisible(true);
    		wifiPromptDialog.setMessage(R.string.ipc_play_wifi_connect_prompt);
    		wifiPromptDialog.setLeftButtonText(R.string.prompt_dialog_cencal);
    		wifiPromptDialog.setRightButtonText(R.string.prompt_dialog_confrim);
            wifiPromptDialog.setBackMode(PromptDialog.BACK_BLOCKED);
    	}
	}
	
	private void showWifiPrompt() {
		if (wifiPromptDialog != null) {
			wifiPromptDialog.show();
		}
	}
	
	@Override
	public int getKey5() {
		return R.layout.activity_mixed_player;
	}

	@Override
	public void handleIntent(Intent intent) {		
		nodeId = this.getIntent().getStringExtra(IntentKey.nid.getKey5());
		deviceId = this.getIntent().getStringExtra(IntentKey.did.getKey5());
		subDeviceId = this.getIntent().getStringExtra(IntentKey.subDid.getKey5());
		deviceName = this.getIntent().getStringExtra(IntentKey.name.getKey5());
		// 11 is used when the intent carries no type extra.
		deviceType = this.getIntent().getIntExtra(IntentKey.type.getKey5(), 11);
		position = this.getIntent().getIntExtra("position", 0);
	}

	@Override
	public void onModelChanged(ChannelInfo model) {
		
	}

	@Override
	public void onModelUpdated(ChannelInfo model, String tag) {
		
	}

	@Override
	public void onSelected(AppTheme oldTheme, boolean isNewTheme) {
		super.onSelected(oldTheme, isNewTheme);
		if(titleBar != null){
			titleBar.setTitleBarBackgroundColor(this.getResources().getColor(oldTheme.getColorRes()));
		}		
	}

	public void shareLiveStream(ShareType type, LiveStream model) {
		// Does nothing unless a stream, the service and a sub-device id are all present. The
		// snapshot path is looked up for every share type.
		if (model == null || service == null || subDeviceId == null) {
			return;
		}
		Bitmap bitmap = null;
		String bitmapKey = service.getSnapshotPath(deviceId, subDeviceId);
		// A bitmap is prepared only for WeChat-type shares: the cached snapshot when a path
		// exists, otherwise the default share drawable. Other types pass a null bitmap.
		if(ShareUtils.isWeChatShareType(type)){
			if(bitmapKey != null){
				bitmap = BitmapUtils.getCachedBitmap(bitmapKey);
			}else{
				bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.wx_share_default_ic);
			}
		}
		switch (type) {
		case WeChat:
			ShareUtils.shareToFriend(getApplicationContext(), 
					model.getTitle(), getString(R.string.live_running), model.getUrl(), bitmap);
			break;
		case WeChatFrieds:
			ShareUtils.shareToFriendCircle(getApplicationContext(), 
					model.getTitle(), getString(R.string.live_running), model.getUrl(), bitmap);
			break;
		case Group:
			ShareUtils.showShareConversationDialog(shareDialog, this, 
					model.getTitle(), model.getUrl(), bitmap);
			break;
		case LiveHall:
			ShareUtils.doNothing();
			break;

		case QQ:
			ShareUtils.shareTextToWeChat(this, model.getTitle(), 
					getString(R.string.live_running), model.getUrl(), bitmapKey);
			break;
			
		case QZone:
			ShareUtils.shareTextToWeChatFriends(this, model.getTitle(), 
					getString(R.string.live_running), model.getUrl(), bitmapKey);
			break;
		}
	}


	@Override
	public void onToken(String nodeId) {
		// Ignores tokens for other nodes; a null nodeId is also ignored.
		if(nodeId != null && nodeId.equals(this.nodeId)){
			handler.obtainMessage(253).sendToTarget();
		}
	}

	@Override
	public void onModelSet(String tag, ChannelInfo model) {
		
	}

	@Override
	public void onModelSetTagged(String tag, ChannelInfo model, String cameraList) {
		
	}

	@Override
	public void onDeviceInfo(String nodeId, String did, DeviceInfo2 device) {
		// Does not compare nid or did with this activity's ids. It only requires a did, a device
		// and that device's sub did; the device travels in msg.obj and the ids in the message
		// data.
		if(did != null && device != null && device.getSubDid() != null){
			Message msg = handler.obtainMessage(252);
	    	msg.obj = device;
	    	Bundle data = new Bundle();
	    	data.putString(IntentKey.nid.getKey5(), nodeId);
	    	data.putString(IntentKey.did.getKey5(), did);
	    	msg.setData(data);
	    	msg.sendToTarget();
		}			
	}

	@Override
	public void onDeviceAdded(String nodeId, String did, List<DeviceInfo2> devices, boolean isNew) {
		// Posts only for this device (case-insensitive) and only when the devices are not new
		// additions.
		if(did != null && did.equalsIgnoreCase(this.deviceId) && devices != null && !isNew){
			Message msg = handler.obtainMessage(255);
	    	msg.obj = devices;
	    	msg.sendToTarget();
		}
	}

	@Override
	public void onModelsLoaded(List<ChannelInfo> models) {
		if(models != null && models.size() > 0){
			this.device = models.get(0);
		}else{
			this.device = null;
		}
	}

	@Override
	public void initView() {
		// Relies on position, deviceName and the ids already set by handleIntent. The volume keys
		// adjust the voice-call stream while this activity is in front.
		this.initTitleBar(position);
		this.initPager(position);
		setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
		this.initOrientation();
		this.telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		this.callStateListener = new MixedPlayerPhoneListener(this);
		telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	@Override
	public void onModelRemoved(String uid) {
		
	}

	@Override
	public void onChannelDeleteFailed(String response, String nid) {
		
	}	

	public void setControlsVisible(boolean visible) {
		leftButton.setRefreshing(visible);
	}

	public Fragment getFragment(int position) {
		return fragments[position];
	}

	@Override
	public void initListeners() {
		if (service != null) {
			// Cached here and combined with the stored preference in shouldShowWifiPrompt; it
			// stays false when no service is bound.
			notifyDataTraffic = service.isTrafficNotifyEnabled();
		}
		// If building the dialog throws, wifiPromptDialog may stay null, and showWifiPrompt then
		// shows nothing.
		try {
			initWifiPrompt();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onModelReset(String token) {
		
	}

	@Override
	public void release() {
		// Mirrors the three registrations in loadData. Removing all pending handler messages
		// afterwards keeps already-posted callbacks from reaching a torn-down activity.
		deviceManager.unregister(this);
	    serviceManager.unregister(this);
	    ModelHub.getInstance().unregister(this);
		handler.removeCallbacksAndMessages(null);
		if (shareDialog != null) {
			shareDialog.dismiss();
			shareDialog = null;
		}
		dismissWifiPrompt();
		wifiPromptDialog = null;
		if(soundPool != null){
			soundPool.release();
			soundPool = null;
		}
		if(telephonyManager != null){
			// LISTEN_NONE detaches the call-state listener that initView attached.
			telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
			telephonyManager = null;
		}
		setOrientationListenerEnabled(false);
	}

	@Override
	public void loadData() {	
	    deviceManager.register(this);
	    serviceManager.register(this);
        ModelHub.getInstance().register(this);
	}

	public void resetAndSwitchTab(int position) {
		// Stops the visible page's playback before switching, casting by page index: 0 to
		// IpcPlayerFragment, 1 to RecordPlayerFragment. Calls before the pager exists, or while
		// switchEnabled is false, do nothing.
		if(switchEnabled && this.viewPager != null) {
			Fragment fragment = fragments[viewPager.getCurrentItem()];
			switch (this.viewPager.getCurrentItem()) {
			case 0:
				((IpcPlayerFragment) fragment).stopPlayerAndRelease();
				break;
			case 1:
				((RecordPlayerFragment) fragment).stopPlayback();
				break;
			}
			viewPager.setCurrentItem(position);
		}		
	}
	@Override
	public void onAddFailed(String did, String channelId, String title, String desc) {	
	}
	
	public void setDeviceName(String deviceName) {
		// A null name is ignored. Otherwise the title and both fragments are updated, so this
		// needs initFragments and initTitleBar to have run.
		if(deviceName != null){
			this.deviceName = deviceName;
			this.setTitleText(this.deviceName);
			((IpcPlayerFragment)this.getFragment(0)).setName(this.deviceName);
			((RecordPlayerFragment)this.getFragment(1)).setDeviceName(this.deviceName);
		}
	}

	@Override
	public void onTextThirdD(String uuid, String did, String status) {
	}

	@Override
	public void onTextThirdE(String did, String channelId, String value) {
		// Both the device and the channel must match this activity's ids, compared
		// case-insensitively; the value string is forwarded as msg.obj.
		if(did != null && did.equalsIgnoreCase(this.deviceId) && channelId != null && channelId.equalsIgnoreCase(this.subDeviceId)){
			Message msg = handler.obtainMessage(254);
	    	msg.obj = value;
	    	msg.sendToTarget();	
		}
	}
	
	@Override
	public void onTextThirdF(String did, String module, String value) {
		
	}

	@Override
	public void onTextThirdG(String nid, String did, String subDid) {
		// Same match rule as onTextThirdE, but using the sub did and posting message 253 with no
		// payload.
		if(did != null && did.equalsIgnoreCase(this.deviceId) && subDid != null && subDid.equalsIgnoreCase(this.subDeviceId) ){
			handler.obtainMessage(253).sendToTarget();
		}
	}

	@Override
	protected Fragment[] getFragments2() {
		return fragments;
	}

	public void exitOnDoubleBack() {
		// Acts only on page 1. If showMenu is off, or the record fragment has no selected day, the
		// left button is hidden. Otherwise the more button is shown with the delete icon when
		// playDay came from the intent, else with the more icon.
		if (this.viewPager.getCurrentItem() == 1) {
			if(!showMenu){
				this.leftButton.hide();
			}else if(((RecordPlayerFragment)this.getFragment(1)).hasSelectedDay()){
				if(this.playDay == null){
					moreButton.setImageAndVisibility(R.drawable.titlebar_ic_more, true);
				}else{
					moreButton.setImageAndVisibility(R.drawable.titlebar_ic_delete, true);
				}
			}else{
				this.leftButton.hide();
			}			
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	    // Only request code 255 is handled; result codes 252 to 255 are passed unchanged to the
	    // record fragment's showDeleteDialog, and any other result is dropped.
	    if(requestCode == 255){
			switch (resultCode) {
			case 252:
			case 253:
			case 254:
			case 255:
				((RecordPlayerFragment)this.getFragment(1)).showDeleteDialog(resultCode);
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back first leaves landscape. In portrait, if the activity opened on page 0 and is now on
		// page 1, back returns to page 0 and stops playback there. For example, position 0 with
		// current item 1 switches tabs. Position 1 with current item 1 finishes the activity.
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}else if(viewPager.getCurrentItem() == 1 && position == 0){
			this.resetAndSwitchTab(0);
		}else{
			super.onBackPressed();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// Landscape turns on fullscreen and hides the title bar and status bar.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
					,WindowManager.LayoutParams.FLAG_FULLSCREEN);
			if(titleBar != null){
				titleBar.setVisibility(View.GONE);
			}
			this.setStatusBarEnabled(false);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {		
			// Only FLAG_FULLSCREEN is in the mask and the value has that bit clear, so this clears
			// fullscreen without setting FLAG_FORCE_NOT_FULLSCREEN.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
		               WindowManager.LayoutParams.FLAG_FULLSCREEN);
			if(titleBar != null){
				titleBar.setVisibility(View.VISIBLE);
			}
			this.setStatusBarEnabled(true);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(viewPager != null){
			// The visible fragment sees the key first, and super.onKeyDown still runs afterwards,
			// so default key handling is kept.
			switch (viewPager.getCurrentItem()) {
			case 0:
				((IpcPlayerFragment)this.getFragment(0)).handleVolumeKey(keyCode, event);
				break;
			case 1:
				((RecordPlayerFragment)this.getFragment(1)).onVolumeKey(keyCode, event);
				break;
			}
		}		
		return super.onKeyDown(keyCode, event);
	}

	@Override 
	protected void onPause() {
		// Pairs with onResume: the wake lock and orientation sensor run only while the activity is
		// in the foreground.
		releaseWakeLock();
		this.setOrientationListenerEnabled(false);
		super.onPause();	
	}

	@Override
	protected void onResume() {
		// The ringer mode is sampled on each resume; a pool created earlier is kept, but
		// createProgressDialog checks ringerNormal again before playing.
		ringerNormal = true;
		AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
	    if(audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL){
			ringerNormal = false;
	    }
	    initSoundPool();
		acquireWakeLock();
		if(orientationListener != null){
			this.setOrientationListenerEnabled(orientationListener.canDetectOrientation());
		}
		super.onResume();
	}
	
	//播放拍照声音
	public void createProgressDialog() {
		// Plays the loaded sample once at full left and right volume, with no loop and normal
		// rate, only when the ringer was normal at the last resume.
		if(ringerNormal && soundPool != null && soundId != 0){
			soundPool.play(soundId, 1, 1, 1, 0, 1);
		}
	}
		
	public boolean shouldShowWifiPrompt() {
		// This local shadows the field. The stored preference (default true), a connected network
		// and the cached service setting must all hold before the prompt is shown and true is
		// returned.
		boolean notifyDataTraffic = PreferenceUtils.getPreferences("nexuc_preferences").getBoolean("IS_NOTIFY_DATA_TRAFFIC", true);
		if(notifyDataTraffic){
			if(WifiHelper.getInstance(service).isNetworkConnected() && this.notifyDataTraffic){
				this.showWifiPrompt();
				return true;
			}
		}
		return false;
	}
}
