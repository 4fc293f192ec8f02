/*
 * Base for fragments. onCreate keeps the host activity as the context, stores the application and
 * handles the arguments. onCreateView inflates getLayoutId once and keeps that view; it then loads
 * the service, binds views, applies the theme, registers listeners and loads data, in that order.
 * Because the view is kept, later onCreateView calls return the same view, and onDestroyView
 * detaches it so it can be attached again. Toast helpers pass whether the fragment is visible, and
 * onDestroy drops the loading dialog and runs release.
 */
package com.sn.vhome.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.sn.vhome.R;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.ui.VhomeApplication;
import com.sn.vhome.ui.callback.FragmentPage;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.LogUtils;
import com.sn.vhome.utils.ThemeUtils;
import com.sn.vhome.utils.ToastUtil;
import com.sn.vhome.widgets.LoadingDialog;

public abstract class BaseFragment extends Fragment implements FragmentPage {

    public Context context;

    public NexucService nexusService;

    /** The same service as nexusService, under the name some pages read. */
    public NexucService service;

    protected VhomeApplication app;

    private Toast toast;

    private boolean resumed = false;

    /** 加载提示  */
    private LoadingDialog progressDialog;

    /** 根view不为null, 表明fragment已经创建 */
    private View contentView;

    /** fragment 已经完全初始化 */
    private boolean viewCreated = false;

    private long lastClickTime;

    private long clickTime;

    private boolean destroyed;

    /**
     * fragment的显示条件。
     * 其中resumed指的是整个fragment是否显示
     * getUserVisibleHint指的是针对ViewPager的选择页判断
     * isHidden指的是针对以show/hide的fragment显示
     * @return
     */
    private boolean isVisibleToUser() {
        // Example: a ViewPager page that is resumed but not selected has a false user-visible
        // hint, so it counts as not visible.
        return resumed && getUserVisibleHint() && !isHidden();
    }

    private void createProgressDialog() {
        if (!destroyed) {
            // The context is set in onCreate, so the dialog is built against the host activity.
            this.progressDialog = new LoadingDialog(context, R.style.DefaultDialogStyle);
            progressDialog.setMessage(getString(R.string.processing));
        }
    }

    protected View getContentView() {
        return contentView;
    }

    public void showToast(int stringId) {
        toast = ToastUtil.showActivityToastRes(toast, getActivity(), stringId, isVisibleToUser());
    }

    public void startParentActivityForResult(Intent in, int requestCode) {
        // Results then arrive at the topmost parent fragment. With no parent fragment, this
        // fragment starts the activity itself.
        Fragment parent = findRootFragment();
        if (parent != null) {
            parent.startActivityForResult(in, requestCode);
        } else {
            super.startActivityForResult(in, requestCode);
        }
    }

    public void postDelayedError(Handler handler, int code) {
        handler.postDelayed(new FragmentErrorRunnable(this, code), 500);
    }

    public Fragment findRootFragment() {
        // Example: for C inside B inside A, the loop climbs to A and returns it; a fragment with
        // no parent gets null.
        Fragment parent = getParentFragment();
        if (parent != null) {
            while (parent.getParentFragment() != null) {
                parent = parent.getParentFragment();
            }
        }
        return parent;
    }

    public void showSubmitFailure(final int code) {
        int resId = DeviceCapabilityUtils.getOfflineStringRes(code);
        // A result of -1 means the code has no message, and nothing is shown.
        if (resId == -1) {
        } else {
            LogUtils.warn(getClassName(), "base-activity showSubmitTaskFailureMsg=" + code);
            // Unlike the other toast helpers, this passes the resumed flag rather than
            // isVisibleToUser, and uses the stored context.
            toast = ToastUtil.showContextToastResIf(toast, context, resId, resumed);
        }
    }

    public String getClassName() {
        return this.getClass().getCanonicalName();
    }

    public String getLogTag() {
        return getClassName();
    }

    public void hideLoading() {
        dismissProgressDialog();
    }

    /*
     * The FragmentPage steps, each also run under the other names pages give it; a step a page
     * leaves out does nothing.
     */
    @Override
    public void handleArguments(Bundle arg) {
        // Runs from onCreate, and only when arguments exist, before any view is created.
        readArguments(arg);
        initArguments(arg);
        initData(arg);
    }

    protected void readArguments(Bundle arg) {
    }

    protected void initArguments(Bundle arg) {
    }

    protected void initData(Bundle arg) {
    }

    @Override
    public void bindViews(View view) {
        initViews(view);
    }

    protected void initViews(View view) {
    }

    @Override
    public void loadData() {
        reload();
    }

    protected void reload() {
    }

    @Override
    public void initListeners() {
        registerListeners();
        // Both listener steps run in onCreateView, before loadData.
        register();
    }

    protected void registerListeners() {
    }

    protected void register() {
    }

    @Override
    public void release() {
        // Called from onDestroy, not onDestroyView, so listeners live as long as the fragment
        // instance.
        unregisterListeners();
    }

    protected void unregisterListeners() {
    }

    public void showProgress(final int resId) {
        // Unlike showProgressDialog, this does not create the dialog; it shows one only if it was
        // already made.
        if (!destroyed && progressDialog != null) {
            progressDialog.setMessage(resId);
            progressDialog.show();
        }
    }

    public void showToastMessage(String msg, int time) {
        toast = ToastUtil.showActivityToast(toast, getActivity(), msg, time, isVisibleToUser());
    }

    public boolean checkClickInterval() {
        clickTime = System.currentTimeMillis();
        // The fragment uses a 500 ms gap; a refused click does not move lastClickTime.
        boolean valid = Math.abs(clickTime - lastClickTime) >= 500; //小于500毫秒算是连续点击
        if (valid) {
            lastClickTime = clickTime;
        }
        return valid;
    }

    public void showProgressDialog() {
        if (progressDialog == null) {
            createProgressDialog();
        }
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showToastText(String text) {
        toast = ToastUtil.showActivityToastText(toast, getActivity(), text, isVisibleToUser());
    }

    public boolean isProgressShowing() {
        if (progressDialog != null) {
            return progressDialog.isShowing();
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity serves as the context for dialogs and toasts.
        this.context = getActivity();
        app = (VhomeApplication) getActivity().getApplication();
        if (getArguments() != null) {
            handleArguments(getArguments());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The guard makes inflation and the setup steps happen once per instance. A zero layout id
        // returns null, so no view is created.
        if (contentView == null && getLayoutId() != 0) {
            contentView = inflater.inflate(getLayoutId(), container, false);
            // The service is read when the view is created, not in onCreate.
            nexusService = app.getNexucService();
            service = nexusService;
            bindViews(contentView);
            ThemeUtils.applyThemeToMainView(this, contentView);
            initListeners();
            loadData();
            // Set only after every setup step has run.
            viewCreated = true;
        }
        return contentView;
    }

    @Override
    public void onDestroy() {
        // Set first so that no later call rebuilds the dialog.
        destroyed = true;
        dismissProgressDialog();
        progressDialog = null;
        release();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Detaches the kept view from its old container so the next onCreateView can add the same
        // view again.
        if (contentView != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        resumed = true;
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        resumed = false;
    }

    @Override
    @Deprecated
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }
}
