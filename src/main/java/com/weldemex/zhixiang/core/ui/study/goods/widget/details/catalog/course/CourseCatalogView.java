/*
 * A course catalog shown as a horizontal row of header items above a vertical task list for the
 * selected header, with skeleton placeholders until data arrives. onFinishInflate finds both
 * lists, then initView wires the adapters, the skeletons, a start-gravity snap helper and the
 * click handlers. setData turns the flat task list into a header-to-items map through
 * CourseCatalogHelper and passes it to showCourseTasks. mCourseItems and mCourseItemKeys hold the
 * same headers in the same order, so a header position maps to its item list. Tapping a header
 * swaps the task list. Tapping a task starts a preview when the task is free or is a
 * trial-watchable cloud video.
 */
package com.weldemex.zhixiang.core.ui.study.goods.widget.details.catalog.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.weldemex.zhixiang.commonlib.utils.ActivityUtils;
import com.weldemex.zhixiang.commonlib.utils.ConvertUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.bean.study.task.CourseItemBean;
import com.weldemex.zhixiang.core.bean.study.task.CourseItemType;
import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;
import com.weldemex.zhixiang.core.module.school.service.SchoolServiceImpl;
import com.weldemex.zhixiang.core.module.study.coursecache.dao.helper.LessonDownloadHelper;
import com.weldemex.zhixiang.core.module.user.dao.helper.UserHelper;
import com.weldemex.zhixiang.core.ui.study.common.helper.LessonLearnTaskHelper;
import com.weldemex.zhixiang.core.ui.study.courseset.CourseSetActivity;
import com.weldemex.zhixiang.core.ui.study.goods.GoodsActivity;
import com.weldemex.zhixiang.core.ui.study.task.catalog.adapter.CourseTaskGammaAdapter;
import com.weldemex.zhixiang.core.ui.study.task.catalog.adapter.CourseTaskHeaderAdapter;
import com.weldemex.zhixiang.core.ui.study.task.catalog.helper.CourseCatalogHelper;
import com.weldemex.zhixiang.core.ui.study.tasks.ppt.PPTLessonActivity;
import com.weldemex.zhixiang.core.ui.user.login.LoginActivity;
import com.weldemex.zhixiang.core.ui.widget.StickyHeaderDecoration;
import com.weldemex.zhixiang.core.util.FixedForAppBarLayoutManager;
import com.weldemex.zhixiang.core.util.ItemClickSupport;
import com.weldemex.zhixiang.core.util.core.CoreEngine;
import com.weldemex.zhixiang.core.util.core.lisenter.PluginRunCallback;
import com.weldemex.zhixiang.core.util.gravitysnaphelper.GravitySnapHelper;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class CourseCatalogView extends RelativeLayout {

    RecyclerView                                    rvHeader;
    RecyclerView                                    rvTasks;
    private GravitySnapHelper                       mGravitySnapHelper;
    private CourseTaskHeaderAdapter                 mHeaderItemAdapter;
    private CourseTaskGammaAdapter                  mCourseTaskAdapter;
    private SkeletonScreen                          mHeaderSkeletonScreen;
    private SkeletonScreen                          mTaskSkeletonScreen;
    /**
     * Header the user last tapped; copied into mLearnHeaderPosition whenever a task row is tapped.
     */
    private int                                     mCurrentHeaderPosition;
    private Context                                 mContext;
    private List<CourseItemBean>                    mTaskItems;
    // 配合课时变化时自动切回最后点击课时
    private int                                     mLearnHeaderPosition;
    private CourseProject                           mCourseProject;
    private FixedForAppBarLayoutManager             mTaskLayoutManager;
    /**
     * Replaced by the caller's map in showCourseTasks; position lookups rely on its iteration
     * order matching mCourseItemKeys.
     */
    private Map<CourseItemBean, List<CourseItemBean>> mCourseItems    = new LinkedHashMap<>();
    /**
     * Header keys by position, rebuilt from mCourseItems on every showCourseTasks call.
     */
    private List<CourseItemBean>                     mCourseItemKeys = new ArrayList<>();

    public CourseCatalogView(Context context) {
        this(context, null);
    }

    public CourseCatalogView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CourseCatalogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        rvTasks = findViewById(R.id.rv_tasks);
        rvHeader = findViewById(R.id.rv_header);
        // initView dereferences both lists, so it must run only after they are found here.
        initView();
    }

    public void setData(CourseProject courseProject, List<CourseItemBean> taskItems) {
        mCourseProject = courseProject;
        mTaskItems = taskItems;
        Map<CourseItemBean, List<CourseItemBean>> convert = CourseCatalogHelper.convert(taskItems);
        showCourseTasks(convert);
    }

    public void initView() {

        mHeaderItemAdapter = new CourseTaskHeaderAdapter(getContext(), rvHeader);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvHeader.setLayoutManager(layoutManager);
        mCourseTaskAdapter = new CourseTaskGammaAdapter(mContext);
        mTaskLayoutManager = new FixedForAppBarLayoutManager(mContext);
        rvTasks.setLayoutManager(mTaskLayoutManager);
        rvTasks.addItemDecoration(new StickyHeaderDecoration(mCourseTaskAdapter));

        // Both lists show placeholder rows (five in the header row) until showCourseTasks hides
        // them.
        mHeaderSkeletonScreen = Skeleton.bind(rvHeader)
                .adapter(mHeaderItemAdapter)
                .count(5)
                .load(R.layout.item_skeleton_task_header)
                .show();
        mTaskSkeletonScreen = Skeleton.bind(rvTasks)
                .adapter(mCourseTaskAdapter)
                .load(R.layout.item_skeleton_task_item)
                .show();
        if (mContext instanceof CourseSetActivity) {
            // The cast assumes rvTasks sits directly in a RelativeLayout; the 50dp bottom margin
            // is added only when hosted by CourseSetActivity.
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) rvTasks.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, ConvertUtils.dp2px(50));
            rvTasks.setLayoutParams(layoutParams);
        }
        initEvent();
    }

    private void initEvent() {
        mGravitySnapHelper = new GravitySnapHelper(Gravity.START, true, new GravitySnapHelper.SnapListener() {
            @Override
            public void onSnap(int position) {

            }
        });
        // Snapping to the start edge keeps the tapped or restored header aligned to the left of
        // the header row.
        mGravitySnapHelper.attachToRecyclerView(rvHeader);
        mHeaderItemAdapter.setOnItemClickListener((view, position) -> {
            mGravitySnapHelper.smoothScrollToPosition(position);
            // A tap beyond the known headers only scrolls; mCurrentHeaderPosition changes only
            // when a header is actually selected.
            if (mCourseItems.size() > position) {
                selectHeaderAndShowTaskData(position, false);
                mCurrentHeaderPosition = position;
            }
        });

        ItemClickSupport.addTo(rvTasks).setOnItemClickListener((recyclerView, position, v) -> {
            // only task rows (view type 2) react to clicks
            if (position >= 0 && mCourseTaskAdapter.getItemViewType(position) == 2) {
                CourseItemBean courseItemBean = mCourseTaskAdapter.getItem(position);
                if (courseItemBean != null) {
                    // Remembering the header lets showCourseTasks reopen it when new data arrives
                    // after the preview.
                    mLearnHeaderPosition = mCurrentHeaderPosition;
                    // Free tasks (isFree == 1) always go to preview; other tasks do so only when
                    // isShowTryLookable passes, and otherwise the tap does nothing.
                    if (courseItemBean.task.isFree == 1) {
                        learnTrialTask(courseItemBean.task, mCourseProject);
                        return;
                    }
                    if (isShowTryLookable(courseItemBean.task)) {
                        learnTrialTask(courseItemBean.task, mCourseProject);
                    }
                }
            }
        });
    }

    private void learnTrialTask(final CourseTaskBean task, CourseProject courseProject) {
        // Without anonymous preview and without a logged-in user, the login screen opens on the
        // top activity instead of the task.
        if (!new SchoolServiceImpl().isShowAllowAnonymousPreview() && !UserHelper.isLogin()) {
            LoginActivity.launch(ActivityUtils.getTopActivity(), 0);
            return;
        }
        // The hosting context must be a GoodsActivity or this cast throws; the task opens in
        // normal mode as a preview.
        new LessonLearnTaskHelper.Builder((GoodsActivity) mContext)
                .setCourseMode(LessonLearnTaskHelper.CourseMode.normal)
                .setPreview(true)
                .setCourseProject(courseProject)
                .setCourseTaskBean(task)
                .build()
                .learnTask();
    }

    private void toLessonActivity(CourseTaskBean task, CourseProject courseProject, boolean member_state) {
        // Bundles the task and course under fixed keys and starts the "LessonActivity" plugin
        // through CoreEngine; the callback copies the bundle into the plugin's start intent.
        Bundle bundle = new Bundle();
        bundle.putInt("lessonId", task.id);
        bundle.putInt("courseId", mCourseProject.id);
        bundle.putSerializable("course_task", task);
        bundle.putSerializable("course", courseProject);
        bundle.putBoolean("member_state", member_state);
        CoreEngine.create(mContext.getApplicationContext()).runNormalPlugin("LessonActivity", mContext, new PluginRunCallback() {
            @Override
            public void setIntentDate(Intent startIntent) {
                startIntent.putExtras(bundle);
            }
        });
    }

    private void toPPTLessonActivity(CourseTaskBean task, CourseProject courseProject) {
        Bundle bundle = new Bundle();
        ArrayList<String> pptUrls = LessonDownloadHelper.getPPTUrls(task.id);
        // Title and slide URLs are added only when the task has a non-empty cached URL list; the
        // other extras are always sent.
        if (pptUrls != null && pptUrls.size() > 0) {
            bundle.putSerializable("task_title", task.title);
            bundle.putStringArrayList("ppt_urls", pptUrls);
        }
        bundle.putBoolean("is_member", this.isJoin());
        bundle.putSerializable("course_task", task);
        bundle.putSerializable("course_project", courseProject);
        Intent intent = new Intent(mContext, PPTLessonActivity.class);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    //视频课程试看功能
    private boolean isShowTryLookable(CourseTaskBean courseTaskBean) {
        // Example: a non-free video task in a course with tryLookable 1 passes this first check;
        // it then also needs an activity whose mediaStorage is "cloud".
        boolean isTryLookable = !isJoin() && StringUtils.equals("video", courseTaskBean.type) && courseTaskBean.isFree == 0
                && mCourseProject.tryLookable == 1;
        return isTryLookable &&
                courseTaskBean.activity != null &&
                StringUtils.equals("cloud", courseTaskBean.activity.mediaStorage);
    }

    /**
     * Always false here, so the adapter and the trial check treat the user as not joined.
     */
    private boolean isJoin() {
        return false;
    }


    // ***************************** 更新UI *************************************************
    public void showCourseTasks(Map<CourseItemBean, List<CourseItemBean>> courseItems) {
        // Clears the map held from the previous call, then adopts the caller's map itself, so
        // later changes to that map show up here.
        mCourseItemKeys.clear();
        mCourseItems.clear();
        mCourseItems = courseItems;
        mHeaderItemAdapter.clearAllItem();
        for (Entry<CourseItemBean, List<CourseItemBean>> itemBeanListEntry : mCourseItems.entrySet()) {
            mCourseItemKeys.add(itemBeanListEntry.getKey());
            mHeaderItemAdapter.addItem(itemBeanListEntry.getKey());
        }
        // Counts non-UNIT items header by header and stops before the next header once any are
        // found. Example: a first header with [UNIT, task, task] gives 2. A first header holding
        // only UNIT items gives 0, so the next header is counted too.
        int index = 0;
        for (Entry<CourseItemBean, List<CourseItemBean>> itemBeanListEntry : mCourseItems.entrySet()) {
            if (index > 0) {
                break;
            }
            for (CourseItemBean courseItemBean : itemBeanListEntry.getValue()) {
                if (!StringUtils.equals(CourseItemType.UNIT.toString(), courseItemBean.type)) {
                    index++;
                }
            }
        }
        // With no non-UNIT items in any header, both lists are hidden; otherwise the header row
        // shows only if some header is flagged as existing.
        if (index == 0) {
            rvHeader.setVisibility(View.GONE);
            rvTasks.setVisibility(View.GONE);
        } else {
            rvHeader.setVisibility(index > 0 && isExistUnitOrChapter(courseItems) ? View.VISIBLE : View.GONE);
            rvTasks.setVisibility(View.VISIBLE);
        }
        // The placeholders are hidden in both branches, so empty data does not leave skeleton rows
        // on screen.
        mHeaderSkeletonScreen.hide();
        mTaskSkeletonScreen.hide();
        // Reopens the last header a task was clicked from, 0 at first. An index that is no longer
        // valid for the new data falls back to 0.
        if (mLearnHeaderPosition >= mCourseItemKeys.size()) {
            mLearnHeaderPosition = 0;
        }
        // first = true also scrolls the header row to the reopened header, since no header tap did
        // it.
        selectHeaderAndShowTaskData(mLearnHeaderPosition, true);
    }

    //是否存在章和节
    private boolean isExistUnitOrChapter(Map<CourseItemBean, List<CourseItemBean>> courseItems) {
        if (courseItems.size() > 0) {
            for (Entry<CourseItemBean, List<CourseItemBean>> itemBeanListEntry : courseItems.entrySet()) {
                if (itemBeanListEntry.getKey().isExist == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * position must be below mCourseItemKeys.size(); an empty map leaves the task list and the
     * selection unchanged.
     */
    private void selectHeaderAndShowTaskData(int position, boolean first) {
        if (mCourseItems.size() > 0) {
            mCourseTaskAdapter.setData(mCourseItems.get(mCourseItemKeys.get(position)), mCourseProject, isJoin());
            mHeaderItemAdapter.setSelectItem(position);
            if (first) {
                mGravitySnapHelper.smoothScrollToPosition(position);
            }
        }
    }
}
