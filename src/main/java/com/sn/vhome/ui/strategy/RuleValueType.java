package com.sn.vhome.ui.strategy;

enum RuleValueType {

    /**
     * None is used when there is no item to pick and the value controls should be cleared.
     */
    None,
    //数值: 子设备传感器.
    Range,
    Enum,
    //一键事件
    Trigger,
    //子策略
    Strategy,
    //授时事件
    Time,
    //红外设备
    RC
    ;

}
