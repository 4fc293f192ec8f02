/*
 * Dotted numeric version that is extracted from free text, stored as int parts and compared part
 * by part. Comparisons go through isNewerThan. isOlderThan and equals build on it and on the
 * normalized toString form.
 */
package com.sn.vhome.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 版本类
 */
public class Version {

    private int parts[];

    /**
     * 从字符串中提取版本号，未找到时为0
     */
    public Version(String data) {
        // Finds the first run of 1 to 9 digits followed by up to 10 ".digits" groups. Example:
        // "v1.2.3-beta" gives "1.2.3"; no digits give "0".
        String pattern = "([0-9]{1,9})(\\.[0-9]{1,9}){0,10}";
        Pattern pt = Pattern.compile(pattern);
        Matcher m = pt.matcher(data);
        String v = "0";
        if (m.find())
            v = m.group();
        parse(v);
    }

    /**
     * 提取字符串中的版本号；字符串为空时原样返回，未找到时返回"0"
     */
    public static String extractVersion(String version) {
        String pattern = "([0-9]{1,9})(\\.[0-9]{1,9}){0,10}";

        String v = version;
        // Null or blank input is returned unchanged rather than "0".
        if ((version != null) && (version.trim().length() > 0)) {
            Pattern pt = Pattern.compile(pattern);
            Matcher m = pt.matcher(version);
            v = "0";
            if (m.find())
                v = m.group();
        }

        return v;
    }

    void parse(String data) {
        if ((data == null) || (data.trim().equals(""))) {
            parts = new int[1];
            parts[0] = 0;
            return;
        }

        // Each part has at most 9 digits, so parseInt cannot overflow. Leading zeros vanish, so
        // "1.02" and "1.2" compare equal.
        String tokens[] = data.split("\\.");
        parts = new int[tokens.length];
        for (int l = 0; l < tokens.length; l++)
            parts[l] = Integer.parseInt(tokens[l]);
    }

    /**
     * 比较两个版本大小
     */
    public boolean isOlderThan(Version other) {
        // Example: "1.2" is older than "1.3", and neither equal versions nor newer ones count as
        // older.
        if ((this.equals(other)) || (this.isNewerThan(other))) {
            return false;
        }
        return true;
    }

    /**
     * 比较两个版本大小
     */
    public boolean isNewerThan(Version other) {
        if (other == null) {
            return true;
        }
        final int otherParts[] = other.parts;
        // Parts are compared up to the shorter length. Example: "1.10" beats "1.9" because 10 > 9.
        final int length = (otherParts.length < parts.length) ? otherParts.length : parts.length;
        int x;
        for (x = 0; x < length; x++) {
            if (otherParts[x] < parts[x]) {
                return true;
            } else if (otherParts[x] > parts[x]) {
                return false;
            }
        }
        // On a shared prefix, the longer version is newer, so "1.2.0" is newer than "1.2".
        return otherParts.length < parts.length;
    }

    /**
     * 比较两个版本大小
     */
    public boolean isNewerThanString(String otherStr) {
        if (otherStr == null) {
            return true;
        }
        return isNewerThan(new Version(otherStr));
    }

    /**
     * 判断是否相等
     */
    @Override
    public boolean equals(Object other) {
        // Equality compares normalized toString forms, so "1.02" equals "1.2".
        return (this.toString().equals(other.toString()));
    }

    @Override
    public String toString() {
        // Joins the parts with dots, so a version with the single part 0 prints "0".
        String ret = "";
        for (int l = 0; l < parts.length; l++) {
            if (!ret.equals("")) {
                ret += ".";
            }
            ret += parts[l];
        }
        return ret;
    }
}
