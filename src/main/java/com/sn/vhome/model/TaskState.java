/*
 * Lifecycle states of a task, from creating through running, stopped and terminate, plus none.
 */
package com.sn.vhome.model;

public enum TaskState {
    /**
     * 正在创建中
     */
    creating,
    /**
     * 正在运行
     */
    running,
    /**
     * 停止状态
     */
    stopped,
    /**
     * 任务结束
     */
    terminate,


    none;

}
