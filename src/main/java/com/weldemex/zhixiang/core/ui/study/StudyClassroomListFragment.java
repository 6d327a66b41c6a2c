/*
 * Lists the user's classrooms. Loading goes through getMyStudyClassRoom, and tapping a row opens
 * that classroom.
 */
package com.weldemex.zhixiang.core.ui.study;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.study.adapter.StudyClassroomListAdapter;
import com.weldemex.zhixiang.core.ui.study.classroom.ClassroomActivity;

public class StudyClassroomListFragment extends BaseStudyTypeListFragment<StudyClassroomListAdapter> {

    @Override
    protected StudyClassroomListAdapter createAdapter() {
        return new StudyClassroomListAdapter(mContext);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Only a tap on the row root reacts; every other child view is ignored.
        if (view.getId() == R.id.root) {
            ClassroomActivity.launch(mContext, mAdapter.getItem(position).id);
        }
    }

    @Override
    protected void getListData() {
        getMyStudyClassRoom();
    }

    /**
     * Stores the index in the fragment arguments under the key "index".
     */
    public static StudyClassroomListFragment newInstance(int index) {
        StudyClassroomListFragment fragment = new StudyClassroomListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }
}
