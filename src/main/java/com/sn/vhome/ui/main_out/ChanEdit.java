/*
 * Screen for adding, viewing and editing one channel, with extra actions for a saved channel:
 * binding a device, sharing and deleting. It starts in add mode, or in view mode when the intent
 * carries a ChannelInfo, and setMode switches the enabled fields, the visible sections and the
 * title-bar buttons between the add, view and edit states. saveChannel checks the form and sends
 * an add or modify request through nexusService, and deleteChannel and the bind helpers send their
 * own requests. Results come back through the ModelHub and RecordEventHub callbacks, registered in
 * loadData and removed in release, which pass them to handler as numbered messages.
 */
package com.sn.vhome.ui.main_out;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.WifiLocationInfo;
import com.sn.vhome.model.chat.LocationHelper;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.model.device.ChannelInfo;
import com.sn.vhome.model.device.LiveStream;
import com.sn.vhome.service.callback.ModelCallback;
import com.sn.vhome.service.callback.ModelHub;
import com.sn.vhome.service.callback.RecordCallback;
import com.sn.vhome.service.callback.RecordEventHub;
import com.sn.vhome.service.callback.RecordListCallback;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.ui.conversation.LocationSwitchView;
import com.sn.vhome.ui.ipc.IpcPlayer;
import com.sn.vhome.utils.BitmapUtils;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.DialogUtil;
import com.sn.vhome.utils.IntentRouter;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.ShareType;
import com.sn.vhome.utils.ShareUtils;
import com.sn.vhome.utils.TextHelper;
import com.sn.vhome.widgets.PromptDialog;
import com.sn.vhome.widgets.TitleBarImageHolder;

import java.util.ArrayList;
import java.util.List;

public class ChanEdit extends TitleBarActivity implements View.OnClickListener, RecordCallback, ModelCallback, RecordListCallback {

    /**
     * Id of the channel shown, taken from the intent's ChannelInfo; it stays null in add mode.
     * Every callback that receives a channel id compares it case-insensitively with this value and
     * ignores other channels.
     */
    private String chanId;

    private EditText titleEdit;
    private EditText synopsisEdit;
    private EditText contactEdit;
    private TextView locationText;

    private ImageView synopsisClearBtn;

    private CheckBox synopsisCheck;
    private CheckBox locationCheck;

    private LinearLayout locationItem;
    private LinearLayout shareView;
    private LinearLayout bindItem;

    private TextView synopsisInfoText;
    private TextView bindText;

    private Button deleteBtn;

    private TitleBarImageHolder titleRightBtn;

    /**
     * Built once in onConnected during setupViews; release dismisses it and sets it to null, so
     * showDeleteDialog and dismissDeleteDialog check for null first.
     */
    private PromptDialog deleteDialog;

    /**
     * Holds the device picker from showBindPicker; it is also passed to the group-share dialog,
     * and release dismisses it.
     */
    Dialog bindDialog;

    /**
     * Starts as add, and handleIntent changes it to view; initListeners applies it through
     * setMode, and saveChannel uses it to choose between addChan and modifyChan.
     */
    EditMode mode = EditMode.add;

    /**
     * The ChannelInfo passed in the intent, or null when adding; view mode, the synopsis toggle,
     * sharing and the live-stream titles read from it.
     */
    ChannelInfo channel;

    /**
     * Devices that can be bound. A null list counts as empty, both when the bind item is clicked
     * and in showBindPicker.
     */
    List<DeviceInfo2> deviceList;

    /**
     * Every hub callback is turned into a message on this handler, identified by its what code
     * (243 to 255); release removes pending messages, including those posted with a 1500 ms delay.
     */
    private Handler handler = new ChanEditHandler(this);

