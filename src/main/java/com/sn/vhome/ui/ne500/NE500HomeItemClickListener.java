/*
 * Routes taps on NE500Home rows by item kind. A NeSubDeviceRecord opens its sub-device screen
 * through IntentRouter. The marker strings open the host list, a chat for the home's nid, or the
 * DialogSubAddType screen. The host list and add screen both receive the home's nid, did, name and
 * type under the IntentKey keys. Objects of any other kind are ignored.
 */
package com.sn.vhome.ui.ne500;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.Notification2;
import com.sn.vhome.model.message.JidUtils;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;
import com.sn.vhome.ui.callback.ItemClickListener;
import com.sn.vhome.ui.conversation.Chatting;
import com.sn.vhome.ui.gateway.HostList;
import com.sn.vhome.utils.IntentRouter;

class NE500HomeItemClickListener implements ItemClickListener {

    final NE500Home home;


    NE500HomeItemClickListener(NE500Home home) {
        super();
        this.home = home;
    }

    @Override
    public void onItemClick(View v, int position, Object object) {
        if (object instanceof NeSubDeviceRecord) {
            NeSubDeviceRecord classRecord = (NeSubDeviceRecord) object;
            IntentRouter.startSubDeviceActivity(home, classRecord);
        } else {
            if (object instanceof String) {
                String type = (String) object;
                if ("ITEM_HOST".equals(type)) {
                    Intent intent = new Intent(home, HostList.class);
                    intent.putExtra(IntentKey.nid.getKey5(), home.nid);
                    intent.putExtra(IntentKey.did.getKey5(), home.did);
                    intent.putExtra(IntentKey.name.getKey5(), home.name);
                    intent.putExtra(IntentKey.type.getKey5(), home.type);
                    home.startActivity(intent);
                } else if ("ITEM_CHAT".equals(type)) {
                    // A chat needs the nid. Without it, the roster_abnormal_prompt toast is shown
                    // and nothing opens.
                    if (home.nid == null) {
                        home.showToast(R.string.roster_abnormal_prompt);
                    } else {
                        Intent intent = new Intent(home, Chatting.class);
                        // The conversation id is the name looked up for the nid. When that lookup
                        // gives null, it falls back to the nid converted by JidUtils.toVhomeJid.
                        String cid = home.lookupName(home.nid);
                        if (cid == null) {
                            cid = JidUtils.toVhomeJid(home.nid);
                        }
                        intent.putExtra("vhome.data.conversation.id", cid);
                        intent.putExtra("vhome.data.conversation.uid", home.nid);
                        intent.putExtra("vhome.data.conversation.nick", home.name);
                        // If the name store holds a draft for this conversation, the draft is
                        // passed along with the other extras.
                        if (cid != null) {
                            Notification2 draftObj = home.nameStore.getConversation(cid);
                            if (draftObj != null && draftObj.draft != null) {
                                intent.putExtra("vhome.data.conversation.draft", draftObj.draft);
                            }
                        }
                        home.startActivity(intent);
                    }
                } else if ("ITEM_ADD".equals(type)) {
                    Intent intent = new Intent(home, DialogSubAddType.class);
                    intent.putExtra(IntentKey.nid.getKey5(), home.nid);
                    intent.putExtra(IntentKey.did.getKey5(), home.did);
                    intent.putExtra(IntentKey.name.getKey5(), home.name);
                    intent.putExtra(IntentKey.type.getKey5(), home.type);
                    home.startActivity(intent);
                }
            }
        }
    }

}
