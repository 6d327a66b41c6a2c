/*
 * Shows every VIP level as a scaled card pager, the signed-in user's membership state in a header,
 * and a list of the courses and classrooms that the selected level includes. initIntentData must
 * run before createPresenter, because the presenter is built from the user read there. Each
 * onResume calls subscribe on the presenter, which answers through setUserVip, showVipInfo,
 * showCoursesAndClassrooms and updateCourseAndClassroomNums. mCurrentSelectedVipLevel and mId
 * follow the card on screen and drive the buy, upgrade and "more" actions. showVipInfo and
 * isVipOnlyRenewal read mVipSetting, so initView must load it before the first presenter answer.
 */
package com.weldemex.zhixiang.core.ui.vip.main;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.zhixiang.commonlib.utils.GlideApp;
import com.weldemex.zhixiang.commonlib.utils.TimeUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.plugin.SimpleVip;
import com.weldemex.zhixiang.core.bean.plugin.VIPAdapterItemEntity;
import com.weldemex.zhixiang.core.bean.plugin.VIPCardItem;
import com.weldemex.zhixiang.core.bean.plugin.VipLevel;
import com.weldemex.zhixiang.core.bean.setting.VIPSetting;
import com.weldemex.zhixiang.core.bean.study.classroom.ClassroomBean;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.bean.user.User;
import com.weldemex.zhixiang.core.databinding.ActivityVipMainBinding;
import com.weldemex.zhixiang.core.module.Constants;
import com.weldemex.zhixiang.core.module.school.service.ISchoolService;
import com.weldemex.zhixiang.core.module.school.service.SchoolServiceImpl;
import com.weldemex.zhixiang.core.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.weldemex.zhixiang.core.ui.order.confirm.ConfirmOrderActivity;
import com.weldemex.zhixiang.core.ui.study.classroom.ClassroomActivity;
import com.weldemex.zhixiang.core.ui.study.courseset.CourseSetActivity;
import com.weldemex.zhixiang.core.ui.vip.helper.VIPUtils;
import com.weldemex.zhixiang.core.ui.vip.more.VipMoreRightsActivity;
import com.weldemex.zhixiang.core.ui.vip.term.SelectVIPTermActivity;

import java.util.ArrayList;
import java.util.List;

public class VIPMainActivity extends BaseActivity<ActivityVipMainBinding, VIPMainPresenter> implements VIPCardContract.View {

    /**
     * Used only in initView to read the VIPSetting that controls pricing units and the upgrade
     * cut-off.
     */
    private final ISchoolService mSchoolService = new SchoolServiceImpl();
    
    private VIPCardPagerAdapter mVIPCardPagerAdapter;
    private VIPRightsAdapter    mVIPCourseAdapter;
    private ShadowTransformer   mVIPCardShadowTransformer;
    private User                mUser;
    /**
     * Set in showVipInfo and on each page change, then read by the upgrade, buy and "more" click
     * handlers, so it always names the card the user is looking at.
     */
    private VipLevel            mCurrentSelectedVipLevel;
    /**
     * Its buy type picks monthly or yearly prices, and its upgrade minimum days feed
     * isVipOnlyRenewal; both paths dereference it without a null check.
     */
    private VIPSetting          mVipSetting;
    /**
     * Kept so that a repeated showVipInfo, which happens after every onResume, removes the old
     * listener first; otherwise each refresh would add one more listener and fire one more rights
     * request per swipe.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener;

    /**
     * 当前浏览的VIP等级id
     */
    private int mId;

    /**
     * Passes no "id" extra, so mId stays 0 and the pager opens on the user's own level or on the
     * first card.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, VIPMainActivity.class));
    }

    /**
     * 跳转到VIP主页指定VIP等级页面
     * @param context
     * @param vipId
     */
    public static void launch(Context context, int vipId){
        // The "id" key must match initIntentData; a value of 0 or less is treated the same as no
        // extra.
        Intent intent = new Intent(context,VIPMainActivity.class);
        intent.putExtra("id",vipId);
        context.startActivity(intent);
    }

    @Override
    protected void initIntentData(Intent intent) {
        // The default of 0 means no level was requested.
        mId = intent.getIntExtra("id", 0);
        // Null when nobody is signed in, and each later branch except setUserVip checks for this.
        mUser = ApiTokenUtils.getUserInfo();
    }

