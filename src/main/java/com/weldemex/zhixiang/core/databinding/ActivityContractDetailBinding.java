/*
 * Binds a layout whose root is the only reference kept: inflate expands activity_contract_detail,
 * attaches it to a parent if asked, and bind wraps the root without looking up any children.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.weldemex.zhixiang.core.R;

public final class ActivityContractDetailBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private ActivityContractDetailBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityContractDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityContractDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_contract_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityContractDetailBinding bind(@NonNull View rootView) {
        // No child lookups follow that would otherwise reject a null root, so the null check is
        // done explicitly, with the parameter name as the message.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The cast requires the root to be a LinearLayout; any other view type throws
        // ClassCastException here.
        return new ActivityContractDetailBinding((LinearLayout) rootView);
    }
}
