/*
 * Data-access contract for the school layer. It mixes network calls returning Observables with
 * synchronous local storage of the current school, site history, API token, discover-page cache,
 * splash markers and the IM toggle. The network methods parallel ISchoolAPI and the storage
 * methods match ISchoolSharedPref, so an implementation can delegate to both. Several calls come
 * in pairs with a _v3 form whose result type differs, such as JsonObject instead of Boolean.
 */
package com.weldemex.zhixiang.core.module.school.dao;

import android.content.Context;
import com.weldemex.zhixiang.core.bean.app.AppChannel;
import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.bean.school.ApiSign;
import com.weldemex.zhixiang.core.bean.school.ApiSignConfig;
import com.weldemex.zhixiang.core.bean.school.Article;
import com.weldemex.zhixiang.core.bean.school.ArticleCategory;
import com.weldemex.zhixiang.core.bean.school.SchoolBanner;
import com.weldemex.zhixiang.core.bean.school.SchoolFraudInfo;
import com.weldemex.zhixiang.core.bean.school.SchoolHistory;
import com.weldemex.zhixiang.core.bean.school.SchoolInfo;
import com.weldemex.zhixiang.core.bean.school.SchoolToken;
import com.weldemex.zhixiang.core.bean.school.SiteInfo;
import com.weldemex.zhixiang.core.bean.school.SystemInfo;
import com.google.gson.JsonObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import okhttp3.ResponseBody;
import rx.Observable;

public interface ISchoolDao {

    Observable<List<SchoolBanner>> getBanner();

    Observable<List<AppChannel>> getAppChannels();

    /**
     * Returns the raw body. This pairs with saveDiscoverDataToCache, which takes the response as a
     * String.
     */
    Observable<ResponseBody> getDiscoverData();

    Observable<SchoolToken> getSchoolToken(String source);

    Observable<SchoolToken> getSchoolToken_v3(String source);

    Observable<SystemInfo> getSystemInfo(String host);

    /**
     * Also a raw body rather than a parsed type, so the caller decides how to read it.
     */
    Observable<ResponseBody> getSiteInfo(String url);

    Observable<SchoolInfo> getSchoolSite_v3(String url, Map<String, String> fieldMap);

    void saveSchoolHistory(SchoolHistory schoolInfo);

    /**
     * This is the only save method that needs a Context, as in ISchoolSharedPref.saveApiToken.
     */
    void saveApiToken(Context context, String token);

    void saveCurrentSiteInfo(SiteInfo siteInfo);

    Observable<Boolean> registerDevice(Map<String, String> fieldMap);

    Observable<JsonObject> registerDevice_v3(Map<String, String> fieldMap);

    Observable<ApiSign> getApiSign();

    Observable<ApiSignConfig> getApiSignConfig();

    List<SchoolHistory> getSchoolHistories();

    void saveDiscoverDataToCache(String response);

    String getDiscoverDataToCache();

    /**
     * The name passed here is the same key given to saveSplash; ISchoolSharedPref calls it a
     * version.
     */
    boolean isSplashExist(String fileName);

    void saveSplash(String fileName);

    boolean getEnableIMValue();

    void setEnableIMValue(boolean enableIMValue);

    Observable<HashMap<String, String>> getSchoolLocaleLanguage();

    Observable<List<ArticleCategory>> getArticleCategory();

    /**
     * start and limit page the results, which come wrapped in DataPageResult.
     */
    Observable<DataPageResult<Article>> getArticleList(int articleCategoryId, int start, int limit);

    Observable<SchoolFraudInfo> getSchoolFraudInfo(String token);

    Observable<Article> getArticle(int articleId);

    /**
     * Synchronous, unlike the network calls. It has the same signature as
     * ISchoolSharedPref.getCurrentSchool.
     */
    SchoolInfo getCurrentSchool();

    Observable<Boolean> sendSuggestion(String content, String type, String contact);

    Observable<JsonObject> sendSuggestion_v3(String content, String type, String contact);
}
