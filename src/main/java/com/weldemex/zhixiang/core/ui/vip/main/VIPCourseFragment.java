/*
 * Fills VIPGoodsFragment's three hooks for courses: VIPCourseAdapter rows, a tap that opens the
 * course's set in CourseSetActivity, and pages fetched from the course service by level id with
 * the app token.
 */
package com.weldemex.zhixiang.core.ui.vip.main;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.module.study.course.service.CourseServiceImpl;
import com.weldemex.zhixiang.core.module.study.course.service.ICourseService;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.study.courseset.CourseSetActivity;

import rx.Observable;

/**
 * The courses a VIP level gives; the total goes to the market's tab title (event 74).
 */
public class VIPCourseFragment extends VIPGoodsFragment<CourseProject> {

    private final ICourseService mCourseService = new CourseServiceImpl();

    public VIPCourseFragment() {
        // Public and without arguments so the framework can recreate the fragment; 74 reaches the
        // base class on every recreation.
        super(74);
    }

    public static VIPCourseFragment newInstance(int vipId) {
        return withVIPId(new VIPCourseFragment(), vipId);
    }

    @Override
    protected BaseQuickAdapter<CourseProject, BaseViewHolder> createAdapter() {
        return new VIPCourseAdapter(getContext());
    }

    @Override
    protected void openGoods(CourseProject course) {
        // Needs course.courseSet to be present; the set id and the course id together pick the
        // page, which opens with the "learn" argument.
        CourseSetActivity.launch(getContext(), course.courseSet.id, course.id, "learn");
    }

    @Override
    protected Observable<DataPageResult<CourseProject>> getGoods(int vipId, int offset, int limit) {
        return mCourseService.getCourseByLevelId(vipId, offset, limit, 0, "-price", WeldemexApp.app.token);
    }
}
