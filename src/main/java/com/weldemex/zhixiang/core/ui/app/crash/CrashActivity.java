/*
 * Shows a crash report screen for a Throwable handed over through an Intent extra by start. The
 * base activity's lifecycle hooks read the throwable in initIntentData, set the title and click
 * handlers in initView, then loadData renders the stack trace with source locations highlighted
 * and builds a device, app and permission summary. That summary goes into a drawer text view, and
 * getIpAndDnsInfo later appends network lines to it through two chained background requests. Share
 * joins the stored stack trace with whatever the drawer text holds at that moment, and both the
 * restart button and Back relaunch the app.
 */
package com.weldemex.zhixiang.core.ui.app.crash;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.user.User;
import com.weldemex.zhixiang.core.databinding.ActivityCrashBinding;
import com.weldemex.zhixiang.core.module.school.service.ISchoolService;
import com.weldemex.zhixiang.core.module.school.service.SchoolServiceImpl;
import com.weldemex.zhixiang.core.module.user.service.UserServiceImpl;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.weldemex.zhixiang.core.util.AppChannelHelper;
import com.weldemex.zhixiang.core.util.NetworkUtilsEx;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CrashActivity extends BaseActivity<ActivityCrashBinding, IBasePresenter> implements View.OnClickListener {

    public static final String KEY_DATA = "data";
    /**
     * Matches a frame location in parentheses such as "(CrashActivity.java:88)", but not "(Native
     * Method)" or "(Unknown Source)", which have no file extension and line number.
     */
    private static final Pattern CODE_REGEX = Pattern.compile("\\(\\w+\\.\\w+:\\d+\\)");
    private ISchoolService mSchoolService;
    private Throwable mThrowable;
    /**
     * Set by loadData and read again by getShareInfo, so sharing relies on loadData having run
     * with a non-null throwable.
     */
    private String mStackTrace;

    public CrashActivity() {
        super();
        mSchoolService = new SchoolServiceImpl();
    }

    @Override
    protected void doBeforeSetContentView() {
    }

    /**
     * A null throwable starts nothing. FLAG_ACTIVITY_NEW_TASK is required because the launch comes
     * from an Application context rather than an Activity. Throwable is Serializable, so it can
     * travel as an Intent extra.
     */
    public static void start(Application application, Throwable throwable) {
        if (throwable == null) return;
        Intent intent = new Intent(application, CrashActivity.class);
        intent.putExtra(KEY_DATA, throwable);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(intent);
    }

    @Override
    protected void initIntentData(Intent intent) {
        // Reads back the extra stored under KEY_DATA by start. If it is absent and this yields
        // null, initView and loadData both return early and the screen stays empty.
        mThrowable = (Throwable) getSerializable(KEY_DATA);
    }

    @Override
    protected void initView() {
        if (mThrowable == null) return;
        ((ActivityCrashBinding) getBinding()).tvCrashTitle.setText(mThrowable.getClass().getSimpleName());
        // Click handlers are only registered when a throwable exists. onBackPressed still reaches
        // the restart branch directly.
        setOnClickListener(R.id.iv_crash_info, R.id.iv_crash_share, R.id.iv_crash_restart);
    }

    @Override
    protected void loadData() {
        if (mThrowable == null) return;

        // 获取异常简要信息
        StringWriter out = new StringWriter();
        PrintWriter printWriter = new PrintWriter(out);
        // The cause's trace is written after the main trace into the same writer, so mStackTrace
        // holds both in that order.
        mThrowable.printStackTrace(printWriter);
        Throwable cause = mThrowable.getCause();
        if (cause != null) {
            cause.printStackTrace(printWriter);
        }
        mStackTrace = out.toString();

        Matcher matcher = CODE_REGEX.matcher(mStackTrace);
        SpannableStringBuilder spannable = new SpannableStringBuilder(mStackTrace);
        // An empty trace leaves the message view unset.
        if (spannable.length() > 0) {
            int count = 0;
            while (matcher.find()) {
                // Only the text between the parentheses is styled. For a match spanning indices 10
                // to 34, the span covers 11 to 33.
                int start = matcher.start() + "(".length();
                int end = matcher.end() - ")".length();
                int lineIndex = count++;
                // The first three locations found, counted from the top of the text, get the
                // accent colour and all later ones get grey. Every match is underlined.
                spannable.setSpan(new ForegroundColorSpan(lineIndex < 3 ? 0xff287bde : 0xff999999), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            ((ActivityCrashBinding) getBinding()).tvCrashMessage.setText(spannable);
        }

        // 获取屏幕尺寸
        DisplayMetrics outMetrics = getResources().getDisplayMetrics();
        int widthPixels = outMetrics.widthPixels;
        int heightPixels = outMetrics.heightPixels;

        // 获取屏幕密度
        String density;
        // Each branch requires strictly greater than its threshold. For example, densityDpi 420
        // gives xxhdpi, and exactly 480 also gives xxhdpi rather than xxxhdpi.
        if (outMetrics.densityDpi > 480) {
            density = "xxxhdpi";
        } else if (outMetrics.densityDpi > 320) {
            density = "xxhdpi";
        } else if (outMetrics.densityDpi > 240) {
            density = "xhdpi";
        } else if (outMetrics.densityDpi > 160) {
            density = "hdpi";
        } else if (outMetrics.densityDpi > 120) {
            density = "mdpi";
        } else {
            density = "ldpi";
        }
        StringBuilder builder = new StringBuilder();
        builder.append("网校地址：\t").append(mSchoolService.getSchoolHost() + "@" + mSchoolService.getSchoolName());
        // A null user is reported with the not-logged-in label instead of an id and nickname.
        User loginUser = new UserServiceImpl().getUserInfo();
        builder.append("\n登录信息：\t").append((loginUser == null ? "未登录" : (loginUser.id + "@" + loginUser.nickname)));
        builder.append("\n渠道：\t").append(AppChannelHelper.getChannelName());
        builder.append("\n设备品牌：\t").append(Build.BRAND);
        builder.append("\n设备型号：\t").append(Build.MODEL);
        builder.append("\n设备类型：\t").append(DeviceUtils.isTablet() ? "平板" : "手机");
        builder.append("\n屏幕宽高：\t").append(widthPixels).append(" x ").append(heightPixels);
        builder.append("\n屏幕密度：\t").append(outMetrics.densityDpi);
        builder.append("\n目标资源：\t").append(density);
        builder.append("\n安卓版本：\t").append(Build.VERSION.RELEASE);
        builder.append("\nAPI 版本：\t").append(Build.VERSION.SDK_INT);
        builder.append("\nCPU 架构：\t").append(Build.SUPPORTED_ABIS[0]);

        builder.append("\n应用版本：\t").append(AppUtils.getAppVersionName());
        builder.append("\n版本代码：\t").append(AppUtils.getAppVersionCode());

        try {
            SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
            PackageManager pm = getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
            builder.append("\n首次安装：\t").append(format.format(new Date(packageInfo.firstInstallTime)));
            builder.append("\n最近安装：\t").append(format.format(new Date(packageInfo.lastUpdateTime)));
            builder.append("\n崩溃时间：\t").append(format.format(new Date()));
            // Only permissions declared in the app's manifest produce a line, so the summary's
            // length varies with the build.
            List<String> permissionList = Arrays.asList(packageInfo.requestedPermissions);
            if (permissionList.contains("android.permission.MANAGE_EXTERNAL_STORAGE")) {
                boolean havePermission = PermissionUtils.isGranted("android.permission.MANAGE_EXTERNAL_STORAGE");
                builder.append("\n存储权限：\t").append(havePermission ? "已获得" : "未获得");
            }

            if (permissionList.contains("android.permission.ACCESS_FINE_LOCATION") || permissionList.contains("android.permission.ACCESS_COARSE_LOCATION")) {
                builder.append("\n定位权限：\t");
                // The permission-group name is checked first, then fine and coarse location
                // individually. Only the first granted case in this order is reported.
                if (PermissionUtils.isGranted("android.permission-group.LOCATION")) {
                    builder.append("精确、粗略");
                } else if (PermissionUtils.isGranted("android.permission.ACCESS_FINE_LOCATION")) {
                    builder.append("精确");
                } else if (PermissionUtils.isGranted("android.permission.ACCESS_COARSE_LOCATION")) {
                    builder.append("粗略");
                } else {
                    builder.append("未获得");
                }
            }

            if (permissionList.contains("android.permission.WRITE_EXTERNAL_STORAGE")) {
                boolean havePermission = PermissionUtils.isGranted("android.permission.WRITE_EXTERNAL_STORAGE");
                builder.append("\n存储权限：\t").append(havePermission ? "已获得" : "未获得");
            }

            if (permissionList.contains("android.permission.CAMERA")) {
                boolean havePermission = PermissionUtils.isGranted("android.permission.CAMERA");
                builder.append("\n相机权限：\t").append(havePermission ? "已获得" : "未获得");
            }

            if (permissionList.contains("android.permission.RECORD_AUDIO")) {
                boolean havePermission = PermissionUtils.isGranted("android.permission.RECORD_AUDIO");
                builder.append("\n录音权限：\t").append(havePermission ? "已获得" : "未获得");
            }

            if (permissionList.contains("android.permission.SYSTEM_ALERT_WINDOW")) {
                boolean havePermission = PermissionUtils.isGranted("android.permission.SYSTEM_ALERT_WINDOW");
                builder.append("\n悬浮窗权限：\t").append(havePermission ? "已获得" : "未获得");
            }

            if (permissionList.contains("android.permission.REQUEST_INSTALL_PACKAGES")) {
                boolean havePermission = PermissionUtils.isGranted("android.permission.REQUEST_INSTALL_PACKAGES");
                builder.append("\n安装包权限：\t").append(havePermission ? "已获得" : "未获得");
            }

            if (permissionList.contains("android.permission.INTERNET")) {
                // The label is appended now, and the asynchronous callback completes the same line
                // with the result. That makes the callback share and mutate this builder.
                builder.append("\n当前网络访问：\t");
                // Once availability is known, the callback adds the connection type and only then
                // sets the info text.
                NetworkUtils.isAvailableAsync(aBoolean -> {
                    builder.append((aBoolean ? "正常" : "异常"));
                    builder.append("\n当前网络访问方式：\t" + NetworkUtilsEx.getNetworkTypeName());
                    ((ActivityCrashBinding) getBinding()).tvCrashInfo.setText(builder);
                    // getIpAndDnsInfo must run after setText, because it appends to the view's
                    // current text. Calling it earlier would let the later setText overwrite the
                    // appended lines.
                    getIpAndDnsInfo();
                });
            } else {
                ((ActivityCrashBinding) getBinding()).tvCrashInfo.setText(builder);
                // Without INTERNET declared, the text is set right away and the same network
                // lookup is still started.
                getIpAndDnsInfo();
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
    }


    /**
     * Runs two HTTP fetches in sequence on ThreadUtils' single-thread executor. The first response
     * is split on single quotes, and its second piece is used as the URL for the second request.
     * For example, a response of a='b' yields the URL b. An empty first response, or one without a
     * quote, ends the chain without changing the view.
     */
    private void getIpAndDnsInfo() {
        ThreadUtils.executeBySingle(new ThreadUtils.SimpleTask<String>() {
            @Override
            public String doInBackground() throws Throwable {
                return NetworkUtilsEx.get("http://xx.nstool.netease.com/");
            }

            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) return;
                String[] parts = result.split("'");
                if (parts.length < 2) return;
                String url = parts[1];
                ThreadUtils.executeBySingle(new ThreadUtils.SimpleTask<String>() {
                    @Override
                    public String doInBackground() throws Throwable {
                        return NetworkUtilsEx.get(url);
                    }

                    @Override
                    public void onSuccess(String result) {
                        try {
                            // The second response is split on "<br>", and pieces 1 to 3 are
                            // appended as three new lines. Any exception, such as an index error
                            // when fewer than four pieces come back, is caught and printed,
                            // leaving the text unchanged.
                            String[] split = result.split("<br>");
                            if (split != null && split.length > 0) {
                                String ip = split[1];
                                String op = split[2];
                                String oo = split[3];
                                ((ActivityCrashBinding) getBinding()).tvCrashInfo.append("\n" + ip + "\n" + op + "\n" + oo);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The info button opens the drawer from its start edge. Share sends plain text through a
        // system chooser with an empty title. Restart relaunches the app and finishes this
        // activity.
        if (id == R.id.iv_crash_info) {
            ((ActivityCrashBinding) getBinding()).dlCrashDrawer.openDrawer(Gravity.START);
        } else if (id == R.id.iv_crash_share) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, getShareInfo());
            startActivity(Intent.createChooser(intent, ""));
        } else if (id == R.id.iv_crash_restart) {
            AppUtils.relaunchApp();
            finish();
        }
    }

    /**
     * Reads the drawer text at click time. Network lines that have not arrived yet are missing
     * from the shared text, and mStackTrace must be non-null for the StringBuilder constructor.
     */
    private String getShareInfo() {
        return new StringBuilder(mStackTrace)
                .append("\n--------------------------------------------------\n")
                .append(((ActivityCrashBinding) getBinding()).tvCrashInfo.getText()).toString();
    }

    @Override
    public void onBackPressed() {
        // Back is routed to the restart branch, so it relaunches the app instead of only closing
        // this screen.
        onClick(findViewById(R.id.iv_crash_restart));
    }
}
