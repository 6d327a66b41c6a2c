/*
 * Shows the catalogue of an item bank the student has not joined: a horizontal strip of module
 * tabs above a vertical list of the selected module's chapters or papers. onCreate reads the
 * project and the module list from the fragment arguments, and createPresenter passes those same
 * fields to the presenter. initView fills the tab strip. lazyLoadData starts the first load, and
 * each tab click clears the list and asks the presenter for the clicked module. The presenter
 * answers through the two show methods, which hand the rows, the module index and the project's
 * member flag to the list adapter.
 */
package com.weldemex.zhixiang.core.ui.study.itembank.exercises.unjoin.catalog;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.AssessmentCategory;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ChapterCategory;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ExerciseModule;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ItemBankExercisesProject;
import com.weldemex.zhixiang.core.databinding.FragmentItemBankExercisesStudyGammaBinding;
import com.weldemex.zhixiang.core.ui.base.standard.BaseVPFragment;
import com.weldemex.zhixiang.core.ui.study.itembank.exercises.study.catalog.adapter.ItemBankExerciseStudyHeaderAdapter;
import com.weldemex.zhixiang.core.ui.study.itembank.exercises.unjoin.ItemBankExerciseFragmentListener;
import com.weldemex.zhixiang.core.ui.study.itembank.exercises.unjoin.catalog.adapter.ItemBankExerciseGammaAdapter;

import java.util.List;

/**
 * 题库详情页（未加入）的目录：模块标签和所选模块的章节树或试卷，只看不练。
 */
public class ItemBankExerciseGammaFragment extends BaseVPFragment<FragmentItemBankExercisesStudyGammaBinding, ItemBankExerciseGammaContract.Presenter>
        implements ItemBankExerciseGammaContract.View, ItemBankExerciseFragmentListener {

    /**
     * Read from the arguments under getBundleKey(). Its isMember() flag goes to the adapter with
     * every batch of rows.
     */
    private ItemBankExercisesProject mExercisesProject;
    /**
     * Stored under "modules". The same list feeds the header strip, the list adapter and the
     * presenter, so a tab position means the same module in all three.
     */
    private List<ExerciseModule> mExerciseModules;
    private ItemBankExerciseStudyHeaderAdapter mHeaderItemAdapter;
    private ItemBankExerciseGammaAdapter mItemBankExercisesGammaAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mExercisesProject = (ItemBankExercisesProject) bundle.getSerializable(getBundleKey());
            mExerciseModules = (List<ExerciseModule>) bundle.getSerializable("modules");
        }
    }

    @Override
    protected ItemBankExerciseGammaContract.Presenter createPresenter() {
        return new ItemBankExerciseGammaPresenter(this, mExercisesProject, mExerciseModules);
    }

    @Override
    public void initView() {
        mHeaderItemAdapter = new ItemBankExerciseStudyHeaderAdapter(getContext());
        LinearLayoutManager headerLayoutManager = new LinearLayoutManager(getActivity());
        headerLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        getBinding().rvHeader.setLayoutManager(headerLayoutManager);
        getBinding().rvHeader.setAdapter(mHeaderItemAdapter);
        mHeaderItemAdapter.setData(mExerciseModules);

        getBinding().rvTasks.setLayoutManager(new LinearLayoutManager(getActivity()));
        // With no modules the list gets no adapter, and the presenter's subscribe requests nothing
        // either.
        if (!mExerciseModules.isEmpty()) {
            mItemBankExercisesGammaAdapter = new ItemBankExerciseGammaAdapter(getActivity(), mExerciseModules);
            getBinding().rvTasks.setAdapter(mItemBankExercisesGammaAdapter);
        }
        // A click first clears the rows of the module shown before, then requests the clicked
        // module. The answer arrives later through the show methods below, carrying the same
        // position.
        mHeaderItemAdapter.setOnItemClickListener((View v, int position) -> {
            mItemBankExercisesGammaAdapter.clear();
            mPresenter.getItemBankExercisesByModulePosition(position);
        });
    }

    @Override
    protected void lazyLoadData() {
        // subscribe requests module 0 when the list is not empty, so the first tab's catalogue
        // appears on the first load.
        mPresenter.subscribe();
    }

    @Override
    public void showChapterCategoryExercises(List<ChapterCategory> chapterCategories, int position) {
        // Rows are added with the index of the module they belong to and with whether the student
        // is a member of the project.
        mItemBankExercisesGammaAdapter.addItems(chapterCategories, position, mExercisesProject.isMember());
    }

    @Override
    public void showAssessmentCategoryExercises(DataPageResult<AssessmentCategory> categories, int position) {
        // Only the page's data list is passed on; the paging part of the result is not used here.
        mItemBankExercisesGammaAdapter.addItems(categories.data, position, mExercisesProject.isMember());
    }

    @Override
    public String getBundleKey() {
        // The key under which callers store the project in the arguments; onCreate reads it back
        // with this same key.
        return "item_bank_exercises_project";
    }
}
