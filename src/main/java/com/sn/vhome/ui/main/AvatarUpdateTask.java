/*
 * Runs on the fragment's handler thread after UserInfoLoadThread has read the user, and puts that
 * user's icon and device name into the fragment's header views.
 */
package com.sn.vhome.ui.main;

import com.sn.vhome.R;
import com.sn.vhome.model.Device2;

class AvatarUpdateTask implements Runnable{
    final UserInfoLoadThread loader;
    final Device2 user;

    AvatarUpdateTask(UserInfoLoadThread loader, Device2 user) {
        this.loader = loader;
        this.user = user;
    }

    @Override
    public void run() {
        // A null icon falls back to the bundled default user image.
        if(user.icon!=null){
            loader.owner.avatarView.setImageBitmap(user.icon);
        }else{
            loader.owner.avatarView.setImageResource(R.drawable.default_icon_user160);
        }
        loader.owner.nameView.setText(user.deviceName);
    }
}
