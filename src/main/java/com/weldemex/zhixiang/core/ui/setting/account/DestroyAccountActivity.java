/*
 * Runs the account-deletion screen. If no request is pending it shows a two-step form (agreement,
 * then reason); otherwise it shows an already-applied panel. initView builds step 1, the clickable
 * agreement link and the listeners, and loadData asks the presenter for the deletion info. That
 * info arrives in initAccountDestroyView, which picks the panel to show. The chosen reason is kept
 * in mDestroyReason by the radio-group and text listeners, and it is sent to applyDestroy only
 * after the password dialog reports success. The apply and cancel result callbacks switch panels
 * and reset the step indicator.
 */
package com.weldemex.zhixiang.core.ui.setting.account;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.fragment.app.DialogFragment;

import com.blankj.utilcode.util.StringUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.user.AccountDestroyInfo;
import com.weldemex.zhixiang.core.databinding.ActivityDestroyAccountBinding;
import com.weldemex.zhixiang.core.databinding.ApplyDestroyAccountContentBinding;
import com.weldemex.zhixiang.core.ui.app.webview.WebViewDataActivity;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.weldemex.zhixiang.core.util.InputUtils;

public class DestroyAccountActivity extends BaseActivity<ActivityDestroyAccountBinding, DestroyAccountPresenter> implements DestroyAccountContract.View {

    private ApplyDestroyAccountContentBinding mApplyDestroyAccountContentBinding;

    /**
     * Set in initAccountDestroyView; stays null until the deletion info loads, and launchAgreement
     * does nothing while it is null.
     */
    private AccountDestroyInfo mAccountDestroyInfo;

    /**
     * This is the reason sent if the radio group never reports a change; the reason listeners
     * overwrite it after that.
     */
    private String mDestroyReason = StringUtils.getString(R.string.label_release_phone_number);

    @Override
    protected DestroyAccountPresenter createPresenter() {
        return new DestroyAccountPresenter(this);
    }

    @Override
    protected void initView() {
        initToolBar(getString(R.string.destroy_account));
        mApplyDestroyAccountContentBinding = getBinding().applyAccountDestroyLayout;
        // The screen always opens on step 1; only the next-step button reveals step 2.
        showNextStep(false);
        initStepIndicator();
        initAccountDestroyAgreementView();
        initEvent();
    }

    @Override
    protected void loadData() {
        mPresenter.getDestroyInfo();
    }

    /**
     * When a request is already applied, both the form and the step indicator are hidden, so the
     * only thing left to act on is the applied panel with its cancel button.
     */
    private void initViewByApplyStatus(boolean isApplied) {
        if (isApplied) {
            mApplyDestroyAccountContentBinding.getRoot().setVisibility(View.GONE);
            getBinding().appliedAccountDestroyLayout.setVisibility(View.VISIBLE);
            getBinding().stepIndicator.setVisibility(View.GONE);
        } else {
            mApplyDestroyAccountContentBinding.getRoot().setVisibility(View.VISIBLE);
            getBinding().appliedAccountDestroyLayout.setVisibility(View.GONE);
            getBinding().stepIndicator.setVisibility(View.VISIBLE);
        }

    }

