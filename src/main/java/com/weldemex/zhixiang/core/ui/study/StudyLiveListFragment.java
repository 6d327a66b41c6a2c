/*
 * Lists the user's live course sets as one study tab. The base list fragment uses createAdapter
 * for its adapter and getListData, which calls getMyStudyLiveCourseSet, for its rows. newInstance
 * records the tab position. A child click on a row root opens that row's course set screen.
 */
package com.weldemex.zhixiang.core.ui.study;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.study.adapter.StudyLiveListAdapter;
import com.weldemex.zhixiang.core.ui.study.courseset.CourseSetActivity;

public class StudyLiveListFragment extends BaseStudyTypeListFragment<StudyLiveListAdapter> {

    @Override
    protected StudyLiveListAdapter createAdapter() {
        return new StudyLiveListAdapter(mContext);
    }

    @Override
    protected void getListData() {
        getMyStudyLiveCourseSet();
    }

    /**
     * The index argument matches the position StudyFragment gives this tab, 2 or 3 depending on
     * the version check.
     */
    public static StudyLiveListFragment newInstance(int index) {
        StudyLiveListFragment fragment = new StudyLiveListFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        if (view.getId() == R.id.root) {
            // Only clicks on the root view act; the item is a Study, and its id opens the
            // course set.
            CourseSetActivity.launch(mContext, mAdapter.getItem(position).id);
        }
    }
}
