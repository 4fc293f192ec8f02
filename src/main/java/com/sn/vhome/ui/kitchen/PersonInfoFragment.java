/*
 * Profile tab fragment that shows the user's own name and avatar and links to profile, feedback,
 * device and camera frames. It registers with DeviceEventHub and EventDispatcher5 in initListeners
 * and unregisters in release. Image and status callbacks are turned into messages 8194 and 8193
 * and handed to PersonInfoHandler, which updates the views on the handler's thread. Name and
 * avatar are also refreshed directly from the service in loadData and onResume.
 */
package com.sn.vhome.ui.kitchen;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.message.JidUtils;
import com.sn.vhome.service.callback.DeviceEventHub;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.service.callback.ImageListener;
import com.sn.vhome.service.callback.RemoteListener;
import com.sn.vhome.ui.base.TitleBarFragment;
import com.sn.vhome.ui.settings.Feedback;
import com.sn.vhome.ui.settings.PersonalInfo;
import com.sn.vhome.widgets.imageview.CircleImageView;

public class PersonInfoFragment extends TitleBarFragment implements View.OnClickListener, ImageListener, RemoteListener {

    /**
     * Package-visible so that PersonInfoHandler can update it; it stays null until initTitleBar
     * runs.
     */
    CircleImageView avatarImage;

    TextView nameText;
    /**
     * The hosting activity, cast in initViews; the click handlers use it to switch frames and open
     * the exit dialog.
     */
    private KitchenMain kitchen;

    /**
     * The last avatar received or shown.
     */
    Bitmap avatarBitmap;
    /**
     * The user's own JID, set in initTitleBar. Image events for any other id are ignored.
     */
    String avatarKey;
    private Handler handler = new PersonInfoHandler(this);

    /**
     * Besides the title, this looks up every view and wires its click listener, and it sets
     * avatarKey. The code that uses those fields needs this to have run first.
     */
    private void initTitleBar(View view) {
        getTitleBar().setTitle(R.string.person_info_title, false);
        getTitleBar().setLeftBtnShow(false);

        avatarImage = (CircleImageView) view.findViewById(R.id.person_avator_img);
        avatarImage.setOnClickListener(this);
        View rosterView = view.findViewById(R.id.roster_list_iten);
        nameText = (TextView) view.findViewById(R.id.person_name);
        rosterView.setOnClickListener(this);
        View ipcCameraView = view.findViewById(R.id.ipc_list_iten);
        ipcCameraView.setOnClickListener(this);
        View feedbackView = view.findViewById(R.id.commit_item);
        feedbackView.setOnClickListener(this);
        Button back = (Button) view.findViewById(R.id.back);
        back.setOnClickListener(this);

        avatarKey = JidUtils.getOwnJid(context);
    }

    @Override
    public void handleArguments(Bundle bundle) {

    }

    @Override
    protected void initViews(View rootView) {
        kitchen = (KitchenMain) getActivity();
        initTitleBar(rootView);
    }

    /**
     * Only the user's own avatar is forwarded. A null avatar is still posted, and the handler
     * skips it.
     */
    @Override
    public void onImageLoaded(String id, Bitmap avatar) {
        if (id != null && id.equals(avatarKey)) {
            Message message = handler.obtainMessage(8194);
            message.obj = avatar;
            message.sendToTarget();
        }
    }

    /**
     * Only the bundle's "name" entry, taken from nimcid, is read by the handler. The "uid" and
     * "nexucid" entries are stored but not used there.
     */
    @Override
    public void onStatusDetail(String id, String nexucid, String nimcid, String callbacktype, String nexusid, String recvmsgid) {
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("nexucid", nexucid);
        bundle.putString("name", nimcid);
        if (service != null) {
            // uid is taken from the own JID through t.f only when the service is bound; otherwise
            // it is stored as null.
            bundle.putString("uid", org.jivesoftware.smack.g.t.f(JidUtils.getOwnJid(context)));
        } else {
            bundle.putString("uid", null);
        }

        message.setData(bundle);
        message.what = 8193;
        handler.sendMessage(message);
    }

    /**
     * A removal posts the same message as a load, passing along whatever bitmap came with the
     * event.
     */
    @Override
    public void onBitmapRemoved(String id, Bitmap avatar) {
        if (id != null && id.equals(avatarKey)) {
            Message message = handler.obtainMessage(8194);
            message.obj = avatar;
            message.sendToTarget();
        }
    }

    @Override
    public void onAvatarSetFailed(String id, String nickName) {
    }

    @Override
    public void onStatus(String nid) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cf_person_info;
    }

    @Override
    public void loadData() {
        // Shows the service's avatar for the own JID when one is available; otherwise the image is
        // left unchanged.
        if (service != null) {
            Bitmap avatar = service.getAvatar(JidUtils.getOwnJid(context));
            if (avatar != null) {
                avatarImage.setImageBitmap(avatar);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            // This tab's back button opens the activity's logout/exit dialog instead of navigating
            // back.
            kitchen.showExitDialog();
            break;
        case R.id.person_avator_img:
            Intent addContact = new Intent(context, PersonalInfo.class);
            startActivity(addContact);
            break;
        case R.id.roster_list_iten:
            // The roster row and the camera row switch the activity to frames that have no tab
            // button.
            kitchen.switchToFrame(KitchenTab.homeFrame);
            break;
        case R.id.ipc_list_iten:
            kitchen.switchToFrame(KitchenTab.myselfIPCFrame);
            break;
        case R.id.commit_item:
            Intent feedBackIntent = new Intent(context, Feedback.class);
            startActivity(feedBackIntent);
            break;
        default:
            break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // update the name.
        if (service != null) {
            // No name or avatar update happens if the service is unbound or has no device for the
            // own JID.
            Device2 device = service.getDevice(JidUtils.getOwnJid(context));
            if (device != null) {
                if (device.deviceName != null) {
                    nameText.setText(device.deviceName);
                } else {
                    // A missing device name shows the "unknown" string.
                    nameText.setText(R.string.unknown);
                }
                // A missing icon is filled from the service and stored on the Device2 object, so
                // later resumes reuse it.
                if (service != null && device.icon == null) {
                    device.icon = service.getAvatar(device.nid);
                }
                if (device.icon != null) {
                    avatarBitmap = device.icon;
                    avatarImage.setImageBitmap(device.icon);
                }
            }
        }
    }

    /**
     * This pairs with release, which unregisters from the same two hubs.
     */
    @Override
    public void initListeners() {
        DeviceEventHub.getInstance().register(this);
        EventDispatcher5.getInstance().register(this);
    }

    @Override
    public void release() {
        DeviceEventHub.getInstance().unregister(this);
        EventDispatcher5.getInstance().unregister(this);
    }
}
