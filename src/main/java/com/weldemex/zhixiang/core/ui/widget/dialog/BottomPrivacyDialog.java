/*
 * Bottom-anchored dialog with links to the service agreement and privacy policy pages, plus agree
 * and disagree actions. setDialogStyle slides it in with a bottom-sheet animation at full width.
 * initView wires the four text views: the links open their pages through CoreEngine plugins,
 * disagree just closes, and agree saves true through SchoolServiceImpl before closing.
 */
package com.weldemex.zhixiang.core.ui.widget.dialog;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.databinding.DialogBottomPrivacyBinding;
import com.weldemex.zhixiang.core.module.school.service.SchoolServiceImpl;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseDialogFragment;
import com.weldemex.zhixiang.core.util.core.CoreEngine;

/**
 * Bottom sheet shown when a main-page tab is tapped before the privacy policy was agreed. Agreeing
 * stores the consent for the current policy version; the tabs then work.
 */
public class BottomPrivacyDialog extends BaseDialogFragment<DialogBottomPrivacyBinding, IBasePresenter> {

    @Override
    protected void setDialogStyle() {
        Window window = getDialog().getWindow();
        window.setWindowAnimations(R.style.BottomSheetDialogAnimation);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
        // A fully transparent window background leaves only the layout's own drawing visible.
        window.setBackgroundDrawable(new ColorDrawable(0));
        // A tap outside closes it the same way as disagree, without saving anything.
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    protected void initView(View view) {
        getBinding().tvServiceAgreement.setOnClickListener(v ->
                CoreEngine.create(getContext()).runNormalPlugin("ServiceAgreementActivity", getContext(), null));
        getBinding().tvPrivacyPolicy.setOnClickListener(v ->
                CoreEngine.create(getContext()).runNormalPlugin("PrivacyPolicyActivity", getContext(), null));
        getBinding().tvDisagree.setOnClickListener(v -> dismiss());
        getBinding().tvAgree.setOnClickListener(v -> {
            new SchoolServiceImpl().setAgreeShowPolicyValue(true);
            dismiss();
        });
    }
}
