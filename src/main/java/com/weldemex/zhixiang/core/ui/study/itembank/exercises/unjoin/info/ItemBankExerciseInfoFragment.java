/*
 * Shows the info tab for an item-bank exercise project: its title, an optional student count, a
 * star rating, a price label and one row of member avatars. The project comes serialized in the
 * fragment arguments under getBundleKey(). initArgumentsData stores it, and createPresenter hands
 * that stored project to the presenter, so it must already be set by then. Loading waits until
 * lazyLoadData subscribes the presenter. The contract's View methods then fill the widgets bound
 * in initView. Tapping the member count opens the full member list, and tapping an avatar opens
 * that student's profile.
 */
package com.weldemex.zhixiang.core.ui.study.itembank.exercises.unjoin.info;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldemex.zhixiang.commonlib.utils.ConvertUtils;
import com.weldemex.zhixiang.commonlib.utils.DeviceUtils;
import com.weldemex.zhixiang.commonlib.utils.GlideApp;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.Price;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ItemBankExerciseMember;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ItemBankExercisesProject;
import com.weldemex.zhixiang.core.databinding.FragmentItemBankExercisesProjectInfoBinding;
import com.weldemex.zhixiang.core.module.Constants;
import com.weldemex.zhixiang.core.module.school.service.ISchoolService;
import com.weldemex.zhixiang.core.module.school.service.SchoolServiceImpl;
import com.weldemex.zhixiang.core.ui.base.standard.BaseVPFragment;
import com.weldemex.zhixiang.core.ui.study.itembank.exercises.study.member.ItemBankExerciseMemberActivity;
import com.weldemex.zhixiang.core.ui.study.itembank.exercises.unjoin.ItemBankExerciseFragmentListener;
import com.weldemex.zhixiang.core.ui.widget.ReviewStarView;
import com.weldemex.zhixiang.core.ui.widget.circleImageView.CircularImageView;
import com.weldemex.zhixiang.core.util.FlutterRouterHelper;

import java.util.List;

public class ItemBankExerciseInfoFragment extends BaseVPFragment<FragmentItemBankExercisesProjectInfoBinding, ItemBankExerciseInfoContract.Presenter> implements ItemBankExerciseInfoContract.View, ItemBankExerciseFragmentListener {

    private TextView mTitle;
    private TextView mStudentNum;
    private ReviewStarView mCourseRate;
    private TextView mOriginalPrice;
    // 课程成员数量
    private TextView mCourseMemberCount;
    // 课程成员父布局
    private View mCourseMemberCountLayout;
    // 课程成员列表
    private LinearLayout mCourseMembers;
    // 课程成员和课程成员数量的分割线
    private View mCourseMembersLine;

    private ISchoolService mSchoolService = new SchoolServiceImpl();
    private ItemBankExercisesProject mItemBankExercisesProject;

    @Override
    protected void initArgumentsData() {
        // The cast expects an ItemBankExercisesProject stored under the same key that getBundleKey
        // returns; the id used by the member-list click comes from this object.
        mItemBankExercisesProject = (ItemBankExercisesProject) getArguments().getSerializable(getBundleKey());
    }

    @Override
    protected ItemBankExerciseInfoContract.Presenter createPresenter() {
        return new ItemBankExerciseInfoPresenter(mItemBankExercisesProject, this);
    }

    @Override
    protected void initView(View view) {
        mTitle = view.findViewById(R.id.tv_course_project_title);
        mStudentNum = view.findViewById(R.id.tv_student_num);
        mCourseRate = view.findViewById(R.id.rb_course_rate);
        mOriginalPrice = view.findViewById(R.id.tv_original_price);
        mCourseMemberCountLayout = view.findViewById(R.id.rl_course_member_num);
        mCourseMemberCount = view.findViewById(R.id.tv_course_member_count);
        mCourseMembers = view.findViewById(R.id.ll_course_members);
        mCourseMembersLine = view.findViewById(R.id.v_course_members_line);
        mCourseMemberCountLayout.setOnClickListener((v) ->
                ItemBankExerciseMemberActivity.launch(mContext, mItemBankExercisesProject.getId())
        );
    }

    @Override
    protected void lazyLoadData() {
        mPresenter.subscribe();
    }

