/*
 * Loads one classroom by id when subscribed and shows it with a membership flag read from its
 * spec. If the classroom has a positive goods id, it then loads that goods' components and shows
 * their classroom courses. Leaving the classroom is a separate call that toasts the outcome and
 * closes the view on success. Every request carries the app token and hands its subscriber the
 * presenter's mSubscriptions list.
 */
package com.weldemex.zhixiang.core.ui.study.classroom;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.classroom.ClassroomBean;
import com.weldemex.zhixiang.core.bean.study.goods.GoodsComponent;
import com.weldemex.zhixiang.core.module.study.classroom.service.ClassroomServiceImpl;
import com.weldemex.zhixiang.core.module.study.classroom.service.IClassroomService;
import com.weldemex.zhixiang.core.module.study.goods.service.GoodsServiceImpl;
import com.weldemex.zhixiang.core.module.study.goods.service.IGoodsService;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.base.BaseRecyclePresenter;
import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads a classroom and, through its goods, the courses it holds. Membership comes from the
 * classroom's spec.
 */
public class ClassroomPresenter extends BaseRecyclePresenter<ClassroomContract.View> implements ClassroomContract.Presenter {

    /**
     * Classroom access codes that forbid joining, with the message shown instead.
     */
    public static final Map<String, String> ACCESS_CODE_MAP = new HashMap<>();

    static {
        // These strings are resolved from resources once, when the class is first loaded, so they
        // keep the language in effect at that moment.
        ACCESS_CODE_MAP.put("classroom.closed", StringUtils.getString(R.string.classroom_is_closed));
        ACCESS_CODE_MAP.put("classroom.not_buyable", StringUtils.getString(R.string.classroom_not_buyable));
        ACCESS_CODE_MAP.put("classroom.buy_expired", StringUtils.getString(R.string.course_or_classroom_buy_expired));
        ACCESS_CODE_MAP.put("classroom.expired", StringUtils.getString(R.string.course_or_classroom_expired));
        ACCESS_CODE_MAP.put("classroom.reach_max_student_num", StringUtils.getString(R.string.students_reach_the_upper_limit));
        ACCESS_CODE_MAP.put("classroom.unpublished", StringUtils.getString(R.string.class_not_posted));
        ACCESS_CODE_MAP.put("user.locked", StringUtils.getString(R.string.user_is_locked));
    }

    private final IClassroomService mClassroomService = new ClassroomServiceImpl();
    private final IGoodsService mGoodsService = new GoodsServiceImpl();
    private final int mClassroomId;

    public ClassroomPresenter(ClassroomContract.View view, int classroomId) {
        super(view);
        mClassroomId = classroomId;
    }

    @Override
    public void subscribe() {
        // The course request can only start after this response arrives, because it needs the
        // goods id the classroom carries; the classroom is always shown before its courses.
        mClassroomService.getClassroom(mClassroomId, WeldemexApp.app.token)
                .subscribe(new BaseSubscriber<ClassroomBean>(mSubscriptions) {
                    @Override
                    public void onNext(ClassroomBean classroom) {
                        // A missing spec counts as not a member, so the view gets a plain false
                        // rather than having to check for null itself.
                        boolean isMember = classroom.spec != null && classroom.spec.isMember();
                        getView().showClassroom(classroom, isMember);
                        // A goods id of zero or less means there is no goods, so no course request
                        // is made and showCourses is never called for this classroom.
                        if (classroom.getGoodsId() > 0) {
                            loadCourses(classroom.getGoodsId(), isMember);
                        }
                    }
                });
    }

    private void loadCourses(int goodsId, boolean isMember) {
        mGoodsService.getGoodsComponents(goodsId, WeldemexApp.app.token)
                .subscribe(new BaseSubscriber<GoodsComponent>(mSubscriptions) {
                    @Override
                    public void onNext(GoodsComponent component) {
                        // isMember is the value captured when the classroom loaded, passed through
                        // unchanged.
                        getView().showCourses(component.getClassroomCourses(), isMember);
                    }
                });
    }

    @Override
    public void exitClassroom(String reason) {
        // A false status and a request error both end in the same failure toast; only a true
        // status closes the page.
        mClassroomService.leaveClassroom(mClassroomId, reason, WeldemexApp.app.token)
                .subscribe(new BaseSubscriber<Boolean>(mSubscriptions) {
                    @Override
                    public void onNext(Boolean status) {
                        if (status) {
                            ToastUtils.showShort(R.string.leave_classroom_success);
                            getView().close();
                        } else {
                            ToastUtils.showShort(R.string.exit_course_failure);
                        }
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        ToastUtils.showShort(R.string.exit_course_failure);
                    }
                });
    }
}
