/*
 * Base for screens. onCreate sets the theme, registers the activity with AppManager and the
 * service event hub, then runs the ActivityPage steps in this order: handleIntent, content view,
 * initView, loadData, initListeners, then the service steps. The later steps are skipped once
 * finish() has set the finishing flag. In mirror mode the page layout goes inside a shared frame
 * with two side buttons, and a second press on either within two seconds moves the task to the
 * back; otherwise the layout is set directly. The class also shares one reused toast, a lazily
 * created loading dialog, a click-interval guard and status bar control, and onDestroy undoes the
 * registrations and runs the release steps.
 */
package com.sn.vhome.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.sn.vhome.R;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.NsdpService;
import com.sn.vhome.service.callback.ServiceCallback;
import com.sn.vhome.service.callback.ServiceEventHub;
import com.sn.vhome.service.codec.EnvironmentHolder;
import com.sn.vhome.service.codec.ServerType;
import com.sn.vhome.ui.VhomeApplication;
import com.sn.vhome.ui.callback.ActivityPage;
import com.sn.vhome.ui.mode.AppTheme;
import com.sn.vhome.utils.AppManager;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.LogUtils;
import com.sn.vhome.utils.NetworkState;
import com.sn.vhome.utils.ThemeUtils;
import com.sn.vhome.utils.ToastUtil;
import com.sn.vhome.utils.statusbar.StatusBarController;
import com.sn.vhome.utils.statusbar.StatusBarFactory;
import com.sn.vhome.widgets.LoadingDialog;

public abstract class BaseActivity extends Activity implements ServiceCallback, ActivityPage {

    /**
     * Filled by loadService from the application. While needCheckService is set, onResume restarts
     * the app if this is still null.
     */
    public NexucService nexusService;

    /** The same service as nexusService, under the name some pages read (as in BaseActivity2). */
    public NexucService service;

    public VhomeApplication app;

    private Toast toast;

    /**
     * True from onResume until onStop, and handed to ToastUtil with every toast this page shows.
     */
    private boolean resumed = false;

    private boolean needCheckService = true;

    /**
     * Set by finish(). onCreate checks it before each later step, so a page that finishes in
     * handleIntent or initView skips the remaining steps.
     */
    private boolean finishing = false;

    /**
     * Read once, when the activity is constructed. It chooses the mirror layout and the status bar
     * color, and isNormalMode tests it.
     */
    private ServerType mode = EnvironmentHolder.defaultServerType;

    private long lastBackTime = 0;

    private StatusBarController sbController;

    private long lastClickTime;

    private long clickTime;

    private LoadingDialog progressDialog;

    /**
     * Only assigned in mirror mode; findViewById then searches inside the page's own layout.
     */
    private View contentView;

    /**
     * Set in onDestroy so that createProgressDialog stops building dialogs.
     */
    private boolean destroyed;

    /** 双击返回键退出 */
    void backOnDoublePress() {
        // Example: a press at 10000 ms only stores the time; a press at 11500 ms is within 2000 ms
        // and moves the task to the back without finishing it; a press at 12500 ms instead starts
        // a new window.
        if ((System.currentTimeMillis() - lastBackTime) > 2000) {
            lastBackTime = System.currentTimeMillis();
        } else {
            moveTaskToBack(true);
        }
    }

    private void createProgressDialog() {
        if (!destroyed) {
            // The dialog is made only while the activity is not destroyed, so every caller checks
            // progressDialog for null afterwards.
            this.progressDialog = new LoadingDialog(this, R.style.DefaultDialogStyle);
            progressDialog.setMessage(getString(R.string.processing));
        }
    }

    public void postDelayedError(Handler handler, int code) {
        // After 500 ms, on the handler's thread, the runnable calls showTaskFailure with the code.
        handler.postDelayed(new ActivityErrorRunnable(this, code), 500);
    }

    @Override
    public void onNexucServiceReady(NexucService nexusService) {
        // The service is read again from the application, because the copy taken in onCreate may
        // have been null. The page's service steps run only if the page is not finishing.
        loadService();
        if (!finishing) {
            onServiceReady();
            onServiceConnected();
        }
    }

    @Override
    public void onNsdpServiceReady(NsdpService coapService) {
    }

    protected void setNeedCheckService(final boolean needCheckService) {
        this.needCheckService = needCheckService;
    }

    protected void setStatusBarColor(final int color) {
        // The controller exists only after onCreate, and pages that are not in normal mode ignore
        // the request.
        if (isNormalMode() && sbController != null) {
            sbController.setColor(color);
        }
    }

    protected void setStatusBarVisible(final boolean visible) {
        if (isNormalMode() && sbController != null) {
            sbController.setVisible(visible);
        }
    }

    public void showToast(final int stringId) {
        // The returned toast is kept and passed back on the next call, so every toast helper here
        // shares one instance.
        toast = ToastUtil.showActivityToastRes(toast, this, stringId, resumed);
    }

