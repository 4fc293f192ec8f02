package com.sn.vhome.ui.callback;

import android.content.Intent;

/**
 * Page lifecycle driven by BaseActivity.onCreate: handleIntent, layout, initView, loadData, then
 * initListeners.
 */
public interface ActivityPage {

    //  处理Intent传递过来的参数
    void handleIntent(Intent in);

    /** 要展示给用户的layout id, 如果为0, 则表示子类自 已处理contentView, 请在initView里写setContentView. */
    int getContentLayoutId();

    /** 初始化视图 */
    void initView();

    /** 设置监听器 */
    void initListeners();

    /** 数据释放 */
    void release();

    /** 数据加载 */
    void loadData();

}
