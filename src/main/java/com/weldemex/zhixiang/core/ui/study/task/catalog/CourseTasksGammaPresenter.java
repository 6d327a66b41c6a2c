/*
 * Drives a course catalogue page. subscribe fetches the course, gives it to the view and then
 * loads the catalogue tree; CourseCatalogHelper groups that tree into header sections before the
 * view shows them. Without waiting for the course, subscribe also refreshes the member's progress.
 * locateLearnTask picks the task to select on the first load, and getNextTaskLocation later walks
 * the same section map to find the task after a given one. Both walks count headers in the map's
 * iteration order, which matches the order the view received.
 */
package com.weldemex.zhixiang.core.ui.study.task.catalog;

import com.blankj.utilcode.util.StringUtils;
import com.weldemex.zhixiang.core.bean.study.common.CourseLearningProgress;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.bean.study.task.CourseItemBean;
import com.weldemex.zhixiang.core.bean.study.task.CourseItemType;
import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;
import com.weldemex.zhixiang.core.module.study.course.service.CourseServiceImpl;
import com.weldemex.zhixiang.core.module.study.course.service.ICourseService;
import com.weldemex.zhixiang.core.module.study.coursecache.service.ILessonDownloadService;
import com.weldemex.zhixiang.core.module.study.coursecache.service.LessonDownloadServiceImpl;
import com.weldemex.zhixiang.core.module.study.task.service.ITaskService;
import com.weldemex.zhixiang.core.module.study.task.service.TaskServiceImpl;
import com.weldemex.zhixiang.core.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.zhixiang.core.ui.base.BaseRecyclePresenter;
import com.weldemex.zhixiang.core.ui.study.task.catalog.helper.CourseCatalogHelper;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

import java.util.List;
import java.util.Map;

/**
 * 课程目录：先取课程交给页面，再按章节分组加载任务（tree 格式），定位正在学的任务，刷新学习进度。
 */
public class CourseTasksGammaPresenter extends BaseRecyclePresenter<CourseTasksGammaContract.View> implements CourseTasksGammaContract.Presenter {

    private static final String TREE = "tree";
    /**
     * The result status that marks a task as done. Any other status, or no result at all, counts
     * as unfinished.
     */
    private static final String FINISH = "finish";

    private final ITaskService mTaskService = new TaskServiceImpl();
    private final ICourseService mCourseService = new CourseServiceImpl();
    private final ILessonDownloadService mDownloadService = new LessonDownloadServiceImpl();
    /**
     * Whether the student has joined the course. It gates progress loading and catalogue caching,
     * and it goes to the view along with the sections.
     */
    private final boolean mIsJoin;
    /**
     * Not final: setCourseProject changes it, and every later load uses the new id.
     */
    private int mCourseId;

    public CourseTasksGammaPresenter(CourseTasksGammaContract.View view, int courseId, boolean isJoin) {
        super(view);
        mCourseId = courseId;
        mIsJoin = isJoin;
    }

    /**
     * The course comes first: the view sets itself up with it (showViews) before the catalog
     * arrives and selects its learning task.
     */
    @Override
    public void subscribe() {
        mCourseService.getCourse(mCourseId, ApiTokenUtils.getToken())
                .subscribe(new BaseSubscriber<CourseProject>(mSubscriptions) {
                    @Override
                    public void onNext(CourseProject courseProject) {
                        getView().showViews(courseProject);
                        // Only this first load passes true, so only it selects a task and sets the
                        // cover. Refreshes through updateCourseTaskItemWithLessonStatus do not
                        // select anything.
                        loadCourseItems(true);
                    }
                });
        // Called as soon as the course request starts, not when it returns, so the progress may
        // arrive before the course.
        updateCourseProgress();
    }

    @Override
    public void setCourseProject(int courseId) {
        mCourseId = courseId;
    }

    @Override
    public void updateCourseTaskItemWithLessonStatus() {
        loadCourseItems(false);
    }

