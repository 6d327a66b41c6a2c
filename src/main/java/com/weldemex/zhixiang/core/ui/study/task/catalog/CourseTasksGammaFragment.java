/*
 * Shows a course catalogue as two linked lists: a horizontal strip with one header per key of the
 * presenter's map, and a vertical list of the selected header's items. Header clicks, presenter
 * callbacks and EventBus messages all move the selection through selectHeaderAndShowTaskData. The
 * fragment keeps two locations, the header on screen and the header and row of the task being
 * learned. After scrolling it compares them with the visible rows and posts event 34 or 35. Task
 * clicks, the next task and reload requests travel over EventBus between this fragment and its
 * host.
 */
package com.weldemex.zhixiang.core.ui.study.task.catalog;

import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.weldemex.zhixiang.commonlib.utils.ConvertUtils;
import com.weldemex.zhixiang.commonlib.utils.IntentUtilsEx;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.bean.study.common.CourseLearningProgress;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.bean.study.task.CourseItemBean;
import com.weldemex.zhixiang.core.bean.study.task.CourseItemType;
import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;
import com.weldemex.zhixiang.core.databinding.FragmentCourseTasksGammaBinding;
import com.weldemex.zhixiang.core.ui.base.standard.BaseVPFragment;
import com.weldemex.zhixiang.core.ui.study.course.CourseProjectActivity;
import com.weldemex.zhixiang.core.ui.study.course.CourseProjectFragmentListener;
import com.weldemex.zhixiang.core.ui.study.courseset.CourseSetActivity;
import com.weldemex.zhixiang.core.ui.study.task.catalog.adapter.CourseTaskGammaAdapter;
import com.weldemex.zhixiang.core.ui.study.task.catalog.adapter.CourseTaskHeaderAdapter;
import com.weldemex.zhixiang.core.ui.study.task.catalog.helper.CourseTaskUtils;
import com.weldemex.zhixiang.core.ui.study.task.catalog.widget.dialog.LearnCourseProgressDialog;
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

public class CourseTasksGammaFragment extends BaseVPFragment<FragmentCourseTasksGammaBinding, CourseTasksGammaContract.Presenter> implements CourseTasksGammaContract.View, CourseProjectFragmentListener, TaskFragmentAllocation {

    private CourseProject mCourseProject;
    private GravitySnapHelper mGravitySnapHelper;    //sticky be responsible for header items scroller
    private CourseTaskHeaderAdapter mHeaderItemAdapter;
    private CourseTaskGammaAdapter mCourseTaskAdapter;
    /**
     * Header keys map to the items shown under them; replaced wholesale on each showCourseTasks
     * call.
     */
    private Map<CourseItemBean, List<CourseItemBean>> mCourseItems = new LinkedHashMap<>();
    /**
     * Keys of mCourseItems in iteration order, so a header index can be turned back into its map
     * key.
     */
    private List<CourseItemBean> mCourseItemKeys = new ArrayList<>();
    /**
     * Index of the header whose items the task list shows right now.
     */
    private int mCurrentHeaderPosition;
    private int mLearnHeaderPosition;   //Record user learning task headerPosition
    //Visible range of the task list
    private int mFirstPosition;
    private int mLastPosition;
    private FixedForAppBarLayoutManager mTaskLayoutManager;
    private CourseLearningProgress mLearningProgress;
    private SkeletonScreen mHeaderSkeletonScreen;
    private SkeletonScreen mTaskSkeletonScreen;
    /**
     * Row of the learned task in the task adapter, paired with mLearnHeaderPosition; both feed
     * setBackViewVisibility and scrollToBackStudyTask.
     */
    private int mLearnTaskPosition;

    @Override
    protected void initArgumentsData() {
        // If the bundle lacks the serialized project, the host must be a CourseSetActivity holding
        // a list indexed by "course_index", or the cast fails.
        mCourseProject = (CourseProject) IntentUtilsEx.getSerializableExtra(getArguments(), getBundleKey());
        if (mCourseProject == null) {
            int index = getArguments().getInt("course_index");
            mCourseProject = ((CourseSetActivity) getActivity()).getCourseProjects().get(index);
        }
    }

    @Override
    protected CourseTasksGammaContract.Presenter createPresenter() {
        // Needs mCourseProject to be set already, since its id is read here.
        return new CourseTasksGammaPresenter(this, mCourseProject.id, isJoin());
    }

