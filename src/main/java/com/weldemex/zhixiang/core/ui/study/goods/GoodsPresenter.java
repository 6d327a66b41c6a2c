/*
 * Drives a goods detail screen: it loads the goods record together with its components and a page
 * of reviews, then fills GoodsContract.View with the detail tabs, favorite state, course catalog
 * and bound item banks. The loaded Goods is kept in mGoods, and the favorite, consult and buy
 * flows read it and update its selected spec, so they assume a load has already succeeded. Buying
 * opens study for an existing member; otherwise it runs a user-info collection step, after which
 * free specs are joined through the course or classroom service and paid ones go to order
 * confirmation. Every request registers its BaseSubscriber with mSubscriptions.
 */
package com.weldemex.zhixiang.core.ui.study.goods;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.StringUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.Member;
import com.weldemex.zhixiang.core.bean.StudyTargetType;
import com.weldemex.zhixiang.core.bean.Teacher;
import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.bean.study.goods.Extensions;
import com.weldemex.zhixiang.core.bean.study.goods.Goods;
import com.weldemex.zhixiang.core.bean.study.goods.GoodsType;
import com.weldemex.zhixiang.core.bean.study.goods.ItemBankBindInfo;
import com.weldemex.zhixiang.core.bean.study.goods.Specs;
import com.weldemex.zhixiang.core.bean.study.task.CourseItemBean;
import com.weldemex.zhixiang.core.bean.user.infocollect.UserInfoCollectEventRes;
import com.weldemex.zhixiang.core.module.school.service.ISchoolService;
import com.weldemex.zhixiang.core.module.school.service.SchoolServiceImpl;
import com.weldemex.zhixiang.core.module.study.classroom.service.ClassroomServiceImpl;
import com.weldemex.zhixiang.core.module.study.classroom.service.IClassroomService;
import com.weldemex.zhixiang.core.module.study.course.service.CourseServiceImpl;
import com.weldemex.zhixiang.core.module.study.course.service.ICourseService;
import com.weldemex.zhixiang.core.module.study.goods.service.GoodsServiceImpl;
import com.weldemex.zhixiang.core.module.study.goods.service.IGoodsService;
import com.weldemex.zhixiang.core.module.study.task.service.ITaskService;
import com.weldemex.zhixiang.core.module.study.task.service.TaskServiceImpl;
import com.weldemex.zhixiang.core.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.zhixiang.core.module.user.dao.helper.UserHelper;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.base.BaseRecyclePresenter;
import com.weldemex.zhixiang.core.ui.study.classroom.ClassroomPresenter;
import com.weldemex.zhixiang.core.ui.study.goods.helper.GoodsSpcesAccessHelper;
import com.weldemex.zhixiang.core.ui.user.infocollect.helper.UserInfoCollectHelper;
import com.weldemex.zhixiang.core.util.CompatibleUtils;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GoodsPresenter extends BaseRecyclePresenter<GoodsContract.View> implements GoodsContract.Presenter {
    private static final Log log = LogFactory.getLog(GoodsPresenter.class);
    /**
     * Set only inside the zip combiner in getGoods, and stays null until that load succeeds; most
     * other methods dereference it without a check.
     */
    private Goods mGoods;
    /**
     * Fixed at construction and used for the components, reviews, favorite calls and the zero
     * check in buy, while getGoods fetches the record itself by its argument.
     */
    private final int mGoodsId;
    private final ISchoolService mSchoolService = new SchoolServiceImpl();
    private final IGoodsService mGoodsService = new GoodsServiceImpl();
    private final ICourseService mCourseService = new CourseServiceImpl();
    private final ITaskService mTaskService = new TaskServiceImpl();
    private CourseProject mCourseProject;
    private final ICourseService courseService= new CourseServiceImpl();
    /**
     * Filled together with mCourseProject by initCourseProjectData and handed to the view as the
     * course catalog.
     */
    private List<CourseItemBean> mTaskItems;

    private final IClassroomService mClassroomService = new ClassroomServiceImpl();

    GoodsPresenter(GoodsContract.View view, int goodsId) {
        super(view);
        this.mGoodsId = goodsId;
    }

    @Override
    public void subscribe() {
        getGoods(mGoodsId);
    }

    @Override
    public void getGoods(int id) {
        // The three requests are zipped, so the screen is filled only once all of them return, and
        // a failure in any one of them goes to onError instead.
        Observable.zip(
                mGoodsService.getGoods(id, ApiTokenUtils.getToken()),
                mGoodsService.getGoodsComponents(mGoodsId, ApiTokenUtils.getToken()),
                mGoodsService.getReviews(mGoodsId, 0, 10),
                (mGoods, component, result) -> {
                    // Components and reviews are attached to the goods object here, so the view
                    // receives one Goods carrying everything it shows.
                    mGoods.setComponents(component);
                    mGoods.setReviews(result.data);
                    // The field must be set before onNext runs, because getDetailExtensions,
                    // initCatalog and refreshItemBanksInGood all read mGoods rather than the value
                    // they are passed.
                    this.mGoods = mGoods;
                    return mGoods;
                }
        ).subscribe(new BaseSubscriber<Goods>(mSubscriptions) {
            @Override
            public void onNext(Goods goods) {
                getView().showGoodsDetail(mGoods, getDetailExtensions());
                getView().showFavorite(mGoods.isFavorite());
                initCatalog();
                // The default course id is used as the bind id for the item bank lookup.
                refreshItemBanksInGood(mGoods.getDefaultCourseId());
                getView().showLoadView(false);
            }

            @Override
            public void onError(ErrorResult.Error error) {
                getView().showToast(error.message);
                // Without goods data the screen has nothing to show, so a failed load closes it
                // after the toast.
                getView().close();
                getView().showLoadView(false);
            }
        });
    }

    @Override
    public void refreshItemBanksInGood(int bindId) {
        // With isSupportVersion(37) false, no request is made and the item bank data on mGoods is
        // left as it was.
        if (CompatibleUtils.isSupportVersion(37)) {
            // The goods type is sent in lower case as the bind type, for example COURSE becomes
            // "course".
            mGoodsService.getItemBankInGoods(mGoods.getType()
                    .toString().toLowerCase(), bindId)
                    .subscribe(new BaseSubscriber<List<ItemBankBindInfo>>(mSubscriptions) {
                        @Override
                        public void onNext(List<ItemBankBindInfo> itemBankBindInfos) {
                            // The result is stored on the goods first, so that refreshItemBank
                            // reads the new list from it.
                            mGoods.setItemBanksInGood(itemBankBindInfos);
                            getView().refreshItemBank();
                        }

                        @Override
                        public void onError(ErrorResult.Error error) {
                            getView().showToast(error.message);
                        }
                    });
        }
    }

    @Override
    public void deleteFavorite() {
        if (!UserHelper.isLogin()) {
            getView().launchLoginActivity();
            return;
        }

        // A guest is sent to login above and never reaches this request, which needs the API
        // token.
        mGoodsService.deleteFavorite(mGoodsId, ApiTokenUtils.getToken())
                .subscribe(new BaseSubscriber<Boolean>(mSubscriptions) {

                    @Override
                    public void onError(ErrorResult.Error error) {
                        super.onError(error);
                        getView().showToast(R.string.operate_fail);
                    }

                    @Override
                    public void onNext(Boolean result) {
                        // A false result changes nothing on screen; only true switches the icon to
                        // not-favorite.
                        if (result) {
                            getView().showFavorite(false);
                            getView().showToast(R.string.cancel_favorite);
                        }
                    }
                });
    }

    @Override
    public void addFavorite() {
        if (!UserHelper.isLogin()) {
            getView().launchLoginActivity();
            return;
        }
        // The goods is favorited under the target type "goods", and any non-null JSON reply is
        // taken as success.
        mGoodsService.createFavorite("goods", mGoodsId, ApiTokenUtils.getToken())
                .subscribe(new BaseSubscriber<JsonObject>(mSubscriptions) {
                    @Override
                    public void onError(ErrorResult.Error error) {
                        super.onError(error);
                        getView().showToast(R.string.operate_fail);
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        if (jsonObject != null) {
                            getView().showFavorite(true);
                            getView().showToast(R.string.favorite_success);
                        }
                    }
                });
    }

    @Override
    public void consult() {
        if (!UserHelper.isLogin()) {
            getView().launchLoginActivity();
            return;
        }
        // Only the first teacher of the selected spec is offered for chat; an empty array shows a
        // no-teacher toast instead.
        Teacher[] teachers = mGoods.getSelectedSpecs().getTeachers();
        if (teachers.length > 0) {
            Teacher teacher = teachers[0];
            getView().launchChatActivity(teacher);
        } else {
            getView().showToast(R.string.lesson_no_teacher);
        }
    }

    @Override
    public void initCatalog(){
        // Only course goods have a lesson catalog to load here; classroom and other types skip it.
        if(GoodsType.COURSE==mGoods.getType()){
            initCourseProjectData();
        }
    }

    private void initCourseProjectData() {

        // The course detail and its lesson tree, requested with the mode "tree", are zipped, and
        // the combiner stores both in fields before handing on the project.
        Observable.zip(mCourseService.getCourse(mGoods.getDefaultCourseId(), WeldemexApp.app.token).subscribeOn(Schedulers.io()),
                mTaskService.getCourseItemWithLessons(mGoods.getDefaultCourseId(), "tree", WeldemexApp.app.token),
                (mCourseProject, mTaskItems) -> {
                    this.mCourseProject = mCourseProject;
                    this.mTaskItems = mTaskItems;

                    return mCourseProject;
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<CourseProject>(mSubscriptions) {
            @Override
            public void onNext(CourseProject courseProject) {
                getView().setCourseCatalogData(mCourseProject, mTaskItems);
            }

            @Override
            public void onFinish() {
                // This runs after success or failure, so a loading dialog shown elsewhere is
                // closed in either case.
                getView().dismissLoadingDialog();
            }
        });
    }

    @Override
    public void buy() {
        // An id of zero means no goods was given, so buy does nothing at all.
        if(mGoodsId==0){
            return;
        }
        if (!UserHelper.isLogin()) {
            getView().launchLoginActivity();
            return;
        }
        // Without specs there is nothing to buy and the tap is ignored.
        if (mGoods.getSpecs() != null) {
            Specs selectedSpecs = mGoods.getSelectedSpecs();
            // A member already has access, so study opens directly and nothing is joined or
            // ordered.
            if (selectedSpecs.isMember()) {
                getView().launchStudyActivity();
            } else {
                toJoin(selectedSpecs);
            }
        }
    }

    private void toJoin(Specs specs) {
        // Stays null for any goods type other than course or classroom, and is passed on as the
        // target type regardless.
        StudyTargetType type = null;
        if (GoodsType.COURSE == mGoods.getType()) {
            type = StudyTargetType.course;
        } else if (GoodsType.CLASSROOM == mGoods.getType()) {
            type = StudyTargetType.classroom;
        }
        Map accessInfo = GoodsSpcesAccessHelper.getAccessInfo(specs);
        // Only the exact code "free" counts as free; a missing code or any other value is treated
        // as not free.
        boolean free = StringUtils.equals((CharSequence) accessInfo.get("code"), "free");
        // The collection step runs before any join or order; its result listener starts the free
        // join, while its event listener opens order confirmation only when the access code is
        // "not_free". The free flag is passed to checkUserInfoCollect.
        new UserInfoCollectHelper.Builder((FragmentActivity) getView().getContext())
                .setAction(UserInfoCollectEventRes.Action.buy_before)
                .setTargetType(type)
                .setTargetId(mGoods.getSelectedSpecs().getTargetId())
                .build()
                .setResultListener(b -> joinFreeSpecs())
                .setUserInfoCollectEventResultListener(res -> {
                    if (StringUtils.equals((CharSequence) accessInfo.get("code"), "not_free")) {
                        getView().launchConfirmOrderActivity(res);
                    }
                }).checkUserInfoCollect(free);
    }

    private void joinFreeSpecs() {
        // The dialog opened here is closed by the join callbacks or by the access-code branch of
        // joinFreeClassroom.
        getView().showLoadingDialog("");
        if (GoodsType.COURSE == mGoods.getType()) {
            joinFreeCourse();
        }
        if (GoodsType.CLASSROOM == mGoods.getType()) {
            joinFreeClassroom();
        }
    }

    private void joinFreeCourse() {
        courseService.joinFreeOrVipCourse(mGoods.getSelectedSpecs().getTargetId(),
                ApiTokenUtils.getToken()).subscribe(new BaseSubscriber<Member>(mSubscriptions) {
            @Override
            public void onFinish() {
                getView().dismissLoadingDialog();
            }

            @Override
            public void onNext(Member courseMember) {
                // The join counts only when a member with a user comes back. The spec is marked
                // as member first: launchStudyActivity opens study only for members, and the next
                // buy opens study instead of joining again.
                if (courseMember != null && courseMember.user != null) {
                    mGoods.getSelectedSpecs().setMember(true);
                    getView().launchStudyActivity();
                    getView().showToast(R.string.join_success);
                    getView().refreshGoodsLayoutData(true);
                }
            }
        });
    }
    private void joinFreeClassroom(){
        // Access codes listed in ClassroomPresenter.ACCESS_CODE_MAP block joining: the mapped
        // message is shown and no request is sent.
        if(ClassroomPresenter.ACCESS_CODE_MAP.containsKey(mGoods.getSelectedSpecs().getAccess().code)){
            getView().dismissLoadingDialog();
            getView().showToast(ClassroomPresenter.ACCESS_CODE_MAP.get(mGoods.getSelectedSpecs().getAccess().code));
        }else{
            mClassroomService.joinClassroom(mGoods.getSelectedSpecs().getTargetId(), WeldemexApp.app.token)
                    .subscribe(new BaseSubscriber<JsonObject>(mSubscriptions) {
                        @Override
                        public void onFinish() {
                            getView().dismissLoadingDialog();
                        }

                        @Override
                        public void onNext(JsonObject jsonObject) {
                            // The join counts as successful only when the reply carries an "id";
                            // the rest mirrors the course branch, marking the spec as member
                            // before opening study.
                            if(jsonObject.get("id")!=null){
                                mGoods.getSelectedSpecs().setMember(true);
                                getView().launchStudyActivity();
                                getView().showToast(R.string.join_success);
                                getView().refreshGoodsLayoutData(true);
                            }
                        }
                    });
        }
    }

    @Override
    public HashMap<Extensions, String> getDetailExtensions() {
        // A LinkedHashMap keeps the order of insertion, which is the order of the tabs. For
        // example, course goods with course reviews on and isSupportVersion(37) false give
        // SUMMARY, TEACHER, CATALOG, REVIEW, RECOMMENDED.
        HashMap<Extensions, String> extensions = new LinkedHashMap<>();
        extensions.put(Extensions.SUMMARY, Extensions.SUMMARY.name);
        extensions.put(Extensions.TEACHER, Extensions.TEACHER.name);
        if (CompatibleUtils.isSupportVersion(37)) {//添加 题库 展示
            extensions.put(Extensions.ITEM_BANK, Extensions.ITEM_BANK.name);
        }
        // The catalog tab is labelled as a course list for classrooms and as a table of contents
        // for courses; any other goods type gets neither a catalog nor a review tab.
        if (GoodsType.CLASSROOM == mGoods.getType()) {
            extensions.put(Extensions.CATALOG, StringUtils.getString(R.string.my_study_tab_course));
            if (mSchoolService.isShowClassroomReview()) {
                extensions.put(Extensions.REVIEW, Extensions.REVIEW.name);
            }
        } else if (GoodsType.COURSE == mGoods.getType()) {
            extensions.put(Extensions.CATALOG, StringUtils.getString(R.string.table_of_contents));
            if (mSchoolService.isShowCourseReview()) {
                extensions.put(Extensions.REVIEW, Extensions.REVIEW.name);
            }
        }
        // Added last, so the recommended tab always comes at the end.
        extensions.put(Extensions.RECOMMENDED, Extensions.RECOMMENDED.name);
        return extensions;
    }

    @Override
    public boolean isShowStudentNum() {
        // The course setting is returned for every goods type, classrooms included.
        return mSchoolService.isShowCourseStudentNum();
    }
}
