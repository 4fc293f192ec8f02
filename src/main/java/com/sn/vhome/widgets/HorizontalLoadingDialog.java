/*
 * Non-cancelable progress dialog with a message, a horizontal progress bar and a cancel button.
 * Progress resets to 0 on each show, and dismiss clears the tag. The back key and the cancel
 * button both dismiss and call the CancelListener, but in opposite orders; the back key does this
 * only while backMode is not BACK_BLOCKED. The methods at the end forward to the main setters
 * under other names.
 */
package com.sn.vhome.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sn.vhome.R;

public class HorizontalLoadingDialog extends Dialog implements View.OnClickListener {

	public static int BACK_BLOCKED = 0;

	public static int BACK_ALLOWED = 1;

	/**
	 * Any value except BACK_BLOCKED lets the back key close the dialog.
	 */
	private int backMode = BACK_ALLOWED;

	private TextView messageView;

	private ProgressBar progressBar;

	private Button cancelButton;

	private Object tag;

	private Context context;

	private CancelListener cancelListener;

	public HorizontalLoadingDialog(Context context, int theme) {
		super(context, theme);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		View loadingView = LayoutInflater.from(context).inflate(
				R.layout.view_dialog_loading_horizontal, null);
		setContentView(loadingView);
		messageView = (TextView) loadingView.findViewById(R.id.loading_msg);
		progressBar = (ProgressBar) loadingView
				.findViewById(R.id.loading_progress);
		cancelButton = (Button) loadingView.findViewById(R.id.loading_cancel);
		cancelButton.setOnClickListener(this);
		// Turns off the framework's own cancel on back and outside touch; back is handled wholly
		// by onBackPressed.
		setCancelable(false);
	}

	public Object getTag() {
		return tag;
	}

	public void setMessage(int resId) {
		messageView.setText(resId);
	}

	public void setCancelListener(CancelListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}

	public void setProgressDrawableRes(int resId) {
		progressBar.setProgressDrawable(context.getResources().getDrawable(
				resId));
	}

	public void setProgress(int progress) {
		progressBar.setProgress(progress);
	}

	public void setProgressVisibility(int visibility) {
		progressBar.setVisibility(visibility);
	}

	@Override
	public void dismiss() {
		// Cleared on every dismiss, so a reused dialog needs its tag set again.
		tag = null;
		super.dismiss();
	}

	public void setBackMode(int backMode) {
		this.backMode = backMode;
	}

	public void setCancelButtonVisibility(int visibility) {
		cancelButton.setVisibility(visibility);
	}

	public void setCancelButtonText(int resId) {
		cancelButton.setText(resId);
	}

	@Override
	public void onBackPressed() {
		// With back allowed, the listener is notified before the dialog is dismissed.
		if (backMode != BACK_BLOCKED) {
			if (cancelListener != null) {
				cancelListener.onConnected();
			}
			// Runs after the listener, so the tag is still set during the callback; when blocked,
			// super is not called and back has no effect.
			dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loading_cancel:
			// Here the dialog is dismissed first, so getTag() already returns null inside the
			// listener.
			HorizontalLoadingDialog.this.dismiss();
			if (cancelListener != null) {
				cancelListener.onConnected();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void show() {
		// Reset before showing so a reused dialog does not start at its last value.
		progressBar.setProgress(0);
		super.show();
	}

	/*
	 * The same settings under the other names that callers use.
	 */
	public void setBackPolicy(int backMode) {
		setBackMode(backMode);
	}

	public void setButtonText(int resId) {
		setCancelButtonText(resId);
	}

	public void setButtonVisibility(int visibility) {
		setCancelButtonVisibility(visibility);
	}

	public void setProgressDrawable(int resId) {
		setProgressDrawableRes(resId);
	}

	public void updateMessage(String message) {
		setMessage(message);
	}

	public void updateProgress(int progress) {
		setProgress(progress);
	}
}
