/*
 * Hosts one fragment named by the launching intent. handleIntent stores the class name and
 * argument bundle, and initView instantiates that class with those arguments in the container;
 * getFragments2 returns it in a one-item array.
 */
package com.sn.vhome.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;

public class FragmentLoader extends BaseActivity2 {

    private String fragmentClassName;

    private Bundle fragmentArgs;

    private Fragment[] fragments;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_fragment_loader;
    }

    @Override
    public void handleIntent(final Intent in) {
        this.fragmentClassName = in.getStringExtra(IntentKey.className.getKey());
        this.fragmentArgs = in.getBundleExtra(IntentKey.bundle.getKey());
    }

    @Override
    public void initView() {
        // Without a class name there is nothing to host, so the screen closes and fragments stays
        // null.
        if (fragmentClassName == null) {
            finish();
            return;
        }
        fragments = new Fragment[1];
        // The named class must be a Fragment with a public no-argument constructor; the argument
        // bundle may be absent.
        Fragment fragment = Fragment.instantiate(this, fragmentClassName, fragmentArgs);
        fragments[0] = fragment;
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).show(fragment).commit();
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void release() {
    }

    @Override
    public void loadData() {
    }

    @Override
    protected Fragment[] getFragments2() {
        // Null if initView closed the screen.
        return fragments;
    }

}
