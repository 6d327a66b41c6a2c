/*
 * Shows a contract for signing and collects the signer's data. The activity reads a contract id
 * and goods key from its Intent, then asks ContractSignPresenter for the template. The presenter
 * calls back showContractTemplate, which renders the HTML, reveals only the input rows the
 * template's sign fields list, and wires the submit button. Every text change and every signature
 * result re-runs checkInput, which enables submit only when each listed field is valid. A submit
 * that passes checkEmptyInput goes to the presenter. A successful sign returns through signSuccess
 * with RESULT_OK to the caller.
 */
package com.weldemex.zhixiang.core.ui.study.goods;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.ContractTemplate;
import com.weldemex.zhixiang.core.databinding.ActivityContractSignBinding;
import com.weldemex.zhixiang.core.ui.app.webview.WebViewDataActivity;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.weldemex.zhixiang.core.ui.plugin.SignatureActivity;
import com.noober.background.drawable.DrawableCreator;
import com.tencent.smtt.sdk.WebView;

public class ContractSignActivity extends BaseActivity<ActivityContractSignBinding, ContractSignContract.Presenter> implements ContractSignContract.View {

    /**
     * Intent extra keys, shared by launchForResult when it builds the Intent and initView when it
     * reads the values back.
     */
    private static final String CONTRACT_ID = "contract_id";

    private static final String CONTRACT_GOODS_KEY = "contract_goods_key";

    private ContractTemplate mContractTemplate;

    private String mContractId;

    /**
     * Base64 of the latest hand-drawn signature, set only by the signature result callback;
     * checkInput and checkEmptyInput treat null or empty as "not signed".
     */
    private String mCurrentBase64;

    private String mGoodsKey;

