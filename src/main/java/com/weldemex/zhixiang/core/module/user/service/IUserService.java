/*
 * Declares the account operations used by the user layer: logins by password, SMS, third party or
 * token, registration by phone or mail, captchas, password and pay-password changes, profile and
 * device binding, contracts, course membership and account destruction. Most methods return an
 * rx.Observable that carries the server's reply. saveUserDB, getUserInfo(), saveUserInfo,
 * removeToken, clearUserDB, saveToken, getToken, getTokenExpire, getCourseMemberExpiry and
 * saveUserCourseMemberExpiry instead return a plain value or void, so they finish before
 * returning. The password check and both account-destroy calls return a raw Observable, so their
 * items arrive typed as Object.
 */
package com.weldemex.zhixiang.core.module.user.service;

import android.content.Context;

import com.weldemex.zhixiang.core.bean.ContractTemplate;
import com.weldemex.zhixiang.core.bean.Member;
import com.weldemex.zhixiang.core.bean.StudyTargetType;
import com.weldemex.zhixiang.core.bean.UserContract;
import com.weldemex.zhixiang.core.bean.app.DiscoverItemRes;
import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.bean.app.http.ResultMessage;
import com.weldemex.zhixiang.core.bean.app.http.UserUpdateResult;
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
import com.weldemex.zhixiang.core.bean.user.infocollect.UserInfoCollectEventRes;
import com.weldemex.zhixiang.core.bean.user.infocollect.UserInfoCollectFormRes;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.List;
import java.util.Map;

import rx.Observable;

public interface IUserService {

    /**
     * Login with fixed credentials, while the Map overload below lets the caller supply any set of
     * form fields.
     */
    Observable<UserResult> login(String account, String password);

    Observable<UserResult> login(Map<String, String> params);

    Observable<UserResult> loginWithThirdParty(Map<String, String> params);

    /**
     * requestSms, requestRegisterSms, sendRegByMail, requestResetPasswordSms and
     * resetPasswordByMail all take a dragCaptchaToken. getDragCaptcha and validateDragCaptcha are
     * the only captcha calls declared here.
     */
    Observable<JsonObject> requestSms(String type, String mobile, String dragCaptchaToken, String token);

    Observable<JsonObject> requestRegisterSms(String type, String mobile, String dragCaptchaToken);

    /**
     * Both token logins yield a full UserResult, the type that UserHelper.executeLoginAction
     * consumes and saveToken stores.
     */
    Observable<UserResult> loginWithToken(String token);

    Observable<UserResult> loginWithToken_v3(String host, String token);

    /**
     * Phone and mail registration yield only a User, whereas register(Map) yields a UserResult.
     * Only the UserResult can be passed on to executeLoginAction.
     */
    Observable<User> register(String mobile, String smsToken, String smsCode, String password);

    Observable<User> registerByMail(String email, String emailToken, String emailCode, String password);

    Observable<JsonObject> sendRegByMail(String email, String dragCaptchaToken);

    Observable<UserResult> register(Map<String, String> params);

    void saveUserDB(User user);

    /**
     * This overload returns the User directly, and UserHelper null-checks the result.
     * getUserInfo(int) instead fetches a user by id through an Observable.
     */
    User getUserInfo();

    Observable<User> getUserInfo(int userId);

    void saveUserInfo(User user);

    /**
     * removeToken, saveToken and getToken all need a Context, while getTokenExpire takes none.
     */
    void removeToken(Context context);

    void clearUserDB(int userId);

    void saveToken(Context context, UserResult result);

    String getToken(Context context);

    String getTokenExpire();

    /**
     * changePassword needs the caller's token and reports a Boolean, while resetPassword returns
     * the updated User.
     */
    Observable<Boolean> changePassword(Map<String, String> params, String token);

    Observable<User> resetPassword(String oldPassword, String newPassword);

    Observable<User> resetPasswordByMail(String email, String dragCaptchaToken);

    Observable<User> getLoginUser(String token);

    Observable<UserInfoCollectEventRes> getUserInfoCollectEvent(UserInfoCollectEventRes.Action action, StudyTargetType targetType, String targetId);

    Observable<UserInfoCollectFormRes> getUserInfoCollectForm(String eventId);

    Observable<UserInfoCollectFormRes> submitUserInfoCollectForm(String eventId, Map<String, Object> map);

