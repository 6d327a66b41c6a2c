/*
 * Loads the chapter list of one module and marks its tree structure in place before handing it to
 * the view. sortList flags chapters that have children and, for depth 2 chapters, their last
 * child, expecting children to appear after their parent in list order. isJoinStatus checks the
 * project's access code and toasts the access message when it is not "success".
 */
package com.weldemex.zhixiang.core.ui.study.itembank.exercises.study.catalog;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ChapterCategory;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ItemBankExercisesProject;
import com.weldemex.zhixiang.core.module.study.itembank.exercises.study.service.IItemBankExerciseStudyService;
import com.weldemex.zhixiang.core.module.study.itembank.exercises.study.service.ItemBankExerciseStudyServiceImpl;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.base.BaseRecyclePresenter;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

import java.util.List;

public class ItemBankChapterPresenter extends BaseRecyclePresenter<ItemBankChapterContract.View> implements ItemBankChapterContract.Presenter{

    private final IItemBankExerciseStudyService mItemBankExerciseStudyService = new ItemBankExerciseStudyServiceImpl();

    public ItemBankChapterPresenter(ItemBankChapterContract.View view) {
        super(view);
    }

    @Override
    public void getItemBankExerciseByChapter(int exerciseId, int moduleId) {
        // The list is changed in place by sortList before the view receives it, so showList sees
        // the flags already set.
        mItemBankExerciseStudyService.getMyItemBankChapterExercisesByModuleId(exerciseId, moduleId, WeldemexApp.app.token).subscribe(new BaseSubscriber<List<ChapterCategory>>(true) {
            @Override
            public void onNext(List<ChapterCategory> chapterCategories) {
                sortList(chapterCategories);
                getView().showList(chapterCategories);
            }
        });
    }

    /**
     * Sets flags without reordering anything. Example: A(id 1, depth 1), B(id 2, parent 1, depth
     * 2), C(id 3, parent 2), D(id 4, parent 2), both depth 3; A gets hasChildren from B, B gets
     * hasChildren from C, and findLastChild from index 2 marks D as the last child, while C and D
     * are skipped.
     */
    private void sortList(List<ChapterCategory> chapterCategories) {
        for(int i = 0; i < chapterCategories.size(); i++){
            // Depth 3 rows are never checked for children.
            if (chapterCategories.get(i).getDepth() == 3) continue;
            // Only the first later row with this parent is needed to set the flag, so the loop
            // breaks there.
            for(int j = i + 1; j < chapterCategories.size(); j++){
                if(chapterCategories.get(i).getId() == chapterCategories.get(j).getParentId()){
                    chapterCategories.get(i).setHasChildren(true);
                    if(chapterCategories.get(i).getDepth() == 2) {
                        findLastChild(chapterCategories, chapterCategories.get(i).getId(), j);
                    }
                    break;
                }
            }
        }
    }

    private void findLastChild(List<ChapterCategory> chapterCategories, int id, int from) {
        ChapterCategory last = null;
        // Scans from the first child to the end of the list and keeps the final match, so the last
        // child in list order is the one marked.
        for(int i = from; i < chapterCategories.size(); i++){
            if(chapterCategories.get(i).getParentId() == id){
                last = chapterCategories.get(i);
            }
        }
        if(last != null) {
            last.setLastChild(true);
            LogUtils.d("lastChild", "findLastChild: " + last.getName());
        }
    }


    /**
     * 检查题库访问状态，不可访问时提示原因
     */
    @Override
    public boolean isJoinStatus(ItemBankExercisesProject exercisesProject) {
        // Only the exact code "success" counts as access; any other code shows its message and
        // returns false.
        if(StringUtils.equals("success", exercisesProject.getAccess().code)) {
            return true;
        } else {
            ToastUtils.showShort(exercisesProject.getAccess().msg);
            return false;
        }
    }
}
