/*
 * Applies PersonInfoFragment's queued updates on the handler's thread. Message 8194 carries an
 * avatar bitmap; message 8193 carries a name and then asks the service for the avatar.
 */
package com.sn.vhome.ui.kitchen;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class PersonInfoHandler extends Handler {

    final PersonInfoFragment owner;

    PersonInfoHandler(PersonInfoFragment personInfoFragment) {
        owner = personInfoFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 8194:
            // The field is set even to null, but the image changes only for a non-null bitmap, so
            // the view can keep an older avatar.
            owner.avatarBitmap = (Bitmap) msg.obj;
            if (owner.avatarBitmap != null) {
                owner.avatarImage.setImageBitmap(owner.avatarBitmap);
            }
            break;
        case 8193: {
            Bundle bundle = msg.getData();
            // After the name is shown, the avatar is requested; its result comes back through
            // onImageLoaded as message 8194.
            String name = bundle.getString("name");
            owner.nameText.setText(name);
            if (owner.service != null) {
                owner.service.requestAvatar(owner.avatarKey);
            }
        }
            break;
        default:
            break;
        }
    }

}
