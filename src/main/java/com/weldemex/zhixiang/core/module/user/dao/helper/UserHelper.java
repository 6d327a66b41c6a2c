/*
 * Static helpers that tie the login token on WeldemexApp.app to the side effects of signing in and
 * out. executeLoginAction saves the token, records the user in history, binds the IM service and
 * then posts a sticky MessageEvent. executeLogoutAction ends any third-party session, stops IM,
 * downloads and notifications, then drops the token and posts its own event. isLogin and
 * isLoginOrTarget only read the token.
 */
package com.weldemex.zhixiang.core.module.user.dao.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.weldemex.sharelib.ThirdPartyLogin;
import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.bean.study.common.FootPrintRes;
import com.weldemex.zhixiang.core.bean.user.User;
import com.weldemex.zhixiang.core.bean.user.UserResult;
import com.weldemex.zhixiang.core.module.message.im.dao.helper.factory.FactoryManager;
import com.weldemex.zhixiang.core.module.message.im.dao.helper.factory.provider.IMServiceProvider;
import com.weldemex.zhixiang.core.module.message.im.dao.helper.factory.provider.NotificationProvider;
import com.weldemex.zhixiang.core.module.study.common.service.StudyCommonServiceImpl;
import com.weldemex.zhixiang.core.module.user.service.UserServiceImpl;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.study.download.v1.service.M3U8DownService;
import com.weldemex.zhixiang.core.ui.study.download.v2.service.LessonDownloadService;
import com.weldemex.zhixiang.core.ui.user.login.LoginActivity;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

import org.greenrobot.eventbus.EventBus;

public class UserHelper {

    /**
     * 是否登录
     *
     * @return boolean
     */
    public static boolean isLogin() {
        // TextUtils.isEmpty treats both null and "" as empty, so either one counts as logged out.
        return !TextUtils.isEmpty(WeldemexApp.app.token);
    }

    /**
     * Uses the same test as isLogin, but on false it also starts LoginActivity from the given
     * Activity, so the caller only has to stop on false.
     */
    public static boolean isLoginOrTarget(Activity context) {
        if (!TextUtils.isEmpty(WeldemexApp.app.token)) {
            return true;
        }
        LoginActivity.launch(context, 0);
        return false;
    }

    public static int getUserId() {
        User user = ApiTokenUtils.getUserInfo();
        // Yields 0 when ApiTokenUtils holds no user.
        return user != null ? user.id : 0;
    }

    public static void upStudyHistory(int lessonId) {
        // A lessonId of 0 or below, or a logged-out state, sends no request and subscribes to
        // nothing.
        if (lessonId > 0 && isLogin()) {
            StudyCommonServiceImpl service = new StudyCommonServiceImpl();
            service.upStudyHistory(ApiTokenUtils.getToken(), "task", lessonId, "learn")
                    .subscribe(new BaseSubscriber<FootPrintRes>() {
                                   @Override
                                   public void onNext(FootPrintRes initRes) {
                                       // A sticky event stays stored in EventBus, so a subscriber
                                       // that registers later still receives code 49. Every post
                                       // here uses the MessageEvent class, so the next sticky
                                       // MessageEvent replaces the stored one.
                                       EventBus.getDefault().postSticky(new MessageEvent<>(49));
                                   }

                                   @Override
                                   public void onError(ErrorResult.Error error) {
                                       // On failure only BaseSubscriber's own handling runs, and
                                       // no event is posted.
                                       super.onError(error);
                                   }
                               }

                    );
        }
    }

    /**
     * result.user must be non-null because user.id is read below. The token is saved before the
     * event is posted, so subscribers run after the session is stored.
     */
    public static void executeLoginAction(UserResult result) {
        User user = result.user;
        WeldemexApp.app.saveToken(result);
        // The history store is built for the current WeldemexApp.app.domain.
        AppUserHistoryUtils historyUtils = new AppUserHistoryUtils(WeldemexApp.app.domain);
        historyUtils.save(user);
        new IMServiceProvider(WeldemexApp.app.getApplicationContext()).bindServer(user.id, user.nickname);
        EventBus.getDefault().postSticky(new MessageEvent<>(3));
    }

    public static void executeLogoutAction(User userInfo) {
        // A null argument falls back to UserServiceImpl.getUserInfo(). If that is also null, the
        // third-party logout is skipped.
        User user = (userInfo == null) ? new UserServiceImpl().getUserInfo() : userInfo;
        if (user != null && !TextUtils.isEmpty(user.thirdParty)) {
            ThirdPartyLogin.Builder().setPlatformName(user.thirdParty).build().logout();
        }
        // Services are shut down while the token still exists, and the event is posted only after
        // removeToken, so isLogin() already reads the cleared token when subscribers run.
        closeAllServer();
        WeldemexApp.app.removeToken();
        EventBus.getDefault().postSticky(new MessageEvent<>(43));
    }

    /**
     * Each download service comes from getService() and is cancelled only if that call returns
     * non-null. The IM unbind and the notification cancel run in every case.
     */
    private static void closeAllServer() {
        new IMServiceProvider(WeldemexApp.app).unBindServer();
        M3U8DownService m3U8DownService = M3U8DownService.getService();
        LessonDownloadService downloadService
                = LessonDownloadService.getService();
        if (m3U8DownService != null) {
            m3U8DownService.cancelAllDownloadTask();
        }
        if (downloadService != null) {
            downloadService.cancelAllDownloadTask();
        }
        ((NotificationProvider) FactoryManager.getInstance().create(NotificationProvider.class)).cancelAllNotification();
    }
}
