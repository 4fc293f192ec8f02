// Stands in for the DanmakuFlameMaster library (comments scrolling over video, shortened names), drawn plainly.
package master.flame.danmaku.b.c;

import master.flame.danmaku.b.b.c;

/**
 * Stand-in for the DanmakuFlameMaster library's item factory (shortened name b_2): type 1 is a
 * comment scrolling from right to left, the one kind this stand-in draws; other types give null.
 */
public class b_2 {

    public static c a(int type) {
        // Unlike the library's factory, types 4 to 7 give null here.
        return type == 1 ? new c() : null;
    }
}
