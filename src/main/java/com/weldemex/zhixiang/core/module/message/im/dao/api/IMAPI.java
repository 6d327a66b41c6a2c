/*
 * Retrofit interface for the chat, conversation, friend and notification endpoints; each method
 * returns an RxJava Observable, and Retrofit resolves its relative path against the base URL of
 * the instance that built it. Most operations come in two forms. One uses a CamelCase path with
 * start-based paging and packed string parameters. The other carries the _v3 suffix and uses
 * offset paging, path ids and list parameters. The two forms often return different body types, so
 * callers must adapt whichever result they pick. getAnnouncements and getBachNotifications have no
 * second form.
 */
package com.weldemex.zhixiang.core.module.message.im.dao.api;

import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.bean.message.im.AnnouncementBean;
import com.weldemex.zhixiang.core.bean.message.im.ChatRoomResult;
import com.weldemex.zhixiang.core.bean.message.im.FollowerNotificationBean;
import com.weldemex.zhixiang.core.bean.message.im.FollowerNotificationBean_v3;
import com.weldemex.zhixiang.core.bean.message.im.Friend;
import com.weldemex.zhixiang.core.bean.message.im.FriendResult;
import com.weldemex.zhixiang.core.bean.message.im.IMFriendBean;
import com.weldemex.zhixiang.core.bean.message.im.SearchFriendResultBean;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 即时通讯与好友相关接口。旧接口（CamelCase 路径）在 "/mapi_v2/" 下，_v3 在 "/api/" 下；
 * 由 IMDaoImpl 选择。
 */
public interface IMAPI {

    @POST("Im/sync")
    Observable<JsonObject> sync();

    @POST("im_login")
    Observable<JsonObject> sync_v3();

    /**
     * The map's entries are sent as form fields. The reply maps each server group to its own map
     * of addresses, which IMServiceProvider flattens into one host list.
     */
    @FormUrlEncoded
    @POST("Im/getImServers")
    Observable<HashMap<String, HashMap<String, String>>> getIMServers(@FieldMap Map<String, String> fieldMaps);

    @FormUrlEncoded
    @POST("im_clients")
    Observable<HashMap<String, HashMap<String, String>>> getIMServers_v3(@FieldMap Map<String, String> fieldMaps);

    /**
     * One call covers every target kind through targetType, where the _v3 form splits this into
     * separate course and classroom paths.
     */
    @GET("Im/getGroupConvNo")
    Observable<JsonObject> getGroupConvNo(@Query("targetId") int targetId, @Query("targetType") String targetType);

    @GET("courses/{courseId}/conversation")
    Observable<JsonObject> getCourseConvNo_v3(@Path("courseId") int courseId);

    @GET("classrooms/{classroomId}/conversation")
    Observable<JsonObject> getClassroomConvNo_v3(@Path("classroomId") int classroomId);

    /**
     * memberIds travels as one packed form field, while the _v3 form takes a single user id in the
     * path.
     */
    @FormUrlEncoded
    @POST("Im/getConvNo")
    Observable<JsonObject> getUserConvNo(@Field("memberIds") String memberIds);

    @GET("users/{userId}/conversation")
    Observable<JsonObject> getUserConvNo_v3(@Path("userId") int userId);

    @GET("Im/getChatRooms")
    Observable<ChatRoomResult> getChatRooms();

    @GET("me/chatrooms")
    Observable<List<JsonObject>> getChatRooms_v3();

    @GET("User/getFriends")
    Observable<FriendResult> getFriends(@Query("start") int start, @Query("limit") int limit);

    @GET("me/friends")
    Observable<DataPageResult<IMFriendBean>> getFriends_v3(@Query("offset") int offset, @Query("limit") int limit);

    /**
     * toId is sent alongside any extra form fields in the map; the _v3 form sends only userId.
     */
    @FormUrlEncoded
    @POST("User/follow")
    Observable<JsonObject> follow(@Field("toId") int followUserId, @FieldMap Map<String, String> fieldMaps);

    @FormUrlEncoded
    @POST("me/following")
    Observable<JsonObject> follow_v3(@Field("userId") int followUserId);

    @GET("User/searchUsers")
    Observable<SearchFriendResultBean> searchUsers(@Query("q") String mobile);

    @GET("users")
    Observable<List<Friend>> searchUsers_v3(@Query("keyword") String mobile);

    @GET("User/getUserFriendships")
    Observable<String[]> getFriendships(@Query("userId") int userId, @Query("toIds") String toIds);

    /**
     * Retrofit expands the list into one repeated toIds[] query parameter per element, instead of
     * the single packed toIds string used above.
     */
    @GET("me/friendships")
    Observable<String[]> getFriendships_v3(@Query("toIds[]") List<String> toIds);

    @GET("User/getNotifications")
    Observable<FollowerNotificationBean> getNotifications(@Query("type") String type, @Query("start") int start,
                                                          @Query("limit") int limit);

    @GET("me/notifications")
    Observable<FollowerNotificationBean_v3> getNotifications_v3(@Query("type") String type, @Query("offset") int offset,
                                                                @Query("limit") int limit);

    /**
     * Both announcement lookups take an id in the path and decode into the same AnnouncementBean.
     */
    @GET("announcements/{id}")
    Observable<AnnouncementBean> getAnnouncements(@Path("id") int id);

    @GET("batch_notifications/{id}")
    Observable<AnnouncementBean> getBachNotifications(@Path("id") int id);
}
