package com.weldemex.zhixiang.core.bean.school;

/**
 * settings/course_purchase_agreement: open "1" when buyers must accept the agreement.
 */
public class CoursePurchaseAgreement {
    private String open;

    public String getOpen() {
        return open;
    }
}
