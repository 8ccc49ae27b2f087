/*
 * Collects the options for one fragment transaction through chained setters and applies them all
 * in commit. The options are container, fragment, animations, add or replace, back stack use, and
 * an optional clearing of the stack. Arguments are set on the fragment at once, while everything
 * else is only stored. Each builder holds one fragment, so it is meant for a single commit.
 */
package com.mimenix.sdk.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

/**
 * Builds one fragment transaction for a container. Nothing happens until commit. The back stack
 * entry, when added, is named with the fragment's fully qualified class name.
 */
public class VegaIdFragmentTransactionBuilder {
    private static final String TAG = "FragmentTransaction";

    public enum TransactionType {
        REPLACE, ADD
    }

    private final int mContainerId;
    private final FragmentManager mFragmentManager;
    private final Fragment mFragment;
    /**
     * Animation resource ids. 0, the default, means no animation in that slot when passed to
     * setCustomAnimations.
     */
    private int mEnter, mExit, mPopEnter, mPopExit;
    /**
     * REPLACE is the default, so the fragments already in the container are removed unless
     * setType(ADD) is called.
     */
    private TransactionType mType = TransactionType.REPLACE;
    private boolean mAddToBackStack = false;
    private boolean mClearBackStack = false;

    /**
     * The fragment must not be null, because both setAgument and commit call methods on it.
     */
    public VegaIdFragmentTransactionBuilder(int containerId, FragmentManager fragmentManager, Fragment fragment) {
        this.mContainerId = containerId;
        this.mFragmentManager = fragmentManager;
        this.mFragment = fragment;
    }

    /**
     * A null bundle keeps whatever arguments the fragment already has.
     */
    public VegaIdFragmentTransactionBuilder setAgument(Bundle bundle) {
        if (bundle != null)
            mFragment.setArguments(bundle);
        return this;
    }

    public VegaIdFragmentTransactionBuilder setAnim(int enter, int exit) {
        this.mEnter = enter;
        this.mExit = exit;
        return this;
    }

    public VegaIdFragmentTransactionBuilder setAnimPop(int popEnter, int popExit) {
        this.mPopEnter = popEnter;
        this.mPopExit = popExit;
        return this;
    }

    public VegaIdFragmentTransactionBuilder setType(TransactionType type) {
        if (type != null)
            this.mType = type;
        return this;
    }

    /**
     * Every back stack entry is popped at commit, before the new fragment is placed.
     */
    public VegaIdFragmentTransactionBuilder clearBackStack() {
        this.mClearBackStack = true;
        return this;
    }

    public VegaIdFragmentTransactionBuilder addToBackStack() {
        this.mAddToBackStack = true;
        return this;
    }

    /**
     * Commits allowing state loss, because screens are often opened from network callbacks.
     */
    public int commit() {
        if (mClearBackStack) {
            try {
                // A null name with POP_BACK_STACK_INCLUSIVE pops every entry. Doing it immediately
                // empties the stack before the new transaction is begun.
                mFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } catch (IllegalStateException e) {
                // The state is already saved, so the stack cannot be popped now.
                Log.e(TAG, "can not clear back stack: " + e.getMessage());
            }
        }

        // The class name is both the fragment's tag and its back stack name, so findFragmentByTag
        // with that class name finds the screen.
        String name = mFragment.getClass().getName();
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        // This is always called, so any slot left at 0 simply gets no animation.
        ft.setCustomAnimations(mEnter, mExit, mPopEnter, mPopExit);
        if (mType == TransactionType.ADD) {
            // ADD keeps the fragments already in the container beneath the new one. REPLACE
            // removes them first.
            ft.add(mContainerId, mFragment, name);
        } else {
            ft.replace(mContainerId, mFragment, name);
        }
        if (mAddToBackStack)
            ft.addToBackStack(name);
        // Returns the back stack entry id when addToBackStack was requested, otherwise a negative
        // number, as FragmentTransaction's commit contract gives.
        return ft.commitAllowingStateLoss();
    }
}