    /**
     * Progress belongs to members only; visitors see none.
     */
    @Override
    public void updateCourseProgress() {
        if (!mIsJoin) {
            return;
        }
        mCourseService.updateCourseProgress(mCourseId, ApiTokenUtils.getToken())
                .subscribe(new BaseSubscriber<CourseLearningProgress>(mSubscriptions) {
                    @Override
                    public void onNext(CourseLearningProgress progress) {
                        getView().showLearnProgress(progress);
                    }
                });
    }

    /**
     * Locates the task that follows the given one in catalog order and puts it on the cover; a
     * finished course gets no next task.
     */
    @Override
    public void getNextTaskLocation(Map<CourseItemBean, List<CourseItemBean>> map, CourseTaskBean courseTask) {
        // found becomes true on the row of the given task, and the next task row is the answer.
        // Example: sections A [t1, t2] and B [t3]. For t2, A ends with found true, headerPosition
        // becomes 1, and t3 is reported under header 1.
        boolean found = false;
        int headerPosition = 0;
        for (List<CourseItemBean> rows : map.values()) {
            for (CourseItemBean row : rows) {
                if (!isTaskRow(row)) {
                    continue;
                }
                if (found) {
                    getView().setTaskLocation(headerPosition, row.task);
                    getView().showNextTaskOnCover(row.task, false);
                    return;
                }
                // A null task never matches, so the walk ends with no next task.
                found = courseTask != null && row.task.id == courseTask.id;
            }
            headerPosition++;
        }
        // Reached when the given task is the last task row or matches no row.
        getView().showNextTaskOnCover(null, false);
    }

    /**
     * With locate set, the last learned task (else the first unfinished one) is shown on the cover
     * and selected in the list. A member's catalog is also kept for the course's cache screen
     * (CourseCacheManagerActivity reads it from there, also offline).
     */
    private void loadCourseItems(boolean locate) {
        mTaskService.getCourseItemWithLessons(mCourseId, TREE, ApiTokenUtils.getToken())
                .subscribe(new BaseSubscriber<List<CourseItemBean>>(mSubscriptions) {
                    @Override
                    public void onNext(List<CourseItemBean> items) {
                        if (mIsJoin) {
                            mDownloadService.saveCourseCacheData(mCourseId, items);
                        }
                        Map<CourseItemBean, List<CourseItemBean>> sections = CourseCatalogHelper.convert(items);
                        getView().showCourseTasks(sections, mIsJoin);
                        if (locate) {
                            locateLearnTask(sections);
                        }
                    }
                });
    }

    /**
     * Selects the first task flagged isLastLearn, or else the first task without a finished
     * result. Example: t1 finished, t2 unfinished and t3 flagged: t3 is chosen. If every task is
     * finished and none is flagged, nothing is selected and the cover gets null. The cover's flag
     * is true only when no task has any result.
     */
    private void locateLearnTask(Map<CourseItemBean, List<CourseItemBean>> sections) {
        CourseTaskBean learnTask = null;
        int learnHeader = 0;
        CourseTaskBean unfinished = null;
        int unfinishedHeader = 0;
        boolean anyResult = false;
        int headerPosition = 0;
        for (List<CourseItemBean> rows : sections.values()) {
            for (CourseItemBean row : rows) {
                if (!isTaskRow(row)) {
                    continue;
                }
                CourseTaskBean task = row.task;
                // Becomes true at the first task that has a result and stays true from then on.
                anyResult |= task.result != null;
                if (learnTask == null && task.isLastLearn) {
                    learnTask = task;
                    learnHeader = headerPosition;
                }
                if (unfinished == null && (task.result == null || !StringUtils.equals(FINISH, task.result.getStatus()))) {
                    unfinished = task;
                    unfinishedHeader = headerPosition;
                }
            }
            headerPosition++;
        }
        if (learnTask == null) {
            learnTask = unfinished;
            learnHeader = unfinishedHeader;
        }
        if (learnTask != null) {
            getView().setTaskLocation(learnHeader, learnTask);
        }
        // Called even when learnTask is null.
        getView().showNextTaskOnCover(learnTask, !anyResult);
    }

    private boolean isTaskRow(CourseItemBean row) {
        // Only rows of type task that hold a task count, so unit rows are skipped.
        return row.task != null && StringUtils.equals(CourseItemType.TASK.toString(), row.type);
    }
}
