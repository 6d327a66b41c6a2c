/*
 * Builds the user-account requests for the app: SMS and captcha requests, registration, several
 * login and token flows, password and pay-password changes, profile and avatar updates, account
 * destruction, contracts and device binding. Each method sets up the shared HttpUtils builder,
 * calls createApi(UserAPI.class), then calls the matching UserAPI method. Most methods pass their
 * arguments straight through. Only submitUserInfoCollectForm and uploadAvatar build request bodies
 * themselves. Authentication comes from a token argument, from WeldemexApp.app.token, or from
 * nothing at all, depending on the method.
 */
package com.weldemex.zhixiang.core.module.user.dao.api;

import com.blankj.utilcode.util.GsonUtils;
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
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.util.RxUtils;
import com.weldemex.zhixiang.core.util.http.HttpUtils;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;

/**
 * Wraps each UserAPI call in a fresh chain from HttpUtils, picking a base (baseOnMapiV2,
 * baseOnApi, setUrl or none), optional headers, and composing RxUtils.switch2Main. Methods that
 * read WeldemexApp.app.token read it when the method is called, not when the Observable is
 * subscribed, so a token changed in between is not seen.
 */
public class UserAPIImpl implements IUserAPI {

    /**
     * Sends only the phone number, on the mapi v2 base and with no auth header. The overload
     * taking a map and a token targets the api base instead and returns FindPasswordSmsCodeBean,
     * so the two overloads are not interchangeable.
     */
    @Override
    public Observable<MsgCode> sendSms(String phoneNum) {
        return HttpUtils.getInstance().baseOnMapiV2()
                .createApi(UserAPI.class)
                .sendSms(phoneNum)
                .compose(RxUtils.<MsgCode>switch2Main());
    }

    /**
     * fieldMaps is forwarded whole, so its keys must already be the field names the endpoint
     * expects; nothing is checked or added here.
     */
    @Override
    public Observable<UserResult> register(Map<String, String> fieldMaps) {
        return HttpUtils
                .getInstance()
                .baseOnMapiV2()
                .createApi(UserAPI.class)
                .register(fieldMaps)
                .compose(RxUtils.<UserResult>switch2Main());
    }

    /**
     * Looks the user up by id on mapi v2 with no token. getOtherUserInfo below does the same kind
     * of lookup but picks no base, so the two are configured differently.
     */
    @Override
    public Observable<User> getUserInfo(int userId) {
        return HttpUtils
                .getInstance()
                .baseOnMapiV2()
                .createApi(UserAPI.class)
                .getUserInfo(userId)
                .compose(RxUtils.<User>switch2Main());
    }

    @Override

    public Observable<User> getOtherUserInfo(int userId) {
        return HttpUtils
                .getInstance()
                .createApi(UserAPI.class)
                .getOtherUserInfo(userId)
                .compose(RxUtils.<User>switch2Main());

    }

    /**
     * The caller supplies the token, and getMyInfo takes no parameters, so the user is identified
     * only by the header. The single-argument addTokenHeader leaves the header name to HttpUtils.
     */
    @Override
    public Observable<User> getMyInfo(String token) {
        return HttpUtils
                .getInstance()
                .addTokenHeader(token)
                .createApi(UserAPI.class)
                .getMyInfo()
                .compose(RxUtils.<User>switch2Main());
    }

    /**
     * This login uses no base call, while the two-string overload below targets mapi v2, so
     * switching between the overloads changes where the request goes.
     */
    @Override
    public Observable<UserResult> login(Map<String, String> fieldMaps) {
        return HttpUtils.getInstance().createApi(UserAPI.class).login(fieldMaps).compose(RxUtils.<UserResult>switch2Main());
    }

    @Override
    public Observable<UserResult> login(String username, String password) {
        return HttpUtils.getInstance()
                .baseOnMapiV2()
                .createApi(UserAPI.class)
                .login(username, password)
                .compose(RxUtils.<UserResult>switch2Main());
    }

    /**
     * basicToken is sent verbatim as the Authorization header value, so any scheme prefix must
     * already be part of the string; client is the only argument of the call itself.
     */
    @Override
    public Observable<UserResult> login_v3(String basicToken, String client) {
        return HttpUtils.getInstance()
                .addTokenHeader("Authorization", basicToken)
                .createApi(UserAPI.class)
                .login_v3(client)
                .compose(RxUtils.<UserResult>switch2Main());
    }

