/*
 * Implements u for the player. The no-argument a forwards to the player's danmakuView.a(), and the
 * overload taking an e ignores its argument.
 */
package com.sn.vhome.ui.discover;

import master.flame.danmaku.a.u;

class ShareIpcDanmakuCallback implements u {

    final ShareIpcPlayer player;

    ShareIpcDanmakuCallback(ShareIpcPlayer player) {
        this.player = player;
    }

    @Override
    public void a(master.flame.danmaku.b.b.e danmaku) {
    }

    @Override
    public void a() {
        player.danmakuView.a();
    }
}
