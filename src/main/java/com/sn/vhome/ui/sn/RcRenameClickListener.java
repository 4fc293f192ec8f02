/*
 * Validates the new name typed into an RCRename screen and, if it passes, asks the owner's service
 * to rename the remote and shows a progress dialog.
 */
package com.sn.vhome.ui.sn;

import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.utils.TextHelper;

/**
 * RCRename的重命名按钮事件处理<br>
 * 
 */
class RcRenameClickListener implements View.OnClickListener {

	final RCRename owner;

	RcRenameClickListener(RCRename owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// 判断输入要重命名的遥控器名称
		String newName = owner.inputView.getText().toString();
		// The checks run in order and stop at the first failure, each showing its own toast. A
		// 31-character name that contains a space reports the space, not the length; valid names
		// have at most 30 characters.
		if (newName.equals("")) {
			owner.showToast(R.string.input_the_new_name);
		} else if (newName.contains(" ")) {
			// 判断名称是否存在空格字符
			owner.showToast(R.string.input_new_name_hint);
		} else if (!TextHelper.isPrintableText(newName)) {
			// 判断名称是否存在非法字符
			owner.showToast(R.string.contain_illegal_char);
		} else if (newName.length() > 30) {
			// 判断名称的长度
			owner.showToast(R.string.input_new_name_long);
		} else {
			// If the service is null, a valid name is silently ignored and no dialog appears.
			if (owner.nexusService != null) {
				owner.nexusService.renameRemoteControl(owner.nid, owner.did,
						owner.subDid, owner.id, newName);
				owner.showProgressDialog();
			}
		}
	}
}
