/*
 * Two callbacks for a sent command, both carrying a BlacklistMode and a BlockState; the detail
 * form adds two more strings.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.gateway.BlacklistMode;
import com.sn.vhome.gateway.BlockState;

public interface CommandListener {
    void onCommandSent(String item, String noticeId, BlacklistMode blacklistMode, BlockState blockState);
    void onCommandSentDetail(String item, String extra, BlacklistMode blacklistMode, BlockState blockState, String extra1);
}