    /**
     * Needs the views that setupViews assigns, since each branch uses them. Add and edit enable
     * the inputs and hide delete, share and bind; view does the opposite and shows the edit icon
     * on the right button, which saveChannel does not treat as a save.
     */
    void setMode(EditMode mode) {
        this.mode = mode;
        switch (mode) {
            case add:
                getTitleBar().setTitleTag(R.string.add_chan);
                titleEdit.setEnabled(true);
                synopsisEdit.setEnabled(true);
                synopsisClearBtn.setVisibility(View.VISIBLE);
                locationCheck.setEnabled(true);
                locationItem.setEnabled(true);
                contactEdit.setEnabled(true);
                deleteBtn.setVisibility(View.GONE);
                shareView.setVisibility(View.GONE);
                bindItem.setVisibility(View.GONE);
                getTitleBar().setLeftBtnImageRes(R.drawable.titlebar_ic_back);
                titleRightBtn.setImage(R.drawable.titlebar_ic_confirm);
                // Add mode fills in the last known location if there is one; the tag keeps the
                // WifiLocationInfo so that saveChannel can later read its coordinates.
                WifiLocationInfo location = LocationHelper.getInstance(getApplicationContext()).getLocation();
                if(location != null) {
                    locationText.setTag(location);
                    locationText.setText(location.getAddress());
                }
                break;
            case view:
                getTitleBar().setTitleTag(R.string.my_chan);
                titleEdit.setEnabled(false);
                synopsisEdit.setEnabled(false);
                synopsisClearBtn.setVisibility(View.GONE);
                locationCheck.setEnabled(false);
                locationItem.setEnabled(false);
                contactEdit.setEnabled(false);
                deleteBtn.setVisibility(View.VISIBLE);
                shareView.setVisibility(View.VISIBLE);
                bindItem.setVisibility(View.VISIBLE);
                getTitleBar().setLeftBtnImageRes(R.drawable.titlebar_ic_back);
                titleRightBtn.setImage(R.drawable.titlebar_ic_edit);
                // Only view mode fills the form from channel; edit mode keeps the text already
                // shown in view mode.
                fillFields(channel);
                break;
            case edit:
                getTitleBar().setTitleTag(R.string.edit_chan);
                titleEdit.setEnabled(true);
                synopsisEdit.setEnabled(true);
                synopsisClearBtn.setVisibility(View.VISIBLE);
                locationCheck.setEnabled(true);
                locationItem.setEnabled(true);
                contactEdit.setEnabled(true);
                deleteBtn.setVisibility(View.GONE);
                shareView.setVisibility(View.GONE);
                bindItem.setVisibility(View.GONE);
                getTitleBar().setLeftBtnImageRes(R.drawable.titlebar_ic_cancel);
                titleRightBtn.setImage(R.drawable.titlebar_ic_confirm);
                break;
        }
    }

    /**
     * The info line shows the synopsis only while synopsisCheck is ticked, otherwise a single
     * space. Passing null, as the clear button does, empties the edit field.
     */
    private void setSynopsis(String synopsis) {
        synopsisEdit.setText(synopsis);
        if(synopsisCheck.isChecked()) {
            synopsisInfoText.setText(synopsis);
        } else {
            synopsisInfoText.setText(" ");
        }
    }

    /**
     * Fields that are null in channelInfo leave the matching view unchanged, so a partial
     * ChannelInfo updates only what it carries. A null argument does nothing.
     */
    void fillFields(ChannelInfo channelInfo) {
        if(channelInfo != null) {
            if(channelInfo.getTitle() != null) {
                titleEdit.setText(channelInfo.getTitle());
            }
            if(channelInfo.getDescr() != null) {
                setSynopsis(channelInfo.getDescr());
            }
            if(channelInfo.getIsOpen() != null) {
                locationCheck.setChecked(channelInfo.getIsOpen());
            }
            if(channelInfo.getLocation() != null) {
                locationText.setText(channelInfo.getLocation());
            }
            if(channelInfo.getContact() != null) {
                contactEdit.setText(channelInfo.getContact());
            }
        }
    }

    /**
     * Copies only the non-null fields into channel, so a partial update keeps the other values.
     * channel must not be null whenever channelInfo has a non-null field.
     */
    private void copyToChannel(ChannelInfo channelInfo) {
        if(channelInfo != null) {
            if(channelInfo.getTitle() != null) {
                channel.setTitle(channelInfo.getTitle());
            }
            if(channelInfo.getDescr() != null) {
                channel.setDescr(channelInfo.getDescr());
            }
            if(channelInfo.getIsOpen() != null) {
                channel.setOpen(channelInfo.getIsOpen());
            }
            if(channelInfo.getLocation() != null) {
                channel.setLocation(channelInfo.getLocation());
            }
            if(channelInfo.getContact() != null) {
                channel.setContact(channelInfo.getContact());
            }

        }
    }

