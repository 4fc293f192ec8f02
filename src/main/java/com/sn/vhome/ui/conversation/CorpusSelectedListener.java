/*
 * Callback that receives the DeviceInfo entry picked in the emoticon grid.
 */
package com.sn.vhome.ui.conversation;

import com.sn.vhome.utils.DeviceInfo;

/**
 * 通过该接口，处理有关表情选择的事件
 * 
 * */
public interface CorpusSelectedListener {
   public void onCorpusSelected(DeviceInfo command);
   
}
