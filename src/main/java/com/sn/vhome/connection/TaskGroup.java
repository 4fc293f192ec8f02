package com.sn.vhome.connection;

/**
 * task 分组，由前往后优先级逐步递减
 */
public enum TaskGroup {
    //不超时的任务
    vip,
    //互斥类任务
    mutual,
    //一般任务
    common,
    //会超时过期的任务
    intelligent
}
