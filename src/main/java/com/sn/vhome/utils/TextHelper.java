/*
 * Holds stateless static helpers for chat markup, input checks and small conversions. Mentions
 * travel as "@{json} " and locations as "&{json}". parseMentionText and parseMentions record each
 * match's start in kind and its end in flag. encodeMentions and restoreMentions then rebuild a
 * string from the same source text at those offsets, so they need that list, in ascending order.
 * Other helpers check device settings such as passwords, Wi-Fi keys, SSIDs, MAC and IPv4
 * addresses, and times of day. There are also gzip, SHA-1 and span-styling helpers. The last
 * methods are one-line aliases of earlier ones. Nickname lookups open a new RosterStore on each
 * call.
 */
package com.sn.vhome.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;

import com.sn.vhome.R;
import com.sn.vhome.database.RosterStore;
import com.sn.vhome.model.GeoPoint;
import com.sn.vhome.model.HomeItem;
import com.sn.vhome.model.MentionInfo;
import com.sn.vhome.model.device.StreamState;
import com.sn.vhome.model.message.JidUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import org.jivesoftware.smack.g.t;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文本处理类
 */
public class TextHelper {

    // 判断文本是否只含合法字符且不含引号
    public static boolean isPrintableText(String source) {
        // A null source throws here. Each UTF-16 unit is checked on its own, so a character
        // outside the BMP, stored as two surrogate units in 0xD800–0xDFFF, fails.
        char[] sourceArr = source.toCharArray();
        for (int i = 0; i < sourceArr.length; i++) {
            if (!isValidXmlChar(sourceArr[i])
                    || sourceArr[i] == '\"' || sourceArr[i] == '\'') {
                return false;
            }
        }
        return true;
    }


    /**
     * 去掉字符串首尾的引号
     *
     * @param source
     * @return
     */
    public static String stripQuotes(String source) {
        // Only strips when the whole string is a quote, at least one non-space character, and a
        // quote. "\"ab\"" becomes "ab", while "\"a b\"" and "\"\"" are returned unchanged.
        if (source == null)
            return null;
        else if (source.matches("\"\\S+?\"")) {
            return source.substring(1, source.length() - 1);
        }

        return source;
    }

    /**
     * 解析@
     *
     * @param source
     * @return
     */
    public static List<MentionInfo> parseMentionText(String source) {
        List<MentionInfo> mentions = new ArrayList<MentionInfo>();
        if (source == null)
            return mentions;

        // The mention JSON may contain no whitespace. The single trailing space is part of the
        // match.
        String regex = "@\\{(\\S+?)\\} ";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(source);

        while (matcher.find()) {
            String mention = matcher.group();
            if (mention.length() > 1) {
                // Drops the leading "@" and the trailing space, leaving the braced JSON object
                // "{...}".
                String jsonStr = mention.substring(1, mention.length() - 1);
                MentionInfo mentionInfo = parseMentionJson(jsonStr);
                // A mention is skipped when its JSON fails to parse or has no "jid", because
                // userJid then stays null.
                if (mentionInfo.userJid != null) {
                    mentionInfo.kind = matcher.start();
                    mentionInfo.flag = matcher.end();
                    mentions.add(mentionInfo);
                }
            }
        }

        return mentions;
    }

