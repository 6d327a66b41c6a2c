/*
 * Shows the notes of one course project as a paged list with pull-to-refresh and load-more. A
 * refresh resets the offset to 0, load-more reuses the current offset, and both ask the presenter
 * for the page at that offset. The presenter answers through getCourseNoteListSuc, which tells a
 * refresh from a page append by whether the offset is 0. Tapping a note opens its detail page in
 * the host activity, and a message of type 67 reloads the whole list.
 */
package com.weldemex.zhixiang.core.ui.study.course.v2.note;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.bean.study.note.Note;
import com.weldemex.zhixiang.core.databinding.FragmentCourseNoteBinding;
import com.weldemex.zhixiang.core.ui.base.standard.BaseVPFragment;
import com.weldemex.zhixiang.core.ui.study.course.CourseProjectFragmentListener;
import com.weldemex.zhixiang.core.ui.study.course.v2.CourseStudyActivity;
import com.weldemex.zhixiang.core.ui.widget.recycler.easyrecycler.decoration.DividerDecoration;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.List;

public class CourseNoteFragment extends BaseVPFragment<FragmentCourseNoteBinding, CourseNotePresenter>
        implements CourseNoteContract.View, CourseProjectFragmentListener {

    /**
     * Offset sent with each list request: the number of notes already shown. It is reset to 0 on
     * refresh and advanced only when a non-empty page arrives, so 0 also marks the answer to a
     * refresh.
     */
    private int start = 0;
    private CourseNoteAdapter mAdapter;
    private CourseProject courseProject;

    @Override
    protected void initArgumentsData() {
        // The project is read from the arguments under the key from getBundleKey ("course");
        // onRefresh and onLoadMore read its id, so the arguments must hold it.
        courseProject = (CourseProject) getSerializable(getBundleKey());
    }

    @Override
    protected CourseNotePresenter createPresenter() {
        return new CourseNotePresenter();
    }

    @Override
    protected void initView(View view) {
        initStatusLayoutManager(getBinding().smartRefreshLayout);

        initSmartRefreshLayout();

        initRecyclerView();
    }

    private void initRecyclerView() {
        getBinding().recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        DividerDecoration decoration = new DividerDecoration(ColorUtils.getColor(R.color.stroke_divider_E1E1E1), SizeUtils.dp2px(0.5f));
        getBinding().recyclerView.addItemDecoration(decoration);
        mAdapter = new CourseNoteAdapter(mContext);
        getBinding().recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The detail page is opened only when the host is CourseStudyActivity; under any other
            // activity the tap does nothing.
            if (getActivity() instanceof CourseStudyActivity) {
                ((CourseStudyActivity) getActivity()).showNoteDetailPage(mAdapter.getItem(position).getId());
            }
        });
    }

    @Override
    public void onReceiveMessage(MessageEvent messageEvent) {
        super.onReceiveMessage(messageEvent);

        // 67: a note's like state changed, reload the list
        if (messageEvent.getType() == 67) {
            lazyLoadData();
        }
    }

    @Override
    protected void lazyLoadData() {
        autoRefresh();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        start = 0;
        mPresenter.getCourseNoteList(courseProject.id, start);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The offset is not changed here; it moves only when the page arrives in
        // getCourseNoteListSuc.
        mPresenter.getCourseNoteList(courseProject.id, start);
    }

    @Override
    public void getCourseNoteListSuc(List<Note> mList) {
        isLoadDataSuc = true;

        // An offset of 0 means this page answers a refresh, so it replaces the list or shows the
        // empty layout.
        if (start == 0) {
            finishRefresh();
            if (CollectionUtils.isEmpty(mList)) {
                mStatusLayoutManager.showEmptyLayout();
                return;
            }
            mStatusLayoutManager.showSuccessLayout();
            mAdapter.setNewData(mList);
        } else {
            finishLoadMore();
            // An empty page on load-more means the end of the list: a toast is shown and the
            // offset stays as it is.
            if (CollectionUtils.isEmpty(mList)) {
                showToast(R.string.no_more_data);
                return;
            }
            mAdapter.addData(mList);
        }
        // Reached only for non-empty pages. For example, a first page of 10 notes sets the offset
        // to 10, and a next page of 7 sets it to 17.
        start += mList.size();
    }

    @Override
    public String getBundleKey() {
        return "course";
    }
}
