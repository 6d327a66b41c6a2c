/*
 * Shows a paged list of wrongly answered questions for one pool and target, fetched through
 * ErrorBookDetailPresenter and handed to the answer area of the base detail activity. launch packs
 * the pool, target, title, type and an optional exercise type into the Intent, and onCreate reads
 * them back. The initAssessmentData override then builds the status layout, the presenter and the
 * initial filter, and requests the first page. A shared offset decides whether a response is a
 * first load or a load-more. A first load uses full-screen status views and builds a one-section
 * assessment. A load-more uses a dialog and the stored callback, and offset grows by each page's
 * size. Filter dialogs replace the filter map and reset offset to reload, and the exercise button
 * leaves for a practice screen carrying the current filters.
 */
package com.weldemex.zhixiang.core.ui.study.errorbook.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.itembank.bean.AssessmentBean;
import com.weldemex.itembank.bean.AssessmentDataBean;
import com.weldemex.itembank.bean.AssessmentSectionBean;
import com.weldemex.itembank.bean.AssessmentSingleAnswer;
import com.weldemex.itembank.bean.AssessmentSingleResponse;
import com.weldemex.itembank.bean.Item;
import com.weldemex.itembank.listener.NormalCallback;
import com.weldemex.itembank.rxbus.listener.CallBackListener;
import com.weldemex.zhixiang.commonlib.utils.CollectionUtils;
import com.weldemex.zhixiang.commonlib.utils.IntentUtilsEx;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.bean.study.errorbook.ExerciseClassify;
import com.weldemex.zhixiang.core.bean.study.errorbook.TargetType;
import com.weldemex.zhixiang.core.ui.study.errorbook.ErrorBookIntroduceActivity;
import com.weldemex.zhixiang.core.ui.study.errorbook.detail.dialog.CourseFilterDialog;
import com.weldemex.zhixiang.core.ui.study.errorbook.detail.dialog.ExerciseFilterDialog;
import com.weldemex.zhixiang.core.ui.study.errorbook.exercises.ErrorBookExercisesActivity;
import com.weldemex.zhixiang.core.ui.study.tasks.ItemDetail;
import com.weldemex.zhixiang.core.ui.study.tasks.ResourcePlayerActivity;
import com.weldemex.zhixiang.core.util.CompatibleUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.bakumon.statuslayoutmanager.library.DefaultOnStatusChildClickListener;
import me.bakumon.statuslayoutmanager.library.StatusLayoutManager;

/**
 * 错题本详情页面
 */
public class MainErrorBookDetailActivity extends AbstractErrorBookDetailActivity implements ErrorBookDetailContract.View {

    private ErrorBookDetailPresenter mErrorBookDetailPresenter;
    /**
     * mMaxNum holds the server total from the first page's paging and is passed on to the
     * introduction screen.
     */
    private int mPoolId, mTargetId, mMaxNum;
    private TargetType mTargetType;
    private ExerciseClassify.Type mExerciseType;
    private String mTargetTitle;
    /**
     * Null unless an exercise type was launched with or a filter dialog returned a map; it is
     * passed to the presenter as it is.
     */
    private HashMap<String, String> mFilterParams;
    private StatusLayoutManager mStatusLayoutManager;
    private CourseFilterDialog mCourseFilterDialog;
    /**
     * Set by loadMoreItemData and handed each later non-empty page.
     */
    private NormalCallback<List<Item>> mLoadMoreItemDataCallback;


    /**
     * Launches without an exercise type, so no initial exercise filter is applied.
     */
    public static void launch(Context context, int poolId, int targetId, String targetTitle, TargetType type) {
        launch(context, poolId, targetId, targetTitle, type, null);
    }

    public static void launch(Context context, int poolId, int targetId, String targetTitle, TargetType type, ExerciseClassify.Type exerciseType) {
        Intent intent = new Intent(context, MainErrorBookDetailActivity.class);
        intent.putExtra("poolId", poolId);
        intent.putExtra("targetId", targetId);
        intent.putExtra("targetTitle", targetTitle);
        intent.putExtra("targetType", type);
        // The extra is left out when null, so initArgumentExtras reads null and initAssessmentData
        // builds no filter map.
        if (exerciseType != null) {
            intent.putExtra("exerciseType", exerciseType);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate, so the fields are already set if the base setup
        // calls overridden methods such as initAssessmentData.
        initArgumentExtras();
        super.onCreate(savedInstanceState);
        initStatusBar();
    }

    protected ImmersionBar mImmersionBar = null;

    protected void initStatusBar(){
        mImmersionBar = ImmersionBar.with(this);
        getImmersionBarParams().init();
    }


    protected ImmersionBar getImmersionBarParams() {
        return mImmersionBar
                .fitsSystemWindows(true) //使用该属性，必须指定状态栏颜色
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)  //状态栏字体是深色，不写默认为亮色
                .keyboardEnable(true);
    }