    /**
     * Registered as a field initializer so registration happens before the activity starts, which
     * the Activity Result API needs. Both the hand-write and redo rows launch SignatureActivity
     * through it.
     */
    private final ActivityResultLauncher<Intent> launcher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent intent = result.getData();
                    // A result with data swaps the placeholder icon and text for the decoded
                    // signature image and shows the redo row.
                    if (intent != null) {
                        getBinding().llSignRedo.setVisibility(View.VISIBLE);
                        getBinding().ivBase64Signature.setVisibility(View.VISIBLE);
                        getBinding().ivSignIcon.setVisibility(View.GONE);
                        getBinding().tvHandSign.setVisibility(View.GONE);
                        String returnedData = intent.getStringExtra("base64");
                        mCurrentBase64 = returnedData;
                        // The returned string is decoded as Base64 without line wrapping, then
                        // turned into a Bitmap for display; mCurrentBase64 keeps the original
                        // string for submission.
                        byte[] decodedBytes = Base64.decode(returnedData, Base64.NO_WRAP);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                        getBinding().ivBase64Signature.setImageBitmap(bitmap);

                    }
                }
                // Runs on every result, including a cancel, so the submit button state always
                // matches the current signature.
                checkInput();
            });

    @Override
    protected ContractSignContract.Presenter createPresenter() {
        return new ContractSignPresenter(this);
    }

    /**
     * The caller supplies a launcher so it can receive the sign_result extra that signSuccess
     * sets.
     */
    public static void launchForResult(ActivityResultLauncher<Intent> resultLauncher, String contractId, String goodsKey) {
        Intent intent = new Intent(ActivityUtils.getTopActivity(), ContractSignActivity.class);
        intent.putExtra(CONTRACT_ID, contractId);
        intent.putExtra(CONTRACT_GOODS_KEY, goodsKey);
        resultLauncher.launch(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Create and destroy a throwaway X5 WebView before the base setup runs
        WebView webView = new WebView(this);
        webView.destroy();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        initToolBar(StringUtils.getString(R.string.sign_contract), true);
        // Same keys launchForResult stores in the Intent.
        mContractId = this.getString(CONTRACT_ID);
        mGoodsKey = this.getString(CONTRACT_GOODS_KEY);
        getBinding().llHandWrite.setOnClickListener(v -> launcher.launch(new Intent(this, SignatureActivity.class)));
        getBinding().llSignRedo.setOnClickListener(v -> launcher.launch(new Intent(this, SignatureActivity.class)));
        getBinding().llContractDetailClick.setOnClickListener(v -> {
            if (mContractTemplate != null) {
                // Opens the raw template content, unlike the in-page WebView, which shows it with
                // the body style removed.
                WebViewDataActivity.launch(mContractTemplate.getContent(), StringUtils.getString(R.string.contract_detail), 1);
            }
        });
        getBinding().etName.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkInput();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        getBinding().etId.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkInput();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The ID number is checked only when the field loses focus, so the error text is not shown
        // while the user is still typing; regaining focus always clears the error state.
        getBinding().etId.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                // Needs an 18-character ID card number; anything else, including an empty field,
                // shows the error and the red-stroke background.
                if (!RegexUtils.isIDCard18(getBinding().etId.getText().toString())) {
                    getBinding().tvIdError.setVisibility(View.VISIBLE);
                    getBinding().etId.setBackground(getErrorBackground());
                } else {
                    getBinding().tvIdError.setVisibility(View.GONE);
                    getBinding().etId.setBackground(getNormalBackground());
                }
            } else {
                getBinding().tvIdError.setVisibility(View.GONE);
                getBinding().etId.setBackground(getNormalBackground());
            }
        });
        getBinding().etPhone.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkInput();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Same focus rule as the ID field, using the simple mobile-number pattern.
        getBinding().etPhone.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (!RegexUtils.isMobileSimple(getBinding().etPhone.getText().toString())) {
                    getBinding().tvPhoneError.setVisibility(View.VISIBLE);
                    getBinding().etPhone.setBackground(getErrorBackground());
                } else {
                    getBinding().tvPhoneError.setVisibility(View.GONE);
                    getBinding().etPhone.setBackground(getNormalBackground());
                }
            } else {
                getBinding().tvPhoneError.setVisibility(View.GONE);
                getBinding().etPhone.setBackground(getNormalBackground());
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The presenter answers through showContractTemplate; until then mContractTemplate is
        // null, and submit has no click listener.
        mPresenter.getContractTemplate(mContractId, mGoodsKey);
    }

    @Override
    public void showContractTemplate(ContractTemplate contractTemplate) {
        // Stored before the fields are filled, so the TextWatchers that setText triggers run
        // checkInput against this template.
        this.mContractTemplate = contractTemplate;
        renderContractContent(getBinding().webview, contractTemplate);
        if (contractTemplate.getSignFields() != null && !contractTemplate.getSignFields().isEmpty()) {
            for (ContractTemplate.SignFields signFields : contractTemplate.getSignFields()) {
                // Unknown field names match no branch, so their rows stay hidden.
                if (StringUtils.equals(signFields.getField(), "truename")) {
                    getBinding().etName.setVisibility(View.VISIBLE);
                    // The field sits in its row with its label.
                    ((View) getBinding().etName.getParent()).setVisibility(View.VISIBLE);
                    if (!StringUtils.isEmpty(signFields.getDefaultX())) {
                        getBinding().etName.setText(signFields.getDefaultX());
                    }
                } else if (StringUtils.equals(signFields.getField(), "IDNumber")) {
                    getBinding().llId.setVisibility(View.VISIBLE);
                    if (!StringUtils.isEmpty(signFields.getDefaultX())) {
                        getBinding().etId.setText(signFields.getDefaultX());
                    }
                } else if (StringUtils.equals(signFields.getField(), "phoneNumber")) {
                    getBinding().llPhone.setVisibility(View.VISIBLE);
                    if (!StringUtils.isEmpty(signFields.getDefaultX())) {
                        getBinding().etPhone.setText(signFields.getDefaultX());
                    }
                } else if (StringUtils.equals(signFields.getField(), "handSignature")) {
                    getBinding().rlHandWrite.setVisibility(View.VISIBLE);
                }
            }
        }
        // Attached only here, once a template exists. The 2000 ms debounce drops repeat taps
        // within two seconds, so one tap sends one sign request.
        getBinding().tvSubmit.setOnClickListener(new ClickUtils.OnDebouncingClickListener(2000) {

            @Override
            public void onDebouncingClick(View v) {
                // Emptiness is checked again here because focus-loss validation alone does not
                // block a tap.
                if (checkEmptyInput()) {
                    return;
                }
                // All three text fields are sent even when their rows are hidden; hidden fields
                // carry whatever text they hold, usually empty.
                mPresenter.signContract(mContractId, contractTemplate.getCode(), mGoodsKey, getBinding().etName.getText().toString(), getBinding().etId.getText().toString(), getBinding().etPhone.getText().toString(), mCurrentBase64);
            }
        });
    }

    @Override
    public void signSuccess(boolean ok) {
        Intent intent = new Intent();
        intent.putExtra("sign_result", ok);
        setResult(Activity.RESULT_OK, intent);
        // Closes the activity so the launcher's callback receives the result.
        finish();
    }

    /**
     * Returns true at the first sign field, in template order, whose input is empty, after showing
     * a toast for it. It checks presence only, not format. For example, with fields [truename,
     * IDNumber], a filled name and an empty ID, it returns true and submission stops. A null field
     * list means nothing is required.
     */
    private boolean checkEmptyInput() {
        if (mContractTemplate.getSignFields() == null) {
            return false;
        }
        for (ContractTemplate.SignFields signFields : mContractTemplate.getSignFields()) {
            if (StringUtils.equals("truename", signFields.getField())) {
                if (StringUtils.isEmpty(getBinding().etName.getText().toString())) {
                    ToastUtils.showShort("姓名不能为空");
                    return true;
                }
            } else if (StringUtils.equals("IDNumber", signFields.getField())) {
                if (StringUtils.isEmpty(getBinding().etId.getText().toString())) {
                    ToastUtils.showShort("身份证号不能为空");
                    return true;
                }
            } else if (StringUtils.equals("phoneNumber", signFields.getField())) {
                if (StringUtils.isEmpty(getBinding().etPhone.getText().toString())) {
                    ToastUtils.showShort("手机号码不能为空");
                    return true;
                }
            } else if (StringUtils.equals("handSignature", signFields.getField())) {
                if (StringUtils.isEmpty(mCurrentBase64)) {
                    ToastUtils.showShort("手写签名不能为空");
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Starts from enabled and walks the sign fields in order. A valid field keeps the flag true,
     * and the first invalid one sets it false and stops the loop. For example, with fields
     * [IDNumber, phoneNumber], a valid 18-character ID and phone "123", the phone check fails and
     * the button is disabled. With no template loaded yet, the button stays enabled.
     */
    private void checkInput() {
        boolean canEdit = true;
        if (mContractTemplate != null) {
            for (ContractTemplate.SignFields signFields : mContractTemplate.getSignFields()) {
                if (StringUtils.equals("truename", signFields.getField())) {
                    if (!StringUtils.isEmpty(getBinding().etName.getText().toString())) {
                        canEdit = true;
                    } else {
                        canEdit = false;
                        break;
                    }
                } else if (StringUtils.equals("IDNumber", signFields.getField())) {
                    // Unlike checkEmptyInput, ID and phone must match their formats here, not just
                    // be non-empty.
                    if (RegexUtils.isIDCard18(getBinding().etId.getText().toString())) {
                        canEdit = true;
                    } else {
                        canEdit = false;
                        break;
                    }
                } else if (StringUtils.equals("phoneNumber", signFields.getField())) {
                    if (RegexUtils.isMobileSimple(getBinding().etPhone.getText().toString())) {
                        canEdit = true;
                    } else {
                        canEdit = false;
                        break;
                    }
                } else if (StringUtils.equals("handSignature", signFields.getField())) {
                    if (!StringUtils.isEmpty(mCurrentBase64)) {
                        canEdit = true;
                    } else {
                        canEdit = false;
                        break;
                    }
                }
            }
        }

        getBinding().tvSubmit.setEnabled(canEdit);
        // A disabled button is dimmed to 60% opacity as a visual cue.
        getBinding().tvSubmit.setAlpha(canEdit ? 1f : 0.6f);
    }

    private void renderContractContent(WebView webView, ContractTemplate contractTemplate) {
        // 处理HTML内容
        String content = contractTemplate.getContent();
        content = removeStyleAttribute(content);
        // The null base URL and history URL mean the content is loaded as standalone HTML, with no
        // origin for relative links.
        webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
    }

    /**
     * Both backgrounds share a 1 dp stroke and 6 dp corners and differ only in stroke colour; a
     * new Drawable is built on every focus change.
     */
    private Drawable getErrorBackground() {
        return new DrawableCreator.Builder()
                .setStrokeColor(ColorUtils.getColor(R.color.color_F53F3F))
                .setCornersRadius(ConvertUtils.dp2px(6))
                .setStrokeWidth(ConvertUtils.dp2px(1))
                .build();
    }

    private Drawable getNormalBackground() {
        return new DrawableCreator.Builder()
                .setStrokeColor(ColorUtils.getColor(R.color.color_DCDEE0))
                .setCornersRadius(ConvertUtils.dp2px(6))
                .setStrokeWidth(ConvertUtils.dp2px(1))
                .build();
    }

    public static String removeStyleAttribute(String htmlContent) {
        // Replaces an opening body tag that carries a quoted style attribute with a bare body tag,
        // which drops every other attribute on that tag too. For example, a body tag with class
        // "a" and style "margin:8px" becomes a plain body tag. A bare body tag is left alone,
        // because the pattern needs whitespace after "body".
        return htmlContent.replaceAll("<body\\s+[^>]*style=['\"][^'\"]*['\"][^>]*>", "<body>");
    }

}
