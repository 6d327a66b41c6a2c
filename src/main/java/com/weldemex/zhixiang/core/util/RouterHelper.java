/*
 * Routes to list, VIP and question-bank pages, using one shared instance from getInstance. For the
 * list pages, CompatibleUtils.isSupportVersion(10) decides between the native page and a fallback.
 * The VIP route first sends users who are not logged in to the login screen.
 */
package com.weldemex.zhixiang.core.util;

import android.app.Activity;
import android.content.Context;

import com.weldemex.zhixiang.core.module.user.dao.helper.UserHelper;
import com.weldemex.zhixiang.core.ui.app.webview.HTML5WebViewActivity;
import com.weldemex.zhixiang.core.ui.study.goods.CategoryClassroomActivity;
import com.weldemex.zhixiang.core.ui.study.goods.CategoryCourseActivity;
import com.weldemex.zhixiang.core.ui.user.login.LoginActivity;
import com.weldemex.zhixiang.core.ui.vip.main.VIPMarketActivity;

public class RouterHelper {

    private final static RouterHelper instance = new RouterHelper();

    public static RouterHelper getInstance() {
        return instance;
    }

    // 根据普通课程列表类型打开课程列表
    public void toCourseListPage(Context context, String orderBy, int categoryId) {
        // The Flutter fallback receives neither orderBy nor categoryId, so it opens the general
        // normal course list.
        if (CompatibleUtils.isSupportVersion(10)) {
            CategoryCourseActivity.launch(categoryId, orderBy);
        } else {
            FlutterRouterHelper.openMoreCourseSets("normal");
        }
    }

    // 根据班级课程列表类型打开班级课程列表
    public void toClassRoomListPage(String orderBy, int categoryId) {
        if (CompatibleUtils.isSupportVersion(10)) {
            CategoryClassroomActivity.launch(categoryId, orderBy);
        } else {
            // The fallback likewise ignores orderBy and categoryId.
            FlutterRouterHelper.openMoreClassrooms();
        }
    }

    //跳转VIP页面
    public void toVipPage(Context context, int vipPlanId) {
        if (!UserHelper.isLogin()) {
            // The context is cast to Activity here, so callers must pass an Activity when the user
            // may not be logged in.
            LoginActivity.startLogin((Activity) context);
            return;
        }
        // A positive plan id opens that plan directly. A value of 0 or less opens the default VIP
        // market page.
        if (vipPlanId > 0) {
            VIPMarketActivity.launch(context, vipPlanId);
        } else {
            VIPMarketActivity.launch(context);
        }
    }

    // 打开题库练习列表页
    public void toItemBankExerciseListPage(Context context, String orderBy, int categoryId) {
        if (CompatibleUtils.isSupportVersion(10)) {
            // When the version check fails, nothing opens and the call does nothing.
            HTML5WebViewActivity.toActivity(context, H5RouterHelper.getItemBankExerciseUrl());
        }
    }
}
