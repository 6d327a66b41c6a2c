/*
 * Shows a course or classroom catalog under a label, with an empty-state panel whose message
 * depends on membership. setCourseCatalogData picks the empty message from three things: whether
 * the selected spec is a member spec, whether tasks are shown for the current spec, and whether
 * the course item list is empty. It then passes the data to the course catalog.
 * setClassroomCatalog hides the course catalog and passes the course projects to the classroom
 * catalog.
 */
package com.weldemex.zhixiang.core.ui.study.goods.widget.details;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.bean.study.goods.Goods;
import com.weldemex.zhixiang.core.bean.study.task.CourseItemBean;
import com.weldemex.zhixiang.core.ui.study.goods.widget.details.catalog.classroom.ClassroomCatalogView;
import com.weldemex.zhixiang.core.ui.study.goods.widget.details.catalog.course.CourseCatalogView;

import java.util.List;

public class CatalogView extends LinearLayout {

    TextView mTvLabel;
    CourseCatalogView mCourseCatalogView;
    ClassroomCatalogView mClassroomCatalogView;
    LinearLayout mLlEmpty;
    TextView tvEmptyLabel;

    private Context mContext;

    public CatalogView(@NonNull Context context) {
        this(context, null);
    }

    public CatalogView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CatalogView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mLlEmpty = findViewById(R.id.ll_empty);
        tvEmptyLabel = findViewById(R.id.tv_empty_text);
        mTvLabel = findViewById(R.id.tv_label);
        mCourseCatalogView = findViewById(R.id.rl_course_catalog);
        mClassroomCatalogView = findViewById(R.id.rl_classroom_catalog);
    }

    public void setLabel(String label) {
        mTvLabel.setText(label);
    }

    public void setCourseCatalogData(Goods goods, CourseProject courseProject, List<CourseItemBean> courseItemBeanList) {
        // Members, and non-members whose spec allows task display, see the empty panel only when
        // the list is null or empty. Non-members whose spec hides tasks always see the not-member
        // message, even when there are items.
        if (goods.getSelectedSpecs().isMember()) {
            if (courseItemBeanList == null || courseItemBeanList.isEmpty()) {
                mLlEmpty.setVisibility(VISIBLE);
                tvEmptyLabel.setText(R.string.label_view_empty);
            } else {
                mLlEmpty.setVisibility(GONE);
            }
        } else {
            if (goods.isCurrentSpecsTaskDisplay()) {
                // Hidden first and shown again only for an empty list.
                mLlEmpty.setVisibility(GONE);
                if (courseItemBeanList == null || courseItemBeanList.isEmpty()) {
                    mLlEmpty.setVisibility(VISIBLE);
                    tvEmptyLabel.setText(R.string.label_view_empty);
                }
            } else {
                mLlEmpty.setVisibility(VISIBLE);
                tvEmptyLabel.setText(R.string.label_view_empty_not_member);
            }
        }
        // Reached in every branch, so the course catalog still gets the list while the empty panel
        // is showing.
        mCourseCatalogView.setData(courseProject, courseItemBeanList);
    }

    public void setClassroomCatalog(Goods goods, List<CourseProject> courseProjects) {
        mCourseCatalogView.setVisibility(GONE);
        // The panel shows by default, and only a non-null, non-empty project list hides it. The
        // classroom view gets the list either way.
        mLlEmpty.setVisibility(VISIBLE);
        if (courseProjects != null && !courseProjects.isEmpty()) {
            mLlEmpty.setVisibility(GONE);
        }
        mClassroomCatalogView.setData(goods, courseProjects);
    }
}
