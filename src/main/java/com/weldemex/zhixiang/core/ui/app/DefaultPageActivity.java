/*
 * Hosts the home screen: a bottom navigation bar switches between tab fragments kept in one
 * container, showing a tab's fragment if it exists, creating it through CoreEngine by tag if not,
 * and hiding the other known tags. Each resume reconnects IM, consumes a pending redeem-code
 * target and checks whether the user must fill in profile details. loadData then starts the update
 * or fraud-info request, routes launch intent extras, syncs IM settings and checks for cache data
 * migration. EventBus messages, chosen by type number, show the migration result, force the find
 * tab, refresh IM and fraud info, queue a redirect URL, or hide the AI float widget. The back key
 * sends the task to the background instead of closing the screen.
 */
package com.weldemex.zhixiang.core.ui.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.weldemex.aiassistant.AIAssistantSDK;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.app.AppUpdateInfo;
import com.weldemex.zhixiang.core.bean.app.HomeTabEnmu;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.bean.school.SchoolFraudInfo;
import com.weldemex.zhixiang.core.databinding.ActivityDefaultBinding;
import com.weldemex.zhixiang.core.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.zhixiang.core.module.user.dao.helper.UserHelper;
import com.weldemex.zhixiang.core.ui.app.dialog.SchoolFraudDialog;
import com.weldemex.zhixiang.core.ui.app.dialog.UpgradeDialog;
import com.weldemex.zhixiang.core.ui.app.find.DiscoveryFragment;
import com.weldemex.zhixiang.core.ui.app.qrcode.learn.QrcodeScanFactory;
import com.weldemex.zhixiang.core.ui.app.webview.X5WebViewActivity;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.weldemex.zhixiang.core.ui.plugin.code.RedeemCodeActivity;
import com.weldemex.zhixiang.core.ui.study.course.v2.CourseStudyActivity;
import com.weldemex.zhixiang.core.ui.study.download.v2.cachedatamigration.CacheDataMigrationNoticeDialogFragment;
import com.weldemex.zhixiang.core.ui.study.download.v2.cachedatamigration.CacheDataMigrationResultDialogFragment;
import com.weldemex.zhixiang.core.ui.study.download.v2.cachedatamigration.helper.CacheDataMigrationManager;
import com.weldemex.zhixiang.core.ui.study.download.v2.service.LiveCloudDownloadService;
import com.weldemex.zhixiang.core.ui.study.goods.GoodsActivity;
import com.weldemex.zhixiang.core.ui.user.login.FillUserInfoActivity;
import com.weldemex.zhixiang.core.ui.widget.dialog.BottomPrivacyDialog;
import com.weldemex.zhixiang.core.util.LargeIntentDataHolder;
import com.weldemex.zhixiang.core.util.core.CoreEngine;
import com.weldemex.zhixiang.core.util.http.SimpleSubscriber;
import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.EventBus;

public class DefaultPageActivity extends BaseActivity<ActivityDefaultBinding, DefaultPageContract.Presenter> implements DefaultPageContract.View {

    /**
     * Request code for which onActivityResult reselects the last tab, whatever the result code.
     */
    public static final int LOGIN_CANCEL = 0b1;
    /**
     * Tag of the fragment most recently passed to showFragment; hideOtherTag skips this tag.
     */
    public String mCurrentTag;
    /**
     * Set by type-30 events and read by the layout listener added in initView.
     */
    private String mRedirectUrl;
    /**
     * View id of the last selected tab, used to restore it after a cancelled login or for a new
     * intent that carries neither routing extra.
     */
    private int mSelectBtn;
    /**
     * True only while a type-50 event switches tabs, so that fragment transactions then commit
     * allowing state loss.
     */
    private boolean mLogoutFlag = false;

    /**
     * The given flags replace all flags on the intent rather than being added to them.
     */
    public static void launch(Context context, int flags) {
        Intent intent = new Intent(context, DefaultPageActivity.class);
        intent.setFlags(flags);
        context.startActivity(intent);
    }

