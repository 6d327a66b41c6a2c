/*
 * A bottom sheet that asks the user to agree to the privacy terms, with tappable links to the
 * service terms and the privacy policy. Tapping agree broadcasts an event on the default EventBus
 * and closes the sheet. Which links appear depends on a stored flag read when the view is built.
 */
package com.weldemex.zhixiang.core.ui.widget.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;
import com.weldemex.zhixiang.commonlib.utils.SharedPrefsUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.databinding.DialogBottomAgreePrivacyBinding;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseDialogFragment;
import com.weldemex.zhixiang.core.ui.setting.ServiceAgreementActivity;
import com.weldemex.zhixiang.core.util.core.CoreEngine;

import org.greenrobot.eventbus.EventBus;

public class BottomAgreePrivacyDialog extends BaseDialogFragment<DialogBottomAgreePrivacyBinding, IBasePresenter> {

    @Override
    protected void setDialogStyle() {
        // Slides in from the bottom at full width over a transparent background, and can be
        // dismissed with back or by touching outside.
        Window window = getDialog().getWindow();
        window.setWindowAnimations(R.style.BottomSheetDialogAnimation);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
        window.setBackgroundDrawable(new ColorDrawable(0));
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().setCancelable(true);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        initProtocolView();
        getBinding().tvAgree.setOnClickListener(v -> {
            // Posts true with event code 71. Listeners decide what agreeing does; this dialog only
            // dismisses itself.
            EventBus.getDefault().post(new MessageEvent<>(true, 71));
            dismiss();
        });
    }

    private void initProtocolView() {
        // A missing value counts as false, and then only the privacy link is shown.
        boolean isAgreePrivacyPolicy = SharedPrefsUtils.getInstance("School_Setting").getBoolean("user_protocol_setting", false);
        // Both spans keep the default link drawing but use the bg_FF8922 colour resource and drop
        // the underline.
        ClickableSpan serviceClick = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.bg_FF8922));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                // Opens the service terms page with the URL taken from a string resource.
                ServiceAgreementActivity.toActivity(getContext(),
                        StringUtils.getString(R.string.service_agreement_url));
            }
        };
        ClickableSpan privacyClick = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.bg_FF8922));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                // Opens the privacy page by name through CoreEngine's plugin runner rather than by
                // starting an activity directly.
                CoreEngine.create(getContext()).runNormalPlugin("PrivacyPolicyActivity", getContext(), null);
            }
        };
        SpannableStringBuilder builder;
        if (isAgreePrivacyPolicy) {
            // Each bracketed title is six characters long. In "《服务条款》 《隐私协议》" the service link
            // covers indices 0 to 6 and the privacy link 7 to 13, both end-exclusive.
            String originStr = String.format("%s %s", "《服务条款》", "《隐私协议》");
            int positionService = originStr.indexOf("《服务条款》");
            int positionPrivacy = originStr.indexOf("《隐私协议》");
            builder = new SpannableStringBuilder(originStr);
            builder.setSpan(serviceClick, positionService, positionService + "《服务条款》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(privacyClick, positionPrivacy, positionPrivacy + "《隐私协议》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // The string holds only the privacy title, so its span covers indices 0 to 6.
            String originStr = String.format("%s", "《隐私协议》");
            int positionPrivacy = originStr.indexOf("《隐私协议》");
            builder = new SpannableStringBuilder(originStr);
            builder.setSpan(privacyClick, positionPrivacy, positionPrivacy + "《隐私协议》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Without LinkMovementMethod the spans would be drawn but taps would not reach onClick.
        // The transparent highlight stops a pressed link from being tinted.
        getBinding().tvPrivacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());
        getBinding().tvPrivacyPolicy.setHighlightColor(Color.TRANSPARENT);
        getBinding().tvPrivacyPolicy.setText(builder);
    }
}
