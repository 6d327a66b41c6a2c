package com.weldemex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Testpaper and homework tasks and the answering engine behind them (TaskAPI.getCourseTask,
 * TestpaperAPI, SummaryAPI, AssessmentAPI), from seed/assess.json:
 * <ul>
 *   <li>GET /api/courses/{courseId}/tasks/{taskId}: the task as CourseTaskBean; a testpaper task
 *   carries activity {mediaId, testpaperInfo} with the paper's rules and the user's attempts left;</li>
 *   <li>GET /api/testpapers/{testId}?targetType=task&amp;targetId=: the intro (TestpaperInfo): the
 *   paper, its question counts per type, the task and the user's latest attempt (null if none);</li>
 *   <li>GET /api/courses/{courseId}/tasks/{taskId}/summary: a homework task's summary
 *   (HWSummaryBean): its paper's name, description, size and count per type (itemCounts), the
 *   user's latest attempt; the same for an exercise task that names a paper by "mediaId" (its
 *   latest attempt also as lastExerciseResult);</li>
 *   <li>POST /api/tasks/{taskId}/start_answer (form courseId): a member of the course with attempts
 *   left gets a new answer record "doing" with the paper as assessment (no right answers in it) and
 *   its answer scene (AssessmentDataBean);</li>
 *   <li>POST /api/continue_answer (form answer_record_id): the same for the user's doing or paused
 *   record, with the answers saved so far;</li>
 *   <li>POST /api/save_answer, /api/pause_answer, /api/submit_answer (JSON AssessmentResponseBean):
 *   store the answers of a record the user owns and that is still open; pause marks it paused,
 *   submit grades it: objective questions by their right answers (a choice question with some of
 *   the right options and no wrong one is part_right, half the score), essays wait for a teacher
 *   ("reviewing"); the record becomes finished or reviewing and the task finished;</li>
 *   <li>GET /api/answer_record/{id}: the record with its paper (right answers and analysis now
 *   in), scene, answers and report (AssessmentDataBean, resultShow from the paper);</li>
 *   <li>GET /api/items/{itemId}: a paper's question as an Item with its answer and analysis (other
 *   items are passed on to ItemBankExerciseRoutes);</li>
 *   <li>GET /api/assessments/{assessmentId}/question_favorites: the user's favourites of the paper's
 *   questions (target_type testpaper, homework or exercise, as the app saves them).</li>
 * </ul>
 * The answering paths are shared with item-bank exercises (ItemBankExerciseRoutes, registered
 * after this): records without a testpaperId and tasks of other types are passed on (null), as are
 * summaries of tasks other than homework and paper exercises.
 * Data: "tasks" of type testpaper, homework or exercise name their paper by "mediaId"; "testpapers" {id, name,
 * description, passScore, limitedTime (minutes, 0 none), doTimes (0 unlimited), redoInterval,
 * examMode, sections [{id, name, questions [{id, type single_choice | choice | uncertain_choice |
 * determine | fill | essay, stem, options, answer, score, analysis, attachments}]}]}; answers are
 * kept in "answerRecords" {userId, taskId,
 * courseId, testpaperId, status, beginTime, endTime, usedTime, admissionTicket, response, report}.
 * Question ids double as item ids (one question per item).
 */
class AssessmentRoutes implements Routes {

    static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J"};

    /** The target types (TestType names) the app favourites a paper's questions under. */
    static final List<String> PAPER_TARGETS = Arrays.asList("testpaper", "homework", "exercise");