    @Override
    protected void doBeforeSetContentView() {
        // Tablets follow the sensor orientation; phones are locked to portrait.
        if (DeviceUtils.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The AI assistant SDK gets the package and the class names of the course and web view
        // activities as its routers.
        AIAssistantSDK.setPackageName(getPackageName());
        AIAssistantSDK.setLessonRouter(CourseStudyActivity.class.getName());
        AIAssistantSDK.setWebViewRouter(X5WebViewActivity.class.getName());
        LogUtils.d(TAG, "onCreate: " + getPackageName() + CourseStudyActivity.class.getName());
        // Registers the AI float widget as a lifecycle observer of this activity.
        getLifecycle().addObserver(getBinding().widgetAiFloat);
        getBinding().widgetAiFloat.setStillShow(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reconnects IM on every resume, but syncs IM only when user info exists.
        mPresenter.reconnectIMServer();

        if (ApiTokenUtils.getUserInfo() != null) {
            mPresenter.syncIM(WeldemexApp.app.token);
        }

        if (!TextUtils.isEmpty(WeldemexApp.mTarget) && StringUtils.equals("redeem_code", WeldemexApp.mTarget)) {
            RedeemCodeActivity.launch(DefaultPageActivity.this);
            // Clearing the target makes it one-shot, so a later resume does not open the redeem
            // screen again.
            WeldemexApp.mTarget = "";
        }
        // Clears LargeIntentDataHolder on every resume.
        LargeIntentDataHolder.clear();

        if (UserHelper.isLogin()) {
            mPresenter.checkFillUserInfo();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case LOGIN_CANCEL:
                selectDownTab(mSelectBtn);
                break;
        }
    }

    @Override
    protected DefaultPageContract.Presenter createPresenter() {
        return new DefaultPagePresenter(this);
    }

    @Override
    protected void initStatusBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.fitsSystemWindows(false)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    protected void initView() {
        int childCount = getBinding().includeNavBottom.navBottomLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Until the privacy policy is agreed, a tap on any tab shows the privacy dialog
            // instead of switching.
            getBinding().includeNavBottom.navBottomLayout.getChildAt(i).setOnClickListener(view -> {
                if (!mPresenter.isAgreeShowPolicy()) {
                    new BottomPrivacyDialog().show(getSupportFragmentManager());
                } else {
                    selectDownTab(view.getId());
                }
            });
        }
        // The find tab is selected first, which also sets mSelectBtn before any other path can
        // read it.
        selectDownTab(R.id.nav_tab_find);
        getBinding().includeNavBottom.navBottomLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Runs on every layout pass until a redirect URL is present; it then runs the
                // matching QR handler once and removes itself, so the URL is not executed again.
                if (!TextUtils.isEmpty(mRedirectUrl)) {
                    QrcodeScanFactory.create(mRedirectUrl).execute(DefaultPageActivity.this);
                    getBinding().includeNavBottom.navBottomLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
        if (mPresenter.isShowGuideNews()) {
            getBinding().guideNewsPanel.setOnCloseClickListener(() -> {
                mPresenter.setShowGuideNews();
            });
            getBinding().guideNewsPanel.setVisibility(View.VISIBLE);
        } else {
            getBinding().guideNewsPanel.setVisibility(View.GONE);
        }
        LiveCloudDownloadService.start();
    }


    @Override
    protected void loadData() {
        // With the policy agreed, the update check runs and fraud info is requested from the
        // upgrade dialog's dismiss callback; otherwise a logged-in user's fraud info is requested
        // directly.
        if (mPresenter.isAgreeShowPolicy()) {
            mPresenter.updateApp();
        } else if (UserHelper.isLogin()) {
            // 增加检测诈骗报警信息，免登陆可显示无网络。登陆失败不做请求
            mPresenter.getSchoolFraudInfo();
        }

        // Routing extras take priority over jump_goods_id; at most one of the two handlers runs.
        if (getIntent().hasExtra("intent_target") || getIntent().hasExtra("switch_news_tab")) {
            processIntent(getIntent());
        } else if (getIntent().hasExtra("jump_goods_id")) {
            jumpGoodsFromScheme(getIntent());
        }
        syncSchoolIMSetting();

        checkMigration();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is processed first and only then stored as the activity's intent, and
        // migration is checked again.
        processIntent(intent);
        setIntent(intent);

        checkMigration();
    }

    @Override
    public void launchFillUserInfo() {
        FillUserInfoActivity.launch();
    }

    private void checkMigration() {
        CacheDataMigrationManager migrationManager = new CacheDataMigrationManager();
        // A new manager is made on each call; the notice dialog is shown only when the result is
        // true, so each new intent can show it again.
        migrationManager.checkMigration(new SimpleSubscriber<Boolean>() {
            @Override
            public void onSuccess(Boolean needMigration) {
                if (needMigration) {
                    // 开始请求迁移
                    new CacheDataMigrationNoticeDialogFragment().show(getSupportFragmentManager());
                }
            }
        });
    }

    private void syncSchoolIMSetting() {
        if (ApiTokenUtils.getUserInfo() == null) {
            return;
        }
        mPresenter.getIMSetting(WeldemexApp.app.token);
    }

    private void processIntent(Intent intent) {
        if (intent != null) {
            //处理是否是首页跳转到其他页面
            if (intent.hasExtra("intent_target")) {
                // The target activity class is read from the intent_target extra; the new intent
                // gets all extras, including that one, and the flags of the incoming intent.
                Class<?> targetClass = (Class<?>) getSerializable("intent_target");
                Intent target = new Intent(mContext, targetClass);
                target.putExtras(intent.getExtras());
                target.setFlags(intent.getFlags());
                startActivity(target);
            } else if (!intent.hasExtra("switch_news_tab")) {
                selectDownTab(mSelectBtn);
            }
        }
    }

    private void jumpGoodsFromScheme(Intent intent) {
        if (intent.hasExtra("jump_goods_id")) {
            int goodsId = getInt("jump_goods_id");
            // Reloads the discovery fragment only if one was already added under that tag.
            Fragment findFragment = getSupportFragmentManager().findFragmentByTag("DiscoveryFragment");
            if (findFragment instanceof DiscoveryFragment) {
                 ((DiscoveryFragment) findFragment).loadData();
            }
            // A goods id of 0 opens no goods screen.
            if (goodsId != 0) {
                GoodsActivity.launch(this, goodsId, 0);
            }
        }
    }

    private void selectDownTab(int id) {
        // The study id maps to StudyFragment, the find id to the presenter-chosen find tag, and
        // any other id to MineFragment. showFragment must run first because it sets mCurrentTag,
        // which hideOtherTag then reads.
        showFragment(id == R.id.nav_tab_study ? "StudyFragment" :
                id == R.id.nav_tab_find ? getFindFragmentTag() :
                        "MineFragment");
        hideOtherTag(mCurrentTag);
        changeNavBtn(id);
        changeBtnIcon(id);

        mSelectBtn = id;
    }

    private String getFindFragmentTag() {
        if (mPresenter.isShowDiscovery()) {
            return "DiscoveryFragment";
        }
        return "FindFragment";
    }

    private void hideOtherTag(String currentTag) {
        // The find tag is computed again here from the presenter.
        String[] fragmentTags = {"NotLoginFragment", "MineFragment",
                "NewsFragment", getFindFragmentTag(), "StudyFragment"};
        for (String tag : fragmentTags) {
            if (StringUtils.equals(tag, currentTag)) {
                continue;
            }
            hideFragment(tag);
        }
    }

    private void hideFragment(String tag) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // A tag with no added fragment returns before commit, so its transaction is dropped.
        Fragment plugin = getSupportFragmentManager().findFragmentByTag(tag);
        if (plugin != null) {
            transaction.hide(plugin);
            // onPause is called by hand because hiding a fragment does not pause it.
            plugin.onPause();
        } else {
            return;
        }
        // During a logout-driven switch the commit allows state loss.
        if (!mLogoutFlag) {
            transaction.commit();
        } else {
            transaction.commitAllowingStateLoss();
        }
    }

    private void showFragment(String tag) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment plugin = getSupportFragmentManager().findFragmentByTag(tag);
        if (plugin != null) {
            transaction.show(plugin);
            plugin.onResume();
        } else {
            // A missing tab fragment is created by tag and added under the same tag, so later
            // calls find it with findFragmentByTag.
            Fragment fragment = CoreEngine.create(mContext).runPluginWithFragment(tag, mContext, null);
            transaction.add(R.id.fragment_container, fragment, tag);
        }
        if (!mLogoutFlag) {
            transaction.commit();
        } else {
            transaction.commitAllowingStateLoss();
        }
        mCurrentTag = tag;
    }

