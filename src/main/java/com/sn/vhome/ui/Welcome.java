/*
 * Runs the launch screen. It shows a banner or the default image, starts the background services,
 * and waits until both report ready before moving to the next page. The first service callback
 * sets startupReady, and the second turns it into message 255. decideNextPage retries every two
 * seconds through message 253 until the application returns both services. scheduleNext then opens
 * the first-run navigation page, the main page or the navigation page, and navigated stops this
 * from happening twice. All delayed work goes through the handler, whose queue is cleared in
 * release.
 */
package com.sn.vhome.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.banner.BannerItem;
import com.sn.vhome.model.banner.BannerManager;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.NsdpService;
import com.sn.vhome.service.callback.CallbackHub;
import com.sn.vhome.service.callback.ModifyCallback;
import com.sn.vhome.service.codec.CryptoUtil;
import com.sn.vhome.ui.base.PlainBaseActivity;
import com.sn.vhome.ui.main.Main;
import com.sn.vhome.utils.AppManager;
import com.sn.vhome.utils.BitmapUtils;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.PreferenceUtils;
import com.sn.vhome.utils.ThemeUtils;

/**
 * 
 * 启动页
 */
public class Welcome extends PlainBaseActivity implements ModifyCallback {

	private static final String TAG = Welcome.class.getCanonicalName();

	private ImageView welcomeImage;

	private SharedPreferences preferences;

	/**
	 * Set by whichever service callback comes first; the second callback finds it true and sends
	 * message 255.
	 */
	private boolean startupReady = false;

	private CallbackHub serviceManager = CallbackHub.getInstance();

	private NsdpService nsdpService;

	private Bitmap adBitmap;

	private boolean adShown = false;
	
	/**
	 * Only the first message 255 leads to a page change, even though both decideNextPage and the
	 * service callbacks can send it.
	 */
	private boolean navigated = false;
	
	private Handler handler = new WelcomeHandler(this);
	

	/**
	 * Every call reposts InitServiceTask after the given delay, whatever the message. For 255 with
	 * a 700 ms delay, the first call sets navigated. A first login then opens the navigation page
	 * at once; a logged-in app inits the codec mode and posts NextPageTask after 700 ms; otherwise
	 * OpenNavigationTask is posted after 700 ms.
	 */
	void scheduleNext(int message, long delay) {
		handler.postDelayed(new InitServiceTask(this), delay);
		switch (message) {
		case 255:
			if (!navigated) {
				navigated = true;
				if (app.isFirstLogin()) {
					Intent intent = new Intent(this, NavigationPage.class);
					if (getIntent().hasExtra(IntentKey.type.getKey())) {
						intent.putExtra(IntentKey.type.getKey(), getIntent().getStringExtra(IntentKey.type.getKey()));
						if(getIntent().hasExtra(IntentKey.qrPath.getKey())){
							intent.putExtra(IntentKey.qrPath.getKey(), getIntent().getStringExtra(IntentKey.qrPath.getKey()));
						}
					}
					
					if(getIntent().hasExtra(IntentKey.shortCutData.getKey())){
						intent.putExtra(IntentKey.shortCutData.getKey(), getIntent().getStringExtra(IntentKey.shortCutData.getKey()));
					}
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					this.finish();
				} else {
					if (app.isLoggedIn()) {
						// The codec mode is initialised before NextPageTask is posted, so it is
						// set when that task runs.
						CryptoUtil.initMode(getApplicationContext());

						handler.postDelayed(new NextPageTask(this), delay);
					} else {						
						handler.postDelayed(new OpenNavigationTask(this), delay);
					}
				}
			}
			break;
		}
	}

	private void showAd(Bitmap b, boolean animate) {
		if (welcomeImage != null) {
			welcomeImage.setImageBitmap(b);
			welcomeImage.setVisibility(View.VISIBLE);
			if(animate){
				welcomeImage.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
			}
		}
		this.adShown = true;
	}
	
	void loadAdImage(String adPath, boolean animate) {
		// load the new ad image.
		if (adPath != null) {
			// BitmapUtils is given 1024 * 1024 along with the path. A null result leaves the
			// current image in place.
			adBitmap = BitmapUtils.loadBitmap(adPath, 1024 * 1024);
			if (adBitmap != null) {
				showAd(adBitmap, animate);
			}
		}		
	}	

