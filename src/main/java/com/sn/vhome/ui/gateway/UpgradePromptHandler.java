/*
 * Switches the upgrade prompt from its loading view to its content view once a matching status
 * message arrives.
 */
package com.sn.vhome.ui.gateway;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import org.jivesoftware.smack.c.q;

class UpgradePromptHandler extends Handler {
    final UpgradePrompt prompt;

    UpgradePromptHandler(UpgradePrompt prompt) {
        this.prompt = prompt;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Only what 255 with obj equal to the string form of q.available acts; it stops the
            // dot timer, hides the loading and title views and shows the content. Any other
            // message falls through to default and does nothing.
            case 255:
                if (msg.obj != null && (q.available.toString().equals((String) msg.obj))) {
                    this.prompt.stopTimer();
                    this.prompt.loadingLayout.setVisibility(View.INVISIBLE);
                    this.prompt.titleView.setVisibility(View.INVISIBLE);
                    this.prompt.contentView.setVisibility(View.VISIBLE);
                    return;
                }
            default:
        }

    }
}
