/*
 * Handles taps on rows in ArcBrandList's brand list and copies that activity's device identifiers
 * into the next intent. Tapping the custom row opens RCModeAirConditioning in add mode and closes
 * the list. Tapping any other row stores its group string and name in Device's static fields, then
 * opens ArcSearchByBrand for a result.
 */
package com.sn.vhome.ui.sn.arc.activity;

import android.content.Intent;
import android.view.View;

import com.ds.remote.Device;
import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.ui.callback.ItemClickListener;
import com.sn.vhome.ui.mode.EditMode;
import com.sn.vhome.ui.sn.RCModeAirConditioning;
import com.sn.vhome.ui.sn.arc.ArcSearchByBrand;

class BrandSelectListener implements ItemClickListener {
    final ArcBrandList brandList;
    
    BrandSelectListener(ArcBrandList list) {
        brandList = list;
    }

    @Override
    public void onItemClick(View item, int position, Object tag) {
        Intent intent = new Intent();
        intent.putExtra(IntentKey.nid.getKey(), brandList.nodeId);
        intent.putExtra(IntentKey.did.getKey(), brandList.deviceId);
        intent.putExtra(IntentKey.subDid.getKey(), brandList.subDeviceId);
        intent.putExtra(IntentKey.type.getKey(), brandList.deviceType);
        intent.putExtra(IntentKey.name.getKey(), brandList.deviceName);
        intent.putExtra(IntentKey.code.getKey(), brandList.code);
        intent.putExtra(IntentKey.address.getKey(), brandList.address);
        intent.putExtra(IntentKey.id.getKey(), brandList.recordId);

        // The custom row is recognised by comparing its display text with the custom string
        // resource, not by its position in the list.
        if (brandList.getString(R.string.custom).equals(brandList.brandNames.get(position))) {
            intent.setClass(brandList, RCModeAirConditioning.class);
            intent.putExtra("INTENT_UISTATE_KEY", EditMode.add.toString());
            brandList.startActivity(intent);
            brandList.finish();
        } else if (!brandList.getString(R.string.custom).equals(brandList.brandNames.get(position))) {
            // This bound check guards the group lookup. buildBrandList adds to both lists in step,
            // so any position from the adapter passes it.
            if (position < brandList.brandGroups.size()) {
                // The chosen group string and brand name are left in Device's static fields rather
                // than put in the intent, and they are set before the search screen starts.
                Device.tmp_group_list = brandList.brandGroups.get(position);
                Device.tmp_brand = brandList.brandNames.get(position);
                intent.setClass(brandList, ArcSearchByBrand.class);
                // 请求码与ArcBrandList.onActivityResult中一致
                brandList.startActivityForResult(intent, 243);
            }
        }
    }
}
