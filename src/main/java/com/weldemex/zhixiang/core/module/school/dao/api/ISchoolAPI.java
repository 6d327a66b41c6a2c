/*
 * Network contract for school-level requests, each returning an Observable. It covers the token,
 * system and site info, settings, feedback, device registration, H5 version, API signing, locale
 * strings, articles and the fraud flag. Most legacy calls have a _v3 twin. The legacy suggestion
 * and device calls yield Boolean, while their _v3 forms yield JsonObject. It parallels SchoolAPI's
 * Retrofit declarations but adds host or token parameters those declarations lack, for example for
 * the school token, system info and fraud flag.
 */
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
import rx.Observable;

public interface ISchoolAPI {

    Observable<List<SchoolBanner>> getBanner();

    Observable<List<AppChannel>> getAppChannels();

    Observable<ResponseBody> getDiscoverData();

    Observable<SchoolToken> getSchoolToken(String host);

    Observable<SchoolToken> getSchoolToken_v3(String host);

    Observable<SystemInfo> getSystemInfo(String host);

    Observable<ResponseBody> getSiteInfo(String host);

    Observable<SchoolInfo> getSchoolSite_v3(String host, Map<String, String> param);

    Observable<Boolean> sendSuggestion(String info, String type, String contact);

    Observable<JsonObject> sendSuggestion_v3(String info, String type, String contact);

    Observable<Boolean> registerDevice(Map<String, String> fieldMaps);

    Observable<JsonObject> registerDevice_v3(Map<String, String> fieldMaps);

    /**
     * The legacy form takes appCode and projectCode, while getH5Version_v3 takes appCode only, as
     * in SchoolAPI's query parameters.
     */
    Observable<AppH5MetaBean> getH5Version(String appCode, String projectCode);

    Observable<AppH5MetaBean> getH5Version_v3(String appCode);

    Observable<ApiSign> getApiSign();

    Observable<ApiSignConfig> getApiSignConfig();

    /**
     * Locale strings arrive as a plain key-to-text map.
     */
    Observable<HashMap<String, String>> getSchoolLocaleLanguage();

    Observable<List<ArticleCategory>> getArticleCategory();

    /**
     * start is an offset and limit a page size, matching the start and limit query parameters in
     * SchoolAPI.
     */
    Observable<DataPageResult<Article>> getArticleList(int categoryId, int start, int limit);

    Observable<SchoolFraudInfo> getSchoolFraudInfo(String token);

    Observable<Article> getArticle(int id);
}
