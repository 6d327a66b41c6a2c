/*
 * Retrofit interface; each method returns an Observable that sends its request when subscribed,
 * and APIRequest builds the implementation and sets the threads.
 */
package com.weldemex.aiassistant.http;

import com.weldemex.aiassistant.entity.AIFeedback;
import com.weldemex.aiassistant.entity.AIMessage;
import com.weldemex.aiassistant.entity.AISocketMessage;
import com.weldemex.aiassistant.entity.AudioTokenData;
import com.weldemex.aiassistant.entity.WorkflowRequest;
import com.weldemex.aiassistant.entity.WorkflowResult;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * AI 服务端（AIConst.AI_SERVER_URL）的 REST 接口；对话本身走 SSEClient。
 */
public interface AIService {

    /** 各会话域的未读数 */
    @GET("agent/unread")
    Observable<AISocketMessage> getUnreadCounters();

    /** 取走一个域的未读消息（服务端随即记为已读） */
    @GET("agent/unread/pull")
    Observable<List<AIMessage>> pullUnread(@Query("domainId") String domainId);

    /** 一个域最近的消息；带 lastId 时为该消息之前的一页（不在会话中的 lastId 之前没有消息），按时间先后排列 */
    @GET("agent/messages")
    Observable<List<AIMessage>> getMessages(@Query("domainId") String domainId, @Query("lastId") String lastId,
                                            @Query("limit") Integer limit);

    /**
     * Rates one answer or a whole chat, depending on which id the AIFeedback carries; the response
     * body is read as a Boolean.
     */
    @POST("agent/feedback")
    Observable<Boolean> feedback(@Body AIFeedback feedback);

    /**
     * Returns the engine choice together with its server address and token.
     */
    @GET("agent/asr/token")
    Observable<AudioTokenData> getAsrToken();

    /**
     * One endpoint for every workflow; the request's workflow name selects which one runs, and the
     * outputs differ with it.
     */
    @POST("agent/workflow")
    Observable<WorkflowResult> runWorkflow(@Body WorkflowRequest request);
}
