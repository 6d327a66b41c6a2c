/*
 * Scans QR codes from the camera preview. After the camera permission is granted, the legacy
 * Camera opens and every preview frame goes to ZXing's QR reader until one decodes. The decoded
 * text is passed to QrcodeScanFactory, and the action it returns is run on this activity.
 * openCamera is called both when permission is granted and from surfaceCreated, because either can
 * happen first. surfaceDestroyed and onDestroy both release the camera, and their null checks make
 * the second release do nothing.
 */
package com.weldemex.zhixiang.core.ui.app.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.databinding.ActivityCaptureBinding;
import com.weldemex.zhixiang.core.ui.app.qrcode.learn.QrcodeScanFactory;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;

import java.io.IOException;

/**
 * 扫一扫：相机预览的每一帧交给二维码识别，识别出的地址交给 QrcodeScanFactory 处理（切换网校或网页打开）
 */
public class CaptureActivity extends BaseActivity<ActivityCaptureBinding, IBasePresenter> implements SurfaceHolder.Callback {

    private Camera mCamera;
    /**
     * Set by the first successful decode. Later frames return at once, so the scan action runs
     * only once.
     */
    private boolean mHandled;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, CaptureActivity.class));
    }

    @Override
    protected void initView() {
        super.initView();
        getBinding().ivClose.setOnClickListener(v -> finish());
        PermissionUtils.permission(PermissionConstants.CAMERA).callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                // The surface callback is added only after the grant, so surfaceCreated never
                // opens the camera without permission.
                getBinding().surfaceView.getHolder().addCallback(CaptureActivity.this);
                openCamera(getBinding().surfaceView.getHolder());
            }

            @Override
            public void onDenied() {
                ToastUtils.showShort(R.string.capture_no_camera);
                finish();
            }
        }).request();
    }

    private void openCamera(SurfaceHolder holder) {
        try {
            // This guard keeps the camera from being opened twice when both the grant and
            // surfaceCreated call this method.
            if (mCamera == null) {
                mCamera = Camera.open();
                mCamera.setPreviewCallback((data, camera) -> decode(data, camera));
            }
            // 权限已授予时这里先于 surface 创建运行，预览等 surfaceCreated 再开
            Surface surface = holder.getSurface();
            // If the surface is not ready yet, only the camera is opened. surfaceCreated calls
            // again later and reaches this branch to start the preview.
            if (surface != null && surface.isValid()) {
                mCamera.setPreviewDisplay(holder);
                mCamera.startPreview();
            }
        } catch (IOException | RuntimeException e) {
            ToastUtils.showShort(R.string.capture_no_camera);
            finish();
        }
    }

    /**
     * 预览帧为 NV21：前 width*height 字节是亮度，识别只用亮度
     */
    private void decode(byte[] data, Camera camera) {
        if (mHandled) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The whole frame is used, with no crop and no mirroring. A 1280x720 preview reads the
        // first 921,600 bytes.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            // When a frame holds no readable code, ZXing throws, and the catch below ignores it.
            Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
            mHandled = true;
            QrcodeScanFactory.create(result.getText()).execute(this);
        } catch (Exception e) {
            // 这一帧里没有可识别的二维码，等下一帧
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        openCamera(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the callback before stopping means no frame can arrive after release. Setting
        // the field to null lets openCamera open a new camera if the surface is created again.
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    protected void onDestroy() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        super.onDestroy();
    }
}
