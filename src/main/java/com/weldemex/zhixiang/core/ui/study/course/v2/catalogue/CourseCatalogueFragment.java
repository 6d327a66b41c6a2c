/*
 * Shows one course's catalogue as a horizontal row of headers and a vertical task list for the
 * selected header, plus learning progress, course info and an assistant entry. The presenter is
 * built from the course id and join flag read in initArgumentsData, then pushes data back through
 * showViews, showCourseTasks, showLearnProgress and setTaskLocation. The fragment keeps the
 * header-to-items map, its keys in iteration order, and two header/task position pairs: one for
 * what is shown, one for the task being learned. Other screens talk to it through EventBus
 * messages told apart by integer types. The header snap helper used when scrolling headers is only
 * created in initEvent, which runs from showViews.
 */
package com.weldemex.zhixiang.core.ui.study.course.v2.catalogue;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.zhixiang.commonlib.utils.ConvertUtils;
import com.weldemex.zhixiang.commonlib.utils.TimeUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.bean.study.common.CourseLearningProgress;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.bean.study.task.CourseItemBean;
import com.weldemex.zhixiang.core.bean.study.task.CourseItemType;
import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;
import com.weldemex.zhixiang.core.databinding.FragmentCourseCatalogueBinding;
import com.weldemex.zhixiang.core.module.school.service.ISchoolService;
import com.weldemex.zhixiang.core.module.school.service.SchoolServiceImpl;
import com.weldemex.zhixiang.core.ui.base.standard.BaseVPFragment;
import com.weldemex.zhixiang.core.ui.study.course.CourseProjectFragmentListener;
import com.weldemex.zhixiang.core.ui.study.course.v2.CourseStudyActivity;
import com.weldemex.zhixiang.core.ui.study.courseset.CourseSetActivity;
import com.weldemex.zhixiang.core.ui.study.task.catalog.CourseTaskAllocation;
import com.weldemex.zhixiang.core.ui.study.task.catalog.CourseTasksGammaContract;
import com.weldemex.zhixiang.core.ui.study.task.catalog.CourseTasksGammaPresenter;
import com.weldemex.zhixiang.core.ui.study.task.catalog.TaskFragmentAllocation;
import com.weldemex.zhixiang.core.ui.study.task.catalog.adapter.CourseTaskGammaAdapter;
import com.weldemex.zhixiang.core.ui.study.task.catalog.adapter.CourseTaskHeaderAdapter;
import com.weldemex.zhixiang.core.ui.study.task.catalog.helper.CourseTaskUtils;
import com.weldemex.zhixiang.core.ui.widget.StickyHeaderDecoration;
import com.weldemex.zhixiang.core.ui.widget.dialog.AssistantDialog;
import com.weldemex.zhixiang.core.util.FixedForAppBarLayoutManager;
import com.weldemex.zhixiang.core.util.ItemClickSupport;
import com.weldemex.zhixiang.core.util.gravitysnaphelper.GravitySnapHelper;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fills both lists from presenter data and reports through EventBus whether the task being learned
 * is on screen.
 */
