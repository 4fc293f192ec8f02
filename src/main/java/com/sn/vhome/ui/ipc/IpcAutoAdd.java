/*
 * Runs a screen that adds an IP camera automatically. It reads the network id, device id and name
 * from the launching intent and starts an attempt once listeners are set up. It then asks
 * nexusService to auto-add and waits for dispatcher callbacks, which become messages on the
 * handler, while a timeout message and a repeating Timer run alongside. The shared adding flag
 * lets startAdding and finishAdding each act once per attempt. finishAdding stops the timer, the
 * timeout and the service auto-add before showing success or failure.
 */
package com.sn.vhome.ui.ipc;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.service.callback.AddDeviceListener;
import com.sn.vhome.service.callback.DeviceEventListener;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.ui.filepicker.NEHelpReset;
import com.sn.vhome.utils.DeviceCapabilityUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@Deprecated
public class IpcAutoAdd extends TitleBarActivity implements View.OnClickListener, DeviceEventListener, AddDeviceListener {

	private static final int RESULT_CODE = 255;// startActivityForResult的requestCode

	private Handler handler;

	/**
	 * Message codes sent to the handler; the timeout code shares its value with RESULT_CODE, but
	 * the two are used in separate places.
	 */
	private static final int MESSAGE_REFRESH_PROGRESS = 252;
	private static final int MESSAGE_ADDING_SUCCESS = 253;
	private static final int MESSAGE_ADDING_TIMEOUT = 255;

	/**
	 * All in milliseconds: the Timer first fires after 15 s and then every 5 s, and the whole
	 * attempt times out after 90 s.
	 */
	private static final int INTERVAL_REFRESH = 5000;
	private static final int TIMEOUT_DEFAULT = 90000;
	private static final int TIMEOUT_REFRESH = 15000;

	private View resultView;
	private ImageView resultImage;
	private ImageView progressView;
	private TextView promptText;
	private TextView hintText;
	private Button retryButton;
	private Button actionButton;
	String networkId, deviceId;
	private String deviceName;

	private Timer timer;
	private TimerTask timerTask;

	/**
	 * -1 means no baseline device count has been recorded yet.
	 */
	private int progress = -1;
	boolean adding = false;
	private EventDispatcher serviceManager;

	public IpcAutoAdd() {
		serviceManager = EventDispatcher.getInstance();
		handler = new IpcAutoAddHandler(this);
	}

	/**
	 * The first value becomes the baseline, and any later larger value counts as success. For
	 * example, a baseline of 2 followed by 3 calls finishAdding(true), while a later 2 or 1
	 * changes nothing.
	 */
	void updateProgress(int newValue) {
		if (progress == -1) {
			progress = newValue;
		} else if (progress < newValue) {
			finishAdding(true);
		}
	}

	/**
	 * With isLocal false the attempt starts at once through onConnected; otherwise AutoAddRunnable
	 * is posted one second later. Both callers in this class pass false.
	 */
	private void startAdding(boolean isLocal) {
		if (!adding) {
			adding = true;
			showProgressState(false);
			startProgressAnimation();
			promptText.setText(R.string.adding_ipc);
			retryButton.setVisibility(View.INVISIBLE);
			actionButton.setVisibility(View.INVISIBLE);
			actionButton.setTag(null);
			if (!isLocal)
				onConnected();
			else {
				handler.postDelayed(new AutoAddRunnable(this), 1000);
			}
		}
	}

	/**
	 * The action button's tag records the outcome: true shows "finish", and false shows "reset"
	 * next to the retry button. onClick reads this tag to decide what the button does.
	 */
	final void finishAdding(boolean succeed) {
		if (adding) {
			adding = false;
			// Removing the pending timeout stops it from firing against an attempt that is already
			// finished.
			handler.removeMessages(MESSAGE_ADDING_TIMEOUT);
			if (nexusService != null) {

				nexusService.stopAutoAdd();
			}
			cancelTimer();
			stopProgressAnimation();
			showProgressState(true);
			showResultIcon(succeed);
			if (succeed) {
				promptText.setText(R.string.add_ipc_success_dialog_prompt);
				actionButton.setText(R.string.finish);
				actionButton.setVisibility(View.VISIBLE);
				actionButton.setTag(true);
			} else {
				promptText.setText(R.string.add_ipc_failure);
				retryButton.setText(R.string.retry);
				actionButton.setText(R.string.device_reset);
				actionButton.setTag(false);

				retryButton.setVisibility(View.VISIBLE);
				actionButton.setVisibility(View.VISIBLE);
			}
		}
	}

	private void showProgressState(boolean finished) {
		if (finished) {
			resultView.setVisibility(View.VISIBLE);
			progressView.setVisibility(View.GONE);
			hintText.setVisibility(View.INVISIBLE);
		} else {
			resultView.setVisibility(View.GONE);
			progressView.setVisibility(View.VISIBLE);
			hintText.setVisibility(View.VISIBLE);
		}
	}

	private void showResultIcon(boolean succeed) {
		if (succeed) {
			resultImage.setImageResource(R.drawable.ne_icon_set_wifi_success);
		} else {
			resultImage.setImageResource(R.drawable.ne_icon_set_wifi_fail);
		}
	}

