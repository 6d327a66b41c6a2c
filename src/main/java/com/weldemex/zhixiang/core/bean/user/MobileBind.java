package com.weldemex.zhixiang.core.bean.user;

/**
 * Whether the user has a verified mobile number, and what the school asks when not: bind mode
 * constraint (must bind), option (may skip) or closed (no binding).
 */
public class MobileBind {
    private boolean isBindMobile;
    private Mode mobileBindMode;

    public boolean isBindMobile() {
        return isBindMobile;
    }

    public Mode getMobileBindMode() {
        return mobileBindMode;
    }

    public boolean isForceBind() {
        return mobileBindMode == Mode.constraint;
    }

    public enum Mode {
        constraint, option, closed
    }
}
