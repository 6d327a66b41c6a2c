/*
 * Each public method sends one request through its own service, using the API token read at call
 * time, and passes the decoded list to the view. Paged results are unwrapped from DataPageResult:
 * the list goes through as is, the request offset is echoed back, and total() supplies the
 * server's count. Requests are independent; each subscriber is held in mSubscriptions.
 */
package com.weldemex.zhixiang.core.ui.study;

import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.bean.study.classroom.ClassroomBean;
import com.weldemex.zhixiang.core.bean.study.course.JoinedItem;
import com.weldemex.zhixiang.core.bean.study.course.StudyCourse;
import com.weldemex.zhixiang.core.bean.study.courseset.Study;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.StudyItemBankExercise;
import com.weldemex.zhixiang.core.module.study.classroom.service.ClassroomServiceImpl;
import com.weldemex.zhixiang.core.module.study.classroom.service.IClassroomService;
import com.weldemex.zhixiang.core.module.study.course.service.CourseServiceImpl;
import com.weldemex.zhixiang.core.module.study.course.service.ICourseService;
import com.weldemex.zhixiang.core.module.study.courseSet.service.CourseSetServiceImpl;
import com.weldemex.zhixiang.core.module.study.courseSet.service.ICourseSetService;
import com.weldemex.zhixiang.core.module.study.itembank.exercises.study.service.IItemBankExerciseStudyService;
import com.weldemex.zhixiang.core.module.study.itembank.exercises.study.service.ItemBankExerciseStudyServiceImpl;
import com.weldemex.zhixiang.core.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.zhixiang.core.module.user.service.IUserService;
import com.weldemex.zhixiang.core.module.user.service.UserServiceImpl;
import com.weldemex.zhixiang.core.ui.base.BaseRecyclePresenter;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

import java.util.List;

/**
 * 我的学习列表的查询。课程和题库按页取（LIMIT 条）；班级和直播暂不分页，一次取 ALL 条。
 * 每个请求结束都调 dismissLoadingDialog，列表页借此收起骨架屏。
 */
public class MyStudyPresenter extends BaseRecyclePresenter<MyStudyContract.View> implements MyStudyContract.Presenter {

    /**
     * Page size for the paged lists; with offset 20 a call asks for the 21st to 30th items.
     */
    private static final int LIMIT = 10;
    /**
     * Used as the page size for the lists shown without paging, so one call asks for at most 1000
     * items.
     */
    private static final int ALL = 1000;

    private final IUserService mUserService = new UserServiceImpl();
    private final ICourseService mCourseService = new CourseServiceImpl();
    private final IClassroomService mClassroomService = new ClassroomServiceImpl();
    private final ICourseSetService mCourseSetService = new CourseSetServiceImpl();
    private final IItemBankExerciseStudyService mItemBankExerciseStudyService = new ItemBankExerciseStudyServiceImpl();

    public MyStudyPresenter(MyStudyContract.View view) {
        super(view);
    }

    @Override
    public void getMyJoined() {
        // No offset here: the joined list comes in a single response.
        mUserService.getMyJoined(ApiTokenUtils.getToken())
                .subscribe(new BaseSubscriber<List<JoinedItem>>(mSubscriptions, true) {
                    @Override
                    public void onNext(List<JoinedItem> data) {
                        mView.showMyJoined(data);
                    }

                    // There is no onError override in any of these subscribers; a failed request
                    // ends in onFinish plus whatever the base subscriber does.
                    @Override
                    public void onFinish() {
                        mView.dismissLoadingDialog();
                    }
                });
    }

    @Override
    public void getMyStudyCourse(final int offset) {
        mCourseService.getMyStudyCourse(offset, LIMIT, ApiTokenUtils.getToken())
                .subscribe(new BaseSubscriber<DataPageResult<StudyCourse>>(mSubscriptions, true) {
                    @Override
                    public void onNext(DataPageResult<StudyCourse> result) {
                        // For example, offset 10 with a paging total of 25 lets the view append
                        // this page and know 5 items are still to come.
                        mView.showStudyCourse(result.data, offset, total(result));
                    }

                    @Override
                    public void onFinish() {
                        mView.dismissLoadingDialog();
                    }
                });
    }

    @Override
    public void getMyStudyClassRoom(int offset) {
        // offset is forwarded, but with ALL as the page size one call usually covers the whole
        // list.
        mClassroomService.getMyClassrooms(offset, ALL, ApiTokenUtils.getToken())
                .subscribe(new BaseSubscriber<List<ClassroomBean>>(mSubscriptions, true) {
                    @Override
                    public void onNext(List<ClassroomBean> data) {
                        mView.showClassRoom(data);
                    }

                    @Override
                    public void onFinish() {
                        mView.dismissLoadingDialog();
                    }
                });
    }

    @Override
    public void getMyStudyLiveCourseSet(int offset) {
        // Same pattern as classrooms: the offset is forwarded with ALL as the size, and the list
        // goes straight to the view.
        mCourseSetService.getMyLiveCourseSets(offset, ALL, ApiTokenUtils.getToken())
                .subscribe(new BaseSubscriber<List<Study>>(mSubscriptions, true) {
                    @Override
                    public void onNext(List<Study> data) {
                        mView.showLiveCourse(data);
                    }

                    @Override
                    public void onFinish() {
                        mView.dismissLoadingDialog();
                    }
                });
    }

    @Override
    public void findMyStudyItemBankExercises(final int offset) {
        // Same paging as the courses, using LIMIT and echoing offset back with total.
        mItemBankExerciseStudyService.findMyItemBankExercises(offset, LIMIT, ApiTokenUtils.getToken())
                .subscribe(new BaseSubscriber<DataPageResult<StudyItemBankExercise>>(mSubscriptions, true) {
                    @Override
                    public void onNext(DataPageResult<StudyItemBankExercise> result) {
                        mView.showItemBankExercisesProject(result.data, offset, total(result));
                    }

                    @Override
                    public void onFinish() {
                        mView.dismissLoadingDialog();
                    }
                });
    }

    /**
     * A page without paging info reports a total of 0 instead of throwing; for example, a paging
     * total of 37 gives 37.
     */
    private static int total(DataPageResult<?> result) {
        return result.paging != null ? result.paging.getTotal() : 0;
    }
}
