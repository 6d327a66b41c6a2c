/*
 * Runs a slide-captcha screen: it fetches a drag captcha for the type given at construction and
 * hands it to the view, then sends the user's token and slide position back for checking. Checking
 * wraps both values in a JSON map, encodes it and posts it. A true "status" passes that encoded
 * string to the view. An error shows a toast and loads a fresh captcha. Every request subscriber
 * is registered with the shared mSubscriptions.
 */
package com.weldemex.zhixiang.core.ui.user.captcha;

import android.util.Base64;

import com.blankj.utilcode.util.LogUtils;
import com.weldemex.zhixiang.commonlib.utils.GsonUtils;
import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.user.DragCaptcha;
import com.weldemex.zhixiang.core.module.user.service.IUserService;
import com.weldemex.zhixiang.core.module.user.service.UserServiceImpl;
import com.weldemex.zhixiang.core.ui.base.BaseRecyclePresenter;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;

public class CaptchaValidatePresenter extends BaseRecyclePresenter
        implements CaptchaValidateContract.Presenter {

    private IUserService mUserService = new UserServiceImpl();

    private CaptchaValidateContract.View mView;
    private String mType;

    public CaptchaValidatePresenter(CaptchaValidateContract.View view, String type) {
        mView = view;
        mType = type;
    }

    @Override
    public void onRequestCaptcha() {
        mView.showLoading(true);
        mView.setEnableSlideView(false);
        mUserService.getDragCaptcha(mType)
                .subscribe(new BaseSubscriber<DragCaptcha>(mSubscriptions, true) {
                    @Override
                    public void onNext(DragCaptcha dragCaptcha) {
                        mView.onShowCaptcha(dragCaptcha);
                    }
                });
    }

    @Override
    public void onValidateCaptcha(String token, String position) {
        try {
            // Gson's LinkedTreeMap keeps insertion order, so the JSON always lists token before
            // captcha.
            LinkedTreeMap captcha = new LinkedTreeMap();
            captcha.put("token", token);
            captcha.put("captcha", position);
            byte[] bytes = GsonUtils.parseString(captcha).trim().getBytes();
            // The request is the Base64 of the JSON payload, reversed.
            String payload = Base64.encodeToString(bytes, 0, bytes.length, Base64.NO_WRAP);
            // For example, a payload of "abc=" is sent as "=cba".
            String request = new StringBuilder(payload).reverse().toString();
            mUserService.validateDragCaptcha(request)
                    .subscribe(new BaseSubscriber<JsonObject>(mSubscriptions) {

                        @Override
                        public void onNext(JsonObject result) {
                            // A missing or false status reaches neither callback, so the view is
                            // left unchanged.
                            if (result.has("status") && result.get("status").getAsBoolean()) {
                                // The view receives the encoded, reversed string, not the raw
                                // position.
                                mView.onValidateSuccess(request);
                            }
                        }

                        @Override
                        public void onError(ErrorResult.Error e) {
                            mView.showToast(e.message);
                            // A failed check starts a new captcha request, which again shows
                            // loading and disables sliding.
                            onRequestCaptcha();
                        }
                    });
        } catch (Exception e) {
            // Failures while building the request are only logged, and the view gets no callback.
            LogUtils.e(e.getMessage());
        }
    }
}
