/*
 * Runs a login screen with two modes, account and password or mobile number and SMS code, plus
 * third-party sign-in through ShareSDK platforms; the requests themselves go to the LoginPresenter
 * made in createPresenter. initView reads the locally cached user settings to choose which modes
 * and platform icons appear, then wires text watchers that enable the login buttons and click
 * handlers that require the protocol checkbox before calling login, quickLogin or loginByPlatform.
 * The presenter answers through the View callbacks such as login(UserResult), setSMS and
 * loginWithToken. A successful login is saved through UserHelper and followed by a migration
 * check, and toNext finishes the screen. Sticky EventBus messages bring a third-party token back
 * in, report third-party errors, or tick the checkbox and repeat the login for the visible mode.
 */
package com.weldemex.zhixiang.core.ui.user.login;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.NonNull;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.sharelib.PlatformActionListenerProcessor;
import com.weldemex.sharelib.ThirdPartyLogin;
import com.weldemex.zhixiang.commonlib.utils.SharedPrefsUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.bean.setting.UserSettingBean;
import com.weldemex.zhixiang.core.bean.user.MobileBind;
import com.weldemex.zhixiang.core.bean.user.UserResult;
import com.weldemex.zhixiang.core.databinding.ActivityLoginBinding;
import com.weldemex.zhixiang.core.module.school.service.ISchoolService;
import com.weldemex.zhixiang.core.module.school.service.SchoolServiceImpl;
import com.weldemex.zhixiang.core.module.user.dao.helper.UserHelper;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.app.searchschool.SearchSchoolActivity;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.weldemex.zhixiang.core.ui.study.download.v2.cachedatamigration.CacheDataMigrationNoticeDialogFragment;
import com.weldemex.zhixiang.core.ui.user.captcha.widget.dialog.CaptchaValidateDialog;
import com.weldemex.zhixiang.core.ui.user.login.bindphone.BindPhoneActivity;
import com.weldemex.zhixiang.core.ui.user.register.RegisterActivity;
import com.weldemex.zhixiang.core.ui.user.v8_2_35.forgetPassword.ForgetPasswordActivity;
import com.weldemex.zhixiang.core.ui.user.v8_2_35.register.RegisterActivity8_2_35;
import com.weldemex.zhixiang.core.ui.widget.dialog.BottomAgreePrivacyDialog;
import com.weldemex.zhixiang.core.util.CompatibleUtils;
import com.weldemex.zhixiang.core.util.InputUtils;
import com.weldemex.zhixiang.core.util.OpenLoginUtil;
import com.weldemex.zhixiang.core.util.core.CoreEngine;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity<ActivityLoginBinding, LoginContract.Presenter> implements LoginContract.View {

    /**
     * Stops loginByPlatform from starting a second authorization while one is running; it is
     * cleared in onResume, in the platform onError callback and by a sticky message of type 47.
     */
    private boolean mIsClick;
    public static final int TYPE_LOGIN = 1;
    /**
     * Result code set in saveLoginDataAndCheckMigration once a user is saved; finish sets
     * TYPE_LOGIN instead only when no user is logged in, so this value is kept after a successful
     * login.
     */
    public static final int OK = 1003;
    /**
     * Intent extra read into mMessageCode; after login any non-zero value other than 3 is posted
     * again as a sticky MessageEvent.
     */
    public static final String CALLBACK_CODE = "callback_code";
    /**
     * Intent extra read only in onNewIntent, where it pre-fills the account name and moves focus
     * to the password field.
     */
    public static final String ACCOUNT = "find_password_account";
    /**
     * Shared by the account and password fields: after every edit it enables the account login
     * button, then disables it again if either field is empty, so the button stays enabled only
     * while both fields hold text.
     */
    private final TextWatcher mAccountPasswordTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            getBinding().tvAccountLogin.setEnabled(true);
            getBinding().tvAccountLogin.setTextColor(Color.WHITE);

            if (getEtUsername().isEmpty() || getEtPassword().isEmpty()) {
                //设置登录按钮不可点击
                getBinding().tvAccountLogin.setEnabled(false);
            }
        }
    };
    /**
     * Attached only to the code field. After each edit it enables the mobile login button and
     * disables it again if the mobile or code field is empty; the mobile format check lives in the
     * mobile field's own listener in initView.
     */
    private final TextWatcher mLoginTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            getBinding().tvMobileLogin.setEnabled(true);
            getBinding().tvMobileLogin.setTextColor(Color.WHITE);

            if (getEtMobile().length() == 0 || getEtCode().length() == 0) {
                //设置登录按钮不可点击
                getBinding().tvMobileLogin.setEnabled(false);
            }
        }
    };
    /**
     * Gives the cached user settings read in initView and the school configuration sync started in
     * loginWithToken.
     */
    private ISchoolService mSchoolService = new SchoolServiceImpl();
    /**
     * Token from the SMS response in setSMS, sent back with the mobile number and code in
     * quickLogin; it stays null until a code has been sent by this instance.
     */
    private String mSmsToken;
    private UserSettingBean userSetting;
    /**
     * Filled by a sticky message of type 16: index 0 is the token handed to the presenter's
     * loginWithToken, index 1 is stored on the user as thirdParty once that login answers.
     */
    private String[] mThirdMsg;
    private int mMessageCode;
    /**
     * Resend cooldown of 60 seconds with 1-second ticks. onTick shows whole seconds left, e.g.
     * 42000 ms remaining shows "42 S ", and keeps the send button disabled; onFinish restores the
     * label and re-enables sending only if a mobile number is still entered. Started by setSMS and
     * cancelled in onDestroy.
     */
    private CountDownTimer countTask = new CountDownTimer(60000, 1000) {

        @Override
        public void onTick(long l) {
            getBinding().tvSend.setEnabled(false);
            getBinding().tvSend.setText(l / 1000 + " S ");
        }

        @Override
        public void onFinish() {
            getBinding().tvSend.setText(getString(R.string.send_code));
            if (getEtMobile().length() > 0) {
                getBinding().tvSend.setEnabled(true);
            }
        }

    };

    /**
     * Read by startLogin under the class lock to skip starting the screen; onDestroy clears it.
     */
    private static boolean isRun;


    /**
     * @see LoginActivity#launch(Activity, int)
     */
    public static void launch(@NonNull Activity activity) {
        // With an empty target, initIntentData leaves WeldemexApp.mTarget unchanged.
        launch(activity, "");
    }

    /**
     * The target extra is read by initIntentData, which sets WeldemexApp.mTarget only for
     * "redeem_code"; finish clears that target again if no user logged in. The down_to_up entry
     * matches the up_to_down exit used in finish.
     */
    public static void launch(@NonNull Activity activity, @NonNull String target) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("target", target);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.down_to_up, R.anim.none);
    }

    /**
     * The type becomes mMessageCode, which after a successful login may be posted again as a
     * sticky EventBus event.
     */
    public static void launch(Activity activity, int type) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra(CALLBACK_CODE, type);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.down_to_up, R.anim.none);
    }

    /**
     * Starts the screen for a result with request code 1, so the caller receives OK or TYPE_LOGIN
     * in its result callback.
     */
    public static void startLogin(Activity context) {
        synchronized (LoginActivity.class) {
            if (isRun) {
                return;
            }
            Intent intent = new Intent();
            intent.setClass(context, LoginActivity.class);
            context.startActivityForResult(intent, 1);
        }
    }

    /**
     * The transition is overridden after startLogin returns, so it applies to the launch just
     * made; it also runs when startLogin returned early.
     */
    public static void startLoginWithAnim(Activity context, int enter, int out) {
        startLogin(context);
        context.overridePendingTransition(enter, out);
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    /**
     * When the running screen receives a new intent, mMessageCode is refreshed. A non-zero code
     * puts focus on the account field; otherwise a passed account name is filled in and focus goes
     * to the password. The keyboard is shown in either case.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            mMessageCode = intent.getIntExtra(CALLBACK_CODE, 0);
            String account = intent.getStringExtra(ACCOUNT);
            if (mMessageCode != 0) {
                getBinding().etAccountName.requestFocus();
            } else if (!TextUtils.isEmpty(account)) {
                getBinding().etAccountName.setText(account);
                getBinding().etPassword.requestFocus();
            }
            InputUtils.showKeyBoard(getBinding().etPassword, getContext());
        }
    }

    @Override
    protected ImmersionBar getImmersionBarParams() {
        return mImmersionBar.fitsSystemWindows(true).statusBarColor(getStatusColor())
                .statusBarDarkFont(true).keyboardEnable(false);
    }

    /**
     * Runs with the launching intent; a missing callback code gives 0, and only the exact string
     * "redeem_code" changes the app-wide target.
     */
    @Override
    protected void initIntentData(Intent intent) {
        super.initIntentData(intent);
        mMessageCode = intent.getIntExtra(CALLBACK_CODE, 0);
        String target = intent.getStringExtra("target");
        if (StringUtils.equals("redeem_code", target)) {
            WeldemexApp.mTarget = "redeem_code";
        }
    }

    @Override
    public void initView() {
        // The settings may be null; each later use checks for null, and a null value leaves the
        // third-party layout as the layout defines it and shows the register link.
        userSetting = mSchoolService.getUserSettingFromLocal();
        // hasQuickLogin needs both the presenter's cloud SMS setting and a version check; without
        // it the mobile tab is hidden and the screen stays in account mode.
        if (!hasQuickLogin()) {
            hideMobileLogin();
        }
        // Account mode is the starting mode in every case.
        showAccountLogin();
        initProtocol();
        if (userSetting != null) {
            // The third-party row appears when at least one platform is enabled, and each icon
            // follows only its own flag.
            if (userSetting.isWeixinLoginEnable()
                    || userSetting.isWeiboLoginEnable()
                    || userSetting.isQQLoginEnable()) {
                getBinding().layoutThirdPartyLogin.setVisibility(View.VISIBLE);
                getBinding().ivWeixin.setVisibility(userSetting.isWeixinLoginEnable() ? View.VISIBLE : View.GONE);
                getBinding().ivWeibo.setVisibility(userSetting.isWeiboLoginEnable() ? View.VISIBLE : View.GONE);
                getBinding().ivQq.setVisibility(userSetting.isQQLoginEnable() ? View.VISIBLE : View.GONE);
            } else {
                getBinding().layoutThirdPartyLogin.setVisibility(View.GONE);
            }
        }
        getBinding().etPassword.addTextChangedListener(mAccountPasswordTextWatcher);
        getBinding().etAccountName.addTextChangedListener(mAccountPasswordTextWatcher);
        // Enables sending a code and mobile login only while the number passes
        // RegexUtils.isMobileExact; an empty or malformed number greys out the send button and
        // disables mobile login.
        InputUtils.addTextChangedListener(getBinding().etMobile, editable -> {
            getBinding().tvMobileLogin.setEnabled(true);
            getBinding().tvSend.setEnabled(true);
            getBinding().tvSend.setTextColor(ColorUtils.getColor(R.color.main_color));
            getBinding().tvMobileLogin.setTextColor(Color.WHITE);
            if (getEtMobile().length() == 0 || !RegexUtils.isMobileExact(getEtMobile())) {
                getBinding().tvSend.setEnabled(false);
                getBinding().tvSend.setTextColor(ColorUtils.getColor(R.color.bg_B0B0B0));
                getBinding().tvMobileLogin.setEnabled(false);
            }
        });
        getBinding().etCode.addTextChangedListener(mLoginTextWatcher);
        getBinding().ivBack.setOnClickListener(v -> {
            finish();
        });
        // Global debouncing of 2500 ms ignores repeated taps inside that window. Without an
        // accepted protocol the privacy dialog opens instead; fields that are blank after trimming
        // only get focus, with no message.
        ClickUtils.applyGlobalDebouncing(getBinding().tvAccountLogin,2500, v -> {
            if (!getBinding().cbProtocol.isChecked()) {
                new BottomAgreePrivacyDialog().show(getSupportFragmentManager());
                return;
            }
            if (TextUtils.isEmpty(getEtUsername().trim())) {
                getBinding().etAccountName.requestFocus();
                return;
            }
            if (TextUtils.isEmpty(getEtPassword().trim())) {
                getBinding().etPassword.requestFocus();
                return;
            }
            login();
        });
        // Same 2500 ms debouncing and protocol check as account login; the fields are not checked
        // here, so the text watchers are what keep the button disabled on empty input.
        ClickUtils.applyGlobalDebouncing(getBinding().tvMobileLogin, 2500, v ->{
            if (!getBinding().cbProtocol.isChecked()) {
                new BottomAgreePrivacyDialog().show(getSupportFragmentManager());
                return;
            }
            quickLogin();
        });
        // A version check chooses between the register screen in "find_password" mode and the
        // separate forgot-password screen.
        getBinding().tvForget.setOnClickListener(v -> {
            if (CompatibleUtils.isSupportVersion(1)) {
                RegisterActivity.launch(LoginActivity.this, "find_password");
            } else {
                ForgetPasswordActivity.launch(getContext());
            }
        });
        getBinding().tvRegister.setOnClickListener(v -> {
            // Registration is blocked with a toast only when settings exist and disable it; null
            // settings allow it.
            if (userSetting != null && !userSetting.isRegisterEanble()) {
                ToastUtils.showShort(getString(R.string.close_mobile_register));
                return;
            }
            if (CompatibleUtils.isSupportVersion(1)) {
                RegisterActivity.launch(LoginActivity.this, "register");
            } else {
                RegisterActivity8_2_35.launch(LoginActivity.this);
            }
        });

        // Only one specific application package gets a handler here; every other package hides the
        // "more" link while keeping its layout space.
        if (StringUtils.equals(AppUtils.getAppPackageName(), "com.weldemex.kuozhi")) {
            getBinding().tvMore.setOnClickListener(v -> {
                SearchSchoolActivity.launch(LoginActivity.this);
            });
        } else {
            getBinding().tvMore.setVisibility(View.INVISIBLE);
        }
        getBinding().tvMore.setOnClickListener(v -> {
            SearchSchoolActivity.launch(LoginActivity.this);
        });
        // These names are ShareSDK platform names, and loginByPlatform also compares them to add
        // per-platform fields to the user data.
        getBinding().ivWeibo.setOnClickListener(view -> loginByPlatform("SinaWeibo"));
        getBinding().ivQq.setOnClickListener(view -> loginByPlatform("QQ"));
        getBinding().ivWeixin.setOnClickListener(view -> loginByPlatform("Wechat"));
        getBinding().ltsAccountLogin.setOnClickListener(view -> showAccountLogin());
        // The tab is already hidden when quick login is unavailable, so the toast only covers a
        // tab that is still visible.
        getBinding().ltsMobileLogin.setOnClickListener(view -> {
            if (!hasQuickLogin()) {
                ToastUtils.showLong(getString(R.string.no_quick_login));
                return;
            }
            showQuickLogin();
        });
        // Only a leading "1" is checked here. The empty string requests a code without a captcha
        // token; if the server demands a captcha, requestSMSError opens the captcha dialog, which
        // calls requestSMS again with its token.
        getBinding().tvSend.setOnClickListener(view -> {
            if (!getEtMobile().startsWith("1")) {
                ToastUtils.showShort(getString(R.string.mobile_error));
                return;
            }
            requestSMS("");
        });
        // Changing the transformation method moves the cursor, so both branches put the selection
        // back at the end of the password.
        getBinding().cbPwdSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                getBinding().etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                getBinding().etPassword.postInvalidate();
                Spannable spanText = getBinding().etPassword.getText();
                if (spanText != null) {
                    Selection.setSelection(spanText, spanText.length());
                }
            } else {
                getBinding().etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                getBinding().etPassword.postInvalidate();
                getBinding().etPassword.setSelection(getBinding().etPassword.getText().length());
            }
        });

    }

    /**
     * Builds the clickable protocol sentence shown with the checkbox. The stored
     * "user_protocol_setting" flag chooses between a sentence linking both the service agreement
     * and the privacy policy, or one linking only the privacy policy. Each link is located by
     * indexOf in the formatted sentence and covered by a ClickableSpan that opens the matching
     * page through CoreEngine.
     */
    private void initProtocol() {
        boolean serviceChecked = SharedPrefsUtils.getInstance("School_Setting")
                .getBoolean("user_protocol_setting", false);
        ClickableSpan serviceAgreement = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.status_warning)); //设置字体颜色
                ds.setUnderlineText(false);  //不显示下划线
            }

            @Override
            public void onClick(@NonNull View widget) {
                CoreEngine.create(getContext()).
                        runNormalPlugin("ServiceAgreementActivity", getContext(), null);
            }
        };
        ClickableSpan privacyPolicy = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.status_warning)); //设置字体颜色
                ds.setUnderlineText(false);  //不显示下划线
            }

            @Override
            public void onClick(@NonNull View widget) {
                CoreEngine.create(getContext()).
                        runNormalPlugin("PrivacyPolicyActivity", getContext(), null);
            }
        };
        SpannableStringBuilder spannableStringBuilder;
        String privacyPolicyText = getString(R.string.privacy_policy);
        String serviceAgreementText = getString(R.string.service_agreement);
        if (serviceChecked) {
            String protocolString = String.format(getString(R.string.check_service_and_privacy),
                    serviceAgreementText, privacyPolicyText);
            spannableStringBuilder = new SpannableStringBuilder(protocolString);
            // Each span covers the first occurrence of the name for its length; a name found at
            // index 7 with 4 characters spans 7 to 11, exclusive at both ends, so typed text never
            // joins the link.
            int pos = protocolString.indexOf(serviceAgreementText);
            spannableStringBuilder.setSpan(serviceAgreement, pos, pos + serviceAgreementText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            pos = protocolString.indexOf(privacyPolicyText);
            spannableStringBuilder.setSpan(privacyPolicy, pos, pos + privacyPolicyText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            String protocolString = String.format(getString(R.string.check_privacy), privacyPolicyText);
            int pos = protocolString.indexOf(privacyPolicyText);
            int end = pos + privacyPolicyText.length();
            spannableStringBuilder = new SpannableStringBuilder(protocolString);
            spannableStringBuilder.setSpan(privacyPolicy, pos, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // LinkMovementMethod lets the spans receive clicks, and the transparent highlight removes
        // the pressed background from the link.
        getBinding().tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        getBinding().tvProtocol.setHighlightColor(Color.TRANSPARENT);
        getBinding().tvProtocol.setText(spannableStringBuilder);
    }

    private void hideMobileLogin() {
        getBinding().ltsMobileLogin.setVisibility(View.GONE);
    }

    /**
     * Moves to mobile mode: the account fields fade out and hide, the mobile fields fade in, the
     * register hint shows, and the forget and register links and the account button are hidden.
     */
    private void showQuickLogin() {
        getBinding().ltsMobileLogin.setFocus(true);
        getBinding().ltsAccountLogin.setFocus(false);
        setAccountLoginView(false);
        setMobileLoginView(true);
        getBinding().tvRegisterHint.setVisibility(View.VISIBLE);
        getBinding().llPrivacy.setVisibility(View.VISIBLE);
        getBinding().tvForget.setVisibility(View.GONE);
        getBinding().tvRegister.setVisibility(View.GONE);
        getBinding().tvAccountLogin.setVisibility(View.GONE);
        getBinding().tvMobileLogin.setVisibility(View.VISIBLE);
    }

    /**
     * Reverse of showQuickLogin, except that the register link also follows the register-enabled
     * setting.
     */
    private void showAccountLogin() {
        getBinding().ltsMobileLogin.setFocus(false);
        getBinding().ltsAccountLogin.setFocus(true);
        setAccountLoginView(true);
        setMobileLoginView(false);
        getBinding().tvRegisterHint.setVisibility(View.GONE);
        getBinding().llPrivacy.setVisibility(View.VISIBLE);
        getBinding().tvForget.setVisibility(View.VISIBLE);
        if (userSetting != null && !userSetting.isRegisterEanble()) {
            getBinding().tvRegister.setVisibility(View.GONE);
        } else {
            getBinding().tvRegister.setVisibility(View.VISIBLE);
        }
        getBinding().tvAccountLogin.setVisibility(View.VISIBLE);
        getBinding().tvMobileLogin.setVisibility(View.GONE);
    }

    /**
     * Starts a 250 ms alpha animation, but visibility changes at once, so hidden fields vanish
     * without a visible fade while shown fields fade from their current alpha to 1.
     */
    private void setAccountLoginView(boolean show) {
        ObjectAnimator accountAnimator = ObjectAnimator.ofFloat(getBinding().etAccountName, "alpha", show ? 1.0f : 0.0f);
        accountAnimator.setDuration(250);
        accountAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        accountAnimator.start();
        ObjectAnimator pwAnimator = ObjectAnimator.ofFloat(getBinding().rlPassword, "alpha", show ? 1.0f : 0.0f);
        pwAnimator.setDuration(250);
        pwAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        pwAnimator.start();
        getBinding().etAccountName.setVisibility(show ? View.VISIBLE : View.GONE);
        getBinding().rlPassword.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void setMobileLoginView(boolean show) {
        ObjectAnimator mobileAnimator = ObjectAnimator.ofFloat(getBinding().etMobile, "alpha", show ? 1.0f : 0.0f);
        mobileAnimator.setDuration(250);
        mobileAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mobileAnimator.start();
        ObjectAnimator codeAnimator = ObjectAnimator.ofFloat(getBinding().rlMobileCode, "alpha", show ? 1.0f : 0.0f);
        codeAnimator.setDuration(250);
        codeAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        codeAnimator.start();
        getBinding().etMobile.setVisibility(show ? View.VISIBLE : View.GONE);
        getBinding().rlMobileCode.setVisibility(show ? View.VISIBLE : View.GONE);
    }


    /**
     * The username is trimmed and the password is sent as typed, so spaces in a password are kept.
     */
    private void login() {
        showLoadingDialog();
        mPresenter.login(getEtUsername().trim(), getEtPassword());
    }

    /**
     * Called with the platform token from the type-16 sticky message; the answer arrives in
     * loginWithToken or loginWithTokenError.
     */
    private void apiLoginWithToken(String token) {
        showLoadingDialog();
        mPresenter.loginWithToken(token);
    }

    /**
     * The mobile number and code are sent untrimmed, and mSmsToken is null if no code was sent by
     * this instance.
     */
    private void quickLogin() {
        showLoadingDialog();
        mPresenter.quickLogin(getEtMobile(), mSmsToken, getEtCode());
    }

    private void requestSMS(String dragCaptchaToken) {
        mPresenter.requestSMS(getEtMobile(), dragCaptchaToken);
    }

    /**
     * Only a response holding "smsToken" counts as sent: the token is stored, the cooldown starts
     * and focus goes to the code field. Any other response changes nothing.
     */
    @Override
    public void setSMS(JsonObject object) {
        if (object != null && object.has("smsToken")) {
            mSmsToken = object.get("smsToken").getAsString();
            ToastUtils.showShort(getString(R.string.sms_send_success));
            countTask.start();
            getBinding().etCode.requestFocus();
            getBinding().etCode.setFocusable(true);
        }
    }

    /**
     * The dialog's dismiss listener receives the captcha token and passes it to requestSMS, so the
     * code request repeats with that token.
     */
    private void showValidateDialog() {
        CaptchaValidateDialog dialog = CaptchaValidateDialog.newInstance("sms_login");
        dialog.setDismissListener(this::requestSMS);
        dialog.show(getSupportFragmentManager(), "CaptchaValidateDialog");
    }

    /**
     * The three listed codes open the captcha dialog; any other error shows its server message.
     */
    @Override
    public void requestSMSError(ErrorResult.Error error) {
        switch (error.code) {
            case 4030301:
            case 4030302:
            case 4030303:
                showValidateDialog();
                break;
            default:
                ToastUtils.showShort(error.message);
                break;
        }
    }

    /**
     * A result with a user either goes through the mobile binding check or is saved directly,
     * depending on a version check, and the loading dialog stays up until the bind check answers.
     * Without a user, the server message is shown if there is one, otherwise a generic login
     * error.
     */
    @Override
    public void login(UserResult user) {
        if (user != null && user.user != null) {
            if (CompatibleUtils.isSupportVersion(27)) {
                checkMobileBind(user);
            } else {
                saveLoginDataAndCheckMigration(user);
            }
        } else {
            dismissLoadingDialog();
            if (user != null && user.error != null) {
                ToastUtils.showShort(user.error.message);
            } else {
                ToastUtils.showShort(getResources().getString(R.string.label_login_error));
            }
        }
    }

    /**
     * Order matters: the user is saved first, then OK is set so finish keeps it, then the callback
     * code is posted sticky unless it is 0 or 3, and last the presenter checks migration; the
     * screen finishes only when toNext is called.
     */
    private void saveLoginDataAndCheckMigration(UserResult user) {
        UserHelper.executeLoginAction(user);
        setResult(OK);
        if (mMessageCode != 0 && mMessageCode != 3) {
            EventBus.getDefault().postSticky(new MessageEvent<>(mMessageCode));
        }
        mPresenter.checkMigration();
    }

    private void checkMobileBind(UserResult user) {
        mPresenter.checkMobileBind(user);
    }

    /**
     * A null user stops here with only the dialog closed. The user is saved when the mobile is
     * already bound or binding is closed; otherwise the bind screen opens.
     */
    @Override
    public void checkMobileBindSuc(MobileBind mobileBind, UserResult user) {
        dismissLoadingDialog();
        if (user == null) {
            return;
        }
        if (mobileBind.isBindMobile() || mobileBind.getMobileBindMode() == MobileBind.Mode.closed) {
            saveLoginDataAndCheckMigration(user);
        } else {
            toBindPhone(mobileBind, user);
        }
    }

    /**
     * A failed bind check does not block login; the user is saved as if no binding were required.
     */
    @Override
    public void checkMobileBindFail(ErrorResult.Error error, UserResult user) {
        dismissLoadingDialog();
        saveLoginDataAndCheckMigration(user);
    }

    /**
     * Hands the force flag and the user to the bind screen. Only RESULT_CODE_OK saves the user;
     * any other result shows a toast and leaves the user unsaved with this screen open.
     */
    private void toBindPhone(MobileBind mobileBind, UserResult user) {
        Intent intent = new Intent(mContext, BindPhoneActivity.class);
        intent.putExtra("force", mobileBind.isForceBind());
        intent.putExtra("user", user);
        startActivityForResult(intent, (resultCode, data) -> {
            if (resultCode == BindPhoneActivity.RESULT_CODE_OK) {
                saveLoginDataAndCheckMigration(user);
            } else {
                showToast("请绑定手机");
            }
        });
    }

    @Override
    public void loginError(String error) {
        dismissLoadingDialog();
        ToastUtils.showShort(error);
    }

    /**
     * Starts a school configuration sync without waiting for it, tags the user with mThirdMsg[1],
     * saves it and checks migration. Unlike saveLoginDataAndCheckMigration, no OK result is set
     * and no callback event is posted; mThirdMsg must have been set by the type-16 message that
     * started this login.
     */
    @Override
    public void loginWithToken(UserResult user) {
        dismissLoadingDialog();
        mSchoolService.SyncSchoolConfig().subscribe(new BaseSubscriber<>());
        user.user.thirdParty = mThirdMsg[1];
        UserHelper.executeLoginAction(user);
        mPresenter.checkMigration();
    }

    /**
     * The error code is appended to the generic login error so different failures stay
     * distinguishable.
     */
    @Override
    public void loginWithTokenError(ErrorResult.Error error) {
        dismissLoadingDialog();
        ToastUtils.showShort(getResources().getString(R.string.label_login_error) + " " + error.code);
    }

    @Override
    public void showCacheDataMigrationDialog() {
        new CacheDataMigrationNoticeDialogFragment().show(getSupportFragmentManager());
    }

    @Override
    public void toNext() {
        finish();
    }

    /**
     * A message of type 45 finishes the screen through toNext.
     */
    @Override
    public void onReceiveMessage(MessageEvent messageEvent) {
        super.onReceiveMessage(messageEvent);
        if (messageEvent.getType() == 45) {
            toNext();
        }
    }

    /**
     * Clearing the flag here lets third-party login start again each time the screen returns to
     * the foreground, for example after an authorization screen closes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mIsClick = false;
    }

    /**
     * Third-party sign-in: after the protocol and mIsClick checks, ShareSDK authorizes the
     * platform; on user info the returned map is enriched and passed to OpenLoginUtil, which binds
     * or validates the account. The token login then comes back through the type-16 sticky
     * message, and errors through type 47.
     */
    private void loginByPlatform(final String loginByPlatformName) {
        if (!getBinding().cbProtocol.isChecked()) {
            ToastUtils.showLong(getString(R.string.check_protocol));
            return;
        }
        if (mIsClick) {
            return;
        }
        mIsClick = true;
        showLoadingDialog();
        // The same version result picks the OpenLoginUtil variant and, in onComplete, whether
        // bindingValidation or bindOpenUser is called.
        boolean isNewVersion = CompatibleUtils.isSupportVersion(8);
        OpenLoginUtil openLoginUtil = OpenLoginUtil.getUtil(LoginActivity.this, isNewVersion);
        // The handler ignores its result; any completion just asks the presenter to check
        // migration.
        openLoginUtil.setLoginHandler(result -> {
            mPresenter.checkMigration();
        });
        ThirdPartyLogin.Builder()
                .setPlatformName(loginByPlatformName)
                .setAction(new PlatformActionListenerProcessor() {
                    @Override
                    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                        // Only the user-info action is handled. A map without "id" gets the stored
                        // token as id, Weibo adds the token as "access_token" and QQ adds the user
                        // id as "openId", before bindByPlatform turns the map into the user info
                        // array. Any exception is logged and the loading dialog closed.
                        if (action == Platform.ACTION_USER_INFOR) {
                            try {
                                if (!hashMap.containsKey("id")) {
                                    hashMap.put("id", platform.getDb().getToken());
                                }

                                if (StringUtils.equals(loginByPlatformName, "SinaWeibo")) {
                                    hashMap.put("access_token", platform.getDb().getToken());
                                }
                                if (StringUtils.equals(loginByPlatformName, "QQ")) {
                                    hashMap.put("openId", platform.getDb().getUserId());
                                }
                                String[] userInfo = openLoginUtil.bindByPlatform(loginByPlatformName, hashMap);
                                if (isNewVersion) {
                                    openLoginUtil.bindingValidation(LoginActivity.this, userInfo);
                                } else {
                                    openLoginUtil.bindOpenUser(LoginActivity.this, userInfo);
                                }
                            } catch (Exception e) {
                                LogUtils.e("ThirdPartyLogin-->", e.getMessage());
                                dismissLoadingDialog();
                            }
                        }
                    }

                    // Clears mIsClick so the user can retry, names a missing WeChat client, and
                    // removes the platform's stored authorization so the next attempt authorizes
                    // from scratch.
                    @Override
                    public void onError(Platform platform, int action, Throwable throwable) {
                        mIsClick = false;
                        if (throwable instanceof WechatClientNotExistException) {
                            ToastUtils.showShort("未安装微信");
                        }
                        platform.removeAccount(false);
                        dismissLoadingDialog();
                    }

                    // A cancel closes the loading dialog; mIsClick stays set until onResume clears
                    // it.
                    @Override
                    public void onCancel(Platform platform, int action) {
                        dismissLoadingDialog();
                        ToastUtils.showLong(getResources().getString(R.string.authorize_cancelled));
                    }
                })
                .build().
                login();
    }

    private String getEtUsername() {
        return getBinding().etAccountName.getText().toString();
    }

    private String getEtPassword() {
        return getBinding().etPassword.getText().toString();
    }

    private String getEtMobile() {
        return getBinding().etMobile.getText().toString();
    }

    private String getEtCode() {
        return getBinding().etCode.getText().toString();
    }

    /**
     * Quick login needs both the cloud SMS setting from the presenter and the version check.
     */
    private boolean hasQuickLogin() {
        return mPresenter.getCloudSMSSetting() && CompatibleUtils.isSupportVersion(5);
    }

    /**
     * Lets the presenter set the account button state directly, outside the text watchers' rules.
     */
    @Override
    public void enabledAccountLogin(boolean isEnabled) {
        getBinding().tvAccountLogin.setEnabled(isEnabled);
    }

    @Override
    public void enabledMobileLogin(boolean isEnabled) {
        getBinding().tvMobileLogin.setEnabled(isEnabled);
    }

    /**
     * TYPE_LOGIN is set before super.finish and only when no user is logged in, so the OK result
     * from a successful login is kept. The exit animation mirrors the entry, and the app-wide
     * target is cleared only when no user logged in.
     */
    @Override
    public void finish() {
        if (!UserHelper.isLogin()) {
            setResult(TYPE_LOGIN);
        }
        super.finish();
        overridePendingTransition(R.anim.none, R.anim.up_to_down);
        if (!UserHelper.isLogin()) {
            WeldemexApp.mTarget = "";
        }
    }

    /**
     * Cancelling the timer stops onTick and onFinish from touching the binding after the screen is
     * gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isRun = false;
        countTask.cancel();
    }

    /**
     * Delivered on the main thread, including messages posted before this screen subscribed. Type
     * 16 is removed from the sticky store so it is not delivered again, then its token starts the
     * token login. Type 47 clears mIsClick and shows the error. Type 71 ticks the protocol
     * checkbox and repeats the login for the mode whose tab is focused, clearing focus from that
     * mode's fields first.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceiveStickyMessage(MessageEvent messageEvent) {
        if (messageEvent.getType() == 16) {
            EventBus.getDefault().removeStickyEvent(messageEvent);
            mThirdMsg = (String[]) messageEvent.getMessageBody();
            apiLoginWithToken(mThirdMsg[0]);
        } else {
            if (messageEvent.getType() == 47) {
                mIsClick = false;
                ErrorResult.Error error = (ErrorResult.Error) messageEvent.getMessageBody();
                loginError(error.message);
            } else if (messageEvent.getType() == 71) {
                getBinding().cbProtocol.setChecked(true);
                if (getBinding().ltsMobileLogin.isFocused()) {
                    getBinding().etMobile.clearFocus();
                    getBinding().etCode.clearFocus();
                    quickLogin();
                } else {
                    getBinding().etAccountName.clearFocus();
                    getBinding().etPassword.clearFocus();
                    login();
                }
            }
        }
    }
}
