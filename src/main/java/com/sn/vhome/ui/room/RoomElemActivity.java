/*
 * Two-page dialog for adding or editing a room element. Page 0 lists load appliance types. Page 1
 * lists bindable elements built from the gateway's sub-devices. Sub-device lists arrive through
 * EventDispatcher3 in onSubDevices and are turned into BindElemRecords, which are posted to
 * ElemHandler as message 255; text messages go as 254. refreshBindElems filters deviceElemList
 * into what page 1 shows, based on the selected appliance. updatePageTitle swaps the title and
 * buttons to match the current page.
 */
package com.sn.vhome.ui.room;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.BindElemRecord;
import com.sn.vhome.model.ne500.Ne500Defines.LoadAppliance;
import com.sn.vhome.model.ne500.Ne500Defines.SubDev;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;
import com.sn.vhome.model.ne500.ResRecord;
import com.sn.vhome.model.ne500.SubKeyRecord;
import com.sn.vhome.service.callback.EventDispatcher3;
import com.sn.vhome.service.callback.SubDeviceListener;
import com.sn.vhome.ui.base.PlainActivity;
import com.sn.vhome.ui.mode.EditMode;
import com.sn.vhome.utils.StringUtils;
import com.sn.vhome.utils.TextHelper;
import com.sn.vhome.widgets.TitleBarImageHolder;
import com.sn.vhome.widgets.TitleBarTextHolder;
import com.sn.vhome.widgets.scrollview.HorizontalPageView;
import com.sn.vhome.widgets.scrollview.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class RoomElemActivity extends PlainActivity implements View.OnClickListener, SubDeviceListener {

    ElemAppliancesAdapter loadApplianceAdapter;
    /**
     * Items page 1 shows; rebuilt in place by refreshBindElems and handed to bindElemAdapter.
     */
    List<BindElemRecord> bindElemList;
    /**
     * Elements that don't fit the selected appliance, held behind the "other" entry.
     */
    List<BindElemRecord> otherElemList;
    /**
     * Every element received for the gateway; refreshBindElems filters this list but never changes
     * it.
     */
    List<BindElemRecord> deviceElemList;
    BindElemAdapter bindElemAdapter;
    HorizontalPageView viewPager;
    /**
     * device makes page 1 list every element unfiltered; elem filters by appliance.
     */
    ElemSource elemSource;
    ArrayList<String> listArg;
    ArrayList<String> dataArg;
    EditMode uiState;
    /**
     * Only set in edit mode; its appliance and binding become the starting selections.
     */
    ResRecord editRecord;
    /**
     * When true, each sub-device gives a single element, even if it has keys.
     */
    private boolean flag;
    private Handler handler = new ElemHandler(this);
    private ListView pageOneList;
    private List<LoadAppliance> loadApplianceList;
    private ListView pageTwoList;
    private TitleBarImageHolder confirmButton;
    private TitleBarTextHolder nextButton;
    private String floorId;
    private String roomId;
    private String nid;
    private String did;

    /**
     * Leaves out Other, device-type appliances and the entry whose icon is device_sub_add, then
     * appends Other, so Other is always the last row on page 0.
     */
    private void fillAppliances() {
        for (LoadAppliance appliance : LoadAppliance.values()) {
            if (appliance == LoadAppliance.Other || appliance.getRes() == R.drawable.device_sub_add || appliance.isDevice()) {
                continue;
            }
            loadApplianceList.add(appliance);
        }
        loadApplianceList.add(LoadAppliance.Other);
    }

    final void updatePageTitle() {
        // Page 0 shows Next. Page 1 shows the confirm button.
        if (viewPager.getCurrentItem() == 0) {
            nextButton.show();
            confirmButton.hide();
            getTitleBar().setTitleTag(R.string.add);
            getTitleBar().setLeftBtnImageRes(R.drawable.titlebar_ic_cancel_dark);
        } else {
            nextButton.hide();
            confirmButton.show();
            // For element binding, the left button is cancel in edit mode (page 1 is the first
            // page then) and back otherwise.
            if (elemSource == ElemSource.elem) {
                getTitleBar().setTitleTag(R.string.binding);
                if (EditMode.edit == uiState) {
                    getTitleBar().setLeftBtnImageRes(R.drawable.titlebar_ic_cancel_dark);
                } else {
                    getTitleBar().setLeftBtnImageRes(R.drawable.titlebar_ic_back_dark);
                }
            } else {
                nextButton.hide();
                confirmButton.show();
                getTitleBar().setTitleTag(R.string.add);
                getTitleBar().setLeftBtnImageRes(R.drawable.titlebar_ic_cancel_dark);
            }
        }
    }

    final void refreshBindElems() {
        bindElemList.clear();
        otherElemList.clear();
        // The device source shows all elements as they came, with no "none" or "other" entries.
        if (this.elemSource == ElemSource.device) {
            bindElemList.addAll(deviceElemList);
        } else {
            // The elem source always starts with the "no element" entry. For example, 3 elements
            // with 2 compatible give [none, a, b, other], with the third element in otherElemList.
            bindElemList.add(BindElemRecord.getNoElemRecord(this));
            LoadAppliance appliance = loadApplianceAdapter.getSelectedAppliance();
            // With no appliance selected, nothing is added after "none", so no "other" entry
            // appears either.
            if (appliance != null) {
                // elems that don't fit the chosen appliance are grouped behind an "other" entry
                for (BindElemRecord tmp : deviceElemList) {
                    if (DeviceStateUtil.isApplianceCompatible(appliance, tmp.getCode())) {
                        bindElemList.add(tmp);
                    } else {
                        otherElemList.add(tmp);
                    }
                }
            }
            if (otherElemList.size() > 0) {
                bindElemList.add(BindElemRecord.getOtherElemRecord(this));
            }
        }
        this.bindElemAdapter.setItems(bindElemList);
        // For a new element the first row is preselected, which for the elem source is the "no
        // element" entry. The key joins did, subDid and kid.
        if (editRecord == null && bindElemAdapter.getCount() > 0) {
            BindElemRecord bindElemRecord = (BindElemRecord) bindElemAdapter.getItem(0);
            bindElemAdapter.setSelectedKey(TextHelper.joinKeyParts(bindElemRecord.getDid(), bindElemRecord.getSubDid(), bindElemRecord.getKid()));
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_room_elem;
    }

    @Override
    public void handleIntent(Intent intent) {
        this.flag = intent.getBooleanExtra(IntentKey.flag.getKey5(), false);
        // Chosen by a plain string extra rather than an IntentKey.
        this.elemSource = intent.getBooleanExtra("UTTYPE_IS_DEVICE_KEY", false) ? ElemSource.device : ElemSource.elem;
        this.did = intent.getStringExtra(IntentKey.did.getKey5());
        this.nid = intent.getStringExtra(IntentKey.nid.getKey5());
        // A missing or unknown value makes valueOf throw, so callers must always pass a valid
        // EditMode name.
        this.uiState = EditMode.valueOf(intent.getStringExtra("INTENT_UISTATE_KEY"));
        this.floorId = intent.getStringExtra(IntentKey.floorId.getKey5());
        this.roomId = intent.getStringExtra(IntentKey.roomId.getKey5());
        this.listArg = intent.getStringArrayListExtra(IntentKey.list.getKey5());
        this.dataArg = intent.getStringArrayListExtra(IntentKey.data.getKey5());
        if (uiState == EditMode.edit) {
            this.editRecord = (ResRecord) intent.getSerializableExtra(IntentKey.classRecord.getKey5());
        }
    }

    @Override
    public void onSubDeviceText(String deviceId, String textMsg) {
        // Unlike the device filter in onSubDevices' sibling screens, this match is case-sensitive.
        // The text goes to the handler as 254.
        if (StringUtils.equalsNullSafe(deviceId, this.did)) {
            Message msg = handler.obtainMessage(254);
            msg.obj = textMsg;
            msg.sendToTarget();
        }
    }

    @Override
    public void onSubDevices(String deviceId, List<NeSubDeviceRecord> subDeviceRecordList) {
        if (StringUtils.equalsNullSafe(deviceId, this.did)) {
            List<BindElemRecord> elemList = new ArrayList<>();
            for (NeSubDeviceRecord subDevrecord : subDeviceRecordList) {
                // POE sub-devices are never offered for binding.
                if (SubDev.POE.getCode().equals(subDevrecord.getCode())) {
                    continue;
                }
                if (flag) {
                    elemList.add(new BindElemRecord(subDevrecord));
                } else {
                    // A sub-device without keys gives one element; one with keys gives one element
                    // per key. For example, 3 keys give 3 rows.
                    if (subDevrecord.getSubKeyList() == null || subDevrecord.getSubKeyList().size() == 0) {
                        elemList.add(new BindElemRecord(subDevrecord));
                    } else {
                        for (SubKeyRecord subKeyRecord : subDevrecord.getSubKeyList()) {
                            elemList.add(new BindElemRecord(subDevrecord.getNid(), subDevrecord.getDid(), subDevrecord.getSubDid(),
                                    subDevrecord.getName(), subDevrecord.getCode(), subKeyRecord));
                        }
                    }
                }
            }
            // The list is built on the callback thread and handed to ElemHandler as the obj of
            // 255.
            Message message = handler.obtainMessage(255);
            message.obj = elemList;
            message.sendToTarget();
        }
    }

    @Override
    public void initListeners() {
        // Device source and edit mode open straight on page 1. refreshBindElems runs here before
        // any appliance selection below is set, and before any sub-devices arrive.
        if (this.elemSource == ElemSource.device || EditMode.edit == this.uiState) {
            viewPager.setCurrentItem(1);
            refreshBindElems();
        }
        updatePageTitle();
        if (null != editRecord) {
            loadApplianceAdapter.setSelectedKey(editRecord.getElectricsType().getKey());
            // A record bound to a sub-device has its element key restored. Otherwise the "no
            // element" entry is selected.
            if (editRecord.getDid() != null && editRecord.getSubDid() != null) {
                bindElemAdapter.setSelectedKey(
                        TextHelper.joinKeyParts(editRecord.getDid(), editRecord.getSubDid(), editRecord.getSubKeyId()));
            } else {
                BindElemRecord bindElemRecord = BindElemRecord.getNoElemRecord(this);
                bindElemAdapter.setSelectedKey(
                        TextHelper.joinKeyParts(bindElemRecord.getDid(), bindElemRecord.getSubDid(), bindElemRecord.getKid()));
            }
        } else if (loadApplianceAdapter.getCount() > 0) {
            LoadAppliance key = (LoadAppliance) loadApplianceAdapter.getItem(0);
            loadApplianceAdapter.setSelectedKey(key.getKey());
        }

        // Asks for the sub-device list, whose answer arrives in onSubDevices. Without a bound
        // service none is requested.
        if (nexusService != null) {
            this.nexusService.requestSubDevices(did);
        }
    }

    @Override
    public void release() {
        EventDispatcher3.getInstance().removeListener(this);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void loadData() {
        EventDispatcher3.getInstance().addListener(this);
    }

    @Override
    protected void exitOnDoubleBack() {
        findViewById(R.id.transparent_view).setOnClickListener(this);
        findViewById(R.id.content_view).setOnClickListener(this);

        viewPager = (HorizontalPageView) findViewById(R.id.viewPager);

        View view = LayoutInflater.from(this).inflate(R.layout.view_listview, null);
        pageOneList = (ListView) view.findViewById(R.id.listView);
        this.loadApplianceList = new ArrayList<>();
        this.fillAppliances();
        this.loadApplianceAdapter = new ElemAppliancesAdapter(this, loadApplianceList);
        pageOneList.setAdapter(this.loadApplianceAdapter);
        this.loadApplianceAdapter.setItemClickListener(new RoomElemItemClickListener(this));
        // Page 0 holds the appliance list. view2 below becomes page 1 with the bind list.
        viewPager.addView(view);

        View view2 = LayoutInflater.from(this).inflate(R.layout.view_listview, null);
        pageTwoList = (ListView) view2.findViewById(R.id.listView);

        deviceElemList = new ArrayList<>();
        bindElemList = new ArrayList<>();
        otherElemList = new ArrayList<>();
        bindElemAdapter = new BindElemAdapter(this, bindElemList);
        pageTwoList.setAdapter(bindElemAdapter);
        bindElemAdapter.setItemClickListener(new BindElemItemClickListener(this));

        viewPager.addView(view2);
        viewPager.setShowDot(false);
        // Swiping is off, so only code such as setCurrentItem changes the page.
        viewPager.setViewPagerCanScroll(false);
        viewPager.setAdapter(new ViewPagerAdapter(this, viewPager.getViews()));
        viewPager.refresh();

        this.getTitleBar().setLeftBtn(R.drawable.titlebar_ic_cancel_dark, true);
        this.getTitleBar().setOnTitleBtnOnClickListener(new RoomElemLeftBtnListener(this));
        // Both buttons are kept so updatePageTitle can show and hide them.
        nextButton = getTitleBar().addTwoToneButton(R.string.next,
                getResources().getColor(R.color.dialog_titlebarTextcolor),
                new RoomElemSelectListener(this));
        confirmButton = getTitleBar().addRightImageButton(R.drawable.titlebar_ic_confirm_dark, new SaveElemListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // content_view also routes here but has no case, so taps on it do nothing. The
            // transparent area closes the dialog.
            case R.id.transparent_view:
                finish();
                break;
        }
    }

    @Override
    protected boolean hasLeftButton() {
        // Returns false, so the base class does not add its own left button; the left button is
        // set up in exitOnDoubleBack.
        return false;
    }
}
