package com.weldemex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

/**
 * The AI assistant server (AIConst.AI_SERVER_URL = url() + "/ai/"), seed file ai.json.
 *
 * <p>Every call carries "Authorization: Bearer agentToken"; collection "aiAgents" maps a token
 * (its id) to a userId. Collections: "aiDomains" (id = domainId, courseId, enabled; an item bank's
 * also itemBankId), "aiCourses" (id = the school's course id, title, deadlines, lessons [{taskId,
 * title, hours}], knowledge [{keywords, answer}]),
 * "aiMessages" (the conversation: id, threadId = domainId, userId, chatId, role, type, contentType,
 * content, rating, read; a question keeps its metaData), "aiChats" (one per question: id, threadId,
 * userId, rating), "aiPlans" (generated study plans), "aiWorkflowRuns" (each workflow call with its
 * outputs), "asrTokens" (id = token, userId; see {@link AsrSocket}).
 *
 * <p>agent/chat answers with server-sent events chat.started, message.delta (the answer in
 * pieces), message.completed, chat.completed; a domain that is unknown or has its assistant turned
 * off gets chat.failed instead. The answer is composed from the question and the domain's course:
 * the knowledge entries whose keywords the question names and links to the lessons it names; a
 * question about a study plan gets a plan card; workflow messages get the generated plan or the
 * question analysis. The school's GET /api/answer_record/{recordId}/question_text/{questionId}
 * gives a practice's question to analyse, and its POST /api/ai/question_analysis/generate the
 * "AI 解析" of an analysis page's question.
 */
class AiRoutes implements Routes {

