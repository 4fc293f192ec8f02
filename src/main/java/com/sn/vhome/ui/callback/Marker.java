package com.sn.vhome.ui.callback;

/**
 * marker接口, 没有方法, 只是占位表示
 */
public interface Marker {

}
