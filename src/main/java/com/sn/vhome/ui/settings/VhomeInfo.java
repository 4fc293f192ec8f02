/*
 * Shows a contact's info page, titled with their nickname, and opens a chat with them from its
 * send button. The contact's uid and nick come from the launching Intent's extras. They are
 * forwarded unchanged to Chatting, together with a conversation id read from preferences.
 */
package com.sn.vhome.ui.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;

import com.sn.vhome.R;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.ui.conversation.Chatting;
import com.sn.vhome.utils.PreferenceUtils;

/**
 * vhome信息界面
 */
public class VhomeInfo extends TitleBarActivity implements View.OnClickListener {

    private String contactUid; // 选择的用户的Uid
    private String contactNick; // 选择的用户Nick
    private Button sendButton;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_vhome_info;
    }

    @Override
    public void handleIntent(Intent intent) {
        // Both values are null when the launching Intent lacks these extras.
        contactUid = getIntent().getStringExtra("vhome.data.contact.uid");
        contactNick = getIntent().getStringExtra("vhome.data.contact.nick");
    }

    @Override
    protected void setupViews() {
        getTitleBar().setTitle(contactNick, true);
        sendButton = (Button) findViewById(R.id.contact_info_send_btn);
        sendButton.setOnClickListener(this);
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void release() {
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onClick(View v) {
        // Clicks that checkClickInterval rejects are ignored.
        if (this.checkClickInterval()) {
            switch (v.getId()) {
            case R.id.contact_info_send_btn:
                SharedPreferences preferences = PreferenceUtils.getPreferences("nexuc_preferences");
                // The conversation id comes from "VHOME_NEXUCID" in the "nexuc_preferences" file,
                // with a fixed fallback when the key is missing.
                String vhomeChatId = preferences.getString("VHOME_NEXUCID", "assistant@service.example");
                Intent intent = new Intent(VhomeInfo.this, Chatting.class);
                intent.putExtra("vhome.data.conversation.id", vhomeChatId);
                intent.putExtra("vhome.data.conversation.uid", contactUid);
                intent.putExtra("vhome.data.conversation.nick", contactNick);
                startActivity(intent);
                // The info screen finishes after starting the chat, so going back from the chat
                // skips it.
                finish();
                break;
            }
        }
    }

}