    /**
     * Reuses the login_v3 endpoint with client fixed to "app". Instead of an Authorization header
     * it carries refreshToken through the single-argument header, so one endpoint serves both the
     * basic-token login and the refresh.
     */
    @Override
    public Observable<UserResult> refreshToken(String refreshToken) {
        return HttpUtils.getInstance()
                .addTokenHeader(refreshToken)
                .createApi(UserAPI.class)
                .login_v3("app")
                .compose(RxUtils.<UserResult>switch2Main());
    }

    @Override
    public Observable<UserResult> loginWithThirdParty(Map<String, String> fieldMaps) {
        return HttpUtils.getInstance()
                .baseOnApi()
                .createApi(UserAPI.class)
                .loginWithThirdParty(fieldMaps)
                .compose(RxUtils.<UserResult>switch2Main());
    }

    /**
     * Uses the api base plus the caller's token. The map is passed unchanged and the response is
     * read as a Boolean.
     */
    @Override
    public Observable<Boolean> changePassword(Map<String, String> fieldMaps, String token) {
        return HttpUtils.getInstance()
                .baseOnApi()
                .addTokenHeader(token)
                .createApi(UserAPI.class)
                .changePassword(fieldMaps)
                .compose(RxUtils.<Boolean>switch2Main());
    }

    @Override
    public Observable<FindPasswordSmsCodeBean> sendSms(Map<String, String> fieldMaps, String token) {
        return HttpUtils.getInstance()
                .baseOnApi()
                .addTokenHeader(token)
                .createApi(UserAPI.class)
                .sendSms(fieldMaps)
                .compose(RxUtils.<FindPasswordSmsCodeBean>switch2Main());
    }

    /**
     * Unlike the other api-base calls around it, this one adds no token header; only the field map
     * is sent.
     */
    @Override
    public Observable<JsonObject> bindEmails(Map<String, String> fieldMaps) {
        return HttpUtils
                .getInstance()
                .baseOnApi()
                .createApi(UserAPI.class)
                .bindEmails(fieldMaps)
                .compose(RxUtils.<JsonObject>switch2Main());
    }

    /**
     * The request always carries version 2 and the token as call arguments, on the mapi v2 base
     * with no auth header.
     */
    @Override
    public Observable<UserResult> loginWithToken(int version, String token) {
        return HttpUtils
                .getInstance()
                .baseOnMapiV2()
                .createApi(UserAPI.class)
                .loginWithToken(2, token)
                .compose(RxUtils.<UserResult>switch2Main());
    }

    /**
     * The base is built per call from schoolUrl; for example, schoolUrl "s" gives "s/api/". A
     * schoolUrl that already ends in "/" therefore yields a doubled slash. The two-argument
     * addTokenHeader sets an Accept header with a vendor media type rather than a token.
     */
    @Override
    public Observable<UserResult> loginWithToken_v3(String schoolUrl, String loginToken, String loginType, String client) {
        return HttpUtils.getInstance()
                .setUrl(schoolUrl + "/api/")
                .addTokenHeader("Accept", "application/vnd.weldemex.v2+json")
                .createApi(UserAPI.class)
                .loginWithToken_v3(loginToken, loginType, client)
                .compose(RxUtils.<UserResult>switch2Main());
    }

    /**
     * Same shape as getMyInfo but calls getUser; both rely only on the header token to identify
     * the user.
     */
    @Override
    public Observable<User> getLoginUser(String token) {
        return HttpUtils
                .getInstance()
                .addTokenHeader(token)
                .createApi(UserAPI.class)
                .getUser()
                .compose(RxUtils.<User>switch2Main());
    }

    /**
     * No auth header is added; mobile, the SMS token and code, the login type and client are all
     * sent as call arguments.
     */
    @Override
    public Observable<UserResult> quickLogin(String loginType, String mobile, String smsToken, String smsCode, String client) {
        return HttpUtils
                .getInstance()
                .createApi(UserAPI.class)
                .quickLogin(loginType, mobile, smsToken, smsCode, client)
                .compose(RxUtils.<UserResult>switch2Main());
    }

