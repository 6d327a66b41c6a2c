/*
 * Process-wide registry of task reporters keyed by task id, with every access synchronized on the
 * class. Insertion order is kept, and a put for an existing id replaces the old reporter.
 */
package com.weldemex.zhixiang.core.ui.study.common.helper.v2;

import com.weldemex.zhixiang.core.ui.study.common.helper.BaseTaskFinishHelper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 按任务 id 保存正在上报的组件（Builder.setHolderTask(true) 创建的），
 * 让课程页在恢复、退出时能暂停或释放它们
 */
public class TaskFinishHolder {

    /**
     * Static, so entries outlive any page until they are removed or cleared.
     */
    private static final Map<Integer, BaseTaskFinishHelper> HELPERS = new LinkedHashMap<>();

    public static synchronized void put(int taskId, BaseTaskFinishHelper helper) {
        HELPERS.put(taskId, helper);
    }

    public static synchronized BaseTaskFinishHelper get(int taskId) {
        return HELPERS.get(taskId);
    }

    /**
     * 返回副本，遍历时组件可以把自己移除
     */
    public static synchronized Map<Integer, BaseTaskFinishHelper> getAll() {
        return new LinkedHashMap<>(HELPERS);
    }

    public static synchronized void remove(int taskId) {
        HELPERS.remove(taskId);
    }

    public static synchronized void clear() {
        HELPERS.clear();
    }
}