    private void initArgumentExtras() {
        // Missing int extras fall back to 0.
        mPoolId = getIntent().getIntExtra("poolId", 0);
        mTargetId = getIntent().getIntExtra("targetId", 0);
        mTargetTitle = getIntent().getStringExtra("targetTitle");
        mTargetType = (TargetType) IntentUtilsEx.getSerializableExtra(getIntent(), "targetType");
        mExerciseType = (ExerciseClassify.Type) IntentUtilsEx.getSerializableExtra(getIntent(), "exerciseType");
    }

    @Override
    public void initAssessmentData() {
        initStatusLayoutManager();
        setToolbarTitle(mTargetTitle);
        mErrorBookDetailPresenter = new ErrorBookDetailPresenter(this);
        // For a given exercise type the filter becomes a single entry mapping "exerciseMediaType"
        // to the enum constant's name.
        if (mExerciseType != null) {
            mFilterParams = new HashMap<>();
            mFilterParams.put("exerciseMediaType", mExerciseType.name());
        }
        getWrongBookDetail();
    }

    @Override
    public void showSubmitSingleAnswerResult(AssessmentSingleAnswer assessmentSingleAnswer, CallBackListener<AssessmentSingleResponse> callBackListener) {
        ToastUtils.showShort("MainErrorBookDetailActivity");
    }

    private void initStatusLayoutManager() {
        // Status layouts are drawn over rlAnswerArea. The empty layout hides its default click
        // view, and a click in the error layout retries the fetch at the current offset.
        mStatusLayoutManager = new StatusLayoutManager.Builder(rlAnswerArea)
                .setDefaultEmptyClickViewVisible(false)
                .setEmptyLayout(R.layout.view_status_empty)
                .setOnStatusChildClickListener(new DefaultOnStatusChildClickListener() {
                    @Override
                    public void onErrorChildClick(View view) {
                        getWrongBookDetail();
                    }
                })
                .build();
    }

    /**
     * Counts the items already received; 0 marks the next response as a first page.
     */
    private int offset = 0;

    public void getWrongBookDetail() {
        // A first page covers the area with the loading layout; later pages only show a dialog, so
        // the loaded questions stay visible.
        if (offset == 0) {
            showLoadingStatusView();
        } else {
            showLoadingDialog();
        }
        mErrorBookDetailPresenter.getWrongBookDetail(mPoolId, mTargetType, mFilterParams, offset);
    }

    @Override
    public void getWrongBookDetailSuc(DataPageResult<Item> dataPageResult) {
        if (offset == 0) {
            // An empty first page shows the empty layout and leaves offset at 0.
            if (CollectionUtils.isEmpty(dataPageResult.data)) {
                showEmptyStatusView();
                return;
            }
            mMaxNum = dataPageResult.paging.getTotal();
            AssessmentDataBean assessmentData = new AssessmentDataBean();
            AssessmentBean assessmentBean = new AssessmentBean();
            assessmentData.setAssessment(assessmentBean);

            /**
             * 设置试卷类型
             */
            assessmentBean.setTestType(mTestType);
            // Builds one section titled with the question-list label that holds the first page's
            // items. allQuestionCount takes the server total rather than the page size.
            List<AssessmentSectionBean> sectionBeans = new ArrayList<>();
            assessmentBean.setSections(sectionBeans);
            AssessmentSectionBean sectionBean = new AssessmentSectionBean();
            sectionBeans.add(sectionBean);
            sectionBean.setName(getString(R.string.label_question_list));
            sectionBean.setItems(dataPageResult.data);
            sectionBean.setAllQuestionCount(dataPageResult.paging.getTotal());
            sectionBean.setTestType(mTestType);
            setStartAnswerData(assessmentData);
            showSuccessStatusView();
        } else {
            dismissLoadingDialog();
            // An empty later page only shows a toast. offset stays as it was and the load-more
            // callback is not called.
            if (CollectionUtils.isEmpty(dataPageResult.data)) {
                showToast(getString(R.string.label_no_more_data));
                return;
            }
            if (mLoadMoreItemDataCallback != null) {
                mLoadMoreItemDataCallback.success(dataPageResult.data);
            }
        }
        // Example: a first page of 20 items makes offset 20, so the next request starts at 20; a
        // following page of 5 makes it 25.
        offset += dataPageResult.data.size();
    }

