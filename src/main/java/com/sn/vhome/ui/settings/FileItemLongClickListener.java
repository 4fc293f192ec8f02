/*
 * Forwards a long press on a file row to the adapter's listener, passing the row position and its
 * File. Returning false leaves the long press unconsumed, so other handling of it can still take
 * place.
 */
package com.sn.vhome.ui.settings;

import android.view.View;

import java.io.File;

class FileItemLongClickListener implements View.OnLongClickListener{
	
	final FileSelectAdapter adapter;
	
	private int position;
	private FileItemHolder holder;

	public FileItemLongClickListener(FileSelectAdapter adapter, int position, FileItemHolder holder) {
		this.adapter = adapter;
		this.position = position;
		this.holder = holder;
	}

	@Override
	public boolean onLongClick(View v) {
		File f = adapter.files.get(position);
		adapter.listener.onItemLongClick(position, f);
		return false;
	}
	
	
}
