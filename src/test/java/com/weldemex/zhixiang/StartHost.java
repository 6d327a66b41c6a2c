package com.weldemex.zhixiang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.startup.InitializationProvider;
import androidx.work.WorkManager;

import com.blankj.utilcode.util.ClickUtils;
import com.google.gson.Gson;
import com.liulishuo.okdownload.OkDownloadProvider;
import com.tencent.mmkv.MMKV;
import com.weldemex.aiassistant.AIConst;
import com.weldemex.backend.Backend;
import com.weldemex.tenantsdk.TenantSDK;
import com.weldemex.tenantsdk.http.HttpUtils;
import com.weldemex.zhixiang.commonlib.utils.SharedPrefsUtils;
import com.weldemex.zhixiang.core.bean.school.SiteInfo;
import com.weldemex.zhixiang.core.bean.user.UserResult;
import com.weldemex.zhixiang.core.module.app.dao.AppDaoImpl;
import com.weldemex.zhixiang.core.module.school.service.ISchoolService;
import com.weldemex.zhixiang.core.module.school.service.SchoolServiceImpl;
import com.weldemex.zhixiang.core.ui.app.DefaultPageActivity;
import com.weldemex.zhixiang.core.ui.app.searchschool.helper.SchoolChangeHelper;
import com.weldemex.zhixiang.core.module.user.dao.helper.UserHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * The host's part of the start (what a device and the user do), shared by StartApp and
 * StartAppTest: a device in use, the backend replacement, the app pointed at it through its own
 * settings, the launcher tap, the consent tap, and waits that run the main looper until the app
 * got there.
 */
public final class StartHost {

    private static final long WAIT_MS = 30_000;

    private StartHost() {
    }

    /**
     * Points the app at the backend: the school is read from it the way the app switches schools
     * (/systeminfo, then the site settings) and entered as the app enters a school
     * (SchoolChangeHelper.selectSchool: current school saved, settings synced, device registered,
     * then the school's splash or main page, which the start leaves to the launcher); the tenant
     * collector, the AI server and the update service are set as the README says.
     */
    public static void pointAppAt(Backend backend) {
        startProviders();
        deviceInUse();
        SharedPrefsUtils.getInstance(AppDaoImpl.APP_SETTING).edit()
                .putString(AppDaoImpl.UPDATE_HOST, backend.url() + "/update/").commit();
        MMKV.mmkvWithID(TenantSDK.TENANT_SETTING).encode(HttpUtils.TENANT_HOST, backend.url() + "/tenant/");
        AIConst.AI_SERVER_URL = backend.url() + "/ai/";
        ISchoolService schoolService = new SchoolServiceImpl();
        AtomicReference<Object> result = new AtomicReference<>();
        schoolService.getSystemInfo(backend.url())
                .flatMap(systemInfo -> schoolService.getSchoolInfo(systemInfo, true))
                .subscribe(result::set, result::set);
        waitUntil(() -> result.get() != null, "the school's site settings");
        if (result.get() instanceof Throwable) {
            throw new AssertionError("school not readable", (Throwable) result.get());
        }
        UserResult entry = new UserResult();
        entry.site = (SiteInfo) result.get();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SharedPreferences settings = SharedPrefsUtils.getInstance("School_Setting");
        settings.edit().remove("register_setting").commit();
        new SchoolChangeHelper.Builder(host).build().selectSchool(entry);
        // the sync saves the register setting last of all the school's settings
        waitUntil(() -> settings.contains("register_setting"), "the school's settings");
        waitForNext(host, "the school's splash or main page");
    }

    /**
     * A device creates the manifest's providers at process start (androidx.startup initialises
     * WorkManager, which TenantSDK.start uses; okdownload's takes the application context);
     * Robolectric leaves it to the host. A new process
     * also starts with the libraries' statics fresh, which Robolectric keeps from test to test: the
     * global click debounce waiting for a re-enable posted on an earlier test's view, and
     * FileProvider's roots in an earlier test's data folders.
     */
    public static void startProviders() {
        ReflectionHelpers.setStaticField(ClickUtils.OnDebouncingClickListener.class, "mEnabled", true);
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        if (!WorkManager.isInitialized()) {
            Robolectric.setupContentProvider(InitializationProvider.class, "com.weldemex.zhixiang.androidx-startup");
        }
        Robolectric.setupContentProvider(OkDownloadProvider.class);
    }

