/*
 * Stores tenant and user identity in an MMKV instance, turns TenantConfig events into TenantError
 * rows in a local database, and schedules TenantWorker through WorkManager. init has to come first
 * because it initializes MMKV and clears the frequency limits; after it, setFrequencyLimit(s),
 * setTenantId, setDomain and setUser fill in limits and identity. record dispatches on config.type
 * and event to a private record* method, which builds a TenantError stamped with the stored
 * identity through createTenantError and hands it to checkAndInsert. checkAndInsert inserts only
 * while TenantUtils reports quota left for the row's type, then trims the table. start enqueues a
 * one-time TenantWorker run gated on network and storage.
 */
package com.weldemex.tenantsdk;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.Utils;
import com.weldemex.tenantsdk.bean.TenantError;
import com.weldemex.tenantsdk.bean.TenantFrequencyLimit;
import com.weldemex.tenantsdk.db.TenantDataBase;
import com.weldemex.tenantsdk.utils.TenantConst;
import com.weldemex.tenantsdk.utils.TenantUtils;
import com.weldemex.tenantsdk.worker.TenantWorker;
import com.google.gson.JsonParseException;
import com.tencent.mmkv.MMKV;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeoutException;

import okhttp3.HttpUrl;

import retrofit2.HttpException;

public class TenantSDK {

    /**
     * Id of the MMKV instance that every put/get helper below opens, so all settings share one
     * store.
     */
    public static  final String TENANT_SETTING = "tenant_setting";
    /**
     * Must run before any other call here that touches MMKV; it also empties FREQUENCY_LIMIT, so
     * limits registered before init are lost and have to be set after it.
     */
    public static void init(Context context) {
        MMKV.initialize(context);
        TenantConst.FREQUENCY_LIMIT.clear();
    }

    /**
     * 接口调用频率限制
     *
     * @param type     限制类型
     * @param interval 限制时间间隔 毫秒
     * @param max      最大调用次数
     */
    public static void setFrequencyLimit(String type, long interval, int max) {
        // Adds a new entry without looking for an existing one of the same type, so calling twice
        // for one type leaves two entries in the list.
        TenantFrequencyLimit tenantFrequencyLimit = new TenantFrequencyLimit();
        tenantFrequencyLimit.setType(type);
        tenantFrequencyLimit.setInterval(interval);
        tenantFrequencyLimit.setMax(max);
        TenantConst.FREQUENCY_LIMIT.add(tenantFrequencyLimit);
    }

    /**
     * 接口调用频率限制
     *
     * @param tenantFrequencyLimit
     */
    public static void setFrequencyLimits(TenantFrequencyLimit[] tenantFrequencyLimit) {
        // Appends the entries in array order; a null array makes Arrays.asList throw
        // NullPointerException.
        TenantConst.FREQUENCY_LIMIT.addAll(Arrays.asList(tenantFrequencyLimit));
    }

    public static void setTenantId(String tenantId) {
        putTenantId(tenantId);
    }

    public static void setDomain(String tenantDomain) {
        putTenantDomain(tenantDomain);
    }

    public static void setUser(String userId, String userName) {
        putUserId(userId);
        putUsername(userName);
    }


    /**
     * Each call enqueues a separate one-time request, which WorkManager holds until the device has
     * a connected network and storage is not low, then runs TenantWorker once.
     */
    public static void start() {
        Constraints constraints = new Constraints.Builder()
                //存储空间充足的时候
                .setRequiresStorageNotLow(true)
                //网络连接的时候
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest oneTimeWorkRequest = new OneTimeWorkRequest.Builder(TenantWorker.class)
                .setConstraints(constraints)
                .build();

        WorkManager.getInstance(Utils.getApp()).enqueue(oneTimeWorkRequest);
    }

