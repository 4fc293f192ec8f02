/*
 * Pairs a StrategyType with a value; whether that value is an EventSource or a StrategyNum decides
 * how the add list labels and keys it.
 */
package com.sn.vhome.ui.strategy;

import com.sn.vhome.model.ne500.Ne500Defines;

public class StrategyItem {
    private Ne500Defines.StrategyType type;
    private Object value;

    public StrategyItem(Ne500Defines.StrategyType type, Object value) {
        this.type = type;
        this.value = value;
    }

    public Ne500Defines.StrategyType getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }
}