    /**
     * res is the device currently bound, or null if there is none. The current device is left out
     * of the choices. offeredList is a new list, so deviceList can change while the dialog is open
     * without affecting the list the listener reads.
     */
    private void showBindPicker(String res) {

        if(deviceList != null) {
            List<String> list = new ArrayList<String>();
            List<DeviceInfo2> tempList = new ArrayList<DeviceInfo2>();
            List<DeviceInfo2> offeredList = new ArrayList<DeviceInfo2>();

            tempList.addAll(deviceList);
            // Loops over a copy of deviceList, so the loop reads a fixed snapshot even if the
            // field changes meanwhile.
            for (DeviceInfo2 chanDevice : tempList) {
                if (res != null) {
                    // Entries with a null subDid are left out as well as the device matching res.
                    if (chanDevice != null && chanDevice.getSubDid() != null && !chanDevice.getSubDid().equalsIgnoreCase(res)) {
                        list.add(chanDevice.getDisplayText());
                        offeredList.add(chanDevice);
                    }
                } else {
                    if (chanDevice != null && chanDevice.getSubDid() != null) {
                        list.add(chanDevice.getDisplayText());
                        offeredList.add(chanDevice);
                    }
                }
            }
            // The listener gets only the offered entries, in list order, and res.
            // An empty list means the only bindable device is the one already bound, or there are
            // no devices at all.
            if (list.size() == 0) {
                // Toast shown when the filtered list is empty.
                showToastText("无可更换绑定设备");
            } else {
                bindDialog = DialogUtil.createStringListDialog(ChanEdit.this, "请选择绑定的设备", list, new ChanSelectListener(this, offeredList, res));
                if (bindDialog != null) {
                    bindDialog.show();
                } else {
                    // createStringListDialog may return null, and that case is reported as a
                    // parameter error.
                    showToast(R.string.params_error);
                }
            }
        }
    }

    /**
     * Stores the raw device id in bindItem's tag, because the bind click and the DialogChanBind
     * result both read it back as the currently bound device. The label shows the device's display
     * text, or the bare id when DeviceDataManager has no such device.
     */
    final void setBindDevice(String chanId, String deviceId) {
        bindItem.setTag(deviceId);
        DeviceInfo2 device = DeviceDataManager.getInstance(getApplicationContext()).findDevice(chanId, deviceId);
        if(device != null) {
            bindText.setText(device.getDisplayText());
        } else {
            bindText.setText(deviceId);
        }
    }

    private void onConnected() {

        // Called from setupViews, so the delete prompt exists before any click can reach
        // showDeleteDialog; DialogCallback handles the confirm and cancel buttons.
        deleteDialog = new PromptDialog(this, R.style.DefaultDialogStyle);
        deleteDialog.setMessage(R.string.delete_chan_prompt_message);
        if(deleteDialog != null) {
            deleteDialog.setListener(new DialogCallback(this));
        }
    }

    private void showDeleteDialog() {
        if(deleteDialog != null) {
            deleteDialog.show();
        }
    }

    private void dismissDeleteDialog() {
        if(deleteDialog != null) {
            deleteDialog.dismiss();
        }
    }

    /**
     * Asks the service to unbind the record from this channel and shows progress until a callback
     * replies; nothing happens if the service is not connected.
     */
    private void syncChanState() {
        if(nexusService != null) {
            nexusService.unbindChanRecord(chanId);
            showProgressDialog();
        }
    }


    /**
     * The argument order differs from rebindChanItem: here this.chanId is the fourth argument,
     * after the record name. The type number is sent as its decimal text, so 3 becomes "3", and
     * the stream title comes from channel when it is known.
     */
    final void addChanItem(String chanId, String recordId, String recordName, int type) {
        if(nexusService != null) {
            LiveStream liveStream = new LiveStream();
            if( channel != null ) {
                liveStream.setTitle(channel.getTitle());
            }
            nexusService.bindChanRecord(chanId, recordId, recordName, this.chanId, String.valueOf(type), liveStream);
            showProgressDialog();
        }
    }

