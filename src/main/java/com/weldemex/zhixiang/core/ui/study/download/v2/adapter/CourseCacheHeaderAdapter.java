/*
 * Shows course chapters and units as a horizontal row of selectable headers, each reporting how
 * many tasks are cached and how many are not. The owner fills the list with setData, addItem or
 * clearAllItem, and moves the highlight with setSelectItem. Each change triggers a full rebind, so
 * onBindViewHolder and getContent always read the current list and selectPosition together. Clicks
 * go through a single listener on each item view, which reads the row position stored in the
 * view's tag during binding.
 */
package com.weldemex.zhixiang.core.ui.study.download.v2.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.weldemex.zhixiang.commonlib.utils.SharedPrefsUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.task.CourseItemBean;
import com.weldemex.zhixiang.core.bean.study.task.CourseItemType;

import java.util.ArrayList;
import java.util.List;

public class CourseCacheHeaderAdapter extends RecyclerView.Adapter<CourseCacheHeaderAdapter.mViewHolder> implements View.OnClickListener {

    /**
     * Starts empty rather than null, so getData and getItemCount work before any data is supplied.
     */
    private List<CourseItemBean> mCourseItems = new ArrayList<>();

    private OnItemClickListener mOnItemClickListener;

    /**
     * Index into mCourseItems of the highlighted header; defaults to the first row and is not
     * range-checked against the list size.
     */
    private int selectPosition = 0;

    private Context mContext;

    private String mUnitCustomName;//课程自定义目录概念-单元

    private String mChapterCustomName;//课程自定义目录概念-章

