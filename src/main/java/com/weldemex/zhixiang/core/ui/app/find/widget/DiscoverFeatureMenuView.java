/*
 * Shows a grid of image-and-text menu entries and routes each tap to a screen chosen by the
 * entry's link type. onFinishInflate wires the RecyclerView once, with the shared grid manager, a
 * row-spacing decoration and the click handler. setData then fills the adapter and sets the column
 * count from the number of entries.
 */
package com.weldemex.zhixiang.core.ui.app.find.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.zhixiang.commonlib.utils.CollectionUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.app.DiscoverItemRes;
import com.weldemex.zhixiang.core.module.user.dao.helper.UserHelper;
import com.weldemex.zhixiang.core.ui.app.find.adapter.DiscoverFeatureMenuItemAdapter;
import com.weldemex.zhixiang.core.ui.app.webview.HTML5WebViewActivity;
import com.weldemex.zhixiang.core.ui.study.goods.CategoryClassroomActivity;
import com.weldemex.zhixiang.core.ui.study.goods.CategoryCourseActivity;
import com.weldemex.zhixiang.core.ui.study.goods.CategoryItemBankActivity;
import com.weldemex.zhixiang.core.ui.study.goods.CategoryOpenCourseActivity;
import com.weldemex.zhixiang.core.ui.vip.main.VIPMarketActivity;

import java.util.ArrayList;
import java.util.List;

public class DiscoverFeatureMenuView extends LinearLayout {


    /**
     * Owned list that setData clears and refills; the adapter is always given this list, not the
     * caller's.
     */
    private final List<DiscoverItemRes.ImageTextMenuBean> mDataList = new ArrayList<>();
    private DiscoverFeatureMenuItemAdapter mAdapter;
    /**
     * Created with 4 columns; setData may lower the count for short lists.
     */
    private final GridLayoutManager mGridLayoutManager = new GridLayoutManager(getContext(), 4);

    public DiscoverFeatureMenuView(Context context) {
        this(context, null);
    }

    public DiscoverFeatureMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscoverFeatureMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        //item 上下间距
        int space = ConvertUtils.dp2px(16);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Positions 4 and up get the top gap, which means every row after the first when
                // there are 4 columns. For 3 or fewer entries there is a single row, so no gap is
                // added.
                if (parent.getChildAdapterPosition(view) >= 4) {
                    outRect.top = space;
                }
            }
        });

        recyclerView.setLayoutManager(mGridLayoutManager);
        mAdapter = new DiscoverFeatureMenuItemAdapter(getContext());
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            DiscoverItemRes.ImageTextMenuBean item = mAdapter.getItem(position);
            // categoryId stays 0 when the link, its conditions or the "categoryId" entry is
            // missing or not numeric; the exception is only logged, and the category screens still
            // open with 0.
            int categoryId = 0;
            try {
                categoryId = Integer.parseInt(item.link.conditions.get("categoryId"));
            } catch (Exception e) {
                LogUtils.d("TAG", "onFinishInflate: " + e.toString());
            }
            if (item.getLinkType() == DiscoverItemRes.LinkBean.Type.vip) {
                // The VIP market opens only when isLoginOrTarget returns true; the context must be
                // an Activity for the cast.
                if (UserHelper.isLoginOrTarget((Activity) getContext())) {
                    VIPMarketActivity.launch(getContext());
                }
            } else if (item.getLinkType() == DiscoverItemRes.LinkBean.Type.course) {
                CategoryCourseActivity.launch(categoryId, "");
            } else if (item.getLinkType() == DiscoverItemRes.LinkBean.Type.classroom) {
                CategoryClassroomActivity.launch(categoryId, "");
            } else if (item.getLinkType() == DiscoverItemRes.LinkBean.Type.openCourse) {
                CategoryOpenCourseActivity.launch(categoryId);
            } else if (item.getLinkType() == DiscoverItemRes.LinkBean.Type.questionBank) {
                CategoryItemBankActivity.launch(categoryId, "");
            } else if (item.getLinkType() == DiscoverItemRes.LinkBean.Type.customLink) {
                if (!TextUtils.isEmpty(item.customLink)) {
                    HTML5WebViewActivity.toActivity(getContext(), item.customLink);
                } else {
                    ToastUtils.showShort("链接为空");
                }
            } else {
                ToastUtils.showShort("不支持该类型");
            }
        });
    }


    /**
     * A null or empty list returns early, so the entries shown before stay on screen.
     */
    public void setData(List<DiscoverItemRes.ImageTextMenuBean> dataList) {
        if (CollectionUtils.isEmpty(dataList)) {
            return;
        }

        mDataList.clear();
        mDataList.addAll(dataList);
        //最多一行菜单数量
        if (dataList.size() > 3) {
            mGridLayoutManager.setSpanCount(4);
        } else {
            mGridLayoutManager.setSpanCount(dataList.size());
        }
        mAdapter.setList(mDataList);
    }
}