    /**
     * @param config tenant采集源
     */
    public static void record(TenantConfig config) {
        // A null type throws NullPointerException from the String switch, and a type with no case,
        // or a known type with an unmatched event, records nothing; "Network", "Response", "Error"
        // and "LessonOfflineDownload" ignore event.
        switch (config.type) {
            case "Stats":
                if (StringUtils.equals("OpenAppDaily", config.event)) {
                    recordDUA();
                } else if (StringUtils.equals("Login", config.event)) {
                    recordLogin();
                }
                break;
            case "Network":
                recordNetwork(config.isConnected);
                break;
            case "Click":
                if (StringUtils.equals("SearchSchool", config.event)) {
                    recordSearchEvent(config.url);
                }else if (StringUtils.equals("EnterSchool", config.event)) {
                    recordEnterSchool(config.url, config.schoolName);
                }
                break;
            case "Response":
                recordSearchResult(config.schools);
                break;
            case "Error":
                analysis(config.e, config.error);
                break;
            case "LessonOfflineDownload":
                recordDownload(config);
                break;
        }
    }

    /**
     * 课程、课时、空间、网络
     *
     * @param config
     */
    private static void recordDownload(TenantConfig config) {
        TenantError tenantError = createTenantError();
        tenantError.setOfflineDownload(config);
        checkAndInsert(tenantError);
    }

    /**
     * 启动次数
     */
    private static void recordDUA() {
        // putDAU both checks and updates the stored timestamp, so only the first OpenAppDaily
        // event of each calendar day produces a row.
        if (putDAU()) {
            TenantError tenantError = createTenantError();
            tenantError.setDAU();
            checkAndInsert(tenantError);
        }
    }

    /**
     * 登录次数
     */
    private static void recordLogin() {
        TenantError tenantError = createTenantError();
        tenantError.setLogin();
        checkAndInsert(tenantError);
    }

    private static void recordNetwork(boolean isConnected) {
        TenantError tenantError = createTenantError();
        tenantError.setNetwork(isConnected);
        checkAndInsert(tenantError);
    }

    private static void recordSearchEvent(String word) {
        TenantError tenantError = createTenantError();
        tenantError.setSearchEvent(word);
        checkAndInsert(tenantError);
    }

    private static void recordSearchResult(List<String> schoolIds) {
        TenantError tenantError = createTenantError();
        tenantError.setSearchResultEvent(schoolIds);
        checkAndInsert(tenantError);
    }

    private static void recordEnterSchool(String word, String result) {
        TenantError tenantError = createTenantError();
        // Passes the stored tenant id along with the url and school name taken from the Click
        // branch.
        tenantError.setEnterSchoolEvent(getTenantId(), word, result);
        checkAndInsert(tenantError);
    }

    private static void recordClientRequestError(String url, String type, String state, String error) {
        TenantError tenantError = createTenantError();
        tenantError.setClientRequestError(url, type, state, error);
        checkAndInsert(tenantError);
    }

    private static void recordServerResponseError(String url, String method, String state, Object error) {
        TenantError tenantError = createTenantError();
        tenantError.setServerResponseError(url, method, state, error);
        checkAndInsert(tenantError);
    }

    private static void recordServerResponseNoError(String url, String method, String state, String response) {
        TenantError tenantError = createTenantError();
        tenantError.setServerResponseNoError(url, method, state, response);
        checkAndInsert(tenantError);
    }

    /**
     * Picks a record from the runtime class of t: the four network exceptions become client
     * request errors with empty url and type, HttpException becomes a server response row,
     * JsonParseException a server error carrying its message, and any other Throwable, including
     * null, records nothing. The client message joins error and t's message with no separator, so
     * error "E" and message "timeout" give "Etimeout".
     */
    private static void analysis(Throwable t, Object error) {
        try {
            if (t instanceof UnknownHostException) {
                recordClientRequestError("", "", "DomainLookupFailed", error.toString() + t.getMessage());
            } else if (t instanceof SocketTimeoutException) {
                recordClientRequestError("", "", "SocketTimeout", error.toString() + t.getMessage());
            } else if (t instanceof ConnectException) {
                recordClientRequestError("", "", "ConnectException", error.toString() + t.getMessage());
            } else if (t instanceof TimeoutException) {
                recordClientRequestError("", "", "ConnectionTimeout", error.toString() + t.getMessage());
            } else if (t instanceof HttpException) {
                HttpException httpException = (HttpException) t;
                // The url comes from the request behind the raw OkHttp response that the
                // HttpException wraps; the status code is turned into a string, so 404 gives
                // "404".
                HttpUrl requestUrl = httpException.response().raw().request().url();
                // Whether error's text is valid JSON decides the row kind: JSON keeps error as an
                // object, anything else stores its text as the response.
                if (TenantUtils.isValidJson(error.toString())) {
                    recordServerResponseError(requestUrl.toString(), "", httpException.code() + "", error);
                } else {
                    recordServerResponseNoError(requestUrl.toString(), "", httpException.code() + "", error.toString());
                }
            } else if (t instanceof JsonParseException) {
                //json类解析错误 目前还未知类型
                recordServerResponseError("", "", "", t.getMessage());
            }
        } catch (Exception e) {
            // Any failure, such as a null error reaching toString, is only logged, so a bad error
            // report never propagates to the caller of record.
            LogUtils.d("TenantSDK", "analysis: " + e.getMessage());
        }
    }