    @Override
    public void initView() {
        mHeaderItemAdapter = new CourseTaskHeaderAdapter(getContext(), getBinding().rvHeader);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        getBinding().rvHeader.setLayoutManager(linearLayoutManager);
        getBinding().rvHeader.setAdapter(mHeaderItemAdapter);

        mCourseTaskAdapter = new CourseTaskGammaAdapter(getActivity());
        mTaskLayoutManager = new FixedForAppBarLayoutManager(getActivity());
        getBinding().rvTasks.setLayoutManager(mTaskLayoutManager);
        getBinding().rvTasks.addItemDecoration(new StickyHeaderDecoration(mCourseTaskAdapter));
        getBinding().rvTasks.setAdapter(mCourseTaskAdapter);

        // Both skeletons stay up until showCourseTasks hides them once data arrives.
        mHeaderSkeletonScreen = Skeleton.bind(getBinding().rvHeader)
                .adapter(mHeaderItemAdapter)
                .count(5)
                .load(R.layout.item_skeleton_task_header)
                .show();
        mTaskSkeletonScreen = Skeleton.bind(getBinding().rvTasks)
                .adapter(mCourseTaskAdapter)
                .load(R.layout.item_skeleton_task_item)
                .show();
        // The 50dp bottom margin is applied only when hosted by CourseSetActivity.
        if (getActivity() instanceof CourseSetActivity) {
            ConstraintLayout.LayoutParams params =
                    (ConstraintLayout.LayoutParams) getBinding().rvTasks.getLayoutParams();
            params.setMargins(0, 0, 0, ConvertUtils.dp2px(50));
            getBinding().rvTasks.setLayoutParams(params);
        }
        initEvent();
    }

    @Override
    public void lazyLoadData() {
        mPresenter.subscribe();
    }

