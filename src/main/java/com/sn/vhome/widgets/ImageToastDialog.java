/*
 * Toast-like dialog showing an image and a message that closes itself after duration milliseconds
 * through DismissHandler. Each show posts a delayed DISMISS_DIALOG message and each dismiss
 * removes pending ones, so a timer from an earlier showing cannot close a later one.
 */
package com.sn.vhome.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.vhome.R;

public class ImageToastDialog extends Dialog {

	private Handler handler;

	private TextView messageView;

	/**
	 * Delay in milliseconds; show starts no timer when it is negative.
	 */
	private long duration = 1500;

	private ImageView imageView;

	public ImageToastDialog(Context context, int theme) {
		super(context, theme);
		handler = new DismissHandler(this);
		View loadingView = LayoutInflater.from(context).inflate(
				R.layout.view_dialog_imageview, null);
		setContentView(loadingView);
		messageView = (TextView) loadingView.findViewById(R.id.dialog_msg);
		imageView = (ImageView) loadingView.findViewById(R.id.dialog_img);
		setCancelable(false);
	}

	public void setImageResource(int resId) {
		imageView.setImageResource(resId);
	}

	public void showWithImageAndText(int textResId, int resId) {
		imageView.setImageResource(resId);
		messageView.setText(textResId);
		show();
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}

	public void showWithMessageAndImage(String message, int resId) {
		imageView.setImageResource(resId);
		messageView.setText(message);
		show();
	}

	@Override
	public void dismiss() {
		handler.removeMessages(DismissHandler.DISMISS_DIALOG);
		super.dismiss();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press counts, not key repeats while held; the key is consumed and the
		// dialog closes.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			dismiss();
			return true;
		}
		else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void show() {
		super.show();
		// Shown at time t, the dialog closes at t + 1500 ms unless dismissed sooner.
		if (duration >= 0)
			handler.sendEmptyMessageDelayed(DismissHandler.DISMISS_DIALOG,
					duration);
	}

	public void showMessage(String message, int resId) {
		showWithMessageAndImage(message, resId);
	}
}
