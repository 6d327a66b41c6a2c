/*
 * Fills an item-bank exercise project's info tab with its title, optional student count, rating,
 * price and a row of member avatars. The project arrives serialized in the arguments under
 * getBundleKey's key and is read in initArgumentsData. createPresenter then hands that field to
 * the presenter, so the field is null unless the arguments were read first. lazyLoadData
 * subscribes the presenter, whose callbacks to the View methods here fill the widgets.
 */
package com.weldemex.zhixiang.core.ui.study.itembank.exercises.study.info;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldemex.zhixiang.commonlib.utils.ConvertUtils;
import com.weldemex.zhixiang.commonlib.utils.DeviceUtils;
import com.weldemex.zhixiang.commonlib.utils.GlideApp;
import com.weldemex.zhixiang.commonlib.utils.SharedPrefsUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.Price;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ItemBankExerciseMember;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ItemBankExercisesProject;
import com.weldemex.zhixiang.core.databinding.FragmentItemBankExercisesStudyProjectInfoBinding;
import com.weldemex.zhixiang.core.module.Constants;
import com.weldemex.zhixiang.core.module.school.service.ISchoolService;
import com.weldemex.zhixiang.core.module.school.service.SchoolServiceImpl;
import com.weldemex.zhixiang.core.ui.base.standard.BaseVPFragment;
import com.weldemex.zhixiang.core.ui.study.itembank.exercises.study.ItemBankExerciseStudyFragmentListener;
import com.weldemex.zhixiang.core.ui.study.itembank.exercises.study.member.ItemBankExerciseMemberActivity;
import com.weldemex.zhixiang.core.ui.widget.ReviewStarView;
import com.weldemex.zhixiang.core.ui.widget.circleImageView.CircularImageView;
import com.weldemex.zhixiang.core.util.FlutterRouterHelper;

import java.util.List;

