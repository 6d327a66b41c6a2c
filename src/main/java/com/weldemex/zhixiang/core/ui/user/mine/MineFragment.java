/*
 * Renders the account screen: a profile header, a VIP card and feature entries whose visibility
 * depends on app support checks, school settings and installed plugins. Header and plugin state
 * are rebuilt each time the fragment resumes or is shown again. When logged in, the header is
 * drawn at once from the locally stored user; if the VIP plugin is on, VIP levels are fetched with
 * the app token, and only on success is the VIP status rendered from that same stored user. Entry
 * taps check the login state and open either the target screen or a login screen, while EventBus
 * messages on the main thread trigger redraws and one event type updates the stored user's avatar
 * URLs.
 */
package com.weldemex.zhixiang.core.ui.user.mine;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.StringUtils;
import com.weldemex.zhixiang.commonlib.utils.GlideApp;
import com.weldemex.zhixiang.commonlib.utils.TimeUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.Avatar;
import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.bean.plugin.VipLevel;
import com.weldemex.zhixiang.core.bean.school.SchoolConsult;
import com.weldemex.zhixiang.core.bean.setting.VIPSetting;
import com.weldemex.zhixiang.core.bean.user.User;
import com.weldemex.zhixiang.core.databinding.FragmentMineBinding;
import com.weldemex.zhixiang.core.databinding.IncludeMineFeatureItem1Binding;
import com.weldemex.zhixiang.core.databinding.IncludeMineFeatureItem2Binding;
import com.weldemex.zhixiang.core.module.Constants;
import com.weldemex.zhixiang.core.module.plugin.service.IPluginService;
import com.weldemex.zhixiang.core.module.plugin.service.PluginServiceImpl;
import com.weldemex.zhixiang.core.module.school.service.ISchoolService;
import com.weldemex.zhixiang.core.module.school.service.SchoolServiceImpl;
import com.weldemex.zhixiang.core.module.user.dao.helper.UserHelper;
import com.weldemex.zhixiang.core.module.user.service.IUserService;
import com.weldemex.zhixiang.core.module.user.service.UserServiceImpl;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseFragment;
import com.weldemex.zhixiang.core.ui.certificate.MyCertificateActivity;
import com.weldemex.zhixiang.core.ui.plugin.code.RedeemCodeActivity;
import com.weldemex.zhixiang.core.ui.setting.UserProfileActivity;
import com.weldemex.zhixiang.core.ui.study.courseset.favorite.MyCollectActivity;
import com.weldemex.zhixiang.core.ui.study.download.v2.MineCacheActivity;
import com.weldemex.zhixiang.core.ui.user.login.LoginActivity;
import com.weldemex.zhixiang.core.ui.user.mine.order.MyOrderActivity;
import com.weldemex.zhixiang.core.ui.vip.main.VIPMarketActivity;
import com.weldemex.zhixiang.core.ui.widget.dialog.PhoneServicesDialog;
import com.weldemex.zhixiang.core.util.CompatibleUtils;
import com.weldemex.zhixiang.core.util.core.CoreEngine;
import com.weldemex.zhixiang.core.util.http.SimpleSubscriber;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment<FragmentMineBinding, IBasePresenter> {
    /**
     * Both are bound to the fragment's root view, so their fields point at views inside the same
     * hierarchy as getBinding().
     */
    private IncludeMineFeatureItem1Binding mIncludeMineFeatureItem1Binding;
    private IncludeMineFeatureItem2Binding mIncludeMineFeatureItem2Binding;

    private final ISchoolService mSchoolService = new SchoolServiceImpl();
    private final IPluginService mPluginService = new PluginServiceImpl();
    private final IUserService mUserService = new UserServiceImpl();

    @Override
    protected void initView() {
        super.initView();
        mIncludeMineFeatureItem1Binding = IncludeMineFeatureItem1Binding.bind(getBinding().getRoot());
        mIncludeMineFeatureItem2Binding = IncludeMineFeatureItem2Binding.bind(getBinding().getRoot());

        // Certificate and cache entries appear only when CompatibleUtils reports support for the
        // given number; the contract entry follows the school service flag.
        if (CompatibleUtils.isSupportVersion(16)) {
            mIncludeMineFeatureItem1Binding.llMyCertificate.setVisibility(View.VISIBLE);
        } else {
            mIncludeMineFeatureItem1Binding.llMyCertificate.setVisibility(View.GONE);
        }
        if (CompatibleUtils.isSupportVersion(26)) {
            mIncludeMineFeatureItem1Binding.llMineCache.setVisibility(View.VISIBLE);
        } else {
            mIncludeMineFeatureItem1Binding.llMineCache.setVisibility(View.GONE);
        }
        // 合同
        if (mSchoolService.isNeedSignContract()) {
            mIncludeMineFeatureItem1Binding.llMyContract.setVisibility(View.VISIBLE);
        } else {
            mIncludeMineFeatureItem1Binding.llMyContract.setVisibility(View.GONE);
        }

        // Listeners are attached after visibility is decided; hidden entries still get listeners
        // but cannot be tapped.
        initEvents();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeated on every resume, so login, profile or plugin changes made in launched screens
        // appear when the user returns.
        initUserInfo();
        initPlugins();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment does not call onResume, so the same refresh is repeated here,
        // but only when becoming visible.
        if (!hidden) {
            initUserInfo();
            initPlugins();
        }
    }

    private void initUserInfo() {
        // 未登录
        if (!UserHelper.isLogin()) {
            updateNoLoginStatus();
            return;
        }

        // 已登录
        updateLoginStatus();
    }

    private void updateNoLoginStatus() {
        // The VIP card is shown even when logged out, as long as the VIP plugin is on.
        if (getVIPPluginIsOn()) {
            showVipCard();
        } else {
            hideVipCard();
        }
        // Clears the login-only fields, since an earlier logged-in render may have made them
        // visible.
        getBinding().tvVipDeadline.setVisibility(View.GONE);
        getBinding().ivUserProfileEdit.setVisibility(View.GONE);
        getBinding().tvVipInfo.setText(R.string.not_login_vip_tips);
        // The dimension is already in pixels, so COMPLEX_UNIT_PX keeps it from being scaled a
        // second time.
        getBinding().tvVipInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_t3));
        getBinding().ivUserAvatar.setImageResource(R.drawable.ic_default_head);
        getBinding().tvUsername.setText(R.string.label_logged_in_yet);
        getBinding().tvSignature.setVisibility(View.GONE);
    }

    private void updateLoginStatus() {
        // 优先加载本地数据
        User userInfo = mUserService.getUserInfo();
        // The header is drawn immediately from stored data, while VIP info waits for the network
        // callback in getVIPLevels.
        initUserInfo(userInfo);
        getVIPLevels(userInfo);
    }

    private void initUserInfo(@Nullable User userInfo) {
        // Null when no stored user could be read; the header then keeps whatever it showed before.
        if (userInfo == null) {
            return;
        }
        getBinding().ivUserProfileEdit.setVisibility(View.VISIBLE);
        getBinding().tvUsername.setText(userInfo.nickname);
        getBinding().tvSignature.setVisibility(View.VISIBLE);
        // An empty or null signature falls back to a fixed placeholder string.
        getBinding().tvSignature.setText(StringUtils.isEmpty(userInfo.signature) ? "暂无签名" : userInfo.signature);
        GlideApp
                .with(this)
                .load(userInfo.getAvatar())
                .apply(Constants.IMAGE_AVATAR_OPTION)
                .into(getBinding().ivUserAvatar);
    }

    private void getVIPLevels(User user) {
        boolean vipPluginIsOn = getVIPPluginIsOn();
        // With the plugin off, the VIP text is left as it was; initPlugins hides the card itself.
        if (!vipPluginIsOn) {
            return;
        }
        // The subscription is tracked in mSubscriptions. The returned level list is not used:
        // success only triggers rendering from the user captured before the request, so VIP text
        // updates only when this call succeeds.
        mPluginService.getVIPLevels(WeldemexApp.app.token)
                .subscribe(new SimpleSubscriber<List<VipLevel>>(mSubscriptions) {
                    @Override
                    public void onSuccess(List<VipLevel> vipLevels) {
                        initVipInfo(user);
                    }
                });
    }

    private void initVipInfo(@Nullable User user) {
        if (user == null) {
            // 从本地获取失败
            return;
        }
        // Three states, checked in this order: active VIP shows the level name and deadline,
        // expired shows the expired text, and otherwise a join prompt is shown; each branch sets
        // the text, action label, color and background.
        if (user.isVIP()) {
            getBinding().tvVipInfo.setVisibility(View.VISIBLE);
            getBinding().tvVipInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_t2));
            getBinding().tvVipDeadline.setVisibility(View.VISIBLE);
            getBinding().tvVipInfo.setText(user.vip.name);
            getBinding().tvVipDeadline.setText(
                    getString(
                            R.string.vip_deadline,
                            TimeUtils.getTime(TimeUtils.SIMPLE_DATE_FORMAT, user.vip.getDeadlineWithMillisecond())
                    )
            );
            getBinding().tvVipAction.setText(R.string.vip_action_renew_and_upgrade);
            getBinding().tvVipAction.setTextColor(ColorUtils.getColor(R.color.bg_FECFA0));
            getBinding().tvVipAction.setBackgroundResource(R.drawable.bg_vip_action_upgrade);
        } else if (user.isVIPExpired()) {
            // VIP 已过期
            getBinding().tvVipInfo.setVisibility(View.VISIBLE);
            getBinding().tvVipDeadline.setVisibility(View.GONE);
            getBinding().tvVipInfo.setText(R.string.vip_expired2);
            getBinding().tvVipAction.setText(R.string.vip_action_renew_and_upgrade);
            getBinding().tvVipAction.setTextColor(ColorUtils.getColor(R.color.bg_FECFA0));
            getBinding().tvVipAction.setBackgroundResource(R.drawable.bg_vip_action_upgrade);
        } else {
            getBinding().tvVipInfo.setVisibility(View.VISIBLE);
            getBinding().tvVipInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_t3));
            getBinding().tvVipDeadline.setVisibility(View.GONE);
            getBinding().tvVipInfo.setText(R.string.not_vip_tips);
            getBinding().tvVipAction.setText(R.string.vip_action_join);
            getBinding().tvVipAction.setTextColor(ColorUtils.getColor(R.color.bg_162923));
            getBinding().tvVipAction.setBackgroundResource(R.drawable.bg_vip_action_join);
        }

    }

    private void showVipCard() {
        getBinding().rlVipInfoPanel.setVisibility(View.VISIBLE);
        // The gradient is re-applied each time the card is shown, using the text the view holds at
        // that moment.
        setTextViewStyles(getBinding().tvVipInfo);
    }

    private void hideVipCard() {
        getBinding().rlVipInfoPanel.setVisibility(View.GONE);
    }

    private void setTextViewStyles(TextView view) {
        // The horizontal span is text size times character count, so 10 characters at 40 px give a
        // 400 px gradient; CLAMP fills the rest with the end color. Because the width is taken at
        // call time, later setText calls keep the old span.
        LinearGradient topFade = new LinearGradient(0, 0,
                view.getPaint().getTextSize() * view.getText().length(), 0,
                ColorUtils.getColor(R.color.bg_FFD8AF),
                ColorUtils.getColor(R.color.bg_FFB36C)
                , Shader.TileMode.CLAMP);
        // A shader on the paint colors all text this view draws until it is replaced.
        view.getPaint().setShader(topFade);
        view.invalidate();
    }

    private void initPlugins() {
        // Uses the same check as the logged-out path, so the card's visibility does not depend on
        // the login state.
        if (getVIPPluginIsOn()) {
            showVipCard();
        } else {
            hideVipCard();
        }

        // The voucher entry follows the installed-plugin flag on every refresh.
        if (mSchoolService.getPluginInstalled().isBusinessDrainageInstalled()) {
            mIncludeMineFeatureItem1Binding.llExchangeCardVoucher.setVisibility(View.VISIBLE);
        } else {
            mIncludeMineFeatureItem1Binding.llExchangeCardVoucher.setVisibility(View.GONE);
        }
    }

    private void initEvents() {
        getBinding().tvUsername.setOnClickListener(view -> {
            if (!UserHelper.isLogin()) {
                // Taps on the name only lead somewhere when logged out; when logged in they do
                // nothing.
                LoginActivity.startLogin(getActivity());
            }
        });
        getBinding().ivUserAvatar.setOnClickListener(view -> {
            if (UserHelper.isLogin()) {
                UserProfileActivity.launch();
            } else {
                LoginActivity.startLoginWithAnim(getActivity(), R.anim.down_to_up, R.anim.none);
            }
        });
        getBinding().rlUsername.setOnClickListener(view -> {
            if (!UserHelper.isLogin()) {
                LoginActivity.startLoginWithAnim(getActivity(), R.anim.down_to_up, R.anim.none);
            }
        });
        // The VIP card opens the market only for a logged-in user; otherwise it slides in the
        // login screen.
        getBinding().rlVipInfoPanel.setOnClickListener(view -> {
            if (UserHelper.isLogin()) {
                VIPMarketActivity.launch(getActivity());
            } else {
                LoginActivity.startLoginWithAnim(getActivity(), R.anim.down_to_up, R.anim.none);
            }
        });
        getBinding().ivUserAvatar.setOnClickListener(view -> {
            if (UserHelper.isLogin()) {
                UserProfileActivity.launch();
            } else {
                LoginActivity.startLogin(getActivity());
            }
        });
        // 我的收藏
        mIncludeMineFeatureItem1Binding.llMineCollection.setOnClickListener(view -> {
            if (UserHelper.isLogin()) {
                ActivityUtils.startActivity(MyCollectActivity.class);
            } else {
                LoginActivity.startLogin(getActivity());
            }
        });
        // 我的订单
        mIncludeMineFeatureItem1Binding.llMineOrder.setOnClickListener(view -> {
            if (UserHelper.isLogin()) {
                ActivityUtils.startActivity(MyOrderActivity.class);
            } else {
                LoginActivity.startLogin(getActivity());
            }
        });
        // 兑换卡券
        mIncludeMineFeatureItem1Binding.llExchangeCardVoucher.setOnClickListener(view -> {
            if (UserHelper.isLogin()) {
                RedeemCodeActivity.launch(getActivity());
            } else {
                // Unlike the other entries, login is launched with a "redeem_code" argument
                // instead of plain startLogin.
                LoginActivity.launch(getActivity(), "redeem_code");
            }
        });
        // 我的证书
        mIncludeMineFeatureItem1Binding.llMyCertificate.setOnClickListener(view -> {
            if (UserHelper.isLogin()) {
                ActivityUtils.startActivity(MyCertificateActivity.class);
            } else {
                LoginActivity.startLogin(getActivity());
            }
        });
        // 我的缓存
        mIncludeMineFeatureItem1Binding.llMineCache.setOnClickListener(view -> {
            // The cache screen opens only when isLoginOrTarget returns true; the contract entry
            // below follows the same pattern.
            if (UserHelper.isLoginOrTarget(mActivity)) {
                ActivityUtils.startActivity(MineCacheActivity.class);
            }
        });

        // 我的合同
        mIncludeMineFeatureItem1Binding.llMyContract.setOnClickListener(view -> {
            if (UserHelper.isLoginOrTarget(mActivity)) {
                ActivityUtils.startActivity(UserContractActivity.class);
            }
        });

        // 设置与帮助
        mIncludeMineFeatureItem2Binding.llSettingAndHelp.setOnClickListener(
                view -> {
                    // Settings are opened through CoreEngine by the name "SettingActivity", with
                    // no extra arguments.
                    CoreEngine
                            .create(mActivity)
                            .runNormalPlugin("SettingActivity", mActivity, null);
                }
        );

        // 拨打电话
        mIncludeMineFeatureItem2Binding.rlPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consult data is fetched on every tap; on success a dialog lists its phone
                // numbers, and errors go to SimpleSubscriber's handling.
                mSchoolService.getSchoolConsult().subscribe(new SimpleSubscriber<SchoolConsult>(mSubscriptions) {
                    @Override
                    public void onSuccess(SchoolConsult schoolConsult) {
                        PhoneServicesDialog dialog = new PhoneServicesDialog(mContext, schoolConsult.getPhones());
                        dialog.show(getChildFragmentManager());
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        super.onError(error);
                    }
                });
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onReceiveMessage(MessageEvent messageEvent) {
        // Types 43 and 3 re-run the full refresh, including the VIP fetch; any other type is
        // ignored.
        switch (messageEvent.getType()) {
            case 43:
            case 3:
                initUserInfo();
                break;
            default:
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUserProfile(MessageEvent<User> messageEvent) {
        switch (messageEvent.getType()) {
            case 76:
                // 仅更新本地用户的头像地址
                User userFromSp = mUserService.getUserInfo();
                User userFromEvent = messageEvent.getMessageBody();
                // The new URLs are written both to the user's avatar fields and to its Avatar
                // object, and the user is then saved, so the next read from storage returns the
                // new picture.
                userFromSp.setSmallAvatar(userFromEvent.getSmallAvatar());
                userFromSp.setMediumAvatar(userFromEvent.getMediumAvatar());
                userFromSp.setLargeAvatar(userFromEvent.getLargeAvatar());
                // The existing Avatar object is overwritten in place and then set back on the
                // user.
                Avatar avatar = userFromSp.avatar;
                avatar.small = userFromEvent.getSmallAvatar();
                avatar.middle = userFromEvent.getMediumAvatar();
                avatar.large = userFromEvent.getLargeAvatar();
                userFromSp.setAvatar(avatar);
                mUserService.saveUserInfo(userFromSp);
                // The header is redrawn from the event's user rather than the merged stored one,
                // so its nickname and signature are shown as well.
                initUserInfo(messageEvent.getMessageBody());
                break;
        }
    }

    private boolean getVIPPluginIsOn() {
        // 是否启用vip
        VIPSetting vipSetting = mSchoolService.getSetting(VIPSetting.class);
        // A missing setting counts as disabled; the VIP features need both the enabled setting and
        // the installed plugin.
        boolean enabled = vipSetting != null && vipSetting.isEnabled();
        // 是否安装了vip插件
        boolean vipInstalled = mSchoolService.getPluginInstalled().isVipInstalled();
        return enabled && vipInstalled;
    }
}
