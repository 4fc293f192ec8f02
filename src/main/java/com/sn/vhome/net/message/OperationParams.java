/*
 * Adds one operation string to the inherited value field and returns "ne:m-op" from b(), as
 * ChannelList does.
 */
package com.sn.vhome.net.message;

public class OperationParams extends NetElementBase {
    private String operation;

    @Override
    public String b() {
        return "ne:m-op";
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getOperation() {
        return this.operation;
    }
}