    protected void setLandscape(final boolean landscape) {
        if (landscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void showTaskFailure(final int code) {
        // A result of -1 means the code has no message, and then nothing is logged or shown.
        int resId = DeviceCapabilityUtils.getOfflineStringRes(code);
        if (resId == -1) {
        } else {
            LogUtils.warn(getClassName(), "base-activity showSubmitTaskFailureMsg=" + code);
            toast = ToastUtil.showActivityToastRes(toast, this, resId, resumed);
        }
    }

    public void showToastMessage(final String msg, final int time) {
        toast = ToastUtil.showActivityToast(toast, this, msg, time, resumed);
    }

    protected void onOrientationChanged(final boolean isLandscape) {
    }

    public void showProgress(final int resId) {
        if (progressDialog == null) {
            createProgressDialog();
        }
        if (progressDialog != null) {
            progressDialog.setMessage(resId);
            progressDialog.show();
        }
    }

    @Override
    public View findViewById(final int id) {
        // In mirror mode the lookup covers only the page's inflated layout. The frame and the side
        // buttons are reached through super.findViewById.
        return contentView != null ? contentView.findViewById(id) : super.findViewById(id);
    }

    @Override
    public void finish() {
        finishing = true;
        super.finish();
    }

    public void showToastText(final String text) {
        toast = ToastUtil.showActivityToastText(toast, this, text, resumed);
    }

    public int getThemeResId() {
        // Reads the global default server type each time it is called, rather than the mode field.
        return EnvironmentHolder.defaultServerType == ServerType.nexhome_Mirror ? R.style.MirroTheme : R.style.DefaultTheme;
    }

    public void showProgressText(final String text) {
        if (progressDialog == null) {
            createProgressDialog();
        }
        if (progressDialog != null) {
            progressDialog.setMessage(text);
            progressDialog.show();
        }
    }

    protected boolean shouldSetTheme() {
        return true;
    }

    protected boolean isNormalMode() {
        return mode != ServerType.nexhome_Mirror;
    }

    public void loadService() {
        nexusService = app.getNexucService();
        service = nexusService;
    }

    /*
     * The ActivityPage steps. Pages name a step in one of several ways (getLayoutId, getKey5,
     * parseIntent, registerListeners, ...); each step runs the names a page may give it, and a step
     * a page leaves out does nothing.
     */
    @Override
    public int getContentLayoutId() {
        // Example: a page that overrides only getLayoutRes gets 0 from getLayoutId and getKey5, so
        // its layout is returned. If all five give 0, onCreate sets no layout and the page must
        // call setContentView itself. Each call evaluates all five again.
        int[] ids = {getLayoutId(), getKey5(), getLayoutRes(), getLayoutResId(), getKey()};
        for (int id : ids) {
            if (id != 0) {
                return id;
            }
        }
        return 0;
    }

    protected int getLayoutId() {
        return 0;
    }

    protected int getKey5() {
        return 0;
    }

    protected int getLayoutRes() {
        return 0;
    }

    protected int getLayoutResId() {
        return 0;
    }

    protected int getKey() {
        return 0;
    }

    @Override
    public void handleIntent(Intent in) {
        // Runs in onCreate before any content view exists, so these steps must not look up views.
        // All input parsing happens before initData and initListeners receive the intent.
        parseIntent(in);
        readIntent(in);
        readArguments(in);
        initData(in);
        initListeners(in);
    }

    protected void parseIntent(Intent in) {
    }

    protected void readIntent(Intent in) {
    }

    protected void readArguments(Intent in) {
    }

    protected void initData(Intent in) {
    }

    protected void initListeners(Intent in) {
    }

    @Override
    public void initView() {
        setupViews();
    }

    protected void setupViews() {
    }

    @Override
    public void loadData() {
        // This is the no-argument initData, distinct from initData(Intent), which runs during
        // handleIntent.
        initData();
        bindData();
    }

    protected void initData() {
    }

    protected void bindData() {
    }

    /**
     * The step of pages that start their requests once nexusService is loaded, taken once the page
     * listens for the answers (after initListeners), as a service connection arrives after onCreate.
     */
    protected void onServiceReady() {
    }

    protected void onServiceConnected() {
    }

    @Override
    public void initListeners() {
        // Listeners are registered after loadData, and before onServiceReady, so a page is
        // listening before its service requests start.
        registerListeners();
        registerCallbacks();
        addListeners();
        startDetection();
    }

    protected void registerListeners() {
    }

    protected void registerCallbacks() {
    }

    protected void addListeners() {
    }

    protected void startDetection() {
    }

    @Override
    public void release() {
        // Steps run in reverse of setup: listeners and callbacks are removed before resources and
        // the service are released, with onRelease last.
        unregisterListeners();
        unregisterCallbacks();
        releaseResources();
        releaseService();
        onRelease();
    }

    protected void unregisterListeners() {
    }

    protected void unregisterCallbacks() {
    }

    protected void releaseResources() {
    }

    protected void releaseService() {
    }

    protected void onRelease() {
    }

    public String getClassName() {
        return this.getClass().getCanonicalName();
    }

    public String getLogTag() {
        return getClassName();
    }

    public void hideProgress() {
        dismissProgressDialog();
    }

    public void dismissProgress() {
        dismissProgressDialog();
    }

    public void showToast(final String text) {
        showToastText(text);
    }

    public void showError(final String text) {
        showToastText(text);
    }

    public void showErrorCode(final int code) {
        showTaskFailure(code);
    }

    /** Shows the no-network toast when offline; true while a network is connected. */
    public boolean checkNetworkAndNotify() {
        if (NetworkState.isNetworkAvailable(this)) {
            return true;
        }
        showToast(R.string.network_disabled);
        return false;
    }

    public boolean isClickAllowed() {
        return checkClickInterval();
    }

    public boolean checkClickInterval() {
        clickTime = System.currentTimeMillis();
        // Math.abs also lets a click through after the clock moves back by 300 ms or more.
        // Example: last accepted at 1000 ms, a click at 1200 ms is refused without updating
        // lastClickTime, so a click at 1350 ms is accepted.
        boolean valid = Math.abs(clickTime - lastClickTime) >= 300; //小于300毫秒算是连续点击
        if (valid) {
            lastClickTime = clickTime;
        }
        return valid;
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape turns on full screen. Portrait clears only the full-screen bit, because the
        // flag value is written under the FLAG_FULLSCREEN mask. Any other orientation leaves the
        // flags alone.
        if (this.getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
            LogUtils.info(getClassName(), "orientation = landscape");
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            onOrientationChanged(true);
        } else if (this.getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT) {
            LogUtils.info(getClassName(), "orientation = portrait");
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            onOrientationChanged(false);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The theme must be set before setContentView for the layout to use it.
        if (shouldSetTheme()) {
            setTheme(getThemeResId());
        }
        AppManager.getInstance().addActivity(this);
        app = (VhomeApplication) getApplication();
        // Intent handling comes before any layout, so a page can call finish() here and skip
        // inflation.
        handleIntent(getIntent());
        // 界面处理
        switch (mode) {
            case nexhome_Mirror:
                setContentView(R.layout.activity_base_view);
                break;
            default:
                break;
        }
        if (getContentLayoutId() != 0 && !finishing) {
            switch (mode) {
                case nexhome_Mirror:
                    // The layout is inflated without a parent and then added to the frame, so the
                    // page's content sits inside the base view.
                    contentView = LayoutInflater.from(this).inflate(getContentLayoutId(), null);
                    ((FrameLayout) super.findViewById(R.id.base_frame_layout)).addView(contentView);
                    // 添加按钮
                    View leftView = super.findViewById(R.id.base_left_view);
                    leftView.setOnClickListener(new BaseLeftClickListener(this));
                    View rightView = super.findViewById(R.id.base_right_view);
                    rightView.setOnClickListener(new BaseRightClickListener(this));
                    break;
                default:
                    this.setContentView(getContentLayoutId());
                    break;
            }
        }
        // Registration lets onNexucServiceReady reach this page when the service becomes ready
        // after creation.
        ServiceEventHub.getInstance().register(this);
        // The result may be null here; onNexucServiceReady loads it again later.
        loadService();
        if (isNormalMode()) {
            // The theme color comes from the saved app theme; mirror mode uses a transparent
            // status bar.
            sbController = StatusBarFactory.create(this, AppTheme.load().getColorRes());
        } else {
            sbController = StatusBarFactory.create(this, R.color.transparent);
        }
        if (!finishing) {
            initView();
            ThemeUtils.applyThemeToActivity(this);
        }
        if (!finishing) {
            loadData();
        }
        if (!finishing) {
            initListeners();
        }
        if (!finishing) {
            // These also run from onNexucServiceReady, so a page can receive them twice, once here
            // and once on the service event.
            onServiceReady();
            onServiceConnected();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering first means no service event reaches a page that is being released.
        AppManager.getInstance().removeActivity(this);
        ServiceEventHub.getInstance().unregister(this);
        release();
        // Set before the dialog is dismissed and dropped, so no later call creates a new dialog on
        // the dead activity.
        destroyed = true;
        dismissProgressDialog();
        progressDialog = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        resumed = true;
        super.onResume();
        // Pages that call setNeedCheckService(false) are not restarted when no service is loaded.
        if (needCheckService) {
            if (nexusService == null) {
                AppManager.getInstance().finishAllActivities();
                AppManager.getInstance().restartApp(getApplicationContext());
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        resumed = false;
    }

    /** 判断是否是横屏 */
    protected boolean isLandscape() {
        return this.getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Can return null once the activity is destroyed.
     */
    public LoadingDialog getProgressDialog() {
        if (progressDialog == null) {
            createProgressDialog();
        }
        return progressDialog;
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
        // Dismissing only when the dialog is showing makes repeated hide calls harmless.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public boolean isProgressShowing() {
        if (progressDialog != null) {
            return progressDialog.isShowing();
        }
        return false;
    }
}