    @Override
    protected VIPMainPresenter createPresenter() {
        // A guest passes user id 0, a member also passes its VIP level id, and a signed-in
        // non-member passes only its user id.
        if (mUser == null) {
            return new VIPMainPresenter(this, mUser == null ? 0 : mUser.id);
        }
        if (mUser.isVIP()) {
            return new VIPMainPresenter(this, mUser.vip.id, mUser.id);
        }
        return new VIPMainPresenter(this, mUser == null ? 0 : mUser.id);
    }

    @Override
    protected void initView() {

        initToolBar(getString(R.string.vip_main_title));

        // The reload button reruns the whole fetch, not just the failed request.
        getBinding().loading.setReloadClickListener(v -> {
            mPresenter.subscribe();
        });

        getBinding().rvCourseAndClassroom.setHasFixedSize(true);
        // Nested scrolling is turned off so the list moves with the surrounding scroll container
        // instead of scrolling on its own.
        getBinding().rvCourseAndClassroom.setNestedScrollingEnabled(false);
        mVIPCardPagerAdapter = new VIPCardPagerAdapter();
        if (mUser != null) {
            GlideApp.with(this)
                    .load(mUser.getAvatar())
                    .circleCrop()
                    .apply(Constants.IMAGE_AVATAR_OPTION)
                    .into(getBinding().civAvatar);
            getBinding().tvNickname.setText(mUser.nickname);
        }

        getBinding().rvCourseAndClassroom.setLayoutManager(new LinearLayoutManager(this));
        // Read once here; the cards and the renewal check depend on it from then on.
        mVipSetting = (VIPSetting) mSchoolService.getSetting(VIPSetting.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resubscribing on each resume refreshes membership and rebuilds the cards after the user
        // returns from a purchase screen.
        mPresenter.subscribe();
    }

    @Override
    public void setUserVip(SimpleVip simpleVip) {

        // A null result or level id 0 clears the cached membership, so the later isVIP checks in
        // showVipInfo treat the user as a non-member.
        if (simpleVip == null || simpleVip.getLevelId() == 0) {
            mUser.setVip(null);
            return;
        }
        simpleVip.setDeadline(simpleVip.getDeadline() + "");
        mUser.setVip(simpleVip);
    }

    @Override
    public void showVipInfo(final List<VipLevel> vipLevels, final VipLevel mFirstVIPLevel) {

        // With no levels configured there is nothing to show, so the screen toasts and closes
        // itself.
        if (vipLevels == null || vipLevels.size() == 0) {
            ToastUtils.showShort(R.string.not_setting_vip_and_contact_school);
            finish();
            return;
        }
        // The header icon comes from the presenter's first level, not from whichever card is
        // selected.
        String icon = mFirstVIPLevel.getIcon();
        
        // Cleared first so that a refresh after onResume does not append a second set of cards.
        mVIPCardPagerAdapter.clear();

        for (VipLevel vipLevel : vipLevels) {
            VIPCardItem vipCardItem = new VIPCardItem();
            vipCardItem.setVipName(vipLevel.getName());
            vipCardItem.setIcon(vipLevel.getIcon());
            // Only the buy type "month" shows monthly prices; any other value, including null,
            // falls back to the yearly price and unit.
            if (StringUtils.equals("month", mVipSetting.getBuyType())) {
                vipCardItem.setVipPrice(VIPUtils.getPriceInVip(vipLevel.getMonthPrice()));
                vipCardItem.setUnit("/月");
            } else {
                vipCardItem.setVipPrice(VIPUtils.getPriceInVip(vipLevel.getYearPrice()));
                vipCardItem.setUnit("/年");
            }
            vipCardItem.setDescription(vipLevel.getDescription());
            mVIPCardPagerAdapter.addVipCardItem(vipCardItem);
        }

        mVIPCardShadowTransformer = new ShadowTransformer(getBinding().vpVipCards, mVIPCardPagerAdapter);
        mVIPCardShadowTransformer.enableScaling(true);

        getBinding().vpVipCards.setAdapter(mVIPCardPagerAdapter);
        getBinding().vpVipCards.setPageTransformer(false, mVIPCardShadowTransformer);
        // Keeps every card attached so the shadow transformer can scale all of them; with a single
        // level this is 0, which ViewPager raises to its minimum of 1.
        getBinding().vpVipCards.setOffscreenPageLimit(vipLevels.size() - 1);

        if (mPageChangeListener != null) {
            getBinding().vpVipCards.removeOnPageChangeListener(mPageChangeListener);
        }
        mPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mCurrentSelectedVipLevel = vipLevels.get(position);
                // 设置升级或开通VIP按钮文字
                if (mUser != null && mUser.isVIP()) {
                    // 不展示升级按钮
                    if (isVipOnlyRenewal(mUser.vip.getDeadlineWithMillisecond())) {
                        getBinding().tvUpgradeOrBecomeVip.setVisibility(View.GONE);
                    } else {
                        // Seq orders the levels, and only a card ranked above the member's own
                        // level offers an upgrade.
                        if (mCurrentSelectedVipLevel.getSeq() > mUser.vip.seq) {
                            getBinding().tvUpgradeOrBecomeVip.setVisibility(View.VISIBLE);
                            getBinding().tvUpgradeOrBecomeVip.setText(R.string.vip_upgrade);
                        } else {
                            getBinding().tvUpgradeOrBecomeVip.setVisibility(View.GONE);
                        }
                    }
                }
                // Remembering the id lets the next showVipInfo, run on resume, reopen this same
                // card.
                mId = mCurrentSelectedVipLevel.getId();
                mPresenter.getCoursesAndClassroomsByVIPId(mCurrentSelectedVipLevel.getId());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        getBinding().vpVipCards.addOnPageChangeListener(mPageChangeListener);

        // 如果有VIP ID，POSITION使用VIP ID
        if (mId > 0) {
            // Each non-matching pass resets the selection to the first level, so an unknown id
            // leaves the first card selected; with ids [3,5,7] and mId 5, pass 0 picks level 3,
            // then pass 1 picks 5 and moves the pager to index 1, which fires onPageSelected.
            for(int i=0; i<vipLevels.size(); i++) {
                if (vipLevels.get(i).getId() == mId) {
                    mCurrentSelectedVipLevel = vipLevels.get(i);
                    getBinding().vpVipCards.setCurrentItem(i);
                    break;
                }
                mCurrentSelectedVipLevel = vipLevels.get(0);
            }
        } else if (mUser != null && mUser.isVIP()) {
            // A member with no requested id lands on their own level, or on the first card if it
            // is not in the list.
            mCurrentSelectedVipLevel = vipLevels.get(0);
            for (int i = 0; i < vipLevels.size(); i++) {
                if (vipLevels.get(i).getId() == mUser.vip.id) {
                    mCurrentSelectedVipLevel = vipLevels.get(i);
                    getBinding().vpVipCards.setCurrentItem(i);
                    break;
                }
            }
        } else {
            mCurrentSelectedVipLevel = vipLevels.get(0);
        }
        // The first card shows without a page change, so its rights are loaded here.
        if (getBinding().vpVipCards.getCurrentItem() == 0) {
            // A move to a later index already triggered onPageSelected and its load, so this call
            // only covers the case of staying on card 0.
            mPresenter.getCoursesAndClassroomsByVIPId(vipLevels.get(0).getId());
        }
        
        // The header has four states: not a member, expired, active below the last level's seq,
        // and any other member, for example at the top level or with a deadline exactly equal to
        // now.
        SimpleVip vip = mUser == null ? null : mUser.getVip();
        if (mUser == null || !mUser.isVIP()) {
            getBinding().ivVipIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_not_vip));
            getBinding().tvVipName.setText(R.string.not_vip_yet);
            getBinding().tvUpgradeOrBecomeVip.setText(R.string.buy_vip);
            getBinding().tvUpgradeOrBecomeVip.setVisibility(View.VISIBLE);
            getBinding().tvRenewals.setVisibility(View.GONE);
        } else if (vip != null && mUser.vip.getDeadlineWithMillisecond() < System.currentTimeMillis()) {
            getBinding().tvUpgradeOrBecomeVip.setVisibility(View.GONE);

            GlideApp.with(this)
                    .load(icon).apply(Constants.IMAGE_VIP_OPTION).into(getBinding().ivVipIcon);
            getBinding().tvVipName.setText(getString(R.string.vip_expired, mUser.vip.name));
            getBinding().tvRenewals.setVisibility(View.VISIBLE);
            getBinding().tvRenewals.setText(R.string.vip_buy_again);
        } else if (vip != null
            && mUser.vip.getDeadlineWithMillisecond() > System.currentTimeMillis()
            && mUser.vip.seq < vipLevels.get(vipLevels.size() - 1).getSeq()) {
            GlideApp.with(this)
                    .load(icon).apply(Constants.IMAGE_VIP_OPTION).into(getBinding().ivVipIcon);
            getBinding().tvVipName.setText(String.format("%s：%s到期", vip.getVipName(),
                    TimeUtils.getTime(TimeUtils.SIMPLE_DATE_FORMAT, mUser.vip.getDeadlineWithMillisecond())));
            // 不展示升级按钮
            if (isVipOnlyRenewal(mUser.vip.getDeadlineWithMillisecond())) {
                getBinding().tvUpgradeOrBecomeVip.setVisibility(View.GONE);
            } else {
                if (mCurrentSelectedVipLevel.getSeq() > mUser.vip.seq) {
                    getBinding().tvUpgradeOrBecomeVip.setVisibility(View.VISIBLE);
                    getBinding().tvUpgradeOrBecomeVip.setText(R.string.vip_upgrade);
                } else {
                    getBinding().tvUpgradeOrBecomeVip.setVisibility(View.GONE);
                }
            }
            getBinding().tvRenewals.setVisibility(View.VISIBLE);
            getBinding().tvRenewals.setText(R.string.vip_renewals);

        } else if (vip != null) {
            getBinding().tvUpgradeOrBecomeVip.setVisibility(View.GONE);
            GlideApp.with(this)
                    .load(icon).apply(Constants.IMAGE_VIP_OPTION).into(getBinding().ivVipIcon);
            getBinding().tvVipName.setText(String.format("%s：%s到期", vip.getVipName(),
                    TimeUtils.getTime(TimeUtils.SIMPLE_DATE_FORMAT, mUser.vip.getDeadlineWithMillisecond())));
            getBinding().tvRenewals.setVisibility(View.VISIBLE);
            getBinding().tvRenewals.setText(R.string.vip_renewals);
        }