    private void changeNavBtn(int checkedId) {
        int childCount = getBinding().includeNavBottom.navBottomLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getBinding().includeNavBottom.navBottomLayout.getChildAt(i);
            // Only the selected tab is disabled, so tapping it again does nothing; for the find
            // id, only the find child is disabled.
            child.setEnabled(child.getId() != checkedId);
        }
    }

    private void changeBtnIcon(int checkId) {
        // All three icons are reset first; an id matching none of them leaves every icon in its
        // normal state.
        getBinding().includeNavBottom.navTabFind.setNormal();
        getBinding().includeNavBottom.navTabStudy.setNormal();
        getBinding().includeNavBottom.navTabMine.setNormal();
        if (checkId == R.id.nav_tab_find) {
            getBinding().includeNavBottom.navTabFind.setSelect();
        } else if (checkId == R.id.nav_tab_study) {
            getBinding().includeNavBottom.navTabStudy.setSelect();
        } else if (checkId == R.id.nav_tab_mine) {
            getBinding().includeNavBottom.navTabMine.setSelect();
        }
    }

    @Override
    public void onReceiveMessage(MessageEvent messageEvent) {
        super.onReceiveMessage(messageEvent);
        if (messageEvent.getType() == 46) {
            // A type-46 body is cast to Integer as the migration result passed to the result
            // dialog.
            int result = (Integer) messageEvent.getMessageBody();
            CacheDataMigrationResultDialogFragment.newInstance(result).show(getSupportFragmentManager());

        } else if (messageEvent.getType() == 50) {
            // 退出登陆也跳转到首页，所以LogoutFlag  =  true
            if (StringUtils.equals(HomeTabEnmu.discover.name(), messageEvent.getMessageBody().toString())) {
                mLogoutFlag = true;
                selectDownTab(R.id.nav_tab_find);
                // The flag is reset right after the switch, so later tab changes use a normal
                // commit.
                mLogoutFlag = false;
            }
        } else if (messageEvent.getType() == 3 || messageEvent.getType() == 44) {
            syncSchoolIMSetting();
            mPresenter.getSchoolFraudInfo();
        } else if (messageEvent.getType() == 30) {
            mRedirectUrl = messageEvent.getMessageBody().toString();
            // The sticky event is removed only when the URL contains the app's domain; any other
            // URL stays sticky and can be delivered again.
            if (mRedirectUrl.contains(WeldemexApp.app.domain)) {
                EventBus.getDefault().removeStickyEvent(messageEvent);
            }
        } else if (messageEvent.getType() == 78) {
            // INVISIBLE hides the AI float widget but keeps its layout space.
            getBinding().widgetAiFloat.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The menu key is consumed without any action.
            case KeyEvent.KEYCODE_MENU:
                return true;
            case KeyEvent.KEYCODE_BACK:
                // Back moves the whole task to the background, so this activity is not finished.
                moveTaskToBack(true);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void showUpgradeDialog(int returnCode, AppUpdateInfo updateInfo) {
        UpgradeDialog upgradeDialog = UpgradeDialog.setData(returnCode, updateInfo.getUpdateInfo(),
                updateInfo.getUrl(), updateInfo.getVersion());
        // When the upgrade dialog is dismissed, fraud info is requested if the user is logged in.
        upgradeDialog.setDismissCallback(result -> {
            if (UserHelper.isLogin()) {
                mPresenter.getSchoolFraudInfo();
            }
        });
        upgradeDialog.show(getSupportFragmentManager(), "showUpgrade");
    }

    @Override
    public void showFraudDialog(SchoolFraudInfo schoolFraud) {
        SchoolFraudDialog dialog = SchoolFraudDialog.newInstance(schoolFraud);
        dialog.show(getSupportFragmentManager());
    }
}
