package com.weldemex.zhixiang.core.bean.setting;

/**
 * setting/payment: which payment channels the school accepts.
 */
public class PaymentSetting {
    private boolean alipayEnabled;
    private boolean wxpayEnabled;

    public boolean getAlipayEnabled() {
        return alipayEnabled;
    }

    public boolean getWxpayEnabled() {
        return wxpayEnabled;
    }

    /**
     * True when neither channel is on.
     */
    public boolean isNull() {
        return !alipayEnabled && !wxpayEnabled;
    }
}
