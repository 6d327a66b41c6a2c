/*
 * Shows an item bank exercise project page with a full-screen collapsing header, a cover image, a
 * tabbed ViewPager and a join button. The id and set state come from the Intent, and the presenter
 * is built from them. loadData, the reload button and one sticky event call
 * mPresenter.subscribe(). The presenter then drives the screen through the View callbacks: it sets
 * the cover, builds the tabs, reports errors and opens login, study or order screens. An app bar
 * offset listener, added in onResume and removed in onPause, switches the toolbar style between
 * its collapsed and expanded looks. The collapsed state is kept in mIsTop for later sticky events.
 */
package com.weldemex.zhixiang.core.ui.study.itembank.exercises.unjoin;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.zhixiang.commonlib.utils.GlideApp;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ExerciseModule;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ItemBankExercisesProject;
import com.weldemex.zhixiang.core.databinding.ActivityItemBankExercisesBinding;
import com.weldemex.zhixiang.core.module.Constants;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.weldemex.zhixiang.core.ui.order.confirm.ConfirmOrderActivity;
import com.weldemex.zhixiang.core.ui.study.itembank.exercises.study.ItemBankExerciseStudyActivity;
import com.weldemex.zhixiang.core.ui.user.login.LoginActivity;
import com.weldemex.zhixiang.core.ui.widget.dialog.ESAlertDialog;
import com.weldemex.zhixiang.core.util.ESWrapFragmentManager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ItemBankExerciseActivity extends BaseActivity<ActivityItemBankExercisesBinding, ItemBankExerciseContract.Presenter>
        implements ItemBankExerciseContract.View, AppBarLayout.OnOffsetChangedListener {
  private static String EXTRA_EXERCISES_ID = "exercisesProjectId";
  private ItemBankExerciseViewPagerAdapter mAdapter;
  private ESWrapFragmentManager mESWrapFragmentManager;
  private int mExerciseId;
  private boolean mIsTop;

  public static final String LEARN = "learn";
  public static final String MARKETING = "marketing";
  public static final String EXERCISES_SET_STATE = "exercises_set_state";

  private String mExerciseSetState;

  /**
   * exerciseSetState is compared with LEARN and MARKETING. MARKETING hides the bottom bar and
   * suppresses launching the study screen.
   */
  public static void launch(Context context, int exercisesProjectId, String exerciseSetState) {
    Intent intent = new Intent(context, ItemBankExerciseActivity.class);
    intent.putExtra(ItemBankExerciseActivity.EXTRA_EXERCISES_ID, exercisesProjectId);
    intent.putExtra(ItemBankExerciseActivity.EXERCISES_SET_STATE, exerciseSetState);
    context.startActivity(intent);
  }

  @Override
  protected void doBeforeSetContentView() {
    // FLAG_FULLSCREEN is added before the content view is set, which removes the status bar.
    super.doBeforeSetContentView();
    // 设置全屏，取消状态栏
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
  }

  @Override
  protected void initIntentData(Intent intent) {
    // A missing id extra gives 0. launchConfirmOrderActivity refuses to open an order for id 0.
    mExerciseId = intent.getIntExtra(EXTRA_EXERCISES_ID, 0);
    mExerciseSetState = intent.getStringExtra(EXERCISES_SET_STATE);
  }

  @Override
  protected ItemBankExerciseContract.Presenter createPresenter() {
    // Uses mExerciseId and mExerciseSetState, so initIntentData must have filled them before this
    // is called.
    return new ItemBankExercisePresenter(this, mExerciseId, mExerciseSetState);
  }

  @Override
  protected void initView() {
    init();
  }

  @Override
  protected void loadData() {
    mPresenter.subscribe();
  }

  @Override
  protected void initStatusBar() {

  }

  @Override
  protected void onResume() {
    super.onResume();
    // Adding here and removing in onPause means offsets are only handled while the screen is in
    // the foreground. Each resume adds the listener once. setOffscreenPageLimit(2) keeps two pages
    // on each side of the current tab alive.
    getBinding().appBar.addOnOffsetChangedListener(this);
    getBinding().vpContent.setOffscreenPageLimit(2);
  }

  @Override
  protected void onPause() {
    super.onPause();
    getBinding().appBar.removeOnOffsetChangedListener(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  private void init() {
    getBinding().loading.setReloadClickListener(v -> {
      mPresenter.subscribe();
    });

    getBinding().ivBack.setOnClickListener(v -> {
      finish();
    });

    getBinding().tvJoin.setOnClickListener(v -> {
      mPresenter.buy();
    });
  }

  @Override
  public void showCover(String coverUrl) {
    GlideApp.with(this)
            .load(coverUrl)
            .apply(Constants.IMAGE_COURSE_OPTION)
            .into(getBinding().ivExercisesCover);
  }

  @Override
  public void showFragments(List<ItemBankExerciseEnum> itemBankExerciseEnums, ItemBankExercisesProject itemBankProject, List<ExerciseModule> exerciseModules) {
    // The adapter and tabs are built only on the first call. Later calls, such as after a reload,
    // leave the existing pages and only update the bottom bar and loading state.
    if (getBinding().vpContent.getAdapter() == null) {
      mAdapter = new ItemBankExerciseViewPagerAdapter(getContext(), getSupportFragmentManager(), itemBankExerciseEnums, exerciseModules, itemBankProject);
      getBinding().vpContent.setAdapter(mAdapter);
      getBinding().tlTask.setupWithViewPager(getBinding().vpContent);

      // A single tab hides the tab strip and its divider line.
      if (itemBankExerciseEnums.size() == 1) {
        getBinding().tlTask.setVisibility(View.GONE);
        getBinding().line.setVisibility(View.GONE);
      } else {
        getBinding().tlTask.setVisibility(View.VISIBLE);
        getBinding().line.setVisibility(View.VISIBLE);
      }
    }

    if (MARKETING.equals(mExerciseSetState)) {
      getBinding().llBottomLayout.setVisibility(View.GONE);
    }

    // Loading is hidden on every call, including repeat calls where the pages are kept.
    getBinding().loading.hideLoading();
  }

  @Override
  public void launchLoginActivity() {
    LoginActivity.startLogin(this);
  }

  @Override
  public void showToast(int strId, String title) {
    ToastUtils.showShort(getString(strId, title));
  }

  @Override
  public void showError() {
    getBinding().loading.showError();
  }

  @Override
  public void showExitDialog(int strId, ESAlertDialog.DialogButtonClickListener clickListener) {

  }

  @Override
  public void launchItemBankExerciseStudyActivity() {
    if (!MARKETING.equals(mExerciseSetState)) {
      ItemBankExerciseStudyActivity.launch(this, mPresenter.getExercise().getId());
    }
  }

  @Override
  public void launchConfirmOrderActivity() {
    // An id of 0 opens no order screen.
    if (mPresenter.getExercise().getId() != 0) {
      ConfirmOrderActivity.launchItemBankExerciseOrder(this, mPresenter.getExercise().getId());
    }
  }

  @Override
  public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
    int height = getBinding().toolbarLayout.getHeight();

    // AppBarLayout reports negative offsets while scrolling up. The header counts as fully
    // collapsed when the offset equals the toolbar height minus the collapsing layout height.
    // Example: toolbarLayout 600 px and toolbar 150 px means collapsed at -450.
    if (verticalOffset == getBinding().toolbar.getHeight() - height) {
      changeToolbarStyle(true);
    } else {
      changeToolbarStyle(false);
    }
  }

  /**
   * Only the collapsed branch makes the toolbar visible. The expanded branch changes the scrim and
   * back button colours but leaves visibility as it was. mIsTop records the state for sticky event
   * type 13.
   */
  private void changeToolbarStyle(boolean isTopVisible) {
    if (isTopVisible) {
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

  /**
   * setUpIndicatorWidth(设置底部指示器的宽度,通过设置左右margin来改变)
   * @param tabLayout 顶部导航根布局
   */
  private void setUpIndicatorWidth(TabLayout tabLayout) {
    // Assumes the TabLayout's first child holds one ViewGroup per tab. Each tab's TextView is
    // measured unconstrained and margins are computed for three equal tabs: (screenWidth - 3 ×
    // textWidth) / 4. Example: a 1080 px screen with 200 px text gives (1080 - 600) / 4 = 120 px.
    // Only tabs 0 and 2 receive the margin. Any exception is logged and the tabs are left
    // unchanged.
    try {
      int screenWidth = ScreenUtils.getScreenWidth();
      if (tabLayout.getChildAt(0) instanceof ViewGroup) {
        ViewGroup tabGroup = (ViewGroup) tabLayout.getChildAt(0);
        for (int i = 0; i < tabGroup.getChildCount(); i++) {
          ViewGroup tab = (ViewGroup) tabGroup.getChildAt(i);
          for (int j = 0; j < tab.getChildCount(); j++) {
            if (tab.getChildAt(j) instanceof TextView) {
              TextView child = (TextView) tab.getChildAt(j);
              child.measure(0, 0);
              int margin = (screenWidth - child.getMeasuredWidth() * 3) / 4;
              ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
              if (i == 0) {
                layoutParams.setMargins(margin, 0, margin, 0);
              } else if (i == 2) {
                layoutParams.setMargins(margin, 0, margin, 0);
              }
              tab.requestLayout();
            }
          }
        }
      }
    } catch (Exception e) {
        LogUtils.eTag("flag--", "setUpIndicatorWidth: " +  e.getMessage());
    }
  }

  @Override
  public void showClosedLayout(boolean isShow) {
    getBinding().llCourseCloseInfo.setVisibility(isShow ? View.VISIBLE : View.GONE);
  }

  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onReceiveStickyMessage(MessageEvent messageEvent) {
    // Type 3 removes the sticky event first, so a later registration does not reload again, and
    // then resubscribes. Type 9 only syncs user info. Type 13 restores the toolbar to match
    // mIsTop. Type 14 always shows it.
    if (messageEvent.getType() == 3) {
      EventBus.getDefault().removeStickyEvent(messageEvent);
      mPresenter.subscribe();
    } else if (messageEvent.getType() == 9) {
      mPresenter.syncLoginUserInfo();
    } else if (messageEvent.getType() == 13) {
      if (mIsTop) {
        getBinding().toolbar.setVisibility(View.VISIBLE);
      } else {
        getBinding().toolbar.setVisibility(View.GONE);
      }
    } else if (messageEvent.getType() == 14) {
      getBinding().toolbar.setVisibility(View.VISIBLE);
    }
  }
}
