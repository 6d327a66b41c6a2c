package com.weldemex.zhixiang.core.bean.school;

public class CoursePurchaseAgreement {
}
