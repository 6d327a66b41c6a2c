/*
 * A dialog that shows a slide-puzzle captcha and reports the answered token to its dismiss
 * listener. The presenter is built from the type argument and asked for a captcha once the view is
 * ready, and again on refresh. A shown captcha decodes both images, resets the slider, and sizes
 * the piece after layout. Dragging moves the piece in view pixels, while releasing converts the
 * slider position to background pixels and sends it with the captcha token. A successful check
 * calls the listener, then dismisses.
 */
package com.weldemex.zhixiang.core.ui.user.captcha.widget.dialog;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.weldemex.zhixiang.core.bean.user.DragCaptcha;
import com.weldemex.zhixiang.core.databinding.DialogCaptchaValidateBinding;
import com.weldemex.zhixiang.core.ui.base.standard.BaseDialogFragment;
import com.weldemex.zhixiang.core.ui.user.captcha.CaptchaValidateContract;
import com.weldemex.zhixiang.core.ui.user.captcha.CaptchaValidatePresenter;

/**
 * Slide-puzzle captcha asked for before an SMS, mail or review request is retried. Dragging the
 * slider moves the piece; on release its left edge, in background pixels, is checked. A correct
 * answer hands the answered token to the dismiss listener and closes the dialog.
 */
public class CaptchaValidateDialog extends BaseDialogFragment<DialogCaptchaValidateBinding, CaptchaValidatePresenter>
        implements CaptchaValidateContract.View {

    /**
     * Argument key holding the captcha type.
     */
    private static final String TYPE = "type";

    private DismissListener mDismissListener;
    private DragCaptcha mDragCaptcha;
    /**
     * Decoded images; either is null when its data is missing or cannot be decoded, which blocks
     * validation.
     */
    private Bitmap mBackground;
    private Bitmap mJigsaw;

    /**
     * @param type the captcha type the server issues it for, e.g. sms_login or mobile_register
     */
    public static CaptchaValidateDialog newInstance(String type) {
        Bundle bundle = new Bundle();
        bundle.putString(TYPE, type);
        CaptchaValidateDialog dialog = new CaptchaValidateDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setDismissListener(DismissListener dismissListener) {
        mDismissListener = dismissListener;
    }

    @Override
    protected CaptchaValidatePresenter createPresenter() {
        // Without arguments the presenter gets an empty type.
        return new CaptchaValidatePresenter(this, getArguments() == null ? "" : getArguments().getString(TYPE));
    }

    @Override
    protected void initView(View view) {
        getBinding().tvRefresh.setOnClickListener(v -> mPresenter.onRequestCaptcha());
        getBinding().sbSlide.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps progress onto the free width in view pixels: a 300 px container, a 60 px
                // piece and progress 50 of 100 move the piece 120 px.
                int room = getBinding().flCaptcha.getWidth() - getBinding().ivJigsaw.getWidth();
                getBinding().ivJigsaw.setTranslationX(room * progress / (float) seekBar.getMax());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Releasing before a captcha is shown, or with an image that failed to decode,
                // sends nothing.
                if (mDragCaptcha == null || mBackground == null || mJigsaw == null) {
                    return;
                }
                // The same progress is sent in background-image pixels: a 320 px background, a 64
                // px piece and progress 50 of 100 give position 128.
                int room = mBackground.getWidth() - mJigsaw.getWidth();
                int position = Math.round(room * seekBar.getProgress() / (float) seekBar.getMax());
                mPresenter.onValidateCaptcha(mDragCaptcha.token, String.valueOf(position));
            }
        });
        // The first captcha is requested as soon as listeners are in place.
        mPresenter.onRequestCaptcha();
    }

    @Override
    public void showLoading(boolean show) {
        getBinding().pbLoading.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setEnableSlideView(boolean enable) {
        getBinding().sbSlide.setEnabled(enable);
    }

    @Override
    public void onShowCaptcha(DragCaptcha dragCaptcha) {
        showLoading(false);
        mDragCaptcha = dragCaptcha;
        mBackground = decode(dragCaptcha.bg);
        mJigsaw = decode(dragCaptcha.jigsaw);
        getBinding().ivBackground.setImageBitmap(mBackground);
        getBinding().ivJigsaw.setImageBitmap(mJigsaw);
        // Each new captcha starts with the slider and the piece at the left edge.
        getBinding().sbSlide.setProgress(0);
        getBinding().ivJigsaw.setTranslationX(0);
        // The piece is drawn at the background's scale, at the height the server placed the hole.
        getBinding().flCaptcha.post(() -> {
            // The images or the dialog's view may be gone by the time the posted task runs.
            if (mBackground == null || mJigsaw == null || getView() == null) {
                return;
            }
            float scale = getBinding().flCaptcha.getWidth() / (float) mBackground.getWidth();
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getBinding().ivJigsaw.getLayoutParams();
            params.width = Math.round(mJigsaw.getWidth() * scale);
            params.height = Math.round(mJigsaw.getHeight() * scale);
            params.topMargin = Math.round(dragCaptcha.positionY * scale);
            getBinding().ivJigsaw.setLayoutParams(params);
        });
        // The slider stays disabled unless both images decoded.
        setEnableSlideView(mBackground != null && mJigsaw != null);
    }

    @Override
    public void onValidateSuccess(String token) {
        // The listener gets the token before the dialog closes.
        if (mDismissListener != null) {
            mDismissListener.onDismiss(token);
        }
        dismiss();
    }

    /**
     * Returns null for null input or invalid Base64, and BitmapFactory also gives null for bytes
     * that are not an image.
     */
    private Bitmap decode(String image) {
        if (image == null) {
            return null;
        }
        // A data URI carries its Base64 after the comma.
        String data = image.contains(",") ? image.substring(image.indexOf(',') + 1) : image;
        try {
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public interface DismissListener {
        void onDismiss(String token);
    }
}
