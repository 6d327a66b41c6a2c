/*
 * Shows one header card per chapter or unit in a course task catalog and reports taps on a card by
 * its position. Callers fill the list one item at a time with addItem or empty it with
 * clearAllItem. Each add, clear or selection change rebinds the whole list. On bind, a card shows
 * either a "no chapter" placeholder or a title plus a summary line built by getContent, and is
 * colored by whether its position equals selectPosition. The custom chapter and unit names come
 * from the "course_setting" preferences, read once when the adapter is built.
 */
package com.weldemex.zhixiang.core.ui.study.task.catalog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.weldemex.zhixiang.commonlib.utils.SharedPrefsUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.task.CourseItemBean;
import com.weldemex.zhixiang.core.bean.study.task.CourseItemType;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter is the click listener for every item view, so a single onClick serves all cards and
 * finds the position from the view's tag.
 */
public class CourseTaskHeaderAdapter extends RecyclerView.Adapter<CourseTaskHeaderAdapter.ViewHolder> implements View.OnClickListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private Context mContext;

    private List<CourseItemBean> mCourseItems = new ArrayList<>();

    private OnItemClickListener mOnItemClickListener;

    /**
     * Starts at 0, so the first card is highlighted until setSelectItem is called. It is not
     * range-checked, so a value past the end highlights nothing.
     */
    private int selectPosition = 0;

    /**
     * Stays 0 until the RecyclerView's first global layout has run.
     */
    private int parentWidth;

    /**
     * Both names default to the empty string and are not re-read later, so a preference change
     * only shows in a new adapter.
     */
    private String mUnitCustomName;//自定义单元名
    private String mChapterCustomName;//自定义章名

    public CourseTaskHeaderAdapter(Context context, final RecyclerView recyclerView) {
        mContext = context;
        mUnitCustomName = SharedPrefsUtils.getInstance("course_setting").getString("part_name_key", "");
        mChapterCustomName = SharedPrefsUtils.getInstance("course_setting").getString("chapter_name_key", "");
        // The listener removes itself on its first call, so the width is captured once and later
        // resizes are not tracked.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                parentWidth = recyclerView.getWidth();
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void clearAllItem() {
        mCourseItems.clear();
        notifyDataSetChanged();
    }

    public void addItem(CourseItemBean data) {
        mCourseItems.add(data);
        notifyDataSetChanged();
    }

    /**
     * A full rebind is needed so that both the old and the new selected card repaint their colors.
     */
    public void setSelectItem(int pos) {
        this.selectPosition = pos;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_course_task_header, parent, false);
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // onClick reads this tag back. Because every add, clear and select triggers a full rebind,
        // the tags stay in step with positions.
        holder.itemView.setTag(position);
        CourseItemBean itemBean = mCourseItems.get(position);
        // The placeholder is used only for a CHAPTER or UNIT item whose isExist is 0. Every other
        // item, whatever its type, takes the normal title path.
        if ((CourseItemType.CHAPTER.toString().equals(itemBean.type)
                || CourseItemType.UNIT.toString().equals(itemBean.type)) && itemBean.isExist == 0) {
            holder.llNoChapter.setVisibility(View.VISIBLE);
            holder.tvHeader.setVisibility(View.GONE);
            holder.tvContent.setVisibility(View.GONE);
        } else {
            holder.llNoChapter.setVisibility(View.GONE);
            holder.tvHeader.setVisibility(View.VISIBLE);
            holder.tvContent.setVisibility(View.VISIBLE);

            /* 判断添加的是章还是单元 */
            if (CourseItemType.CHAPTER.toString().equals(itemBean.type)) {
                // The format gets the number, the custom chapter name and the title, in that
                // order. Any non-CHAPTER type falls to the unit format below.
                holder.tvHeader.setText(String.format(mContext.getString(R.string.course_project_chapter), itemBean.number, mChapterCustomName, itemBean.title));
            } else {
                holder.tvHeader.setText(String.format(mContext.getString(R.string.course_project_unit), itemBean.number, mUnitCustomName, itemBean.title));
            }

            holder.tvContent.setText(getContent(itemBean));
        }

        // Colors are set in both branches so that a recycled holder never keeps the previous
        // card's selection colors. The placeholder texts are recolored even when they are hidden.
        if (position == selectPosition) {
            holder.tvHeader.setTextColor(mContext.getResources().getColor(R.color.course_task_header_title_selected));
            holder.tvContent.setTextColor(mContext.getResources().getColor(R.color.course_task_header_content_selected));
            holder.esivNoChapter.setTextColor(mContext.getResources().getColor(R.color.course_task_header_content_selected));
            holder.tvNoChapter.setTextColor(mContext.getResources().getColor(R.color.course_task_header_content_selected));
            holder.llHeader.setBackgroundResource(R.color.course_task_list_header_bg_selected);
        } else {
            holder.tvHeader.setTextColor(mContext.getResources().getColor(R.color.course_task_header_title));
            holder.tvContent.setTextColor(mContext.getResources().getColor(R.color.course_task_header_content));
            holder.esivNoChapter.setTextColor(mContext.getResources().getColor(R.color.course_task_header_content));
            holder.tvNoChapter.setTextColor(mContext.getResources().getColor(R.color.course_task_header_content));
            holder.llHeader.setBackgroundResource(R.color.course_task_list_header_bg);
        }
    }

    private void setItemViewParams(ViewHolder holder) {
        ViewGroup.LayoutParams listParams = holder.itemView.getLayoutParams();
        // The division by 5 runs first in integers. For example, a width of 1003 gives 200, and
        // 200 times 4 gives 800.
        listParams.width = parentWidth / 5 * 4;
        holder.itemView.setLayoutParams(listParams);
    }

    @Override
    public int getItemCount() {
        if (mCourseItems == null) {
            return 0;
        }
        return mCourseItems.size();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The tag is the Integer stored in onBindViewHolder and is unboxed here.
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    /**
     * Caches the card's sub-views once per holder so that binding does not repeat findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout llHeader;
        TextView tvHeader;
        TextView tvContent;

        View llNoChapter;
        TextView esivNoChapter;
        TextView tvNoChapter;

        ViewHolder(View itemView) {
            super(itemView);
            llHeader = itemView.findViewById(R.id.ll_course_task_header);
            tvHeader = itemView.findViewById(R.id.tv_header);
            tvContent = itemView.findViewById(R.id.tv_content);
            llNoChapter = itemView.findViewById(R.id.ll_no_chapter);
            esivNoChapter = itemView.findViewById(R.id.esiv_no_chapter);
            tvNoChapter = itemView.findViewById(R.id.tv_no_chapter);
        }
    }

    /**
     * Builds the summary line from the item's nested children. Each task list adds its size minus
     * one, so a list of 3 adds 2 and an empty list adds -1.
     */
    private String getContent(CourseItemBean courseItemBean) {
        int taskSubCount = 0;
        int chapterCount = 0;
        int chapterExistCount = 0;
        int chapterSubCount = 0;
        // For a chapter, the counts come from two levels down. Example: two children, one with
        // isExist 1, each holding 2 grandchildren with 3 tasks apiece, give chapterExistCount 1,
        // chapterCount 4 and taskSubCount 8.
        if (CourseItemType.CHAPTER.toString().equals(courseItemBean.type)) {
            if (courseItemBean.children != null && courseItemBean.children.size() > 0) {
                for (CourseItemBean itemBean : courseItemBean.children) {
                    if (itemBean.isExist == 1) {
                        chapterExistCount += 1;
                    }

                    if (itemBean.children != null && itemBean.children.size() > 0) {
                        chapterCount += itemBean.children.size();

                        for (CourseItemBean child : itemBean.children) {
                            taskSubCount += child.tasks.size() - 1;
                        }
                    }
                }
            }
        } else {
            // For any other type, only direct children are counted. Three children with 2 tasks
            // each give chapterCount 3 and chapterSubCount 3.
            if (courseItemBean.children != null && courseItemBean.children.size() > 0) {
                chapterCount = courseItemBean.children.size();
                for (CourseItemBean itemBean : courseItemBean.children) {
                    chapterSubCount += itemBean.tasks.size() - 1;
                }
            }
        }

        // Chapters use the three-value label and everything else uses the two-value label,
        // matching the counts filled in above.
        if (CourseItemType.CHAPTER.toString().equals(courseItemBean.type)) {
            return String.format(StringUtils.getString(R.string.label_head_chapter_content), chapterExistCount, chapterCount, taskSubCount);
        }

        return String.format(StringUtils.getString(R.string.label_head_chapter_content1), chapterCount, chapterSubCount);
    }
}