    @Override
    public void register(Router router, Store store) {
        router.get("/api/courses/{courseId}/tasks/{taskId}", req -> {
            JsonObject task = task(store, req.path("taskId"));
            if (StudyRoutes.intOf(Store.string(task, "courseId")) != StudyRoutes.intOf(req.path("courseId"))) {
                throw new HttpError(404, 404, "任务不存在");
            }
            return Response.json(courseTask(store, task, req.user()));
        });
        router.get("/api/testpapers/{testId}", req -> {
            JsonObject user = req.requireUser();
            JsonObject paper = paper(store, req.path("testId"));
            JsonObject task = task(store, req.param("targetId"));
            JsonObject info = new JsonObject();
            JsonObject description = paperDescription(paper);
            info.add("testpaper", description);
            info.add("items", description.getAsJsonObject("metas").get("counts"));
            info.add("task", courseTask(store, task, user));
            JsonObject latest = latestRecord(store, user, task);
            if (latest != null) {
                JsonObject result = new JsonObject();
                result.addProperty("id", StudyRoutes.id(latest));
                result.addProperty("status", Store.string(latest, "status"));
                result.addProperty("score", latest.has("report")
                        ? latest.getAsJsonObject("report").get("score").getAsDouble() : 0);
                info.add("testpaperResult", result);
            } else {
                info.add("testpaperResult", JsonNull.INSTANCE);
            }
            return Response.json(info);
        });
        router.post("/api/tasks/{taskId}/start_answer", req -> {
            JsonObject user = req.requireUser();
            JsonObject task = task(store, req.path("taskId"));
            if (!isPaperTask(task)) {
                return null;
            }
            JsonObject paper = paper(store, Store.string(task, "mediaId"));
            synchronized (store) {
                requireMember(store, user, task);
                JsonObject record = startRecord(store, user, task, paper);
                return Response.json(assessmentData(store, record, false));
            }
        });
        router.get("/api/courses/{courseId}/tasks/{taskId}/summary", req -> {
            JsonObject user = req.requireUser();
            JsonObject task = task(store, req.path("taskId"));
            if (!"homework".equals(Store.string(task, "type")) && !("exercise".equals(Store.string(task, "type")) && task.has("mediaId"))) {
                return null;
            }
            JsonObject paper = paper(store, Store.string(task, "mediaId"));
            JsonObject info = new JsonObject();
            info.addProperty("id", StudyRoutes.id(paper));
            info.addProperty("name", Store.string(paper, "name"));
            info.addProperty("description", paper.has("description") ? Store.string(paper, "description") : "");
            info.addProperty("itemCount", questions(paper).size());
            info.add("itemCounts", itemCounts(questions(paper)));
            JsonObject latest = latestRecord(store, user, task);
            if (latest != null) {
                JsonObject result = new JsonObject();
                result.addProperty("id", StudyRoutes.id(latest));
                result.addProperty("status", Store.string(latest, "status"));
                info.add("latestResult", result);
                if ("exercise".equals(Store.string(task, "type"))) {
                    info.add("lastExerciseResult", result);
                }
            }
            JsonObject summary = new JsonObject();
            summary.add("taskInfo", info);
            return Response.json(summary);
        });
        router.post("/api/continue_answer", req -> {
            JsonObject record = openRecord(store, req.requireUser(), req.param("answer_record_id"));
            if (record == null) {
                return null;
            }
            synchronized (store) {
                record.addProperty("status", "doing");
            }
            return Response.json(assessmentData(store, record, false));
        });
        router.post("/api/save_answer", req -> {
            JsonObject body = req.jsonObject();
            JsonObject record = openRecord(store, req.requireUser(), Store.string(body, "answer_record_id"));
            if (record == null) {
                return null;
            }
            keepAnswers(store, record, body);
            return Response.json(new JsonObject());
        });
        router.post("/api/pause_answer", req -> {
            JsonObject body = req.jsonObject();
            JsonObject record = openRecord(store, req.requireUser(), Store.string(body, "answer_record_id"));
            if (record == null) {
                return null;
            }
            synchronized (store) {
                keepAnswers(store, record, body);
                record.addProperty("status", "paused");
            }
            return Response.json(recordView(record));
        });
        router.post("/api/submit_answer", req -> {
            JsonObject body = req.jsonObject();
            JsonObject record = openRecord(store, req.requireUser(), Store.string(body, "answer_record_id"));
            if (record == null) {
                return null;
            }
            synchronized (store) {
                keepAnswers(store, record, body);
                JsonObject report = grade(paper(store, Store.string(record, "testpaperId")), record);
                record.add("report", report);
                record.addProperty("status", report.get("reviewing").getAsBoolean() ? "reviewing" : "finished");
                record.addProperty("endTime", System.currentTimeMillis() / 1000);
                finishTask(store, record);
                store.notifyAll();
            }
            return Response.json(recordView(record));
        });
        router.get("/api/answer_record/{answer_record_id}", req -> {
            JsonObject user = req.requireUser();
            JsonObject record = store.get("answerRecords", req.path("answer_record_id"));
            if (record != null && !record.has("testpaperId")) {
                return null;
            }
            if (record == null || StudyRoutes.intOf(Store.string(record, "userId")) != StudyRoutes.id(user)) {
                throw new HttpError(404, 404, "答题记录不存在");
            }
            boolean done = record.has("report");
            JsonObject data = assessmentData(store, record, done);
            data.addProperty("resultShow", done && !"0".equals(Store.string(paper(store,
                    Store.string(record, "testpaperId")), "resultShow")));
            return Response.json(data);
        });
        router.get("/api/items/{itemId}", req -> {
            req.requireUser();
            for (JsonObject paper : store.all("testpapers")) {
                for (JsonObject question : questions(paper)) {
                    if (req.path("itemId").equals(Store.string(question, "id"))) {
                        return Response.json(paperItem(paper, question, 1, true));
                    }
                }
            }
            return null;
        });
        router.get("/api/assessments/{assessmentId}/question_favorites", req -> {
            JsonObject user = req.requireUser();
            String assessmentId = req.path("assessmentId");
            return Response.json(Store.array(store.find("questionFavorites",
                    f -> StudyRoutes.intOf(Store.string(f, "user_id")) == StudyRoutes.id(user)
                            && PAPER_TARGETS.contains(Store.string(f, "target_type"))
                            && assessmentId.equals(Store.string(f, "target_id")))));
        });
    }

