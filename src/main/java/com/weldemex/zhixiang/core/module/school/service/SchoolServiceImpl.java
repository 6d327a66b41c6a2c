/*
 * Serves school-level data and settings to the app by delegating to a school DAO, a setting DAO
 * and a Flutter service. On top of those it adds version dispatch, response reshaping and a few
 * derived checks. Many calls test CompatibleUtils.isSupportVersion against a fixed number and pick
 * a _v3 DAO call or a wider query set when it holds, falling back to the older call otherwise.
 * Site lookups turn raw or v3 responses into SiteInfo, stamp the school version on it and set the
 * global VideoCache flag as a side effect. SyncSchoolConfig fetches thirteen setting groups
 * together and hands each one that arrived to the setting DAO, whose stored values the plain
 * boolean getters later read.
 */
package com.weldemex.zhixiang.core.module.school.service;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.cloud.player.utils.VideoCache;
import com.weldemex.zhixiang.commonlib.utils.AppUtils;
import com.weldemex.zhixiang.commonlib.utils.GsonUtils;
import com.weldemex.zhixiang.commonlib.utils.TimeUtils;
import com.weldemex.zhixiang.core.bean.app.AppChannel;
import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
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
import com.weldemex.zhixiang.core.bean.school.UGCSetting;
import com.weldemex.zhixiang.core.bean.setting.ClassroomSetting;
import com.weldemex.zhixiang.core.bean.setting.CloudSetting;
import com.weldemex.zhixiang.core.bean.setting.CloudVideoSetting;
import com.weldemex.zhixiang.core.bean.setting.CourseSetting;
import com.weldemex.zhixiang.core.bean.setting.ElectronicContractSetting;
import com.weldemex.zhixiang.core.bean.setting.OpenStudentInfoSetting;
import com.weldemex.zhixiang.core.bean.setting.PaymentSetting;
import com.weldemex.zhixiang.core.bean.setting.PlayerConfig;
import com.weldemex.zhixiang.core.bean.setting.PluginInstalled;
import com.weldemex.zhixiang.core.bean.setting.UserSettingBean;
import com.weldemex.zhixiang.core.bean.setting.VIPSetting;
import com.weldemex.zhixiang.core.module.Constants;
import com.weldemex.zhixiang.core.module.school.dao.ISchoolDao;
import com.weldemex.zhixiang.core.module.school.dao.ISettingDao;
import com.weldemex.zhixiang.core.module.school.dao.SchoolDaoImpl;
import com.weldemex.zhixiang.core.module.school.dao.SettingDaoImpl;
import com.weldemex.zhixiang.core.module.school.dao.api.SettingAPI;
import com.weldemex.zhixiang.core.module.study.flutter.service.FlutterServiceImpl;
import com.weldemex.zhixiang.core.module.study.flutter.service.IFlutterService;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.util.CompatibleUtils;
import com.weldemex.zhixiang.core.util.DeviceParamHelper;
import com.weldemex.zhixiang.core.util.RxUtils;
import com.weldemex.zhixiang.core.util.http.HttpUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import rx.Observable;

/**
 * Stateless apart from its three collaborators, so every instance behaves the same; callers may
 * create one where needed, as the constructor builds its own DAOs instead of receiving them.
 */
public class SchoolServiceImpl implements ISchoolService {
    /**
     * Each instance owns separate DAO and Flutter service objects, created in the constructor and
     * never replaced.
     */
    private final IFlutterService mFlutterService;
    private final ISchoolDao mSchoolDao;
    private final ISettingDao mSettingDao;

    public SchoolServiceImpl() {
        mFlutterService = new FlutterServiceImpl();
        mSchoolDao = new SchoolDaoImpl();
        mSettingDao = new SettingDaoImpl();
    }

    @Override
    public SchoolInfo getCurrentSchool() {
        return mSchoolDao.getCurrentSchool();
    }

    @Override
    public Observable<CourseSetting> isCourseProtectSyncOn() {
        return getCourseSetting();
    }

    /**
     * Writes the site to both the DAO and the Flutter service so that native and Flutter code see
     * the same current site; skipping either call would leave the two sides disagreeing.
     */
    @Override
    public void saveCurrentSiteInfo(SiteInfo siteInfo) {
        mSchoolDao.saveCurrentSiteInfo(siteInfo);
        mFlutterService.saveSchoolInfo(siteInfo);
    }

    @Override
    public List<SchoolHistory> getSchoolHistories() {
        return mSchoolDao.getSchoolHistories();
    }

