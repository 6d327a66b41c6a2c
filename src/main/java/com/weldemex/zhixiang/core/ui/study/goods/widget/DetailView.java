/*
 * Hosts a product detail area whose RecyclerView is tied to a TabLayout through an
 * AnchorTabRecyclerView helper. setTabView builds that helper and a DetailViewPagerAdapter once,
 * passing in tab titles taken from the extension map. Later calls to setData, setCourseCatalogData
 * and refreshItemBankBind hand content to that adapter. The view must finish inflating first, so
 * that onFinishInflate has found the RecyclerView, and setTabView must run before the methods that
 * use the adapter.
 */
package com.weldemex.zhixiang.core.ui.study.goods.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.bean.study.goods.Extensions;
import com.weldemex.zhixiang.core.bean.study.goods.Goods;
import com.weldemex.zhixiang.core.bean.study.task.CourseItemBean;
import com.weldemex.zhixiang.core.ui.study.goods.adapter.DetailViewPagerAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DetailView extends FrameLayout {

    RecyclerView mRecyclerView;

    private Context mContext;
    private AnchorTabRecyclerView mAnchorTabRecyclerView;
    private DetailViewPagerAdapter mAdapter;

    public DetailView(@NonNull Context context) {
        this(context, null);
    }

    public DetailView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context is kept so setTabView can build the helper and the adapter.
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Looked up here, not in the constructor, because child views exist only after inflation;
        // setTabView and smoothScrollToPosition depend on it.
        mRecyclerView = findViewById(R.id.recyclerView);
    }

    /**
     * 只配置一次，之后的调用直接返回
     *
     * @param tabLayout 布局切换 view
     * @param hashMap   详情扩展项及其标题
     */
    public void setTabView(TabLayout tabLayout, HashMap<Extensions, String> hashMap) {
        if (mAnchorTabRecyclerView != null) {
            return;
        }
        mAnchorTabRecyclerView = new AnchorTabRecyclerView(mContext);
        // The adapter takes the helper's last height, so the helper has to be created before the
        // adapter.
        mAdapter = new DetailViewPagerAdapter(mContext, hashMap, mAnchorTabRecyclerView.getLastHeight());
        mAnchorTabRecyclerView.buildConfigure(getTabTiles(hashMap), tabLayout, mRecyclerView, mAdapter);
    }

    public void setData(Goods goods) {
        if (mAdapter != null) {
            mAdapter.setData(goods);
        }
    }

    /**
     * Titles are the map's values in HashMap iteration order, which the map does not fix. When the
     * RECOMMENDED key is present, the first title equal to Extensions.RECOMMENDED.name is removed,
     * so that entry gets no tab.
     */
    private List<String> getTabTiles(HashMap<Extensions, String> hashMap) {
        List<String> tabs = new ArrayList<>(hashMap.values());
        if (hashMap.containsKey(Extensions.RECOMMENDED)) {
            tabs.remove(Extensions.RECOMMENDED.name);
        }
        return tabs;
    }

    /**
     * Requires setTabView to have run first, since mAdapter is created there.
     */
    public void refreshItemBankBind() {
        mAdapter.refreshItemBank();
    }

    /**
     * Same precondition as refreshItemBankBind: mAdapter comes from setTabView.
     */
    public void setCourseCatalogData(CourseProject courseProject, List<CourseItemBean> courseItemBeanList) {
        mAdapter.setCourseCatalogData(courseProject, courseItemBeanList);
    }

    public void smoothScrollToPosition(int position) {
        mRecyclerView.smoothScrollToPosition(position);
    }
}
