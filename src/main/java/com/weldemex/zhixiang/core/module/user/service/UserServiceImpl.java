/*
 * Wraps the user data access, school data access and Flutter service behind the user service
 * interface, with most methods passing their arguments straight to the user DAO. Several flows
 * choose between a newer and an older server API through CompatibleUtils.isSupportVersion checks.
 * Login and startup flows zip a school-site request with a user request, read the process-wide
 * token and host from WeldemexApp.app, and merge both answers into one UserResult. Shared Action1
 * side effects attached with doOnNext report the login to TenantSDK, load the watermark settings
 * and start the AI assistant SDK. They run once for each UserResult that a login or token refresh
 * emits.
 */
package com.weldemex.zhixiang.core.module.user.service;

import android.content.Context;
import android.util.Base64;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.weldemex.aiassistant.AIAssistantSDK;
import com.weldemex.cloud.player.utils.VideoCache;
import com.weldemex.tenantsdk.TenantConfig;
import com.weldemex.tenantsdk.TenantSDK;
import com.weldemex.zhixiang.commonlib.utils.WatermarkUtils;
import com.weldemex.zhixiang.core.bean.ContractTemplate;
import com.weldemex.zhixiang.core.bean.Member;
import com.weldemex.zhixiang.core.bean.StudyTargetType;
import com.weldemex.zhixiang.core.bean.UserContract;
import com.weldemex.zhixiang.core.bean.app.DiscoverItemRes;
import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.app.http.ResultMessage;
import com.weldemex.zhixiang.core.bean.app.http.UserUpdateResult;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.bean.school.SchoolInfo;
import com.weldemex.zhixiang.core.bean.school.SystemInfo;
import com.weldemex.zhixiang.core.bean.study.course.JoinedItem;
import com.weldemex.zhixiang.core.bean.study.download.db.CourseMemberExpiry;
import com.weldemex.zhixiang.core.bean.user.AccountDestroyInfo;
import com.weldemex.zhixiang.core.bean.user.DragCaptcha;
import com.weldemex.zhixiang.core.bean.user.FillUserInfo;
import com.weldemex.zhixiang.core.bean.user.FindPasswordSmsCodeBean;
import com.weldemex.zhixiang.core.bean.user.MobileBind;
import com.weldemex.zhixiang.core.bean.user.MsgCode;
import com.weldemex.zhixiang.core.bean.user.User;
import com.weldemex.zhixiang.core.bean.user.UserResult;
import com.weldemex.zhixiang.core.bean.user.WatermarkTask;
import com.weldemex.zhixiang.core.bean.user.infocollect.UserInfoCollectEventRes;
import com.weldemex.zhixiang.core.bean.user.infocollect.UserInfoCollectFormRes;
import com.weldemex.zhixiang.core.module.common.dao.CommonDaoImpl;
import com.weldemex.zhixiang.core.module.common.dao.ICommonDao;
import com.weldemex.zhixiang.core.module.school.dao.ISchoolDao;
import com.weldemex.zhixiang.core.module.school.dao.SchoolDaoImpl;
import com.weldemex.zhixiang.core.module.study.flutter.service.FlutterServiceImpl;
import com.weldemex.zhixiang.core.module.study.flutter.service.IFlutterService;
import com.weldemex.zhixiang.core.module.user.dao.IUserDao;
import com.weldemex.zhixiang.core.module.user.dao.UserDaoImpl;
import com.weldemex.zhixiang.core.module.user.dao.api.UserAPI;
import com.weldemex.zhixiang.core.module.user.dao.helper.UserHelper;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.util.CompatibleUtils;
import com.weldemex.zhixiang.core.util.PushUtils;
import com.weldemex.zhixiang.core.util.RxUtils;
import com.weldemex.zhixiang.core.util.SDKUtils;
import com.weldemex.zhixiang.core.util.encrypt.XXTEA;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;
import com.weldemex.zhixiang.core.util.http.HttpUtils;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UserServiceImpl implements IUserService {


    /**
     * Each instance builds its own Flutter service and its own user, school and common DAOs in the
     * constructor, so these collaborators are never null once it returns.
     */
    private IFlutterService mFlutterService;
    private IUserDao mUserDao;
    private ISchoolDao mSchoolDao;
    private ICommonDao mCommonDao;

    public UserServiceImpl() {
        mFlutterService = new FlutterServiceImpl();
        mUserDao = new UserDaoImpl();
        mSchoolDao = new SchoolDaoImpl();
        mCommonDao = new CommonDaoImpl();
    }


    @Override
    public Observable<MsgCode> sendSms(String phoneNumber) {
        return mUserDao.sendSms(phoneNumber);
    }

    @Override
    public Observable<UserResult> register(Map<String, String> fieldMaps) {
        return mUserDao.register(fieldMaps);
    }

    @Override
    public Observable<User> getUserInfo(int userId) {
        // When version 6 is supported, the lookup by id goes through getOtherUserInfo instead of
        // getUserInfo.
        if (CompatibleUtils.isSupportVersion(6)) {
            return mUserDao.getOtherUserInfo(userId);
        }
        return mUserDao.getUserInfo(userId);
    }


    @Override
    public Observable<UserResult> getMyAndSchoolInfo(String host) {
        // Builds the indexed types[n] query that lists which site sections the school request
        // returns. Sections 0, 1 and 4 are always requested, and 2 and 3 only on newer versions.
        Map<String, String> params = new HashMap<>();
        params.put("types[0]", "site");
        params.put("types[1]", "mobile");
        if (CompatibleUtils.isSupportVersion(30)) {
            params.put("types[2]", "auth");
        }
        // 是否支持滑块验证 登录使用
        if (CompatibleUtils.isSupportVersion(34)){
            params.put("types[3]", "enable_anti_brush_captcha");
        }
        // 短视频播放
        params.put("types[4]", "magic");
        // Both requests run on the io scheduler and zip waits for one value from each. Each error
        // is swapped for a fallback, so a failure on one side does not fail the combined stream:
        // an empty SchoolInfo or a null User.
        return Observable.zip(
                mSchoolDao.getSchoolSite_v3(host, params)
                        .subscribeOn(Schedulers.io())
                        .onErrorReturn(new Func1<Throwable, SchoolInfo>() {
                            @Override
                            public SchoolInfo call(Throwable throwable) {
                                return new SchoolInfo();
                            }
                        }),
                mUserDao.getMyInfo(WeldemexApp.app.token)
                        .subscribeOn(Schedulers.io())
                        .onErrorReturn(new Func1<Throwable, User>() {
                            @Override
                            public User call(Throwable throwable) {
                                return null;
                            }
                        }), (schoolInfo, user) -> {
                    // The combiner runs once both values have arrived. A null user here means the
                    // user request failed, so the AI SDK step is skipped for it.
                    LogUtils.d("mipush---", "getMyAndSchoolInfo");
                    if (user != null && !StringUtils.isEmpty(user.getAiAgentToken())) {
                        SDKUtils.initAISDK(ActivityUtils.getTopActivity(), WeldemexApp.app.host, WeldemexApp.app.token, user.getAiAgentToken());
                    }
                    // Video caching during playback follows the school's magic settings every time
                    // this result is built.
                    VideoCache.setCached(schoolInfo.getMagic().enableCacheVideoOnPlaying());
                    UserResult userResult = new UserResult();
                    // The token comes from the app-wide field. The expiry is the string stored by
                    // the DAO, parsed as a long.
                    userResult.token = WeldemexApp.app.token;
                    userResult.tokenExpire = Long.parseLong(mUserDao.getTokenExpire());
                    userResult.user = user;
                    // site stays null when the school response carries no site, including the
                    // empty SchoolInfo fallback. Callers such as getSchoolAndUserInfo check for
                    // that.
                    if (schoolInfo.getSite() != null) {
                        userResult.site = schoolInfo.toSiteInfo();
                    }
                    return userResult;
                });
    }

    @Override
    public Observable<UserResult> login(Map<String, String> fieldMaps) {

        // Form-based login reports the user to TenantSDK and then starts the AI SDK, in that
        // order, for each emitted result. It does not load the watermark.
        return mUserDao.login(fieldMaps)
                .doOnNext(mReportUserInfo)
                .doOnNext(mAIAgentToken);
    }

    @Override
    public Observable<UserResult> refreshToken(String token) {
        // A refreshed token also reloads the watermark settings, using the new token from the
        // result.
        return mUserDao.refreshToken(token).doOnNext(mWatermarkInfo);
    }

    @Override
    public Observable<UserResult> login(String username, String password) {
        if (CompatibleUtils.isSupportVersion(6)) {
            // Builds an HTTP Basic header: "username:password" is Base64-encoded with NO_WRAP so
            // the header value has no line breaks. For example, "a:b" becomes "Basic YTpi".
            String auth = String.format("Basic %s", Base64.encodeToString(String.format("%s:%s", username, password).getBytes(), Base64.NO_WRAP));
            // The newer login runs all three side effects in declared order: TenantSDK report,
            // watermark request, then AI SDK setup.
            return mUserDao.login_v3(auth, "app")
                    .doOnNext(mReportUserInfo)
                    .doOnNext(mWatermarkInfo)
                    .doOnNext(mAIAgentToken);
        } else {
            // The older login sends the password encrypted with XXTEA, keyed by the app's domain,
            // and Base64 encoded. It runs only the TenantSDK report.
            return mUserDao.login(username, XXTEA.encryptToBase64String(password, WeldemexApp.app.domain))
                    .doOnNext(mReportUserInfo);
        }
    }

    @Override
    public Observable<UserResult> loginWithThirdParty(Map<String, String> fieldMaps) {
        // A third-party login reports to TenantSDK, but it neither loads the watermark nor starts
        // the AI SDK.
        return mUserDao.loginWithThirdParty(fieldMaps)
                .doOnNext(mReportUserInfo);
    }


    @Override
    public Observable<Boolean> changePassword(Map<String, String> fieldMaps, String token) {
        return mUserDao.changePassword(fieldMaps, token);
    }

    @Override
    public Observable<FindPasswordSmsCodeBean> sendSms(Map<String, String> fieldMaps, String token) {
        return mUserDao.sendSms(fieldMaps, token);
    }

    @Override
    public Observable<JsonObject> bindEmails(Map<String, String> fieldMaps) {
        return mUserDao.bindEmails(fieldMaps);
    }

    @Override
    public Observable<User> getLoginUser(String token) {
        return mUserDao.getLoginUser(token);
    }


    @Override
    public Observable<UserResult> loginWithToken(String token) {

        if (CompatibleUtils.isSupportVersion(6)) {
            // Builds the same section query as getMyAndSchoolInfo, with the same version gates and
            // the same fixed index 4 for magic.
            Map<String, String> params = new HashMap<>();
            params.put("types[0]", "site");
            params.put("types[1]", "mobile");
            if (CompatibleUtils.isSupportVersion(30)) {
                params.put("types[2]", "auth");

            }
            // 是否支持滑块验证 登录使用
            if (CompatibleUtils.isSupportVersion(34)){
                params.put("types[3]", "enable_anti_brush_captcha");
            }
            // 短视频播放
            params.put("types[4]", "magic");
            // Zips the school site with a token login against the app's host, both on io. Errors
            // become an empty SchoolInfo or an empty UserResult, so the zip still emits a result.
            return Observable.zip(
                    mSchoolDao.getSchoolSite_v3(WeldemexApp.app.host, params)
                            .subscribeOn(Schedulers.io())
                            .onErrorReturn(new Func1<Throwable, SchoolInfo>() {
                                @Override
                                public SchoolInfo call(Throwable throwable) {
                                    return new SchoolInfo();
                                }
                            }),
                    mUserDao.loginWithToken_v3(WeldemexApp.app.host, token, "token", "app")
                            .subscribeOn(Schedulers.io())
                            .onErrorReturn(new Func1<Throwable, UserResult>() {
                                @Override
                                public UserResult call(Throwable throwable) {
                                    return new UserResult();
                                }
                            }), (schoolInfo, userResult) -> {
                        // Applies the magic video-cache flag, then copies the site into the
                        // token-login result when the school response has one.
                        VideoCache.setCached(schoolInfo.getMagic().enableCacheVideoOnPlaying());
                        if (schoolInfo.getSite() != null) {
                            userResult.site = schoolInfo.toSiteInfo();
                        }
                        if (schoolInfo.getSite() != null) {
                            userResult.site = schoolInfo.toSiteInfo();
                        }
                        return userResult;
                    });
        }
        // Before version 6, the DAO token login is called with 2 as its first argument and skips
        // the school request altogether.
        return mUserDao.loginWithToken(2, token);
    }

    @Override
    public Observable<UserResult> quickLogin(String loginType, String mobile, String smsToken, String smsCode, String client) {
        return mUserDao.quickLogin(loginType, mobile, smsToken, smsCode, client);
    }

    @Override
    public Observable<JsonObject> settingPayPassword(String loginPassword, String payPassword, String confirmPayPassword, String token) {
        return mUserDao.settingPayPassword(loginPassword, payPassword, confirmPayPassword, token);
    }

    @Override
    public Observable<JsonObject> updatePayPassword(String oldPayPassword, String payPassword, String confirmPayPassword, String token) {
        return mUserDao.updatePayPassword(oldPayPassword, payPassword, confirmPayPassword, token);
    }

    @Override
    public Observable<Boolean> logout() {
        if (CompatibleUtils.isSupportVersion(6)) {
            // The newer logout sends the current app token and turns the response's "success"
            // field into the emitted Boolean.
            return mUserDao.logout_v3(WeldemexApp.app.token)
                    .flatMap(new Func1<JsonObject, Observable<Boolean>>() {
                        @Override
                        public Observable<Boolean> call(JsonObject jsonObject) {
                            return Observable.just(jsonObject.get("success").getAsBoolean());
                        }
                    }).doOnNext(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            AIAssistantSDK.clear();
                            EventBus.getDefault().post(new MessageEvent<>(true, 78));
                        }
                    });
        }
        // The older logout does the same clean-up after the DAO's own Boolean result.
        return mUserDao.logout().doOnNext(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                AIAssistantSDK.clear();
                EventBus.getDefault().post(new MessageEvent<>(true, 78));
            }
        });
    }

    @Override
    public Observable<AccountDestroyInfo> getUserAccountDestroyInfo() {
        return mUserDao.getUserAccountDestroyInfo();
    }

    @Override
    public Observable applyAccountDestroy(String reason) {
        return mUserDao.applyAccountDestroy(reason);
    }

    @Override
    public Observable cancelAccountDestroy() {
        return mUserDao.cancelAccountDestroy();
    }

    @Override
    public Observable accountPasswordValidate(String password) {
        return mUserDao.accountPasswordValidate(password);
    }

    @Override
    public Observable<Member> getCourseMember(int courseId) {
        return mUserDao.getCourseMember(courseId);
    }


    @Override
    public void saveToken(Context context, UserResult userResult) {
        // Saves the user to the Flutter side first and then stores the token through the DAO. Both
        // stores receive the same UserResult.
        mFlutterService.saveUser(userResult);
        mUserDao.saveToken(context, userResult);
    }

    @Override
    public String getToken(Context context) {
        return mUserDao.getToken(context);
    }

    @Override
    public String getTokenExpire() {
        return mUserDao.getTokenExpire();
    }

    @Override
    public void removeToken(Context context) {
        // Undoes saveToken in the reverse order: the DAO token is removed first, then the Flutter
        // user.
        mUserDao.removeToken(context);
        mFlutterService.deleteUser();
    }

    @Override
    public User getUserInfo() {
        return mUserDao.getUserInfo();
    }

    @Override
    public void clearUserDB(int userId) {
        // Clears the locally stored user with this id. No server request is made.
        mUserDao.clearUser(userId);
    }

    @Override
    public void saveUserDB(User user) {
        mUserDao.saveUser(user);
    }

    @Override
    public Observable<User> register(String mobile, String smsToken, String smsCode, String password) {
        return mUserDao.register(mobile, smsToken, smsCode, password);
    }

    @Override
    public Observable<User> registerByMail(String email, String emailToken, String emailCode, String password) {
        return mUserDao.registerByMail(email, emailToken, emailCode, password);
    }

    @Override
    public Observable<User> resetPasswordBySMS(String mobile, String smsToken, String smsCode,
                                               String password) {
        return mUserDao.resetPasswordBySMS(mobile, smsToken, smsCode, password);
    }

    @Override
    public Observable<User> resetPasswordByMail(String mail, String dragCaptchaToken) {
        return mUserDao.resetPasswordByMail(mail, dragCaptchaToken);
    }

    @Override
    public Observable<JsonObject> sendRegByMail(String mail, String dragCaptchaToken) {
        return mUserDao.sendRegByMail(mail, dragCaptchaToken);
    }

    @Override
    public Observable<User> resetPassword(String oldPwd, String newPwd) {
        return mUserDao.resetPassword(oldPwd, newPwd);
    }

    @Override
    public Observable<DragCaptcha> getDragCaptcha(String limitType) {
        return mUserDao.getDragCaptcha(limitType);
    }

    @Override
    public Observable<JsonObject> validateDragCaptcha(String token) {
        return mUserDao.validateDragCaptcha(token);
    }

    @Override
    public Observable<JsonObject> requestRegisterSms(String type, String mobile, String dragCaptchaToken) {
        return mUserDao.requestRegisterSms(type, mobile, dragCaptchaToken);
    }

    @Override
    public Observable<JsonObject> requestResetPasswordSms(String mobile, String dragCaptchaToken) {
        return mUserDao.requestResetPasswordSms(mobile, dragCaptchaToken);
    }

    @Override
    public Observable<JsonObject> requestSms(String type, String mobile, String dragCaptchaToken, String token) {
        return mUserDao.requestSms(type, mobile, dragCaptchaToken, token);
    }

    @Override
    public Observable<UserResult> getSchoolAndUserInfo(SystemInfo systemInfo) {
        if (CompatibleUtils.isSupportVersion(6)) {
            // The version is set only when site is present. It is filled only when the school
            // response carries a site, so an empty or failed school response leaves it null.
            return getMyAndSchoolInfo(WeldemexApp.app.host).map(userResult -> {
                if (userResult.site != null) {
                    userResult.site.version = systemInfo.version;
                }
                return userResult;
            });
        }
        // Before version 6, the stored app token is reused for a token login and the version is
        // written to the result's site.
        return loginWithToken(WeldemexApp.app.token).map(userResult -> {
            userResult.site.version = systemInfo.version;
            return userResult;
        });
    }

    @Override
    public Observable<UserResult> loginWithToken_v3(String host, String token) {
        // Calls the DAO's newer token login directly with the fixed "token" and "app" arguments.
        // No school request and no side effects are involved.
        return mUserDao.loginWithToken_v3(host, token, "token", "app");
    }

    @Override
    public Observable<DiscoverItemRes.Coupon.ItemsBean> collectCoupon(String couponCode) {
        return mUserDao.collectCoupon(couponCode);
    }

    @Override
    public void saveUserInfo(User user) {
        mUserDao.saveUserInfo(user);
    }

    @Override
    public Observable<UserInfoCollectEventRes> getUserInfoCollectEvent(UserInfoCollectEventRes.Action action, StudyTargetType targetType, String targetId) {
        // A null action or target type is sent as an empty string rather than null. The app-wide
        // token is always attached.
        return mUserDao.getUserInfoCollectEvent(
                WeldemexApp.app.token,
                action == null ? "" : action.toString(),
                targetType != null ? targetType.toString() : "",
                targetId);
    }

    @Override
    public Observable<UserInfoCollectFormRes> getUserInfoCollectForm(String eventId) {
        return mUserDao.getUserInfoCollectForm(WeldemexApp.app.token, eventId);
    }

    @Override
    public Observable<UserInfoCollectFormRes> submitUserInfoCollectForm(String eventId, Map<String, Object> formParams) {
        return mUserDao.submitUserInfoCollectForm(WeldemexApp.app.token, eventId, formParams);
    }


    @Override
    public Observable<MobileBind> checkMobileBind(int userId, String token) {
        return mUserDao.checkMobileBind(userId, token);
    }

    @Override
    public Observable<User> bindMobile(String mobile, String smsToken, String smsCode, String token) {
        // Binding a mobile number goes through updateMobile, with null in the fourth argument
        // position.
        return mUserDao.updateMobile(mobile, smsToken, smsCode, null, token);
    }

    @Override
    public void saveUserCourseMemberExpiry(CourseMemberExpiry courseMemberExpiry) {
        mUserDao.saveUserCourseMemberExpiry(courseMemberExpiry);
    }

    @Override
    public CourseMemberExpiry getCourseMemberExpiry(int courseId) {
        // The expiry record is looked up for the user id that UserHelper currently reports
        // together with the course id, so its result depends on who is logged in.
        int userId = UserHelper.getUserId();
        return mUserDao.getUserCourseMemberExpiry(userId, courseId);
    }

    @Override
    public Observable<List<JoinedItem>> getMyJoined(String token) {
        return mUserDao.getMyJoined(token);
    }

    @Override
    public Observable<FillUserInfo> getFillUserInfo() {
        return mUserDao.getFillUserInfo(WeldemexApp.app.token);
    }

    @Override
    public Observable<ResultMessage> postFillUserInfo(Map<String, String> params) {
        return mUserDao.postFillUserInfo(params, WeldemexApp.app.token);
    }

    @Override
    public Observable<UserUpdateResult> updateUserProfile(String nickname, String gender, String signature, String fileId) {
        // Nickname, gender and signature are always put into the form, even when empty. fileId is
        // added only when it is non-empty, so an unchanged avatar sends no fileId key.
        Map<String, String> params = new HashMap<>();
        params.put("profile[nickname]", nickname);
        params.put("profile[gender]", gender);
        params.put("profile[signature]", signature);
        if (!StringUtils.isEmpty(fileId)) {
            params.put("fileId", fileId);
        }
        return mUserDao.updateUserProfile(params, WeldemexApp.app.token);
    }

    @Override
    public Observable<JsonObject> uploadAvatar(File file) {
        return mUserDao.uploadAvatar(file, WeldemexApp.app.token);
    }

    @Override
    public Observable<DataPageResult<UserContract>> getUserContracts(int offset) {
        // Contracts are fetched in pages of 10, starting at the caller's offset. For example,
        // offset 20 asks for the third page.
        return mUserDao.getUserContracts(offset, 10);
    }

    @Override
    public Observable<ContractTemplate> getSignedContractDetail(int contractId) {
        return mUserDao.getSignContract(contractId);
    }

    @Override
    public Observable<Map<String, String>> bindDevice(String token, String deviceToken) {
        // The push platform from PushUtils is sent along with the device token, so the server
        // knows which push channel the token belongs to.
        return mUserDao.bindDevice(token, deviceToken, PushUtils.getPlatform());
    }

    @Override
    public Observable<Map<String, String>> unbindDevice() {
        return mUserDao.unbindDevice();
    }

    /**
     * Tags TenantSDK with the user id, turned into a string by concatenation, and the nickname. It
     * then records a Stats event named Login. It reads userResult.user directly, so it expects a
     * populated result.
     */
    private final Action1<UserResult> mReportUserInfo = new Action1<UserResult>() {
        @Override
        public void call(UserResult userResult) {
            TenantSDK.setUser(userResult.user.id + "", userResult.user.nickname);
            TenantSDK.record(new TenantConfig.Builder()
                    .withType("Stats")
                    .withEvent("Login")
                    .build());
        }
    };

    // 用登录用户的 AIAgent token 初始化 AI 助手
    private final Action1<UserResult> mAIAgentToken = userResult -> {
        if (userResult != null && userResult.user != null && !StringUtils.isEmpty(userResult.user.getAiAgentToken())) {
            SDKUtils.initAISDK(ActivityUtils.getTopActivity(), WeldemexApp.app.host, userResult.token,
                    userResult.user.getAiAgentToken());
        }
    };

    /**
     * Issues its own request for the watermark task, using the result's token as a header. The
     * reply is delivered on the main thread and does not block the login stream that triggered it.
     */
    private final Action1<UserResult> mWatermarkInfo = new Action1<UserResult>() {
        @Override
        public void call(UserResult userResult) {
            HttpUtils.getInstance().addTokenHeader(userResult.token).createApi(UserAPI.class).getWatermarkTask()
                    .compose(RxUtils.switch2Main())
                    .subscribe(new BaseSubscriber<WatermarkTask>() {
                        @Override
                        public void onNext(WatermarkTask watermarkTask) {
                            LogUtils.d("WatermarkUtils", "onNext: save");
                            // Builds an ARGB colour string. For example, alpha 0.5 gives
                            // (int)127.5 = 127, which becomes "#7F". Colour "#ff0000" is
                            // upper-cased to "#FF0000", and its "#" is replaced by "#7F" to give
                            // "#7FFF0000".
                            String alpha = String.format("#%02X", (int) (watermarkTask.getAlpha() * 255.0));
                            String color = watermarkTask.getColor().toUpperCase().replace("#", alpha);
                            // Configures the shared WatermarkUtils singleton with the task text
                            // and colour, a text size of 14 and a rotation of -30.
                            WatermarkUtils.getInstance()
                                    .setText(watermarkTask.getText())
                                    .setTextColor(ColorUtils.string2Int(color))
                                    .setTextSize(14)
                                    .setRotation(-30);
                        }

                        @Override
                        public void onError(ErrorResult.Error error) {
                            // On error the watermark text is set to an empty string, while the
                            // other watermark settings keep their earlier values.
                            WatermarkUtils.getInstance().setText("");
                        }
                    });
        }
    };
}