    Observable<UserResult> quickLogin(String loginType, String mobile, String smsToken, String smsCode, String client);

    Observable<Boolean> logout();

    /**
     * Takes the current token and yields a new UserResult, the same type saveToken accepts.
     */
    Observable<UserResult> refreshToken(String token);

    Observable<List<JoinedItem>> getMyJoined(String token);

    Observable<User> bindMobile(String mobile, String smsToken, String smsCode, String token);

    /**
     * Takes only a mobile number and yields a MsgCode.
     */
    Observable<MsgCode> sendSms(String mobile);

    /**
     * Same name as sendSms(String), but it takes a field map plus the token and yields a
     * different result type.
     */
    Observable<FindPasswordSmsCodeBean> sendSms(Map<String, String> fields, String token);

    Observable<User> resetPasswordBySMS(String mobile, String smsToken, String smsCode, String password);

    /**
     * Needs both the user id and the login token.
     */
    Observable<MobileBind> checkMobileBind(int userId, String token);

    Observable<DragCaptcha> getDragCaptcha(String captchaType);

    Observable<JsonObject> requestResetPasswordSms(String mobile, String dragCaptchaToken);

    Observable<JsonObject> validateDragCaptcha(String captchaTicket);

    /**
     * getMyAndSchoolInfo and getSchoolAndUserInfo both produce a UserResult. The first starts from
     * a host string and the second from a SystemInfo.
     */
    Observable<UserResult> getMyAndSchoolInfo(String host);

    Observable<ResultMessage> postFillUserInfo(Map<String, String> userInfo);

    Observable<FillUserInfo> getFillUserInfo();

    Observable<JsonObject> uploadAvatar(File file);

    Observable<DiscoverItemRes.Coupon.ItemsBean> collectCoupon(String couponCode);

    Observable<UserResult> getSchoolAndUserInfo(SystemInfo info);

    Observable<ContractTemplate> getSignedContractDetail(int contractId);

    /**
     * One page per call; callers advance the offset themselves.
     */
    Observable<DataPageResult<UserContract>> getUserContracts(int offset);

    /**
     * Takes the email fields as a map and returns the raw JSON reply.
     */
    Observable<JsonObject> bindEmails(Map<String, String> emailMap);

    /**
     * bindDevice needs both the login token and the device token. unbindDevice takes no arguments,
     * so the implementation has to determine the device from state it holds itself.
     */
    Observable<Map<String, String>> bindDevice(String token, String deviceToken);

    Observable<Map<String, String>> unbindDevice();

    /**
     * 更新用户个人资料
     *
     * @param nickname  昵称
     * @param gender    性别
     * @param signature 签名
     * @param fileId    头像文件 id，为空时不提交
     */
    Observable<UserUpdateResult> updateUserProfile(String nickname, String gender, String signature, String fileId);

    Observable<Member> getCourseMember(int targetId);

    /**
     * The expiry record for a target is read here and written by saveUserCourseMemberExpiry, both
     * synchronously, while getCourseMember above is asynchronous.
     */
    CourseMemberExpiry getCourseMemberExpiry(int targetId);

    void saveUserCourseMemberExpiry(CourseMemberExpiry memberExpiry);

    /**
     * 验证密码是否正确
     *
     * @param password 密码
     */
    Observable accountPasswordValidate(String password);

    /**
     * 申请注销账户
     *
     * @param reason 注销原因
     */
    Observable applyAccountDestroy(String reason);

    /**
     * 取消注销申请
     */
    Observable cancelAccountDestroy();

    /**
     * 获取用户申请注销账户信息
     */
    Observable<AccountDestroyInfo> getUserAccountDestroyInfo();

    /**
     * 设置支付密码
     *
     * @param loginPassword      登录密码
     * @param payPassword        支付密码
     * @param confirmPayPassword 确认支付密码
     * @param token              登录 token
     */
    Observable<JsonObject> settingPayPassword(String loginPassword, String payPassword, String confirmPayPassword, String token);

    /**
     * 修改支付密码
     *
     * @param oldPayPassword     旧支付密码
     * @param payPassword        新支付密码
     * @param confirmPayPassword 确认支付密码
     * @param token              登录 token
     */
    Observable<JsonObject> updatePayPassword(String oldPayPassword, String payPassword, String confirmPayPassword, String token);
}