    /**
     * The device of a student in use: online on Wi-Fi (an active network with internet, which
     * AppUtil.isNetAvailable and isWiFiConnect read) and its storage mounted with free space.
     * Robolectric's default device has neither; a test that needs another network sets it itself.
     */
    private static void deviceInUse() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 4 GB, 1 GB of it free, everywhere
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 18, 1 << 18);
    }

    /** Signs in as the login screen does: the server's token (POST /api/tokens), then the app's login action. */
    public static void logIn(Backend backend, String account, String password) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.url() + "/api/tokens").openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder()
                .encodeToString((account + ":" + password).getBytes(StandardCharsets.UTF_8)));
        connection.setDoOutput(true);
        connection.getOutputStream().close();
        try (InputStream in = connection.getInputStream()) {
            UserHelper.executeLoginAction(new Gson().fromJson(
                    new String(in.readAllBytes(), StandardCharsets.UTF_8), UserResult.class));
        }
        idle();
    }

    /** Taps the launcher icon: KuozhiActivity as the launcher starts it. */
    public static ActivityController<KuozhiActivity> tapLauncher() {
        Intent launcher = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), KuozhiActivity.class.getName());
        return Robolectric.buildActivity(KuozhiActivity.class, launcher).setup();
    }

    /** The privacy dialog of the first start: taps agree (true) or disagree (false). */
    public static void answerPolicy(FragmentActivity activity, boolean agree) {
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("PolicyAndServiceDialog") != null,
                "the privacy dialog");
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("PolicyAndServiceDialog");
        View button = dialog.requireView().findViewById(agree
                ? com.weldemex.zhixiang.core.R.id.tv_confirm : com.weldemex.zhixiang.core.R.id.tv_cancel);
        button.performClick();
        idle();
    }

    /**
     * From the launcher tap through consent to the main page the splash starts. The release
     * build's safety check refuses this unsigned package and holds the splash; the start then
     * begins behind the check, where its callback (startAnim) goes on.
     */
    public static ActivityController<DefaultPageActivity> startToMainPage() {
        KuozhiActivity splash = tapLauncher().get();
        answerPolicy(splash, true);
        return behindSafetyCheck(splash);
    }

    /** The splash (launched by the icon or a notification) goes on behind the safety check to the main page. */
    public static ActivityController<DefaultPageActivity> behindSafetyCheck(KuozhiActivity splash) {
        if (nextStarted(splash) != null || splash.isFinishing()) {
            throw new AssertionError("the splash went on past the safety check");
        }
        splash.startAnim();
        Intent next = nextStarted(splash);
        if (next == null || !DefaultPageActivity.class.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("the splash started " + next + " instead of DefaultPageActivity");
        }
        return Robolectric.buildActivity(DefaultPageActivity.class, next).setup();
    }

    /** The next activity the given one started, after the looper ran (null: none). */
    public static Intent nextStarted(Activity activity) {
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Waits until the activity started another one (after a server call) and returns its intent. */
    public static Intent waitForNext(Activity activity, String what) {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, what);
        return next[0];
    }

    public static void idle() {
        ShadowLooper.shadowMainLooper().idle();
    }

    /** Runs the main looper until the condition holds, waiting for messages up to 30 s in all. */
    public static void waitUntil(BooleanSupplier condition, String what) {
        long deadline = System.currentTimeMillis() + WAIT_MS;
        idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            ShadowPausedLooper looper = Shadow.extract(Looper.getMainLooper());
            looper.poll(50);
            idle();
        }
    }

    /** The first shown view with this id under root (null: none). */
    public static View shownView(View root, int id) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root.getId() == id) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = shownView(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether a shown view under root has this text or content description. */
    public static boolean shows(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())
                || text.contentEquals(String.valueOf(root.getContentDescription()))) {
            return true;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The shown text view under root (null: none) with this text. */
    public static View findText(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of the latest toast (null: none; utilcode's toasts carry it in their own view). */
    public static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        return toast.getView() == null ? ShadowToast.getTextOfLatestToast()
                : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** The view tree as text: class, id name, text, content description, visibility. */
    public static String dump(View root) {
        StringBuilder out = new StringBuilder();
        dump(root, 0, out);
        return out.toString();
    }

    private static void dump(View view, int depth, StringBuilder out) {
        for (int i = 0; i < depth; i++) {
            out.append("  ");
        }
        out.append(view.getClass().getName());
        if (view.getId() != View.NO_ID) {
            try {
                out.append(" id=").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                out.append(" id=").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" text=\"").append(((TextView) view).getText().toString().replace("\n", "\\n")).append('"');
        }
        if (view.getContentDescription() != null) {
            out.append(" desc=\"").append(view.getContentDescription()).append('"');
        }
        if (view.getVisibility() != View.VISIBLE) {
            out.append(view.getVisibility() == View.GONE ? " GONE" : " INVISIBLE");
        }
        out.append('\n');
        if (view instanceof ViewGroup && view.getVisibility() != View.GONE) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), depth + 1, out);
            }
        }
    }
}
