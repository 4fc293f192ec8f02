/*
 * Server choices, each tagged with an integer code.
 */
package com.sn.vhome.service.codec;

public enum ServerType {
    nexhome(0), nexhome_Mirror(1);
    
    private int code;
    ServerType(int code){
        this.code = code;
    }
    
    /**
     * Returns the first constant whose code is 0, which is nexhome here; the fallback applies only
     * if no constant has code 0.
     */
    public static ServerType getDefault(){
        for( ServerType item : ServerType.values() ){
            if( item.code == 0 ){
                return item;
            }
        }
        return ServerType.nexhome;
    }
}
