/*
 * Maps a tapped function-grid item to an action on Chatting by its numeric type. Types 9 and 2
 * call the activity's own onActivityResult with request 240, result 241 or 242 and no data. Type 3
 * swaps the operate panel for the face panel. Types 5, 7, 8 and 4 open the member, file, location
 * and vote screens with the conversation's ids in the intent, and type 0 shows a no-data toast;
 * any other type does nothing.
 */
package com.sn.vhome.ui.conversation;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.ui.conversation.chatoperate.CheckMember;
import com.sn.vhome.ui.conversation.chatoperate.FileSelect;
import com.sn.vhome.ui.conversation.vote.VoteList;
import com.sn.vhome.widgets.scrollgrid.OnOperateItemClickListener;
import com.sn.vhome.widgets.scrollgrid.OperateItem;

class FunctionGridClickListener implements OnOperateItemClickListener {

	final Chatting chatting;

	FunctionGridClickListener(Chatting chatting) {
		this.chatting = chatting;
	}

	@Override
	public void onGridItemClick(OperateItem item) {
		Intent intent;
		switch (item.getType()) {
		case 9:
			// Calling onActivityResult directly runs its handling for these codes without starting
			// another activity.
			this.chatting.onActivityResult(240,
					241, null);
			break;
		case 2:
			this.chatting.onActivityResult(240,
					242, null);
			break;
		case 3:
			this.chatting.operatePanel.setVisibility(View.GONE);
			this.chatting.faceLayout.setVisibility(View.VISIBLE);
			break;
		case 5:
			//查看群成员
			intent = new Intent(this.chatting, CheckMember.class);
			intent.putExtra("vhome.data.conversation.id",
					this.chatting.conversationId);
			intent.putExtra("vhome.data.conversation.uid",
					this.chatting.conversationUid);
			intent.putExtra("vhome.data.conversation.nick",
					this.chatting.conversationNick);
			intent.putExtra("vhome.data.conversation.at.type",
					1);
			intent.putExtra(IntentKey.did.getKey5(),this.chatting.peerAccount);
			this.chatting.startActivity(intent);
			break;
		case 7:
			//发送文件
			intent = new Intent(this.chatting, FileSelect.class);
			intent.putExtra("vhome.data.conversation.id",
					this.chatting.conversationId);
			this.chatting.startActivity(intent);
			break;
		case 8:
			//发送位置
			intent = new Intent(this.chatting, LocationSwitchView.class);
			intent.putExtra("vhome.data.conversation.id",
					this.chatting.conversationId);
			intent.putExtra("vhome.data.conversation.uid",
					this.chatting.conversationUid);
			this.chatting.startActivity(intent);
			// The panel is hidden only for the location screen; the other screens leave it as it
			// was.
			this.chatting.operatePanel.setVisibility(View.GONE);
			break;
		case 4:
			//查看群投票
			intent = new Intent(this.chatting, VoteList.class);
			intent.putExtra("vhome.vote.cid",
					this.chatting.conversationId);
			this.chatting.startActivity(intent);
			break;
		case 0:
			this.chatting.showToast(R.string.none_data);
			break;
		}
	}
}
