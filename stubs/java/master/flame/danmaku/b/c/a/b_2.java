// Stands in for the DanmakuFlameMaster library (comments scrolling over video, shortened names), drawn plainly.
package master.flame.danmaku.b.c.a;

import android.graphics.Color;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

import master.flame.danmaku.b.b.c;
import master.flame.danmaku.b.b.a.f;
import master.flame.danmaku.b.b.k;
import master.flame.danmaku.b.c.a_2;

/**
 * Stand-in for the DanmakuFlameMaster library's parser of Bilibili comment files (shortened name
 * b_2): each &lt;d p="seconds,type,size,colour,..."&gt;text&lt;/d&gt; becomes an item; items of
 * types this stand-in does not draw are left out.
 */
public class b_2 extends a_2 {

    @Override
    protected k b() {
        f result = new f();
        if (data == null) {
            return result;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(data));
            float density = d().e();
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG || !"d".equals(parser.getName())) {
                    continue;
                }
                String[] p = String.valueOf(parser.getAttributeValue(null, "p")).split(",");
                String text = parser.nextText();
                if (p.length < 4) {
                    continue;
                }
                c item = master.flame.danmaku.b.c.b_2.a(Integer.parseInt(p[1].trim()));
                if (item == null) {
                    continue;
                }
                item.a = (long) (Float.parseFloat(p[0]) * 1000);
                item.i_3 = Float.parseFloat(p[2]) * (density - 0.6f);
                item.d = (int) (0xFF000000L | Long.parseLong(p[3].trim()));
                item.g = item.d <= Color.BLACK ? Color.WHITE : Color.BLACK;
                item.b = text;
                result.a().add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
