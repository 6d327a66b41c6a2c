/*
 * Sets its own visibility from a Goods: the view shows only when the goods has components and
 * those components carry a mini-program QR code.
 */
package com.weldemex.zhixiang.core.ui.study.goods.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.weldemex.zhixiang.core.bean.study.goods.Goods;

/**
 * The goods' mini-program QR code notice; shown only when the goods has one.
 */
public class MpQrCodeView extends LinearLayout {

    public MpQrCodeView(Context context) {
        super(context);
    }

    public MpQrCodeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(Goods goods) {
        // Both checks are needed because getComponents itself may return null. With no components
        // the view is gone.
        boolean show = goods.getComponents() != null && goods.getComponents().getMpQrCode() != null;
        setVisibility(show ? VISIBLE : GONE);
    }
}
