package com.weldemex.zhixiang.core.ui.study.task.catalog.helper;

import com.blankj.utilcode.util.StringUtils;
import com.weldemex.zhixiang.core.bean.study.task.CourseItemBean;
import com.weldemex.zhixiang.core.bean.study.task.CourseItemType;
import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns the catalog tree (format "tree": chapters hold units, units hold lessons, lessons hold
 * tasks) into the header sections the catalog pages show.
 */
public class CourseCatalogHelper {

    private static final String TASK = "task";

    /**
     * Keys in catalog order are the chapters, or units that stand at the top. Each value lists the
     * rows of that section: a unit row before its lessons, then one "task" row per task of every
     * lesson, numbered by lesson from 1 across the course. Lessons outside any chapter or unit are
     * grouped under a placeholder chapter with isExist 0. A null list gives an empty map.
     */
    public static Map<CourseItemBean, List<CourseItemBean>> convert(List<CourseItemBean> items) {
        Map<CourseItemBean, List<CourseItemBean>> sections = new LinkedHashMap<>();
        if (items == null) {
            return sections;
        }
        int[] lessonNumber = {1};
        List<CourseItemBean> looseRows = null;
        for (CourseItemBean item : items) {
            if (isType(item, CourseItemType.CHAPTER) || isType(item, CourseItemType.UNIT)) {
                looseRows = null;
                List<CourseItemBean> rows = new ArrayList<>();
                if (isType(item, CourseItemType.CHAPTER)) {
                    addChapterRows(item.children, rows, lessonNumber);
                } else {
                    addLessonRows(item.children, rows, lessonNumber);
                }
                sections.put(item, rows);
            } else {
                if (looseRows == null) {
                    CourseItemBean placeholder = new CourseItemBean();
                    placeholder.type = CourseItemType.CHAPTER.toString();
                    placeholder.isExist = 0;
                    looseRows = new ArrayList<>();
                    sections.put(placeholder, looseRows);
                }
                List<CourseItemBean> single = new ArrayList<>();
                single.add(item);
                addLessonRows(single, looseRows, lessonNumber);
            }
        }
        return sections;
    }

    private static void addChapterRows(List<CourseItemBean> children, List<CourseItemBean> rows, int[] lessonNumber) {
        if (children == null) {
            return;
        }
        for (CourseItemBean child : children) {
            if (isType(child, CourseItemType.UNIT)) {
                rows.add(child);
                addLessonRows(child.children, rows, lessonNumber);
            } else {
                List<CourseItemBean> single = new ArrayList<>();
                single.add(child);
                addLessonRows(single, rows, lessonNumber);
            }
        }
    }

    private static void addLessonRows(List<CourseItemBean> lessons, List<CourseItemBean> rows, int[] lessonNumber) {
        if (lessons == null) {
            return;
        }
        for (CourseItemBean lesson : lessons) {
            if (lesson.tasks != null) {
                for (CourseTaskBean task : lesson.tasks) {
                    rows.add(CourseItemBean.convert(task, lessonNumber[0], TASK));
                }
            } else if (lesson.task != null) {
                rows.add(CourseItemBean.convert(lesson.task, lessonNumber[0], TASK));
            } else {
                continue;
            }
            lessonNumber[0]++;
        }
    }

    private static boolean isType(CourseItemBean item, CourseItemType type) {
        return item != null && StringUtils.equals(type.toString(), item.type);
    }
}
