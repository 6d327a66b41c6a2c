/*
 * Declares the school-level service, mixing RxJava Observables for remote lookups with synchronous
 * getters and setters that return values directly. The types chain the school selection path:
 * getSystemInfo(host) emits a SystemInfo, getSchoolInfo takes that SystemInfo and emits a
 * SiteInfo, and a SiteInfo is what saveCurrentSiteInfo and saveSchoolHistory accept. Several local
 * values come as write/read groups on this one interface, such as the continuous-play,
 * player-config, IM and discover-cache groups.
 */
package com.weldemex.zhixiang.core.module.school.service;

import android.content.Context;

import com.weldemex.zhixiang.core.bean.app.AppChannel;
import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.bean.school.ApiSign;
import com.weldemex.zhixiang.core.bean.school.ApiSignConfig;
import com.weldemex.zhixiang.core.bean.school.Article;
import com.weldemex.zhixiang.core.bean.school.ArticleCategory;
import com.weldemex.zhixiang.core.bean.school.CoursePurchaseAgreement;
import com.weldemex.zhixiang.core.bean.school.RegisterSetting;
import com.weldemex.zhixiang.core.bean.school.SchoolBanner;
import com.weldemex.zhixiang.core.bean.school.SchoolConsult;
import com.weldemex.zhixiang.core.bean.school.SchoolFraudInfo;
import com.weldemex.zhixiang.core.bean.school.SchoolHistory;
import com.weldemex.zhixiang.core.bean.school.SchoolInfo;
import com.weldemex.zhixiang.core.bean.school.SchoolResult;
import com.weldemex.zhixiang.core.bean.school.SchoolToken;
import com.weldemex.zhixiang.core.bean.school.SiteInfo;
import com.weldemex.zhixiang.core.bean.school.SystemInfo;
import com.weldemex.zhixiang.core.bean.setting.CourseSetting;
import com.weldemex.zhixiang.core.bean.setting.PaymentSetting;
import com.weldemex.zhixiang.core.bean.setting.PlayerConfig;
import com.weldemex.zhixiang.core.bean.setting.PluginInstalled;
import com.weldemex.zhixiang.core.bean.setting.UserSettingBean;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import rx.Observable;

public interface ISchoolService {

    /**
     * Declared with a raw Observable, so the signature fixes no item type and subscribers receive
     * plain Object items.
     */
    Observable SyncSchoolConfig();

    void saveSplash(String splash);

    boolean isSplashExist(String splash);

    void saveApiToken(Context context, String token);

    Observable<SchoolToken> getSchoolToken(String host);

    Observable<SchoolResult> getSiteInfo(String host);

    /**
     * The SystemInfo argument is the item getSystemInfo emits, so that call has to complete before
     * this one can be made.
     */
    Observable<SiteInfo> getSchoolInfo(SystemInfo systemInfo, boolean changeSchool);

    Observable<SystemInfo> getSystemInfo(String host);

    Observable<SiteInfo> getSchoolSite_v3(String host);

    Observable<Boolean> registerDevice();

    Observable<Boolean> sendSuggestion(String content, String type, String contact);

    Observable<SchoolConsult> getSchoolConsult();

    Observable<SchoolInfo> getSchoolAuth();

    SchoolInfo getCurrentSchool();

    Observable<List<SchoolBanner>> getBanner();

    void saveCurrentSiteInfo(SiteInfo siteInfo);

    List<SchoolHistory> getSchoolHistories();

    void saveSchoolHistory(SiteInfo siteInfo);

    String getSchoolHost();

    String getSchoolName();

    <T> T getSetting(Type type);

    /**
     * args is varargs, so callers may pass only path; args is then an empty array rather than
     * null.
     */
    String getLocalHTML5Url(String path, Object... args);

    UserSettingBean getUserSettingFromLocal();

    void resetContinuousPlay();

    void setContinuousPlay(boolean continuousPlay);

    boolean isContinuousPlay();

    Observable<Article> getArticle(int id);

    Observable<List<ArticleCategory>> getArticleCategory();

    /**
     * offset and limit select one page of Articles in categoryId, returned wrapped in a
     * DataPageResult.
     */
    Observable<DataPageResult<Article>> getArticleList(int categoryId, int offset, int limit);

