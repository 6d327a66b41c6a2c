package com.weldemex.backend;

import com.google.gson.JsonObject;

/**
 * Course membership as the course study page ends it (CourseAPI):
 * <ul>
 *   <li>DELETE /api/me/course_members/{courseId}?note=..: the signed-in student leaves the course; the
 *   membership is removed and the reason kept in "courseLeaves" ({userId, courseId, note});
 *   {"success": true}, or false when the user is no student of the course.</li>
 * </ul>
 */
class TasksRoutes implements Routes {

    @Override
    public void register(Router router, Store store) {
        router.delete("/api/me/course_members/{courseId}", req -> {
            JsonObject user = req.requireUser();
            int courseId = StudyRoutes.id(StudyRoutes.course(store, req.path("courseId")));
            JsonObject member = StudyRoutes.member(store, "course", courseId, StudyRoutes.id(user));
            JsonObject answer = new JsonObject();
            boolean student = member != null && "student".equals(Store.string(member, "role"));
            if (student) {
                store.remove("members", Store.string(member, "id"));
                JsonObject leave = new JsonObject();
                leave.addProperty("userId", StudyRoutes.id(user));
                leave.addProperty("courseId", courseId);
                leave.addProperty("note", req.query("note"));
                store.insert("courseLeaves", leave);
            }
            answer.addProperty("success", student);
            return Response.json(answer);
        });
    }
}
