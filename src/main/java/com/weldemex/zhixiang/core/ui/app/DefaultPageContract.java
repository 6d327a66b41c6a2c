/*
 * MVP contract for the main tab page. The view offers three callbacks: show an upgrade dialog,
 * show a fraud warning, or open the fill-user-info page. The presenter declares the update, fraud,
 * IM and info checks, plus the flags the page queries, such as policy agreement and the news
 * guide.
 */
package com.weldemex.zhixiang.core.ui.app;

import com.weldemex.zhixiang.core.bean.app.AppUpdateInfo;
import com.weldemex.zhixiang.core.bean.school.SchoolFraudInfo;
import com.weldemex.zhixiang.core.bean.school.SchoolInfo;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.IBaseView;

/**
 * Main page with the Discover / Study / Mine tabs.
 */
public interface DefaultPageContract {

    interface View extends IBaseView {

        /**
         * @param returnCode 1 beta, 2 normal, 3 forced update
         */
        void showUpgradeDialog(int returnCode, AppUpdateInfo updateInfo);

        void showFraudDialog(SchoolFraudInfo schoolFraud);

        void launchFillUserInfo();
    }

    interface Presenter extends IBasePresenter {

        void updateApp();

        void getSchoolFraudInfo();

        void syncIM(String token);

        boolean isShowDiscovery();

        void reconnectIMServer();

        boolean isAgreeShowPolicy();

        void getIMSetting(String token);

        boolean isShowGuideNews();

        void setShowGuideNews();

        void checkFillUserInfo();

        SchoolInfo getCurrentSchoolInfo();
    }
}