	/**
	 * The timer and the 90 s timeout are set before auto-add starts, so an immediate failure in
	 * finishAdding clears them again. A missing service fails the attempt at once.
	 */
	final void onConnected() {
		if (nexusService != null)
			nexusService.v(networkId, deviceId);

		startTimer();
		handler.sendEmptyMessageDelayed(MESSAGE_ADDING_TIMEOUT, TIMEOUT_DEFAULT);
		if (nexusService != null) {
			String code = nexusService.startAutoAdd(networkId, deviceId, deviceName, (String) null);
			// A return code that DeviceCapabilityUtils recognises is treated as an immediate
			// failure.
			if (DeviceCapabilityUtils.isKnownCode(code))
				finishAdding(false);
		} else {
			finishAdding(false);
		}
	}

	/**
	 * The catch covers a background that is missing or is not an AnimationDrawable.
	 */
	private void startProgressAnimation() {
		try {
			((AnimationDrawable) progressView.getBackground()).start();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void stopProgressAnimation() {
		try {
			((AnimationDrawable) progressView.getBackground()).stop();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * A cancelled java.util.Timer cannot be reused and a TimerTask can be scheduled only once, so
	 * cancelTimer nulls both and fresh ones are made for each attempt.
	 */
	private void startTimer() {
		cancelTimer();
		if (timer == null)
			timer = new Timer();
		if (timerTask == null)
			timerTask = new AutoAddTimerTask(this);

		if (timer != null && timerTask != null)
			timer.schedule(timerTask, TIMEOUT_REFRESH, INTERVAL_REFRESH);
	}

	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_ipc_auto_add;
	}

	@Override
	public void handleIntent(Intent intent) {

		// The values are read from getIntent(), not from the intent parameter.
		networkId = getIntent().getStringExtra(IntentKey.nid.getKey());
		deviceId = getIntent().getStringExtra(IntentKey.did.getKey());
		deviceName = getIntent().getStringExtra(IntentKey.name.getKey());
	}

	@Override
	public void onEvent(String networkId, String deviceId) {
	}

	@Override
	public void onTextThirdC(String networkId, String deviceId, String extra) {
	}

	@Override
	public void onEventCount(String networkId, String deviceId, String type, String code, int progress) {
	}

	@Override
	public void onDeviceAdded(String networkId, String nodeId, List<DeviceInfo2> devices, boolean isLast) {
		// Only non-final batches for this camera are forwarded; the number of devices in the batch
		// travels as arg1.
		if (!isLast && nodeId != null && nodeId.equalsIgnoreCase(deviceId) && devices != null) {
			Message msg = handler.obtainMessage(MESSAGE_REFRESH_PROGRESS);
			msg.arg1 = devices.size();
			msg.sendToTarget();
		}

	}

	@Override
	public void onEventUpdate(String networkId, String node, String type, String id) {
		// An update for this camera whose type is null is taken as the success signal.
		if (node != null && node.equalsIgnoreCase(deviceId) && type == null) {
			handler.sendEmptyMessage(MESSAGE_ADDING_SUCCESS);
		}

	}

	@Override
	public void initListeners() {
		// Starting here begins the attempt as soon as the screen has wired its listeners.
		startAdding(false);
	}

	@Override
	public void release() {
		// Besides stopping the timer and the service, this clears every pending handler message
		// and runnable, including the delayed AutoAddRunnable and the timeout.
		cancelTimer();
		if (nexusService != null) {

			nexusService.stopAutoAdd();
		}
		serviceManager.unregister(this);
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void loadData() {
		// This registration is balanced by the unregister call in release.
		serviceManager.register(this);
	}

	@Override
	public void onAddFailed(String networkId, String nodeId, String type, String extra) {

	}

	@Override
	protected void onInitUI() {

		getTitleBar().setTitleResAndShowBack(R.string.home_add_ipc, true);
		resultView = findViewById(R.id.set_result_view);
		progressView = (ImageView) findViewById(R.id.set_progress_view);
		resultImage = (ImageView) findViewById(R.id.set_result_img);
		promptText = (TextView) findViewById(R.id.set_textview1);
		hintText = (TextView) findViewById(R.id.set_textview2);
		retryButton = (Button) findViewById(R.id.result_btn1);
		retryButton.setOnClickListener(this);
		actionButton = (Button) findViewById(R.id.result_btn2);
		actionButton.setOnClickListener(this);
	}

	@Override
	public void onTextThirdD(String networkId, String deviceId, String extra) {

	}

	@Override
	public void onTextThirdE(String networkId, String deviceId, String extra) {

	}

	@Override
	public void onTextThirdF(String networkId, String deviceId, String extra) {

	}

	@Override
	public void onTextThirdG(String networkId, String deviceId, String extra) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case RESULT_CODE:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// The retry button starts the attempt again only when the service reports the device for
		// nexusService.isLocalDevice; otherwise a toast names the device.
		if (checkClickInterval())
			switch (v.getId()) {
			case R.id.result_btn1:

				// Without a service the device counts as not local, so the toast is shown.
				final boolean isLoc = nexusService != null ? nexusService.isLocalDevice(deviceId) : false;
				if (isLoc)
					startAdding(false);
				else {
					showToastText(String.format(getString(R.string.loc_add_ipc_not_loc), deviceName));
				}

				break;
			case R.id.result_btn2:
				// The tag is null until finishAdding runs, and a null tag falls through to the
				// reset screen.
				Boolean isSucceed = (Boolean) actionButton.getTag();
				if (isSucceed != null && isSucceed) {
					finish();
				} else {
					Intent intent = new Intent(this, NEHelpReset.class);
					intent.putExtra(IntentKey.type.getKey(), 11);
					startActivityForResult(intent, RESULT_CODE);
				}
				break;
			default:
				break;
			}
	}

}