public class CourseCatalogueFragment extends
        BaseVPFragment<FragmentCourseCatalogueBinding, CourseTasksGammaContract.Presenter>
        implements CourseTasksGammaContract.View,
        CourseProjectFragmentListener,
        TaskFragmentAllocation {

    /**
     * Horizontal header row; its selected item is set to the same index that
     * selectHeaderAndShowTaskData loads into the task list.
     */
    private CourseTaskHeaderAdapter mHeaderItemAdapter;

    /**
     * Holds only the selected header's items; it also backs the sticky header decoration and turns
     * a task into a list position through setCurrentClickItem.
     */
    private CourseTaskGammaAdapter mCourseTaskAdapter;

    /**
     * Created in initEvent rather than initView, so header scrolling only works after showViews
     * has run.
     */
    private GravitySnapHelper mGravitySnapHelper;

    /**
     * Kept so the visible range of the task list can be read in getVisibleItemPosition.
     */
    private FixedForAppBarLayoutManager mTaskLayoutManager;

    /**
     * Placeholder for the header row, shown from initView until showCourseTasks hides it.
     */
    private SkeletonScreen mHeaderSkeletonScreen;

    /**
     * Placeholder for the task list, hidden in the same place as the header placeholder.
     */
    private SkeletonScreen mTaskSkeletonScreen;

    /**
     * Remembers per course id whether the assistant dialog was already popped up automatically.
     */
    private final ISchoolService mSchoolService = new SchoolServiceImpl();

    /**
     * Index of the header whose items the task list is showing right now.
     */
    private int mCurrentHeaderPosition;

    /**
     * Header item to its child items; replaced wholesale in showCourseTasks, and its iteration
     * order defines the header indices.
     */
    private Map<CourseItemBean, List<CourseItemBean>> mCourseItems = new LinkedHashMap<>();

    /**
     * First visible task position, refreshed by getVisibleItemPosition just before each
     * comparison.
     */
    private int mFirstPosition;

    /**
     * Last visible task position, refreshed together with mFirstPosition.
     */
    private int mLastPosition;

    /**
     * Header keys in the same order as the map, so a header index can be turned back into a map
     * key.
     */
    private List<CourseItemBean> mCourseItemKeys = new ArrayList<>();

    /**
     * Header index of the task being learned; when it differs from mCurrentHeaderPosition the
     * learning task counts as out of view.
     */
    private int mLearnHeaderPosition;
    // 任务在当前任务列表中的 position
    private int mLearnTaskPosition;
    // 任务 id -- 待跳转带学习的任务
    private int mTaskId;
    //课程 id
    private int mCourseId;

    /**
     * Must run before createPresenter, which reads mCourseId. A course id of 0 means it was not
     * passed: the user is told and the host is finished, but the task id is still read.
     */
    @Override
    protected void initArgumentsData() {
        mCourseId = getInt("courseId");
        if (mCourseId == 0) {
            ToastUtils.showShort("无法获取到课程信息，请重新进入");
            if (getActivity() != null) {
                getActivity().finish();
            }
        }

        mTaskId = getInt("task_id");
    }

    @Override
    protected CourseTasksGammaContract.Presenter createPresenter() {
        // The join flag is taken once here, and is false whenever the host is not a
        // CourseStudyActivity.
        return new CourseTasksGammaPresenter(this, mCourseId, isJoin());
    }

    @Override
    public void showViews(CourseProject courseProject) {
        // Any exception while setting the title or wiring listeners is shown as a toast with its
        // message instead of crashing.
        try {
            getBinding().tvCourseName.setText(courseProject.displayedTitle);
            initEvent(courseProject);
        } catch (Exception e) {
            ToastUtils.showShort("init:" + e.getMessage());
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        mHeaderItemAdapter = new CourseTaskHeaderAdapter(getContext(), getBinding().rvHeader);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        getBinding().rvHeader.setLayoutManager(manager);
        getBinding().rvHeader.setAdapter(mHeaderItemAdapter);

        mCourseTaskAdapter = new CourseTaskGammaAdapter(getActivity());

        mTaskLayoutManager = new FixedForAppBarLayoutManager(getActivity());
        getBinding().rvTasks.setLayoutManager(mTaskLayoutManager);
        // The decoration reads the same adapter as the list, so sticky headers follow whatever
        // data that adapter holds.
        getBinding().rvTasks.addItemDecoration(new StickyHeaderDecoration(mCourseTaskAdapter));
        getBinding().rvTasks.setAdapter(mCourseTaskAdapter);

        // Five placeholder header rows are drawn until real headers arrive.
        mHeaderSkeletonScreen = Skeleton.bind(getBinding().rvHeader)
                .adapter(mHeaderItemAdapter)
                .count(5)
                .load(R.layout.item_skeleton_task_header)
                .show();

        mTaskSkeletonScreen = Skeleton.bind(getBinding().rvTasks)
                .adapter(mCourseTaskAdapter)
                .load(R.layout.item_skeleton_task_item)
                .show();

        // When hosted by CourseSetActivity, the task list gets a 50dp bottom margin.
        if (getActivity() instanceof CourseSetActivity) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) getBinding().rvTasks.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, ConvertUtils.dp2px(50));
            getBinding().rvTasks.setLayoutParams(layoutParams);
        }

        // Subscribed last, because presenter callbacks write to the adapters and skeletons built
        // above.
        mPresenter.subscribe();
    }

    private void initEvent(CourseProject courseProject) {
        mCourseTaskAdapter.setCourseProject(courseProject);

        // Snaps headers to the start edge; each snap re-checks whether the learning task is in
        // view.
        mGravitySnapHelper = new GravitySnapHelper
                (Gravity.START, true, i -> setBackViewVisibility());
        mGravitySnapHelper.attachToRecyclerView(getBinding().rvHeader);

        mHeaderItemAdapter.setOnItemClickListener((view, position) -> {
            // Clicks past the number of loaded headers are ignored. The position is passed in
            // before mCurrentHeaderPosition is updated to it.
            if (mCourseItems.size() > position) {
                mGravitySnapHelper.smoothScrollToPosition(position);
                selectHeaderAndShowTaskData(position, false);
                mCurrentHeaderPosition = position;
            }
        });

        getBinding().rvTasks.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is RecyclerView.SCROLL_STATE_IDLE, so visibility is re-checked only once
                // scrolling stops, not on every frame.
                if (newState == 0) {
                    setBackViewVisibility();
                }
            }
        });

        getBinding().rlCourseInfo.setOnClickListener(v -> {
            if (getActivity() instanceof CourseStudyActivity) {
                ((CourseStudyActivity) getActivity()).launchCourseSet(courseProject.courseSet.id, courseProject.id);
            }
        });

        ItemClickSupport.addTo(getBinding().rvTasks).setOnItemClickListener((recyclerView, position, v) -> {
            // A negative position, such as RecyclerView.NO_POSITION (-1), means the clicked view
            // is no longer bound.
            if (position < 0) {
                return;
            }

            int itemViewType = mCourseTaskAdapter.getItemViewType(position);
            // Only rows of view type 2 are handled as task rows; any other type is ignored.
            if (itemViewType != 2) {
                return;
            }

            CourseItemBean item = mCourseTaskAdapter.getItem(position);
            if (item == null) {
                return;
            }

            // A locked task opens only if it is free (isFree 1) or CourseTaskUtils allows a trial
            // view for this join state and course.
            if (item.task.lock && item.task.isFree != 1 && !CourseTaskUtils.isTryLookable(item.task, isJoin(), courseProject)) {
                showToast(getString(R.string.task_lock));
                return;
            }

            // The clicked task and the displayed header become the new learning location, and
            // visibility is re-evaluated against them.
            mLearnTaskPosition = mCourseTaskAdapter.setCurrentClickItem(item.task);
            mLearnHeaderPosition = mCurrentHeaderPosition;
            setBackViewVisibility();

            // 1: task item clicked
            EventBus.getDefault().post(new MessageEvent<>(item.task, 1));

            mCourseTaskAdapter.setCurrentLearning(item.task.id);
        });

        // A WeChat QR code on the assistant takes precedence over drainage. Its dialog pops up
        // automatically only while the school service reports the status for this course, and the
        // status is set before the dialog is shown.
        if (courseProject.assistant != null && !StringUtils.isEmpty(courseProject.assistant.getWeChatQrCode())) {
            getBinding().rlAssistantInfo.setVisibility(View.VISIBLE);
            getBinding().rlAssistantInfo.setOnClickListener(v -> showAssistantDialog(courseProject));
            getBinding().tvService.setText(R.string.assistant_wx);
            getBinding().tvService.setCompoundDrawablesWithIntrinsicBounds(ResourceUtils.getDrawable(R.drawable.ic_wx_small), null, null, null);
            if (mSchoolService.isShowAssistantStatus(courseProject.id)) {
                mSchoolService.setShowAssistantStatus(courseProject.id);
                showAssistantDialog(courseProject);
            }
        } else if (courseProject.drainage != null && StringUtils
                .equals(courseProject.drainage.getEnabled(), "1")) {
            getBinding().rlAssistantInfo.setVisibility(View.VISIBLE);
            getBinding().tvService.setText(R.string.teaching_service);
            getBinding().tvService.setCompoundDrawablesWithIntrinsicBounds(ResourceUtils.getDrawable(R.drawable.ic_qrcode), null, null, null);
            getBinding().rlAssistantInfo.setOnClickListener(v -> showAssistantDialog(courseProject));
            showAssistantDialog(courseProject);
        } else {
            getBinding().rlAssistantInfo.setVisibility(View.GONE);
        }
    }

    private void showAssistantDialog(CourseProject courseProject) {
        AssistantDialog dialog = new AssistantDialog(getActivity(), this, courseProject);
        dialog.show();
    }

    /**
     * False when there is no host activity or the host is not a CourseStudyActivity.
     */
    private boolean isJoin() {
        return getActivity() != null && getActivity() instanceof CourseStudyActivity ?
                ((CourseStudyActivity) getActivity()).isJoin() : false;
    }

    @Override
    public String getBundleKey() {
        return "course_project";
    }

    @Override
    public void showCourseTasks(Map<CourseItemBean, List<CourseItemBean>> courseItems, boolean isCourseMember) {
        // Marks data as loaded for the base fragment. The key list and header adapter are emptied
        // before being rebuilt from the new map.
        isLoadDataSuc = true;
        mCourseItemKeys.clear();
        mCourseItems.clear();
        mCourseItems = courseItems;
        mHeaderItemAdapter.clearAllItem();
        // Counts non-unit items only until some header's list yields at least one. For headers A
        // (units only), B (3 tasks), C (2 tasks) it gives 0, then 3, and C is skipped. It is only
        // compared with zero.
        int totalTask = 0;

        for (Map.Entry<CourseItemBean, List<CourseItemBean>> entry : courseItems.entrySet()) {
            CourseItemBean headerItem = entry.getKey();
            mCourseItemKeys.add(headerItem);
            mHeaderItemAdapter.addItem(headerItem);
            // Headers are still collected for every entry; only the counting is skipped.
            if (totalTask > 0) {
                continue;
            }

            for (CourseItemBean courseItemBean : entry.getValue()) {
                if (!StringUtils.equals(CourseItemType.UNIT.toString(), courseItemBean.type)) {
                    totalTask++;
                }
            }
        }

        // With no tasks at all, the info bar and both lists are hidden in favour of the empty
        // view.
        if (totalTask == 0) {
            getBinding().rlCourseInfo.setVisibility(View.GONE);
            getBinding().rvHeader.setVisibility(View.GONE);
            getBinding().rvTasks.setVisibility(View.GONE);
            getBinding().includeEmpty.getRoot().setVisibility(View.VISIBLE);
            getBinding().includeEmpty.tvEmpty.setText(getString(R.string.empty_course_tasks));
        } else {
            // Course info is shown only to members; the header row needs at least one header with
            // isExist 1.
            getBinding().rlCourseInfo.setVisibility(isCourseMember ? View.VISIBLE : View.GONE);
            getBinding().rvHeader.setVisibility(totalTask > 0 && isExistUnitOrChapter(courseItems) ? View.VISIBLE : View.GONE);
            getBinding().rvTasks.setVisibility(View.VISIBLE);
            getBinding().includeEmpty.getRoot().setVisibility(View.GONE);
        }

        mHeaderSkeletonScreen.hide();
        mTaskSkeletonScreen.hide();

        // Reselects the learning header (0 before any was set) and scrolls the header row to it.
        selectHeaderAndShowTaskData(mLearnHeaderPosition, true);
    }

    @Override
    public void showNextTaskOnCover(CourseTaskBean courseTaskBean, boolean isFirstTask) {
        // Key 0 carries the task and key 1 the first-task flag for the receiver of message type 2.
        SparseArray<Object> bundle = new SparseArray<>();
        bundle.put(0, courseTaskBean);
        bundle.put(1, isFirstTask);
        // 2: show next task on cover
        MessageEvent<SparseArray<Object>> messageEvent = new MessageEvent<>(bundle, 2);
        EventBus.getDefault().post(messageEvent);
    }

    @Override
    public void showLearnProgress(CourseLearningProgress courseLearningProgress) {
        // Progress is rounded for both the bar and the label, e.g. 66.6 becomes 67 and "67%".
        getBinding().pbLearnProgress.setProgress(Math.round(courseLearningProgress.progress));
        getBinding().tvProgress.setText(Math.round(courseLearningProgress.progress) + "%");

        String progress = String.format(getString(R.string.task_finish_progress),
                courseLearningProgress.taskResultCount, courseLearningProgress.taskCount);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(progress);
        // Colours the first occurrence of the finished count in the formatted text; for a count of
        // 12 found at index 4, the span covers 4 to 6.
        int start = progress.indexOf(String.valueOf(courseLearningProgress.taskResultCount));
        int end = start + String.valueOf(courseLearningProgress.taskResultCount).length();
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.main_color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getBinding().tvFinishProgress.setText(builder);

        // A deadline of "0" shows the permanent text; any other value goes through TimeUtils as
        // yyyy.MM.dd.
        getBinding().tvExpiryDate.setText(String.format(getString(R.string.course_progress_deadline),
                StringUtils.equals(courseLearningProgress.member.deadline, "0") ?
                        getString(R.string.permnent_expired) :
                        TimeUtils.getStringTime(courseLearningProgress.member.deadline, "yyyy.MM.dd")));
    }

    @Override
    public void setTaskLocation(int headerPosition, CourseTaskBean nextTaskItem) {
        // The task list is reloaded only when the header changes, and then both the current and
        // learning header move to it.
        if (headerPosition != mCurrentHeaderPosition) {
            selectHeaderAndShowTaskData(headerPosition, true);
            mLearnHeaderPosition = mCurrentHeaderPosition = headerPosition;
        }

        // Nothing can be marked or scrolled in an empty list.
        if (mCourseTaskAdapter.getItemCount() == 0) {
            return;
        }

        // setCurrentClickItem returns the task's position in the adapter, which becomes the
        // learning position and is jumped to without animation.
        mLearnTaskPosition = mCourseTaskAdapter.setCurrentClickItem(nextTaskItem);
        getBinding().rvTasks.scrollToPosition(mLearnTaskPosition);
    }

    @Override
    public void finishTask(CourseTaskBean courseTask) {
        // Looks up the next task in the current header map.
        mPresenter.getNextTaskLocation(mCourseItems, courseTask);
    }

    /**
     * Sticky subscription on the posting thread, so the last sticky event is delivered as soon as
     * the fragment registers.
     */
    @Subscribe(sticky = true)
    @Override
    public void onReceiveMessage(MessageEvent messageEvent) {
        switch (messageEvent.getType()) {
            // Type 51 reloads everything through the presenter.
            case 51:
                mPresenter.subscribe();
                break;
            // Type 7 asks for the task that follows the one in the message.
            case 7:
                mPresenter.getNextTaskLocation(mCourseItems, (CourseTaskBean) messageEvent.getMessageBody());
                break;
            case 6:
                // Type 6 records the learning header and task position without changing the
                // displayed header, going through the adapter's CourseTaskAllocation interface.
                mLearnHeaderPosition = getHeaderPosition((CourseTaskBean) messageEvent.getMessageBody());
                mLearnTaskPosition = ((CourseTaskAllocation) getBinding().rvTasks.getAdapter())
                        .setCurrentClickItem((CourseTaskBean) messageEvent.getMessageBody());
                break;
            case 77:
                // Type 77 carries a position whose string form is parsed as an int and replayed as
                // a click.
                int position = Integer.parseInt(messageEvent.getMessageBody().toString());
                mCourseTaskAdapter.simulateClick(position, getBinding().rvTasks);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishTask(MessageEvent messageEvent) {
        switch (messageEvent.getType()) {
            // Type 4, on the main thread, refreshes lesson status and course progress.
            case 4:
                mPresenter.updateCourseTaskItemWithLessonStatus();
                mPresenter.updateCourseProgress();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackStudy(MessageEvent messageEvent) {
        switch (messageEvent.getType()) {
            // Type 36, on the main thread, scrolls back to the learning task.
            case 36:
                scrollToBackStudyTask();
                break;
            default:
                break;

        }
    }

    /**
     * True as soon as any header key has isExist 1; an empty map gives false.
     */
    private boolean isExistUnitOrChapter(Map<CourseItemBean, List<CourseItemBean>> courseItems) {
        boolean isExistUnitOrChapter = false;
        if (courseItems.size() > 0) {
            for (Map.Entry<CourseItemBean, List<CourseItemBean>> entry : courseItems.entrySet()) {
                CourseItemBean courseItemBean = entry.getKey();
                if (courseItemBean.isExist == 1) {
                    isExistUnitOrChapter = true;
                    break;
                }
            }
        }
        return isExistUnitOrChapter;
    }

    /**
     * Returns the index of the header whose list holds a task with the same id. If no list holds
     * it, the counter passes every header and the map size is returned: with 3 headers it gives 1
     * for a task under the second header and 3 when the task is absent.
     */
    private int getHeaderPosition(CourseTaskBean courseTask) {
        CourseItemBean target = null;
        int position = 0;
        for (Map.Entry<CourseItemBean, List<CourseItemBean>> entry : mCourseItems.entrySet()) {
            for (CourseItemBean courseItemBean : entry.getValue()) {
                if (courseItemBean.task != null && courseItemBean.task.id == courseTask.id) {
                    target = courseItemBean;
                    break;
                }
            }
            if (target != null) {
                break;
            }
            position++;
        }
        return position;
    }

    private void scrollToBackStudyTask() {
        // Switches the displayed header back to the learning one first, so the target position
        // refers to the right list.
        if (mCurrentHeaderPosition != mLearnHeaderPosition) {
            selectHeaderAndShowTaskData(mLearnHeaderPosition, true);
            mCurrentHeaderPosition = mLearnHeaderPosition;
        }

        LinearSmoothScroller linearSmoothScroller
                = new LinearSmoothScroller(getContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
        // Targets the row just above the learning task, e.g. 5 gives 4, while position 0 stays 0.
        int position = mLearnTaskPosition > 0 ? mLearnTaskPosition - 1 : mLearnTaskPosition;
        linearSmoothScroller.setTargetPosition(position);
        getBinding().rvTasks.getLayoutManager().startSmoothScroll(linearSmoothScroller);
    }

    private void selectHeaderAndShowTaskData(int currentHeaderPosition, boolean isScrollTo) {
        // Out-of-range indices, including the map size returned by getHeaderPosition for an
        // unknown task, leave the display unchanged.
        if (!mCourseItems.isEmpty() && mCourseItemKeys.size() > currentHeaderPosition) {
            mCourseTaskAdapter.setData(mCourseItems.get(mCourseItemKeys.get(currentHeaderPosition)), isJoin());
            mHeaderItemAdapter.setSelectItem(currentHeaderPosition);
            if (isScrollTo) {
                mGravitySnapHelper.smoothScrollToPosition(currentHeaderPosition);
            }
            // The task passed in the arguments is clicked once, on the first header selection
            // whose list holds it.
            if (mTaskId != 0) {
                // The click is replayed on every selection while mTaskId is set; the id is cleared
                // only once a selected list contains that task.
                mCourseTaskAdapter.simulateClick(mTaskId, getBinding().rvTasks);
                for (CourseItemBean item : mCourseItems.get(mCourseItemKeys.get(currentHeaderPosition))) {
                    if (item.task != null && item.task.id == mTaskId) {
                        mTaskId = 0;
                        break;
                    }
                }
            }
        }
    }

    private void setBackViewVisibility() {
        if (mCourseItems.isEmpty()) {
            return;
        }

        // 34: learning task out of view, 35: learning task visible
        if (mCurrentHeaderPosition != mLearnHeaderPosition) {
            EventBus.getDefault().post(new MessageEvent<>(34));
            return;
        }

        getVisibleItemPosition();
        // With first 3 and last 8 visible, a learning position of 10 posts 34 and a position of 5
        // posts 35.
        if (mFirstPosition > mLearnTaskPosition || (mLearnTaskPosition > mLastPosition)) {
            EventBus.getDefault().post(new MessageEvent<>(34));
        } else {
            EventBus.getDefault().post(new MessageEvent<>(35));
        }
    }

    /**
     * Stores the range in the fields instead of returning it; both values are -1 (NO_POSITION)
     * when no row is laid out.
     */
    private void getVisibleItemPosition() {
        if (mTaskLayoutManager == null) {
            return;
        }
        mFirstPosition = mTaskLayoutManager.findFirstVisibleItemPosition();
        mLastPosition = mTaskLayoutManager.findLastVisibleItemPosition();
    }

}
