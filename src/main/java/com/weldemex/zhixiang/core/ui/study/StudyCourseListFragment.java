/*
 * Lists the user's courses. Loading goes through getMyStudyCourse. A tap on the row opens the
 * course project. A tap on another child view jumps straight to the last learned task, if there is
 * one.
 */
package com.weldemex.zhixiang.core.ui.study;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.course.StudyCourse;
import com.weldemex.zhixiang.core.ui.study.adapter.StudyCourseListAdapter;
import com.weldemex.zhixiang.core.ui.study.course.CourseProjectActivity;
import com.weldemex.zhixiang.core.ui.study.course.v2.CourseStudyActivity;

public class StudyCourseListFragment extends BaseStudyTypeListFragment<StudyCourseListAdapter> {

    @Override
    protected StudyCourseListAdapter createAdapter() {
        return new StudyCourseListAdapter(mContext);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // The item is fetched before the branch because the resume path needs its last learned
        // task.
        StudyCourse item = mAdapter.getItem(position);
        if (view.getId() == R.id.root) {
            // Opens the course project with 0 as the extra argument, as the all-items list does
            // for type 1.
            CourseProjectActivity.launch(mContext, mAdapter.getItem(position).id, 0);
        } else if (item.getLastLearnTask() != null) {
            CourseStudyActivity.launchTask(getActivity(), item.id, item.getLastLearnTask().getId());
        }
    }

    @Override
    protected void getListData() {
        getMyStudyCourse();
    }

    /**
     * Stores the index in the fragment arguments under the key "index".
     */
    public static StudyCourseListFragment newInstance(int index) {
        StudyCourseListFragment fragment = new StudyCourseListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }
}
