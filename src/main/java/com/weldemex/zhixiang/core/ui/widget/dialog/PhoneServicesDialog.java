/*
 * Fills the sheet's list container with one centred row per consult phone, and a cancel view that
 * only dismisses. Tapping a phone row dismisses the sheet and opens the dialer with that number.
 * The phones arrive only through the two-argument constructor and are kept in the field, so a
 * dialog recreated through the no-argument constructor shows no phone rows. setDialogStyle pins
 * the window to the bottom at full width.
 */
package com.weldemex.zhixiang.core.ui.widget.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.school.SchoolConsult;
import com.weldemex.zhixiang.core.databinding.DialogPhoneServicesBinding;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹窗列出网校的客服电话，点一个号码打开拨号盘
 */
public class PhoneServicesDialog extends BaseDialogFragment<DialogPhoneServicesBinding, IBasePresenter> {

    private List<SchoolConsult.Phone> mPhones = new ArrayList<>();

    /**
     * Used by the fragment manager when it recreates the dialog; the list is then empty.
     */
    public PhoneServicesDialog() {
    }

    /**
     * A null list keeps the empty default list. The context argument is not used.
     */
    public PhoneServicesDialog(Context context, List<SchoolConsult.Phone> phones) {
        if (phones != null) {
            mPhones = phones;
        }
    }

    @Override
    protected void setDialogStyle() {
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void initView(View view) {
        int padding = ConvertUtils.dp2px(16);
        // An empty list adds no rows, which leaves only the cancel view.
        for (SchoolConsult.Phone phone : mPhones) {
            TextView item = new TextView(mContext);
            // Without a name only the number shows. With one, the text is name, two spaces,
            // number, e.g. "Sales  12345".
            item.setText(phone.name == null ? phone.number : phone.name + "  " + phone.number);
            item.setTextColor(ColorUtils.getColor(R.color.primary_font_color));
            item.setGravity(Gravity.CENTER);
            item.setPadding(padding, padding, padding, padding);
            item.setOnClickListener(v -> {
                dismiss();
                // ACTION_DIAL only fills the dialer with the tel: uri and does not place the call
                // itself.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.number)));
            });
            getBinding().llPhones.addView(item);
        }
        getBinding().tvCancel.setOnClickListener(v -> dismiss());
    }
}
