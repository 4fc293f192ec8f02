// Stands in for the DanmakuFlameMaster library (comments scrolling over video, shortened names), drawn plainly.
package master.flame.danmaku.b.a;

import java.io.InputStream;

/**
 * Stand-in for the DanmakuFlameMaster library's loader (shortened name a_2): a(stream) reads the
 * data, a() gives it to a parser.
 */
public interface a_2 {

    void a(InputStream stream) throws b_2;

    String a();
}
