/*
 * Opens the Feedback screen from the help page, using the HelpWebView activity both as the
 * Intent's context and to start it.
 */
package com.sn.vhome.ui.settings;

import android.content.Intent;
import android.view.View;

class HelpFeedbackClickListener implements View.OnClickListener{
	final HelpWebView webView;
	
	HelpFeedbackClickListener(HelpWebView webView){
		this.webView = webView;
	}
	
	@Override
	public void onClick(View v) {
		Intent feedback = new Intent(webView, Feedback.class);
        webView.startActivity(feedback);
	}

}