    /**
     * Sends this channel's id first, then the id passed in, so the service can replace the
     * existing binding; progress shows until a reply arrives.
     */
    final void rebindChanItem(String chanId, String recordId, String recordName, int type) {
        if(nexusService != null) {
            LiveStream liveStream = new LiveStream();
            if( channel != null ) {
                liveStream.setTitle(channel.getTitle());
            }
            nexusService.rebindChanRecord(this.chanId, chanId, recordId, recordName, String.valueOf(type), liveStream);
            showProgressDialog();
        }
    }


    /**
     * Does nothing unless both the device and its nexus address are known. The device type decides
     * the screen: a remote type opens the live camera, a sw type opens IpcPlayer, and any other
     * type only shows the record name as a toast.
     */
    void openChanPage(String chanId, String recordId, String recordName) {
        DeviceInfo2 deviceInfo = DeviceDataManager.getInstance(getApplicationContext()).findDevice(chanId, recordId);
        String nexusId = DeviceDataManager.getInstance(getApplicationContext()).getDeviceAddress(chanId);
        if (nexusId == null) {
            return;
        }
        if(deviceInfo == null) {
            return;
        }
        showToastText(recordName);
        if(DeviceCapabilityUtils.isRemoteTypeCode(deviceInfo.getDeviceType())) {
            Intent live = IntentRouter.openLiveCamIntent(this);
            live.putExtra(IntentKey.did.getKey(), chanId);
            live.putExtra(IntentKey.nid.getKey(), nexusId);
            live.putExtra(IntentKey.subDid.getKey(), recordId);
            live.putExtra(IntentKey.name.getKey(), deviceInfo.getDisplayText());
            live.putExtra(IntentKey.type.getKey(), deviceInfo.getDeviceType());
            startActivity(live);
        } else if(DeviceCapabilityUtils.isSwTypeCode(deviceInfo.getDeviceType())) {
            Intent ipcPlayer = new Intent(this, IpcPlayer.class);
            ipcPlayer.putExtra(IntentKey.nid.getKey(), nexusId);
            ipcPlayer.putExtra(IntentKey.did.getKey(), chanId);
            ipcPlayer.putExtra(IntentKey.subDid.getKey(), recordId);
            ipcPlayer.putExtra(IntentKey.name.getKey(), deviceInfo.getDisplayText());
            ipcPlayer.putExtra(IntentKey.type.getKey(), deviceInfo.getDeviceType());
            startActivity(ipcPlayer);
        }
    }

    /**
     * Checks fields in form order and stops at the first failure with a toast. The title must be
     * non-empty, at most 20 characters and printable, so a 21-character title is rejected with a
     * message built from 20. The description may be empty, or else at most 500 characters and
     * printable. The location text is required only when locationCheck is ticked. The contact may
     * be empty, or else printable and at most 32 characters.
     */
    final void saveChannel() {
        String title = titleEdit.getText().toString();
        if(title.equals("")) {
            showToast(R.string.share_live_title_toast_null);
            return;
        } else {
            if(title.length() > 20) {
                showToastText(String.format(getString(R.string.share_live_title_toast_length_too_long), 20));
                return;
            }
            if(!TextHelper.isPrintableText(title)) {
                showToast(R.string.share_live_title_toast_illegal);
                return;
            }
        }
        String desc = synopsisEdit.getText().toString();
        if(!desc.equals("")) {
            if(desc.length() > 500) {
                showToastText(String.format(getString(R.string.share_live_desc_toast_length_too_long), 500));
                return;
            }
            if(!TextHelper.isPrintableText(desc)) {
                showToast(R.string.share_live_desc_toast_illegal);
                return;
            }
        }
        boolean hasLocatoinPermission = locationCheck.isChecked();
        String locationStr = locationText.getText().toString();
        if(hasLocatoinPermission && locationStr.trim().equals("")) {
            showToast(R.string.share_live_location_toast_null);
            return;
        }
        String contact = contactEdit.getText().toString();
        if(!contact.equals("")) {
            if(!TextHelper.isPrintableText(contact)) {
                showToast(R.string.share_live_contact_toast_illeag);
                return;
            }
            // The length limit applies only when the contact has something other than whitespace.
            if (contact != null && !"".equals(contact.trim())) {
                if (contact.length() > 32) {
                    showToastText(String.format(getString(R.string.share_live_contact_toast_length_too_long), 32));
                    return;
                }
            }
        }
        ChannelInfo info = new ChannelInfo();
        info.setContact(contact);
        info.setDescr(desc);
        info.setLocation(locationStr);
        info.setTitle(title);
        info.setOpen(hasLocatoinPermission);

        // Coordinates are sent only when a WifiLocationInfo is attached to locationText, from
        // LocationHelper in add mode or from the location picker; otherwise only the address text
        // is saved.
        WifiLocationInfo location = (WifiLocationInfo) locationText.getTag();
        if(location != null) {
            double latitude = location.getLatitude();
            double longtitude = location.getLongitude();
            info.setLati(String.valueOf(latitude));
            info.setLongi(String.valueOf(longtitude));
        }
        if(nexusService != null) {
            switch (mode) {
                case edit:
                    if(chanId != null) {
                        nexusService.modifyChan(chanId, info);
                    } else {
                        showToast(R.string.params_error);
                    }

                    break;
                case add:
                    nexusService.addChan(info);
                    break;
            }
            // Progress shows once the service is connected, whichever branch ran; it stays until a
            // hub callback arrives.
            showProgressDialog();
        }
    }

