/*
 * Loads one further page of a single search category and passes it to the view. Each search method
 * asks its service for up to 10 results at the given offset. It maps every result to a
 * GoodsSearchResult with the card type the adapter expects (3 course set, 4 classroom, 5 item
 * bank). It then calls show with the page and the server's offset and total. The three methods are
 * independent, and each call starts a new subscription. Only the success callback is handled here.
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
import com.weldemex.zhixiang.core.util.http.SimpleSubscriber;

import java.util.ArrayList;
import java.util.List;

public class SearchGoodsMorePresenter extends BaseRecyclePresenter<SearchGoodsMoreContract.View>
        implements SearchGoodsMoreContract.Presenter {

    /**
     * Each presenter instance creates its own service objects.
     */
    private final ICourseSetService mCourseSetService = new CourseSetServiceImpl();
    private final IClassroomService mClassroomService = new ClassroomServiceImpl();
    private final IItemBankExerciseStudyService mItemBankExerciseStudyService = new ItemBankExerciseStudyServiceImpl();

    public SearchGoodsMorePresenter(SearchGoodsMoreContract.View view) {
        super(view);
    }

    @Override
    public void searchCourseSets(String keywords, int offset) {
        // Page size is fixed at 10. The caller supplies the offset, so moving to the next page is
        // the view's job.
        mCourseSetService.searchCourseSet(keywords, offset, 10)
                .subscribe(new SimpleSubscriber<DataPageResult<CourseSet>>() {
                    @Override
                    public void onSuccess(DataPageResult<CourseSet> e) {
                        List<GoodsSearchResult> data = new ArrayList<>();
                        for (CourseSet set : e.data) {
                            // Student count becomes a string by concatenation. Type 3 makes the
                            // adapter bind the row through setCourseSet.
                            data.add(new GoodsSearchResult(set.goodsId, set.title, set.cover
                                    , set.minCoursePrice
                                    , set.maxCoursePrice
                                    , set.minCoursePrice2, set.studentNum + ""
                                    , 3, set.isHidePrice()));
                        }
                        // Paging offset and total let the view decide whether to keep offering
                        // load-more.
                        getView().show(data, e.paging.getOffset(), e.paging.getTotal());
                    }
                });
    }

    @Override
    public void searchClassrooms(String keywords, int offset) {
        mClassroomService.searchClassrooms(keywords, offset, 10)
                .subscribe(new SimpleSubscriber<DataPageResult<ClassroomBean>>() {
                    @Override
                    public void onSuccess(DataPageResult<ClassroomBean> e) {
                        List<GoodsSearchResult> data = new ArrayList<>();
                        for (ClassroomBean bean : e.data) {
                            // Classrooms use a shorter constructor with a single price plus its
                            // price2 object, and tag rows as type 4.
                            data.add(new GoodsSearchResult(bean.getGoodsId(), bean.title, bean.cover
                                    , bean.price
                                    , bean.price2
                                    , bean.studentNum + ""
                                    , 4, bean.isHidePrice()));
                        }
                        // Same hand-off as the other categories, so the view can treat all three
                        // alike.
                        getView().show(data, e.paging.getOffset(), e.paging.getTotal());

                    }
                });
    }

    @Override
    public void searchItemBanks(String keywords, int offset) {
        mItemBankExerciseStudyService.searchItemBanks(keywords, offset, 10)
                .subscribe(new SimpleSubscriber<DataPageResult<ItemBankExercisesProject>>() {
                    @Override
                    public void onSuccess(DataPageResult<ItemBankExercisesProject> e) {
                        List<GoodsSearchResult> data = new ArrayList<>();
                        for (ItemBankExercisesProject project : e.data) {
                            // Item banks use the project id rather than a goods id. The price is
                            // turned into a string by concatenation, and rows are tagged type 5.
                            data.add(new GoodsSearchResult(project.getId(), project.getTitle()
                                    , project.getCover()
                                    , project.getPrice() + ""
                                    , project.getPrice2()
                                    , project.getStudentNum() + ""
                                    , 5
                                    , project.isHidePrice()));
                        }
                        getView().show(data, e.paging.getOffset(), e.paging.getTotal());
                    }
                });
    }
}
