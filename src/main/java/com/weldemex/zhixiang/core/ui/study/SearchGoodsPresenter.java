/*
 * Runs the first search across all three categories at once and builds one grouped list for the
 * adapter. Each service is asked for its first 10 results. Observable.zip waits for one response
 * from each before combining them, and an error from any source goes to the subscriber's error
 * path. In that case show is not called. convert lays the results out as sections of header rows,
 * up to five cards and an optional "more" row, using the same type numbers as SearchGoodsAdapter.
 */
package com.weldemex.zhixiang.core.ui.study;

import com.weldemex.zhixiang.core.bean.GoodsSearchResult;
import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.bean.study.classroom.ClassroomBean;
import com.weldemex.zhixiang.core.bean.study.courseset.CourseSet;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ItemBankExercisesProject;
import com.weldemex.zhixiang.core.module.study.classroom.service.ClassroomServiceImpl;
import com.weldemex.zhixiang.core.module.study.classroom.service.IClassroomService;
import com.weldemex.zhixiang.core.module.study.courseSet.service.CourseSetServiceImpl;
import com.weldemex.zhixiang.core.module.study.courseSet.service.ICourseSetService;
import com.weldemex.zhixiang.core.module.study.itembank.exercises.study.service.IItemBankExerciseStudyService;
import com.weldemex.zhixiang.core.module.study.itembank.exercises.study.service.ItemBankExerciseStudyServiceImpl;
import com.weldemex.zhixiang.core.ui.base.BaseRecyclePresenter;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func3;

public class SearchGoodsPresenter extends BaseRecyclePresenter<SearchGoodsContract.View>
        implements SearchGoodsContract.Presenter {

    /**
     * The same three services as the "more" presenter, created per instance.
     */
    private final ICourseSetService mCourseSetService = new CourseSetServiceImpl();
    private final IClassroomService mClassroomService = new ClassroomServiceImpl();
    private final IItemBankExerciseStudyService mItemBankExerciseStudyService = new ItemBankExerciseStudyServiceImpl();


    public SearchGoodsPresenter(SearchGoodsContract.View view) {
        super(view);
    }

    @Override
    public void searchData(String keywords) {

        // All three requests start at offset 0 with size 10. The result list reaches the view only
        // after every request has answered.
        Observable.zip(mCourseSetService.searchCourseSet(keywords, 0, 10)
                , mClassroomService.searchClassrooms(keywords, 0, 10)
                , mItemBankExerciseStudyService.searchItemBanks(keywords, 0, 10)
                , new Func3<DataPageResult<CourseSet>
                        , DataPageResult<ClassroomBean>
                        , DataPageResult<ItemBankExercisesProject>
                        , List<GoodsSearchResult>>() {
                    @Override
                    public List<GoodsSearchResult> call(DataPageResult<CourseSet> courseSetDataPageResult
                            , DataPageResult<ClassroomBean> classroomBeanDataPageResult
                            , DataPageResult<ItemBankExercisesProject> itemBankExercisesProjectDataPageResult) {

                        // Passes only the data lists; the paging totals are dropped at this point.
                        return convert(courseSetDataPageResult.data,
                                classroomBeanDataPageResult.data,
                                itemBankExercisesProjectDataPageResult.data);
                    }
                })
                .subscribe(new BaseSubscriber<List<GoodsSearchResult>>() {
                    @Override
                    public void onNext(List<GoodsSearchResult> goodsSearchResults) {
                        getView().show(goodsSearchResults);
                    }
                });
    }

    /**
     * Builds sections in a fixed order: course sets, classrooms, then item banks. A null or empty
     * category adds no rows at all, not even a header. Example: 7 course sets, no classrooms and 3
     * item banks give header 0, five type-3 cards and "more" 6, then header 2 and three type-5
     * cards. That makes 11 rows.
     */
    private List<GoodsSearchResult> convert(List<CourseSet> courseSets
            , List<ClassroomBean> classrooms
            , List<ItemBankExercisesProject> itemBanks) {
        List<GoodsSearchResult> data = new ArrayList<>();
        if (courseSets != null && !courseSets.isEmpty()) {

            // A header row carries only its view type.
            data.add(new GoodsSearchResult(0));
            final int sizePerType = 5;
            // Caps each section at five cards even though up to ten were fetched.
            int sizeCourse = Math.min(courseSets.size(), sizePerType);
            for (int i = 0; i < sizeCourse; i++) {
                data.add(new GoodsSearchResult(courseSets.get(i).goodsId, courseSets.get(i).title, courseSets.get(i).cover
                        , courseSets.get(i).minCoursePrice
                        , courseSets.get(i).maxCoursePrice
                        , courseSets.get(i).minCoursePrice2
                        , courseSets.get(i).studentNum + ""
                        , 3
                        , courseSets.get(i).isHidePrice()));
            }
            // The "more" row depends on how many results came back in this page, not on the server
            // total. A category with exactly five results shows no "more" row.
            if (courseSets.size() > sizePerType) {
                data.add(new GoodsSearchResult(6));
            }
        }

        if (classrooms != null && !classrooms.isEmpty()) {

            // Classroom header is type 1, cards are type 4 and "more" is type 7.
            data.add(new GoodsSearchResult(1));

            final int sizePerType = 5;
            int sizeClassroom = Math.min(classrooms.size(), sizePerType);
            for (int i = 0; i < sizeClassroom; i++) {
                data.add(new GoodsSearchResult(classrooms.get(i).getGoodsId()
                        , classrooms.get(i).title, classrooms.get(i).cover
                        , classrooms.get(i).price
                        , classrooms.get(i).price2
                        , classrooms.get(i).studentNum + ""
                        , 4
                        , classrooms.get(i).isHidePrice()));
            }
            if (classrooms.size() > sizePerType) {
                data.add(new GoodsSearchResult(7));
            }
        }

        if (itemBanks != null && !itemBanks.isEmpty()) {
            // Item bank header is type 2, cards are type 5 and "more" is type 8.
            data.add(new GoodsSearchResult(2));
            final int sizePerType = 5;
            int sizeItemBank = Math.min(itemBanks.size(), sizePerType);
            for (int i = 0; i < sizeItemBank; i++) {
                data.add(new GoodsSearchResult(itemBanks.get(i).getId(), itemBanks.get(i).getTitle()
                        , itemBanks.get(i).getCover()
                        , itemBanks.get(i).getPrice() + ""
                        , itemBanks.get(i).getPrice2()
                        , itemBanks.get(i).getStudentNum() + ""
                        , 5
                        , itemBanks.get(i).isHidePrice()));
            }
            if (itemBanks.size() > sizePerType) {
                data.add(new GoodsSearchResult(8));
            }
        }
        // Returns an empty list when all three categories are null or empty.
        return data;
    }
}
