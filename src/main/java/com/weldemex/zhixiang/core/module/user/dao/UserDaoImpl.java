/*
 * Implements IUserDao purely by delegation: every method hands its arguments, unchanged, to one of
 * three collaborators created with the instance and returns that collaborator's result as is.
 * Server operations go to the API object. The login token, its expiry and the current user go to
 * the shared-preferences object, and user records and per-course membership expiry go to the
 * database object. No state, caching, validation or call order is added here. The threading,
 * retries and error handling of the Observables therefore come from the API layer and the
 * subscriber, and calls on the two local stores run on the calling thread.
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
import com.weldemex.zhixiang.core.module.user.dao.api.IUserAPI;
import com.weldemex.zhixiang.core.module.user.dao.api.UserAPIImpl;
import com.weldemex.zhixiang.core.module.user.dao.database.IUserDataBase;
import com.weldemex.zhixiang.core.module.user.dao.database.UserDataBaseImpl;
import com.weldemex.zhixiang.core.module.user.dao.file.IUserSharedPref;
import com.weldemex.zhixiang.core.module.user.dao.file.UserSharedPrefImpl;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class UserDaoImpl implements IUserDao{

    /**
     * Each instance builds its own API, preferences and database objects at field initialisation.
     * The fields are package-private and not final, so code in this package can replace them after
     * construction, for example with test doubles.
     */
    IUserAPI userApi = new UserAPIImpl();
    IUserSharedPref userSp = new UserSharedPrefImpl();
    IUserDataBase userDb = new UserDataBaseImpl();

    /**
     * The single-argument overload; the map-and-token overload further down goes to a different
     * API method and emits a FindPasswordSmsCodeBean instead of a MsgCode.
     */
    @Override
    public Observable<MsgCode> sendSms(String phoneNumber) {
        return userApi.sendSms(phoneNumber);
    }

    @Override
    public Observable<UserResult> register(Map<String, String> fieldMaps) {
        return userApi.register(fieldMaps);
    }

    @Override
    public Observable<User> getUserInfo(int userId) {
        return userApi.getUserInfo(userId);
    }

    @Override
    public Observable<User> getOtherUserInfo(int id) {
        return userApi.getOtherUserInfo(id);
    }

    @Override
    public Observable<User> getMyInfo(String token) {
        return userApi.getMyInfo(token);
    }

    /**
     * Both login overloads only pass through, and nothing here stores the resulting token. To
     * persist it through this class, the caller passes the emitted UserResult to saveToken
     * afterwards.
     */
    @Override
    public Observable<UserResult> login(Map<String, String> fieldMaps) {
        return userApi.login(fieldMaps);
    }

    @Override
    public Observable<UserResult> login(String user, String password) {
        return userApi.login(user, password);
    }

    @Override
    public Observable<UserResult> login_v3(String basicToken, String client) {
        return userApi.login_v3(basicToken, client);
    }

    /**
     * Likewise only forwards the refresh token; the new UserResult is not stored by this class.
     */
    @Override
    public Observable<UserResult> refreshToken(String refreshToken) {
        return userApi.refreshToken(refreshToken);
    }

    @Override
    public Observable<UserResult> loginWithThirdParty(Map<String, String> fieldMaps) {
        return userApi.loginWithThirdParty(fieldMaps);
    }

    @Override
    public Observable<Boolean> changePassword(Map<String, String> fieldMaps, String token) {
        return userApi.changePassword(fieldMaps, token);
    }

    @Override
    public Observable<FindPasswordSmsCodeBean> sendSms(Map<String, String> fieldMaps, String token) {
        return userApi.sendSms(fieldMaps, token);
    }

    @Override
    public Observable<JsonObject> bindEmails(Map<String, String> fieldMaps) {
        return userApi.bindEmails(fieldMaps);
    }

    @Override
    public Observable<UserResult> loginWithToken(int version, String token) {
        return userApi.loginWithToken(version, token);
    }

    @Override
    public Observable<UserResult> loginWithToken_v3(String host, String token, String loginType, String client) {
        return userApi.loginWithToken_v3(host, token, loginType, client);
    }

    @Override
    public Observable<User> getLoginUser(String token) {
        return userApi.getLoginUser(token);
    }

    @Override
    public Observable<UserResult> quickLogin(String loginType, String mobile, String smsToken, String smsCode, String client) {
        return userApi.quickLogin(loginType, mobile, smsToken, smsCode, client);
    }

    @Override
    public Observable<JsonObject> settingPayPassword(String loginPassword, String payPassword, String confirmPayPassword, String token) {
        return userApi.settingPayPassword(loginPassword, payPassword, confirmPayPassword, token);
    }

    @Override
    public Observable<JsonObject> updatePayPassword(String oldPayPassword, String newPayPassword, String confirmPayPassword, String token) {
        return userApi.updatePayPassword(oldPayPassword, newPayPassword, confirmPayPassword, token);
    }

    /**
     * Clears nothing locally: removeToken and the database clearUser are separate calls.
     */
    @Override
    public Observable<Boolean> logout() {
        return userApi.logout();
    }

    @Override
    public Observable<JsonObject> logout_v3(String token) {
        return userApi.logout_v3(token);
    }

    @Override
    public Observable<AccountDestroyInfo> getUserAccountDestroyInfo() {
        return userApi.getUserAccountDestroyInfo();
    }

    /**
     * Forwards whatever string it receives to the API unchanged, and the Observable stays raw as
     * in the interface.
     */
    @Override
    public Observable applyAccountDestroy(String reason) {
        return userApi.applyAccountDestroy(reason);
    }

    @Override
    public Observable cancelAccountDestroy() {
        return userApi.cancelAccountDestroy();
    }

    @Override
    public Observable accountPasswordValidate(String password) {
        return userApi.accountPasswordValidate(password);
    }

    @Override
    public Observable<Member> getCourseMember(int courseId) {
        return userApi.getCourseMember(courseId);
    }

    /**
     * From here through saveUserInfo the calls go to the shared-preferences object rather than the
     * network, and they return synchronously.
     */
    @Override
    public void saveToken(Context context, UserResult result) {
        userSp.saveToken(context, result);
    }

    @Override
    public String getToken(Context context) {
        return userSp.getToken(context);
    }

    @Override
    public String getTokenExpire() {
        return userSp.getTokenExpire();
    }

    @Override
    public void removeToken(Context context) {
        userSp.removeToken(context);
    }

    /**
     * Same name as getUserInfo(int) above, but this one reads the user from the preferences object
     * synchronously instead of asking the server.
     */
    @Override
    public User getUserInfo() {
        return userSp.getUserInfo();
    }

    @Override
    public void saveUserInfo(User user) {
        userSp.saveUserInfo(user);
    }

    /**
     * clearUser and saveUser go to the database, while saveUserInfo above goes to preferences.
     * This class does not keep the two copies of a User in step, so updating one store and not the
     * other leaves them different.
     */
    @Override
    public void clearUser(int userId) {
        userDb.clearUser(userId);
    }

    @Override
    public void saveUser(User user) {
        userDb.saveUser(user);
    }

    /**
     * This overload emits a User, not the UserResult that saveToken takes; register(Map) near the
     * top is the variant whose result can be handed to saveToken.
     */
    @Override
    public Observable<User> register(String mobile, String smsToken, String smsCode, String password) {
        return userApi.register(mobile,smsToken,smsCode,password);
    }

    @Override
    public Observable<User> registerByMail(String mail, String emailToken, String emailCode, String password) {
        return userApi.registerByMail(mail,emailToken,emailCode,password);
    }

    @Override
    public Observable<User> resetPasswordBySMS(String mobile, String smsToken, String smsCode, String newPassword) {
        return userApi.resetPasswordBySMS(mobile,smsToken,smsCode,newPassword);
    }

    @Override
    public Observable<User> resetPasswordByMail(String mail, String dragCaptchaToken) {
        return userApi.resetPasswordByMail(mail,dragCaptchaToken);
    }

    @Override
    public Observable<JsonObject> sendRegByMail(String mail, String dragCaptchaToken) {
        return userApi.sendRegByMail(mail,dragCaptchaToken);
    }

    @Override
    public Observable<User> resetPassword(String oldPwd, String newPwd) {
        return userApi.resetPassword(oldPwd,newPwd);
    }

    /**
     * getDragCaptcha, validateDragCaptcha and the request*Sms methods below each forward their
     * captcha token string as given, and no captcha check happens in this class.
     */
    @Override
    public Observable<DragCaptcha> getDragCaptcha(String limitType) {
        return userApi.getDragCaptcha(limitType);
    }

    @Override
    public Observable<JsonObject> validateDragCaptcha(String token) {
        return userApi.validateDragCaptcha(token);
    }

    @Override
    public Observable<JsonObject> requestRegisterSms(String limitType, String mobile, String dragCaptchaToken) {
        return userApi.requestRegisterSms(limitType,mobile,dragCaptchaToken);
    }

    @Override
    public Observable<JsonObject> requestResetPasswordSms(String mobile, String dragCaptchaToken) {
        return userApi.requestResetPasswordSms(mobile,dragCaptchaToken);
    }

    /**
     * Differs from requestRegisterSms by also passing the login token through.
     */
    @Override
    public Observable<JsonObject> requestSms(String limitType, String mobile, String dragCaptchaToken, String token) {
        return userApi.requestSms(limitType,mobile,dragCaptchaToken,token);
    }

    @Override
    public Observable<DiscoverItemRes.Coupon.ItemsBean> collectCoupon(String couponCode) {
        return userApi.collectCoupon(couponCode);
    }

    /**
     * The three info-collect calls take the token explicitly on every call rather than reading it
     * from the preferences object.
     */
    @Override
    public Observable<UserInfoCollectEventRes> getUserInfoCollectEvent(String token, String action, String targetType, String targetId){
        return userApi.getUserInfoCollectEvent(token,action,targetType,targetId);
    }

    @Override
    public Observable<UserInfoCollectFormRes>getUserInfoCollectForm(String token, String eventId){
        return userApi.getUserInfoCollectForm(token,eventId);
    }
    @Override
    public Observable<UserInfoCollectFormRes>submitUserInfoCollectForm(String token, String eventId, Map<String,Object> fieldMaps){
        return userApi.submitUserInfoCollectForm(token,eventId,fieldMaps);
    }

    @Override
    public Observable<MobileBind> checkMobileBind(int userId, String token) {
        return userApi.checkMobileBind(userId,token);
    }

    /**
     * Emits a User, but neither saveUserInfo nor saveUser is called here, so locally held copies
     * are not refreshed by this method.
     */
    @Override
    public Observable<User> updateMobile(String mobile, String smsToken, String smsCode, String password, String token) {
        return userApi.updateMobile(mobile,smsToken,smsCode,password,token);
    }

    /**
     * Synchronous database lookup by user and course id; it blocks the calling thread until the
     * database object returns.
     */
    @Override
    public CourseMemberExpiry getUserCourseMemberExpiry(int userId, int courseId) {
        return userDb.getUserCourseMemberExpiry(userId, courseId);
    }

    /**
     * Writes straight through to the database object with no check on the expiry's fields.
     */
    @Override
    public void saveUserCourseMemberExpiry(CourseMemberExpiry expiry) {
        userDb.saveUserCourseMemberExpiry(expiry);
    }

    @Override
    public void deleteUserCourseMemberExpiry(CourseMemberExpiry expiry) {
        userDb.saveUserCourseMemberExpiry(expiry);
    }

    @Override
    public Observable<List<JoinedItem>> getMyJoined(String token) {
        return userApi.getMyJoined(token);
    }

    /**
     * getFillUserInfo and postFillUserInfo both take the token explicitly, and the posted field
     * map is forwarded unchanged.
     */
    @Override
    public Observable<FillUserInfo> getFillUserInfo(String token){
        return userApi.getFillUserInfo(token);
    }

    @Override
    public Observable<ResultMessage> postFillUserInfo(Map<String, String> fields, String token) {
        return userApi.postFillUserInfo(fields,token);
    }

    /**
     * As with updateMobile, profile updates and avatar uploads are only forwarded; any User held
     * in preferences or the database is left as it was.
     */
    @Override
    public Observable<UserUpdateResult> updateUserProfile(Map<String, String> fields, String token) {
        return userApi.updateUserProfile(fields,token);
    }

    @Override
    public Observable<JsonObject> uploadAvatar(File imgFile, String token) {
        return userApi.uploadAvatar(imgFile,token);
    }

    /**
     * start and limit go to the API as given; this class does not reject negative or zero values.
     */
    @Override
    public Observable<DataPageResult<UserContract>> getUserContracts(int start, int limit) {
        return userApi.getUserContracts(start, limit);
    }

    @Override
    public Observable<ContractTemplate> getSignContract(int id) {
        return userApi.getSignContract(id);
    }

    /**
     * bindDevice receives the token from the caller, whereas unbindDevice below takes no arguments
     * at all.
     */
    @Override
    public Observable<Map<String, String>> bindDevice(String token, String deviceToken, String appType) {
        return userApi.bindDevice(token, deviceToken, appType);
    }

    @Override
    public Observable<Map<String, String>> unbindDevice() {
        return userApi.unbindDevice();
    }
}
