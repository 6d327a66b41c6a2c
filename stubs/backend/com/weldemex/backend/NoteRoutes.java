/*
 * Serves a course's notes and their likes from the Store, building each note's view with noteView:
 * the author's fields copied from "users", the like count, and whether the signed-in user likes
 * it. Liking or unliking first looks for an existing like, so a repeated request adds or removes
 * nothing more.
 */
package com.weldemex.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Course notes (CourseAPI, servers v28+), from collection "courseNotes" ({id, courseId, userId,
 * content, showTime}) and the likes in "noteLikes" ({noteId, userId}):
 * <ul>
 *   <li>GET /api/courses/{courseId}/notes?offset&amp;limit: the course's notes, latest first, as
 *   {"data", "paging"}; GET .../notes/{noteId}: one note. Each note as Note reads it: id, content,
 *   showTime, user (the author), likeNum and isLike (whether the signed-in user likes it);</li>
 *   <li>POST .../notes/{noteId}/like: the signed-in user likes the note (once);
 *   DELETE the same path removes the like; both answer {"success": true}.</li>
 * </ul>
 */
class NoteRoutes implements Routes {

    @Override
    public void register(Router router, Store store) {
        String base = "/api/courses/{courseId}/notes";
        router.get(base, req -> {
            JsonObject course = StudyRoutes.course(store, req.path("courseId"));
            JsonObject user = req.user();
            List<JsonObject> notes = store.find("courseNotes",
                    n -> StudyRoutes.intOf(Store.string(n, "courseId")) == StudyRoutes.id(course));
            notes.sort((a, b) -> StudyRoutes.id(b) - StudyRoutes.id(a));
            List<JsonObject> views = new ArrayList<>();
            for (JsonObject note : notes) {
                views.add(noteView(store, note, user));
            }
            return Response.json(StudyRoutes.page(views, req));
        });
        router.get(base + "/{noteId}", req -> Response.json(noteView(store, note(store, req), req.user())));
        router.post(base + "/{noteId}/like", req -> {
            JsonObject note = note(store, req);
            JsonObject user = req.requireUser();
            if (like(store, note, user) == null) {
                JsonObject like = new JsonObject();
                like.addProperty("noteId", StudyRoutes.id(note));
                like.addProperty("userId", StudyRoutes.id(user));
                store.insert("noteLikes", like);
            }
            return Response.json(success());
        });
        router.delete(base + "/{noteId}/like", req -> {
            JsonObject note = note(store, req);
            JsonObject like = like(store, note, req.requireUser());
            if (like != null) {
                store.remove("noteLikes", Store.string(like, "id"));
            }
            return Response.json(success());
        });
    }

    private static JsonObject note(Store store, Request req) {
        JsonObject course = StudyRoutes.course(store, req.path("courseId"));
        JsonObject note = store.get("courseNotes", req.path("noteId"));
        if (note == null || StudyRoutes.intOf(Store.string(note, "courseId")) != StudyRoutes.id(course)) {
            throw new HttpError(404, 404, "笔记不存在");
        }
        return note;
    }

    private static JsonObject like(Store store, JsonObject note, JsonObject user) {
        return store.first("noteLikes", l -> StudyRoutes.intOf(Store.string(l, "noteId")) == StudyRoutes.id(note)
                && StudyRoutes.intOf(Store.string(l, "userId")) == StudyRoutes.id(user));
    }

    private static JsonObject noteView(Store store, JsonObject note, JsonObject user) {
        JsonObject view = note.deepCopy();
        view.remove("userId");
        JsonObject author = store.get("users", Store.string(note, "userId"));
        JsonObject authorView = new JsonObject();
        if (author != null) {
            for (String name : new String[]{"id", "nickname", "title", "smallAvatar", "mediumAvatar", "largeAvatar"}) {
                if (author.has(name)) {
                    authorView.add(name, author.get(name));
                }
            }
        }
        view.add("user", authorView);
        view.addProperty("likeNum", store.find("noteLikes",
                l -> StudyRoutes.intOf(Store.string(l, "noteId")) == StudyRoutes.id(note)).size());
        view.addProperty("isLike", user != null && like(store, note, user) != null);
        return view;
    }

    private static JsonObject success() {
        JsonObject result = new JsonObject();
        result.addProperty("success", true);
        return result;
    }
}
