/*
 * Dialog-styled activity listing strategies that can be bound to a room, launched with the same
 * intent extras as the device picker and reusing its layout. exitOnDoubleBack builds the title
 * bar, the list backed by RoomStrategyBindAdapter over items, and a hidden empty-state view.
 * initListeners loads strategies in the background only for zigbee-capable gateways; otherwise
 * onConnected shows the empty view, which needs adapter and emptyView from exitOnDoubleBack.
 */
package com.sn.vhome.ui.room2;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.capability.ModuleType;
import com.sn.vhome.model.ne500.StrategyRecord;
import com.sn.vhome.ui.base.PlainActivity;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.RxSchedulerUtils;
import com.sn.vhome.widgets.TitleBarImageHolder;

import java.util.ArrayList;
import java.util.List;

public class DialogRoomStrategyAdd extends PlainActivity implements View.OnClickListener {
    private ListView listView;
    private TitleBarImageHolder confirmButton;

    String floorId;
    String roomId;
    String networkId;
    String deviceId;
    int type;
    ArrayList<String> deviceIds;

    View emptyView;
    RoomStrategyBindAdapter adapter;
    /**
     * Backs the RoomStrategyBindAdapter created in exitOnDoubleBack.
     */
    List<StrategyRecord> items = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.dialog_room_dev_add;
    }

    @Override
    public void handleIntent(Intent intent) {
        deviceId = intent.getStringExtra(IntentKey.did.getKey());
        networkId = intent.getStringExtra(IntentKey.nid.getKey());
        // Defaults to 1 when the extra is missing.
        type = intent.getIntExtra(IntentKey.type.getKey(), 1);
        floorId = intent.getStringExtra(IntentKey.floorId.getKey());
        roomId = intent.getStringExtra(IntentKey.roomId.getKey());
        deviceIds = intent.getStringArrayListExtra(IntentKey.list.getKey());
    }

    /**
     * Asks DeviceCapabilityUtils whether the gateway identified by the intent's ids and type
     * supports the given module.
     */
    private boolean supportsType(ModuleType module) {
        return DeviceCapabilityUtils.checkCapability(nexusService, networkId, deviceId, this.type, module);
    }

    /**
     * Shows the empty-state message only when the adapter has no strategies.
     */
    final void onConnected() {
        if (adapter.getCount() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void loadZigbeeStrategies() {
        RxSchedulerUtils.subscribeInBackground(new StrategyListOnSubscribe(this), new StrategyListSubscriber2(this));
    }

    @Override
    public void initListeners() {
        // Only zigbee gateways have strategies loaded; any other gateway goes straight to the
        // empty-state view.
        if (supportsType(ModuleType.zigbee)) {
            loadZigbeeStrategies();
        } else {
            onConnected();
        }
    }

    @Override
    public void release() {

    }

    @Override
    public void loadData() {

    }

    @Override
    protected void exitOnDoubleBack() {
        // Taps on transparent_view finish the dialog; content_view also routes here but matches no
        // case, so taps on the card are absorbed.
        findViewById(R.id.transparent_view).setOnClickListener(this);
        findViewById(R.id.content_view).setOnClickListener(this);
        getTitleBar().setTitleTag(R.string.add_strategy);
        getTitleBar().setLeftButton(R.drawable.titlebar_ic_cancel_dark, true);
        getTitleBar().setOnTitleBtnOnClickListener(new BackButtonListener(this));

        confirmButton = getTitleBar().addRightImageButton(R.drawable.titlebar_ic_confirm_dark,
                new ConfirmClickListener(this));

        listView = (ListView) findViewById(R.id.listView);
        adapter = new RoomStrategyBindAdapter(this, items);
        listView.setAdapter(adapter);
        adapter.setItemClickListener(new StrategyItemClickListener(this));

        emptyView = this.findViewById(R.id.nothing_layout);
        TextView emptyTextView = (TextView) findViewById(R.id.nothing_text);
        emptyTextView.setText(R.string.none_add_strategy);
        // Hidden until onConnected decides from the adapter's row count.
        emptyView.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.transparent_view:
                finish();
                break;
        }
    }

}
