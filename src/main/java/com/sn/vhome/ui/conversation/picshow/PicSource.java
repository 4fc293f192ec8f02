/*
 * Tells how pictures are shown; passed to dispatchJsonEvent with each uncached path.
 */
package com.sn.vhome.ui.conversation.picshow;

/**
 * 以何种方式显示图片
 */
public enum PicSource {
	message,
	media,
    local,
}
