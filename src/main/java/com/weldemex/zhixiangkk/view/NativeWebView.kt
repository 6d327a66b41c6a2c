/*
 * Kuikly view rendered natively as HRWebView, configured by NativeWebViewAttr and reporting loads
 * through NativeWebViewEvent.
 */
package com.weldemex.zhixiangkk.view

import com.tencent.kuikly.core.base.DeclarativeBaseView

class NativeWebView: DeclarativeBaseView<NativeWebViewAttr, NativeWebViewEvent>() {

    override fun createAttr(): NativeWebViewAttr {
        return NativeWebViewAttr()
    }

    override fun createEvent(): NativeWebViewEvent {
        return NativeWebViewEvent()
    }

    override fun viewName(): String {
        return "HRWebView"
    }
}