    private void initEvent() {
        // The snap callback re-evaluates the back-to-study state whenever the header strip
        // settles.
        mGravitySnapHelper = new GravitySnapHelper(Gravity.START, true, position -> setBackViewVisibility());
        mGravitySnapHelper.attachToRecyclerView(getBinding().rvHeader);
        mHeaderItemAdapter.setOnItemClickListener((view, position) -> {
            // Ignores clicks on positions past the loaded headers, for example skeleton rows shown
            // before data arrives.
            if (mCourseItems.size() > position) {
                mGravitySnapHelper.smoothScrollToPosition(position);
                selectHeaderAndShowTaskData(position, false);
                // Updated after the list is redrawn, so selectHeaderAndShowTaskData always sees
                // the old value here.
                mCurrentHeaderPosition = position;
            }
        });
        getBinding().rvTasks.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checks only once scrolling stops, not on every frame, since the check reads the
                // first and last visible rows.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    setBackViewVisibility();
                }
            }
        });
        getBinding().iconProgressInfo.setOnClickListener(v -> {
            if (mLearningProgress != null) {
                LearnCourseProgressDialog.newInstance(mLearningProgress, mCourseProject).show(getActivity().getSupportFragmentManager(), "LearnCourseProgressDialog");
            }
        });
        ItemClickSupport.addTo(getBinding().rvTasks).setOnItemClickListener((parent, position, v) -> {
            // A negative position means the row is no longer bound.
            if (position < 0)
                return;
            // view type 2 is a task item
            if (mCourseTaskAdapter.getItemViewType(position) != 2)
                return;
            CourseItemBean data = mCourseTaskAdapter.getItem(position);
            if (data == null)
                return;
            // A locked task is blocked only if it is also not free (isFree != 1) and not viewable
            // as a trial; meeting either of those opens it.
            if (data.task.lock && data.task.isFree != 1 && !CourseTaskUtils.isTryLookable(data.task, isJoin(), mCourseProject)) {
                showToast(getString(R.string.task_lock));
                return;
            }
            // The clicked task becomes the learned one, at the header currently on screen.
            mLearnTaskPosition = mCourseTaskAdapter.setCurrentClickItem(data.task);
            mLearnHeaderPosition = mCurrentHeaderPosition;
            setBackViewVisibility();
            // Hands the task to the host on the bus as event type 1.
            EventBus.getDefault().post(new MessageEvent<>(data.task, 1));
            mCourseTaskAdapter.setCurrentLearning(data.task.id);
        });
        // The assistant entry is hidden when there is no assistant or no QR code. Otherwise it is
        // shown only when the drainage flag equals "1"; else its layout visibility is left as is.
        if (mCourseProject.assistant == null || StringUtils.isEmpty(mCourseProject.assistant.getWeChatQrCode())) {
            getBinding().tvAssistantInfo.setVisibility(View.GONE);
        } else {
            if (getContext() != null
                    && StringUtils.equals(mCourseProject.drainage.getEnabled(), "1")) {
                getBinding().tvAssistantInfo.setVisibility(View.VISIBLE);
                AssistantDialog dialog = new AssistantDialog(getContext(), this, mCourseProject);
                getBinding().tvAssistantInfo.setOnClickListener(v -> dialog.show());
            }
        }
    }

    private boolean isJoin() {
        boolean isJoin = false;
        // True only when hosted by a CourseProjectActivity that reports the user as joined; any
        // other host gives false.
        if (getActivity() != null && getActivity() instanceof CourseProjectActivity) {
            isJoin = ((CourseProjectActivity) getActivity()).isJoin();
        }
        return isJoin;
    }

    @Override
    public String getBundleKey() {
        return "course_project";
    }

    @Override
    public void showCourseTasks(Map<CourseItemBean, List<CourseItemBean>> courseItems, boolean isCourseMember) {
        // Resets keys and header items before rebuilding them from the new map in its iteration
        // order.
        mCourseItemKeys.clear();
        mCourseItems.clear();
        mCourseItems = courseItems;
        mHeaderItemAdapter.clearAllItem();
        int taskCount = 0;
        //初始化header数据
        for (Map.Entry<CourseItemBean, List<CourseItemBean>> entry : courseItems.entrySet()) {
            mCourseItemKeys.add(entry.getKey());
            mHeaderItemAdapter.addItem(entry.getKey());
            // Counting stops once one header has yielded a non-unit item. If the first header has
            // two tasks, taskCount is 2 and later headers are only added, not scanned.
            if (taskCount <= 0) {
                List<CourseItemBean> itemBeanList = entry.getValue();
                for (CourseItemBean item : itemBeanList) {
                    //判断该课程下是否存在除了CourseItemType.UNIT.toString()类型以外的数据数量，只要存在一条，就说明课程数据合法，其他情况均为脏数据
                    if (!StringUtils.equals(CourseItemType.UNIT.toString(), item.type))
                        taskCount++;
                }
            }
        }
        // No non-unit item under any header means the data is unusable, so both lists are hidden
        // and the empty text shown.
        if (taskCount == 0) {
            getBinding().rvHeader.setVisibility(View.GONE);
            getBinding().rvTasks.setVisibility(View.GONE);
            int emptyText = R.string.empty_course_tasks;
            getBinding().includeEmpty.tvEmpty.setText(getString(emptyText));
        } else {
            // The header strip appears only when some key has isExist == 1; otherwise only the
            // task list shows.
            getBinding().rvHeader.setVisibility(taskCount > 0 && isExistUnitOrChapter(courseItems) ? View.VISIBLE : View.GONE);
            getBinding().rvTasks.setVisibility(View.VISIBLE);
        }
        mHeaderSkeletonScreen.hide();
        mTaskSkeletonScreen.hide();
        // Reopens the header of the learned task, which is 0 on a first load; nothing is drawn if
        // the map is empty.
        selectHeaderAndShowTaskData(mLearnHeaderPosition, true);
    }

    @Override
    public void showNextTaskOnCover(CourseTaskBean nextTask, boolean isFirstTask) {
        // The receiver reads the task at key 0 and the first-task flag at key 1 of this event type
        // 2 body.
        SparseArray<Object> messageBody = new SparseArray<>();
        messageBody.put(0, nextTask);
        messageBody.put(1, isFirstTask);
        MessageEvent<SparseArray<Object>> messageEvent = new MessageEvent<>(messageBody, 2);
        EventBus.getDefault().post(messageEvent);
    }

    @Override
    public void showLearnProgress(CourseLearningProgress learningProgress) {
        getBinding().rlCourseProgress.setVisibility(View.VISIBLE);
        // Posted to the view's queue so the value is set from a queued runnable; a progress of
        // 42.6 is rounded to 43.
        getBinding().pbLearnProgress.post(() -> getBinding().pbLearnProgress.setProgress(Math.round(learningProgress.progress)));
        // Kept for the progress dialog opened from the info icon, which stays inert until this is
        // set.
        mLearningProgress = learningProgress;
    }

    @Override
    public void setTaskLocation(int position, CourseTaskBean courseTask) {
        // The task list is reloaded only when the target header differs from the one shown.
        if (position != mCurrentHeaderPosition) {
            selectHeaderAndShowTaskData(position, true);
            mCurrentHeaderPosition = position;
        }
        mLearnHeaderPosition = position;
        mLearnTaskPosition = mCourseTaskAdapter.setCurrentClickItem(courseTask);
        // Jumps without animation so the learned task row is on screen.
        getBinding().rvTasks.scrollToPosition(mLearnTaskPosition);
    }

    @Override
    public void finishTask(CourseTaskBean task) {
        // Resolves the finished task against the current map; the presenter answers through
        // setTaskLocation.
        mPresenter.getNextTaskLocation(mCourseItems, task);
    }

    @Override
    @Subscribe(sticky = true)
    public void onReceiveMessage(MessageEvent messageEvent) {
        switch (messageEvent.getType()) {
            case 7:
                mPresenter.getNextTaskLocation(mCourseItems, (CourseTaskBean) messageEvent.getMessageBody());
                break;
            case 6:
                // Only records the learned location; the header on screen and the list are left
                // unchanged.
                mLearnHeaderPosition = getHeaderPosition((CourseTaskBean) messageEvent.getMessageBody());
                mLearnTaskPosition = ((CourseTaskAllocation) getBinding().rvTasks.getAdapter()).setCurrentClickItem((CourseTaskBean) messageEvent.getMessageBody());
                break;
            case 29:
                mCourseProject = (CourseProject) messageEvent.getMessageBody();
                mPresenter.setCourseProject(mCourseProject.id);
                mPresenter.subscribe();
                // Removed so the same project switch is not redelivered on a later registration.
                EventBus.getDefault().removeStickyEvent(messageEvent);
                break;
            case 51:
                mPresenter.subscribe();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishTask(MessageEvent messageEvent) {
        // Refreshes lesson status and course progress on the main thread.
        if (messageEvent.getType() == 4) {
            mPresenter.updateCourseTaskItemWithLessonStatus();
            mPresenter.updateCourseProgress();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackStudy(MessageEvent messageEvent) {
        if (messageEvent.getType() == 36) {
            scrollToBackStudyTask();
        }
    }

    private boolean isExistUnitOrChapter(Map<CourseItemBean, List<CourseItemBean>> courseItems) {
        boolean isExist = false;
        if (courseItems.size() > 0) {
            for (Map.Entry<CourseItemBean, List<CourseItemBean>> entry : courseItems.entrySet()) {
                // Any one key with isExist == 1 is enough; an empty map yields false.
                if (entry.getKey().isExist == 1)
                    return true;
            }
        }
        return isExist;
    }

    /**
     * Returns the index of the header whose list holds an item with the task's id. If nothing
     * matches, it returns the current learned header position.
     */
    private int getHeaderPosition(CourseTaskBean task) {
        CourseItemBean addItem = null;
        int i = 0;
        for (Map.Entry<CourseItemBean, List<CourseItemBean>> entry : mCourseItems.entrySet()) {
            for (CourseItemBean item : entry.getValue()) {
                if (item.task != null && item.task.id == task.id) {
                    addItem = item;
                    break;
                }
            }
            // i counts headers fully scanned without a match, so a task found under the third
            // header returns 2.
            if (addItem != null)
                break;
            i++;
        }
        return addItem != null ? i : mLearnHeaderPosition;
    }

    private void scrollToBackStudyTask() {
        // Switch back to the learned header first so that mLearnTaskPosition refers to rows of the
        // list on screen.
        if (mCurrentHeaderPosition != mLearnHeaderPosition) {
            selectHeaderAndShowTaskData(mLearnHeaderPosition, true);
            mCurrentHeaderPosition = mLearnHeaderPosition;
        }
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(getContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }
        };
        // Snaps the row above the learned task to the top, leaving the task second; position 5
        // targets 4, while 0 stays 0.
        smoothScroller.setTargetPosition(mLearnTaskPosition > 0 ? mLearnTaskPosition - 1 : mLearnTaskPosition);
        getBinding().rvTasks.getLayoutManager().startSmoothScroll(smoothScroller);
    }

    private void selectHeaderAndShowTaskData(int position, boolean scrollTo) {
        if (mCourseItems.size() > 0) {
            // position must be a valid index into mCourseItemKeys; the key found there selects the
            // list passed to the adapter.
            mCourseTaskAdapter.setData(mCourseItems.get(mCourseItemKeys.get(position)), mCourseProject, isJoin());
            mHeaderItemAdapter.setSelectItem(position);
            if (scrollTo)
                mGravitySnapHelper.smoothScrollToPosition(position);
        }
    }

    private void setBackViewVisibility() {
        if (mCourseItems.size() > 0) {
            // On another header the learned task is off screen by definition, so event 34 is
            // posted without reading rows.
            if (mCurrentHeaderPosition != mLearnHeaderPosition) {
                MessageEvent<Integer> messageEvent = new MessageEvent<>(34);
                EventBus.getDefault().post(messageEvent);
            } else {
                getVisibleItemPosition();
                // Event 34 when the learned row is outside the visible range. With rows 3 to 8
                // shown and the task at 10, 34 is posted; at 5, event 35.
                if (mFirstPosition > mLearnTaskPosition || mLearnTaskPosition > mLastPosition) {
                    MessageEvent<Integer> messageEvent = new MessageEvent<>(34);
                    EventBus.getDefault().post(messageEvent);
                } else {
                    MessageEvent<Integer> messageEvent = new MessageEvent<>(35);
                    EventBus.getDefault().post(messageEvent);
                }
            }
        }
    }

    private void getVisibleItemPosition() {
        // Visible-range fields keep their last values until this runs; the layout manager exists
        // once initView has run.
        if (mTaskLayoutManager != null) {
            mFirstPosition = mTaskLayoutManager.findFirstVisibleItemPosition();
            mLastPosition = mTaskLayoutManager.findLastVisibleItemPosition();
        }
    }
}
