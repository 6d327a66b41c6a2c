/*
 * Shows notifications of one type as a list that grows page by page as the user scrolls. The
 * intent's "type" extra picks the presenter's type (falling back to "course") and the toolbar
 * title, which is the thread title only for exactly "thread". loadData starts the presenter, and
 * pages arrive through addNotificationList. Each later page is requested with the adapter's
 * current item count as its offset, so offsets follow what is already shown.
 */
package com.weldemex.zhixiang.core.ui.message.notification.course;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.message.im.Notify;
import com.weldemex.zhixiang.core.databinding.ActivityNoticeListBinding;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;

import java.util.List;

/**
 * 课程通知（type "course"，默认）或问答通知（type "thread"）列表：本地通知库中当前用户的通知，
 * 新的在前，滑到底再取下一页
 */
public class CourseNotificationActivity extends BaseActivity<ActivityNoticeListBinding, CourseNotificationPresenter>
        implements CourseNotificationContract.View {

    public static final String TYPE = "type";
    /**
     * Page size, and also the test for whether another page may exist.
     */
    private static final int LIMIT = 10;

    private CourseNotificationAdapter mAdapter;
    private boolean mHasMore = true;

    @Override
    protected CourseNotificationPresenter createPresenter() {
        String type = getIntent().getStringExtra(TYPE);
        return new CourseNotificationPresenter(this, type == null ? "course" : type);
    }

    @Override
    protected void initView() {
        super.initView();
        initToolBar("thread".equals(getIntent().getStringExtra(TYPE))
                ? R.string.thread_notification_title : R.string.course_notification_title);
        mAdapter = new CourseNotificationAdapter(this);
        getBinding().rvNotices.setLayoutManager(new LinearLayoutManager(this));
        getBinding().rvNotices.setAdapter(mAdapter);
        getBinding().rvNotices.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // canScrollVertically(1) is false only when the list can't move further down. A
                // request therefore fires when the user stops at the end, while an idle stop
                // mid-list asks for nothing.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mHasMore && !recyclerView.canScrollVertically(1)) {
                    mPresenter.showNotifications(mAdapter.getItemCount(), LIMIT);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        mPresenter.subscribe();
    }

    @Override
    public void addNotificationList(List<Notify> notifies) {
        // A null page or one shorter than LIMIT ends paging. For example, 7 items back from a
        // request for 10 means no further requests. A full page of 10 keeps paging on, so if
        // exactly 10 remained, one more request is made and its shorter answer ends it.
        mHasMore = notifies != null && notifies.size() == LIMIT;
        if (notifies != null) {
            mAdapter.addNotificationItems(notifies);
        }
    }
}
