/*
 * Opens the vote result screen when the button on a vote submission card is tapped.
 */
package com.sn.vhome.model.message;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.sn.vhome.model.SortableItem;
import com.sn.vhome.ui.conversation.vote.VoteResult;
import com.sn.vhome.widgets.message.ButtonClickCallback;

import org.json.JSONException;
import org.json.JSONObject;

class VoteClickListener implements ButtonClickCallback {
	final SortableItem item2;
	final VoteSubmitHandler owner;
	VoteClickListener(VoteSubmitHandler owner, SortableItem item) {
		this.owner = owner;
		item2 = item;
	}

	@Override
	public void onClick(View v, Context ctx) {
		try {
			// Reads the vote id from the JSON in the item's iconUrl and passes it to VoteResult,
			// with the item title as cid. A JSON error only prints the trace, and no screen opens.
			JSONObject json = new JSONObject(item2.iconUrl);
			String vid = json.getString("vid");
			Intent intent = new Intent(ctx, VoteResult.class);
			intent.putExtra("vhome.vote.vid", vid);
			intent.putExtra("vhome.vote.cid", item2.title);
			ctx.startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
