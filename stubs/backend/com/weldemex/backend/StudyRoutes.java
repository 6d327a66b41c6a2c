package com.weldemex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The Study tab and the pages one tap away from its lists, from the seed (catalog.json and
 * study.json):
 * <ul>
 *   <li>GET /api/me/joined (UserAPI.getMyJoined): everything the user has joined, as JoinedItem
 *   rows: "course" (a live course set's course as "live", id = the course set), "classroom",
 *   "item_bank_exercise";</li>
 *   <li>GET /api/me/today_lives (LiveAPI.getMyTodayLives): live tasks of the user's courses that run
 *   today (startTime / endTime in unix seconds);</li>
 *   <li>GET /api/me/live_course_sets (CourseSetAPI.getMyLiveCourseSets): the user's course sets of
 *   type "live", offset / limit, as a plain list;</li>
 *   <li>GET /api/me/courses/{courseId}/learning_progress (CourseAPI.getCourseLearningProgress);</li>
 *   <li>GET /api/course_sets/{courseSetId} with isFavorite, GET /api/course_sets/{courseSetId}/courses
 *   (CourseSetAPI), GET /api/courses/{courseId} (CourseAPI.getCourse), GET
 *   /api/me/course_members/{courseId} (the user's membership, {} when not joined), GET
 *   /api/courses/{courseId}/items (TaskAPI.getCourseItems: one "lesson" per published task, as
 *   "tasks" and as "task" with its media fields), GET
 *   /api/courses/{courseId}/trial_tasks/first (the first free video or audio task, {} when none);</li>
 *   <li>GET /api/classrooms/{classroomId} (ClassroomAPI.getClassroom) and GET
 *   /api/goods/{goodsId}/components (GoodsAPI.getGoodsComponents: a classroom's courses).</li>
 * </ul>
 * Data: "courseSets" (study.json; a course set absent there is built from its courses'
 * courseSetId / courseSetTitle), "courses", "tasks", "classrooms", "itemBanks", "goods",
 * "goodsSpecs", "members" (targetType course / classroom / item_bank_exercise), "favorites" and
 * "taskResults" ({userId, courseId, taskId, status "start" | "finish"}; the last one of a course is
 * its last learnt task).
 */
class StudyRoutes implements Routes {

    @Override
    public void register(Router router, Store store) {
        router.get("/api/me/joined", req -> Response.json(joined(store, req.requireUser())));
        router.get("/api/me/today_lives", req -> Response.json(todayLives(store, req.requireUser())));
        router.get("/api/me/live_course_sets", req -> {
            JsonObject user = req.requireUser();
            List<JsonObject> sets = new ArrayList<>();
            for (int courseSetId : joinedCourseSetIds(store, user)) {
                JsonObject courseSet = courseSet(store, courseSetId, null);
                if (courseSet != null && "live".equals(Store.string(courseSet, "type"))) {
                    sets.add(study(store, courseSet));
                }
            }
            return Response.json(Store.array(slice(sets, req)));
        });
        router.get("/api/me/courses/{courseId}/learning_progress", req -> {
            JsonObject user = req.requireUser();
            JsonObject course = course(store, req.path("courseId"));
            int total = publishedTasks(store, id(course)).size();
            int finished = finishedTasks(store, id(user), id(course));
            JsonObject progress = new JsonObject();
            progress.addProperty("progress", total == 0 ? 0 : finished * 100f / total);
            progress.addProperty("taskResultCount", finished);
            progress.addProperty("taskCount", total);
            JsonObject member = member(store, "course", id(course), id(user));
            progress.add("member", member == null ? JsonNull.INSTANCE : memberView(store, member, user));
            return Response.json(progress);
        });

        router.get("/api/course_sets/{courseSetId}", req -> {
            JsonObject courseSet = courseSet(store, intOf(req.path("courseSetId")), req.user());
            if (courseSet == null) {
                throw new HttpError(404, 404, "课程不存在");
            }
            return Response.json(courseSet);
        });
        router.get("/api/course_sets/{courseSetId}/courses", req -> {
            int courseSetId = intOf(req.path("courseSetId"));
            JsonArray courses = new JsonArray();
            for (JsonObject course : store.find("courses", c -> intOf(Store.string(c, "courseSetId")) == courseSetId
                    && "published".equals(Store.string(c, "status")))) {
                courses.add(courseView(store, course));
            }
            return Response.json(courses);
        });
        router.get("/api/courses/{courseId}", req -> Response.json(courseView(store, course(store, req.path("courseId")))));
        router.get("/api/me/course_members/{courseId}", req -> {
            JsonObject user = req.requireUser();
            JsonObject member = member(store, "course", id(course(store, req.path("courseId"))), id(user));
            return Response.json(member == null ? new JsonObject() : memberView(store, member, user));
        });
        router.get("/api/courses/{courseId}/items", req -> {
            JsonObject course = course(store, req.path("courseId"));
            JsonObject user = req.user();
            JsonArray items = new JsonArray();
            int number = 1;
            for (JsonObject task : publishedTasks(store, id(course))) {
                JsonArray tasks = new JsonArray();
                tasks.add(taskView(store, task, user));
                // the lesson's one task as "task" too, with its media fields (LessonItemBean.parse)
                JsonObject single = taskView(store, task, user);
                for (String field : new String[]{"mediaSource", "mediaStorage", "mediaId"}) {
                    if (task.has(field)) {
                        single.add(field, task.get(field));
                    }
                }
                JsonObject lesson = new JsonObject();
                lesson.addProperty("type", "lesson");
                lesson.addProperty("title", Store.string(task, "title"));
                lesson.addProperty("number", number++);
                lesson.addProperty("seq", intOf(Store.string(task, "seq")));
                lesson.add("tasks", tasks);
                lesson.add("task", single);
                items.add(lesson);
            }
            return Response.json(items);
        });
        router.get("/api/courses/{courseId}/trial_tasks/first", req -> {
            JsonObject course = course(store, req.path("courseId"));
            for (JsonObject task : publishedTasks(store, id(course))) {
                String type = Store.string(task, "type");
                if (intOf(Store.string(task, "isFree")) == 1 && ("video".equals(type) || "audio".equals(type))) {
                    return Response.json(taskView(store, task, null));
                }
            }
            return Response.json(new JsonObject());
        });

        router.get("/api/classrooms/{classroomId}", req -> {
            JsonObject classroom = store.get("classrooms", req.path("classroomId"));
            if (classroom == null) {
                throw new HttpError(404, 404, "班级不存在");
            }
            return Response.json(classroomView(store, classroom, req.user()));
        });
        router.get("/api/goods/{goodsId}/components", req -> {
            JsonObject goods = store.get("goods", req.path("goodsId"));
            if (goods == null) {
                throw new HttpError(404, 404, "商品不存在");
            }
            JsonArray courses = new JsonArray();
            JsonObject classroom = "classroom".equals(Store.string(goods, "type"))
                    ? store.get("classrooms", Store.string(goods, "productId")) : null;
            if (classroom != null && classroom.has("courseIds")) {
                for (JsonElement courseId : classroom.getAsJsonArray("courseIds")) {
                    JsonObject course = store.get("courses", courseId.getAsString());
                    if (course != null) {
                        courses.add(courseView(store, course));
                    }
                }
            }
            JsonObject component = new JsonObject();
            component.add("classroomCourses", courses);
            return Response.json(component);
        });
    }

    private static JsonArray joined(Store store, JsonObject user) {
        JsonArray items = new JsonArray();
        Set<Integer> liveSets = new LinkedHashSet<>();
        for (JsonObject member : store.find("members", m -> intOf(Store.string(m, "userId")) == id(user))) {
            String type = Store.string(member, "targetType");
            String targetId = Store.string(member, "targetId");
            if ("course".equals(type)) {
                JsonObject course = store.get("courses", targetId);
                if (course == null) {
                    continue;
                }
                JsonObject item = studyCourse(store, course, user);
                JsonObject courseSet = item.getAsJsonObject("courseSet");
                if ("live".equals(Store.string(courseSet, "type"))) {
                    if (liveSets.add(id(courseSet))) {
                        JsonObject live = study(store, courseSet);
                        live.addProperty("meJoinedType", "live");
                        items.add(live);
                    }
                    continue;
                }
                item.addProperty("meJoinedType", "course");
                item.add("cover", courseSet.get("cover"));
                items.add(item);
            } else if ("classroom".equals(type)) {
                JsonObject classroom = store.get("classrooms", targetId);
                if (classroom != null) {
                    JsonObject item = classroomView(store, classroom, user);
                    item.addProperty("meJoinedType", "classroom");
                    item.addProperty("largePicture", item.getAsJsonObject("cover").get("large").getAsString());
                    items.add(item);
                }
            } else if ("item_bank_exercise".equals(type)) {
                JsonObject bank = store.get("itemBanks", targetId);
                if (bank != null) {
                    JsonObject item = studyItemBank(store, bank, member);
                    item.addProperty("meJoinedType", "item_bank_exercise");
                    items.add(item);
                }
            }
        }
        return items;
    }

    private static JsonArray todayLives(Store store, JsonObject user) {
        ZoneId zone = ZoneId.systemDefault();
        long dayStart = LocalDate.now(zone).atStartOfDay(zone).toEpochSecond();
        long dayEnd = dayStart + 24 * 3600;
        List<JsonObject> lives = new ArrayList<>();
        for (JsonObject member : store.find("members", m -> "course".equals(Store.string(m, "targetType"))
                && intOf(Store.string(m, "userId")) == id(user))) {
            JsonObject course = store.get("courses", Store.string(member, "targetId"));
            if (course == null) {
                continue;
            }
            for (JsonObject task : publishedTasks(store, id(course))) {
                long start = longOf(task, "startTime");
                long end = longOf(task, "endTime");
                if ("live".equals(Store.string(task, "type")) && start < dayEnd && Math.max(start, end) >= dayStart) {
                    JsonObject live = new JsonObject();
                    live.addProperty("taskId", id(task));
                    live.addProperty("courseId", id(course));
                    live.addProperty("title", Store.string(task, "title"));
                    live.addProperty("courseTitle", Store.string(course, "courseSetTitle"));
                    live.addProperty("startTime", start);
                    live.addProperty("endTime", end);
                    lives.add(live);
                }
            }
        }
        lives.sort(Comparator.comparingLong(live -> live.get("startTime").getAsLong()));
        return Store.array(lives);
    }

    /** A StudyCourse / JoinedItem course row: the course, its course set and the user's progress. */
    static JsonObject studyCourse(Store store, JsonObject course, JsonObject user) {
        JsonObject item = new JsonObject();
        item.addProperty("id", id(course));
        item.addProperty("title", Store.string(course, "title"));
        item.addProperty("status", Store.string(course, "status"));
        item.addProperty("studentNum", intOf(Store.string(course, "studentNum")));
        item.add("courseSet", courseSet(store, intOf(Store.string(course, "courseSetId")), null));
        item.addProperty("publishedTaskNum", publishedTasks(store, id(course)).size());
        item.addProperty("learnedNum", finishedTasks(store, id(user), id(course)));
        item.addProperty("isExpired", false);
        JsonObject last = lastLearnTask(store, id(user), id(course));
        if (last != null) {
            item.add("lastLearnTask", last);
        }
        return item;
    }

    /** A StudyItemBankExercise / JoinedItem item bank row. */
    static JsonObject studyItemBank(Store store, JsonObject bank, JsonObject member) {
        JsonObject exercise = new JsonObject();
        exercise.addProperty("id", Store.string(bank, "id"));
        exercise.addProperty("title", Store.string(bank, "title"));
        exercise.add("cover", cover("/files/item-bank-" + Store.string(bank, "id") + ".png"));
        exercise.addProperty("status", Store.string(bank, "status"));
        JsonObject item = new JsonObject();
        item.addProperty("id", Store.string(member, "id"));
        item.addProperty("exerciseId", Store.string(bank, "id"));
        item.addProperty("questionBankId", Store.string(bank, "id"));
        item.add("itemBankExercise", exercise);
        for (String field : new String[]{"doneQuestionNum", "rightQuestionNum", "masteryRate", "completionRate"}) {
            String value = Store.string(member, field);
            item.addProperty(field, value == null ? "0" : value);
        }
        item.addProperty("isExpired", false);
        return item;
    }

    /**
     * The course set as CourseSet: from "courseSets", else from its courses; price range, student
     * count and isFavorite (for the user, when given) computed. Null when there is neither.
     */
    static JsonObject courseSet(Store store, int courseSetId, JsonObject user) {
        List<JsonObject> courses = store.find("courses", c -> intOf(Store.string(c, "courseSetId")) == courseSetId);
        JsonObject seeded = store.get("courseSets", courseSetId);
        if (seeded == null && courses.isEmpty()) {
            return null;
        }
        JsonObject courseSet = seeded != null ? seeded.deepCopy() : new JsonObject();
        courseSet.addProperty("id", courseSetId);
        if (!courseSet.has("title")) {
            courseSet.addProperty("title", Store.string(courses.get(0), "courseSetTitle"));
        }
        if (!courseSet.has("type")) {
            courseSet.addProperty("type", "normal");
        }
        if (!courseSet.has("status")) {
            courseSet.addProperty("status", "published");
        }
        if (!courseSet.has("cover")) {
            courseSet.add("cover", cover("/files/course-" + courseSetId + ".png"));
        }
        if (!courseSet.has("discount")) {
            courseSet.addProperty("discount", 10);
        }
        double min = 0;
        double max = 0;
        int students = 0;
        boolean first = true;
        for (JsonObject course : courses) {
            if (!"published".equals(Store.string(course, "status"))) {
                continue;
            }
            double price = price(course);
            min = first ? price : Math.min(min, price);
            max = first ? price : Math.max(max, price);
            first = false;
            students += intOf(Store.string(course, "studentNum"));
        }
        courseSet.addProperty("minCoursePrice", min);
        courseSet.addProperty("maxCoursePrice", max);
        courseSet.add("minCoursePrice2", price2(min));
        courseSet.addProperty("studentNum", students);
        courseSet.addProperty("isFavorite", user != null && store.first("favorites",
                f -> intOf(Store.string(f, "userId")) == id(user) && "course_set".equals(Store.string(f, "targetType"))
                        && intOf(Store.string(f, "targetId")) == courseSetId) != null);
        return courseSet;
    }

    /** A Study row (live course sets, favourites) of a CourseSet answer. */
    static JsonObject study(Store store, JsonObject courseSet) {
        JsonObject study = new JsonObject();
        for (String field : new String[]{"id", "title", "summary", "cover", "status"}) {
            if (courseSet.has(field)) {
                study.add(field, courseSet.get(field));
            }
        }
        JsonObject goods = store.first("goods", g -> "course".equals(Store.string(g, "type"))
                && intOf(Store.string(g, "productId")) == id(courseSet));
        study.addProperty("goodsId", goods == null ? 0 : id(goods));
        return study;
    }

    /** The course as CourseProject, with its course set, price and access. */
    static JsonObject courseView(Store store, JsonObject course) {
        int courseSetId = intOf(Store.string(course, "courseSetId"));
        JsonObject courseSet = courseSet(store, courseSetId, null);
        JsonObject view = new JsonObject();
        view.addProperty("id", id(course));
        view.addProperty("parentId", 0);
        view.addProperty("title", Store.string(course, "title"));
        view.addProperty("courseSetTitle", Store.string(course, "courseSetTitle"));
        view.addProperty("displayedTitle", Store.string(course, "courseSetTitle"));
        view.addProperty("summary", courseSet == null ? "" : Store.string(courseSet, "summary"));
        view.addProperty("status", Store.string(course, "status"));
        view.addProperty("learnMode", "freeMode");
        view.addProperty("enableFinish", 1);
        view.addProperty("tryLookable", 0);
        view.addProperty("isAudioOn", "0");
        view.addProperty("vipLevelId", 0);
        view.addProperty("studentNum", intOf(Store.string(course, "studentNum")));
        view.addProperty("hitNum", intOf(Store.string(course, "hitNum")));
        view.addProperty("hasCertificate", false);
        view.add("price2", price2(price(course)));
        view.add("courseSet", courseSet);
        JsonObject goods = store.first("goods", g -> "course".equals(Store.string(g, "type"))
                && intOf(Store.string(g, "productId")) == courseSetId);
        if (goods != null) {
            view.addProperty("goodsId", Store.string(goods, "id"));
            JsonObject spec = store.first("goodsSpecs", s -> intOf(Store.string(s, "goodsId")) == id(goods)
                    && intOf(Store.string(s, "targetId")) == id(course));
            if (spec != null) {
                view.addProperty("specsId", Store.string(spec, "id"));
                // The plan's spec names its teachers (the course set page consults the first).
                JsonObject specView = new JsonObject();
                specView.addProperty("id", Store.string(spec, "id"));
                specView.addProperty("goodsId", Store.string(goods, "id"));
                specView.addProperty("targetId", String.valueOf(id(course)));
                specView.addProperty("title", Store.string(spec, "title"));
                JsonArray teachers = new JsonArray();
                if (course.has("teacherIds")) {
                    for (JsonElement teacherId : course.getAsJsonArray("teacherIds")) {
                        JsonObject teacher = store.get("users", teacherId.getAsString());
                        if (teacher != null) {
                            JsonObject teacherView = new JsonObject();
                            teacherView.addProperty("id", id(teacher));
                            teacherView.addProperty("nickname", Store.string(teacher, "nickname"));
                            teacherView.add("avatar", cover("/files/avatar/" + id(teacher) + ".png"));
                            teachers.add(teacherView);
                        }
                    }
                }
                specView.add("teachers", teachers);
                view.add("spec", specView);
            }
        }
        String code = !"published".equals(Store.string(course, "status")) ? "course.closed"
                : intOf(Store.string(course, "buyable")) == 1 ? "success" : "course.not_buyable";
        view.add("access", access(code));
        ContractRoutes.addContract(store, view, course);
        return view;
    }

    /** The classroom as ClassroomBean, with its goods, spec (isMember for the user) and access. */
    static JsonObject classroomView(Store store, JsonObject classroom, JsonObject user) {
        int classroomId = id(classroom);
        JsonObject view = new JsonObject();
        view.addProperty("id", classroomId);
        view.addProperty("title", Store.string(classroom, "title"));
        view.addProperty("about", classroom.has("about") ? Store.string(classroom, "about") : "");
        view.addProperty("status", Store.string(classroom, "status"));
        double price = price(classroom);
        view.addProperty("price", price);
        view.add("price2", price2(price));
        JsonObject cover = cover("/files/classroom-" + classroomId + ".png");
        view.add("cover", cover);
        view.addProperty("middlePicture", cover.get("middle").getAsString());
        int courseNum = classroom.has("courseIds") ? classroom.getAsJsonArray("courseIds").size() : 0;
        view.addProperty("courseNum", courseNum);
        view.addProperty("studentNum", intOf(Store.string(classroom, "studentNum")));
        view.addProperty("hitNum", "0");
        boolean isMember = user != null && member(store, "classroom", classroomId, id(user)) != null;
        if (isMember && courseNum > 0) {
            int total = 0;
            int finished = 0;
            for (JsonElement courseId : classroom.getAsJsonArray("courseIds")) {
                total += publishedTasks(store, courseId.getAsInt()).size();
                finished += finishedTasks(store, id(user), courseId.getAsInt());
            }
            view.addProperty("learningProgressPercent", total == 0 ? 0 : finished * 100 / total);
        }
        view.add("teachers", new JsonArray());
        view.add("service", new JsonArray());
        JsonObject goods = store.first("goods", g -> "classroom".equals(Store.string(g, "type"))
                && intOf(Store.string(g, "productId")) == classroomId);
        if (goods != null) {
            view.addProperty("goodsId", Store.string(goods, "id"));
            JsonObject spec = store.first("goodsSpecs", s -> intOf(Store.string(s, "goodsId")) == id(goods));
            if (spec != null) {
                view.addProperty("specsId", Store.string(spec, "id"));
                JsonObject specView = new JsonObject();
                specView.addProperty("id", Store.string(spec, "id"));
                specView.addProperty("goodsId", Store.string(goods, "id"));
                specView.addProperty("targetId", String.valueOf(classroomId));
                specView.addProperty("title", Store.string(spec, "title"));
                specView.addProperty("isMember", isMember);
                specView.add("priceObj", price2(price(spec)));
                view.add("spec", specView);
            }
        }
        view.add("access", access("published".equals(Store.string(classroom, "status")) ? "success" : "classroom.closed"));
        return view;
    }

    static JsonObject memberView(Store store, JsonObject member, JsonObject user) {
        JsonObject view = new JsonObject();
        view.addProperty("id", id(member));
        JsonObject course = store.get("courses", Store.string(member, "targetId"));
        view.addProperty("courseId", id(course));
        view.addProperty("courseSetId", intOf(Store.string(course, "courseSetId")));
        view.addProperty("role", Store.string(member, "role"));
        view.add("user", Store.publicUser(user));
        view.add("access", access("success"));
        String deadline = member.has("deadline") ? Store.string(member, "deadline") : "0";
        view.addProperty("deadline", deadline);
        JsonObject expire = new JsonObject();
        expire.addProperty("status", "0".equals(deadline)
                || Long.parseLong(deadline) > System.currentTimeMillis() / 1000 ? 1 : 0);
        expire.addProperty("deadline", deadline);
        view.add("expire", expire);
        AiRoutes.addAiTeacher(store, view, String.valueOf(id(course)), String.valueOf(id(user)));
        ContractRoutes.addSigned(store, view, course, user);
        return view;
    }

    private static JsonObject taskView(Store store, JsonObject task, JsonObject user) {
        JsonObject view = new JsonObject();
        view.addProperty("id", id(task));
        view.addProperty("courseId", intOf(Store.string(task, "courseId")));
        view.addProperty("title", Store.string(task, "title"));
        view.addProperty("number", Store.string(task, "number"));
        view.addProperty("seq", intOf(Store.string(task, "seq")));
        view.addProperty("type", Store.string(task, "type"));
        view.addProperty("status", Store.string(task, "status"));
        view.addProperty("isFree", intOf(Store.string(task, "isFree")));
        view.addProperty("lock", false);
        for (String field : new String[]{"startTime", "endTime"}) {
            if (task.has(field)) {
                view.add(field, task.get(field));
            }
        }
        if (user != null) {
            JsonObject result = store.first("taskResults", r -> intOf(Store.string(r, "userId")) == id(user)
                    && intOf(Store.string(r, "taskId")) == id(task));
            if (result != null) {
                JsonObject resultView = new JsonObject();
                resultView.addProperty("status", Store.string(result, "status"));
                view.add("result", resultView);
            }
        }
        return view;
    }

    static JsonObject course(Store store, String courseId) {
        JsonObject course = store.get("courses", courseId);
        if (course == null) {
            throw new HttpError(404, 404, "教学计划不存在");
        }
        return course;
    }

    static JsonObject member(Store store, String targetType, int targetId, int userId) {
        return store.first("members", m -> targetType.equals(Store.string(m, "targetType"))
                && intOf(Store.string(m, "targetId")) == targetId && intOf(Store.string(m, "userId")) == userId);
    }

    private static List<Integer> joinedCourseSetIds(Store store, JsonObject user) {
        Set<Integer> ids = new LinkedHashSet<>();
        for (JsonObject member : store.find("members", m -> "course".equals(Store.string(m, "targetType"))
                && intOf(Store.string(m, "userId")) == id(user))) {
            JsonObject course = store.get("courses", Store.string(member, "targetId"));
            if (course != null) {
                ids.add(intOf(Store.string(course, "courseSetId")));
            }
        }
        return new ArrayList<>(ids);
    }

    private static List<JsonObject> publishedTasks(Store store, int courseId) {
        List<JsonObject> tasks = store.find("tasks", t -> intOf(Store.string(t, "courseId")) == courseId
                && "published".equals(Store.string(t, "status")));
        tasks.sort(Comparator.comparingInt(t -> intOf(Store.string(t, "seq"))));
        return tasks;
    }

    private static int finishedTasks(Store store, int userId, int courseId) {
        return store.find("taskResults", r -> intOf(Store.string(r, "userId")) == userId
                && intOf(Store.string(r, "courseId")) == courseId && "finish".equals(Store.string(r, "status"))).size();
    }

    static JsonObject lastLearnTask(Store store, int userId, int courseId) {
        List<JsonObject> results = store.find("taskResults", r -> intOf(Store.string(r, "userId")) == userId
                && intOf(Store.string(r, "courseId")) == courseId);
        JsonObject task = results.isEmpty() ? null
                : store.get("tasks", Store.string(results.get(results.size() - 1), "taskId"));
        if (task == null) {
            return null;
        }
        JsonObject last = new JsonObject();
        last.addProperty("id", id(task));
        last.addProperty("number", Store.string(task, "number"));
        last.addProperty("title", Store.string(task, "title"));
        return last;
    }

    /** The page of the list that the request's offset / limit (default 0 / 10) name. */
    static List<JsonObject> slice(List<JsonObject> all, Request req) {
        int offset = Math.max(0, req.intParam("offset", 0));
        int limit = Math.max(0, req.intParam("limit", 10));
        return all.subList(Math.min(offset, all.size()), (int) Math.min(all.size(), (long) offset + limit));
    }

    /** {"data": the page, "paging": {total, offset, limit}} as DataPageResult reads it. */
    static JsonObject page(List<JsonObject> all, Request req) {
        JsonObject paging = new JsonObject();
        paging.addProperty("total", all.size());
        paging.addProperty("offset", Math.max(0, req.intParam("offset", 0)));
        paging.addProperty("limit", Math.max(0, req.intParam("limit", 10)));
        JsonObject page = new JsonObject();
        page.add("data", Store.array(slice(all, req)));
        page.add("paging", paging);
        return page;
    }

    static JsonObject cover(String uri) {
        JsonObject cover = new JsonObject();
        cover.addProperty("small", uri);
        cover.addProperty("middle", uri);
        cover.addProperty("large", uri);
        return cover;
    }

    static JsonObject price2(double amount) {
        JsonObject price = new JsonObject();
        price.addProperty("amount", amount);
        price.addProperty("currency", "RMB");
        return price;
    }

    static JsonObject access(String code) {
        JsonObject access = new JsonObject();
        access.addProperty("code", code);
        access.addProperty("msg", "");
        return access;
    }

    static double price(JsonObject item) {
        String price = Store.string(item, "price");
        return price == null || price.isEmpty() ? 0 : Double.parseDouble(price);
    }

    static int id(JsonObject item) {
        return intOf(Store.string(item, "id"));
    }

    static int intOf(String value) {
        try {
            return value == null ? 0 : (int) Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long longOf(JsonObject item, String name) {
        String value = Store.string(item, name);
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
