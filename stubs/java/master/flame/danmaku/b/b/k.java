// Stands in for the DanmakuFlameMaster library (comments scrolling over video, shortened names), drawn plainly.
package master.flame.danmaku.b.b;

import java.util.List;

/**
 * Stand-in for the DanmakuFlameMaster library's collection of danmaku items (shortened name k), as
 * a parser gives it.
 */
public interface k {

    /** The items, in the order added. */
    List<c> a();
}
