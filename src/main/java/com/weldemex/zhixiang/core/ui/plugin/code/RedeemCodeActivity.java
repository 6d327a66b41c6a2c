/*
 * Collects a redeem code, checks it locally against an eight-character letters-and-digits pattern,
 * and hands the trimmed text to the presenter. Two triggers submit the code: the Apply button and
 * the keyboard Done action. Each is rate-limited in its own way. A text watcher keeps the clear
 * icon, the Apply button's opacity and an early invalid-code toast in step with the field. When
 * the presenter reports products through showResult, a dialog offers to open the first product's
 * course, posts a sticky event and closes the screen.
 */
package com.weldemex.zhixiang.core.ui.plugin.code;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.zhixiang.commonlib.utils.EventUtilsEx;
import com.weldemex.zhixiang.commonlib.utils.RegexUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.bean.plugin.ProductResult;
import com.weldemex.zhixiang.core.databinding.ActivityRedeemCodeBinding;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.weldemex.zhixiang.core.ui.study.course.CourseProjectActivity;
import com.weldemex.zhixiang.core.ui.widget.dialog.ESAlertDialog;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class RedeemCodeActivity extends BaseActivity<ActivityRedeemCodeBinding, RedeemCodePresenter> implements RedeemCodeContract.View {

    /**
     * Only the text watcher reads this length; the regex in isRedeemCodeMatch repeats 8 on its
     * own, so both must change together.
     */
    public static final int CODE_LENGTH = 8;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, RedeemCodeActivity.class));
    }

    @Override
    protected RedeemCodePresenter createPresenter() {
        return new RedeemCodePresenter(this);
    }

    @Override
    protected void initView() {

        initToolBar(getResources().getString(R.string.my_coupons));
        getBinding().tvApply.setOnClickListener(v -> {
            // Repeat taps that the helper reports as fast, with 2000 as its interval argument, are
            // dropped before any validation or request.
            if (EventUtilsEx.isFastClick(v, 2000)) {
                return;
            }
            if (isRedeemCodeMatch(getBinding().etCode.getText().toString())) {
                mPresenter.applyRedeemCode(getBinding().etCode.getText().toString().trim());
            } else {
                showCodeError(getString(R.string.label_code_validate_error));
            }
        });
        // throttleFirst keeps the first editor action in each two-second window and discards the
        // rest, so a held or repeated Done key submits at most once per window.
        RxTextView.editorActions(getBinding().etCode)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer actionId) throws Exception {
                        // Other actions, such as Next or Go, reach this consumer but are ignored.
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            if (isRedeemCodeMatch(getBinding().etCode.getText().toString())) {
                                mPresenter.applyRedeemCode(getBinding().etCode.getText().toString().trim());
                            } else {
                                showCodeError(getString(R.string.label_code_validate_error));
                            }
                        }
                    }
                });
        getBinding().ivClearCode.setOnClickListener(v -> {
            getBinding().etCode.setText("");
        });
        getBinding().etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field hides the clear icon and dims Apply to 0.2 alpha; any text
                // restores full opacity.
                if (s.length() > 0) {
                    getBinding().ivClearCode.setVisibility(View.VISIBLE);
                    getBinding().tvApply.setAlpha(1);
                } else {
                    getBinding().ivClearCode.setVisibility(View.GONE);
                    getBinding().tvApply.setAlpha((float) 0.2);
                }
                // Every edit first clears the error label and colour, so a stale error never
                // outlives the text that caused it.
                getBinding().tvCodeError.setVisibility(View.GONE);
                getBinding().etCode.setTextColor(getResources().getColor(R.color.primary_font_color));
                // The check runs only at exactly eight characters: "abc-1234" fails the pattern
                // and toasts at once, while "abc123" shows nothing until submitted.
                if (s.length() == CODE_LENGTH && !isRedeemCodeMatch(s.toString())) {
                    showCodeError(getString(R.string.label_code_validate_error1));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void showResult(List<ProductResult.Product> product) {
        // A null or empty product list leaves the screen unchanged with no dialog.
        if (product != null && product.size() > 0) {
            getBinding().tvCodeError.setVisibility(View.GONE);
            // The "" + prefix turns a null title into the text "null" instead of passing null to
            // format.
            ESAlertDialog.newInstance(null, String.format("兑换成功\n恭喜您获得《%s》课程", "" + product.get(0).getCourse().displayedTitle), "去学习", null)
                    .setConfirmListener(fragment -> {
                        ProductResult.Product productDetail = product.get(0);
                        // Only a "course" target opens the course screen; the sticky event,
                        // dismiss and finish happen for every target type.
                        if ("course".equals(productDetail.getTargetType())) {
                            CourseProjectActivity.launch(this, productDetail.getTargetId(), 0);
                        }
                        // Posting sticky lets subscribers that register after this screen closes
                        // still receive the event.
                        EventBus.getDefault().postSticky(new MessageEvent<>(32));
                        fragment.dismiss();
                        finish();
                    }).show(getSupportFragmentManager(), "code");
        }
    }

    @Override
    public void showCodeError(String error) {
        ToastUtils.showLong(error);
    }

    /**
     * The ^ and $ anchors with {8} demand exactly eight ASCII letters or digits. "AB12cd34"
     * matches; "AB12cd34 " with a trailing space, or a nine-character code, does not.
     */
    public boolean isRedeemCodeMatch(String code) {
        return RegexUtils.getMatches("^[a-z0-9A-Z]{8}$", code).size() > 0;
    }
}