    /**
     * Builds a history entry from the site URL, keeping only the host plus the port when the URI
     * has one (getPort returns -1 when absent). The short name is the first two characters of the
     * name, or empty when the name is shorter. For a four-character name it keeps the first two;
     * for a one-character name it stores "". The account text is the fixed "not logged in" label,
     * and the time uses TimeUtils.LOGIN_FORMAT.
     */
    @Override
    public void saveSchoolHistory(SiteInfo site) {
        Uri uri = Uri.parse(site.getUrl());
        String host = uri.getPort() == -1 ? uri.getHost() : uri.getHost() + ":" + uri.getPort();
        String shortName = site.getName().length() >= 2 ?
                site.getName().substring(0, 2) : "";
        SchoolHistory history = new SchoolHistory(site.getName(), shortName,
                TimeUtils.getTime(TimeUtils.LOGIN_FORMAT), host,
                "登录账号：未登录", site.getVersion());
        mSchoolDao.saveSchoolHistory(history);
    }

    @Override
    public Observable<List<SchoolBanner>> getBanner() {
        return mSchoolDao.getBanner();
    }

    @Override
    public Observable<List<AppChannel>> getAppChannels() {
        return mSchoolDao.getAppChannels();
    }

    @Override
    public Observable<ResponseBody> getDiscoverData() {
        return mSchoolDao.getDiscoverData();
    }

    /**
     * Picks the v3 token endpoint when version check 6 passes, else the older one; both return the
     * same SchoolToken type to callers.
     */
    @Override
    public Observable<SchoolToken> getSchoolToken(String host) {
        if (CompatibleUtils.isSupportVersion(6)) {
            return mSchoolDao.getSchoolToken_v3(host);
        } else {
            return mSchoolDao.getSchoolToken(host);
        }
    }

    @Override
    public Observable<SchoolConsult> getSchoolConsult() {
        return mSettingDao.getSchoolConsult();
    }

    @Override
    public Observable<SystemInfo> getSystemInfo(String host) {
        return mSchoolDao.getSystemInfo(host);
    }

    /**
     * Reads the raw body as text so that a plain-text reply can be told apart from JSON before any
     * parsing. A read failure is swallowed, leaving json as initialised, and the code then
     * continues down the parse path.
     */
    @Override
    public Observable<SchoolResult> getSiteInfo(String host) {
        return mSchoolDao.getSiteInfo(host)
                .flatMap(body -> {
                    SchoolResult result = new SchoolResult();
                    String json = "";
                    try {
                        json = body.string();
                    } catch (Exception ignore) {
                    }

                    // An exact match on the "online school client not enabled" text yields a
                    // SiteInfo with enable false and no other fields set, and the Observable still
                    // succeeds; callers must check the enable flag rather than expect an error.
                    if (StringUtils.equals(json, "网校客户端未开启")) {
                        SiteInfo siteInfo = new SiteInfo();
                        siteInfo.setEnable(false);
                        result.site = siteInfo;
                    } else {
                        result = GsonUtils.parseJson(json, SchoolResult.class);
                        // A body that parses to no result or no site is read again as an
                        // ErrorResult. Throwing inside flatMap makes the Observable emit onError
                        // with the server's message, or the fixed fallback text when none is
                        // present.
                        if (result == null || result.site == null) {
                            ErrorResult error = GsonUtils.parseJson(json, new TypeToken<ErrorResult>() {
                            }.getType());
                            throw new IllegalStateException(error != null && error.error != null
                                    ? error.error.message : "Site info unavailable");
                        } else {
                            result.site.setEnable(true);
                        }
                    }
                    return Observable.just(result);
                });
    }

    /**
     * Requests the site, mobile and magic groups, plus auth when check 30 passes and the
     * anti-brush captcha flag when check 34 passes. Indices stay fixed, so magic is always
     * types[4]. Below 30 the request carries only types[0], types[1] and types[4].
     */
    @Override
    public Observable<SiteInfo> getSchoolSite_v3(String host) {
        Map<String, String> params = new HashMap<>();
        params.put("types[0]", "site");
        params.put("types[1]", "mobile");
        if (CompatibleUtils.isSupportVersion(30)) {
            params.put("types[2]", "auth");
        }
        if (CompatibleUtils.isSupportVersion(34)) {
            params.put("types[3]", "enable_anti_brush_captcha");
        }
        params.put("types[4]", "magic");

        return mSchoolDao.getSchoolSite_v3(host, params)
                .flatMap(schoolSite -> {
                    // Side effect on every successful call: the process-wide VideoCache flag
                    // follows the school's magic setting before the SiteInfo is returned.
                    VideoCache.setCached(schoolSite.getMagic().enableCacheVideoOnPlaying());
                    return Observable.just(schoolSite.toSiteInfo());
                });
    }