    /**
     * Reads both custom directory names once, with an empty-string default, so the format strings
     * in onBindViewHolder never receive null for them.
     */
    public CourseCacheHeaderAdapter(Context context) {
        mContext = context;
        mUnitCustomName = SharedPrefsUtils.getInstance("course_setting").getString("part_name_key", "");
        mChapterCustomName = SharedPrefsUtils.getInstance("course_setting").getString("chapter_name_key", "");
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void clearAllItem() {
        mCourseItems.clear();
        notifyDataSetChanged();
    }

    public void addItem(CourseItemBean courseItemBean) {
        mCourseItems.add(courseItemBean);
        notifyDataSetChanged();
    }

    public void setData(List<CourseItemBean> courseItemBeans) {
        // Keeps the caller's list itself rather than a copy, so later addItem or clearAllItem
        // calls change that same list; null is replaced with a fresh empty list.
        mCourseItems = courseItemBeans == null ? new ArrayList<CourseItemBean>() : courseItemBeans;
        notifyDataSetChanged();
    }

    public List<CourseItemBean> getData() {
        return mCourseItems;
    }

    /**
     * Linear scan that returns the index of the first item whose number matches, or -1 when none
     * does, for example when the list is empty.
     */
    public int getPositionByNumber(int number) {
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).number == number) {
                return i;
            }

        }
        return -1;
    }

    /**
     * A full dataset refresh is used so that both the previously highlighted row and the new one
     * rebind with the right colours.
     */
    public void setSelectItem(int position) {
        selectPosition = position;
        notifyDataSetChanged();
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    class mViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llHeader;
        TextView tvHeader;
        TextView tvContent;
        TextView esivNoChapter;

        mViewHolder(View itemView) {
            super(itemView);
            llHeader = (LinearLayout) itemView.findViewById(R.id.ll_course_task_header);
            tvHeader = (TextView) itemView.findViewById(R.id.tv_header);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            esivNoChapter = (TextView) itemView.findViewById(R.id.esiv_no_chapter);
        }
    }

    @Override
    public mViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_course_cache_header, parent, false);
        // One listener instance, the adapter itself, serves every row; the row is identified at
        // click time from the tag set in onBindViewHolder, so recycled views report their current
        // position.
        view.setOnClickListener(this);

        return new mViewHolder(view);
    }

    @Override
    public void onBindViewHolder(mViewHolder holder, int position) {
        // Width is reset on every bind because recycled views may come from a layout pass that
        // gave them different params.
        setItemViewParams(holder);

        holder.itemView.setTag(position);
        CourseItemBean course = mCourseItems.get(position);
        // A chapter or unit whose isExist is 0 shows the no-chapter label instead of a formatted
        // title; any other type, not just UNIT, falls through to the unit format below.
        if ((CourseItemType.CHAPTER.toString().equals(course.type) || CourseItemType.UNIT.toString().equals(course.type)) && course.isExist == 0) {
            holder.esivNoChapter.setVisibility(View.VISIBLE);
            holder.tvHeader.setText(R.string.label_cache_no_chapter);
        } else {
            holder.esivNoChapter.setVisibility(View.GONE);
            if (CourseItemType.CHAPTER.toString().equals(course.type)) {
                holder.tvHeader.setText(String.format(mContext.getString(R.string.course_project_chapter), course.number, mChapterCustomName, course.title));
            } else {
                holder.tvHeader.setText(String.format(mContext.getString(R.string.course_project_unit), course.number, mUnitCustomName, course.title));
            }
        }
        holder.tvContent.setText(getContent(course, position));

        // Colours are set in both branches so that a recycled view never keeps the highlight
        // colours of the row it showed before.
        if (position == selectPosition) {
            holder.tvHeader.setTextColor(mContext.getResources().getColor(R.color.course_task_header_title_selected));
            holder.esivNoChapter.setTextColor(mContext.getResources().getColor(R.color.course_task_header_content_selected));
            holder.llHeader.setBackgroundResource(R.color.course_task_list_header_bg_selected); // 选中时的小标题背景
        } else {
            holder.tvHeader.setTextColor(mContext.getResources().getColor(R.color.course_task_header_title));
            holder.tvContent.setTextColor(mContext.getResources().getColor(R.color.course_task_header_content));
            holder.esivNoChapter.setTextColor(mContext.getResources().getColor(R.color.course_task_header_content));
            holder.llHeader.setBackgroundResource(R.color.course_task_list_header_bg); //未选中小标题背景
        }
    }

    private void setItemViewParams(mViewHolder holder) {
        //每项宽度为屏幕宽度的4/5
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // Division happens before multiplication in integer maths, so a 1082-pixel screen gives
        // 1082/5 = 216, times 4 = 864.
        layoutParams.width = ScreenUtils.getScreenWidth() / 5 * 4;
        holder.itemView.setLayoutParams(layoutParams);
    }

    @Override
    public int getItemCount() {
        return mCourseItems == null ? 0 : mCourseItems.size();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The tag holds the adapter position written during binding, so it is only valid after
            // onBindViewHolder has run for this view.
            mOnItemClickListener.onItemClick(v, ((int) v.getTag()));
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Builds the cached and uncached counts line, colouring each part separately. For example,
     * with cacheNum 5 and cachedNum 2, unCachedNum is 3: the uncached phrase comes first, then a
     * space, then the cached phrase. Zero counts are omitted entirely, and a cacheNum of 0 or less
     * yields the no-task-cached label instead.
     */
    public SpannableStringBuilder getContent(CourseItemBean courseItemRoot, int position) {
        int contentColor = mContext.getResources().getColor(R.color.course_task_header_content);
        if (courseItemRoot.cacheNum > 0) {
            int unCachedNum = courseItemRoot.cacheNum - courseItemRoot.cachedNum;//未缓存
            int cachedNum = courseItemRoot.cachedNum;//已缓存
            StringBuilder stringBuilder = new StringBuilder();
            // Stays empty when nothing is uncached, so the cached span below then starts at offset
            // 0.
            String unCachedNumStr = "";
            if (unCachedNum > 0) {
                unCachedNumStr = String.format(mContext.getResources().getString(R.string.label_un_cached), unCachedNum);
                stringBuilder.append(unCachedNumStr);
            }
            if (unCachedNum > 0 && cachedNum > 0) {
                stringBuilder.append(" ");
            }
            if (cachedNum > 0) {
                stringBuilder.append(String.format(mContext.getResources().getString(R.string.label_is_cached), cachedNum));
            }
            String result = stringBuilder.toString();
            SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(result);
            //已选中的项
            int contentSelectColor = mContext.getResources().getColor(R.color.course_task_header_content_selected);
            int titleSelectColor = mContext.getResources().getColor(R.color.course_task_header_title_selected2);
            if (unCachedNum > 0) {
                // The selected row uses a distinct title colour for the uncached part; if
                // cachedNum exceeds cacheNum, unCachedNum is negative and this part is skipped
                // like zero.
                spannableBuilder.setSpan(new ForegroundColorSpan(position == selectPosition ? titleSelectColor : contentColor), 0, unCachedNumStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (cachedNum > 0) {
                // This span begins where the uncached phrase ends, so it also covers the
                // separating space.
                spannableBuilder.setSpan(new ForegroundColorSpan(position == selectPosition ? contentSelectColor : contentColor), unCachedNumStr.length(), result.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            return spannableBuilder;
        } else {
            String result = mContext.getResources().getString(R.string.label_no_task_cached);
            SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(result);

            spannableBuilder.setSpan(new ForegroundColorSpan(contentColor), 0, result.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableBuilder;
        }
    }
}
