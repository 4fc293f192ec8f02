package com.sn.vhome.ui.scene;

import com.sn.vhome.model.Scene;

/**
 * Callbacks for taps and long taps on scene list rows.
 */
public interface SceneItemActionListener {
	/** on item clicked */
	public void onItemClick(int positon, Scene scene);
	/** on item long clicked */
	public void onItemLongClick(int position, Scene scene);
	
}