    static JsonObject task(Store store, String taskId) {
        JsonObject task = taskId == null ? null : store.get("tasks", taskId);
        if (task == null || !"published".equals(Store.string(task, "status"))) {
            throw new HttpError(404, 404, "任务不存在");
        }
        return task;
    }

    /** Tasks answered on a paper of "testpapers": testpapers, homework and exercises that name one. */
    private static boolean isPaperTask(JsonObject task) {
        String type = Store.string(task, "type");
        return "testpaper".equals(type) || "homework".equals(type) || ("exercise".equals(type) && task.has("mediaId"));
    }

    static JsonObject paper(Store store, String testId) {
        JsonObject paper = testId == null ? null : store.get("testpapers", testId);
        if (paper == null) {
            throw new HttpError(404, 404, "试卷不存在");
        }
        return paper;
    }

    static void requireMember(Store store, JsonObject user, JsonObject task) {
        int courseId = StudyRoutes.intOf(Store.string(task, "courseId"));
        if (StudyRoutes.member(store, "course", courseId, StudyRoutes.id(user)) == null) {
            throw new HttpError(403, 403, "您还不是课程学员");
        }
    }

    /**
     * The user's doing or paused testpaper record (the one being answered); null for a record of
     * another kind (an item-bank exercise's), which its own routes answer.
     */
    private static JsonObject openRecord(Store store, JsonObject user, String recordId) {
        JsonObject record = recordId == null ? null : store.get("answerRecords", recordId);
        if (record != null && !record.has("testpaperId")) {
            return null;
        }
        if (record == null || StudyRoutes.intOf(Store.string(record, "userId")) != StudyRoutes.id(user)) {
            throw new HttpError(404, 404, "答题记录不存在");
        }
        String status = Store.string(record, "status");
        if (!"doing".equals(status) && !"paused".equals(status)) {
            throw new HttpError(403, 50095209, "试卷已提交，不能再作答");
        }
        return record;
    }

    static List<JsonObject> records(Store store, JsonObject user, JsonObject task) {
        return store.find("answerRecords", r -> StudyRoutes.intOf(Store.string(r, "userId")) == StudyRoutes.id(user)
                && StudyRoutes.intOf(Store.string(r, "taskId")) == StudyRoutes.id(task));
    }