    private void initEvent() {
        // Ties the next-step button to the agreement checkbox, so step 2 can be reached only while
        // the box is ticked.
        mApplyDestroyAccountContentBinding.cbAccountDestroyAgreement.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                mApplyDestroyAccountContentBinding.nextStep.setEnabled(true);
            } else {
                mApplyDestroyAccountContentBinding.nextStep.setEnabled(false);
            }
        });

        // Takes the checked button's label as the reason. For rb_reason_4 the label is replaced by
        // whatever is already typed and the free-text field is enabled; any other choice disables
        // the field.
        mApplyDestroyAccountContentBinding.rgAccountDestroyReason.setOnCheckedChangeListener((RadioGroup group, int checkedId) -> {
            AppCompatRadioButton rb = group.findViewById(checkedId);
            mDestroyReason = rb.getText().toString();
            if (checkedId == R.id.rb_reason_4) {
                mDestroyReason = mApplyDestroyAccountContentBinding.etOtherDestroyReason.getText().toString();
                mApplyDestroyAccountContentBinding.etOtherDestroyReason.setEnabled(true);
            } else {
                mApplyDestroyAccountContentBinding.etOtherDestroyReason.setEnabled(false);
            }
        });

        // Keeps the reason in step with typing. The field can be edited only while it is enabled,
        // which happens only after rb_reason_4 is chosen.
        InputUtils.addTextChangedListener(mApplyDestroyAccountContentBinding.etOtherDestroyReason, editable -> {
            mDestroyReason = mApplyDestroyAccountContentBinding.etOtherDestroyReason.getText().toString();
        });

        mApplyDestroyAccountContentBinding.nextStep.setOnClickListener(this::onEventClick);
        mApplyDestroyAccountContentBinding.btnApplyAccountDestroy.setOnClickListener(this::onEventClick);
        getBinding().btnCancelAccountDestroy.setOnClickListener(this::onEventClick);
    }

    private void initStepIndicator() {
        getBinding().stepIndicator.setStep1Text(R.string.account_specific_terms);
        getBinding().stepIndicator.setStep2Text(R.string.account_cancellation_reason);
        getBinding().stepIndicator.selectedStep1();
    }

    private void showNextStep(boolean isShow) {
        if (isShow) {
            mApplyDestroyAccountContentBinding.llStep1Content.setVisibility(View.GONE);
            mApplyDestroyAccountContentBinding.llStep2Content.setVisibility(View.VISIBLE);
        } else {
            mApplyDestroyAccountContentBinding.llStep1Content.setVisibility(View.VISIBLE);
            mApplyDestroyAccountContentBinding.llStep2Content.setVisibility(View.GONE);
        }
    }

    private void initAccountDestroyAgreementView() {
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.bg_3DCD7F));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                launchAgreement();
            }
        };

        // Makes only the agreement title inside the formatted sentence clickable. For example, if
        // the title is 6 characters long and starts at index 4, the span covers indexes 4 to 10.
        String checkAgreementText = String.format(getString(R.string.check_account_destroy_agreement), getString(R.string.account_destroy_agreement));
        SpannableStringBuilder clickText = new SpannableStringBuilder(checkAgreementText);
        int clickIndex = checkAgreementText.indexOf(getString(R.string.account_destroy_agreement));
        clickText.setSpan(clickableSpan, clickIndex, clickIndex + getString(R.string.account_destroy_agreement).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is needed for taps to reach the ClickableSpan. The transparent
        // highlight stops the link from being tinted when pressed.
        mApplyDestroyAccountContentBinding.tvAccountDestroyAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        mApplyDestroyAccountContentBinding.tvAccountDestroyAgreement.setHighlightColor(Color.TRANSPARENT);
        mApplyDestroyAccountContentBinding.tvAccountDestroyAgreement.setText(clickText);
    }

    public void onEventClick(View v) {
        if (v.getId() == R.id.next_step) {
            showNextStep(true);
            getBinding().stepIndicator.selectedStep2();
        } else if (v.getId() == R.id.btn_apply_account_destroy) {
            // Blocks submitting an empty reason only when the free-text field is enabled, meaning
            // rb_reason_4 is chosen; a preset reason goes straight to the dialog.
            if (mApplyDestroyAccountContentBinding.etOtherDestroyReason.length() == 0 && mApplyDestroyAccountContentBinding.etOtherDestroyReason.isEnabled()) {
                showToast(getString(R.string.label_destroy_account_reason));
                return;
            }
            showAccountValidateDialog();
        } else if (v.getId() == R.id.btn_cancel_account_destroy) {
            mPresenter.cancelDestroy();
        }
    }

    /**
     * The deletion request is sent only after the dialog reports a successful check. On failure
     * the dialog stays open and a toast is shown, so the user can retry.
     */
    private void showAccountValidateDialog() {
        AccountValidateDialog.newInstance()
                .setCancelListener(DialogFragment::dismiss)
                .setValidateResultListener((dialog, isValidSuccess) -> {
                    if (isValidSuccess) {
                        dialog.dismiss();
                        mPresenter.applyDestroy(mDestroyReason);
                    } else {
                        showToast(getString(R.string.label_destroy_account_password_error));
                    }
                })
                .show(getSupportFragmentManager(), "account_validate_dialog");
    }


    /**
     * Opens WebViewDataActivity with the loaded agreement under the "content" key and its title
     * under "title".
     */
    private void launchAgreement(){
        if (mAccountDestroyInfo == null) {
            return;
        }
        String agreementContent = mAccountDestroyInfo.getAgreement();
        Bundle bundle = new Bundle();
        bundle.putString("content", agreementContent);
        bundle.putString("title", getString(R.string.account_destroy_agreement));
        Intent intent = new Intent(this, WebViewDataActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void applyDestroySuccess(boolean success) {
        if(success){
            initViewByApplyStatus(true);
        } else {
            showToast("申请注销帐号失败，请重试！");
        }
    }

    @Override
    public void cancelDestroySuccess(boolean success) {
        if(success){
            initViewByApplyStatus(false);
            showNextStep(false);
            getBinding().stepIndicator.selectedStep1();
        } else {
            showToast("撤销帐号注销失败，请重试！");
        }

    }

    @Override
    public void initAccountDestroyView(AccountDestroyInfo accountDestroyInfo) {
        this.mAccountDestroyInfo = accountDestroyInfo;
        initViewByApplyStatus(accountDestroyInfo.isApplied());
    }
}
