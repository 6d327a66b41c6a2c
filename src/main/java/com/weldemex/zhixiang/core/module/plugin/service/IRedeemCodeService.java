/*
 * Service contract for redeeming a code with the user's token, yielding the products it grants.
 */
package com.weldemex.zhixiang.core.module.plugin.service;

import com.weldemex.zhixiang.core.bean.plugin.ProductResult;

import rx.Observable;

public interface IRedeemCodeService {

    Observable<ProductResult> applyRedeemCode(String code, String token);
}
