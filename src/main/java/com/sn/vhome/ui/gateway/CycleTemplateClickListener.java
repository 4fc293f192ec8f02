/*
 * Handles a click on a CycleTemplate view: only when the template's checkClickInterval returns
 * true does it call syncSettings with false.
 */
package com.sn.vhome.ui.gateway;

import android.view.View;

class CycleTemplateClickListener implements View.OnClickListener {
    final CycleTemplate template;

    CycleTemplateClickListener(CycleTemplate template) {
        this.template = template;
    }

    @Override
    public void onClick(View v) {
        if (template.checkClickInterval()){
            template.syncSettings(false);
        }
    }
}