    private static final String[] WEEKDAYS = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    @Override
    public void register(Router router, Store store) {
        router.get("/ai/agent/unread", req -> {
            String userId = agentUser(req, store);
            JsonObject result = new JsonObject();
            JsonArray counters = new JsonArray();
            int total = 0;
            synchronized (store) {
                for (JsonObject domain : store.all("aiDomains")) {
                    String domainId = Store.string(domain, "id");
                    int count = unread(store, userId, domainId).size();
                    if (count > 0) {
                        JsonObject counter = new JsonObject();
                        counter.addProperty("domainId", domainId);
                        counter.addProperty("count", count);
                        counters.add(counter);
                        total += count;
                    }
                }
            }
            result.addProperty("total", total);
            result.add("counters", counters);
            return Response.json(result);
        });
        router.get("/ai/agent/unread/pull", req -> {
            String userId = agentUser(req, store);
            JsonArray pulled = new JsonArray();
            synchronized (store) {
                for (JsonObject message : unread(store, userId, req.param("domainId"))) {
                    message.addProperty("read", true);
                    pulled.add(message);
                }
            }
            return Response.json(pulled);
        });
        router.get("/ai/agent/messages", req -> {
            String userId = agentUser(req, store);
            String domainId = req.param("domainId");
            String lastId = req.param("lastId");
            int limit = req.intParam("limit", 20);
            List<JsonObject> messages = store.find("aiMessages", m -> userId.equals(Store.string(m, "userId"))
                    && domainId != null && domainId.equals(Store.string(m, "threadId")));
            int end = messages.size();
            if (lastId != null) {
                // The page before lastId; a cursor the conversation doesn't hold (a row still
                // without an id, "") has nothing before it.
                end = 0;
                while (end < messages.size() && !lastId.equals(Store.string(messages.get(end), "id"))) {
                    end++;
                }
                if (end == messages.size()) {
                    end = 0;
                }
            }
            return Response.json(Store.array(messages.subList(Math.max(0, end - limit), end)));
        });
        router.post("/ai/agent/feedback", req -> {
            String userId = agentUser(req, store);
            JsonObject body = req.jsonObject();
            String id = Store.string(body, "id");
            String feedback = Store.string(body, "feedback");
            if (feedback == null || !(feedback.equals("good") || feedback.equals("normal") || feedback.equals("bad"))) {
                throw new HttpError(400, 400, "feedback must be good, normal or bad");
            }
            synchronized (store) {
                JsonObject target = store.get("aiMessages", id);
                if (target == null) {
                    target = store.get("aiChats", id);
                }
                if (target == null || !userId.equals(Store.string(target, "userId"))) {
                    throw new HttpError(404, 404, "没有这条回答");
                }
                target.addProperty("rating", feedback);
            }
            return Response.json(true);
        });
        router.get("/ai/agent/asr/token", req -> {
            String userId = agentUser(req, store);
            JsonObject ai = store.section("ai");
            JsonObject token = new JsonObject();
            token.addProperty("id", "asr" + store.nextId("asrTokens"));
            token.addProperty("userId", userId);
            store.insert("asrTokens", token);
            JsonObject result = new JsonObject();
            result.addProperty("engine", ai.has("asrEngine") ? ai.get("asrEngine").getAsString() : "fun");
            result.addProperty("server", "ws://" + req.header("Host") + "/asr");
            result.addProperty("token", Store.string(token, "id"));
            return Response.json(result);
        });
        router.post("/ai/agent/workflow", req -> {
            agentUser(req, store);
            JsonObject body = req.jsonObject();
            String workflow = Store.string(body, "workflow");
            JsonObject inputs = body.has("inputs") ? body.getAsJsonObject("inputs") : new JsonObject();
            JsonObject course = store.get("aiCourses", Store.string(inputs, "courseId"));
            if (course == null) {
                throw new HttpError(404, 404, "没有这门课程");
            }
            JsonObject outputs = new JsonObject();
            if ("plan.getGenerateConfig".equals(workflow)) {
                outputs.add("deadlines", course.has("deadlines") ? course.get("deadlines").deepCopy() : new JsonArray());
            } else if ("plan.preview".equals(workflow)) {
                outputs.add("tasks", schedule(course, inputs));
            } else {
                throw new HttpError(400, 400, "unknown workflow " + workflow);
            }
            JsonObject run = body.deepCopy();
            run.add("outputs", outputs);
            store.insert("aiWorkflowRuns", run);
            JsonObject result = new JsonObject();
            result.add("outputs", outputs);
            return Response.json(result);
        });
        router.post("/ai/agent/chat", req -> {
            String userId = agentUser(req, store);
            JsonObject question = req.jsonObject();
            return Response.raw((in, out) -> chat(store, userId, question, out));
        });
        router.get("/asr", req -> AsrSocket.handle(req, store));
        // The school's side of "立即解惑" in a practice (AssessmentAPI.getAIAnalysis): the question of
        // the user's answer record as the text the chat shows and the question the analysis reads.
        router.get("/api/answer_record/{recordId}/question_text/{questionId}", req -> {
            JsonObject user = req.requireUser();
            JsonObject record = store.get("answerRecords", req.path("recordId"));
            JsonObject question = store.get("questions", req.path("questionId"));
            if (record == null || question == null || StudyRoutes.intOf(Store.string(record, "userId")) != StudyRoutes.id(user)) {
                throw new HttpError(404, 404, "没有这道题");
            }
            JsonObject text = new JsonObject();
            text.addProperty("stem", Store.string(question, "stem"));
            List<String> answer = new ArrayList<>();
            for (JsonElement key : question.getAsJsonArray("answer")) {
                answer.add(question.has("options")
                        ? (char) ('A' + key.getAsInt()) + ". " + question.getAsJsonArray("options").get(key.getAsInt()).getAsString()
                        : "T".equals(key.getAsString()) ? "正确" : "错误");
            }
            text.addProperty("answer", String.join("；", answer));
            if (question.has("analysis")) {
                text.addProperty("analysis", Store.string(question, "analysis"));
            }
            JsonObject result = new JsonObject();
            result.addProperty("content", "请帮我解析这道题：" + Store.string(question, "stem"));
            result.addProperty("question", text.toString());
            return Response.json(result);
        });
        // AI 解析 on an analysis page (AssessmentAPI.createAIAnswer: role, answerRecordId, questionId,
        // responseMode): the question of the user's record (a bank's or a paper's) explained from its
        // answer, the student's response in that record and its analysis.
        router.post("/api/ai/question_analysis/generate", req -> {
            JsonObject user = req.requireUser();
            JsonObject record = store.get("answerRecords", req.param("answerRecordId"));
            String questionId = req.param("questionId");
            JsonObject question = null;
            JsonArray response = null;
            if (record != null && StudyRoutes.intOf(Store.string(record, "userId")) == StudyRoutes.id(user)) {
                if (record.has("testpaperId")) {
                    for (JsonObject q : AssessmentRoutes.questions(AssessmentRoutes.paper(store, Store.string(record, "testpaperId")))) {
                        question = String.valueOf(questionId).equals(Store.string(q, "id")) ? q : question;
                    }
                    response = record.has("response") ? AssessmentRoutes.answersOf(record).get(questionId) : null;
                } else if (record.has("questionIds")) {
                    for (JsonElement id : record.getAsJsonArray("questionIds")) {
                        question = id.getAsString().equals(questionId) ? store.get("questions", questionId) : question;
                    }
                    JsonObject responses = record.has("responses") ? record.getAsJsonObject("responses") : new JsonObject();
                    response = responses.has(questionId) ? responses.getAsJsonArray(questionId) : null;
                }
            }
            if (question == null) {
                throw new HttpError(404, 404, "没有这道题");
            }
            List<String> answer = shown(question, question.has("answer") ? question.getAsJsonArray("answer") : new JsonArray());
            List<String> given = shown(question, response == null ? new JsonArray() : response);
            StringBuilder text = new StringBuilder("题目：").append(Store.string(question, "stem"))
                    .append("\n正确答案：").append(String.join("；", answer))
                    .append("\n你的答案：").append(given.isEmpty() ? "未作答" : String.join("；", given));
            if (!given.isEmpty() && !"essay".equals(Store.string(question, "type"))) {
                text.append(new TreeSet<>(given).equals(new TreeSet<>(answer)) ? "，回答正确。" : "，与正确答案不符。");
            }
            if (Store.string(question, "analysis") != null) {
                text.append("\n解析：").append(Store.string(question, "analysis"));
            }
            JsonObject result = new JsonObject();
            result.addProperty("answer", text.toString());
            return Response.json(result);
        });
    }

