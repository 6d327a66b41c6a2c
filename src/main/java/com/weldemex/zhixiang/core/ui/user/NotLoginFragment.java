/*
 * Puts a not-logged-in status view in place of a tab's content.
 */
package com.weldemex.zhixiang.core.ui.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.weldemex.zhixiang.core.ui.widget.NoLoginStatusView;

/**
 * 未登录时代替需要登录的首页标签：提示登录并打开登录页
 */
public class NotLoginFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A new view is created each time the fragment builds its view, so nothing carries over
        // between recreations.
        return new NoLoginStatusView(requireContext());
    }
}
