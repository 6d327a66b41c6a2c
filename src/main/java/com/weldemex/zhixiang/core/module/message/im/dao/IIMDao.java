/*
 * Declares the instant messaging data calls: server requests that return rx Observables, most in a
 * legacy form and a _v3 form, plus three synchronous calls on locally stored conversations. The
 * two forms differ in argument order, with the token last in legacy methods and first in _v3 ones.
 * They also differ in paging: legacy takes start and _v3 takes offset.
 */
package com.weldemex.zhixiang.core.module.message.im.dao;

import com.weldemex.kuozhi.imserver.entity.ConvEntity;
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

import rx.Observable;

public interface IIMDao {

    Observable<JsonObject> sync(String token);

    Observable<JsonObject> sync_v3(String token);

    /**
     * fieldMaps goes to the request as the caller built it.
     */
    Observable<HashMap<String, HashMap<String, String>>> getIMServers(Map<String, String> fieldMaps, String token);

    Observable<HashMap<String, HashMap<String, String>>> getIMServers_v3(String token, Map<String, String> fieldMaps);

    Observable<JsonObject> getGroupConvNo(int targetId, String targetType, String token);

    Observable<JsonObject> getCourseConvNo_v3(String token, int courseId);

    Observable<JsonObject> getClassroomConvNo_v3(String token, int classroomId);

    Observable<JsonObject> getUserConvNo(String memberIds, String token);

    Observable<JsonObject> getUserConvNo_v3(String token, int userId);

    Observable<ChatRoomResult> getChatRooms(String token);

    Observable<List<JsonObject>> getChatRooms_v3(String token);

    Observable<FriendResult> getFriends(int start, int limit, String token);

    Observable<DataPageResult<IMFriendBean>> getFriends_v3(String token, int offset, int limit);

    Observable<JsonObject> follow(int followUserId, Map<String, String> fieldMaps, String token);

    Observable<JsonObject> follow_v3(String token, int followUserId);

    Observable<SearchFriendResultBean> searchUsers(String mobile, String token);

    Observable<List<Friend>> searchUsers_v3(String token, String mobile);

    /**
     * Legacy takes the target ids as one string, _v3 as a list.
     */
    Observable<String[]> getFriendships(int userId, String toIds, String token);

    Observable<String[]> getFriendships_v3(String token, List<String> toIds);

    /**
     * type is passed through to the request; start and limit page the results.
     */
    Observable<FollowerNotificationBean> getNotifications(String type, int start, int limit, String token);

    Observable<FollowerNotificationBean_v3> getNotifications_v3(String token, String type, int offset, int limit);

    /**
     * No token parameter: the implementation uses the token stored on the app.
     */
    Observable<AnnouncementBean> getAnnouncements(int id);

    Observable<AnnouncementBean> getBachNotifications(int id);

    /**
     * These three act on local conversation records rather than the server and return directly,
     * not through an Observable.
     */
    ConvEntity createConversation(ConvEntity convEntity);

    void updateConvByConvNo(ConvEntity convEntity);

    ConvEntity getConvByConvNo(String convNo);
}
