/*
 * Fills caller details for an incoming SIP address by looking its number up in the contacts and
 * falling back on the display name.
 */
package org.telnevio.vsip.model;

import android.content.Context;
import android.net.Uri;

import org.telnevio.vsip.util.ContactsWrapper;
import org.telnevio.vsip.util.VsipUriUtils;

/**
 * Who a call comes from, as the contacts know the number.
 */
public class CallerInfo {
    public boolean contactExists;
    public String name;
    public String phoneNumber;
    public int numberType;
    public String numberLabel;
    public String phoneLabel;
    public long personId;
    public long photoId;
    public Uri contactContentUri;
    public Uri contactRingtoneUri;

    /**
     * Looks up the user part of a SIP URI such as "Bob" &lt;sip:1001@host&gt; in the contacts.
     */
    public static CallerInfo getCallerInfoFromSipUri(Context context, String sipUri) {
        VsipUriUtils.ParsedSipContactInfos infos = VsipUriUtils.parseSipContact2(sipUri);
        // When the URI has no user part, the whole string is looked up instead.
        String number = infos.userName != null ? infos.userName : sipUri;
        CallerInfo info = ContactsWrapper.getInstance().findCallerInfo(context, number);
        // A name from the contacts wins; the display name only fills a missing one, and an empty
        // display name is ignored.
        if (info.name == null && infos.displayName != null && infos.displayName.length() > 0) {
            info.name = infos.displayName;
        }
        return info;
    }
}
