package com.sn.vhome.ui.conversation.chatoperate;

import java.util.List;

/**
 * 文件选择接口
 */
public interface FileSelectCallback {

    /**
     * 文件个数达到最大
     *
     * @param maxSize
     */
    void onLimitReached(int maxSize);

    /**
     * 返回选中的文件
     *
     * @param selectedPaths
     */
    void onSelectionChanged(List<String> selectedPaths);

}
