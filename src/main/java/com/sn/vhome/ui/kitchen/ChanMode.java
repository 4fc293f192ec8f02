package com.sn.vhome.ui.kitchen;

/**
 * 模式
 */
/* package */ enum ChanMode {
    edit,//编辑
    view,//查看
    add,//添加
}
