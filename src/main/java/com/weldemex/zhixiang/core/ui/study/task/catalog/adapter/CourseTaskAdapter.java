/*
 * Declares what the course catalogue adapters share: rebinding the rows with setData and looking
 * up a row by position. The constructor stores none of its arguments, so each subclass keeps its
 * own data.
 */
package com.weldemex.zhixiang.core.ui.study.task.catalog.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.bean.study.task.CourseItemBean;

import java.util.List;

/**
 * Base of the course catalogue adapters: the course's items as rows, rebound by setData.
 */
public abstract class CourseTaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public CourseTaskAdapter(Context context, CourseProject courseProject, List<CourseItemBean> taskItems,
                             boolean isCourseMember) {
    }

    public abstract void setData(List<CourseItemBean> taskItems, CourseProject courseProject, boolean isCourseMember);

    public abstract CourseItemBean getItem(int position);
}
