/*
 * Declares the user-account data contract. The server operations cover registration, the login
 * variants, token refresh, passwords, SMS and drag-captcha requests, account destruction, profile,
 * contracts and device binding, and each returns an rx Observable. Alongside them are synchronous
 * methods that read or write the locally held token, the current user and per-course membership
 * expiry. Network and local methods share data only through their arguments: for example, the
 * UserResult a login call emits is the type saveToken accepts. Several names are overloaded with
 * different return types, so the argument list picks the variant.
 */
package com.weldemex.zhixiang.core.module.user.dao;

import android.content.Context;

import com.weldemex.zhixiang.core.bean.ContractTemplate;
import com.weldemex.zhixiang.core.bean.Member;
import com.weldemex.zhixiang.core.bean.UserContract;
import com.weldemex.zhixiang.core.bean.app.DiscoverItemRes;
import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.bean.app.http.ResultMessage;
import com.weldemex.zhixiang.core.bean.app.http.UserUpdateResult;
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
import com.weldemex.zhixiang.core.bean.user.infocollect.UserInfoCollectEventRes;
import com.weldemex.zhixiang.core.bean.user.infocollect.UserInfoCollectFormRes;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.List;
import java.util.Map;

import rx.Observable;

public interface IUserDao {
    /*****************************
     * 账号注册登录
     ***************************/
    Observable<UserResult> register(Map<String, String> fieldMaps);

    /**
     * Overloaded with the no-argument getUserInfo further down, which returns a User directly
     * instead of an Observable.
     */
    Observable<User> getUserInfo(int userId);

    Observable<User> getOtherUserInfo(int id);

    Observable<User> getMyInfo(String token);

    Observable<User> getLoginUser(String token);

    /**
     * The two login overloads differ only in input: this one takes an arbitrary field map, the
     * next a user and password pair, and both emit a UserResult.
     */
    Observable<UserResult> login(Map<String, String> fieldMaps);

    Observable<UserResult> login(String user, String password);

    Observable<UserResult> login_v3(String basicToken, String client);

    Observable<UserResult> refreshToken(String refreshToken);

    Observable<UserResult> loginWithThirdParty(Map<String, String> fieldMaps);

    Observable<Boolean> changePassword(Map<String, String> fieldMaps, String token);

    /**
     * Shares its name with sendSms(String) further down, but takes a field map plus token and
     * emits a FindPasswordSmsCodeBean rather than a MsgCode.
     */
    Observable<FindPasswordSmsCodeBean> sendSms(Map<String, String> fieldMaps, String token);

    Observable<JsonObject> bindEmails(Map<String, String> fieldMaps);

    Observable<UserResult> loginWithToken(int version, String token);

    Observable<UserResult> loginWithToken_v3(String host, String token, String loginType, String client);

    Observable<UserResult> quickLogin(String loginType, String mobile, String smsToken, String smsCode, String client);

    Observable<JsonObject> settingPayPassword(String loginPassword, String payPassword, String confirmPayPassword,
                                              String token);

    Observable<JsonObject> updatePayPassword(String oldPayPassword, String newPayPassword, String confirmPayPassword,
                                             String token);

    /**
     * Takes no token and emits a Boolean, whereas logout_v3 takes a token and emits a JsonObject.
     */
    Observable<Boolean> logout();

    Observable<JsonObject> logout_v3(String token);

    Observable<AccountDestroyInfo> getUserAccountDestroyInfo();

    /**
     * This and the next two methods return a raw Observable, so subscribers receive items typed
     * only as Object and must cast them.
     */
    Observable applyAccountDestroy(String oauthToken);

    Observable cancelAccountDestroy();

    Observable accountPasswordValidate(String password);

    Observable<User> updateMobile(String mobile, String smsToken, String smsCode, String password, String token);

    Observable<Member> getCourseMember(int courseId);

    /**
     * Synchronous and local: it takes the UserResult that login, refreshToken and the other
     * UserResult-returning calls emit. getToken and removeToken also need a Context, while
     * getTokenExpire does not.
     */
    void saveToken(Context context, UserResult result);

    String getToken(Context context);

    String getTokenExpire();

    void removeToken(Context context);

    /**
     * Synchronous read with no arguments, in contrast to the Observable-returning getUserInfo(int)
     * above.
     */
    User getUserInfo();

    void saveUserInfo(User user);

    void clearUser(int userId);

    void saveUser(User user);

    /**
     * This register overload emits a User, whereas register(Map) at the top emits a UserResult,
     * the type saveToken accepts.
     */
    Observable<User> register(String mobile, String smsToken, String smsCode, String password);

    Observable<User> registerByMail(String mail, String emailToken, String emailCode, String password);

    Observable<User> resetPasswordBySMS(String mobile, String smsToken, String smsCode, String password);

    Observable<User> resetPasswordByMail(String mail, String dragCaptchaToken);

    Observable<JsonObject> sendRegByMail(String mail, String dragCaptchaToken);

    Observable<User> resetPassword(String oldPwd, String newPwd);

    Observable<DragCaptcha> getDragCaptcha(String limitType);

    Observable<JsonObject> validateDragCaptcha(String token);

    Observable<MsgCode> sendSms(String phoneNumber);

    /**
     * 新版验证接口，增加滑动验证码验证以此来做发送短信验证
     */
    Observable<JsonObject> requestRegisterSms(String limitType, String mobile, String dragCaptchaToken);

    /**
     * Unlike requestRegisterSms and requestSms it takes no limitType, and only requestSms also
     * takes a login token.
     */
    Observable<JsonObject> requestResetPasswordSms(String mobile, String dragCaptchaToken);

    Observable<JsonObject> requestSms(String limitType, String mobile, String dragCaptchaToken, String token);

    Observable<DiscoverItemRes.Coupon.ItemsBean> collectCoupon(String couponCode);

    Observable<UserInfoCollectEventRes> getUserInfoCollectEvent(String token, String action, String targetType, String targetId);

    Observable<UserInfoCollectFormRes>getUserInfoCollectForm(String token, String eventId);

    Observable<UserInfoCollectFormRes>submitUserInfoCollectForm(String token, String eventId, Map<String,Object> fieldMaps);

    /**
     * Synchronous lookup by user and course id; together with the save and delete methods below it
     * covers the locally held CourseMemberExpiry records.
     */
    CourseMemberExpiry getUserCourseMemberExpiry(int userId, int courseId);

    void saveUserCourseMemberExpiry(CourseMemberExpiry expiry);

    void deleteUserCourseMemberExpiry(CourseMemberExpiry expiry);

    Observable<MobileBind> checkMobileBind(int userId, String token);

    Observable<List<JoinedItem>> getMyJoined(String token);

    Observable<ResultMessage> postFillUserInfo(Map<String, String> datas, String token);
    
    Observable<FillUserInfo> getFillUserInfo(String token);
    Observable<UserUpdateResult> updateUserProfile(Map<String, String> fieldMaps, String token);
    Observable<JsonObject> uploadAvatar(File file, String token);

    /**
     * start and limit are the paging arguments for one DataPageResult page of the user's
     * contracts; no token is passed here.
     */
    Observable<DataPageResult<UserContract>> getUserContracts(int start, int limit);

    Observable<ContractTemplate> getSignContract(int contractId);

    /**
     * bindDevice needs the login token, deviceToken and appType, while unbindDevice below takes no
     * arguments.
     */
    Observable<Map<String, String>> bindDevice(String token, String deviceToken, String appType);

    Observable<Map<String, String>> unbindDevice();
}
