/*
 * Service-layer operations for IM and friends. Each network call takes the token explicitly and
 * returns an Observable. The conversation methods create, update and look up ConvEntity objects
 * synchronously, with no token. Several signatures reshape their endpoints. getUserConvNo yields a
 * bare String rather than a JsonObject, follow yields a Boolean, and getFriendships takes a List
 * of target ids.
 */
package com.weldemex.zhixiang.core.module.message.im.service;

import com.weldemex.kuozhi.imserver.entity.ConvEntity;
import com.weldemex.kuozhi.imserver.entity.Role;
import com.weldemex.zhixiang.core.bean.message.im.AnnouncementBean;
import com.weldemex.zhixiang.core.bean.message.im.ChatRoomResult;
import com.weldemex.zhixiang.core.bean.message.im.FollowerNotificationBean;
import com.weldemex.zhixiang.core.bean.message.im.FollowerNotificationBean_v3;
import com.weldemex.zhixiang.core.bean.message.im.FriendResult;
import com.weldemex.zhixiang.core.bean.message.im.SearchFriendResultBean;
import com.google.gson.JsonObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import rx.Observable;

public interface IIMService {

    Observable<JsonObject> sync(String token);

    Observable<JsonObject> getGroupConvNo(int targetId, String targetType, String token);

    Observable<String> getUserConvNo(String memberIds, int targetId, String token);

    Observable<ChatRoomResult> getChatRooms(String token);

    Observable<FriendResult> getFriends(int start, int limit, String token);

    /**
     * IMServiceProvider calls this with a map holding clientId and clientName, plus the app token.
     */
    Observable<HashMap<String, HashMap<String, String>>> getIMServers(Map<String, String> fieldMaps, String token);

    ConvEntity createConversation(String conversationNo, Role role);

    void updateConvByConvNo(ConvEntity convEntity);

    ConvEntity getConvByConvNo(String convNo);

    Observable<Boolean> follow(int followUserId, Map<String, String> fieldMaps, String token);

    Observable<SearchFriendResultBean> searchUsers(String mobile, String token);

    Observable<String[]> getFriendships(int userId, List<String> toIds, String token);

    Observable<FollowerNotificationBean> getNotifications(int start, int limit, String token);

    /**
     * Returns the same FollowerNotificationBean_v3 type as the _v3 notifications endpoint.
     */
    Observable<FollowerNotificationBean_v3> getBulletins(int start, int limit, String token);

    /**
     * Unlike the network calls above, these two lookups take no token parameter.
     */
    Observable<AnnouncementBean> getAnnouncements(int id);

    Observable<AnnouncementBean> getBachNotifications(int id);
}
