/*
 * Subclass of a_2 for the player. Its b() override returns a new f from createDrawer on each call,
 * so no instance is shared between calls.
 */
package com.sn.vhome.ui.discover;

class ShareIpcDanmakuConfig extends master.flame.danmaku.b.c.a_2 {

    final ShareIpcPlayer player;

    ShareIpcDanmakuConfig(ShareIpcPlayer player) {
        this.player = player;
    }

    protected master.flame.danmaku.b.b.a.f createDrawer() {
        return new master.flame.danmaku.b.b.a.f();
    }

    @Override
    protected master.flame.danmaku.b.b.k b() {
        return createDrawer();
    }
}
