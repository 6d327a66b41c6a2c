/*
 * Shows a goods detail screen. The presenter loads the data and calls back into showGoodsDetail,
 * setCourseCatalogData, showFavorite and the other view methods, which fill the bound layout and
 * keep the chosen spec inside the Goods object. The join button, spec dialog, share, favorite and
 * consult actions all read that selected spec to decide whether to open login, the VIP market,
 * order confirmation, chat or the study screen. An app bar offset listener, attached in onResume
 * and removed in onPause, switches the toolbar between its collapsed and expanded styles. Some
 * message events reload the screen through subscribe while mDefaultSpecsId keeps the current spec
 * selected.
 */
package com.weldemex.zhixiang.core.ui.study.goods;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.zhixiang.commonlib.utils.EventUtilsEx;
import com.weldemex.zhixiang.commonlib.utils.GlideApp;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.StudyTargetType;
import com.weldemex.zhixiang.core.bean.Teacher;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.bean.study.goods.Extensions;
import com.weldemex.zhixiang.core.bean.study.goods.Goods;
import com.weldemex.zhixiang.core.bean.study.goods.GoodsType;
import com.weldemex.zhixiang.core.bean.study.task.CourseItemBean;
import com.weldemex.zhixiang.core.bean.user.infocollect.UserInfoCollectEventRes;
import com.weldemex.zhixiang.core.databinding.ActivityGoodsBinding;
import com.weldemex.zhixiang.core.module.Constants;
import com.weldemex.zhixiang.core.module.user.dao.helper.UserHelper;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.weldemex.zhixiang.core.ui.message.imChat.ClassroomChatActivity;
import com.weldemex.zhixiang.core.ui.order.confirm.ConfirmOrderActivity;
import com.weldemex.zhixiang.core.ui.study.common.helper.v2.TaskFinishHolder;
import com.weldemex.zhixiang.core.ui.study.course.CourseProjectActivity;
import com.weldemex.zhixiang.core.ui.study.goods.dialog.SelectSpecsDialog;
import com.weldemex.zhixiang.core.ui.study.goods.helper.GoodsSpcesAccessHelper;
import com.weldemex.zhixiang.core.ui.user.infocollect.helper.UserInfoCollectHelper;
import com.weldemex.zhixiang.core.ui.user.login.LoginActivity;
import com.weldemex.zhixiang.core.ui.vip.main.VIPMarketActivity;
import com.weldemex.zhixiang.core.util.ShareHelper;
import com.weldemex.zhixiang.core.util.core.CoreEngine;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsActivity
        extends BaseActivity<ActivityGoodsBinding, GoodsContract.Presenter>
        implements GoodsContract.View, AppBarLayout.OnOffsetChangedListener {

    /**
     * Intent extra keys written by launch and read back in initIntentData; the first-join flag
     * uses a literal key instead.
     */
    private static final String EXTRA_GOODS_ID = "goods_id";
    private static final String EXTRA_SPECS_ID = "specs_id";

    /**
     * Passed to the presenter in createPresenter, so the presenter only gets the real id if
     * initIntentData has already set this field; otherwise it receives 0.
     */
    private int                mGoodsId;
    /**
     * Null until the presenter first calls showGoodsDetail; the click handlers, message handling
     * and spec dialog all dereference it.
     */
    private Goods              mGoods;
    /**
     * Created lazily in initSpecsDialog and reused on later reloads; it stays null for goods
     * without specs, so the plan picker and the multi-spec join path then do nothing.
     */
    private SelectSpecsDialog  mSelectDialog;
    /**
     * False until the first tab selection, so that the first selection does not collapse the app
     * bar.
     */
    private boolean            mFirstLoaded;
    private CourseProject      mCourseProject; // 教学计划
    /**
     * Mirrors the last style applied by changeToolbarStyle: true while the app bar is fully
     * collapsed.
     */
    private boolean            mIsTop;
    private boolean            mFirstJoin;
    /**
     * 0 means no preselection. Before a reload it is overwritten with the current spec id, so the
     * refreshed goods reopen on the same spec.
     */
    private int                mDefaultSpecsId; // 默认选中规格id
    /**
     * Last state reported by showFavorite; favorite() uses it to choose between adding and
     * deleting.
     */
    private boolean            mIsFavorite;  // 是否收藏


    @Override
    protected GoodsContract.Presenter createPresenter() {
        return new GoodsPresenter(this, mGoodsId);
    }


    public static void launch(Context context, int goodsId, int specsId) {
        launch(context, goodsId, specsId, false);
    }

    /**
     * When firstJoin is true, showGoodsDetail runs the user info collection check once the goods
     * are shown.
     */
    public static void launch(Context context, int goodsId, int specsId, boolean firstJoin) {
        Intent intent = new Intent(context, GoodsActivity.class);
        intent.putExtra(EXTRA_GOODS_ID, goodsId);
        intent.putExtra(EXTRA_SPECS_ID, specsId);
        intent.putExtra("first_join", firstJoin);
        context.startActivity(intent);
    }


    @Override
    protected void doBeforeSetContentView() {
        // Tablets follow the sensor orientation, phones are locked to portrait; the window is also
        // made fullscreen before the content view exists.
        if (DeviceUtils.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void initIntentData(Intent intent) {
        // Missing extras fall back to 0 and false; a spec id of 0 leaves the goods' own default
        // selection untouched.
        mGoodsId = intent.getIntExtra(EXTRA_GOODS_ID, 0);
        mDefaultSpecsId = intent.getIntExtra(EXTRA_SPECS_ID, 0);
        mFirstJoin = intent.getBooleanExtra("first_join", false);
    }

    @Override
    protected void initView() {
        initTabs();
        // The guard ignores taps made before initSpecsDialog has run and never shows the dialog a
        // second time while it is visible.
        getBinding().includeServices.getRoot().setSelectCoursePlanListener(v -> {
            if (mSelectDialog != null && !mSelectDialog.isVisible()) {
                mSelectDialog.show(getSupportFragmentManager());
            }
        });

        // The reload control reruns the same subscribe call that loadData uses for the first load.
        getBinding().loading.setReloadClickListener(v -> mPresenter.subscribe());
    }

    @Override
    protected void loadData() {
        mPresenter.subscribe();
    }


    @Override
    public void showToast(int id, String name) {
        // name fills the format placeholder of the string resource id.
        ToastUtils.showShort(String.format(getString(id), name));
    }

    @Override
    protected void onResume() {
        super.onResume();
        getBinding().appBar.addOnOffsetChangedListener(this);
        TaskFinishHolder.clear();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getBinding().appBar.removeOnOffsetChangedListener(this);
    }


    @Override
    public void showGoodsDetail(Goods goods, HashMap<Extensions, String> detailExtensions) {
        mGoods = goods;
        // The preselection must be applied first, because the join button, view data and spec
        // dialog below all read getSelectedSpecs.
        if (mDefaultSpecsId != 0) {
            mGoods.setSelectSpecIndexBySpecsId(mDefaultSpecsId);
        }
        getBinding().detailView.setTabView(getBinding().tabs, detailExtensions);

        // 初始化加入学习按钮的状态
        initJoinBtnStatus(mGoods.getSelectedSpecs().isMember());

        // 设置数据
        setViewData();

        // 初始化规格弹窗页
        initSpecsDialog();

        // Also attaches the click listeners, so the header buttons only respond after the first
        // successful load.
        showBackground();

        // 购买后的用户信息收集
        if (mFirstJoin) {
            checkUserInfoCollect();
        }
    }


    /**
     * Refills every section from mGoods. It runs on the first load and again after each spec
     * change through refreshGoodsLayoutData.
     */
    private void setViewData() {
        // 基本信息
        getBinding().includeGoodsSimpleInfoLayout.getRoot().setData(mGoods, mPresenter.isShowStudentNum());
        // 原价/限时活动
        if (mGoods.isHidePrice()) {
            getBinding().includeLimitActivities.getRoot().setVisibility(View.GONE);
        } else {
            getBinding().includeLimitActivities.getRoot().setVisibility(View.VISIBLE);
            getBinding().includeLimitActivities.getRoot().setData(mGoods);
        }
        // 服务
        getBinding().includeServices.getRoot().setData(mGoods);
        // 二维码
        getBinding().includeMpQrCode.getRoot().setData(mGoods);
        // 详情
        getBinding().detailView.setData(mGoods);
        // 标题
        getBinding().tvTitle.setText(mGoods.getTitle());
        // The QR tip is replaced only when the components carry a non-empty title; otherwise the
        // layout's existing text stays.
        if (mGoods != null && mGoods.getComponents() != null && mGoods.getComponents().getMpQrCode() != null && !StringUtils.isEmpty(mGoods.getComponents().getMpQrCode().getTitle())) {
            getBinding().includeMpQrCode.tvTips.setText(mGoods.getComponents().getMpQrCode().getTitle());
        }
    }


    @Override
    public void setCourseCatalogData(CourseProject courseProject, List<CourseItemBean> taskItems) {
        // 课程已关闭的处理
        mCourseProject = courseProject;
        // The project is stored before the check so checkAndToast can read its closed flag; for a
        // closed course the toast is shown and the catalog is left unfilled.
        if (checkAndToast()) {
            return;
        }

        getBinding().detailView.setCourseCatalogData(courseProject, taskItems);
    }


    @Override
    public void launchConfirmOrderActivity(UserInfoCollectEventRes userInfoCollectEventRes) {
        // The order is placed for the currently selected spec, so spec changes made in the dialog
        // carry through to the order.
        ConfirmOrderActivity.launchGoodsSpecsOrder(this, mGoods.getSelectedSpecs().getId(), userInfoCollectEventRes);
    }

    @Override
    public void launchStudyActivity() {
        // Only members of a course goods open the course project with the spec's target id; in
        // every other case this call does nothing.
        if (mGoods.getSelectedSpecs().isMember() && GoodsType.COURSE == mGoods.getType()) {
            CourseProjectActivity.launch(this, mGoods.getSelectedSpecs().getTargetId(), 0);
        }
    }

    @Override
    public void showLoadView(boolean visible) {
        if (visible) {
            getBinding().loading.showLoading();
        } else {
            // Hiding also dismisses the loading dialog that onReceiveMessage opens for message
            // type 3.
            getBinding().loading.hideLoading();
            dismissLoadingDialog();
        }
    }

    /**
     * Left empty; the window is already fullscreen from doBeforeSetContentView.
     */
    @Override
    protected void initStatusBar() {
    }


    public void showBackground() {
        String url = "";
        // Falls back to an empty URL when the goods has no large image.
        if (mGoods.getImages() != null && mGoods.getImages().large != null) {
            url = mGoods.getImages().large;
        }
        GlideApp.with(this)
                .load(url)
                .apply(Constants.IMAGE_COURSE_OPTION)
                .into(getBinding().ivBackground);

        // Each reload calls this again and replaces the listeners, so they are never stacked.
        getBinding().ivBack.setOnClickListener(v -> {onViewClick(v);});
        getBinding().ivShare.setOnClickListener(v -> {onViewClick(v);});
        getBinding().llFavorite.setOnClickListener(v -> {onViewClick(v);});
        getBinding().consultLayout.setOnClickListener(v -> {onViewClick(v);});
        getBinding().tvJoin.setOnClickListener(v -> {onViewClick(v);});
        getBinding().tvBackToTop.setOnClickListener(v -> {onViewClick(v);});
    }

    public void onViewClick(View view) {
        int id = view.getId();
        // Share, favorite and consult are blocked by checkAndToast when the course or classroom is
        // closed; join does its own checks in joinBtnClickListener.
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_share) {
            if (!checkAndToast()) {
                share();
            }
        } else if (id == R.id.ll_favorite) {
            if (!checkAndToast()) {
                favorite();
            }
        } else if (id == R.id.consult_layout) {
            if (!checkAndToast()) {
                consult();
            }
        } else if (id == R.id.tv_join) {
            joinBtnClickListener(view);
        } else if (id == R.id.tv_back_to_top) {
            // Expanding the app bar fires onOffsetChanged, which restores the expanded toolbar
            // style.
            getBinding().detailView.smoothScrollToPosition(0);
            getBinding().appBar.setExpanded(true, true);
        }
    }

    private void share() {
        if (mGoods == null) {
            return;
        }

        // The share link is the app host plus "/goods/show/" plus the goods id, e.g. id 42 gives
        // host + "/goods/show/42"; the image falls back to an empty string.
        ShareHelper.builder()
                .init(this)
                .setTitle(mGoods.getTitle())
                .setText(mGoods.getSummary())
                .setUrl(WeldemexApp.app.host + "/goods/show/" + mGoods.getId())
                .setImageUrl(mGoods.getImages() != null ? mGoods.getImages().middle : "")
                .build()
                .share();
    }


    // 收藏
    private void favorite() {
        // Toggles against the last server-confirmed state; the icon and colors only change when
        // the presenter calls showFavorite.
        if (mIsFavorite) {
            mPresenter.deleteFavorite();
        } else {
            mPresenter.addFavorite();
        }
    }

    @Override
    public void showFavorite(boolean isFavorite) {
        mIsFavorite = isFavorite;
        if (isFavorite) {
            getBinding().tvFavorite.setText(getResources().getString(R.string.new_font_collected));
            getBinding().tvFavorite.setTextColor(ContextCompat.getColor(this, R.color.bg_3DCD7F));
            getBinding().tvFavoriteTxt.setTextColor(ContextCompat.getColor(this, R.color.bg_3DCD7F));
        } else {
            getBinding().tvFavorite.setText(getResources().getString(R.string.new_font_collect));
            getBinding().tvFavorite.setTextColor(ContextCompat.getColor(this, R.color.secondary_font_color));
            getBinding().tvFavoriteTxt.setTextColor(ContextCompat.getColor(this, R.color.secondary_font_color));
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The bar counts as collapsed only when the offset exactly equals toolbar height minus
        // layout height, e.g. a 600 px layout with a 150 px toolbar is collapsed at -450; every
        // other offset gives the expanded style.
        int scrollRange = getBinding().toolbarLayout.getHeight();
        if (verticalOffset == getBinding().toolbar.getHeight() - scrollRange) {
            changeToolbarStyle(true);
        } else {
            changeToolbarStyle(false);
        }
    }


    @Override
    public void launchLoginActivity() {
        LoginActivity.launch(this, 3);
    }


    // 咨询
    private void consult() {
        mPresenter.consult();
    }

    @Override
    public void launchChatActivity(final Teacher teacher) {
        // 班级聊天室
        if (mGoods.getSelectedSpecs() != null && mGoods.getSelectedSpecs().isMember() && GoodsType.CLASSROOM == mGoods.getType()) {
            ClassroomChatActivity.launch(this, mGoods.getSelectedSpecs().getTargetId(), mGoods.getSelectedSpecs().getTitle(), null);
            return;
        }

        // 单聊天
        CoreEngine.create(getBaseContext()).runNormalPlugin("ImChatActivity", getContext(), startIntent -> {
            startIntent.putExtra("from_name", teacher.nickname);
            startIntent.putExtra("from_id", teacher.id);
            startIntent.putExtra("head_image_url", teacher.avatar.middle);
        });
    }


    // 初始化加入学习按钮的状态
    private void initJoinBtnStatus(boolean isMember) {
        // The map supplies "info" as the button text and "button_color" as a decimal color
        // resource id; both are only used for non-members.
        Map<String, String> accessInfo = GoodsSpcesAccessHelper.getAccessInfo(mGoods.getSelectedSpecs());
        // The closed notice is shown for a closed spec and hidden again for an open one.
        if (StringUtils.equals(mGoods.getSelectedSpecs().getAccess().code, "course.closed")
            || StringUtils.equals(mGoods.getSelectedSpecs().getAccess().code, "classroom.closed")) {
            getBinding().tvCourseCloseInfo.setText(mGoods.getType() == GoodsType.COURSE ? "课程已关闭，无法购买/学习" : "班级已关闭，无法购买/学习");
            getBinding().llCourseCloseInfo.setVisibility(View.VISIBLE);
        } else {
            getBinding().llCourseCloseInfo.setVisibility(View.GONE);
        }
        // Members get a "go learn" label: grey for classrooms, green for courses.
        if (isMember) {
            if (GoodsType.CLASSROOM == mGoods.getType()) {
                getBinding().tvJoin.setText(getString(R.string.go_to_classroom_learn));
                getBinding().tvJoin.setBackgroundColor(getResources().getColor(R.color.secondary_font_color));
            } else {
                getBinding().tvJoin.setText(getString(R.string.go_to_learn));
                getBinding().tvJoin.setBackgroundColor(getResources().getColor(R.color.bg_3DCD7F));
            }
        } else {
            getBinding().tvJoin.setText(accessInfo.get("info"));
            // The color id arrives as text, so it is parsed with Integer.parseInt before resolving
            // the color.
            getBinding().tvJoin.setBackgroundColor(getResources().getColor(Integer.parseInt(accessInfo.get("button_color"))));
        }

    }


    private void initSpecsDialog() {
        // Without specs no dialog is built, leaving mSelectDialog as it was.
        if (mGoods == null || mGoods.getSpecs() == null) {
            return;
        }
        if (mSelectDialog == null) {
            mSelectDialog = new SelectSpecsDialog();
        }
        mSelectDialog.setData(mGoods);
        // The listener is replaced on each load so it always works on the current mGoods.
        mSelectDialog.setSelectSpecsListener(new SelectSpecsDialog.SelectSpecsListener() {
            @Override
            public void confirm(SelectSpecsDialog dialog) {
                // The dialog is dismissed before buy so the next screen or login opens without it
                // on top.
                dialog.dismiss();
                mPresenter.buy();
            }

            @Override
            public void selectSpecs(SelectSpecsDialog dialog, boolean isBuySpecs) {
                // false skips the user info check, because switching specs is not a purchase.
                refreshGoodsLayoutData(false);
                // In buy mode the dialog stays open so the user can still confirm; a plain
                // selection closes it.
                if (!isBuySpecs) {
                    dialog.dismiss();
                }
                // 切换规格，获取题库绑定关系
                mPresenter.refreshItemBanksInGood(mGoods.getSelectedSpecs().getTargetId());
            }
        });
    }

    @Override
    public void refreshItemBank() {
        getBinding().detailView.refreshItemBankBind();
    }

    @Override
    public void refreshGoodsLayoutData(boolean firstJoin) {
        // 设置数据
        setViewData();
        // 刷新按钮
        initJoinBtnStatus(mGoods.getSelectedSpecs().isMember());
        // 切换规格，刷新
        mPresenter.initCatalog();
        // 用户信息收集
        if (firstJoin) {
            checkUserInfoCollect();
        }
    }

    // 规格已购买后，检测用户信息收集
    private void checkUserInfoCollect() {
        // Goods that are neither a course nor a classroom pass a null target type to the
        // collection helper.
        StudyTargetType targetType = null;
        if (GoodsType.COURSE == mGoods.getType()) {
            targetType = StudyTargetType.course;
        } else if (GoodsType.CLASSROOM == mGoods.getType()) {
            targetType = StudyTargetType.classroom;
        }
        new UserInfoCollectHelper.Builder(this)
                .setAction(UserInfoCollectEventRes.Action.buy_after)
                .setTargetType(targetType)
                .setTargetId(mGoods.getSelectedSpecs().getTargetId())
                .build()
                .checkUserInfoCollect(true);
    }


    private void changeToolbarStyle(boolean isTop) {
        mIsTop = isTop;
        // Collapsed style shows the toolbar, tabs, divider, title and back-to-top; share is made
        // INVISIBLE so it keeps its space.
        if (isTop) {
            // 头部Toolbar
            getBinding().toolbar.setVisibility(View.VISIBLE);
            getBinding().tabs.setVisibility(View.VISIBLE);
            getBinding().toolbarLayout.setContentScrimColor(ContextCompat.getColor(this, R.color.disabled2_hint_color));
            getBinding().ivBack.setTextColor(ContextCompat.getColor(this, R.color.font_333333));
            getBinding().tvBackToTop.setVisibility(View.VISIBLE);
            getBinding().vTabsDivider.setVisibility(View.VISIBLE);
            getBinding().ivShare.setVisibility(View.INVISIBLE);
            getBinding().tvTitle.setVisibility(View.VISIBLE);


        } else {
            // Expanded style makes the scrim transparent over the background image and hides the
            // tab row and title.
            getBinding().toolbarLayout.setContentScrimColor(ContextCompat.getColor(this, R.color.transparent));
            getBinding().ivBack.setTextColor(ContextCompat.getColor(this, R.color.disabled2_hint_color));
            getBinding().tvBackToTop.setVisibility(View.GONE);
            getBinding().tabs.setVisibility(View.GONE);
            getBinding().vTabsDivider.setVisibility(View.GONE);
            getBinding().ivShare.setVisibility(View.VISIBLE);
            getBinding().tvTitle.setVisibility(View.GONE);
        }
    }


    private void initTabs() {
        getBinding().tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The first selection only sets the flag; later selections collapse the app bar
                // when it is not already collapsed, bringing the tabbed content into view.
                if (!mIsTop && mFirstLoaded) {
                    getBinding().appBar.setExpanded(false, true);
                }
                mFirstLoaded = true;
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void joinBtnClickListener(View v) {
        // Taps that EventUtilsEx.isFastClick reports within the 800 ms window are dropped.
        if (EventUtilsEx.isFastClick(v, 800)) {
            return;
        }

        if (!UserHelper.isLogin()) {
            launchLoginActivity();
            return;
        }

        // VIP引导购买
        if (isGuideToBuyVIP() && !mGoods.getSelectedSpecs().isMember()) {
            VIPMarketActivity.launch(this, mGoods.getSelectedSpecs().getVipLevelInfo().getId());
            return;
        }

        // A single spec or an existing membership goes straight to buy; several specs for a
        // non-member open the dialog in confirm-and-buy mode, whose confirm calls buy.
        if (1 == mGoods.getSpecs().size() || mGoods.getSelectedSpecs().isMember()) {
            mPresenter.buy();
        } else if (mSelectDialog != null && !mSelectDialog.isVisible()) {
            mSelectDialog.showConfirmAndBuy(getSupportFragmentManager());
        }
    }

    // 是否引导到VIP购买
    private boolean isGuideToBuyVIP() {
        // True only for the two VIP-only access codes, for course or classroom.
        return StringUtils.equals(mGoods.getSelectedSpecs().getAccess().code, "course.only_vip_join_way")
                || StringUtils.equals(mGoods.getSelectedSpecs().getAccess().code, "classroom.only_vip_join_way");
    }

    @Override
    public void onReceiveMessage(MessageEvent messageEvent) {
        super.onReceiveMessage(messageEvent);
        // Type 3 shows a blocking loading dialog and reloads while keeping the current spec;
        // showLoadView(false) later dismisses it.
        if (messageEvent.getType() == 3) {
            showLoadingDialog("");
            mDefaultSpecsId = mGoods.getSelectedSpecs().getId();
            // 保持当前规格，刷新页面
            mPresenter.subscribe();
        } else if (messageEvent.getType() == 17) {
            // 更新商品
            if (mGoods != null && mGoods.getSelectedSpecs() != null) {
                mDefaultSpecsId = mGoods.getSelectedSpecs().getId();
            }
            mPresenter.subscribe();
            // 关闭VIP商城页面
            if (ActivityUtils.isActivityExistsInStack(VIPMarketActivity.class)) {
                com.weldemex.zhixiang.commonlib.utils.ActivityUtils.finishToActivity(VIPMarketActivity.class, true);
            }
        } else if (messageEvent.getType() == 47) {
            // Type 47 only reloads with the current spec kept.
            if (mGoods != null && mGoods.getSelectedSpecs() != null) {
                mDefaultSpecsId = mGoods.getSelectedSpecs().getId();
            }
            mPresenter.subscribe();
        }
    }


    /**
     * Returns true after showing a toast when the content is closed. Courses are checked through
     * the project from setCourseCatalogData, so they are never blocked before the catalog arrives;
     * classrooms use the goods' own flag, and other goods types are never blocked.
     */
    private boolean checkAndToast() {
        if (GoodsType.COURSE == mGoods.getType()) {
            if (mCourseProject != null && mCourseProject.isClosed()) {
                ToastUtils.showShort("课程已关闭，无法继续学习");
                return true;
            }
        } else if (GoodsType.CLASSROOM == mGoods.getType()) {
            if (mGoods != null && mGoods.isClosed()) {
                ToastUtils.showShort("班级已关闭，无法继续学习");
                return true;
            }
        }
        return false;
    }

}