    static JsonObject latestRecord(Store store, JsonObject user, JsonObject task) {
        List<JsonObject> records = records(store, user, task);
        return records.isEmpty() ? null : records.get(records.size() - 1);
    }

    /** A new attempt ("doing") at the task's paper, while the user has attempts left. */
    static JsonObject startRecord(Store store, JsonObject user, JsonObject task, JsonObject paper) {
        if (remainingTimes(store, user, task, paper) == 0) {
            throw new HttpError(403, 5002219, "考试次数已用完");
        }
        JsonObject record = new JsonObject();
        record.addProperty("userId", StudyRoutes.id(user));
        record.addProperty("taskId", StudyRoutes.id(task));
        record.addProperty("courseId", StudyRoutes.intOf(Store.string(task, "courseId")));
        record.addProperty("testpaperId", StudyRoutes.id(paper));
        record.addProperty("status", "doing");
        record.addProperty("beginTime", System.currentTimeMillis() / 1000);
        record.addProperty("usedTime", 0);
        record.addProperty("admissionTicket", UUID.randomUUID().toString().replace("-", ""));
        return store.insert("answerRecords", record);
    }

    /** Attempts left: -1 when unlimited. */
    static int remainingTimes(Store store, JsonObject user, JsonObject task, JsonObject paper) {
        int doTimes = StudyRoutes.intOf(Store.string(paper, "doTimes"));
        if (doTimes == 0) {
            return -1;
        }
        return user == null ? doTimes : Math.max(0, doTimes - records(store, user, task).size());
    }

    /** The task as CourseTaskBean; testpaper tasks with activity.testpaperInfo. */
    static JsonObject courseTask(Store store, JsonObject task, JsonObject user) {
        JsonObject view = new JsonObject();
        view.addProperty("id", StudyRoutes.id(task));
        view.addProperty("courseId", StudyRoutes.intOf(Store.string(task, "courseId")));
        for (String field : new String[]{"title", "number", "type", "status", "mode"}) {
            if (task.has(field)) {
                view.addProperty(field, Store.string(task, field));
            }
        }
        view.addProperty("seq", StudyRoutes.intOf(Store.string(task, "seq")));
        view.addProperty("isFree", StudyRoutes.intOf(Store.string(task, "isFree")));
        view.addProperty("lock", false);
        if (user != null) {
            JsonObject result = store.first("taskResults", r -> StudyRoutes.intOf(Store.string(r, "userId")) == StudyRoutes.id(user)
                    && StudyRoutes.intOf(Store.string(r, "taskId")) == StudyRoutes.id(task));
            if (result != null) {
                JsonObject resultView = new JsonObject();
                resultView.addProperty("status", Store.string(result, "status"));
                view.add("result", resultView);
            }
        }
        JsonObject activity = new JsonObject();
        activity.addProperty("mediaId", StudyRoutes.intOf(Store.string(task, "mediaId")));
        // how the task is finished (end: reaching the last page / the end of the media); a live
        // task's replay (ungenerated: the live itself, generated: its replay)
        for (String field : new String[]{"finishType", "replayStatus"}) {
            if (task.has(field)) {
                activity.addProperty(field, Store.string(task, field));
            }
        }
        if ("discuss".equals(Store.string(task, "type"))) {
            // A discussion is finished by taking part in it (the task page's float view shows this).
            JsonObject finishCondition = new JsonObject();
            finishCondition.addProperty("type", "join");
            finishCondition.addProperty("text", "参与讨论");
            activity.add("finishCondition", finishCondition);
        }
        if ("download".equals(Store.string(task, "type"))) {
            // A download task is finished by downloading its material (shown the same way).
            JsonObject finishCondition = new JsonObject();
            finishCondition.addProperty("type", "download");
            finishCondition.addProperty("text", "下载资料");
            activity.add("finishCondition", finishCondition);
        }
        if ("testpaper".equals(Store.string(task, "type"))) {
            JsonObject paper = paper(store, Store.string(task, "mediaId"));
            int remaining = remainingTimes(store, user, task, paper);
            JsonObject info = new JsonObject();
            info.addProperty("testpaperId", StudyRoutes.id(paper));
            info.addProperty("isLimitDoTimes", remaining < 0 ? "0" : "1");
            info.addProperty("doTimes", StudyRoutes.intOf(Store.string(paper, "doTimes")));
            info.addProperty("remainderDoTimes", Math.max(remaining, 0));
            info.addProperty("redoInterval", StudyRoutes.intOf(Store.string(paper, "redoInterval")));
            info.addProperty("limitTime", StudyRoutes.intOf(Store.string(paper, "limitedTime")));
            info.addProperty("examMode", StudyRoutes.intOf(Store.string(paper, "examMode")));
            info.addProperty("validPeriodMode", 0);
            activity.add("testpaperInfo", info);
        }
        view.add("activity", activity);
        return view;
    }

