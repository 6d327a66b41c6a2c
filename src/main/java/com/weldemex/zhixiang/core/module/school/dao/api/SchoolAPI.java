package com.weldemex.zhixiang.core.module.school.dao.api;

import com.weldemex.zhixiang.core.bean.app.AppChannel;
import com.weldemex.zhixiang.core.bean.app.AppH5MetaBean;
import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.bean.school.ApiSign;
import com.weldemex.zhixiang.core.bean.school.ApiSignConfig;
import com.weldemex.zhixiang.core.bean.school.Article;
import com.weldemex.zhixiang.core.bean.school.ArticleCategory;
import com.weldemex.zhixiang.core.bean.school.SchoolBanner;
import com.weldemex.zhixiang.core.bean.school.SchoolFraudInfo;
import com.weldemex.zhixiang.core.bean.school.SchoolInfo;
import com.weldemex.zhixiang.core.bean.school.SchoolToken;
import com.weldemex.zhixiang.core.bean.school.SystemInfo;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import rx.Observable;

/**
 * The school's own calls: site and version discovery, school token, device registration, API
 * signing, discover page data, banners, articles and feedback. The base is chosen by
 * SchoolAPIImpl: the site root for systeminfo and the legacy site, "/mapi_v2/" for the legacy
 * calls, otherwise "/api/".
 */
public interface SchoolAPI {

    @GET("School/getSchoolBanner")
    Observable<List<SchoolBanner>> getBanner();

    @GET("app/channels")
    Observable<List<AppChannel>> getAppChannels();

    /**
     * The discover page's blocks as raw JSON (kept as text for the offline copy).
     */
    @GET("pages/apps/discovery")
    Observable<ResponseBody> getDiscoverData();

    @GET("school_token")
    Observable<SchoolToken> getSchoolToken();

    @GET("school_token")
    Observable<SchoolToken> getSchoolToken_v3();

    @GET("systeminfo?version=2")
    Observable<SystemInfo> getSystemInfo();

    /**
     * Legacy site record; a school whose mobile client is off answers the plain text
     * "网校客户端未开启".
     */
    @GET("School/getSchoolSite")
    Observable<ResponseBody> getSchoolSite();

    /**
     * The requested setting groups (types[0]=site, types[1]=mobile, ...).
     */
    @GET("settings")
    Observable<SchoolInfo> getSchoolSite_v3(@QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("School/suggestionLog")
    Observable<Boolean> sendSuggestion(@Field("info") String info, @Field("type") String type,
                                       @Field("contact") String contact);

    @FormUrlEncoded
    @POST("feedback")
    Observable<JsonObject> sendSuggestion_v3(@Field("content") String info, @Field("type") String type,
                                             @Field("contact") String contact);

    @FormUrlEncoded
    @POST("School/registDevice")
    Observable<Boolean> registerDevice(@FieldMap Map<String, String> fieldMaps);

    @FormUrlEncoded
    @POST("app/devices")
    Observable<JsonObject> registerDevice_v3(@FieldMap Map<String, String> fieldMaps);

    @GET("School/getH5Version")
    Observable<AppH5MetaBean> getH5Version(@Query("appCode") String appCode, @Query("projectCode") String projectCode);

    @GET("app/h5_version")
    Observable<AppH5MetaBean> getH5Version_v3(@Query("appCode") String appCode);

    @GET("security_sign")
    Observable<ApiSign> getApiSign();

    @GET("security_sign/config")
    Observable<ApiSignConfig> getApiSignConfig();

    @GET("settings/locale")
    Observable<HashMap<String, String>> getSchoolLocaleLanguage();

    @GET("article_categories")
    Observable<List<ArticleCategory>> getArticleCategory();

    @GET("articles")
    Observable<DataPageResult<Article>> getArticleList(@Query("categoryId") int categoryId, @Query("start") int start,
                                                       @Query("limit") int limit);

    @GET("article/{id}")
    Observable<Article> getArticle(@Path("id") int id);

    /**
     * Whether the school is flagged for fraud; result false means warn the user.
     */
    @GET("me/school_fraud")
    Observable<SchoolFraudInfo> getSchoolFraudInfo();
}
