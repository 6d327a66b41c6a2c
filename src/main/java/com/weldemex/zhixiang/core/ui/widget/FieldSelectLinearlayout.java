/*
 * Shows a labelled choice field that opens a single-column options picker on tap and stores the
 * chosen entry back into the user field. For the "gender" key, getText, getValue and getGenderList
 * translate between stored codes and display labels. For other keys, the field's detail list
 * serves as both the options and the stored values. The click handler rebuilds the picker each
 * time and preselects the current value.
 */
package com.weldemex.zhixiang.core.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.user.FillUserInfo;
import com.weldemex.zhixiang.core.databinding.ItemSelectFieldBinding;
import com.weldemex.zhixiang.core.util.common.NormalCallback;

import java.util.Arrays;
import java.util.List;

public class FieldSelectLinearlayout extends LinearLayout {

    private ItemSelectFieldBinding mBinding;

    private String mValue;

    public FieldSelectLinearlayout(Context context) {
        super(context);
        initView();
    }

    public FieldSelectLinearlayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FieldSelectLinearlayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public FieldSelectLinearlayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        mBinding = ItemSelectFieldBinding.inflate(LayoutInflater.from(getContext()), this, true);
    }

    public void initValue(FillUserInfo.UserField userField, NormalCallback<FillUserInfo.UserField> normalCallback) {
        mBinding.tvFieldName.setText(userField.getFieldName());

        if (!StringUtils.isEmpty(userField.getValue())) {
            if (StringUtils.equals(userField.getKey(), "gender")) {
                // A stored gender code is shown as its label; any code other than male or female
                // falls through to the third label.
                mBinding.tvSelectValue.setText(getText(userField.getValue()));
            } else {
                mBinding.tvSelectValue.setText(userField.getValue());
            }
        }

        mBinding.tvSelectValue.setHint("请输入" + userField.getFieldName());

        setOnClickListener(view -> {
            KeyboardUtils.hideSoftInput(ActivityUtils.getTopActivity());

            // options1 is the index picked in the first column, and it matches the list passed to
            // setPicker below.
            OptionsPickerView optionsPickerView = new OptionsPickerBuilder(ActivityUtils.getTopActivity(), (options1, options2, options3, v) -> {
                if (StringUtils.equals(userField.getKey(), "gender")) {
                    // The picked label is turned back into a code before it is stored. For
                    // example, index 2 gives the third label, which getValue maps to "secret".
                    String gender = getValue(getGenderList().get(options1));
                    mBinding.tvSelectValue.setText(getText(gender));
                    userField.setValue(gender);
                } else {
                    // For other keys the picked string itself becomes the value, stored exactly as
                    // it appears in the detail list.
                    List<String> list = userField.getDetail();
                    String value = list.get(options1);
                    mBinding.tvSelectValue.setText(value);
                    userField.setValue(value);
                }

                normalCallback.success(userField);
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
                    .setSubmitColor(ColorUtils.getColor(R.color.bg_3DCD7F))
                    .setCancelColor(ColorUtils.getColor(R.color.bg_86909C))
                    .build();

            // The list passed to setPicker is the same one searched for the preselected index. For
            // gender, a stored "female" becomes the second label and therefore index 1.
            if (StringUtils.equals(userField.getKey(), "gender")) {
                optionsPickerView.setPicker(getGenderList());
                optionsPickerView.setSelectOptions(getOptionsIndex(getGenderList(), getText(userField.getValue())));
            } else {
                optionsPickerView.setPicker(userField.getDetail());
                optionsPickerView.setSelectOptions(getOptionsIndex((userField.getDetail()), userField.getValue()));
            }

            optionsPickerView.show();
        });
    }

    /**
     * Maps a code to its label; null or unknown codes give the third label.
     */
    public String getText(String key) {
        if (StringUtils.equals(key, "male")) {
            return "男";
        } else if (StringUtils.equals(key, "female")) {
            return "女";
        } else {
            return "保密";
        }
    }

    /**
     * Maps a label to its code. Any label other than the first two yields "secret", which getText
     * maps back to the third label.
     */
    public String getValue(String value) {
        if (StringUtils.equals(value, "男")) {
            return "male";
        } else if (StringUtils.equals(value, "女")) {
            return "female";
        } else {
            return "secret";
        }
    }

    public List<String> getGenderList() {
        // A new list is built on every call, but its contents are fixed, so an index from one call
        // matches another.
        return Arrays.asList("男", "女", "保密");
    }

    // 未找到时返回列表长度
    public int getOptionsIndex(List<String> list, String key) {
        // The scan counts positions and returns at the first equal entry, so duplicate entries
        // resolve to the earliest one.
        int index = 0;
        for (String value : list) {
            if (StringUtils.equals(value, key)) {
                return index;
            }
            index++;
        }

        return index;
    }
}