    Observable<ApiSignConfig> getApiSignConfig();
    //获取应用渠道接口
    Observable<List<AppChannel>> getAppChannels();
    //获取签名
    Observable<ApiSign> getApiSign();

    String getSchoolVersion();

    /**
     * Emits an undecoded ResponseBody, while the cache pair below stores and returns plain JSON
     * strings.
     */
    Observable<ResponseBody> getDiscoverData();

    String getDiscoverDataToCache();

    void saveDiscoverDataToCache(String json);

    RegisterSetting getRegisterSetting();

    /**
     * Takes an int while isFirstLaunchPostThread returns a boolean, so how the int maps to the
     * flag is left to the implementing class.
     */
    void setFirstLaunchPostThread(int firstLaunch);

    boolean isFirstLaunchPostThread();

    boolean isShowClassroomThread();

    boolean isShowClassroomReview();

    boolean isShowClassroomQuestion();

    boolean isShowClassroomStudentNum();

    boolean isShowClassroomStudentHitNum();

    boolean isShowCourseThread();

    boolean isShowCourseReview();

    boolean isShowCourseStudentNum();

    boolean isShowCourseStudentHitNum();

    boolean isShowCourseQuestion();

    boolean isShowItemBankReview();

    boolean isShowDiscovery();


    boolean isAgreeShowPolicy();

    void setAgreeShowPolicyValue(boolean isAgreeShowPolicy);


    /**
     * Synchronous counterpart of getPluginsEnabled, which emits the same PluginInstalled type
     * through an Observable.
     */
    PluginInstalled getPluginInstalled();

    //混合模式学习中心设置--学习地图、每日任务、其他设置等相关逻辑判断
    boolean isStudyCenterEnabled(int studyCenterKey);

    //最近要上课仅用于资讯菜单和学习中心菜单按照后台顺序排列布局展示对应的视图是否要展示
    boolean isShowAssistantStatus(int courseId);

    //学习中心最近要上课接口
    void setShowAssistantStatus(int courseId);

    //设置精品课编辑提问提问标签的状态
    void setShowNewQuestionLabel(int status);

    //获取精品课编辑提问提问标签的状态
    boolean isShowNewQuestionLabel();

    //获取是否采集学员信息
    boolean isOpenStudentInfo();

    /**
     * These three getters return their setting beans directly, with no Observable, unlike the
     * remote lookups above.
     */
    CoursePurchaseAgreement getCoursePurchaseAgreement();

    PaymentSetting getPaymentSettingSp();

    PlayerConfig getPlayerConfig();

    void setPlayerConfig(PlayerConfig playerConfig);

    void resetPlayerConfig();

    Observable<PluginInstalled> getPluginsEnabled();

    Observable<HashMap<String,String>> getSchoolLocaleLanguage();

    Observable<HashMap<String,String>> getIMSetting(String token);

    /**
     * Despite the is- prefix this returns an Observable of CourseSetting, not a boolean, so the
     * answer arrives only after subscription.
     */
    Observable<CourseSetting> isCourseProtectSyncOn();

    /**
     * enableIM, disableIM and isIMEnabled are synchronous toggles, separate from the token-based
     * getIMSetting lookup above.
     */
    void enableIM();

    void disableIM();

    boolean isIMEnabled();

    /**
     * 判断是否需要签约
     * @return 判断结果
     */
    boolean isNeedSignContract();

    Observable<SchoolFraudInfo> getSchoolFraudInfo();

    /**
     * 是否允许匿名预览
     */
    boolean isShowAllowAnonymousPreview();

    /**
     * 是否允许在线视频边看边缓存
     */
    boolean isVideoProtectOn();

    /**
     * 是否有云短信或自定义短信接口（不包含阿里云短信）
     *
     */
    boolean getCloudSMSSetting();

    /**
     * 是否会员
     */
    boolean isVIPEnabled();

    /**
     * Unlike setPlayerConfig, these three setters take no PlayerConfig; setPlayerMultiple is the
     * only one carrying a value, a float.
     */
    void setPlayerSingle();

    void setPlayerRecycle();

    void setPlayerMultiple(float multiple);

    boolean isShowCourseNote();
}
