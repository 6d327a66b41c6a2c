/*
 * Fronts school-level data access. Remote requests go to an ISchoolAPI and return its Observables.
 * History, API token, site info, the discover cache, splash names and the IM flag are read and
 * written through an ISchoolSharedPref. No method adds logic of its own, so each result is exactly
 * what its delegate returns.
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
import com.weldemex.zhixiang.core.module.school.dao.api.ISchoolAPI;
import com.weldemex.zhixiang.core.module.school.dao.api.SchoolAPIImpl;
import com.weldemex.zhixiang.core.module.school.dao.file.ISchoolSharedPref;
import com.weldemex.zhixiang.core.module.school.dao.file.SchoolSharedPrefImpl;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import rx.Observable;

public class SchoolDaoImpl implements ISchoolDao {
    /**
     * Both delegates are final and created in the constructor. An instance therefore always talks
     * to SchoolAPIImpl and SchoolSharedPrefImpl, and neither can be swapped from outside.
     */
    private final ISchoolAPI mSchoolAPI;
    private final ISchoolSharedPref mSchoolSharedPref;

    public SchoolDaoImpl() {
        mSchoolAPI = new SchoolAPIImpl();
        mSchoolSharedPref = new SchoolSharedPrefImpl();
    }

    @Override
    public Observable<List<SchoolBanner>> getBanner() {
        return mSchoolAPI.getBanner();
    }

    @Override
    public Observable<List<AppChannel>> getAppChannels() {
        return mSchoolAPI.getAppChannels();
    }

    @Override
    public Observable<ResponseBody> getDiscoverData() {
        // The raw ResponseBody is returned, so the caller does the parsing.
        // saveDiscoverDataToCache below stores a String form.
        return mSchoolAPI.getDiscoverData();
    }

    /**
     * 使用旧的网校token接口
     *
     * @param source 网校标识（schoolCode、domain、host）
     */
    @Override
    public Observable<SchoolToken> getSchoolToken(String source) {
        return mSchoolAPI.getSchoolToken(source);
    }

    /**
     * 使用新的网校token接口
     *
     * @param source 网校标识（schoolCode、domain、host）
     */
    @Override
    public Observable<SchoolToken> getSchoolToken_v3(String source) {
        // Takes the same source argument and gives the same SchoolToken result as getSchoolToken;
        // only the API method called differs.
        return mSchoolAPI.getSchoolToken_v3(source);
    }

    /**
     * 获取网校的版本以及学习币等
     * 在获取网校token之前进行请求
     *
     * @param host 网校的链接
     */
    @Override
    public Observable<SystemInfo> getSystemInfo(String host) {
        // host is forwarded to the API unchanged.
        return mSchoolAPI.getSystemInfo(host);
    }

    /**
     * 获取网校的SiteInfo信息
     *
     * @param url 网校的链接
     */
    @Override
    public Observable<ResponseBody> getSiteInfo(String url) {
        // Also returns an unparsed ResponseBody, unlike getSchoolSite_v3, which yields a
        // SchoolInfo.
        return mSchoolAPI.getSiteInfo(url);
    }

    /**
     * 获取新版本网校的SiteInfo信息
     *
     * @param url      网校的链接
     */
    @Override
    public Observable<SchoolInfo> getSchoolSite_v3(String url, Map<String, String> fieldMap) {
        // fieldMap goes to the API unchanged, together with url.
        return mSchoolAPI.getSchoolSite_v3(url, fieldMap);
    }

    /**
     * 保存网校history
     */
    @Override
    public void saveSchoolHistory(SchoolHistory schoolInfo) {
        mSchoolSharedPref.saveSchoolHistory(schoolInfo);
    }

    /**
     * 保存api token
     */
    @Override
    public void saveApiToken(Context context, String token) {
        // This is the only save that takes a Context, which is handed to the shared-pref layer
        // along with the token.
        mSchoolSharedPref.saveApiToken(context, token);
    }

    /**
     * 保存网校siteInfo信息
     */
    @Override
    public void saveCurrentSiteInfo(SiteInfo siteInfo) {
        mSchoolSharedPref.saveCurrentSiteInfo(siteInfo);
    }

    @Override
    public Observable<Boolean> registerDevice(Map<String, String> fieldMap) {
        // The older registration reduces the answer to a Boolean, while the v3 call below returns
        // the raw JsonObject for the caller to read.
        return mSchoolAPI.registerDevice(fieldMap);
    }

    @Override
    public Observable<JsonObject> registerDevice_v3(Map<String, String> fieldMap) {
        return mSchoolAPI.registerDevice_v3(fieldMap);
    }

    @Override
    public Observable<ApiSign> getApiSign() {
        return mSchoolAPI.getApiSign();
    }

    @Override
    public Observable<ApiSignConfig> getApiSignConfig() {
        return mSchoolAPI.getApiSignConfig();
    }

    /**
     * Read from the same ISchoolSharedPref instance that saveSchoolHistory writes to.
     */
    @Override
    public List<SchoolHistory> getSchoolHistories() {
        return mSchoolSharedPref.getSchoolHistories();
    }

    /**
     * Stores the discover response as a String, and getDiscoverDataToCache reads it back from the
     * same store.
     */
    @Override
    public void saveDiscoverDataToCache(String response) {
        mSchoolSharedPref.saveDiscoverDataToCache(response);
    }

    @Override
    public String getDiscoverDataToCache() {
        return mSchoolSharedPref.getDiscoverDataToCache();
    }

    /**
     * Splash files are tracked by file name: saveSplash records a name and isSplashExist checks
     * for it.
     */
    @Override
    public boolean isSplashExist(String fileName) {
        return mSchoolSharedPref.isSplashExist(fileName);
    }

    @Override
    public void saveSplash(String fileName) {
        mSchoolSharedPref.saveSplash(fileName);
    }

    /**
     * The IM on/off flag is kept in ISchoolSharedPref, and setEnableIMValue writes the value this
     * getter reads.
     */
    @Override
    public boolean getEnableIMValue() {
        return mSchoolSharedPref.getEnableIMValue();
    }

    @Override
    public void setEnableIMValue(boolean enableIMValue) {
        mSchoolSharedPref.setEnableIMValue(enableIMValue);
    }

    @Override
    public Observable<HashMap<String, String>> getSchoolLocaleLanguage() {
        return mSchoolAPI.getSchoolLocaleLanguage();
    }

    @Override
    public Observable<List<ArticleCategory>> getArticleCategory() {
        return mSchoolAPI.getArticleCategory();
    }

    /**
     * Category id, start and limit go to the API as given, with no bounds checked here.
     */
    @Override
    public Observable<DataPageResult<Article>> getArticleList(int articleCategoryId, int start, int limit) {
        return mSchoolAPI.getArticleList(articleCategoryId, start, limit);
    }

    @Override
    public Observable<SchoolFraudInfo> getSchoolFraudInfo(String token) {
        return mSchoolAPI.getSchoolFraudInfo(token);
    }

    @Override
    public Observable<Article> getArticle(int articleId) {
        return mSchoolAPI.getArticle(articleId);
    }

    /**
     * 获取选中学校的信息
     */
    @Override
    public SchoolInfo getCurrentSchool() {
        // Read only from ISchoolSharedPref; no request is made.
        return mSchoolSharedPref.getCurrentSchool();
    }

    /**
     * 发送反馈
     *
     * @param content  内容
     * @param type     类型
     * @param contact  联系方式
     * @return Boolean
     */
    @Override
    public Observable<Boolean> sendSuggestion(String content, String type, String contact) {
        // Takes the same three arguments as sendSuggestion_v3, but the older call yields a Boolean
        // and the v3 call a raw JsonObject.
        return mSchoolAPI.sendSuggestion(content, type, contact);
    }

    @Override
    public Observable<JsonObject> sendSuggestion_v3(String content, String type, String contact) {
        return mSchoolAPI.sendSuggestion_v3(content,type,contact);
    }
}
