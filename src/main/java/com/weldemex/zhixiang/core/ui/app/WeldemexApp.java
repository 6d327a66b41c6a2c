/*
 * Application object that holds process-wide state, which other code reads through the static app
 * field: the current school host and its domain, the API token and the core engine. onCreate
 * initializes MMKV, loads the saved host and token, and installs the indexed EventBus. Only in the
 * main process does it also run init for notification channels, lifecycle callbacks, the IM client
 * and the item bank bridge. Changing the host recomputes the domain and reopens the Room
 * databases. saveToken and removeToken keep the token field in step with the user service.
 */
package com.weldemex.zhixiang.core.ui.app;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ProcessUtils;
import com.blankj.utilcode.util.StringUtils;
import com.weldemex.cloud.core.data.ResourceDataBase;
import com.weldemex.itembank.ItemBankConst;
import com.weldemex.itembank.rxbus.Bridge;
import com.weldemex.itembank.rxbus.ResourceAction;
import com.weldemex.kuozhi.imserver.IMClient;
import com.weldemex.zhixiang.commonlib.utils.GlideApp;
import com.weldemex.zhixiang.commonlib.utils.Utils;
import com.weldemex.zhixiang.core.ESEventBusIndex;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.school.SiteInfo;
import com.weldemex.zhixiang.core.bean.user.User;
import com.weldemex.zhixiang.core.bean.user.UserResult;
import com.weldemex.zhixiang.core.module.message.im.dao.helper.factory.FactoryManager;
import com.weldemex.zhixiang.core.module.message.im.dao.helper.factory.provider.NotificationProvider;
import com.weldemex.zhixiang.core.module.school.service.ISchoolService;
import com.weldemex.zhixiang.core.module.school.service.SchoolServiceImpl;
import com.weldemex.zhixiang.core.module.user.service.IUserService;
import com.weldemex.zhixiang.core.module.user.service.UserServiceImpl;
import com.weldemex.zhixiang.core.ui.app.helper.NotificationDownloadUtils;
import com.weldemex.zhixiang.core.ui.study.tasks.live.helper.LiveTaskTimeOnPageHelper;
import com.weldemex.zhixiang.core.util.CompatibleUtils;
import com.weldemex.zhixiang.core.util.core.CoreEngine;
import com.weldemex.zhixiang.core.util.database.RoomDatabase;
import com.weldemex.zhixiang.core.util.i18n.I18NLanguageLifecycleCallbacks;
import com.noober.background.BLAutoInjectController;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;

/**
 * 上下文
 */
public class WeldemexApp extends Application {

    private IUserService mUserService = new UserServiceImpl();

    private ISchoolService mSchoolService = new SchoolServiceImpl();

    public String token;

    public String host;
    public String domain;

    public CoreEngine mEngine;

    public static WeldemexApp app;
    public static String mTarget = "";

