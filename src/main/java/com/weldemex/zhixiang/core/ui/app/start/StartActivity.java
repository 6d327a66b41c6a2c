package com.weldemex.zhixiang.core.ui.app.start;

import android.content.Intent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.viewbinding.ViewBinding;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.mmkv.MMKV;
import com.weldemex.tenantsdk.TenantSDK;
import com.weldemex.zhixiang.core.module.school.service.ISchoolService;
import com.weldemex.zhixiang.core.module.school.service.SchoolServiceImpl;
import com.weldemex.zhixiang.core.ui.app.dialog.PolicyAndServiceDialog;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.weldemex.zhixiang.core.util.SDKUtils;
import com.weldemex.zhixiang.core.util.core.CoreEngine;
import com.weldemex.zhixiang.core.util.safecheck.SafeCheckManager;

/**
 * Splash screen of the app. On the first start (and after the policy version changes) the user must
 * agree to the privacy policy and disclaimer; declining closes the app. After consent the SDKs and
 * the tenant event collector start, the security self-check runs, the splash animation plays and
 * the main page opens.
 */
public class StartActivity<VB extends ViewBinding> extends BaseActivity<VB, IBasePresenter> {

    private static final long SPLASH_DURATION = 1000;

    protected final ISchoolService mSchoolService = new SchoolServiceImpl();

    @Override
    protected void initStatusBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.hideBar(BarHide.FLAG_HIDE_BAR).init();
    }

    @Override
    protected void initView() {
        // A launcher tap while the app is already running only brings the task to the front.
        if (!isTaskRoot() && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
                && Intent.ACTION_MAIN.equals(getIntent().getAction())) {
            finish();
            return;
        }
        if (mSchoolService.isAgreeShowPolicy()) {
            onPolicyAgreed();
        } else {
            PolicyAndServiceDialog.newInstance()
                    .setConfirmListener(dialog -> {
                        dialog.dismiss();
                        mSchoolService.setAgreeShowPolicyValue(true);
                        onPolicyAgreed();
                    })
                    .setCancelListener(dialog -> {
                        dialog.dismiss();
                        finish();
                    })
                    .setDialogCancelable(false)
                    .show(getSupportFragmentManager(), "PolicyAndServiceDialog");
        }
    }

    private void onPolicyAgreed() {
        SDKUtils.init(getApplicationContext());
        TenantSDK.init(getApplicationContext());
        TenantSDK.start();
        SafeCheckManager.start(this, result -> startAnim());
    }

    /**
     * Fades the splash in, then goes on with startSplash.
     */
    protected void startAnim() {
        View root = getBinding().getRoot();
        AlphaAnimation animation = new AlphaAnimation(0.3f, 1.0f);
        animation.setDuration(SPLASH_DURATION);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startSplash();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        root.startAnimation(animation);
    }

    /**
     * Opens the main page, passing on a goods id that a wake-up link left pending (0 = none).
     */
    protected void startSplash() {
        if (isFinishing()) {
            return;
        }
        CoreEngine.create(this).runNormalPlugin("DefaultPageActivity", this, startIntent -> {
            int goodsId = MMKV.defaultMMKV().decodeInt("jump_goods_id");
            if (goodsId != 0) {
                startIntent.putExtra("jump_goods_id", goodsId);
                MMKV.defaultMMKV().encode("jump_goods_id", 0);
            }
            if (getIntent().getExtras() != null && getIntent().hasExtra("intent_target")) {
                startIntent.putExtras(getIntent().getExtras());
            }
        });
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }
}