        // 点击升级或购买会员
        getBinding().tvUpgradeOrBecomeVip.setOnClickListener((v) -> {
            // The action follows the button's current text: the upgrade label opens an upgrade
            // order, and any other label opens term selection in "buy" mode for the shown card.
            if (((TextView) v).getText().equals(getString(R.string.vip_upgrade))) {
                ConfirmOrderActivity.launchVIPUpgradeOrder(VIPMainActivity.this, mCurrentSelectedVipLevel);
                return;
            }
            SelectVIPTermActivity.launch(this, mCurrentSelectedVipLevel, "buy");
        });

        getBinding().tvRenewals.setOnClickListener(v -> {
            // Renewal always uses the presenter's first level, not the card on screen.
            SelectVIPTermActivity.launch(this, mFirstVIPLevel, "renew");
        });
    }

    @Override
    public void showCoursesAndClassrooms(List<CourseProject> courses, List<ClassroomBean> classrooms) {

        // Builds one flat list in which the type field tells the adapter which row layout to use.
        List<VIPAdapterItemEntity> dataItems = new ArrayList<>();

        // 类型：0 课程标题，1 课程，2 班级标题，3 班级
        VIPAdapterItemEntity courseItemEntity = new VIPAdapterItemEntity();
        // Both header rows are added even when their list is empty, so the section titles and
        // their "more" links always appear.
        courseItemEntity.setType(0);
        dataItems.add(courseItemEntity);

        for (CourseProject object: courses) {
            VIPAdapterItemEntity vipAdapterItemEntity = new VIPAdapterItemEntity();
            vipAdapterItemEntity.setId(object.id);
            // Course rows carry the course set id as well and dereference courseSet, its cover and
            // price2, so a course missing any of these throws here.
            vipAdapterItemEntity.setCourseSetId(object.courseSet.id);
            vipAdapterItemEntity.setCover(object.courseSet.cover.middle);
            vipAdapterItemEntity.setTitle(object.getTitle());
            vipAdapterItemEntity.setSubtitle(object.courseSet.title);
            // A price of exactly 0 marks the item free; the displayed price is formatted
            // separately by VIPUtils.
            vipAdapterItemEntity.setFree(object.price2.getPrice() == 0);
            vipAdapterItemEntity.setPrice(VIPUtils.getPriceInVip(object.price2));
            vipAdapterItemEntity.setType(1);
            dataItems.add(vipAdapterItemEntity);

        }

        VIPAdapterItemEntity classroomItemEntity = new VIPAdapterItemEntity();
        classroomItemEntity.setType(2);
        dataItems.add(classroomItemEntity);

        for (ClassroomBean object: classrooms) {
            VIPAdapterItemEntity vipAdapterItemEntity = new VIPAdapterItemEntity();
            vipAdapterItemEntity.setId(object.id);
            vipAdapterItemEntity.setCover(object.cover.middle);
            vipAdapterItemEntity.setTitle(object.title);
            // Classrooms have no parent set, so the subtitle is blank.
            vipAdapterItemEntity.setSubtitle("");
            vipAdapterItemEntity.setFree(object.price2.getPrice() == 0);
            vipAdapterItemEntity.setPrice(VIPUtils.getPriceInVip(object.price2));
            vipAdapterItemEntity.setType(3);
            dataItems.add(vipAdapterItemEntity);

        }

        // A new adapter and click listener are built on every call, so rows from the previously
        // selected card are dropped.
        mVIPCourseAdapter = new VIPRightsAdapter(this, dataItems);

        getBinding().rvCourseAndClassroom.setAdapter(mVIPCourseAdapter);

        mVIPCourseAdapter.setOnClickListener(new VIPRightsAdapter.VIPItemClickListener() {
            @Override
            public void onMoreClick(int type) {
                // Only the two header types carry a "more" link; type 0 opens the level's courses
                // and type 2 its classrooms.
                if (type == 0) {
                    VipMoreRightsActivity.launch(VIPMainActivity.this, mCurrentSelectedVipLevel.getId(),
                            "course");
                } else if (type == 2) {
                    VipMoreRightsActivity.launch(VIPMainActivity.this, mCurrentSelectedVipLevel.getId(),
                            "classroom");
                }
            }

            @Override
            public void onItemClick(VIPAdapterItemEntity item) {
                if (item == null) {
                    return;
                }
                // A course row goes through the presenter, which looks up its course set and calls
                // back launchCourseSetActivity; any other row type is opened as a classroom.
                if (item.getType() == 1) {
                    mPresenter.onRedirectCourseSetActivityByCourseId(item.getId());
                } else {
                    // 跳转到班级详情页面
                    ClassroomActivity.launch(VIPMainActivity.this, item.getId());
                }
            }
        });
    }

    @Override
    public void launchCourseSetActivity(int courseSetId, int courseId) {
        // 跳转到课程详情页面
        CourseSetActivity.launch(this, courseSetId, courseId, "learn");
    }

    @Override
    public void updateCourseAndClassroomNums(int courseNums, int classroomNums) {
        // The counts are written to whatever card is current when the answer arrives.
        mVIPCardPagerAdapter.updateCourseAndClassroomNums(getBinding().vpVipCards.getCurrentItem(), courseNums, classroomNums);
    }

    @Override
    public void showLoading() {
        getBinding().loading.showLoading();
    }

    @Override
    public void showComplete() {
        getBinding().loading.hideLoading();
    }

    @Override
    public void showError() {
        getBinding().loading.showError();
    }

    /**
     * 判断Vip是否只展示续费
     */
    private boolean isVipOnlyRenewal(long deadline) {
        // Returns true when the time left is shorter than the upgrade minimum; 24L keeps the
        // product in long so large day counts do not overflow int. With 30 days the cut-off is
        // 2,592,000,000 ms, so a deadline 10 days away (864,000,000 ms) gives true, and an expired
        // deadline always gives true for a non-negative minimum.
        return (mVipSetting.getUpgradeMinDay() * 24L * 60 * 60 * 1000) > deadline - System.currentTimeMillis();
    }
}
