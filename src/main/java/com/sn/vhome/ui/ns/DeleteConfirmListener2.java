/*
 * Handles the confirm button of the delete dialog: it removes the entry at the row position
 * captured by the click listener, redraws the list and reports the new count.
 */
package com.sn.vhome.ui.ns;

import android.content.DialogInterface;

class DeleteConfirmListener2 implements android.content.DialogInterface.OnClickListener {
    final ItemClickListener2 me2;
	DeleteConfirmListener2(ItemClickListener2 me2) {
 this.me2=me2;
	}

	@Override
    public void onClick(DialogInterface dialog, int which) {
		// 从列表中删除该定时点
        me2.mee.tasks.remove(me2.position);
        me2.mee.notifyDataSetChanged();

        // The listener is optional and is skipped when setChangeListener was never called.
        if (me2.mee.changeListener != null) {
            me2.mee.changeListener.onCountChanged(me2.mee.getCount());
        }

    }
}
