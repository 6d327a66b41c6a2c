/*
 * Turns any throwable from a network call into an ErrorResult.Error with a numeric code and a
 * message for the user, and records most cases through TenantSDK.record. handleException is the
 * entry point. For an HttpException it reads the error body once and tries to parse it with
 * fromJson. If that fails, it falls back to the HTTP status, which parseErrorMsg maps to text.
 * Other exception types get fixed codes whose text comes from mCodeMapper. Some codes also post
 * EventBus MessageEvents. mCodeMapper is filled once in the static block and only read after that.
 */
package com.weldemex.zhixiang.core.util.http;

import android.net.ParseException;
import android.util.SparseArray;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.StringUtils;
import com.weldemex.aiassistant.AIAssistantSDK;
import com.weldemex.tenantsdk.TenantConfig;
import com.weldemex.tenantsdk.TenantSDK;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.util.AppUtil;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializer;

import java.io.NotSerializableException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

import retrofit2.HttpException;
import retrofit2.Response;

public class ErrorHelper {
    /**
     * 未知异常
     */
    public static final int UNKNOW_ERROR = 0;
    /**
     * Codes 0 to 9 and JSON_ERROR are set by this class itself, and each has a message in
     * mCodeMapper.
     */
    public static final int API_NOT_FOUND = 1;
    public static final int BAD_REQUEST = 2;
    public static final int API_TOO_MANY_CALLS = 3;
    public static final int INVALID_CREDENTIAL = 4;
    public static final int EXPIRED_CREDENTIAL = 5;
    public static final int BANNED_CREDENTIAL = 6;
    public static final int INTERNAL_SERVER_ERROR = 7;
    public static final int INTERNAL_TIMEOUT_OR_BAD = 8;
    public static final int SCHOOL_URL_ERROR = 9;
    //json数据解析异常
    public static final int JSON_ERROR = 100;
    /**
     * The larger codes are compared with the code parsed from the server's error body; in this
     * class only COURSE_CLOSED is checked, and only three of them have text in mCodeMapper.
     */
    public static final int TESTPAPER_CLOSED = 4004003;//考试已结束
    public static final int HOMEWORK_CLOSED = 50095103;//考试已结束(作业)
    public static final int TESTPAPER_DELETE = 4004004;//考试被删除
    public static final int TEST_ALREADY_SUBMIT = 50095204;//已经提交过测试
    public static final int ITEM_BANK_NO_ACCESS = 4037519;//题库未对你开放
    public static final int ITEM_BANK_EXPIRED = 4037501;//题库已过期
    public static final int COURSE_CLOSED = 5001620;//班级已关闭
    public static final int EXAM_TIME_EXPIRED = 5002219;//考试时间已结束
    public static final int EXAM_TIME_CLOSED = 4036803;
    public static final int CAN_NOT_ANSWER_MULTIPLY_DEVICES = 50095209;//在其他设备作答

    public static final int TEST_FUNCTION_UPDATE = 50095210;//升级

    public static final int EXITED_ITEM_BANK = 50095211;//退出已经退出的题库

    /**
     * Keyed by int code; get returns null for a code with no entry, which getErrorMessage replaces
     * with the unknown-error text.
     */
    private static final SparseArray<String> mCodeMapper = new SparseArray<>();

    static {
        // The strings are resolved once, when the class is first loaded, so they keep the language
        // that was active at that moment.
        mCodeMapper.put(UNKNOW_ERROR, StringUtils.getString(R.string.label_network_unknow_error));
        mCodeMapper.put(API_NOT_FOUND, StringUtils.getString(R.string.label_network_api_not_found));
        mCodeMapper.put(BAD_REQUEST, StringUtils.getString(R.string.label_network_bad_request));
        mCodeMapper.put(API_TOO_MANY_CALLS, StringUtils.getString(R.string.label_network_api_too_many_calls));
        mCodeMapper.put(INVALID_CREDENTIAL, StringUtils.getString(R.string.label_network_invalid_crendtial));
        mCodeMapper.put(EXPIRED_CREDENTIAL, StringUtils.getString(R.string.label_network_expired_crendtial));
        mCodeMapper.put(BANNED_CREDENTIAL, StringUtils.getString(R.string.label_network_banned_crendtial));
        mCodeMapper.put(INTERNAL_SERVER_ERROR, StringUtils.getString(R.string.label_network_internal_server_error));
        mCodeMapper.put(INTERNAL_TIMEOUT_OR_BAD, StringUtils.getString(R.string.label_network_internal_timeout_or_bad));
        mCodeMapper.put(SCHOOL_URL_ERROR, StringUtils.getString(R.string.label_network_school_url_error));
        mCodeMapper.put(JSON_ERROR, StringUtils.getString(R.string.label_network_json_error));
        mCodeMapper.put(TEST_FUNCTION_UPDATE, StringUtils.getString(R.string.test_module_old));
        mCodeMapper.put(TEST_ALREADY_SUBMIT, StringUtils.getString(R.string.test_already_submit));
        mCodeMapper.put(CAN_NOT_ANSWER_MULTIPLY_DEVICES, StringUtils.getString(R.string.can_not_test_multiply_devices));
    }

