/*
 * Turns scanned QR text into a QrCodeResult. The text is a two-digit hex key followed by
 * hex-encoded bytes; each byte is XORed with the key. The decoded text is split on "|" into
 * key=value fields. The result requires "did" and "name", takes "cookie" or else "gcookie", and
 * may take "type". Any rejected or malformed input yields null.
 */
package com.sn.vhome.utils;

import java.util.HashMap;
import java.util.Map;

public class QrCodeParser {

    private static final String TAG = QrCodeParser.class.getCanonicalName();

    private static byte hexValue(char c) {
        // Returns the digit value 0 to 15 for an uppercase hex character.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    public static QrCodeResult parse(String content) {
        QrCodeResult result = null;
        try {
            Logger.debug(TAG, "QR code String: " + content);
            // The first two characters are read as a hex number and become the XOR key, 0 to 255.
            int mode = Integer.parseInt(content.substring(0, 2), 16);
            String str = content.substring(2);
            byte[] b = decodeHex(str, mode);
            String code = new String(b);
            Logger.info(TAG, "QR code: " + code);

            // Checked before splitting because split drops trailing empty fields, so a trailing
            // "|" would otherwise go unnoticed.
            if (code.endsWith("|")) {
                return null;
            } else {
                result = new QrCodeResult();
                // At least three fields are required, for example did, name and cookie.
                String substr[] = code.split("\\|");
                if (substr.length < 3) {
                    return null;
                }
                Map<String, String> map = new HashMap<String, String>();
                for (String field : substr) {
                    // A field without "=", or with more than one "=" (such as "a=b=c"), is
                    // skipped. A repeated key keeps its last value.
                    String sub[] = field.split("=");
                    if (sub.length == 2)
                        map.put(sub[0], sub[1]);
                }
                if (map.containsKey("did")) {
                    result.did = map.get("did");
                } else {
                    return null;
                }
                // "cookie" wins over "gcookie"; if neither is present, cookie stays null.
                if (map.containsKey("cookie")) {
                    result.cookie = map.get("cookie");
                } else if (map.containsKey("gcookie")) {
                    result.cookie = map.get("gcookie");
                }
                if (map.containsKey("name")) {
                    result.name = map.get("name");
                } else {
                    return null;
                }
                Logger.debug(TAG, "map.size() = " + map.size());
                // With four or more fields, a non-numeric type falls back to 1, and a missing type
                // key leaves type at 0. With exactly three fields, type is 1.
                if (substr.length >= 4) {
                    if (map.containsKey("type")) {
                        String index = map.get("type");
                        try {
                            result.type = Integer.valueOf(index);
                        } catch (Exception e) {
                            result.type = 1;
                        }
                    }
                } else {
                    result.type = 1;
                }
            }
        } catch (Exception e) {
            Logger.warn(TAG, "QR code parsing wrong!");
            result = null;
        }
        return result;
    }

    private static byte[] decodeHex(String hexString, int mode) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        hexString = hexString.toUpperCase();
        // For odd-length input, the last character is ignored.
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            byte b1 = (byte) (hexValue(hexChars[pos]) << 4 | hexValue(hexChars[pos + 1]));
            // Example: key 0x0A and pair "41" give 0x41 ^ 0x0A = 0x4B.
            d[i] = (byte) (b1 ^ mode);
        }
        return d;
    }
}