    static {

        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            // Every SmartRefreshLayout that does not set its own header gets this classic header:
            // height 60, with fixed title, time, arrow and progress sizes.
            layout.setHeaderHeight(60)
                    .setPrimaryColors(ColorUtils.getColor(R.color.translucence_color), ColorUtils.getColor(R.color.font_333333));
            ClassicsHeader classicsHeader = new ClassicsHeader(context);
            classicsHeader.setTextSizeTitle(14);
            classicsHeader.setTextSizeTime(10);
            classicsHeader.setDrawableArrowSize(16);
            classicsHeader.setDrawableProgressSize(16);
            return classicsHeader;//指定为经典Header
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> {
            // The default footer turns off auto load-more, so loading more needs an explicit pull.
            layout.setFooterHeight(60)
                    .setEnableAutoLoadMore(false);
            ClassicsFooter classicsFooter = new ClassicsFooter(context);
            classicsFooter.setTextSizeTitle(14);
            classicsFooter.setDrawableArrowSize(16);
            classicsFooter.setDrawableProgressSize(16);
            return classicsFooter;//指定为经典Footer
        });

    }

    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Automatic view background injection is turned off here, before onCreate runs.
        BLAutoInjectController.setEnableAutoInject(false);
    }

    public void onCreate() {
        super.onCreate();

        MMKV.initialize(this);

        // app must be set before loadConfig, which passes the static app to getToken.
        app = this;
        mEngine = CoreEngine.create(this);

        // The built-in host is applied first. loadConfig replaces it only when a saved school host
        // is non-empty.
        setHost(getString(R.string.app_host));

        loadConfig();

        // installDefaultEventBus fails if a default EventBus already exists, so this must run
        // before any EventBus.getDefault call.
        EventBus
                .builder()
                .addIndex(new ESEventBusIndex())
                .installDefaultEventBus();
        //  若为主进程执行初始化操作
        if (StringUtils.equals(ProcessUtils.getCurrentProcessName(), AppUtils.getAppPackageName())) {
            // Secondary processes stop here, with MMKV, host, token and EventBus set up but none
            // of init.
            init();
        }

    }

    private void init() {
        app = this;
        mEngine = CoreEngine.create(this);

        Utils.init(this);

        FactoryManager.getInstance().initContext(getBaseContext());

        // Notification channels exist only from API 26, so they are created only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationDownloadUtils.createNotificationChannel();
            NotificationProvider.createNotificationChannel();
        }

        if (!CompatibleUtils.isSupportVersion(Build.VERSION_CODES.JELLY_BEAN_MR2)) {
            // The live-task page timer is registered only when isSupportVersion reports false for
            // JELLY_BEAN_MR2.
            registerActivityLifecycleCallbacks(new LiveTaskTimeOnPageHelper());
        }
        
        registerActivityLifecycleCallbacks(new I18NLanguageLifecycleCallbacks());

        initFlutterEngine();

        IMClient.getClient().init(this);

        // the question widgets ask the answer screens for their attachments through the bridge
        Bridge.getInstance().init(this, null).addJsAction("resource", ResourceAction.class);
    }

    private void initFlutterEngine() {

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        GlideApp.get(this).onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        GlideApp.get(this).onTrimMemory(level);
    }

    public void loadConfig() {
        // An empty saved host or token leaves the current value as it is, so the token stays null
        // until one is saved.
        String host = mSchoolService.getSchoolHost();
        if (!TextUtils.isEmpty(host)) {
            setHost(host);
        }
        String token = mUserService.getToken(app);
        if (!TextUtils.isEmpty(token)) {
            this.token = token;
        }
    }

    private String getDomain() {
        // A string with no scheme or authority parses to a null host, which setHost treats as
        // empty.
        Uri uri = Uri.parse(host);
        return uri != null ? uri.getHost() : "";
    }

    public void setCurrentSchool(SiteInfo siteInfo) {
        // The item bank is told the new address before the host and databases switch over and the
        // site info is saved.
        ItemBankConst.setSchoolUrl(siteInfo.host);
        setHost(siteInfo.host);
        mSchoolService.saveCurrentSiteInfo(siteInfo);
    }

    private void setHost(String host) {
        this.host = host;
        domain = getDomain();
        LogUtils.i("room setHost: " + host);
        // Only a host with a real domain reopens the databases. The old Room instance is released
        // first, then Room and the resource database are bound again.
        if (!TextUtils.isEmpty(domain)) {
            //  释放对象
            RoomDatabase.releaseDataBase();
            RoomDatabase.init(this);
            ResourceDataBase.inject(getApplicationContext());
        }
    }

    public void saveToken(UserResult userResult) {
        mUserService.saveToken(getBaseContext(), userResult);
        // A missing token is stored as an empty string, and the user row is written only when a
        // token is present.
        this.token = TextUtils.isEmpty(userResult.token) ? "" : userResult.token;
        if (!TextUtils.isEmpty(token)) {
            mUserService.saveUserDB(userResult.user);
        }
    }

    public void removeToken() {
        User current = mUserService.getUserInfo();
        // With no current user, the user database is cleared with id 0.
        mUserService.clearUserDB(current == null ? 0 : current.id);
        mUserService.removeToken(getBaseContext());
        // removeToken leaves the field null, while saveToken uses "" for a missing token.
        token = null;
    }
}
