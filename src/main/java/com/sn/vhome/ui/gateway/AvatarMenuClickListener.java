/*
 * Opens the avatar manager menu dialog from AvatarManager when the avatar button is tapped.
 */
package com.sn.vhome.ui.gateway;

import android.content.Intent;
import android.view.View;

/**
 * 头像管理按钮点击监听器
 */
class AvatarMenuClickListener implements View.OnClickListener {
    final AvatarManager avatarManager;
    AvatarMenuClickListener(AvatarManager avatarManager) {
        this.avatarManager = avatarManager;
    }
    @Override
    public void onClick(View v) {
        Intent menuIntent = new Intent(avatarManager, DialogAvatarManagerMenu.class);
        // Request code 240 lets AvatarManager's onActivityResult tell this dialog's result apart.
        avatarManager.startActivityForResult(menuIntent, 240);
    }
}
