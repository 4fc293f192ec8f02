/*
 * Base for the app's fragment-hosting pages. onCreate applies a theme, registers the activity with
 * AppManager and builds the content view. It then takes the NexucService from the application and
 * runs initView, applies the stored AppTheme, and runs loadData and initListeners, in that order.
 * In mirror mode the page layout sits inside a wrapper layout whose side views send the task to
 * the back on a double tap, and findViewById searches only the page layout. The class also
 * forwards activity results and theme changes to fragments, offers a click throttle and keeps one
 * lazily created loading dialog.
 */
package com.sn.vhome.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.sn.vhome.R;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.NsdpService;
import com.sn.vhome.service.callback.ServiceCallback;
import com.sn.vhome.service.codec.EnvironmentHolder;
import com.sn.vhome.service.codec.ServerType;
import com.sn.vhome.ui.VhomeApplication;
import com.sn.vhome.ui.callback.ActivityPage;
import com.sn.vhome.ui.callback.SelectionListener;
import com.sn.vhome.ui.mode.AppTheme;
import com.sn.vhome.utils.AppManager;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.ToastUtil;
import com.sn.vhome.utils.statusbar.StatusBarController;
import com.sn.vhome.utils.statusbar.StatusBarFactory;
import com.sn.vhome.widgets.LoadingDialog;

import java.util.List;

public abstract class BaseActivity2 extends FragmentActivity implements ServiceCallback, ActivityPage, SelectionListener {

    public NexucService service;
    public VhomeApplication application;
    private Toast toast;
    private LoadingDialog progressDialog;
    private boolean resumed = false;
    private boolean checkLogin = true;
    private boolean destroyed;
    private long lastClickTime;
    /**
     * Taken from EnvironmentHolder.defaultServerType when the instance is constructed; the layout
     * choice in onCreate and isStandardMode read this value.
     */
    private ServerType deviceMode = EnvironmentHolder.defaultServerType;
    private long currentClickTime;
    private StatusBarController statusBarView;
    private View contentView;
    /**
     * Starting at zero makes the first tap of exitOnDoubleBack always count as a first tap.
     */
    private long lastBackPressTime = 0;