    @Override
    public void getWrongBookDetailFail() {
        // A first-page failure shows the error layout, whose retry repeats the request. A
        // later-page failure only closes the dialog, and offset is unchanged, so the next
        // load-more asks for the same page again.
        if (offset == 0) {
            showErrorStatusView();
        } else {
            dismissLoadingDialog();
        }
    }

    @Override
    protected void loadMoreItemData(NormalCallback<List<Item>> dataCallback) {
        // Each call replaces the stored callback before fetching from the current offset.
        mLoadMoreItemDataCallback = dataCallback;
        getWrongBookDetail();
    }

    @Override
    protected void onClickFilter() {
        // Classroom and course targets use the course filter; every other type, null included,
        // uses the exercise filter.
        if (mTargetType == TargetType.classroom || mTargetType == TargetType.course) {
            clickCourseOrClassroomFilter();
        } else {
            clickExerciseFilter();
        }
    }

    private void clickCourseOrClassroomFilter() {
        showCourseOrClassroomFilterDialog();
    }

    private void showCourseOrClassroomFilterDialog() {
        // The course dialog is built once and reused on later clicks. Its listener reloads with
        // the map the dialog returns.
        if (mCourseFilterDialog == null) {
            mCourseFilterDialog = new CourseFilterDialog(mPoolId, mTargetType);
            mCourseFilterDialog.setOnEventListener(map -> {
                showErrorQuestion(map);
            });
        }
        mCourseFilterDialog.show(getSupportFragmentManager(), getIntent().getExtras());
    }

    private void clickExerciseFilter() {
        // A new exercise dialog is created on each click, seeded with the launch exercise type.
        ExerciseFilterDialog exerciseFilterDialog = new ExerciseFilterDialog(mPoolId, mExerciseType);
        exerciseFilterDialog.setOnEventListener(this::showErrorQuestion);
        exerciseFilterDialog.show(getSupportFragmentManager());
    }

    private void showErrorQuestion(HashMap<String, String> filterParams) {
        mFilterParams = filterParams;
        // Resetting offset makes the next response count as a first page, so the assessment is
        // rebuilt from scratch with the new filter.
        offset = 0;
        getWrongBookDetail();
    }

    @Override
    protected void onClickExercise() {
        // When CompatibleUtils.isSupportVersion(32) holds, the introduction screen is opened and
        // gets the total count. Otherwise the exercises screen is opened without it. In both cases
        // this screen finishes.
        if (CompatibleUtils.isSupportVersion(32)) {
            ErrorBookIntroduceActivity.launch(
                    mPoolId, mTargetId, mTargetTitle, mTargetType, null, mFilterParams, mMaxNum
            );
        } else {
            ErrorBookExercisesActivity.launch(getContext(), mPoolId, mFilterParams, mTargetType);
        }
        finish();
    }

    @Override
    public void showLoadingDialog() {
        showLoadingDialog("");
    }

    @Override
    public void dismissLoadingDialog() {
        // The progress bar is hidden as well as the dialog.
        mProgressBar.setVisibility(View.GONE);
        dismissLoadingDialog("");
    }

    @Override
    public void showLoadingStatusView() {
        // The null check covers calls made before initAssessmentData has created the manager.
        if (mStatusLayoutManager != null) {
            mStatusLayoutManager.showLoadingLayout();
        }
    }

    @Override
    public void showSuccessStatusView() {
        if (mStatusLayoutManager != null) {
            mStatusLayoutManager.showSuccessLayout();
        }
    }

    @Override
    public void showErrorStatusView() {
        if (mStatusLayoutManager != null) {
            mStatusLayoutManager.showErrorLayout();
        }
    }

    @Override
    public void showEmptyStatusView() {
        if (mStatusLayoutManager != null) {
            mStatusLayoutManager.showEmptyLayout();
        }
    }

    @Override
    public void playVideo(String resNo, String playlistVendor, CallBackListener<Map<String, String>> callBackListener) {
        // Resolving the resource is left to the presenter, which reports the result through
        // callBackListener.
        mErrorBookDetailPresenter.getResource(resNo, playlistVendor, callBackListener);
    }

    @Override
    public void showDoc(ItemDetail itemDetail, String itemName) {
        Intent intent = new Intent();
        intent.setClass(this, ResourcePlayerActivity.class);
        // The player gets the resource number and token from the item detail's data, and the item
        // name as its title.
        intent.putExtra("resNo", itemDetail.getData().getResNo());
        intent.putExtra("token", itemDetail.getData().getToken());
        intent.putExtra("title", itemName);
        ActivityUtils.startActivity(intent);
    }
}
