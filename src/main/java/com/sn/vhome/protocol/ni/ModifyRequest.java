/*
 * Modify request: IpcRequest writes no tag-specific attributes for "modify", only item children.
 */
package com.sn.vhome.protocol.ni;

public class ModifyRequest extends IpcRequest {

    @Override
    public String getTagName() {
        return "modify";
    }

}
