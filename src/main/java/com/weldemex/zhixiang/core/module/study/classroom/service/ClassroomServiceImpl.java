/*
 * Classroom requests built on ClassroomAPI through the api(token) helper, each composing
 * RxUtils.switch2Main. The category list, title search and VIP-level queries pass a null token.
 * Detail, join, my-classrooms and leave pass the caller's token. leaveClassroom picks its endpoint
 * by CompatibleUtils.isSupportVersion(6), either the v3 call mapped to a Boolean or the mapi_v2
 * base with a named token header.
 */
package com.weldemex.zhixiang.core.module.study.classroom.service;

import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.bean.study.classroom.ClassroomBean;
import com.weldemex.zhixiang.core.module.study.classroom.dao.api.ClassroomAPI;
import com.weldemex.zhixiang.core.util.CompatibleUtils;
import com.weldemex.zhixiang.core.util.RxUtils;
import com.weldemex.zhixiang.core.util.http.HttpUtils;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * 班级：详情、分类列表、搜索、会员等级下的班级、加入与退出（新版服务端用 DELETE me/classroom_members，
 * 旧版用 ClassRoom/unlearn）
 */
public class ClassroomServiceImpl implements IClassroomService {

    /**
     * Builds a new ClassroomAPI proxy on every call, with the given token added as a header.
     */
    private static ClassroomAPI api(String token) {
        return HttpUtils.getInstance().addTokenHeader(token).createApi(ClassroomAPI.class);
    }

    @Override
    public Observable<ClassroomBean> getClassroom(int classroomId, String token) {
        return api(token).getClassroom(classroomId).compose(RxUtils.<ClassroomBean>switch2Main());
    }

    @Override
    public Observable<DataPageResult<ClassroomBean>> getClassrooms(int categoryId, int vipLevelId, String sort, int offset, int limit) {
        // LinkedHashMap keeps the parameters in insertion order: categoryId, the optional
        // vipLevelId, sort, offset, limit.
        Map<String, String> queryMap = new LinkedHashMap<>();
        queryMap.put("categoryId", String.valueOf(categoryId));
        // 0 means no VIP level filter.
        if (vipLevelId != 0) {
            // For example, categoryId 3, vipLevelId 0, sort "hot", offset 20, limit 10 yields four
            // keys: categoryId=3, sort=hot, offset=20, limit=10.
            queryMap.put("vipLevelId", String.valueOf(vipLevelId));
        }
        queryMap.put("sort", sort);
        queryMap.put("offset", String.valueOf(offset));
        queryMap.put("limit", String.valueOf(limit));
        return api(null).getClassrooms(queryMap).compose(RxUtils.<DataPageResult<ClassroomBean>>switch2Main());
    }

    @Override
    public Observable<DataPageResult<ClassroomBean>> searchClassrooms(String keywords, int offset, int limit) {
        Map<String, String> queryMap = new LinkedHashMap<>();
        // Search sends only title, offset and limit, with no category or level key, through the
        // same getClassrooms endpoint.
        queryMap.put("title", keywords);
        queryMap.put("offset", String.valueOf(offset));
        queryMap.put("limit", String.valueOf(limit));
        return api(null).getClassrooms(queryMap).compose(RxUtils.<DataPageResult<ClassroomBean>>switch2Main());
    }

    @Override
    public Observable<DataPageResult<ClassroomBean>> getClassroomByLevelId(int levelId, int offset, int limit, String sort) {
        // No map is built here; the arguments pass straight through in the method's own order.
        return api(null).getClassroomByLevelId(levelId, offset, limit, sort)
                .compose(RxUtils.<DataPageResult<ClassroomBean>>switch2Main());
    }

    @Override
    public Observable<JsonObject> joinClassroom(int classroomId, String token) {
        return api(token).joinClassroom(classroomId).compose(RxUtils.<JsonObject>switch2Main());
    }

    @Override
    public Observable<List<ClassroomBean>> getMyClassrooms(int offset, int limit, String token) {
        return api(token).getMyClassrooms(offset, limit).compose(RxUtils.<List<ClassroomBean>>switch2Main());
    }

    @Override
    public Observable<Boolean> leaveClassroom(int classroomId, String reason, String token) {
        // When the check holds, the v3 call is used. Its JsonObject reply maps to true if non-null
        // and false if null.
        if (CompatibleUtils.isSupportVersion(6)) {
            return api(token).leaveClassroom_v3(classroomId, reason)
                    .map(jsonObject -> jsonObject != null)
                    .compose(RxUtils.<Boolean>switch2Main());
        }
        // The fallback switches to the mapi_v2 base and sends the token under the header name
        // "token" via the two-argument addTokenHeader. The reason argument is not passed on this
        // path.
        return HttpUtils.getInstance().baseOnMapiV2().addTokenHeader("token", token)
                .createApi(ClassroomAPI.class)
                .leaveClassroom("classroom", classroomId)
                .compose(RxUtils.<Boolean>switch2Main());
    }
}