    static JsonObject paperDescription(JsonObject paper) {
        JsonObject description = new JsonObject();
        description.addProperty("id", StudyRoutes.id(paper));
        description.addProperty("name", Store.string(paper, "name"));
        List<JsonObject> questions = questions(paper);
        description.addProperty("itemCount", questions.size());
        description.addProperty("score", totalScore(paper));
        JsonArray seq = new JsonArray();
        JsonObject counts = new JsonObject();
        for (JsonObject question : questions) {
            String type = Store.string(question, "type");
            if (!counts.has(type)) {
                seq.add(type);
                counts.addProperty(type, 0);
            }
            counts.addProperty(type, counts.get(type).getAsInt() + 1);
        }
        JsonObject metas = new JsonObject();
        metas.add("question_type_seq", seq);
        metas.add("counts", counts);
        description.add("metas", metas);
        return description;
    }

    static List<JsonObject> questions(JsonObject paper) {
        List<JsonObject> questions = new ArrayList<>();
        for (JsonElement section : paper.getAsJsonArray("sections")) {
            for (JsonElement question : section.getAsJsonObject().getAsJsonArray("questions")) {
                questions.add(question.getAsJsonObject());
            }
        }
        return questions;
    }

    /** ExerciseIntro.ItemCounts: the questions counted by type, every type present. */
    static JsonObject itemCounts(List<JsonObject> questions) {
        JsonObject counts = new JsonObject();
        for (String type : new String[]{"single_choice", "choice", "uncertain_choice", "determine", "fill", "essay", "material"}) {
            counts.addProperty(type, 0);
        }
        for (JsonObject question : questions) {
            String type = Store.string(question, "type");
            counts.addProperty(type, counts.get(type).getAsInt() + 1);
        }
        return counts;
    }

    private static double totalScore(JsonObject paper) {
        double total = 0;
        for (JsonObject question : questions(paper)) {
            total += question.get("score").getAsDouble();
        }
        return total;
    }

    /** AssessmentDataBean: assessment, answer_scene, answer_record, answers so far, report when graded. */
    private static JsonObject assessmentData(Store store, JsonObject record, boolean withAnswers) {
        JsonObject paper = paper(store, Store.string(record, "testpaperId"));
        JsonObject data = new JsonObject();
        data.add("assessment", assessment(paper, withAnswers));
        data.add("answer_scene", scene(paper));
        data.add("answer_record", recordView(record));
        data.add("assessment_response", record.has("response") ? record.get("response") : JsonNull.INSTANCE);
        data.add("answer_report", record.has("report") ? reportView(record) : JsonNull.INSTANCE);
        return data;
    }

