/*
 * Shows a paged list of course discussion threads of one kind, supplied by the subclass through
 * getType(), inside a pull-to-refresh layout. The course comes from the fragment arguments, and
 * the presenter is built from its id and the type. A refresh resets the offset to zero and a
 * load-more reuses the current offset. getCourseThreadListSuc either replaces or appends the rows
 * and then moves the offset forward by the number of rows received. Tapping a row asks the host
 * CourseStudyActivity to open that thread's detail page, unless the course is closed. Bus messages
 * can trigger a refresh or mark the course closed.
 */
package com.weldemex.zhixiang.core.ui.study.course.v2.thread;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.bean.study.thread.QAResultBean;
import com.weldemex.zhixiang.core.databinding.FragmentCourseQuestionBinding;
import com.weldemex.zhixiang.core.ui.base.standard.BaseVPFragment;
import com.weldemex.zhixiang.core.ui.study.course.CourseProjectFragmentListener;
import com.weldemex.zhixiang.core.ui.study.course.v2.CourseStudyActivity;
import com.weldemex.zhixiang.core.ui.widget.recycler.easyrecycler.decoration.DividerDecoration;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.List;

public abstract class AbstractCourseThreadFragment extends BaseVPFragment<FragmentCourseQuestionBinding, CourseQuestionPresenter>
        implements CourseQuestionContract.View, CourseProjectFragmentListener {

    /**
     * Holds every row received since the last refresh; it is also the source for the item id on
     * tap.
     */
    private CourseQuestionAdapter mAdapter;

    /**
     * Offset of the next page to request, equal to the number of rows received since the last
     * refresh.
     */
    private int start = 0;
    /**
     * Read from the arguments and later changed in place by onReceiveMessage, so the tap handler
     * sees the updated status.
     */
    private CourseProject courseProject;

    @Override
    protected void initArgumentsData() {
        // The key comes from getBundleKey(), so a subclass that overrides it changes where the
        // course is read from.
        courseProject = (CourseProject) getSerializable(getBundleKey());
    }

    @Override
    protected CourseQuestionPresenter createPresenter() {
        // Reads courseProject.id, so it depends on initArgumentsData having already filled
        // courseProject.
        return new CourseQuestionPresenter(courseProject.id, getType());
    }

    @Override
    protected void initView(View view) {
        initStatusLayoutManager(getBinding().smartRefreshLayout);
        initSmartRefreshLayout();

        initRecyclerView();
    }

    private void initRecyclerView() {
        getBinding().recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        DividerDecoration dividerDecoration = new DividerDecoration(ColorUtils.getColor(R.color.stroke_divider_E1E1E1), SizeUtils.dp2px(0.5f));
        getBinding().recyclerView.addItemDecoration(dividerDecoration);
        mAdapter = new CourseQuestionAdapter(mContext);
        getBinding().recyclerView.setAdapter(mAdapter);

        // Only taps on these three child views reach the listener below; taps elsewhere in the row
        // do nothing.
        mAdapter.addChildClickViewIds(R.id.ll_title, R.id.tvContent, R.id.ll_replay);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Outside CourseStudyActivity the tap is ignored, because both the toast and the
            // detail page belong to that activity.
            if (getActivity() instanceof CourseStudyActivity) {
                if (null != courseProject && courseProject.isClosed()) {
                    ((CourseStudyActivity) getActivity()).showCloseToast();
                    return;
                }
                ((CourseStudyActivity) getActivity()).showThreadDetailPage(mAdapter.getItem(position).getId(),getType());
            }
        });
    }

    @Override
    public void onReceiveMessage(MessageEvent messageEvent) {
        super.onReceiveMessage(messageEvent);
        // Type 56 carries a list type string in its body, and only the fragment whose getType()
        // matches it refreshes, so sibling tabs keep their rows.
        if (messageEvent.getType() == 56) {
            String threadListType =(String) messageEvent.getMessageBody();
            if (StringUtils.equals(threadListType, getType())) {
                autoRefresh();
            }
        }else if (messageEvent.getType() == 73) {
            // Only the status field is changed; the tap handler above reads isClosed() on this
            // same object.
            courseProject.status = "closed";
        }
    }

    @Override
    protected void lazyLoadData() {
        // Nothing is fetched in initView; the first load waits for lazyLoadData and begins as a
        // refresh.
        autoRefresh();
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting to 0 makes the result callback take its replace branch.
        start = 0;
        mPresenter.getCourseThreadList(start);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        mPresenter.getCourseThreadList(start);
    }

    @Override
    public void getCourseThreadListSuc(List<QAResultBean.ResourcesBean> mList) {
        isLoadDataSuc = true;
        // start == 0 is what marks a refresh result. The offset therefore must not change between
        // a request and its response.
        if (start == 0) {
            finishRefresh();

            // An empty first page shows the empty layout and returns before the offset moves, so
            // it stays 0.
            if (CollectionUtils.isEmpty(mList)) {
                mStatusLayoutManager.showEmptyLayout();
                return;
            }
            mStatusLayoutManager.showSuccessLayout();
            mAdapter.getData().clear();
            mAdapter.setList(mList);
        } else {
            finishLoadMore();

            // An empty later page only shows a toast, and the offset stays where it was.
            if (CollectionUtils.isEmpty(mList)) {
                showToast(R.string.no_more_data);
                return;
            }
            mAdapter.addData(mList);
        }
        // For example, with start at 20 and 10 rows returned, the next load-more asks from 30.
        start += mList.size();
    }

    @Override
    public String getBundleKey() {
        return "course";
    }

    /**
     * The same value goes to the presenter, is matched against refresh messages and is passed to
     * the detail page.
     */
    protected abstract String getType();

}
