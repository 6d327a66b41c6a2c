/*
 * Lists every kind of item the user has joined in one list. Loading goes through getMeJoined. A
 * tap on a row opens the matching detail screen, chosen by the item's type. A tap on another child
 * view resumes the last learned task.
 */
package com.weldemex.zhixiang.core.ui.study;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.course.JoinedItem;
import com.weldemex.zhixiang.core.ui.study.adapter.StudyAllListAdapter;
import com.weldemex.zhixiang.core.ui.study.classroom.ClassroomActivity;
import com.weldemex.zhixiang.core.ui.study.course.CourseProjectActivity;
import com.weldemex.zhixiang.core.ui.study.course.v2.CourseStudyActivity;
import com.weldemex.zhixiang.core.ui.study.courseset.CourseSetActivity;
import com.weldemex.zhixiang.core.ui.study.itembank.exercises.study.ItemBankExerciseStudyActivity;

public class StudyAllListFragment extends BaseStudyTypeListFragment<StudyAllListAdapter> {

    /**
     * Stores the index in the fragment arguments under the key "index".
     */
    public static StudyAllListFragment newInstance(int index) {
        StudyAllListFragment fragment = new StudyAllListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected StudyAllListAdapter createAdapter() {
        return new StudyAllListAdapter(mContext);
    }

    @Override
    protected void getListData() {
        getMeJoined();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Rows are read back from the adapter's data as JoinedItem. Item types 1 to 3 open a
        // course project (with 0 as the extra argument), a classroom or a course set. Any other
        // type opens item bank exercises by exercise id, not by item id.
        JoinedItem item = (JoinedItem) adapter.getData().get(position);
        if (view.getId() == R.id.root) {
            switch (item.getItemType()) {
                case 1:
                    CourseProjectActivity.launch(mContext, item.getId(), 0);
                    break;
                case 2:
                    ClassroomActivity.launch(mContext, item.getId());
                    break;
                case 3:
                    CourseSetActivity.launch(mContext, item.getId());
                    break;
                default:
                    ItemBankExerciseStudyActivity.launch(mContext, item.getExerciseId());
                    break;
            }
        } else if (item.getLastLearnTask() != null) {
            CourseStudyActivity.launchTask(getActivity(), item.getId(), item.getLastLearnTask().getId());
        }
    }
}
