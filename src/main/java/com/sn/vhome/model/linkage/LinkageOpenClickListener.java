/*
 * Click callback for linkage-modify cards; it opens SensorLinkageList for the gateway that sent
 * the message. It keeps the item it was created for, resolves the device uid from the item's
 * summary through DeviceDataManager, and passes linkageType 255, the did and the nid as extras.
 * When either id is missing, it shows a params-error toast instead.
 */
package com.sn.vhome.model.linkage;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.sn.vhome.R;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.model.SortableItem;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.ui.ns.SensorLinkageList;
import com.sn.vhome.utils.ToastUtil;
import com.sn.vhome.widgets.message.ButtonClickCallback;

class LinkageOpenClickListener implements ButtonClickCallback {


  /**
   * Kept between clicks so ToastUtil can reuse the same toast.
   */
  private Toast toast;
  final LinkageHandler linkage;
  final SortableItem message;

  LinkageOpenClickListener(LinkageHandler linkagehandlerthis, SortableItem t) {
    linkage = linkagehandlerthis;
    this.message = t;
  }

  @Override
  public void onClick(View view, Context context) {
    String did;

    try {
      String nid = message.summary;
      did = DeviceDataManager.getInstance(context).getDeviceUid(nid);

      // Both the gateway id and its device uid are needed for the list screen to load.
      if (nid != null && did != null) {
        Intent intent = new Intent(context, SensorLinkageList.class);
        intent.putExtra(IntentKey.linkageType.getKey5(), 255);
        intent.putExtra(IntentKey.did.getKey5(), did);
        intent.putExtra(IntentKey.nid.getKey5(), nid);
        context.startActivity(intent);
      } else {
        toast = ToastUtil.showContextToastRes(toast, context, R.string.params_error);
      }
    } catch (Exception e) {
      // Exceptions are only logged, so a failed click does nothing visible.
      e.printStackTrace();
    }
  }
}