    /**
     * Two taps within 2000 ms send the task to the background. For example, taps at t=10000 and
     * t=11500 move the task back, while taps at t=10000 and t=12500 only record the second tap as
     * a new first tap.
     */
    private void exitOnDoubleBack() {
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            lastBackPressTime = System.currentTimeMillis();
        } else {
            moveTaskToBack(true);
        }
    }

    /**
     * Gives the fragment only the low 16 bits of the request code, then recurses depth-first
     * through its child fragments so nested fragments get the same result; null entries are
     * skipped.
     */
    private void dispatchResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
        Logger.info(getTagName(), "handleResult " + fragment.getClass().getCanonicalName());

        fragment.onActivityResult(requestCode & 0xffff, resultCode, data);
        List<Fragment> childFragments = fragment.getChildFragmentManager().getFragments();
        if (childFragments != null) {
            for (Fragment childFragment : childFragments) {
                if (childFragment != null) {
                    dispatchResult(childFragment, requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * Skipped once onDestroy has set destroyed, so a late showProgress cannot build a dialog on a
     * finished activity.
     */
    private void createProgressDialog() {
        if (!destroyed) {
            progressDialog = new LoadingDialog(BaseActivity2.this, R.style.DefaultDialogStyle);
            progressDialog.setMessage(getString(R.string.processing));
        }
    }

    /**
     * The StatusBarController is created in onCreate only in standard mode, so both checks guard
     * the same case.
     */
    protected void setStatusBarColor(int color) {
        if (isStandardMode() && statusBarView != null) {
            statusBarView.setColor(color);
        }
    }

    /**
     * Fragments that onSelected forwards theme changes to; may return null.
     */
    protected abstract Fragment[] getFragments2();

    /** Pages give their layout as getLayoutId or getKey5; 0 means no layout here. */
    @Override
    public int getContentLayoutId() {
        return getLayoutId() != 0 ? getLayoutId() : getKey5();
    }

    protected int getLayoutId() {
        return 0;
    }

    protected int getKey5() {
        return 0;
    }

    @Override
    public void initListeners() {
    }

    /** Pages may name the release step releaseService. */
    @Override
    public void release() {
        releaseService();
    }

    protected void releaseService() {
    }

    @Override
    public void onNexucServiceReady(NexucService nexucService) {
        initService();
    }

    @Override
    public void onNsdpServiceReady(NsdpService nsdpService) {

    }

    @Override
    public void onSelected(AppTheme theme, boolean showToast) {
        // Forwards the theme to each added fragment that implements SelectionListener. It
        // recolours the status bar only when showToast is true, and onCreate calls it with false,
        // so at start the controller keeps the colour it was created with.
        if (getFragments2() != null) {
            for (Fragment fragment : getFragments2()) {
                if (fragment != null && fragment.isAdded()) {
                    if (fragment instanceof SelectionListener) {
                        ((SelectionListener) fragment).onSelected(theme, showToast);
                    }
                }
            }
        }

        if (showToast) {
            setStatusBarColor(theme.getColorRes());
        }
    }

    protected void setStatusBarEnabled(boolean enable) {
        if (isStandardMode() && statusBarView != null) {
            statusBarView.setEnabled(enable);
        }
    }

    public String getTagName() {
        return this.getClass().getCanonicalName();
    }

    public String getLogTag() {
        return getTagName();
    }

    public void showToast(int messageRes) {
        // The current toast and the resumed flag go to ToastUtil, and the returned toast is kept
        // for the next call; resumed is set in onResume and cleared only in onStop.
        toast = ToastUtil.showActivityToastRes(toast, this, messageRes, resumed);
    }

    public void showToast(String message) {
        toast = ToastUtil.showActivityToastText(toast, this, message, resumed);
    }

    public boolean isClickAllowed() {
        // With lastClickTime at 1000, a call at 1300 returns false and leaves lastClickTime
        // unchanged, and a call at 1600 returns true and stores 1600. Math.abs also refuses a
        // click when the clock has moved back by less than 500 ms.
        currentClickTime = System.currentTimeMillis();
        if (Math.abs(currentClickTime - lastClickTime) < 500) {
            return false;
        } else {
            lastClickTime = currentClickTime;
            return true;
        }
    }

    public void showProgress() {
        // The dialog is built on first use; after onDestroy it stays null, so nothing is shown.
        if (progressDialog == null) {
            createProgressDialog();
        }
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    public void showProgressDialog() {
        showProgress();
    }

    public void dismissProgress() {
        // Does nothing when no dialog was built or it is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        FragmentManager fm = getSupportFragmentManager();
        // The upper 16 bits hold a one-based index into the support FragmentManager's fragment
        // list. For example, 0x20005 gives index 2, so fragment 1 receives request code 5. A zero
        // upper half is dispatched to no fragment, and super is not called.
        int index = requestCode>>16;
        Logger.info(getTagName(), "onActivityResult index=" + index);
        if (index != 0) {
            index--;
            // The fragment list may be null or shorter than the index; both cases are logged and
            // the result is dropped.
            if (fm.getFragments() == null || index < 0 || index >= fm.getFragments().size()) {
                Logger.warn(getTagName(), "Activity result fragment index out of range: 0x" + Integer.toHexString(requestCode));
                return;
            }
            Fragment frag = fm.getFragments().get(index);
            if (frag == null) {
                Logger.warn(getTagName(), "Activity result no fragment exists for index: 0x" + Integer.toHexString(requestCode));
            } else {   
                dispatchResult(frag, requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before any setContentView call, so the layouts inflate with it.
        if (isThemeEnabled()) {
            this.setTheme(getThemeRes());
        }
        AppManager.getInstance().addActivity(this);
        application = (VhomeApplication) this.getApplication();
        // handleIntent runs before any layout or service is set up.
        handleIntent(this.getIntent());

        switch (deviceMode) {
            case nexhome_Mirror:
                setContentView(R.layout.activity_base_view);
                break;

            default:
                break;
        }

        if (getContentLayoutId() != 0) {
            switch (deviceMode) {
                case nexhome_Mirror:
                    // Inflated without a parent and then added to base_frame_layout. Keeping it in
                    // contentView makes the overridden findViewById search only this subtree,
                    // which is why wrapper views are looked up through super.findViewById.
                    contentView = LayoutInflater.from(this).inflate(getContentLayoutId(), null);
                    FrameLayout baseContainer = (FrameLayout) super.findViewById(
                            R.id.base_frame_layout);
                    baseContainer.addView(contentView);

                    super.findViewById(R.id.base_left_view).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            exitOnDoubleBack();
                        }
                    });
                    super.findViewById(R.id.base_right_view).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            exitOnDoubleBack();
                        }
                    });
                    break;
                default:
                    // In standard mode the page layout is the whole content view and contentView
                    // stays null, so findViewById searches the full window.
                    setContentView(getContentLayoutId());
                    break;
            }
        }
        // A null service here triggers the app restart in onResume.
        service = application.getNexucService();

        if (isStandardMode()) {
            statusBarView = StatusBarFactory.create(this, AppTheme.load().getColorRes());
        }

        // initView runs after the layout and status bar exist; the stored theme is then applied
        // before loadData and initListeners.
        initView();
        onSelected(AppTheme.load(), false);

        loadData();
        initListeners();
    }

    protected boolean isThemeEnabled() {
        return true;
    }

    @Override
    public View findViewById(int id) {
        return (contentView != null)
                ? contentView.findViewById(id)
                : super.findViewById(id);
    }

    protected boolean isStandardMode() {
        return (deviceMode != ServerType.nexhome_Mirror);
    }

    /**
     * Reads EnvironmentHolder.defaultServerType at call time, not the deviceMode field.
     */
    protected int getThemeRes() {
        return (EnvironmentHolder.defaultServerType == ServerType.nexhome_Mirror)
                ? R.style.MirroTheme
                : R.style.DefaultTheme;
    }

    protected void initService() {
        service = application.getNexucService();
    }

    @Override
    protected void onDestroy() {
        AppManager.getInstance().removeActivity(this);
        release();
        // destroyed is set before the dialog is dismissed and dropped, so createProgressDialog
        // refuses to build a new one afterwards.
        destroyed = true;
        dismissProgress();
        progressDialog = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        resumed = true;
        super.onResume();
        // checkLogin is private and stays true here, so any resume without a NexucService finishes
        // every activity and restarts the app through AppManager.
        if (checkLogin && service == null) {
            AppManager.getInstance().finishAllActivities();
            AppManager.getInstance().restartApp(getApplicationContext());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        resumed = false;
    }
}
