/*
 * Click handler for a button of the MediaPlayer activity: when playDay is set it asks the player
 * for its delete dialog, otherwise it starts DialogMediaVideoMenu for a result with request code
 * 254.
 */
package com.sn.vhome.ui.ipc;

import android.content.Intent;
import android.view.View;

class PlayerButtonListener implements View.OnClickListener
{
	final MediaPlayer player;
	
	PlayerButtonListener(MediaPlayer player){
		this.player = player;
	}
	public void onClick(View view)
	{
		
		if (this.player.playDay != null) {
			player.showDeleteDialog(255);
		}
		else {
			Intent i = new Intent(player, DialogMediaVideoMenu.class);
			player.startActivityForResult(i, 254);
		}
	}
}
