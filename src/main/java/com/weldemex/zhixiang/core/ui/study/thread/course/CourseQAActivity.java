/*
 * Shows a paged list of course threads for the course project id passed in the "courseId" extra,
 * and lets the user open a thread or start a new one. createPresenter reads the id before it
 * builds the presenter, and later reloads go through mPresenter.getListData(mStart). The presenter
 * answers through showCompleteView, showError, changeAdapterMoreStatus and dismissLoadingDialog.
 * mStart is the shared paging offset: pull-to-refresh and an OK activity result reset it to 0, and
 * each delivered page moves it forward. The publish button opens a popup that offers a discussion,
 * a question or both, depending on the school service flags.
 */
package com.weldemex.zhixiang.core.ui.study.thread.course;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.thread.QAResultBean;
import com.weldemex.zhixiang.core.databinding.ActivityCourseQaBinding;
import com.weldemex.zhixiang.core.module.school.service.ISchoolService;
import com.weldemex.zhixiang.core.module.school.service.SchoolServiceImpl;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.weldemex.zhixiang.core.ui.widget.ESNewIconView;
import com.weldemex.zhixiang.core.util.TrackCustomEvent;
import com.weldemex.zhixiang.core.util.core.CoreEngine;

import java.util.List;

public class CourseQAActivity extends BaseActivity<ActivityCourseQaBinding, CourseQAPresenter>
        implements CourseQAContract.View, View.OnClickListener {

    private CourseQAAdapter mAdapter;
    protected int mCourseProjectId;
    /**
     * Offset of the next page to request: the count of items delivered since the last reset, where
     * 0 means the first page.
     */
    private int mStart;
    private boolean mIsAdd;
    /**
     * Built lazily on the first showEditPop call and reused after that.
     */
    private PopupWindow mPopupWindow;
    private ISchoolService mSchoolService = new SchoolServiceImpl();

    /**
     * The id is stored under "courseId", the key that initData reads.
     */
    public static void launch(Context context, int courseProjectId) {
        Intent intent = new Intent();
        intent.putExtra("courseId", courseProjectId);
        intent.setClass(context, CourseQAActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected CourseQAPresenter createPresenter() {
        // initData must run first because the presenter is built with mCourseProjectId; if the id
        // is missing, finish is requested but the presenter is still created with 0.
        initData();
        return new CourseQAPresenter(this, mCourseProjectId);
    }

    public void initData() {
        mCourseProjectId = getIntent().getIntExtra("courseId", 0);
        // getIntExtra falls back to 0, so a missing extra and an id of 0 are both treated as a
        // thread that does not exist.
        if (mCourseProjectId == 0) {
            showToast(R.string.discuss_no_exist);
            finish();
        }
    }

    @Override
    protected void initView() {
        getBinding().rv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CourseQAAdapter(this);
        getBinding().rv.setAdapter(mAdapter);
        getBinding().slRefresh.setColorSchemeResources(R.color.bg_3DCD7F);
        // The spinner stays on until dismissLoadingDialog turns it off.
        getBinding().slRefresh.setRefreshing(true);
        initEvent();

        // The button is hidden only when both kinds are disabled; if just one is disabled,
        // showEditPop hides that option inside the popup.
        if (!mSchoolService.isShowCourseThread() && !mSchoolService.isShowCourseQuestion()) {
            getBinding().tvEditTopic.setVisibility(View.GONE);
        }
    }

    @Override
    protected void loadData() {
        mPresenter.getListData(mStart);
    }

    private void initEvent() {
        getBinding().tvEditTopic.setOnClickListener(this);
        getBinding().slRefresh.setOnRefreshListener(() -> {
            // Resetting to 0 makes showCompleteView replace the list rather than append to it.
            mStart = 0;
            mPresenter.getListData(mStart);
        });
        getBinding().rv.addOnScrollListener(
                new RecyclerView.OnScrollListener() {

                    // Updated on every scroll so the idle check below sees the latest position.
                    private int lastVisibleItem;

                    @Override
                    public void onScrollStateChanged(
                            @NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // Paging triggers when scrolling stops on the last adapter position; for
                        // example, with 20 items and position 19 visible, the footer is set to
                        // status 1 and the page from offset mStart is requested.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE
                                && lastVisibleItem == mAdapter.getItemCount() - 1) {
                            mAdapter.changeMoreStatus(1);
                            mPresenter.getListData(mStart);
                        }
                    }

                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // The cast relies on the LinearLayoutManager set in initView.
                        lastVisibleItem =
                                ((LinearLayoutManager) recyclerView.getLayoutManager())
                                        .findLastVisibleItemPosition();
                    }
                });
        mAdapter.setOnItemClickListener((view, bean) -> goToDiscussDetailActivity(bean));
    }


    @Override
    public void close() {
        new TrackCustomEvent.Builder()
                .setContext(this)
                .setEvent("question_back_click")
                .build()
                .track();

        super.close();
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
        // Also stops the pull-to-refresh spinner started in initView or by a refresh gesture.
        getBinding().slRefresh.setRefreshing(false);
    }

    @Override
    public void showCompleteView(List<QAResultBean.ResourcesBean> list) {
        getBinding().llDiscussEmpty.setVisibility(View.GONE);
        if (mStart == 0) {
            mAdapter.setData(list);
        } else {
            mAdapter.AddFooterItem(list);
        }
        // For example, a first page of 10 sets mStart to 10, and a following page of 5 is appended
        // and gives 15; an empty page leaves the offset unchanged.
        mStart += list.size();
    }

    /**
     * 首页加载失败时显示空页面。
     */
    @Override
    public void showError() {
        // Once any item has loaded, mStart is nonzero, so a failed later page leaves the current
        // list on screen.
        if (mStart == 0) {
            getBinding().llDiscussEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void changeAdapterMoreStatus(int loadingStatus) {
        mAdapter.changeMoreStatus(loadingStatus);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the create and detail screens are started with request code 0 and the code is not
        // checked, so an OK result from either reloads from the first page.
        if (resultCode == Activity.RESULT_OK) {
            // 进行更新
            mStart = 0;
            mPresenter.getListData(mStart);
        }
    }

    private void goToThreadCreateActivity(String type) {
        Bundle bundle = new Bundle();
        bundle.putInt("targetId", mCourseProjectId);
        bundle.putString("targetType", "");
        // Any type other than "question" is sent as "discussion".
        bundle.putString(
                "type", "question".equals(type) ? "question" : "discussion");
        bundle.putString("threadType", "course");
        CoreEngine.create(this)
                .runNormalPluginWithBundleForResult(
                        "ThreadCreateActivity", this, bundle, 0);
    }

    @Override
    public void goToDiscussDetailActivity(QAResultBean.ResourcesBean thread) {
        Bundle bundle = new Bundle();
        bundle.putString("thread_target_type", "course");
        // The target id arrives as a string; a non-numeric value makes parseInt throw
        // NumberFormatException.
        bundle.putInt("thread_target_id", Integer.parseInt(thread.getTargetId()));
        bundle.putInt("from_id", thread.getId());
        bundle.putString("target_type", thread.getType());
        CoreEngine.create(this)
                .runNormalPluginWithBundleForResult(
                        "DiscussDetailActivity", this, bundle, 0);
    }

    private void showEditPop() {
        // The service flags are read only while the popup is first built, so the reused popup
        // keeps the option visibility from that first time.
        if (mPopupWindow == null) {
            View popView = getLayoutInflater().inflate(R.layout.dialog_discuss_publish, null);
            ESNewIconView tvTopic = popView.findViewById(R.id.tv_topic);
            tvTopic.setOnClickListener(v -> {
                // mPopupWindow has been assigned by the time a click can reach this listener.
                mPopupWindow.dismiss();
                goToThreadCreateActivity("discussion");
            });
            ESNewIconView tvQuestion = popView.findViewById(R.id.tv_question);
            tvQuestion.setOnClickListener(v -> {
                mPopupWindow.dismiss();
                goToThreadCreateActivity("question");
            });

            if (!mSchoolService.isShowCourseThread()) {
                tvTopic.setVisibility(View.GONE);
            }

            if (!mSchoolService.isShowCourseQuestion()) {
                tvQuestion.setVisibility(View.GONE);
            }


            mPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setTouchable(true);
            mPopupWindow.setOutsideTouchable(true);
            // An empty bitmap drawable gives the popup a non-null background that draws nothing.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
            // Dismissing restores the publish look that showEditPop changes below.
            mPopupWindow.setOnDismissListener(() -> {
                getBinding().tvEditTopic
                        .setBackgroundResource(R.drawable.shape_inclass_back);
                getBinding().tvEditTopic
                        .setText(R.string.discuss_publish);
            });
        }
        // While the popup is open, the button shows the close text and the cancel background.
        getBinding().tvEditTopic.setText(R.string.new_font_close);
        getBinding().tvEditTopic
                .setBackgroundResource(R.drawable.shape_discuss_cancel);
        // Measuring with unspecified specs gives the content height before the popup is first
        // shown.
        mPopupWindow.getContentView().measure(0, 0);
        int contentViewHeight = mPopupWindow.getContentView().getMeasuredHeight();
        // The negative offset lifts the popup above its anchor; for example, a 300 px content
        // height and a 120 px button give a y offset of -420, so the popup's bottom meets the
        // button's top.
        mPopupWindow.showAsDropDown(getBinding().tvEditTopic, 0,
                -(contentViewHeight + getBinding().tvEditTopic
                        .getMeasuredHeight()));
    }

    @Override
    public void onClick(View view) {
        // Only the publish button registers this listener.
        if (view.getId() == R.id.tv_edit_topic) {
            showEditPop();
        }
    }
}