	private void loadWelcomeImage() {
		// With no banner path, the theme's default welcome background is shown instead.
		String path = BannerManager.getInstance(getApplicationContext()).getCurrentBannerPath();
		Logger.debug(TAG, "ui-welcome:get ad path=" + path);
		if (path != null) {
			loadAdImage(path, false);
		} else {
			showDefaultWelcome();
		}
	}

	private void showDefaultWelcome() {
		Logger.debug(TAG, "ui-welcome:set default welcome");
		if (welcomeImage != null) {
			welcomeImage.setImageResource(ThemeUtils.getWelcomeBackground());
			welcomeImage.setVisibility(View.VISIBLE);
		}
		this.adShown = true;
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_welcome;
	}

	@Override
	public void handleIntent(Intent intent) {
		Logger.warn(getClassName(), "shortcut data=" + getIntent().getStringExtra(IntentKey.shortCutData.getKey()));
	}

	@Override
	public void onModified(BannerItem item, String path) {
	}

	@Override
	public void onNexucServiceReady(NexucService service) {
		super.onNexucServiceReady(service);
		Logger.debug(TAG, "NexucServer is running");
		com.sn.log.Logger.getInstance().debug("NexhomeStart", "NexucServer is running : " + System.currentTimeMillis());
		// Example: if Nsdp reports first, startupReady becomes true; when Nexuc reports next,
		// message 255 is sent and the handler calls scheduleNext(255, 700).
		if (startupReady) {
			handler.sendEmptyMessage(255);
		} else {
			startupReady = true;
		}
	}

	@Override
	public void onNsdpServiceReady(NsdpService service) {
		super.onNsdpServiceReady(service);
		Logger.debug(TAG, "NsdpServer is running");
		com.sn.log.Logger.getInstance().debug("NexhomeStart", "NsdpServer is running : " + System.currentTimeMillis());
		if (startupReady) {
			handler.sendEmptyMessage(255);
		} else {
			startupReady = true;
		}
	}

	@Override
	public void initView() {
		app.setForeground(true);
		welcomeImage = (ImageView) findViewById(R.id.imageview);
		preferences = PreferenceUtils.getPreferences("nexuc_preferences");
	}

	@Override
	public void initListeners() {
		// start the service with a delay
		handler.postDelayed(new StartServerTask(this), 350L);
		loadWelcomeImage();
		BannerManager.getInstance(getApplicationContext()).startRefresh();
		// Runs right away, before the delayed service start. If the application has no services
		// yet, it retries through message 253 every 2000 ms.
		decideNextPage();
	}

	@Override
	public void release() {
		// Unregistering and clearing every pending callback and message stops delayed tasks from
		// opening a page after the screen is released. The ad bitmap is recycled only if it exists
		// and is not already recycled.
		serviceManager.unregister(this);
		handler.removeCallbacksAndMessages(null);
		
		try {
			if(null!=adBitmap && !adBitmap.isRecycled()){
				adBitmap.recycle();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void loadData() {
		// Registers this screen with CallbackHub; release unregisters it.
		serviceManager.register(this);
	}
	

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
		// A result for request code 255 runs the page decision again.
		case 255:
			decideNextPage();
			break;
		}		
	}

	/**
	 * Delays: if Main is already open, the next step runs at once; otherwise it waits 700 ms when
	 * a service has already reported ready, or 500 ms when none has. If either service is missing,
	 * message 253 tries again after 2000 ms.
	 */
	final void decideNextPage() {
		this.nexusService = ((VhomeApplication) getApplication()).getNexucService();
		this.nsdpService = ((VhomeApplication) getApplication()).getNsdpService();
		if (this.nexusService != null && this.nsdpService != null) {
			if (this.startupReady) {
				// if Main is already open, move on without the welcome delay.
				if (AppManager.getInstance().hasActivity(Main.class.getCanonicalName())) {
					scheduleNext(255, 0);
				} else {
					scheduleNext(255, 700);
				}
			} else {
				if (AppManager.getInstance().hasActivity(Main.class.getCanonicalName())) {
					scheduleNext(255, 0);
				} else {
					scheduleNext(255, 500);
				}
			}
		} else {			
			handler.sendEmptyMessageDelayed(253, 2000);
		}		
	}	

	/**
	 * Called right after finish, so this transition replaces the default closing one.
	 */
	final void finishWithAnimation() {
		overridePendingTransition(R.anim.open_enter_scale_alpha_animation, R.anim.hold_animation);
	}

	@Override
	protected void onStart() {
		// setNeedCheckService(false) is called before super.onStart, so it is already in effect
		// while the base class starts.
		setNeedCheckService(false);
		super.onStart();
	}

}
