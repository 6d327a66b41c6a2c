/*
 * Declares the account endpoints for Retrofit. Each method turns into one HTTP request whose
 * relative path is joined to the base URL, and returns an RxJava 1 Observable that sends nothing
 * until it is subscribed. Form-encoded methods put their @Field and @FieldMap values in the body,
 * @Query values go in the URL, and @Path values fill the braces of the path. Several Java names
 * are overloaded with different paths, so the argument list alone decides which endpoint a call
 * reaches.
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
import com.weldemex.zhixiang.core.bean.user.WatermarkTask;
import com.weldemex.zhixiang.core.bean.user.infocollect.UserInfoCollectEventRes;
import com.weldemex.zhixiang.core.bean.user.infocollect.UserInfoCollectFormRes;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The user's account calls: sign-in and tokens, registration, SMS / mail codes, passwords, profile,
 * account destruction, push device binding, contracts and information collection. UserAPIImpl
 * picks the base: "/mapi_v2/" for the legacy calls (CamelCase paths), otherwise "/api/".
 */
public interface UserAPI {

    /**
     * Takes one phoneNumber form field and posts it to User/smsSend; the map overload of sendSms
     * posts to sms_codes instead.
     */
    @FormUrlEncoded
    @POST("User/smsSend")
    Observable<MsgCode> sendSms(@Field("phoneNumber") String phoneNum);

    @FormUrlEncoded
    @POST("User/regist")
    Observable<UserResult> register(@FieldMap Map<String, String> fieldMaps);

    /**
     * userId goes in the query string here, while getOtherUserInfo puts it in the path.
     */
    @GET("User/getUserInfo")
    Observable<User> getUserInfo(@Query("userId") int userId);

    @GET("users/{userId}")
    Observable<User> getOtherUserInfo(@Path("userId") int userId);

    /**
     * Sends exactly the same GET me request as getUser and reads the same User type.
     */
    @GET("me")
    Observable<User> getMyInfo();

    @FormUrlEncoded
    @POST("login")
    Observable<UserResult> login(@FieldMap Map<String, String> fieldMaps);

    /**
     * Overload of login: posts _username and _password to User/login, while the map version posts
     * its entries to login.
     */
    @FormUrlEncoded
    @POST("User/login")
    Observable<UserResult> login(@Field("_username") String username, @Field("_password") String password);

    /**
     * Credentials (Basic) or a refresh token travel in the headers UserAPIImpl adds.
     */
    @FormUrlEncoded
    @POST("tokens")
    Observable<UserResult> login_v3(@Field("client") String client);

    @FormUrlEncoded
    @POST("login/third_party")
    Observable<UserResult> loginWithThirdParty(@FieldMap Map<String, String> fieldMaps);

    @FormUrlEncoded
    @POST("me/password")
    Observable<Boolean> changePassword(@FieldMap Map<String, String> fieldMaps);

    @FormUrlEncoded
    @POST("sms_codes")
    Observable<FindPasswordSmsCodeBean> sendSms(@FieldMap Map<String, String> fieldMaps);

    @FormUrlEncoded
    @POST("emails")
    Observable<JsonObject> bindEmails(@FieldMap Map<String, String> fieldMaps);

    /**
     * The token travels in the URL query together with version; loginWithToken_v3 sends its token
     * in the form body along with type and client.
     */
    @GET("User/loginWithToken")
    Observable<UserResult> loginWithToken(@Query("version") int version, @Query("token") String token);

    @FormUrlEncoded
    @POST("login/token")
    Observable<UserResult> loginWithToken_v3(@Field("token") String loginToken, @Field("type") String loginType,
                                             @Field("client") String client);

    @GET("me")
    Observable<User> getUser();

    @FormUrlEncoded
    @POST("login/sms")
    Observable<UserResult> quickLogin(@Field("type") String loginType, @Field("mobile") String mobile,
                                      @Field("smsToken") String smsToken, @Field("smsCode") String smsCode,
                                      @Field("client") String client);

    /**
     * POST on me/pay_password carries the login password; updatePayPassword uses PATCH on the same
     * path and carries the old pay password instead.
     */
    @FormUrlEncoded
    @POST("me/pay_password")
    Observable<JsonObject> settingPayPassword(@Field("loginPassword") String loginPassword,
                                              @Field("payPassword") String payPassword,
                                              @Field("confirmPayPassword") String confirmPayPassword);

    @FormUrlEncoded
    @PATCH("me/pay_password")
    Observable<JsonObject> updatePayPassword(@Field("oldPayPassword") String oldPayPassword,
                                             @Field("newPayPassword") String newPayPassword,
                                             @Field("confirmPayPassword") String confirmPayPassword);

    @POST("User/logout")
    Observable<Boolean> logout();

    /**
     * The token becomes one URL-encoded path segment; a null token makes Retrofit throw while
     * building the request.
     */
    @DELETE("tokens/{token}")
    Observable<JsonObject> logout_v3(@Path("token") String token);

    /**
     * GET, POST and DELETE on the single path me/destroy_account_record read the record, submit a
     * reason and delete it; only the POST has a body.
     */
    @GET("me/destroy_account_record")
    Observable<AccountDestroyInfo> getUserAccountDestroyInfo();

    @FormUrlEncoded
    @POST("me/destroy_account_record")
    Observable<JsonObject> applyAccountDestroy(@Field("reason") String reason);

    @DELETE("me/destroy_account_record")
    Observable<JsonObject> cancelAccountDestroy();

    @FormUrlEncoded
    @POST("me/password_validation")
    Observable<JsonObject> accountPasswordValidate(@Field("password") String originPassword);

    @GET("me/course_members/{courseId}")
    Observable<Member> getCourseMember(@Path("courseId") int courseId);

