/*
 * Reads the course set, the current plan and its index from the arguments, then fills the header
 * and builds one radio button per plan. The plan list comes from the host activity by casting, so
 * the host must be CourseSetActivity. The plan at the argument index starts checked, and any later
 * check change is turned into the two events by the button's position in the group.
 */
package com.weldemex.zhixiang.core.ui.study.courseset;

import android.text.Html;
import android.view.View;
import android.widget.RadioButton;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.bean.study.courseset.CourseSet;
import com.weldemex.zhixiang.core.databinding.FragmentCourseIntroduceBinding;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseFragment;
import com.weldemex.zhixiang.core.ui.study.course.CourseProjectFragmentListener;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 课程页的介绍标签（目录之前）：课程名、学员数、当前计划的价格、各教学计划和简介。
 * 点选另一个计划与选择计划弹窗一样发出事件 18（序号）和 29（计划），课程页随之切换。
 */
public class CourseIntroduceFragment extends BaseFragment<FragmentCourseIntroduceBinding, IBasePresenter>
        implements CourseProjectFragmentListener {

    private CourseSet mCourseSet;
    private CourseProject mCourseProject;
    /**
     * Position of the current plan in the activity's plan list; used only to pre-check one radio
     * button.
     */
    private int mCourseIndex;

    @Override
    protected void initArgumentsData() {
        mCourseSet = (CourseSet) getArguments().getSerializable(CourseSetActivity.COURSE_SET);
        // The plan is stored under this fragment's bundle key, "course_project".
        mCourseProject = (CourseProject) getArguments().getSerializable(getBundleKey());
        mCourseIndex = getArguments().getInt(CourseSetActivity.COURSE_INDEX);
    }

    @Override
    protected void initView(View view) {
        getBinding().tvTitle.setText(mCourseSet.title);
        getBinding().tvTitleStudentNum.setText(getString(R.string.course_student_count, String.valueOf(mCourseProject.studentNum)));
        // A hidden price wins even when price2 is present; the price line is then removed from the
        // layout.
        if (mCourseProject.isHidePrice() || mCourseProject.price2 == null) {
            getBinding().tvDiscountPrice.setVisibility(View.GONE);
        } else {
            getBinding().tvDiscountPrice.setText(mCourseProject.price2.getPriceWithUnit());
        }
        // A null summary shows empty text; otherwise the HTML is rendered as styled text.
        getBinding().tvInfo.setText(mCourseSet.summary == null ? "" : Html.fromHtml(mCourseSet.summary));
        List<CourseProject> plans = ((CourseSetActivity) getActivity()).getCourseProjects();
        for (int i = 0; i < plans.size(); i++) {
            RadioButton plan = new RadioButton(getContext());
            // Each button needs its own id so the group can track the checked one and the listener
            // can find it again by id.
            plan.setId(View.generateViewId());
            plan.setText(plans.get(i).getTitle());
            getBinding().rgType.addView(plan);
            // Checked after being added to the group and before the listener is set below, so the
            // first check posts no events; an index past the list leaves nothing checked.
            plan.setChecked(i == mCourseIndex);
        }
        getBinding().rgType.setOnCheckedChangeListener((group, checkedId) -> {
            // Buttons were added in list order, so the child index equals the plan position: the
            // third button gives position 2 and posts plans.get(2).
            int position = group.indexOfChild(group.findViewById(checkedId));
            EventBus.getDefault().post(new MessageEvent<>(String.valueOf(position), 18));
            EventBus.getDefault().post(new MessageEvent<>(plans.get(position), 29));
        });
    }

    @Override
    public String getBundleKey() {
        return "course_project";
    }
}
