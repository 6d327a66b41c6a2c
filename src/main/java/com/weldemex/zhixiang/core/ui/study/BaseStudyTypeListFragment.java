/*
 * Shows one tab of the user's study lists as a paged list, with subclasses choosing the adapter
 * and the presenter request. lazyLoadData clears the list, checks login, resets the paging
 * counters, shows a skeleton and calls the subclass's getListData. That method calls one of the
 * request helpers, which pass mOffset to the presenter. The presenter answers through the show*
 * callbacks, and each of them feeds setAdapterData. That method advances mOffset and mCourseTotal
 * and sets the load-more state, so the next load-more call to getListData asks for the following
 * page.
 */
package com.weldemex.zhixiang.core.ui.study;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.weldemex.zhixiang.commonlib.utils.CollectionUtils;
import com.weldemex.zhixiang.commonlib.utils.ConvertUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.bean.study.classroom.ClassroomBean;
import com.weldemex.zhixiang.core.bean.study.course.JoinedItem;
import com.weldemex.zhixiang.core.bean.study.course.StudyCourse;
import com.weldemex.zhixiang.core.bean.study.courseset.Study;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.StudyItemBankExercise;
import com.weldemex.zhixiang.core.databinding.FragmentStudyTypeListBinding;
import com.weldemex.zhixiang.core.module.user.dao.helper.UserHelper;
import com.weldemex.zhixiang.core.ui.base.standard.BaseVPFragment;
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.ethanhua.skeleton.Skeleton;

import java.util.Collection;
import java.util.List;

/**
 * AP is the adapter type that subclasses return from createAdapter; this class only uses
 * BaseQuickAdapter's data, child-click and load-more calls on it.
 */
