/*
 * List request: for "list", IpcRequest writes range, rule and, under Location sorting, location; a
 * sort rule must be set.
 */
package com.sn.vhome.protocol.ni;

public class ListRequest extends IpcRequest {

    @Override
    public String getTagName() {
        return "list";
    }
}
