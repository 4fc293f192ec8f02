/*
 * Makes a phone number in rich text clickable and shows a menu dialog for it. The dialog, its
 * title and its four buttons are built on the first click and cached on the RichTextBuilder owner,
 * and the owner's linkHandler listens to every button. Each click refreshes the title and the
 * button texts for this span's number, and stores the number in owner.lastPhone for LinkHandler to
 * act on.
 */
package com.sn.vhome.utils;

import android.annotation.SuppressLint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.model.Device2;

class PhoneClickSpan extends ClickableSpan {

    final RichTextBuilder owner;
    /** 电话号码*/
    final String label;

    PhoneClickSpan(RichTextBuilder owner, String label) {
        super();
        this.owner = owner;
        this.label = label;
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View widget) {
        try {
            // 点击被屏蔽时只重置标志
            if (RichTextBuilder.suppressClick == 1) {
                // As with mention clicks, the flag swallows a single click and is then reset to 0.
                RichTextBuilder.suppressClick = 0;
            } else {
                // 弹出菜单
                if (owner.dialog == null) {
                    // 如果为空则创建菜单
                    View menulayout = LayoutInflater.from(owner.context).inflate(R.layout.dialog_menu_tel_num_click,
                            null);
                    // These view references are cached on owner, and later clicks reuse them. The
                    // layout is inflated only while owner.dialog is still null.
                    owner.hintView = (TextView) menulayout.findViewById(R.id.menu_title);
                    owner.positiveButton = (Button) menulayout.findViewById(R.id.menu_call);
                    owner.negativeButton = (Button) menulayout.findViewById(R.id.menu_message);
                    owner.neutralButton = (Button) menulayout.findViewById(R.id.menu_add_address);
                    owner.extraButton = (Button) menulayout.findViewById(R.id.menu_copy);

                    // One shared handler serves all four buttons and tells them apart by view id,
                    // so the ids in this layout must match the cases in LinkHandler.
                    owner.positiveButton.setOnClickListener(owner.linkHandler);
                    owner.negativeButton.setOnClickListener(owner.linkHandler);
                    owner.neutralButton.setOnClickListener(owner.linkHandler);
                    owner.extraButton.setOnClickListener(owner.linkHandler);
                    // 初始化弹出层
                    owner.dialog = DialogUtil.createViewDialog(owner.context, menulayout);
                }
                // The title shows the name of the device whose address equals owner.currentJid.
                // When no device matches, it shows the unknown string.
                Device2 device = DeviceDataManager.getInstance(owner.context).findDeviceByAddress(owner.currentJid);
                if (device != null) {
                    owner.hintView.setText(device.deviceName);
                } else {
                    owner.hintView.setText(owner.context.getString(R.string.unknown));
                }
                // Button texts show this span's label, and the LinkHandler actions read
                // owner.lastPhone, which is set to that label here.
                owner.lastPhone = label;
                // Button texts are built as prefix + number + suffix from string resources, so
                // each click shows the number it was made from. The copy button gets fixed text.
                owner.positiveButton.setText(owner.context.getString(R.string.text_unit_to) + label + owner.context.getString(R.string.text_unit_call));
                owner.negativeButton.setText(owner.context.getString(R.string.text_unit_to) + label + owner.context.getString(R.string.text_unit_sms));
                owner.neutralButton.setText(owner.context.getString(R.string.text_unit_add) + label + owner.context.getString(R.string.text_unit_contact));
                owner.extraButton.setText(owner.context.getString(R.string.text_unit_copy_tel));
                if (owner.dialog != null) {
                    owner.dialog.show();
                }
            }
        } catch (Exception e) {
            // Any exception while building or showing the menu is only printed, and the click then
            // has no further effect.
            e.printStackTrace();
        }
    }
}
