/*
 * Runs the action picked from the phone-number menu dialog, choosing by the clicked button's id.
 * Every action reads owner.lastPhone, which PhoneClickSpan sets just before it shows the menu. The
 * actions copy the number, open the dialer, open an SMS composer, or start a contact insert. Each
 * one then dismisses owner.dialog if it exists. An id that matches none of the cases does nothing.
 */
package com.sn.vhome.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import com.sn.vhome.R;

class LinkHandler implements View.OnClickListener {

    final RichTextBuilder owner;

    LinkHandler(RichTextBuilder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_copy:
                ClipboardManager cmb = (ClipboardManager) owner.context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The copied text keeps the number exactly as shown, dashes included. The other
                // three actions strip the dashes.
                cmb.setText(owner.lastPhone);
                Toast.makeText(owner.context, owner.context.getString(R.string.text_unit_copy_copy_success), Toast.LENGTH_SHORT).show();
                if (owner.dialog != null) {
                    owner.dialog.dismiss();
                }
                break;
            case R.id.menu_call:
                // Dashes are removed, so "010-1234" becomes "tel:0101234". ACTION_DIAL only fills
                // in the dialer and does not place the call.
                Uri uri = Uri.parse("tel:" + (owner.lastPhone).replace("-", ""));
                Intent it = new Intent(Intent.ACTION_DIAL, uri);
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                owner.context.startActivity(it);
                if (owner.dialog != null) {
                    owner.dialog.dismiss();
                }
                break;
            case R.id.menu_message:
                // SENDTO with an "smsto:" URI opens a composer addressed to the dashless number,
                // with an empty "sms_body".
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("smsto:" + (owner.lastPhone).replace("-", "")));
                intent.putExtra("sms_body", "");
                owner.context.startActivity(intent);
                if (owner.dialog != null) {
                    owner.dialog.dismiss();
                }
                break;
            case R.id.menu_add_address:
                Uri insertUri = Uri.withAppendedPath(Uri.parse("content://com.android.contacts"), "contacts");
                Intent intent_addaddress = new Intent(Intent.ACTION_INSERT, insertUri);
                intent_addaddress.putExtra("phone", (owner.lastPhone).replace("-", ""));
                intent_addaddress.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                owner.context.startActivity(intent_addaddress);
                if (owner.dialog != null) {
                    owner.dialog.dismiss();
                }
                break;
        }
    }

}
