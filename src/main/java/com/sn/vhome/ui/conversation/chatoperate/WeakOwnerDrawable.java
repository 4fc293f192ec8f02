/*
 * A transparent placeholder drawable that refers to its load task only weakly, so holding the
 * drawable does not keep the task alive. getOwner returns null once the task has been collected.
 */
package com.sn.vhome.ui.conversation.chatoperate;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import java.lang.ref.WeakReference;

/**
 * 透明占位图，弱引用持有其加载任务
 */
public class WeakOwnerDrawable extends ColorDrawable {

    private final WeakReference<BitmapLoadTask> ownerRef;

    public WeakOwnerDrawable(BitmapLoadTask task) {
        super(Color.TRANSPARENT);
        this.ownerRef = new WeakReference<BitmapLoadTask>(task);
    }

    public BitmapLoadTask getOwner() {
        return ownerRef.get();
    }
}
