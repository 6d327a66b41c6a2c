/*
 * Wrapper for a workflow response; getOutputs returns null when the response had no outputs
 * object.
 */
package com.weldemex.aiassistant.entity;

import java.util.List;

/**
 * 工作流的结果：plan.getGenerateConfig 给出可选的截止日期，plan.preview 给出按日期排好的课时。
 */
public class WorkflowResult {
    private Outputs outputs;

    public Outputs getOutputs() {
        return outputs;
    }

    public static class Outputs {
        private List<String> deadlines;
        /**
         * Items are built with type defaulting to 1, so they arrive as lesson rows and need no
         * setType.
         */
        private List<AIStudyScheduleItem> tasks;

        public List<String> getDeadlines() {
            return deadlines;
        }

        public List<AIStudyScheduleItem> getTasks() {
            return tasks;
        }
    }
}
