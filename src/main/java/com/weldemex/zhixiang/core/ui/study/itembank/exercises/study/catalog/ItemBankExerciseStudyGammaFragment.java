/*
 * Shows an item-bank exercise catalog for one project, with a horizontal header of exercise
 * modules and a vertical list of chapter or assessment categories for the selected module. The
 * project and module list come from the fragment arguments and are handed to the presenter, which
 * fetches categories by module position and offset and reports back through the show callbacks.
 * The fields isPull, mOffset and mTotal are shared between refresh, load-more and those callbacks
 * to decide whether results replace or extend the list and when paging stops. Taps on list items
 * go through the presenter and come back as click callbacks, which either launch an exercise or
 * report screen or refuse when the project is closed.
 */
package com.weldemex.zhixiang.core.ui.study.itembank.exercises.study.catalog;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.itembank.bean.AnswerRecordStatus;
import com.weldemex.itembank.bean.TestType;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.AssessmentCategory;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ChapterCategory;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ExerciseCategories;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ExerciseModule;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ItemBankExercisesProject;
import com.weldemex.zhixiang.core.databinding.FragmentItemBankExercisesStudyGammaBinding;
import com.weldemex.zhixiang.core.ui.base.standard.BaseVPFragment;
import com.weldemex.zhixiang.core.ui.study.itembank.exercises.study.ItemBankExerciseStudyFragmentListener;
import com.weldemex.zhixiang.core.ui.study.itembank.exercises.study.catalog.adapter.ItemBankExerciseStudyGammaAdapter;
import com.weldemex.zhixiang.core.ui.study.itembank.exercises.study.catalog.adapter.ItemBankExerciseStudyHeaderAdapter;
import com.weldemex.zhixiang.core.ui.study.itembank.exercises.study.module.ExercisesReportActivity;
import com.weldemex.zhixiang.core.ui.study.itembank.exercises.study.module.assessmnet.AssessmentExercisesActivity;
import com.weldemex.zhixiang.core.ui.study.itembank.exercises.study.module.chapter.ChapterExercisesActivity;
import com.weldemex.zhixiang.core.ui.study.itembank.exercises.unjoin.ItemBankExerciseActivity;
import com.weldemex.zhixiang.core.ui.study.tasks.exercise.ExerciseIntroduceActivity;
import com.weldemex.zhixiang.core.util.CompatibleUtils;
import com.weldemex.zhixiang.core.util.FixedForAppBarLayoutManager;
import com.weldemex.zhixiang.core.util.ItemClickSupport;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ItemBankExerciseStudyGammaFragment extends BaseVPFragment<FragmentItemBankExercisesStudyGammaBinding, ItemBankExerciseStudyGammaContract.Presenter>
        implements ItemBankExerciseStudyGammaContract.View, ItemBankExerciseStudyFragmentListener {

    /**
     * Read from the arguments, then replaced by the project passed into each click callback, and
     * marked closed when an event of type 72 arrives.
     */
    private ItemBankExercisesProject mExercisesProject;
    private ItemBankExerciseStudyGammaAdapter mItemBankExercisesGammaAdapter;
    private ItemBankExerciseStudyHeaderAdapter mHeaderItemAdapter;
    private FixedForAppBarLayoutManager mTaskLayoutManager;
    private LinearLayoutManager layoutManager;
    /**
     * initView calls size() on this without a null check, so the arguments must carry a "modules"
     * list.
     */
    private List<ExerciseModule> mExerciseModules;
    /**
     * Index of the selected header module; refresh and load-more re-query this module, and the
     * show callbacks highlight it.
     */
    private int mCurrentHeaderPosition;
    /**
     * Set just before a click callback may open another screen, so that onResume refreshes the
     * list once on return and then clears it.
     */
    private boolean isJumpToExerciseActivity;
    private SkeletonScreen mHeaderSkeletonScreen;
    private SkeletonScreen mTaskSkeletonScreen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mExercisesProject = (ItemBankExercisesProject) bundle.getSerializable("item_bank_exercises_project");
            mExerciseModules = (List<ExerciseModule>) bundle.getSerializable("modules");
        }
    }

    @Override
    protected ItemBankExerciseStudyGammaContract.Presenter createPresenter() {
        // Uses the project and modules read in onCreate, so the arguments must already have been
        // parsed when this runs.
        return new ItemBankExerciseStudyGammaPresenter(this, mExercisesProject, mExerciseModules);
    }

    @Override
    public void initView() {
        mHeaderItemAdapter = new ItemBankExerciseStudyHeaderAdapter(getContext());

        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        getBinding().rvHeader.setLayoutManager(layoutManager);

        // The task adapter receives the same module list as the header.
        mItemBankExercisesGammaAdapter = new ItemBankExerciseStudyGammaAdapter(getActivity(), mExerciseModules);
        mTaskLayoutManager = new FixedForAppBarLayoutManager(getActivity());
        getBinding().rvTasks.setLayoutManager(mTaskLayoutManager);


        DividerItemDecoration d = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        d.setDrawable(getResources().getDrawable(R.drawable.bg_item_bank_exercises_item_divider));
        getBinding().rvTasks.addItemDecoration(d);


        // Five placeholder header rows are shown until real module data replaces them.
        mHeaderSkeletonScreen = Skeleton.bind(getBinding().rvHeader)
                .adapter(mHeaderItemAdapter)
                .count(5)
                .load(R.layout.item_skeleton_task_header)
                .show();

        // The task skeleton stays visible until one of the show callbacks hides it.
        mTaskSkeletonScreen = Skeleton.bind(getBinding().rvTasks)
                .adapter(mItemBankExercisesGammaAdapter)
                .load(R.layout.item_skeleton_task_item)
                .show();


        // Modules are already known from the arguments, so the header is filled at once and only
        // the task list waits for a network result.
        if (mExerciseModules.size() != 0) {
            mHeaderItemAdapter.setData(mExerciseModules);
            mHeaderSkeletonScreen.hide();
        }

        initSmartRefreshLayout();
        initEvent();
    }

    @Override
    protected void lazyLoadData() {
        // The first data load is started through autoRefresh, not by calling the presenter
        // directly.
        autoRefresh();
    }

    private void initEvent() {
        // Switching module restarts at offset 0 with isPull set, so the new module's items replace
        // the old list rather than being appended.
        mHeaderItemAdapter.setOnItemClickListener((v, position) -> {
            if (mTaskSkeletonScreen != null) {
                mTaskSkeletonScreen.show();
            }
            isPull = true;
            mPresenter.getItemBankExercisesByModulePosition(position, 0);

            getBinding().rvHeader.smoothScrollToPosition(position);
            mCurrentHeaderPosition = position;
        });

        ItemClickSupport.addTo(getBinding().rvTasks).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            // Clicks closer than 2000 ms to the previous click are ignored, and lastClickTime is
            // updated even for ignored clicks; taps at 0, 1500 and 3000 ms handle only the first,
            // because each later gap is 1500 ms.
            final long DOUBLE_CLICK_TIME = 2000;
            long lastClickTime = 0;

            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                long currentTime = System.currentTimeMillis();
                if ((currentTime - lastClickTime) >= DOUBLE_CLICK_TIME) {
                    // Negative positions and projects the presenter reports as not joined produce
                    // no action.
                    if (position < 0 || !mPresenter.isJoinStatus()) {
                        return;
                    }

                    // The view type equals an ItemBankExercisesModule ordinal, which decides
                    // whether the item is cast to an assessment or a chapter category.
                    int type = mItemBankExercisesGammaAdapter.getItemViewType(position);
                    if (type == ExerciseModule.ItemBankExercisesModule.assessment.ordinal()) {
                        AssessmentCategory category = (AssessmentCategory) mItemBankExercisesGammaAdapter.getCurrentChapter(position);
                        // Blocks only an unfinished attempt on a closed project; finished or
                        // reviewing records stay reachable, and the no-record case is checked
                        // later in the click callback.
                        if (null != category.getLatestAnswerRecord()
                                && category.getLatestAnswerRecord().getStatus() != AnswerRecordStatus.reviewing
                                && category.getLatestAnswerRecord().getStatus() != AnswerRecordStatus.finished
                                && mExercisesProject.isClosed()) {
                            ToastUtils.showShort("题库已关闭，无法继续学习");
                            return;
                        }
                        // The item is marked selected before the presenter fetches its details.
                        mItemBankExercisesGammaAdapter.setSelectedId(category.getId());
                        mPresenter.getItemBankExerciseByAssessment(mExercisesProject.getId(), position);
                    }

                    if (type == ExerciseModule.ItemBankExercisesModule.chapter.ordinal()) {
                        ChapterCategory category = (ChapterCategory) mItemBankExercisesGammaAdapter.getCurrentChapter(position);
                        if (null != category.getLatestAnswerRecord()
                                && category.getLatestAnswerRecord().getStatus() != AnswerRecordStatus.reviewing
                                && category.getLatestAnswerRecord().getStatus() != AnswerRecordStatus.finished
                                && mExercisesProject.isClosed()) {
                            ToastUtils.showShort("题库已关闭，无法继续学习");
                            return;
                        }

                        mItemBankExercisesGammaAdapter.setSelectedId(category.getId());
                        mPresenter.getItemBankExerciseByChapter(mExercisesProject.getId(), position);
                    }
                }
                lastClickTime = currentTime;
            }
        });
    }

    /**
     * True only when the project reports membership.
     */
    private boolean isJoin() {
        if (mExercisesProject.isMember()) {
            return true;
        }
        return false;
    }

    @Override
    public void showToast(int msg, String param) {
        // msg is a string resource id formatted with param.
        ToastUtils.showShort(getString(msg, param));
    }

    @Override
    public String getBundleKey() {
        return "item_bank_exercises_project";
    }

    /**
     * Skips highlighting when there are no modules.
     */
    private void selectChapterHeader(int position) {
        if (!mExerciseModules.isEmpty()) {
            mHeaderItemAdapter.setSelectItem(position);
        }
    }

    @Override
    public void showChapterCategoryExercises(List<ChapterCategory> chapterCategories, int mType) {
        selectChapterHeader(mCurrentHeaderPosition);
        mTaskSkeletonScreen.hide();
        // Chapter results are not paged, so offset and total are both reset to 0 and the next
        // load-more finds 0 >= 0 and shows the no-more-data message.
        mOffset = 0;
        mTotal = 0;

        // A refresh or module switch replaces the list; a load-more appends to it.
        if (isPull) {
            mItemBankExercisesGammaAdapter.clear();
        }
        mItemBankExercisesGammaAdapter.addItems(chapterCategories, mType);
    }

    @Override
    public void showAssessmentCategoryExercises(DataPageResult<AssessmentCategory> categories, int mType) {
        selectChapterHeader(mCurrentHeaderPosition);
        mTaskSkeletonScreen.hide();
        // Pages hold 10 items; with offset 20 and total 35 the next offset is 30, load-more
        // requests it, then 40 >= 35 stops paging.
        mOffset = categories.paging.getOffset() + 10;
        mTotal = categories.paging.getTotal();

        if (isPull) {
            mItemBankExercisesGammaAdapter.clear();
        }
        mItemBankExercisesGammaAdapter.addItems(categories.data, mType);
    }


    @Override
    public void onResume() {
        super.onResume();
        // mPresenter is checked because onResume can run before a presenter exists.
        if (isJumpToExerciseActivity && mPresenter != null) {
            autoRefresh();
            isJumpToExerciseActivity = false;
        }
    }

    /**
     * True for refresh and module switches, false for load-more; also picks which indicator
     * dismissLoadingDialog finishes.
     */
    boolean isPull;
    int mOffset;
    int mTotal;

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        isPull = true;
        // A pull-to-refresh reloads the current module from offset 0.
        mPresenter.getItemBankExercisesByModulePosition(mCurrentHeaderPosition, 0);
    }

    @Override
    public void onLoadMore(final RefreshLayout refreshLayout) {
        isPull = false;
        // Paging stops once the next offset reaches the total the last page reported.
        if (mOffset >= mTotal) {
            ToastUtils.showShort(R.string.label_no_more_data);
            finishLoadMore();
        } else {
            mPresenter.getItemBankExercisesByModulePosition(mCurrentHeaderPosition, mOffset);
        }
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
        // Ends only the indicator that matches the request in flight, using isPull.
        if (isPull) {
            finishRefresh();
        } else {
            finishLoadMore();
        }
    }

    @Override
    public void clickChapterExerciseItem(ItemBankExercisesProject project, int position) {
        // The presenter's project replaces the stored one, so later checks use its closed state.
        mExercisesProject = project;
        ChapterCategory baseCategory = (ChapterCategory) mItemBankExercisesGammaAdapter.getCurrentChapter(position);

        // Empty chapters are ignored silently, before the return-refresh flag is set.
        if (baseCategory.getQuestionCount() == 0) {
            return;
        }
        isJumpToExerciseActivity = true;
        // No answer record means a fresh start; on a closed project the event of type 72 is
        // posted, which this fragment's own onReceiveMessage also handles, and a toast is shown.
        if (baseCategory.getLatestAnswerRecord() == null) {
            if (project.isClosed()) {
                EventBus.getDefault().post(new MessageEvent(72));
                ToastUtils.showShort("题库已关闭，无法继续学习");
                return;
            }

            // The version check chooses between an introduction screen and starting the chapter
            // exercise directly.
            if (CompatibleUtils.isSupportVersion(32)) {
                ExerciseIntroduceActivity.launch(project, mItemBankExercisesGammaAdapter.getCurrentModuleId(), baseCategory);
            } else {
                ChapterExercisesActivity.launch(mContext, project, mItemBankExercisesGammaAdapter.getCurrentModuleId(), baseCategory);
            }
        } else {
            // Paused or in-progress attempts resume the exercise; reviewing or finished ones open
            // the report below, and any other status does nothing.
            if (baseCategory.getLatestAnswerRecord().getStatus() == AnswerRecordStatus.paused
                    || baseCategory.getLatestAnswerRecord().getStatus() == AnswerRecordStatus.doing) {
                if (project.isClosed()) {
                    EventBus.getDefault().post(new MessageEvent(72));
                    ToastUtils.showShort("题库已关闭，无法继续学习");
                    return;
                } else {
                    ChapterExercisesActivity.launch(mContext, project, mItemBankExercisesGammaAdapter.getCurrentModuleId(), baseCategory);
                }
            }

            if (baseCategory.getLatestAnswerRecord().getStatus() == AnswerRecordStatus.reviewing
                    || baseCategory.getLatestAnswerRecord().getStatus() == AnswerRecordStatus.finished) {
                ExerciseCategories mExerciseCategories = new ExerciseCategories();
                mExerciseCategories.setTestType(TestType.CHAPTER_EXERCISE);
                mExerciseCategories.setCategory(TestType.CHAPTER_EXERCISE, baseCategory);
                String id = baseCategory.getLatestAnswerRecord().getAnswerRecordId();
                ExercisesReportActivity.launch(mContext, project, TestType.CHAPTER_EXERCISE,
                        mExerciseCategories, mItemBankExercisesGammaAdapter.getCurrentModuleId(), StringUtils.isEmpty(id) ? 0 : Integer.parseInt(id));
            }
        }
    }

    @Override
    public void clickAssessmentExerciseItem(ItemBankExercisesProject project, int position) {
        mExercisesProject = project;
        AssessmentCategory baseCategory = (AssessmentCategory) mItemBankExercisesGammaAdapter.getCurrentChapter(position);
        // An assessment without an id is ignored.
        if (baseCategory.getAssessment().getId() == null) {
            return;
        }
        // The question count is a string; a non-numeric value makes Integer.parseInt throw, and
        // zero shows a toast and stops.
        if (Integer.parseInt(baseCategory.getAssessment().getQuestionCount()) == 0) {
            ToastUtils.showShort("该试卷的题目已被删除");
            return;
        }
        isJumpToExerciseActivity = true;
        if (baseCategory.getLatestAnswerRecord() == null) {
            if (project.isClosed()) {
                EventBus.getDefault().post(new MessageEvent(72));
                ToastUtils.showShort("不能访问题库练习，需重新加入");
                return;
            }
            AssessmentExercisesActivity.launch(ActivityUtils.getTopActivity(), project, baseCategory);
        } else {
            if (baseCategory.getLatestAnswerRecord().getStatus() == AnswerRecordStatus.paused
                    || baseCategory.getLatestAnswerRecord().getStatus() == AnswerRecordStatus.doing) {
                // This branch has no return, but the status checks that follow cannot match a
                // paused or doing record, so nothing more happens.
                if (project.isClosed()) {
                    EventBus.getDefault().post(new MessageEvent(72));
                    ToastUtils.showShort("题库已关闭，无法继续学习");
                } else {
                    AssessmentExercisesActivity.launch(ActivityUtils.getTopActivity(), project, baseCategory);
                }
            }

            if (baseCategory.getLatestAnswerRecord().getStatus() == AnswerRecordStatus.reviewing
                    || baseCategory.getLatestAnswerRecord().getStatus() == AnswerRecordStatus.finished) {
                ExerciseCategories mExerciseCategories = new ExerciseCategories();
                mExerciseCategories.setTestType(TestType.ASSESSMENT_EXERCISE);
                mExerciseCategories.setCategory(TestType.ASSESSMENT_EXERCISE, baseCategory);

                String id = baseCategory.getLatestAnswerRecord().getAnswerRecordId();
                // mExercisesProject is the same project passed in, since it was assigned at the
                // start of this method.
                ExercisesReportActivity.launch(mContext, mExercisesProject, TestType.ASSESSMENT_EXERCISE,
                        mExerciseCategories, mItemBankExercisesGammaAdapter.getCurrentModuleId(), StringUtils.isEmpty(id) ? 0 : Integer.parseInt(id));
            }
        }
    }

    @Override
    public void launchItemBankActivity(int projectId) {
        // The item bank screen is opened with the stored project's id, and close() is then called
        // on this fragment.
        ItemBankExerciseActivity.launch(ActivityUtils.getTopActivity(), mExercisesProject.getId(), "learn");
        close();
    }

    @Override
    public void onReceiveMessage(MessageEvent messageEvent) {
        // Marks the stored project closed, so later click guards that read isClosed refuse
        // unfinished attempts.
        if (messageEvent.getType() == 72) {
            mExercisesProject.setClose();
        }
    }
}
