/*
 * Pairs the slide-captcha dialog with its presenter: the presenter fetches and checks a captcha,
 * and the view shows it and receives the answered token.
 */
package com.weldemex.zhixiang.core.ui.user.captcha;

import com.weldemex.zhixiang.core.bean.user.DragCaptcha;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.IBaseView;

public interface CaptchaValidateContract {

    interface View extends IBaseView {

        void showLoading(boolean show);

        void setEnableSlideView(boolean enable);

        void onShowCaptcha(DragCaptcha dragCaptcha);

        /**
         * @param token the answered captcha, sent with the retried request
         */
        void onValidateSuccess(String token);
    }

    interface Presenter extends IBasePresenter {

        void onRequestCaptcha();

        /**
         * position is the piece's left edge in background-image pixels, as a decimal string.
         */
        void onValidateCaptcha(String token, String position);
    }
}
