/*
 * Shows the reviews of a course project inside a fragment and opens the review editor from the
 * publish button. launch stores the project under "course_project" in the extras. initView reads
 * it back and passes the whole extras bundle to the fragment as its arguments, so both see the
 * same key.
 */
package com.weldemex.zhixiang.core.ui.study.course.review;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.StringUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.StudyTargetType;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.databinding.ActivityRatesBinding;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.weldemex.zhixiang.core.ui.study.review.CreateReviewActivity;

public class CourseProjectReviewActivity extends BaseActivity<ActivityRatesBinding, IBasePresenter> {

    private CourseProjectReviewFragment mCourseProjectRatesFragment;
    private CourseProject mCourseProject;

    public static void launch(Context context, CourseProject courseProject) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("course_project", courseProject);
        intent.setClass(context, CourseProjectReviewActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        initToolBar(StringUtils.getString(R.string.label_comment));
        // The project has to be read before initEvent sets up the click handler, which uses its
        // id.
        mCourseProject = (CourseProject) getSerializable("course_project");
        initFragment(getIntent().getExtras());
        initEvent();
    }

    private void initFragment(Bundle bundle) {
        mCourseProjectRatesFragment = new CourseProjectReviewFragment();
        mCourseProjectRatesFragment.setArguments(bundle);
        // The fragment goes into the fl_content container of this activity's layout.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_content, mCourseProjectRatesFragment).commit();
    }

    private void initEvent() {
        getBinding().esPublish.setOnClickListener(view -> {
            Intent intent = new Intent(getContext(), CreateReviewActivity.class);
            // The target type and the project id are passed on. The result comes back under
            // request code 1.
            intent.putExtra("type", StudyTargetType.course.name());
            intent.putExtra("id", mCourseProject.id);
            startActivityForResult(intent, 1);
        });
    }
}
