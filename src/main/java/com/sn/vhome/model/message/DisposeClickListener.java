/*
 * Handles a click on either button of a pending device-join request card. It parses the request
 * fields stored as JSON in the message's iconUrl and picks the refuse or allow wording from the
 * clicked view's id. It then shows a PromptDialog whose HostStrategyDialogHandler listener
 * receives the parsed request details.
 */
package com.sn.vhome.model.message;

import android.content.Context;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.SortableItem;
import com.sn.vhome.ui.conversation.Chatting;
import com.sn.vhome.widgets.PromptDialog;
import com.sn.vhome.widgets.message.ButtonClickCallback;
import com.sn.vhome.xml.ActionType;
import com.sn.vhome.xml.GrantIdentity;

import org.json.JSONException;
import org.json.JSONObject;

class DisposeClickListener implements ButtonClickCallback {
    final GroupPresenceHandler owner;
    final SortableItem message;

    DisposeClickListener(GroupPresenceHandler hostStrategyProcessor, SortableItem message) {
        this.owner = hostStrategyProcessor;
        this.message = message;
    }

    @Override
    public void onClick(View v, Context context) {
        try {
            JSONObject paramsJson = new JSONObject(this.message.iconUrl);
            // A value that names no ActionType constant throws IllegalArgumentException, which the
            // JSONException catch below does not handle.
            ActionType type = ActionType.valueOf((String) paramsJson.get("affiliation"));
            GrantIdentity grantIdentity = GrantIdentity.rooter;
            // When the record has an nid key, jid supplies sn and nid supplies nexuc; otherwise
            // did and jid are used. Records written by GroupPresenceHandler.parseMessages always
            // carry an nid key.
            String sn = paramsJson.has("nid") ? paramsJson.getString("jid") : paramsJson.getString("did");
            String nexuc = paramsJson.has("nid") ? paramsJson.getString("nid") : paramsJson.getString("jid");
            String result = null;
            // message_text_btn1 selects the refuse string and message_text_btn2 the allow string;
            // the chosen word fills despose_user_operation.
            switch (v.getId()) {
                case R.id.message_text_btn1:
                    result = context.getResources().getString(R.string.refuse);
                    break;
                case R.id.message_text_btn2:
                    result = context.getResources().getString(R.string.allow);
                    break;
            }
            String message = String.format(
                    context.getResources().getString(R.string.despose_user_operation),
                    result);

            PromptDialog dialog = null;
            if (null == dialog) {
                dialog = new PromptDialog(Chatting.instance, R.style.DefaultDialogStyle);
                dialog.setListener(new HostStrategyDialogHandler(this, v, sn, type, nexuc, grantIdentity));
            }
            dialog.setMessage(message);

            if (dialog != null) {
                dialog.show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
