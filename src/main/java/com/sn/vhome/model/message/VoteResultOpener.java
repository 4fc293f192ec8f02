/*
 * Click handler for a vote-result card: it reads vid from the item's JSON and starts VoteResult
 * with that vid under "vhome.vote.vid" and the item's title under "vhome.vote.cid", the same
 * extras VoteCreateOpener sends.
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

class VoteResultOpener implements ButtonClickCallback {

		final VoteResultHandler owner;
		final SortableItem item;
	
		VoteResultOpener(VoteResultHandler owner, SortableItem item) {
			this.owner = owner;
			this.item = item;
		}

		@Override
		public void onClick(View v, Context context) {
			try {
				String iconUrl = item.iconUrl;
				JSONObject content = new JSONObject(iconUrl);
				String vid = content.getString("vid");
				Intent intent = new Intent(context, VoteResult.class);
				intent.putExtra("vhome.vote.vid", vid);
				intent.putExtra("vhome.vote.cid", item.title);
				context.startActivity(intent);
			} catch (JSONException e) {
				// A JSON failure is printed and no activity starts.
				e.printStackTrace();
			}
		}
	}
