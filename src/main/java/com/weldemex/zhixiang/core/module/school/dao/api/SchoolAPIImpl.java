/*
 * Builds each school-level HTTP request from the object returned by HttpUtils.getInstance(): it
 * configures that object, creates a SchoolAPI proxy, calls one endpoint, then composes
 * RxUtils.switch2Main() so results pass through that transformer. Methods differ only in the chain
 * before createApi. The unversioned banner, suggestion, device and H5 calls use baseOnMapiV2().
 * The school token, system and site calls use setUrl with a host from the caller. The discover and
 * fraud calls add a token header. The _v3 school token and site calls add an Accept header naming
 * the v2 media type. Each Observable is handed back without being subscribed here.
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
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.util.RxUtils;
import com.weldemex.zhixiang.core.util.http.HttpUtils;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import rx.Observable;

public class SchoolAPIImpl implements ISchoolAPI {

  @Override
  public Observable<List<SchoolBanner>> getBanner() {
    return HttpUtils.getInstance().baseOnMapiV2().createApi(SchoolAPI.class).getBanner().compose(RxUtils.switch2Main());
  }

  @Override
  public Observable<List<AppChannel>> getAppChannels() {
    // Unlike getBanner, this uses the default base URL with no extra header.
    return HttpUtils.getInstance().createApi(SchoolAPI.class).getAppChannels().compose(RxUtils.switch2Main());
  }

  /**
   * Returns the raw ResponseBody, so the caller parses it and must close it after reading.
   */
  @Override
  public Observable<ResponseBody> getDiscoverData() {
    // Reads WeldemexApp.app.token when the call is made, so the token must already be set before
    // this request is built.
    return HttpUtils.getInstance()
        .addTokenHeader(WeldemexApp.app.token)
        .createApi(SchoolAPI.class)
        .getDiscoverData()
        .compose(RxUtils.switch2Main());
  }

  /**
   * Appends "/api/" to host itself, so host should be given without a trailing slash; a host
   * ending in "/" produces two slashes before api.
   */
  @Override
  public Observable<SchoolToken> getSchoolToken(String host) {
    return HttpUtils.getInstance()
        .setUrl(host + "/api/")
        .createApi(SchoolAPI.class)
        .getSchoolToken()
        .compose(RxUtils.switch2Main());
  }

  @Override
  public Observable<SchoolToken> getSchoolToken_v3(String host) {
    // Uses the same host handling as getSchoolToken, plus the v2 Accept header set through the
    // two-argument addTokenHeader. Here the header comes before setUrl, while getSchoolSite_v3
    // sets them in the other order; in both, the settings are in place before createApi.
    return HttpUtils.getInstance().addTokenHeader("Accept", "application/vnd.weldemex.v2+json")
        .setUrl(host + "/api/")
        .createApi(SchoolAPI.class)
        .getSchoolToken_v3()
        .compose(RxUtils.switch2Main());
  }

  @Override
  public Observable<SystemInfo> getSystemInfo(String host) {
    // Uses host + "/" rather than host + "/api/", so the system-info path in SchoolAPI is resolved
    // from the site root.
    return HttpUtils.getInstance()
        .setUrl(host + "/")
        .createApi(SchoolAPI.class)
        .getSystemInfo()
        .compose(RxUtils.switch2Main());
  }

  /**
   * Calls SchoolAPI.getSchoolSite and returns the raw body for the caller to parse. Compare
   * getSchoolSite_v3, which returns a typed result and goes through /api/ with the v2 Accept
   * header.
   */
  @Override
  public Observable<ResponseBody> getSiteInfo(String host) {
    return HttpUtils.getInstance()
        .setUrl(host + "/")
        .createApi(SchoolAPI.class)
        .getSchoolSite()
        .compose(RxUtils.switch2Main());
  }

  @Override
  public Observable<SchoolInfo> getSchoolSite_v3(String host, Map<String, String> param) {
    return HttpUtils.getInstance().setUrl(host + "/api/").addTokenHeader("Accept", "application/vnd.weldemex.v2+json")
        .createApi(SchoolAPI.class)
        .getSchoolSite_v3(param)
        .compose(RxUtils.switch2Main());
  }

  /**
   * The unversioned suggestion and device calls go through baseOnMapiV2() and return Boolean.
   * Their _v3 twins use the default base and return a raw JsonObject for the caller to read.
   */
  @Override
  public Observable<Boolean> sendSuggestion(String info, String type, String contact) {
    return HttpUtils.getInstance()
        .baseOnMapiV2()
        .createApi(SchoolAPI.class)
        .sendSuggestion(info, type, contact)
        .compose(RxUtils.switch2Main());
  }

  @Override
  public Observable<JsonObject> sendSuggestion_v3(String info, String type, String contact) {
    return HttpUtils.getInstance().createApi(SchoolAPI.class).sendSuggestion_v3(info, type, contact)
        .compose(RxUtils.switch2Main());
  }

  @Override
  public Observable<Boolean> registerDevice(Map<String, String> fieldMaps) {
    return HttpUtils.getInstance()
        .baseOnMapiV2()
        .createApi(SchoolAPI.class)
        .registerDevice(fieldMaps)
        .compose(RxUtils.switch2Main());
  }

  @Override
  public Observable<JsonObject> registerDevice_v3(Map<String, String> fieldMaps) {
    return HttpUtils.getInstance().createApi(SchoolAPI.class).registerDevice_v3(fieldMaps)
        .compose(RxUtils.switch2Main());
  }

  @Override
  public Observable<AppH5MetaBean> getH5Version(String appCode, String projectCode) {
    return HttpUtils.getInstance()
        .baseOnMapiV2()
        .createApi(SchoolAPI.class)
        .getH5Version(appCode, projectCode)
        .compose(RxUtils.switch2Main());
  }

  @Override
  public Observable<AppH5MetaBean> getH5Version_v3(String appCode) {
    return HttpUtils.getInstance().createApi(SchoolAPI.class).getH5Version_v3(appCode)
        .compose(RxUtils.switch2Main());
  }

  /**
   * getApiSign and getApiSignConfig take no arguments and add no header or base-URL override.
   */
  @Override
  public Observable<ApiSign> getApiSign() {
    return HttpUtils.getInstance().createApi(SchoolAPI.class).getApiSign()
        .compose(RxUtils.switch2Main());
  }

  @Override
  public Observable<ApiSignConfig> getApiSignConfig() {
    return HttpUtils.getInstance().createApi(SchoolAPI.class).getApiSignConfig()
        .compose(RxUtils.switch2Main());
  }

  @Override
  public Observable<HashMap<String, String>> getSchoolLocaleLanguage() {
    return HttpUtils.getInstance().createApi(SchoolAPI.class).getSchoolLocaleLanguage()
        .compose(RxUtils.switch2Main());
  }

  @Override
  public Observable<List<ArticleCategory>> getArticleCategory() {
    return HttpUtils.getInstance().createApi(SchoolAPI.class).getArticleCategory()
        .compose(RxUtils.switch2Main());
  }

  /**
   * categoryId, start and limit are passed through unchanged; no bounds are checked here.
   */
  @Override
  public Observable<DataPageResult<Article>> getArticleList(int categoryId, int start, int limit) {
    return HttpUtils.getInstance().createApi(SchoolAPI.class).getArticleList(categoryId, start, limit)
        .compose(RxUtils.switch2Main());
  }

  /**
   * Sends the token passed in, not WeldemexApp.app.token as getDiscoverData does, so the caller
   * decides which token is sent.
   */
  @Override
  public Observable<SchoolFraudInfo> getSchoolFraudInfo(String token) {
    return HttpUtils.getInstance().addTokenHeader(token)
        .createApi(SchoolAPI.class)
        .getSchoolFraudInfo()
        .compose(RxUtils.switch2Main());
  }

  @Override
  public Observable<Article> getArticle(int id) {
    return HttpUtils.getInstance()
        .createApi(SchoolAPI.class)
        .getArticle(id)
        .compose(RxUtils.switch2Main());
  }
}
