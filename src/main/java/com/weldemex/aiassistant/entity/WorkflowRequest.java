/*
 * Builds the body of a workflow call: a workflow name plus an inputs map filled by one of the
 * setter methods.
 */
package com.weldemex.aiassistant.entity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * AI 服务端的工作流调用：workflow 为 AIConst.WorkFlowType 中的名字，inputs 为它的参数。
 */
public class WorkflowRequest {
    private String workflow;
    /**
     * LinkedHashMap keeps the inputs in insertion order; putting a key again replaces its value,
     * so calling a setter twice on one request keeps only the latest values.
     */
    private Map<String, Object> inputs = new LinkedHashMap<>();

    public void setWorkflow(String workflow, int courseId) {
        this.workflow = workflow;
        inputs.put("courseId", courseId);
    }

    /**
     * startAt / endAt 为 yyyy-MM-dd，null 表示从今日开始 / 学完即止；duration 为每日学习小时数。
     */
    public void setPreviewPlan(String workflow, int courseId, String startAt, String endAt,
                               List<Integer> weekdays, String duration) {
        setWorkflow(workflow, courseId);
        inputs.put("startAt", startAt);
        inputs.put("endAt", endAt);
        inputs.put("weekdays", weekdays);
        inputs.put("duration", duration);
    }

    /**
     * Same inputs as setPreviewPlan, with the duration and weekdays parameters swapped; it only
     * delegates.
     */
    public void setGeneratedPlanConfig(String workflow, int courseId, String startAt, String endAt,
                                       String duration, List<Integer> weekdays) {
        setPreviewPlan(workflow, courseId, startAt, endAt, weekdays, duration);
    }

    /**
     * Unlike the plan setters, this one adds no courseId.
     */
    public void setQuestionAnalysis(String workflow, String threadId, String question) {
        this.workflow = workflow;
        inputs.put("threadId", threadId);
        inputs.put("question", question);
    }
}