    /**
     * Unmapped codes fall back to the UNKNOW_ERROR text, e.g. getErrorMessage(TESTPAPER_CLOSED)
     * returns the unknown-error message because 4004003 has no entry.
     */
    public static String getErrorMessage(int code) {
        if (mCodeMapper.get(code) == null) {
            return mCodeMapper.get(UNKNOW_ERROR);
        } else {
            return mCodeMapper.get(code);
        }
    }

    /**
     * Has no fallback and appends the code, e.g. getMessage(8) gives the timeout text followed by
     * " - 8".
     */
    public static String getMessage(int code) {
        return mCodeMapper.get(code) + " - " + code;
    }

    public static String getMessage() {
        return mCodeMapper.get(UNKNOW_ERROR);
    }

    public static ErrorResult.Error handleException(Throwable throwable) {
        // Built from the throwable up front so every branch, and the catch at the end, has an
        // object to fill and return.
        ErrorResult.Error error = new ErrorResult.Error(throwable);
        try {
            if (throwable instanceof HttpException) {
                HttpException exception = (HttpException) throwable;
                Response response = exception.response();
                // A response body can be consumed only once, so it is read into a string here and
                // that string is used for both parses and for the record.
                String errorBodyString = getErrorBodyString(response);
                ErrorResult errorResult = ErrorHelper.fromJson(errorBodyString, ErrorResult.class);
                TenantSDK.record(new TenantConfig.Builder()
                        .withThrowable(throwable)
                        .withType("Error")
                        .withError(errorBodyString)
                        .build());
                // If the body parses as ErrorResult with no nested error, it is parsed again as a
                // bare ErrorResult.Error. If it has a nested error, that error is used. If it did
                // not parse to an object, the HTTP status and parseErrorMsg supply the code and
                // message.
                if (errorResult != null && (errorResult.error == null)) {
                    error = ErrorHelper.fromJson(errorBodyString, ErrorResult.Error.class);
                } else if (errorResult != null && errorResult.error != null) {
                    error = errorResult.error;
                } else {
                    error.code = exception.code();
                    error.message = parseErrorMsg(exception);
                }
                // Unless the request URL is a token or login endpoint: suppresses the toast,
                // clears AIAssistantSDK and posts events 78 and 401.
                if (error.code == 401 || error.code == 4040117) {//token 过期或登出处理
                    if (!isWhiteListAPIs(getRequestUrl(response))) {
                        error.isShowToast = false;
                        AIAssistantSDK.clear();
                        EventBus.getDefault().post(new MessageEvent<>(true, 78));
                        EventBus.getDefault().post(new MessageEvent<>(401));
                    }
                } else if (error.code == 4038001) {
                    // Server code 4038001 also suppresses the toast and posts event 53 instead.
                    error.isShowToast = false;
                    EventBus.getDefault().post(new MessageEvent<>(53));
                } else if (error.code == COURSE_CLOSED) {//班级已关闭
                    // Posts event 73 but does not touch isShowToast.
                    EventBus.getDefault().post(new MessageEvent<>(73));
                }
                return error;
            } else if (throwable instanceof UnknownHostException
                    || (throwable.getMessage() != null && throwable.getMessage().contains("UnknownHostException"))) {
                // An UnknownHostException, or a throwable whose message names it, is split by
                // connectivity: with a network the host is taken to be wrong (SCHOOL_URL_ERROR),
                // without one it counts as timeout or bad network.
                if (AppUtil.isNetAvailable(WeldemexApp.app)) {
                    error.code = SCHOOL_URL_ERROR;
                    error.message = getMessage(SCHOOL_URL_ERROR);
                } else {
                    error.code = INTERNAL_TIMEOUT_OR_BAD;
                    error.message = getMessage(INTERNAL_TIMEOUT_OR_BAD);
                }
                TenantSDK.record(new TenantConfig.Builder()
                        .withThrowable(throwable)
                        .withType("Error")
                        .build());
                return error;
            } else if (throwable instanceof SocketTimeoutException) {
                // Timeouts and failed connections share INTERNAL_TIMEOUT_OR_BAD; only the recorded
                // text differs.
                error.code = INTERNAL_TIMEOUT_OR_BAD;
                error.message = getMessage(INTERNAL_TIMEOUT_OR_BAD);
                TenantSDK.record(new TenantConfig.Builder()
                        .withThrowable(throwable)
                        .withType("Error")
                        .withError("访问连接超时：")
                        .build());
                return error;
            } else if (throwable instanceof ConnectException) {
                error.code = INTERNAL_TIMEOUT_OR_BAD;
                error.message = getMessage(INTERNAL_TIMEOUT_OR_BAD);
                TenantSDK.record(new TenantConfig.Builder()
                        .withThrowable(throwable)
                        .withType("Error")
                        .withError("无法连接到服务器：")
                        .build());
                return error;
            } else if (throwable instanceof JsonParseException
                    || throwable instanceof JSONException
                    || throwable instanceof JsonSerializer
                    || throwable instanceof NotSerializableException
                    || throwable instanceof ParseException) {
                // Every parsing or serialization failure in this list maps to JSON_ERROR.
                error.code = JSON_ERROR;
                error.message = getMessage(JSON_ERROR);
                TenantSDK.record(new TenantConfig.Builder()
                        .withThrowable(throwable)
                        .withType("Error")
                        .build());
                return error;
            } else {
                // Any other throwable keeps its own message, which can be null, and is not
                // recorded.
                error.code = UNKNOW_ERROR;
                error.message = throwable.getMessage();
                return error;
            }
        } catch (Exception error1) {
            // If a step above throws, the error keeps any code already set, and its message
            // becomes the unknown-error text followed by the exception's message.
            error1.printStackTrace();
            error.message = StringUtils.getString(R.string.label_network_unknow_error) + ":" + error1.getLocalizedMessage();
            return error;
        }
    }

