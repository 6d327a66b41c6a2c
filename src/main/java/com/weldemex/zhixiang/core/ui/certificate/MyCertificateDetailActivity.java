/*
 * Shows one certificate record whose id arrives in the launching intent. The presenter is built
 * with that id, loadData asks it to subscribe, and showData fills three included layouts with the
 * holder's info, the certificate details and the certificate image. The result is kept in
 * mCertificateRecordDetail so that the image load, and any retry of it, can read the image URL.
 * Once the image is shown the save button appears. Tapping it requests storage permission while a
 * notice is displayed and, if permission is granted, writes the displayed bitmap to the photo
 * album.
 */
package com.weldemex.zhixiang.core.ui.certificate;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.certificate.CertificateRecord;
import com.weldemex.zhixiang.core.bean.certificate.CertificateRecordDetail;
import com.weldemex.zhixiang.core.bean.user.User;
import com.weldemex.zhixiang.core.databinding.ActivityMyCertificateDetailBinding;
import com.weldemex.zhixiang.core.databinding.IncludeMyCertificateInfoBinding;
import com.weldemex.zhixiang.core.databinding.IncludeMyCertificateMyInfoBinding;
import com.weldemex.zhixiang.core.databinding.IncludeMyCertificateShowBinding;
import com.weldemex.zhixiang.core.databinding.WidgetStoragePermissionNotificationBinding;
import com.weldemex.zhixiang.core.module.Constants;
import com.weldemex.zhixiang.core.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.weldemex.zhixiang.core.util.ActivityUIUtils;
import com.weldemex.zhixiang.core.util.FileUtils;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class MyCertificateDetailActivity extends BaseActivity<ActivityMyCertificateDetailBinding, MyCertificateDetailPresenter>
        implements MyCertificateDetailContract.View {

    /**
     * Extra key shared by toActivity and createPresenter.
     */
    public static final String KEY_TARGET_ID = "targetId";

    /**
     * Bindings for the three included layouts. All are bound in initView and used only once
     * showData has run.
     */
    private IncludeMyCertificateMyInfoBinding mIncludeMyCertificateMyInfoBinding;
    private IncludeMyCertificateInfoBinding mIncludeMyCertificateInfoBinding;
    private IncludeMyCertificateShowBinding mIncludeMyCertificateShowBinding;

    /**
     * Set at the start of showData. showCertificateImg reads the image URL from it, so that method
     * must not run before a result arrives.
     */
    private CertificateRecordDetail mCertificateRecordDetail;
    private Disposable mDisposable;
    private int mTargetId;

    public static void toActivity(Context context, int targetId) {
        Intent intent = new Intent(context, MyCertificateDetailActivity.class);
        intent.putExtra(KEY_TARGET_ID, targetId);
        context.startActivity(intent);
    }

    @Override
    protected MyCertificateDetailPresenter createPresenter() {
        // A missing extra gives id 0, which is passed to the presenter unchanged.
        mTargetId = getIntent().getIntExtra(KEY_TARGET_ID, 0);
        return new MyCertificateDetailPresenter(this, mTargetId);
    }

    @Override
    protected void initView() {
        // Each included layout is bound from the same activity root, so its views are found by id
        // inside the one content view.
        mIncludeMyCertificateMyInfoBinding = IncludeMyCertificateMyInfoBinding.bind(getBinding().getRoot());
        mIncludeMyCertificateInfoBinding = IncludeMyCertificateInfoBinding.bind(getBinding().getRoot());
        mIncludeMyCertificateShowBinding = IncludeMyCertificateShowBinding.bind(getBinding().getRoot());

        // The title stays empty until showData replaces it with the certificate name.
        initToolBar("");
        getBinding().tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClicked();
            }
        });
    }

    @Override
    protected void loadData() {
        // There is no pull-to-refresh on this screen, so the presenter is asked for the record
        // once when the screen loads.
        mPresenter.subscribe();
    }

    /**
     * Save handler: shows a storage-permission notice, requests the STORAGE permission group, and
     * hides the notice again after either a grant or a denial. On a grant it converts the image
     * view's current drawable to a bitmap and saves it to the album. What is saved is therefore
     * the scaled bitmap set in onResourceReady, not the downloaded original.
     */
    public void onViewClicked() {
        final WidgetStoragePermissionNotificationBinding binding = WidgetStoragePermissionNotificationBinding.inflate(LayoutInflater.from(this));
        //权限提示布局
        ActivityUIUtils.attachAndFill(binding.getRoot());
        //申请权限
        PermissionUtils.permission("STORAGE")
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        //隐藏提示布局
                        binding.getRoot().setVisibility(View.GONE);
                        //保存图片
                        FileUtils.saveBitmap2Album(MyCertificateDetailActivity.this, ImageUtils.drawable2Bitmap(mIncludeMyCertificateShowBinding.ivCertificate.getDrawable()));
                        showToast(getString(R.string.label_save_certificate_success));
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        //隐藏提示布局
                        binding.getRoot().setVisibility(View.GONE);
                        // Whether permission is denied now or forever, the user only gets a toast,
                        // and the request is not repeated here.
                        showToast(getString(R.string.label_certificate_permission));
                    }
                })
                .request();
    }

    @Override
    public void showData(CertificateRecordDetail result) {
        mCertificateRecordDetail = result;

        setTitle(result.getCertificate().getName());

        // The avatar and nickname come from ApiTokenUtils' user info, while the real name shown
        // comes from the record itself.
        User user = ApiTokenUtils.getUserInfo();

        Glide.with(this).load(user.getAvatar()).apply(Constants.IMAGE_AVATAR_OPTION).into(mIncludeMyCertificateMyInfoBinding.ivHead);
        mIncludeMyCertificateMyInfoBinding.tvName.setText(String.format(getString(R.string.label_certificate_user_name), result.getTruename()));
        mIncludeMyCertificateMyInfoBinding.tvUserName.setText(String.format(getString(R.string.label_certificate_user_nick_name), user.nickname));

        mIncludeMyCertificateInfoBinding.tvCertificateInfoName.setText(String.format(getString(R.string.label_certificate_name), result.getCertificate().getName()));
        mIncludeMyCertificateInfoBinding.tvCertificateInfoNo.setText(String.format(getString(R.string.label_certificate_no), result.getCertificateCode()));
        // Issue and expiry dates are formatted by the record's own helpers before display.
        mIncludeMyCertificateInfoBinding.tvCertificateInfoCollectTime.setText(String.format(getString(R.string.label_certificate_publish_date), result.formatIssueTime()));

        // The expiry text, its color and the status badge are all derived from the record's
        // status.
        setExpireTimeView(result);

        Glide.with(this).load(result.getQrcodeUrl()).into(mIncludeMyCertificateInfoBinding.ivCertificateInfoQr);

        // The image is loaded last, after mCertificateRecordDetail has been set above.
        showCertificateImg();
    }

    /**
     * Loads the certificate as a bitmap with both memory and disk cache disabled, so every call,
     * including a retry, downloads it again. A loading label is shown at the start. On success the
     * label is hidden, the bitmap is scaled and displayed, and the save button appears. On failure
     * the label switches to an error text whose click calls this method again.
     */
    private void showCertificateImg() {
        Glide.with(this)
                .asBitmap()
                .apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE))
                .load(mCertificateRecordDetail.getImgUrl())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onStart() {
                        mIncludeMyCertificateShowBinding.tvCertificateLoadStatus.setText(R.string.label_certificate_loda_data);
                        mIncludeMyCertificateShowBinding.tvCertificateLoadStatus.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        mIncludeMyCertificateShowBinding.tvCertificateLoadStatus.setVisibility(View.GONE);

                        // scale the certificate to the width of the image view
                        float scale = mIncludeMyCertificateShowBinding.ivCertificate.getWidth() / ((float) resource.getWidth());

                        // Using the same factor on both axes keeps the aspect ratio. For example,
                        // a 2160-pixel-wide image in a 1080-pixel-wide view gives a scale of 0.5
                        // and a 1080-wide bitmap.
                        Bitmap newBitmap = com.weldemex.zhixiang.commonlib.utils.ImageUtils.scale(resource, scale, scale);

                        mIncludeMyCertificateShowBinding.ivCertificate.setImageBitmap(newBitmap);
                        // The save button is made visible only here, once a bitmap is actually on
                        // screen.
                        getBinding().tvSave.setVisibility(View.VISIBLE);
                    }


                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        mIncludeMyCertificateShowBinding.tvCertificateLoadStatus.setText(R.string.label_load_error_try_again);
                        mIncludeMyCertificateShowBinding.tvCertificateLoadStatus.setVisibility(View.VISIBLE);
                        // Tapping the error text retries the whole load, which goes through
                        // onStart again and resets the label to the loading text.
                        mIncludeMyCertificateShowBinding.tvCertificateLoadStatus.setOnClickListener(v -> showCertificateImg());
                    }

                });
    }


    /**
     * Sets the expiry text and colors it by status: font_43C794 for valid, font_FF2B2B for expired
     * and font_666666 for any other status. It then updates the status badge.
     */
    private void setExpireTimeView(CertificateRecordDetail result) {
        mIncludeMyCertificateInfoBinding.tvCertificateInfoEffectiveTime.setText(result.formatExpiryTime());
        if (result.getStatus() == CertificateRecord.Status.valid) {
            mIncludeMyCertificateInfoBinding.tvCertificateInfoEffectiveTime.setTextColor(ColorUtils.getColor(R.color.font_43C794));
        } else if (result.getStatus() == CertificateRecord.Status.expired) {
            mIncludeMyCertificateInfoBinding.tvCertificateInfoEffectiveTime.setTextColor(ColorUtils.getColor(R.color.font_FF2B2B));
        } else {
            mIncludeMyCertificateInfoBinding.tvCertificateInfoEffectiveTime.setTextColor(ColorUtils.getColor(R.color.font_666666));
        }
        setStatusView(result);
    }

    /**
     * The badge is shown for an expired record and for a valid record whose expiry time is not
     * "0". It is hidden in every other case, and the visibility is set on every path.
     */
    private void setStatusView(CertificateRecordDetail result) {
        if (result.getStatus() == CertificateRecord.Status.valid) {
            // The value is compared as a string, so only an exact "0" hides the badge, and a null
            // expiry time counts as not "0".
            if ("0".equals(result.getExpiryTime())) {
                mIncludeMyCertificateInfoBinding.tvCertificateInfoStatus.setVisibility(View.GONE);
            } else {
                mIncludeMyCertificateInfoBinding.tvCertificateInfoStatus.setVisibility(View.VISIBLE);
                mIncludeMyCertificateInfoBinding.tvCertificateInfoStatus.setText(R.string.label_certificate_valid);
                mIncludeMyCertificateInfoBinding.tvCertificateInfoStatus.setBackgroundColor(ColorUtils.getColor(R.color.font_CCFFDC));
                mIncludeMyCertificateInfoBinding.tvCertificateInfoStatus.setTextColor(ColorUtils.getColor(R.color.status_success_dart));
            }
        } else if (result.getStatus() == CertificateRecord.Status.expired) {
            mIncludeMyCertificateInfoBinding.tvCertificateInfoStatus.setVisibility(View.VISIBLE);
            mIncludeMyCertificateInfoBinding.tvCertificateInfoStatus.setBackgroundColor(ColorUtils.getColor(R.color.font_FFD6CC));
            mIncludeMyCertificateInfoBinding.tvCertificateInfoStatus.setTextColor(ColorUtils.getColor(R.color.font_FF2B2B));
            mIncludeMyCertificateInfoBinding.tvCertificateInfoStatus.setText(R.string.label_certificate_expired);
        } else {
            mIncludeMyCertificateInfoBinding.tvCertificateInfoStatus.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }
}
