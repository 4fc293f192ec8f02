/*
 * Click handler for the View button on media-deletion cards: it opens a string-list dialog titled
 * media_file_delete_view over the owning handler's selectedMids, read at the moment of the click.
 */
package com.sn.vhome.model.b.event;

import android.content.Context;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.utils.DialogUtil;
import com.sn.vhome.widgets.message.ButtonClickCallback;

class MediaFileDeleteViewAction implements ButtonClickCallback {

	final MediaFileDeleteHandler owner;

	MediaFileDeleteViewAction(MediaFileDeleteHandler owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View v, Context context) {

		// Errors from building or showing the dialog are printed, and the click then has no
		// further effect.
		try {
			DialogUtil
					.createStringListDialogById(context,R.string.media_file_delete_view, owner.selectedMids,
							null)
					.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
