/*
 * Turns a chat message into a list of display pieces, each either a plain String or a blue,
 * clickable SpannableString. parseText runs three passes in a fixed order: mentions first, then
 * URLs, then phone numbers. Each later pass copies SpannableString pieces through unchanged and
 * splits only the String pieces, so text already turned into a span is not scanned again. The
 * click spans keep a reference back to this builder and share its context, infoDialog and lastUrl.
 * The static suppressClick flag is shared by every instance. After release, the builder's dialog,
 * cache and pending-text fields are gone.
 */
package com.sn.vhome.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;
import android.widget.TextView;

import com.sn.vhome.database.RosterStore;
import com.sn.vhome.model.MentionInfo;
import com.sn.vhome.model.message.JidUtils;
import com.sn.vhome.widgets.PromptDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 富文本处理类，自动对@、URL、电话号码添加链接
 *
 */
public class RichTextBuilder {

    Context context;

    List<String> pendingTexts = new ArrayList<String>();
    Map<String, Object> cache = new HashMap<String, Object>();

    String currentJid = null;

    // for dialog

    LinkHandler linkHandler = new LinkHandler(this);

    /**
     * Holds the text of the last URL span built by createUrlSpan. UrlClickSpan overwrites it with
     * the URL that was clicked.
     */
    String lastUrl = null;
    /**
     * Holds the text of the last phone span built by createPhoneSpan.
     */
    String lastPhone = null;
    /**
     * Created lazily by UrlClickSpan on its first click and then reused for later clicks. release
     * dismisses it and sets it back to null.
     */
    PromptDialog infoDialog = null;
    TextView hintView;

    Dialog dialog;

    Button negativeButton, neutralButton, positiveButton;
    Button extraButton;

    // 为1时忽略下一次链接点击，并重置为0
    public static int suppressClick = 0;


    public RichTextBuilder(Context context) {
        this.context = context;
    }

    /**
     * Dismisses the prompt dialog, then drops the dialog reference, cache and pendingTexts. cache
     * and pendingTexts are left null afterwards rather than empty.
     */
    public void release() {
        if (infoDialog != null) {
            infoDialog.dismiss();
            infoDialog = null;
        }
        if (dialog != null) {
            dialog = null;
        }

        if (cache != null) {
            cache.clear();
            cache = null;
        }

        if (pendingTexts != null) {
            pendingTexts.clear();
            pendingTexts = null;
        }
    }

    /**
     * Normalises a conversation JID against the values in the "nexuc_preferences" store.
     */
    public void setCurrentJid(String jid) {
        String nexificationJid, ucLocalPart;

        SharedPreferences prefs = context.getSharedPreferences("nexuc_preferences",
                Context.MODE_PRIVATE);
        nexificationJid = prefs.getString("VHOME_NEXUCID", "service@team.example");

        // A null JID, or one equal to the stored VHOME_NEXUCID value, is kept exactly as given.
        if (null == jid || jid.equals(nexificationJid)) {
            currentJid = jid;
        } else {
            // 把会话jid的域名替换为XMPP服务名
            ucLocalPart = JidUtils.getLocalPart(jid);
            String xmppServiceName = prefs.getString(
                    "XMPP_SERVICE_NAME", "");
            // The domain is replaced by XMPP_SERVICE_NAME; for example "u1@h" with service "svc"
            // becomes "u1@svc". If the key is missing, the default "" gives "u1@".
            currentJid = ucLocalPart + "@" + xmppServiceName;
        }
    }

    /**
     * The passes must run in this order. The mention pass turns the raw @{...} markup into spans,
     * and the later passes skip spans, so the JSON inside that markup is not also linked as a URL
     * or phone number.
     */
    public List<Object> parseText(String text) {
        List<Object> list = splitMentionText(text);
        list = splitLinks(list);
        list = splitPhoneNumbers(list);
        return list;
    }

    // 给文本中的@添加链接
    private List<Object> splitMentionText(String text) {
        List<Object> list = new ArrayList<Object>();

        int head = 0;// 从head到p.kind是一个正常的string，可以复制到list里
        RosterStore rosterStore = new RosterStore(context);

        // The offsets come from a left-to-right regex scan, so kind grows from one mention to the
        // next. That keeps every substring between head and kind valid.
        List<MentionInfo> mentions = TextHelper.parseMentionText(text);
        for (int i = 0; i < mentions.size(); i++) {
            // Empty gaps, such as two mentions side by side, are skipped here and are not added as
            // "" pieces.
            String segment = text.substring(head, mentions.get(i).kind);
            if (segment != null && !segment.equals("")) {
                list.add(segment);
            }
            String nickName = rosterStore.getNickByUid(mentions.get(i).userJid);// UI要以备注优先
            if (nickName != null && !nickName.trim().equals("")) {
                // The display "@" is added to the stored nickName itself, so createMentionSpan
                // later shows this prefixed text.
                mentions.get(i).nickName = "@" + nickName;
            } else {
                mentions.get(i).nickName = "@"
                        + mentions.get(i).nickName;
            }
            list.add(mentions.get(i));
            // flag is the match end, which includes the single space the mention regex consumes.
            // spanMentions puts that space back as a separate piece.
            head = mentions.get(i).flag;
        }

        String segment = text.substring(head, text.length());
        if (segment != null && !segment.equals("")) {
            list.add(segment);
        }

        // For example, "hi @{...} ok" becomes ["hi ", MentionInfo, "ok"] above and then ["hi ",
        // span "@Nick", " ", "ok"] here.
        list = spanMentions(list);
        return list;
    }