    private static String getRequestUrl(Response response) {
        try {
            // A null anywhere along the chain, including a null response, ends in the catch and
            // gives null.
            return response.raw().request().url().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String getErrorBodyString(Response response) {
        try {
            if (response != null) {
                // Returns null when there is no response or when reading the body fails.
                return response.errorBody().string();
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String parseErrorMsg(HttpException httpException) {
        // Connectivity is checked before the status, so with no connection the result is the
        // timeout-or-bad text whatever the status was.
        if (!NetworkUtils.isConnected()) {
            return getErrorMessage(INTERNAL_TIMEOUT_OR_BAD);
        }
        // Only 400, 404, 429, 500 and 503 have mapped text, and 503 shares the school-address
        // text; any other status, e.g. 403, falls through to the exception's own localized
        // message.
        if (httpException.code() == 400) {
            return getErrorMessage(BAD_REQUEST);
        } else if (httpException.code() == 404) {
            return getErrorMessage(API_NOT_FOUND);
        } else if (httpException.code() == 429) {
            return getErrorMessage(API_TOO_MANY_CALLS);
        } else if (httpException.code() == 500) {
            return getErrorMessage(INTERNAL_SERVER_ERROR);
        } else if (httpException.code() == 503) {
            return getErrorMessage(SCHOOL_URL_ERROR);
        } else {
            return httpException.getLocalizedMessage();
        }
    }

    public static <T> T fromJson(final String json, final Class<T> type) {
        try {
            // Parse errors are swallowed and become null, so callers must check for null rather
            // than catch.
            return GsonUtils.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 在token过期或登出的情况下,某些接口失败不需要弹出页面,需要继续在当前页使用
     */
    private static boolean isWhiteListAPIs(String url) {
        // Matching is by substring, so any URL that contains either path, e.g. one ending in
        // api/tokens/refresh, counts as listed.
        List<String> whiteListApi = new ArrayList<>();
        whiteListApi.add("api/tokens");
        whiteListApi.add("api/login");
        for (String api : whiteListApi) {
            if (url.contains(api)) {
                return true;
            }
        }
        return false;
    }
}
