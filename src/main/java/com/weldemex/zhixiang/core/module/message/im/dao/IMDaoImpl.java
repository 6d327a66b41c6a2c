/*
 * Implements IIMDao by forwarding each server call to an IMAPI built on demand from the shared
 * HttpUtils instance, then composing RxUtils.switch2Main onto the returned Observable. Legacy
 * methods build the API with api and _v3 methods with api_v3. The two announcement calls use
 * api_v3 with the app's current token. The conversation methods skip HTTP and delegate to the IM
 * client's conversation manager, synchronously on the caller's thread. The class keeps no fields,
 * so instances are interchangeable.
 */
package com.weldemex.zhixiang.core.module.message.im.dao;

import com.weldemex.kuozhi.imserver.IMClient;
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
import com.weldemex.zhixiang.core.module.message.im.dao.api.IMAPI;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.util.RxUtils;
import com.weldemex.zhixiang.core.util.http.HttpUtils;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * 旧接口走 "/mapi_v2/"，令牌放在 "token" 头；_v3 走 "/api/"，令牌放在 X-Auth-Token。
 * 会话记录存在 IM 客户端的本地会话库。
 */
public class IMDaoImpl implements IIMDao {

    /**
     * Builds a fresh IMAPI on every call, passing the header name token with the given value, so a
     * changed token takes effect on the next request.
     */
    private static IMAPI api(String token) {
        return HttpUtils.getInstance().baseOnMapiV2().addTokenHeader("token", token).createApi(IMAPI.class);
    }

    /**
     * Same as api but without baseOnMapiV2, and with the single-argument addTokenHeader, which
     * leaves the header name to HttpUtils.
     */
    private static IMAPI api_v3(String token) {
        return HttpUtils.getInstance().addTokenHeader(token).createApi(IMAPI.class);
    }

    @Override
    public Observable<JsonObject> sync(String token) {
        // The explicit type argument on switch2Main fixes the transformer to this stream's element
        // type, so compose returns an Observable of the same type.
        return api(token).sync().compose(RxUtils.<JsonObject>switch2Main());
    }

    @Override
    public Observable<JsonObject> sync_v3(String token) {
        return api_v3(token).sync_v3().compose(RxUtils.<JsonObject>switch2Main());
    }

    @Override
    public Observable<HashMap<String, HashMap<String, String>>> getIMServers(Map<String, String> fieldMaps, String token) {
        // fieldMaps goes through to IMAPI as the caller built it; this layer adds nothing to it.
        return api(token).getIMServers(fieldMaps).compose(RxUtils.<HashMap<String, HashMap<String, String>>>switch2Main());
    }

    @Override
    public Observable<HashMap<String, HashMap<String, String>>> getIMServers_v3(String token, Map<String, String> fieldMaps) {
        return api_v3(token).getIMServers_v3(fieldMaps).compose(RxUtils.<HashMap<String, HashMap<String, String>>>switch2Main());
    }

    @Override
    public Observable<JsonObject> getGroupConvNo(int targetId, String targetType, String token) {
        // The _v3 side has no single group call; courses and classrooms use the two separate
        // methods below.
        return api(token).getGroupConvNo(targetId, targetType).compose(RxUtils.<JsonObject>switch2Main());
    }

    @Override
    public Observable<JsonObject> getCourseConvNo_v3(String token, int courseId) {
        return api_v3(token).getCourseConvNo_v3(courseId).compose(RxUtils.<JsonObject>switch2Main());
    }

    @Override
    public Observable<JsonObject> getClassroomConvNo_v3(String token, int classroomId) {
        return api_v3(token).getClassroomConvNo_v3(classroomId).compose(RxUtils.<JsonObject>switch2Main());
    }

    @Override
    public Observable<JsonObject> getUserConvNo(String memberIds, String token) {
        // memberIds is sent as one string; the _v3 form takes a single int userId instead.
        return api(token).getUserConvNo(memberIds).compose(RxUtils.<JsonObject>switch2Main());
    }

    @Override
    public Observable<JsonObject> getUserConvNo_v3(String token, int userId) {
        return api_v3(token).getUserConvNo_v3(userId).compose(RxUtils.<JsonObject>switch2Main());
    }

