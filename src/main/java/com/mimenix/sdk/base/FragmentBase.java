/*
 * Gives SDK screens a shared lifecycle: onCreateView inflates the subclass layout, records the
 * host activity and calls initView, and the protected helpers forward navigation and back-button
 * handling to that activity.
 */
package com.mimenix.sdk.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of every SDK screen. The layout from getLayoutId is inflated into root, mAct is set to the
 * host activity, and only then initView runs, so subclasses can use both in initView and later.
 */
public abstract class FragmentBase extends Fragment {
    /**
     * Null until onCreateView runs; after that it holds the inflated layout that subclasses search
     * for child views.
     */
    protected View root;
    protected ActivityBase mAct;

    protected abstract int getLayoutId();

    protected abstract void initView(Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        root = inflater.inflate(getLayoutId(), container, false);
        // The cast throws ClassCastException if the host activity is not an ActivityBase, so every
        // host activity must extend it.
        mAct = (ActivityBase) getActivity();
        initView(savedInstanceState);
        return root;
    }

    /**
     * Opens a screen at activity level, in vega_content, so pages inside a pager can open full
     * screens too.
     */
    protected void showFragment(Fragment fragment, Bundle bundle) {
        // mAct is null until onCreateView runs, so calls made before that are dropped without any
        // error; the helpers below use the same guard.
        if (mAct != null)
            mAct.showScreen(fragment, bundle);
    }

    /**
     * Opens a screen after emptying the back stack, so it becomes the root screen.
     */
    protected void showFragmentClearCache(Fragment fragment, Bundle bundle) {
        if (mAct != null)
            mAct.showScreenClearCache(fragment, bundle);
    }

    /**
     * Sets what the toolbar back button does. The listener stays until another screen replaces it.
     */
    protected void setBackListener(View.OnClickListener onClick) {
        if (mAct != null)
            mAct.setOnClickBackListener(onClick);
    }
}
