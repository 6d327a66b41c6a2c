/*
 * Shows a labelled date field that opens a year-month-day picker when tapped and writes the chosen
 * date back into the given user field. Every constructor inflates the row through initView, so
 * initValue must run afterwards to fill the label, hint and current value and to attach the click
 * handler. On each selection the formatted date goes to the field object, then to the caller's
 * callback, then to the visible text.
 */
package com.weldemex.zhixiang.core.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.weldemex.zhixiang.commonlib.utils.TimeUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.user.FillUserInfo;
import com.weldemex.zhixiang.core.databinding.ItemDateFieldBinding;
import com.weldemex.zhixiang.core.ui.user.login.FillUserInfoActivity;
import com.weldemex.zhixiang.core.util.common.NormalCallback;

import java.util.Date;

public class FieldDateLinearlayout extends LinearLayout {

    private ItemDateFieldBinding mBinding;

    public FieldDateLinearlayout(Context context) {
        super(context);
        initView();
    }

    public FieldDateLinearlayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FieldDateLinearlayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public FieldDateLinearlayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private FillUserInfoActivity.onTextFieldListener mOnTextFieldListener;

    private void initView() {
        // Passing true attaches the inflated row straight to this layout, so the binding's views
        // are children of this view.
        mBinding = ItemDateFieldBinding.inflate(LayoutInflater.from(getContext()), this, true);
    }

    public void initValue(FillUserInfo.UserField userField, NormalCallback<FillUserInfo.UserField> normalCallback) {
        mBinding.tvFieldName.setText(userField.getFieldName());
        mBinding.tvSelectValue.setHint("请输入" + userField.getFieldName());

        // A null or empty value leaves the text blank so the hint shows instead.
        if (!StringUtils.isEmpty(userField.getValue())) {
            mBinding.tvSelectValue.setText(userField.getValue());
        }

        // The whole row is the click target. Calling initValue again replaces this listener, and
        // each click builds a new picker rather than reusing one.
        setOnClickListener(view -> {
            // The top activity's soft keyboard is hidden first so it does not stay over the bottom
            // picker.
            KeyboardUtils.hideSoftInput(ActivityUtils.getTopActivity());

            // The picker is built against the top activity rather than this view's context.
            // setType shows the year, month and day wheels and hides hour, minute and second.
            TimePickerView pickerView = new TimePickerBuilder(ActivityUtils.getTopActivity(), new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    // The field receives the formatted string rather than the Date, so the
                    // callback sees the text produced with SIMPLE_DATE_FORMAT.
                    String time = TimeUtils.getTime(TimeUtils.SIMPLE_DATE_FORMAT, date);
                    userField.setValue(time);
                    normalCallback.success(userField);
                    mBinding.tvSelectValue.setText(time);
                }
            })
                    .setSubmitText("确定")
                    .setCancelText("取消")
                    .setTitleBgColor(ColorUtils.getColor(R.color.white))
                    .setBgColor(ColorUtils.getColor(R.color.white))
                    .setSubCalSize(16)
                    .setTextColorCenter(ColorUtils.getColor(android.R.color.black))
                    .setTextColorOut(ColorUtils.getColor(R.color.secondary2_font_color))
                    .setContentTextSize(16)
                    .setOutSideCancelable(true)
                    .setType(new boolean[]{true, true, true, false, false, false})
                    .setSubmitColor(ColorUtils.getColor(R.color.bg_3DCD7F))
                    .setCancelColor(ColorUtils.getColor(R.color.bg_86909C))
                    .build();

            pickerView.show();
        });
    }
}
