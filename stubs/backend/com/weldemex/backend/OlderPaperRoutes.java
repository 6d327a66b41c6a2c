package com.weldemex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The older testpaper, homework and exercise screens of schools before v13 (TestpaperAPI,
 * HomeworkAPI, ExerciseAPI), on the papers and answer records of AssessmentRoutes:
 * <ul>
 *   <li>POST /api/testpapers/{testId}/actions/{do | redo}?targetType=task&amp;targetId=: "do" opens a
 *   new attempt of a member with attempts left, "redo" goes on with the open one (a new one when
 *   none); the paper, its questions by type and the attempt (TestpaperFull);</li>
 *   <li>POST /api/testpaper_results/{id} (JSON {usedTime, data: {"data[q][i]": answer}}): hands the
 *   attempt in, graded; GET /api/testpaper_results/{id}: the attempt with its paper, per-type
 *   accuracy and the questions with the given and right answers (TestpaperResult);</li>
 *   <li>GET /api/homeworks/{id}?targetType=task&amp;targetId= and GET /api/exercises/{id}?..: the
 *   paper's questions and the open attempt (made when none; HWBean with resultId, HWBean_v3 with
 *   id); POST /api/homeworks/{id}/results/{resultId} and /api/exercises/{id}/results/{resultId}
 *   (form data[q][i], usedTime): hands in, graded, {"id"}; GET .../results/{resultId}: the
 *   questions with answer, analysis and result {status, rightAnswer};</li>
 *   <li>schools below v6: GET /mapi_v2/Exercise/getExercise?exerciseId= (the paper id; HWBean with
 *   resultId, of the user's exercise task on it), POST /mapi_v2/Exercise/submitExercise/{exerciseId}
 *   (form data[q][answer][i]): hands in the open attempt, graded, {"id"}; GET
 *   /mapi_v2/Exercise/getExerciseResult?exerciseId=: the latest attempt graded, as the results above;</li>
 *   <li>GET /api/tasks/{taskId}/homework_result: the latest attempt at a homework task
 *   (HWReportBean: status, passedStatus, a result per question).</li>
 * </ul>
 * Answers go as these screens give them: a choice by its option's index ("0" is A), determine "1"
 * (right) or "0" (wrong), texts as they are; records keep them as the item-bank engine does.
 */
class OlderPaperRoutes implements Routes {

    private static final Pattern ANSWER_KEY = Pattern.compile("data\\[(\\d+)]\\[(\\d+)]");

    @Override
    public void register(Router router, Store store) {
        router.post("/api/testpapers/{testId}/actions/{action}", req -> {
            JsonObject user = req.requireUser();
            JsonObject task = paperTask(store, req.param("targetId"), req.path("testId"), "testpaper");
            JsonObject paper = AssessmentRoutes.paper(store, req.path("testId"));
            JsonObject record = attempt(store, user, task, paper, "redo".equals(req.path("action")));
            JsonObject full = new JsonObject();
            full.add("testpaperDescription", AssessmentRoutes.paperDescription(paper));
            full.add("items", questionsByType(paper, null));
            full.add("testpaperResult", paperResult(record));
            return Response.json(full);
        });
        router.post("/api/testpaper_results/{resultId}", req -> {
            JsonObject body = req.jsonObject();
            Map<String, String> fields = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> field : body.getAsJsonObject("data").entrySet()) {
                fields.put(field.getKey(), field.getValue().getAsString());
            }
            JsonObject record = openRecord(store, req.requireUser(), req.path("resultId"));
            handIn(store, record, fields, Store.string(body, "usedTime"));
            return Response.json(testpaperResult(store, record));
        });
        router.get("/api/testpaper_results/{resultId}", req ->
                Response.json(testpaperResult(store, ownRecord(store, req.requireUser(), req.path("resultId")))));
        for (String kind : new String[]{"homeworks", "exercises"}) {
            String type = "homeworks".equals(kind) ? "homework" : "exercise";
            router.get("/api/" + kind + "/{id}", req -> {
                JsonObject user = req.requireUser();
                JsonObject task = paperTask(store, req.param("targetId"), req.path("id"), type);
                JsonObject paper = AssessmentRoutes.paper(store, req.path("id"));
                JsonObject record = attempt(store, user, task, paper, true);
                JsonObject answer = answerSheet(task, paper, record);
                answer.addProperty("id", "homework".equals(type) ? StudyRoutes.id(paper) : StudyRoutes.id(record));
                return Response.json(answer);
            });
            router.post("/api/" + kind + "/{id}/results/{resultId}", req -> {
                JsonObject record = openRecord(store, req.requireUser(), req.path("resultId"));
                return Response.json(handIn(store, record, req));
            });
            router.get("/api/" + kind + "/{id}/results/{resultId}", req ->
                    Response.json(gradedSheet(store, ownRecord(store, req.requireUser(), req.path("resultId")))));
        }
        // The exercise of schools below v6 (header token), by its paper id: the exercise task of a
        // course the user joined, its open attempt, the hand-in (form data[q][answer][i]) and the
        // latest attempt graded.
        router.get("/mapi_v2/Exercise/getExercise", req -> {
            JsonObject user = req.requireUser();
            JsonObject task = legacyExerciseTask(store, user, req.param("exerciseId"));
            JsonObject paper = AssessmentRoutes.paper(store, req.param("exerciseId"));
            JsonObject answer = answerSheet(task, paper, attempt(store, user, task, paper, true));
            answer.addProperty("id", StudyRoutes.id(paper));
            return Response.json(answer);
        });
        router.post("/mapi_v2/Exercise/submitExercise/{exerciseId}", req -> {
            JsonObject user = req.requireUser();
            JsonObject record = AssessmentRoutes.latestRecord(store, user, legacyExerciseTask(store, user, req.path("exerciseId")));
            return Response.json(handIn(store, openRecord(store, user, record == null ? null : Store.string(record, "id")), req));
        });
        router.get("/mapi_v2/Exercise/getExerciseResult", req -> {
            JsonObject user = req.requireUser();
            JsonObject record = AssessmentRoutes.latestRecord(store, user, legacyExerciseTask(store, user, req.param("exerciseId")));
            if (record == null || !record.has("report")) {
                throw new HttpError(404, 404, "暂无练习结果");
            }
            return Response.json(gradedSheet(store, record));
        });
        router.get("/api/tasks/{taskId}/homework_result", req -> {
            JsonObject user = req.requireUser();
            JsonObject task = AssessmentRoutes.task(store, req.path("taskId"));
            JsonObject record = AssessmentRoutes.latestRecord(store, user, task);
            if (record == null) {
                throw new HttpError(404, 404, "暂无作业结果");
            }
            JsonObject paper = AssessmentRoutes.paper(store, Store.string(record, "testpaperId"));
            Map<String, JsonObject> reports = questionReports(record);
            JsonArray items = new JsonArray();
            for (JsonObject question : AssessmentRoutes.questions(paper)) {
                JsonObject item = new JsonObject();
                item.addProperty("questionType", Store.string(question, "type"));
                item.addProperty("status", olderStatus(reports.get(Store.string(question, "id"))));
                items.add(item);
            }
            JsonObject report = new JsonObject();
            report.addProperty("id", StudyRoutes.id(record));
            report.addProperty("homeworkId", StudyRoutes.id(paper));
            report.addProperty("userId", StudyRoutes.id(user));
            report.addProperty("status", Store.string(record, "status"));
            if (record.has("report")) {
                report.addProperty("passedStatus", record.getAsJsonObject("report").get("score").getAsDouble()
                        >= StudyRoutes.intOf(Store.string(paper, "passScore")) ? "passed" : "unpassed");
            }
            report.add("items", items);
            return Response.json(report);
        });
    }

    /** The published exercise task on this paper in a course the user joined, else 404. */
    private static JsonObject legacyExerciseTask(Store store, JsonObject user, String exerciseId) {
        JsonObject task = store.first("tasks", t -> "exercise".equals(Store.string(t, "type"))
                && "published".equals(Store.string(t, "status")) && String.valueOf(exerciseId).equals(Store.string(t, "mediaId"))
                && StudyRoutes.member(store, "course", StudyRoutes.intOf(Store.string(t, "courseId")), StudyRoutes.id(user)) != null);
        if (task == null) {
            throw new HttpError(404, 404, "任务不存在");
        }
        return task;
    }

    /** HWBean of an attempt: its resultId, the task's title, the paper's description and questions. */
    private static JsonObject answerSheet(JsonObject task, JsonObject paper, JsonObject record) {
        JsonObject answer = new JsonObject();
        answer.addProperty("resultId", StudyRoutes.id(record));
        answer.addProperty("lessonTitle", Store.string(task, "title"));
        answer.addProperty("description", paper.has("description") ? Store.string(paper, "description") : "");
        answer.add("items", hwQuestions(paper, null));
        return answer;
    }

    /** HWBean of a graded attempt: the questions with answer, analysis and result. */
    private static JsonObject gradedSheet(Store store, JsonObject record) {
        JsonObject answer = new JsonObject();
        answer.addProperty("id", StudyRoutes.id(record));
        answer.addProperty("resultId", StudyRoutes.id(record));
        answer.add("items", hwQuestions(AssessmentRoutes.paper(store, Store.string(record, "testpaperId")), record));
        return answer;
    }

    /**
     * Hands in the form's answers (data[q][i], or data[q][answer][i] as older schools take them) and
     * usedTime; answers {"id"} of the attempt.
     */
    private static JsonObject handIn(Store store, JsonObject record, Request req) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (Map.Entry<String, String> pair : Request.parsePairs(req.body())) {
            fields.put(pair.getKey().replace("[answer]", ""), pair.getValue());
        }
        handIn(store, record, fields, fields.get("usedTime"));
        JsonObject answer = new JsonObject();
        answer.addProperty("id", Store.string(record, "id"));
        return answer;
    }

    /** The published task of that type whose paper is testId, for targetId. */
    private static JsonObject paperTask(Store store, String taskId, String testId, String type) {
        JsonObject task = AssessmentRoutes.task(store, taskId);
        if (!type.equals(Store.string(task, "type")) || !testId.equals(Store.string(task, "mediaId"))) {
            throw new HttpError(404, 404, "任务不存在");
        }
        return task;
    }

    /** The member's open attempt (when asked and there is one) or a new one, attempts allowing. */
    private static JsonObject attempt(Store store, JsonObject user, JsonObject task, JsonObject paper, boolean goOn) {
        synchronized (store) {
            AssessmentRoutes.requireMember(store, user, task);
            JsonObject latest = AssessmentRoutes.latestRecord(store, user, task);
            if (goOn && latest != null && !latest.has("report")) {
                return latest;
            }
            return AssessmentRoutes.startRecord(store, user, task, paper);
        }
    }

    private static JsonObject ownRecord(Store store, JsonObject user, String recordId) {
        JsonObject record = store.get("answerRecords", recordId);
        if (record == null || !record.has("testpaperId") || StudyRoutes.intOf(Store.string(record, "userId")) != StudyRoutes.id(user)) {
            throw new HttpError(404, 404, "答题记录不存在");
        }
        return record;
    }

    private static JsonObject openRecord(Store store, JsonObject user, String recordId) {
        JsonObject record = ownRecord(store, user, recordId);
        if (record.has("report")) {
            throw new HttpError(403, 50095209, "试卷已提交，不能再作答");
        }
        return record;
    }

    /** Keeps the answers given as data[q][i] fields (in the engine's form), grades and closes the attempt. */
    private static void handIn(Store store, JsonObject record, Map<String, String> fields, String usedTime) {
        Map<String, TreeMap<Integer, String>> given = new HashMap<>();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            Matcher key = ANSWER_KEY.matcher(field.getKey());
            if (key.matches() && !field.getValue().isEmpty()) {
                given.computeIfAbsent(key.group(1), q -> new TreeMap<>()).put(Integer.parseInt(key.group(2)), field.getValue());
            }
        }
        synchronized (store) {
            JsonObject paper = AssessmentRoutes.paper(store, Store.string(record, "testpaperId"));
            JsonArray items = new JsonArray();
            for (JsonObject question : AssessmentRoutes.questions(paper)) {
                JsonArray response = new JsonArray();
                for (String value : given.getOrDefault(Store.string(question, "id"), new TreeMap<>()).values()) {
                    response.add(engineAnswer(Store.string(question, "type"), value));
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("question_id", Store.string(question, "id"));
                answer.add("response", response);
                JsonArray answers = new JsonArray();
                answers.add(answer);
                JsonObject item = new JsonObject();
                item.addProperty("item_id", Store.string(question, "id"));
                item.add("question_responses", answers);
                items.add(item);
            }
            JsonObject section = new JsonObject();
            section.add("item_responses", items);
            JsonArray sections = new JsonArray();
            sections.add(section);
            JsonObject response = new JsonObject();
            response.addProperty("assessment_id", Store.string(record, "testpaperId"));
            response.addProperty("answer_record_id", Store.string(record, "id"));
            response.add("section_responses", sections);
            record.add("response", response);
            record.addProperty("usedTime", StudyRoutes.intOf(usedTime));
            JsonObject report = AssessmentRoutes.grade(paper, record);
            record.add("report", report);
            record.addProperty("status", report.get("reviewing").getAsBoolean() ? "reviewing" : "finished");
            record.addProperty("endTime", System.currentTimeMillis() / 1000);
            AssessmentRoutes.finishTask(store, record);
            store.notifyAll();
        }
    }

    /** An older screen's answer in the engine's form: "0" -> "A", determine "1" -> "T", "0" -> "F". */
    private static String engineAnswer(String type, String value) {
        if ("determine".equals(type)) {
            return "1".equals(value) ? "T" : "F";
        }
        if (type.endsWith("choice") && value.matches("\\d")) {
            return AssessmentRoutes.LETTERS[Integer.parseInt(value)];
        }
        return value;
    }

    /** The engine's answers as the older screens give them (the reverse of engineAnswer). */
    private static JsonArray olderAnswers(String type, JsonArray answers) {
        JsonArray older = new JsonArray();
        for (JsonElement answer : answers) {
            String value = answer.getAsString();
            if ("determine".equals(type)) {
                older.add("T".equals(value) ? "1" : "0");
            } else if (type.endsWith("choice") && value.length() == 1 && Character.isUpperCase(value.charAt(0))) {
                older.add(String.valueOf(value.charAt(0) - 'A'));
            } else {
                older.add(value);
            }
        }
        return older;
    }

    /** The graded question reports of a record by question id (empty before hand-in). */
    private static Map<String, JsonObject> questionReports(JsonObject record) {
        Map<String, JsonObject> reports = new HashMap<>();
        if (record.has("report")) {
            for (JsonElement section : record.getAsJsonObject("report").getAsJsonArray("sections")) {
                for (JsonElement item : section.getAsJsonObject().getAsJsonArray("item_reports")) {
                    for (JsonElement question : item.getAsJsonObject().getAsJsonArray("question_reports")) {
                        reports.put(Store.string(question.getAsJsonObject(), "question_id"), question.getAsJsonObject());
                    }
                }
            }
        }
        return reports;
    }

    /** The engine's status as the older screens name it; "none" while a teacher has to mark it. */
    private static String olderStatus(JsonObject questionReport) {
        String status = questionReport == null ? "reviewing" : Store.string(questionReport, "status");
        switch (status) {
            case "part_right":
                return "partRight";
            case "no_answer":
                return "noAnswer";
            case "reviewing":
                return "none";
            default:
                return status;
        }
    }

    /** PaperResult: the attempt's id, status, score and when it was marked. */
    private static JsonObject paperResult(JsonObject record) {
        JsonObject result = new JsonObject();
        result.addProperty("id", StudyRoutes.id(record));
        result.addProperty("status", Store.string(record, "status"));
        if (record.has("report")) {
            result.add("score", record.getAsJsonObject("report").get("score"));
            result.addProperty("checkedTime", StudyRoutes.intOf(Store.string(record, "endTime")));
        }
        return result;
    }

    /** TestpaperResult: the paper, the attempt, right answers and score per type, the questions. */
    private static JsonObject testpaperResult(Store store, JsonObject record) {
        JsonObject paper = AssessmentRoutes.paper(store, Store.string(record, "testpaperId"));
        Map<String, JsonObject> reports = questionReports(record);
        JsonObject accuracy = new JsonObject();
        for (JsonObject question : AssessmentRoutes.questions(paper)) {
            String type = Store.string(question, "type");
            if (!accuracy.has(type)) {
                JsonObject typeAccuracy = new JsonObject();
                for (String field : new String[]{"right", "all", "score", "totalScore"}) {
                    typeAccuracy.addProperty(field, 0);
                }
                accuracy.add(type, typeAccuracy);
            }
            JsonObject typeAccuracy = accuracy.getAsJsonObject(type);
            JsonObject report = reports.get(Store.string(question, "id"));
            boolean right = report != null && "right".equals(Store.string(report, "status"));
            typeAccuracy.addProperty("right", typeAccuracy.get("right").getAsInt() + (right ? 1 : 0));
            typeAccuracy.addProperty("all", typeAccuracy.get("all").getAsInt() + 1);
            typeAccuracy.addProperty("score", typeAccuracy.get("score").getAsDouble()
                    + (report == null ? 0 : Double.parseDouble(Store.string(report, "score"))));
            typeAccuracy.addProperty("totalScore", typeAccuracy.get("totalScore").getAsDouble() + question.get("score").getAsDouble());
        }
        JsonObject result = new JsonObject();
        result.add("testpaper", AssessmentRoutes.paperDescription(paper));
        result.add("testpaperResult", paperResult(record));
        result.addProperty("resultShow", !"0".equals(Store.string(paper, "resultShow")));
        result.add("accuracy", accuracy);
        result.add("items", questionsByType(paper, record));
        return result;
    }

    /** QuestionItems by type in the paper's order; with a record, its answers and the right ones. */
    private static JsonObject questionsByType(JsonObject paper, JsonObject record) {
        Map<String, JsonObject> reports = record == null ? null : questionReports(record);
        JsonObject items = new JsonObject();
        for (JsonObject question : AssessmentRoutes.questions(paper)) {
            String type = Store.string(question, "type");
            JsonObject item = new JsonObject();
            item.addProperty("id", StudyRoutes.id(question));
            item.addProperty("type", type);
            item.addProperty("isDeleted", false);
            item.addProperty("stem", Store.string(question, "stem"));
            item.add("score", question.get("score"));
            item.add("metas", metas(question));
            if (reports != null) {
                item.add("answer", olderAnswers(type, question.getAsJsonArray("answer")));
                JsonObject report = reports.get(Store.string(question, "id"));
                JsonObject testResult = new JsonObject();
                testResult.add("answer", olderAnswers(type, report == null ? new JsonArray() : report.getAsJsonArray("response")));
                testResult.addProperty("status", olderStatus(report));
                item.add("testResult", testResult);
            }
            if (!items.has(type)) {
                items.add(type, new JsonArray());
            }
            items.getAsJsonArray(type).add(item);
        }
        return items;
    }

    /** HWQuestionBeans of the paper; with a record, the answer given, the analysis and the result. */
    private static JsonArray hwQuestions(JsonObject paper, JsonObject record) {
        Map<String, JsonObject> reports = record == null ? null : questionReports(record);
        JsonArray items = new JsonArray();
        for (JsonObject question : AssessmentRoutes.questions(paper)) {
            String type = Store.string(question, "type");
            JsonObject item = new JsonObject();
            item.addProperty("id", StudyRoutes.id(question));
            item.addProperty("type", type);
            item.addProperty("stem", Store.string(question, "stem"));
            item.add("metas", metas(question));
            if (reports != null) {
                JsonObject report = reports.get(Store.string(question, "id"));
                item.add("answer", olderAnswers(type, report == null ? new JsonArray() : report.getAsJsonArray("response")));
                item.addProperty("analysis", question.has("analysis") ? Store.string(question, "analysis") : "");
                JsonObject result = new JsonObject();
                result.addProperty("status", olderStatus(report));
                result.add("rightAnswer", olderAnswers(type, question.getAsJsonArray("answer")));
                item.add("result", result);
            }
            items.add(item);
        }
        return items;
    }

    private static JsonObject metas(JsonObject question) {
        JsonObject metas = new JsonObject();
        if (question.has("options")) {
            metas.add("choices", question.get("options"));
        }
        return metas;
    }
}
