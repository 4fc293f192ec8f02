/*
 * Feedback screen: the typed text is sent through the service. The outcome arrives through
 * LoadListener callbacks, which post FeedbackHandler message 2 on success, or 3 with the reason on
 * failure. Registration with DeviceEventHub lasts from loadData to release.
 */
package com.sn.vhome.ui.settings;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sn.vhome.R;
import com.sn.vhome.database.RosterStore;
import com.sn.vhome.model.message.JidUtils;
import com.sn.vhome.service.callback.DeviceEventHub;
import com.sn.vhome.service.callback.LoadListener;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.utils.LogUtils;
import com.sn.vhome.utils.TextHelper;

public class Feedback extends TitleBarActivity implements View.OnClickListener, LoadListener {
	
	private static final String TAG = Feedback.class.getCanonicalName();
	
	private EditText feedbackEdit;
	
	Handler handler = new FeedbackHandler(this);

	@Override
	public int getKey5() {
		return R.layout.activity_feedback;
	}

	@Override
	public void handleIntent(Intent intent) {
	}

	@Override
	public void onFlagReset() {
		LogUtils.debug(TAG, "onFeedback success");
		handler.sendEmptyMessage(2);
	}

	@Override
	public void onFlagChanged(String reason) {
		LogUtils.debug(TAG, "onFeedback failure");
		handler.sendMessage(handler.obtainMessage(3, reason));
	}

	@Override
	public void initListeners() {
	}

	@Override
	public void release() {
		DeviceEventHub.getInstance().unregister(this);
		handler.removeCallbacksAndMessages(null);
	}
	
	@Override
	public void loadData() {
		DeviceEventHub.getInstance().register(this);
	}

	@Override
	protected void exitOnDoubleBack() {
		getTitleBar().setTitle(R.string.feedback, true);
		feedbackEdit = (EditText) findViewById(R.id.feedback_text);
		((Button) findViewById(R.id.submit_feedback)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (checkClickInterval()) {
			switch(v.getId()) {
				case R.id.submit_feedback:
					String text = feedbackEdit.getEditableText().toString().trim();
					// Text that fails TextHelper.isPrintableText is rejected with a toast, and
					// nothing is sent.
					if (!TextHelper.isPrintableText(text)) {
						showToast(R.string.input_illegal_char);
						break;
					}
					
					// An empty box still sends feedback: the owner's phone number from
					// RosterStore, followed by the button's label text.
					if (text.length() <= 0) {
						if (nexusService != null) {
							String phone = new RosterStore(this).getPhoneByUid(JidUtils.getOwnJid(this));
							String info = phone + getString(R.string.feedback_btn_text);
							// Progress is shown only when the service exists, just before the
							// submit call.
							showProgressDialog();
							nexusService.submitFeedback(info);
						} 
					} else {
						if (nexusService != null) {
							showProgressDialog();
							nexusService.submitFeedback(text);
						}
					}
				break;
			}
		}
	}
}
