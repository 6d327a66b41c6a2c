/*
 * Wraps an existing fragment manager and passes each overridden call straight through to it. The
 * two back-stack pops are the exception: once the wrapped manager has saved its state, they return
 * without popping instead of forwarding the call.
 */
package com.weldemex.zhixiang.core.util;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

/**
 * 包装界面的 FragmentManager：事务都交给被包装者；界面状态已保存后的 popBackStack 不再抛异常
 */
public class ESWrapFragmentManager extends FragmentManager {
    /**
     * Every overridden call reads or changes this manager's fragments and back stack; the wrapper
     * keeps no fragment state of its own.
     */
    private final FragmentManager mFragmentManager;

    public ESWrapFragmentManager(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    @NonNull
    @Override
    public FragmentTransaction beginTransaction() {
        return mFragmentManager.beginTransaction();
    }

    @Override
    public boolean executePendingTransactions() {
        return mFragmentManager.executePendingTransactions();
    }

    @Nullable
    @Override
    public Fragment findFragmentById(int id) {
        return mFragmentManager.findFragmentById(id);
    }

    @Nullable
    @Override
    public Fragment findFragmentByTag(@Nullable String tag) {
        return mFragmentManager.findFragmentByTag(tag);
    }

    @NonNull
    @Override
    public List<Fragment> getFragments() {
        return mFragmentManager.getFragments();
    }

    /**
     * After the state is saved, the pop request is dropped, not deferred, so the back stack stays
     * as it was and the caller gets no signal.
     */
    @Override
    public void popBackStack() {
        if (!mFragmentManager.isStateSaved()) {
            mFragmentManager.popBackStack();
        }
    }

    @Override
    public boolean popBackStackImmediate() {
        // The short-circuit skips the pop when the state is saved, so false here means either that
        // the state was saved or that nothing was popped.
        return !mFragmentManager.isStateSaved() && mFragmentManager.popBackStackImmediate();
    }

    @Override
    public int getBackStackEntryCount() {
        return mFragmentManager.getBackStackEntryCount();
    }

    @Override
    public void putFragment(@NonNull Bundle bundle, @NonNull String key, @NonNull Fragment fragment) {
        mFragmentManager.putFragment(bundle, key, fragment);
    }

    @Nullable
    @Override
    public Fragment getFragment(@NonNull Bundle bundle, @NonNull String key) {
        return mFragmentManager.getFragment(bundle, key);
    }

    @Nullable
    @Override
    public Fragment.SavedState saveFragmentInstanceState(@NonNull Fragment fragment) {
        return mFragmentManager.saveFragmentInstanceState(fragment);
    }

    @Override
    public boolean isStateSaved() {
        return mFragmentManager.isStateSaved();
    }

    @Override
    public boolean isDestroyed() {
        return mFragmentManager.isDestroyed();
    }
}
