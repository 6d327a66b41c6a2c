/*
 * Screen for changing the login password: three password fields feed a confirm button, and a click
 * checks the inputs locally before the old and new passwords go to the presenter. The presenter
 * reports back through showChangePwd. On success a dialog that cannot be cancelled is shown, and
 * two seconds later the login screen opens while the settings screen and this one are finished.
 * The password rule hint depends on the roles of the stored user, and each field has a checkbox
 * that switches it between plain and masked text.
 */
package com.weldemex.zhixiang.core.ui.user.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.user.User;
import com.weldemex.zhixiang.core.databinding.ActivityChangeLoginPasswordBinding;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.weldemex.zhixiang.core.ui.setting.SettingActivity;
import com.weldemex.zhixiang.core.util.InputUtils;

public class ChangeLoginPasswordActivity extends BaseActivity<ActivityChangeLoginPasswordBinding, ChangeLoginPasswordPresenter>
    implements ChangeLoginPasswordContract.View {

    /**
     * Starts this screen without extras; the user needed for the rule hint is read through the
     * presenter instead.
     */
    public static void launch(Context context){
        context.startActivity(new Intent(context, ChangeLoginPasswordActivity.class));
    }

    @Override
    protected void initView() {
        super.initView();
        initToolBar(getString(R.string.change_login_password),true);
        // showPwdHint reads the user through mPresenter, so it relies on the presenter already
        // existing when initView runs.
        initPwdSwitch();
        initEvent();
        showPwdHint();
    }

    @Override
    protected ChangeLoginPasswordPresenter createPresenter() {
        return new ChangeLoginPasswordPresenter(this);
    }

    /**
     * 密码明文密文切换按钮
     */
    private void initPwdSwitch(){
        // 旧密码
        getBinding().cbOldPwdSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Checked shows the text plainly and unchecked masks it; the other two switches below
            // work the same way.
            if (isChecked){
                getBinding().etOldPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }else {
                getBinding().etOldPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // Changing the transformation can move the cursor, so it is put back at the end to let
            // typing continue after the last character.
            getBinding().etOldPwd.setSelection(getBinding().etOldPwd.getText().length());
        });
        // 新密码
        getBinding().cbNewPwdSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked){
                getBinding().etNewPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }else {
                getBinding().etNewPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            getBinding().etNewPwd.setSelection(getBinding().etNewPwd.getText().length());
        });
        // 新密码确认
        getBinding().cbRepeatPwdSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked){
                getBinding().etRepeatPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }else {
                getBinding().etRepeatPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            getBinding().etRepeatPwd.setSelection(getBinding().etRepeatPwd.getText().length());
        });
    }

    private void initEvent(){
        // Any edit in any field recomputes the confirm button state; until the first edit the
        // button keeps whatever state it had.
        InputUtils.addTextChangedListener(getBinding().etOldPwd, editable -> checkConfirmEnable());
        InputUtils.addTextChangedListener(getBinding().etNewPwd, editable -> checkConfirmEnable());
        InputUtils.addTextChangedListener(getBinding().etRepeatPwd, editable -> checkConfirmEnable());

        getBinding().tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored while checkConfirmEnable has the button disabled.
                if (!getBinding().tvConfirm.isEnabled()){
                    return;
                }
                KeyboardUtils.hideSoftInput(getWindow());
                // Values are trimmed, so a field holding only spaces counts as empty here even
                // though checkConfirmEnable, which uses the untrimmed length, enabled the button.
                String oldPwd = getBinding().etOldPwd.getText().toString().trim();
                String newPwd = getBinding().etNewPwd.getText().toString().trim();
                String repeatPwd = getBinding().etRepeatPwd.getText().toString().trim();
                if (TextUtils.isEmpty(oldPwd)){
                    ToastUtils.showLong(R.string.please_input_old_password);
                    return;
                }
                if (TextUtils.isEmpty(newPwd)){
                    ToastUtils.showLong(R.string.please_input_new_password);
                    return;
                }
                if (TextUtils.isEmpty(repeatPwd)){
                    ToastUtils.showLong(R.string.please_repeat_new_password);
                    return;
                }
                // The comparison uses the trimmed values, so "abc " and "abc" match; the first
                // failing check shows its toast and returns, so nothing reaches the presenter.
                if (!StringUtils.equals(newPwd, repeatPwd)){
                    ToastUtils.showLong(R.string.password_repeat_not_match);
                    return;
                }
                mPresenter.change(oldPwd, newPwd);
            }
        });
    }

    /**
     * 判断展示普通用户还是管理员的密码规则
     */
    private void showPwdHint(){
        if (isNormalUser()){
            getBinding().tvPwdRule.setText(R.string.user_pwd_rule);
        }else {
            getBinding().tvPwdRule.setText(R.string.manager_pwd_rule);
        }
    }

    /**
     * 判断是否是普通用户，在密码规则中管理员和普通用户规则不同
     * @return true-是普通用户，false-不是
     */
    private boolean isNormalUser(){
        // Only a roles array with exactly one entry equal to ROLE_USER counts as a normal user;
        // null, empty or several roles, even when one of them is ROLE_USER, all get the manager
        // rule.
        User user = mPresenter.getUser();
        if (user.getRoles() != null && user.getRoles().length == 1){
            return "ROLE_USER".equals(user.getRoles()[0]);
        }
        return false;
    }

    private void checkConfirmEnable(){
        boolean enable = getBinding().etOldPwd.length() > 0
            && getBinding().etNewPwd.length() > 0
            && getBinding().etRepeatPwd.length() > 0;
        // A disabled button is dimmed to 60% opacity as well as made unclickable.
        getBinding().tvConfirm.setAlpha(enable?1f:0.6f);
        getBinding().tvConfirm.setEnabled(enable);
    }

    @Override
    public void showChangePwd(boolean isSuccess, String msg) {
        // On failure the presenter's error message is toasted as it is; on success msg is not
        // used.
        if (isSuccess){
            showSuccessDialog();
        }else {
            ToastUtils.showShort(msg);
        }
    }

    private void showSuccessDialog() {
        try {
            // Built in code as a single centered TextView on a rounded white background, full
            // width and 100dp tall.
            Dialog dialog = new Dialog(this);
            TextView view = new TextView(this);
            view.setText("密码修改成功，请重新登录");
            view.setGravity(Gravity.CENTER);
            view.setTextSize(16);
            view.setTextColor(0xFF1F1F1F);
            view.setBackgroundResource(R.drawable.bg_dialog_white_round);
            view.setPadding(dp2px(0), dp2px(0), dp2px(0), dp2px(0));
            dialog.setContentView(view);
            Window dialogWin = dialog.getWindow();
            if (dialogWin != null){
                // A transparent window background lets the rounded corners of the TextView
                // drawable show.
                dialogWin.setBackgroundDrawableResource(android.R.color.transparent);
                WindowManager.LayoutParams windowParams = dialogWin.getAttributes();
                windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                windowParams.height = dp2px(100);
                windowParams.gravity = Gravity.TOP;
                // The dialog is placed from the top at one third of the screen height minus 40dp;
                // on a 1920px screen at density 3 this is 640 - 120 = 520px.
                windowParams.y = (int) (ScreenUtils.getScreenHeight() * 1f / 3f) - dp2px(40);
                windowParams.horizontalMargin = 0;
                dialogWin.setAttributes(windowParams);
                // 20dp of side padding on the decor view keeps the full-width dialog away from the
                // screen edges.
                dialogWin.getDecorView().setPadding(dp2px(20), 0, dp2px(20), 0);
            }
            // The user cannot dismiss it, so it stays up until the delayed step below runs.
            dialog.setCancelable(false);
            dialog.show();
            // 延迟关闭设置页和当前页，跳转登录页
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                // Runs on the main thread two seconds after show: it dismisses the dialog before
                // this activity finishes, opens login, then finishes the settings screen and this
                // one so Back does not return to them.
                dialog.dismiss();
                LoginActivity.startLogin(this);
                ActivityUtils.finishActivity(SettingActivity.class);
                finish();
            }, 2000);
        }catch (Exception e){
            // An exception while building or showing the dialog is only logged, and then no move
            // to login happens.
            LogUtils.e(TAG, e.getMessage());
        }
    }

    private int dp2px(int dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 100dp at density 2.625 gives
        // 262.5 + 0.5, which truncates to 263.
        return (int) (dpValue * scale + 0.5f);
    }
}
