/*
 * Wraps AIService so every call returns an Observable that runs on the IO scheduler and delivers
 * on the Android main thread. Each instance builds its own Retrofit with a Gson that parses
 * AIMessage through MessageDeserializer, while all instances and SSEClient share one OkHttpClient.
 * The interceptor reads the token and school address on each request, so later changes to
 * AISDKParams apply without rebuilding anything; the base URL, by contrast, is fixed when an
 * instance is created.
 */
package com.weldemex.aiassistant.http;

import com.google.gson.GsonBuilder;
import com.weldemex.aiassistant.AIConst;
import com.weldemex.aiassistant.AISDKParams;
import com.weldemex.aiassistant.entity.AIFeedback;
import com.weldemex.aiassistant.entity.AIMessage;
import com.weldemex.aiassistant.entity.AISocketMessage;
import com.weldemex.aiassistant.entity.AudioTokenData;
import com.weldemex.aiassistant.entity.WorkflowRequest;
import com.weldemex.aiassistant.entity.WorkflowResult;
import com.weldemex.aiassistant.util.MessageDeserializer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * AI 服务端的请求，结果在主线程交付。服务地址在创建时从 AIConst.AI_SERVER_URL 读取。
 */
public class APIRequest {

    /**
     * Created lazily under the class lock in client() and then reused, so connections and threads
     * are pooled across all callers.
     */
    private static OkHttpClient sClient;

    private final AIService mService;

    public APIRequest() {
        // Reads AIConst.AI_SERVER_URL now, so an instance created before that value changes keeps
        // the old address; Retrofit requires the base URL to end in a slash.
        mService = new Retrofit.Builder()
                .baseUrl(AIConst.AI_SERVER_URL)
                .client(client())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                        .registerTypeAdapter(AIMessage.class, new MessageDeserializer())
                        .create()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(AIService.class);
    }

    /**
     * 共用的连接，带上网校地址与当前用户的助教令牌。事件流可能很长，读超时放宽到一分钟。
     */
    static synchronized OkHttpClient client() {
        // synchronized makes the null check and the creation one step, so two threads cannot build
        // two clients.
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .readTimeout(60, TimeUnit.SECONDS)
                    .addInterceptor(chain -> {
                        // Runs for every request, the SSE stream included; header replaces any
                        // earlier value of the same name, and a null school URL is sent as an
                        // empty header because OkHttp rejects null header values.
                        Request request = chain.request().newBuilder()
                                .header("Authorization", "Bearer " + AISDKParams.AGENT_TOKEN)
                                .header("X-School-Url", AISDKParams.SCHOOL_URL == null ? "" : AISDKParams.SCHOOL_URL)
                                .build();
                        return chain.proceed(request);
                    })
                    .build();
        }
        return sClient;
    }

    private static <T> Observable<T> schedule(Observable<T> observable) {
        // subscribeOn puts the blocking HTTP call on an IO thread; observeOn moves results and
        // errors to the main thread, so subscribers can update views.
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<AISocketMessage> getUnreadCounters() {
        return schedule(mService.getUnreadCounters());
    }

    public Observable<List<AIMessage>> getPullUnread(String domainId) {
        return schedule(mService.pullUnread(domainId));
    }

    public Observable<List<AIMessage>> getMessageListFromNet(String domainId) {
        // Retrofit drops a null query parameter, so no lastId is sent and the server returns the
        // most recent DEFAULT_LIMIT messages.
        return schedule(mService.getMessages(domainId, null, AIConst.DEFAULT_LIMIT));
    }

    /**
     * lastMessageId 之前的一页；limit 为 null 时取 AIConst.DEFAULT_LIMIT 条。lastId 总是带上：还没有 id 的行
     * （刚发出的问题）以 "" 询问，得到空页，而不是最新一页。
     */
    public Observable<List<AIMessage>> getMessageListDelta(String domainId, String lastMessageId, Integer limit) {
        // For example, (domain, null, null) sends lastId "" and limit DEFAULT_LIMIT, while
        // (domain, "m42", 10) sends both values as given.
        return schedule(mService.getMessages(domainId, lastMessageId == null ? "" : lastMessageId,
                limit == null ? AIConst.DEFAULT_LIMIT : limit));
    }

    public Observable<Boolean> feedback(AIFeedback feedback) {
        return schedule(mService.feedback(feedback));
    }

    public Observable<AudioTokenData> getAsrToken() {
        return schedule(mService.getAsrToken());
    }

    public Observable<WorkflowResult> getWorkflow(WorkflowRequest request) {
        return schedule(mService.runWorkflow(request));
    }
}
