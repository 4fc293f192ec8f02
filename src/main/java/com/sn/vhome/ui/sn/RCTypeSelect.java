/*
 * Picker that shows remote control types in a grid. The ids, the code and the serialized device
 * record from the intent are kept in package-visible fields on the activity that
 * RcTypeSelectListener is given. The grid lists every RemoteControlType, with Custom always placed
 * last.
 */
package com.sn.vhome.ui.sn;

import android.content.Intent;
import android.widget.GridView;

import com.sn.vhome.R;
import com.sn.vhome.remotecontrol.RemoteControlType;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;
import com.sn.vhome.ui.base.TitleBarActivity;

import java.util.ArrayList;
import java.util.List;

public class RCTypeSelect extends TitleBarActivity {
	private RcTypeAdapter adapter;
	private GridView gridView;
	String nid;
	String did;
	String subDid;
	String code;
	NeSubDeviceRecord deviceRecord;

	// all types in declaration order, with Custom moved to the end
	private List<RemoteControlType> onConnected() {

		// Example: for types declared as A, Custom, B, the list becomes A, B, Custom.
		List<RemoteControlType> dataList = new ArrayList<RemoteControlType>();
		for (RemoteControlType remoteType : RemoteControlType.values()) {
			if (remoteType != RemoteControlType.Custom) {
				dataList.add(remoteType);
			}
		}
		dataList.add(RemoteControlType.Custom);
		return dataList;
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_rc_type_select;
	}

	@Override
	public void handleIntent(Intent intent) {
		nid = intent.getStringExtra(IntentKey.nid.getKey());
		did = intent.getStringExtra(IntentKey.did.getKey());
		subDid = intent.getStringExtra(IntentKey.subDid.getKey());
		code = intent.getStringExtra(IntentKey.code.getKey());
		// Null when the intent carries no record under this key.
		deviceRecord = (NeSubDeviceRecord) intent.getSerializableExtra(IntentKey.classRecord.getKey());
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
		gridView = (GridView) findViewById(R.id.gridView);
		// The adapter is built here rather than in loadData, and the click listener receives this
		// activity together with its stored intent fields.
		adapter = new RcTypeAdapter(this, onConnected());
		adapter.setItemClickListener(new RcTypeSelectListener(this));
		gridView.setAdapter(adapter);
	}

}
