/*
 * Turns a scanned QR code URL, or a goods link, into a school switch. It resolves the site,
 * optionally logs in with a token taken from the URL, reads the site's system version, and then
 * passes the finished UserResult to SchoolChangeHelper.selectSchool. URLs containing
 * "schoolVersion", and every jumpGoods call, go through getSchoolInfo_v3. Other URLs are requested
 * directly and the response is parsed as a UserResult. A LoadDialog shown at the start of either
 * path is kept in mLoading, dismissed on each failure branch and otherwise in getSystemInfo's
 * onFinish. Each request subscribes with the inherited mSubscriptions, and the constructor
 * registers the handler as an observer of the activity's lifecycle.
 */
package com.weldemex.zhixiang.core.ui.app.searchschool.helper;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.zhixiang.commonlib.utils.GsonUtils;
import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.school.SiteInfo;
import com.weldemex.zhixiang.core.bean.school.SystemInfo;
import com.weldemex.zhixiang.core.bean.user.UserResult;
import com.weldemex.zhixiang.core.module.common.service.CommonServiceImpl;
import com.weldemex.zhixiang.core.module.common.service.ICommonService;
import com.weldemex.zhixiang.core.module.school.service.ISchoolService;
import com.weldemex.zhixiang.core.module.school.service.SchoolServiceImpl;
import com.weldemex.zhixiang.core.module.user.service.IUserService;
import com.weldemex.zhixiang.core.module.user.service.UserServiceImpl;
import com.weldemex.zhixiang.core.ui.widget.dialog.LoadDialog;
import com.weldemex.zhixiang.core.util.BaseLifecycleObserverHelper;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

import java.io.IOException;

import rx.Observable;

public class QRSchoolChangeHandler extends BaseLifecycleObserverHelper {

    private final FragmentActivity mActivity;
    private final ISchoolService mSchoolService = new SchoolServiceImpl();
    private final ICommonService mCommonService = new CommonServiceImpl();
    private final IUserService mUserService = new UserServiceImpl();
    private LoadDialog mLoading;

    /**
     * Only reachable through Builder.build.
     */
    private QRSchoolChangeHandler(Builder builder) {
        mActivity = builder.activity;
        addLifecycleObserver(mActivity);
    }

    public void setSchoolCodeUrl(String codeUrl) {
        // The version parameter is appended before the branch is chosen, so it is part of the URL
        // in both paths. For example, "...?a=1" becomes "...?a=1&version=2".
        String qrcodeUrl = codeUrl + "&version=2";
        if (qrcodeUrl.contains("schoolVersion")) {
            getSchoolInfo_v3(qrcodeUrl);
        } else {
            getUserAndSchool(qrcodeUrl);
        }

    }

    /**
     * Goods links skip the version parameter and always use the site lookup path.
     */
    public void jumpGoods(String url) {
        getSchoolInfo_v3(url);
    }

    private void getSchoolInfo_v3(String url) {
        // Everything before the first "/mapi_v2" is treated as the school base URL, so
        // "a/b/mapi_v2/c" yields "a/b". Without that marker the whole URL is used.
        String[] schools = url.split("/mapi_v2");
        mLoading = LoadDialog.create(mActivity);
        mLoading.show();
        mSchoolService.getSchoolSite_v3(schools[0]).subscribe(new BaseSubscriber<SiteInfo>(mSubscriptions) {
            @Override
            public void onNext(SiteInfo siteInfo) {
                //是否含 token URL
                if (url.contains("loginWithToken")) {
                    getUserInfo(url, siteInfo);
                } else {
                    // With no login token in the URL, a UserResult holding only the site info is
                    // built, so the rest of the chain runs the same as after a token login.
                    UserResult userResult = new UserResult();
                    userResult.site = siteInfo;
                    getSystemInfo(userResult);
                }
            }

            @Override
            public void onError(ErrorResult.Error err) {
                super.onError(err);
                mLoading.dismiss();
                ToastUtils.showShort("二维码解析错误!");
            }
        });
    }

    private void getUserInfo(String url, SiteInfo siteInfo) {
        String[] school;
        String[] tokens;
        try {
            school = url.split("/mapi_v2");
            // The token is the text after "token=" up to the next "&", so "...token=abc&x=1" gives
            // "abc". If "token=" is absent, index 1 throws and the catch reports a parse error.
            tokens = url.split("token=")[1].split("&");
        } catch (Exception e) {
            mLoading.dismiss();
            ToastUtils.showShort("二维码解析错误!");
            return;
        }
        if (school.length == 0 || tokens.length == 0) {
            mLoading.dismiss();
            ToastUtils.showShort("二维码解析错误!");
            return;
        }
        mUserService.loginWithToken_v3(school[0], tokens[0]).subscribe(new BaseSubscriber<UserResult>(mSubscriptions) {
            @Override
            public void onNext(UserResult userResult) {
                // The login response is given the site info fetched earlier before the chain
                // continues.
                userResult.site = siteInfo;
                getSystemInfo(userResult);
            }

            @Override
            public void onError(ErrorResult.Error err) {
                super.onError(err);
                mLoading.dismiss();
                ToastUtils.showShort("二维码解析错误!");
            }
        });
    }

    private void getUserAndSchool(String url) {
        mLoading = LoadDialog.create(mActivity);
        mLoading.show();
        mCommonService.requestUrl(url)
                .flatMap(responseBody -> {
                    String json = null;
                    try {
                        json = responseBody.string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return Observable.just(json);
                }).subscribe(new BaseSubscriber<String>(mSubscriptions) {
                    @Override
                    public void onNext(String json) {
                        try {
                            UserResult userResult = GsonUtils.parseJson(json, UserResult.class);
                            // A null parse result shows a different message from the one shown
                            // when parsing throws.
                            if (userResult == null) {
                                mLoading.dismiss();
                                ToastUtils.showShort("二维码信息错误!");
                                return;
                            }
                            getSystemInfo(userResult);
                        } catch (Exception e) {
                            mLoading.dismiss();
                            ToastUtils.showShort("二维码解析错误!");
                        }
                    }

                    @Override
                    public void onError(ErrorResult.Error err) {
                        mLoading.dismiss();
                        ToastUtils.showShort("二维码解析错误!");
                    }
                });
    }

    /**
     * Every path ends here: the site's version is filled in from the system info before the school
     * is selected.
     */
    private void getSystemInfo(final UserResult userResult) {

        mSchoolService.getSystemInfo(userResult.site.host).subscribe(new BaseSubscriber<SystemInfo>(mSubscriptions) {
            @Override
            public void onNext(SystemInfo systemInfo) {
                userResult.site.version = systemInfo.version;
                selectSchool(userResult);
            }

            @Override
            public void onFinish() {
                // Dismissal happens in onFinish rather than onNext, so the dialog is not tied to
                // the success branch alone.
                mLoading.dismiss();
            }
        });
    }


    /**
     * A fresh SchoolChangeHelper is built for each switch, bound to the same activity.
     */
    private void selectSchool(UserResult userResult) {
        SchoolChangeHelper.Builder builder = new SchoolChangeHelper.Builder(mActivity);
        SchoolChangeHelper mSchoolChangeHelper = builder.build();
        mSchoolChangeHelper.selectSchool(userResult);
    }

    public static class Builder {
        private final FragmentActivity activity;

        public Builder(FragmentActivity activity) {
            this.activity = activity;
        }

        public QRSchoolChangeHandler build() {
            return new QRSchoolChangeHandler(this);
        }
    }
}
