/*
 * Applies changes to MainInfoFragment's header on the handler's thread, selected by msg.what: the
 * unread message count, the about-item marker, the avatar bitmap and the display name.
 */
package com.sn.vhome.ui.main;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;

class InfoMessageHandler extends Handler{
    /**
     * Only this handler reads these codes; MainMessageHandler uses the same numbers with other
     * meanings.
     */
    static final int ABOUT_NEW_SHOW = 253;
    static final int MESSAGE_NUM_SHOW = 252;
    static final int NAME_UPDATE = 255;
    static final int AVATAR_UPDATE = 254;

    final MainInfoFragment owner;

    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates it, and
     * every view change below runs there.
     */
    InfoMessageHandler(MainInfoFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bitmap map = null;
        switch(msg.what){
            case MESSAGE_NUM_SHOW:{
                // Counts above 99 show as "99+": 150 gives "99+" and 7 gives "7". Zero or a
                // negative count hides the badge.
                if(msg.arg1>0){
                    if(msg.arg1>99) owner.messageNumView.setText("99+");
                    else owner.messageNumView.setText(""+msg.arg1);
                    owner.messageNumView.setVisibility(View.VISIBLE);
                }else {
                    owner.messageNumView.setVisibility(View.GONE);
                }
                break;
            }
            case ABOUT_NEW_SHOW:{
                owner.aboutNewView.setVisibility(View.VISIBLE);
                break;
            }
            case AVATAR_UPDATE:{
                // A null obj leaves the current avatar in place, and NAME_UPDATE likewise keeps
                // the old name.
                if(msg.obj!=null){
                    map = (Bitmap)msg.obj;
                    owner.avatarView.setImageBitmap(map);
                }
                break;
            }
            case NAME_UPDATE:{
                if(msg.obj!=null){
                    String name = (String)msg.obj;
                    owner.nameView.setText(name);
                }
                break;
            }
            default:
                break;
        }
    }
}