    private static JsonObject assessment(JsonObject paper, boolean withAnswers) {
        JsonObject assessment = new JsonObject();
        String paperId = Store.string(paper, "id");
        assessment.addProperty("id", paperId);
        assessment.addProperty("name", Store.string(paper, "name"));
        assessment.addProperty("total_score", String.valueOf(totalScore(paper)));
        assessment.addProperty("question_count", String.valueOf(questions(paper).size()));
        assessment.addProperty("item_count", String.valueOf(questions(paper).size()));
        assessment.addProperty("type", "regular");
        JsonArray sections = new JsonArray();
        for (JsonElement element : paper.getAsJsonArray("sections")) {
            JsonObject section = element.getAsJsonObject();
            JsonArray items = new JsonArray();
            double sectionScore = 0;
            for (JsonElement q : section.getAsJsonArray("questions")) {
                JsonObject question = q.getAsJsonObject();
                sectionScore += question.get("score").getAsDouble();
                items.add(paperItem(paper, question, items.size() + 1, withAnswers));
            }
            JsonObject view = new JsonObject();
            view.addProperty("id", Store.string(section, "id"));
            view.addProperty("name", Store.string(section, "name"));
            view.addProperty("description", "");
            view.addProperty("question_count", String.valueOf(items.size()));
            view.addProperty("total_score", String.valueOf(sectionScore));
            view.add("items", items);
            sections.add(view);
        }
        assessment.add("sections", sections);
        return assessment;
    }

    /** A paper's question as an Item of one ItemQuestion (right answer and analysis when asked). */
    static JsonObject paperItem(JsonObject paper, JsonObject question, int seq, boolean withAnswers) {
        JsonObject view = new JsonObject();
        view.addProperty("id", Store.string(question, "id"));
        view.addProperty("item_id", Store.string(question, "id"));
        view.addProperty("stem", Store.string(question, "stem"));
        view.addProperty("seq", String.valueOf(seq));
        view.addProperty("score", Store.string(question, "score"));
        view.addProperty("answer_mode", answerMode(Store.string(question, "type")));
        view.add("response_points", responsePoints(question));
        if (withAnswers) {
            view.add("answer", question.get("answer"));
            view.addProperty("analysis", question.has("analysis") ? Store.string(question, "analysis") : "");
        }
        view.add("attachments", question.has("attachments") ? question.get("attachments") : new JsonArray());
        JsonArray questions = new JsonArray();
        questions.add(view);
        JsonObject item = new JsonObject();
        item.addProperty("id", Store.string(question, "id"));
        item.addProperty("bank_id", Store.string(paper, "id"));
        item.addProperty("type", Store.string(question, "type"));
        item.addProperty("is_delete", "0");
        item.add("questions", questions);
        return item;
    }

    private static String answerMode(String type) {
        switch (type) {
            case "determine":
                return "true_false";
            case "fill":
                return "text";
            case "essay":
                return "rich_text";
            default:
                return type;
        }
    }

    private static JsonArray responsePoints(JsonObject question) {
        JsonArray points = new JsonArray();
        String type = Store.string(question, "type");
        if ("determine".equals(type)) {
            points.add(option("radio", "T", "正确"));
            points.add(option("radio", "F", "错误"));
        } else if ("fill".equals(type)) {
            for (int i = 0; i < question.getAsJsonArray("answer").size(); i++) {
                JsonObject point = new JsonObject();
                point.add("text", new JsonObject());
                points.add(point);
            }
        } else if ("essay".equals(type)) {
            JsonObject point = new JsonObject();
            point.add("rich_text", new JsonObject());
            points.add(point);
        } else {
            String kind = "single_choice".equals(type) ? "radio" : "checkbox";
            JsonArray options = question.getAsJsonArray("options");
            for (int i = 0; i < options.size(); i++) {
                points.add(option(kind, LETTERS[i], options.get(i).getAsString()));
            }
        }
        return points;
    }

    private static JsonObject option(String kind, String val, String text) {
        JsonObject option = new JsonObject();
        option.addProperty("val", val);
        option.addProperty("text", text);
        JsonObject point = new JsonObject();
        point.add(kind, option);
        return point;
    }

