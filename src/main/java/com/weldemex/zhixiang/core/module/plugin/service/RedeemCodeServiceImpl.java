/*
 * Redeems a code by posting it through RedeemCodeAPI with the token header attached, then
 * composing RxUtils.switch2Main. As with Retrofit's Rx adapter, nothing is sent until the
 * Observable is subscribed.
 */
package com.weldemex.zhixiang.core.module.plugin.service;

import com.weldemex.zhixiang.core.bean.plugin.ProductResult;
import com.weldemex.zhixiang.core.module.plugin.dao.api.RedeemCodeAPI;
import com.weldemex.zhixiang.core.util.RxUtils;
import com.weldemex.zhixiang.core.util.http.HttpUtils;

import rx.Observable;

public class RedeemCodeServiceImpl implements IRedeemCodeService {

    @Override
    public Observable<ProductResult> applyRedeemCode(String code, String token) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(RedeemCodeAPI.class)
                .applyRedeemCode(code)
                .compose(RxUtils.<ProductResult>switch2Main());
    }
}
