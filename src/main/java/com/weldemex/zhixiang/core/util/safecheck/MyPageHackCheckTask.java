/*
 * A safety check that passes only while the activity given to the constructor is not finishing and
 * is the top activity reported by ActivityUtils.
 */
package com.weldemex.zhixiang.core.util.safecheck;

import android.app.Activity;

import com.blankj.utilcode.util.ActivityUtils;
import com.lzy.safecheck.ISafeCheck;

/**
 * 防页面劫持：发起检查的界面必须仍是本应用的栈顶界面（没有被关闭或被其他界面盖住）
 */
public class MyPageHackCheckTask implements ISafeCheck {
    private final Activity mActivity;

    public MyPageHackCheckTask(Activity activity) {
        mActivity = activity;
    }

    @Override
    public String getTag() {
        return "MyPageHackCheckTask";
    }

    @Override
    public boolean check() {
        // References are compared, so another instance of the same activity class on top still
        // fails.
        return !mActivity.isFinishing() && ActivityUtils.getTopActivity() == mActivity;
    }
}
