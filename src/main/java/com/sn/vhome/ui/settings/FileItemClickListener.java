/*
 * Handles taps on one FileSelectAdapter row. Changing the check box and clicking the check area
 * both toggle this row's file path in the adapter's selectedPaths list, while a tap on the content
 * area opens the file or directory. Directories are never selected; they are opened through the
 * VhomeFileExplor context instead. An add is refused when the selection already holds maxCount
 * paths or the file is larger than 500 MB. A change that goes through is reported to the adapter's
 * listener when one is set.
 */
package com.sn.vhome.ui.settings;

import android.view.View;
import android.widget.CompoundButton;

import com.sn.vhome.R;
import com.sn.vhome.utils.FileUtils;
import com.sn.vhome.utils.Logger;

import java.io.File;

class FileItemClickListener implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{
	
	final FileSelectAdapter adapter;
	
	/**
	 * This is the index of the row the listener was built for. getView creates new listeners on
	 * every bind, so this index matches the row currently shown.
	 */
	private int position;
	private FileItemHolder holder;

	public FileItemClickListener(FileSelectAdapter adapter, int position, FileItemHolder holder) {
		this.adapter = adapter;
		this.position = position;
		this.holder = holder;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		File f = adapter.files.get(position);
		if(f.isDirectory()){
			((VhomeFileExplor)adapter.context).openDirectory(f, position);
		}else{
			if(!isChecked){
				adapter.selectedPaths.remove(adapter.files.get(position).getPath());
				if(adapter.listener != null){
					adapter.listener.onSelectionToggled(false);
				}
				Logger.debug(FileSelectAdapter.CLASS_NAME, "remove  "+adapter.files.get(position).getPath());
			}else{
				// When no listener is set, this branch is skipped and only the size check below
				// can refuse the add.
				if(adapter.selectedPaths.size() >= adapter.maxCount && adapter.listener != null){
					adapter.listener.onLimitReached(adapter.maxCount);
					return;
				// 500 MB per file
				}else if(adapter.files.get(position).length() > 524288000L){
					adapter.listener.onSizeExceeded(524288000L);
					return;
				}else{
					// The contains check keeps duplicates out, because the path may already be in
					// the list, for example after selectAll.
					if(!adapter.selectedPaths.contains(adapter.files.get(position).getPath())){
						adapter.selectedPaths.add(adapter.files.get(position).getPath());
					}
					Logger.debug(FileSelectAdapter.CLASS_NAME, "add  "+adapter.files.get(position).getPath());
				}
			}
			if(adapter.listener != null){
				adapter.listener.onSelectionChanged(adapter.selectedPaths);
			}
		}
	}

	public void onClick(View v) {
		switch(v.getId()){
		case R.id.item_check_layout: {
			File f = adapter.files.get(position);
			if(f.isDirectory()){
				((VhomeFileExplor)adapter.context).openDirectory(f, position);
			}else{
				// The box state is read before it is flipped: checked means this click deselects,
				// unchecked means it tries to select.
				boolean isChecked = holder.checkBox.isChecked();
				if(isChecked){
					adapter.selectedPaths.remove(adapter.files.get(position).getPath());
					if(adapter.listener != null){
						adapter.listener.onSelectionToggled(false);
					}
					Logger.debug(FileSelectAdapter.CLASS_NAME, "remove  "+adapter.files.get(position).getPath());
				}else{
					if(adapter.selectedPaths.size() >= adapter.maxCount && adapter.listener != null){
						adapter.listener.onLimitReached(adapter.maxCount);
						// Breaking here skips setChecked, so a refused add leaves the box
						// unchecked.
						break;
					}else if(adapter.files.get(position).length() > 524288000L){
						adapter.listener.onSizeExceeded(524288000L);
						break;
					}else{
						if(!adapter.selectedPaths.contains(adapter.files.get(position).getPath())){
							adapter.selectedPaths.add(adapter.files.get(position).getPath());
						}
						Logger.debug(FileSelectAdapter.CLASS_NAME, "add  "+adapter.files.get(position).getPath());
					}
				}
				// Flipping the box also fires onCheckedChanged on this same listener, which
				// re-runs its own checks against the list just updated above.
				holder.checkBox.setChecked(!isChecked);
				
				if(adapter.listener != null){
					adapter.listener.onSelectionChanged(adapter.selectedPaths);
				}
			}
			break;
		}
		case R.id.item_layout_content: {
			// A position outside the current list is ignored; this can happen if the list was
			// replaced after the row was bound.
			if(adapter.files.size() > position && position >= 0){			
				File f = adapter.files.get(position);
				if(f.isDirectory()){
					((VhomeFileExplor)adapter.context).openDirectory(f, position);
				}else{
					FileUtils.openFile(adapter.context, f);
				}
			}
			 break;
		}
		}
	}

}