    private static JsonObject scene(JsonObject paper) {
        JsonObject scene = new JsonObject();
        scene.addProperty("id", Store.string(paper, "id"));
        scene.addProperty("name", Store.string(paper, "name"));
        scene.addProperty("limited_time", String.valueOf(StudyRoutes.intOf(Store.string(paper, "limitedTime"))));
        scene.addProperty("do_times", String.valueOf(StudyRoutes.intOf(Store.string(paper, "doTimes"))));
        scene.addProperty("redo_interval", String.valueOf(StudyRoutes.intOf(Store.string(paper, "redoInterval"))));
        scene.addProperty("need_score", "1");
        scene.addProperty("manual_marking", "0");
        scene.addProperty("start_time", "0");
        scene.addProperty("pass_score", String.valueOf(StudyRoutes.intOf(Store.string(paper, "passScore"))));
        scene.addProperty("doing_look_analysis", "0");
        scene.addProperty("valid_period_mode", 0);
        return scene;
    }

    private static JsonObject recordView(JsonObject record) {
        JsonObject view = new JsonObject();
        view.addProperty("id", Store.string(record, "id"));
        view.addProperty("user_id", Store.string(record, "userId"));
        view.addProperty("begin_time", Store.string(record, "beginTime"));
        view.addProperty("end_time", record.has("endTime") ? Store.string(record, "endTime") : "0");
        view.addProperty("status", Store.string(record, "status"));
        view.addProperty("used_time", Store.string(record, "usedTime"));
        view.addProperty("answer_scene_id", Store.string(record, "testpaperId"));
        view.addProperty("assessment_id", Store.string(record, "testpaperId"));
        view.addProperty("answer_report_id", record.has("report") ? Store.string(record, "id") : "0");
        view.addProperty("admission_ticket", Store.string(record, "admissionTicket"));
        view.addProperty("exam_mode", 0);
        view.addProperty("exercise_mode", 0);
        return view;
    }

    /** The answers of the body become the record's answers (a save sends them all). */
    private static void keepAnswers(Store store, JsonObject record, JsonObject body) {
        synchronized (store) {
            JsonObject response = new JsonObject();
            response.addProperty("assessment_id", Store.string(record, "testpaperId"));
            response.addProperty("answer_record_id", Store.string(record, "id"));
            response.add("section_responses", body.has("section_responses")
                    ? body.get("section_responses") : new JsonArray());
            record.add("response", response);
            if (body.has("used_time")) {
                record.addProperty("usedTime", body.get("used_time").getAsInt());
            }
        }
    }

    /** The answer given to each question of the record: question id -> response values. */
    static Map<String, JsonArray> answersOf(JsonObject record) {
        Map<String, JsonArray> answers = new HashMap<>();
        JsonObject response = record.getAsJsonObject("response");
        for (JsonElement section : response.getAsJsonArray("section_responses")) {
            for (JsonElement item : section.getAsJsonObject().getAsJsonArray("item_responses")) {
                for (JsonElement question : item.getAsJsonObject().getAsJsonArray("question_responses")) {
                    JsonObject answer = question.getAsJsonObject();
                    answers.put(Store.string(answer, "question_id"), answer.getAsJsonArray("response"));
                }
            }
        }
        return answers;
    }

    /** One question's item report: its answer, status and score. */
    static JsonObject itemReport(JsonObject question, JsonArray given, String status, double got) {
        JsonObject questionReport = new JsonObject();
        questionReport.addProperty("id", Store.string(question, "id"));
        questionReport.addProperty("item_id", Store.string(question, "id"));
        questionReport.addProperty("question_id", Store.string(question, "id"));
        questionReport.addProperty("score", String.valueOf(got));
        questionReport.add("response", given);
        questionReport.addProperty("status", status);
        JsonArray questionReports = new JsonArray();
        questionReports.add(questionReport);
        JsonObject itemReport = new JsonObject();
        itemReport.addProperty("item_id", Store.string(question, "id"));
        itemReport.add("question_reports", questionReports);
        return itemReport;
    }