    /**
     * Needs both a connected service and a known chanId; if either is missing, the user gets a
     * parameter-error toast and no request is sent.
     */
    final void deleteChannel() {
        if(nexusService != null && chanId != null) {
            nexusService.deleteChan(chanId);
            showProgressDialog();
        }  else {
            showToast(R.string.params_error);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chan_edit;
    }

    @Override
    protected void setupViews() {
        getTitleBar().setTitle(R.string.my_chan, true);
        // The right button starts with the "more" icon; setMode replaces it with the icon for the
        // current mode.
        titleRightBtn = getTitleBar().addRightImageBtn(R.drawable.titlebar_ic_more, new ChanEditClickListener(this));
        getTitleBar().setOnTitleBtnOnClickListener(new LeftBtnClickListener(this));
        titleEdit = (EditText) findViewById(R.id.title_edit);
        synopsisInfoText = (TextView) findViewById(R.id.synopsis_info_txt);
        synopsisClearBtn = (ImageView) findViewById(R.id.synopsis_clear_btn);
        synopsisClearBtn.setOnClickListener(this);
        synopsisCheck = (CheckBox) findViewById(R.id.synopsis_check);
        findViewById(R.id.synopsis_item).setOnClickListener(this);
        synopsisEdit = (EditText) findViewById(R.id.synopsis_edit);
        contactEdit = (EditText) findViewById(R.id.contact_edit);
        locationText = (TextView) findViewById(R.id.location_text);
        locationCheck = (CheckBox) findViewById(R.id.location_check);
        locationItem = (LinearLayout) findViewById(R.id.location_item);
        locationItem.setOnClickListener(this);
        findViewById(R.id.share_to_wx).setOnClickListener(this);
        findViewById(R.id.share_to_friend).setOnClickListener(this);
        findViewById(R.id.share_to_nexhome).setOnClickListener(this);
        findViewById(R.id.share_to_alive).setOnClickListener(this);
        findViewById(R.id.share_to_qq).setOnClickListener(this);
        findViewById(R.id.share_to_qzone).setOnClickListener(this);
        shareView = (LinearLayout) findViewById(R.id.share_view);
        deleteBtn = (Button) findViewById(R.id.delete_btn);
        deleteBtn.setOnClickListener(this);
        bindItem = (LinearLayout) findViewById(R.id.bind_item);
        bindItem.setOnClickListener(this);
        bindText = (TextView) findViewById(R.id.bind_text);
        // Must run after the views are found, because onConnected builds the delete prompt that
        // the delete button uses.
        onConnected();
    }

    @Override
    protected boolean hasLeftButton() {
        return false;
    }

    /**
     * A ChannelInfo under the classRecord key puts the screen in view mode and supplies chanId. If
     * the id is missing, only a toast is shown and view mode stays on.
     */
    @Override
    public void handleIntent(Intent intent) {
        if(intent.hasExtra(IntentKey.classRecord.getKey())) {
            channel = (ChannelInfo) getIntent().getSerializableExtra(IntentKey.classRecord.getKey());
            mode = EditMode.view;
            if(channel != null) {
                chanId = channel.getId();
            }
            if(chanId == null) {
                showToast(R.string.params_error);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request 255 is the location picker started from the location item. Each of latitude
            // and longitude falls back to the value already stored when that extra is absent, and
            // the address changes only when supplied. If no data is returned, the screen is not
            // changed.
            case 255:
                switch (resultCode) {
                    case RESULT_OK:
                        Object obj = locationText.getTag();
                        WifiLocationInfo location = null;
                        if(obj != null) {
                            location = (WifiLocationInfo) obj;
                        } else {
                            // With no earlier location, a new WifiLocationInfo starts empty and
                            // then takes whatever fields the picker returned.
                            location = new WifiLocationInfo();
                        }
                        if(data != null) {
                            if (data.hasExtra(IntentKey.latitude.getKey())) {
                                double oldLatitude = location.getLatitude();
                                oldLatitude = data.getDoubleExtra(IntentKey.latitude.getKey(), oldLatitude);
                                location.setLatitude(oldLatitude);
                            }
                            if(data.hasExtra(IntentKey.longtitude.getKey())) {
                                double oldLongtitude = location.getLongitude();
                                oldLongtitude = data.getDoubleExtra(IntentKey.longtitude.getKey(), oldLongtitude);
                                location.setLongitude(oldLongtitude);
                            }
                            if(data.hasExtra(IntentKey.address.getKey())) {
                                String address = data.getStringExtra(IntentKey.address.getKey());
                                location.setAddress(address);
                            }
                            locationText.setText(location.getAddress());
                            locationText.setTag(location);
                            Logger.debug("Location", "Get Location Success;" + location.getLatitude() + ";" + location.getLongitude() + ";" + location.getAddress());
                        }
                        break;
                }
            break;
            // Request 254 is DialogChanBind. Result 254 reopens the device picker without the
            // device that is bound now, and result 255 starts the unbind through syncChanState.
            case 254:
                switch (resultCode) {
                    case 254:
                        String oldDeviceId = (String) bindItem.getTag();
                        showBindPicker(oldDeviceId);
                        break;
                    case 255:
                        syncChanState();
                        break;
                }
        }
    }



    @Override
    public void onClick(View v) {
        // When checkClickInterval returns false, the click is dropped.
        if(checkClickInterval() == false) {
            return;
        }
        switch (v.getId()) {
            case R.id.synopsis_clear_btn:
                setSynopsis(null);
                break;
            // The edit field's visibility is set from the checkbox state before it is toggled; in
            // view mode the synopsis is then refilled from channel, so the info line follows the
            // new state.
            case R.id.synopsis_item:
                if(synopsisCheck.isChecked()) {
                    synopsisEdit.setVisibility(View.VISIBLE);
                    synopsisInfoText.setText(" ");
                } else {
                    synopsisInfoText.setText(null);
                    synopsisEdit.setVisibility(View.GONE);
                }
                synopsisCheck.setChecked(!synopsisCheck.isChecked());
                if(mode == EditMode.view && channel != null) {
                    setSynopsis(channel.getDescr());
                }
                break;
            case R.id.location_item:
                Intent intent = new Intent(getApplicationContext(), LocationSwitchView.class);
                // The type extra passed to LocationSwitchView is 241; the result comes back as
                // request 255.
                intent.putExtra(IntentKey.type.getKey(), 241);
                startActivityForResult(intent, 255);
                break;
            case R.id.share_to_wx:
                shareChan(ShareType.WeChat, channel);
                break;
            case R.id.share_to_friend:
                shareChan(ShareType.WeChatFrieds, channel);
                break;
            case R.id.share_to_qq:
                shareChan(ShareType.QQ, channel);
                break;
            case R.id.share_to_qzone:
                shareChan(ShareType.QZone, channel);
                break;
            case R.id.share_to_nexhome:
                shareChan(ShareType.Group, channel);
                break;
            case R.id.share_to_alive:
                shareChan(ShareType.LiveHall, channel);
                break;
            case R.id.delete_btn:
                showDeleteDialog();
                break;
            // An empty or null deviceList means nothing can be bound. With no device bound yet the
            // picker opens at once; otherwise DialogChanBind asks first, and its result comes back
            // as request 254.
            case R.id.bind_item:
                boolean canBind = false;
                if (deviceList != null) {
                    canBind = deviceList.size() == 0 ? false : true;
                }
                if(canBind) {
                    String oldDeviceId = (String) bindItem.getTag();
                    if(oldDeviceId == null) {
                        showBindPicker(null);
                    } else {
                        Intent dialog = new Intent(ChanEdit.this, DialogChanBind.class);
                        startActivityForResult(dialog, 254);
                    }
                // 无可绑定设备
                } else {
                    showToastText("无可绑定设备");
                }

                break;
        }

    }

    /**
     * Nothing happens when channelInfo is null. The image path is looked up from the uid of the
     * channel's dnid and the record id from getResId through stripFourCharPrefix. Only WeChat
     * share types get a bitmap: the cached image at that path, or the default share icon when
     * there is no path. QZone and QQ pass the path instead, and LiveHall does nothing.
     */
    public void shareChan(ShareType type, ChannelInfo channelInfo) {
        if(channelInfo != null) {
            String uid = DeviceDataManager.getInstance(getApplicationContext()).getDeviceUid(channelInfo.getDnid());
            String record = TextHelper.stripFourCharPrefix(channelInfo.getResId());
            String filePath = null;
            if(nexusService != null) {
                filePath = nexusService.getRecordImagePath(uid, record);
            }
            Bitmap bitmap = null;
            if(ShareUtils.isWeChatShareType(type)) {
                if(filePath != null) {
                    bitmap = BitmapUtils.getCachedBitmap(filePath);
                } else {
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.wx_share_default_ic);
                }
            }
            switch (type) {
                case Group:
                    ShareUtils.showShareConversationDialog(bindDialog, this, channelInfo.getTitle(), channelInfo.getUrl(), bitmap);
                    break;
                case WeChat:
                    ShareUtils.shareToFriend(getApplicationContext(), channelInfo.getTitle(), getString(R.string.live_running), channelInfo.getUrl(), bitmap);
                    break;
                case QZone:
                    ShareUtils.shareTextToWeChatFriends(this, channelInfo.getTitle(), getString(R.string.live_running), channelInfo.getUrl(), filePath);
                    break;
                case QQ:
                    ShareUtils.shareTextToWeChat(this, channelInfo.getTitle(), getString(R.string.live_running), channelInfo.getUrl(), filePath);
                    break;
                case LiveHall:
                    ShareUtils.doNothing();
                    break;
                case WeChatFrieds:
                    ShareUtils.shareToFriendCircle(getApplicationContext(), channelInfo.getTitle(), getString(R.string.live_running), channelInfo.getUrl(), bitmap);
                    break;

            }
        }
    }

    @Override
    public void loadData() {
        // Registers both hubs, so channel and record events reach this screen; release must
        // unregister both.
        ModelHub.getInstance().register(this);
        RecordEventHub.getInstance().register(this);
    }

    @Override
    public void release() {
        ModelHub.getInstance().unregister(this);
        RecordEventHub.getInstance().unregister(this);
        // Removes pending messages, including the ones posted with a 1500 ms delay, so none runs
        // after the screen is released.
        handler.removeCallbacksAndMessages(null);
        dismissDeleteDialog();
        deleteDialog = null;
        if(bindDialog != null) {
            bindDialog.dismiss();
            bindDialog = null;
        }
    }

    @Override
    public void initListeners() {
        // Resets the synopsis info line to a single space before setMode, which in view mode may
        // fill it from the channel.
        synopsisInfoText.setText(" ");
        setMode(mode);
        // A saved channel with a bound record shows that binding: the device uid comes from the
        // channel's dnid, and the record id is resId passed through stripFourCharPrefix.
        if(channel != null && channel.getResId() != null) {
            String deviceId = channel.getDnid();
            String recordId = TextHelper.stripFourCharPrefix(channel.getResId());
            String deviceUid = DeviceDataManager.getInstance(getApplicationContext()).getDeviceUid(deviceId);
            setBindDevice(deviceUid, recordId);
        }
        if(nexusService != null) {
            // Asks for a fresh device list; the answer comes back through onRecordsLoaded as
            // message 249.
            this.nexusService.requestDeviceList();
        }
    }

    @Override
    public void onModelChanged(ChannelInfo channelInfo) {
        // This event and onModelUpdated are not filtered by chanId; every other channel event
        // below is.
        handler.sendEmptyMessage(255);
    }

    @Override
    public void onModelUpdated(ChannelInfo channelInfo, String chanId) {
        Message message = handler.obtainMessage(254);
        message.obj = chanId;
        message.sendToTarget();
    }

    @Override
    public void onModelsLoaded(List<ChannelInfo> channelInfos) {
    }

    @Override
    public void onModelReset(String chanId) {
    }

    @Override
    public void onModelSet(String chanId, ChannelInfo channelInfo) {
        if(chanId != null && chanId.equalsIgnoreCase(this.chanId)) {
            Message message = handler.obtainMessage(253);
            message.obj = channelInfo;
            message.sendToTarget();
        }
    }

    @Override
    public void onModelSetTagged(String chanId, ChannelInfo channelInfo, String tag) {
        if(chanId != null && chanId.equalsIgnoreCase(this.chanId)) {
            Message message = handler.obtainMessage(252);
            message.obj = tag;
            message.sendToTarget();
        }
    }

    @Override
    public void onModelRemoved(String chanId) {
        if(chanId != null && chanId.equalsIgnoreCase(this.chanId)) {
            handler.sendEmptyMessage(251);
        }
    }

    @Override
    public void onChannelDeleteFailed(String chanId, String pair) {
        if(chanId != null && chanId.equalsIgnoreCase(this.chanId)) {
            Message message = handler.obtainMessage(250);
            message.obj = pair;
            message.sendToTarget();
        }
    }

    @Override
    public void onRecordRemoved(String chanId) {
        if(chanId != null && chanId.equalsIgnoreCase(this.chanId)) {
            handler.sendEmptyMessage(246);
        }
    }

    @Override
    public void onChannelUnbindFailed(String chanId, String pair) {
        if(chanId != null && chanId.equalsIgnoreCase(this.chanId)) {
            Message message = handler.obtainMessage(245);
            message.obj = pair;
            // Delivered 1500 ms later instead of at once; onRecordFull and a false
            // onRecordFlaggedTag do the same.
            handler.sendMessageDelayed(message, 1500);
        }
    }

    @Override
    public void onRecordFull(String deviceUid, String deviceName, String deviceIcon, String chanId, String recordName, String chanName) {
        if(chanId != null && chanId.equalsIgnoreCase(this.chanId)) {
            Message message = handler.obtainMessage(247);
            message.obj = chanName;
            handler.sendMessageDelayed(message, 1500);
        }
    }

    @Override
    public void onRecordUpdated(String chanId, String uid, String deviceId, String recordId, String state) {
        // Here the filter compares recordId, not chanId, with this screen's channel id.
        if(recordId != null && recordId.equalsIgnoreCase(this.chanId)) {
            Message message = handler.obtainMessage(248);
            Bundle bundle = new Bundle();
            bundle.putString("did", uid);
            bundle.putString("subDid", deviceId);
            message.setData(bundle);
            message.sendToTarget();
        }
    }

    @Override
    public void onRecordFlagged(String chanId, String deviceName, String deviceIcon, String uid, boolean flagged) {
        if(chanId != null && chanId.equalsIgnoreCase(this.chanId)) {
            Message message = handler.obtainMessage(244);
            Bundle bundle = new Bundle();
            bundle.putString("did", deviceIcon);
            bundle.putString("subDid", uid);
            message.setData(bundle);
            message.sendToTarget();
        }
    }

    @Override
    public void onRecordFlaggedTag(String deviceUid, String deviceName, String deviceIcon, String uid, boolean flagged, String recordName) {
        if(deviceUid != null && deviceUid.equalsIgnoreCase(this.chanId)) {
            Message message = handler.obtainMessage(243);
            message.obj = recordName;
            // arg1 carries the flag, 1 for true and 0 for false; only the false case is delayed by
            // 1500 ms.
            if(flagged == true) {
                message.arg1 = 1;
                message.sendToTarget();
            } else {
                message.arg1 = 0;
                handler.sendMessageDelayed(message, 1500);
            }
        }
    }

    @Override
    public void onRecordsLoaded(List<DeviceInfo2> list) {
        // Sent unfiltered, because the device list does not belong to one channel.
        Message message = handler.obtainMessage(249);
        message.obj = list;
        message.sendToTarget();
    }
}