public class ItemBankExerciseStudyInfoFragment extends BaseVPFragment<FragmentItemBankExercisesStudyProjectInfoBinding,ItemBankExerciseStudyInfoContract.Presenter>
        implements ItemBankExerciseStudyInfoContract.View, ItemBankExerciseStudyFragmentListener {
    private TextView mCourseMemberCount;
    private LinearLayout mCourseMembers;
    private View mCourseMembersLine;
    private TextView mOriginalPrice;
    private TextView mStudentNum;
    private ReviewStarView mCourseRate;

    private ItemBankExercisesProject mItemBankExercisesProject;
    private TextView mTitle;
    private View mCourseMemberCountLayout;


    private ISchoolService mSchoolService = new SchoolServiceImpl();

    @Override
    protected void initArgumentsData() {
        // getArguments must be non-null and hold an ItemBankExercisesProject under this key;
        // otherwise this line throws.
        mItemBankExercisesProject = (ItemBankExercisesProject) getArguments().getSerializable(getBundleKey());
    }
    @Override
    protected ItemBankExerciseStudyInfoContract.Presenter createPresenter() {
        // The presenter receives whatever the field holds at this moment.
        return new ItemBankExerciseStudyInfoPresenter(mItemBankExercisesProject,this);
    }
    @Override
    protected void initView(View view) {
        mTitle = (TextView) view.findViewById(R.id.tv_course_project_title);
        mStudentNum= (TextView) view.findViewById(R.id.tv_student_num);
        mCourseRate=view.findViewById(R.id.rb_course_rate);
        mOriginalPrice = (TextView) view.findViewById(R.id.tv_original_price);
        mCourseMemberCountLayout=view.findViewById(R.id.rl_course_member_num);
        mCourseMemberCount = (TextView) view.findViewById(R.id.tv_course_member_count);
        mCourseMembers = (LinearLayout) view.findViewById(R.id.ll_course_members);
        mCourseMembersLine = view.findViewById(R.id.v_course_members_line);

        // Tapping the member count opens the full member list, using the project id read at click
        // time.
        mCourseMemberCountLayout.setOnClickListener(v -> ItemBankExerciseMemberActivity.launch(mContext,mItemBankExercisesProject.getId()));
    }

    @Override
    protected void lazyLoadData() {
        // Loading starts only when the base class triggers the lazy load, not when the view is
        // created.
        mPresenter.subscribe();
    }

    @Override
    public void initCourseProjectInfo(ItemBankExercisesProject exercisesProject) {
        mTitle.setText(exercisesProject.getTitle());
        // The student count shows only when this stored setting equals "1"; any other value,
        // including the empty default, sets empty text.
        String result = SharedPrefsUtils.getInstance("course_setting").getString(
                "show_student_num_enabled_key", "");
        mStudentNum.setText(result != null && "1".equals(result)
                ? String.format(getString(R.string.course_student_count), exercisesProject.getStudentNum())
                : "");
        // The cast truncates the rating toward zero, so 4.7 shows as 4 stars.
        mCourseRate.setRating((int)exercisesProject.getRating());
    }

    @Override
    public void showPrice(int pricingModel, Price zhixiangPrice, Price originalPrice) {
        // Model 0 shows the free label, 1 the platform price and 2 the original price. Any other
        // model leaves the text unchanged, and a null price for model 1 or 2 throws.
        switch (pricingModel) {
            case 0:
                mOriginalPrice.setText(R.string.free_course_project);
                mOriginalPrice.setTextColor(getResources().getColor(R.color.bg_3DCD7F));
                break;
            case 1:
                mOriginalPrice.setText(zhixiangPrice.getPriceWithUnit());
                mOriginalPrice.setTextColor(getResources().getColor(R.color.secondary_color));
                break;
            case 2:
                mOriginalPrice.setText(originalPrice.getPriceWithUnit());
                mOriginalPrice.setTextColor(getResources().getColor(R.color.secondary_color));
                break;
        }
    }

    @Override
    public void showMemberNum(int memberNum) {
        // The count is appended inside full-width parentheses, for example a count of 12 shows as
        // （12）.
        mCourseMemberCount.setText(getString(R.string.member_count) + "（" + memberNum + "）");
    }

    @Override
    public void showMembers(List<ItemBankExerciseMember> users) {
        // For null or empty input, the member views keep the visibility they had in the layout.
        if (users == null || users.size() <= 0) {
            return;
        }
        mCourseMembers.setVisibility(View.VISIBLE);
        mCourseMemberCountLayout.setVisibility(View.VISIBLE);
        mCourseMembersLine.setVisibility(View.VISIBLE);
        //计算最多能显示多少个用户头像
        int maxWidth = DeviceUtils.getScreenWidth();
        long itemWidth = ConvertUtils.dp2px(50);
        int margin = ConvertUtils.dp2px(24);
        int parentMargin = ConvertUtils.dp2px(15) * 2;
        // n avatars of width w with gap m fit when n*w + (n-1)*m ≤ screen - side margins, giving n
        // ≤ (screen + m - margins) / (w + m). On a 360 dp screen: (360 + 24 - 30) / 74 = 4.78, and
        // integer division floors it to 4.
        int maxCount = (int) ((maxWidth + margin - parentMargin) / (itemWidth + margin));
        // The count is capped at the number of members supplied.
        maxCount = maxCount >= users.size() ? users.size() : maxCount;
        for (int i = 0; i < maxCount; i++) {
            LinearLayout courseMember = (LinearLayout) LayoutInflater.from(
                    getActivity()).inflate(R.layout.item_course_member, null);
            CircularImageView memberAvatar = (CircularImageView)
                    courseMember.findViewById(R.id.avatar_course_member);
            GlideApp.with(this)
                    .load(users.get(i).getUser().getAvatar())
                    .apply(Constants.IMAGE_AVATAR_OPTION)
                    .into(memberAvatar);
            TextView memberName = (TextView) courseMember.findViewById(R.id.tv_member_name);
            memberName.setText(users.get(i).getUser().nickname);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only the gaps between avatars get a margin, matching the n-1 gaps in the formula.
            if (i != maxCount - 1) {
                layoutParams.rightMargin = ConvertUtils.dp2px(24);
            }
            courseMember.setLayoutParams(layoutParams);
            // New views are appended to whatever the container already holds.
            mCourseMembers.addView(courseMember);
            // The id is copied into a local so that each click listener captures its own member.
            int userId = users.get(i).getUser().id;
            courseMember.setOnClickListener(v -> FlutterRouterHelper.openStudentProfile(userId));
        }
    }

    @Override
    public String getBundleKey() {
        return "item_bank_exercises_project";
    }
}