    private static MentionInfo parseMentionJson(String json) {
        MentionInfo mentionInfo = new MentionInfo();
        try {
            JSONObject jo = new JSONObject(json);
            // If "jid" is read but "nick" is missing, the exception stops here after userJid is
            // set. The mention is then kept with nickName unset.
            mentionInfo.userJid = jo.getString("jid");
            mentionInfo.nickName = jo.getString("nick");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mentionInfo;
    }

    private static boolean isValidXmlChar(char character) {
        //#x0 | #x9 | #xA | #xD | [#x20-#xD7FF] | [#xE000-#xFFFD] | [#x10000-#x10FFFF]
        if (character == 0x0 || character == 0x9 || character == 0xA || character == 0xD
                || (character >= 0x20 && character <= 0xD7FF)
                || (character >= 0xE000 && character <= 0xFFFD)
                || (character >= 0x10000 && character <= 0x10FFFF))
            return true;
        return false;
    }

    /*
     * 将经纬度的字符串解出来。当前格式为： &{"latitude":12,"longitude":40,"text":"..."}
     * @param source
     * @return
     * @throws JSONException
     */
    public static List<GeoPoint> parseLocations(String source) throws JSONException {
        // Each match "&{...}" becomes a GeoPoint. A match without a numeric "latitude" or
        // "longitude" throws JSONException to the caller, and already-parsed points are lost.
        List<GeoPoint> locations = new ArrayList<GeoPoint>();
        // Matches '&' and a braced run of word characters, listed punctuation, quotes and CJK
        // ideographs, plus spaces, slashes and backslashes; any other character inside the braces
        // stops the match.
        String regex = "&\\{[\\w*|\\;|\\.|\\,|\\:|\\-|\"| |/|\\\\|[\u4e00-\u9fa5]*]*\\}";

        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(source);
        while (matcher.find()) {
            String location = matcher.group();
            if (location.length() > 1) {
                // Drops only the leading "&"; the braces stay, so the slice parses as a JSON
                // object.
                String jsonStr = location.substring(1, location.length());
                JSONObject jo = new JSONObject(jsonStr);
                double lat = jo.getDouble("latitude");
                double lon = jo.getDouble("longitude");
                String address = null;
                if (jo.has("text"))
                    address = jo.getString("text");
                GeoPoint geoPoint = new GeoPoint(lon, lat, address);
                locations.add(geoPoint);
            }
        }

        return locations;
    }

    // 将解析的@正文转换成UI展示的正文,例如将 @{{jid:xxxx nick: zhangsan}} 转换成 @zhangsan
    public static String encodeMentions(Context context, String source, List<MentionInfo> mentions) {
        // For each mention, the text before it is copied, then "@" plus a name and a space
        // replaces the markup; the roster remark is used if it is not blank. For example, "hi
        // @{...} ok" becomes "hi @Nick ok". Offsets that are out of order or come from another
        // source make substring throw.
        String destStr = "";
        int head = 0;
        RosterStore rosterStore = new RosterStore(context);
        for (int i = 0; i < mentions.size(); i++) {
            destStr += source.substring(head, mentions.get(i).kind);
            String nickName = rosterStore.getNickByUid(mentions.get(i).userJid);// UI要以备注优先
            if (nickName != null && !nickName.trim().equals("")) {
                destStr += "@" + nickName + " ";
            } else {
                destStr += "@" + mentions.get(i).nickName + " ";
            }
            head = mentions.get(i).flag;
        }
        destStr += source.substring(head, source.length());

        return destStr;
    }

    /**
     * 添加位置信息
     * 格式为： &{"latitude":12,"longitude":40,"text":"..."};
     */
    public static String encodeLocations(String source, List<GeoPoint> geoPoints) throws JSONException {
        // Every point is prepended as "&" + JSON + ";" ahead of the original text, in list order.
        // An empty list returns the source unchanged.
        String destStr = "";
        for (int i = 0; i < geoPoints.size(); i++) {
            GeoPoint geoPoint = geoPoints.get(i);
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("latitude", geoPoint.getLongitude());
            jsonObj.put("longitude", geoPoint.getLatitude());
            jsonObj.put("text", geoPoint.getAddress());
            destStr += "&" + jsonObj.toString() + ";";
        }
        destStr += source;

        return destStr;
    }


    // 将解析的@正文转换成发给Server的正文,例如将 @{{jid:xxxx nick: zhangsan}} 保持不变
    public static String restoreMentions(String source, List<MentionInfo> mentions) {
        // Rebuilds the server form by copying the text between mentions and putting each mention's
        // toMentionString() where its markup was. It uses the same offset rules as encodeMentions.
        String destStr = "";
        int head = 0;
        for (int i = 0; i < mentions.size(); i++) {
            destStr += source.substring(head, mentions.get(i).kind);
            destStr += mentions.get(i).toMentionString();
            head = mentions.get(i).flag;
        }
        destStr += source.substring(head, source.length());
        return destStr;
    }


    /**
     * 根据字符串的正则表达式截出字符串
     *
     * @param source
     * @param regular
     * @return
     */
    public static String findFirstMatch(String source, String regular) {
        // Returns null for a null source or when nothing matches. The pattern is compiled on every
        // call.
        String result = null;
        if (source != null) {
            Pattern p = Pattern.compile(regular);
            Matcher m = p.matcher(source);
            if (m.find()) {
                result = m.group();
            }
        }
        return result;
    }

    // 判断是否数字
    public static boolean isDigitsOnly(String str) {
        // "[0-9]*" also matches "", so an empty string returns true. A null string throws.
        String reg = "[0-9]*";
        Pattern p = Pattern.compile(reg);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    // 判断是否ip
    public static boolean isIpv4Address(String str) {

        String reg = "(2[5][0-5]|2[0-4]\\d|1\\d{2}|\\d{1,2})\\." +
                "(25[0-5]|2[0-4]\\d|1\\d{2}|\\d{1,2})\\." +
                "(25[0-5]|2[0-4]\\d|1\\d{2}|\\d{1,2})\\." +
                "(25[0-5]|2[0-4]\\d|1\\d{2}|\\d{1,2})";
        Pattern p = Pattern.compile(reg);
        Matcher m = p.matcher(str);
        return m.matches();
    }


    /**
     * 字符串截取
     *
     * @param longText
     * @return
     */
    public static String truncate(String longText, int maxLen) {
        // A null input is returned as null. For example, "abcdef" with maxLen 4 gives "abcd", and
        // strings no longer than maxLen are returned as they are.
        String outText = null;
        if (longText != null) {
            // 截取字符串
            if (longText.length() > maxLen) {
                outText = longText.substring(0, maxLen);
                return outText;
            }
        }
        return longText;
    }


    public static boolean isVersionString(String str) {
        String reg = "[0-9]{1,}.[0-9]{1,}.[0-9]{1,}.\\S+?";
        Pattern p = Pattern.compile(reg);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    public static boolean isMacAddress(String mac) {
        boolean macMatch = false;
        // MAC地址
        String iptoRegex = "^[a-fA-F0-9]{12}+$";

        if (mac != null) {
            macMatch = mac.matches(iptoRegex);
        }
        return macMatch;
    }

    // 去掉冒号后的mac与devMac从第3个字符开始的同长度部分比较（忽略大小写）
    public static boolean isMacMatch(String mac, String devMac) {
        try {
            if (mac != null && devMac != null) {
                // For example, "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF" and is compared with
                // devMac characters 2 to 13. If devMac is too short, substring throws, the
                // exception is caught, and the result is false.
                mac = mac.replaceAll(":", "").trim();
                devMac = devMac.substring(2, (2 + mac.length()));
                return mac.equalsIgnoreCase(devMac);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 判断是否符合正确的time of day格式
     *
     * @param timeOfDay
     * @return
     */
    public static boolean isValidTimeOfDay(String timeOfDay) {
        try {

            if (timeOfDay != null) {
                timeOfDay = timeOfDay.trim();
                // Hours 0–23 and minutes 0–59, where single digits are allowed on either side.
                // "9:5" and "23:59" pass, and "24:00" fails.
                String pattern = "^([0-9]|[0-1][0-9]|[2][0-3]):([0-9]|[0-5][0-9])";
                Pattern p = Pattern.compile(pattern);
                Matcher m = p.matcher(timeOfDay);
                return m.matches();
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 取出最后一个"/"后面的字符串，不含"/"时返回原字符串
     *
     * @param url
     * @return
     */
    public static String getLastPathSegment(String url) {
        String result = url;
        if (url == null)
            return result;
        // 此处的分隔符请根据实际情况修改
        String base = "/";
        // For example, "a/b/c.png" gives "c.png", and a trailing slash as in "a/b/" gives "".
        int startIndex = url.lastIndexOf(base);
        if (startIndex >= 0) {
            result = url.substring(startIndex + 1, url.length());
        }
        return result;
    }

    // 检查密码是否满足校验规则
    public static boolean isValidPassword(Context context, String key, String version, String password) {
        boolean isMatch = false;
        // When the firmware check passes, the rule is 1 to 32 characters of any kind. Otherwise
        // the stricter 1 to 30 character set of isValidShortText applies.
        isMatch = DeviceCapabilityUtils.isFirmwareUpToDate(context, key, version) ? isValidLength32(password) : isValidShortText(password);
        return isMatch;
    }

    public static boolean isValidShortText(String str) {
        boolean isMatch = false;
        // 1-30个合法字符
        String regex = "^[[\\x21-\\x7A]&&[^\\x22-\\x2A]&&[^\\x2C]&&[^\\x3B-\\x3F]&&[^\\x5C]&&[^\\x5E]&&[^\\x60]]{1,30}$";

        if (str != null) {
            isMatch = str.matches(regex);
        }
        return isMatch;
    }

    public static boolean isValidLength32(String str) {
        boolean isMatch = false;
        // [\s\S] accepts any character, including newlines. The length counts UTF-16 units.
        String regex = "[\\s\\S]{1,32}";

        if (str != null) {
            isMatch = str.matches(regex);
        }
        return isMatch;
    }

    public static boolean isValidUsername(String username) {
        boolean usernameMatch = false;
        // 输入长度6-20的字母、数字、下划线或短横线
        String usernameRegex = "^[a-zA-Z0-9_-]{6,20}+$";

        if (username != null) {
            usernameMatch = username.matches(usernameRegex);
        }
        return usernameMatch;
    }

    /**
     * 判断无线密码字符合法性，依据无线密码的约束。参考码表，0x21-0x7A，例外：含有≤0x2A、0x2C、0x3B-0x3F、
     * 0x5C、0x5E、0x60
     *
     * @param wpaKey
     * @return
     */
    public static boolean isValidWpaKey(String wpaKey) {
        boolean wpaMatch = false;
        // 8-63合法字符
        String wpaRegex = "^[[\\x21-\\x7A]&&[^\\x22-\\x2A]&&[^\\x2C]&&[^\\x3B-\\x3F]&&[^\\x5C]&&[^\\x5E]&&[^\\x60]]{8,63}$";
        // 64位16进制key
        String hex64Regex = "^[a-fA-F0-9]{64}+$";

        if (wpaKey != null) {
            // Accepts either 8 to 63 characters of the same restricted set as isValidShortText, or
            // exactly 64 hex digits.
            wpaMatch = wpaKey.matches(wpaRegex) || wpaKey.matches(hex64Regex);
        }
        return wpaMatch;
    }

    /**
     * 判断字符合法性。参考码表，0x21-0x7A，例外：含有≤0x2A、0x2C、0x3B-0x3F、
     * 0x5C、0x5E、0x60，类似中文等都不支持
     *
     * @param wpawepKey
     * @return
     */
    public static boolean isPrintableAscii(String wpawepKey) {
        boolean wpaMatch = false;
        // 至少1个合法字符
        String regex = "^[[\\x21-\\x7A]&&[^\\x22-\\x2A]&&[^\\x2C]&&[^\\x3B-\\x3F]&&[^\\x5C]&&[^\\x5E]&&[^\\x60]]{1,}$";

        if (wpawepKey != null) {
            wpaMatch = wpawepKey.matches(regex);
        }
        return wpaMatch;
    }

    public static boolean isWithinByteLimit(String wpawepKey) {
        boolean wpaMatch = true;

        if (wpawepKey != null) {
            // Bytes come from the platform default charset, which is UTF-8 on Android. Ten CJK
            // characters take 30 bytes and pass, while eleven take 33 and fail. A null input
            // counts as within the limit.
            wpaMatch = wpawepKey.getBytes().length <= 32;
        }
        return wpaMatch;
    }

    // 将HHmmss格式的时间转换为秒数
    public static long parseTimeToSeconds(String time) {
        // The first six characters are read as HH, mm and ss, so "013005" gives 3600 + 1800 + 5 =
        // 5405. Bad or null input is caught and returns 0.
        long seconds = 0;
        try {
            int hour = Integer.valueOf(time.trim().substring(0, 2));
            int minute = Integer.valueOf(time.trim().substring(2, 4));
            int second = Integer.valueOf(time.trim().substring(4, 6));
            seconds = hour * 60 * 60 + minute * 60 + second;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return seconds;
    }

    /**
     * 去掉did前4位
     *
     * @param did
     * @return
     */
    public static String stripFourCharPrefix(String did) {
        String result = null;
        // The input must be longer than 4 characters. "abcd" gives null, and "abcde" gives "e".
        if (did != null && did.length() > 4) {
            int prefixLen = 4;
            result = did.substring(prefixLen, did.length());
        }
        return result;
    }

    /**
     * 格式agp=xxx格式化
     * @param agp
     * @return
     */
    public static String buildInviteUrl(String agp){
        String url = "http://invite.example:8080/share/invite.html?agp=";
        // A null agp still returns the base URL, ending in an empty "agp=".
        if (agp==null){
            return url;
        }else {
            return url+agp;
        }
    }

    public static String joinKeyParts(String first,String second,String third){
        // Joins the parts with "_", so "a", "b", "c" give "a_b_c". A null part is appended as the
        // text "null".
        StringBuffer sb = new StringBuffer();
        sb.append(first);
        sb.append("_");
        sb.append(second);
        sb.append("_");
        sb.append(third);
        return sb.toString();
    }

    public static String joinKeyPair(String first,String second){
        StringBuffer sb = new StringBuffer();
        sb.append(first);
        sb.append("_");
        sb.append(second);
        return sb.toString();
    }


    /**
     * 加上did path
     * @param did
     * @return
     */

    public static String toDevicePath(String did){
        String result=null;
        if (did!=null){
            result="dev/"+did;
        }
        return result;
    }


    public static int getLiveStateResId(StreamState state) {
        // A null state, or one not listed below, keeps the unknown-state string.
        int resId = R.string.live_state_unknown;
        if (state != null) {
            switch (state) {
                case creating:
                    resId = R.string.live_state_create;
                    break;
                case running:
                    resId = R.string.live_state_running;
                    break;
                case stopped:
                    resId = R.string.live_state_stopped;
                    break;
                case terminate:
                    resId = R.string.live_state_terminate;
                    break;
                case none:
                    resId = R.string.live_state_none;
                    break;
            }
        }
        return resId;
    }

    public static SpannableStringBuilder styleCode(Context context,String code) {
        SpannableStringBuilder style=null;
        if(code==null){
            return style;
        }

        // Outside a Chinese locale, and for lengths other than 6, the whole code is bold. For a
        // 6-character code in a Chinese locale, characters 0–1 and 3–4 are bold at 20dp, and
        // characters 2 and 5 are plain at 15dp.
        style=new SpannableStringBuilder(code);
        if(!DeviceCapabilityUtils.isChineseLocale(context)) {
            style.setSpan(new StyleSpan(Typeface.BOLD), 0, code.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else if(code!=null && code.length()<6){
            style.setSpan(new StyleSpan(Typeface.BOLD), 0, code.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else if(code!=null && code.length()==6){
            style.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new StyleSpan(Typeface.BOLD), 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            style.setSpan(new AbsoluteSizeSpan(20,true), 0, 2,	Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new AbsoluteSizeSpan(20,true), 3, 5,	Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            style.setSpan(new AbsoluteSizeSpan(15,true), 2, 3,	Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new AbsoluteSizeSpan(15,true), 5, 6,	Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else{
            style.setSpan(new StyleSpan(Typeface.BOLD), 0, code.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return style;
    }

    /**
     * 将@前面部分中间的maskLen个字符替换为*
     * @param text
     * @param maskLen
     * @return
     */
    public static String maskText(String text, int maskLen) {
        if (text == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        int atIndex = text.lastIndexOf('@');
        String name = text.substring(0, atIndex < 0 ? text.length() : atIndex);
        int middle = name.length() / 2;
        int maskStart = middle - maskLen / 2;
        int maskEnd = middle + maskLen / 2;
        if (maskStart >= 0) {
            if (maskStart > name.length()) {
                maskStart = name.length();
            }
            if (maskEnd > name.length()) {
                maskEnd = name.length();
            }
            for (int i = 0; i < maskStart; i++) {
                sb.append(text.charAt(i));
            }
            for (int i = maskStart; i < maskEnd; i++) {
                sb.append('*');
            }
            for (int i = maskEnd; i < text.length(); i++) {
                sb.append(text.charAt(i));
            }
            text = sb.toString();
        }
        return text;
    }

    /**
     * 取出json字符串中key对应的值，解析失败返回null
     * @param json
     * @param key
     * @return
     */
    public static String getJsonString(String json, String key) {
        String result;
        try {
            // A JSON parse error or a missing key is caught and returns null.
            result = new JSONObject(json).getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * 解压gzip数据为字符串，数据为空时返回null
     * @param data
     * @return
     * @throws IOException
     */
    public static String unzipToString(byte[] data) throws IOException {
        if (data == null || data.length == 0) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads until the stream reports -1 and decodes the bytes with the platform default
        // charset.
        GZIPInputStream gzipIn = new GZIPInputStream(new ByteArrayInputStream(data));
        byte[] buffer = new byte[256];
        int read;
        while ((read = gzipIn.read(buffer)) >= 0) {
            out.write(buffer, 0, read);
        }
        return out.toString();
    }

    /**
     * 根据类名和参数生成SHA-1字符串
     * @param args
     * @return
     */
    public static String sha1Key(Class<?> c,String... args){
        // The class name and the args are joined with no separators, so ("ab", "c") and ("a",
        // "bc") hash the same input. Bytes come from the default charset.
        StringBuffer sb=new StringBuffer();
        sb.append(c.getName());
        for(String arg:args){
            sb.append(arg);
        }
        String sourceStr=sb.toString();
        return toSha1Hex(sourceStr.getBytes());
    }

    public static String toSha1Hex(byte[] digest_)
    {
        byte[] digest=null;
        if(digest_!=null){
            try
            {
                // Hashes the input to a 20-byte SHA-1 digest and returns t.a's result for it. A
                // null input, or a missing SHA-1 provider, gives null.
                MessageDigest md = MessageDigest.getInstance("SHA-1");
                md.update(digest_);
                digest = md.digest();
            }
            catch (NoSuchAlgorithmException e)
            {
                e.printStackTrace();
                return null;
            }
            return t.a(digest);
        }else{
            return null;
        }
    }

    /**
     * 将text文本解析成MentionInfo结构
     * @param text
     * @param mems 成员列表，匹配到的成员会从中移除
     * @return
     */
    public static List<MentionInfo> parseMentions(Context context, String text, List<HomeItem> mems) {
        List<MentionInfo> mentions = new ArrayList<MentionInfo>();
        // A mention here is "@", a run of non-space characters and a space. In "hi @bob x", for
        // example, the name is "bob", kind is 3 and flag is 8.
        String regex = "@(\\S+?) ";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(text);

        while (matcher.find()) {
            MentionInfo mention = new MentionInfo();
            String data = matcher.group();
            if (data.length() > 1) {
                mention.kind = matcher.start();
                mention.flag = matcher.end();
                mention.nickName = data.substring(1, data.length() - 1);
                String userName = resolveMention(context, mention.nickName, mems);
                // Names that no member or roster entry resolves are dropped, so the result lists
                // only resolved mentions.
                if (userName != null) {
                    mention.userJid = userName;
                    mentions.add(mention);
                }
            }
        }

        return mentions;
    }

    /**
     * Checks members in order, matching either summary or the local part of title, and returns the
     * title of the first match.
     */
    private static String resolveMention(Context context,String nickName,
                                         List<HomeItem> mems) {
        String result=null;
        for (int i = 0; i < mems.size(); i++) {
            HomeItem mem=mems.get(i);
            if (mem.summary != null && mem.title != null) {
                if (mem.summary.equals(nickName) || JidUtils.getLocalPart(mem.title).equals(nickName)) {
                    result=mem.title;
                    // Removes the matched member from the caller's list, so a later mention of the
                    // same name falls through to the roster lookup instead.
                    mems.remove(i);
                    return result;
                }
            }
        }
        // Used only when no member matched. It may return null.
        RosterStore rosterStore = new RosterStore(context);
        result = rosterStore.getUidByNick(nickName);
        return result;
    }

    /**
     * 使文本加粗显示
     * @param text
     * @return
     */
    public static SpannableStringBuilder makeBoldText(String text){
        SpannableStringBuilder style = null;
        if(text==null){
            return style;
        }
        style=new SpannableStringBuilder(text);
        style.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

    public static boolean isLegalText(String source) {
        return isPrintableText(source);
    }

    public static boolean isValidIp(String str) {
        return isIpv4Address(str);
    }

    /**
     * SSID 不超过 32 字节
     */
    public static boolean isValidSsidLength(String ssid) {
        return isWithinByteLimit(ssid);
    }

    public static boolean isValidWifiPassword(String wpaKey) {
        return isValidWpaKey(wpaKey);
    }

    public static boolean isValidWebPassword(String password) {
        return isValidShortText(password);
    }

    /**
     * 规则同 isValidPassword：固件新时 1-32 个任意字符，否则 1-30 个合法字符
     */
    public static boolean isSsidAllowed(Context context, String devName, String deviceId, String ssid) {
        // devName is passed as the firmware check's key and deviceId as its version.
        return isValidPassword(context, devName, deviceId, ssid);
    }

    public static String decompressGzip(byte[] data) throws IOException {
        return unzipToString(data);
    }

    public static String formatMentions(Context context, String source, List<MentionInfo> mentions) {
        return encodeMentions(context, source, mentions);
    }
}
