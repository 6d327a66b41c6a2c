/*
 * Sets the url and data properties of the native web view, and each setter returns itself for
 * chaining.
 */
package com.weldemex.zhixiangkk.view

import com.tencent.kuikly.core.base.Attr

class NativeWebViewAttr : Attr() {
    fun url(url: String): NativeWebViewAttr {
        "url" with url
        return this
    }

    fun data(data: String): NativeWebViewAttr {
        "data" with data
        return this
    }
}
