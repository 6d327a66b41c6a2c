/*
 * Checks the app's HTTP rules without a network. client builds an OkHttp client whose last
 * interceptor records each request in mSent and answers 200 with an empty JSON object, so the
 * interceptor under test runs first and last() shows what it let through. The server version lives
 * in the defaultSchool shared preferences: setUp sets it to 22 and clears ApiSignInterceptor's
 * static sign state, and tearDown empties the version again. The test registers itself on
 * EventBus, so onEvent collects the MessageEvents that ErrorHelper posts and hasEvent finds them
 * by type.
 */
package com.weldemex.zhixiang.core.util.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.weldemex.zhixiang.commonlib.utils.SharedPrefsUtils;
import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.util.CompatibleUtils;
import com.weldemex.zhixiang.core.util.http.interceptor.ApiSignInterceptor;
import com.weldemex.zhixiang.core.util.http.interceptor.RequestInterceptor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.HttpException;

/**
 * The request rules every school call rests on: API signing, the login-token marker, the mapping
 * of server error codes and the server-version gates. Requests are answered in-process by a last
 * interceptor, so nothing goes over the network.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpRulesTest {

    /**
     * Every request that reached the fake end of the chain, in order of sending.
     */
    private final List<Request> mSent = new ArrayList<>();
    private final List<MessageEvent<?>> mEvents = new ArrayList<>();

    @Before
    public void setUp() {
        // Makes sure the application exists before shared preferences are written.
        RuntimeEnvironment.getApplication();
        // Static fields: cleared so sign state left by another test does not carry over.
        ApiSignInterceptor.mApiSign = null;
        ApiSignInterceptor.mApiSignConfig = null;
        setServerVersion("22");
        // Registered per test and unregistered in tearDown, so events reach only the current
        // instance.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        setServerVersion("");
    }

    @Subscribe
    public void onEvent(MessageEvent<?> event) {
        mEvents.add(event);
    }

    @Test
    public void apiSignInterceptorSignsSortedParamsAndSkipsWhitelistAndMultipart() throws Exception {
        OkHttpClient client = client(new ApiSignInterceptor());

        client.newCall(new Request.Builder().url("http://school.test/api/courses?b=2&a=1").build()).execute();
        Request signed = last();
        assertTrue(signed.url().queryParameter("api_timestamp") != null);
        // Query b=2&a=1 is signed as a=1&b=2 followed by the fixed suffix and hashed with MD5.
        assertEquals(md5("a=1&b=2weldemex"), signed.url().queryParameter("api_signature"));

        // a name given twice: every pair is signed, the later value of the name winning
        client.newCall(new Request.Builder().url("http://school.test/api/courses?id=1&id=2&limit=5").build()).execute();
        // id=1&id=2&limit=5 is signed as id=2&limit=5.
        assertEquals(md5("id=2&limit=5weldemex"), last().url().queryParameter("api_signature"));

        // a text body takes part as bodyContent, sorted among the query parameters
        RequestBody form = new FormBody.Builder().add("x", "1").build();
        client.newCall(new Request.Builder().url("http://school.test/api/reviews?z=9").post(form).build()).execute();
        // The body is URL-encoded before it joins the parameters, and bodyContent sorts before z.
        String bodyContent = EncodeUtils.urlEncode("x=1");
        assertEquals(md5("bodyContent=" + bodyContent + "&z=9weldemex"), last().url().queryParameter("api_signature"));

        // whitelisted paths, paths outside /api/ and multipart uploads go out unsigned
        client.newCall(new Request.Builder().url("http://school.test/api/tokens?a=1").build()).execute();
        assertNull(last().url().queryParameter("api_signature"));
        client.newCall(new Request.Builder().url("http://school.test/mapi_v2/User/getUserInfo").build()).execute();
        assertNull(last().url().queryParameter("api_signature"));
        RequestBody multipart = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", "a.txt", RequestBody.create("a", MediaType.get("text/plain"))).build();
        client.newCall(new Request.Builder().url("http://school.test/api/files").post(multipart).build()).execute();
        assertNull(last().url().queryParameter("api_signature"));

        // servers before v22 do not sign
        setServerVersion("21");
        client.newCall(new Request.Builder().url("http://school.test/api/courses").build()).execute();
        assertNull(last().url().queryParameter("api_signature"));
    }

    @Test
    public void aSignedCallThatTimesOutIsNotSentAgainUnsigned() {
        // The second interceptor records each attempt, then throws a timeout.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new ApiSignInterceptor())
                .addInterceptor(chain -> {
                    mSent.add(chain.request());
                    throw new SocketTimeoutException("timeout");
                }).build();
        RequestBody form = new FormBody.Builder().add("x", "1").build();
        try {
            client.newCall(new Request.Builder().url("http://school.test/api/reviews").post(form).build()).execute();
            fail("the timeout reaches the caller");
        } catch (IOException expected) {
            // A single recorded request shows the call was not sent again after the timeout.
            assertEquals(1, mSent.size());
        }
    }

    @Test
    public void requestInterceptorTurnsLoginMarkerIntoToken() throws Exception {
        WeldemexApp.app.token = "user-token";
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/vnd.weldemex.v2+json");
        OkHttpClient client = client(new RequestInterceptor(headers));

        // The isLogin header is removed and replaced by X-Auth-Token holding the app's token.
        client.newCall(new Request.Builder().url("http://school.test/api/me").header("isLogin", "1").build()).execute();
        assertNull(last().header("isLogin"));
        assertEquals("user-token", last().header("X-Auth-Token"));
        // Headers given to the interceptor's constructor are added to each request.
        assertEquals("application/vnd.weldemex.v2+json", last().header("Accept"));

        client.newCall(new Request.Builder().url("http://school.test/api/courses").build()).execute();
        // Without the marker no token header is added.
        assertNull(last().header("X-Auth-Token"));
    }

    @Test
    public void errorHelperMapsSessionAndSignCodes() {
        // Code 4040117 on a protected path gives no toast and posts events of types 401 and 78.
        ErrorResult.Error expired = ErrorHelper.handleException(httpError(401, "http://school.test/api/me/courses",
                "{\"error\":{\"code\":4040117,\"message\":\"登录已失效\"}}"));
        assertEquals(4040117, expired.code);
        assertFalse(expired.isShowToast);
        assertTrue(hasEvent(401));
        assertTrue(hasEvent(78));

        // a failed sign-in stays on the page: no logout events
        mEvents.clear();
        // The same 401 status on the sign-in path keeps the server code and posts no 401 event.
        ErrorResult.Error login = ErrorHelper.handleException(httpError(401, "http://school.test/api/tokens",
                "{\"error\":{\"code\":401,\"message\":\"密码错误\"}}"));
        assertEquals(401, login.code);
        assertFalse(hasEvent(401));

        // Code 4038001 gives no toast and posts an event of type 53.
        ErrorResult.Error sign = ErrorHelper.handleException(httpError(403, "http://school.test/api/courses",
                "{\"error\":{\"code\":4038001,\"message\":\"签名错误\"}}"));
        assertEquals(4038001, sign.code);
        assertFalse(sign.isShowToast);
        assertTrue(hasEvent(53));

        // a body that is not an error envelope falls back to the HTTP status
        ErrorResult.Error plain = ErrorHelper.handleException(httpError(500, "http://school.test/api/courses", "oops"));
        assertEquals(500, plain.code);
    }

    @Test
    public void compatibleUtilsGatesOnServerVersion() {
        setServerVersion("22");
        // With version 22 stored, gates at 6 and 22 pass and 23 fails.
        assertTrue(CompatibleUtils.isSupportVersion(6));
        assertTrue(CompatibleUtils.isSupportVersion(22));
        assertFalse(CompatibleUtils.isSupportVersion(23));
        // The two-argument form checks the given version string, not the stored 22: 30 passes
        // against 34.2.1 and 6 fails against 5.
        assertTrue(CompatibleUtils.isSupportVersion(30, "34.2.1"));
        assertFalse(CompatibleUtils.isSupportVersion(6, "5"));
        setServerVersion("");
        // With no stored version even gate 1 fails.
        assertFalse(CompatibleUtils.isSupportVersion(1));
    }

    private OkHttpClient client(Interceptor interceptor) {
        return new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .addInterceptor(chain -> {
                    mSent.add(chain.request());
                    // Request, protocol, code and message are all set because OkHttp's
                    // Response.Builder needs them to build.
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                            .code(200).message("OK")
                            .body(ResponseBody.create("{}", MediaType.get("application/json"))).build();
                })
                .build();
    }

    private Request last() {
        // Throws if nothing has been sent yet.
        return mSent.get(mSent.size() - 1);
    }

    private boolean hasEvent(int type) {
        for (MessageEvent<?> event : mEvents) {
            if (event.getType() == type) {
                return true;
            }
        }
        return false;
    }

    private static HttpException httpError(int code, String url, String body) {
        // The raw response carries a request for the given URL, so ErrorHelper sees the path as
        // well as the status and body.
        okhttp3.Response raw = new okhttp3.Response.Builder()
                .request(new Request.Builder().url(url).build())
                .protocol(Protocol.HTTP_1_1).code(code).message("error").build();
        return new HttpException(retrofit2.Response.error(
                ResponseBody.create(body, MediaType.get("application/json")), raw));
    }

    private static String md5(String text) {
        // Lowercased so it matches the signature found in the query.
        return EncryptUtils.encryptMD5ToString(text.getBytes()).toLowerCase();
    }

    private static void setServerVersion(String version) {
        // commit writes synchronously, so the next call already reads the new version.
        SharedPrefsUtils.getInstance("defaultSchool").edit().putString("version", version).commit();
    }
}
