/*
 * Handles taps and checkbox changes for one adapter row at a fixed position. A tap on an entry
 * whose c() is 1 opens it through FileFTPExplor.onItemOpen. A tap on any other entry flips the
 * checkbox, which runs onCheckedChanged to add or remove the entry's path in the adapter's
 * parallel selection lists and then report the new selection.
 */
package com.sn.vhome.ui.filepicker;

import android.view.View;
import android.widget.CompoundButton;

import com.sn.vhome.utils.Logger;

class ItemCheckListener implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    final FileSelectAdapter adapter;
	private int position;
    private ItemViewHolder holder;

    public ItemCheckListener(FileSelectAdapter adapter, int position, ItemViewHolder holder) {
		this.adapter = adapter;
        this.position = position;
        this.holder = holder;
	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean checked) {
        b.a.a.n item = this.adapter.items.get(position);
        // type 1 is a directory
        if (item.c() == 1) {
            ((FileFTPExplor)this.adapter.context).onItemOpen(item, position);
            return;
        }
        if (checked){
        	// When the list is full, a path not yet selected is refused and the box is reset; for
        	// example, with maxSelectCount 10 and ten paths held, an eleventh is rejected. The
        	// reset re-enters this method with checked false and finds nothing to remove.
        	if (this.adapter.selectedPaths.size() >= this.adapter.maxSelectCount){
        		if (this.adapter.selectionListener != null && !this.adapter.selectedPaths.contains(this.adapter.resolvePath(item))) {
        			this.adapter.selectionListener.onSelectionLimitReached(this.adapter.maxSelectCount);
        			this.holder.checkBox.setChecked(false);
        			return;
        		}
        	}
        	if (!this.adapter.selectedPaths.contains(this.adapter.resolvePath(item))){
        		this.adapter.selectedItems.add(item);
        		this.adapter.selectedPaths.add(this.adapter.resolvePath(item));
        		Logger.debug(FileSelectAdapter.tag, "add  " + item);
        	}
        }else {
            // A single index removes from both lists, keeping them aligned.
            int index = this.adapter.selectedPaths.indexOf(this.adapter.resolvePath(item));
			if (index != -1) {
				this.adapter.selectedPaths.remove(index);
				this.adapter.selectedItems.remove(index);
				Logger.debug(FileSelectAdapter.tag, "remove  " + this.adapter.items.get(position));
        	}
        }
        if (this.adapter.selectionListener != null) {
			this.adapter.selectionListener.onSelectionChanged(this.adapter.selectedItems);
        }
		
	}

	@Override
	public void onClick(View v) {
        b.a.a.n item = this.adapter.items.get(position);
        if (item.c() == 1) {
        	((FileFTPExplor)this.adapter.context).onItemOpen(item, position);
        }else {
			if (this.adapter.checkable) {
				boolean checked = holder.checkBox.isChecked();
				// With a listener set and the list full, an unchecked box reports the limit
				// instead of flipping, so onCheckedChanged is not reached for that tap.
				if (!checked && this.adapter.selectedPaths.size() >= this.adapter.maxSelectCount && this.adapter.selectionListener != null) {
					this.adapter.selectionListener.onSelectionLimitReached(this.adapter.maxSelectCount);
				} else {
					holder.checkBox.setChecked(!checked);
				}
			}
		}

	}

}
