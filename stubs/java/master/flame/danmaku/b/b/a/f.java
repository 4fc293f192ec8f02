// Stands in for the DanmakuFlameMaster library (comments scrolling over video, shortened names), drawn plainly.
package master.flame.danmaku.b.b.a;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.b.b.c;
import master.flame.danmaku.b.b.k;

/**
 * Stand-in for the DanmakuFlameMaster library's list of danmaku items (shortened name f).
 */
public class f implements k {

    /**
     * Items keep the order added here, while DanmakuFlameMaster sorts them by time.
     */
    private final List<c> items = new ArrayList<c>();

    @Override
    public List<c> a() {
        return items;
    }
}
