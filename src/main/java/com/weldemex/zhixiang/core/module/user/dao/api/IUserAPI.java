/*
 * Contract for user and account requests: sign-up, several login forms, token refresh and logout,
 * passwords, SMS and mail verification, drag captchas, account closure, profile and avatar,
 * coupons, device binding, contracts and info-collection forms. Every method returns an Rx
 * Observable; some take an explicit token or apiToken argument and others take none.
 */
package com.weldemex.zhixiang.core.module.user.dao.api;

import com.weldemex.zhixiang.core.bean.ContractTemplate;
import com.weldemex.zhixiang.core.bean.Member;
import com.weldemex.zhixiang.core.bean.UserContract;
import com.weldemex.zhixiang.core.bean.app.DiscoverItemRes;
import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.bean.app.http.ResultMessage;
import com.weldemex.zhixiang.core.bean.app.http.UserUpdateResult;
import com.weldemex.zhixiang.core.bean.study.course.JoinedItem;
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

public interface IUserAPI {

    /**
     * Overloaded by sendSms(Map, String), which returns FindPasswordSmsCodeBean instead of
     * MsgCode.
     */
    Observable<MsgCode> sendSms(String phoneNum);

    /**
     * register also has a four-argument form that returns User rather than UserResult.
     */
    Observable<UserResult> register(Map<String, String> fieldMaps);

    Observable<User> getUserInfo(int userId);

    Observable<User> getOtherUserInfo(int userId);

    Observable<User> getMyInfo(String token);

    /**
     * Three login forms: a field map, username and password, and login_v3 with a basic token and
     * client; all of them return UserResult.
     */
    Observable<UserResult> login(Map<String, String> fieldMaps);

    Observable<UserResult> login(String username, String password);

    Observable<UserResult> login_v3(String basicToken, String client);

    /**
     * refreshToken returns the same UserResult type as the login calls.
     */
    Observable<UserResult> refreshToken(String refreshToken);

    Observable<UserResult> loginWithThirdParty(Map<String, String> fieldMaps);

    Observable<Boolean> changePassword(Map<String, String> fieldMaps, String token);

    Observable<FindPasswordSmsCodeBean> sendSms(Map<String, String> fieldMaps, String token);

    Observable<JsonObject> bindEmails(Map<String, String> fieldMaps);

    /**
     * The versioned loginWithToken takes an int version; the _v3 form instead takes a school URL,
     * login token, login type and client.
     */
    Observable<UserResult> loginWithToken(int version, String token);

    Observable<UserResult> loginWithToken_v3(String schoolUrl, String loginToken, String loginType, String client);

    Observable<User> getLoginUser(String token);

    Observable<UserResult> quickLogin(String loginType, String mobile, String smsToken, String smsCode, String client);

    Observable<JsonObject> settingPayPassword(String loginPassword, String payPassword, String confirmPayPassword, String token);

    Observable<JsonObject> updatePayPassword(String oldPayPassword, String newPayPassword, String confirmPayPassword, String token);

    /**
     * logout takes no argument and emits a Boolean, while logout_v3 takes a token and emits a
     * JsonObject.
     */
    Observable<Boolean> logout();

    Observable<JsonObject> logout_v3(String token);

    Observable<AccountDestroyInfo> getUserAccountDestroyInfo();

    /**
     * These three return a raw Observable, so items arrive as Object and the compiler checks no
     * item type.
     */
    Observable applyAccountDestroy(String reason);

    Observable cancelAccountDestroy();

    Observable accountPasswordValidate(String originPassword);

    Observable<Member> getCourseMember(int courseId);

    Observable<User> register(String mobile, String smsToken, String smsCode, String password);

    Observable<User> registerByMail(String email, String emailCaptchaToken, String emailCaptcha, String password);

    Observable<User> resetPasswordBySMS(String mobile, String smsToken, String smsCode, String newPassword);

    Observable<User> resetPasswordByMail(String email, String dragCaptchaToken);

    Observable<JsonObject> sendRegByMail(String email, String dragCaptchaToken);

    Observable<User> resetPassword(String oldPassword, String newPassword);

    /**
     * resetPasswordByMail, sendRegByMail, requestRegisterSms, requestResetPasswordSms and
     * requestSms each take a drag captcha token argument.
     */
    Observable<DragCaptcha> getDragCaptcha(String targetType);

    Observable<JsonObject> validateDragCaptcha(String token);

    Observable<JsonObject> requestRegisterSms(String type, String phone, String dragToken);

    Observable<JsonObject> requestResetPasswordSms(String phone, String dragToken);

    Observable<JsonObject> requestSms(String targetType, String phone, String dragCaptchaToken, String token);

    Observable<DiscoverItemRes.Coupon.ItemsBean> collectCoupon(String couponCode);

    Observable<UserInfoCollectEventRes> getUserInfoCollectEvent(String token, String action, String targetType, String targetId);

    Observable<UserInfoCollectFormRes> getUserInfoCollectForm(String token, String eventId);

    /**
     * The form data is a Map of Object values, unlike the String maps used elsewhere in this
     * interface.
     */
    Observable<UserInfoCollectFormRes> submitUserInfoCollectForm(String token, String eventId, Map<String, Object> data);

    Observable<MobileBind> checkMobileBind(int userId, String token);

    /**
     * Takes the account password with the SMS token and code for the new mobile; the apiToken is
     * passed separately.
     */
    Observable<User> updateMobile(String mobile, String smsToken, String smsCode, String password, String apiToken);

    Observable<List<JoinedItem>> getMyJoined(String apiToken);

    Observable<FillUserInfo> getFillUserInfo(String apiToken);

    Observable<ResultMessage> postFillUserInfo(Map<String, String> params, String apiToken);

    Observable<UserUpdateResult> updateUserProfile(Map<String, String> userInfos, String token);

    /**
     * Takes the avatar as a File rather than as bytes or a RequestBody.
     */
    Observable<JsonObject> uploadAvatar(File avatarFile, String token);

    /**
     * Pages the contract list by offset and limit and takes no token.
     */
    Observable<DataPageResult<UserContract>> getUserContracts(int offset, int limit);

    Observable<ContractTemplate> getSignContract(int contractId);

    /**
     * bindDevice takes token, deviceToken and appType, while unbindDevice takes no arguments.
     */
    Observable<Map<String, String>> bindDevice(String token, String deviceToken, String appType);

    Observable<Map<String, String>> unbindDevice();
}
