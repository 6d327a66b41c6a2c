/*
 * Provides a mobile number input with an optional SMS code row, plus a get-code button whose
 * colors and enabled state follow the entered number. Typing validates only when the text reaches
 * 11 characters, while losing focus validates whatever is there. Both paths show or hide the error
 * line and toggle the button through enableValidateCodeStatus. initValue must be called before
 * setSmsToken, and the caller runs the 60-second countdown with startTick and cancelTick.
 */
package com.weldemex.zhixiang.core.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.StringUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.user.FillUserInfo;
import com.weldemex.zhixiang.core.databinding.ItemMobileFieldBinding;
import com.weldemex.zhixiang.core.util.InputUtils;
import com.weldemex.zhixiang.core.util.common.NormalCallback;
import com.noober.background.drawable.DrawableCreator;

public class FieldMobileLinearlayout extends LinearLayout {

    private ItemMobileFieldBinding mBinding;

    //倒计时时长
    private static final int VERIFICATION_CODE_INTERVAL_TIME = 60 * 1000;

    public FieldMobileLinearlayout(Context context) {
        super(context);
        initView();
    }

    public FieldMobileLinearlayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FieldMobileLinearlayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public FieldMobileLinearlayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        mBinding = ItemMobileFieldBinding.inflate(LayoutInflater.from(getContext()), this, true);

        // Focus loss checks the full text against the exact mobile pattern whatever its length, so
        // a short number left behind is flagged here even though the text watcher stays silent
        // about it.
        mBinding.etValue.setOnFocusChangeListener((view, hasFocus) -> {
            if (!hasFocus) {
                if (StringUtils.isEmpty(mBinding.etValue.getText().toString())) {
                    hideError();
                    enableValidateCodeStatus(false);
                    return;
                }

                if (RegexUtils.isMobileExact(mBinding.etValue.getText().toString())) {
                    hideError();
                    enableValidateCodeStatus(true);
                } else {
                    showError();
                    enableValidateCodeStatus(false);
                }
            }
        });
    }

    /**
     * Set by initValue and shared by both text watchers and setSmsToken, which all change this
     * same object.
     */
    private FillUserInfo.UserField mUserField;

    public void initValue(FillUserInfo.UserField userField, View.OnClickListener onCodeClickListener, NormalCallback<FillUserInfo.UserField> normalCallback) {
        mUserField = userField;
        // The code row is shown only when the field's SMS flag equals "1"; any other value,
        // including null, hides it.
        if (StringUtils.equals(userField.getMobileSmsValidate(), "1")) {
            mBinding.rlValidateCode.setVisibility(VISIBLE);
        } else {
            mBinding.rlValidateCode.setVisibility(GONE);
        }
        if (!StringUtils.isEmpty(userField.getValue())) {
            mBinding.etValue.setText(userField.getValue());
            // A prefilled value turns the button on directly, without the regex check that typed
            // input goes through.
            enableValidateCodeStatus(true);
        }

        // Clicks go to the caller's listener; this class does not start the countdown by itself.
        mBinding.tvGetCode.setOnClickListener(onCodeClickListener);

        InputUtils.addTextChangedListener(mBinding.etValue, editable -> {
            if (StringUtils.isEmpty(mBinding.etValue.getText().toString())) {
                hideError();
                enableValidateCodeStatus(false);
                return;
            }

            // Only an 11-character entry is checked. A 10-digit entry, for example, hides the
            // error and disables the button without touching the field's value, so the callback
            // hears about a number only once it passes the pattern.
            if (mBinding.etValue.getText().toString().length() == 11) {
                if (RegexUtils.isMobileExact(mBinding.etValue.getText().toString())) {
                    mUserField.setValue(mBinding.etValue.getText().toString());
                    normalCallback.success(mUserField);
                    hideError();
                    enableValidateCodeStatus(true);
                } else {
                    showError();
                    enableValidateCodeStatus(false);
                }
            } else {
                hideError();
                enableValidateCodeStatus(false);
            }
        });

        InputUtils.addTextChangedListener(mBinding.etSmsValidate, editable -> {
            // Every edit of the code box, including clearing it, copies the text into the field
            // and notifies the callback.
            mUserField.setSmsCode(mBinding.etSmsValidate.getText().toString());
            normalCallback.success(mUserField);
        });
    }

    public void setSmsToken(String smsToken) {
        mUserField.setSmsToken(smsToken);
    }

    public void startTick() {
        // Starts the countdown, which keeps the button disabled until onFinish runs.
        mCountDownTimer.start();
    }

    public void cancelTick() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    /**
     * Runs for 60000 ms with a tick every 1000 ms. Integer division turns the remaining
     * milliseconds into whole seconds, so 59400 becomes 59. Each tick also disables the button
     * again in case a watcher enabled it in the meantime.
     */
    private final CountDownTimer mCountDownTimer = new CountDownTimer(VERIFICATION_CODE_INTERVAL_TIME, 1000) {
        @Override
        public void onTick(long l) {
            enableValidateCodeStatus(false);
            mBinding.tvGetCode.setText((l / 1000) + "s重新获取");
        }

        @Override
        public void onFinish() {
            // At the end the button is re-enabled only if the current number is valid.
            enableValidateCodeStatus(RegexUtils.isMobileExact(mBinding.etValue.getText().toString()));
            mBinding.tvGetCode.setText(StringUtils.getString(R.string.send_code));
        }
    };

    private void enableValidateCodeStatus(boolean enable) {
        // 18 dp converted to pixels gives the corner radius used for both button states.
        int dp18 = ConvertUtils.dp2px(18);
        if (enable) {
            Drawable drawable = new DrawableCreator.Builder()
                    .setCornersRadius(dp18)
                    .setSolidColor(ColorUtils.getColor(R.color.bg_3DCD7F))
                    .build();
            mBinding.tvGetCode.setBackground(drawable);
            mBinding.tvGetCode.setTextColor(ColorUtils.getColor(R.color.white));
        } else {
            Drawable drawable = new DrawableCreator.Builder()
                    .setCornersRadius(dp18)
                    .setSolidColor(ColorUtils.getColor(R.color.bg_F2F3F5))
                    .build();
            mBinding.tvGetCode.setBackground(drawable);
            mBinding.tvGetCode.setTextColor(ColorUtils.getColor(R.color.bg_B0B0B0));
        }
        // The enabled flag changes together with the colors, so the grey state also refuses
        // clicks.
        mBinding.tvGetCode.setEnabled(enable);
    }

    private void showError() {
        mBinding.tvErrorInfo.setVisibility(VISIBLE);
        mBinding.vErrorLine.setVisibility(VISIBLE);
    }

    private void hideError() {
        mBinding.tvErrorInfo.setVisibility(GONE);
        mBinding.vErrorLine.setVisibility(GONE);
    }

    /**
     * Both getters read the live text boxes, which can differ from the field object when the
     * number has not passed validation.
     */
    public String getMobileValue() {
        return mBinding.etValue.getText().toString();
    }

    public String getSmsCode() {
        return mBinding.etSmsValidate.getText().toString();
    }
}
