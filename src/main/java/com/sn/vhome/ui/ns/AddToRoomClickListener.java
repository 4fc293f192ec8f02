/*
 * Click listener for SensorConfOption: a tap asks IntentRouter to open a menu for the option's
 * activity, with code 255 and addToRoom as its only action.
 */
package com.sn.vhome.ui.ns;

import android.view.View;

import com.sn.vhome.ui.mode.MenuAction;
import com.sn.vhome.utils.IntentRouter;

class AddToRoomClickListener implements View.OnClickListener {
    
    final SensorConfOption option;
    AddToRoomClickListener(SensorConfOption sensorConfOption) {
    	this.option = sensorConfOption;
    }

    @Override
    public void onClick(View v) {
        IntentRouter.showMenu(option.activity, 255,
                new MenuAction[] { MenuAction.addToRoom });
    }
}
