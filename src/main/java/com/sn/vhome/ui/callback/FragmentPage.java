package com.sn.vhome.ui.callback;

import android.os.Bundle;
import android.view.View;

/** 请查看fragment的默认实现 -- BaseFragment */
public interface FragmentPage {

    //  处理fragment arguments
    void handleArguments(Bundle arg);

    //  绑定view
    void bindViews(View view);

    //  获取fragment的布局id
    int getLayoutId();

    //  加载数据
    void loadData();

    /** 设置监听器 */
    void initListeners();

    /** 数据释放 */
    void release();

}
