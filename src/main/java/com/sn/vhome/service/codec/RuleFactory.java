/*
 * Lazily created shared factory that builds Rule objects by numeric id.
 */
package com.sn.vhome.service.codec;

public class RuleFactory {

    private static RuleFactory instance = null;

    public static RuleFactory getInstance() {
        if (instance == null) {
            instance = new RuleFactory();
        }
        return instance;
    }

    /**
     * Id 0 builds a RegexRule over params[0], so at least one param must be passed; any other id
     * returns null.
     */
    public Rule createRule(int ruleId, String... params) {
        Rule rule = null;
        switch (ruleId) {
            // regular expression rule
            case 0:
                rule = new RegexRule(params[0]);
                break;
        }
        return rule;
    }
}
