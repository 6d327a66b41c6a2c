/*
 * Binds one user-info field to a labelled text box and reports every edit back through a callback.
 * initValue fills the label, hint and any stored value, then listens for changes. Each change
 * trims the text, checks it with isValid by field key, toggles the error line, and writes either
 * the accepted text or an empty string into the same UserField before passing it to the callback.
 */
package com.weldemex.zhixiang.core.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.StringUtils;
import com.weldemex.zhixiang.core.bean.user.FillUserInfo;
import com.weldemex.zhixiang.core.databinding.ItemVarcharFieldBinding;
import com.weldemex.zhixiang.core.util.InputUtils;
import com.weldemex.zhixiang.core.util.common.NormalCallback;

/**
 * Form row for a one-line field. The email, mobile, qq and idcard keys are checked: an entry that
 * fails shows the error text and leaves the field empty, so the form cannot be submitted.
 */
public class FieldVarcharLinearlayout extends LinearLayout {

    private ItemVarcharFieldBinding mBinding;

    public FieldVarcharLinearlayout(Context context) {
        super(context);
        initView();
    }

    public FieldVarcharLinearlayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Attaching to this layout makes the binding's root the row's content; both constructors
        // set mBinding here, and initValue relies on that.
        mBinding = ItemVarcharFieldBinding.inflate(LayoutInflater.from(getContext()), this, true);
    }

    public void initValue(FillUserInfo.UserField userField, String errorText, NormalCallback<FillUserInfo.UserField> normalCallback) {
        mBinding.tvFieldName.setText(userField.getFieldName());
        mBinding.etValue.setHint("请输入" + userField.getFieldName());
        mBinding.tvErrorInfo.setText(errorText);
        mBinding.tvErrorInfo.setVisibility(GONE);
        // The stored value is placed before the listener is added, so it is neither checked nor
        // reported until the user edits it.
        if (!StringUtils.isEmpty(userField.getValue())) {
            mBinding.etValue.setText(userField.getValue());
        }
        InputUtils.addTextChangedListener(mBinding.etValue, editable -> {
            String value = mBinding.etValue.getText().toString().trim();
            // Blank input counts as valid and hides the error. Example: key qq with 1234 fails the
            // length check, so the error shows and the field's value becomes empty.
            boolean valid = value.isEmpty() || isValid(userField.getKey(), value);
            mBinding.tvErrorInfo.setVisibility(valid ? GONE : VISIBLE);
            userField.setValue(valid ? value : "");
            normalCallback.success(userField);
        });
    }

    private boolean isValid(String key, String value) {
        if (StringUtils.equals(key, "email")) {
            return RegexUtils.isEmail(value);
        } else if (StringUtils.equals(key, "mobile")) {
            return RegexUtils.isMobileExact(value);
        } else if (StringUtils.equals(key, "qq")) {
            return value.length() >= 5;
        } else if (StringUtils.equals(key, "idcard")) {
            return RegexUtils.isIDCard15(value) || RegexUtils.isIDCard18Exact(value);
        }
        // Keys other than the four checked ones accept any text.
        return true;
    }
}