    /**
     * Answer values as a student reads them: an option (a bank's index "0" or a paper's letter
     * "A") as "A. its text", T / F as 正确 / 错误, anything else as it is.
     */
    private static List<String> shown(JsonObject question, JsonArray values) {
        JsonArray options = question.has("options") ? question.getAsJsonArray("options") : new JsonArray();
        List<String> shown = new ArrayList<>();
        for (JsonElement value : values) {
            String v = value.getAsString();
            int index = v.matches("\\d+") ? Integer.parseInt(v) : v.matches("[A-J]") ? v.charAt(0) - 'A' : -1;
            if ("determine".equals(Store.string(question, "type"))) {
                shown.add("T".equals(v) ? "正确" : "F".equals(v) ? "错误" : v);
            } else if (index >= 0 && index < options.size()) {
                shown.add((char) ('A' + index) + ". " + options.get(index).getAsString());
            } else {
                shown.add(v);
            }
        }
        return shown;
    }

    /** The user the agent token names, or 401. */
    private static String agentUser(Request req, Store store) {
        String authorization = req.header("Authorization");
        String token = authorization != null && authorization.startsWith("Bearer ") ? authorization.substring(7).trim() : "";
        JsonObject agent = store.get("aiAgents", token);
        if (agent == null) {
            throw new HttpError(401, 401, "AI 助教未授权");
        }
        return Store.string(agent, "userId");
    }

    /**
     * The AI fields of a course member (GET /api/me/course_members/{courseId}): the course's
     * domain, whether its assistant is on, and whether the user has a study plan for it.
     */
    static void addAiTeacher(Store store, JsonObject view, String courseId, String userId) {
        JsonObject domain = store.first("aiDomains", d -> courseId.equals(Store.string(d, "courseId")) && !d.has("itemBankId"));
        view.addProperty("aiTeacherEnabled", domain != null && (!domain.has("enabled") || domain.get("enabled").getAsBoolean()));
        view.addProperty("aiTeacherDomain", domain == null ? null : Store.string(domain, "id"));
        view.addProperty("studyPlanGenerated", store.first("aiPlans", p -> userId.equals(Store.string(p, "userId"))
                && courseId.equals(Store.string(p, "courseId"))) != null);
    }

    /** The AI fields of an item bank exercise (GET /api/item_bank_exercises/{id}): its domain, when its assistant is on. */
    static void addItemBankAgent(Store store, JsonObject project, String bankId) {
        JsonObject domain = store.first("aiDomains", d -> bankId.equals(Store.string(d, "itemBankId")));
        project.addProperty("agentActive", domain != null && (!domain.has("enabled") || domain.get("enabled").getAsBoolean()));
        project.addProperty("domainId", domain == null ? null : Store.string(domain, "id"));
    }

