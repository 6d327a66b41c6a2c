/*
 * For each call, chooses between the older IM endpoints and their v3 counterparts using
 * CompatibleUtils.isSupportVersion(6). It then reshapes the v3 results into the older result
 * types, so callers get one shape either way. All work goes through the single IIMDao created in
 * the constructor, including local conversation records. The two DAO families take their arguments
 * in different orders: v3 calls take the token first.
 */
package com.weldemex.zhixiang.core.module.message.im.service;

import com.weldemex.kuozhi.imserver.entity.ConvEntity;
import com.weldemex.kuozhi.imserver.entity.Role;
import com.weldemex.zhixiang.core.bean.message.im.AnnouncementBean;
import com.weldemex.zhixiang.core.bean.message.im.ChatRoomResult;
import com.weldemex.zhixiang.core.bean.message.im.FollowerNotificationBean;
import com.weldemex.zhixiang.core.bean.message.im.FollowerNotificationBean_v3;
import com.weldemex.zhixiang.core.bean.message.im.Friend;
import com.weldemex.zhixiang.core.bean.message.im.FriendResult;
import com.weldemex.zhixiang.core.bean.message.im.IMFriendBean;
import com.weldemex.zhixiang.core.bean.message.im.SearchFriendResultBean;
import com.weldemex.zhixiang.core.module.message.im.dao.IIMDao;
import com.weldemex.zhixiang.core.module.message.im.dao.IMDaoImpl;
import com.weldemex.zhixiang.core.util.CompatibleUtils;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class IMServiceImpl implements IIMService {

    private IIMDao mIMDao;

    public IMServiceImpl() {
        mIMDao = new IMDaoImpl();
    }

    @Override
    public Observable<JsonObject> sync(String token) {
        // The same version-6 check guards each dual-path method below, and true selects the v3 DAO
        // call.
        if (CompatibleUtils.isSupportVersion(6)) {
            return mIMDao.sync_v3(token);
        } else {
            return mIMDao.sync(token);
        }
    }

    @Override
    public Observable<JsonObject> getGroupConvNo(int targetId, String targetType, String token) {
        if (CompatibleUtils.isSupportVersion(6)) {
            // On v3, only "classroom" gets the classroom endpoint; any other targetType, null
            // included, goes to the course endpoint. The older path passes targetType through as
            // it is.
            if ("classroom".equals(targetType)) {
                return mIMDao.getClassroomConvNo_v3(token, targetId);
            } else {
                return mIMDao.getCourseConvNo_v3(token, targetId);
            }
        } else {
            return mIMDao.getGroupConvNo(targetId, targetType, token);
        }
    }

    @Override
    public Observable<String> getUserConvNo(String memberIds, int targetId, String token) {
        if (CompatibleUtils.isSupportVersion(6)) {
            // v3 answers carry the number under convNo and the older API under no. If the key is
            // absent, the stream emits an empty string instead of failing. targetId is used only
            // on v3, and memberIds only on the older path.
            return mIMDao.getUserConvNo_v3(token, targetId).flatMap(
                    jsonObject -> Observable.just(jsonObject.get("convNo") != null ? jsonObject.get("convNo").getAsString() : "")
            );
        } else {
            return mIMDao.getUserConvNo(memberIds, token).flatMap(
                    jsonObject ->
                            Observable.just(jsonObject.get("no") != null ? jsonObject.get("no").getAsString() : "")
            );
        }
    }

    @Override
    public Observable<ChatRoomResult> getChatRooms(String token) {
        if (CompatibleUtils.isSupportVersion(6)){
            // v3 returns the room list itself, so it is wrapped into ChatRoomResult.resources to
            // match the older response.
            return mIMDao.getChatRooms_v3(token).flatMap(chatRooms -> {
                ChatRoomResult result = new ChatRoomResult();
                result.resources = chatRooms;
                return Observable.just(result);
            });
        }
        return mIMDao.getChatRooms(token);
    }

    @Override
    public Observable<FriendResult> getFriends(int start, int limit, String token) {
        if(CompatibleUtils.isSupportVersion(6)){
            return mIMDao.getFriends_v3(token,start, limit).flatMap(friendResult_v3 -> {
                FriendResult friendResult = new FriendResult();
                List<Friend> friends = new ArrayList<>();
                // Each v3 friend is copied field by field, and the avatar's middle size becomes
                // mediumAvatar. Only data is set on the returned FriendResult.
                for (IMFriendBean friendBean : friendResult_v3.data) {
                    Friend friend = new Friend();
                    friend.id = friendBean.getId();
                    friend.nickname = friendBean.getNickname();
                    friend.title = friendBean.getTitle();
                    friend.mediumAvatar = friendBean.getAvatar().middle;
                    friends.add(friend);
                }
                friendResult.data = friends;
                return Observable.just(friendResult);
            });
        }
        return mIMDao.getFriends(start, limit, token);
    }

    @Override
    public Observable<HashMap<String, HashMap<String, String>>> getIMServers(Map<String, String> fieldMaps, String token) {
        if(CompatibleUtils.isSupportVersion(6)){
            return mIMDao.getIMServers_v3(token,fieldMaps);
        }
        return mIMDao.getIMServers(fieldMaps,token);
    }

    @Override
    public ConvEntity createConversation(String conversationNo, Role role) {
        // Builds the record from the role: target id, name, type and avatar. Created time is set
        // to now and updated time to 0. The DAO's return value is passed back as it is.
        ConvEntity conv = new ConvEntity();
        conv.setTargetId(role.getRid());
        conv.setTargetName(role.getNickname());
        conv.setConvNo(conversationNo);
        conv.setType(role.getType());
        conv.setAvatar(role.getAvatar());
        conv.setCreatedTime(System.currentTimeMillis());
        conv.setUpdatedTime(0L);

        return mIMDao.createConversation(conv);
    }

    @Override
    public void updateConvByConvNo(ConvEntity convEntity) {
        mIMDao.updateConvByConvNo(convEntity);
    }

    @Override
    public ConvEntity getConvByConvNo(String convNo) {
        return mIMDao.getConvByConvNo(convNo);
    }

    @Override
    public Observable<Boolean> follow(int followUserId, Map<String, String> fieldMaps, String token) {
        if(CompatibleUtils.isSupportVersion(6)){
            // Both paths read the boolean under "success" from the response.
            return mIMDao.follow_v3(token,followUserId).flatMap(
                    jsonObject -> Observable.just(jsonObject.get("success").getAsBoolean())
            );
        }
        return mIMDao.follow(followUserId,fieldMaps,token).flatMap(
                jsonObject -> Observable.just(jsonObject.get("success").getAsBoolean())
        );
    }

    @Override
    public Observable<SearchFriendResultBean> searchUsers(String mobile, String token) {
        if(CompatibleUtils.isSupportVersion(6)){
            // The v3 result is placed in the mobile field of SearchFriendResultBean.
            return mIMDao.searchUsers_v3(token,mobile).flatMap(friend -> {
                SearchFriendResultBean result = new SearchFriendResultBean();
                result.mobile = friend;
                return Observable.just(result);
            });
        }
        return mIMDao.searchUsers(mobile,token);
    }

    @Override
    public Observable<String[]> getFriendships(int userId, List<String> toIds, String token) {
        // v3 receives the id list directly, and userId is not used on that path.
        if(CompatibleUtils.isSupportVersion(6)){
            return mIMDao.getFriendships_v3(token,toIds);
        }
        // The older endpoint takes a comma-separated string. For example, ["3","7"] becomes "3,7,"
        // and the trailing comma is then removed to give "3,7". An empty list stays "" because of
        // the length check.
        StringBuilder memberIds = new StringBuilder();
        for (String memberId : toIds) {
            memberIds.append(memberId).append(",");
        }
        if (memberIds.length() > 0) {
            memberIds.deleteCharAt(memberIds.length() - 1);
        }
        return mIMDao.getFriendships(userId,memberIds.toString(),token);
    }

    @Override
    public Observable<FollowerNotificationBean> getNotifications(int start, int limit, String token) {
        if(CompatibleUtils.isSupportVersion(6)){
            // v3 asks for the "friend" category, the older path for "user-follow". Each v3 item
            // keeps its created time, and its data moves into content.
            return mIMDao.getNotifications_v3(token,"friend", start, limit).flatMap(bean_v3 -> {
                FollowerNotificationBean bean = new FollowerNotificationBean();
                List<FollowerNotificationBean.DataBean> data = new ArrayList<>();
                for (FollowerNotificationBean_v3.DataBean dataBean : bean_v3.getData()) {
                    FollowerNotificationBean.DataBean _dataBean = new FollowerNotificationBean.DataBean();
                    _dataBean.setCreatedTime(dataBean.getCreatedTime());
                    _dataBean.setContent(dataBean.getData());
                    data.add(_dataBean);
                }
                bean.setData(data);
                return Observable.just(bean);
            });
        }
        return mIMDao.getNotifications("user-follow", start, limit, token);
    }

    /**
     * 网校公告：v3 的通知列表里 batch_notification 一类
     */
    @Override
    public Observable<FollowerNotificationBean_v3> getBulletins(int start, int limit, String token) {
        // There is no version check here, so this call reaches the v3 DAO method even when
        // isSupportVersion(6) is false.
        return mIMDao.getNotifications_v3(token, "batch_notification", start, limit);
    }

    @Override
    public Observable<AnnouncementBean> getAnnouncements(int id) {
        // Passed straight to the DAO by id, with no token and no version branch, as is
        // getBachNotifications below.
        return mIMDao.getAnnouncements(id);
    }

    @Override
    public Observable<AnnouncementBean> getBachNotifications(int id) {
        return mIMDao.getBachNotifications(id);
    }
}
