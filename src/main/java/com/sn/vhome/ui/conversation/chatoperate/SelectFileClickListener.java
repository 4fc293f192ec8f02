/*
 * Toggles selection of one file in the image file adapter when its row is tapped. The row's
 * selected mark is kept in step with the adapter's shared set of selected paths, and each accepted
 * change is reported to the selection listener.
 */
package com.sn.vhome.ui.conversation.chatoperate;

import android.view.View;

import java.io.File;

/**
 * 选择文件
 *
 */
class SelectFileClickListener implements View.OnClickListener {

    private int position;
    private ItemViewHolder holder;
    final ImageFileAdapter owner;

    public SelectFileClickListener(ImageFileAdapter owner, int position,
                                   ItemViewHolder holder) {
        super();
        this.owner = owner;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        String absolutePath = owner.files.get(this.position).getPath();
        if (owner.selectedPaths.contains(absolutePath)) {
            owner.selectedPaths.remove(absolutePath);
            this.holder.selectedMark.setVisibility(View.GONE);
        } else {
            // The cap applies only when a listener is set. For example, with preloadDistance 9 and
            // 9 paths already chosen, tapping a new file reports the limit and leaves both the
            // selection and the mark unchanged. Without a listener there is no cap.
            if (owner.selectedPaths.size() >= owner.preloadDistance
                    && owner.selectListener != null) {
                owner.selectListener.onLimitReached(owner.preloadDistance);
                return;
            }

            owner.selectedPaths.add(absolutePath);
            this.holder.selectedMark.setVisibility(View.VISIBLE);
        }
        if (owner.selectListener != null) {
            owner.selectListener.onSelectionChanged(owner.selectedPaths);
        }
    }

}