    private static List<JsonObject> unread(Store store, String userId, String domainId) {
        return store.find("aiMessages", m -> userId.equals(Store.string(m, "userId"))
                && domainId != null && domainId.equals(Store.string(m, "threadId"))
                && m.has("read") && !m.get("read").getAsBoolean());
    }

    private static void chat(Store store, String userId, JsonObject question, OutputStream out) throws IOException {
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: text/event-stream; charset=utf-8\r\n"
                + "Cache-Control: no-cache\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        String domainId = Store.string(question, "threadId");
        String content = Store.string(question, "content");
        JsonObject chat = new JsonObject();
        JsonObject answer = new JsonObject();
        JsonObject domain;
        synchronized (store) {
            domain = store.get("aiDomains", domainId);
            JsonObject query = message(store, userId, domainId, null, "user", "query", "text", content);
            if (question.has("isAudio") && question.get("isAudio").getAsBoolean()) {
                query.addProperty("isAudio", true);
                query.add("duration", question.get("duration"));
            }
            if (question.has("metaData")) {
                query.add("metaData", question.get("metaData"));
            }
            chat.addProperty("id", "c" + store.nextId("aiChats"));
            chat.addProperty("threadId", domainId);
            chat.addProperty("userId", userId);
            store.insert("aiChats", chat);
            query.addProperty("chatId", Store.string(chat, "id"));
            store.insert("aiMessages", query);
            answer = message(store, userId, domainId, Store.string(chat, "id"), "assistant", "answer", "text", "");
        }
        JsonObject started = chat.deepCopy();
        started.addProperty("role", "assistant");
        event(out, "chat.started", started);

        JsonObject course = domain == null ? null : store.get("aiCourses", Store.string(domain, "courseId"));
        if (course == null || (domain.has("enabled") && !domain.get("enabled").getAsBoolean())) {
            JsonObject failed = answer.deepCopy();
            failed.addProperty("error", course == null ? "没有这个会话" : "本课程未开启 AI 助教");
            event(out, "chat.failed", failed);
            return;
        }
        JsonObject workflow = question.has("workflow") && question.get("workflow").isJsonObject()
                ? question.getAsJsonObject("workflow") : null;
        String text;
        if (workflow != null && "plan.generate".equals(Store.string(workflow, "workflow"))) {
            text = generatePlan(store, userId, course, workflow.getAsJsonObject("inputs"));
        } else if (workflow != null && Store.string(workflow, "workflow") != null
                && Store.string(workflow, "workflow").startsWith("teacher.question.")) {
            text = analyse(Store.string(workflow, "workflow"), Store.string(workflow.getAsJsonObject("inputs"), "question"));
        } else if (content != null && content.contains("学习计划") && !hasPlan(store, userId, course)) {
            JsonObject card = new JsonObject();
            card.addProperty("type", "plan");
            card.addProperty("title", "定制学习计划");
            card.addProperty("description", "选好学习时间，小知老师为你把《" + Store.string(course, "title") + "》排进每一天");
            answer.addProperty("contentType", "card");
            answer.addProperty("content", card.toString());
            store.insert("aiMessages", answer);
            event(out, "message.completed", answer);
            event(out, "chat.completed", chat);
            return;
        } else {
            text = answerQuestion(store, userId, course, content == null ? "" : content);
        }
        // The answer streams in pieces of a sentence or at most 12 characters.
        for (String piece : pieces(text)) {
            JsonObject delta = answer.deepCopy();
            delta.addProperty("content", piece);
            event(out, "message.delta", delta);
        }
        answer.addProperty("content", text);
        store.insert("aiMessages", answer);
        event(out, "message.completed", answer);
        event(out, "chat.completed", chat);
    }

    private static JsonObject message(Store store, String userId, String domainId, String chatId, String role,
                                      String type, String contentType, String content) {
        JsonObject message = new JsonObject();
        message.addProperty("id", "m" + store.nextId("aiMessages"));
        message.addProperty("threadId", domainId);
        message.addProperty("userId", userId);
        message.addProperty("chatId", chatId);
        message.addProperty("role", role);
        message.addProperty("type", type);
        message.addProperty("contentType", contentType);
        message.addProperty("content", content);
        message.addProperty("read", true);
        return message;
    }

