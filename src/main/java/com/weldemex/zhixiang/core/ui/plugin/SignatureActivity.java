/*
 * Screen for capturing a handwritten signature and returning it to the caller. Pressing submit
 * with an empty pad shows a toast and does nothing else. Otherwise the transparent signature
 * bitmap is shrunk, turned a quarter turn, PNG-encoded and Base64-encoded, then returned as the
 * "base64" extra with RESULT_OK. The warning and signing-area images are swapped according to the
 * app locale.
 */
package com.weldemex.zhixiang.core.ui.plugin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Base64;

import androidx.activity.result.ActivityResultLauncher;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.databinding.ActivitySignatureBinding;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.weldemex.zhixiang.core.util.i18n.I18NHelper;
import com.github.gcacace.signaturepad.views.SignaturePad;

import java.io.ByteArrayOutputStream;
import java.util.Locale;

public class SignatureActivity extends BaseActivity<ActivitySignatureBinding, IBasePresenter> {

    /**
     * Uses whichever activity is currently on top as the launching context, so one must exist when
     * this is called. The signature comes back through the caller's launcher.
     */
    public static void launch(ActivityResultLauncher<Intent> launcher) {
        Activity activity = ActivityUtils.getTopActivity();
        Intent intent = new Intent(activity, SignatureActivity.class);
        launcher.launch(intent);
    }

    @Override
    protected void initView() {
        super.initView();
        initToolBar(StringUtils.getString(R.string.contract_hand_write), true);
        // Only a locale equal to Locale.SIMPLIFIED_CHINESE gets the Chinese images; every other
        // locale, other Chinese variants included, gets the English ones.
        if (I18NHelper.getCurrentAppLocale().equals(Locale.SIMPLIFIED_CHINESE)) {
            getBinding().ivSignatureWarning.setImageResource(R.drawable.ic_signature_warning);
            getBinding().ivSignRange.setImageResource(R.drawable.bg_scope_of_signature);
        } else {
            getBinding().ivSignatureWarning.setImageResource(R.drawable.ic_signature_warning_en);
            getBinding().ivSignRange.setImageResource(R.drawable.bg_scope_of_signature_en);
        }
        setToolbarDivider(true);
        //设置手写签名view的监听
        getBinding().signaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {
            }

            @Override
            public void onSigned() {
            }

            @Override
            public void onClear() {
            }
        });
        getBinding().tvSubmit.setOnClickListener(v -> {
            if (getBinding().signaturePad.isEmpty()) {
                ToastUtils.showShort(R.string.you_dont_sign_yet);
                return;
            }
            ByteArrayOutputStream bao = new ByteArrayOutputStream();
            // The transparent variant leaves no background fill. A rotation of -90 turns the image
            // a quarter turn counterclockwise.
            Bitmap bitmap = rotateBitmap(getBinding().signaturePad.getTransparentSignatureBitmap(), -90);
            // PNG is lossless, so the quality value of 100 has no effect, and transparency is
            // kept.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bao);
            // NO_WRAP yields one string with no line breaks.
            String encode = Base64.encodeToString(bao.toByteArray(), Base64.NO_WRAP);
            Intent intent = new Intent();
            // Callers must read the signature under this exact key.
            intent.putExtra("base64", encode);
            setResult(Activity.RESULT_OK, intent);
            finish();
        });

        getBinding().tvClear.setOnClickListener(v -> getBinding().signaturePad.clear());
    }

    /**
     * Besides rotating, this scales to 30% first. For example, a 1000×400 pad becomes about
     * 300×120, and then 120×300 after the turn. The filter flag smooths the downscale.
     */
    private Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.setScale(0.3f, 0.3f);
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
