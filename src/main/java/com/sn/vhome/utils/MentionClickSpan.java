/*
 * Makes an @-mention in rich text clickable. A click opens PersonInfo for the mentioned user's
 * JID, unless the shared RichTextBuilder.suppressClick flag says to swallow this one click.
 */
package com.sn.vhome.utils;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.sn.vhome.model.MentionInfo;
import com.sn.vhome.ui.conversation.PersonInfo;

class MentionClickSpan extends ClickableSpan {

    final RichTextBuilder owner;
    final MentionInfo contact;

    MentionClickSpan(RichTextBuilder owner, MentionInfo contact) {
        super();
        this.owner = owner;
        this.contact = contact;
    }

    @Override
    public void onClick(View widget) {
        // 点击被屏蔽时只重置标志
        if (RichTextBuilder.suppressClick == 1) {
            // Clearing the flag means only one click is swallowed, and the next click opens the
            // profile.
            RichTextBuilder.suppressClick = 0;
        } else {
            //进入人信息
            Intent intent = new Intent(owner.context, PersonInfo.class);
            // Passes the mentioned user's JID under this extra key.
            intent.putExtra("vhome.data.contact.uid", contact.userJid);
            owner.context.startActivity(intent);
        }
    }

    /**
     * 显示@的用户时不显示下划线
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