    /**
     * Overload of register: posts mobile, SMS token, code and password to users and returns a
     * User, whereas the map version posts to User/regist and returns a UserResult.
     */
    @FormUrlEncoded
    @POST("users")
    Observable<User> register(@Field("mobile") String mobile, @Field("smsToken") String smsToken,
                              @Field("smsCode") String smsCode, @Field("password") String password);

    /**
     * Shares the users path with the mobile register; only the field names differ.
     */
    @FormUrlEncoded
    @POST("users")
    Observable<User> registerByMail(@Field("email") String email, @Field("emailToken") String emailCaptchaToken,
                                    @Field("emailCode") String emailCaptcha, @Field("password") String password);

    @FormUrlEncoded
    @POST("password_reset/mobile")
    Observable<User> resetPasswordBySMS(@Field("mobile") String mobile, @Field("smsToken") String smsToken,
                                        @Field("smsCode") String smsCode, @Field("password") String newPassword);

    /**
     * Carries only the email and a drag-captcha token, with no new password, unlike
     * resetPasswordBySMS.
     */
    @FormUrlEncoded
    @POST("password_reset/email")
    Observable<User> resetPasswordByMail(@Field("email") String email, @Field("dragCaptchaToken") String dragCaptchaToken);

    @FormUrlEncoded
    @POST("email_codes")
    Observable<JsonObject> sendRegByMail(@Field("email") String email, @Field("dragCaptchaToken") String dragCaptchaToken);

    /**
     * Uses PATCH on me/password with the old and new password, whereas changePassword POSTs a
     * field map to the same path.
     */
    @Headers({"isLogin:1"})
    @FormUrlEncoded
    @PATCH("me/password")
    Observable<User> resetPassword(@Field("oldPassword") String oldPassword, @Field("newPassword") String newPassword);

    @GET("drag_captcha")
    Observable<DragCaptcha> getDragCaptcha(@Query("type") String targetType);

    /**
     * The token is URL-encoded as a single path segment, so characters such as a slash stay inside
     * it.
     */
    @GET("drag_captcha/{token}")
    Observable<JsonObject> validateDragCaptcha(@Path("token") String token);

    /**
     * Builds the same request as requestSms: type, mobile and dragCaptchaToken posted to
     * sms_center.
     */
    @FormUrlEncoded
    @POST("sms_center")
    Observable<JsonObject> requestRegisterSms(@Field("type") String type, @Field("mobile") String phone,
                                              @Field("dragCaptchaToken") String dragToken);

    @FormUrlEncoded
    @POST("sms_center/reset_password")
    Observable<JsonObject> requestResetPasswordSms(@Field("mobile") String phone, @Field("dragCaptchaToken") String dragToken);

    @FormUrlEncoded
    @POST("sms_center")
    Observable<JsonObject> requestSms(@Field("type") String targetType, @Field("mobile") String phone,
                                      @Field("dragCaptchaToken") String dragCaptchaToken);

    @FormUrlEncoded
    @POST("me/coupons")
    Observable<DiscoverItemRes.Coupon.ItemsBean> collectCoupon(@Field("code") String couponCode);

    @GET("information_collect_event")
    Observable<UserInfoCollectEventRes> getUserInfoCollectEvent(@Query("action") String action,
                                                                @Query("targetType") String targetType,
                                                                @Query("targetId") String targetId);

    @GET("information_collect_form/{eventId}")
    Observable<UserInfoCollectFormRes> getUserInfoCollectForm(@Path("eventId") String eventId);

    /**
     * The RequestBody is sent as given, with its own content type; Retrofit throws if it is null.
     */
    @POST("information_collect_form")
    Observable<UserInfoCollectFormRes> submitUserInfoCollectForm(@Body RequestBody body);

    @GET("users/{userId}/mobile_bind")
    Observable<MobileBind> checkMobileBind(@Path("userId") int userId);

    @FormUrlEncoded
    @PATCH("me/mobile")
    Observable<User> updateMobile(@Field("mobile") String mobile, @Field("smsToken") String smsToken,
                                  @Field("smsCode") String smsCode, @Field("password") String password);

    /**
     * 防录屏水印（文字、颜色、透明度）
     */
    @GET("me/watermark")
    Observable<WatermarkTask> getWatermarkTask();

    @GET("me/joined")
    Observable<List<JoinedItem>> getMyJoined();

    @GET("me/fill_user_info")
    Observable<FillUserInfo> getFillUserInfo();

    @FormUrlEncoded
    @POST("me/fill_user_info")
    Observable<ResultMessage> postFillUserInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("User/updateUserProfile")
    Observable<UserUpdateResult> updateUserProfile(@FieldMap Map<String, String> userInfos);

    @POST("User/uploadAvatar")
    Observable<JsonObject> updateAvatar(@Body MultipartBody body);

    /**
     * Pages through contracts with offset and limit; for example offset 20 with limit 10 asks for
     * items 21 to 30.
     */
    @Headers({"isLogin:1"})
    @GET("me/contracts")
    Observable<DataPageResult<UserContract>> getUserContracts(@Query("offset") int offset, @Query("limit") int limit);

    /**
     * The contract id fills the path while version and format go in the query; a null format is
     * left out of the URL.
     */
    @Headers({"isLogin:1"})
    @GET("me/contracts/{id}")
    Observable<ContractTemplate> getSignContract(@Path("id") int contractId, @Query("version") int version,
                                                 @Query("format") String format);

    /**
     * The response is read as a flat map of string keys to string values.
     */
    @FormUrlEncoded
    @POST("app/push/bind")
    Observable<Map<String, String>> bindDevice(@Field("deviceToken") String deviceToken, @Field("appType") String appType);

    @Headers({"isLogin:1"})
    @POST("app/push/unbind")
    Observable<Map<String, String>> unbindDevice();
}
