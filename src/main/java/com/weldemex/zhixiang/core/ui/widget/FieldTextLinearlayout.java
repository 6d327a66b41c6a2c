/*
 * Inflates a field name and an edit box into itself. initValue labels both from a user field and
 * shows any stored value. From then on it writes every edit back into that same field object and
 * hands the field to the callback.
 */
package com.weldemex.zhixiang.core.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.StringUtils;
import com.weldemex.zhixiang.core.bean.user.FillUserInfo;
import com.weldemex.zhixiang.core.databinding.ItemTextFieldBinding;
import com.weldemex.zhixiang.core.util.InputUtils;
import com.weldemex.zhixiang.core.util.common.NormalCallback;

/**
 * Form row for a multi-line text field. Every edit is stored in the field and reported.
 */
public class FieldTextLinearlayout extends LinearLayout {

    private ItemTextFieldBinding mBinding;

    public FieldTextLinearlayout(Context context) {
        super(context);
        initView();
    }

    public FieldTextLinearlayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // The inflated root is attached to this layout at once and becomes its child.
        mBinding = ItemTextFieldBinding.inflate(LayoutInflater.from(getContext()), this, true);
    }

    public void initValue(FillUserInfo.UserField userField, NormalCallback<FillUserInfo.UserField> normalCallback) {
        mBinding.tvFieldName.setText(userField.getFieldName());
        // The hint is a prompt followed by the field name.
        mBinding.etValue.setHint("请输入" + userField.getFieldName());
        // An empty or null value leaves the box empty, so the hint shows.
        if (!StringUtils.isEmpty(userField.getValue())) {
            mBinding.etValue.setText(userField.getValue());
        }
        // The listener is added after the stored value is filled in, so that fill-in is not
        // reported as an edit.
        InputUtils.addTextChangedListener(mBinding.etValue, editable -> {
            // The stored value is trimmed, while the box keeps whatever spaces the user typed.
            userField.setValue(mBinding.etValue.getText().toString().trim());
            normalCallback.success(userField);
        });
    }
}
