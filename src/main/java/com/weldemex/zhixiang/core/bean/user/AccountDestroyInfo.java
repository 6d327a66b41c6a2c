package com.weldemex.zhixiang.core.bean.user;

/**
 * The account-deletion state: whether the user has applied, and the agreement text.
 */
public class AccountDestroyInfo {
    private boolean applied;
    private String agreement;

    public boolean isApplied() {
        return applied;
    }

    public String getAgreement() {
        return agreement;
    }
}