    private static void checkAndInsert(TenantError tenantError) {
        // Inserts only while the quota for this row's type is above zero; at zero or below the
        // event is dropped without notice.
        int remainByType = TenantUtils.getRemainByType(tenantError.type);
        if (remainByType > 0) {
            TenantDataBase.getInstance().getTenantDao().insert(tenantError);
            //限制记录数量1000条
            if (TenantDataBase.getInstance().getTenantDao().getCount() > TenantConst.TABLE_MAX) {
                // Each insert removes at most one row, the one getLatestTenantError returns, so a
                // table holding TABLE_MAX rows is back at TABLE_MAX after the insert.
                TenantError latestTenantError = TenantDataBase.getInstance().getTenantDao().getLatestTenantError();
                TenantDataBase.getInstance().getTenantDao().delete(latestTenantError);
            }
        }
    }

    private static TenantError createTenantError() {
        // Reads the four identity settings at call time, so each row carries whatever was last
        // stored, and unset values come back as the empty-string default.
        return new TenantError(getTenantId(), getTenantDomain(), getUserId(), getUsername());
    }

    private static void putTenantId(String tenantId) {
        MMKV.mmkvWithID(TENANT_SETTING).putString("tenant_id", tenantId);
    }

    private static String getTenantId() {
        return MMKV.mmkvWithID(TENANT_SETTING).getString("tenant_id", "");
    }

    private static void putTenantDomain(String tenantId) {
        MMKV.mmkvWithID(TENANT_SETTING).putString("tenant_domain", tenantId);
    }

    private static String getTenantDomain() {
        return MMKV.mmkvWithID(TENANT_SETTING).getString("tenant_domain", "");
    }

    private static void putUserId(String userId) {
        MMKV.mmkvWithID(TENANT_SETTING).putString("user_id", userId);
    }

    private static String getUserId() {
        return MMKV.mmkvWithID(TENANT_SETTING).getString("user_id", "");
    }

    private static void putUsername(String username) {
        MMKV.mmkvWithID(TENANT_SETTING).putString("user_name", username);
    }

    private static String getUsername() {
        return MMKV.mmkvWithID(TENANT_SETTING).getString("user_name", "");
    }

    private static boolean putDAU() {
        // Zero is the default returned when no DAU key exists yet, which marks the first launch.
        long dauTime = MMKV.mmkvWithID(TENANT_SETTING).getLong("DAU", 0);
        if (dauTime == 0) {
            MMKV.mmkvWithID(TENANT_SETTING).putLong("DAU", System.currentTimeMillis());
            return true;
        }
        // Stores the current time on each day change so the next check compares against today; a
        // stored 23:50 and a call at 00:10 the next day returns true here.
        if (isNewDay(dauTime)) {
            MMKV.mmkvWithID(TENANT_SETTING).putLong("DAU", System.currentTimeMillis());
            return true;
        }
        return false;
    }

    private static boolean isNewDay(long timestamp) {
        if (timestamp == 0) {
            return true;
        }
        // Compares calendar year, month and day of month in the device's default time zone, so the
        // boundary is local midnight, not 24 hours after the stored time: 23:50 then 00:10 counts
        // as a new day, 00:10 then 23:50 the same day does not.
        Calendar lastDay = Calendar.getInstance();
        lastDay.setTimeInMillis(timestamp);
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(System.currentTimeMillis());
        return today.get(Calendar.YEAR) != lastDay.get(Calendar.YEAR)
                || today.get(Calendar.MONTH) != lastDay.get(Calendar.MONTH)
                || today.get(Calendar.DATE) != lastDay.get(Calendar.DATE);
    }
}
