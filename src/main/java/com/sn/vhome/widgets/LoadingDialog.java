/*
 * Non-cancelable dialog with a message that the back key closes while backMode is BACK_ALLOWED,
 * its starting value.
 */
package com.sn.vhome.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sn.vhome.R;

public class LoadingDialog extends Dialog {

	public static int BACK_BLOCKED = 0;

	public static int BACK_ALLOWED = 1;

	private int backMode = BACK_ALLOWED;

	private TextView messageView;

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		View loadingView = LayoutInflater.from(context).inflate(
				R.layout.view_dialog_loading, null);
		setContentView(loadingView);
		messageView = (TextView) loadingView.findViewById(R.id.loading_msg);
		// Stops outside touches and the default back handling from closing it.
		setCancelable(false);
	}

	public void setMessage(int resId) {
		messageView.setText(resId);
	}

	public void setMessage(String message) {
		if(messageView!= null){
			messageView.setText(message);
		}
	}

	@Override
	public void onBackPressed() {
		if (backMode == BACK_ALLOWED) {
			dismiss();
		}
		else {
			// Dialog's default back handling cancels only cancelable dialogs, so with
			// setCancelable(false) the dialog stays open.
			super.onBackPressed();
		}
	}

}
