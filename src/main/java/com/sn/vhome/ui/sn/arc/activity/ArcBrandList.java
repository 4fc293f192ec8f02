/*
 * Shows a pick list of air-conditioner brands: an all-brands row first, then every group from
 * GroupTable, then a custom row last. handleIntent stores the device identifiers from the
 * launching intent in package-visible fields. BrandSelectListener reads those fields back on a tap
 * and copies them into the next intent. brandNames and brandGroups are parallel lists filled
 * together, so one tapped position indexes both. When the brand search opened with request code
 * 243 returns RESULT_OK, this list closes as well.
 */
package com.sn.vhome.ui.sn.arc.activity;

import android.content.Intent;
import android.widget.ListView;

import com.ds.remote.Device;
import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.ui.sn.arc.brandlist.BrandListAdapter;

import app.remote.keys.GroupTable;
import app.remote.keys.ValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: ArcBrandList
 * Usage: ARC品牌选择 界面
 *
 */
public class ArcBrandList extends TitleBarActivity {

	String nodeId;

	String deviceId;

	String deviceType;

	String deviceName;

	String subDeviceId;

	String address;

	String code;

	String recordId;

	private NeSubDeviceRecord classRecord;

	List<String> brandNames = new ArrayList<String>();
    List<String> brandGroups = new ArrayList<String>();

    private ListView brandListView;
    private BrandListAdapter adapter;

    /**
     * Both lists are cleared before refilling, so a repeated call does not duplicate rows. The
     * all-brands row's group string holds every index from 0 to Device.C_ARC_GROUP_MAX minus one,
     * each followed by a comma; for a maximum of 3 it is "0,1,2,". The custom row gets an empty
     * group string, which keeps both lists the same length. The method returns the brandNames
     * field itself, so the adapter and the listener share the same list object.
     */
    private List<String> buildBrandList() {
        brandGroups.clear();
        brandNames.clear();
		GroupTable table = new GroupTable();
		List<ValuePair> groups = table.groups;
		ValuePair vp = new ValuePair();
		vp.first = getString(R.string.allbrand);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < Device.C_ARC_GROUP_MAX; ++i) {
			sb.append(String.format("%d,", i));
		}
		vp.second = sb.toString();
		brandNames.add(vp.first);
		brandGroups.add(vp.getSecond());
		for (int i = 0; i < groups.size(); i++) {
			ValuePair pair = groups.get(i);
			brandNames.add(pair.first);
			brandGroups.add(pair.second);
		}
		brandNames.add(getString(R.string.custom));
		brandGroups.add("");
		return brandNames;
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_rc_brandlist;
	}

	@Override
	public void handleIntent(Intent intent) {
		nodeId = intent.getStringExtra(IntentKey.nid.getKey());
		deviceId = intent.getStringExtra(IntentKey.did.getKey());
		subDeviceId = intent.getStringExtra(IntentKey.subDid.getKey());
		deviceType = intent.getStringExtra(IntentKey.type.getKey());
		code = intent.getStringExtra(IntentKey.code.getKey());
		deviceName = intent.getStringExtra(IntentKey.name.getKey());
		address = intent.getStringExtra(IntentKey.address.getKey());
		recordId = intent.getStringExtra(IntentKey.id.getKey());
		classRecord = (NeSubDeviceRecord) intent.getSerializableExtra(IntentKey.classRecord.getKey());
	}

	@Override
	public void initView() {
		super.initView();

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
    protected void initContent() {
        brandListView = (ListView) this.findViewById(R.id.rc_brnadlist);
		// buildBrandList runs here, before any tap can reach BrandSelectListener, because the
		// listener indexes the lists it fills.
		adapter = new BrandListAdapter(ArcBrandList.this, buildBrandList());

		adapter.setItemClickListener(new BrandSelectListener(this));

        brandListView.setAdapter(adapter);
    }

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 243 is handled. RESULT_OK from the brand search closes this list too,
		// so the user does not come back to it.
		switch (requestCode) {
        // 按品牌搜索界面返回
        case 243:
            if(RESULT_OK == resultCode){
                finish();
            }
			break;
		default:
			break;
		}
	}

}