    /** Grades the record's answers against the paper: the report kept on the record. */
    static JsonObject grade(JsonObject paper, JsonObject record) {
        Map<String, JsonArray> answers = answersOf(record);
        double score = 0;
        int right = 0;
        int total = 0;
        boolean reviewing = false;
        JsonArray sectionReports = new JsonArray();
        for (JsonElement element : paper.getAsJsonArray("sections")) {
            JsonObject section = element.getAsJsonObject();
            double sectionScore = 0;
            int sectionRight = 0;
            JsonArray itemReports = new JsonArray();
            for (JsonElement q : section.getAsJsonArray("questions")) {
                JsonObject question = q.getAsJsonObject();
                JsonArray given = answers.getOrDefault(Store.string(question, "id"), new JsonArray());
                String status = status(question, given);
                double full = question.get("score").getAsDouble();
                double got = "right".equals(status) ? full : "part_right".equals(status) ? full / 2 : 0;
                reviewing |= "reviewing".equals(status);
                sectionScore += got;
                sectionRight += "right".equals(status) ? 1 : 0;
                itemReports.add(itemReport(question, given, status, got));
                total++;
            }
            JsonObject sectionReport = new JsonObject();
            sectionReport.addProperty("section_id", Store.string(section, "id"));
            sectionReport.addProperty("section_name", Store.string(section, "name"));
            sectionReport.addProperty("right_question_num", String.valueOf(sectionRight));
            sectionReport.addProperty("question_count", String.valueOf(itemReports.size()));
            sectionReport.addProperty("score", String.valueOf(sectionScore));
            sectionReport.add("item_reports", itemReports);
            sectionReports.add(sectionReport);
            score += sectionScore;
            right += sectionRight;
        }
        JsonObject report = new JsonObject();
        report.addProperty("score", score);
        report.addProperty("right", right);
        report.addProperty("rightRate", total == 0 ? 0 : Math.round(right * 1000.0 / total) / 10.0);
        report.addProperty("reviewing", reviewing);
        report.add("sections", sectionReports);
        return report;
    }

    static String status(JsonObject question, JsonArray given) {
        if (given.size() == 0) {
            return "no_answer";
        }
        String type = Store.string(question, "type");
        if ("essay".equals(type)) {
            return "reviewing";
        }
        List<String> answer = strings(question.getAsJsonArray("answer"));
        List<String> response = strings(given);
        if ("fill".equals(type)) {
            return answer.equals(response) ? "right" : "wrong";
        }
        if (response.size() == answer.size() && answer.containsAll(response)) {
            return "right";
        }
        boolean choice = "choice".equals(type) || "uncertain_choice".equals(type);
        return choice && answer.containsAll(response) ? "part_right" : "wrong";
    }

    private static List<String> strings(JsonArray array) {
        List<String> strings = new ArrayList<>();
        for (JsonElement element : array) {
            strings.add(element.getAsString().trim());
        }
        return strings;
    }

    private static JsonObject reportView(JsonObject record) {
        JsonObject report = record.getAsJsonObject("report");
        JsonObject view = new JsonObject();
        view.addProperty("id", Store.string(record, "id"));
        view.addProperty("assessment_id", Store.string(record, "testpaperId"));
        view.addProperty("answer_record_id", Store.string(record, "id"));
        view.addProperty("score", Store.string(report, "score"));
        view.addProperty("right_rate", Store.string(report, "rightRate"));
        view.addProperty("right_question_count", Store.string(report, "right"));
        view.addProperty("review_time", Store.string(record, "endTime"));
        view.addProperty("grade", "none");
        view.addProperty("comment", "");
        view.add("section_reports", report.get("sections"));
        return view;
    }

    /** A graded testpaper finishes its task for the user (a reviewing one too: it was handed in). */
    static void finishTask(Store store, JsonObject record) {
        String userId = Store.string(record, "userId");
        String taskId = Store.string(record, "taskId");
        JsonObject result = store.first("taskResults", r -> userId.equals(Store.string(r, "userId"))
                && taskId.equals(Store.string(r, "taskId")));
        if (result == null) {
            result = new JsonObject();
            result.addProperty("userId", StudyRoutes.intOf(userId));
            result.addProperty("courseId", StudyRoutes.intOf(Store.string(record, "courseId")));
            result.addProperty("taskId", StudyRoutes.intOf(taskId));
            store.insert("taskResults", result);
        }
        result.addProperty("status", "finish");
    }
}
