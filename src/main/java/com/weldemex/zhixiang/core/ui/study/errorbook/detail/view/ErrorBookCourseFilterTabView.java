/*
 * Displays a horizontal row of equal-width tabs, one per FilterMenu, each showing its type title
 * and description, with an indicator shown only under the selected tab. setData and reset rebuild
 * the child views from mList in list order, so child i always matches list entry i. A tap selects
 * the tab and then notifies the listener. updateItemViewData swaps in an entry matched by type and
 * refreshes only that tab's view.
 */
package com.weldemex.zhixiang.core.ui.study.errorbook.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.errorbook.FilterMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * 错题目界面课程/班级筛选选项卡
 */
public class ErrorBookCourseFilterTabView extends LinearLayout {

    public OnClickItemListener mOnSelectItemListener;
    /**
     * -1 means no tab is selected; only selectItemView sets it to a real index.
     */
    private int mSelectedIndex = -1;
    private List<FilterMenu> mList = new ArrayList<>();

    public ErrorBookCourseFilterTabView(Context context) {
        this(context, null);
    }

    public ErrorBookCourseFilterTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ErrorBookCourseFilterTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.HORIZONTAL);
        // In the layout editor the row is filled with one tab per FilterMenu.Type value for
        // preview.
        if (isInEditMode()) {
            setEditModeData();
        }
    }

    private void setEditModeData() {
        /**
         * 初始化条目数据
         */
        List<FilterMenu> list = new ArrayList<>();
        for (FilterMenu.Type type : FilterMenu.Type.values()) {
            list.add(new FilterMenu(type));
        }
        setData(list);
    }

    /**
     * 重置
     */
    public void reset() {
        // Each menu is reset, the selection cleared and the tab views rebuilt from the same list.
        for (FilterMenu menu : getData()) {
            menu.reset();
        }
        mSelectedIndex = -1;
        removeAllViews();
        addItemView();
    }

    /**
     * 更新数据
     * @param list 数据列表
     */
    public void setData(List<FilterMenu> list) {
        // The entries are copied into the view's own list, so later structural changes to the
        // caller's list do not change the tabs.
        mList.clear();
        mList.addAll(list);
        mSelectedIndex = -1;
        removeAllViews();
        addItemView();
    }

    /**
     * 添加条目View
     */
    private void addItemView() {

        for (int i = 0; i < mList.size(); i++) {
            FilterMenu menu = mList.get(i);
            View view = View.inflate(getContext(), R.layout.view_error_book_course_filter_tab_item, null);
            // A width of 0 with weight 1 gives each tab an equal share, so three tabs take a third
            // of the row each.
            addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            // Each listener captures its tab's index at build time.
            view.setOnClickListener(new MyClickListener(i));
            View indicatorView = view.findViewById(R.id.indicator);
            indicatorView.setVisibility(INVISIBLE);
            setItemViewData(view, menu);
        }
    }

    /**
     * 设置条目View的数据
     *
     * @param itemView 条目ItemView
     * @param item     条目数据
     */
    private void setItemViewData(View itemView, FilterMenu item) {
        TextView nameView = itemView.findViewById(R.id.tvName);
        TextView desView = itemView.findViewById(R.id.tvDes);
        nameView.setText(item.getType().getTitle());
        desView.setText(item.getDes());
    }

    public void updateItemViewData(FilterMenu data) {
        int index = findIndex(data);
        // An entry whose type is not in the list gives -1 and is ignored.
        if (index < 0 || index > getData().size() - 1) {
            return;
        }
        mList.set(index, data);
        // The child at index matches the list entry because addItemView adds views in list order.
        setItemViewData(getChildAt(index), data);
    }

    private int findIndex(FilterMenu data) {
        for (int i = 0; i < getData().size(); i++) {
            // Entries are matched by type, not by identity, and the first match wins.
            if (getData().get(i).getType() == data.getType()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 点击条目View
     *
     * @param index 索引
     */
    private void clickItemView(int index) {
        selectItemView(index);
        // The selection is updated before the listener runs, so the listener sees the new selected
        // index.
        callClickItemListener(index, mList.get(index));
    }

    /**
     * 选中条目View
     *
     * @param index 索引
     */
    public void selectItemView(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            View indicatorView = view.findViewById(R.id.indicator);
            // An index outside the children hides every indicator and leaves mSelectedIndex
            // unchanged.
            if (i == index) {
                mSelectedIndex = index;
                indicatorView.setVisibility(VISIBLE);
            } else {
                indicatorView.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * 获取当前数据
     *
     * @return 数据
     */
    public List<FilterMenu> getData() {
        // Returns the live internal list rather than a copy.
        return mList;
    }

    /**
     * 获取当前选中条目的索引
     *
     * @return 索引
     */
    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    /**
     * 获取当前选中条目的数据
     *
     * @return 数据
     */
    public FilterMenu getSelectedItemData() {
        return mList.get(mSelectedIndex);
    }

    /**
     * 获取当前选中条目的View
     *
     * @return View
     */
    public View getSelectedItemView() {
        return getChildAt(mSelectedIndex);
    }

    /**
     * 条目点击监听接口的回调
     *
     * @param index 点击条目的索引
     * @param data  点击条目的数据
     */
    public void callClickItemListener(int index, FilterMenu data) {
        // With no listener set the click only changes the selection.
        if (mOnSelectItemListener != null) {
            mOnSelectItemListener.onClick(index, data);
        }
    }

    /**
     * 设置条目点击监听接口
     *
     * @param onClickItemListener OnClickItemListener 监听接口
     */
    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        mOnSelectItemListener = onClickItemListener;
    }


    /**
     * 条目点击监听接口
     */
    public interface OnClickItemListener {
        /**
         * 条目点击监听方法
         *
         * @param index 点击条目的索引
         * @param data  点击条目的数据
         */
        void onClick(int index, FilterMenu data);
    }

    /**
     * 自定义条目点击监听器
     */
    public class MyClickListener implements View.OnClickListener {
        private int position;

        public MyClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            clickItemView(position);
        }
    }
}