    /**
     * Unlike getSchoolSite_v3, the version checks here use the target school's systemInfo.version
     * rather than the current school's, so it works before that school is saved. Either branch
     * copies that version onto the returned SiteInfo, and the older branch goes through
     * getSiteInfo, which can emit a disabled site.
     */
    @Override
    public Observable<SiteInfo> getSchoolInfo(SystemInfo systemInfo, boolean changeSchool) {
        // Resolved first because the host form differs by branch: a protocol-plus-host base for v3
        // calls, or the raw mobileApiUrl for older ones.
        String host = getHost(systemInfo, changeSchool);

        if (CompatibleUtils.isSupportVersion(6, systemInfo.version)) {
            Map<String, String> params = new HashMap<>();
            params.put("types[0]", "site");
            params.put("types[1]", "mobile");
            if (CompatibleUtils.isSupportVersion(30, systemInfo.version)) {
                params.put("types[2]", "auth");
            }
            if (CompatibleUtils.isSupportVersion(34, systemInfo.version)) {
                params.put("types[3]", "enable_anti_brush_captcha");
            }
            params.put("types[4]", "magic");

            return mSchoolDao.getSchoolSite_v3(host, params)
                    .map(schoolSite -> {
                        VideoCache.setCached(schoolSite.getMagic().enableCacheVideoOnPlaying());
                        SiteInfo siteInfo = schoolSite.toSiteInfo();
                        siteInfo.version = systemInfo.version;
                        return siteInfo;
                    });
        } else {
            // The site from getSiteInfo is never null here. A missing site already made
            // getSiteInfo throw, and the disabled case builds one.
            return getSiteInfo(host)
                    .map(result -> {
                        SiteInfo site = result.site;
                        site.version = systemInfo.version;
                        return site;
                    });
        }
    }

    private String getHost(SystemInfo systemInfo, boolean changeSchool) {
        if (CompatibleUtils.isSupportVersion(6, systemInfo.version)) {
            String host = WeldemexApp.app.host;
            if (!changeSchool && !StringUtils.isEmpty(host)) {
                return host;
            }
            try {
                URL url = new URL(systemInfo.mobileApiUrl);
                host = url.getPort() > 0 ? url.getHost() + ":" + url.getPort() : url.getHost();
                host = url.getProtocol() + "://" + host;
                return host;
            } catch (Exception e) {
                ToastUtils.showShort(e.getMessage());
                return host;
            }
        } else {
            return systemInfo.mobileApiUrl;
        }
    }

    /**
     * The v3 endpoint returns a JSON object whose "success" field becomes the emitted Boolean; the
     * older DAO call already emits a Boolean.
     */
    @Override
    public Observable<Boolean> sendSuggestion(String content, String type, String contact) {
        if (CompatibleUtils.isSupportVersion(6)) {
            return mSchoolDao.sendSuggestion_v3(content, type, contact)
                    .flatMap(object -> Observable.just(object.get("success").getAsBoolean()));
        } else {
            return mSchoolDao.sendSuggestion(content, type, contact);
        }
    }

    @Override
    public void saveApiToken(Context context, String apiToken) {
        mSchoolDao.saveApiToken(context, apiToken);
    }

