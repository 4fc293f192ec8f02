/*
 * Loads the current user's record and gateway icon in the background for MainInfoFragment, then
 * hands the result to AvatarUpdateTask on the fragment's handler.
 */
package com.sn.vhome.ui.main;

import com.sn.vhome.model.Device2;
import com.sn.vhome.model.chat.GatewayManager;

class UserInfoLoadThread extends Thread{
    final MainInfoFragment owner;

    UserInfoLoadThread(MainInfoFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        // All service reads sit between beginRead and endRead. With a null avatarUrl or no
        // matching user, nothing is posted.
        owner.nexusService.beginRead();
        if(owner.avatarUrl!=null){
            Device2 user = owner.nexusService.findUser(owner.avatarUrl);
            if(user!=null){
                GatewayManager dataHelper = GatewayManager.createInstance(owner.context);
                user.icon = dataHelper.loadGatewayBitmap(user.nid);
                owner.handler.post(new AvatarUpdateTask(this,user));
            }
        }
        owner.nexusService.endRead();
    }
}
