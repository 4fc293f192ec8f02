/*
 * Screen showing one contact's avatar, nickname and id for the uid in the "vhome.data.contact.uid"
 * extra. All setup happens in exitOnDoubleBack: without a uid the screen closes, and otherwise it
 * loads the contact from RosterStore and fills the three views. The other lifecycle hooks are
 * empty.
 */
package com.sn.vhome.ui.conversation;

import android.content.Intent;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.database.RosterStore;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.message.JidUtils;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.utils.BorderStyle;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.widgets.imageview.CircleImageView;

/**
 * 个人信息查看界面
 */
public class PersonInfo extends TitleBarActivity {

    private CircleImageView avatarView;
    private TextView nickView;
    private TextView vhomeIdView;

    private String uid;

    private void initTitle() {
        getTitleBar().setTitle(getString(R.string.personal_information), true);
    }

    private void findViews() {
        avatarView = (CircleImageView) findViewById(R.id.person_info_ava);
        nickView = (TextView) findViewById(R.id.person_info_nick);
        vhomeIdView = (TextView) findViewById(R.id.person_info_vhome);
    }

    @Override
    public int getKey() {
        return R.layout.activity_person_info;
    }

    @Override
    public void handleIntent(Intent intent) {
        // Reads from getIntent() rather than from the intent passed in.
        uid = getIntent().getStringExtra("vhome.data.contact.uid");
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
    protected void exitOnDoubleBack() {
        // A missing uid closes the screen before any view is looked up.
        if (uid == null)
            finish();
        else {
            findViews();
            initTitle();
            // The result is used directly, so the uid must belong to a stored contact.
            Device2 device = new RosterStore(getApplicationContext())
                    .getContactByUid(uid);
            // The border colour follows the contact's device type.
            avatarView.setBorderColor(DeviceCapabilityUtils.getBorderColorForType(getApplicationContext(), device.deviceType));
            // When the service is bound, its avatar replaces the stored icon; if that gives null,
            // the default icon for the device type and its circle background are shown instead.
            if (nexusService != null) {
                device.icon = nexusService.getAvatar(uid);
            }
            if (device.icon != null) {
                avatarView.setImageBitmap(device.icon);
            } else {                   // 没有加载到头像
                avatarView.setImageResource(DeviceCapabilityUtils.getDefaultIconRes(device.deviceType, BorderStyle.smallNoBorder));
                avatarView.setBackgroundResource(DeviceCapabilityUtils.getCircleBgResForType(device.deviceType));
            }
            // A null or empty name falls back to the user label plus JidUtils.getLocalPart of the
            // uid.
            if (device.deviceName == null || device.deviceName.equals(""))
                nickView.setText(getString(R.string.user) + JidUtils.getLocalPart(uid));
            else
                nickView.setText(device.deviceName);
            // The id line shows the id label, a colon and a tab, then JidUtils.getLocalPart of the
            // uid.
            if (uid != null) {
                vhomeIdView.setText(getString(R.string.prefs_vhomeid) + ":\t"
                        + JidUtils.getLocalPart(uid));
            }
        }
    }

}
