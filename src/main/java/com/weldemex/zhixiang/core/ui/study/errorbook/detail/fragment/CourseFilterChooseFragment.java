/*
 * Fragment that takes itself off its parent fragment manager when an ErrorBookFilterChooseEvent
 * reaches it on the main thread.
 */
package com.weldemex.zhixiang.core.ui.study.errorbook.detail.fragment;

import androidx.fragment.app.Fragment;

import com.weldemex.zhixiang.core.bean.event.ErrorBookFilterChooseEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The error book's course filter panel. It listens while started; once a filter is chosen the
 * panel removes itself.
 */
public class CourseFilterChooseFragment extends Fragment {

    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(ErrorBookFilterChooseEvent event) {
        // Skips the removal once the fragment is detached, since it then has no parent manager;
        // committing with state loss lets the removal run after state is saved.
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
