/*
 * Shows the chapter tree of one item bank module and routes each chapter's button by its latest
 * answer record. Arguments supply the project and module id; onResume asks the presenter for the
 * chapter list on first show and again after a launched screen returns, which a non-negative
 * mLastClickPosition marks. showList then either fills the whole list or patches only the clicked
 * row and scrolls back to it. A type 72 event marks the held project closed, and the click handler
 * posts that event itself when it finds the project closed.
 */
package com.weldemex.zhixiang.core.ui.study.itembank.exercises.study.catalog;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.weldemex.itembank.bean.AnswerRecordStatus;
import com.weldemex.itembank.bean.TestType;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ChapterCategory;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ExerciseCategories;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ItemBankExercisesProject;
import com.weldemex.zhixiang.core.databinding.FragmentItemBankChapterBinding;
import com.weldemex.zhixiang.core.ui.base.standard.BaseFragment;
import com.weldemex.zhixiang.core.ui.study.itembank.exercises.study.catalog.adapter.ItemBankChapterAdapter;
import com.weldemex.zhixiang.core.ui.study.itembank.exercises.study.module.ExercisesReportActivity;
import com.weldemex.zhixiang.core.ui.study.itembank.exercises.study.module.chapter.ChapterExercisesActivity;
import com.weldemex.zhixiang.core.ui.study.tasks.exercise.ExerciseIntroduceActivity;
import com.weldemex.zhixiang.core.util.CompatibleUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ItemBankChapterFragment extends BaseFragment<FragmentItemBankChapterBinding, ItemBankChapterContract.Presenter> implements ItemBankChapterContract.View {

    public static final String MODULE_ID = "module_id";

    private LinearSmoothScroller mLinearSmoothScroller;

    private ItemBankChapterAdapter mAdapter;

    private LinearLayoutManager mLayoutManager;

    private ItemBankExercisesProject mExercisesProject;

    private int mModuleId;

    /**
     * Index of the row whose button launched another screen, or -1 when none; it decides whether
     * onResume reloads and whether showList patches one row or replaces the list.
     */
    private int mLastClickPosition = -1;

    /**
     * Makes the first onResume load the list even though no row has been clicked.
     */
    private boolean isFirstLoad = true;

    public static ItemBankChapterFragment newInstance(ItemBankExercisesProject exercisesProject, int moduleId){
        Bundle args = new Bundle();
        // This key must match the one read back in onCreate.
        args.putSerializable("item_bank_exercises_project", exercisesProject);
        args.putInt(MODULE_ID, moduleId);
        ItemBankChapterFragment fragment = new ItemBankChapterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null) {
            mExercisesProject = (ItemBankExercisesProject)bundle.getSerializable("item_bank_exercises_project");
            // A missing module id reads as 0, the default of Bundle.getInt.
            mModuleId = bundle.getInt(MODULE_ID);
        }
    }

    @Override
    protected ItemBankChapterContract.Presenter createPresenter() {
        return new ItemBankChapterPresenter(this);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The scroller snaps its target row to the top of the list when scrolling back after a
        // refresh.
        mLinearSmoothScroller = new LinearSmoothScroller(ActivityUtils.getTopActivity()) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
        mLayoutManager = new LinearLayoutManager(ActivityUtils.getTopActivity());
        getBinding().rvTasks.setLayoutManager(mLayoutManager);
        mAdapter = new ItemBankChapterAdapter();
        getBinding().rvTasks.setAdapter(mAdapter);
        // Child clicks are delivered only for views registered here, the fold toggle and the
        // exercise button.
        mAdapter.addChildClickViewIds(R.id.tv_fold, R.id.tv_to_exercises_btn);
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if(view.getId() == R.id.tv_fold) {
                    // The fold view toggles expansion of the row at this position through the
                    // adapter.
                    mAdapter.setExpand(position);
                } else if(view.getId() == R.id.tv_to_exercises_btn) {
                    ChapterCategory chapterCategory = mAdapter.getItem(position);
                    // isJoinStatus toasts the access message itself on failure, so a false result
                    // simply ends the click.
                    if(mPresenter.isJoinStatus(mExercisesProject)) {
                        // A record that is neither reviewing nor finished, in a closed project,
                        // stops the click here with a toast.
                        if (chapterCategory.getLatestAnswerRecord() != null &&
                                chapterCategory.getLatestAnswerRecord().getStatus() != AnswerRecordStatus.reviewing &&
                                chapterCategory.getLatestAnswerRecord().getStatus() != AnswerRecordStatus.finished &&
                                mExercisesProject.isClosed()) {
                            // 题库已关闭，不能继续做题
                            ToastUtils.showShort("题库已关闭，无法继续学习");
                            return;
                        }
                        if(chapterCategory.getLatestAnswerRecord() != null) {
                            // Paused or doing records resume the chapter in the exercise screen.
                            if (chapterCategory.getLatestAnswerRecord().getStatus() == AnswerRecordStatus.paused || chapterCategory.getLatestAnswerRecord().getStatus() == AnswerRecordStatus.doing) {
                                if(mExercisesProject.isClosed()){
                                    EventBus.getDefault().post(new MessageEvent<>(72));
                                    ToastUtils.showShort("题库已关闭，无法继续学习");
                                }else {
                                    mLastClickPosition = position;
                                    ChapterExercisesActivity.launch(mContext, mExercisesProject, mModuleId, chapterCategory);
                                }
                            }
                            // Reviewing or finished records open the report, which stays reachable
                            // in a closed project.
                            if (chapterCategory.getLatestAnswerRecord().getStatus() == AnswerRecordStatus.reviewing || chapterCategory.getLatestAnswerRecord().getStatus() == AnswerRecordStatus.finished) {
                                // Wraps the chapter as a chapter-exercise category for the report
                                // screen.
                                ExerciseCategories current = new ExerciseCategories();
                                current.setTestType(TestType.CHAPTER_EXERCISE);
                                current.setCategory(TestType.CHAPTER_EXERCISE, chapterCategory);
                                String answerRecordId = chapterCategory.getLatestAnswerRecord().getAnswerRecordId();
                                mLastClickPosition = position;
                                // An empty record id is passed as 0; a non-numeric id makes
                                // parseInt throw NumberFormatException.
                                ExercisesReportActivity.launch(mContext, mExercisesProject, TestType.CHAPTER_EXERCISE, current, mModuleId, StringUtils.isEmpty(answerRecordId) ? 0 : Integer.parseInt(answerRecordId));
                            }
                        } else {
                            // With no record yet, a closed project posts the type 72 event and
                            // toasts instead of starting.
                            if(mExercisesProject.isClosed()) {
                                EventBus.getDefault().post(new MessageEvent<>(72));
                                ToastUtils.showShort("题库已关闭，无法继续学习");
                            } else {
                                mLastClickPosition = position;
                                // When CompatibleUtils.isSupportVersion(32) holds, a new chapter
                                // opens the introduce screen first; otherwise it goes straight to
                                // the exercise screen.
                                if (CompatibleUtils.isSupportVersion(32)) {
                                    ExerciseIntroduceActivity.launch(mExercisesProject, mModuleId, chapterCategory);
                                } else {
                                    ChapterExercisesActivity.launch(mContext, mExercisesProject, mModuleId, chapterCategory);
                                }
                            }
                        }
                        // The row is marked selected only when one of the launch branches above
                        // has recorded a position.
                        if(mLastClickPosition > -1){
                            mAdapter.setSelectId(position);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if(isFirstLoad) {
            // The first resume always loads the whole list from the held project's id and this
            // module id.
            mPresenter.getItemBankExerciseByChapter(mExercisesProject.getId(), mModuleId);
            isFirstLoad = false;
        } else {
            // Later resumes reload only when a launched screen is returning; otherwise the shown
            // list is kept as is.
            if(mLastClickPosition > -1) {
                mPresenter.getItemBankExerciseByChapter(mExercisesProject.getId(), mModuleId);
            }
        }
    }

    @Override
    public void showList(List<ChapterCategory> chapterCategories) {
        // Patching assumes the refreshed list keeps the same order, so index mLastClickPosition
        // names the same chapter; only its latest answer record is copied onto the adapter's
        // existing row object.
        if(mLastClickPosition > -1){
            ChapterCategory tempItem = mAdapter.getItem(mLastClickPosition);
            tempItem.setLatestAnswerRecord(chapterCategories.get(mLastClickPosition).getLatestAnswerRecord());
            mAdapter.setData(mLastClickPosition, tempItem);
            mLinearSmoothScroller.setTargetPosition(mLastClickPosition);
            mLayoutManager.startSmoothScroll(mLinearSmoothScroller);
            // Reset so that a later resume without a click neither reloads nor patches.
            mLastClickPosition = -1;
        } else{
            mAdapter.setList(chapterCategories);
        }
    }

    @Override
    public void onReceiveMessage(MessageEvent messageEvent) {
        if(messageEvent.getType() == 72) {
            // Marks the held project closed so later clicks take the closed branches without a
            // reload.
            mExercisesProject.setClose();
        }
    }
}
