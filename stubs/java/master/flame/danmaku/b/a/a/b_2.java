// Stands in for the DanmakuFlameMaster library (comments scrolling over video, shortened names), drawn plainly.
package master.flame.danmaku.b.a.a;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import master.flame.danmaku.b.a.a_2;

/**
 * Stand-in for the DanmakuFlameMaster library's loader factory (shortened name b_2): a(tag) gives
 * the loader for the "bili" format named by a (it reads the whole stream as UTF-8 text), or null.
 */
public class b_2 {

    public static final String a = "bili";

    public static a_2 a(String tag) {
        // Only "bili" gives a loader here, while DanmakuFlameMaster also gives one for "acfun".
        if (!a.equalsIgnoreCase(tag)) {
            return null;
        }
        return new a_2() {
            private String data;

            @Override
            public void a(InputStream stream) throws master.flame.danmaku.b.a.b_2 {
                try {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = stream.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                    data = out.toString("UTF-8");
                } catch (IOException e) {
                    throw new master.flame.danmaku.b.a.b_2("Cannot read danmaku data", e);
                }
            }

            @Override
            public String a() {
                return data;
            }
        };
    }
}
