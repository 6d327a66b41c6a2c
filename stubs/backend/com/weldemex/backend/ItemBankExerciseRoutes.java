package com.weldemex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Item-bank exercises and the answering engine they share, from the seed (catalog.json
 * "itemBanks" / "questions", itembank.json "itemBankModules" / "itemBankCategories"):
 * <ul>
 *   <li>GET /api/item_bank_exercises/{id} (ItemBankExercisesProject: isMember and access for the
 *   signed-in user: "user.not_login", "item_bank_exercise.unpublished", else "success"),
 *   GET .../modules, GET .../members (page of {user}), POST .../members (free join: a free bank
 *   makes the user a member and answers {user}; a paid one answers {} and joins nobody);</li>
 *   <li>GET /api/me/item_bank_exercises/{id}/modules/{moduleId}/categories: the chapter tree in
 *   order (depth 1, 2, 3), question_num counting the subtree, the user's latest record per
 *   chapter; GET .../assessments: the module's papers ("itemBankAssessments", seed
 *   itembank-assess.json) with the user's latest record of each; members only (403 4036803); GET
 *   /api/item_bank_exercises/{id}/modules/{moduleId}/assessments: the same papers for anyone,
 *   without records;</li>
 *   <li>GET /api/items/{itemId}: a bank's question as an Item with its answer and analysis;</li>
 *   <li>GET /api/item_detail?globalId=: how to play a question's attachment (its "global_id" names a
 *   "cloudResources" entry): {result, data {resNo, token, type document | ppt | video | audio}},
 *   result false with msg for anything else;</li>
 *   <li>GET /api/item_bank_exercises/bind/{bindType}/{bindId}: the published banks bound to a course
 *   or classroom ("itemBankBindings" {bindType, bindId, bankId}) with their counts of chapters
 *   holding questions and of assessments (ItemBankBindInfo);</li>
 *   <li>GET /api/item_bank_exercises/{id}/chapter_exercise_info?moduleId=&amp;categoryId=: a member's
 *   intro of a chapter (ExerciseIntro): its name and its subtree's questions counted by type;</li>
 *   <li>POST /api/item_bank_exercises/{id}/chapter_exercise_record (moduleId, categoryId,
 *   exerciseMode): a new answer record over the chapter subtree's questions, as
 *   AssessmentDataBean (one section per question type);</li>
 *   <li>POST /api/submit_answer (AssessmentResponseBean JSON): grades the answers (right, wrong,
 *   no_answer; an answered essay "reviewing"), finishes the record (or leaves it reviewing) and
 *   stores its report; wrongly answered questions go to the user's "wrongQuestions"; POST
 *   /api/save_answer and /api/pause_answer keep the answers;</li>
 *   <li>一题一答 (exercise mode 1): POST /api/answer_record/{id}/submit_single_answer
 *   (AssessmentSingleAnswer JSON) keeps and grades one answer (AssessmentSingleResponse with the
 *   count answered; the last one grades the record), POST .../review_single_answer (its status right
 *   or wrong) keeps the student's mark of an essay so answered as its score (AssessmentSingleResponse),
 *   POST .../finish_answer grades the record as submit_answer does (AnswerRecordBean);</li>
 *   <li>POST /api/item_bank_exercises/{id}/review_report (SubmitReviewReport JSON): the student's
 *   scores (or right / wrong) of a reviewing record's essays; the record is finished, answered
 *   {answer_record_id};</li>
 *   <li>DELETE /api/me/item_bank_exercise_members/{id}?note=: the member leaves the bank, the
 *   reason kept in "memberExits"; answers {success};</li>
 *   <li>GET /api/answer_record/{id}: the record with its assessment, answers and report;</li>
 *   <li>GET /api/wrong_book/{poolId}/question_show (ErrorBookAPI.getWrongBookDetail), targetType
 *   "exercise", pool = item bank id, optional exerciseMediaType: the user's wrongly answered
 *   questions of the bank as Items, paged.</li>
 * </ul>
 * Questions: {id, bankId, type single_choice | choice | uncertain_choice | determine | essay, stem,
 * options [text], answer [option index | "T" / "F" | reference text], score, analysis,
 * attachments [Attachment as the app reads it: id, global_id, file_name, ext, file_type,
 * convert_status, module stem | analysis]}.
 * Records: collection "answerRecords".
 */
class ItemBankExerciseRoutes implements Routes {

    private static final String TARGET = "item_bank_exercise";

