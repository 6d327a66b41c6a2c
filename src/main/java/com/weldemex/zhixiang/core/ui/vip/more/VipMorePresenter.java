/*
 * Loads the courses or classrooms tied to one VIP level, page by page, and hands them to the view
 * as uniform list items. The type given at construction picks the source: "course" reads courses,
 * and any other value reads classrooms. subscribe loads the first page at offset 0, and
 * onLoadDatas loads later pages at the offset the list asks for. Both go through the same two
 * loaders. Each loader maps the page's records to VIPAdapterItemEntity and passes them, with the
 * page's offset and total, to onShowDatas.
 */
package com.weldemex.zhixiang.core.ui.vip.more;

import com.blankj.utilcode.util.StringUtils;
import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.bean.plugin.VIPAdapterItemEntity;
import com.weldemex.zhixiang.core.bean.study.classroom.ClassroomBean;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.module.study.classroom.service.ClassroomServiceImpl;
import com.weldemex.zhixiang.core.module.study.classroom.service.IClassroomService;
import com.weldemex.zhixiang.core.module.study.course.service.CourseServiceImpl;
import com.weldemex.zhixiang.core.module.study.course.service.ICourseService;
import com.weldemex.zhixiang.core.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.zhixiang.core.ui.base.BaseRecyclePresenter;
import com.weldemex.zhixiang.core.ui.vip.helper.VIPUtils;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

import java.util.ArrayList;
import java.util.List;

public class VipMorePresenter extends BaseRecyclePresenter<VipMoreRightsContract.View>
        implements VipMoreRightsContract.Presenter {

    private int                           mVipLevelId;
    /**
     * Compared against "course" on every load. It is fixed for the presenter's lifetime.
     */
    private String mType;

    private IClassroomService mClassroomService;
    private ICourseService mCourseService;

    private VipMoreRightsContract.View mView;

    public VipMorePresenter(VipMoreRightsContract.View view,int vipLevelId,String type) {
        mClassroomService = new ClassroomServiceImpl();
        mCourseService = new CourseServiceImpl();

        mView = view;
        mVipLevelId = vipLevelId;
        mType = type;
    }

    @Override
    public void subscribe() {
        if (StringUtils.equals(mType,"course")){
            onShowCoursesByVipLevelId(0);
        }else {
            onShowClassroomsByVipLevelId(0);
        }
    }

    @Override
    public void onLoadDatas(int offset) {
        if (StringUtils.equals(mType,"course")){
            onShowCoursesByVipLevelId(offset);
        }else {
            onShowClassroomsByVipLevelId(offset);
        }
    }


    /**
     * The argument is passed on as the offset for a page of 10 records. The view gets the offset
     * that the response's paging reports, not this argument.
     */
    private void onShowCoursesByVipLevelId(int pageIndex){
        // Requests 10 records with the sort key "-price" and the token from ApiTokenUtils. The 0
        // and the sort string are passed through unchanged.
        mCourseService.getCourseByLevelId(mVipLevelId,pageIndex, 10,
                0,"-price",ApiTokenUtils.getToken())
                .subscribe(new BaseSubscriber<DataPageResult<CourseProject>>(mSubscriptions) {
                    @Override
                    public void onNext(DataPageResult<CourseProject> courseProjectDataPageResult) {
                        List<VIPAdapterItemEntity> vipAdapterItemEntityList = new ArrayList<>();
                        // The cover, title and set id come from the course set, and the course's
                        // own title becomes the subtitle. Each course therefore needs a non-null
                        // courseSet with a cover.
                        for (CourseProject courseProject : courseProjectDataPageResult.data) {
                            VIPAdapterItemEntity entity = new VIPAdapterItemEntity();
                            entity.setId(courseProject.id);
                            entity.setCourseSetId(courseProject.courseSet.id);
                            entity.setCover(courseProject.courseSet.cover.middle);
                            entity.setTitle(courseProject.courseSet.title);
                            entity.setSubtitle(courseProject.getTitle());
                            // An item counts as free only when the price is exactly 0.0. Its
                            // displayed price is computed separately by VIPUtils.getPriceInVip
                            // from the same price object.
                            entity.setFree(courseProject.price2.getPrice() == 0.0);
                            entity.setPrice(VIPUtils.getPriceInVip(courseProject.price2));

                            // Type 1 marks course items, while classroom items use 3.
                            entity.setType(1);
                            entity.setSpec(courseProject.spec);
                            vipAdapterItemEntityList.add(entity);

                        }
                        mView.onShowDatas(vipAdapterItemEntityList, courseProjectDataPageResult.paging.getOffset(),
                                courseProjectDataPageResult.paging.getTotal());
                    }
                });

    }

    /**
     * Same flow as the course loader, with page size 10 and the same sort key, but without a token
     * or the extra 0 argument.
     */
    private void onShowClassroomsByVipLevelId(int pageIndex){
        mClassroomService.getClassroomByLevelId(mVipLevelId,pageIndex,
                10,"-price")
                .subscribe(new BaseSubscriber<DataPageResult<ClassroomBean>>(mSubscriptions) {
                    @Override
                    public void onNext(DataPageResult<ClassroomBean> classroomDataPageResult) {
                        List<VIPAdapterItemEntity> vipAdapterItemEntityList = new ArrayList<>();
                        for (ClassroomBean classroomBean : classroomDataPageResult.data) {
                            VIPAdapterItemEntity entity = new VIPAdapterItemEntity();
                            entity.setId(classroomBean.id);
                            // Classroom items get no subtitle or course set id, so those fields
                            // stay at the entity's defaults.
                            entity.setCover(classroomBean.cover.middle);
                            entity.setTitle(classroomBean.title);
                            entity.setFree(classroomBean.price2.getPrice() == 0.0);
                            entity.setPrice(VIPUtils.getPriceInVip(classroomBean.price2));

                            entity.setType(3);
                            entity.setSpec(classroomBean.spec);
                            vipAdapterItemEntityList.add(entity);

                        }
                        mView.onShowDatas(vipAdapterItemEntityList, classroomDataPageResult.paging.getOffset(),
                                classroomDataPageResult.paging.getTotal());
                    }
                });
    }
}
