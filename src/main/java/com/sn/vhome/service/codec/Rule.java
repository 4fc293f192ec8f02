/*
 * Contract for a self-contained check: matches reports whether it passes and getDescription
 * returns its text.
 */
package com.sn.vhome.service.codec;

public interface Rule {
    
    boolean matches();
    
    String getDescription();
    
}
