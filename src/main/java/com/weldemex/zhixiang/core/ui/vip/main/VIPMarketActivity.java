/*
 * Shows a VIP membership store screen. It loads the VIP setting and the logged-in user, asks the
 * presenter for the user's VIP data, and receives the level list in showVipInfo. That list fills a
 * swipeable card pager, a horizontal list of purchase terms, and a pair of course/classroom tabs.
 * Swiping a card, snapping or tapping a term, and event-bus messages all feed back into shared
 * fields (mCurrentVIPLevel, mVIPSellMode, mUser). invalidateVipTermPenal then redraws the join
 * button and tags it with the order action. Tapping the button passes that action to the order
 * screen.
 */
package com.weldemex.zhixiang.core.ui.vip.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.zhixiang.commonlib.utils.ConvertUtils;
import com.weldemex.zhixiang.commonlib.utils.GlideApp;
import com.weldemex.zhixiang.commonlib.utils.TimeUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.bean.plugin.SimpleVip;
import com.weldemex.zhixiang.core.bean.plugin.VIPCardItem;
import com.weldemex.zhixiang.core.bean.plugin.VipLevel;
import com.weldemex.zhixiang.core.bean.setting.VIPSetting;
import com.weldemex.zhixiang.core.bean.user.User;
import com.weldemex.zhixiang.core.databinding.ActivityVipMarketBinding;
import com.weldemex.zhixiang.core.module.Constants;
import com.weldemex.zhixiang.core.module.school.service.ISchoolService;
import com.weldemex.zhixiang.core.module.school.service.SchoolServiceImpl;
import com.weldemex.zhixiang.core.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.weldemex.zhixiang.core.ui.order.confirm.ConfirmOrderActivity;
import com.weldemex.zhixiang.core.ui.vip.helper.VIPUtils;
import com.weldemex.zhixiang.core.util.CompatibleUtils;
import com.weldemex.zhixiang.core.util.gravitysnaphelper.GravitySnapHelper;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VIPMarketActivity extends BaseActivity<ActivityVipMarketBinding, VIPMarketPresenter>
        implements VIPMarketContract.View {

    /**
     * Index of each tab's fragment in the fragments list, and also its tab position in the sliding
     * tab bar; the two must stay in the same order.
     */
    private final static int TAB_COURSE = 0;
    private final static int TAB_CLASSROOM = 1;

    private User mUser;
    private VIPMarketCardPagerAdapter mVIPMarketCardPagerAdapter;

    /**
     * Level to preselect, read from the "id" extra (0 when absent, meaning none); it is
     * overwritten with the level of each page the user swipes to.
     */
    private int mSelectedVipLevelId;

    private VipLevel mCurrentVIPLevel;

    /**
     * Purchase term last picked for the current level, passed to the order screen; it keeps its
     * previous value when the current level has no sell modes.
     */
    private VipLevel.SellMode mVIPSellMode;

    private VIPTermOptionAdapter mVipTermsAdapter;

    private GravitySnapHelper mGravitySnapHelper;

    /**
     * Holds exactly the course and classroom fragments once showCoursesAndClassrooms first runs;
     * later calls reuse them instead of adding more.
     */
    private final ArrayList<Fragment> fragments = new ArrayList<>(2);

    private final ISchoolService mSchoolService = new SchoolServiceImpl();

    public static void launch(Context context) {
        // Opens this screen when CompatibleUtils.isSupportVersion reports Lollipop support,
        // otherwise the older VIPMainActivity.
        Intent intent = CompatibleUtils.isSupportVersion(Build.VERSION_CODES.LOLLIPOP)
                ? new Intent(context, VIPMarketActivity.class) : new Intent(context, VIPMainActivity.class);
        context.startActivity(intent);
    }

    public static void launch(Context context, int id) {
        Intent intent = CompatibleUtils.isSupportVersion(Build.VERSION_CODES.LOLLIPOP)
                ? new Intent(context, VIPMarketActivity.class) : new Intent(context, VIPMainActivity.class);
        // initView reads this extra as the level to preselect; the overload without it leaves the
        // default of 0, which means no preselection.
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    private int mCurrentVIPLevelIndex;
    private VIPSetting mVipSetting;

    @Override
    protected VIPMarketPresenter createPresenter() {
        // The user is loaded here, before initView runs, because initView and the presenter
        // callbacks read mUser; it can be null, which initView checks before requesting VIP data.
        mUser = ApiTokenUtils.getUserInfo();
        return new VIPMarketPresenter(this);
    }

    @Override
    protected int getStatusColor() {
        return R.color.bg_FDE9CC;
    }

    @Override
    protected void initView() {
        initToolBar(getString(R.string.vip_main_title), true);
        setToolbarDivider(false);
        mVipSetting = (VIPSetting) mSchoolService.getSetting(VIPSetting.class);
        // A missing setting does not stop the screen; only a setting that exists and is disabled
        // closes it.
        if (mVipSetting != null && !mVipSetting.isEnabled()) {
            ToastUtils.showShort(R.string.vip_plugin_not_support);
            finish();
            return;
        }
        mSelectedVipLevelId = getIntent().getIntExtra("id", 0);
        // Retry after a load error re-runs the same request as the first load, and does nothing
        // without a user.
        getBinding().loading.setReloadClickListener(v -> {
            if (mUser != null) {
                mPresenter.getVIPByUserId(mUser.id);
            }
        });
        mVIPMarketCardPagerAdapter = new VIPMarketCardPagerAdapter(mUser);
        mVipTermsAdapter = new VIPTermOptionAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        getBinding().rvSelectTermOptions.setLayoutManager(linearLayoutManager);

        int space = ConvertUtils.dp2px(16f);
        // Adds a 16dp gap to the right of every term option except the last, so with three options
        // the right offsets are 16dp, 16dp and 0.
        getBinding().rvSelectTermOptions.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                    @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getAdapter() != null) {
                    // 判断item的位置
                    if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                        // 最后一项不设置右偏移量
                        outRect.right = 0;
                    } else {
                        // 设置item的右偏移量
                        outRect.right = space;
                    }

                }
            }
        });
        if (mUser != null) {
            mPresenter.getVIPByUserId(mUser.id);
            getBinding().tvUsername.setText(mUser.nickname);
            GlideApp.with(this).load(mUser.getAvatar()).apply(Constants.IMAGE_AVATAR_OPTION).into(getBinding().ivUserAvatar);
            if (mUser.isVIP()) {
                getBinding().tvVipDeadline.setText(getString(R.string.vip_deadline, TimeUtils
                        .getTime(TimeUtils.SIMPLE_DATE_FORMAT, mUser.vip.getDeadlineWithMillisecond())));
            } else {
                // Non-members get a fixed notice instead of a deadline.
                getBinding().tvVipDeadline.setText("您还不是会员");
            }
        }
    }

    @Override
    public void setUserVip(final SimpleVip simpleVip) {
        // A VIP record whose level id is 0 is treated the same as no membership, so isVIP-based
        // checks see the user as a non-member.
        if (simpleVip == null || simpleVip.getLevelId() == 0) {
            mUser.setVip(null);
        } else {
            mUser.setVip(simpleVip);
        }
    }

    @Override
    public void showVipInfo(final List<VipLevel> vipLevels, final VipLevel vipLevel) {
        // Without any levels there is nothing to sell, so the screen shows a notice and closes.
        if (vipLevels == null || vipLevels.size() == 0) {
            ToastUtils.showShort(R.string.not_setting_vip_and_contact_school);
            finish();
            return;
        }
        // Clearing first lets a repeated delivery rebuild the cards instead of appending
        // duplicates.
        mVIPMarketCardPagerAdapter.clear();
        for (VipLevel dateRangeVipLevel : vipLevels) {
            mVIPMarketCardPagerAdapter.addVipCardItem(convert(dateRangeVipLevel));
        }
        final ShadowTransformer transformer = new ShadowTransformer(getBinding().vpVipCards,
                mVIPMarketCardPagerAdapter);
        transformer.enableScaling(false);
        getBinding().vpVipCards.setAdapter(mVIPMarketCardPagerAdapter);
        getBinding().vpVipCards.setPageTransformer(false, transformer);
        // 设置viewpager保留界面不会被回收的个数
        getBinding().vpVipCards.setOffscreenPageLimit(vipLevels.size() - 1);
        getBinding().vpVipCards.addOnPageChangeListener(new VIPViewPagerListener(vipLevels));
        mVIPMarketCardPagerAdapter.updateUser(mUser);
        // The index must be chosen before reading mCurrentVIPLevel and moving the pager to it.
        initCurrentVIPLevelIndex(vipLevels);
        mCurrentVIPLevel = vipLevels.get(mCurrentVIPLevelIndex);
        getBinding().vpVipCards.setCurrentItem(mCurrentVIPLevelIndex, true);

        if(isSellModeAvailable(mCurrentVIPLevel)) {
            mVipTermsAdapter.setSellModeList(mCurrentVIPLevel.getSellModes());
        }

        getBinding().rvSelectTermOptions.setAdapter(mVipTermsAdapter);

        // After a fling settles, the snapped-to term becomes the selection, but only if the index
        // exists and differs from the current one, so repeated snaps to the same term do not
        // redraw the panel.
        mGravitySnapHelper = new GravitySnapHelper(Gravity.START, false, index -> {
            if (mVipTermsAdapter.getItemCount() > index && index != mVipTermsAdapter.getPosition()) {
                mVipTermsAdapter.setPosition(index);
                invalidateVipTermPenal(mCurrentVIPLevel, index);
            }
        });
        mGravitySnapHelper.attachToRecyclerView(getBinding().rvSelectTermOptions);

        // A tap scrolls the tapped term into the snap position and selects it immediately rather
        // than waiting for the snap callback.
        mVipTermsAdapter.setOnItemClickListener((view, position) -> {
            mGravitySnapHelper.smoothScrollToPosition(position);
            mVipTermsAdapter.setPosition(position);
            invalidateVipTermPenal(mCurrentVIPLevel, position);
        });

        // 显示课程和班级
        showCoursesAndClassrooms(mCurrentVIPLevel.getId());
        // The panel starts on the first term, matching the first sell mode given to the terms
        // adapter.
        invalidateVipTermPenal(mCurrentVIPLevel, 0);

        getBinding().tvJoinVip.setOnClickListener(view -> {
            // The tag set by invalidateVipTermPenal decides the order type; an empty tag, used
            // when the user already holds a higher level, makes the tap do nothing.
            if (!StringUtils.isEmpty(view.getTag().toString())) {
                ConfirmOrderActivity.launchVIPOrder(this, mCurrentVIPLevel, mVIPSellMode, view.getTag().toString());
            }
        });
    }

    /**
     * Maps a level to the card model, showing the monthly or yearly price and unit depending on
     * the setting's buy type; any buy type other than "month" falls back to yearly.
     */
    public VIPCardItem convert(VipLevel vipLevelWithDays) {
        VIPCardItem vipCardItem = new VIPCardItem();
        vipCardItem.setVipName(vipLevelWithDays.getName());
        vipCardItem.setIcon(vipLevelWithDays.getIcon());
        vipCardItem.setSeq(vipLevelWithDays.getSeq());
        vipCardItem.setDescription(vipLevelWithDays.getDescription());
        if (StringUtils.equals("month", mVipSetting.getBuyType())) {
            vipCardItem.setVipPrice(VIPUtils.getPriceInVip(vipLevelWithDays.getMonthPrice()));
            vipCardItem.setUnit(getString(R.string.label_vip_card_unit_month));
        } else {
            vipCardItem.setVipPrice(VIPUtils.getPriceInVip(vipLevelWithDays.getYearPrice()));
            vipCardItem.setUnit(getString(R.string.label_vip_card_unit_years));
        }
        vipCardItem.setBackground(vipLevelWithDays.getBackground());
        return vipCardItem;
    }

    private void showCoursesAndClassrooms(int vipId) {
        // On the first call the two fragments and tabs are built with counts of 0; on later calls,
        // such as after a swipe, the existing fragments are only pointed at the new level id.
        if (fragments.isEmpty()) {
            fragments.add(TAB_COURSE, VIPCourseFragment.newInstance(vipId));
            fragments.add(TAB_CLASSROOM, VIPClassroomFragment.newInstance(vipId));
            getBinding().viewPager.setOffscreenPageLimit(fragments.size());
            String[] titleArray = {"会员课程(0)", "会员班级(0)"};
            getBinding().tabSlidingVipRights.setViewPager(getBinding().viewPager, titleArray, this, fragments);
            // Highlights only the selected tab by swapping the background of each tab view in the
            // tab strip's first child layout.
            getBinding().tabSlidingVipRights.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {
                    LinearLayout linearLayout = (LinearLayout) getBinding().tabSlidingVipRights.getChildAt(0);
                    for (int i = 0; i < linearLayout.getChildCount(); i++) {
                        if (position == i) {
                            linearLayout.getChildAt(i).setBackgroundResource(R.drawable.bg_vip_tab);
                        } else {
                            linearLayout.getChildAt(i).setBackgroundResource(R.color.transparent);
                        }
                    }
                }

                @Override
                public void onTabReselect(int position) {

                }
            });

            // The tab select listener fires only on a change, so the first tab is highlighted by
            // hand at setup.
            if (getBinding().tabSlidingVipRights.getChildAt(0) instanceof LinearLayout) {
                ((LinearLayout) getBinding().tabSlidingVipRights.getChildAt(0)).getChildAt(0)
                        .setBackgroundResource(R.drawable.bg_vip_tab);
            }
            return;
        }
        ((VIPCourseFragment) fragments.get(TAB_COURSE)).setVIPId(vipId);
        ((VIPClassroomFragment) fragments.get(TAB_CLASSROOM)).setVIPId(vipId);
    }

    /**
     * POSTING runs this on the poster's thread, so the title updates assume the count events are
     * posted from the main thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onTabChanged(MessageEvent<String> messageEvent) {
        // 74：会员课程数量，75：会员班级数量
        if (messageEvent.getType() == 74) {
            if (getBinding().tabSlidingVipRights.getChildAt(0) instanceof LinearLayout) {
                LinearLayout linearLayout = (LinearLayout) getBinding().tabSlidingVipRights.getChildAt(0);
                TextView tabTitle = linearLayout.getChildAt(0).findViewById(com.flyco.tablayout.R.id.tv_tab_title);
                // The message body is inserted as the count, so a body of "5" shows "会员课程(5)".
                tabTitle.setText("会员课程(" + messageEvent.getMessageBody() + ")");
            }
            return;
        }
        if (messageEvent.getType() == 75) {
            if (getBinding().tabSlidingVipRights.getChildAt(0) instanceof LinearLayout) {
                LinearLayout linearLayout = (LinearLayout) getBinding().tabSlidingVipRights.getChildAt(0);
                TextView tabTitle = linearLayout.getChildAt(1).findViewById(com.flyco.tablayout.R.id.tv_tab_title);
                tabTitle.setText("会员班级(" + messageEvent.getMessageBody() + ")");
            }
        }
    }

    @Override
    public void updateUserInfo(User user) {
        // The user is replaced only once the card adapter exists, keeping mUser and the adapter's
        // user in step.
        if (mVIPMarketCardPagerAdapter != null) {
            mUser = user;
            mVIPMarketCardPagerAdapter.updateUser(user);
        }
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

    private void initCurrentVIPLevelIndex(List<VipLevel> vipLevels) {
        // 指定了会员等级时选中该等级
        if (mSelectedVipLevelId > 0) {
            for (int i = 0; i < vipLevels.size(); i++) {
                if (vipLevels.get(i).getId() == mSelectedVipLevelId) {
                    mCurrentVIPLevelIndex = i;
                    return;
                }
                mCurrentVIPLevelIndex = 0;
            }
            return;
        }
        // 非会员且会员未过期时初始化为第一个
        if (!mUser.isVIP() && !mUser.isVIPExpired()) {
            mCurrentVIPLevelIndex = 0;
            return;
        }
        // 会员则选中当前所属会员等级
        for (int i = 0; i < vipLevels.size(); i++) {
            if (vipLevels.get(i).getId() == mUser.vip.id) {
                mCurrentVIPLevelIndex = i;
                return;
            }
        }
    }

    @Override
    public void onReceiveMessage(MessageEvent eventMessage) {
        super.onReceiveMessage(eventMessage);
        // Event type 17 makes the presenter reload the logged-in user.
        if (eventMessage.getType() == 17) {
            mPresenter.initLoginUser();
        }
    }

    /**
     * Redraws the term list and join button for a level. The button's text and tag depend on how
     * the user's level seq compares with this level's seq. For example, a member at seq 2 sees a
     * disabled button on a seq 1 level and an upgrade button on a seq 3 level. position must be a
     * valid index into the level's sell modes whenever any exist.
     */
    private void invalidateVipTermPenal(VipLevel currentVipLevel, int position) {
        if (isSellModeAvailable(currentVipLevel)) {
            mVIPSellMode = (VipLevel.SellMode) currentVipLevel.getSellModes().get(position);
        }

        if (mUser.isVIP() && mUser.vip.seq == currentVipLevel.getSeq()) {
            // 该会员等级与用户当前的会员等级相同，展示续费
            getBinding().rvSelectTermOptions.setVisibility(isSellModeAvailable(currentVipLevel)?View.VISIBLE:View.GONE);
            if(isSellModeAvailable(currentVipLevel)) {
                getBinding().tvJoinVip.setVisibility(View.VISIBLE);
                getBinding().tvJoinVip.setText(getString(R.string.vip_join_renew,
                       ((VipLevel.SellMode) currentVipLevel.getSellModes().get(position)).getTitle()));
            } else {
                getBinding().tvJoinVip.setVisibility(View.GONE);
            }
            getBinding().tvJoinVip.setTextColor(ColorUtils.getColor(R.color.white));
            getBinding().tvJoinVip.setBackgroundResource(R.drawable.bg_vip_join_button);
            getBinding().tvJoinVip.setTag("renew");
        } else if (mUser.isVIP() && mUser.vip.seq > currentVipLevel.getSeq()) {
            // 该会员等级比用户当前的会员等级低，展示不可开通
            getBinding().rvSelectTermOptions.setVisibility(isSellModeAvailable(currentVipLevel)?View.VISIBLE:View.GONE);
            getBinding().tvJoinVip.setTextColor(ColorUtils.getColor(R.color.bg_86909C));
            getBinding().tvJoinVip.setText(R.string.vip_level_high_than_specific);
            getBinding().tvJoinVip.setBackgroundResource(R.drawable.bg_join_vip_disabled);
            getBinding().tvJoinVip.setTag("");
        } else if (mUser.isVIP() && mUser.vip.seq < currentVipLevel.getSeq()) {
            // 该会员等级比用户当前的会员等级高，展示升级
            boolean isEnabled = mVipSetting.isFullCompleteUpgrade();
            getBinding().rvSelectTermOptions.setVisibility(isEnabled?View.VISIBLE:View.GONE);
            getBinding().tvJoinVip.setVisibility(View.VISIBLE);
            getBinding().tvJoinVip.setText(R.string.vip_join_upgrade_specific);
            getBinding().tvJoinVip.setTextColor(ColorUtils.getColor(R.color.white));
            getBinding().tvJoinVip.setBackgroundResource(R.drawable.bg_vip_join_button);
            getBinding().tvJoinVip.setTag("upgrade");
        } else if (mUser.isVIPExpired() && mUser.vip.seq == currentVipLevel.getSeq()) {
            // 会员已过期且等级与该会员等级相同，展示开通
            getBinding().rvSelectTermOptions.setVisibility(isSellModeAvailable(currentVipLevel)?View.VISIBLE:View.GONE);
            if(isSellModeAvailable(currentVipLevel)) {
                getBinding().tvJoinVip.setVisibility(View.VISIBLE);
                        getBinding().tvJoinVip.setText(getString(R.string.vip_join_new,
                                ((VipLevel.SellMode) currentVipLevel.getSellModes().get(position)).getTitle()));
            } else {
                getBinding().tvJoinVip.setVisibility(View.GONE);
            }

            getBinding().tvJoinVip.setTextColor(ColorUtils.getColor(R.color.white));
            getBinding().tvJoinVip.setBackgroundResource(R.drawable.bg_vip_join_button);
            getBinding().tvJoinVip.setTag("renew");
        } else {
            getBinding().rvSelectTermOptions.setVisibility(isSellModeAvailable(currentVipLevel)?View.VISIBLE:View.GONE);

            if(isSellModeAvailable(currentVipLevel)) {
                getBinding().tvJoinVip.setVisibility(View.VISIBLE);
                getBinding().tvJoinVip.setText(getString(R.string.vip_join_new,
                        ((VipLevel.SellMode) currentVipLevel.getSellModes().get(position)).getTitle()));
            } else {
                getBinding().tvJoinVip.setVisibility(View.GONE);
            }
            getBinding().tvJoinVip.setTextColor(ColorUtils.getColor(R.color.white));
            getBinding().tvJoinVip.setBackgroundResource(R.drawable.bg_vip_join_button);
            getBinding().tvJoinVip.setTag("new");
        }
    }

    /**
     * True only for a non-null, non-empty sell mode list; the term panel and sell mode lookups
     * depend on it.
     */
    private boolean isSellModeAvailable(VipLevel currentVipLevel) {
        return currentVipLevel.getSellModes() != null && currentVipLevel.getSellModes().size() > 0;
    }

    /**
     * Keeps the level list that the pager was built from, so page positions map straight to
     * levels.
     */
    class VIPViewPagerListener implements ViewPager.OnPageChangeListener {

        private final List<VipLevel> vipLevels;

        public VIPViewPagerListener(final List<VipLevel> vipLevels) {
            this.vipLevels = vipLevels;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Each swipe resets the selection to the level's first term, redraws the panel, and
            // retargets the course and classroom fragments to the new level.
            mCurrentVIPLevel = vipLevels.get(position);
            List<VipLevel.SellMode> sellModes = mCurrentVIPLevel.getSellModes();

            if(sellModes != null && sellModes.size() > 0) {
                mVipTermsAdapter.setSellModeList(mCurrentVIPLevel.getSellModes());
                mVipTermsAdapter.setPosition(0);
            }

            invalidateVipTermPenal(mCurrentVIPLevel, 0);
            mSelectedVipLevelId = mCurrentVIPLevel.getId();
            showCoursesAndClassrooms(mCurrentVIPLevel.getId());
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
