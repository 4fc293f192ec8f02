/*
 * Callbacks through which file rows report selection changes, refused selections at the count or
 * size limit, single toggles and long presses.
 */
package com.sn.vhome.ui.settings;

import java.io.File;
import java.util.List;

interface FileSelectListener {
	void onLimitReached(int maxCount);
	void onSelectionChanged(List<String> selectedPaths);
	void onSizeExceeded(long maxSize);
	void onSelectionToggled(boolean increase);
	void onItemLongClick(int position, File file);
}