    @Override
    public void initCourseProjectInfo(ItemBankExercisesProject course) {
        mTitle.setText(course.getTitle());
        // When the presenter says the count is hidden, the view is GONE, so the layout reserves no
        // space for it.
        if (mPresenter.isShowStudentNum()) {
            mStudentNum.setVisibility(View.VISIBLE);
            mStudentNum.setText(String.format(getString(R.string.course_student_count), course.getStudentNum()));
        } else {
            mStudentNum.setVisibility(View.GONE);
        }
        // The rating is truncated, not rounded: 4.7 becomes 4 stars.
        mCourseRate.setRating((int) course.getRating());
    }

    @Override
    public void showPrice(int memberLevelPrice, Price price, Price originPrice) {
        // INVISIBLE keeps the label's space in the layout, and the switch below still sets its
        // text and colour.
        if(mItemBankExercisesProject.isHidePrice()){
            mOriginalPrice.setVisibility(View.INVISIBLE);
        }else{
            mOriginalPrice.setVisibility(View.VISIBLE);
        }
        // 0 shows the free label in green, 1 shows price and 2 shows originPrice, both in the
        // secondary colour; any other value leaves the text and colour as they were.
        switch (memberLevelPrice){
            case 0:
                mOriginalPrice.setText(R.string.free_course_project);
                mOriginalPrice.setTextColor(getResources().getColor(R.color.bg_3DCD7F));
                break;
            case 1:
                mOriginalPrice.setText(price.getPriceWithUnit());
                mOriginalPrice.setTextColor(getResources().getColor(R.color.secondary_color));
                break;
            case 2:
                mOriginalPrice.setText(originPrice.getPriceWithUnit());
                mOriginalPrice.setTextColor(getResources().getColor(R.color.secondary_color));
                break;
        }
    }

    @Override
    public String getBundleKey() {
        return "item_bank_exercises_project";
    }

    @Override
    public void showMemberNum(int num) {
        // The count goes in full-width parentheses, so 12 gives the label followed by "（12）".
        mCourseMemberCount.setText(getString(R.string.member_count) + "（" + num + "）");
    }

    @Override
    public void showMembers(List<ItemBankExerciseMember> members) {
        // A null or empty list changes nothing, so the member row, count layout and divider keep
        // their earlier visibility.
        if (members != null && members.size() > 0) {
            mCourseMembers.setVisibility(View.VISIBLE);
            mCourseMemberCountLayout.setVisibility(View.VISIBLE);
            mCourseMembersLine.setVisibility(View.VISIBLE);

            // 成员X轴的间距为24dp
            int memberMaxCount;

            int screenWidth = DeviceUtils.getScreenWidth();
            int memberWidth = ConvertUtils.dp2px(50);
            int margin = ConvertUtils.dp2px(24);
            int paddingLeft = ConvertUtils.dp2px(15);
            // n avatars need n*w + (n-1)*m ≤ screen - 2*p, which gives n ≤ (screen + m - 2p)/(w +
            // m). At 3 px per dp on a 1080 px screen: (1080 + 72 - 90)/(150 + 72) = 1062/222 = 4.
            // Four avatars take 816 px of the 990 px available; five would take 1038.
            memberMaxCount = (screenWidth + margin - paddingLeft * 2) / (memberWidth + margin);
            // The count is capped at the list size so get(i) stays in range.
            if(memberMaxCount >= members.size()){
                memberMaxCount = members.size();
            }
            for (int i = 0; i < memberMaxCount; i++) {
                // The view is inflated with no parent, so explicit LayoutParams are set below.
                LinearLayout llView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_course_member, null);
                CircularImageView image = llView.findViewById(R.id.avatar_course_member);
                GlideApp.with(this)
                        .load(members.get(i).getUser().getAvatar())
                        .apply(Constants.IMAGE_AVATAR_OPTION)
                        .into(image);
                TextView nameTv = llView.findViewById(R.id.tv_member_name);
                nameTv.setText(members.get(i).getUser().nickname);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The last avatar gets no right margin, which matches the (n-1) gaps in the width
                // formula.
                if(i != memberMaxCount - 1){
                    layoutParams.rightMargin = margin;
                }
                llView.setLayoutParams(layoutParams);
                mCourseMembers.addView(llView);
                // The id is read into a local on each pass so each click lambda opens its own
                // member's profile.
                int userId = members.get(i).getUser().id;
                llView.setOnClickListener(v -> FlutterRouterHelper.openStudentProfile(userId));
            }
        }
    }

}
