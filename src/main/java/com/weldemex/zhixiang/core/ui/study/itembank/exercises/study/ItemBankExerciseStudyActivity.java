/*
 * Shows a joined item-bank exercise project: a collapsing header with cover and title, a tabbed
 * pager of modules, a bottom-sheet menu, a contract-signing prompt and an assistant widget. The
 * intent extras are read into fields, and the presenter is built from them and loaded through
 * subscribe(). The presenter then calls back into the show methods to fill the screen. mIsTop
 * links the app-bar offset callback to the sticky-event handler, and every fragment-manager use
 * goes through the lazily created wrapper.
 */
package com.weldemex.zhixiang.core.ui.study.itembank.exercises.study;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.aiassistant.entity.MetaData;
import com.weldemex.zhixiang.commonlib.utils.ConvertUtils;
import com.weldemex.zhixiang.commonlib.utils.GlideApp;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.bean.study.goods.Contract;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ExerciseModule;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ItemBankExercisesProject;
import com.weldemex.zhixiang.core.databinding.ActivityItemBankExerciseStudyBinding;
import com.weldemex.zhixiang.core.module.Constants;
import com.weldemex.zhixiang.core.module.school.service.ISchoolService;
import com.weldemex.zhixiang.core.module.school.service.SchoolServiceImpl;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.weldemex.zhixiang.core.ui.study.classroom.dialog.BottomMenuDialogFragment;
import com.weldemex.zhixiang.core.ui.study.course.v2.dialog.CourseStudyMenuDialogFragment;
import com.weldemex.zhixiang.core.ui.study.goods.ContractSignActivity;
import com.weldemex.zhixiang.core.ui.study.itembank.exercises.study.review.ItemBankExerciseStudyReviewActivity;
import com.weldemex.zhixiang.core.ui.study.itembank.exercises.unjoin.ItemBankExerciseActivity;
import com.weldemex.zhixiang.core.ui.user.login.LoginActivity;
import com.weldemex.zhixiang.core.ui.widget.dialog.ESAlertDialog;
import com.weldemex.zhixiang.core.util.ESWrapFragmentManager;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ItemBankExerciseStudyActivity extends BaseActivity<ActivityItemBankExerciseStudyBinding, ItemBankExerciseStudyContract.Presenter> implements ItemBankExerciseStudyContract.View,
        AppBarLayout.OnOffsetChangedListener {
    private static final String EXTRA_EXERCISES_ID = "exercisesProjectId";
    private static final String IS_DEPENDENT = "is_dependent";
    /**
     * Read from the intent in initIntentData; 0 when the extra is absent.
     */
    private int mExerciseId;
    /**
     * False unless the activity was started through the three-argument launch overload.
     */
    private boolean mIsDependent;
    private ItemBankExerciseStudyViewPagerAdapter mAdapter;
    private ESAlertDialog mContractDialog;
    private SkeletonScreen mSkeletonScreen;
    /**
     * Set by changeToolbarStyle on each app-bar offset change and read by the type-13 sticky event
     * to decide toolbar visibility.
     */
    private boolean mIsTop;
    private ESWrapFragmentManager mESWrapFragmentManager;
    /**
     * Created in initBottomMenu, so setBottomMenuBehavior only works after initView has run.
     */
    private BottomSheetBehavior mBehavior;
    private final ISchoolService mSchoolService
            = new SchoolServiceImpl();

    /**
     * Omits IS_DEPENDENT, so the presenter receives false for it.
     */
    public static void launch(Context context, int exercisesId) {
        Intent intent = new Intent(context, ItemBankExerciseStudyActivity.class);
        intent.putExtra(EXTRA_EXERCISES_ID, exercisesId);
        context.startActivity(intent);
    }

    public static void launch(Context context, int exercisesId, boolean isDependent) {
        Intent intent = new Intent(context, ItemBankExerciseStudyActivity.class);
        intent.putExtra(EXTRA_EXERCISES_ID, exercisesId);
        intent.putExtra(IS_DEPENDENT, isDependent);
        context.startActivity(intent);
    }

    @Override
    protected ItemBankExerciseStudyContract.Presenter createPresenter() {
        // Depends on initIntentData having already filled the fields; otherwise the presenter gets
        // 0 and false.
        return new ItemBankExerciseStudyPresenter(this, mExerciseId, mIsDependent);
    }

    @Override
    protected void doBeforeSetContentView() {
        super.doBeforeSetContentView();
    }

    @Override
    protected void initIntentData(Intent intent) {
        mExerciseId = intent.getIntExtra(EXTRA_EXERCISES_ID, 0);
        mIsDependent = intent.getBooleanExtra(IS_DEPENDENT, false);
    }

    @Override
    protected int getStatusColor() {
        return R.color.white;
    }

    @Override
    protected void initView() {
        init();
        initBottomMenu();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is added here and removed in onPause, so toolbar styling only tracks
        // scrolling while the activity is resumed.
        getBinding().appBar.addOnOffsetChangedListener(this);
        // Keeps two pages on each side of the current one alive, so switching between nearby
        // module tabs does not recreate their fragments.
        getBinding().vpContent.setOffscreenPageLimit(2);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getBinding().appBar.removeOnOffsetChangedListener(this);
        // Lets the assistant widget hide after a delay instead of staying shown while the screen
        // is paused.
        getBinding().widgetAiFloat.setDelayHide();
    }

    @Override
    protected void onDestroy() {
        LogUtils.d("watching", "onDestroy: " + getClass().getSimpleName());
        super.onDestroy();
    }

    private void init() {
        // The skeleton placeholder stays visible until showFragments hides it after the first
        // successful load.
        mSkeletonScreen = Skeleton.bind(getBinding().viewSkeleton)
                .load(R.layout.item_skeleton_task)
                .show();
        // Retry after showError simply reruns the presenter's load.
        getBinding().loading.setReloadClickListener(view -> mPresenter.subscribe());
        getBinding().ivBack.setOnClickListener(view -> finish());
        getBinding().floatingButton.setOnClickListener(this::onFloatMenuClick);
        // The floating button, close button and both menu entries all share onFloatMenuClick,
        // which tells them apart by view id.
        getBinding().includeDialogItemBankExerciseBottomMenu.tvCloseMenu.setOnClickListener(this::onFloatMenuClick);
        getBinding().includeDialogItemBankExerciseBottomMenu.btnCourseMenuRate.setOnClickListener(this::onFloatMenuClick);
        getBinding().includeDialogItemBankExerciseBottomMenu.btnCourseMenuInfo.setOnClickListener(this::onFloatMenuClick);
        getBinding().tvMore.setOnClickListener(view -> new BottomMenuDialogFragment()
                .setShowShare(false)
                .setExitText("退出该题库")
                .setOnEventListener(new CourseStudyMenuDialogFragment.OnEventListener() {
                    @Override
                    public void onExitCourse(String exitReason) {
                        // Exit goes through the presenter with the reason the dialog collected;
                        // the result comes back through the view callbacks.
                        mPresenter.exit(mExerciseId, exitReason);
                    }
                })
                .show(getSupportFragmentManager()));
        // The listener extends ViewPagerOnTabSelectedListener, so super.onTabSelected still moves
        // the pager; the overrides only restyle the tab label.
        getBinding().tlTask.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(getBinding().vpContent) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
                // The TabLayout's first child is the strip that holds one ViewGroup per tab, and
                // the tab's index in it matches tab.getPosition().
                if (getBinding().tlTask.getChildAt(0) instanceof ViewGroup) {
                    final ViewGroup viewGroup = (ViewGroup) getBinding().tlTask.getChildAt(0);
                    ViewGroup vgTab = (ViewGroup) viewGroup.getChildAt(tab.getPosition());
                    int tabChildCount = vgTab.getChildCount();
                    for (int i = 0; i < tabChildCount; i++) {
                        View tabViewChild = vgTab.getChildAt(i);
                        if (tabViewChild instanceof TextView) {
                            TextView tabTextView = ((TextView) tabViewChild);
                            tabTextView.setBackgroundResource(R.drawable.bg_item_bank_exercises_module_selected);
                            tabTextView.setTextColor(ColorUtils.getColor(R.color.white));
                            // Padding is reapplied because setting a background drawable can
                            // replace the view's padding; here it is 16dp on the sides and 6dp
                            // above and below.
                            tabTextView.setPadding(ConvertUtils.dp2px(16), ConvertUtils.dp2px(6), ConvertUtils.dp2px(16), ConvertUtils.dp2px(6));
                        }
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Mirrors onTabSelected, but uses the unselected background and grey text, and
                // does not call super.
                if (getBinding().tlTask.getChildAt(0) instanceof ViewGroup) {
                    final ViewGroup viewGroup = (ViewGroup) getBinding().tlTask.getChildAt(0);
                    ViewGroup vgTab = (ViewGroup) viewGroup.getChildAt(tab.getPosition());
                    int tabChildCount = vgTab.getChildCount();
                    for (int i = 0; i < tabChildCount; i++) {
                        View tabViewChild = vgTab.getChildAt(i);
                        if (tabViewChild instanceof TextView) {
                            TextView tabTextView = ((TextView) tabViewChild);
                            tabTextView.setBackgroundResource(R.drawable.bg_item_bank_exercises_module_unselected);
                            tabTextView.setTextColor(ColorUtils.getColor(R.color.font_666666));
                            tabTextView.setPadding(ConvertUtils.dp2px(16), ConvertUtils.dp2px(6), ConvertUtils.dp2px(16), ConvertUtils.dp2px(6));
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void loadData() {
        mPresenter.subscribe();
    }

    public void onFloatMenuClick(View view) {
        // The rate and info branches read mPresenter.getExercise(), so they assume the presenter
        // already holds a loaded project.
        if (view.getId() == R.id.floating_button) {
            // 打开菜单
            setBottomMenuBehavior(true);
        } else if (view.getId() == R.id.tv_close_menu) {
            setBottomMenuBehavior(false);
        } else if (view.getId() == R.id.btn_course_menu_rate) {
            ItemBankExerciseStudyReviewActivity.launch(getContext(), mPresenter.getExercise());
            setBottomMenuBehavior(false);
        } else if (view.getId() == R.id.btn_course_menu_info) {
            ItemBankExerciseActivity.launch(getContext(), mPresenter.getExercise().getId(), "marketing");
            setBottomMenuBehavior(false);
        }
    }

    private void setBottomMenuBehavior(boolean isOpen) {
        if (isOpen) {
            // Opening uses COLLAPSED, the sheet's peek state, not EXPANDED; closing uses HIDDEN.
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else {
            mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    private void initBottomMenu() {
        // The rate entry is removed from the menu entirely when the school service turns course
        // reviews off.
        if (!mSchoolService.isShowCourseReview()) {
            getBinding().includeDialogItemBankExerciseBottomMenu.btnCourseMenuRate.setVisibility(View.GONE);
        }

        mBehavior = BottomSheetBehavior.from(getBinding().includeDialogItemBankExerciseBottomMenu.rlBottomMenuLayout);
        // The sheet starts hidden, so only the floating button is visible at first.
        mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        mBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // A slide offset of -1 means the sheet is fully hidden, so the floating button
                // shows again; any offset above that hides the button while the sheet is visible.
                if (slideOffset == -1.0) {
                    setCourseFloatButtonVisibility(true);
                } else if (slideOffset > -1.0) {
                    setCourseFloatButtonVisibility(false);
                }
            }
        });
    }

    public void setCourseFloatButtonVisibility(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        getBinding().floatingButton.setVisibility(visibility);
    }

    /**
     * Gives every tab its first-render style: tab 0 gets the selected background and white text,
     * the rest the unselected one, matching the listener's styles. Any exception from the casts is
     * logged and ignored.
     */
    private void setUpIndicatorWidth(TabLayout tabLayout) {
        try {
            if (tabLayout.getChildAt(0) instanceof ViewGroup) {
                final ViewGroup viewGroup = (ViewGroup) tabLayout.getChildAt(0);
                int tabsCount = viewGroup.getChildCount();

                for (int j = 0; j < tabsCount; j++) {
                    // Each tab is cast to ViewGroup without a check; a non-group child would throw
                    // into the catch block.
                    ViewGroup vgTab = (ViewGroup) viewGroup.getChildAt(j);
                    int tabChildCount = vgTab.getChildCount();

                    for (int i = 0; i < tabChildCount; i++) {
                        View tabViewChild = vgTab.getChildAt(i);
                        if (tabViewChild instanceof TextView) {
                            TextView tabTextView = ((TextView) tabViewChild);
                            if (j == 0) {
                                tabTextView.setBackgroundResource(R.drawable.bg_item_bank_exercises_module_selected);
                                tabTextView.setTextColor(ColorUtils.getColor(R.color.white));
                            } else {
                                tabTextView.setBackgroundResource(R.drawable.bg_item_bank_exercises_module_unselected);
                                tabTextView.setTextColor(ColorUtils.getColor(R.color.font_666666));
                            }
                            tabTextView.setPadding(ConvertUtils.dp2px(16), ConvertUtils.dp2px(6), ConvertUtils.dp2px(16), ConvertUtils.dp2px(6));
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.d("flag--", "setUpIndicatorWidth: " + e.getMessage());
        }
    }

    @Override
    public void showCover(String cover) {
        GlideApp.with(this)
                .load(cover)
                .apply(Constants.IMAGE_COURSE_OPTION)
                .into(getBinding().ivExercisesCover);
    }

    @Override
    public void showTitle(String title) {
        getBinding().tvTitle.setText(title);
    }

    /**
     * Registered in a field initializer so it is in place before the activity starts, which
     * registerForActivityResult requires.
     */
    private final ActivityResultLauncher<Intent> contractLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            activityResult -> {
                // The contract dialog closes only when signing returns RESULT_OK with result data;
                // any other outcome leaves it open.
                if (activityResult.getResultCode() == Activity.RESULT_OK && activityResult.getData() != null) {
                    if (mContractDialog != null) {
                        mContractDialog.dismiss();
                    }
                }
            });

    @Override
    public void showSignContract(Contract contract) {
        String content = String.format(StringUtils.getString(R.string.sign_contract_warn), contract.getName());
        // The dialog cannot be dismissed by back or by tapping outside, so the user must choose
        // sign or cancel.
        mContractDialog = ESAlertDialog.newInstance(StringUtils.getString(R.string.sign_e_contract_title), content,
                StringUtils.getString(R.string.sign), StringUtils.getString(R.string.cancel))
                .setDialogCancelable(false)
                .setCancelListener(dialog -> {
                    // When signing is mandatory, cancel leaves the screen instead of just closing
                    // the dialog.
                    if (contract.isRequiredSign()) {
                        finish();
                        return;
                    }
                    dialog.dismiss();
                })
                .setConfirmListener(dialog -> ContractSignActivity.launchForResult(contractLauncher, contract.getId(), contract.getGoodsKey()));
        mContractDialog.show(getSupportFragmentManager(), "contract_dialog");
    }

    @Override
    public void showFragments(List<ItemBankExerciseStudyEnum> fragmentModule, ItemBankExercisesProject project,
                              List<ExerciseModule> modules) {
        // Builds the pager and tabs only on the first call; later loads, such as those triggered
        // by events or retry, keep the existing adapter and only refresh closed state and the
        // skeleton.
        if (getBinding().vpContent.getAdapter() == null) {
            mAdapter = new ItemBankExerciseStudyViewPagerAdapter(getContext(), getSupportFragmentManager(), fragmentModule, modules, project);
            getBinding().vpContent.setAdapter(mAdapter);
            getBinding().tlTask.setupWithViewPager(getBinding().vpContent);
            setUpIndicatorWidth(getBinding().tlTask);
        }
        // The close banner is only ever shown here, never hidden again; the next line also keeps
        // the floating button hidden for a closed project.
        setItemBankClosed(project);
        setCourseFloatButtonVisibility(!project.isClosed());
        mSkeletonScreen.hide();
        getBinding().viewSkeleton.setVisibility(View.GONE);
    }

    @Override
    public ESWrapFragmentManager getSupportFragmentManager() {
        // Created lazily on first access, and the same wrapper is returned on every call, so the
        // adapter and dialogs all share one manager.
        if (mESWrapFragmentManager == null) {
            mESWrapFragmentManager = new ESWrapFragmentManager(super.getSupportFragmentManager());
        }
        return mESWrapFragmentManager;
    }

    @Override
    public void launchLoginActivity() {
        LoginActivity.startLogin(this);
    }

    @Override
    public void showExitDialog(int resId, ESAlertDialog.DialogButtonClickListener confirmListener) {

    }

    @Override
    public void showToast(int msgId, String msg) {
        // msg fills the format argument of the string resource msgId.
        ToastUtils.showShort(getString(msgId, msg));
    }

    @Override
    public void showError() {
        getBinding().loading.showError();
    }

    /**
     * Sticky delivery means events posted before this screen registered are still received; the
     * handler always runs on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceiveStickyMessage(MessageEvent event) {
        if ((event.getType() == 3)) {
            // The sticky event is removed before reloading, so it is not delivered again the next
            // time the screen registers.
            EventBus.getDefault().removeStickyEvent(event);
            mPresenter.subscribe();
        } else if (event.getType() == 9) {
            // type 9 is ignored here
        } else if (event.getType() == 13) {
            // Toolbar visibility follows the last app-bar state recorded by changeToolbarStyle.
            if (mIsTop) {
                getBinding().toolbar.setVisibility(View.VISIBLE);
            } else {
                getBinding().toolbar.setVisibility(View.GONE);
            }
        } else if (event.getType() == 14) {
            getBinding().toolbar.setVisibility(View.VISIBLE);
        } else if (event.getType() == 72) {
            // Same as a retry: loadData only calls mPresenter.subscribe().
            loadData();
        }
    }

    private void setItemBankClosed(ItemBankExercisesProject exercises) {
        if (exercises.isClosed()) {
            getBinding().clItemBankCloseInfo.setVisibility(View.VISIBLE);
            getBinding().floatingButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int minHeight = getBinding().toolbarLayout.getHeight();
        // The bar counts as fully collapsed when the offset equals the toolbar height minus the
        // collapsing layout height. For example, with a 600px layout and a 150px toolbar, isTop is
        // true only at offset -450.
        boolean isTop = verticalOffset == getBinding().toolbar.getHeight() - minHeight;
        changeToolbarStyle(isTop);
    }

    private void changeToolbarStyle(boolean isTop) {
        // When collapsed, the toolbar is forced visible. When expanded it is not hidden, only made
        // transparent, and the back icon's colour is switched to contrast with each background.
        if (isTop) {
            mIsTop = true;
            getBinding().toolbar.setVisibility(View.VISIBLE);
            getBinding().toolbarLayout.setContentScrimColor(ContextCompat.getColor(this, R.color.disabled2_hint_color));
            getBinding().ivBack.setTextColor(ContextCompat.getColor(this, R.color.primary_color));
        } else {
            mIsTop = false;
            getBinding().toolbarLayout.setContentScrimColor(ContextCompat.getColor(this, R.color.transparent));
            getBinding().ivBack.setTextColor(ContextCompat.getColor(this, R.color.disabled2_hint_color));
        }
    }

    @Override
    public void showAI(String domainId, String itemBankName) {
        // The widget is configured fully before it is made visible, then registered as a lifecycle
        // observer so it follows this activity's lifecycle.
        MetaData metaData = new MetaData(0, "");
        getBinding().widgetAiFloat.setShowPrompt(true);
        String content = String.format(StringUtils.getString(R.string.ai_welcome_item_bank_content), itemBankName);
        getBinding().widgetAiFloat.setPrompt(StringUtils.getString(R.string.ai_welcome_title), content, "", true);
        getBinding().widgetAiFloat.setFloatType("course");
        getBinding().widgetAiFloat.setShowAccessible(false);
        getBinding().widgetAiFloat.isGeneratedStudyPlan(false);
        getBinding().widgetAiFloat.setMetadata(metaData);
        getBinding().widgetAiFloat.setDomainId(domainId);
        getBinding().widgetAiFloat.setVisibility(View.VISIBLE);
        getLifecycle().addObserver(getBinding().widgetAiFloat);
    }

}
