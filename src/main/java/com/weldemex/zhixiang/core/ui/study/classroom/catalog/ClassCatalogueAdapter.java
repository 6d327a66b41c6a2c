/*
 * Binds a list of courses into catalogue rows. Each row gets a cover, a title, an optional price
 * and an optional continue line, shaped by the membership flag fixed at construction. Row taps and
 * continue-line taps go to one listener, which is looked up when the tap happens, with the row's
 * current adapter position.
 */
package com.weldemex.zhixiang.core.ui.study.classroom.catalog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.zhixiang.commonlib.utils.GlideApp;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.module.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级课程目录：cover, title and price of each course. Members see no price but, where a course
 * has a last learned task, a "continue" line that reports lastLearnTaskClick.
 */
public class ClassCatalogueAdapter extends RecyclerView.Adapter<ClassCatalogueAdapter.ViewHolder> {

    /**
     * The caller's list is held as is, not copied; a null list becomes an empty one, so
     * getItemCount returns 0 instead of failing.
     */
    private final List<CourseProject> mCourses;
    private final boolean isMember;
    private OnItemClickListener mOnItemClickListener;

    public ClassCatalogueAdapter(List<CourseProject> courses, boolean isMember) {
        mCourses = courses == null ? new ArrayList<>() : courses;
        this.isMember = isMember;
    }

    /**
     * Can be called before or after rows are bound, since the click handlers read the listener
     * only when tapped; null turns taps into no-ops.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_class_catalogue, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CourseProject course = mCourses.get(position);
        holder.tvTitle.setText(course.getTitle());
        GlideApp.with(holder.itemView.getContext()).load(course.getCoverUrl()).apply(Constants.IMAGE_COURSE_OPTION).into(holder.ivCover);
        // The price is hidden for members, for courses with no price2, and for courses flagged to
        // hide it. For example, a non-member sees getPriceWithUnit() for a priced course. Both
        // branches set visibility because recycled rows keep the previous row's state.
        if (isMember || course.price2 == null || course.isHidePrice()) {
            holder.tvPrice.setVisibility(View.GONE);
        } else {
            holder.tvPrice.setVisibility(View.VISIBLE);
            holder.tvPrice.setText(course.price2.getPriceWithUnit());
        }
        // The continue line appears only for members whose course has a lesson, and it is filled
        // with that lesson's title.
        if (isMember && course.lesson != null) {
            holder.tvLastTask.setVisibility(View.VISIBLE);
            holder.tvLastTask.setText(holder.itemView.getContext().getString(R.string.hgoods_continue_task, course.lesson.title));
        } else {
            holder.tvLastTask.setVisibility(View.GONE);
        }
        // getAdapterPosition is read at tap time instead of capturing position, so rows that moved
        // since binding report where they are now.
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.click(holder.getAdapterPosition());
            }
        });
        holder.tvLastTask.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.lastLearnTaskClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCourses.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivCover;
        TextView tvTitle;
        TextView tvPrice;
        TextView tvLastTask;

        ViewHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_course_cover);
            tvTitle = itemView.findViewById(R.id.tv_course_title);
            tvPrice = itemView.findViewById(R.id.tv_course_price);
            tvLastTask = itemView.findViewById(R.id.tv_last_task);
        }
    }

    public interface OnItemClickListener {

        void click(int position);

        void lastLearnTaskClick(int position);
    }
}