    private static void event(OutputStream out, String name, JsonObject data) throws IOException {
        out.write(("event: " + name + "\ndata: " + Response.GSON.toJson(data) + "\n\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    static List<String> pieces(String text) {
        List<String> pieces = new ArrayList<>();
        StringBuilder piece = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            piece.append(c);
            if (piece.length() >= 12 || "。！？\n".indexOf(c) >= 0) {
                pieces.add(piece.toString());
                piece.setLength(0);
            }
        }
        if (piece.length() > 0) {
            pieces.add(piece.toString());
        }
        return pieces;
    }

    /** Knowledge entries whose keywords the question names, then links to the lessons it names. */
    private static String answerQuestion(Store store, String userId, JsonObject course, String question) {
        StringBuilder text = new StringBuilder();
        String courseTitle = Store.string(course, "title");
        if (course.has("knowledge")) {
            for (JsonElement entry : course.getAsJsonArray("knowledge")) {
                for (JsonElement keyword : entry.getAsJsonObject().getAsJsonArray("keywords")) {
                    if (question.contains(keyword.getAsString())) {
                        text.append(Store.string(entry.getAsJsonObject(), "answer")).append("\n\n");
                        break;
                    }
                }
            }
        }
        if (question.contains("学习计划")) {
            JsonObject plan = store.first("aiPlans", p -> userId.equals(Store.string(p, "userId"))
                    && Store.string(course, "id").equals(Store.string(p, "courseId")));
            if (plan != null && !plan.getAsJsonArray("tasks").isEmpty()) {
                text.append(planText(course, plan.getAsJsonArray("tasks"))).append("\n\n");
            }
        }
        List<String> links = new ArrayList<>();
        for (JsonElement lesson : course.getAsJsonArray("lessons")) {
            String title = Store.string(lesson.getAsJsonObject(), "title");
            if (question.contains(title) || text.indexOf(title) >= 0) {
                links.add(lessonLink(course, lesson.getAsJsonObject()));
            }
        }
        if (text.length() == 0) {
            JsonObject first = course.getAsJsonArray("lessons").get(0).getAsJsonObject();
            text.append("关于《").append(courseTitle).append("》，我还没有找到和这个问题直接相关的资料。建议先从")
                    .append(lessonLink(course, first)).append("学起，有不懂的地方随时问我。");
        } else if (!links.isEmpty()) {
            text.append("相关课时：").append(String.join("、", links));
        }
        return text.toString().trim();
    }

    private static String lessonLink(JsonObject course, JsonObject lesson) {
        return "[" + Store.string(lesson, "title") + "](/course/" + Store.string(course, "id") + "/task/"
                + Store.string(lesson, "taskId") + ")";
    }

    private static boolean hasPlan(Store store, String userId, JsonObject course) {
        return course != null && store.first("aiPlans", p -> userId.equals(Store.string(p, "userId"))
                && Store.string(course, "id").equals(Store.string(p, "courseId"))) != null;
    }

    private static String generatePlan(Store store, String userId, JsonObject course, JsonObject inputs) {
        JsonArray tasks = schedule(course, inputs);
        synchronized (store) {
            JsonObject old = store.first("aiPlans", p -> userId.equals(Store.string(p, "userId"))
                    && Store.string(course, "id").equals(Store.string(p, "courseId")));
            JsonObject plan = inputs.deepCopy();
            if (old != null) {
                plan.add("id", old.get("id"));
            }
            plan.addProperty("userId", userId);
            plan.addProperty("courseId", Store.string(course, "id"));
            plan.add("tasks", tasks);
            store.insert("aiPlans", plan);
        }
        if (tasks.isEmpty()) {
            return "所选的时间里排不下《" + Store.string(course, "title") + "》的课时，换几个学习日或延后截止时间再试试。";
        }
        return "已为你生成《" + Store.string(course, "title") + "》的学习计划：\n\n" + planText(course, tasks);
    }

    private static String planText(JsonObject course, JsonArray tasks) {
        StringBuilder text = new StringBuilder();
        for (JsonElement element : tasks) {
            JsonObject task = element.getAsJsonObject();
            LocalDate date = LocalDate.parse(Store.string(task, "date"));
            text.append("- ").append(date).append("（").append(WEEKDAYS[date.getDayOfWeek().getValue() - 1]).append("）")
                    .append("[").append(Store.string(task, "title")).append("](/course/").append(Store.string(course, "id"))
                    .append("/task/").append(Store.string(task, "taskId")).append(")\n");
        }
        text.append("\n共 ").append(tasks.size()).append(" 个课时，预计 ")
                .append(Store.string(tasks.get(tasks.size() - 1).getAsJsonObject(), "date")).append(" 学完。");
        return text.toString();
    }

    /**
     * The course's lessons laid out from startAt (null: today) on the chosen weekdays (1 = Monday).
     * Without endAt each study day takes lessons up to duration hours (at least one); with endAt the
     * lessons are spread evenly over the study days up to it, and what does not fit is left out.
     * Each task: date, taskId, title and the hours of its day.
     */
    static JsonArray schedule(JsonObject course, JsonObject inputs) {
        LocalDate day = Store.string(inputs, "startAt") == null ? LocalDate.now() : LocalDate.parse(Store.string(inputs, "startAt"));
        String endAt = Store.string(inputs, "endAt");
        TreeSet<Integer> weekdays = new TreeSet<>();
        if (inputs.has("weekdays") && inputs.get("weekdays").isJsonArray()) {
            for (JsonElement weekday : inputs.getAsJsonArray("weekdays")) {
                weekdays.add(weekday.getAsInt());
            }
        }
        JsonArray lessons = course.getAsJsonArray("lessons");
        JsonArray tasks = new JsonArray();
        if (weekdays.isEmpty() || lessons.isEmpty()) {
            return tasks;
        }
        List<LocalDate> studyDays = new ArrayList<>();
        if (endAt != null) {
            for (LocalDate d = day; !d.isAfter(LocalDate.parse(endAt)); d = d.plusDays(1)) {
                if (weekdays.contains(d.getDayOfWeek().getValue())) {
                    studyDays.add(d);
                }
            }
            if (studyDays.isEmpty()) {
                return tasks;
            }
            int perDay = (lessons.size() + studyDays.size() - 1) / studyDays.size();
            for (int i = 0; i < lessons.size(); i++) {
                int dayIndex = i / perDay;
                int from = dayIndex * perDay;
                double hours = 0;
                for (int j = from; j < Math.min(from + perDay, lessons.size()); j++) {
                    hours += lessons.get(j).getAsJsonObject().get("hours").getAsDouble();
                }
                tasks.add(task(studyDays.get(dayIndex), lessons.get(i).getAsJsonObject(), hours));
            }
            return tasks;
        }
        double duration = Double.parseDouble(Store.string(inputs, "duration") == null ? "2" : Store.string(inputs, "duration"));
        int next = 0;
        while (next < lessons.size()) {
            if (weekdays.contains(day.getDayOfWeek().getValue())) {
                double used = 0;
                do {
                    used += lessons.get(next).getAsJsonObject().get("hours").getAsDouble();
                    tasks.add(task(day, lessons.get(next).getAsJsonObject(), duration));
                    next++;
                } while (next < lessons.size()
                        && used + lessons.get(next).getAsJsonObject().get("hours").getAsDouble() <= duration);
            }
            day = day.plusDays(1);
        }
        return tasks;
    }

    private static JsonObject task(LocalDate date, JsonObject lesson, double hours) {
        JsonObject task = new JsonObject();
        task.addProperty("date", date.toString());
        task.add("taskId", lesson.get("taskId"));
        task.add("title", lesson.get("title"));
        task.addProperty("duration", hours == Math.floor(hours) ? String.valueOf((long) hours)
                : String.format(Locale.ROOT, "%.1f", hours));
        return task;
    }

    /** A question given as JSON (stem, answer, analysis) or as its text. */
    private static String analyse(String workflow, String question) {
        String stem = question == null ? "" : question;
        String answer = null;
        String analysis = null;
        try {
            JsonElement parsed = JsonParser.parseString(stem);
            if (parsed.isJsonObject()) {
                JsonObject object = parsed.getAsJsonObject();
                stem = Store.string(object, "stem") == null ? stem : Store.string(object, "stem");
                answer = Store.string(object, "answer");
                analysis = Store.string(object, "analysis");
            }
        } catch (RuntimeException notJson) {
            // plain text question
        }
        StringBuilder text = new StringBuilder();
        if (workflow.endsWith(".idea")) {
            text.append("### 解题思路\n先找出题目问的是什么：").append(stem).append("\n\n再回想相关的知识点，一步步推出结论，先别急着看答案。");
        } else {
            text.append("### 题目解析\n").append(stem);
            if (answer != null) {
                text.append("\n\n**正确答案**：").append(answer);
            }
            if (analysis != null) {
                text.append("\n\n").append(analysis);
            }
        }
        return text.toString();
    }
}
