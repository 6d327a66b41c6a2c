/*
 * Backs an expandable list in which each group is a title and its children are either chapter
 * headers or lesson rows showing download status, a selection mark and a lock state. The data sits
 * in two parallel lists: mChildItems.get(i) holds the children of mGroupItems.get(i), so the two
 * must stay the same length and order. updateDownloadStatus writes a download record onto matching
 * lessons and triggers a redraw; getChildView reads that record, isSelected and lock to decide
 * what each row shows. Row views are reused through tagged holder objects.
 */
package com.weldemex.zhixiang.core.ui.study.download.v1.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.download.M3U8DbModel;
import com.weldemex.zhixiang.core.bean.study.task.LessonItemBean;
import com.weldemex.zhixiang.core.ui.widget.ESNewIconView;

import java.util.List;

public class DownloadSelectAdapter extends BaseExpandableListAdapter {

    private List<LessonItemBean> mGroupItems;
    private List<List<LessonItemBean>> mChildItems;
    private Context mContext;

    public DownloadSelectAdapter(Context context, List<LessonItemBean> groupItems, List<List<LessonItemBean>> childItems) {
        this.mGroupItems = groupItems;
        this.mChildItems = childItems;
        this.mContext = context;
    }

    /**
     * Scans every group, so a lesson id that appears under several groups is updated everywhere.
     * Passing null turns those rows back into selectable ones.
     */
    public void updateDownloadStatus(int lessonId, M3U8DbModel m3U8DbModel) {
        for (List<LessonItemBean> lessonItems : mChildItems) {
            for (LessonItemBean lessonItem : lessonItems) {
                if (lessonItem.id == lessonId) {
                    lessonItem.m3u8ModelOld = m3U8DbModel;
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mGroupItems.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Indexes mChildItems by group position, so it needs one child list per group, even when a
        // list is empty.
        return mChildItems.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroupItems.get(groupPosition);
    }

    @Override
    public LessonItemBean getChild(int groupPosition, int childPosition) {
        return mChildItems.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions and change when the lists change, which is why hasStableIds
        // returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        GroupPanel groupPanel;
        // A new view is inflated only when none is recycled; otherwise the cached holder avoids
        // repeating the findViewById calls.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_course_group, null);
            groupPanel = new GroupPanel(view);
            view.setTag(groupPanel);
        } else {
            groupPanel = (GroupPanel) view.getTag();
        }
        LessonItemBean lessonItem = mGroupItems.get(groupPosition);
        groupPanel.tvGroupTitle.setText(lessonItem.title);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        ChildPanel childPanel;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_lesson_child, null);
            childPanel = new ChildPanel(view);
            view.setTag(childPanel);
        } else {
            childPanel = (ChildPanel) view.getTag();
        }
        LessonItemBean lessonItemBean = mChildItems.get(groupPosition).get(childPosition);
        // Only "lesson" items get the title, status and selection views; every other item type is
        // drawn as a unit title with the lesson info hidden.
        if ("lesson".equals(lessonItemBean.itemType)) {
            childPanel.viewLessonUnitTitle.setVisibility(View.GONE);
            childPanel.viewLessonInfo.setVisibility(View.VISIBLE);
            childPanel.tvLessonTitle.setText(lessonItemBean.title);
            // finish = 1 下载完成 0 下载中 -1待下载
            if (lessonItemBean.m3u8ModelOld != null && lessonItemBean.m3u8ModelOld.finish == 1) {
                childPanel.ivDownloadSelected.setVisibility(View.GONE);
                childPanel.tvDownloadFinish.setVisibility(View.VISIBLE);
                childPanel.tvDownloadFinish.setText(R.string.download_finish);
            } else if (lessonItemBean.m3u8ModelOld != null && lessonItemBean.m3u8ModelOld.finish == 0) {
                childPanel.ivDownloadSelected.setVisibility(View.GONE);
                childPanel.tvDownloadFinish.setVisibility(View.VISIBLE);
                childPanel.tvDownloadFinish.setText(R.string.downloading);
            } else if (lessonItemBean.m3u8ModelOld != null && lessonItemBean.m3u8ModelOld.finish == -1) {
                childPanel.ivDownloadSelected.setVisibility(View.GONE);
                childPanel.tvDownloadFinish.setVisibility(View.VISIBLE);
                childPanel.tvDownloadFinish.setText(R.string.wait_download);
            } else if (lessonItemBean.m3u8ModelOld == null) {
                childPanel.ivDownloadSelected.setVisibility(View.VISIBLE);
                childPanel.tvDownloadFinish.setVisibility(View.GONE);
            }
            // The selection text and colour are set even when the icon is hidden, so they are
            // correct if the row later returns to the no-record state.
            if (lessonItemBean.isSelected) {
                childPanel.ivDownloadSelected.setText(R.string.font_download_select);
                childPanel.ivDownloadSelected.setTextColor(mContext.getResources().getColor(R.color.bg_3DCD7F));
            } else {
                childPanel.ivDownloadSelected.setText(R.string.font_download_unselect);
                childPanel.ivDownloadSelected.setTextColor(mContext.getResources().getColor(R.color.secondary2_font_color));
            }

            // Locked lessons lose the icon glyph and show the lock drawable. Unlocked ones get an
            // empty drawable, which clears a lock background left on a recycled view.
            if (lessonItemBean.lock) {
                childPanel.ivDownloadSelected.setText("");
                childPanel.ivDownloadSelected.setBackgroundResource(R.drawable.lesson_status_lock);
            } else {
                childPanel.ivDownloadSelected.setBackground(new BitmapDrawable());
            }
        } else {
            childPanel.viewLessonUnitTitle.setVisibility(View.VISIBLE);
            childPanel.tvUnitTitle.setText(lessonItemBean.title);
            childPanel.viewLessonInfo.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Holds the group row's views so that a recycled group view does not repeat the lookups.
     */
    public static class GroupPanel {
        public TextView tvGroupTitle;
        public ESNewIconView ivIndicator;

        public GroupPanel(View view) {
            tvGroupTitle = (TextView) view.findViewById(R.id.tv_group);
            ivIndicator = (ESNewIconView) view.findViewById(R.id.iv_indicator);
        }
    }

    /**
     * Holds the child row's views. One layout serves both chapter headers and lessons, and
     * getChildView toggles the two containers.
     */
    public static class ChildPanel {
        public TextView tvUnitTitle;
        public TextView tvLessonTitle;
        public ESNewIconView ivDownloadSelected;
        public TextView tvDownloadFinish;
        public View viewLessonUnitTitle;
        public View viewLessonInfo;

        ChildPanel(View view) {
            tvUnitTitle = (TextView) view.findViewById(R.id.tv_lesson_chapter);
            tvLessonTitle = (TextView) view.findViewById(R.id.tv_lesson_name);
            tvDownloadFinish = (TextView) view.findViewById(R.id.iv_download_finish);
            ivDownloadSelected = (ESNewIconView) view.findViewById(R.id.iv_download_selected);
            viewLessonInfo = view.findViewById(R.id.rl_lesson_info);
            viewLessonUnitTitle = view.findViewById(R.id.rl_unit_title);
        }
    }
}
