/*
 * Click handler that, once checkClickInterval allows it, opens the DialogPictrueMenu activity with
 * type value 2 under IntentKey.type.getKey5(). Its result comes back to the player under request
 * code 1.
 */
package com.sn.vhome.ui.discover;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.model.IntentKey;
import com.sn.vhome.ui.conversation.picshow.DialogPictrueMenu;

class ShareIpcMenuClickListener implements View.OnClickListener {

    final ShareIpcPlayer player;

    ShareIpcMenuClickListener(ShareIpcPlayer player) {
        this.player = player;
    }

    @Override
    public void onClick(View view) {
        if (player.checkClickInterval()) {
            Intent intent = new Intent(player,
                    DialogPictrueMenu.class);
            intent.putExtra(IntentKey.type.getKey5(), 2);
            player.startActivityForResult(intent, 1);
        }
    }
}