    /**
     * Rebuilds the same list object in place from an array snapshot. Strings are copied through,
     * and each MentionInfo is replaced by its span followed by " ".
     */
    private List<Object> spanMentions(List<Object> list) {
        Object[] objArray = list.toArray();
        list.clear();
        for (int i = 0; i < objArray.length; i++) {
            if (objArray[i] instanceof String) {
                list.add((String) objArray[i]);
            } else {
                list.add(createMentionSpan((MentionInfo) objArray[i]));
                list.add(" ");
            }
        }
        return list;
    }

    public SpannableString createMentionSpan(MentionInfo mention) {
        SpannableString spanStr = new SpannableString(mention.nickName);
        spanStr.setSpan(new ForegroundColorSpan(Color.BLUE), 0,
                mention.nickName.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new MentionClickSpan(this, mention), 0, mention.nickName.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanStr;
    }

    /**
     * Splits each String piece around the URL-like matches and replaces each match with a URL
     * span. Spans from the mention pass are passed through untouched.
     */
    private List<Object> splitLinks(List<Object> list) {
        Object[] objElement = list.toArray();
        list.clear();
        for (int i = 0; i < objElement.length; i++) {
            if (objElement[i] instanceof SpannableString) {
                // objElement[i]是mention的节点，跳过
                list.add((SpannableString) objElement[i]);
                continue;
            }

            String segment = (String) objElement[i];
            // Matching runs on the lowercase copy, but the original-case slice of segment goes into
            // the span at the same offsets.
            String lowerSegment = segment.toLowerCase();
            String regex = "((http:[/][/]|www\\.|wap\\.)([a-z]|[A-Z]|[0-9]|[/.]|[~]|\\=|\\&"
                    + "|\\_|\\:|\\@|\\~|\\$|\\#|\\?|\\%)*)"
                    // 解析单独的域名
                    + "|\\b\\w+\\.([a-z]|[A-z]){3}((\\/.*\\b)|\\b)";

            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(lowerSegment);

            int head = 0;// [0,head)的字符串是已经加入到list中的
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                if (head != start) {
                    list.add(segment.substring(head, start));
                }
                list.add(createUrlSpan(segment.substring(start, end)));
                head = end;
            }

            // The tail is added even when it is empty. So, unlike the mention pass, this pass can
            // leave "" pieces in the list.
            list.add(segment.substring(head, segment.length()));
        }
        return list;
    }

    /**
     * Records the URL in lastUrl as a side effect, so after parseText lastUrl holds the last URL
     * found in that text.
     */
    public SpannableString createUrlSpan(String url) {
        lastUrl = url;
        SpannableString spanStr = new SpannableString(url);
        spanStr.setSpan(new ForegroundColorSpan(Color.BLUE), 0, url.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new UrlClickSpan(this, url), 0, url.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanStr;
    }

    /**
     * Works like splitLinks, but on the String pieces left after mentions and URLs have become
     * spans. Matching runs on the original text with no case change.
     */
    private List<Object> splitPhoneNumbers(List<Object> list) {
        Object[] objElement = list.toArray();
        list.clear();
        for (int i = 0; i < objElement.length; i++) {
            if (objElement[i] instanceof SpannableString) {
                // objElement[i]是mention或者链接的节点，跳过
                list.add((SpannableString) objElement[i]);
                continue;
            }

            String segment = (String) objElement[i];
            // The first alternative is "1" followed by 9 to 11 digits, for example "13800000000".
            // The second is optional dashed groups around 7 to 8 digits, with an optional 4 to 6
            // digit suffix, for example "010-12345678". Any run of 7 or more digits matches, so
            // "1234567" is linked too.
            String regex = "(1\\d{9,11}|(\\d{3,5}\\-?)?(\\d{3,4}\\-?)?\\d{7,8}(\\-?\\d{4,6})?)";

            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(segment);

            int head = 0;// [0,head)的字符串是已经加入到list中的
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                if (head != start) {
                    list.add(segment.substring(head, start));
                }
                list.add(createPhoneSpan(segment.substring(start, end)));
                head = end;
            }

            list.add(segment.substring(head, segment.length()));
        }
        return list;
    }

    /**
     * Records the number in lastPhone. The colour span and the click span both cover the whole
     * number.
     */
    public SpannableString createPhoneSpan(String phoneNubmer) {
        lastPhone = phoneNubmer;
        SpannableString spanStr = new SpannableString(phoneNubmer);
        spanStr.setSpan(new ForegroundColorSpan(Color.BLUE), 0,
                phoneNubmer.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new PhoneClickSpan(this, phoneNubmer), 0, phoneNubmer.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanStr;
    }

}
