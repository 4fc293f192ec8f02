package com.sn.vhome.ui.ns;

import android.view.View;

import com.sn.vhome.utils.ResultCodes;

class NSHomePageClickListener implements View.OnClickListener {
    final NSHomePage page;

    NSHomePageClickListener(NSHomePage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        if (!this.page.checkClickInterval()) {
            return;
        }
        // Checks the command first. It is sent only when the code is not an error, and the code is
        // always passed to showTaskFailure.
        int code = this.page.nexusService.checkDeviceCommand(this.page.did, this.page.jid, "0");
        if (!ResultCodes.isError(code)) {
            this.page.loadingDialog.setLoadingState(true);
            this.page.nexusService.sendDeviceCommand(this.page.did, this.page.jid, "0");
        }
        this.page.showTaskFailure(code);
    }
}