    /**
     * The three password strings are forwarded unchanged; payPassword and confirmPayPassword are
     * not compared here.
     */
    @Override
    public Observable<JsonObject> settingPayPassword(String loginPassword, String payPassword, String confirmPayPassword, String token) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(UserAPI.class)
                .settingPayPassword(loginPassword, payPassword, confirmPayPassword)
                .compose(RxUtils.<JsonObject>switch2Main());
    }

    /**
     * Mirrors settingPayPassword with the old pay password in place of the login password; again,
     * nothing is compared before sending.
     */
    @Override
    public Observable<JsonObject> updatePayPassword(String oldPayPassword, String newPayPassword, String confirmPayPassword, String token) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(UserAPI.class)
                .updatePayPassword(oldPayPassword, newPayPassword, confirmPayPassword)
                .compose(RxUtils.<JsonObject>switch2Main());
    }

    /**
     * Reads the global token at call time and sends it under a header literally named "token" on
     * the mapi v2 base, the same header name updateUserProfile and uploadAvatar use.
     */
    @Override
    public Observable<Boolean> logout() {
        return HttpUtils.getInstance().addTokenHeader("token", WeldemexApp.app.token)
                .baseOnMapiV2()
                .createApi(UserAPI.class)
                .logout()
                .compose(RxUtils.<Boolean>switch2Main());
    }

    /**
     * The token is used twice, once as the header and once as the argument to logout_v3.
     */
    @Override
    public Observable<JsonObject> logout_v3(String token) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(UserAPI.class)
                .logout_v3(token)
                .compose(RxUtils.<JsonObject>switch2Main());
    }

    /**
     * This method, along with applyAccountDestroy, cancelAccountDestroy and
     * accountPasswordValidate, authenticates with WeldemexApp.app.token rather than a parameter,
     * so it depends on that field being set before the call.
     */
    @Override
    public Observable<AccountDestroyInfo> getUserAccountDestroyInfo() {
        return HttpUtils.getInstance()
                .addTokenHeader(WeldemexApp.app.token)
                .createApi(UserAPI.class)
                .getUserAccountDestroyInfo()
                .compose(RxUtils.<AccountDestroyInfo>switch2Main());
    }

    /**
     * Returns a raw Observable composed with an untyped switch2Main, so subscribers receive Object
     * and must cast to whatever UserAPI declares.
     */
    @Override
    public Observable applyAccountDestroy(String reason) {
        return HttpUtils.getInstance()
                .addTokenHeader(WeldemexApp.app.token)
                .createApi(UserAPI.class)
                .applyAccountDestroy(reason)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable cancelAccountDestroy() {
        return HttpUtils.getInstance()
                .addTokenHeader(WeldemexApp.app.token)
                .createApi(UserAPI.class)
                .cancelAccountDestroy()
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable accountPasswordValidate(String originPassword) {
        return HttpUtils.getInstance()
                .addTokenHeader(WeldemexApp.app.token)
                .createApi(UserAPI.class)
                .accountPasswordValidate(originPassword)
                .compose(RxUtils.switch2Main());
    }

    /**
     * Only courseId varies; the user comes from the global token header.
     */
    @Override
    public Observable<Member> getCourseMember(int courseId) {
        return HttpUtils
                .getInstance()
                .addTokenHeader(WeldemexApp.app.token)
                .createApi(UserAPI.class)
                .getCourseMember(courseId)
                .compose(RxUtils.<Member>switch2Main());
    }

    /**
     * Phone registration sends mobile, smsToken, smsCode and password as arguments with no header,
     * the same set that resetPasswordBySMS sends with a new password.
     */
    @Override
    public Observable<User> register(String mobile, String smsToken, String smsCode, String password) {
        return HttpUtils.getInstance()
                .createApi(UserAPI.class)
                .register(mobile, smsToken, smsCode, password)
                .compose(RxUtils.<User>switch2Main());
    }

    /**
     * The mail variant of the registration above: email, captcha token, captcha and password, with
     * no header.
     */
    @Override
    public Observable<User> registerByMail(String email, String emailCaptchaToken, String emailCaptcha, String password) {
        return HttpUtils.getInstance()
                .createApi(UserAPI.class)
                .registerByMail(email, emailCaptchaToken, emailCaptcha, password)
                .compose(RxUtils.<User>switch2Main());
    }

    @Override
    public Observable<User> resetPasswordBySMS(String mobile, String smsToken, String smsCode, String newPassword) {
        return HttpUtils.getInstance()
                .createApi(UserAPI.class)
                .resetPasswordBySMS(mobile, smsToken, smsCode, newPassword)
                .compose(RxUtils.<User>switch2Main());
    }

    /**
     * Only the email and the drag captcha token are sent; no new password is part of this call,
     * unlike resetPasswordBySMS.
     */
    @Override
    public Observable<User> resetPasswordByMail(String email, String dragCaptchaToken) {
        return HttpUtils.getInstance()
                .createApi(UserAPI.class)
                .resetPasswordByMail(email,dragCaptchaToken)
                .compose(RxUtils.<User>switch2Main());
    }

    /**
     * Takes the same two arguments as resetPasswordByMail but calls a separate registration-mail
     * endpoint and returns raw JSON.
     */
    @Override
    public Observable<JsonObject> sendRegByMail(String email, String dragCaptchaToken) {
        return HttpUtils.getInstance()
                .createApi(UserAPI.class)
                .sendRegByMail(email,dragCaptchaToken)
                .compose(RxUtils.<JsonObject>switch2Main());
    }

    /**
     * Takes old and new passwords but has no token parameter and adds no header.
     */
    @Override
    public Observable<User> resetPassword(String oldPassword, String newPassword) {
        return HttpUtils.getInstance()
                .createApi(UserAPI.class)
                .resetPassword(oldPassword, newPassword)
                .compose(RxUtils.<User>switch2Main());
    }

    /**
     * targetType is forwarded unchanged. Neither this method nor validateDragCaptcha adds a
     * header.
     */
    @Override
    public Observable<DragCaptcha> getDragCaptcha(String targetType) {
        return HttpUtils.getInstance()
                .createApi(UserAPI.class)
                .getDragCaptcha(targetType)
                .compose(RxUtils.<DragCaptcha>switch2Main());
    }

    @Override
    public Observable<JsonObject> validateDragCaptcha(String token) {
        return HttpUtils.getInstance()
                .createApi(UserAPI.class)
                .validateDragCaptcha(token)
                .compose(RxUtils.<JsonObject>switch2Main());
    }

    /**
     * requestRegisterSms and requestResetPasswordSms send no auth header, while requestSms below
     * also takes a token and attaches it.
     */
    @Override
    public Observable<JsonObject> requestRegisterSms(String type, String phone, String dragToken) {
        return HttpUtils.getInstance()
                .createApi(UserAPI.class)
                .requestRegisterSms(type, phone, dragToken)
                .compose(RxUtils.<JsonObject>switch2Main());
    }

    @Override
    public Observable<JsonObject> requestResetPasswordSms(String phone, String dragToken) {
        return HttpUtils.getInstance()
                .createApi(UserAPI.class)
                .requestResetPasswordSms(phone, dragToken)
                .compose(RxUtils.<JsonObject>switch2Main());
    }

    @Override
    public Observable<JsonObject> requestSms(String targetType, String phone, String dragCaptchaToken, String token) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(UserAPI.class)
                .requestSms(targetType, phone, dragCaptchaToken)
                .compose(RxUtils.<JsonObject>switch2Main());
    }

    /**
     * Authenticates with the global token; the result is parsed as the coupon item bean nested in
     * DiscoverItemRes.
     */
    @Override
    public Observable<DiscoverItemRes.Coupon.ItemsBean> collectCoupon(String couponCode) {
        return HttpUtils.getInstance()
                .addTokenHeader(WeldemexApp.app.token)
                .createApi(UserAPI.class)
                .collectCoupon(couponCode)
                .compose(RxUtils.<DiscoverItemRes.Coupon.ItemsBean>switch2Main());
    }

    /**
     * All three query values are passed as strings unchanged; the token goes into the
     * single-argument header.
     */
    @Override
    public Observable<UserInfoCollectEventRes> getUserInfoCollectEvent(String token, String action, String targetType, String targetId) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(UserAPI.class)
                .getUserInfoCollectEvent(action, targetType, targetId)
                .compose(RxUtils.<UserInfoCollectEventRes>switch2Main());
    }

    @Override
    public Observable<UserInfoCollectFormRes> getUserInfoCollectForm(String token, String eventId) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(UserAPI.class)
                .getUserInfoCollectForm(eventId)
                .compose(RxUtils.<UserInfoCollectFormRes>switch2Main());
    }

    @Override
    public Observable<UserInfoCollectFormRes> submitUserInfoCollectForm(String token, String eventId, Map<String, Object> data) {
        // Writes eventId into the caller's map, so the map is changed for the caller and any
        // existing "eventId" entry is overwritten. The map must therefore be mutable.
        data.put("eventId", eventId);
        // GsonUtils.toJson serialises the whole map, eventId included, as the JSON body. For
        // example, data {"name":"a"} with eventId "7" becomes a body holding both keys, sent as
        // UTF-8 application/json rather than as form fields.
        RequestBody formBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtils.toJson(data));
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(UserAPI.class)
                .submitUserInfoCollectForm(formBody)
                .compose(RxUtils.<UserInfoCollectFormRes>switch2Main());
    }

    /**
     * Asks about the given userId using the caller's token, which need not belong to that user as
     * far as this code is concerned.
     */
    @Override
    public Observable<MobileBind> checkMobileBind(int userId, String token) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(UserAPI.class)
                .checkMobileBind(userId)
                .compose(RxUtils.<MobileBind>switch2Main());

    }

    /**
     * Sends the new mobile with the SMS token, code and password, authenticated by apiToken.
     */
    @Override
    public Observable<User> updateMobile(String mobile, String smsToken, String smsCode, String password, String apiToken) {
        return HttpUtils.getInstance()
                .addTokenHeader(apiToken)
                .createApi(UserAPI.class)
                .updateMobile(mobile, smsToken, smsCode, password)
                .compose(RxUtils.<User>switch2Main());
    }

    /**
     * The result type is a parameterised List, so the composed switch2Main is typed with
     * List<JoinedItem> to keep the element type.
     */
    @Override
    public Observable<List<JoinedItem>> getMyJoined(String apiToken) {
        return HttpUtils.getInstance()
                .addTokenHeader(apiToken)
                .createApi(UserAPI.class)
                .getMyJoined()
                .compose(RxUtils.<List<JoinedItem>>switch2Main());
    }

    @Override
    public Observable<FillUserInfo> getFillUserInfo(String apiToken) {
        return HttpUtils.getInstance()
                .addTokenHeader(apiToken)
                .createApi(UserAPI.class)
                .getFillUserInfo()
                .compose(RxUtils.<FillUserInfo>switch2Main());
    }

    /**
     * params is forwarded unchanged to the same feature that getFillUserInfo reads, under the same
     * apiToken header.
     */
    @Override
    public Observable<ResultMessage> postFillUserInfo(Map<String, String> params, String apiToken) {
        return HttpUtils.getInstance()
                .addTokenHeader(apiToken)
                .createApi(UserAPI.class)
                .postFillUserInfo(params)
                .compose(RxUtils.<ResultMessage>switch2Main());
    }


    /**
     * Like logout, this puts the token under a header named "token" on mapi v2; the userInfos map
     * is sent unchanged.
     */
    @Override
    public Observable<UserUpdateResult> updateUserProfile(Map<String, String> userInfos, String token) {
        return HttpUtils.getInstance()
                .baseOnMapiV2()
                .addTokenHeader("token", token)
                .createApi(UserAPI.class)
                .updateUserProfile(userInfos)
                .compose(RxUtils.<UserUpdateResult>switch2Main());
    }

    @Override
    public Observable<JsonObject> uploadAvatar(File avatarFile, String token) {
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", avatarFile.getName(), RequestBody.create(MediaType.parse("image/*"), avatarFile))
                .build();
        // Uses the same mapi v2 base and "token" header as updateUserProfile.
        return HttpUtils.getInstance()
                .baseOnMapiV2()
                .addTokenHeader("token", token)
                .createApi(UserAPI.class)
                .updateAvatar(multipartBody)
                .compose(RxUtils.<JsonObject>switch2Main());
    }


    /**
     * offset and limit are passed through without bounds checks, and no token header is added.
     */
    @Override
    public Observable<DataPageResult<UserContract>> getUserContracts(int offset, int limit) {
        return HttpUtils.getInstance()
                .createApi(UserAPI.class)
                .getUserContracts(offset, limit)
                .compose(RxUtils.<DataPageResult<UserContract>>switch2Main());
    }

    /**
     * Only contractId varies; the call always sends 1 and "html" as its other two arguments.
     */
    @Override
    public Observable<ContractTemplate> getSignContract(int contractId) {
        return HttpUtils.getInstance()
                .createApi(UserAPI.class)
                .getSignContract(contractId, 1, "html")
                .compose(RxUtils.<ContractTemplate>switch2Main());
    }

    /**
     * The caller's token goes in the header, and deviceToken and appType are forwarded unchanged.
     */
    @Override
    public Observable<Map<String, String>> bindDevice(String token, String deviceToken, String appType) {
        return HttpUtils.getInstance().
                addTokenHeader(token)
                .createApi(UserAPI.class)
                .bindDevice(deviceToken, appType)
                .compose(RxUtils.<Map<String, String>>switch2Main());
    }

    /**
     * Takes no arguments and adds no header.
     */
    @Override
    public Observable<Map<String, String>> unbindDevice() {
        return HttpUtils.getInstance()
                .createApi(UserAPI.class)
                .unbindDevice()
                .compose(RxUtils.<Map<String, String>>switch2Main());
    }
}
