/*
 * Scene callbacks: removal by name, a change with file size and upload link, and a reset.
 */
package com.sn.vhome.service.callback;

public interface PlayListener {
    void onSceneRemoved(String cnName);
    void onSceneChanged(String cnName, String formatFileSize, String uploadLink);
    void onSceneReset();
}