    @Override
    public String getSchoolHost() {
        String url = getCurrentSchool().getSite().getHost();
        if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
            url = "http://" + url;
        }
        return url;
    }

    @Override
    public String getSchoolName() {
        return getCurrentSchool().getSite().getName();
    }

    /**
     * True only when mobile settings exist and the discovery version string is exactly "1"; any
     * other value, including null, hides discovery.
     */
    @Override
    public boolean isShowDiscovery() {
        return getCurrentSchool().getMobile() != null
                && StringUtils.equals("1", getCurrentSchool().getMobile().getAppDiscoveryVersion());
    }

    /**
     * Position 0 checks the live schedule flag and position 1 the history learning flag, each true
     * only for the string "1". Any other position, or missing mobile or studyCenter data, gives
     * false.
     */
    @Override
    public boolean isStudyCenterEnabled(int defaultPosition) {
        if (getCurrentSchool().getMobile() == null
                || getCurrentSchool().getMobile().studyCenter == null) {
            return false;
        }
        if (defaultPosition == 0) {
            return StringUtils.equals("1",
                    getCurrentSchool().getMobile().studyCenter.getLiveScheduleEnabled());
        } else if (defaultPosition == 1) {
            return StringUtils.equals("1",
                    getCurrentSchool().getMobile().studyCenter.getHistoryLearningEnabled());
        }
        return false;
    }

    @Override
    public String getSchoolVersion() {
        return getCurrentSchool().getSite().getVersion();
    }

    /**
     * The path is joined to the site URL before formatting, so placeholders in it are filled from
     * args. A path of "course/%d" with args 5 gives the site URL plus "/course/5". Any '%' in the
     * site URL or path is also read as a format specifier.
     */
    @Override
    public String getLocalHTML5Url(String path, Object... args) {
        return String.format(getCurrentSchool().getSite().getUrl() + "/" + path, args);
    }

    /**
     * The stored int is read as a flag: any non-zero value shows the label.
     */
    @Override
    public boolean isShowNewQuestionLabel() {
        return mSettingDao.getShowNewQuestionValue() != 0;
    }

    @Override
    public void setShowNewQuestionLabel(int value) {
        mSettingDao.setShowNewQuestionValue(value);
    }

    /**
     * Same non-zero-means-true rule as the new-question label, on its own stored value.
     */
    @Override
    public boolean isFirstLaunchPostThread() {
        return mSettingDao.getFirstLaunchPostThread() != 0;
    }

    @Override
    public void setFirstLaunchPostThread(int value) {
        mSettingDao.setFirstLaunchPostThread(value);
    }

    @Override
    public Observable<PluginInstalled> getPluginsEnabled() {
        return mSettingDao.getPluginsEnabled(Constants.PluginCodes.LIST);
    }

    @Override
    public boolean isContinuousPlay() {
        return mSettingDao.isContinuousPlay();
    }

    @Override
    public void setContinuousPlay(boolean isContinuousPlay) {
        mSettingDao.setContinuousPlay(isContinuousPlay);
    }

    @Override
    public void resetContinuousPlay() {
        mSettingDao.resetContinuousPlay();
    }

    @Override
    public void setShowAssistantStatus(int courseId) {
        mSettingDao.setShowAssistantStatus(courseId);
    }

    @Override
    public boolean isShowAssistantStatus(int courseId) {
        // Negates the flag stored for this user and course, so the status shows until the flag is
        // set for that course.
        return !mSettingDao.getShowAssistantStatus(courseId);
    }

    @Override
    public PlayerConfig getPlayerConfig() {
        return mSettingDao.getPlayerConfig();
    }

    @Override
    public void setPlayerConfig(PlayerConfig playerConfig) {
        mSettingDao.setPlayerConfig(playerConfig);
    }

    @Override
    public void resetPlayerConfig() {
        mSettingDao.resetPlayerConfig();
    }

    /**
     * Read-modify-write of the stored player config. Only the mode becomes 1, and the other fields
     * are written back unchanged.
     */
    @Override
    public void setPlayerSingle() {
        PlayerConfig config = mSettingDao.getPlayerConfig();
        config.setMode(1);
        mSettingDao.setPlayerConfig(config);

    }

    /**
     * Same read-modify-write as setPlayerSingle, but stores mode 2.
     */
    @Override
    public void setPlayerRecycle() {
        PlayerConfig config = mSettingDao.getPlayerConfig();
        config.setMode(2);
        mSettingDao.setPlayerConfig(config);
    }

    /**
     * Changes only the stored multiple and keeps the mode and other fields from the current
     * config.
     */
    @Override
    public void setPlayerMultiple(float multiple) {
        PlayerConfig config = mSettingDao.getPlayerConfig();
        config.setMultiple(multiple);
        mSettingDao.setPlayerConfig(config);
    }

    /**
     * The policy version comes from the build config and is unboxed from Integer, so the agreement
     * is read under that version number. A build with a different POLICY_VERSION looks up a
     * different stored answer.
     */
    @Override
    public boolean isAgreeShowPolicy() {
        int policyVersion = (Integer) AppUtils.getESBuildConfigValue("POLICY_VERSION");
        return mSettingDao.isAgreeShowPolicy(policyVersion);
    }

    /**
     * Writes the answer under the same build-config policy version that isAgreeShowPolicy reads,
     * so the two must stay keyed alike.
     */
    @Override
    public void setAgreeShowPolicyValue(boolean isAgreeShowPolicy) {
        int policyVersion = (Integer) AppUtils.getESBuildConfigValue("POLICY_VERSION");
        mSettingDao.setAgreeShowPolicyValue(policyVersion, isAgreeShowPolicy);
    }

    @Override
    public Observable<HashMap<String, String>> getIMSetting(String token) {
        if (CompatibleUtils.isSupportVersion(6)) {
            return mSettingDao.getIMSetting_v3(token);
        } else {
            return mSettingDao.getIMSetting(token);
        }
    }

    /**
     * Only VIPSetting.class maps to the "vip_setting" key, and every other type is looked up under
     * "cloud_video_setting". A new setting type needs its own branch here.
     */
    @Override
    public <T> T getSetting(Type type) {
        if (type == VIPSetting.class) {
            return mSettingDao.getSetting("vip_setting", type);
        } else {
            return mSettingDao.getSetting("cloud_video_setting", type);
        }
    }


    /**
     * Needs signing only when the stored contract setting is exactly 1; SyncSchoolConfig stores 0
     * when the fetch fails.
     */
    @Override
    public boolean isNeedSignContract() {
        return mSettingDao.getContractSetting() == 1;
    }

    @Override
    public PaymentSetting getPaymentSettingSp() {
        return mSettingDao.getPaymentSettingSp();
    }

    /**
     * Sends the same platform info to either endpoint; the v3 reply's "success" field becomes the
     * emitted Boolean.
     */
    @Override
    public Observable<Boolean> registerDevice() {
        if (CompatibleUtils.isSupportVersion(6)) {
            return mSchoolDao.registerDevice_v3(DeviceParamHelper.getRegisterPlatformInfo())
                    .flatMap(object -> Observable.just(object.get("success").getAsBoolean()));
        } else {
            return mSchoolDao.registerDevice(DeviceParamHelper.getRegisterPlatformInfo());
        }
    }

    /**
     * When check 23 passes, both the global thread switch and the course question switch must
     * equal 1. Older schools use a single stored flag instead. The classroom and item bank methods
     * below follow the same pattern with their own fields.
     */
    @Override
    public boolean isShowCourseQuestion() {
        if (CompatibleUtils.isSupportVersion(23)) {
            return mSettingDao.getUGCThreadSetting().enable == 1
                    && mSettingDao.getUGCThreadSetting().course_question_enable == 1;
        } else {
            return mSettingDao.isShowCourseQuestion();
        }
    }

    @Override
    public boolean isShowCourseThread() {
        if (CompatibleUtils.isSupportVersion(23)) {
            return mSettingDao.getUGCThreadSetting().enable == 1
                    && mSettingDao.getUGCThreadSetting().course_thread_enable == 1;
        } else {
            return mSettingDao.isShowCourseThread();
        }
    }

    @Override
    public boolean isShowCourseReview() {
        if (CompatibleUtils.isSupportVersion(23)) {
            return mSettingDao.getUGCReviewSetting().enable == 1
                    && mSettingDao.getUGCReviewSetting().course_enable == 1;
        } else {
            return mSettingDao.isShowCourseReview();
        }
    }

    /**
     * Notes have no older per-feature flag, so schools failing check 23 never show them.
     */
    @Override
    public boolean isShowCourseNote() {
        if (CompatibleUtils.isSupportVersion(23)) {
            return mSettingDao.getUGCNoteSetting().enable == 1
                    && mSettingDao.getUGCNoteSetting().course_enable == 1;
        } else {
            return false;
        }
    }

    /**
     * Below check 23 this falls back to the classroom thread flag, the same value
     * isShowClassroomThread uses.
     */
    @Override
    public boolean isShowClassroomQuestion() {
        if (CompatibleUtils.isSupportVersion(23)) {
            return mSettingDao.getUGCThreadSetting().enable == 1
                    && mSettingDao.getUGCThreadSetting().classroom_question_enable == 1;
        } else {
            return mSettingDao.isShowClassroomThread();
        }
    }

    @Override
    public boolean isShowClassroomThread() {
        if (CompatibleUtils.isSupportVersion(23)) {
            return mSettingDao.getUGCThreadSetting().enable == 1
                    && mSettingDao.getUGCThreadSetting().classroom_thread_enable == 1;
        } else {
            return mSettingDao.isShowClassroomThread();
        }
    }

    @Override
    public boolean isShowClassroomReview() {
        if (CompatibleUtils.isSupportVersion(23)) {
            return mSettingDao.getUGCReviewSetting().enable == 1
                    && mSettingDao.getUGCReviewSetting().classroom_enable == 1;
        } else {
            return mSettingDao.isShowClassroomReview();
        }
    }

    /**
     * Below check 23 the item bank answer falls back to the course review flag.
     */
    @Override
    public boolean isShowItemBankReview() {
        if (CompatibleUtils.isSupportVersion(23)) {
            return mSettingDao.getUGCReviewSetting().enable == 1
                    && mSettingDao.getUGCReviewSetting().question_bank_enable == 1;
        } else {
            return mSettingDao.isShowCourseReview();
        }
    }

    @Override
    public void saveDiscoverDataToCache(String data) {
        mSchoolDao.saveDiscoverDataToCache(data);
    }

    @Override
    public String getDiscoverDataToCache() {
        return mSchoolDao.getDiscoverDataToCache();
    }

    @Override
    public boolean isSplashExist(String url) {
        return mSchoolDao.isSplashExist(url);
    }

    @Override
    public void saveSplash(String url) {
        mSchoolDao.saveSplash(url);
    }

    @Override
    public boolean isShowClassroomStudentNum() {
        return mSettingDao.isShowClassroomStudentNum();
    }

    @Override
    public boolean isShowCourseStudentNum() {
        return mSettingDao.isShowCourseStudentNum();
    }

    @Override
    public boolean isShowClassroomStudentHitNum() {
        return mSettingDao.isShowClassroomStudentHitNum();
    }

    @Override
    public boolean isShowCourseStudentHitNum() {
        return mSettingDao.isShowCourseStudentHitNum();
    }

    @Override
    public boolean isIMEnabled() {
        return mSchoolDao.getEnableIMValue();
    }

    @Override
    public void enableIM() {
        mSchoolDao.setEnableIMValue(true);
    }

    @Override
    public void disableIM() {
        mSchoolDao.setEnableIMValue(false);
    }

    @Override
    public boolean isOpenStudentInfo() {
        return mSettingDao.isOpenStudentInfoSetting();
    }

    /**
     * Combines three stored values: the VIP plugin must be installed, the stored setting must
     * exist, and it must be enabled. Nothing is fetched, so the result reflects the last sync.
     */
    @Override
    public boolean isVIPEnabled() {
        VIPSetting vipSetting = mSettingDao.getSetting("vip_setting", VIPSetting.class);
        return mSettingDao.getPluginInstalled().isVipInstalled()
                && vipSetting != null
                && vipSetting.isEnabled();
    }

    @Override
    public boolean isVideoProtectOn() {
        return mSettingDao.isVideoProtectOn();
    }

    @Override
    public boolean getCloudSMSSetting() {
        return mSettingDao.getCloudSMSSetting();
    }

    /**
     * Zips thirteen fetches so that the combiner runs once after each has produced a value. Every
     * fetch maps its error to a substitute value, so one failing request does not stop the others
     * from being saved.
     */
    @Override
    public Observable SyncSchoolConfig() {
        // Most fallbacks are null, and null then fails every instanceof test below, so that group
        // is simply not saved and keeps whatever was stored before.
        return Observable.zip(new Observable[]{
                getCourseSetting().onErrorReturn(e -> null),
                getClassroomSetting().onErrorReturn(e -> null),
                getUserSetting().onErrorReturn(e -> null),
                getCloudVideoSetting().onErrorReturn(e -> null),
                getPaymentSetting().onErrorReturn(e -> null),
                getVIPSetting().onErrorReturn(e -> null),
                getCloudSetting().onErrorReturn(e -> null),
                getOpenStudentInfo().onErrorReturn(e -> null),
                getUGCSetting().onErrorReturn(e -> null),
                syncPluginInstalled().onErrorReturn(e -> null),
                syncCoursePurchaseAgreement().onErrorReturn(e -> null),
                getElectronicContract().onErrorReturn(e -> {
                    // A failed contract fetch is replaced with enabled 0 and saved, so a network
                    // error overwrites the stored contract flag. isNeedSignContract then returns
                    // false.
                    ElectronicContractSetting setting = new ElectronicContractSetting();
                    setting.setEnabled(0);
                    return setting;
                }),
                syncRegisterSetting().onErrorReturn(e -> new RegisterSetting())},
                (objects) -> {
                    for (Object object : objects) {
                        if (object instanceof CourseSetting) {
                            saveCourseSetting((CourseSetting) object);
                        }
                        if (object instanceof ClassroomSetting) {
                            saveClassroomSetting((ClassroomSetting) object);
                        }
                        if (object instanceof UserSettingBean) {
                            saveUserSetting((UserSettingBean) object);
                        }
                        if (object instanceof CloudVideoSetting) {
                            saveCloudVideoSetting((CloudVideoSetting) object);
                        }
                        if (object instanceof PaymentSetting) {
                            savePaymentSetting((PaymentSetting) object);
                        }
                        if (object instanceof VIPSetting) {
                            saveVipSetting((VIPSetting) object);
                        }
                        if (object instanceof CloudSetting) {
                            saveCloudSetting((CloudSetting) object);
                        }
                        if (object instanceof OpenStudentInfoSetting) {
                            saveOpenStudentInfo((OpenStudentInfoSetting) object);
                        }
                        if (object instanceof UGCSetting) {
                            saveUGCSetting((UGCSetting) object);
                        }
                        if (object instanceof PluginInstalled) {
                            saveSchoolPluginInstalled((PluginInstalled) object);
                        }
                        if (object instanceof CoursePurchaseAgreement) {
                            saveCoursePurchaseAgreement((CoursePurchaseAgreement) object);
                        }
                        if (object instanceof ElectronicContractSetting) {
                            saveElectronicContractSetting((ElectronicContractSetting) object);
                        }
                        if (object instanceof RegisterSetting) {
                            saveRegisterSetting((RegisterSetting) object);
                        }
                    }
                    // The combiner emits null; subscribers learn only that the sync finished, not
                    // what was saved.
                    return null;
                });
    }

    /**
     * Splits the combined UGC response into three stored parts that the isShow... getters read
     * back separately.
     */
    private void saveUGCSetting(UGCSetting ugcSetting) {
        if (ugcSetting == null) {
            return;
        }
        mSettingDao.saveUGCReviewSetting(ugcSetting.review);
        mSettingDao.saveUGCThreadSetting(ugcSetting.thread);
        mSettingDao.saveUGCNoteSetting(ugcSetting.note);
    }

    /**
     * Built directly from SettingAPI through HttpUtils rather than the setting DAO, and composed
     * with RxUtils.switch2Main like syncRegisterSetting.
     */
    private Observable<UGCSetting> getUGCSetting() {
        return HttpUtils.getInstance().createApi(SettingAPI.class)
                .getUGCSetting().compose(RxUtils.switch2Main());
    }

    private Observable<RegisterSetting> syncRegisterSetting() {
        return HttpUtils.getInstance().createApi(SettingAPI.class)
                .getRegisterSetting().compose(RxUtils.switch2Main());
    }

    @Override
    public RegisterSetting getRegisterSetting() {
        return mSettingDao.getRegisterSetting();
    }

    private void saveRegisterSetting(RegisterSetting registerSetting) {
        mSettingDao.saveRegisterSetting(registerSetting);
    }

    private Observable<CourseSetting> getCourseSetting() {
        if (CompatibleUtils.isSupportVersion(6)) {
            return mSettingDao.getCourseSet_v3();
        }
        return mSettingDao.getCourseSet();
    }

    private Observable<ClassroomSetting> getClassroomSetting() {
        return mSettingDao.getClassroomSetting();
    }

    /**
     * For schools passing check 6, reshapes the v3 auth and login-bind response into the older
     * UserSettingBean. The three login-bind booleans are encoded as the strings "1" and "0" to
     * match that bean's fields. The older endpoint already returns the bean.
     */
    private Observable<UserSettingBean> getUserSetting() {
        if (CompatibleUtils.isSupportVersion(6)) {
            return mSettingDao.getUserSetting_v3()
                    .flatMap(user -> {
                        UserSettingBean bean = new UserSettingBean();
                        bean.register_mode = user.auth.getRegisterMode();
                        bean.user_terms_enabled = user.auth.isUserTermsEnabled();
                        bean.privacy_policy_enabled = user.auth.isPrivacyPolicyEnabled();
                        bean.nickname_enabled = user.auth.isNicknameEnabled();
                        bean.weibo_enabled = user.loginBind.isWeiboEnabled() ? "1" : "0";
                        bean.qq_enabled = user.loginBind.isQqEnabled() ? "1" : "0";
                        bean.weixinmob_enabled = user.loginBind.isWeixinmobEnabled() ? "1" : "0";
                        bean.fillUserinfoAfterLogin = user.auth.getFillUserInfoAfterLogin();
                        return Observable.just(bean);
                    });
        }
        return mSettingDao.getUserSetting();
    }

    private Observable<CloudSetting> getCloudSetting() {
        return mSettingDao.getCloudSetting();
    }

    private Observable<OpenStudentInfoSetting> getOpenStudentInfo() {
        return mSettingDao.getOpenStudentInfo();
    }


    /**
     * Fetches the same plugin list as getPluginsEnabled, for use inside SyncSchoolConfig.
     */
    private Observable<PluginInstalled> syncPluginInstalled() {
        return mSettingDao.getPluginsEnabled(Constants.PluginCodes.LIST);
    }

    private Observable<PaymentSetting> getPaymentSetting() {
        return mSettingDao.getPaymentSetting();
    }

    private Observable<VIPSetting> getVIPSetting() {
        return mSettingDao.getVIPSetting();
    }

    private Observable<ElectronicContractSetting> getElectronicContract() {
        return mSettingDao.getElectronicContract();
    }

    /**
     * Same version-6 split as getCourseSetting: v3 endpoint when supported, older one otherwise.
     */
    private Observable<CloudVideoSetting> getCloudVideoSetting() {
        if (CompatibleUtils.isSupportVersion(6)) {
            return mSettingDao.getCloudVideoSetting_v3();
        }
        return mSettingDao.getCloudVideoSetting();
    }

    /**
     * Keeps only the enabled value of the contract setting; other fields are not stored.
     */
    private void saveElectronicContractSetting(ElectronicContractSetting setting) {
        mSettingDao.saveElectronicContractString(setting.getEnabled());
    }

    private void saveCourseSetting(CourseSetting courseSetting) {
        mSettingDao.saveCourseSetting(courseSetting);
    }

    private void saveClassroomSetting(ClassroomSetting classroomSetting) {
        mSettingDao.saveClassroomSetting(classroomSetting);
    }

    /**
     * One bean feeds two stores: the user setting itself and the user agreement data taken from
     * it.
     */
    private void saveUserSetting(UserSettingBean userSetting) {
        mSettingDao.saveUserSetting(userSetting);
        mSettingDao.saveUserAgreement(userSetting);
    }

    private void saveCloudVideoSetting(CloudVideoSetting cloudVideoSetting) {
        mSettingDao.saveCloudVideoSetting(cloudVideoSetting);
    }

    private void savePaymentSetting(PaymentSetting paymentSetting) {
        mSettingDao.savePaymentSetting(paymentSetting);
    }

    private void saveVipSetting(VIPSetting vipSetting) {
        mSettingDao.saveVipSetting(vipSetting);
    }

    private void saveCloudSetting(CloudSetting cloudSetting) {
        mSettingDao.saveCloudSetting(cloudSetting);
    }

    private void saveOpenStudentInfo(OpenStudentInfoSetting openStudentInfoSetting) {
        mSettingDao.saveOpenStudentInfoSetting(openStudentInfoSetting);
    }

    private void saveSchoolPluginInstalled(PluginInstalled pluginInstalled) {
        mSettingDao.saveSchoolPluginInstalled(pluginInstalled);
    }

    private void saveCoursePurchaseAgreement(CoursePurchaseAgreement coursePurchaseAgreement) {
        mSettingDao.saveCoursePurchaseAgreement(coursePurchaseAgreement);
    }

    /**
     * Network fetch used by SyncSchoolConfig; getCoursePurchaseAgreement below reads the stored
     * copy instead.
     */
    private Observable<CoursePurchaseAgreement> syncCoursePurchaseAgreement() {
        return mSettingDao.getCoursePurchaseAgreement();
    }

    @Override
    public CoursePurchaseAgreement getCoursePurchaseAgreement() {
        return mSettingDao.getCoursePurchaseAgreementLocal();
    }

    @Override
    public PluginInstalled getPluginInstalled() {
        return mSettingDao.getPluginInstalled();
    }

    @Override
    public boolean isShowAllowAnonymousPreview() {
        return mSettingDao.isShowAllowAnonymousPreview();
    }

    @Override
    public Observable<ApiSign> getApiSign() {
        return mSchoolDao.getApiSign();
    }

    @Override
    public Observable<ApiSignConfig> getApiSignConfig() {
        return mSchoolDao.getApiSignConfig();
    }
    @Override
    public UserSettingBean getUserSettingFromLocal() {
        return mSettingDao.getUserSettingFromLocal();
    }

    @Override
    public Observable<HashMap<String, String>> getSchoolLocaleLanguage() {
        return mSchoolDao.getSchoolLocaleLanguage();
    }

    @Override
    public Observable<List<ArticleCategory>> getArticleCategory() {
        return mSchoolDao.getArticleCategory();
    }

    @Override
    public Observable<DataPageResult<Article>> getArticleList(int categoryId, int start, int limit) {
        return mSchoolDao.getArticleList(categoryId, start, limit);
    }

    /**
     * Asks only for the auth group, always against the app's stored host, with no version check.
     */
    @Override
    public Observable<SchoolInfo> getSchoolAuth() {
        Map<String,String> map = new HashMap<>();
        map.put("types[0]", "auth");
        return mSchoolDao.getSchoolSite_v3(WeldemexApp.app.host, map);
    }

    /**
     * Passes the app's current token, so the request carries whatever token is held at call time.
     */
    @Override
    public Observable<SchoolFraudInfo> getSchoolFraudInfo() {
        return mSchoolDao.getSchoolFraudInfo(WeldemexApp.app.token);
    }

    @Override
    public Observable<Article> getArticle(int articleId) {
        return mSchoolDao.getArticle(articleId);
    }
}
