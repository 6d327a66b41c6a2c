/*
 * Classroom service contract returning Observables: single and paged lookups, title search,
 * classrooms under a VIP level, the user's own list, and joining or leaving.
 */
package com.weldemex.zhixiang.core.module.study.classroom.service;

import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.bean.study.classroom.ClassroomBean;
import com.google.gson.JsonObject;

import java.util.List;

import rx.Observable;

public interface IClassroomService {

    Observable<ClassroomBean> getClassroom(int classroomId, String token);

    /**
     * In ClassroomServiceImpl a vipLevelId of 0 leaves out the level filter. offset and limit page
     * the result.
     */
    Observable<DataPageResult<ClassroomBean>> getClassrooms(int categoryId, int vipLevelId, String sort, int offset, int limit);

    Observable<DataPageResult<ClassroomBean>> searchClassrooms(String keywords, int offset, int limit);

    Observable<DataPageResult<ClassroomBean>> getClassroomByLevelId(int levelId, int offset, int limit, String sort);

    Observable<JsonObject> joinClassroom(int classroomId, String token);

    Observable<List<ClassroomBean>> getMyClassrooms(int offset, int limit, String token);

    /**
     * On the v3 path in ClassroomServiceImpl, the Boolean is true when the server's reply is
     * non-null.
     */
    Observable<Boolean> leaveClassroom(int classroomId, String reason, String token);
}
