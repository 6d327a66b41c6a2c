/*
 * Shows a consent prompt on top of ESAlertDialog, with two text views whose text is styled and
 * partly tappable. newInstance puts the title and the agree/disagree labels into the arguments and
 * leaves the message empty. After the base setup, onViewCreated looks up the second text view and
 * fills both views. The inherited tvMessage gets the disclaimer text and tvSecondMessage gets the
 * agreement/privacy sentence. Each tappable piece is a ClickableSpan placed over a range found
 * with indexOf, and initLayout sizes the window relative to the screen.
 */
package com.weldemex.zhixiang.core.ui.app.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.setting.DisclaimerActivity;
import com.weldemex.zhixiang.core.ui.setting.ServiceAgreementActivity;
import com.weldemex.zhixiang.core.ui.widget.dialog.ESAlertDialog;
import com.weldemex.zhixiang.core.util.core.CoreEngine;
import com.weldemex.zhixiang.core.util.i18n.I18NHelper;

import java.util.Locale;

public class PolicyAndServiceDialog extends ESAlertDialog {

    private TextView tvSecondMessage;

    /**
     * Use this factory instead of the constructor. The message is left empty because
     * initDisclaimer replaces tvMessage's text with spanned content once the view exists.
     */
    public static PolicyAndServiceDialog newInstance() {
        String title = StringUtils.getString(R.string.label_warm_prompt);
        String negative = StringUtils.getString(R.string.policy_service_disagree);
        String positive = StringUtils.getString(R.string.policy_service_agree);
        Bundle bundle = new Bundle();
        PolicyAndServiceDialog esDialog = new PolicyAndServiceDialog();
        bundle.putString("title", title);
        bundle.putString("message", "");
        bundle.putString("positive_message_id", positive);
        bundle.putString("negative_message_id", negative);
        esDialog.setArguments(bundle);
        return esDialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This lookup must come before initProtocolView, which writes to this field.
        tvSecondMessage = view.findViewById(R.id.tv_second_message);
        initDisclaimer();
        initProtocolView();
    }

    private void initDisclaimer() {
        String content1 = StringUtils.getString(R.string.disclaimer_content1);
        String content2 = StringUtils.getString(R.string.disclaimer_content2);
        String content3 = StringUtils.getString(R.string.disclaimer_content3);
        String content4 = StringUtils.getString(R.string.disclaimer_content4);
        String content5 = StringUtils.getString(R.string.disclaimer_content5);
        // The five pieces are joined in order, so each span range comes from that piece's position
        // in the joined string. indexOf returns the first match, so if the same text occurs
        // earlier, the span lands there instead. For example, a 10-character first piece and a
        // 4-character second piece give a span from 10 to 14.
        String allContent = content1 + content2 + content3 + content4 + content5;
        //只允许部分文字点击
        SpannableStringBuilder builder = new SpannableStringBuilder(allContent);
        // This span is used only for its look: tapping does nothing, but it draws the second piece
        // in the danger colour without an underline.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                //不实现
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.status_danger));
                ds.setUnderlineText(false); //去掉下划线
            }
        }, allContent.indexOf(content2), allContent.indexOf(content2) + content2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The fourth piece is the real link. Only an exact simplified-Chinese app locale gets the
        // address without a language parameter; every other locale, other Chinese variants
        // included, gets the English one.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (Locale.SIMPLIFIED_CHINESE.equals(I18NHelper.getCurrentAppLocale())) {
                    DisclaimerActivity.launch(getContext(), "https://www.provider.example/app_disclaimers");
                } else {
                    DisclaimerActivity.launch(getContext(), "https://www.provider.example/app_disclaimers?lang=en");
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.main_color));
                ds.setUnderlineText(false); //去掉下划线
            }
        }, allContent.indexOf(content4), allContent.indexOf(content4) + content4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod routes touches on the text view to its ClickableSpans; without it the
        // spans would only draw.
        tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
        tvMessage.setText(builder);
    }

    private void initProtocolView() {
        ClickableSpan serviceAgreementClickSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.bg_3DCD7F));
                ds.setUnderlineText(false); //去掉下划线
            }

            @Override
            public void onClick(@NonNull View widget) {
                String url = StringUtils.getString(R.string.service_agreement_url);
                ServiceAgreementActivity.toActivity(getContext(), url);
            }
        };
        ClickableSpan privacyPolicyClickSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.bg_3DCD7F));
                ds.setUnderlineText(false); //去掉下划线
            }

            @Override
            public void onClick(@NonNull View widget) {
                // Opens the privacy policy by passing the name "PrivacyPolicyActivity" to
                // CoreEngine's plugin runner rather than starting an activity directly.
                CoreEngine.create(getContext()).runNormalPlugin("PrivacyPolicyActivity", getContext(), null);
            }
        };

        // The titles are wrapped in book-title brackets. The same bracketed strings are both
        // inserted and searched for, so each span covers its brackets too.
        String serviceAgreement = "《" + StringUtils.getString(R.string.service_agreement) + "》";
        String privacyPolicy = "《" + StringUtils.getString(R.string.privacy_policy) + "》";

        // The template receives the privacy policy first and the service agreement second. If it
        // lacks either placeholder, indexOf returns -1 and setSpan rejects the range.
        String content = String.format(StringUtils.getString(R.string.private_policy_text2), privacyPolicy, serviceAgreement);
        int serviceAgreementIndex = content.indexOf(serviceAgreement);
        int privacyPolicyIndex = content.indexOf(privacyPolicy);
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        builder.setSpan(serviceAgreementClickSpan, serviceAgreementIndex, serviceAgreementIndex + serviceAgreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(privacyPolicyClickSpan, privacyPolicyIndex, privacyPolicyIndex + privacyPolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvSecondMessage.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the background that LinkMovementMethod paints over a
        // pressed span.
        tvSecondMessage.setHighlightColor(Color.TRANSPARENT);
        tvSecondMessage.setText(builder);
    }

    /**
     * Overridden only to narrow the return type, so listener calls chain off newInstance without a
     * cast; setCancelListener does the same.
     */
    @Override
    public PolicyAndServiceDialog setConfirmListener(DialogButtonClickListener confirmListener) {
        super.setConfirmListener(confirmListener);
        return this;
    }

    @Override
    public PolicyAndServiceDialog setCancelListener(DialogButtonClickListener cancelListener) {
        super.setCancelListener(cancelListener);
        return this;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.policy_upgrade_fragment;
    }

    @Override
    protected void initLayout() {
        // The window is 4/5 of screen width and 3/5 of screen height, so a 1080x1920 screen gives
        // 864x1152. The multiply runs before the integer divide, so the fraction isn't truncated
        // to zero.
        int w = getResources().getDisplayMetrics().widthPixels * 4 / 5;
        int h = getResources().getDisplayMetrics().heightPixels * 3 / 5;
        // If there is no dialog or window yet, the size is left as it is.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(w, h);
        }
    }
}
