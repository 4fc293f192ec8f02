/*
 * Returns the fixed strings "e" from a(), "ne:m-rs" from b() and null from c(). The two string
 * values it holds can be set but have no getters here.
 */
package com.sn.vhome.xmpp.ext.status;

import org.jivesoftware.smack.c.n;

public class StatusExtension implements n {
    
	private String firstValue = null;
	private String secondValue = null;
    
    public String a() {
        return "e";
    }

    /**
     * @param firstValue
     * the firstValue to set
     */
    public void setFirstValue(String firstValue) {
        this.firstValue = firstValue;
    }

    public String b() {
        return "ne:m-rs";
    }

    /**
     * The result does not depend on the two stored values; it is null for every instance.
     */
    public String c() {
        return null;
    }

    /**
     * @param secondValue
     * the secondValue to set
     */
    public void setSecondValue(String secondValue) {
        this.secondValue = secondValue;
    }

}
