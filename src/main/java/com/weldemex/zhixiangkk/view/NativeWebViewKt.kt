/*
 * Adds a new NativeWebView as a child of this container, configured by init.
 */
@file:JvmName("NativeWebViewKt")

package com.weldemex.zhixiangkk.view

import com.tencent.kuikly.core.base.ViewContainer

internal fun ViewContainer<*, *>.NativeWebView(init: NativeWebView.() -> Unit) {
    addChild(NativeWebView(), init)
}
