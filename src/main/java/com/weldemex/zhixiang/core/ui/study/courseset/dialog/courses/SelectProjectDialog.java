/*
 * Holds the plans, VIP levels and selected index given by the caller, and builds its list adapter
 * over them when the view is created. setData should come before the view exists, since it only
 * swaps fields; reFreshData and setCourseIndex also update an adapter that is already built. Each
 * row shows the title, the price unless hidden and a VIP suffix, and the row at mCourseIndex is
 * marked selected.
 */
package com.weldemex.zhixiang.core.ui.study.courseset.dialog.courses;

import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.bean.plugin.VipLevel;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.databinding.DialogSelectProjectBinding;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseDialogFragment;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择教学计划：the course set's plans with their prices; picking one posts its index (event 18)
 * and the plan itself (event 29), which switch the course set page to it.
 */
public class SelectProjectDialog extends BaseDialogFragment<DialogSelectProjectBinding, IBasePresenter> {

    /**
     * Starts empty so initView can build the adapter when no data was set.
     */
    private List<CourseProject> mCourseProjects = new ArrayList<>();
    /**
     * May stay null; vipName then adds no suffix.
     */
    private List<VipLevel> mVipLevels;
    private int mCourseIndex;
    private BaseQuickAdapter<CourseProject, BaseViewHolder> mAdapter;

    public void setData(List<CourseProject> courseProjects, List<VipLevel> vipLevels) {
        // Swaps the list reference without touching an existing adapter, unlike reFreshData.
        mCourseProjects = courseProjects == null ? new ArrayList<>() : courseProjects;
        mVipLevels = vipLevels;
    }

    public void reFreshData(List<CourseProject> courseProjects) {
        mCourseProjects = courseProjects == null ? new ArrayList<>() : courseProjects;
        if (mAdapter != null) {
            // Before initView the adapter is null, and the new list is picked up when it is built.
            mAdapter.setList(mCourseProjects);
        }
    }

    public void setCourseIndex(int courseIndex) {
        mCourseIndex = courseIndex;
        if (mAdapter != null) {
            // Rebinds every row so the selected mark moves to the new index.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void setDialogStyle() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Anchored to the bottom of the screen at full width.
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    @Override
    protected void initView(View view) {
        mAdapter = new BaseQuickAdapter<CourseProject, BaseViewHolder>(R.layout.item_select_specs, mCourseProjects) {
            @Override
            protected void convert(BaseViewHolder helper, CourseProject project) {
                // Two leading spaces separate the price from the title; a hidden or null price
                // adds nothing.
                String price = project.isHidePrice() || project.price2 == null ? "" : "  " + project.price2.getPriceWithUnit();
                helper.setText(R.id.tv_specs_title, project.getTitle() + price + vipName(project));
                // Example: with mCourseIndex 1, only the second row's title is marked selected.
                helper.getView(R.id.tv_specs_title).setSelected(helper.getLayoutPosition() == mCourseIndex);
            }
        };
        getBinding().rvProjects.setLayoutManager(new LinearLayoutManager(getContext()));
        getBinding().rvProjects.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, itemView, position) -> {
            // Kept so this plan is marked if the same dialog is shown again.
            mCourseIndex = position;
            EventBus.getDefault().post(new MessageEvent<>(String.valueOf(position), 18));
            EventBus.getDefault().post(new MessageEvent<>(mCourseProjects.get(position), 29));
            // Closes after both events are posted.
            dismiss();
        });
        getBinding().tvCancel.setOnClickListener(v -> dismiss());
    }

    /**
     * "  会员名" when the plan is free for a VIP level, else "".
     */
    private String vipName(CourseProject project) {
        // A level id of 0 or less means the plan is not tied to a VIP level.
        if (mVipLevels == null || project.vipLevelId <= 0) {
            return "";
        }
        for (VipLevel vipLevel : mVipLevels) {
            if (vipLevel.getId() == project.vipLevelId) {
                return "  " + getString(R.string.course_or_classroom_vip_join_way, vipLevel.getName());
            }
        }
        // A level id not among the loaded levels, as when none were loaded, adds nothing.
        return "";
    }
}
