package com.weldemex.zhixiang.core.ui.study.course;

import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 内存缓存工具类
 * 使用 ConcurrentHashMap 存储 CourseProject 和 CourseTaskBean
 */
public class LiveDataCache {
    /**
     * One process-wide instance. Entries live only in memory and are gone once the process dies.
     */
    private static LiveDataCache sInstance;

    // 线程安全的 Map，用于存储课程项目
    private Map<String, CourseProject> courseCache = new ConcurrentHashMap<>();

    // 线程安全的 Map，用于存储任务项
    private Map<String, CourseTaskBean> taskCache = new ConcurrentHashMap<>();

    /**
     * 获取单例实例
     */
    public static LiveDataCache getInstance() {
        if (sInstance == null) {
            synchronized (LiveDataCache.class) {
                if (sInstance == null) {
                    sInstance = new LiveDataCache();
                }
            }
        }
        return sInstance;
    }

    /**
     * 存储 CourseProject
     *
     * @param key   缓存键
     * @param value 课程项目
     */
    public void putCourse(String key, CourseProject value) {
        // ConcurrentHashMap rejects null keys and values, so this and putTask throw
        // NullPointerException if either is null.
        courseCache.put(key, value);
    }

    /**
     * 获取 CourseProject
     *
     * @param key 缓存键
     * @return 课程项目，如果不存在则返回 null
     */
    public CourseProject getCourse(String key) {
        return courseCache.get(key);
    }

    /**
     * 存储 CourseTaskBean
     *
     * @param key   缓存键
     * @param value 任务项
     */
    public void putTask(String key, CourseTaskBean value) {
        taskCache.put(key, value);
    }

    /**
     * 获取 CourseTaskBean
     *
     * @param key 缓存键
     * @return 任务项，如果不存在则返回 null
     */
    public CourseTaskBean getTask(String key) {
        return taskCache.get(key);
    }

    /**
     * 清除指定键的缓存
     *
     * @param key 缓存键
     */
    public void clear(String key) {
        // Both maps share one key space, so a key is removed from each no matter which put stored
        // it.
        courseCache.remove(key);
        taskCache.remove(key);
    }

}
