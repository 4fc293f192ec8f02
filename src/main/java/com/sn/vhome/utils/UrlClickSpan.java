/*
 * A clickable span for a URL inside text built by RichTextBuilder. On click it fills and shows the
 * builder's shared prompt dialog, which it creates on first use with a DialogListener. It stores
 * the clicked URL in owner.lastUrl.
 */
package com.sn.vhome.utils;

import android.text.style.ClickableSpan;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.widgets.PromptDialog;

class UrlClickSpan extends ClickableSpan {

    final String url;
    final RichTextBuilder owner;

    UrlClickSpan(RichTextBuilder owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void onClick(View widget) {

        // A value of 1 swallows exactly this click and resets the flag to 0. Any other value lets
        // the click through and leaves the flag unchanged.
        if (RichTextBuilder.suppressClick == 1) {
        	
        	RichTextBuilder.suppressClick = 0;
        	
        } else {
        	
        // The dialog and its listener are created once and then reused by every URL span of the
        // same builder.
        if (owner.infoDialog == null) {
            owner.infoDialog = new PromptDialog(owner.context,
                    R.style.DefaultDialogStyle);
            owner.infoDialog.setListener(new DialogListener(owner));
        }
        // DialogListener opens owner.lastUrl, so it is set to this span's url.
        owner.lastUrl = url;

        // Without Wi-Fi, the dialog shows a notice instead of the URL.
        if (!NetworkState.isWifiConnected(owner.context)) {
            owner.infoDialog
                    .setTitleText(owner.context.getString(R.string.notice));
            owner.infoDialog.setMessage(owner.context
                    .getString(R.string.no_wifi_hint));
        } else {
            owner.infoDialog
                    .setTitleText(owner.context
                            .getString(R.string.text_unit_open_web));
            owner.infoDialog.setMessage(url);
        }
        if (owner.infoDialog != null)
            owner.infoDialog.show();
        }
    }
}
