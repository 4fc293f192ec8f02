/*
 * Dispatches the floor menu's buttons by view id: add floor and rename open their screens with the
 * menu's nid, did and floor values, delete returns them to the caller under result code 4095, and
 * cancel just closes. Every branch finishes the menu.
 */
package com.sn.vhome.ui.room;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.widgets.ClickListener;

class FloorMenuClickListener implements ClickListener {

	final MenuFloor menu;

	FloorMenuClickListener(MenuFloor menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// 添加楼层
		case R.id.dialog_pick_add_floor:
			// Adding a floor needs only nid and did, not a floor id or name.
			Intent addFloor = new Intent(menu, AddFloor.class);
			addFloor.putExtra(IntentKey.nid.getKey(), menu.nid);
			addFloor.putExtra(IntentKey.did.getKey(), menu.did);
			menu.startActivity(addFloor);
			menu.finish();
			break;

		// 重命名
		case R.id.dialog_pick_rename:
			Intent rename = new Intent(menu, FloorRename.class);
			rename.putExtra(IntentKey.nid.getKey(), menu.nid);
			rename.putExtra(IntentKey.did.getKey(), menu.did);
			rename.putExtra(IntentKey.floorId.getKey(), menu.floorId);
			rename.putExtra(IntentKey.name.getKey(), menu.name);
			menu.startActivity(rename);
			menu.finish();
			break;

		// 删除
		case R.id.dialog_pick_delete:
			// Nothing is deleted here; the caller receives nid, did and floorId with code 4095 and
			// acts on them.
			Intent data = new Intent();
			data.putExtra(IntentKey.nid.getKey(), menu.nid);
			data.putExtra(IntentKey.did.getKey(), menu.did);
			data.putExtra(IntentKey.floorId.getKey(), menu.floorId);
			menu.setResult(4095, data);
			menu.finish();
			break;

		// 取消
		case R.id.dialog_pick_cancel:
			menu.finish();
			break;
		}
	}
}