    @Override
    public Observable<ChatRoomResult> getChatRooms(String token) {
        return api(token).getChatRooms().compose(RxUtils.<ChatRoomResult>switch2Main());
    }

    @Override
    public Observable<List<JsonObject>> getChatRooms_v3(String token) {
        return api_v3(token).getChatRooms_v3().compose(RxUtils.<List<JsonObject>>switch2Main());
    }

    @Override
    public Observable<FriendResult> getFriends(int start, int limit, String token) {
        // Legacy paging passes start and limit. getFriends_v3 below passes offset and limit and
        // returns a DataPageResult rather than a FriendResult.
        return api(token).getFriends(start, limit).compose(RxUtils.<FriendResult>switch2Main());
    }

    @Override
    public Observable<DataPageResult<IMFriendBean>> getFriends_v3(String token, int offset, int limit) {
        return api_v3(token).getFriends_v3(offset, limit).compose(RxUtils.<DataPageResult<IMFriendBean>>switch2Main());
    }

    @Override
    public Observable<JsonObject> follow(int followUserId, Map<String, String> fieldMaps, String token) {
        // follow sends fieldMaps along with the user id; follow_v3 sends only the id.
        return api(token).follow(followUserId, fieldMaps).compose(RxUtils.<JsonObject>switch2Main());
    }

    @Override
    public Observable<JsonObject> follow_v3(String token, int followUserId) {
        return api_v3(token).follow_v3(followUserId).compose(RxUtils.<JsonObject>switch2Main());
    }

    @Override
    public Observable<SearchFriendResultBean> searchUsers(String mobile, String token) {
        return api(token).searchUsers(mobile).compose(RxUtils.<SearchFriendResultBean>switch2Main());
    }

    @Override
    public Observable<List<Friend>> searchUsers_v3(String token, String mobile) {
        return api_v3(token).searchUsers_v3(mobile).compose(RxUtils.<List<Friend>>switch2Main());
    }

    @Override
    public Observable<String[]> getFriendships(int userId, String toIds, String token) {
        // toIds is one string here and a List in getFriendships_v3; both return a String array.
        return api(token).getFriendships(userId, toIds).compose(RxUtils.<String[]>switch2Main());
    }

    @Override
    public Observable<String[]> getFriendships_v3(String token, List<String> toIds) {
        return api_v3(token).getFriendships_v3(toIds).compose(RxUtils.<String[]>switch2Main());
    }

    @Override
    public Observable<FollowerNotificationBean> getNotifications(String type, int start, int limit, String token) {
        return api(token).getNotifications(type, start, limit).compose(RxUtils.<FollowerNotificationBean>switch2Main());
    }

    @Override
    public Observable<FollowerNotificationBean_v3> getNotifications_v3(String token, String type, int offset, int limit) {
        return api_v3(token).getNotifications_v3(type, offset, limit).compose(RxUtils.<FollowerNotificationBean_v3>switch2Main());
    }

    @Override
    public Observable<AnnouncementBean> getAnnouncements(int id) {
        // Reads WeldemexApp.app.token when called, so callers cannot supply another token.
        return api_v3(WeldemexApp.app.token).getAnnouncements(id).compose(RxUtils.<AnnouncementBean>switch2Main());
    }

    @Override
    public Observable<AnnouncementBean> getBachNotifications(int id) {
        return api_v3(WeldemexApp.app.token).getBachNotifications(id).compose(RxUtils.<AnnouncementBean>switch2Main());
    }

    @Override
    public ConvEntity createConversation(ConvEntity convEntity) {
        // Returns whatever the conversation manager hands back for the entity. This layer adds no
        // threading or error handling, so exceptions reach the caller directly.
        return IMClient.getClient().getConvManager().createConv(convEntity);
    }

    @Override
    public void updateConvByConvNo(ConvEntity convEntity) {
        IMClient.getClient().getConvManager().updateConvByConvNo(convEntity);
    }

    @Override
    public ConvEntity getConvByConvNo(String convNo) {
        return IMClient.getClient().getConvManager().getConvByConvNo(convNo);
    }
}
