/*
 * Rule that tests its input against the pattern field with Matcher.find, so a match anywhere in
 * the input counts.
 */
package com.sn.vhome.service.codec;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexRule implements Rule {

    private String pattern = "";
    private String input;

    public RegexRule(String input) {
        this.input = input;
    }

    /**
     * Null or whitespace-only input gives false; the pattern is compiled on every call.
     */
    public boolean matches() {
        Pattern p = Pattern.compile(pattern);
        if (input == null) {
            return false;
        }
        Matcher m = p.matcher(input);
        return input.trim().length() > 0 && m.find();
    }

    public String getDescription() {
        return null;
    }

}