    @Override
    public void register(Router router, Store store) {
        router.get("/api/item_bank_exercises/{exerciseId}", req ->
                Response.json(project(store, bank(store, req.path("exerciseId")), req.user())));
        router.get("/api/item_bank_exercises/{exerciseId}/modules", req ->
                Response.json(Store.array(modules(store, bank(store, req.path("exerciseId"))))));
        router.get("/api/item_bank_exercises/{exerciseId}/members", req -> {
            JsonObject bank = bank(store, req.path("exerciseId"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject member : store.find("members", m -> TARGET.equals(Store.string(m, "targetType"))
                    && StudyRoutes.intOf(Store.string(m, "targetId")) == StudyRoutes.id(bank))) {
                rows.add(memberView(store, member));
            }
            return Response.json(StudyRoutes.page(rows, req));
        });
        router.post("/api/item_bank_exercises/{exerciseId}/members", req -> {
            JsonObject user = req.requireUser();
            JsonObject bank = bank(store, req.path("exerciseId"));
            if (!"success".equals(accessCode(bank, user))) {
                throw new HttpError(403, 4036801, "该题库不可加入");
            }
            JsonObject member = membership(store, bank, user);
            if (member == null && StudyRoutes.price(bank) <= 0) {
                member = new JsonObject();
                member.addProperty("targetType", TARGET);
                member.addProperty("targetId", StudyRoutes.id(bank));
                member.addProperty("userId", StudyRoutes.id(user));
                member.addProperty("role", "student");
                store.insert("members", member);
            }
            return Response.json(member == null ? new JsonObject() : memberView(store, member));
        });

        router.get("/api/item_bank_exercises/{exerciseId}/modules/{moduleId}/categories", req -> {
            JsonArray rows = new JsonArray();
            for (JsonObject category : tree(store, StudyRoutes.id(bank(store, req.path("exerciseId"))))) {
                rows.add(categoryView(store, category, null));
            }
            return Response.json(rows);
        });
        router.get("/api/me/item_bank_exercises/{exerciseId}/modules/{moduleId}/categories", req -> {
            JsonObject user = req.requireUser();
            JsonObject bank = joinedBank(store, req.path("exerciseId"), user);
            JsonArray rows = new JsonArray();
            for (JsonObject category : tree(store, StudyRoutes.id(bank))) {
                rows.add(categoryView(store, category, user));
            }
            return Response.json(rows);
        });
        router.get("/api/item_bank_exercises/{exerciseId}/modules/{moduleId}/assessments", req ->
                Response.json(StudyRoutes.page(assessments(store, bank(store, req.path("exerciseId")), req, null), req)));
        router.get("/api/me/item_bank_exercises/{exerciseId}/modules/{moduleId}/assessments", req -> {
            JsonObject user = req.requireUser();
            JsonObject bank = joinedBank(store, req.path("exerciseId"), user);
            return Response.json(StudyRoutes.page(assessments(store, bank, req, user), req));
        });
        router.post("/api/item_bank_exercises/{exerciseId}/assessment_exercise_record", req -> {
            JsonObject user = req.requireUser();
            JsonObject bank = joinedBank(store, req.path("exerciseId"), user);
            JsonObject assessment = store.get("itemBankAssessments", req.form("assessmentId"));
            if (assessment == null || StudyRoutes.intOf(Store.string(assessment, "bankId")) != StudyRoutes.id(bank)) {
                throw new HttpError(404, 404, "试卷不存在");
            }
            JsonObject record = new JsonObject();
            record.addProperty("userId", StudyRoutes.id(user));
            record.addProperty("bankId", StudyRoutes.id(bank));
            record.addProperty("moduleId", StudyRoutes.intOf(req.form("moduleId")));
            record.addProperty("assessmentId", StudyRoutes.id(assessment));
            record.addProperty("name", Store.string(assessment, "name"));
            record.addProperty("status", "doing");
            record.addProperty("beginTime", System.currentTimeMillis() / 1000);
            record.addProperty("usedTime", 0);
            record.add("questionIds", assessment.getAsJsonArray("questionIds").deepCopy());
            store.insert("answerRecords", record);
            return Response.json(dataBean(store, record));
        });
        router.get("/api/items/{itemId}", req -> {
            req.requireUser();
            JsonObject question = store.get("questions", req.path("itemId"));
            if (question == null) {
                throw new HttpError(404, 404, "题目不存在");
            }
            return Response.json(item(question, answerMode(question)));
        });
        router.get("/api/item_detail", req -> {
            req.requireUser();
            String globalId = req.query("globalId");
            List<JsonObject> questions = store.all("questions");
            for (JsonObject paper : store.all("testpapers")) {
                questions.addAll(AssessmentRoutes.questions(paper));
            }
            boolean attached = false;
            for (JsonObject question : questions) {
                for (JsonElement attachment : array(question, "attachments")) {
                    attached |= String.valueOf(globalId).equals(Store.string(attachment.getAsJsonObject(), "global_id"));
                }
            }
            JsonObject resource = attached ? store.get("cloudResources", globalId) : null;
            JsonObject detail = new JsonObject();
            detail.addProperty("result", resource != null);
            if (resource == null) {
                detail.addProperty("msg", "资源不存在");
            } else {
                JsonObject data = new JsonObject();
                data.addProperty("resNo", globalId);
                data.addProperty("token", Store.string(resource, "token"));
                String type = Store.string(resource, "type");
                data.addProperty("type", "DOC".equals(type) ? "document" : type.toLowerCase());
                detail.add("data", data);
            }
            return Response.json(detail);
        });
        router.get("/api/item_bank_exercises/bind/{bindType}/{bindId}", req -> {
            JsonArray binds = new JsonArray();
            for (JsonObject bind : store.find("itemBankBindings", b -> req.path("bindType").equals(Store.string(b, "bindType"))
                    && req.path("bindId").equals(Store.string(b, "bindId")))) {
                JsonObject bank = bank(store, Store.string(bind, "bankId"));
                if (!"published".equals(Store.string(bank, "status"))) {
                    continue;
                }
                JsonObject view = new JsonObject();
                view.addProperty("bindType", Store.string(bind, "bindType"));
                view.addProperty("itemBankExerciseId", StudyRoutes.id(bank));
                view.addProperty("chapterExerciseNum", store.find("itemBankCategories", c -> c.has("questionIds")
                        && StudyRoutes.intOf(Store.string(c, "bankId")) == StudyRoutes.id(bank)).size());
                view.addProperty("assessmentNum", store.find("itemBankAssessments",
                        a -> StudyRoutes.intOf(Store.string(a, "bankId")) == StudyRoutes.id(bank)).size());
                view.add("itemBankExercise", project(store, bank, req.user()));
                binds.add(view);
            }
            return Response.json(binds);
        });
        router.get("/api/item_bank_exercises/{exerciseId}/chapter_exercise_info", req -> {
            JsonObject bank = joinedBank(store, req.path("exerciseId"), req.requireUser());
            JsonObject category = store.get("itemBankCategories", req.query("categoryId"));
            if (category == null || StudyRoutes.intOf(Store.string(category, "bankId")) != StudyRoutes.id(bank)) {
                throw new HttpError(404, 404, "章节不存在");
            }
            List<JsonObject> questions = new ArrayList<>();
            for (int id : subtreeQuestionIds(store, category)) {
                questions.add(store.get("questions", id));
            }
            JsonObject info = new JsonObject();
            info.addProperty("chapterName", Store.string(category, "name"));
            info.add("itemCounts", AssessmentRoutes.itemCounts(questions));
            return Response.json(info);
        });
        router.post("/api/item_bank_exercises/{exerciseId}/chapter_exercise_record", req -> {
            JsonObject user = req.requireUser();
            JsonObject bank = joinedBank(store, req.path("exerciseId"), user);
            JsonObject category = store.get("itemBankCategories", req.form("categoryId"));
            if (category == null || StudyRoutes.intOf(Store.string(category, "bankId")) != StudyRoutes.id(bank)) {
                throw new HttpError(404, 404, "章节不存在");
            }
            JsonObject record = new JsonObject();
            record.addProperty("userId", StudyRoutes.id(user));
            record.addProperty("bankId", StudyRoutes.id(bank));
            record.addProperty("moduleId", StudyRoutes.intOf(req.form("moduleId")));
            record.addProperty("categoryId", StudyRoutes.id(category));
            record.addProperty("name", Store.string(category, "name"));
            record.addProperty("exerciseMode", StudyRoutes.intOf(req.form("exerciseMode")));
            record.addProperty("status", "doing");
            record.addProperty("beginTime", System.currentTimeMillis() / 1000);
            record.addProperty("usedTime", 0);
            JsonArray questionIds = new JsonArray();
            for (int questionId : subtreeQuestionIds(store, category)) {
                questionIds.add(questionId);
            }
            record.add("questionIds", questionIds);
            store.insert("answerRecords", record);
            return Response.json(dataBean(store, record));
        });

        router.post("/api/submit_answer", req -> {
            JsonObject record = ownRecord(store, req, Store.string(req.jsonObject(), "answer_record_id"));
            keepResponse(record, req.jsonObject());
            grade(store, record);
            return Response.json(recordView(store, record));
        });
        router.post("/api/save_answer", req -> {
            keepResponse(ownRecord(store, req, Store.string(req.jsonObject(), "answer_record_id")), req.jsonObject());
            return Response.json(new JsonObject());
        });
        router.post("/api/pause_answer", req -> {
            JsonObject record = ownRecord(store, req, Store.string(req.jsonObject(), "answer_record_id"));
            keepResponse(record, req.jsonObject());
            record.addProperty("status", "paused");
            return Response.json(recordView(store, record));
        });
        // 一题一答 (exercise mode 1): each answer is graded as it is sent; the hand-in finishes the record.
        router.post("/api/answer_record/{recordId}/submit_single_answer", req -> {
            JsonObject body = req.jsonObject();
            synchronized (store) {
                JsonObject record = ownRecord(store, req, req.path("recordId"));
                String questionId = Store.string(body, "question_id");
                boolean inRecord = false;
                for (JsonElement id : array(record, "questionIds")) {
                    inRecord |= id.getAsString().equals(questionId);
                }
                if (!inRecord) {
                    throw new HttpError(404, 404, "题目不存在");
                }
                JsonObject question = store.get("questions", questionId);
                JsonArray response = array(body, "response");
                JsonObject responses = record.has("responses") ? record.getAsJsonObject("responses") : new JsonObject();
                responses.add(questionId, response);
                record.add("responses", responses);
                JsonObject single = singleResponse(question, response, result(question, response));
                JsonObject submitted = record.has("submitted") ? record.getAsJsonObject("submitted") : new JsonObject();
                submitted.add(questionId, single);
                record.add("submitted", submitted);
                single.addProperty("reviewed_count", submitted.size());
                // the last question answered: the record is graded, its result is asked next (查看结果)
                if (submitted.size() == array(record, "questionIds").size()) {
                    grade(store, record);
                }
                return Response.json(single);
            }
        });
        // 一题一答: the student's own mark (right / wrong) of an essay answered on its own, kept as its score.
        router.post("/api/answer_record/{recordId}/review_single_answer", req -> {
            JsonObject user = req.requireUser();
            JsonObject body = req.jsonObject();
            synchronized (store) {
                JsonObject record = store.get("answerRecords", req.path("recordId"));
                if (record == null || StudyRoutes.intOf(Store.string(record, "userId")) != StudyRoutes.id(user)) {
                    throw new HttpError(404, 404, "答题记录不存在");
                }
                String questionId = Store.string(body, "question_id");
                JsonObject submitted = record.has("submitted") ? record.getAsJsonObject("submitted") : new JsonObject();
                JsonObject single = submitted.has(questionId) ? submitted.getAsJsonObject(questionId) : null;
                if (single == null || !"reviewing".equals(Store.string(single, "status"))
                        || "finished".equals(Store.string(record, "status"))) {
                    throw new HttpError(404, 404, "没有待批阅的题目");
                }
                String status = Store.string(body, "status");
                if (!"right".equals(status) && !"wrong".equals(status)) {
                    throw new HttpError(400, 400, "当前题目未批阅");
                }
                JsonObject question = store.get("questions", questionId);
                JsonObject scores = record.has("scores") ? record.getAsJsonObject("scores") : new JsonObject();
                scores.addProperty(questionId, "right".equals(status) ? score(question) : 0);
                record.add("scores", scores);
                single.addProperty("status", status);
                single.addProperty("reviewed_count", submitted.size());
                // the record graded already (its last answer was this essay): the mark finishes its grading
                if ("reviewing".equals(Store.string(record, "status"))) {
                    JsonObject results = record.getAsJsonObject("results");
                    results.addProperty(questionId, status);
                    if ("wrong".equals(status)) {
                        bookWrong(store, record, question).add("response", record.getAsJsonObject("responses").get(questionId));
                    }
                    boolean reviewing = false;
                    for (Map.Entry<String, JsonElement> result : results.entrySet()) {
                        reviewing |= "reviewing".equals(result.getValue().getAsString());
                    }
                    if (!reviewing) {
                        record.addProperty("status", "finished");
                        memberProgress(store, record);
                    }
                }
                return Response.json(single);
            }
        });
        router.post("/api/answer_record/{recordId}/finish_answer", req -> {
            synchronized (store) {
                JsonObject record = ownRecord(store, req, req.path("recordId"));
                if (!record.has("questionIds")) {
                    throw new HttpError(404, 404, "答题记录不存在");
                }
                grade(store, record);
                return Response.json(recordView(store, record));
            }
        });
        // The student's self-review of a record's essays: a score (or right / wrong) for each one.
        router.post("/api/item_bank_exercises/{exerciseId}/review_report", req -> {
            JsonObject user = req.requireUser();
            JsonObject bank = joinedBank(store, req.path("exerciseId"), user);
            JsonObject body = req.jsonObject();
            synchronized (store) {
                JsonObject record = store.get("answerRecords", Store.string(body, "report_id"));
                if (record == null || StudyRoutes.intOf(Store.string(record, "userId")) != StudyRoutes.id(user)
                        || StudyRoutes.intOf(Store.string(record, "bankId")) != StudyRoutes.id(bank)
                        || !"reviewing".equals(Store.string(record, "status"))) {
                    throw new HttpError(404, 404, "没有待批阅的答题");
                }
                JsonObject results = record.getAsJsonObject("results");
                JsonObject scores = new JsonObject();
                for (JsonElement element : array(body, "question_reports")) {
                    JsonObject report = element.getAsJsonObject();
                    String id = Store.string(report, "question_id");
                    String status = Store.string(report, "status");
                    if ("reviewing".equals(Store.string(results, id)) && !"reviewing".equals(status)) {
                        double full = score(store.get("questions", id));
                        String given = Store.string(report, "score");
                        double got = "reviewed".equals(status) ? Math.min(full, given == null ? 0 : Double.parseDouble(given))
                                : "right".equals(status) ? full : 0;
                        scores.addProperty(id, got);
                    }
                }
                for (Map.Entry<String, JsonElement> result : results.entrySet()) {
                    if ("reviewing".equals(result.getValue().getAsString()) && !scores.has(result.getKey())) {
                        throw new HttpError(400, 400, "还有题目未批阅");
                    }
                }
                for (Map.Entry<String, JsonElement> score : scores.entrySet()) {
                    JsonObject question = store.get("questions", score.getKey());
                    double got = score.getValue().getAsDouble();
                    results.addProperty(score.getKey(), got >= score(question) ? "right" : got > 0 ? "part_right" : "wrong");
                    if (got == 0) {
                        bookWrong(store, record, question).add("response", record.getAsJsonObject("responses").get(score.getKey()));
                    }
                }
                record.add("scores", scores);
                record.addProperty("status", "finished");
                memberProgress(store, record);
                JsonObject answer = new JsonObject();
                answer.addProperty("answer_record_id", String.valueOf(StudyRoutes.id(record)));
                return Response.json(answer);
            }
        });
        // Leaving a joined bank (ItemBankExerciseStudyAPI.exitItemBank): the membership goes, the
        // reason is kept in "memberExits".
        router.delete("/api/me/item_bank_exercise_members/{exerciseId}", req -> {
            JsonObject user = req.requireUser();
            synchronized (store) {
                JsonObject member = membership(store, bank(store, req.path("exerciseId")), user);
                if (member == null) {
                    throw new HttpError(403, 4036803, "不是该题库成员");
                }
                GoodsRoutes.leave(store, member, TARGET, req.path("exerciseId"), user, req.query("note"));
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("success", true);
            return Response.json(answer);
        });
        router.get("/api/wrong_book/{poolId}/question_show", req -> {
            JsonObject user = req.requireUser();
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject wrong : store.find("wrongQuestions", w -> wrongOf(w, user, req.path("poolId"), req)
                    && req.query("targetType").equals(w.has("targetType") ? Store.string(w, "targetType") : "exercise"))) {
                JsonObject question = store.get("questions", Store.string(wrong, "questionId"));
                JsonObject item = item(question, answerMode(question));
                // the student's last wrong answer, which the page shows as "your answer"
                JsonObject report = new JsonObject();
                report.addProperty("item_id", Store.string(question, "id"));
                report.addProperty("question_id", Store.string(question, "id"));
                report.addProperty("status", "wrong");
                report.add("response", wrong.has("response") ? wrong.get("response") : new JsonArray());
                item.getAsJsonArray("questions").get(0).getAsJsonObject().add("itemQuestionReport", report);
                items.add(item);
            }
            return Response.json(StudyRoutes.page(items, req));
        });
        // Redo the wrong questions (ErrorBookAPI.startAnswer): a record over the user's wrong
        // questions of the pool that match the page's filters, at most itemNum of them when given.
        router.post("/api/wrong_books/{poolId}/start_answer", req -> {
            JsonObject user = req.requireUser();
            int itemNum = StudyRoutes.intOf(req.form("itemNum"));
            JsonArray questionIds = new JsonArray();
            for (JsonObject wrong : store.find("wrongQuestions", w -> wrongOf(w, user, req.path("poolId"), req))) {
                if (itemNum <= 0 || questionIds.size() < itemNum) {
                    questionIds.add(StudyRoutes.intOf(Store.string(wrong, "questionId")));
                }
            }
            if (questionIds.size() == 0) {
                throw new HttpError(404, 404, "没有错题");
            }
            JsonObject record = new JsonObject();
            record.addProperty("userId", StudyRoutes.id(user));
            record.addProperty("bankId", StudyRoutes.intOf(req.path("poolId")));
            record.addProperty("name", "错题练习");
            record.addProperty("exerciseMode", StudyRoutes.intOf(req.form("exerciseMode")));
            record.addProperty("status", "doing");
            record.addProperty("beginTime", System.currentTimeMillis() / 1000);
            record.addProperty("usedTime", 0);
            record.add("questionIds", questionIds);
            store.insert("answerRecords", record);
            return Response.json(dataBean(store, record));
        });
        // The course (classroom) error book's filter: the plans and sources its wrong questions come from.
        router.get("/api/wrong_book/{poolId}/condition", req -> {
            JsonObject user = req.requireUser();
            JsonArray plans = new JsonArray();
            JsonArray sources = new JsonArray();
            List<String> seen = new ArrayList<>();
            for (JsonObject wrong : store.find("wrongQuestions", w -> wrongOf(w, user, req.path("poolId"), req) && w.has("courseId"))) {
                if (!seen.contains("course" + Store.string(wrong, "courseId"))) {
                    seen.add("course" + Store.string(wrong, "courseId"));
                    JsonObject course = store.get("courses", Store.string(wrong, "courseId"));
                    JsonObject plan = new JsonObject();
                    plan.addProperty("id", Store.string(wrong, "courseId"));
                    plan.addProperty("title", course == null ? "" : Store.string(course, "title"));
                    plans.add(plan);
                }
                if (!seen.contains("source" + Store.string(wrong, "source"))) {
                    seen.add("source" + Store.string(wrong, "source"));
                    sources.add(Store.string(wrong, "source"));
                }
            }
            JsonObject condition = new JsonObject();
            condition.add("plans", plans);
            condition.add("source", sources);
            condition.add("tasks", new JsonArray());
            condition.add("courseSets", plans.deepCopy());
            condition.add("mediaTypes", sources.deepCopy());
            return Response.json(condition);
        });
        router.get("/api/answer_record/{recordId}", req -> {
            JsonObject user = req.requireUser();
            JsonObject record = store.get("answerRecords", req.path("recordId"));
            if (record == null || StudyRoutes.intOf(Store.string(record, "userId")) != StudyRoutes.id(user)) {
                throw new HttpError(404, 404, "答题记录不存在");
            }
            return Response.json(dataBean(store, record));
        });
    }

    // ---- item banks ----

    private static JsonObject bank(Store store, String id) {
        JsonObject bank = store.get("itemBanks", id);
        if (bank == null) {
            throw new HttpError(404, 4047503, "题库不存在");
        }
        return bank;
    }

    private static JsonObject joinedBank(Store store, String id, JsonObject user) {
        JsonObject bank = bank(store, id);
        if (membership(store, bank, user) == null) {
            throw new HttpError(403, 4036803, "不是该题库成员，无法学习");
        }
        return bank;
    }

    private static JsonObject membership(Store store, JsonObject bank, JsonObject user) {
        return user == null ? null : StudyRoutes.member(store, TARGET, StudyRoutes.id(bank), StudyRoutes.id(user));
    }

    private static String accessCode(JsonObject bank, JsonObject user) {
        if (user == null) {
            return "user.not_login";
        }
        if (!"published".equals(Store.string(bank, "status"))) {
            return "item_bank_exercise.unpublished";
        }
        return "success";
    }

    private static JsonObject project(Store store, JsonObject bank, JsonObject user) {
        JsonObject project = new JsonObject();
        project.addProperty("id", StudyRoutes.id(bank));
        project.addProperty("title", Store.string(bank, "title"));
        project.add("cover", StudyRoutes.cover("/files/item-bank-" + StudyRoutes.id(bank) + ".png"));
        project.addProperty("status", Store.string(bank, "status"));
        project.addProperty("studentNum", store.find("members", m -> TARGET.equals(Store.string(m, "targetType"))
                && StudyRoutes.intOf(Store.string(m, "targetId")) == StudyRoutes.id(bank)).size());
        project.addProperty("price", String.format("%.2f", StudyRoutes.price(bank)));
        JsonObject price2 = new JsonObject();
        price2.addProperty("amount", StudyRoutes.price(bank));
        price2.addProperty("currency", "RMB");
        project.add("price2", price2);
        project.add("originPrice2", price2.deepCopy());
        project.addProperty("isMember", membership(store, bank, user) != null);
        JsonObject access = new JsonObject();
        String code = accessCode(bank, user);
        access.addProperty("code", code);
        access.addProperty("msg", "success".equals(code) ? "" : "user.not_login".equals(code) ? "请先登录" : "题库未发布");
        project.add("access", access);
        project.addProperty("contractSigned", true);
        AiRoutes.addItemBankAgent(store, project, String.valueOf(StudyRoutes.id(bank)));
        return project;
    }

    private static List<JsonObject> modules(Store store, JsonObject bank) {
        List<JsonObject> modules = new ArrayList<>();
        for (JsonObject module : store.find("itemBankModules",
                m -> StudyRoutes.intOf(Store.string(m, "bankId")) == StudyRoutes.id(bank))) {
            JsonObject view = new JsonObject();
            view.addProperty("id", StudyRoutes.id(module));
            view.addProperty("title", Store.string(module, "title"));
            view.addProperty("type", Store.string(module, "type"));
            modules.add(view);
        }
        return modules;
    }

    private static JsonObject memberView(Store store, JsonObject member) {
        JsonObject view = new JsonObject();
        view.addProperty("id", StudyRoutes.id(member));
        JsonObject user = store.get("users", Store.string(member, "userId"));
        view.add("user", user == null ? JsonNull.INSTANCE : Store.publicUser(user));
        return view;
    }

    // ---- chapters ----

    /** The bank's categories in tree order: each one followed by its children, by weight. */
    private static List<JsonObject> tree(Store store, int bankId) {
        List<JsonObject> all = store.find("itemBankCategories", c -> StudyRoutes.intOf(Store.string(c, "bankId")) == bankId);
        all.sort(Comparator.comparingInt(c -> StudyRoutes.intOf(Store.string(c, "weight"))));
        List<JsonObject> ordered = new ArrayList<>();
        addChildren(all, 0, ordered);
        return ordered;
    }

    private static void addChildren(List<JsonObject> all, int parentId, List<JsonObject> out) {
        for (JsonObject category : all) {
            if (StudyRoutes.intOf(Store.string(category, "parentId")) == parentId) {
                out.add(category);
                addChildren(all, StudyRoutes.id(category), out);
            }
        }
    }

    private static List<Integer> subtreeQuestionIds(Store store, JsonObject category) {
        List<JsonObject> subtree = new ArrayList<>();
        subtree.add(category);
        addChildren(tree(store, StudyRoutes.intOf(Store.string(category, "bankId"))), StudyRoutes.id(category), subtree);
        List<Integer> ids = new ArrayList<>();
        for (JsonObject node : subtree) {
            JsonElement questionIds = node.get("questionIds");
            if (questionIds != null && questionIds.isJsonArray()) {
                for (JsonElement id : questionIds.getAsJsonArray()) {
                    if (store.get("questions", id.getAsString()) != null && !ids.contains(id.getAsInt())) {
                        ids.add(id.getAsInt());
                    }
                }
            }
        }
        return ids;
    }

    private static JsonObject categoryView(Store store, JsonObject category, JsonObject user) {
        JsonObject view = new JsonObject();
        view.addProperty("id", Store.string(category, "id"));
        view.addProperty("bank_id", Store.string(category, "bankId"));
        view.addProperty("parent_id", String.valueOf(StudyRoutes.intOf(Store.string(category, "parentId"))));
        view.addProperty("name", Store.string(category, "name"));
        view.addProperty("depth", Store.string(category, "depth"));
        view.addProperty("weight", String.valueOf(StudyRoutes.intOf(Store.string(category, "weight"))));
        view.addProperty("question_num", String.valueOf(subtreeQuestionIds(store, category).size()));
        List<JsonObject> records = store.find("answerRecords", r -> user != null && StudyRoutes.intOf(Store.string(r, "userId")) == StudyRoutes.id(user)
                && StudyRoutes.intOf(Store.string(r, "categoryId")) == StudyRoutes.id(category));
        if (!records.isEmpty()) {
            view.add("latestAnswerRecord", recordView(store, records.get(records.size() - 1)));
        }
        return view;
    }

    /** AssessmentCategory: a paper of an assessment module with the student's latest record. */
    /** The module's papers, with the user's latest record of each (none without a user). */
    private static List<JsonObject> assessments(Store store, JsonObject bank, Request req, JsonObject user) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject assessment : store.find("itemBankAssessments", a -> StudyRoutes.intOf(Store.string(a, "bankId")) == StudyRoutes.id(bank)
                && Store.string(a, "moduleId").equals(req.path("moduleId")))) {
            rows.add(assessmentCategoryView(store, assessment, user));
        }
        return rows;
    }

    private static JsonObject assessmentCategoryView(Store store, JsonObject assessment, JsonObject user) {
        JsonObject paper = new JsonObject();
        paper.addProperty("id", Store.string(assessment, "id"));
        paper.addProperty("bank_id", Store.string(assessment, "bankId"));
        paper.addProperty("name", Store.string(assessment, "name"));
        double total = 0;
        for (JsonElement id : assessment.getAsJsonArray("questionIds")) {
            total += score(store.get("questions", id.getAsString()));
        }
        paper.addProperty("question_count", String.valueOf(assessment.getAsJsonArray("questionIds").size()));
        paper.addProperty("total_score", number(total));
        paper.addProperty("type", "regular");
        JsonObject view = new JsonObject();
        view.addProperty("id", Store.string(assessment, "id"));
        view.addProperty("moduleId", Store.string(assessment, "moduleId"));
        view.addProperty("exerciseId", Store.string(assessment, "bankId"));
        view.add("assessment", paper);
        List<JsonObject> records = user == null ? new ArrayList<>() : store.find("answerRecords", r -> StudyRoutes.intOf(Store.string(r, "userId")) == StudyRoutes.id(user)
                && StudyRoutes.intOf(Store.string(r, "assessmentId")) == StudyRoutes.id(assessment));
        if (!records.isEmpty()) {
            view.add("latestAnswerRecord", recordView(store, records.get(records.size() - 1)));
        }
        return view;
    }

    /** Query name of a wrong-question filter and the field it compares. */
    private static final String[][] WRONG_FILTERS = {{"exerciseMediaType", "exerciseMediaType"}, {"courseId", "courseId"},
            {"courseMediaType", "source"}, {"classroomCourseSetId", "courseId"}, {"classroomMediaType", "source"}};

    /** A wrong question of the user in the pool (a course's pool, else the bank) that every filter given matches. */
    private static boolean wrongOf(JsonObject wrong, JsonObject user, String poolId, Request req) {
        if (StudyRoutes.intOf(Store.string(wrong, "userId")) != StudyRoutes.id(user)
                || !poolId.equals(Store.string(wrong, wrong.has("poolId") ? "poolId" : "bankId"))) {
            return false;
        }
        for (String[] filter : WRONG_FILTERS) {
            String value = req.query(filter[0]);
            if (value != null && !value.isEmpty() && !value.equals(Store.string(wrong, filter[1]))) {
                return false;
            }
        }
        return true;
    }

    // ---- answering ----

    private static JsonObject ownRecord(Store store, Request req, String recordId) {
        JsonObject user = req.requireUser();
        JsonObject record = recordId == null ? null : store.get("answerRecords", recordId);
        if (record == null || StudyRoutes.intOf(Store.string(record, "userId")) != StudyRoutes.id(user)) {
            throw new HttpError(404, 404, "答题记录不存在");
        }
        if ("finished".equals(Store.string(record, "status")) || "reviewing".equals(Store.string(record, "status"))) {
            throw new HttpError(403, 4036804, "答题已提交");
        }
        return record;
    }

    private static void keepResponse(JsonObject record, JsonObject body) {
        Map<String, JsonArray> responses = new LinkedHashMap<>();
        JsonElement sections = body.get("section_responses");
        if (sections != null && sections.isJsonArray()) {
            for (JsonElement section : sections.getAsJsonArray()) {
                for (JsonElement item : array(section.getAsJsonObject(), "item_responses")) {
                    for (JsonElement question : array(item.getAsJsonObject(), "question_responses")) {
                        JsonObject response = question.getAsJsonObject();
                        responses.put(Store.string(response, "question_id"), array(response, "response"));
                    }
                }
            }
        }
        JsonObject kept = new JsonObject();
        for (Map.Entry<String, JsonArray> entry : responses.entrySet()) {
            kept.add(entry.getKey(), entry.getValue());
        }
        record.add("responses", kept);
        record.addProperty("usedTime", StudyRoutes.intOf(Store.string(body, "used_time")));
    }

    /**
     * Marks each question right, wrong, no_answer or (an answered essay) reviewing, books wrong
     * ones and finishes the record, or leaves it reviewing for the student's self-review.
     */
    private static void grade(Store store, JsonObject record) {
        JsonObject responses = record.has("responses") ? record.getAsJsonObject("responses") : new JsonObject();
        JsonObject scores = record.has("scores") ? record.getAsJsonObject("scores") : new JsonObject();
        JsonObject results = new JsonObject();
        boolean reviewing = false;
        for (JsonElement id : record.getAsJsonArray("questionIds")) {
            JsonObject question = store.get("questions", id.getAsString());
            JsonArray response = responses.has(id.getAsString()) ? responses.getAsJsonArray(id.getAsString()) : new JsonArray();
            String status = result(question, response);
            if ("reviewing".equals(status) && scores.has(id.getAsString())) {
                // an essay the student marked in 一题一答 mode
                status = scores.get(id.getAsString()).getAsDouble() > 0 ? "right" : "wrong";
            }
            results.addProperty(id.getAsString(), status);
            reviewing |= "reviewing".equals(status);
            if ("wrong".equals(status)) {
                bookWrong(store, record, question).add("response", response);
            }
        }
        record.add("results", results);
        record.addProperty("status", reviewing ? "reviewing" : "finished");
        record.addProperty("endTime", System.currentTimeMillis() / 1000);
        memberProgress(store, record);
    }

    /** One answer's result: no_answer, reviewing (an essay waits for a mark), right or wrong. */
    private static String result(JsonObject question, JsonArray response) {
        if (!answered(response)) {
            return "no_answer";
        }
        return "essay".equals(Store.string(question, "type")) ? "reviewing"
                : sameAnswer(answer(question), response) ? "right" : "wrong";
    }

    /** AssessmentSingleResponse: a question answered on its own, graded, with its answer and analysis. */
    private static JsonObject singleResponse(JsonObject question, JsonArray response, String status) {
        JsonObject single = new JsonObject();
        single.addProperty("question_id", StudyRoutes.id(question));
        single.addProperty("item_id", Store.string(question, "id"));
        single.add("response", response);
        single.add("answer", answer(question));
        single.addProperty("status", status);
        single.addProperty("question_analysis", Store.string(question, "analysis") == null ? "" : Store.string(question, "analysis"));
        single.addProperty("manual_marking", "essay".equals(Store.string(question, "type")) ? 1 : 0);
        return single;
    }

    /**
     * The member's progress over the bank's questions after a finished record: done (answered at
     * least once), right (its latest answer right), completionRate and masteryRate in percent.
     */
    private static void memberProgress(Store store, JsonObject record) {
        int userId = StudyRoutes.intOf(Store.string(record, "userId"));
        String bankId = Store.string(record, "bankId");
        JsonObject member = store.first("members", m -> TARGET.equals(Store.string(m, "targetType"))
                && Store.string(m, "targetId").equals(bankId) && StudyRoutes.intOf(Store.string(m, "userId")) == userId);
        if (member == null) {
            return;
        }
        Map<String, String> latest = new LinkedHashMap<>();
        for (JsonObject done : store.find("answerRecords", r -> "finished".equals(Store.string(r, "status"))
                && bankId.equals(Store.string(r, "bankId")) && StudyRoutes.intOf(Store.string(r, "userId")) == userId)) {
            for (Map.Entry<String, JsonElement> result : done.getAsJsonObject("results").entrySet()) {
                if (!"no_answer".equals(result.getValue().getAsString())) {
                    latest.put(result.getKey(), result.getValue().getAsString());
                }
            }
        }
        int right = (int) latest.values().stream().filter("right"::equals).count();
        int total = store.find("questions", q -> bankId.equals(Store.string(q, "bankId"))).size();
        member.addProperty("doneQuestionNum", String.valueOf(latest.size()));
        member.addProperty("rightQuestionNum", String.valueOf(right));
        member.addProperty("completionRate", total == 0 ? "0" : number(100.0 * latest.size() / total));
        member.addProperty("masteryRate", total == 0 ? "0" : number(100.0 * right / total));
    }

    private static JsonObject bookWrong(Store store, JsonObject record, JsonObject question) {
        int userId = StudyRoutes.intOf(Store.string(record, "userId"));
        JsonObject wrong = store.first("wrongQuestions", w -> StudyRoutes.intOf(Store.string(w, "userId")) == userId
                && Store.string(w, "questionId").equals(Store.string(question, "id")));
        if (wrong == null) {
            wrong = new JsonObject();
            wrong.addProperty("userId", userId);
            wrong.addProperty("bankId", StudyRoutes.intOf(Store.string(record, "bankId")));
            wrong.addProperty("questionId", StudyRoutes.id(question));
            wrong.addProperty("exerciseMediaType", "chapter");
            wrong.addProperty("wrongTimes", 0);
            store.insert("wrongQuestions", wrong);
        }
        wrong.addProperty("wrongTimes", StudyRoutes.intOf(Store.string(wrong, "wrongTimes")) + 1);
        wrong.addProperty("answerRecordId", StudyRoutes.id(record));
        return wrong;
    }

    private static boolean answered(JsonArray response) {
        for (JsonElement value : response) {
            if (!value.isJsonNull() && !value.getAsString().trim().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private static boolean sameAnswer(JsonArray answer, JsonArray response) {
        Set<String> expected = new HashSet<>();
        for (JsonElement value : answer) {
            expected.add(value.getAsString());
        }
        Set<String> given = new HashSet<>();
        for (JsonElement value : response) {
            if (!value.isJsonNull() && !value.getAsString().isEmpty()) {
                given.add(value.getAsString());
            }
        }
        return expected.equals(given);
    }

    /** The AssessmentDataBean of a record: assessment, scene, record, answers and (when done) report. */
    private static JsonObject dataBean(Store store, JsonObject record) {
        JsonObject assessment = new JsonObject();
        assessment.addProperty("id", StudyRoutes.id(record));
        assessment.addProperty("bank_id", Store.string(record, "bankId"));
        assessment.addProperty("name", Store.string(record, "name"));
        assessment.addProperty("description", "");
        assessment.addProperty("type", "chapter");
        // graded: finished, or waiting for the self-review of its essays
        boolean graded = "finished".equals(Store.string(record, "status")) || "reviewing".equals(Store.string(record, "status"));
        JsonObject results = record.has("results") ? record.getAsJsonObject("results") : new JsonObject();
        JsonObject scores = record.has("scores") ? record.getAsJsonObject("scores") : new JsonObject();
        JsonObject responses = record.has("responses") ? record.getAsJsonObject("responses") : new JsonObject();

        // One section per question type, in the order the types first come.
        Map<String, List<JsonObject>> byMode = new LinkedHashMap<>();
        for (JsonElement id : record.getAsJsonArray("questionIds")) {
            JsonObject question = store.get("questions", id.getAsString());
            byMode.computeIfAbsent(answerMode(question), k -> new ArrayList<>()).add(question);
        }
        JsonArray sections = new JsonArray();
        JsonArray sectionReports = new JsonArray();
        JsonArray sectionResponses = new JsonArray();
        double totalScore = 0;
        double score = 0;
        int rightCount = 0;
        int count = 0;
        int sectionId = 0;
        for (Map.Entry<String, List<JsonObject>> entry : byMode.entrySet()) {
            sectionId++;
            JsonArray items = new JsonArray();
            JsonArray itemReports = new JsonArray();
            JsonArray itemResponses = new JsonArray();
            double sectionTotal = 0;
            double sectionScore = 0;
            int sectionRight = 0;
            for (JsonObject question : entry.getValue()) {
                String id = Store.string(question, "id");
                double questionScore = score(question);
                sectionTotal += questionScore;
                items.add(item(question, entry.getKey()));
                JsonArray response = responses.has(id) ? responses.getAsJsonArray(id) : new JsonArray();
                JsonObject questionResponse = new JsonObject();
                questionResponse.addProperty("question_id", id);
                questionResponse.add("response", response);
                JsonObject itemResponse = new JsonObject();
                itemResponse.addProperty("item_id", id);
                itemResponse.add("question_responses", single(questionResponse));
                itemResponses.add(itemResponse);
                String status = Store.string(results, id);
                if (status != null) {
                    boolean right = "right".equals(status);
                    double got = scores.has(id) ? scores.get(id).getAsDouble() : right ? questionScore : 0;
                    sectionRight += right ? 1 : 0;
                    sectionScore += got;
                    JsonObject questionReport = new JsonObject();
                    questionReport.addProperty("id", id);
                    questionReport.addProperty("item_id", id);
                    questionReport.addProperty("question_id", id);
                    questionReport.addProperty("score", number(got));
                    questionReport.add("response", response);
                    questionReport.addProperty("status", status);
                    questionReport.addProperty("comment", "");
                    JsonObject itemReport = new JsonObject();
                    itemReport.addProperty("item_id", id);
                    itemReport.add("question_reports", single(questionReport));
                    itemReports.add(itemReport);
                }
            }
            JsonObject section = new JsonObject();
            section.addProperty("id", String.valueOf(sectionId));
            section.addProperty("name", MODE_NAMES.get(entry.getKey()));
            section.addProperty("description", "");
            section.addProperty("question_count", String.valueOf(entry.getValue().size()));
            section.addProperty("total_score", number(sectionTotal));
            section.add("items", items);
            sections.add(section);
            JsonObject sectionReport = new JsonObject();
            sectionReport.addProperty("section_id", String.valueOf(sectionId));
            sectionReport.addProperty("section_name", MODE_NAMES.get(entry.getKey()));
            sectionReport.addProperty("right_question_num", String.valueOf(sectionRight));
            sectionReport.addProperty("question_count", String.valueOf(entry.getValue().size()));
            sectionReport.addProperty("score", number(sectionScore));
            sectionReport.add("item_reports", itemReports);
            sectionReports.add(sectionReport);
            JsonObject sectionResponse = new JsonObject();
            sectionResponse.addProperty("section_id", String.valueOf(sectionId));
            sectionResponse.add("item_responses", itemResponses);
            sectionResponses.add(sectionResponse);
            totalScore += sectionTotal;
            score += sectionScore;
            rightCount += sectionRight;
            count += entry.getValue().size();
        }
        assessment.addProperty("total_score", number(totalScore));
        assessment.addProperty("question_count", String.valueOf(count));
        assessment.addProperty("item_count", String.valueOf(count));
        assessment.add("sections", sections);

        JsonObject scene = new JsonObject();
        scene.addProperty("id", StudyRoutes.id(record));
        scene.addProperty("name", Store.string(record, "name"));
        scene.addProperty("limited_time", "0");
        scene.addProperty("do_times", "0");
        scene.addProperty("redo_interval", "0");
        scene.addProperty("need_score", "1");
        // essays are marked by hand: the student's self-review
        scene.addProperty("manual_marking", byMode.containsKey("rich_text") ? "1" : "0");
        scene.addProperty("start_time", "0");
        scene.addProperty("pass_score", "0");
        scene.addProperty("doing_look_analysis", "0");

        JsonObject response = new JsonObject();
        response.addProperty("assessment_id", String.valueOf(StudyRoutes.id(record)));
        response.addProperty("answer_record_id", String.valueOf(StudyRoutes.id(record)));
        response.addProperty("used_time", StudyRoutes.intOf(Store.string(record, "usedTime")));
        response.add("section_responses", sectionResponses);

        JsonObject bean = new JsonObject();
        bean.add("assessment", assessment);
        bean.add("answer_scene", scene);
        bean.add("answer_record", recordView(store, record));
        bean.add("assessment_response", response);
        bean.addProperty("answerRecordId", StudyRoutes.id(record));
        bean.addProperty("resultShow", graded);
        if (!graded && record.has("submitted")) {
            JsonArray submitted = new JsonArray();
            for (Map.Entry<String, JsonElement> single : record.getAsJsonObject("submitted").entrySet()) {
                submitted.add(single.getValue());
            }
            bean.add("submittedQuestions", submitted);
            bean.addProperty("reviewedCount", submitted.size());
        }
        if (graded) {
            JsonObject report = new JsonObject();
            report.addProperty("id", StudyRoutes.id(record));
            report.addProperty("assessment_id", String.valueOf(StudyRoutes.id(record)));
            report.addProperty("answer_record_id", String.valueOf(StudyRoutes.id(record)));
            report.addProperty("total_score", number(totalScore));
            report.addProperty("score", number(score));
            report.addProperty("right_rate", count == 0 ? "0" : number(100.0 * rightCount / count));
            report.addProperty("right_question_count", String.valueOf(rightCount));
            report.addProperty("review_time", Store.string(record, "endTime"));
            report.addProperty("review_user_id", "0");
            report.add("section_reports", sectionReports);
            report.addProperty("grade", "none");
            report.addProperty("comment", "");
            bean.add("answer_report", report);
        }
        return bean;
    }

    /** AnswerRecordBean. */
    private static JsonObject recordView(Store store, JsonObject record) {
        int id = StudyRoutes.id(record);
        JsonObject view = new JsonObject();
        view.addProperty("id", String.valueOf(id));
        view.addProperty("answerRecordId", String.valueOf(id));
        view.addProperty("user_id", Store.string(record, "userId"));
        view.addProperty("begin_time", Store.string(record, "beginTime"));
        view.addProperty("end_time", record.has("endTime") ? Store.string(record, "endTime") : "0");
        view.addProperty("status", Store.string(record, "status"));
        view.addProperty("used_time", String.valueOf(StudyRoutes.intOf(Store.string(record, "usedTime"))));
        view.addProperty("answer_scene_id", String.valueOf(id));
        view.addProperty("assessment_id", String.valueOf(id));
        view.addProperty("answer_report_id", record.has("results") ? String.valueOf(id) : "0");
        int count = record.getAsJsonArray("questionIds").size();
        JsonObject responses = record.has("responses") ? record.getAsJsonObject("responses") : new JsonObject();
        int done = 0;
        for (Map.Entry<String, JsonElement> entry : responses.entrySet()) {
            done += answered(entry.getValue().getAsJsonArray()) ? 1 : 0;
        }
        view.addProperty("questionNum", String.valueOf(count));
        view.addProperty("doneQuestionNum", String.valueOf(done));
        if (record.has("results")) {
            int right = 0;
            for (Map.Entry<String, JsonElement> entry : record.getAsJsonObject("results").entrySet()) {
                right += "right".equals(entry.getValue().getAsString()) ? 1 : 0;
            }
            view.addProperty("rightRate", count == 0 ? "0" : number(100.0 * right / count));
        }
        view.addProperty("exercise_mode", StudyRoutes.intOf(Store.string(record, "exerciseMode")));
        view.addProperty("exam_mode", 0);
        view.addProperty("limited_time", 0);
        return view;
    }

    private static final Map<String, String> MODE_NAMES = new LinkedHashMap<>();

    static {
        MODE_NAMES.put("single_choice", "单选题");
        MODE_NAMES.put("choice", "多选题");
        MODE_NAMES.put("uncertain_choice", "不定项选择题");
        MODE_NAMES.put("true_false", "判断题");
        MODE_NAMES.put("rich_text", "问答题");
    }

    private static String answerMode(JsonObject question) {
        String type = Store.string(question, "type");
        return "determine".equals(type) ? "true_false" : "essay".equals(type) ? "rich_text"
                : MODE_NAMES.containsKey(type) ? type : "single_choice";
    }

    /** The question as an Item with one ItemQuestion: options as lettered radio / checkbox points. */
    private static JsonObject item(JsonObject question, String mode) {
        String id = Store.string(question, "id");
        JsonArray points = new JsonArray();
        if ("true_false".equals(mode)) {
            points.add(point("radio", "T", "正确"));
            points.add(point("radio", "F", "错误"));
        } else if ("rich_text".equals(mode)) {
            JsonObject point = new JsonObject();
            point.add("rich_text", new JsonObject());
            points.add(point);
        } else {
            String kind = "single_choice".equals(mode) ? "radio" : "checkbox";
            JsonArray options = array(question, "options");
            for (int i = 0; i < options.size(); i++) {
                points.add(point(kind, String.valueOf((char) ('A' + i)), options.get(i).getAsString()));
            }
        }
        JsonObject itemQuestion = new JsonObject();
        itemQuestion.addProperty("id", id);
        itemQuestion.addProperty("item_id", id);
        itemQuestion.addProperty("stem", Store.string(question, "stem"));
        itemQuestion.addProperty("seq", "1");
        itemQuestion.addProperty("score", number(score(question)));
        itemQuestion.addProperty("answer_mode", mode);
        itemQuestion.add("response_points", points);
        itemQuestion.add("answer", answer(question));
        itemQuestion.addProperty("analysis", Store.string(question, "analysis") == null ? "" : Store.string(question, "analysis"));
        itemQuestion.add("attachments", array(question, "attachments"));
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("bank_id", Store.string(question, "bankId"));
        item.addProperty("type", mode);
        item.addProperty("material", "");
        item.addProperty("is_delete", "0");
        item.add("questions", single(itemQuestion));
        return item;
    }

    /** The right answer in the app's terms: option letters, or T / F. */
    private static JsonArray answer(JsonObject question) {
        JsonArray answer = new JsonArray();
        boolean letters = !"determine".equals(Store.string(question, "type"));
        for (JsonElement value : array(question, "answer")) {
            answer.add(letters && value.getAsString().matches("\\d+")
                    ? String.valueOf((char) ('A' + Integer.parseInt(value.getAsString()))) : value.getAsString());
        }
        return answer;
    }

    private static JsonObject point(String kind, String val, String text) {
        JsonObject option = new JsonObject();
        option.addProperty("val", val);
        option.addProperty("text", text);
        JsonObject point = new JsonObject();
        point.add(kind, option);
        return point;
    }

    private static double score(JsonObject question) {
        String score = Store.string(question, "score");
        return score == null ? 0 : Double.parseDouble(score);
    }

    private static String number(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.format("%.1f", value);
    }

    private static JsonArray array(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }

    private static JsonArray single(JsonElement element) {
        JsonArray array = new JsonArray();
        array.add(element);
        return array;
    }
}
