/*
 * Screen for adding a floor: it shows a name field and a grid of floor icons numbered 1 to 5, with
 * a confirm button in the title bar. While loaded it is registered with EventDispatcher3 as a
 * FloorListener. Floor events become messages to AddFloorHandler, so the reaction runs on the
 * handler's looper rather than on the caller's thread.
 */
package com.sn.vhome.ui.room;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.GridView;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.FloorRecord;
import com.sn.vhome.service.callback.EventDispatcher3;
import com.sn.vhome.service.callback.FloorListener;
import com.sn.vhome.ui.base.TitleBarActivity;

import java.util.ArrayList;
import java.util.List;

public class AddFloor extends TitleBarActivity implements FloorListener {

    FloorIconAdapter adapter;
    private GridView gridView;
    EditText nameEdit;

    /**
     * Created during field initialisation, so it is bound to the looper of the thread that builds
     * the activity. It receives what 255 and 254 mean to the screen.
     */
    private Handler handler = new AddFloorHandler(this);
    private List<Integer> floorNumbers;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_add_floor;
    }

    String nid;
    String did;

    @Override
    public void handleIntent(Intent intent) {
        // the gateway whose floor menu (MenuFloor) opened this page
        nid = intent.getStringExtra(IntentKey.nid.getKey());
        did = intent.getStringExtra(IntentKey.did.getKey());
    }

    @Override
    public void onFloor(FloorRecord record) {
        // Any floor record, with no filtering by gateway, schedules message 255 one second later;
        // the record itself is not passed on.
        handler.sendEmptyMessageDelayed(255, 1000);
    }

    @Override
    public void onFloorNamed(FloorRecord record, String failReason) {
        // Message 254 carries the fail reason as its obj and drops the record, so the handler sees
        // only the reason string.
        Message message = handler.obtainMessage(254);
        message.obj = failReason;
        message.sendToTarget();
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void release() {
        // Undoes the registration made in loadData, so the dispatcher stops calling this activity
        // once it is released.
        EventDispatcher3.getInstance().removeListener(this);
    }

    @Override
    public void loadData() {
        EventDispatcher3.getInstance().addListener(this);
    }

    @Override
    protected void exitOnDoubleBack() {
        // Builds the title bar and the content views; nameEdit and adapter are package-visible so
        // same-package listeners can reach them.
        getTitleBar().setTitleText(com.sn.vhome.R.string.add_floor, true);
        getTitleBar().addRightImageButton(R.drawable.titlebar_ic_confirm, new FloorAddClickListener(this));

        nameEdit = (EditText) findViewById(R.id.editText);

        gridView = (GridView) findViewById(R.id.gridView);
        // Creates the list before the adapter receives it, so the adapter is built over a filled
        // list.
        floorNumbers = new ArrayList<>();
        this.fillFloorNumbers();
        adapter = new FloorIconAdapter(this, floorNumbers);
        gridView.setAdapter(adapter);
        adapter.setItemClickListener(new FloorSelectListener(this));
    }

    /**
     * Appends 1 through 5 in order, giving five grid cells.
     */
    private void fillFloorNumbers() {
        for (int i = 1; i <= 5; i++) {
            floorNumbers.add(i);
        }
    }
}
