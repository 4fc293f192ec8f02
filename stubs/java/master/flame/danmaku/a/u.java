// Stands in for the DanmakuFlameMaster library (comments scrolling over video, shortened names), drawn plainly.
package master.flame.danmaku.a;

import master.flame.danmaku.b.b.e;

/**
 * Stand-in for the DanmakuFlameMaster library's draw callback (shortened name u), as
 * com.sn.vhome.ui.discover.ShareIpcDanmakuCallback implements it: a() once the view is prepared,
 * a(timer) on each drawn frame.
 */
public interface u {

    void a();

    void a(e timer);
}