public abstract class BaseStudyTypeListFragment<AP extends BaseQuickAdapter> extends BaseVPFragment<FragmentStudyTypeListBinding, MyStudyPresenter>
        implements MyStudyContract.View, OnItemChildClickListener {

    public static final String ARG_INDEX = "index";
    /**
     * Stays -1 when no index argument is given; a type-47 message reloads only the fragment whose
     * index equals the message body.
     */
    protected int mIndex = -1;

    /**
     * Count of items loaded so far and the start value sent with the next page request;
     * lazyLoadData sets it back to 0.
     */
    protected int mOffset;
    protected int mCourseTotal;
    protected AP mAdapter;
    protected RecyclerViewSkeletonScreen mSkeletonScreen;

    @Override
    protected MyStudyPresenter createPresenter() {
        return new MyStudyPresenter(this);
    }

    @Override
    protected void initView() {
        super.initView();
        if (getArguments() != null) {
            mIndex = getArguments().getInt(ARG_INDEX, -1);
        }
        initRecyclerView();
    }

    private void initRecyclerView() {
        getBinding().recyclerView.setFocusable(true);
        if (DeviceUtils.isTablet()) {
            getBinding().recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        } else {
            getBinding().recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        }
        // Item spacing: the item at adapter position 0 gets 16dp above it, every other item gets
        // 8dp above, and all items get 8dp below.
        final int space = ConvertUtils.dp2px(8);
        getBinding().recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    outRect.top = space * 2;
                } else {
                    outRect.top = space;
                }
                outRect.bottom = space;
            }
        });
        mAdapter = createAdapter();
        getBinding().recyclerView.setAdapter(mAdapter);
        mAdapter.addChildClickViewIds(R.id.root, R.id.ll_last_learn_task);
        mAdapter.setOnItemChildClickListener(this);
        // Load-more reuses getListData, which reads the mOffset left by the last setAdapterData
        // call.
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(this::getListData);
    }

    @Override
    protected void lazyLoadData() {
        // The old items are cleared before the login check, so a logged-out user sees the no-login
        // view and no stale list.
        mAdapter.setNewData(null);
        if (!UserHelper.isLogin()) {
            getBinding().statusView.setNoLoginView();
            getBinding().statusView.showView(true);
            return;
        } else {
            getBinding().statusView.showView(false);
        }
        // The status view is switched to the empty-course layout here, so a later showView(true)
        // from setAdapterData shows that layout rather than the no-login one.
        getBinding().statusView.setEmptyCourseView();
        mOffset = 0;
        mCourseTotal = 0;
        // The skeleton is bound over the adapter before the request starts; dismissLoadingDialog
        // hides it.
        mSkeletonScreen = Skeleton.bind(getBinding().recyclerView).adapter(mAdapter)
                .load(R.layout.item_skeleton_course)
                .show();
        getListData();
    }

    protected abstract void getListData();

    protected void getMeJoined() {
        mPresenter.getMyJoined();
    }

    protected void getMyStudyCourse() {
        mPresenter.getMyStudyCourse(mOffset);
    }

    protected void getMyStudyClassRoom() {
        mPresenter.getMyStudyClassRoom(mOffset);
    }

    protected void getMyStudyLiveCourseSet() {
        mPresenter.getMyStudyLiveCourseSet(mOffset);
    }

    protected void findMyStudyItemBankExercises() {
        mPresenter.findMyStudyItemBankExercises(mOffset);
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

    }

    @Override
    public void onReceiveMessage(MessageEvent messageEvent) {
        super.onReceiveMessage(messageEvent);
        // Type 47 carries an Integer tab index in its body; types 3, 43 and 44 reload every
        // instance of this fragment regardless of index.
        if (messageEvent.getType() == 47) {
            int index = (Integer) messageEvent.getMessageBody();
            LogUtils.dTag(getTag(), "index: " + index);
            if (index == mIndex) {
                lazyLoadData();
            }
        } else if (messageEvent.getType() == 3
                || messageEvent.getType() == 43
                || messageEvent.getType() == 44) {
            lazyLoadData();
        }
    }

    protected abstract AP createAdapter();

    @Override
    public void showStudyCourse(List<StudyCourse> data, int start, int total) {
        setAdapterData(data, start, total);
    }

    @Override
    public void showLiveCourse(List<Study> data) {
        //暂时不做分页
        setAdapterData(data, 0, 0);
    }

    @Override
    public void showClassRoom(List<ClassroomBean> data) {
        //暂时不做分页
        setAdapterData(data, 0, 0);
    }

    @Override
    public void showMyJoined(List<JoinedItem> data) {
        //暂时不做分页
        setAdapterData(data, 0, 0);
    }

    @Override
    public void showItemBankExercisesProject(List<StudyItemBankExercise> data, int start, int total) {
        setAdapterData(data, start, total);
    }

    /**
     * For example, with total 25: start 0 with 10 items gives mOffset 10, replaces the list and
     * completes load-more; start 10 with 10 items gives mOffset 20 and appends; start 20 with 5
     * items gives mOffset 25 and ends load-more.
     */
    private void setAdapterData(List<?> data, int start, int total) {
        LogUtils.dTag(getTag(), "offset: " + start + "==>total: " + total);
        // An empty result counts as "no data" only on the first page; an empty later page skips
        // this branch and only updates the counters and load-more state.
        if (start == 0 && CollectionUtils.isEmpty(data)) {
            getBinding().statusView.showView(true);
            return;
        } else {
            getBinding().statusView.showView(false);
        }
        mOffset = start + (data != null ? data.size() : 0);
        mCourseTotal = total;
        if (start == 0) {
            mAdapter.setNewInstance((List) data);
        } else if (!CollectionUtils.isEmpty(data)) {
            mAdapter.addData((Collection) data);
        }

        // The unpaged callbacks pass total 0, so mOffset is never below it and load-more ends
        // after their single response.
        if (mOffset >= total) {
            mAdapter.getLoadMoreModule().loadMoreEnd();
        } else {
            mAdapter.getLoadMoreModule().loadMoreComplete();
        }
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
        // The skeleton is hidden when there is no total or when at most 10 items are loaded. After
        // a second page (mOffset 20 with total 25, for example), neither condition holds and hide
        // is not called.
        if (mCourseTotal == 0 || mOffset <= 10) {
            mSkeletonScreen.hide();
        }
    }
}
